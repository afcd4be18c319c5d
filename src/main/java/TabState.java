import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * What the server has sent of one tab. Each part has a version that goes up whenever a reply
 * carries that part; versions are drawn from one counter, so no two parts of any tabs share one.
 */
public class TabState {

    private static final String[] PARTS = {"header", "left", "right", "content"};
    private static final TabSection EMPTY = new TabSection();
    private static int lastVersion;
    public final String name;
    private List tabs = new ArrayList();
    /** The parts under their names, an item's content under "content/" and the item. */
    private final Hashtable sections = new Hashtable();
    private final Hashtable versions = new Hashtable();

    public TabState(String name) {
        this.name = name;
    }

    private static synchronized Integer nextVersion() {
        return Integer.valueOf(++lastVersion);
    }

    /**
     * Takes in the parts that a reply carries.
     */
    synchronized void update(ConfigNode reply) {
        Vector items = reply.getList("item");
        if (!items.isEmpty()) {
            List list = new ArrayList();
            for (int i = 0; i < items.size(); i++) {
                list.add(((ConfigNode) items.elementAt(i)).getString("value"));
            }
            tabs = list;
            versions.put("item", nextVersion());
        }
        for (int p = 0; p < PARTS.length; p++) {
            Vector nodes = reply.getList(PARTS[p]);
            for (int i = 0; i < nodes.size(); i++) {
                ConfigNode node = (ConfigNode) nodes.elementAt(i);
                String key = PARTS[p].equals("content") ? "content/" + node.getString("value") : PARTS[p];
                sections.put(key, new TabSection(node));
                versions.put(key, nextVersion());
            }
        }
    }

    private TabSection part(String key) {
        TabSection section = (TabSection) sections.get(key);
        return (section == null) ? EMPTY : section;
    }

    private int version(String key) {
        Integer version = (Integer) versions.get(key);
        return (version == null) ? 0 : version.intValue();
    }

    public synchronized List getTabs() {
        return tabs;
    }

    public int getTabsVersion() {
        return version("item");
    }

    public TabSection getHeader() {
        return part("header");
    }

    public int getHeaderVersion() {
        return version("header");
    }

    public TabSection getLeft() {
        return part("left");
    }

    public int getLeftVersion() {
        return version("left");
    }

    public TabSection getRight() {
        return part("right");
    }

    public int getRightVersion() {
        return version("right");
    }

    /**
     * @return the content of that word, or null when none has come.
     */
    public TabSection getContent(String word) {
        return (TabSection) sections.get("content/" + word);
    }

    public int getContentVersion(String word) {
        return version("content/" + word);
    }
}
