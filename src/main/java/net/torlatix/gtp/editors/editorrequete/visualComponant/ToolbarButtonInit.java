/*
 * Static helpers for toolbar buttons: each button gets a 22x22 icon and an HTML tooltip that shows
 * a 64x64 icon next to the text. A single shared mouse listener fills the button's content area
 * while the pointer is over it and clears it when the pointer leaves.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

public class ToolbarButtonInit {
	
	/**
	 * One listener instance is shared by every button built here; it casts the event source to
	 * JButton, so it must only be attached to buttons.
	 */
	protected static MouseListener aspectButtonListener = new MouseListener() {
		
		public void mouseReleased(MouseEvent e) {
		}
		
		public void mousePressed(MouseEvent e) {
		}
		
		public void mouseExited(MouseEvent e) {
			((JButton)e.getComponent()).setContentAreaFilled(false);
		}
		
		public void mouseEntered(MouseEvent e) {
			((JButton)e.getComponent()).setContentAreaFilled(true);
		}
		
		public void mouseClicked(MouseEvent e) {
		}
	};
	
	/**
	 * Uses the icon's toString as the img source, which gives a loadable location for icons
	 * created from a URL.
	 */
	protected static String makeToolTip(String text, ImageIcon icon) {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><table><tr><td>");
		sb.append("<img src=\"");
		sb.append(icon.toString());
		sb.append("\">");
		
		sb.append("</td><td>");
		sb.append(text);
		sb.append("</td></tr></table></html>");
		return sb.toString();
	}
	
	public static JButton initButton(String name, JImageIconList iconList, String icon22x22, String icon64x64, String tooltipText) {
		JButton button = new JButton(name, iconList.getImageIcon(icon22x22));
		button.setToolTipText(makeToolTip(tooltipText,iconList.getImageIcon(icon64x64)));
		button.setBorder(new EmptyBorder(2,2,2,2));
		// The button starts filled and is only cleared the first time the pointer leaves it.
		button.setContentAreaFilled(true);
		button.addMouseListener(aspectButtonListener);
		return button;
	}

}
