/**
 * Told when a widget's transition starts.
 */
public interface StartHandler {
    void onStart(Widget widget);
}
