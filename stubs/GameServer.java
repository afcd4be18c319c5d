/*
 * Stand-in for the game server, which is not part of this project. It serves the tabs of a pages
 * file (see pages.properties) to the browser window and prints every other message it gets.
 * Run: java -cp target/classes stubs/GameServer.java PAGES PORT
 */
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class GameServer {

    public static void main(String[] args) throws IOException {
        Properties pages = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
            pages.load(in);
        }
        ServerSocket server = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getLoopbackAddress());
        System.out.println("game server stand-in on port " + server.getLocalPort());
        serve(server, pages);
    }

    /** Talks to each client that connects, until the socket is closed. */
    static void serve(ServerSocket server, Properties pages) throws IOException {
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> talk(socket, pages)).start();
        }
    }

    private static void talk(Socket socket, Properties pages) {
        try (Socket s = socket; ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream())) {
            out.flush();
            ObjectInputStream in = new ObjectInputStream(s.getInputStream());
            while (true) {
                ConfigNode message = (ConfigNode) in.readObject();
                if (message.getName().equals("request")) {
                    out.writeObject(answer(pages, message.getString("tab"), message.getString("word")));
                    out.flush();
                    out.reset();
                } else {
                    System.out.println(message);
                }
            }
        } catch (EOFException e) {
            // the client has gone
        } catch (IOException | ClassNotFoundException e) {
            System.err.println("client dropped: " + e);
        }
    }

    /** The tab's items and panes, and the content of the word (the first item when it has none). */
    static ConfigNode answer(Properties pages, String tab, String word) {
        String[] items = pages.getProperty(tab + ".items", "").split(",");
        if (word == null || pages.getProperty(tab + "." + word) == null) {
            word = items[0];
        }
        ConfigNode reply = new ConfigNode("tab");
        reply.put("name", tab);
        reply.put("word", word);
        for (String item : items) {
            if (!item.isEmpty()) {
                reply.createChild("item").put("value", item);
            }
        }
        for (String part : new String[] {"header", "left", "right"}) {
            section(reply.createChild(part), pages, tab, part);
        }
        ConfigNode content = reply.createChild("content");
        content.put("value", word);
        section(content, pages, tab, word);
        return reply;
    }

    private static void section(ConfigNode node, Properties pages, String tab, String part) {
        node.put("color", pages.getProperty(tab + ".color", ""));
        node.put("body", pages.getProperty(tab + "." + part, ""));
    }
}
