/*
 * Loads the energy family held for a GTP object and fills its primary energy map with GMAO objects
 * built from the objects linked through relation "68", keyed by object id.
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.setting.EFEnergyFamily;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;

public class GTPToFamilyEnergy extends AbstractGTPConverter {


	public static GMAOObject convertGTPToFamilyEnergy(IGTPObject object, Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap)
	{
		EFEnergyFamily familyEnergy = (EFEnergyFamily) GMAODataManager.getDataManager().getGMAOObject(object);
		// When ids repeat, the first built object is kept.
		familyEnergy.setPrimaryEnergyMap(getGMAOObjectMap(familyEnergy.getObject(), linkedObjectMap, "68"));
		return familyEnergy;
	}
}
