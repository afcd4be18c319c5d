/**
 * Something that can be asked to paint itself again.
 */
public interface Surface {
    void repaint();
}
