/*
 * Declares begin, commit and rollback for a transaction; begin returns a String and commit a
 * boolean.
 */
package net.torlatix.facade;

public interface TransactionFacade
{
	public abstract String begin();

	public abstract boolean commit();

	public abstract void rollback();
	
	public abstract void testNestedTransaction();
}
