/**
 * A view that shows one tab and is told when an answer for a tab arrives.
 */
public interface FilterableView {
    boolean matchesFilter(String tab);

    void updateIfCurrent(String tab, String word);
}
