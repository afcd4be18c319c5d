import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * The link to the game server: config nodes written to and read from one socket, the replies
 * handed to the hub by a reader thread.
 */
public class Client {

    private final Socket socket;
    private final ObjectOutputStream out;

    public Client(String host, int port, final ResourceHub hub) {
        try {
            socket = new Socket(host, port);
            out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException("cannot reach the game server at " + host + ":" + port, e);
        }
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
                    while (true) {
                        hub.received((ConfigNode) in.readObject());
                    }
                } catch (Exception e) {
                    System.err.println("game server link closed: " + e);
                }
            }
        }, "server reader");
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized void send(ConfigNode message) {
        try {
            out.writeObject(message);
            out.flush();
            out.reset();
        } catch (IOException e) {
            throw new RuntimeException("cannot send to the game server", e);
        }
    }

    /**
     * Asks the server for a tab, and for the content of a word of it (the first item when null).
     */
    public void request(String tab, String word, int windowId, boolean zeroGrav) {
        ConfigNode message = new ConfigNode("request");
        message.put("tab", tab);
        if (word != null) {
            message.put("word", word);
        }
        message.put("window", String.valueOf(windowId));
        message.put("zeroGrav", String.valueOf(zeroGrav));
        send(message);
    }
}
