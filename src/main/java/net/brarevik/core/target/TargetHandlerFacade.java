/*
 * Contract for target handlers that accept a list of string arguments.
 */
package net.brarevik.core.target;

import java.util.List;

public interface TargetHandlerFacade {

	public abstract void setArgs(List<String> args);
}
