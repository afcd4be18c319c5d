/*
 * Tests the browser window against a GameServer that serves pages from test-pages.properties on a
 * loopback socket, in a daemon thread started once per class. Before each test, a ResourceHub, a
 * SessionStore and a BrowserFrame are built on the Swing event thread, and the frame is disposed
 * there after the test. Replies arrive asynchronously, so tests poll with await until slider
 * markup holds the expected words. System.out is sent to a buffer for the whole class, so the
 * closing test can read what was printed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The browser window against the game server stand-in, joined as Launcher joins them. */
public class BrowserFrameTest {

    /**
     * Kept so that stopServer can restore it.
     */
    private static final PrintStream systemOut = System.out;
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static ServerSocket server;
    private ResourceHub hub;
    private SessionStore store;
    private BrowserFrame frame;

    @BeforeClass
    public static void startServer() throws Exception {
        // Autoflush makes printed text reach the buffer at once, where await can see it.
        System.setOut(new PrintStream(printed, true));
        final Properties pages = new Properties();
        pages.load(BrowserFrameTest.class.getResourceAsStream("/test-pages.properties"));
        // Port 0 takes any free port on the loopback address, with a backlog of 50; openWindow
        // reads the port back with getLocalPort.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread serving = new Thread(() -> {
            try {
                // serve blocks; closing the socket in stopServer makes it throw, which ends the
                // thread.
                GameServer.serve(server, pages);
            } catch (Exception e) {
                // closed at the end
            }
        });
        // A daemon thread cannot keep the JVM alive while serve is blocked.
        serving.setDaemon(true);
        serving.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
        System.setOut(systemOut);
    }

    @Before
    public void openWindow() throws Exception {
        // The Swing objects are created and used only on the event thread.
        onEdt(() -> {
            hub = new ResourceHub("localhost", server.getLocalPort());
            store = new SessionStore(hub);
            frame = new BrowserFrame(1, store);
            frame.initialize(hub, new ConfigNode("client"));
        });
    }

    @After
    public void closeWindow() throws Exception {
        onEdt(() -> frame.dispose());
    }

    @Test
    public void startShowsTheTabItemsAndTheFirstItemsContent() throws Exception {
        onEdt(() -> frame.selectTab("A", null));
        await(() -> text(13046).contains("First"));
        onEdt(() -> {
            assertTrue(((TabItem) find("12826One")).isSelected());
            assertTrue(!((TabItem) find("12826Two")).isSelected());
            assertEquals("One", frame.getSelectedValue());
            assertTrue(text(13016).contains("Head of A"));
        });
    }

    @Test
    public void anAnswerForTheShownTabReachesOnlyTheViewsItsFilterMatches() throws Exception {
        final Vector told = new Vector();
        // This view matches only tab B, so the answers for tab A below must leave told empty.
        ResourceHub.register(new FilterableView() {
            public boolean matchesFilter(String tab) {
                return "B".equals(tab);
            }

            public void updateIfCurrent(String tab, String word) {
                told.add(tab);
            }
        });
        onEdt(() -> frame.selectTab("A", null));
        await(() -> text(13046).contains("First"));
        // Asks for item Two of tab A through the client directly; the frame's selected value
        // follows the reply.
        hub.getClient().request("A", "Two", 1, false);
        await(() -> text(13046).contains("Second"));
        onEdt(() -> {
            assertEquals("Two", frame.getSelectedValue());
            assertTrue(told.isEmpty());
        });
    }

    @Test
    public void backAndForwardWalkTheHistoryAndSwapTheirButtons() throws Exception {
        onEdt(() -> {
            frame.selectTab("A", null);
            frame.selectTab("B", null);
        });
        await(() -> text(13046).contains("Third"));
        onEdt(() -> assertButtons(false, true));
        // With history A then B, this first click leads back to A and the second leads to B again.
        click(33, 43);
        await(() -> text(13046).contains("First"));
        onEdt(() -> {
            assertEquals("A", frame.getCurrentName());
            assertButtons(true, false);
        });
        click(54, 43);
        await(() -> text(13046).contains("Third"));
        onEdt(() -> {
            assertEquals("B", frame.getCurrentName());
            assertButtons(false, true);
        });
    }

    @Test
    public void closingTellsTheServerTheLastTabAndReleasesTheWindow() throws Exception {
        onEdt(() -> frame.selectTab("A", null));
        await(() -> text(13046).contains("First"));
        // Cleared so that only output from dispose is checked.
        printed.reset();
        onEdt(() -> frame.dispose());
        await(() -> printed.toString().contains("{1388=A}"));
        store.openTab("B", 2, "A", true, null);
        // After the window is released, opening A again gives a state whose tab list version is 0,
        // so nothing received earlier is kept for it.
        assertEquals(0, store.openTab("A", 2, "B", true, null).getTabsVersion());
    }

    @Test
    public void openTabAsksTheServerOnlyWhenNotYetRequested() throws Exception {
        // When the fourth argument is true, no request is sent and the version stays 0; when it is
        // false, a request goes out and the version rises once the reply arrives. A repeat call
        // returns the same state.
        TabState asked = store.openTab("A", 5, null, true, null);
        final TabState notAsked = store.openTab("B", 6, null, false, null);
        await(() -> notAsked.getTabsVersion() != 0);
        assertEquals(0, asked.getTabsVersion());
        assertEquals(asked, store.openTab("A", 5, null, true, null));
    }

    private Widget find(String key) {
        return frame.getPanel().find(key);
    }

    private String text(int slider) {
        // StringTable.get turns the number into its decimal text, which is the widget's key.
        return ((Slider) find(StringTable.get(slider))).markup.toString();
    }

    /**
     * Each pair of keys must have exactly one widget present, so the expected state of each button
     * is checked both ways.
     */
    private void assertButtons(boolean forward, boolean back) {
        assertEquals(forward, find(StringTable.get(13077)) != null);
        assertEquals(!forward, find(StringTable.get(13090)) != null);
        assertEquals(back, find(StringTable.get(13106)) != null);
        assertEquals(!back, find(StringTable.get(13119)) != null);
    }

    private void click(final int x, final int y) throws Exception {
        // A single MOUSE_CLICKED at panel coordinates that is not a popup trigger.
        onEdt(() -> frame.getPanel().dispatchEvent(
            new MouseEvent(frame.getPanel(), MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false)));
    }

    private static void onEdt(Runnable task) throws Exception {
        // Wrapping the task lets get rethrow any assertion failure from the event thread, so the
        // test fails.
        FutureTask done = new FutureTask(task, null);
        SwingUtilities.invokeAndWait(done);
        done.get();
    }

    private static void await(BooleanSupplier condition) throws Exception {
        // Up to 100 checks, 50 ms apart, or about five seconds; each check runs on the event
        // thread.
        for (int i = 0; i < 100; i++) {
            FutureTask<Boolean> check = new FutureTask<>(condition::getAsBoolean);
            SwingUtilities.invokeAndWait(check);
            if (check.get()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
