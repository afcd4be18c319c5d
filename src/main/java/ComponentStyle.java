/*
 * Holds style values for a component, starting from fixed defaults, and lets PropertyApplier
 * overwrite them one entry at a time. setIntProperty and setStringProperty pick the target field
 * by testing the entry's type byte against the node's type value for each candidate name through
 * PropertyApplier.matchesByte. The first matching branch wins, so a call changes at most one
 * field, and an entry that matches no branch leaves every field unchanged.
 */
import java.awt.Color;

/**
 * Describes a component's style when shown to the user.
 */
public class ComponentStyle {

    String label = TextUtil.convert("");
    String hint = StringTable.get(931);
    String tip =
        StringTable.get(937);
    String footer =
        StringTable.get(1025);
    Color background = Color.black;
    int width = 270;
    int height = 41;
    int rowHeight = 51;
    int padding = 4;
    int spacing = 10;
    int gap = 10;
    int margin = 25;

    /**
     * Tries the seven integer fields in order (width 270, height 41, rowHeight 51, padding 4,
     * spacing 10, gap 10, margin 25 by default) and stops at the first name whose type byte equals
     * type.
     */
    public void setIntProperty(ConfigNode node, byte type, int value) {
        if (PropertyApplier.matchesByte(
            type,
            node,
            StringTable.get(519),
            StringTable.get(812))) {
            width = value;
        } else if (
            PropertyApplier.matchesByte(
                type,
                node,
                StringTable.get(519),
                StringTable.get(823))) {
            height = value;
        } else if (
            PropertyApplier.matchesByte(
                type,
                node,
                StringTable.get(519),
                StringTable.get(840))) {
            rowHeight = value;
        } else if (
            PropertyApplier.matchesByte(
                type,
                node,
                StringTable.get(519),
                StringTable.get(856))) {
            padding = value;
        } else if (
            PropertyApplier.matchesByte(
                type,
                node,
                StringTable.get(519),
                StringTable.get(875))) {
            spacing = value;
        } else if (
            PropertyApplier.matchesByte(
                type,
                node,
                StringTable.get(519),
                StringTable.get(892))) {
            gap = value;
        } else if (
            PropertyApplier.matchesByte(
                type,
                node,
                StringTable.get(519),
                StringTable.get(912))) {
            margin = value;
        }
    }

    /**
     * Same matching as setIntProperty, over the four string fields label, hint, tip and footer.
     */
    public void setStringProperty(
        ConfigNode node,
        byte type,
        String value) {
        if (PropertyApplier.matchesByte(
            type,
            node,
            StringTable.get(519),
            StringTable.get(731))) {
            label = value;
        } else if (
            PropertyApplier.matchesByte(
                type,
                node,
                StringTable.get(519),
                StringTable.get(749))) {
            hint = value;
        } else if (
            PropertyApplier.matchesByte(
                type,
                node,
                StringTable.get(519),
                StringTable.get(766))) {
            tip = value;
        } else if (
            PropertyApplier.matchesByte(
                type,
                node,
                StringTable.get(519),
                StringTable.get(789))) {
            footer = value;
        }
    }
}
