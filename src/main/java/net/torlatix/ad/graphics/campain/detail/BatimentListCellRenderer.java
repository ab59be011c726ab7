/*
 * Shows list entries that wrap a building object: a BatimentListRenderer value becomes an HTML
 * label with the object, an optional user icon and its past-visit count, while any other value
 * keeps the default text.
 */
package net.torlatix.ad.graphics.campain.detail;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import net.torlatix.shared.ImgResources;

public class BatimentListCellRenderer extends DefaultListCellRenderer
{
	private static final long serialVersionUID = -3915522518317811350L;
	/**
	 * This separate default renderer supplies the JLabel that is returned, so colours, focus and
	 * selection styling come from standard rendering and only the text is replaced.
	 */
	protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
	        boolean cellHasFocus) {
		JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected,
		        cellHasFocus);
		if (value instanceof BatimentListRenderer)
		{
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("<html><body><table><tr>" + ((BatimentListRenderer) value).getbatiment());
			// Only entries flagged as user get the icon cell, referenced by its classpath URL so
			// the HTML img tag can load it.
			if (((BatimentListRenderer) value).isUser())
			{
				stringBuilder.append("<td width=16px height=16px>");
				stringBuilder.append("<img src=\"" + this.getClass().getResource(ImgResources.I_USER) + "\"/></td><td>");
				stringBuilder.append("<td>" + ((BatimentListRenderer) value).getOldVisite() + " visite(s)</td>");
				stringBuilder.append("</td></tr></table></body></html>");
			} else
			{
				stringBuilder.append("<td>" + ((BatimentListRenderer) value).getOldVisite() + " visite(s)</td>");
				stringBuilder.append("</table></body></html>");
			}
			renderer.setText(stringBuilder.toString());
		}
		return renderer;
	}

}
