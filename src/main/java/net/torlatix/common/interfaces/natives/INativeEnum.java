/*
 * Lets an enum convert between its constants and native integer values.
 */
package net.torlatix.common.interfaces.natives;

public interface INativeEnum<T extends INativeEnum<T>> {
	public abstract int getValue();

	public abstract T getEnum(int val);
}
