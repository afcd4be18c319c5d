/*
 * Draws one tab: a label over a background image that depends on whether the item is selected,
 * with everything scaled by one factor. The unscaled size is measured once, in the constructor,
 * from the font's metrics. Selecting or deselecting repaints the container, and a click fires an
 * ActionEvent on the container whose command is the item's key. Call init before painting, or
 * items are drawn without a background.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

/**
 * One item of a row of tabs: its label on a background, fired by name when clicked.
 */
public class TabItem extends Widget {

    /**
     * Shared by every item and null until init runs; paint skips the background while it is null.
     */
    private static Bitmap selectedImage;
    private static Bitmap normalImage;
    private final String label;
    /**
     * Unscaled size. For example, leftInset 4, a label 40 pixels wide and padding 6 give a
     * naturalWidth of 50; at scale 1.5, getWidth rounds 75.0 to 75.
     */
    private final int naturalWidth;
    private final int naturalHeight;
    private final int leftInset;
    private final Font font;
    private final Color normalColor;
    /**
     * Starts as the constructor's colour and is the only colour setColor changes; unselected items
     * keep normalColor.
     */
    private Color selectedColor;
    private final Object value;
    private boolean selected;
    private boolean first;
    private double scale = 1.0;

    /**
     * Loads the backgrounds that all tab items share.
     */
    public static void init(ResourceHub game) {
        selectedImage = game.loadImage("tab_selected.png");
        normalImage = game.loadImage("tab.png");
    }

    public TabItem(int id, String name, String label, int height, int padding, boolean selected,
            int leftInset, Color color, Object value) {
        super(id, name);
        this.label = label;
        this.leftInset = leftInset;
        this.selected = selected;
        this.normalColor = color;
        this.selectedColor = color;
        this.value = value;
        // The size is half the height by integer division, so a height of 25 gives a 12-point
        // font.
        font = new Font("Dialog", Font.BOLD, height / 2);
        // A throwaway 1x1 image supplies a Graphics2D, so the label can be measured before the
        // item is on any canvas; dispose then releases it.
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        naturalWidth = leftInset + g.getFontMetrics(font).stringWidth(label) + padding;
        g.dispose();
        naturalHeight = height;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    /**
     * Scales the item's size and drawing.
     */
    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * Sets the label's colour while selected.
     */
    public void setColor(Color color) {
        selectedColor = color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (getContainer() != null) {
            getContainer().repaint();
        }
    }

    public Object getValue() {
        return value;
    }

    public int getWidth() {
        return (int) Math.round(naturalWidth * scale);
    }

    public int getHeight() {
        return (int) Math.round(naturalHeight * scale);
    }

    protected void paint(Renderer renderer) {
        Graphics2D g = renderer.getGraphics();
        // The scale is applied to the graphics, so every coordinate below is in natural, unscaled
        // units.
        g.scale(scale, scale);
        Bitmap background = selected ? selectedImage : normalImage;
        if (background != null) {
            g.drawImage(background.getImage(), 0, 0, naturalWidth, naturalHeight, getObserver());
        }
        if (!first) {
            // Items after the first are parted from the one before by a line.
            g.setColor(Color.GRAY);
            // Drawn down the left edge to naturalHeight - 1 so it ends on the last pixel row
            // inside the item.
            g.drawLine(0, 0, 0, naturalHeight - 1);
        }
        g.setFont(font);
        FontMetrics metrics = g.getFontMetrics();
        g.setColor(selected ? selectedColor : normalColor);
        // Centres the text vertically: with a height of 24, a font height of 15 and an ascent of
        // 12, the baseline is (24 - 15) / 2 + 12 = 16.
        g.drawString(label, leftInset, (naturalHeight - metrics.getHeight()) / 2 + metrics.getAscent());
    }

    protected void clicked(int x, int y) {
        // The item needs a container before it is clicked, because getContainer is dereferenced
        // here.
        getContainer().fire(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getKey()));
    }
}
