import java.util.Hashtable;

/**
 * Keeps the state of the tabs that windows show, and which tab each window shows.
 */
public class SessionStore {

    private final ResourceHub game;
    private final Hashtable states = new Hashtable();
    private final Hashtable windows = new Hashtable();

    public SessionStore(ResourceHub game) {
        this.game = game;
        game.store = this;
    }

    /**
     * Records that the window shows the tab, drops the old tab's state when no window shows it
     * any more, and asks the server for the tab unless it was already requested.
     */
    public TabState openTab(String tab, int windowId, String oldTab, boolean requested, String word) {
        windows.put(Integer.valueOf(windowId), tab);
        if (oldTab != null && !windows.contains(oldTab)) {
            states.remove(oldTab);
        }
        if (!requested) {
            game.getClient().request(tab, word, windowId, false);
        }
        return state(tab);
    }

    public void release(int windowId) {
        windows.remove(Integer.valueOf(windowId));
    }

    /**
     * Takes in a server's reply for a tab.
     */
    void update(ConfigNode reply) {
        state(reply.getString("name")).update(reply);
    }

    private synchronized TabState state(String tab) {
        TabState state = (TabState) states.get(tab);
        if (state == null) {
            state = new TabState(tab);
            states.put(tab, state);
        }
        return state;
    }
}
