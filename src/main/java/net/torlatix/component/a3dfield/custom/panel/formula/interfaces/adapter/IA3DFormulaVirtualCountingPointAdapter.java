/*
 * Adapter that implements both observer callbacks as empty methods, so a subclass overrides only
 * the events it needs.
 */
package net.torlatix.component.a3dfield.custom.panel.formula.interfaces.adapter;

import net.torlatix.component.a3dfield.custom.panel.formula.interfaces.IA3DFormulaVirtualCountingPointObserver;

/**
 * Implements a stub for '{@link IA3DFormulaVirtualCountingPointObserver}'
 * contract.
 */
public class IA3DFormulaVirtualCountingPointAdapter implements IA3DFormulaVirtualCountingPointObserver {

	@Override
	public void onValid(String formula) {
	}

	@Override
	public void onCancel() {
	}
}
