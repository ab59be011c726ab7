package net.torlatix.component.a3dxmltree.component;

import java.awt.Cursor;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * Drag image painted on a window's layered pane, for platforms that cannot show one: it follows
 * the pointer (screen locations) at a fixed offset until disposed.
 */
public class GhostedDragImage {

	private JLayeredPane layeredPane;
	private JLabel label;
	private Point offset;

	public GhostedDragImage(JLayeredPane layeredPane, Icon icon, Point screenLocation, Point offset) {
		this.layeredPane = layeredPane;
		this.offset = offset;
		label = new JLabel(icon);
		// The layered pane does no layout, so without this size the label stays empty and
		// invisible.
		label.setSize(icon.getIconWidth(), icon.getIconHeight());
		layeredPane.add(label, JLayeredPane.DRAG_LAYER);
		move(screenLocation);
	}

	/**
	 * Moves the image to the pointer's screen location.
	 */
	public void move(Point screenLocation) {
		// Copy first: convertPointFromScreen rewrites its argument in place, and the caller's
		// point must stay unchanged.
		Point p = new Point(screenLocation);
		SwingUtilities.convertPointFromScreen(p, layeredPane);
		label.setLocation(p.x + offset.x, p.y + offset.y);
		layeredPane.repaint();
	}

	public void setCursor(Cursor cursor) {
		label.setCursor(cursor);
	}

	public void dispose() {
		layeredPane.remove(label);
		// Repaint so the area the label covered is redrawn.
		layeredPane.repaint();
	}
}
