/*
 * Callback reporting a selection change on an EnergyValueInterface together with the chosen energy
 * integer.
 */
package net.torlatix.gtp.editors.editorrequete.event;

import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.EnergyValueInterface;

public interface EventEnergyValueInterface {
    void onSelectionChange(EnergyValueInterface value, int energy);
}
