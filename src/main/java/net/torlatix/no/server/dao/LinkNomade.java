/*
 * Declares what a database link must offer: opening a connection from either a nanoxml
 * configuration element or a DOM node, closing it, and running transactions, DDL, inserts,
 * updates, selects, truncates and script files.
 */
package net.torlatix.no.server.dao;

import java.sql.Connection;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.shared.communication.request.RElement;

import org.w3c.dom.Node;

/**
 * <p>
 * Database link interface
 * </p>
 */
public interface LinkNomade
{

	public int connect(XMLElement _conf);

	public int connect(Node _node);

	public void disconnect();

	public RElement execTransaction(Node _node, String _stocProc, List<Object> _params, Connection _conn,String _key, String _colName, String _colNamePK,
			boolean _transac);

	/**
	 * From here to the end, every method takes as its first argument the JDBC Connection it runs
	 * against.
	 */
	public boolean create(Connection _conn, String _xmlCreate, List<Object> _params);
	
	public int insert(Connection _conn, String _sql);

	public int insert(Connection _conn, String _xmlInsert, List<Object> _params);

	public int update(Connection _conn, String _xmlUpdate, List<Object> _params);

	public XMLElement select(Connection _conn, String _xmlSelect);

	public void truncate(Connection _conn, String _table);

	public boolean execScriptSplitInstruction(Connection _conn, String _filePath);

	public boolean execScript(Connection _conn, String _filePath);
}
