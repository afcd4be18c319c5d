import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * The client's resources and its link to the game server: loads images and properties from the
 * class path, and hands the server's replies to the session store and the registered views.
 */
public class ResourceHub implements ResourceLoader {

    private static final Vector views = new Vector();
    private final Client client;
    SessionStore store;

    public ResourceHub(String host, int port) {
        NinePatchBorder.setProvider(this);
        client = new Client(host, port, this);
    }

    /**
     * @return the class path image of that name, or a blank light grey placeholder, since no art
     *         ships with this project.
     */
    public Bitmap loadImage(String name) {
        URL url = ResourceHub.class.getResource("/" + name);
        try {
            BufferedImage image = (url == null) ? null : ImageIO.read(url);
            if (image != null) {
                return new Bitmap(image);
            }
        } catch (IOException e) {
            // shown as the placeholder
        }
        BufferedImage blank = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics g = blank.getGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        return new Bitmap(blank);
    }

    public Bitmap loadBitmap(String name) {
        return loadImage(name);
    }

    /**
     * @return the class path file base + "properties", whole numbers as Integer and the rest as
     *         String, or null when there is none.
     */
    public static Hashtable loadProperties(String base) {
        InputStream in = ResourceHub.class.getResourceAsStream("/" + base + "properties");
        if (in == null) {
            return null;
        }
        Properties properties = new Properties();
        try {
            properties.load(in);
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("cannot read " + base + "properties", e);
        }
        Hashtable values = new Hashtable();
        for (Enumeration keys = properties.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            String value = properties.getProperty(key).trim();
            try {
                values.put(key, Integer.valueOf(value));
            } catch (NumberFormatException e) {
                values.put(key, value);
            }
        }
        return values;
    }

    public Client getClient() {
        return client;
    }

    public void send(ConfigNode message) {
        client.send(message);
    }

    /**
     * Has the view told of each answer for a tab that its filter matches.
     */
    public static void register(FilterableView view) {
        if (!views.contains(view)) {
            views.addElement(view);
        }
    }

    /**
     * Takes a reply of the server: the tab's state first, then, on the Swing thread, the views.
     */
    void received(ConfigNode reply) {
        if (!"tab".equals(reply.getName()) || store == null) {
            return;
        }
        final String tab = reply.getString("name");
        final String word = reply.getString("word");
        store.update(reply);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (int i = 0; i < views.size(); i++) {
                    FilterableView view = (FilterableView) views.elementAt(i);
                    if (view.matchesFilter(tab)) {
                        view.updateIfCurrent(tab, word);
                    }
                }
            }
        });
    }
}
