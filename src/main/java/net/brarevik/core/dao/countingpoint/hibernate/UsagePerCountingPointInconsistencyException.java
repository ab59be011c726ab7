/*
 * Unchecked exception thrown by usage-per-counting-point lookups when more than one row matches
 * where exactly one is expected.
 */
package net.brarevik.core.dao.countingpoint.hibernate;

public class UsagePerCountingPointInconsistencyException extends RuntimeException {

	 private static final long serialVersionUID = -3309555436393412376L;
	 
	public UsagePerCountingPointInconsistencyException (String msg)
	{
		super (msg);
	}

}
