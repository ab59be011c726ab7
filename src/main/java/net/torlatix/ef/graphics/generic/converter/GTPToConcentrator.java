/*
 * Loads the concentrator held for a GTP object and attaches three relations from the link map: a
 * single localisation, a perimeter map of GTP objects and a counter map of built GMAO objects.
 */
package net.torlatix.ef.graphics.generic.converter;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.setting.EFConcentrator;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.constants.A3DFixedConstants;

public class GTPToConcentrator extends AbstractGTPConverter {

	public static GMAOObject convertGTPToConcentrator(IGTPObject object,
			Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap) {
		EFConcentrator concentrator = (EFConcentrator) GMAODataManager.getDataManager().getGMAOObject(object);
		// Null when zero or several objects are linked through "84".
		concentrator.setLocalisation(getSingleGTPObject(concentrator.getObject(), linkedObjectMap, "84"));
		concentrator.setPerimeterMap(getGTPObjectMap(concentrator.getObject(), linkedObjectMap, "85"));
		// The counter relation id comes from a shared constant instead of a literal.
		concentrator.setCounterMap(getGMAOObjectMap(concentrator.getObject(), linkedObjectMap,
				A3DFixedConstants.A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID));
		return concentrator;
	}
}
