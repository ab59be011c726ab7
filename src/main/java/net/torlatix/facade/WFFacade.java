/*
 * Declares a single call, synchronizeProcesses, taking no arguments and returning nothing.
 */
package net.torlatix.facade;

public interface WFFacade
{
	public abstract void synchronizeProcesses();



}
