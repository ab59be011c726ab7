/*
 * Builds the popup panel of a list choice field: a black-bordered white panel with a bold label on
 * top and a single-selection list in a scroll pane below it. The label and the list are made on
 * first request by their getters, and the constructor calls both, so each exists once the panel is
 * built.
 */
package net.torlatix.component.combochoicepane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.torlatix.component.a3dfield.textfield.A3DTextArea;
import net.torlatix.shared.ImgResources;

/**
 * Popup of a list choice field, laid on the glass pane over the field: the field's label (a click
 * on it folds the popup) above the list to choose from.
 */
public class A3DListGlassPane extends JPanel {

	private static final long serialVersionUID = 1L;
	protected static ImageIcon collapseIcon = new ImageIcon(A3DTextArea.class.getResource(ImgResources.F_TEXT_AREA_UP));

	protected JList listPanel;
	protected JLabel infoLabel;
	protected MouseAdapter expandMseAdapter;

	public A3DListGlassPane(MouseAdapter expandMseAdapter) {
		super(new BorderLayout());
		// Must be set before getInfoLabel runs below, because the label takes the adapter only
		// when the label is first created.
		this.expandMseAdapter = expandMseAdapter;
		setBorder(BorderFactory.createLineBorder(Color.BLACK));
		setBackground(Color.WHITE);
		add(getInfoLabel(), BorderLayout.NORTH);
		add(new JScrollPane(getListPanel()), BorderLayout.CENTER);
	}

	public JLabel getInfoLabel() {
		if (infoLabel == null) {
			infoLabel = new JLabel();
			infoLabel.setFont(infoLabel.getFont().deriveFont(Font.BOLD));
			// Places the label's text to the left of any icon it is given, 5 pixels apart.
			infoLabel.setHorizontalTextPosition(JLabel.LEFT);
			infoLabel.setIconTextGap(5);
			// With a null adapter the label is built without a mouse listener, and clicks on it do
			// nothing.
			if (expandMseAdapter != null) {
				infoLabel.addMouseListener(expandMseAdapter);
			}
		}
		return infoLabel;
	}

	public JList getListPanel() {
		if (listPanel == null) {
			listPanel = new JList();
			listPanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			listPanel.setBorder(BorderFactory.createEmptyBorder());
		}
		return listPanel;
	}
}
