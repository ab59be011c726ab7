package net.torlatix.component.a3dfield.custom.panel.formula.interfaces;

/**
 * Contract for observers registered to receive notifications about any events
 * of the formula component of a virtual counting point.
 */
public interface IA3DFormulaVirtualCountingPointObserver {

	public void onValid(String formula);

	public void onCancel();
}
