/**
 * Loads the images of the client by name.
 */
public interface ResourceLoader {
    Bitmap loadImage(String name);

    Bitmap loadBitmap(String name);
}
