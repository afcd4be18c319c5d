/*
 * Reads two lists of child entries from a ConfigNode, one for integer values and one for string
 * values, and hands each entry to both the ImageSource and the ComponentStyle held here. Each
 * target decides for itself whether the entry's type byte names one of its fields.
 */
import java.util.Vector;

/**
 * Applies display properties from a ConfigNode to relevant property objects.
 */
public class PropertyApplier {

    public ImageSource imageSource = new ImageSource();
    public ComponentStyle layoutStyle = new ComponentStyle();

    public void applyChildren(ConfigNode node) {
        Vector intEntries = node.getList(StringTable.get(1078));
        Vector stringEntries = node.getList(StringTable.get(1102));

        // Integer entries are applied before string entries.
        for (int i = 0; i < intEntries.size(); i++) {
            applyIntEntry((ConfigNode) intEntries.elementAt(i));
        }
        
        for (int i = 0; i < stringEntries.size(); i++) {
            applyStringEntry((ConfigNode) stringEntries.elementAt(i));
        }
    }

    private final void applyStringEntry(ConfigNode node) {
        byte type = node.getByte(StringTable.get(1040));
        String value = node.getString(StringTable.get(1065));
        
        imageSource.putString(node, type, value);
        layoutStyle.setStringProperty(node, type, value);
    }

    private final void applyIntEntry(ConfigNode node) {
        byte type = node.getByte(StringTable.get(519));
        int value = node.getInt(StringTable.get(721));
        
        imageSource.putInt(node, type, value);
        layoutStyle.setIntProperty(node, type, value);
    }

    /**
     * False when the node holds no byte for the key and value; otherwise compares it with the
     * expected type.
     */
    public static boolean matchesByte(
        byte expected,
        ConfigNode node,
        String typeKey,
        String typeValue) {
        Byte actual = node.findByte(typeKey, typeValue);
        return (actual != null && expected == actual.byteValue());
    }
}
