/*
 * Wraps a Double together with the display settings used to format it: a thousands separator flag
 * and a number of decimals. Ordering, equality and hashing depend on the value alone, so two
 * wrappers with the same value but different formats are equal.
 */
package net.torlatix.mi.graphics.shared;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.A3DStringUtils;

public class DoubleWrapper implements Comparable<DoubleWrapper>{

	protected Double value;
	
	protected boolean displayThousadsSeparator;
	
	protected int nbDecimal;
	
	public DoubleWrapper(Double value, IGTPAttributeType at){
		this.value= value;
		// The separator is on whenever the attribute's length constraint is non-empty. A scale
		// that cannot be parsed, such as null, gives zero decimals.
		this.displayThousadsSeparator = A3DStringUtils.stringNotNullOrEmpty(at.getConstraint().getLength());
		try{
		this.nbDecimal = Integer.parseInt(at.getConstraint().getScale());
		} catch (Exception e){
			nbDecimal = 0;
		}
	}
	
	public DoubleWrapper(Double value, boolean displayThousandsSeparator, int nbDecimal){
		this.value= value;
		this.displayThousadsSeparator = displayThousandsSeparator;
		// Negative counts are clamped to zero; for example, -2 becomes 0.
		this.nbDecimal = nbDecimal >= 0 ? nbDecimal : 0;
	}

	public Double getValue() {
		return value;
	}
	
	public boolean isDisplayThousandsSeparator() {
		return displayThousadsSeparator;
	}

	public int getNbDecimal() {
		return nbDecimal;
	}
	
	@Override
	public int compareTo(DoubleWrapper o) {
		return value.compareTo(o.getValue());
		
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DoubleWrapper){
			return this.value.equals(((DoubleWrapper)obj).getValue());
		}
		return super.equals(obj);
	}
	
	@Override
	public int hashCode() {
		return this.value.hashCode();
	}
	
}
