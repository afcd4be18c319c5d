import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

/** The parts that the rest of the client calls: poses, the switch, the decoder and config values. */
public class PartsTest {

    @Test
    public void drawBetweenBlendsHalfWayAtHalfTime() {
        Transition from = new Transition(0, 0);
        Transition to = new Transition(1000, 100, 200, 2.0F, 0.0F, (byte) 0, false);
        to.start(1000L);
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        to.drawBetween(from, new Renderer(g, 1000L + 500000000L), false, new Widget(0, "w"));
        assertEquals(50.0, g.getTransform().getTranslateX(), 0.01);
        assertEquals(100.0, g.getTransform().getTranslateY(), 0.01);
        assertEquals(1.5, g.getTransform().getScaleX(), 0.01);
        assertEquals(128 / 255F, ((AlphaComposite) g.getComposite()).getAlpha(), 0.01);
    }

    @Test
    public void interpolateAndWithDurationKeepThePose() {
        Transition from = new Transition(0, 0);
        Transition to = new Transition(0, 100, 200, 2.0F, 0.25F, (byte) 0, true);
        Transition half = to.interpolate(from, 0.5F);
        assertEquals(50, half.x);
        assertEquals(100, half.y);
        assertEquals(1.5F, half.scaleX, 0.001);
        assertEquals(Math.PI / 4, half.rotation, 0.001);
        assertEquals(128, half.alpha);
        Transition copy = to.withDuration(300, null);
        assertEquals(100, copy.x);
        assertEquals(2.0F, copy.scaleY, 0.001);
        assertEquals(to.rotation, copy.rotation, 0.001);
        assertEquals(0, copy.alpha);
        assertEquals(true, copy.isPersistent());
    }

    @Test
    public void toggleSwitchKeepsItsHostInStep() {
        final Vector labels = new Vector();
        final int[] repaints = new int[1];
        final ToggleSwitch[] attached = new ToggleSwitch[1];
        ToggleHost host = new ToggleHost() {
            public void setLabel(int index, String label) {
                labels.add(label);
            }

            public void repaint() {
                repaints[0]++;
            }

            public Object getItem() {
                return "item";
            }

            public void attach(ToggleSwitch toggle) {
                attached[0] = toggle;
            }
        };
        ToggleSwitch toggle = new ToggleSwitch(host, "on", "off", "turnedOn", "turnedOff", false);
        assertSame(toggle, attached[0]);
        assertEquals("off", labels.lastElement());
        assertNull(toggle.getSelectedObjects());
        int before = repaints[0];
        toggle.actionPerformed(new ActionEvent(host, ActionEvent.ACTION_PERFORMED, "click"));
        assertEquals("on", labels.lastElement());
        assertEquals(before + 1, repaints[0]);
        assertEquals("turnedOn", toggle.getActionCommand());
        assertArrayEquals(new Object[] {"item"}, toggle.getSelectedObjects());
        toggle.setSelected(true);
        assertEquals(before + 1, repaints[0]);
        toggle.actionPerformed(new ActionEvent(host, ActionEvent.ACTION_PERFORMED, "click"));
        assertEquals("off", labels.lastElement());
        assertNull(toggle.getSelectedObjects());
    }

    @Test
    public void huffmanDecoderReadsCodesLowestBitFirst() {
        // "e" at depth 1 (code 0), "th" and "x" at depth 2 (codes 10 and 11); a header char is
        // (length - 1) * 21 + depth.
        HuffmanDecoder decoder = new HuffmanDecoder("\u0001e\u0017th\u0002x");
        // bits 0 | 1 0 | 1 1 | 0 0 0 read from bit 0 up: e th x e e e
        assertEquals("ethxeee", decoder.decode(new byte[] {26}));
        assertNull(decoder.decode(null));
        assertEquals("", decoder.decode(new byte[0]));
    }

    @Test
    public void propertyApplierSetsTheFieldsThatTheTypesName() {
        ConfigNode node = new ConfigNode("style");
        entry(node, 1078, 519, 812, 721, "300");
        entry(node, 1078, 519, 912, 721, "7");
        entry(node, 1078, 519, 731, 721, "99");
        entry(node, 1102, 1040, 749, 1065, "a hint");
        entry(node, 1102, 1040, 4242, 1065, "nothing");
        PropertyApplier applier = new PropertyApplier();
        applier.applyChildren(node);
        assertEquals(300, applier.layoutStyle.width);
        assertEquals(7, applier.layoutStyle.margin);
        assertEquals(41, applier.layoutStyle.height);
        assertEquals("a hint", applier.layoutStyle.hint);
        assertEquals("", applier.layoutStyle.label);
        assertEquals(StringTable.get(937), applier.layoutStyle.tip);
    }

    private static void entry(ConfigNode node, int list, int typeKey, int type, int valueKey, String value) {
        ConfigNode entry = node.createChild(StringTable.get(list));
        entry.put(StringTable.get(typeKey), StringTable.get(type));
        entry.put(StringTable.get(valueKey), value);
    }

    @Test
    public void configNodeCodesEachValueOnceAndListsChildrenInOrder() {
        ConfigNode node = new ConfigNode("node");
        ConfigNode first = node.createChild("entry");
        node.createChild("other");
        ConfigNode second = node.createChild("entry");
        first.put("type", "codedValueOne");
        second.put("type", "codedValueTwo");
        assertNull(first.findByte("type", "codedValueOne"));
        byte one = first.getByte("type");
        assertEquals(one, first.findByte("type", "codedValueOne").byteValue());
        assertEquals(one, first.getByte("type"));
        assertEquals(false, second.getByte("type") == one);
        assertEquals(2, node.getList("entry").size());
        assertSame(second, node.getList("entry").elementAt(1));
    }
}
