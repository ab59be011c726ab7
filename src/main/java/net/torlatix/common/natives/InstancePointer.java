package net.torlatix.common.natives;

import java.io.Serializable;

/**
 * The representation of a native pointer mapping object.
 */
//$JL-SERIALIZABLE$
public class InstancePointer implements Serializable {

	private static final long serialVersionUID = 4801521590620305826L;
	
	/**
	 * Raw native address, public and mutable. Owners set it to 0 after disposal.
	 */
	public long pointer;
	
	public InstancePointer(long _pointer) {
		this.pointer = _pointer;
	}
	
	public long getPointer() {
		return this.pointer;
	}

	/**
	 * Overwrite of the hashCode creates an Integer of the pointer.
	 * 
	 * @return an Integer of the pointer.
	 */
	public int hashCode() {
		// Keeps only the low 32 bits of the address, so 0x100000005 and 0x5 both hash to 5. Equal
		// pointers always get equal hashes.
		return (int) pointer;
	}

	/**
	 * Overwrite of the equals method.
	 * 
	 * @return boolean true if compared true false otherwise.
	 */
	public boolean equals(Object o) {
		// Equality is by address alone, so two wrappers of the same native memory are equal.
		if (o instanceof InstancePointer)
			return (pointer == ((InstancePointer)o).pointer);
		return false;
	}

	/**
	 * Overwrite of the toString method. This is for debug only and has no sence
	 * to anything else. The output of this String is the pointer as decimal
	 * number.
	 * 
	 * @return The number of the native pointer as a String.
	 */
	public String toString() {
		return Long.toString(pointer);
	}
}
