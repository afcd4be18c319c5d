import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Uses the client's parts as a caller would: a switch, a colour box and a decorated label painted
 * to a PNG file, a Huffman decoder and display properties.
 * Usage: java -cp target/classes:target/examples Components OUTPUT.png
 */
public class Components {

    public static void main(String[] args) throws Exception {
        // A switch keeps its host's label in step.
        ToggleHost host = new ToggleHost() {
            public void setLabel(int index, String label) {
                System.out.println("switch label: " + label);
            }

            public void repaint() {
            }

            public Object getItem() {
                return "sound";
            }

            public void attach(ToggleSwitch toggle) {
            }
        };
        ToggleSwitch toggle = new ToggleSwitch(host, "Sound on", "Sound off", "on", "off", true);
        toggle.actionPerformed(null);
        toggle.actionPerformed(null);

        // A colour box around a label, and a decorated label pointing right, on one canvas.
        BorderDecoration.loadImages(new ResourceLoader() {
            public Bitmap loadImage(String name) {
                BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(name.hashCode() & 0xffffff));
                g.fillRect(0, 0, 8, 8);
                return new Bitmap(image);
            }

            public Bitmap loadBitmap(String name) {
                return loadImage(name);
            }
        });
        Canvas canvas = new Canvas(null, 240, 100);
        canvas.setSize(240, 100);
        canvas.setBackgrounds(new Color[] {Color.WHITE, Color.LIGHT_GRAY});
        // The box is centred by its own transition, so its layer is placed on the label's centre.
        canvas.addLayer("boxes");
        canvas.find("boxes").setTransition(new Transition(50, 50));
        canvas.addLayer("parts");
        Widget label = new LabeledWidget("label", 0, "Boxed", 60, 20, Color.BLACK, null, -1);
        label.setLayer("parts");
        label.setTransition(new Transition(50, 50));
        canvas.addWidget(label);
        Widget box = new ColorBox(0, "box", Color.ORANGE, 0, 0, label);
        box.setLayer("boxes");
        canvas.addWidget(box);
        Widget decoration = new BorderDecoration(0, "tip", "Look here", (byte) 1, 80, 30, Color.BLACK, null);
        decoration.setLayer("parts");
        decoration.setTransition(new Transition(160, 50));
        canvas.addWidget(decoration);
        BufferedImage picture = new BufferedImage(240, 100, BufferedImage.TYPE_INT_RGB);
        canvas.paint(picture.getGraphics());
        ImageIO.write(picture, "png", new File(args[0]));
        System.out.println("painted: " + args[0]);

        // A decoder for "hu", "ff", "man" and "!" (codes 00, 01, 10, 11), bits read lowest first.
        HuffmanDecoder decoder = new HuffmanDecoder("\u0017hu\u0017ff,man\u0002!");
        System.out.println("decoded: " + decoder.decode(new byte[] {(byte) 0xd8}));

        // Display properties: int and string entries named by their types.
        ConfigNode style = new ConfigNode("style");
        ConfigNode width = style.createChild(StringTable.get(1078));
        width.put(StringTable.get(519), StringTable.get(812));
        width.put(StringTable.get(721), "320");
        ConfigNode hint = style.createChild(StringTable.get(1102));
        hint.put(StringTable.get(1040), StringTable.get(749));
        hint.put(StringTable.get(1065), "Drag to move");
        PropertyApplier applier = new PropertyApplier();
        applier.applyChildren(style);
        System.out.println("width: 270 -> " + applier.layoutStyle.width);
        System.out.println("hint: " + StringTable.get(931) + " -> " + applier.layoutStyle.hint);
    }
}
