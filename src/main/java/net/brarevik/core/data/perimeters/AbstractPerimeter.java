package net.brarevik.core.data.perimeters;

import java.io.Serializable;

/**
 * Base of the perimeter data read from the configuration files and stored in the base.
 */
public abstract class AbstractPerimeter implements Serializable {

	/**
	 * Shared root of the perimeter classes. Each subclass declares its own serial id.
	 */
	private static final long serialVersionUID = 1L;

}
