/*
 * Sizes the container to fit its largest child and lays every child at its preferred size, centred
 * and clipped to the space inside the insets.
 */
package net.torlatix.component.jwizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays each child at its preferred size (at most the container's), centred in the container.
 */
public class UnitLayout implements LayoutManager {

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, false);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, true);
	}

	private Dimension size(Container parent, boolean minimum) {
		Insets in = parent.getInsets();
		// Width and height are maxima taken separately, so children of 100x20 and 60x40 give
		// 100x40, plus the insets.
		int w = 0, h = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
			w = Math.max(w, d.width);
			h = Math.max(h, d.height);
		}
		return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int aw = parent.getWidth() - in.left - in.right;
		int ah = parent.getHeight() - in.top - in.bottom;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			Dimension d = c.getPreferredSize();
			// A child larger than the space is cut to the space and starts at the inset edge.
			int w = Math.min(d.width, aw);
			int h = Math.min(d.height, ah);
			// Space 200 wide with a child 100 wide gives x = left inset + 50.
			c.setBounds(in.left + (aw - w) / 2, in.top + (ah - h) / 2, w, h);
		}
	}
}
