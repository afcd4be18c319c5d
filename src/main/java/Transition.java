/*
 * Describes one pose a widget is painted in (offset, per-axis scale, rotation, opacity and
 * optional clip) and blends between two such poses over time. All constructors funnel into the
 * full one, which converts milliseconds to nanoseconds, a fraction of a turn to radians and a
 * signed byte to an alpha of 0 to 255. Callers pass a clock value to start once. After that,
 * drawBetween blends from the passed transition toward this one using the renderer's clock, while
 * draw applies this pose unblended. paintAt is the single place where a pose becomes renderer
 * transform, clip and alpha calls, always in the same order.
 */
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;

public class Transition
{

    /**
     * A value of zero or less makes isFinished report done immediately.
     */
    private final long durationNanos;
    public final int x;
    public final int y;
    public final float scaleX, scaleY;
    public final float rotation;
    public final int alpha;
    public final boolean persistent;
    public final Shape shape;
    /**
     * Zero until start runs; start treats zero as not yet started, so only the first call sets it.
     */
    private long startTime;
    private EndHandler endHandler;
    private StartHandler startHandler;

    public Transition(int xOffset, int yOffset)
    {
        this(0, xOffset, yOffset);
    }

    public Transition(int duration, int xOffset, int yOffset, Shape clip)
    {
        // The shorter constructors fill in scale 1, no rotation, non-persistent and (byte)-1,
        // which masks to alpha 255; at 255 paintAt skips setAlpha.
        this(duration, xOffset, yOffset, 1.0F, 0.0F, (byte)-1, false, clip);
    }

    public Transition(int xOffset, int yOffset, Shape clip)
    {
        this(0, xOffset, yOffset, 1.0F, 0.0F, (byte)-1, false, clip);
    }

    public Transition(int duration, int xOffset, int yOffset)
    {
        this(duration, xOffset, yOffset, 1.0F, 0.0F, (byte)-1, false);
    }

    public Transition(int duration, int xOffset, int yOffset, float factor, float rotationFraction, byte alphaInByte, boolean persistentFlag)
    {
        this(duration, xOffset, yOffset, factor, rotationFraction, alphaInByte, persistentFlag, null);
    }

    public Transition(int duration, int xOffset, int yOffset, float factor, float rotationFraction, byte alphaInByte, boolean persistentFlag, Shape clip)
    {
        this(duration, xOffset, yOffset, factor, factor, rotationFraction, alphaInByte, persistentFlag, clip);
    }

    public Transition(int duration, int xOffset, int yOffset, float xScale, float yScale, float rotationFraction, byte alphaInByte, boolean persistentFlag, Shape clip)
    {
        persistent = persistentFlag;
        // The int is widened to long before multiplying, so 5000 ms gives 5,000,000,000 ns without
        // int overflow.
        durationNanos = duration * 1000000L;
        x = xOffset;
        y = yOffset;
        scaleX = xScale;
        scaleY = yScale;
        // A fraction of a full turn becomes radians: 0.25 gives π/2.
        rotation = (float)(rotationFraction * 2.0F * Math.PI);
        // Masking undoes sign extension, so (byte)-128 becomes 128 and (byte)-1 becomes 255.
        alpha = alphaInByte & 255;
        shape = clip;
    }

    public void draw(Renderer renderer, boolean keepOrigin, Widget widget)
    {
        paintAt(renderer, keepOrigin, widget, x, y, scaleX, scaleY, rotation, alpha, shape);
    }

    public void drawBetween(Transition transition, Renderer renderer, boolean keepOrigin, Widget widget)
    {
        // t is 0 at startTime and 1 once durationNanos have passed on the renderer's clock; the
        // passed transition is the t = 0 end and this one the t = 1 end.
        float t = (float)(renderer.getTime() - startTime) / durationNanos;
        Shape blendedShape;
        // When only one side has a clip, that clip is used unchanged rather than blended.
        if(transition.shape == null)
            blendedShape = shape;
        else
            if(shape == null)
                blendedShape = transition.shape;
            else
                blendedShape = interpolateShape(transition.shape, shape, t);
        paintAt(renderer, keepOrigin, widget, lerpInt(transition.x, x, t), lerpInt(transition.y, y, t), lerp(transition.scaleX, scaleX, t), lerp(transition.scaleY, scaleY, t), lerp(transition.rotation, rotation, t), lerpInt(transition.alpha, alpha, t), blendedShape);
    }

    public Transition interpolate(Transition transition, float t)
    {
        // Same from/to direction as drawBetween, but at a caller-given t; the snapshot gets a 10
        // ms duration.
        Shape blendedShape;
        if(transition.shape == null)
            blendedShape = shape;
        else
            if(shape == null)
                blendedShape = transition.shape;
            else
                blendedShape = interpolateShape(transition.shape, shape, t);
        int newX = lerpInt(transition.x, x, t);
        int newY = lerpInt(transition.y, y, t);
        float newScaleX = lerp(transition.scaleX, scaleX, t);
        float newScaleY = lerp(transition.scaleY, scaleY, t);
        float newRotation = lerp(transition.rotation, rotation, t);
        byte newAlpha = (byte)lerpInt(transition.alpha, alpha, t);
        // The blended radians are divided by 2π because the constructor multiplies by 2π again.
        return new Transition(10, newX, newY, newScaleX, newScaleY, (float)(newRotation / (2 * Math.PI)), newAlpha, persistent, blendedShape);
    }

    public float getProgress()
    {
        // Measured against System.nanoTime rather than the renderer's clock, then clamped to 0 to
        // 1.
        float progress = (float)(System.nanoTime() - startTime) / durationNanos;
        if(progress < 0.0F)
            return 0.0F;
        if(progress > 1.0F)
            return 1.0F;
        else
            return progress;
    }

    
    private final Shape interpolateShape(Shape from, Shape to, float t) {
        Shape result;
        // Ellipses blend their integer bounding boxes through the rectangle branch below and are
        // rebuilt from the result.
        if ((from instanceof Ellipse2D) && (to instanceof Ellipse2D)) {
            Rectangle rectangle = interpolateShape(((Ellipse2D) from).getBounds(),
                    ((Ellipse2D) to).getBounds(), t).getBounds();
            result = new Ellipse2D.Double(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        } else if ((from instanceof Arc2D) && (to instanceof Arc2D)) {
            Arc2D fromArc = (Arc2D) from;
            Arc2D toArc = (Arc2D) to;
            float startAngle = lerp(fromArc.getAngleStart(), toArc.getAngleStart(), t);
            // The end angle (start plus extent) is blended separately and the extent recovered as
            // end minus start; the arc type is taken from the target arc.
            float endAngle = lerp(fromArc.getAngleStart() + fromArc.getAngleExtent(), toArc.getAngleStart() + toArc.getAngleExtent(), t);
            result = new Arc2D.Double(interpolateShape(fromArc.getBounds(), toArc.getBounds(), t).getBounds(), startAngle, endAngle - startAngle, toArc.getArcType());
        } else {
            // Any other pair, including mixed shape types, blends bounding boxes and yields a
            // plain Rectangle.
            Rectangle fromBounds = from.getBounds();
            Rectangle toBounds = to.getBounds();
            int newX = lerpInt(fromBounds.x, toBounds.x, t);
            int newY = lerpInt(fromBounds.y, toBounds.y, t);
            int newWidth = lerpInt(fromBounds.width, toBounds.width, t);
            int newHeight = lerpInt(fromBounds.height, toBounds.height, t);
            result = new Rectangle(newX, newY, newWidth, newHeight);
        }
        return result;
    }

    private final float lerp(double from, double to, float t)
    {
        // Gives from at t = 0 and to at t = 1; t outside 0 to 1 extrapolates.
        return (float)(from * (1.0F - t) + to * t);
    }

    private final int lerpInt(int from, int to, float t)
    {
        // Rounded after blending: 0 to 10 at t = 0.25 gives 2.5, which rounds to 3.
        return Math.round(from * (1.0F - t) + to * t);
    }

    
    private final void paintAt(Renderer renderer, boolean keepOrigin, Widget widget, int dx, int dy, float sx, float sy, float angle, int alphaValue, Shape clip) {
        int width = widget.getWidth();
        int height = widget.getHeight();
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        // Translate, then rotate about the new origin, then scale, so the offset is in unscaled
        // units while the clip that follows is in the scaled, rotated frame.
        renderer.translate(dx, dy);
        renderer.rotate(angle, 0, 0);
        renderer.scale(sx, sy);
        if (clip != null) {
            renderer.clip(clip);
        }
        // Unless the origin is kept, the widget is centred on the transform point.
        if (!keepOrigin) {
            renderer.translate(-halfWidth, -halfHeight);
        }
        // Opaque poses leave the renderer's alpha untouched.
        if (alphaValue != 255) {
            renderer.setAlpha(alphaValue / 255F);
        }
    }

    public boolean isPersistent()
    {
        return persistent;
    }

    public boolean isFinished(long time)
    {
        // time must be on the same clock as the value passed to start.
        return durationNanos <= 0L || time >= startTime + durationNanos;
    }

    public void start(long time)
    {
        if(startTime == 0L)
            startTime = time;
    }

    public Transition withDuration(int durationMillis, Shape clip)
    {
        // Copies the pose with a new duration and clip; rotation is turned back into a fraction so
        // the constructor restores the same radians.
        return new Transition(durationMillis, x, y, scaleX, scaleY, (float)(rotation / (2 * Math.PI)), (byte)alpha, persistent, clip);
    }

    public long getEndTime()
    {
        // Meaningful only after start; before it, this equals durationNanos.
        return startTime + durationNanos;
    }

    public void notifyStart(Widget widget)
    {
        // Handlers are optional; with none set, both notify methods do nothing.
        if(startHandler != null)
            startHandler.onStart(widget);
    }

    public void notifyEnd(Widget widget)
    {
        if(endHandler != null)
            endHandler.onEnd(widget);
    }
}
