/*
 * Loads the energy held for a GTP object and sets its energy family from the single object linked
 * through relation "67", built as a GMAO object.
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.setting.EFEnergy;
import net.torlatix.ef.objects.setting.EFEnergyFamily;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;

public class GTPToEnergy extends AbstractGTPConverter {

	public static GMAOObject convertGTPToEnergy(IGTPObject object,
			Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap) {
		EFEnergy energy = (EFEnergy) GMAODataManager.getDataManager().getGMAOObject(object);
		// A built object that is not an EFEnergyFamily makes the cast throw; null passes through
		// the cast unchanged.
		energy.setEnergyFamily((EFEnergyFamily) getSingleGMAOObject(energy.getObject(), linkedObjectMap, "67"));
		return energy;
	}
}
