/*
 * Draws a rectangular border from up to nine images: four corners, four sides and a center.
 * Instances come only from getInstance, which caches one per type and flags value; setProvider
 * must run first because the constructor loads all nine images through the static provider. A type
 * containing a dot loads a property table whose entries override the path, flags, mask, suffixes
 * and drawing offsets, and defaults apply without it. Drawing fills the center and the sides,
 * stretched or tiled, and then paints the corners on top.
 */
import java.awt.Graphics;
import java.awt.image.ImageObserver;
import java.util.Hashtable;

/**
 * Describes a border with nine parts- four corners, four sides, and a center.
 */
public class NinePatchBorder {

    /**
     * Shared by every instance, so all borders load their images through one loader.
     */
    private static ResourceLoader provider;
    /**
     * Entries are never removed; keys join type and flags with '#', so get("x") uses the key
     * "x#-1".
     */
    private static Hashtable cache = new Hashtable();
    private final String prefix;
    private String name;
    private final int flags;
    private final int mask;
    private final String normalSuffix;
    private final String activeSuffix;
    private Bitmap topLeft;
    private Bitmap topEdge;
    private Bitmap topRight;
    private Bitmap rightEdge;
    private Bitmap bottomRight;
    private Bitmap bottomEdge;
    private Bitmap bottomLeft;
    private Bitmap leftEdge;
    private Bitmap center;
    private Hashtable parsedProps;

    public static void setProvider(ResourceLoader p) {
        provider = p;
    }

    public static NinePatchBorder get(String type) {
        return getInstance(type, -1);
    }

    public static NinePatchBorder getInstance(String type, int flags) {
        String key = new StringBuffer(type).append('#').append(flags).toString();
        NinePatchBorder border = (NinePatchBorder) cache.get(key);
        if (border == null) {
            border = new NinePatchBorder(
                StringTable.get(496), type, flags);
            cache.put(key, border);
        }
        return border;
    }

    private NinePatchBorder(String defaultPath, String type, int flags) {
        // Must run first: readInt and readString, used for every field below, consult the table it
        // loads.
        parseName(type);
        this.prefix = new StringBuffer(StringTable.get(271))
            .append(readString(StringTable.get(437), defaultPath))
            .append(StringTable.get(442))
            .toString();
        // -1 means the flags come from the properties, defaulting to 511, which sets all nine
        // piece bits 1 through 256; a set bit makes that piece use the active suffix.
        this.flags =
            (flags == -1) ? readInt(StringTable.get(444), 511) : flags;
        normalSuffix =
            new StringBuffer(StringTable.get(451))
                .append(
                    readString(
                        StringTable.get(453),
                        StringTable.get(465)))
                .toString();
        activeSuffix =
            new StringBuffer(StringTable.get(451))
                .append(
                    readString(
                        StringTable.get(469),
                        StringTable.get(481)))
                .toString();
        // A piece whose bit is clear in the mask is not given a built path; flagName returns a
        // fixed table string for it.
        this.mask = readInt(StringTable.get(485), 511);
        // Runs last because flagName reads prefix, name, flags, mask and both suffixes; the bits
        // map in order to top-left 1, top edge 2, top-right 4, left edge 8, center 16, right edge
        // 32, bottom-left 64, bottom edge 128 and bottom-right 256.
        setImages(
            flagName(1),
            flagName(2),
            flagName(4),
            flagName(8),
            flagName(16),
            flagName(32),
            flagName(64),
            flagName(128),
            flagName(256));
    }

    /**
     * Text before the first dot becomes the name: "frame.blue" gives the name "frame" and loads
     * properties for "frame.blue." with a dot appended; without a dot no properties are loaded.
     */
    private final void parseName(String name) {
        int dotpos = name.indexOf('.');
        if (dotpos < 0) {
            this.name = name;
        } else {
            this.name = name.substring(0, dotpos);
            parsedProps =
                ResourceHub.loadProperties(
                    new StringBuffer(name)
                        .append('.')
                        .toString());
        }
    }

    /**
     * A value stored under the key must be an Integer, or the cast fails.
     */
    private final int readInt(String key, int def) {
        return (parsedProps != null && parsedProps.containsKey(key))
            ? ((Integer) parsedProps.get(key)).intValue()
            : def;
    }

    private final String readString(String key, String def) {
        return (parsedProps != null && parsedProps.containsKey(key))
            ? (String) parsedProps.get(key)
            : def;
    }

    private final String flagName(int flag) {
        if ((mask & flag) == 0) {
            return StringTable.get(433);
        }
        // The path joins prefix, name, a separator, the piece's suffix, and the active or normal
        // suffix chosen by that piece's flag bit.
        return new StringBuffer(prefix)
            .append(name)
            .append(StringTable.get(435))
            .append(suffixFor(flag))
            .append(((flags & flag) != 0) ? activeSuffix : normalSuffix)
            .toString();
    }

    private final String suffixFor(int flag) {
        // Only the bottom row (64, 128, 256) changes with this property, taking its first name
        // when the value is above 0; a flag outside the nine bits gives null.
        boolean antialias = readInt(StringTable.get(380), 0) > 0;
        switch (flag) {
        case 1:
            return StringTable.get(391);
        case 2:
            return StringTable.get(394);
        case 4:
            return StringTable.get(397);
        case 8:
            return StringTable.get(400);
        case 16:
            return StringTable.get(403);
        case 32:
            return StringTable.get(406);
        case 64:
            return antialias
                ? StringTable.get(409)
                : StringTable.get(414);
        case 128:
            return antialias
                ? StringTable.get(417)
                : StringTable.get(422);
        case 256:
            return antialias
                ? StringTable.get(425)
                : StringTable.get(430);
        }
        return null;
    }

    /**
     * The parameter order differs from the field order, so callers must pass pieces in the order
     * the constructor uses.
     */
    public void setImages(
        String topLeft,
        String topEdge,
        String topRight,
        String leftEdge,
        String center,
        String rightEdge,
        String bottomLeft,
        String bottomEdge,
        String bottomRight) {
        this.topLeft = provider.loadImage(topLeft);
        this.topEdge = provider.loadImage(topEdge);
        this.topRight = provider.loadImage(topRight);
        this.rightEdge = provider.loadImage(rightEdge);
        this.bottomRight = provider.loadImage(bottomRight);
        this.bottomEdge = provider.loadImage(bottomEdge);
        this.bottomLeft = provider.loadImage(bottomLeft);
        this.leftEdge = provider.loadImage(leftEdge);
        this.center = provider.loadImage(center);
    }

    public void drawNinePatch(
        Graphics g,
        int x,
        int y,
        int width,
        int height) {
        drawNinePatchWithObserver(g, x, y, width, height, null);
    }

    public void drawNinePatchWithObserver(
        Graphics g,
        int x,
        int y,
        int width,
        int height,
        ImageObserver canvas) {
        // Optional properties shift the box and change its size, each defaulting to 0.
        x += readInt(StringTable.get(361), 0);
        y += readInt(StringTable.get(364), 0);

        width += readInt(StringTable.get(367), 0);
        height += readInt(StringTable.get(370), 0);

        int topLeftWidth = widthOf(topLeft);
        int topLeftHeight = heightOf(topLeft);
        int topEdgeHeight = heightOf(topEdge);

        int topRightWidth = widthOf(topRight);
        int topRightHeight = heightOf(topRight);

        int rightEdgeWidth = widthOf(rightEdge);

        int bottomRightWidth = widthOf(bottomRight);
        int bottomRightHeight = heightOf(bottomRight);
        int bottomEdgeHeight = heightOf(bottomEdge);

        int bottomLeftWidth = widthOf(bottomLeft);
        int bottomLeftHeight = heightOf(bottomLeft);

        int leftEdgeWidth = widthOf(leftEdge);

        boolean tileSides =
            (readInt(StringTable.get(373), 0) != 0);

        // The center is inset by the top-left corner on the left and top and by the bottom-right
        // corner's size on the right and bottom.
        int centerLeft = x + topLeftWidth;
        int centerTop = y + topLeftHeight;
        int centerWidth =
            width - topLeftWidth - bottomRightWidth;
        int centerHeight =
            height - topLeftHeight - bottomRightHeight;
        drawTiled(
            g,
            canvas,
            center,
            centerLeft,
            centerTop,
            centerWidth,
            centerHeight,
            tileSides);

        // Each side spans the gap between its two corners, and the right and bottom sides are
        // aligned to the far edge of the box.
        int topEdgeX =
            x + topLeftWidth;
        int topEdgeWidth = width - topLeftWidth - topRightWidth;
        drawTiled(
            g,
            canvas,
            topEdge,
            topEdgeX,
            y,
            topEdgeWidth,
            topEdgeHeight,
            tileSides);

        int rightEdgeX = x + width - rightEdgeWidth;
        int rightEdgeY = y + topRightHeight;
        int rightEdgeHeight = height - topRightHeight - bottomRightHeight;
        drawTiled(
            g,
            canvas,
            rightEdge,
            rightEdgeX,
            rightEdgeY,
            rightEdgeWidth,
            rightEdgeHeight,
            tileSides);

        int bottomEdgeX = x + bottomLeftWidth;
        int bottomEdgeY = y + height - bottomEdgeHeight;
        int bottomEdgeWidth = width - bottomLeftWidth - bottomRightWidth;
        drawTiled(
            g,
            canvas,
            bottomEdge,
            bottomEdgeX,
            bottomEdgeY,
            bottomEdgeWidth,
            bottomEdgeHeight,
            tileSides);

        int leftEdgeY = y + topLeftHeight;
        int leftEdgeHeight = height - topLeftHeight - bottomLeftHeight;
        drawTiled(
            g,
            canvas,
            leftEdge,
            x,
            leftEdgeY,
            leftEdgeWidth,
            leftEdgeHeight,
            tileSides);

        // Corners are drawn after the sides so that they cover the ends of the sides.
        drawImageAt(
            g, canvas, topLeft, x, y);
        drawImageAt(
            g,
            canvas,
            topRight,
            x + width - topRightWidth,
            y);
        drawImageAt(
            g,
            canvas,
            bottomLeft,
            x,
            y + height - bottomLeftHeight);
        drawImageAt(
            g,
            canvas,
            bottomRight,
            x + width - bottomRightWidth,
            y + height - bottomRightHeight);
    }

    /**
     * A missing image counts as size 0, so an absent piece takes no space in the layout above.
     */
    private final int heightOf(Bitmap obj) {
        return (obj == null) ? 0 : obj.getHeight(null);
    }

    private final int widthOf(Bitmap obj) {
        return (obj == null) ? 0 : obj.getWidth(null);
    }

    private final void drawImageAt(
        Graphics g,
        ImageObserver canvas,
        Bitmap img,
        int x,
        int y) {
        if (img != null) {
            g.drawImage(img.getImage(), x, y, canvas);
        }
    }

    /**
     * Skips a missing image, an empty area, or an image whose size is not yet known (width or
     * height of 0 or less).
     */
    private final void drawTiled(
        Graphics g,
        ImageObserver canvas,
        Bitmap img,
        int x,
        int y,
        int width,
        int height,
        boolean tile) {
        if (img != null && (width > 0 && height > 0)) {
            int imageWidth = img.getWidth(null);
            int imageHeight = img.getHeight(null);
            if (imageWidth > 0 && imageHeight > 0) {
                if (tile) {
                    int startY = y;
                    // Tiles row by row and crops the last tile of each row and column: a 50-wide
                    // area with a 20-wide image draws tiles of 20, 20 and 10.
                    while (startY < y + height) {
                        int startX = x;
                        while (startX < x + width) {
                            int tileWidth =
                                Math.min(
                                    imageWidth,
                                    (x + width) - startX);
                            int tileHeight =
                                Math.min(
                                    imageHeight,
                                    (y + height) - startY);
                            g.drawImage(
                                img.getImage(),
                                startX,
                                startY,
                                startX + tileWidth,
                                startY + tileHeight,
                                0,
                                0,
                                tileWidth,
                                tileHeight,
                                null);
                            startX += imageWidth;
                        }
                        startY += imageHeight;
                    }
                } else {
                    // Without tiling the single image is stretched to fill the area.
                    g.drawImage(
                        img.getImage(),
                        x,
                        y,
                        width,
                        height,
                        canvas);
                }
            }
        }
    }

    /**
     * Shadowed only when the property is exactly 1.
     */
    public boolean isShadowed() {
        return readInt(StringTable.get(355), 0) == 1;
    }

    /**
     * null when no properties were loaded or the key is absent.
     */
    public String getLabel() {
        return readString(StringTable.get(349), null);
    }
}
