import javax.swing.SwingUtilities;

/**
 * Starts the browser window: Launcher [host] port tab [tab ...], host localhost when left out.
 * Each tab is opened in turn, as the rest of the client opens them, so the last one shows.
 */
public class Launcher {

    public static void main(final String[] args) {
        final int at = (args.length > 0 && args[0].matches("\\d+")) ? 0 : 1;
        if (args.length < at + 2) {
            System.err.println("usage: Launcher [host] port tab [tab ...]");
            System.exit(2);
        }
        final String host = (at == 0) ? "localhost" : args[0];
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ResourceHub hub = new ResourceHub(host, Integer.parseInt(args[at]));
                SessionStore store = new SessionStore(hub);
                BrowserFrame frame = new BrowserFrame(1, store);
                frame.initialize(hub, new ConfigNode("client"));
                for (int i = at + 1; i < args.length; i++) {
                    frame.selectTab(args[i], null);
                }
            }
        });
    }
}
