/*
 * Fills its bounds with one solid colour, sized either by fixed dimensions or by a content widget
 * plus padding on each side. With content, it joins the content's container and starts at alpha
 * 128 of 255, with 3 px vertical and 4 px horizontal padding.
 */
import java.awt.Color;
import java.awt.Graphics;

public class ColorBox extends Widget
{
    private final Color color;
    private final int fixedWidth;
    private final int fixedHeight;
    private final Widget content;
    private int verticalPadding;
    private int horizontalPadding;
    public ColorBox(int id, String name, Color color, int fixedWidth, int fixedHeight,
            Widget content)
    {
        super(id, name);
        this.color = color;
        this.fixedWidth = fixedWidth;
        this.fixedHeight = fixedHeight;
        this.content = content;
        if(content != null)
        {
            // Content without a container is rejected with a RuntimeException whose message
            // includes this box's name.
            if(content.getContainer() == null)
                throw new RuntimeException((new StringBuffer()).append(StringTable.get(29402)).append(name).append(StringTable.get(29440)).toString());
            setContainer(content.getContainer());
            setPadding(3, 4, 128);
        }
    }

   
    public void setPadding(int verticalPadding, int horizontalPadding, int alpha)
    {
        this.verticalPadding = verticalPadding;
        this.horizontalPadding = horizontalPadding;
        // Each call replaces the transition; alpha 128 gives an opacity of 128/255, about 0.5.
        setTransition(new Transition(0, 0, 0, 1.0F, 0.0F, (byte)alpha, false));
    }

    protected void paint(Renderer renderer)
    {
        Graphics g = renderer.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    public int getHeight()
    {
        // Padding is added on both sides, so content 20 high with padding 3 gives 26; the fixed
        // sizes are ignored while content is set.
        return content != null ? content.getHeight() + 2 * verticalPadding : fixedHeight;
    }

    public int getWidth()
    {
        return content != null ? content.getWidth() + 2 * horizontalPadding : fixedWidth;
    }
}
