/*
 * Specialises the counting-point import for delivery points. The counter is kept as an
 * EFDeliveryPoint in its own field, and relations are matched against the delivery-point relation
 * ids, including the building perimeter and building localisation ones. The relation setters,
 * savability check and save are inherited unchanged.
 */
package net.torlatix.utils.ExcelInOut.excelparser.objects.gmao.ef;

import java.util.Collection;
import java.util.Map;

import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.ef.objects.counting.EFDeliveryPoint;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.utils.ExcelInOut.excelparser.logger.ExcelInOutLogger;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;

public class DeleveryPointExcelImportObject extends CountingPointExcelImportObject {
	/**
	 * Backing field for getCounter and setCounter; the parent's counter field is not used by this
	 * class.
	 */
	private EFDeliveryPoint deliveryPoint;

	public DeleveryPointExcelImportObject(ObjTemplateMapping objTemplateMapping, ExcelInOutLogger _logger) {
		super(objTemplateMapping, _logger);
	}

	@Override
	public EFCountingPoint getCounter() {
		return deliveryPoint;
	}

	@Override
	public void setCounter(EFCountingPoint counter) {
		// Throws ClassCastException if the data manager returns a counting point that is not a
		// delivery point.
		this.deliveryPoint = (EFDeliveryPoint) counter;
	}

	@Override
	protected String getA3DId() {
		return A3DFixedConstants.A3D_OBJ_EF_DELIVERY_POINT_A3D_ID;
	}

	/**
	 * Same dispatch as the parent, but with delivery-point relation ids; unmatched relations fall
	 * through to the GTP data manager.
	 */
	@Override
	protected Map<String, Collection<String>> createOrUpdateRelationDescBetweenObjects(String userId, String workspaceId, String fatherId, String relTypeId, String sonId, boolean activateNotification) {
		// Relations carried by the counter itself are set on it directly
		if (getCounter() != null && getObjectType(fatherId).getA3DId().equals(getA3DId())) {
			if (relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_EF_DELIVERY_POINT_CONTAIN_ENERGY_A3D_ID))) {
				setEnergy(sonId);
				return null;
			}
			if (relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_EF_DELIVERY_POINT_PERIMETER_BUILDING))) {
				setPerimeter(sonId);
				return null;
			}
			if (relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_EF_DELIVERY_POINT_CONTAIN_ENERGY_USE_A3D_ID))) {
				setUsage(sonId);
			}
			if (relTypeId.equals(getRelA3DId(workspaceId, A3DFixedConstants.A3D_REL_EF_DELIVERY_POINT_LOCALIZED_BUILDING))) {
				setLocalisation(sonId);
				return null;
			}
		}
		return getGTPDataManager().createOrUpdateRelationDescBetweenObjects(userId, workspaceId, fatherId, relTypeId, sonId, activateNotification);
	}
}
