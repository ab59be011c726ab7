/*
 * Caches Color objects in a static map so that repeated requests for the same red, green and blue
 * return one shared instance. A color can be requested by three ints or by a coded string such as
 * "0_0_204" split on underscores. Both paths build the same "r…g…b…" key, which makeInstance also
 * uses when it stores a new color.
 */
package net.torlatix.client;

import java.awt.Color;
import java.util.HashMap;
import java.util.StringTokenizer;

public class ColorFactory {
    private static HashMap<String, Color> hmColor = new HashMap<String, Color>(12);

    public static final String ORANGE_1 = "250_200_40";
    public static final String BLANC = "255_255_255"; // Juste le numero de r,g
    // et b
    public static final String BLEU1 = "0_0_204";

    /**
     * Classe non instanciable
     */
    private ColorFactory() {

    }

    public static Color getColorInstance(int r, int g, int b) {

        // The letters keep the parts apart: (0,0,204) gives "r0g0b204", and (1,23,4) and (12,3,4)
        // get different keys.
        String value = new String("r" + r + "g" + g + "b" + b);

        if (exist(value)) {
            return hmColor.get(value);
        } else {
            return makeInstance(r, g, b);
        }
    }

    public static Color getColorInstance(String codedName) {

        StringTokenizer st = new StringTokenizer(codedName, "_");

        // Only the first three tokens are read. Fewer tokens throw NoSuchElementException, a
        // non-numeric token throws NumberFormatException, and extra tokens are ignored.
        return getColorInstance(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()),
                Integer.parseInt(st.nextToken()));
    }

    private static Color makeInstance(int r, int g, int b) {
        Color color = new Color(r, g, b);

        // This key must be built exactly as getColorInstance builds it, or cached colors are never
        // found.
        hmColor.put(new String("r" + r + "g" + g + "b" + b), color);

        return color;
    }

    private static boolean exist(String color) {
        return hmColor.containsKey(color);
    }
}
