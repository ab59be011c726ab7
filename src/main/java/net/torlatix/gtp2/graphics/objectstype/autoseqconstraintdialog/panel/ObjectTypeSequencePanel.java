/*
 * Edits the initial value, maximum value and formula of an object-type sequence, and writes them
 * into the sequence only when validSequence succeeds. For a sequence that already has an id, the
 * constructor snapshots the three stored values so cancelSequence can restore them. The components
 * are created lazily by their getters. Key listeners keep the two number fields' bounds in step:
 * the initial field's upper bound follows the max field, and the max field's lower bound follows
 * the initial field. The add button appends the marker [A3DSEQ] to the formula, and validSequence
 * accepts a formula only if it contains that marker exactly once.
 */
package net.torlatix.gtp2.graphics.objectstype.autoseqconstraintdialog.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.FormulaPanel;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.apache.commons.lang.StringUtils;

public class ObjectTypeSequencePanel extends JPanel {

	private static final long serialVersionUID = -7042330582160455490L;

	private static String CST_TITLE_SEQ_PARAM = "Param\u00E9trage de la s\u00E9quence";
	private static String CST_TITLE_FORMULA = "Formule";
	private static String CST_TITLE_MAX_VALUE = "Valeur maximale";
	private static String CST_TITLE_INITIAL_VALUE = "Valeur initiale";
	
	private JButton addDelButton;
	private A3DIntegerTextField initialValueField;
	private A3DIntegerTextField maxValueField;
	private FormulaPanel formulaPanel;

	private IGTPObjectTypeSequence sequence;
	/**
	 * These snapshot fields are filled only for saved sequences and stay null otherwise.
	 * cancelSequence reads them.
	 */
	private Integer val;
	private Integer maxVal;
	private String formula;
	
	public ObjectTypeSequencePanel(IGTPObjectTypeSequence sequence) {
		this.sequence = sequence;
		
		// sequence must not be null. A null or empty id marks a sequence that has never been
		// saved.
		if (A3DStringUtils.stringNotNullOrEmpty(this.sequence.getId())) {
			this.val = sequence.getInitialValue();
			this.maxVal = sequence.getMaxValue();
			this.formula = sequence.getFormula();
		}
		
		this.initUI();
	}
	
	
	private void initUI() {
		JPanel northPanel = new JPanel(new GridBagLayout());
		northPanel.setBorder(new TitledBorder(CST_TITLE_SEQ_PARAM));
		northPanel.add(this.getAddDelButton(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 5, 10, 0, 1.0, 1.0));
		northPanel.add(new JLabel(CST_TITLE_INITIAL_VALUE), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 5, 10, 0, 1.0, 1.0));
		northPanel.add(this.getMinValueField(), A3DUtils.createGridBagConstraint(2, 0, 0, 0, 5, 10, 0, 1.0, 1.0));
		northPanel.add(new JLabel(CST_TITLE_MAX_VALUE), A3DUtils.createGridBagConstraint(3, 0, 0, 0, 5, 10, 0, 1.0, 1.0));
		northPanel.add(this.getMaxValueField(), A3DUtils.createGridBagConstraint(4, 0, 0, 0, 5, 10, 0, 1.0, 1.0));
		
		
		this.setLayout(new GridBagLayout());
		this.add(northPanel,
				 A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 2, 1.0, 0.2, 2, GridBagConstraints.BOTH));

		this.add(this.getFormulaPanel(),
				 A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, 2, 1.0, 0.1, 2, GridBagConstraints.BOTH));
       
	}

	
	private JButton getAddDelButton() {
		if (this.addDelButton == null) {
			this.addDelButton = new JButton("Ajouter");		
			this.addDelButton.addActionListener(new ActionListener(){
	               @Override
	               public void actionPerformed(ActionEvent e) {
	            	   manageAddRemoveSequence();
	               }
			});
			// The button starts enabled only for unsaved sequences. A saved sequence's button is
			// re-enabled only when a formula key release finds no marker.
			this.addDelButton.setEnabled(!A3DStringUtils.stringNotNullOrEmpty(this.sequence.getId()));
		}
		return this.addDelButton;
	}
	

	private A3DIntegerTextField getMinValueField() {
		if (this.initialValueField == null) {
			// The field is bounded below by 1 and above by the stored maximum, if any. This
			// mirrors the max field, whose lower bound is the stored initial value.
			this.initialValueField = new A3DIntegerTextField(this.sequence.getInitialValue() != null ? this.sequence.getInitialValue().toString() : null,
															  Integer.valueOf(1), 
									                         (this.sequence.getMaxValue() != null) ? this.sequence.getMaxValue() : null, 
										                      null, null, false, false);
            this.initialValueField.setNecessary(true);
            this.initialValueField.setPanelBorder();      
            this.initialValueField.setPreferredSize(new Dimension(60, 20));
            this.initialValueField.setMinimumSize(new Dimension(60, 20));
            this.initialValueField.setMaximumSize(new Dimension(60, 20));
            
            this.initialValueField.addKeyListener(new KeyAdapter() {
		          @Override
		          public void keyReleased(KeyEvent e) {
		                  manageChangeInitialValue(e);
		          }
		    });
            
		}
		return this.initialValueField;
	}
	
	private A3DIntegerTextField getMaxValueField() {
		if (this.maxValueField == null) {
			this.maxValueField = new A3DIntegerTextField(this.sequence.getMaxValue() != null ? this.sequence.getMaxValue().toString() : null,
                                                         (this.sequence.getInitialValue() != null) ? this.sequence.getInitialValue() : null, 
                                                          null, null, null, false, false);
			this.maxValueField.setNecessary(true);
			this.maxValueField.setPanelBorder();      
			this.maxValueField.setPreferredSize(new Dimension(60, 20));
			this.maxValueField.setMinimumSize(new Dimension(60, 20));
			this.maxValueField.setMaximumSize(new Dimension(60, 20));
			
			// For a saved sequence, the maximum field is editable and required only if a maximum
			// was stored. A sequence saved without a maximum keeps it disabled and optional, while
			// for a new sequence it stays required.
			if (A3DStringUtils.stringNotNullOrEmpty(this.sequence.getId())) {
				this.maxValueField.setEnabled(sequence.getMaxValue() != null);
				this.maxValueField.setNecessary(sequence.getMaxValue() != null);
			}
			
			this.maxValueField.addKeyListener(new KeyAdapter() {
		          @Override
		          public void keyReleased(KeyEvent e) {
		        	  manageChangeMaxValue(e);
		          }
		    });
		}
		return this.maxValueField;
	}
	
	private FormulaPanel getFormulaPanel() {
		if (this.formulaPanel == null) {
			this.formulaPanel = new FormulaPanel();
			this.formulaPanel.setBorder(new TitledBorder(CST_TITLE_FORMULA));
		
			if (A3DStringUtils.stringNotNullOrEmpty(this.sequence.getFormula())) {
				this.formulaPanel.setFormula(this.sequence.getFormula());
			}
			
			this.formulaPanel.addKeyListener(new KeyAdapter() {
		          @Override
		          public void keyReleased(KeyEvent e) {
		        	  manageChangeFormulaValue(e);
		          }
		    });
		}
		return this.formulaPanel;
	}
	

	private void manageChangeInitialValue(KeyEvent e) {
		// Runs only for digit, backspace and delete releases. It pushes the current text as the
		// max field's lower bound, or clears that bound when the text is empty. For example,
		// typing 5 sets the max field's minimum to 5.
		if (isNumericKey(e)) {
			String value = A3DStringUtils.stringNotNullOrEmpty(this.getMinValueField().getText()) ? this.getMinValueField().getText().trim() : null;
			this.getMaxValueField().setBorneMin((value != null) ? Integer.valueOf(value) : null);
		}
	}
	
	
	private void manageChangeMaxValue(KeyEvent e) {
		// This is the mirror of manageChangeInitialValue. Typing 100 here makes 100 the initial
		// field's upper bound.
		if (isNumericKey(e)) {
			String value = A3DStringUtils.stringNotNullOrEmpty(this.getMaxValueField().getText()) ? this.getMaxValueField().getText().trim() : null;
			this.getMinValueField().setBorneMax((value != null) ? Integer.valueOf(value) : null);
		}
	}
	
	private void manageChangeFormulaValue(KeyEvent e) {
		// The button is enabled while the formula is null or lacks the marker. For example,
		// erasing "[A3DSEQ]" from the text enables it again.
		this.getAddDelButton().setEnabled(this.getFormulaPanel().getFormula() == null || this.getFormulaPanel().getFormula().indexOf("[A3DSEQ]") == -1);
		
	}
	
	
	private void manageAddRemoveSequence() {
		String formula = this.getFormulaPanel().getFormula();
		// A null formula counts as empty, so the result is just "[A3DSEQ]". The button is then
		// disabled so a second marker cannot be appended.
		this.getFormulaPanel().setFormula((formula != null ? formula : "") + "[A3DSEQ]");
		this.getAddDelButton().setEnabled(false);
	}
	

	@Override
	protected void finalize() throws Throwable {
		try {
			this.destroy();
		} catch (Throwable t) {
			throw t;
		} finally {
			super.finalize();
		}
	}

	/**
	 * Detruis toutes les references.
	 */
	public void destroy() {
		this.addDelButton = null;
		this.initialValueField = null;
		this.maxValueField = null;
		this.formulaPanel = null;
		this.sequence = null;
		this.val = null;
		this.maxVal = null;
		this.formula = null;
	}

	
	public void cancelSequence() {
		// Only saved sequences are restored from the snapshot. For a new sequence, values written
		// by validSequence stay in place.
		if (A3DStringUtils.stringNotNullOrEmpty(this.sequence.getId())) {
			this.sequence.setInitialValue(this.val);
			this.sequence.setMaxValue(this.maxVal);
			this.sequence.setFormula(this.formula);
		}
	}
	
	public boolean validSequence() {
		// The method succeeds only when both number fields pass their own checks, the formula is
		// non-empty and the marker appears exactly once. Nothing is written to the sequence unless
		// all these hold.
		String tmp = null;
		
		if (this.getMinValueField().checkFieldValidity() && 
			this.getMaxValueField().checkFieldValidity() &&
		    A3DStringUtils.stringNotNullOrEmpty(tmp = this.getFormulaPanel().getFormula())) {

			// countMatches counts non-overlapping occurrences, so "[A3DSEQ]+1" gives 1 and passes,
			// while "[A3DSEQ][A3DSEQ]" gives 2 and fails.
			int count = StringUtils.countMatches(tmp, "[A3DSEQ]");
			
			if (count == 1) {
				// Both fields are checked above; an empty maximum (not required) is stored as null.
				String maxText = this.getMaxValueField().getText();
				Integer newMax = A3DStringUtils.stringNotNullOrEmpty(maxText) ? Integer.valueOf(maxText) : null;
				Integer newInitial = Integer.valueOf(this.getMinValueField().getText());
				this.sequence.setFormula(tmp);
				this.sequence.setMaxValue(newMax);
				this.sequence.setInitialValue(newInitial);
				
				return true;
			}
		}
		
		return false;
	}
	
	
	
	
	/**
	 * Filters key releases so the bound updates run only for keys that can change a digit string.
	 * A letter key, for example, returns false and leaves the other field's bound untouched.
	 */
	private boolean isNumericKey(KeyEvent e) {
		// Accepts keypad digits 0 to 9 (codes 96 to 105), main row digits (codes 48 to 57),
		// backspace (8) and delete (127).
		if ((e.getKeyCode() >= 96 && e.getKeyCode() <= 105) || (e.getKeyCode() >= KeyEvent.VK_0 && e.getKeyCode() <= KeyEvent.VK_9)
				|| (e.getKeyCode() == 8) || (e.getKeyCode() == 127)) {
			return true;
		} else {
			return false;
		}
	}
}
