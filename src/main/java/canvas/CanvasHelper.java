/*
 * Picks a Canvas.saveLayerAlpha overload by API level and returns its save count, which the caller
 * later passes to restoreToCount.
 */
package canvas;

import android.graphics.Canvas;
import android.os.Build;

public abstract class CanvasHelper {

    public static int saveLayerAlphaCompat(Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        // The test is strictly greater, so API 21 itself still takes the flag-passing overload
        // below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        }
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
    }
}
