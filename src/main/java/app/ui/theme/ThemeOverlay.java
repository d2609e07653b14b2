/*
 * Works out which Context a view should inflate with, using the overlayStyle attribute and, on top
 * of it, android:theme or themeOverlay. getThemedContext reads the style id first. When that id is
 * zero, or the context is an appcompat ContextThemeWrapper already using it, the context comes
 * back unchanged. Otherwise it wraps the context in that style and applies the theme id over it.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import elletro.AttrIds;

public abstract class ThemeOverlay {
    private static final int[] themeAttrs;
    private static final int[] styleAttrs;

    private static int readStyleId(Context context, AttributeSet attributeSet,
            int defStyleAttr, int defStyleRes) {
        TypedArray styledAttributes =
                context.obtainStyledAttributes(attributeSet, styleAttrs, defStyleAttr, defStyleRes);
        int resourceId = styledAttributes.getResourceId(0, 0);
        styledAttributes.recycle();
        return resourceId;
    }

    private static int readThemeId(Context context, AttributeSet attributeSet) {
        int resourceId;
        TypedArray styledAttributes =
                context.obtainStyledAttributes(attributeSet, themeAttrs);
        int androidThemeId = styledAttributes.getResourceId(0, 0);
        int overlayThemeId = styledAttributes.getResourceId(1, 0);
        styledAttributes.recycle();
        // android:theme takes precedence when both are set; 0 means neither is set.
        if (androidThemeId != 0) {
            resourceId = androidThemeId;
        } else {
            resourceId = overlayThemeId;
        }
        return resourceId;
    }

    public static Context getThemedContext(
            Context context,
            AttributeSet attributeSet,
            int defStyleAttr,
            int defStyleRes) {
        Context themedContext;
        int readThemeId;
        boolean alreadyThemed;
        int readStyleId = readStyleId(context, attributeSet, defStyleAttr, defStyleRes);
        if ((context instanceof ContextThemeWrapper)
                && ((ContextThemeWrapper) context).getThemeResId() == readStyleId) {
            alreadyThemed = true;
        } else {
            alreadyThemed = false;
        }
        if (readStyleId == 0 || alreadyThemed) {
            themedContext = context;
        } else {
            themedContext = new ContextThemeWrapper(context, readStyleId);
            // The theme id is read from the original context, not from the new wrapper.
            readThemeId = readThemeId(context, attributeSet);
            if (readThemeId != 0) {
                // Passing true as force lets the theme's values replace ones already set by the
                // style.
                themedContext.getTheme().applyStyle(readThemeId, true);
            }
        }

        return themedContext;
    }

    static {
        // Array order must match the getResourceId indexes: 0 is android:theme and 1 is
        // themeOverlay, while overlayStyle is at 0 of styleAttrs.
        themeAttrs = new int[]{android.R.attr.theme, AttrIds.themeOverlay};
        styleAttrs = new int[]{AttrIds.overlayStyle};
    }
}
