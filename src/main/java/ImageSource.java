import java.util.Hashtable;

/**
 * Keeps the display values of config entries under their types; the latest value wins.
 */
public class ImageSource {

    private Hashtable values = new Hashtable();

    public void putInt(ConfigNode node, byte type, int value) {
        values.put(Byte.valueOf(type), Integer.valueOf(value));
    }

    public void putString(ConfigNode node, byte type, String value) {
        if (value != null) {
            values.put(Byte.valueOf(type), value);
        }
    }
}
