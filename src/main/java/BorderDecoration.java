/*
 * Paints a nine-piece bitmap frame around a labelled widget, plus an optional pointer arrow on one
 * side, then lets the parent paint the label on top. The bitmaps are shared statics loaded once by
 * loadImages, which must run before any paint. The frame lies entirely outside the widget's own
 * bounds. Corners keep their natural size, and edge pieces are stretched to the widget's width or
 * height.
 */
import java.awt.Color;
import java.awt.Graphics;

public class BorderDecoration extends LabeledWidget
{

    /**
     * Index 0 is the top row, 1 the middle row and 2 the bottom row; middleEdge and rightEdge use
     * the same order.
     */
    private static Bitmap leftEdge[];
    private static Bitmap middleEdge[];
    private static Bitmap rightEdge[];
    /**
     * Indexed by arrowDirection: 0 above, 1 right, 2 below, 3 left.
     */
    private static Bitmap arrows[];
    private byte arrowDirection;

    public static void loadImages(ResourceLoader loader)
    {
        // Each set is loaded only while null, so repeat calls never replace bitmaps that are
        // already loaded.
        if(leftEdge == null)
        {
            leftEdge = new Bitmap[3];
            leftEdge[0] = loader.loadBitmap(StringTable.get(23796));
            leftEdge[1] = loader.loadBitmap(StringTable.get(23825));
            leftEdge[2] = loader.loadBitmap(StringTable.get(23854));
        }
        if(middleEdge == null)
        {
            middleEdge = new Bitmap[3];
            middleEdge[0] = loader.loadBitmap(StringTable.get(23883));
            middleEdge[1] = loader.loadBitmap(StringTable.get(23912));
            middleEdge[2] = loader.loadBitmap(StringTable.get(23941));
        }
        if(rightEdge == null)
        {
            rightEdge = new Bitmap[3];
            rightEdge[0] = loader.loadBitmap(StringTable.get(23970));
            rightEdge[1] = loader.loadBitmap(StringTable.get(23999));
            rightEdge[2] = loader.loadBitmap(StringTable.get(24028));
        }
        if(arrows == null)
        {
            arrows = new Bitmap[4];
            arrows[0] = loader.loadBitmap(StringTable.get(24057));
            arrows[1] = loader.loadBitmap(StringTable.get(24090));
            arrows[2] = loader.loadBitmap(StringTable.get(24123));
            arrows[3] = loader.loadBitmap(StringTable.get(24156));
        }
    }

    public BorderDecoration(int id, String name, String label, byte direction, int width, int height,
            Color foreground, Color background)
    {
        super(name, id, label, width, height, foreground, background, -1);
        arrowDirection = direction;
    }

    protected void paint(Renderer renderer)
    {
        Graphics g = renderer.getGraphics();
        // The top-left corner's height positions the whole top row, so the three top pieces are
        // expected to share one height.
        int topHeight = leftEdge[0].getHeight(getObserver());
        // Negative offsets put the left column and top row outside the widget's origin.
        g.drawImage(leftEdge[0].getImage(), -leftEdge[0].getWidth(getObserver()), -topHeight, getObserver());
        g.drawImage(middleEdge[0].getImage(), 0, -topHeight, getWidth(), 
            middleEdge[0].getHeight(getObserver()), getObserver());
        g.drawImage(rightEdge[0].getImage(), getWidth(), -topHeight, getObserver());
        // The middle-row side pieces keep their width but stretch to the widget's height; the
        // centre piece fills the widget exactly.
        g.drawImage(leftEdge[1].getImage(), -leftEdge[1].getWidth(getObserver()), 0, 
            leftEdge[1].getWidth(getObserver()), getHeight(), getObserver());
        g.drawImage(middleEdge[1].getImage(), 0, 0, getWidth(), getHeight(), getObserver());
        g.drawImage(rightEdge[1].getImage(), getWidth(), 0, 
            rightEdge[1].getWidth(getObserver()), getHeight(), getObserver());
        g.drawImage(leftEdge[2].getImage(), -leftEdge[2].getWidth(getObserver()), 
            getHeight(), getObserver());
        g.drawImage(middleEdge[2].getImage(), 0, getHeight(), getWidth(), 
            middleEdge[2].getHeight(getObserver()), getObserver());
        g.drawImage(rightEdge[2].getImage(), getWidth(), getHeight(), 
            getObserver());
        // Any value other than 0 to 3 draws no arrow.
        switch(arrowDirection)
        {
        case 0:
            // Centred horizontally, with its bottom edge 6 px above the top row.
            g.drawImage(arrows[arrowDirection].getImage(), 
                getWidth() / 2 - arrows[arrowDirection].getWidth(getObserver()) / 2, 
                -topHeight - arrows[arrowDirection].getHeight(getObserver()) - 6, getObserver());
            break;

        case 1:
            // Starts 6 px inside the right column's outer edge and is centred vertically.
            g.drawImage(arrows[arrowDirection].getImage(), 
                getWidth() + rightEdge[1].getWidth(getObserver()) - 6, 
                getHeight() / 2 - arrows[arrowDirection].getHeight(getObserver()) / 2, getObserver());
            break;

        case 2:
            // Starts 6 px inside the bottom row's outer edge and is centred horizontally.
            g.drawImage(arrows[arrowDirection].getImage(), 
                getWidth() / 2 - arrows[arrowDirection].getWidth(getObserver()) / 2, 
                getHeight() + middleEdge[2].getHeight(getObserver()) - 6, getObserver());
            break;

        case 3:
            // Its right edge sits 6 px inside the left column's outer edge.
            g.drawImage(arrows[arrowDirection].getImage(), 
                -leftEdge[1].getWidth(getObserver()) - arrows[arrowDirection].getWidth(getObserver()) + 6, 
                getHeight() / 2 - arrows[arrowDirection].getHeight(getObserver()) / 2, getObserver());
            break;
        }
        // Called last so the label is drawn over the frame.
        super.paint(renderer);
    }

}
