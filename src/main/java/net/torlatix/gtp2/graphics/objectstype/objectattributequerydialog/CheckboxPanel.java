/*
 * Groups the options for an attribute query into three rows: a contextual-query checkbox that
 * starts checked, an embed-result checkbox that starts unchecked, and a height text field
 * defaulting to "300". The height row is visible only while the embed-result box is checked, and
 * an item listener on that box keeps the two in step. The getters return the raw widget state,
 * with the height left as unparsed text.
 */
package net.torlatix.gtp2.graphics.objectstype.objectattributequerydialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.torlatix.shared.A3DUtils;

/**
 * Panel composé de différentes cases à cocher, utilisé pour la sauvegarde des détails
 * d'une attributqueryDialog.
 *
 */
public class CheckboxPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	protected int CST_CB_MARGE = 100;
	
	protected JLabel labelObjectIdUse;
	protected JCheckBox cbObjectIdUse;
	protected JLabel labelQueryInResult;
	protected JCheckBox cbQueryInResult;
	protected JLabel labelHeight;
	protected JTextField height;
	
	public CheckboxPanel() {
		super();
		this.initGUI();
	}
	
	protected void initGUI() {
		this.setLayout(new GridBagLayout());
		
		this.labelObjectIdUse = new JLabel("Utiliser l'identifiant de l'objet (Requête contextuelle)");
		this.add(this.labelObjectIdUse,A3DUtils.createGridBagConstraint(0, 0, 0, 10, 0, 0, GridBagConstraints.NONE, GridBagConstraints.LINE_START, 1.0, 0.1));
		this.cbObjectIdUse = new JCheckBox();
		this.cbObjectIdUse.setSelected(true);
		this.add(this.cbObjectIdUse,A3DUtils.createGridBagConstraint(1, 0, 0, 20, 0, 0, GridBagConstraints.NONE, GridBagConstraints.LINE_START, 1.0, 0.1));
		
		this.labelQueryInResult = new JLabel("Résultat intégré à la fiche de l'objet (à l'ouverture)");
		this.add(this.labelQueryInResult,A3DUtils.createGridBagConstraint(0, 1, 0, 10, 0, 0, GridBagConstraints.NONE, GridBagConstraints.LINE_START, 0.0, 0.1));
		// The listener is attached before labelHeight and height exist. Calling setSelected(false)
		// on a box that is already unchecked changes nothing and fires no item event, so the
		// listener cannot run until the fields below have been created.
		this.cbQueryInResult = new JCheckBox();
		// La hauteur n'est modifiable que si le résultat est intégré à la fiche
		this.cbQueryInResult.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (CheckboxPanel.this.cbQueryInResult.isSelected()) {
					CheckboxPanel.this.labelHeight.setVisible(true);
					CheckboxPanel.this.height.setVisible(true);
				} else {
					CheckboxPanel.this.labelHeight.setVisible(false);
					CheckboxPanel.this.height.setVisible(false);
				}
			}
		});
		this.cbQueryInResult.setSelected(false);
		this.add(this.cbQueryInResult,A3DUtils.createGridBagConstraint(1, 1, 0, 20, 0, 0, GridBagConstraints.NONE, GridBagConstraints.LINE_START, 0.0, 0.1));
		
		
		this.labelHeight = new JLabel("Hauteur du champ dans la fiche objet :");
		this.add(this.labelHeight,A3DUtils.createGridBagConstraint(0, 2, 0, 10, 0, 0, GridBagConstraints.NONE, GridBagConstraints.LINE_START, 0.0, 0.1));
		// The label and field start hidden to match the unchecked box. If a caller later checks
		// the box, the listener shows them.
		this.labelHeight.setVisible(false);
		this.height = new JTextField("300");
		this.add(this.height,A3DUtils.createGridBagConstraint(1, 2, 0, 20, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.LINE_START, 0.0, 0.1));
		this.height.setVisible(false);

	}

	public boolean isUseObjectId() {
		return this.cbObjectIdUse.isSelected();
	}
	
	public boolean isResultAtOpening() {
		return this.cbQueryInResult.isSelected();
	}
	
	/**
	 * The text is returned without parsing and may be empty or non-numeric. RequestPanel checks it
	 * with isIntegerHeight before saving.
	 */
	public String getCompoQueryHeight() {
		return this.height.getText();
	}
	
	/**
	 * The stored int becomes field text, so for example 450 shows as "450".
	 */
	public void setCompoQueryHeight(int height) {
		this.height.setText(String.valueOf(height));
	}
	
}
