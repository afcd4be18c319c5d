import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;

/**
 * A panel drawn with a nine-patch border over its size, with the border's label on top.
 */
public class ImageLabel extends LabeledWidget {

    private final NinePatchBorder border;

    public ImageLabel(int id, String name, int width, int height, NinePatchBorder border) {
        super(name, id, border.getLabel(), width, height, Color.BLACK, null, -1);
        this.border = border;
    }

    protected void paint(Renderer renderer) {
        Graphics2D g = renderer.getGraphics();
        if (border.isShadowed()) {
            // A darkened, half transparent copy a few pixels down and right.
            BufferedImage shadow = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics sg = shadow.getGraphics();
            border.drawNinePatch(sg, 0, 0, getWidth(), getHeight());
            sg.dispose();
            g.drawImage(shadow, new RescaleOp(new float[] {0.2F, 0.2F, 0.2F, 0.5F}, new float[4], null), 3, 3);
        }
        border.drawNinePatchWithObserver(g, 0, 0, getWidth(), getHeight(), getObserver());
        super.paint(renderer);
    }
}
