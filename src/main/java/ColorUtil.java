import java.awt.Color;

/**
 * Reads colours and builds the markup that shows text in a colour.
 */
public class ColorUtil {

    public static Color parse(String spec) {
        return Color.decode(spec);
    }

    /**
     * @return the opening markup for text in the given colour, or "" for no colour.
     */
    public static String build(boolean bold, boolean italic, String colorSpec) {
        if (colorSpec == null || colorSpec.length() == 0) {
            return "";
        }
        StringBuffer markup = new StringBuffer("<font color=\"#")
            .append(hex(parse(colorSpec)))
            .append("\">");
        if (bold) {
            markup.append("<b>");
        }
        if (italic) {
            markup.append("<i>");
        }
        return markup.toString();
    }

    /**
     * @return the colour as six hex digits, rrggbb.
     */
    static String hex(Color color) {
        return Integer.toHexString(0x1000000 | (color.getRGB() & 0xffffff)).substring(1);
    }
}
