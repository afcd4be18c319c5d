/**
 * Told when a widget's transition ends.
 */
public interface EndHandler {
    void onEnd(Widget widget);
}
