/**
 * The control that a ToggleSwitch keeps its state for.
 */
public interface ToggleHost {
    void setLabel(int index, String label);

    void repaint();

    Object getItem();

    void attach(ToggleSwitch toggle);
}
