import java.awt.Graphics;

/**
 * The bar that closes a row of tab items: its left image, the middle one stretched, its right
 * image.
 */
public class TabBar extends Widget {

    private final Bitmap[] images;

    public TabBar(int id, String name, Bitmap[] images, int width, int height) {
        super(id, name);
        this.images = images;
        this.width = width;
        this.height = height;
    }

    protected void paint(Renderer renderer) {
        Graphics g = renderer.getGraphics();
        int leftWidth = images[0].getWidth(getObserver());
        int rightWidth = images[2].getWidth(getObserver());
        g.drawImage(images[0].getImage(), 0, 0, leftWidth, height, getObserver());
        if (width > leftWidth + rightWidth) {
            g.drawImage(images[1].getImage(), leftWidth, 0, width - leftWidth - rightWidth, height, getObserver());
        }
        g.drawImage(images[2].getImage(), width - rightWidth, 0, rightWidth, height, getObserver());
    }
}
