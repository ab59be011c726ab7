/*
 * Presents five option checkboxes for a calculation constraint, each beside a French label, and
 * keeps them consistent as the user clicks. The getters and setters read and write the boxes
 * directly, and read-only is stored as the inverse of the allow-modification box. Each box's
 * action listener calls a manage method. Clearing auto-load clears execute-on-creation and
 * automatic, and checking either of those re-checks auto-load. Checking automatic also clears
 * allow-modification, and any click on allow-modification clears automatic. The setters use
 * setSelected, which fires no action event, so they bypass these rules.
 */
package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.shared.A3DUtils;

public class CheckboxPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Used as the fourth argument of every label's grid-bag constraint; the checkboxes pass 0
	 * there instead.
	 */
	protected int CST_CB_MARGE = 100;
	protected JLabel labelAutoLoad;
	protected JCheckBox cbAutoLoad;
	protected JLabel labelExecuteOnCreation;
	protected JCheckBox cbExecuteOnCreation;
	protected JLabel labelAllowModification;
	protected JCheckBox cbAllowModification;
	protected JLabel labelRecalcul;
	protected JCheckBox cbRecalcul;
	protected JLabel labelAutomatic;
	protected JCheckBox cbAutomatic;

	/**
	 * initGUI must run before initEvent, because initEvent attaches listeners to the checkbox
	 * fields that initGUI creates and would otherwise hit null fields.
	 */
	public CheckboxPanel() {
		initGUI();
		initEvent();
	}

	protected void initGUI() {
		setLayout(new GridBagLayout());
		// autoLoad
		labelAutoLoad = new JLabel("Charger automatiquement les données dans l'objet");
		// Each option adds its label with first argument 0 and its checkbox with 1, and both share
		// a second argument that runs from 0 to 4 in declaration order.
		add(labelAutoLoad, A3DUtils.createGridBagConstraint(0, 0, 0, CST_CB_MARGE, 5, 0, 0, 21, 1.0, 1.0));
		cbAutoLoad = new JCheckBox();
		// Auto-load and allow-modification start selected, so a fresh panel reports isAutoLoad
		// true and isReadOnly false.
		cbAutoLoad.setSelected(true);
		add(cbAutoLoad, A3DUtils.createGridBagConstraint(1, 0, 0, 0, 5, 0, 0, 21, 1.0, 1.0));
		// executeOnCreation
		labelExecuteOnCreation = new JLabel("Exécuter à la création de l'objet");
		add(labelExecuteOnCreation, A3DUtils.createGridBagConstraint(0, 1, 0, CST_CB_MARGE, 5, 0, 0, 21, 1.0, 1.0));
		cbExecuteOnCreation = new JCheckBox();
		add(cbExecuteOnCreation, A3DUtils.createGridBagConstraint(1, 1, 0, 0, 5, 0, 0, 21, 1.0, 1.0));
		// AllowModification
		labelAllowModification = new JLabel("Autoriser la modification manuelle de l'attribut");
		add(labelAllowModification, A3DUtils.createGridBagConstraint(0, 2, 0, CST_CB_MARGE, 5, 0, 0, 21, 1.0, 1.0));
		cbAllowModification = new JCheckBox();
		cbAllowModification.setSelected(true);
		add(cbAllowModification, A3DUtils.createGridBagConstraint(1, 2, 0, 0, 5, 0, 0, 21, 1.0, 1.0));
		// recalcul
		labelRecalcul = new JLabel("Recalculer pendant une interface (Import IFC, XML, etc...)");
		add(labelRecalcul, A3DUtils.createGridBagConstraint(0, 3, 0, CST_CB_MARGE, 5, 0, 0, 21, 1.0, 1.0));
		cbRecalcul = new JCheckBox();
		add(cbRecalcul, A3DUtils.createGridBagConstraint(1, 3, 0, 0, 5, 0, 0, 21, 1.0, 1.0));
		// Automatic
		labelAutomatic = new JLabel("Exécuter automatiquement");
		add(labelAutomatic, A3DUtils.createGridBagConstraint(0, 4, 0, CST_CB_MARGE, 0, 0, 0, 21, 1.0, 1.0));
		cbAutomatic = new JCheckBox();
		add(cbAutomatic, A3DUtils.createGridBagConstraint(1, 4, 0, 0, 0, 0, 0, 21, 1.0, 1.0));
	}

	protected void initEvent() {
		cbAllowModification.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageCheckBoxAllowModificationClicked();
			}
		});
		cbAutoLoad.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageCheckBoxAutoLoadClicked();
			}
		});
		cbAutomatic.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageCheckBoxAutomaticClicked();
			}
		});
		cbExecuteOnCreation.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageCheckBoxExecuteOnCreationClicked();
			}
		});
		cbRecalcul.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageCheckBoxRecalculClicked();
			}
		});
	}

	public boolean isAutoLoad() {
		return cbAutoLoad.isSelected();
	}

	public boolean isExecuteOnCreation() {
		return cbExecuteOnCreation.isSelected();
	}

	public boolean isAutomatic() {
		return cbAutomatic.isSelected();
	}

	/**
	 * Inverse of the allow-modification box: while that box is checked, as it is by default, this
	 * returns false.
	 */
	public boolean isReadOnly() {
		return !cbAllowModification.isSelected();
	}

	public boolean isRecalculer() {
		return cbRecalcul.isSelected();
	}

	public void setAutoLoad(boolean autoLoad) {
		cbAutoLoad.setSelected(autoLoad);
	}

	public void setExecuteOnCreation(boolean execOnCreation) {
		cbExecuteOnCreation.setSelected(execOnCreation);
	}

	public void setAutomatic(boolean automatic) {
		cbAutomatic.setSelected(automatic);
	}

	public void setReadOnly(boolean readOnly) {
		cbAllowModification.setSelected(!readOnly);
	}

	public void setRecalcul(boolean recalcul) {
		cbRecalcul.setSelected(recalcul);
	}

	/**
	 * Only unchecking cascades; checking auto-load leaves the two dependent boxes as they are. The
	 * setSelected calls fire no action events, so they do not trigger the other manage methods in
	 * turn.
	 */
	public void manageCheckBoxAutoLoadClicked() {
		// récupération des valeurs
		boolean selected = cbAutoLoad.isSelected();
		// mise ajour des checkBox
		if(!selected) {
			cbExecuteOnCreation.setSelected(false);
			cbAutomatic.setSelected(false);
		}
	}

	public void manageCheckBoxExecuteOnCreationClicked() {
		if(cbExecuteOnCreation.isSelected()) cbAutoLoad.setSelected(true);
	}

	/**
	 * Checking automatic forces auto-load on and allow-modification off, so isReadOnly becomes
	 * true; unchecking it changes nothing else.
	 */
	public void manageCheckBoxAutomaticClicked() {
		if(cbAutomatic.isSelected()) {
			cbAutoLoad.setSelected(true);
			cbAllowModification.setSelected(false);
		}
	}
	
	public void manageCheckBoxRecalculClicked() {
	}

	/**
	 * Runs on every click whatever the new state, so even re-checking allow-modification clears
	 * automatic; together with manageCheckBoxAutomaticClicked, this stops user clicks from leaving
	 * both boxes checked.
	 */
	public void manageCheckBoxAllowModificationClicked() {
		cbAutomatic.setSelected(false);
	}

}
