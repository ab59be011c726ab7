package net.torlatix.gtp2.graphics.objectstype.objectattributequerydialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.torlatix.shared.A3DUtils;

/**
 * Panel composé des dimensions d'un attributqueryDialog.
 * 
 *
 */
public class DimensionsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	protected int CST_CB_MARGE = 100;

	protected JLabel labelHeight;
	protected JTextField height;
	
	public DimensionsPanel() {
		super();
		this.initGUI();
	}
	
	/**
	 * Height field starts at "300", the same default as CheckboxPanel.
	 */
	protected void initGUI() {
		this.setLayout(new GridBagLayout());
		
		this.labelHeight = new JLabel("Hauteur du champ dans la fiche objet :");
		this.add(this.labelHeight,A3DUtils.createGridBagConstraint(0, 0, 0, 10, 0, 0, GridBagConstraints.NONE, GridBagConstraints.LINE_START, 1.0, 0.1));
		this.height = new JTextField("300");
		this.add(this.height,A3DUtils.createGridBagConstraint(1, 0, 0, 10, 0, 0, GridBagConstraints.NONE, GridBagConstraints.LINE_START, 1.0, 0.1));


	}
	
	/**
	 * The field value, apart from Component.getHeight so layout and painting keep the panel's
	 * pixel height; a non-numeric or empty field throws NumberFormatException.
	 */
	public int getFieldHeight() {
		int res = Integer.parseInt(this.height.getText());
		return res;
	}
	
	public void setHeight(int height) {
		this.height.setText(String.valueOf(height));
	}
	
}
