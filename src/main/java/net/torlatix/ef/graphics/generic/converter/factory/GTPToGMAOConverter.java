package net.torlatix.ef.graphics.generic.converter.factory;

import java.util.List;
import java.util.Map;

import net.torlatix.ef.graphics.generic.converter.GTPToClimaticSite;
import net.torlatix.ef.graphics.generic.converter.GTPToClimaticZone;
import net.torlatix.ef.graphics.generic.converter.GTPToConcentrator;
import net.torlatix.ef.graphics.generic.converter.GTPToCountingPoint;
import net.torlatix.ef.graphics.generic.converter.GTPToDeliveryPoint;
import net.torlatix.ef.graphics.generic.converter.GTPToDrift;
import net.torlatix.ef.graphics.generic.converter.GTPToEnergy;
import net.torlatix.ef.graphics.generic.converter.GTPToFamilyEnergy;
import net.torlatix.ef.graphics.generic.converter.GTPToInvoice;
import net.torlatix.ef.graphics.generic.converter.GTPToPrimaryEnergy;
import net.torlatix.ef.graphics.generic.converter.GTPToRate;
import net.torlatix.ef.graphics.generic.converter.GTPToRatePeriod;
import net.torlatix.ef.graphics.generic.converter.GTPToRateSubPeriod;
import net.torlatix.ef.graphics.generic.converter.GTPToUsage;
import net.torlatix.ef.graphics.generic.converter.GTPToVirtualCountingPoint;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;

import org.apache.log4j.Logger;

/**
 * Convertie les objets GTP (Instance d'Objet Type) en objet GMAO
 */
public class GTPToGMAOConverter {
	
	private static final Logger logger = Logger.getLogger(GTPToGMAOConverter.class);
	/**Crée un objet GMAO à partir d'un objet du PGI.
	 * S'appuie sur le type objet
	 * 
	 * @param pGTPObject : Instance d'objet typé du PGI à convertir en Objet GMAO
	 * @param linkedObjectMap : Objets reliés à l'objet passé en param
	 * 
	 * @return Objet GMAO ou Null
	 */
	public static GMAOObject buildGMAObject(IGTPObject pGTPObject, Map <IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> linkedObjectMap)
	{
		// Dispatches on the A3D id of the object type; every failure path, whether null object,
		// null type, empty id or an id with no matching case, ends in the single null return at
		// the bottom.
		if (pGTPObject != null) {
			if (pGTPObject.getTheObjectType() != null) {
				String a3dIdOt = null;
				// The id is assigned inside the condition so the type is read only once; a null or
				// empty id is logged rather than parsed.
				if (A3DStringUtils.stringNotNullOrEmpty(a3dIdOt = pGTPObject.getTheObjectType().getA3DId())) {
					// Integer.parseInt throws NumberFormatException for a non-numeric id; that
					// exception is not caught here and reaches the caller instead of producing
					// null.
					switch (Integer.parseInt(a3dIdOt)) {
					// Point de Comptage
					case 28:	return GTPToCountingPoint.convertGTPToCountingPoint(pGTPObject, linkedObjectMap);
					// Concentrateur
					case 269:	return GTPToConcentrator.convertGTPToConcentrator(pGTPObject, linkedObjectMap);
					// Energie
					case 433:	return GTPToEnergy.convertGTPToEnergy(pGTPObject, linkedObjectMap);
					// Famille d'Energie
					case 434:	return GTPToFamilyEnergy.convertGTPToFamilyEnergy(pGTPObject, linkedObjectMap);
					// Energie Primaire
					case 435:	return GTPToPrimaryEnergy.convertGTPToPrimaryEnergy(pGTPObject, linkedObjectMap);
					// Tarif
					case 436:	return GTPToRate.convertGTPToRate(pGTPObject, linkedObjectMap);
					// Période Tarifaire
					case 437:	return GTPToRatePeriod.convertGTPToRate(pGTPObject, linkedObjectMap);
					// SP tarifaire (Sous-période)
					case 438:	return GTPToRateSubPeriod.convertGTPToRate(pGTPObject, linkedObjectMap);
					// Zone climatique
					case 445:	return GTPToClimaticZone.convertGTPToClimaticZone(pGTPObject, linkedObjectMap);
					// Site climatique
					case 446:	return GTPToClimaticSite.convertGTPToClimaticSite(pGTPObject, linkedObjectMap); 
					// Aléa
					case 447:	return GTPToDrift.convertGTPToDrift(pGTPObject, linkedObjectMap);
					// Usage
					case 448:	return GTPToUsage.convertGTPToUsage(pGTPObject, linkedObjectMap);
					// Service de Fourniture
					case 449:	return GTPToDeliveryPoint.convertGTPToDeliveryPoint(pGTPObject, linkedObjectMap);
					// Point de Comptage Virtuel
					case 450:	return GTPToVirtualCountingPoint.convertGTPToVirtualCountingPoint(pGTPObject, linkedObjectMap);
					// Facture
					case 456:	return GTPToInvoice.convertGTPToInvoice(pGTPObject, linkedObjectMap);
					
					// An unknown type id is not logged, unlike the null cases, and falls through
					// to return null.
					default: break;
					}
				} else {
					logger.error("GTPToGMAOConverter : A3D ID Objet type null");
				}
			} else {
				logger.error("GTPToGMAOConverter : Objet GTP . Objet type null");
			}
		} else {
			logger.error("GTPToGMAOConverter : Objet GTP null");
		}
		
		// Reached only when no converter matched, so callers must handle null.
		return null;
	}
	
}
