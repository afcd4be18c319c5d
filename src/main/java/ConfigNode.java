import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A named node of string values and child nodes; also the message sent to and from the server.
 */
public class ConfigNode implements Serializable {

    private static final long serialVersionUID = 1L;
    /** Byte codes of value names, one table for the whole program, handed out on first use. */
    private static final Hashtable codes = new Hashtable();
    private final String name;
    private final Hashtable values = new Hashtable();
    private final Vector children = new Vector();

    public ConfigNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ConfigNode createChild(String childName) {
        ConfigNode child = new ConfigNode(childName);
        children.addElement(child);
        return child;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    public int getInt(String key) {
        return Integer.parseInt(getString(key));
    }

    /**
     * @return the children of that name, in order.
     */
    public Vector getList(String childName) {
        Vector list = new Vector();
        for (int i = 0; i < children.size(); i++) {
            ConfigNode child = (ConfigNode) children.elementAt(i);
            if (child.name.equals(childName)) {
                list.addElement(child);
            }
        }
        return list;
    }

    /**
     * @return the byte code of this node's value for the key.
     */
    public byte getByte(String key) {
        synchronized (codes) {
            String value = getString(key);
            Byte code = (Byte) codes.get(value);
            if (code == null) {
                code = Byte.valueOf((byte) codes.size());
                codes.put(value, code);
            }
            return code.byteValue();
        }
    }

    /**
     * @return the byte code of the value, or null when no node has had that value yet.
     */
    public Byte findByte(String key, String value) {
        return (Byte) codes.get(value);
    }

    /**
     * @return its name and values, as a server prints a message it does not handle.
     */
    public String toString() {
        return name + " " + values;
    }
}
