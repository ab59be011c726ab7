/*
 * Ties a counting point to a perimeter and an energy through three object references, with no
 * logic of its own.
 */
package net.brarevik.core.data.countingpoint;

import net.brarevik.core.data.perimeters.Perimeter;

/**
 * Persistent energy data object, mapped by Hibernate on its property names.
 */
public class ReferenceCountingPoint extends AbstractCountingPointLinkedObjects {

	private static final long serialVersionUID = 1L;

	private CountingPoint countingPoint;
	/**
	 * Perimeter comes from the perimeters package, which does not share this package's base class.
	 */
	private Perimeter perimeter;
	private Energy energy;

	public CountingPoint getCountingPoint() {
		return this.countingPoint;
	}

	public void setCountingPoint(CountingPoint countingPoint) {
		this.countingPoint = countingPoint;
	}

	public Perimeter getPerimeter() {
		return this.perimeter;
	}

	public void setPerimeter(Perimeter perimeter) {
		this.perimeter = perimeter;
	}

	public Energy getEnergy() {
		return this.energy;
	}

	public void setEnergy(Energy energy) {
		this.energy = energy;
	}

}
