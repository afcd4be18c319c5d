/*
 * Wraps an AWT image so loaders hand out one type; width and height come from the image and are -1
 * while it is not yet known.
 */
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * An image of the client.
 */
public class Bitmap {

    private final Image image;

    public Bitmap(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    public int getWidth(ImageObserver observer) {
        return image.getWidth(observer);
    }

    public int getHeight(ImageObserver observer) {
        return image.getHeight(observer);
    }
}
