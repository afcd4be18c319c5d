import java.awt.event.ActionListener;

/**
 * Listens to the commands of a canvas or a slider.
 */
public interface ContextListener extends ActionListener {
}
