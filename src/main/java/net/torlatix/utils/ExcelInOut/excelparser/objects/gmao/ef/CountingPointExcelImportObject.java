/*
 * Adapts the generic GMAO import flow to an EF counting point kept next to the imported GTP
 * object. Setting the GTP object fetches the matching counter from the EF data manager. After
 * that, a relation whose father has this object's type and whose relation type is energy,
 * perimeter, usage or localisation is written onto the counter instead of going to the GTP data
 * manager. Savability checks and saving are delegated to the counter.
 */
package net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.ef;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.utils.ExcelInOut.excelparser.logger.ExcelInOutLogger;
import net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.GMAOExcelImportObject;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;

public class CountingPointExcelImportObject extends GMAOExcelImportObject {
	/**
	 * Counter written by the relation setters; it stays null until setGTPObject receives a
	 * non-null object. Subclasses override getCounter and setCounter with their own typed field,
	 * so this field stays null in them.
	 */
	private EFCountingPoint EFCountingPoint;

	public CountingPointExcelImportObject(ObjTemplateMapping objTemplateMapping, ExcelInOutLogger _logger) {
		super(objTemplateMapping, _logger);
	}

	public EFCountingPoint getCounter() {
		return EFCountingPoint;
	}

	public void setCounter(EFCountingPoint counter) {
		this.EFCountingPoint = counter;
	}

	/**
	 * Assumes getCounter() is non-null, which createOrUpdateRelationDescBetweenObjects checks
	 * first. An id that resolves to nothing, or to the energy already set, leaves the counter
	 * untouched.
	 */
	protected void setEnergy(String energyId) {
		GMAOObject energy = getGMAOObject(energyId);
		if (energy != null && !energy.equals(getCounter().getEnergy()))
			getCounter().setEnergy(energy);
	}

	protected void setPerimeter(String perimeterId) {
		IGTPObject perimeter = getGTPObject(perimeterId);
		if (perimeter != null && !perimeter.equals(getCounter().getPerimeter()))
			getCounter().setPerimeter(perimeter);
	}

	/**
	 * Usages are kept in a map keyed by the son id. The map is created and attached on first use,
	 * and a repeated id replaces the earlier entry.
	 */
	protected void setUsage(String usageId) {
		GMAOObject usageEnergy = getGMAOObject(usageId);
		if (usageEnergy != null) {
			Map<String, GMAOObject> usageMap = getCounter().getUsageMap();
			if (usageMap == null) {
				usageMap = new HashMap<String, GMAOObject>();
				getCounter().setUsage(usageMap);
			}
			usageMap.put(usageId, usageEnergy);
		}
	}

	protected void setLocalisation(String localisationId) {
		IGTPObject localisation = getGTPObject(localisationId);
		// A localisation already present by id is skipped; otherwise it is added to the map,
		// which is created on first use.
		if (localisation != null && (getCounter().getLocalisationMap() == null || !getCounter().getLocalisationMap().containsKey(localisationId))) {
			Map<String, IGTPObject> localisationMap = getCounter().getLocalisationMap();
			if (localisationMap == null)
				localisationMap = new HashMap<String, IGTPObject>();
			localisationMap.put(localisation.getId(), localisation);
			// Set back on every addition so that a newly created map gets attached to the counter.
			getCounter().setLocalisationMap(localisationMap);
		}
	}

	/**
	 * Type id compared with the father's type to decide whether a relation belongs to this
	 * counter; each subclass returns its own.
	 */
	@Override
	protected String getA3DId() {
		return A3DFixedConstants.A3D_OBJ_EF_COUNTING_POINT_A3D_ID;
	}

	/**
	 * Energy, perimeter and localisation relations return null once set on the counter. Any other
	 * relation, or a father of another type, goes to the GTP data manager.
	 */
	@Override
	protected Map<String, Collection<String>> createOrUpdateRelationDescBetweenObjects(String userId, String workspaceId, String fatherId, String relTypeId, String sonId, boolean activateNotification) {
		// Relations carried by the counter itself are set on it directly
		if (getCounter() != null && getObjectType(fatherId).getA3DId().equals(getA3DId())) {
			if (relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_EF_COUNTING_POINT_CONTAIN_ENERGY_A3D_ID))) {
				setEnergy(sonId);
				return null;
			}
			if (relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_EF_COUNTING_POINT_PERIMETER_A3D_ID))) {
				setPerimeter(sonId);
				return null;
			}
			if (relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_EF_COUNTING_POINT_CONTAIN_ENERGY_USE_A3D_ID))) {
				setUsage(sonId);
			}
			if (relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_EF_COUNTING_POINT_LOCALISED_A3D_ID))) {
				setLocalisation(sonId);
				return null;
			}
		}
		return getGTPDataManager().createOrUpdateRelationDescBetweenObjects(userId, workspaceId, fatherId, relTypeId, sonId, activateNotification);
	}

	@Override
	protected Map<String, Collection<String>> isSavable() {
		return getCounter().isSavable();
	}

	@Override
	protected Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean activateNotif) {
		return getCounter().save(userId, reinitCompo, true, true, true);
	}

	/**
	 * The super call runs first, and a null object leaves the previous counter in place. The cast
	 * in a subclass's setCounter requires the EF data manager to return that subclass's counter
	 * type.
	 */
	@Override
	public void setGTPObject(IGTPObject gtpObject) {
		super.setGTPObject(gtpObject);

		if (gtpObject != null)
			setCounter((EFCountingPoint) GMAODataManager.getEFDataManager().getGMAOObject(gtpObject));
	}
}
