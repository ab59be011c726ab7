/*
 * A container wrapper for a shared cell definition, adding no members.
 */
package net.torlatix.dgn.interfaces;

import net.torlatix.dgn.interfaces.element.IA3DDgContainerGeneric;

public interface IA3DDgSharedCellDefinition extends IA3DDgContainerGeneric {
}
