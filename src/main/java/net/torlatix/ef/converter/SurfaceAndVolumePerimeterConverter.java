/*
 * Builds a new PhysicalFeatures record for a perimeter with the computed surface and volume, dated
 * now, or returns null when the perimeter id is null or empty.
 */
package net.torlatix.ef.converter;

import java.util.Date;

import net.torlatix.shared.A3DStringUtils;
import net.brarevik.core.data.perimeters.PhysicalFeatures;

import org.apache.log4j.Logger;

public class SurfaceAndVolumePerimeterConverter {
	protected final static Logger logger = Logger.getLogger(SurfaceAndVolumePerimeterConverter.class);
	
	public static PhysicalFeatures convertToPhysicalFeatures(String cPerimeterId, Float computedSurface, Float computedVolume) {
		
		boolean error = false;		
		PhysicalFeatures features = null;
		
		if (A3DStringUtils.stringNotNullOrEmpty(cPerimeterId)) {
		
			features = new PhysicalFeatures();
			features.setPhysicalFeaturesStringId(cPerimeterId);
			features.setPerimeterId(cPerimeterId);
			
			// A null surface or volume leaves that setter uncalled, so the field keeps whatever a
			// new PhysicalFeatures starts with.
			if(computedSurface != null) {
				features.setSurfaceShon(computedSurface);
			}
						
			if(computedVolume != null) {
				features.setVolume(computedVolume);
			}
			
			features.setBeginDate(new Date());
			
		} else {
			error = true;
		}

		if (error) return null;

		return features;
	}
}
