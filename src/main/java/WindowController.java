/*
 * Declares the operations a window exposes to other code: title, label, visibility, colors and
 * font, opening and closing tabs, refreshing, listing items, formatting values and setting limits.
 */
import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
 * Interface to control a window.
 */
public interface WindowController {
    void setTitle(String title);

    void dispose();

    void setLabel(String label);

    void closeTab(String tab);

    Font getFont();

    boolean isVisible();

    ColorUtil getColorUtil();

    Color getForeground();

    Color getBackground();

    boolean open(String windowName, boolean bool, boolean num2);

    void refresh();

    String getName();

    boolean isReady();

    Vector getItems();

    String formatValue(int id, long value);

    void setLimit(String name, int limit);

    void apply(String p, ConfigNode view);

    boolean contains(String target);
}
