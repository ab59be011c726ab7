/*
 * Provides the database link over an embedded H2 database. Connection settings are kept in fields,
 * and connect or connect(Node) builds a JdbcConnectionPool from them. Callers get a Connection
 * through getConnexion and pass it back into the query methods, which neither open nor close
 * connections. Each query runs as a plain statement when no parameter list is given, and as a
 * prepared statement with 1-based bound parameters otherwise. Failures are logged and become null,
 * false or 0 instead of being thrown, and disconnect shuts the database down and disposes the
 * pool.
 */
package net.torlatix.no.server.dao.impl;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.no.server.dao.LinkNomade;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.constants.A3DNOConstants;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.log4j.Logger;
import org.h2.jdbc.JdbcSQLException;
import org.h2.jdbcx.JdbcConnectionPool;
import org.w3c.dom.Node;

public class LinkH2 implements LinkNomade {

	public static final String LINK_NOMADE = "A3D_NOMADE_MINDEF";

	/**
	 * Shared by every instance, so setLogger replaces it for all of them.
	 */
	private static Logger logger = Logger.getLogger(LinkH2.class);
	public static Logger getLogger() {
		return logger;
	}

	public static void setLogger(Logger logger) {
		LinkH2.logger = logger;
	}

	private String login;
	private String pass;
	private String port;
	private String service;
	private String host;
	/**
	 * Null until connect or connect(Node) runs; calling getConnexion before then raises a
	 * NullPointerException inside its try block, and the method returns null.
	 */
	private JdbcConnectionPool connectionPool;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getPort() {
		return this.port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getService() {
		return this.service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getHost() {
		return this.host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void connect() {
		setConnectionPoolProperties();
	}

	private void setConnectionPoolProperties() {
		// The jdbc:h2: prefix followed by a file path opens an embedded file database under the
		// user directory, named by service; host and port are not part of this URL.
		this.connectionPool = JdbcConnectionPool.create("jdbc:h2:" + A3DSystemConstants.USRDIR + A3DNOConstants.NO_BDD_FOLDER + this.getService(), this.getLogin(), this.getPass());
	}

	public Connection getConnexion(){
		Connection connec = null;

		try {
			// Both failure paths yield null: a JdbcSQLException leaves connec unset and falls
			// through, and any other exception returns null directly.
			connec = this.connectionPool.getConnection();
		} catch (JdbcSQLException sqlE) {
			logger.debug("Erreur de connexion à la base nomade", sqlE);
		} catch (Exception e) {
			logger.error("Erreur sur le pool JDBC", e);
			return null;
		}
		return connec;
	}

	/**
	 * Tentative de connexion a la base de données.
	 * @param xmlElement : les informations de connexion sont codée en XML.
	 * @return 0
	 */
	@Override
	public int connect(XMLElement xmlElement) {
		return 0;
	}

	/**
	 * Tentative de connexion a la base de données.
	 * @param node : les informations de connexion sont codées en XML.
	 * @return 0
	 */
	@Override
	public int connect(Node node) {
		// The three values must be stored before setConnectionPoolProperties reads them, which is
		// why the pool is built only after these calls.
		setLogin(A3DXMLUtils.tryToGetValue(node, "login"));
		setPass(A3DXMLUtils.tryToGetValue(node, "pass"));
		setService(A3DXMLUtils.tryToGetValue(node, "service"));

		setConnectionPoolProperties();
		return 0;
	}

	/**
	 * Deconnexion de la base de données.
	 */
	@Override
	public void disconnect() {
		try {
			// SHUTDOWN closes the H2 database itself; the pool is disposed afterwards even when
			// this statement fails.
			this.connectionPool.getConnection().createStatement().execute("SHUTDOWN");
		} catch (SQLException e) {
			logger.fatal("Erreur lors de la déconnexion");
			e.printStackTrace();
		}
		this.connectionPool.dispose();
	}

	@Override
	public RElement execTransaction(Node node, String req, List<Object> params, Connection con, String rowSetTag, String rowTag, String attNumId, boolean isXML) {
		// Stays null when node or req is null or when an exception escapes the query, so callers
		// must check the result for null.
		RElement res = null;
		ResultSet resultSet = null;

		// Si les informations passées en paramètre ne sont pas nulles
		if(node != null && req != null){
			try {
				// Exécution de la requête, préparée si des paramètres sont fournis
				if (params == null) {
					resultSet = con.createStatement().executeQuery(req);
				} else {
					PreparedStatement prep = con.prepareStatement(req);
					for (int i = 0; i < params.size(); i++) {
						// InputStream values are bound as binary streams, and every other value
						// goes through setObject; JDBC indices start at 1, hence i+1.
						if (params.get(i) instanceof InputStream) {
							prep.setBinaryStream(i+1, (InputStream)params.get(i));
						} else {
							prep.setObject(i+1, params.get(i));
						}
					}
					resultSet = prep.executeQuery();
				}

				// Si on veut recuperer une transaction codée en XML
				if(isXML){
					try {
						// Only the first row and first column are read, such as the single BATCH
						// column of a one-row query; with no row, the column read throws
						// SQLException and the result becomes an empty QueryNomade element.
						resultSet.next();
						ResultSetMetaData meta = resultSet.getMetaData();
						// Blob columns are passed on as a binary stream, and any other column type
						// is read as text.
						if (meta.getColumnClassName(1).equals("java.sql.Blob")) {
							Blob blob = resultSet.getBlob(1);
							res = new RElement("QueryNomade", blob.getBinaryStream());

						} else {
							res = new RElement("QueryNomade", resultSet.getString(1));
						}
					} catch (SQLException e) {
						res = new RElement("QueryNomade", "");
					}
				} else{
					// Every row is converted, using the caller's row-set and row tag names and
					// passing attNumId through.
					res = new RElement("QueryNomade", A3DXMLUtils.resultSetToXMLElement(resultSet, rowSetTag, rowTag, attNumId));
				}
			} catch (JdbcSQLException sqlE) {
				logger.error(sqlE);
				sqlE.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (logger.isDebugEnabled()) logger.debug("La requête ou les paramètres sont nuls.");
		}
		return res;
	}

	@Override
	public boolean create(Connection con, String requete, List<Object> params) {
		// True unless the statement throws SQLException; the affected row count is not checked.
		boolean endStatus = true;

		try {
			if (params == null) {
				con.createStatement().executeUpdate(requete);
			} else {
				PreparedStatement prep = con.prepareStatement(requete);
				for (int i = 0; i < params.size(); i++) {
					prep.setObject(i+1, params.get(i));
				}
				prep.executeUpdate();
			}
		} catch (SQLException e) {
			logger.error("Erreur lors de l'execution de la requete : "+requete,e);
			endStatus = false;
		}
		return endStatus;
	}

	@Override
	public int insert(Connection con, String sql) {
		try {
			// Returns the affected row count, or 0 on error, so a 0 alone cannot tell a failure
			// from an update that matched no rows.
			return con.createStatement().executeUpdate(sql);
		} catch (SQLException e) {
			logger.error("Erreur lors de l'execution de la requete : "+sql,e);
			return 0;
		}
	}

	@Override
	public int insert(Connection con, String requete, List<Object> params) {
		try {
			if (params == null) {
				return con.createStatement().executeUpdate(requete);
			} else {
				PreparedStatement prep = con.prepareStatement(requete);
				for (int i = 0; i < params.size(); i++) {
					prep.setObject(i+1, params.get(i));
				}
				return prep.executeUpdate();
			}
		} catch (SQLException e) {
			logger.error("Erreur lors de l'execution de la requete : "+requete,e);
			return 0;
		}
	}

	@Override
	public int update(Connection con, String requete, List<Object> params) {
		try {
			// Follows the same rules as insert with parameters; unlike execTransaction,
			// InputStream values go through setObject here.
			if (params == null) {
				return con.createStatement().executeUpdate(requete);
			} else {
				PreparedStatement prep = con.prepareStatement(requete);
				for (int i = 0; i < params.size(); i++) {
					prep.setObject(i+1, params.get(i));
				}
				return prep.executeUpdate();
			}
		} catch (SQLException e) {
			logger.error("Erreur lors de l'execution de la requete : "+requete,e);
			return 0;
		}
	}

	@Override
	public XMLElement select(Connection con, String sql) {
		try {
			ResultSet res = con.createStatement().executeQuery(sql);
			// Uses fixed ROWSET and ROW tags with no id attribute, and returns null on error.
			return A3DXMLUtils.resultSetToXMLElement(res, "ROWSET", "ROW", null);
		} catch (SQLException e) {
			logger.error("Erreur lors de l'execution de la requete : "+sql,e);
			return null;
		}
	}

	@Override
	public void truncate(Connection con, String table) {
		try {
			// Errors are only logged, so the caller gets no signal that the table was not emptied.
			con.createStatement().execute("TRUNCATE TABLE "+table);
		} catch (SQLException e) {
			logger.error("Erreur lors du truncate de la table : "+table,e);
		}
	}

	@Override
	public boolean execScriptSplitInstruction(Connection con, String script) {
		// Every ';' acts as a separator, and String.split drops trailing empty pieces, so "A;B;"
		// gives the two statements A and B.
		String[] reqTable = script.split(";");

		for (int i=0; i<reqTable.length; i++) {
			try {
				con.createStatement().executeUpdate(reqTable[i]);
			} catch (SQLException e) {
				logger.error("Erreur lors de l'execution de la requête : " + reqTable[i],e);
				// Stops at the first failing statement; this method does not roll back the
				// statements that already ran.
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean execScript(Connection con, String script) {
		try {
			// Sends the whole script as one statement and leaves its parsing to the database.
			con.createStatement().executeUpdate(script);
			return true;
		} catch (SQLException e) {
			logger.error("Erreur lors de l'execution de la requête : " + script,e);
			return false;
		}
	}

}
