/*
 * Shows a drift formula in readable form and edits it through a formula dialog tied to the field's
 * object. setText stores the internal formula code and displays its readable version, and getText
 * returns the code. On a permitted click, one dialog is created on first use and then reused, and
 * its onValid callback writes the validated formula back through setText. The current formula is
 * loaded on every click, but the dialog is shown only after setEditable(true).
 */
package net.torlatix.component.a3dfield.custom;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.custom.panel.formula.A3DFormulaDriftDialog;
import net.torlatix.component.a3dfield.custom.panel.formula.FormulaRelativeDriftEditorPanel;
import net.torlatix.component.a3dfield.custom.panel.formula.interfaces.adapter.IA3DFormulaVirtualCountingPointAdapter;
import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;

/**
 * Defines a field for formula drift management.
 */
public class A3DFormulaDriftField extends A3DStringTextField {
	private static final long	serialVersionUID	= 5324327168214416938L;

	private A3DFormulaDriftDialog	formulaDialog;
	private String								value;
	private final IGTPObject		igtpObjectInUse;
	/**
	 * Only decides whether a click shows the dialog; the parent's editability is not changed.
	 */
	private boolean								isEditable;

	public A3DFormulaDriftField(IGTPObject igtpObject) {
		super();
		igtpObjectInUse = igtpObject;
	}

	@Override
	protected void initStringTextField(String def) {
		super.initStringTextField(def);
		initEvents();
	}

	protected void initEvents() {
		if (isAttributeEditionAllowed()) {
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					manageMouseClicked(e);
				}
			});
		}
	}

	@Override
	public void setEditable(boolean b) {
		isEditable = b;
	}

	@Override
	public void setText(String text) {
		value = text;
		// Display readable version of formula (instead of internal code)
		super.setText(FormulaRelativeDriftEditorPanel.getVisibleFormula(text));
		setCaretPosition(0);
	}

	@Override
	public String getText() {
		return value;
	}

	protected void manageValidateFormulaDialog(String formula) {
		setText(formula);
	}

	private void manageMouseClicked(MouseEvent e) {
		if (isAttributeEditionAllowed()) {
			if (formulaDialog == null) {
				// The dialog is bound to the GMAO object found at the first click, and later
				// clicks reuse it with that object.
				formulaDialog = new A3DFormulaDriftDialog(OCUtils.getJFrame(this), GMAODataManager.getDataManager().getGMAOObject(igtpObjectInUse));
				formulaDialog.addObserver(new IA3DFormulaVirtualCountingPointAdapter() {
					@Override
					public void onValid(String formula) {
						manageValidateFormulaDialog(formula);
					}
				});
			}
			// The formula is loaded even when the field is not editable; only showing the dialog
			// depends on isEditable.
			formulaDialog.setValidFormula(getText());
			if (isEditable) {
				formulaDialog.setVisible(true);
			}
		}
	}

	/**
	 * @return interval selected by user into formula dialog
	 */
	public String getIntervalFromFormulaDialog() {
		// Returns an empty string until a first click has created the dialog.
		if (formulaDialog != null) {
			return formulaDialog.getInterval();
		}
		return "";
	}

}
