/*
 * Paints a nine-patch border, a border decoration and a colour box onto images, then reads single
 * pixels back to check what each one drew. The stub loader returns solid 4x4 bitmaps whose colour
 * is picked from the requested name, so a pixel's colour shows which image was drawn there. Both
 * painters take their images from the static loader, which each test installs before it paints.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** What the bordered and coloured parts paint, read back from the pixels. */
public class WidgetPaintTest {

    /** The nine-patch parts' suffix ids, in the order of NinePatchBorder's flags 1 to 256. */
    private static final int[] PARTS = {391, 394, 397, 400, 403, 406, 414, 422, 430};
    /**
     * Fills the right half of one nine-patch part, so a stretched copy and a tiled copy give
     * different pixel patterns.
     */
    private static final Color STRIPE = Color.MAGENTA;

    /** Solid 4x4 images in a colour of each name's own; the nine-patch top edge is striped. */
    private static final ResourceLoader LOADER = new ResourceLoader() {
        public Bitmap loadImage(String name) {
            BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setColor(colorOf(name));
            g.fillRect(0, 0, 4, 4);
            // Only the name built from PARTS[1] is striped: its columns 0 and 1 keep the part
            // colour and columns 2 and 3 turn magenta.
            if (name.contains(StringTable.get(PARTS[1]) + StringTable.get(451))) {
                g.setColor(STRIPE);
                g.fillRect(2, 0, 2, 4);
            }
            g.dispose();
            return new Bitmap(image);
        }

        public Bitmap loadBitmap(String name) {
            return loadImage(name);
        }
    };

    private static Color colorOf(String name) {
        for (int i = 0; i < PARTS.length; i++) {
            if (name.contains(StringTable.get(PARTS[i]) + StringTable.get(451))) {
                // Red runs from 20 for i = 0 to 220 for i = 8, so all nine parts differ and stay
                // within 0 to 255.
                return new Color(20 + 25 * i, 200, 50);
            }
        }
        // Other names get a colour from their hash. Color(int) ignores the top byte, so the result
        // is opaque.
        return new Color(name.hashCode() & 0xffffff);
    }

    private static int rgb(BufferedImage image, int x, int y) {
        // Drops the alpha byte so that a comparison looks only at the colour.
        return image.getRGB(x, y) & 0xffffff;
    }

    @Test
    public void ninePatchPutsEachPartInPlaceStretchedOrTiled() {
        NinePatchBorder.setProvider(LOADER);
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        NinePatchBorder.get("plain").drawNinePatch(image.getGraphics(), 0, 0, 20, 20);
        // Each point lies inside the region of the part with the same index: the corners, the
        // middle of each edge, and the centre.
        int[][] where = {{0, 0}, {6, 1}, {19, 0}, {1, 10}, {10, 10}, {18, 10}, {0, 19}, {10, 18}, {19, 19}};
        for (int i = 0; i < PARTS.length; i++) {
            assertEquals("part " + i, new Color(20 + 25 * i, 200, 50).getRGB() & 0xffffff,
                rgb(image, where[i][0], where[i][1]));
        }
        // The 4 px top edge stretched over 12 px: its first half fills 6 px.
        int edge = new Color(45, 200, 50).getRGB() & 0xffffff;
        // Column 9 is the last pixel of the stretched unstriped half, and column 10 is the first
        // striped one.
        assertEquals(edge, rgb(image, 9, 1));
        assertEquals(STRIPE.getRGB() & 0xffffff, rgb(image, 10, 1));

        BufferedImage tiled = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        NinePatchBorder.get("tiled.cfg").drawNinePatch(tiled.getGraphics(), 0, 0, 20, 20);
        // Tiling repeats the 4 px source, so its stripe appears early, at column 6, and column 8
        // already starts the next copy's plain half.
        assertEquals(STRIPE.getRGB() & 0xffffff, rgb(tiled, 6, 1));
        assertEquals(edge, rgb(tiled, 8, 1));
    }

    @Test
    public void borderDecorationFramesTheWidgetFromOutsideWithTheArrowOnItsSide() {
        BorderDecoration.loadImages(LOADER);
        BorderDecoration right = new BorderDecoration(0, "right", null, (byte) 1, 20, 10, Color.BLACK, null);
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // The decoration paints outside the widget's own bounds, so the shift keeps those outer
        // pixels inside the image.
        g.translate(20, 15);
        right.paint(new Renderer(g, 0));
        assertEquals(colorOf(StringTable.get(23796)).getRGB(), image.getRGB(17, 12));
        assertEquals(colorOf(StringTable.get(23883)).getRGB(), image.getRGB(30, 12));
        assertEquals(colorOf(StringTable.get(23912)).getRGB(), image.getRGB(30, 20));
        assertEquals(colorOf(StringTable.get(24028)).getRGB(), image.getRGB(42, 27));
        // The right arrow starts 6 px inside the right column's outer edge, centred on the side.
        assertEquals(colorOf(StringTable.get(24090)).getRGB(), image.getRGB(41, 19));
        // A value of 0 is a pixel nothing drew on, which lies beyond the frame.
        assertEquals(0, image.getRGB(29, 2));
    }

    @Test
    public void colorBoxTakesItsFixedSizeOrItsContentsPlusPaddingAtHalfOpacity() {
        assertEquals(30, new ColorBox(0, "fixed", Color.RED, 30, 20, null).getWidth());

        Canvas canvas = new Canvas(null, 40, 40);
        canvas.addLayer("boxes");
        Widget content = new LabeledWidget("content", 0, null, 20, 10, Color.BLACK, null, -1);
        canvas.addWidget(content);
        ColorBox box = new ColorBox(0, "box", Color.RED, 30, 20, content);
        // With content, the fixed 30x20 is ignored and the size is the content's 20x10 plus
        // padding: 8 px wider and 6 px taller.
        assertEquals(28, box.getWidth());
        assertEquals(16, box.getHeight());
        box.setLayer("boxes");
        canvas.addWidget(box);
        canvas.setSize(40, 40);
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 40, 40);
        canvas.paint(g);
        // Red over white at half opacity keeps red at 255 and brings green and blue down to about
        // 127. The range allows for rounding.
        Color blended = new Color(image.getRGB(5, 5));
        assertEquals(255, blended.getRed());
        assertTrue(blended.getGreen() > 120 && blended.getGreen() < 135);

        try {
            // The content widget was never added to a canvas, and the error message has to name
            // the box.
            new ColorBox(0, "lonely", Color.RED, 0, 0, new Widget(0, "unplaced"));
            fail("content without a container taken");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("lonely"));
        }
    }
}
