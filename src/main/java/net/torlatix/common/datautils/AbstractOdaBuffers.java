/*
 * Declares the bulk operations each geometry buffer holder implements: erasing its data plus the
 * java.nio Buffer style clear, compact, flip, rewind and reset.
 */
package net.torlatix.common.datautils;

public abstract class AbstractOdaBuffers
{
	public abstract void eraseBufferData();

	public abstract void clear();

	public abstract void compact();

	public abstract void flip();

	public abstract void rewind();

	public abstract void reset();
}
