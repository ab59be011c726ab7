/*
 * Declares operations on the GtpObjMaj, GtpRelMaj and related Nomade tables, where rows are
 * inserted, updated, deleted and read by object id, key or timestamp, plus lookups of consumption,
 * file, engine object and user information. Row reads return a Response, while writes and deletes
 * return an int; a few lookups return a plain String, boolean, Map or List. Columns and values for
 * the table inserts and updates arrive as single Strings.
 */
package net.torlatix.facade;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.shared.communication.request.Response;

public interface NomadeSynchronisationFacade
{
	/**
	 * Interface methods are implicitly public and abstract, so writing abstract here, or leaving
	 * it out as getConsumptionInfos does, changes nothing.
	 */
	public abstract int insertGtpObjMajRow(String cobjectId, String cname, String cvalue, String typeId);

	public abstract int deleteGtpObjMajRow(String cobjectId, String cname);

	public abstract int insertTableGtpObjMajNomade(String col, String line);

	public abstract int updateTableGtpObjMajNomade(String col, String line);

	public abstract int deleteTableGtpObjMajNomade_001(String tableName);

	public abstract int deleteTableGtpObjMajNomade_002(String key);

	public abstract Response getLineGtpObjMajNomade(String nomadeObjectId);

	/**
	 * Overloads the one-argument form above, which takes an object id; this form takes a timestamp
	 * and a key id list passed as one String.
	 */
	public abstract Response getLineGtpObjMajNomade(String nomadeTimestamp, String linkPrimaryKeyIdList);

	public abstract Response getLineGtpObjCaractNomade(String nomadeTimestamp);

	public abstract Response getLineGtpRelCaractNomade(String nomadeTimestamp);

	public abstract int insertTableGtpRelMajNomade(String objectPk, String timeStamp, String relationType, String targetObjectId);

	public abstract int deleteTableGtpRelMajNomade(String gtpObjectId, String relationType, String workspaceId);

	public abstract Response getLineGtpRelMajNomade(String objectId, String timeStamp, String workspaceId);

	/**
	 * Overloads the three-argument form above; this one takes only a timestamp.
	 */
	public abstract Response getLineGtpRelMajNomade(String nomadeTimestamp);

	/**
	 * Overloads the three-argument delete above, which takes an object id, relation type and
	 * workspace id; this form takes only a timestamp.
	 */
	public abstract int deleteTableGtpRelMajNomade(String nomadeTimestamp);

	public abstract Response countModifNomade();


	public Response getConsumptionInfos(String consumptionId);

	/**
	 * Takes a table name and a last date as Strings and its further arguments as a List of Object,
	 * and returns a String.
	 */
	public abstract String getNomadeInfoRapat(String nomadeTable, String lastRapatDate, List<Object> argList);

	public abstract String getIdCompteurByConsumption(String objectId);

	public abstract boolean isNomadeConsumption(String objectId);


	public abstract Response getStatutDT(String objectId);

	public abstract String getObjectType(String objectId);

	public abstract Map<String, String> getFileAttributeInfos(String objectId);

	public abstract Map<String, String> getFileInfos(String objectId);

	public abstract List<String> getContentIdFromRel(String objectId, String parInfRelType);

	public abstract String getEngObjNumId(String importProjectObjectId);

	public abstract Response getEngObjPositionRow(String importProjectObjectId);

	public abstract String getEngObjTrsfrmMatrixBlob(String objectId);

	public abstract String getUserNoId();

	public abstract boolean wasCreatedInNomade(String importProjectObjectId);

	/**
	 * Takes the table names as a Collection of String and answers with one boolean for the whole
	 * set.
	 */
	public abstract boolean checkIfTablesExists(Collection<String> curNomadeTableSet);

}
