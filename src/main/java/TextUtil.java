/**
 * Text helpers for markup shown in a slider.
 */
public class TextUtil {

    /**
     * Escapes the characters that HTML reads as markup, so the text shows as written.
     */
    public static String convert(String text) {
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') {
                out.append("&amp;");
            } else if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
