/*
 * Mutable int holder: inc and dec change the value and return the new one, so new Int(5).inc()
 * gives 6.
 */
package net.torlatix.ifc.report;

public class Int {
	private int value;

	public Int(int i) {
		value = i;
	}

	public int dec() {
		value--;
		return value;
	}

	public boolean equals(Int i) {
		return (this.value == i.getValue());
	}

	public int getValue() {
		return value;
	}

	public int inc() {
		value++;
		return value;
	}

	public String toString() {
		return "" + value;
	}
}
