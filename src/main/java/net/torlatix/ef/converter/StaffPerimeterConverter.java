/*
 * Builds a new StaffPerPerimeter record for a perimeter, a staff type and a computed staff value,
 * dated now. The object overload reads the two ids from its arguments and delegates.
 */
package net.torlatix.ef.converter;

import java.util.Date;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.A3DStringUtils;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;
import net.brarevik.core.data.perimeters.StaffType;

import org.apache.log4j.Logger;

public class StaffPerimeterConverter {
	protected final static Logger logger = Logger.getLogger(StaffPerimeterConverter.class);
	
	/**
	 * Returns null for a null or empty perimeter id. The perimeter id serves both as the record's
	 * string id and as its perimeter id, while staffTypeId is stored without a check.
	 */
	public static StaffPerPerimeter convertToStaffPerPerimeter(String cPerimeterId, String staffTypeId,
			float computedStaff) {
		
		boolean error = false;
		StaffPerPerimeter staffCount = null;
		
		if (A3DStringUtils.stringNotNullOrEmpty(cPerimeterId)) {
		
			staffCount = new StaffPerPerimeter();
			staffCount.setStaffPerPerimeterStringId(cPerimeterId);
			
			staffCount.setStaffTypeId(staffTypeId);
			staffCount.setBeginDate(new Date());
			staffCount.setPerimeterId(cPerimeterId);
			
			
			staffCount.setStaffValue(computedStaff);
			
		} else {
			error = true;
		}

		if (error) return null;

		return staffCount;
	}
	
	public static StaffPerPerimeter convertToStaffPerPerimeter(IGTPObject gtpPerimeter, StaffType staffType, float computedStaff) {
		return convertToStaffPerPerimeter(gtpPerimeter.getId(), staffType.getStaffTypeId(), computedStaff);
	}
}
