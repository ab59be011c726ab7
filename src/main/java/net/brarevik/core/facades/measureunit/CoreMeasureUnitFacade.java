package net.brarevik.core.facades.measureunit;

import java.util.List;

import net.brarevik.core.data.countingpoint.MeasureUnit;

/**
 * Facade for all functionalities associated to MeasureUnit
 */
public interface CoreMeasureUnitFacade {

  /**
   * Creates MeasureUnit elements if no elements exists and update them otherwise
   * 
   * @param measureUnits The measureUnit list to create or update
   * @return a list of error related to the measureUnit creation
   */
  public List<Error> createMeasureUnit(final List<MeasureUnit> measureUnits);

  /**
   * Delete MeasureUnit
   * 
   * @param measureUnits The measureUnit list to delete
   * @return a list of error related to the measureUnit deletion
   */
  public List<Error> deleteMeasureUnit(final List<MeasureUnit> measureUnits);

}
