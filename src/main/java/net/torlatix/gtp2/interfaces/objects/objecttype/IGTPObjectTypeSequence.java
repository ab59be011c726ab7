/*
 * Extends the base constraint with a formula, an initial value and a maximum. The maximum is a
 * boxed Integer, so it can be null.
 */
package net.torlatix.gtp2.interfaces.objects.objecttype;

public interface IGTPObjectTypeSequence extends IGTPObjectTypeConstraint {
	

	public String getFormula();


	public void setFormula(String pFormula);
	

	public void setMaxValue(Integer pMaxValue);


	/**
	 * The initial value is set as a primitive int but read back through getInitialValue as an
	 * Integer.
	 */
	public void setInitialValue(int pInitialValue);


	public Integer getMaxValue();


	public Integer getInitialValue();

}
