/*
 * Holds text and decoration settings (color drawables, typefaces and numeric sizes) that are read
 * through getters. The nested Builder is the only code that writes them, and it can set just the
 * overlay and border drawables. Every other getter therefore returns its field's default: null for
 * drawables and typefaces, and 0 or 0f for numbers.
 */
package app.ui.res;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

public class TextStyle {

    private int maxLength;
    private ColorDrawable iconDrawable;
    private ColorDrawable background;
    private ColorDrawable overlayDrawable;
    private ColorDrawable borderDrawable;
    private ColorDrawable highlightDrawable;
    private float cornerRadius;
    private int padding;

    private float  textSize;

    private Typeface bodyTypeface;
    private int style;
    private int gravity;
    private Typeface labelTypeface;
    private float lineSpacing;
    private Typeface subtitleTypeface;
    private float letterSpacing;
    private Typeface titleTypeface;

    public Typeface getBodyTypeface() {
        return bodyTypeface;
    }

    public int getStyle() {
        return style;
    }

    public ColorDrawable getBackground() {
        return background;
    }

    public ColorDrawable getIconDrawable() {
        return iconDrawable;
    }

    public int getGravity() {
        return gravity;
    }

    public Typeface getLabelTypeface() {
        return labelTypeface;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public Typeface getSubtitleTypeface() {
        return subtitleTypeface;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public ColorDrawable getHighlightDrawable() {
        return highlightDrawable;
    }

    public ColorDrawable getOverlayDrawable() {
        return overlayDrawable;
    }

    public int getPadding() {
        return padding;
    }

    public ColorDrawable getBorderDrawable() {
        return borderDrawable;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public Typeface getTitleTypeface() {
        return titleTypeface;
    }

    public float getTextSize() {
        return textSize;
    }

    public static class Builder {

        /**
         * Created once per builder and never copied. A setter called after build() changes the
         * TextStyle already returned, and repeated build() calls return the same object.
         */
        private TextStyle product;

        public Builder() {
            product = new TextStyle();
        }

        /**
         * Returns this so calls can be chained; a null argument is stored as it is.
         */
        public Builder setOverlayDrawable(ColorDrawable colorDrawable) {
            product.overlayDrawable = colorDrawable;
            return this;
        }

        public TextStyle build() {
            return product;
        }

        public Builder setBorderDrawable(ColorDrawable colorDrawable) {
            product.borderDrawable = colorDrawable;
            return this;
        }
    }

}
