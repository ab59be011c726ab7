package net.brarevik.core.facades.perimeter;

import java.util.List;

import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.perimeters.Perimeter;

/**
 * Facade for all functionalities associated to Perimeter
 */
public interface CorePerimeterFacade {
  /**
   * Import Perimeters inside CSV file
   *
   * @param importerObject The object containing all the usefull datas for the importation
   * @return A list of errors that are to be communicated back to the client
   */
  List<Error> importPerimeters(ImporterObject importerObject);

  /**
   * Create a list of perimeters
   *
   * @param perimeters The list of perimeters to create
   * @return A list of errors that are to be communicated back to the client
   */
  public List<Error> createPerimeters(final List<Perimeter> perimeters);

  /**
   * Delete a list of perimeters
   *
   * @param perimeters The list of perimeter to delete
   * @return a list of error related to the perimeters deletion
   */
  public List<Error> deletePerimeters(final List<Perimeter> perimeters);

  /**
   * Retrieve a perimeter from code
   *
   * @param perimeterId The code of the perimeter to retieve
   * @return The perimeter matching the given perimeterId
   */
  public Perimeter retrievePerimeter(String perimeterId);

  /**
   * Update a list of perimeter
   *
   * @param elemToUpdate The list of perimeter to update
   * @return a list of error related to the perimeters update
   */
  public List<Error> updatePerimeters(final List<Perimeter> elemToUpdate);

}
