import java.awt.event.ActionEvent;

/**
 * A button drawn from images, sized by its normal image, that fires its command when clicked.
 */
public class TextButton extends Widget {

    private final Bitmap normal;
    private final Bitmap hover;
    private final Bitmap pressed;
    private final String command;
    /** 0 normal, 1 under the mouse, 2 pressed; set by the canvas. */
    int state;

    public TextButton(int id, String name, Bitmap normal, Bitmap hover, Bitmap pressed, String command) {
        super(id, name);
        this.normal = normal;
        this.hover = hover;
        this.pressed = pressed;
        this.command = command;
        width = normal.getWidth(null);
        height = normal.getHeight(null);
    }

    public TextButton(int id, Bitmap normal, Bitmap hover, Bitmap pressed, String command) {
        this(id, null, normal, hover, pressed, command);
    }

    protected void paint(Renderer renderer) {
        Bitmap image = normal;
        if (state == 2 && pressed != null) {
            image = pressed;
        } else if (state > 0 && hover != null) {
            image = hover;
        }
        renderer.getGraphics().drawImage(image.getImage(), 0, 0, getObserver());
    }

    protected void clicked(int x, int y) {
        getContainer().fire(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
    }
}
