/*
 * Declares sequence creation, row inserts, script execution and map updates driven by table names,
 * column and value lists and SQL text, plus reads of document names, document contents and URL map
 * entries. Row inserts take the columns and the line values as two ArrayLists of String.
 */
package net.torlatix.facade;

import java.io.File;
import java.util.ArrayList;

import net.torlatix.shared.communication.request.Response;

public interface NomadeRapatriementFacade
{

	public boolean rapatSeqCreate(String activeSeqName, String nomadeSeqName);

	public int rapatInsertColValue(String tableName, ArrayList<String> column, ArrayList<String> line);

	public int rapatInsertGedDoc(ArrayList<String> column, ArrayList<String> line);

	public int rapatInsertMapUrl(String inserted_relationId, String channel_id, String url_parameter, String url_dir);

	/**
	 * Takes the SQL as one String together with a boolean flag and reports the outcome as a
	 * boolean.
	 */
	public boolean rapatExecScript(String nomadeSql, boolean isNoJsonSql2OracleProcess);

	public int rapatInsertMapVisDyn(String destId, String dateMaj, String url, String urlBody, String versionId, String metaFileMapContent);
	
	public int rapatUpdateMapVisDynGED(String metaFileMapContent, String versionId);

	public int rapatUpdateMapVisDynURL(String metaFileMapContent, String dateMaj, String versionId);

	public Response getDocNameGED(String docId);

	/**
	 * Returns the content as a File, not a Response, selected by document id and version.
	 */
	public File getDocContentGED(String docId, String version);

	public Response getFromNoUrlMap(String relDocId);


}
