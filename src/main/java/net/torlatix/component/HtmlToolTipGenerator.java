package net.torlatix.component;

/**
 * Builds an HTML tooltip string: an optional title row, then one row holding an optional icon cell
 * and an optional text cell.
 */
public class HtmlToolTipGenerator {

    private String titleColor;
    private String toolTipColor;

    /**
     * The constructor
     * @param titleColor : a color string like #AABBCC or HTML color like CYAN...
     * @param tooltipColor : a color string like #AABBCC or HTML color like CYAN...
     */
    public HtmlToolTipGenerator(String titleColor, String tooltipColor) {
        this.titleColor = titleColor;
        this.toolTipColor = tooltipColor;
    }

    /**
     * Each null argument leaves out its part; with all three null, the result is an empty table
     * inside the body.
     */
    protected String getToolTip(final String title, String tooltip, String icon) {
        String res = "<html><body bgcolor=\"#fee78b\"><table>";

        if(title != null) {
            // colspan is added only when both the icon and text cells exist, so the title spans
            // both; no space precedes it in the attribute list.
            res = res + "<th align=\"center\"" + (tooltip != null && icon != null ? "colspan=\"2\"" : "")
                + (this.titleColor != null ? " color=\"" + this.titleColor + "\"" : "") + "><b>"
                + title + "</b></th>";
        }
        res = res + "<tr>";
        if(icon != null) {
            res = res + "<td" + (this.toolTipColor != null ? " color=\"" + this.toolTipColor + "\"" : "")
                + "><img src=\"" + icon + "\"></img></td>";
        }
        if(tooltip != null) {
            // "\r\n" is replaced before "\n", so a Windows line break becomes one <br> instead of
            // leaving a stray "\r".
            tooltip = tooltip.replaceAll("\r\n", "<br>");
            tooltip = tooltip.replaceAll("\n", "<br>");

            // The text is inserted as given, so any HTML markup in it is rendered rather than
            // shown as text.
            res = res + "<td align=\"left\" width=\"250px\""
                + (this.toolTipColor != null ? " color=\"" + this.toolTipColor + "\"" : "") + ">"
                + tooltip + "</td>";
        }
        res = res + "</tr></table></body></html>";
        return res;
    }

    /**
     * This method returns the tooltip which is formatted with HTML.
     * 
     * @param tooltip use it.
     * @return the tooltip. Format html.
     */
    public static String getHtmlToolTip(final String tooltip) {
        // No colors are given, so neither the title nor the cells get a color attribute.
        HtmlToolTipGenerator html = new HtmlToolTipGenerator(null, null);
        return html.getToolTip(null, tooltip, null);
    }

    /**
     * This method returns the tooltip which is formatted with HTML.
     * 
     * @param tooltip the tooltip text.
     * @param title the title shown above the tooltip.
     * @param icon an icone path.
     * @return the tooltip. Format html.
     */
    public static String getHtmlToolTip(final String tooltip, final String title, String icon) {
        HtmlToolTipGenerator html = new HtmlToolTipGenerator(null, null);
        return html.getToolTip(title, tooltip, icon);
    }

    /**
     * The use of this method needs HTML color, like CYAN, GREEN, etc... Or color hexadecimal string like #AABBCC.
     * 
     * @param tooltip the uncoded message.
     * @param tooltipColor the color of the tooltip text. Ex : #0000FF
     * @param title the title
     * @param titleColor the color of the title. Ex : #0000FF
     * @param icon an icone path.
     * @return A String with all the HTML codes.
     */
    public static String getHtmlToolTip(final String tooltip, final String tooltipColor,
        final String title, final String titleColor, final String icon) {
        HtmlToolTipGenerator html = new HtmlToolTipGenerator(titleColor, tooltipColor);
        return html.getToolTip(title, tooltip, icon);
    }
}
