/*
 * Collects drawable objects built from generic nodes and renders them into an image scaled to fit
 * their combined extent. add wraps each node in a G2Object and can store a decoded label under the
 * object's gid. createImage computes the min/max box through the shared placement and derives one
 * scale ratio. It then translates the placement so the box starts at the origin and draws spaces
 * first, other objects over them, and labels last. The selected object, matched by gid, is drawn
 * after the others of its group so it stays on top.
 */
package net.torlatix.ifc.report.g2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Hashtable;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.utils.IfcStringCodec;
import net.torlatix.viewer3d.engine3d.util.math.Vec3;

public class G2Collection {

    /** Colors associated to object names */
    ColorPeer colors;

    ArrayList<G2Object> objects;  // TODO use vector ?
    /**
     * Passed as the referer argument of every draw and drawString call made on the objects.
     */
    ArrayList<?> values;        // Datas to add on each object representation

    // informations: computed during draw()
    double ratio;
    /**
     * vx and vy are the box extents along x and y in model units; they and ratio, in pixels per
     * model unit, are set by computeRatio.
     */
    double vx , vy;
    Vec3 min, max;                  // results of get min() and max()

    /**
     * All object bounds and drawing go through this placement; draw translates it, and clear
     * replaces it with a new instance.
     */
    GPlacement placement;           // to move between objects
    /**
     * Labels keyed by object gid; only objects whose gid has an entry get a label drawn.
     */
    Hashtable<String, String> text; // string used in strings printing
    String selectedObjectGid;       // can be null

    public G2Collection() {
        this(new ColorPeer());
    }

    public G2Collection(ColorPeer colorPeer) {
        objects = new ArrayList<G2Object>();
        min = null;
        max = null;
        placement = GPlacement.newInstance();
        text = new Hashtable<String, String>();
        selectedObjectGid = null;
        this.colors = colorPeer;
        values = new ArrayList<Object>();
    }

    public G2Object add(GenericNode obj) {
        return add(obj, null, null);
    }

    public G2Object add(GenericNode obj, String s) {
        return add(obj, s, null);
    }

    public G2Object add(GenericNode obj, String s, Color c) {
        G2Object o = new G2Object(obj, c);
        if (o != null) {
            objects.add(o);

            // A null or empty label leaves any earlier label for that gid in place.
            if (s != null && !"".equals(s)) {
                text.put(o.gid, IfcStringCodec.decode(s));
            }
        }
        return o;
    }

    /** Clear */
    public void clear() {
        for (int i = 0; i < objects.size(); i++) {
            objects.get(i).clear();
        }
        max = min = null;
        text.clear();
        // This also empties the ColorPeer, which may be the instance the caller passed to the
        // constructor, so a peer shared elsewhere loses its colors too.
        colors.clear();
        objects.clear();
        values = new ArrayList<Object>();
        placement = GPlacement.newInstance();
    }

    /**
     * Compute extrems coordinates of objects
     * as result, max and min of this class would be not null if
     * compute is successful
     */
    private void computeMinMax() {
        G2Object o;
        Vec3 oMin = null, oMax = null;
        int i;
        // Seed the box from the first object that reports bounds; objects returning null are
        // skipped.
        for (i = 0; i < objects.size(); i++) {
            o = objects.get(i);
            oMin = o.min(placement);
            oMax = o.max(placement);
            if (oMin != null) {											// other possible condition
                max = new Vec3(oMax);
                min = new Vec3(oMin);
                break;
            }
        }
        // check max, min with other points
        for (i++; i < objects.size(); i++) {
            o = objects.get(i);
            oMin = o.min(placement);
            oMax = o.max(placement);
            if (oMin != null) {											// other possible condition
                min.x = oMin.x < min.x ? oMin.x : min.x;
                min.y = oMin.y < min.y ? oMin.y : min.y;
                min.z = oMin.z < min.z ? oMin.z : min.z;
                max.x = oMax.x > max.x ? oMax.x : max.x;
                max.y = oMax.y > max.y ? oMax.y : max.y;
                max.z = oMax.z > max.z ? oMax.z : max.z;
            }
        }
    }

    /**
     * Example: a 399 by 299 area and a box 20 wide and 10 high give an x ratio of 19.95 and a y
     * ratio of 29.9; the smaller, 19.95, is kept so the whole box fits.
     */
    private boolean computeRatio(int width, int height) {
        computeMinMax();
        // No object reported bounds, so there is nothing to scale.
        if (min == null) {
            return false;
        }
        vx = max.x - min.x;
        vy = max.y - min.y;
        double xRatio = width / vx;
        double yRatio = height / vy;

        ratio = Math.min(xRatio, yRatio);
        return true;
    }

    public BufferedImage createImage(int width, int height) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
        g.setClip(0, 0, width, height);
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.black);
        // One pixel is taken off each size so the last row and column are valid coordinates; the
        // result is null when there are no objects or no bounds.
        return (draw(g, width - 1, height - 1)) ? img : null;
    }

    private boolean draw(Graphics g, int width, int height) {
        if (objects.size() == 0) {
            return false;
        }
        if (!computeRatio(width, height)) {
            return false;
        }
        g.setFont(new Font("dialog", Font.PLAIN, 9));
        ((Graphics2D) g).setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // Centers horizontally within the smaller image dimension. Example: a side of 299 at ratio
        // 19.95 leaves room for about 14.99 units; a box 10 wide leaves 4.99, so xt is about 2.49.
        // A box wider than the room gives a negative value, clamped to 0.
        double xt = 0.5 * ((width < height ? width : height) / ratio - GMath.abs(max.x - min.x));
        xt = xt < 0 ? 0 : xt;																				// centering: set the origin in (0,0)
        placement.translate(-min.x + xt, -min.y, -min.z);
        G2Object obj;
        G2Object sobj = null;
        // Find the selected object once so it can be held back and drawn last in its group.
        if (selectedObjectGid != null) {
            for (int i = 0; i < objects.size(); i++) {
                obj = objects.get(i);
                if (selectedObjectGid.equals(obj.gid)) {
                    sobj = obj;
                    break;
                }
            }
        }
        // Spaces are drawn first so the other elements are painted over them.
        for (int i = 0; i < objects.size(); i++) {
            obj = objects.get(i);
            if ("Space".equals(obj.nodeType) && obj != sobj) {
                obj.draw(g, placement, ratio, values, colors);
            }
        }
        if (sobj != null && "Space".equals(sobj.nodeType)) {														// TODO test
            sobj.draw(g, placement, ratio, values, colors);
        }
        for (int i = 0; i < objects.size(); i++) {
            obj = objects.get(i);
            if (!"Space".equals(obj.nodeType) && obj != sobj) {
                obj.draw(g, placement, ratio, values, colors);
            }
        }
        if (sobj != null && !"Space".equals(sobj.nodeType)) {														// TODO test
            sobj.draw(g, placement, ratio, values, colors);
        }
        ((Graphics2D) g).setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
        String s;
        // Labels come after all shapes, with antialiasing off, so no shape covers text.
        for (int i = 0; i < objects.size(); i++) {
            s = text.get(objects.get(i).gid);
            if (s != null) {
                objects.get(i).drawString(g, placement, ratio, values, s);
            }
        }
        return true;
    }

    public ColorPeer getColorPeer() {
        return colors;
    }

    public void setSelectedObject(GenericNode n) {
        // The gid comes from the node's "Gid" attribute and is compared with each object's gid
        // during draw; a gid not in this collection selects nothing.
        selectedObjectGid = n.searchAttributeValue("Gid");
    }

    /**
     * Set the text drawn for the object with the given gid
     */
    public void setText(String gid, String text) {
        // Stored as given, without the IfcStringCodec decoding that add applies, and replacing any
        // label set by add.
        this.text.put(gid, text);
    }
}
