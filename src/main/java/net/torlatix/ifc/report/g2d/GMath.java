package net.torlatix.ifc.report.g2d;

import net.torlatix.utils.MathUtils;

/**
 * The math helpers of MathUtils under the name the drawing code uses.
 */
public class GMath extends MathUtils {
}
