/*
 * A container wrapper for a model that also reports the model's name.
 */
package net.torlatix.dgn.interfaces;

import net.torlatix.dgn.interfaces.element.IA3DDgContainerGeneric;

public interface IA3DDgModel extends IA3DDgContainerGeneric {
	public String getModelName();
}
