/*
 * Maps name fragments to colors, looked up by substring matching and read from or written to a
 * properties file whose values are "r,g,b" decimal triples. The table is filled by add or load.
 * Both lookups fall back to the default color, a light gray set in the constructor, when the name
 * is null or no key matches. save escapes keys so that load, which goes through Properties, reads
 * them back as the same strings.
 */
package net.torlatix.ifc.report.g2d;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * ColorPeer: associates a color to an object
 * TODO very naive implementation... :-(
 */

public class ColorPeer {

    protected Color defaultColor;
    /**
     * Keyed by the exact string given to add or found in the file; a repeated key replaces the
     * earlier color.
     */
    Hashtable<String, Color> table;

    public ColorPeer() {
        table = new Hashtable<String, Color>();
        setDefaultColor(new Color(240, 240, 240));
    }

    public void add(String name, Color c) {
        table.put(name, c);
    }

    public void clear() {
        table.clear();
    }

    /**
     * Return the registered color whose key is contained in the given name
     * (case insensitive). If nothing is found return the default color.
     */
    public Color getColorContainingName(String name) {
        if (name == null) {
            return getDefaultColor();
        }
        // Both sides are lowercased, so the key "wall" matches the name "Exterior WALL 2". When
        // several keys occur in the name, the first one met in the Hashtable's iteration order
        // wins, and that order is not defined.
        String lcName = name.toLowerCase();
        Iterator<?> itr = table.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) itr.next();
            String key = ((String) entry.getKey()).toLowerCase();
            if (lcName.indexOf(key) != -1) {
                return (Color) entry.getValue();
            }
        }
        return getDefaultColor();
    }

    /**
     * Return the registered color whose key contains the given name.
     * Name is compared case sensitive.
     * If nothing is found return the default color.
     */
    public Color getColorContainingtNameWithCase(String name) {
        if (name == null) {
            return getDefaultColor();
        }
        // The test is the reverse of the method above: the key must contain the name, so the name
        // "all" matches the key "Wall", and case must agree.
        Iterator<?> itr = table.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) itr.next();
            String key = (String) entry.getKey();
            if (key.indexOf(name) != -1) {
                return (Color) entry.getValue();
            }
        }
        return getDefaultColor();
    }

    public Color getDefaultColor() {
        return defaultColor;
    }

    public void load(File f) throws IOException {
        load(new FileInputStream(f));
    }

    public void load(InputStream is) throws IOException {
        Properties prop = new Properties();
        prop.load(is);
        Iterator<?> itr = prop.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) itr.next();
            String name = (String) entry.getKey();
            String scol = (String) entry.getValue();
            // A value "200,10,10" yields red 200, green 10 and blue 10; parts after the third are
            // ignored.
            String[] rgb = scol.split(",");
            // Fewer than three parts, a part that is not a plain integer such as " 10" with a
            // space, or a component outside 0..255 throws, and the entry is reported and skipped.
            try { // unparsable color -> report and skip
                int r = Integer.parseInt(rgb[0]);
                int g = Integer.parseInt(rgb[1]);
                int b = Integer.parseInt(rgb[2]);
                add(name, new Color(r, g, b));
            } catch (Exception e) {
                Err.err3(scol + " (for " + name + ")");
            }
        }
        is.close();
    }

    public Color remove(String name) {
        return table.remove(name);
    }

    public void save(File f) throws IOException {
        FileOutputStream fos = new FileOutputStream(f);
        Iterator<?> itr = table.entrySet().iterator();
        // The leading '#' makes Properties read this header back as a comment.
        fos.write("# ColorPeer property file\n".getBytes());
        while (itr.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) itr.next();
            Color c = (Color) entry.getValue();
            fos.write(escapeKey(entry.getKey().toString()).getBytes());
            fos.write("=".getBytes());
            fos.write((c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "\n").getBytes());
        }
        fos.close();
    }

    private static String escapeKey(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // These characters would otherwise end the key or start a comment when Properties
            // reads the file, so "living room" is written as "living\ room".
            if (ch == ' ' || ch == '=' || ch == ':' || ch == '#' || ch == '!' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20 || ch > 0x7e) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public void setDefaultColor(Color c) {
        defaultColor = c;
    }
}
