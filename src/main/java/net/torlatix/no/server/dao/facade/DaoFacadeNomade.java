/*
 * Declares the service-level data access API. It offers the same create, insert, update, select,
 * truncate and script operations as LinkNomade but with no Connection argument. It adds many exec
 * overloads that take a Request or a string key with a parameter list and return a Response. It
 * also has blob helpers and transaction control keyed by session id.
 */
package net.torlatix.no.server.dao.facade;

import java.sql.Blob;
import java.util.HashMap;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.no.server.dao.LinkNomade;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;

/**
 * <p>
 * DaoNomade interface come with impl
 * </p>
 */
public interface DaoFacadeNomade
{

	public Response execService(String _service, Object... _params);

	public Response exec(Request _request, List<Object> _params);

	public Response exec(Request _request, List<Object> _params, String _key, boolean _transac);

	public Response exec(String _key, List<Object> _params, String _colName, String _colNamePK);

	public Response exec(String _key, List<Object> _params, String _colName, boolean _transac);

	public Response exec(Request _request, List<Object> _params, String _key, String _subKey);

	public Response exec(Request _request, List<Object> _params, String _key, String _colName, String _colNamePK);

	public Blob execBlob(String _key, List<Object> _params, String _colName);

	public String transformBlobToClob(String _xmlSelect, List<Object> _params, String _string);

	public Response exec(Request _request, List<Object> _params, String _key, String _colName, String _colNamePK, boolean _transac);

	public boolean create(String _xmlCreate, List<Object> _params);

	public int insert(String _xmlInsert);

	public int insert(String _xmlInsert, List<Object> _params);

	public int update(String _xmlUpdate, List<Object> _params);

	public int updateLob(String _sql, List<String> _listStr, String _opt, String _className, boolean _longText, String _returnTable);

	public XMLElement select(String _xmlSelect);

	public void truncate(String _table);

	/**
	 * Returns a String. commitTransaction, rollbackTransaction and unmapTransaction take a session
	 * id, and mapTransaction pairs a session id with a transaction id.
	 */
	public String beginTransaction(String _string);

	public boolean commitTransaction(String _sessionId);

	public boolean rollbackTransaction(String _sessionId);

	public void mapTransaction(String _sessionId, String _transactionId);

	public void unmapTransaction(String _sessionId);

	/**
	 * Returns a boolean, whereas LinkNomade.connect returns an int.
	 */
	public boolean connect();

	public void disconnect();

	public boolean execScript(String _filePath, boolean _split);

	/**
	 * Exposes the links as a HashMap from String keys to LinkNomade instances.
	 */
	public HashMap<String, LinkNomade> getHmLink();
}
