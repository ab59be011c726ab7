package net.brarevik.core.controller.perimeter.impl;

import net.brarevik.core.controller.perimeter.ICheckPerimeter;
import net.brarevik.core.data.perimeters.PerimetersDataExtractionResult;

/**
 * Implementation to check all data for the perimeter data
 *
 */
public class CheckPerimeterImpl implements ICheckPerimeter {

    private final String typeImport;
	public CheckPerimeterImpl(final String typeImport){
		this.typeImport = typeImport;
	}

	/**
	 * Accepts any input, including null, and never throws. The typeImport field is not read here.
	 */
	@Override
	public void checkAllData(
			final PerimetersDataExtractionResult perimeterData) {
		// no checks are performed
	}

}
