/*
 * Wraps a single string text field that holds a formula, lets callers read it, replace it or
 * insert text at the caret, and routes key listeners to the field itself.
 */
package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog;

import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.shared.A3DUtils;

public class FormulaPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	protected A3DTextField formulaTextField = null;

	public FormulaPanel() {
		initGUI();
	}

	protected void initGUI() {
		setLayout(new GridBagLayout());
		formulaTextField = A3DTextField.createA3DStringTextField();
		formulaTextField.setPanelBorder();
		add(formulaTextField, A3DUtils.createGridBagConstraint(0, 0, 5, 10, 5, 10, 2, 1.0, 1.0));
	}

	public String getFormula() {
		return formulaTextField.getText();
	}

	public void setFormula(String formula) {
		formulaTextField.setText(formula);
	}

	/**
	 * Splices the text in at the caret: with "a+b" and the caret at 2, inserting "X" gives "a+Xb".
	 * Focus then returns to the field.
	 */
	public void addTextToFormula(String text) {
		int pos = formulaTextField.getCaretPosition();
		formulaTextField.setText(formulaTextField.getText().substring(0, pos) + text + formulaTextField.getText().substring(pos));
		formulaTextField.requestFocus();
	}

	/**
	 * Listeners are attached to the text field rather than the panel, because key events are
	 * delivered to the focused field.
	 */
	@Override
	public synchronized void addKeyListener(KeyListener l) {
		this.formulaTextField.addKeyListener(l);
	}
}
