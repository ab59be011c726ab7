/*
 * A form of options for a report constraint. It holds a contextual-id checkbox (checked by
 * default), a checkbox for putting the result into the object sheet at opening, and a height field
 * shown only while that second box is checked. A RadioPanel below them chooses the format. The
 * getters return booleans or strings for a caller to copy into a constraint, and the setters take
 * ints and turn them into text. EtatPanel, in the same package, also sets the protected checkboxes
 * directly.
 */
package net.torlatix.gtp2.graphics.objectstype.objectattributeetatdialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.torlatix.shared.A3DUtils;

public class CheckboxPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	protected int CST_CB_MARGE = 100;
	
	protected JLabel labelObjectIdUse;
	protected JCheckBox cbObjectIdUse;
	protected JLabel labelQueryInResult;
	protected JCheckBox cbQueryInResult;
	protected RadioPanel radioPanel;
	protected JLabel labelHeight;
	protected JTextField height;
	

	public CheckboxPanel(){
		initGUI();
	}
	
	
	protected void initGUI() {
		setLayout(new GridBagLayout());
		
		labelObjectIdUse = new JLabel("Utiliser l'identifiant de l'objet (Requ\u00eate contextuelle)");
		add(labelObjectIdUse,A3DUtils.createGridBagConstraint(0, 0, 0, 10	, 0, 0,
				0, GridBagConstraints.LINE_START, 1.0, 0.1));
		cbObjectIdUse = new JCheckBox();
		cbObjectIdUse.setSelected(true);
		add(cbObjectIdUse,A3DUtils.createGridBagConstraint(1, 0, 0, 20	, 0, 0,
				0, GridBagConstraints.LINE_START, 1.0, 0.1));
		
		labelQueryInResult = new JLabel("R\u00e9sultat int\u00e9gr\u00e9 \u00e0 la fiche de l'objet (\u00e0 l'ouverture)");
		add(labelQueryInResult,A3DUtils.createGridBagConstraint(0, 1, 0, 10 , 0, 0,
				0, GridBagConstraints.LINE_START, 0.0, 0.1));
		cbQueryInResult = new JCheckBox();
		// The height field is only shown when the result is integrated at opening
		cbQueryInResult.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(cbQueryInResult.isSelected()){
					labelHeight.setVisible(true);
					height.setVisible(true);
				}else{
					labelHeight.setVisible(false);
					height.setVisible(false);
				}
			}
		});
		// The box is already unselected, so this call fires no item event and the listener does
		// not run while labelHeight is still null; setting true here would throw a
		// NullPointerException.
		cbQueryInResult.setSelected(false);
		add(cbQueryInResult,A3DUtils.createGridBagConstraint(1, 1, 0, 20	, 0, 0,
				0, GridBagConstraints.LINE_START, 0.0, 0.1));
		
		labelHeight = new JLabel("Hauteur du champ dans la fiche objet :");
		add(labelHeight, A3DUtils.createGridBagConstraint(0, 2, 0, 10, 0, 0, 0, GridBagConstraints.LINE_START, 0.0, 0.1));
		// The label and field start hidden to match the unchecked box; a later setSelected(true),
		// as EtatPanel does from a saved constraint, fires the listener and shows them.
		labelHeight.setVisible(false);
		// The text stays "300" unless setCompoEtatHeight replaces it.
		height = new JTextField("300");
		add(height,A3DUtils.createGridBagConstraint(1, 2, 0, 20, 0, 0, 1,
				GridBagConstraints.LINE_START, 0.0, 0.1));
		height.setVisible(false);
		
		radioPanel = new RadioPanel();
		add(radioPanel, A3DUtils.createGridBagConstraint(0, 3, 0, 10, 0, 0, 0, GridBagConstraints.LINE_START, 1.0, 1.0));
		
	}

	/**
	 * Return if the object id selection is checked
	 */
	public boolean isUseObjectId() {
		return cbObjectIdUse.isSelected();
	}
	
	/**
	 * Return if the result at opening selection is checked
	 */
	public boolean isResultAtOpening() {
		return cbQueryInResult.isSelected();
	}
	
	public String getSelectedFormat() {
		// The radio selection is turned into text, for example 2 becomes "2"; EtatPanel parses the
		// stored text back with Integer.parseInt before calling setSelectedFormat.
		return String.valueOf(radioPanel.getButtonSelected());
	}

	public void setSelectedFormat(int format){
		radioPanel.setButtonSelected(format);
	}
	public String getCompoEtatHeight() {
		// Returns the text as typed with no check, so an empty or non-numeric value is passed on
		// unchanged.
		return height.getText();
	}

	public void setCompoEtatHeight(int hauteur){
		// For example, 250 is shown as "250".
		height.setText(String.valueOf(hauteur));
	}
}
