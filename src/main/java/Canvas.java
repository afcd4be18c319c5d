/*
 * Paints a vertical gradient background and then every added widget, grouped by the layer key each
 * widget names. Layers paint in the order they were added, and widgets in insertion order within
 * each layer. Each widget is drawn on its own graphics copy after its layer's transition and then
 * its own, so a layer's pose moves all its widgets. Clicks and moves find the topmost widget by
 * replaying those poses on a probe graphics and inverting its transform. Moving over, pressing and
 * releasing on a TextButton set that button's state field and repaint.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Paints widgets layer by layer, each at its transition's pose, and hands clicks to them.
 */
public class Canvas extends JComponent implements Surface {

    private static final long serialVersionUID = 1L;
    /**
     * A 1x1 image whose graphics only collect poses for hit testing; nothing drawn on it is read.
     */
    private static final BufferedImage PROBE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    private final int fullWidth;
    private final int fullHeight;
    /**
     * Used for the preferred size only when scrolling is off.
     */
    private int viewWidth;
    private int viewHeight;
    private boolean scrollable = true;
    private Color[] backgrounds;
    /** Layers from the bottom up; each is a plain widget whose transition places its widgets. */
    private final Vector layers = new Vector();
    /**
     * Every added widget, in one list across layers; a widget is painted and hit only under the
     * layer whose key equals its layer name, so a widget naming no existing layer is never shown
     * or clicked.
     */
    private final Vector widgets = new Vector();
    private final EventSource events = new EventSource();
    /**
     * The button last given the hover or pressed state; it is set back to 0 when the pointer moves
     * off it.
     */
    private TextButton hovered;

    public Canvas(ResourceHub game, int width, int height) {
        fullWidth = width;
        fullHeight = height;
        viewWidth = width;
        viewHeight = height;
        // One adapter serves both listener kinds: clicks, presses and exits come through the mouse
        // listener and moves through the motion listener, so both registrations below are needed.
        MouseAdapter mouse = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Point local = new Point();
                Widget widget = widgetAt(e.getX(), e.getY(), local);
                if (widget != null) {
                    widget.clicked(local.x, local.y);
                }
            }

            public void mouseMoved(MouseEvent e) {
                Widget widget = widgetAt(e.getX(), e.getY(), new Point());
                // A move onto something that is not a TextButton, or onto nothing, passes null so
                // the previous button returns to normal.
                hover((widget instanceof TextButton) ? (TextButton) widget : null, 1);
            }

            public void mouseExited(MouseEvent e) {
                hover(null, 1);
            }

            public void mousePressed(MouseEvent e) {
                // Press and release keep the same button and switch it between pressed (2) and
                // hover (1).
                hover(hovered, 2);
            }

            public void mouseReleased(MouseEvent e) {
                hover(hovered, 1);
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * @return the whole canvas when it scrolls, else only its view.
     */
    public Dimension getPreferredSize() {
        return scrollable ? new Dimension(fullWidth, fullHeight) : new Dimension(viewWidth, viewHeight);
    }

    /**
     * Sets the colours of the vertical background gradient, top to bottom.
     */
    public void setBackgrounds(Color[] colors) {
        backgrounds = colors;
        repaint();
    }

    public void addLayer(String name) {
        layers.addElement(new Widget(0, name));
    }

    /**
     * Adds a layer just below another.
     */
    public void insertLayer(String name, String before) {
        // Inserting at the found layer's index pushes that layer up one, so the new layer paints
        // just before it and is hit tested just after it.
        layers.insertElementAt(new Widget(0, name), layers.indexOf(find(before)));
    }

    /**
     * @return the layer or added widget with that key, or null.
     */
    public Widget find(String key) {
        // Layers are searched first, so a layer hides any widget with the same key.
        for (int i = 0; i < layers.size(); i++) {
            if (((Widget) layers.elementAt(i)).getKey().equals(key)) {
                return (Widget) layers.elementAt(i);
            }
        }
        for (int i = 0; i < widgets.size(); i++) {
            Widget widget = (Widget) widgets.elementAt(i);
            if (widget.getKey() != null && widget.getKey().equals(key)) {
                return widget;
            }
        }
        return null;
    }

    public void addWidget(Widget widget) {
        widget.setContainer(this);
        widgets.addElement(widget);
        repaint();
    }

    public void removeWidget(Widget widget) {
        widgets.removeElement(widget);
        repaint();
    }

    /**
     * Removes the widgets of that layer.
     */
    public void clearLayer(String name) {
        // Walking from the end keeps the indexes of unvisited widgets valid while removing.
        for (int i = widgets.size() - 1; i >= 0; i--) {
            if (name.equals(((Widget) widgets.elementAt(i)).getLayer())) {
                widgets.removeElementAt(i);
            }
        }
        repaint();
    }

    /**
     * Places the widgets in a row: the first centred at x,y, each next one right by the two half
     * widths plus gapX and down by gapY.
     */
    public void arrange(List list, int x, int y, int gapX, int gapY) {
        for (int i = 0; i < list.size(); i++) {
            Widget widget = (Widget) list.get(i);
            if (i > 0) {
                // Half widths use integer division: a 40 wide widget centred at x=100, then a 60
                // wide one with gapX 10, puts the second at 100 + 20 + 30 + 10 = 160.
                x += ((Widget) list.get(i - 1)).getWidgetWidth() / 2 + widget.getWidgetWidth() / 2 + gapX;
                y += gapY;
            }
            widget.setTransition(new Transition(x, y));
        }
    }

    public void addListener(ContextListener listener) {
        events.addListener(listener);
    }

    void fire(ActionEvent event) {
        events.fire(event);
    }

    protected void paintComponent(Graphics g) {
        // One timestamp for the whole frame, so every transition in it is judged at the same
        // instant.
        long time = System.nanoTime();
        if (backgrounds != null) {
            Graphics2D g2 = (Graphics2D) g.create();
            // Only the first and last colours are read; the gradient runs from the top edge to the
            // component's current height.
            g2.setPaint(new GradientPaint(0, 0, backgrounds[0], 0, getHeight(), backgrounds[backgrounds.length - 1]));
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.dispose();
        }
        for (int l = 0; l < layers.size(); l++) {
            Widget layer = (Widget) layers.elementAt(l);
            for (int i = 0; i < widgets.size(); i++) {
                Widget widget = (Widget) widgets.elementAt(i);
                if (layer.getKey().equals(widget.getLayer())) {
                    // A fresh copy per widget keeps one widget's translate, clip or alpha from
                    // carrying over to the next.
                    Graphics2D g2 = (Graphics2D) g.create();
                    Renderer renderer = new Renderer(g2, time);
                    // The layer's pose goes first, so the widget's own pose is relative to it.
                    place(renderer, layer);
                    place(renderer, widget);
                    widget.paint(renderer);
                    g2.dispose();
                }
            }
        }
    }

    /**
     * Applies the widget's pose, blending from the pose it replaced while its transition runs.
     */
    private void place(Renderer renderer, Widget widget) {
        Transition transition = widget.transition;
        if (transition == null) {
            return;
        }
        transition.start(renderer.getTime());
        if (!transition.isFinished(renderer.getTime()) && widget.previous != null) {
            transition.drawBetween(widget.previous, renderer, false, widget);
            // Asking for another paint keeps the blend moving until the transition reports
            // finished; after that the plain pose is drawn and this method requests no further
            // repaint.
            repaint();
        } else {
            transition.draw(renderer, false, widget);
        }
    }

    /**
     * @return the topmost widget under the point, with the point in its own coordinates.
     */
    private Widget widgetAt(int x, int y, Point local) {
        // Searched in reverse paint order, top layer and last added widget first, so the widget
        // drawn on top wins.
        for (int l = layers.size() - 1; l >= 0; l--) {
            Widget layer = (Widget) layers.elementAt(l);
            for (int i = widgets.size() - 1; i >= 0; i--) {
                Widget widget = (Widget) widgets.elementAt(i);
                if (!layer.getKey().equals(widget.getLayer())) {
                    continue;
                }
                Graphics2D probe = PROBE.createGraphics();
                // Clicks are tested against the pose that draw applies, not the blended pose that
                // place uses while a transition runs.
                Renderer renderer = new Renderer(probe, 0);
                if (layer.transition != null) {
                    layer.transition.draw(renderer, false, layer);
                }
                if (widget.transition != null) {
                    widget.transition.draw(renderer, false, widget);
                }
                try {
                    // Mapping the point back through the combined transform gives it in widget
                    // coordinates; if that transform were a pure translation by (50, 50), a click
                    // at (60, 55) would become (10, 5).
                    Point2D p = probe.getTransform().inverseTransform(new Point(x, y), null);
                    // The hit area is the widget's own width by height from its origin, with the
                    // right and bottom edges excluded.
                    if (p.getX() >= 0 && p.getY() >= 0 && p.getX() < widget.getWidth() && p.getY() < widget.getHeight()) {
                        local.setLocation(p);
                        return widget;
                    }
                } catch (NoninvertibleTransformException e) {
                    // a widget scaled to nothing takes no clicks
                } finally {
                    // Disposed in finally so the probe graphics is freed on every path, including
                    // the early return and the exception.
                    probe.dispose();
                }
            }
        }
        return null;
    }

    /**
     * Shows a button's hover or pressed image, and the normal one of the button left.
     */
    private void hover(TextButton button, int state) {
        // Nothing changes when the same button already has that state, or when there was and is no
        // button, which spares a repaint on most mouse moves.
        if (button == hovered && (button == null || button.state == state)) {
            return;
        }
        if (hovered != null && hovered != button) {
            // The button being left goes back to normal (0) before the new one takes the state.
            hovered.state = 0;
        }
        hovered = button;
        if (button != null) {
            button.state = state;
        }
        repaint();
    }
}
