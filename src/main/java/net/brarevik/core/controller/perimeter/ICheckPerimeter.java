package net.brarevik.core.controller.perimeter;

import net.brarevik.core.data.perimeters.PerimetersDataExtractionResult;

/**
 * Validation hook run over a whole perimeter extraction result.
 */
public interface ICheckPerimeter {

    /**
     * Check all extracted perimeter data
     * @param perimeterData
     *            Data all to check
     */
    void checkAllData(final PerimetersDataExtractionResult perimeterData);

}
