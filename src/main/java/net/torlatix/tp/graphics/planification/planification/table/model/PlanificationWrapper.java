/*
 * Wraps a Planification for the planification table, using the inherited multi-year plan wrapper
 * to read identity-category columns. getAttributeList names the columns to load. The status checks
 * each compare the enumeration id of attribute 598 with one fixed value, and the lock check turns
 * attribute 597 into a boolean.
 */
package net.torlatix.tp.graphics.planification.planification.table.model;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.graphics.programmation.multiyearplan.table.model.MultiYearPlanWrapper;
import net.torlatix.tp.objects.program.Planification;

public class PlanificationWrapper extends MultiYearPlanWrapper {
	
	public PlanificationWrapper(Planification planif) {
		super(planif);
	}
	
	public PlanificationWrapper(Planification obj, TableColumnsParser parser) {
		super(obj, parser);
	}
	
	@Override
	public List<String> getAttributeList() {
		List<String> list = new ArrayList<String>();
		// Each key is the category id, an underscore and the attribute id. Attribute 598 is listed
		// twice, once plain and once with the "_A3D_ID" suffix.
		String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";
		list.add(cat + "4");
		list.add(cat + "409");
		list.add(cat + "410");
		list.add(cat + "598");
		list.add(cat + "598" + "_A3D_ID");
		list.add(cat + "597");
		return list;
	}
	
	public Planification getPlanification() {
		// Both constructors receive a Planification, so the cast holds for the object given there.
		return (Planification) getGMAOObject();
	}
	
	@Override
	public String getStatus() {
		return (String) getColumnFromA3DId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "598");
	}
	
	public boolean isForecastPlanification() {
		// With no wrapped object this returns false instead of throwing; isRealPlanification does
		// the same.
		if (getPlanification() != null) {
			return getPlanification().isForecastPlanification();
		}
		return false;
		
	}
	
	public boolean isRealPlanification() {
		if (getPlanification() != null) {
			return getPlanification().isRealPlanification();
		}
		return false;
	}
	
	
	@Override
	public boolean isStatusWaiting() {
		// Waiting, current and terminated each compare attribute 598 with one enumeration id
		// (1621, 1622, 1623), so a single value matches at most one of them.
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "598", "1621");
	}
	
	@Override
	public boolean isLocked() {
		return transformColumnToBoolean(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "597");
	}
	
	@Override
	public boolean isStatusCurrent() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "598", "1622");
	}
	
	public boolean isStatusTerminated() {
		return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "598", "1623");
	}
}
