/*
 * Calls each added listener's actionPerformed with the same event, in the order they were added; a
 * listener added twice is called twice.
 */
import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Hands action events on to its listeners.
 */
public class EventSource {

    private Vector listeners = new Vector();

    public void addListener(ContextListener listener) {
        listeners.addElement(listener);
    }

    public void fire(ActionEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            ((ContextListener) listeners.elementAt(i)).actionPerformed(event);
        }
    }
}
