/*
 * Stand-in for the client's own string table, which is hidden and not part of this project: it
 * hands back each id as text, so every looked-up string reads as its number.
 */
public class StringTable {

    public static String get(int id) {
        return String.valueOf(id);
    }
}
