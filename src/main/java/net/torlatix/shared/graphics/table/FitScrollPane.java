package net.torlatix.shared.graphics.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JScrollPane;

/**
 * A scroll pane as high as its view (and its column header), so that a table shown inside
 * another one takes the room of its rows.
 */
public class FitScrollPane extends JScrollPane {

	private static final long serialVersionUID = -5766826398407519652L;

	public FitScrollPane(Component view) {
		super(view);
		// Both bars stay hidden because the pane takes its view's full size rather than scrolling
		// it.
		setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
		setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_NEVER);
	}

	@Override
	public Dimension getPreferredSize() {
		Component view = getViewport().getView();
		if (view == null) {
			return super.getPreferredSize();
		}
		// Copied so adding the header height and insets does not alter the view's own size.
		Dimension size = new Dimension(view.getPreferredSize());
		if (getColumnHeader() != null && getColumnHeader().getView() != null) {
			size.height += getColumnHeader().getView().getPreferredSize().height;
		}
		Insets insets = getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}
}
