/*
 * Tests a 100x100 canvas with two layers, where "bottom" is inserted below "top" and a listener
 * records every action command. Widgets are given a layer and a Transition position, then added;
 * the tests then paint into a BufferedImage, look widgets up by key, lay them out, or dispatch
 * synthetic clicks. The last test puts a Slider on the canvas and checks that its links fire and
 * its scroll range grows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** The canvas's layers, placing and clicks, and the slider's links. */
public class CanvasTest {

    private Canvas canvas;
    private final Vector commands = new Vector();

    @Before
    public void makeCanvas() {
        canvas = new Canvas(null, 100, 100);
        canvas.setSize(100, 100);
        canvas.addLayer("top");
        // Inserted before "top", so bottom is painted first and lies under it.
        canvas.insertLayer("bottom", "top");
        // String.valueOf records a null command as the text "null" instead of failing.
        canvas.addListener(e -> commands.add(String.valueOf(e.getActionCommand())));
    }

    private Widget add(Widget widget, String layer, int x, int y) {
        widget.setLayer(layer);
        widget.setTransition(new Transition(x, y));
        canvas.addWidget(widget);
        return widget;
    }

    private static Widget box(String name, int width, Color color) {
        return new LabeledWidget(name, 0, null, width, 10, Color.BLACK, color, -1);
    }

    private static Bitmap image() {
        return new Bitmap(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB));
    }

    private void click(int x, int y) {
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
    }

    @Test
    public void layersPaintBottomUpAndWidgetsInTheOrderAdded() {
        add(box("red", 10, Color.RED), "top", 10, 10);
        add(box("blue", 10, Color.BLUE), "bottom", 10, 10);
        add(box("green", 10, Color.GREEN), "bottom", 30, 10);
        add(box("yellow", 10, Color.YELLOW), "bottom", 30, 10);
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        canvas.paint(image.getGraphics());
        // Red in the top layer covers blue at the same point, and yellow, added after green in the
        // same layer, covers green.
        assertEquals(Color.RED.getRGB(), image.getRGB(10, 10));
        assertEquals(Color.YELLOW.getRGB(), image.getRGB(30, 10));
    }

    @Test
    public void findRemoveWidgetAndClearLayerKeepTrackOfWidgets() {
        Widget top = add(box("a", 10, null), "top", 10, 10);
        add(box("b", 10, null), "bottom", 10, 10);
        assertSame(top, canvas.find("a"));
        // find also answers to a layer's name, returning a widget keyed "top".
        assertEquals("top", canvas.find("top").getKey());
        assertNull(canvas.find("c"));
        canvas.removeWidget(top);
        assertNull(canvas.find("a"));
        add(top, "top", 10, 10);
        canvas.clearLayer("bottom");
        assertNull(canvas.find("b"));
        assertSame(top, canvas.find("a"));
    }

    @Test
    public void arrangePlacesWidgetsSideBySide() {
        Widget a = box("a", 10, null);
        Widget b = box("b", 20, null);
        Widget c = box("c", 30, null);
        // With these arguments, the expected xs are 100, 120 and 150, each 10 past the end of the
        // widget before, and c's y is 54.
        canvas.arrange(Arrays.asList(a, b, c), 100, 50, 5, 2);
        assertEquals(100, a.transition.x);
        assertEquals(120, b.transition.x);
        assertEquals(150, c.transition.x);
        assertEquals(54, c.transition.y);
    }

    @Test
    public void aClickReachesTheTopmostButtonUnderIt() {
        add(new TextButton(0, "low", image(), null, null, "low"), "bottom", 50, 50);
        add(new TextButton(0, "high", image(), null, null, "high"), "top", 55, 55);
        // Of the three clicks, the first yields "low", the second "high" (from the higher layer)
        // and the third nothing.
        click(45, 45);
        click(60, 60);
        click(90, 90);
        assertEquals(Arrays.asList("low", "high"), commands);
    }

    @Test
    public void aClickOnALinkFiresItsHref() {
        Slider slider = new Slider(1, null, canvas, "text", 100, 40);
        slider.setSurface(canvas);
        slider.getEvents().addListener(e -> commands.add(e.getActionCommand()));
        add(slider, "top", 50, 20);
        slider.append("<a href=\"there\">link</a> and plain text");
        // The click at (8, 8) fires the link's href "there"; the one at (90, 8) fires nothing.
        click(8, 8);
        click(90, 8);
        assertEquals(Arrays.asList("there"), commands);
        slider.clear();
        // Twenty lines push the scroll bar's maximum past 100, so the content scrolls.
        for (int i = 0; i < 20; i++) {
            slider.append("line<br>");
        }
        assertTrue(slider.getScrollBar().getMaximum() > 100);
    }
}
