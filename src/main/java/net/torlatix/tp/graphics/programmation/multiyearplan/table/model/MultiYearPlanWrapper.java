/*
 * Wraps a MultiYearPlan for display in a table and gives typed reads of its identity-category
 * attributes. getAttributeList names the attribute keys the wrapper works with. The getters read
 * those columns through the ObjectWrapper helpers for dates, booleans and enumeration ids.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.table.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.objects.program.MultiYearPlan;

public class MultiYearPlanWrapper extends ObjectWrapper {

	public MultiYearPlanWrapper(MultiYearPlan multiYearPlan) {
		super(multiYearPlan);
	}

	public MultiYearPlanWrapper(MultiYearPlan obj, TableColumnsParser parser) {
		super(obj, parser);
	}
	
	@Override
	public List<String> getAttributeList() {	
		List<String> list = new ArrayList<String>();
		// Each key is the category id followed by an underscore and the attribute id; for example,
		// attribute 409 becomes the category id plus "_409".
		String cat =  A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";
		list.add(cat + "4");
		list.add(cat + "409");
		list.add(cat + "485");
		list.add(cat + "410");
		list.add(cat + "488");
		// Attribute 488 is requested a second time, with an "_A3D_ID" suffix added to the plain
		// key.
		list.add(cat + "488" + "_A3D_ID");
		list.add(cat + "592");		
		return list;
	}
	
	/**
	 * Raccourci pour caster le GMAOObject en MultiYearPlan
	 * @return MultiYearPlan du MultiYearPlanWrapper.
	 */
	public MultiYearPlan getMultiYearPlan() {
		// Throws ClassCastException if the wrapped object is not a MultiYearPlan; both
		// constructors here accept only that type.
		return (MultiYearPlan)(this.getGMAOObject()) ;
	}
	
	public Date getBeginDate() {
		return transformColumnToDate(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID , "409");
	}
	
	public Date getEndDate() {
		return transformColumnToDate(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID , "410");
	}
	
	public String getStatus() {
		return (String) getColumnFromA3DId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID , "488");
	}
	/**
	 * Each status check compares the enumeration id stored in attribute 488 with one fixed id:
	 * 1333 here, then 1334 and 1512 below.
	 */
	public boolean isStatusWaiting() { return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID , "488", "1333"); }
	public boolean isLocked() { return transformColumnToBoolean(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "592"); }
	public boolean isStatusCurrent() { return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID , "488", "1334"); }
	public boolean isStatusValidated() { return compareColumnEnumerationA3dId(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID , "488", "1512"); }
	
}
