/*
 * Bundles a graphics with one frame's timestamp; its transform, clip and alpha calls act straight
 * on that graphics, so they add up for everything drawn afterwards.
 */
import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * The graphics a widget is painted with, and the time of the frame being painted.
 */
public class Renderer {

    private final Graphics2D graphics;
    private final long time;

    public Renderer(Graphics2D graphics, long time) {
        this.graphics = graphics;
        this.time = time;
    }

    public Graphics2D getGraphics() {
        return graphics;
    }

    /**
     * @return the frame's System.nanoTime().
     */
    public long getTime() {
        return time;
    }

    public void translate(int x, int y) {
        graphics.translate(x, y);
    }

    public void rotate(double angle, double x, double y) {
        graphics.rotate(angle, x, y);
    }

    public void scale(double x, double y) {
        graphics.scale(x, y);
    }

    public void clip(Shape shape) {
        graphics.clip(shape);
    }

    /**
     * Replaces the composite with source-over at this alpha for all later drawing on the graphics.
     */
    public void setAlpha(float alpha) {
        graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    }
}
