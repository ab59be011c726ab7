package net.torlatix.component.combochoicepane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;

/**
 * Popup of a tree choice field, laid on the glass pane over the field: the field's label (a click
 * on it folds the popup) above the tree to choose from, whose events go to the field's adapter.
 */
public abstract class A3DTreeGlassPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private JLabel glassInfoLabel;
	protected MouseAdapter expandMseAdapter;

	public A3DTreeGlassPane(MouseAdapter expandMseAdapter, A3DXMLTreeEventAdapter xmlTreeEventAdapter) {
		super(new BorderLayout());
		// Must be set before getInfoLabel runs below, or the label gets no listener.
		this.expandMseAdapter = expandMseAdapter;
		setBorder(BorderFactory.createLineBorder(Color.BLACK));
		setBackground(Color.WHITE);
		add(getInfoLabel(), BorderLayout.NORTH);
		// getTreePanel runs here, before the subclass's own field initializers, so it must not
		// rely on them.
		add(getTreePanel(), BorderLayout.CENTER);
		setXmlTreeEventAdapter(xmlTreeEventAdapter);
	}

	/**
	 * The tree to choose from, built once by the subclass.
	 */
	public abstract A3DXMLTreePanel getTreePanel();

	public void setXmlTreeEventAdapter(A3DXMLTreeEventAdapter xmlTreeEventAdapter) {
		// A null adapter changes nothing.
		if (xmlTreeEventAdapter != null) {
			getTreePanel().addMyA3DXMLTreeEvent(xmlTreeEventAdapter);
		}
	}

	public JLabel getInfoLabel() {
		if (glassInfoLabel == null) {
			glassInfoLabel = new JLabel();
			glassInfoLabel.setFont(glassInfoLabel.getFont().deriveFont(Font.BOLD));
			if (expandMseAdapter != null) {
				glassInfoLabel.addMouseListener(expandMseAdapter);
			}
		}
		return glassInfoLabel;
	}
}
