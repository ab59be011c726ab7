package net.brarevik.core.data.countingpoint;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class CountingPointVirtual extends CountingPoint {

	private static final long serialVersionUID = 1L;

	/**
	 * The formula is held as text and is neither parsed nor checked here.
	 */
	private String formulaForVirtualValue;

	public String getFormulaForVirtualValue() {
		return this.formulaForVirtualValue;
	}

	public void setFormulaForVirtualValue(String formulaForVirtualValue) {
		this.formulaForVirtualValue = formulaForVirtualValue;
	}

}
