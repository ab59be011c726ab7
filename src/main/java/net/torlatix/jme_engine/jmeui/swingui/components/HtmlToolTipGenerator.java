/*
 * Builds an HTML string for a Swing tooltip: a one-row table on a fixed background, with an
 * optional bold header, an optional image cell and an optional text cell. The colours are held per
 * instance, and each static helper creates a new generator for its call.
 */
package net.torlatix.jme_engine.jmeui.swingui.components;

/**
 * HTML Tooltip generator.
 * This class builds the HTML for a Tooltip
 */
public class HtmlToolTipGenerator
{
	private String titleColor;
	private String toolTipColor;

	public HtmlToolTipGenerator(String titleColor, String tooltipColor)
	{
		this.titleColor = titleColor;
		this.toolTipColor = tooltipColor;
	}

	protected String getToolTip(String title, String tooltip, String icon)
	{
		String res = "<html><body bgcolor=\"#fee78b\"><table>";
		if (title != null)
		{
			// The header spans two columns only when both the icon cell and the text cell will be
			// present, so that it sits over the whole row.
			res += "<th align=\"center\"" + (tooltip != null && icon != null ? " colspan=\"2\"" : "")
					+ (titleColor != null ? " color=\"" + titleColor + "\"" : "") + "><b>" + title + "</b></th>";
		}
		res += "<tr>";
		if (icon != null)
		{
			res += "<td" + (toolTipColor != null ? " color=\"" + toolTipColor + "\"" : "") + "><img src=\""
					+ icon + "\"></img></td>";
		}
		if (tooltip != null)
		{
			// Windows line endings are replaced first, because running the lone "\n" pass on them
			// would leave a stray "\r" before each "<br>".
			tooltip = tooltip.replaceAll("\r\n", "<br>");
			tooltip = tooltip.replaceAll("\n", "<br>");
			res += "<td align=\"left\" width=\"250px\"" 
					+ (toolTipColor != null ? " color=\"" + toolTipColor + "\"" : "") + ">" + tooltip + "</td>";
		}
		res += "</tr></table></body></html>";
		return res;
	}

	// --- Static methods ---

	public static String getHtmlToolTip(String tooltip)
	{
		// Null colours leave out the color attributes entirely.
		HtmlToolTipGenerator html = new HtmlToolTipGenerator(null, null);
		return html.getToolTip(null, tooltip, null);
	}

	public static String getHtmlToolTip(String tooltip, String title, String icon)
	{
		HtmlToolTipGenerator html = new HtmlToolTipGenerator(null, null);
		return html.getToolTip(title, tooltip, icon);
	}

	public static String getHtmlToolTip(String tooltip, String tooltipColor, String title, String titleColor, String icon)
	{
		HtmlToolTipGenerator html = new HtmlToolTipGenerator(titleColor, tooltipColor);
		return html.getToolTip(title, tooltip, icon);
	}
}
