import java.awt.image.ImageObserver;

/**
 * Something drawn on a canvas, in a layer, at the pose its transition gives.
 */
public class Widget {

    protected final int id;
    private final String name;
    protected int width;
    protected int height;
    private String layer;
    private Canvas container;
    /** The pose it is drawn in, and the one that pose replaced, where a blend starts. */
    Transition transition;
    Transition previous;

    public Widget(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getKey() {
        return name;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public void setTransition(Transition transition) {
        previous = this.transition;
        this.transition = transition;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * @return the width it takes on the canvas, its transition's scale included.
     */
    public int getWidgetWidth() {
        return (transition == null) ? getWidth() : Math.round(getWidth() * transition.scaleX);
    }

    public int getWidgetHeight() {
        return (transition == null) ? getHeight() : Math.round(getHeight() * transition.scaleY);
    }

    public Canvas getContainer() {
        return container;
    }

    public void setContainer(Canvas container) {
        this.container = container;
    }

    public ImageObserver getObserver() {
        return container;
    }

    protected void paint(Renderer renderer) {
    }

    /**
     * Called by the canvas for a click at widget-local coordinates.
     */
    protected void clicked(int x, int y) {
    }
}
