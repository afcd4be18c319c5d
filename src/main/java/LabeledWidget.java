/*
 * Paints an optional solid background over the widget's bounds, then an optional label centred in
 * them, using the container's font when it has one.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A widget that fills its background and draws a label centred on it.
 */
public class LabeledWidget extends Widget {

    private final String label;
    private final Color foreground;
    private final Color background;
    private final int fontSize;

    public LabeledWidget(String name, int id, String label, int width, int height, Color foreground,
            Color background, int fontSize) {
        // Sets the inherited width and height; a fontSize of -1 keeps the chosen font's own size.
        super(id, name);
        this.label = label;
        this.width = width;
        this.height = height;
        this.foreground = foreground;
        this.background = background;
        this.fontSize = fontSize;
    }

    protected void paint(Renderer renderer) {
        Graphics g = renderer.getGraphics();
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (label != null) {
            Font font = (getContainer() != null && getContainer().getFont() != null)
                ? getContainer().getFont() : g.getFont();
            if (fontSize != -1) {
                font = font.deriveFont((float) fontSize);
            }
            g.setFont(font);
            FontMetrics metrics = g.getFontMetrics();
            g.setColor(foreground);
            // x centres the string's width, and the baseline sits where a line of the font's
            // height is centred: with height 20, font height 16 and ascent 12 it lands at 2 + 12 =
            // 14.
            g.drawString(label, (getWidth() - metrics.stringWidth(label)) / 2,
                (getHeight() - metrics.getHeight()) / 2 + metrics.getAscent());
        }
    }
}
