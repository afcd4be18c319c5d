import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JEditorPane;
import javax.swing.JScrollBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * A scrolling pane of HTML text, laid out by an editor pane that is painted off screen; a click on
 * a link fires its href.
 */
public class Slider extends Widget {

    private final JEditorPane pane = new JEditorPane();
    private final JScrollBar scrollBar = new JScrollBar(JScrollBar.VERTICAL);
    private final EventSource events = new EventSource();
    /** The markup appended since the last clear. */
    final StringBuffer markup = new StringBuffer();
    private Surface surface;
    private boolean wrapping;
    private int marginLeft;
    private int marginTop;

    public Slider(int id, ResourceHub game, Canvas canvas, String name, int width, int height) {
        super(id, name);
        this.width = width;
        this.height = height;
        setContainer(canvas);
        pane.setContentType("text/html");
        pane.setEditable(false);
        pane.setOpaque(false);
        pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        scrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                if (surface != null) {
                    surface.repaint();
                }
            }
        });
        layoutText();
    }

    /**
     * Adds markup to the text.
     */
    public void append(String text) {
        markup.append(text);
        pane.setText(markup.toString());
        layoutText();
    }

    public void clear() {
        markup.setLength(0);
        pane.setText("");
        layoutText();
    }

    /**
     * Shows the text from its top.
     */
    public void finishContent() {
        scrollBar.setValue(0);
    }

    /**
     * Sets the font of the text, as Font.decode reads it.
     */
    public void setStyle(String style) {
        pane.setFont(Font.decode(style));
        layoutText();
    }

    public void setLinkColor(Color color) {
        ((HTMLDocument) pane.getDocument()).getStyleSheet().addRule(
            "a { color: #" + ColorUtil.hex(color) + " }");
    }

    /**
     * @param wrapping true to wrap the text at the pane's width, false to lay it out at its
     *        preferred width.
     */
    public void setWrapping(boolean wrapping) {
        this.wrapping = wrapping;
        layoutText();
    }

    public void setMargins(int left, int top) {
        marginLeft = left;
        marginTop = top;
        layoutText();
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setCanvas(Canvas canvas) {
        setContainer(canvas);
    }

    public JScrollBar getScrollBar() {
        return scrollBar;
    }

    public EventSource getEvents() {
        return events;
    }

    /**
     * Lays the text out again and sets the scroll bar's range to its height.
     */
    private void layoutText() {
        int textWidth = width - marginLeft;
        pane.setSize(wrapping ? textWidth : 0, wrapping ? Short.MAX_VALUE : 0);
        Dimension size = pane.getPreferredSize();
        pane.setSize(wrapping ? textWidth : size.width, size.height);
        int visible = height - marginTop;
        scrollBar.setValues(Math.min(scrollBar.getValue(), Math.max(0, size.height - visible)), visible, 0,
            Math.max(size.height, visible));
        if (surface != null) {
            surface.repaint();
        }
    }

    protected void paint(Renderer renderer) {
        Graphics2D g = renderer.getGraphics();
        g.clipRect(0, 0, width, height);
        g.translate(marginLeft, marginTop - scrollBar.getValue());
        pane.paint(g);
    }

    protected void clicked(int x, int y) {
        int position = pane.viewToModel(new Point(x - marginLeft, y - marginTop + scrollBar.getValue()));
        AttributeSet link = (AttributeSet) ((HTMLDocument) pane.getDocument()).getCharacterElement(position)
            .getAttributes().getAttribute(HTML.Tag.A);
        if (link != null) {
            events.fire(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                (String) link.getAttribute(HTML.Attribute.HREF)));
        }
    }
}
