package imaging;

/**
 * Tells whether decoded image bounds belong to a usable picture.
 */
public class ImageSizeChecker {

    /**
     * BitmapFactory reports -1 for a side it could not decode, so only positive sides count.
     */
    public static boolean isSupportedSize(int width, int height) {
        return width > 0 && height > 0;
    }
}
