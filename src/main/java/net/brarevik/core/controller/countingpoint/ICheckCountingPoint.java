/*
 * Contract for checking extracted counting point data and returning a pass flag.
 */
package net.brarevik.core.controller.countingpoint;

import net.brarevik.core.data.countingpoint.CountingPointDataExtractionResult;

public interface ICheckCountingPoint {

	boolean checkAllData(CountingPointDataExtractionResult coutingPointData);

}
