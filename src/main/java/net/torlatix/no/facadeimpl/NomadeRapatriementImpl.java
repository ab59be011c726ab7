/*
 * Builds parameterised SQL to copy rows into the local database and to read them back, always
 * through the NomadeExecutionImpl singleton. The generic insert binds values by column position
 * and swaps in blob values for the columns ConnectedManager lists for the table. The document
 * insert first counts existing rows with the same DOCUMENT_NUM_ID and inserts only when none
 * exist, loading DOCUMENT_CONTENT from a file path. The remaining methods fill or query the URL
 * and visualisation mapping tables and read document names and content.
 */
package net.torlatix.no.facadeimpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.adapter.NomadeRapatriementFacadeAdapter;
import net.torlatix.no.core.manager.ConnectedManager;
import net.torlatix.no.utils.A3DNomadeFilesUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.Response;

public class NomadeRapatriementImpl extends NomadeRapatriementFacadeAdapter {

	private static final long serialVersionUID = 4805502360854351738L;
	
	@Override
	public NomadeExecutionImpl getExecutionImpl() {
				
		return NomadeExecutionImpl.getExecutionImpl();		
	}

	/**
	 * Only the start value is bound; the name is part of the SQL text. For "S1" and "100" the
	 * statement is "CREATE SEQUENCE S1 INCREMENT BY 1 START WITH ? " with params ["100"].
	 */
	public boolean rapatSeqCreate(String seqName, String startValue){
			List<Object> params = new ArrayList<Object>();
			StringBuilder requete = new StringBuilder("CREATE SEQUENCE ");
			requete.append(seqName);
			requete.append(" INCREMENT BY 1 START WITH ? ");
			params.add(startValue);
			return getExecutionImpl().create(requete.toString(), params);
	}

	
	/**
	 * Names and values are paired by position, so both lists must have the same length. Table T,
	 * columns [A,B] and values [x,y] give "INSERT INTO T(A,B) VALUES (?,?)".
	 */
	public int rapatInsertColValue(String tableName, ArrayList<String> columnNames, ArrayList<String> columValues) {
		List<Object> params = new ArrayList<Object>();
		StringBuilder requete = new StringBuilder("INSERT INTO ");
		requete.append(tableName);
		requete.append("(");
		Iterator<String> colIter = columnNames.iterator();
		int currentIndex = 0;
		String columnName = null;
		// positions of the columns whose value must be loaded as a blob
		Map <Integer, String> blobColumnIndex = new HashMap <Integer, String> ();
		while (colIter.hasNext()) {
			columnName = colIter.next();
			// A column is treated as a blob only when the map has an entry for this table and that
			// entry lists the column; its position is remembered for the values loop.
			if (ConnectedManager.blobColumsbyGtpTableMap.containsKey(tableName)
					&& ConnectedManager.blobColumsbyGtpTableMap.get(tableName).contains(columnName)) {
				blobColumnIndex.put(currentIndex, columnName);
			} 
			requete.append(columnName);
			if (colIter.hasNext()) {
				requete.append(",");
			}
			currentIndex++;
		}
		requete.append(") VALUES (");
		currentIndex = 0;
		Object currentValue = null;
		Iterator<String> valIter = columValues.iterator();
		while (valIter.hasNext()) {
			requete.append("?");
			currentValue = valIter.next();
			// At a recorded position the string value is handed to getGTPBlob with the table and
			// column, and the returned blob is bound instead. With B recorded at index 1, params
			// become ["x", getGTPBlob("T","B","y")].
			if (!blobColumnIndex.isEmpty() && blobColumnIndex.containsKey(currentIndex)) {
				params.add(ConnectedManager.getConnectedManager().getGTPBlob(tableName, blobColumnIndex.get(currentIndex), (String)currentValue));
			} else {
				params.add(currentValue);
			}
			if (valIter.hasNext()) {
				requete.append(",");
			}
			currentIndex++;
		}
		requete.append(")");
		// The insert's result is returned unchanged; the clearing that follows does not affect it.
		int sqlRet = getExecutionImpl().insert(requete.toString(), params);
		params.clear();
		blobColumnIndex.clear();
		requete = null;
		return sqlRet;
	}
	
	

	public int rapatInsertGedDoc(ArrayList<String> columnNames, ArrayList<String> columnValues) {
		List<Object> selectParam = new ArrayList<Object>();
		// DOCUMENT_NUM_ID must be among the column names; otherwise indexOf gives -1 and get(-1)
		// throws IndexOutOfBoundsException.
		String numId = columnValues.get(columnNames.indexOf("DOCUMENT_NUM_ID"));
		selectParam.add(numId);
		Response response = getExecutionImpl().executeRequest("SELECT COUNT(*) AS NB_FILE FROM GED_DOCUMENT gd  WHERE gd.DOCUMENT_NUM_ID =  ?",
				 selectParam, "ROWSET", "ROW");
		XMLElement xml = (XMLElement)response.getElement("QueryNomade").getValue();
		String nbFile = A3DXMLUtils.getXMLElementValue(xml,"ROWSET/ROW/NB_FILE");
		// A missing count or "0" lets the insert proceed; any other count returns 1 without
		// running an INSERT.
		if (nbFile != null && !"0".equals(nbFile)) {
			// document already present
			return 1;
		}
		List<Object> params = new ArrayList<Object>();
		// Position of DOCUMENT_CONTENT, or -1 when it is absent, in which case no value is
		// converted; indexDocContent tracks the position of the value being bound.
		int indexDocName = columnNames.indexOf("DOCUMENT_CONTENT");
		int indexDocContent = 0;
		StringBuilder requete = new StringBuilder("INSERT INTO GED_DOCUMENT (");
		Iterator<String> colIter = columnNames.iterator();
		while (colIter.hasNext()) {
			requete.append(colIter.next());
			if (colIter.hasNext()) {
				requete.append(",");
			}
		}
		requete.append(") VALUES (");
		Iterator<String> valIter = columnValues.iterator();
		while (valIter.hasNext()) {
			requete.append("?");
			// the DOCUMENT_CONTENT value is a file path, stored as a blob
			if (indexDocContent == indexDocName) {
				params.add(A3DNomadeFilesUtils.convertFileToBlob(valIter.next()));
			} else {
				params.add(valIter.next());
			}
			indexDocContent++;
			if (valIter.hasNext()) {
				requete.append(",");
			}
		}
		requete.append(")");
		int sqlRes = getExecutionImpl().insert(requete.toString(), params);
		requete = null;
		params.clear();
		selectParam.clear();
		return sqlRes;
	}

	

	public int rapatInsertMapUrl(String urlId
									, String urlFileName
									, String urlLocalPath
									, String urlA3DPath){
		List<Object> params = new ArrayList<Object>();
		params.add(urlId);
		params.add(urlFileName);
		params.add(urlLocalPath);
		params.add(urlA3DPath);
		// The four arguments are bound in the order of the listed columns.
		return getExecutionImpl().insert("INSERT INTO GTP_URL_NO_MAP (URL_ID, URL_FILE_NAME, URL_LOCAL_PATH, URL_A3D_PATH) VALUES (?, ?, ?, ?)",params);
		
	}

	public boolean rapatExecScript(String script, boolean splitInstruction) {
		return getExecutionImpl().execScript(script, splitInstruction);
	}
	
	/**
	 * Values are bound in column order, so fileUrl goes before fileLocalPath even though the
	 * arguments list them the other way round.
	 */
	public int rapatInsertMapVisDyn(String objId
									, String fileId
									, String fileName
									, String fileLocalPath
									, String fileUrl
									, String fileType){
		List<Object> params = new ArrayList<Object>();
		params.add(objId);
		params.add(fileId);
		params.add(fileName);
		params.add(fileUrl);
		params.add(fileLocalPath);
		params.add(fileType);
		return getExecutionImpl().insert("INSERT INTO gtp_visu_dyna_no_map (OBJ_ID, FILE_ID, FILE_NAME, FILE_URL, FILE_LOCAL_PATH, FILE_TYPE) VALUES (?, ?, ?, ?, ?, ?)",params);
	}
	
	public int rapatUpdateMapVisDynGED( String fileId
										, String fileName){
			List<Object> params = new ArrayList<Object>();
			// The SET value is bound first and the WHERE key second, matching the order of the
			// placeholders.
			params.add(fileName);
			params.add(fileId);
		 return getExecutionImpl().update("UPDATE gtp_visu_dyna_no_map SET file_name = ? WHERE file_id = ?",params);
		}
	
	public int rapatUpdateMapVisDynURL(String fileId
										, String fileName
										, String fileLocalPath){
		
			List<Object> params = new ArrayList<Object>();
			params.add(fileName);
			params.add(fileLocalPath);
			params.add(fileId);
		// The fileId argument is compared with the file_url column.
		return getExecutionImpl().update("UPDATE gtp_visu_dyna_no_map SET file_name = ?, file_local_path = ? WHERE file_url = ?",params);
		}
	
	public Response getDocNameGED(String idFile){
		List<Object> params = new ArrayList<Object>();
		params.add(idFile);
		return getExecutionImpl().executeRequest("SELECT document_name FROM ged_document WHERE document_num_id = ? ", params, "ROWSET", "ROW");
	}
	
	public File getDocContentGED(String fileLocalPath, String idFile){
		List<Object> params = new ArrayList<Object>();
		params.add(idFile);
		// The DOCUMENT_CONTENT blob of the matching document is written out by convertBlobToFile
		// using fileLocalPath.
		return A3DNomadeFilesUtils.convertBlobToFile(fileLocalPath,
				getExecutionImpl().execBlob("SELECT document_content FROM ged_document WHERE document_num_id = ? ", params, "DOCUMENT_CONTENT"));
	}
	
	public Response getFromNoUrlMap(String idUrl){
		List<Object> params = new ArrayList<Object>();
		params.add(idUrl);
		// The idUrl argument is matched against url_a3d_path.
		return getExecutionImpl().executeRequest("SELECT url_file_name, url_local_path FROM gtp_url_no_map WHERE url_a3d_path = ? ", params, "ROWSET", "ROW");
	}
}
