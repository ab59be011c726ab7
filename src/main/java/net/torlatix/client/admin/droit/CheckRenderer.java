package net.torlatix.client.admin.droit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Base of the check-list renderers: a check box followed by a label. The subclasses set the check
 * state, the label's text, icon and colours for each row; the label paints the selection
 * background behind its text and a focus frame when it has the focus.
 */
public class CheckRenderer extends JPanel {

	private static final long serialVersionUID = 6212935036327232167L;

	protected JCheckBox check = new JCheckBox();

	protected TreeLabel label = new TreeLabel();

	public CheckRenderer() {
		// With no layout manager, doLayout alone places the children and getPreferredSize alone
		// sizes the panel, so the two must agree.
		setLayout(null);
		add(check);
		add(label);
		check.setBackground(UIManager.getColor("Tree.textBackground"));
		label.setForeground(UIManager.getColor("Tree.textForeground"));
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension dCheck = check.getPreferredSize();
		Dimension dLabel = label.getPreferredSize();
		return new Dimension(dCheck.width + dLabel.width, Math.max(dCheck.height, dLabel.height));
	}

	@Override
	public void doLayout() {
		Dimension dCheck = check.getPreferredSize();
		Dimension dLabel = label.getPreferredSize();
		int yCheck = 0;
		int yLabel = 0;
		// The shorter of the two is centred on the taller one. For example, a check 20 high and a
		// label 16 high put the label at y 2.
		if (dCheck.height < dLabel.height) {
			yCheck = (dLabel.height - dCheck.height) / 2;
		} else {
			yLabel = (dCheck.height - dLabel.height) / 2;
		}
		check.setBounds(0, yCheck, dCheck.width, dCheck.height);
		label.setBounds(dCheck.width, yLabel, dLabel.width, dLabel.height);
	}

	/** Label of a row: selection background and focus frame drawn by hand. */
	public class TreeLabel extends JLabel {

		private static final long serialVersionUID = -3391092575358480447L;

		private boolean isSelected;

		private boolean hasFocus;

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public void setFocus(boolean hasFocus) {
			this.hasFocus = hasFocus;
		}

		@Override
		public void paint(Graphics g) {
			// Rows with no text get neither a background nor a frame.
			if (getText() != null && getText().length() > 0) {
				Color background = isSelected ? UIManager.getColor("Tree.selectionBackground")
						: UIManager.getColor("Tree.textBackground");
				if (background != null) {
					g.setColor(background);
					g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
				}
				if (hasFocus) {
					Color border = UIManager.getColor("Tree.selectionBorderColor");
					g.setColor(border != null ? border : Color.GRAY);
					g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
				}
			}
			// The label is painted after the background and frame, so its text and icon lie on top
			// of them.
			super.paint(g);
		}
	}
}
