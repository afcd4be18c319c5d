/**
 * One part of a tab as the server sends it: its colour, its body and what follows the body.
 */
public class TabSection {

    public String colorSpec = "";
    public String body = "";
    public String extras = "";

    public TabSection() {
    }

    /**
     * Reads a section of a server's reply; a missing field stays empty.
     */
    public TabSection(ConfigNode node) {
        if (node.getString("color") != null) {
            colorSpec = node.getString("color");
        }
        if (node.getString("body") != null) {
            body = node.getString("body");
        }
        if (node.getString("extras") != null) {
            extras = node.getString("extras");
        }
    }
}
