package net.brarevik.core.facades.countingpoint;

import java.util.List;

import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;

/**
 * Facade for all functionalities associated to CountingPoint
 */
public interface CoreCountingPointFacade {

  /**
   * Retrieves CountingPoint elements from database depending on the countingPointIds value :
   * <ul>
   * <li>If countingPointcodes is null or empty, retrieve all elements from DB</li>
   * <li>If countingPointcodes is not null, calculate the codes to retrieve depending on its type
   * and retrieve them additionally to the countingPoints from related distributorId</li>
   * </ul>
   * 
   * @param distributorId : The code of the distributor
   * @param countingPointCodes : The CountingPoint list
   * @return a List<CountingPoint>
   */
  public List<CountingPoint> getCountingPoints(final String distributorId, final List<String> countingPointCodes);

  /**
   * Retrieves ReferenceCountingPoint elements from database depending on the countingPointIds value :
   * If countingPointType is null, retrieve all elements from DB
   * If countingPointType is 30, they are all CountingPoint with owner to null
   * If countingPointType is 10,20,31,32,33, all countingPointType with owner and electricity energy
   * paramters set as Ref_Elec
   * If countingPointType is 40 or 50, they are all CountingPoint with owner
   * 
   * @param distributorId : The code of the distributor
   * @param countingPointTypes : The CountingPoint List
   * @return the ReferenceCountingPoint list
   */
  public List<ReferenceCountingPoint> getReferenceCountingPoints(final String distributorId, final List<String> countingPointTypes);

  /**
   * Creates ReferenceCountingPoint elements based on given distributorId and codes given by countingPoints
   * If countingPoints is null, throws an exception because not enough information to retrieve correspondances
   * If distributorId is null, try getting it from countingPoints by calling getCountingPoints
   * If the numbers of ref in countingPoints and the number of ref to get correspond to the same number
   * from the DB, then the elements are retrieved
   * 
   * @param referenceCountingPoints The object required for extracting correspodances
   * @return a list of error related to the process
   */
  public List<Error> createReferenceCountingPoints(final List<ReferenceCountingPoint> referenceCountingPoints);

  /**
   * Deletes ReferenceCountingPoint elements based on given distributorId and codes given by codes
   * If codes is null, throws an exception because not enough information to retrieve correspondances
   * If distributorId is null, try getting it from countingPoints by calling getCountingPoints
   * If the numbers of ref in countingPoints and the number of ref to get correspond to the same number
   * from the DB, then the elements are deleted
   *
   * @param countingPoints The object required for extracting correspondances
   * @return a list of error related to the process
   */
  public List<Error> deleteReferenceCountingPointsFromCountingPoints(List<CountingPoint> countingPoints);

  /**
   * Get the Reference counting points for a counting point
   *
   * @param countingPointId the counting point id
   * @return a list of reference counting point belonging to the counting point
   */
  public List<ReferenceCountingPoint> getReferenceCountingPoints(final String countingPointId);

  /**
   * Import counting points inside CSV file
   * @param importerObject The object containing all the usefull datas for the importation
   * @return A list of errors that are to be communicated back to the client
   */
  public List<Error> importCountingPoint(final ImporterObject importerObject);

  /**
   * Creates CountingPoint elements based on given distributorId and codes given by countingPoints if
   * no CountingPoint elements in database have the same code
   * 
   * @param countingPoints The object required for extracting correspodances
   * @return a list of errors related to the process
   */
  public List<Error> createCountingPoints(List<CountingPoint> countingPoints);

  /**
   * Retrieves the Counting Point contained in the database
   * 
   * @param codes list of counting point codes to get
   * @return the list of Counting points
   */
  public List<CountingPoint> getCountingPoints(final List<String> codes);

  /**
   * Methods to delete a list of counting points
   * 
   * @param countingPoints : The list of counting to delete
   * @return a list of errors
   */
  public List<Error> deleteCountingPoints(List<CountingPoint> countingPoints);

  /**
   * Retrieve all the counting point inside database
   * 
   * @return A list of counting point inside DB
   */
  public List<CountingPoint> retrieveAllCountingPoint();


  /**
   * Retrieve the counting points matching a code inside database
   * 
   * @param countingPointCode The code of the counting point
   * @return The counting points inside DB matching the code
   */
  public List<CountingPoint> retrieveCountingPointFromCountingPointCode(String countingPointCode);



}
