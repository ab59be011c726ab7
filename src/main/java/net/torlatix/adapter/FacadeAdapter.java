/*
 * Base for the facade adapters, holding the execution object every subclass calls and one shared
 * logger.
 */
package net.torlatix.adapter;

import java.io.Serializable;

import net.torlatix.impl.AbstractExecutionImpl;

import org.apache.log4j.Logger;

public abstract class FacadeAdapter implements Serializable {

	private static final long serialVersionUID = 7440266877721619689L;

	/**
	 * Set by calling the abstract getExecutionImpl during base construction, before subclass
	 * fields are initialized, so implementations must not rely on those fields.
	 */
	protected AbstractExecutionImpl executionImpl = getExecutionImpl();

	public abstract AbstractExecutionImpl getExecutionImpl();

	protected final static Logger logger = Logger.getLogger(FacadeAdapter.class);

}
