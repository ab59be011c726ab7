/*
 * Shows a virtual counting point formula in readable form and edits it through a formula dialog.
 * setText keeps the internal formula code for getText and displays the readable version from
 * FormulaParser. Each permitted click builds a new dialog with its own onValid callback, loads the
 * current formula and shows it. A validated formula comes back through setText.
 */
package net.torlatix.component.a3dfield.custom;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.custom.panel.formula.A3DFormulaVirtualCountingPointDialog;
import net.torlatix.component.a3dfield.custom.panel.formula.interfaces.adapter.IA3DFormulaVirtualCountingPointAdapter;
import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.gtp2.datautils.formulaparser.FormulaParser;

/**
 * Defines a field for formula edition used for virtual counting point management.
 */
public class A3DFormulaVirtualCountingPointField extends A3DStringTextField {
	private static final long															serialVersionUID	= -6878774326845619341L;

	private A3DFormulaVirtualCountingPointDialog	formulaDialog;
	private String																value;

	@Override
	protected void initStringTextField(String def) {
		super.initStringTextField(def);
		initEvents();
	}

	protected void initEvents() {
		if(isAttributeEditionAllowed()) {
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					manageMouseClicked(e);
				}
			});
		}
	}

	/**
	 * Does nothing, so when edition is allowed, every click shows the dialog.
	 */
	@Override
	public void setEditable(boolean b) {

	}

	@Override
	public void setText(String text) {
		value = text;
		// Display readable version of formula (instead of internal code)
		super.setText(FormulaParser.getVisibleFormula(text, false));
	}

	@Override
	public String getText() {
		return value;
	}

	protected void manageValidateFormulaDialog(String formula) {
		setText(formula);
	}

	private void manageMouseClicked(MouseEvent e) {
		if(isAttributeEditionAllowed()) {
			// A fresh dialog is built on each click, so nothing from an earlier dialog carries
			// over unless it was validated into the field's value.
			formulaDialog = new A3DFormulaVirtualCountingPointDialog(OCUtils.getJFrame(this));
			formulaDialog.addObserver(new IA3DFormulaVirtualCountingPointAdapter() {
				@Override
				public void onValid(String formula) {
					manageValidateFormulaDialog(formula);
				}
			});
			formulaDialog.setValidFormula(getText());
			formulaDialog.setVisible(true);
		}
	}
}
