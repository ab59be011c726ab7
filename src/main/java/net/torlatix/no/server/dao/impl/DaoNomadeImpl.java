/*
 * Routes the NOMADE scope's database work to the link registered under A3D_NOMADE_MINDEF. The
 * links are loaded lazily from the bd_nomade.xml classpath resource the first time getHmLink or
 * connect needs them. The data methods share one sequence: derive a transaction id from the
 * current thread, begin it through the TransactionManager, get that transaction's connection, hand
 * the SQL to the LinkNomade, then commit or roll back depending on the result. The exec overloads
 * all end in the six-argument exec, which walks the requete nodes of a Request. Errors are logged
 * and come back as null, zero, false or an empty Response rather than being thrown.
 */
package net.torlatix.no.server.dao.impl;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import nanoxml.XMLElement;

import net.torlatix.no.server.dao.LinkNomade;
import net.torlatix.no.server.dao.facade.DaoFacadeNomade;
import net.torlatix.no.server.dao.factory.TransactionManagerFactory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DTransactionUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.Base64Coder;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Layer de base des données scope NOMADE.<br/> Liée avec une classe service
 *
 */
public class DaoNomadeImpl implements DaoFacadeNomade {

	/**
	 * Class Logger.
	 */
	static Logger logger = Logger.getLogger(DaoNomadeImpl.class);

	/**
	 * Fichier Xml des bases de données.
	 */
	public static final String BD_XML_FILE = "bd_nomade.xml";

	/**
	 * Chemin vers le fichier des bases de données.
	 */
	public static String BD_XML_DIR = "net/ressources/";

	/**
	 * Connexions ouvertes, indexées par nom de base.
	 */
	protected static final Map<String, Connection> conHolder = new HashMap<String, Connection>();

	/**
	 * Hashmap des connexions aux bases de données.
	 */
	private HashMap<String, LinkNomade> hmLink;

	/**
	 * Gestionnaire de transactions.
	 */
	private TransactionManager txManager;

	/**
	 * Instance de la classe.
	 */
	private static DaoNomadeImpl daoNomadeImpl;

	/**
	 * Défini l'instance singleton.
	 *
	 * @return Retourne l'instance
	 */
	public static DaoNomadeImpl getDaoNomadeImpl() {

		// The instance is created on the first call, and every later call returns that same
		// object.
		if (daoNomadeImpl == null)
			daoNomadeImpl = new DaoNomadeImpl();

		return daoNomadeImpl;
	}

	/**
	 * Constructeur
	 */
	public DaoNomadeImpl() {
		// Only the transaction manager is fetched here; the database links are loaded later, on
		// the first getHmLink or connect.
		init();
	}

	/**
	 * Initialise le transaction manager
	 */
	private void init() {

		// If the factory throws, the error is only logged and txManager stays null.
		try {
			this.txManager = TransactionManagerFactory.getInstance();

		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

	/**
	 * Charge les paramétrages des bases de données du fichier XML .
	 *
	 * @return Retourne true si le chargement s'est déroulé sans encombre, false sinon.
	 */
	private boolean loadConf() {
		// Precondition: hmLink must already be a non-null map, since both callers create it just
		// before calling this method.
		Document doc;
		LinkNomade link;
		Node current;

		try {

			// chargement des elements du fichier xml
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getClass().getClassLoader().getResourceAsStream(BD_XML_DIR + BD_XML_FILE));

			link = null;
			// Walking by getNextSibling from the first base element also visits text nodes such as
			// whitespace, which the ELEMENT_NODE test skips.
			NodeList lstBDD = ((Element) doc.getFirstChild()).getElementsByTagName("base");
			current = lstBDD.item(0);

			Connection con = null;

			while (current != null) {
				if (current.getNodeType() == Node.ELEMENT_NODE) {
					try {
						// The class attribute names a LinkNomade implementation, created here
						// through its no-argument constructor.
						String className = A3DXMLUtils.tryToGetAttributeValue(current, "class");

						link = (LinkNomade) Class.forName(className).newInstance();

						link.connect(current);

						// stockage des liens entre base de donnees et connexion dans une hashmap
						hmLink.put(A3DXMLUtils.tryToGetAttributeValue(current, "name"), link);

						// on verifie la connexion
						con = ((LinkH2) link).getConnexion();
						// A null connection clears every link registered so far and aborts the
						// whole load, so a partial set of links is not kept.
						if (con == null) {
							hmLink.clear();
							return false;
						}

						// conHolder is static, so connections stored here are shared by every
						// instance under the same base name.
						conHolder.put(A3DXMLUtils.tryToGetAttributeValue(current, "name"), con);

					} catch (Exception e) {
						// A failing base, for example a bad class name, a failed connect or a link
						// that is not a LinkH2, is only logged and the loop moves on. loadConf can
						// therefore still return true with that base missing, or with a non-LinkH2
						// link left in hmLink, because the put happens before the cast.
						logger.error(e.getMessage(), e);
					}
				}

				// iteration
				current = current.getNextSibling();
			}

		} catch (Exception e) {
			logger.error("Erreur chargement paramétrage DAOImpl ", e);
			return false;
		}
		return true;
	}

	/**
	 * Exécute une requête en transaction avec les balises ROWSET / ROW.
	 *
	 * @param request
	 * @param params
	 * @return
	 */
	@Override
	public Response exec(Request request, List<Object> params) {
		// Defaults are the ROWSET and ROW tags, no attNumId and non-XML output.
		return this.exec(request, params, "ROWSET", "ROW", null, false);
	}

	/**
	 * Exécute une requête en transaction.
	 *
	 * @param requete
	 * @param params
	 * @return
	 */
	@Override
	public Response exec(String requete, List<Object> params, String rowSetTag, String rowTag) {

		// The raw SQL is wrapped by createRequest, so it takes the same path as a caller-built
		// Request.
		Request request = this.createRequest(requete);
		return this.exec(request, params, rowSetTag, rowTag, null, false);
	}

	/**
	 * Exécute une requête en transaction.
	 *
	 * @param requete
	 * @param params
	 * @return
	 */
	@Override
	public Response exec(String requete, List<Object> params, String rowSetTag, boolean isXML) {

		Request request = this.createRequest(requete);
		// This delegates to the boolean overload, which passes a null rowTag.
		return this.exec(request, params, rowSetTag, isXML);
	}

	/**
	 * Execute une requête en transaction.
	 *
	 * @param request
	 * @param params
	 * @param rowSetTag
	 * @param rowTag
	 * @return
	 */
	@Override
	public Response exec(Request request, List<Object> params, String rowSetTag, String rowTag) {
		return this.exec(request, params, rowSetTag, rowTag, null, false);
	}

	@Override
	public Response exec(Request request, List<Object> params, String rowSetTag, String rowTag,
	        String attNumId) {
		// attNumId is only forwarded to link.execTransaction.
		return this.exec(request, params, rowSetTag, rowTag, attNumId, false);
	}

	@Override
	public Response exec(Request request, List<Object> params, String rowSetTag,
	        boolean isXML) {
		return this.exec(request, params, rowSetTag, null, null, isXML);
	}

	/**
	 * Runs the query in its own transaction and returns the named column of the first row. It
	 * returns null when the request is null or empty, when no row matches, or when an SQLException
	 * occurs.
	 */
	@Override
	public Blob execBlob(String request, List<Object> params, String column) {

		ResultSet rst = null;
		Blob blob = null;
		LinkNomade link = null;
		PreparedStatement prep = null;
		Statement stmt = null;
		Connection connection = null;
		// begin, getConnection and commit must all use the same thread-derived id, or they would
		// address different transactions.
		String currentThreadId = A3DTransactionUtils.getTransactionIdentification(Thread.currentThread());

		if (A3DStringUtils.stringNotNullOrEmpty(request)) {
			try {
				link = getHmLink().get("A3D_NOMADE_MINDEF");
				beginTransaction(currentThreadId);
				connection = txManager.getConnection(currentThreadId, "A3D_NOMADE_MINDEF", (LinkH2) link);

				// With no parameters the text runs on a plain Statement, so it must contain no ?
				// placeholders.
				if (params == null) {					
					stmt = connection.createStatement();
					rst = stmt.executeQuery(request);
									
				} else {
					prep = connection.prepareStatement(request);
					for (int i = 0; i < params.size(); i++) {
						if (params.get(i) instanceof InputStream) {
							// Parameters are bound in list order starting at JDBC index 1.
							// InputStream values go in as binary streams and everything else
							// through setObject.
							prep.setBinaryStream(i + 1, (InputStream) params.get(i));
						} else {
							prep.setObject(i + 1, params.get(i));
						}
					}

					rst = prep.executeQuery();
				}

				// After a next() that finds no row, getRow returns 0, so an empty result leaves
				// blob null.
				rst.next();
				if (rst.getRow() != 0) {
					blob = rst.getBlob(column);
				}

				// The transaction begun above is committed once the blob has been read.
				rst.close();
				if (prep != null) {
					prep.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				commitTransaction(currentThreadId);

			} catch (SQLException e) {
				logger.error(e.getMessage(), e);
				// Only an SQLException triggers the rollback; any other runtime exception
				// propagates to the caller after the finally block runs.
				rollbackTransaction(currentThreadId);
			} finally {
				try {
					// These closes repeat the ones above; closing an already closed JDBC object
					// has no effect.
					if (rst != null) {
						rst.close();
					}
					if (stmt != null) {
						stmt.close();
					}
					if (prep != null) {
						prep.close();
					}
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}

		return blob;
	}

	@Override
	public String transformBlobToClob(String request, List<Object> params, String column) {

		// The result is "" when no blob is found, null when reading the blob fails, and the
		// decoded text otherwise.
		Blob blob = this.execBlob(request, params, column);			
						
		if (blob != null) {
			try {
					int blobLen = (int) blob.length();  
					// JDBC Blob positions start at 1, so this reads the whole blob from its first
					// byte.
					byte[] blobAsByte = blob.getBytes(1, blobLen);
					// Encoding to Base64 and decoding straight back gives the original bytes,
					// which are then turned into a String using UTF-8.
					char[] tabEncoded= Base64Coder.encode(blobAsByte);
					String tmp= new String(Base64Coder.decode(tabEncoded), Charset.forName("UTF-8"));
					String newVal= new String(A3DStringUtils.getBytes(tmp,"UTF-8"), Charset.forName("UTF-8"));
					
					return newVal;
				} catch (SQLException e) {
					logger.fatal(e.getMessage(), e);
				}

		} else {
			return "";
		}
		// Reached only when reading the blob threw an SQLException.
		return null;
	}

	/**
	 * The target method is found by reflection as "proc" + service among this class's declared
	 * methods. Parameter types must match exactly. For example, execService("X", new ArrayList())
	 * looks for procX(ArrayList) and will not find procX(List). A null argument fails at
	 * getClass(). Both cases are logged, and null is returned.
	 */
	@Override
	public Response execService(String service, Object... params) {
		Response resp = null;
		String metName = "proc" + service;
		Class<?>[] classs;
		Method actionMet;

		try {
			classs = new Class[params.length];

			for (int i = 0; i < params.length; i++)
				classs[i] = params[i].getClass();

			// appel par réflexion de la méthode "proc<service>" correspondant aux types des paramètres
			actionMet = getClass().getDeclaredMethod(metName, classs);
			resp = (Response) actionMet.invoke(this, params);

		} catch (Exception e) {
			logger.fatal(e.getMessage(), e);
		}

		return resp;
	}

	/**
	 * Each requete node gets its own transaction, committed when the link returns an RElement and
	 * rolled back on null. Only the last node's RElement is added to the response. With two nodes,
	 * for example, the first result is discarded.
	 */
	@Override
	public Response exec(Request request, List<Object> params, String rowSetTag, String rowTag, String attNumId, boolean isXML) {

		NodeList lstReq;
		LinkNomade link;
		Connection connection;
		Node current;
		boolean compressed;
		XMLElement xml;
		String requete, currentThreadId;
		RElement r;
		Response response;

		link = null;
		r = null;
		compressed = false;
		response = newResponse(request);
		// The SQL travels inside the Request's Query element, which is the same name createRequest
		// uses.
		xml = request.getElement("Query").getXMLElementValue();

		try {
			// -----------------------------------------------------------------
			// (N) recuperation des requetes
			// -----------------------------------------------------------------
			lstReq = A3DXMLUtils.convertXMLElementToNodeList(xml, "requetes", "requete");
			current = lstReq.item(0);

			while (current != null) {

				requete = A3DXMLUtils.tryToGetAttributeValue(current, "REQUETE");

				// When the link is missing, the node is skipped, and r keeps any earlier node's
				// result.
				link = getHmLink().get("A3D_NOMADE_MINDEF");

				if (link != null) {
					currentThreadId = A3DTransactionUtils.getTransactionIdentification(Thread.currentThread());
					beginTransaction(currentThreadId);
					connection = txManager.getConnection(currentThreadId, "A3D_NOMADE_MINDEF", (LinkH2) link);
					// The node itself is passed so the link can read any params children under it.
					r = link.execTransaction(current, requete, params, connection, rowSetTag, rowTag, attNumId, isXML);

					if (r != null) {
						commitTransaction(currentThreadId);
					} else {
						rollbackTransaction(currentThreadId);
					}

				} else {
					logger.fatal("Impossible de trouver le lien vers la base A3D_NOMADE_MINDEF. Vérifiez le fichier des bases de données.");
				}

				// iteration
				current = current.getNextSibling();
			}

			// -----------------------------------------------------------------
			// (N) preparation de la trame de reponse
			// -----------------------------------------------------------------
			response.addElement(r);
			// Compression is never turned on here, because compressed is fixed at false.
			response.setIsCompressed(compressed);

			xml = null;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			xml = null;
		}

		// The response is returned even after an exception, holding only the request's name and id
		// if the failure came before addElement.
		return response;
	}

	/**
	 * Effectue des instructions d'insertion sql à l'aide du Driver JDBC
	 *
	 * @param sql String : instructions sql d'insertion.
	 * @see DaoNomadeImpl#insert(String, List)
	 */
	@Override
	public int insert(String sql) {

		// The count doubles as the success test: a statement that inserts 0 rows is rolled back. A
		// missing link, an exception and zero inserted rows all return 0 alike.
		int nbInsertion;
		String currentThreadId;

		nbInsertion = 0;

		try {
			LinkNomade link = getHmLink().get("A3D_NOMADE_MINDEF");

			if (link != null) {
				currentThreadId = A3DTransactionUtils.getTransactionIdentification(Thread.currentThread());
				beginTransaction(currentThreadId);
				Connection connection = txManager.getConnection(currentThreadId, "A3D_NOMADE_MINDEF", (LinkH2) link);
				nbInsertion = link.insert(connection, sql);

				if (nbInsertion > 0) {
					commitTransaction(currentThreadId);
				} else {
					rollbackTransaction(currentThreadId);
				}
			} else {
				logger.fatal("Impossible de trouver le lien vers la base A3D_NOMADE_MINDEF. Vérifiez le fichier des bases de données.");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return nbInsertion;
	}

	/**
	 * Effectue des instructions d'insertion sql à l'aide du Driver JDBC
	 *
	 * @param requete String : instructions sql d'insertion.
	 * @param params List : paramètres de la requête
	 * @see DaoNomadeImpl#insert(String)
	 * @see DaoNomadeImpl#insert(String, List)
	 */
	@Override
	public boolean create(String requete, List<Object> params) {

		// Every path overwrites the initial true: the link's result, the missing-link branch or
		// the catch.
		boolean insertStatus = true;
		String currentThreadId;

		try {
			LinkNomade link = getHmLink().get("A3D_NOMADE_MINDEF");

			if (link != null) {
				currentThreadId = A3DTransactionUtils.getTransactionIdentification(Thread.currentThread());
				beginTransaction(currentThreadId);
				Connection connection = txManager.getConnection(currentThreadId, "A3D_NOMADE_MINDEF", (LinkH2) link);
				insertStatus = link.create(connection, requete, params);

				if (insertStatus) {
					commitTransaction(currentThreadId);
				} else {
					rollbackTransaction(currentThreadId);
				}
			} else {
				logger.fatal("Impossible de trouver le lien vers la base A3D_NOMADE_MINDEF. Vérifiez le fichier des bases de données.");
				insertStatus = false;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			insertStatus = false;
		}

		return insertStatus;
	}

	/**
	 * Effectue des instructions d'insertion sql à l'aide du Driver JDBC
	 *
	 * @param requete String : instructions sql d'insertion.
	 * @param params List : paramètres de la requête
	 * @see DaoNomadeImpl#insert(String)
	 */
	@Override
	public int insert(String requete, List<Object> params) {

		int nbInsertion;
		String currentThreadId;

		nbInsertion = 0;

		try {
			LinkNomade link = getHmLink().get("A3D_NOMADE_MINDEF");

			if (link != null) {
				currentThreadId = A3DTransactionUtils.getTransactionIdentification(Thread.currentThread());
				beginTransaction(currentThreadId);
				Connection connection = txManager.getConnection(currentThreadId, "A3D_NOMADE_MINDEF", (LinkH2) link);
				nbInsertion = link.insert(connection, requete, params);

				if (nbInsertion > 0) {
					commitTransaction(currentThreadId);
				} else {
					rollbackTransaction(currentThreadId);
				}
			} else {
				logger.fatal("Impossible de trouver le lien vers la base A3D_NOMADE_MINDEF. Vérifiez le fichier des bases de données.");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return nbInsertion;
	}

	/**
	 * Effectue des instructions de mise à jour sql à l'aide du Driver JDBC
	 *
	 * @param requete String : instructions sql de mise à jour.
	 * @param params List : paramètres de la requête
	 */
	@Override
	public int update(String requete, List<Object> params) {

		// The commit rule is the same as for insert: only a positive count commits.
		int nbInsertion;
		String currentThreadId;

		nbInsertion = 0;

		try {
			LinkNomade link = getHmLink().get("A3D_NOMADE_MINDEF");

			if (link != null) {
				currentThreadId = A3DTransactionUtils.getTransactionIdentification(Thread.currentThread());
				beginTransaction(currentThreadId);
				Connection connection = txManager.getConnection(currentThreadId, "A3D_NOMADE_MINDEF", (LinkH2) link);
				nbInsertion = link.update(connection, requete, params);

				if (nbInsertion > 0) {
					commitTransaction(currentThreadId);
				} else {
					rollbackTransaction(currentThreadId);
				}
			} else {
				logger.fatal("Impossible de trouver le lien vers la base A3D_NOMADE_MINDEF. Vérifiez le fichier des bases de données.");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return nbInsertion;
	}

	/**
	 * The two names in columNames swap roles between the modes. When inserting, columNames.get(0)
	 * gets lobId and get(1) gets the lob. When updating, get(0) is the lob column and get(1) is
	 * the id column. For example, table T with columns [A, B] gives INSERT INTO T(A,B)
	 * VALUES(lobId, lob) or UPDATE T SET A = lob WHERE B = lobId.
	 */
	@Override
	public int updateLob(String tableName, List<String> columNames ,String lobId, String lobString, boolean toInsert, String typeLob) {
		int nbUpdate = 0;
		String currentThreadId;

		try {
			LinkNomade link = getHmLink().get("A3D_NOMADE_MINDEF");

			if (link != null) {
				currentThreadId = A3DTransactionUtils.getTransactionIdentification(Thread.currentThread());
				beginTransaction(currentThreadId);
				Connection connection = txManager.getConnection(currentThreadId, "A3D_NOMADE_MINDEF", (LinkH2) link);

				PreparedStatement ps = null;
				Clob clob = null;
				Blob blob = null;
				// typeLob must be "CLOB" or "BLOB". CLOB text is first compressed by A3DZipUtils,
				// while BLOB content is stored as the uncompressed UTF-8 bytes of lobString.
				if(typeLob.equals("CLOB")){
					clob = connection.createClob();
					clob.setString(1, A3DZipUtils.compressString(lobString));
				}else if(typeLob.equals("BLOB")){
					blob = connection.createBlob();
					blob.setBytes(1, lobString.getBytes("UTF-8"));
				}

				if(toInsert) {

					ps = connection.prepareStatement("INSERT INTO " + tableName + "(" + columNames.get(0) + "," + columNames.get(1) + ") VALUES (?, ?)");
					ps.setString(1, lobId);
					if(typeLob.equals("CLOB")){
						ps.setClob(2, clob);
					}else if(typeLob.equals("BLOB")){
						ps.setBlob(2, blob);
					}
				} else {

					ps = connection.prepareStatement( "UPDATE " + tableName + " SET " + columNames.get(0) + " = ? WHERE " + columNames.get(1) + " = ? ");
					if(typeLob.equals("CLOB")){
						ps.setClob(1, clob);
					}else if(typeLob.equals("BLOB")){
						ps.setBlob(1, blob);
					}
					ps.setString(2, lobId);
				}

				nbUpdate = ps.executeUpdate();

				ps.close();
				// The transaction commits only when at least one row was written.
				if (nbUpdate > 0) {
					commitTransaction(currentThreadId);
				} else {
					rollbackTransaction(currentThreadId);
				}
			} else {
				logger.fatal("Impossible de trouver le lien vers la base A3D_NOMADE_MINDEF. Vérifiez le fichier des bases de données.");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return nbUpdate;
	}

	/**
	 * Exécute un SELECT
	 *
	 * @param sql String : requête.
	 */
	@Override
	public XMLElement select(String sql) {

		// The transaction is committed whatever the select returns; null comes back when the link
		// is missing or an exception occurs.
		XMLElement element;
		String currentThreadId;

		element = null;

		try {
			LinkNomade link = getHmLink().get("A3D_NOMADE_MINDEF");

			if (link != null) {
				currentThreadId = A3DTransactionUtils.getTransactionIdentification(Thread.currentThread());
				beginTransaction(currentThreadId);
				Connection connection = txManager.getConnection(currentThreadId, "A3D_NOMADE_MINDEF", (LinkH2) link);
				element = link.select(connection, sql);
				commitTransaction(currentThreadId);
			} else {
				logger.fatal("Impossible de trouver le lien vers la base A3D_NOMADE_MINDEF. Vérifiez le fichier des bases de données.");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return element;
	}

	/**
	 * The transaction is committed unconditionally; failures are only logged, so the caller gets
	 * no signal.
	 */
	@Override
	public void truncate(String table) {

		String currentThreadId;

		try {
			LinkNomade link = getHmLink().get("A3D_NOMADE_MINDEF");

			if (link != null) {
				currentThreadId = A3DTransactionUtils.getTransactionIdentification(Thread.currentThread());
				beginTransaction(currentThreadId);
				Connection connection = txManager.getConnection(currentThreadId, "A3D_NOMADE_MINDEF", (LinkH2) link);
				link.truncate(connection, table);
				commitTransaction(currentThreadId);
			} else {
				logger.fatal("Impossible de trouver le lien vers la base A3D_NOMADE_MINDEF. Vérifiez le fichier des bases de données.");
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public Response execTransaction(Request request, Connection con, String rowSetTag, String rowTag, String attNumId) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see net.torlatix.no.server.dao.DaoFacade#beginTransaction()
	 */
	@Override
	public String beginTransaction(String transactionId) {

		// The id comes from A3DTransactionUtils in every caller in this class, which ties the
		// transaction to the calling thread.
		return txManager.begin(transactionId);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see net.torlatix.no.server.dao.DaoFacade#commitTransaction()
	 */
	@Override
	public boolean commitTransaction(String transactionId) {
		return txManager.commit(transactionId);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see net.torlatix.no.server.dao.DaoFacade#rollbackTransaction()
	 */
	@Override
	public boolean rollbackTransaction(String transactionId) {
		return txManager.rollback(transactionId);
	}

	@Override
	public void mapTransaction(String currentThreadId, String transactionId) {

		// This delegates to txManager, passing both ids through unchanged.
		txManager.mapTransaction(currentThreadId, transactionId);
	}

	@Override
	public void unmapTransaction(String currentThreadId) {

		txManager.unmapTransaction(currentThreadId);
	}

	private static Response newResponse(Request request) {
		// The unique id is copied so the response can be matched to its request.
		Response response = new Response(request.getName());
		response.setUniqueId(request.getUniqueId());

		return response;
	}

	/**
	 * Test si la connexion aux bases est établie.
	 *
	 * @return boolean
	 */
	public boolean isConnectionEstablished() {
		// The check looks only at the hmLink map, not at whether the underlying connections are
		// still open.
		return A3DUtils.mapNotNullOrEmpty(hmLink);
	}

	/**
	 * @return hashmap des liens vers les bases
	 */
	@Override
	public HashMap<String, LinkNomade> getHmLink() {
		// If loadConf fails, hmLink stays as a non-null, possibly empty map and is not reloaded
		// here, so lookups keep returning null until connect or disconnect resets it.
		if (hmLink == null) {
			hmLink = new HashMap<String, LinkNomade>();
			this.loadConf();
		}
		return hmLink;
	}

	/**
	 * Parse le fichier config et load les bases de données.
	 */
	@Override
	public boolean connect() {
		// The map is rebuilt only when no links are established; otherwise connect returns true
		// without reloading.
		if (!this.isConnectionEstablished()) {
			hmLink = new HashMap<String, LinkNomade>();
			return this.loadConf();
		}
		return true;
	}

	/**
	 * Déconnexion des bases de données.
	 */
	@Override
	public void disconnect() {
		// Setting hmLink to null after disconnecting makes the next getHmLink reload the
		// configuration.
		if (this.isConnectionEstablished()) {
			for (LinkNomade link : this.getHmLink().values())
				link.disconnect();
			this.getHmLink().clear();
			hmLink = null;
		}
	}

	/**
	 * @param requete
	 * @param params
	 * @return
	 */
	private Request createRequest(String requete, List<Object> params) {
		// Builds requetes > requete(REQUETE=sql) > params > param(name=index, value=object) and
		// wraps it in a Request named "query" with id "1". For example, params [a, b] give param
		// elements named 0 and 1.
		XMLElement xml, xmlChild;
		Request req;

		xml = new XMLElement();
		xmlChild = new XMLElement();

		// création des balises params et param
		if (params != null) {
			xml.setName("params");
			for (int i = 0; i < params.size(); i++) {
				xmlChild.setName("param");
				xmlChild.setAttribute("name", i);
				xmlChild.setAttribute("value", params.get(i));
				xml.addChild(xmlChild);

				// A fresh element is needed for each param, since the element just added stays
				// attached. The last fresh one is then reused as the requete element.
				xmlChild = new XMLElement();
			}
		}

		// création de la balise requete
		xmlChild.setName("requete");
		xmlChild.setAttribute("REQUETE", requete);
		xmlChild.addChild(xml);

		// création de la balise requetes
		xml = new XMLElement();
		xml.setName("requetes");
		xml.addChild(xmlChild);
		xmlChild = null;

		// Génération de la trame
		req = new Request("1", "query");
		// The element is named "Query" to match what exec reads back.
		req.addElement(new RElement("Query", xml));

		return req;
	}

	/**
	 * @param requete
	 * @return
	 */
	private Request createRequest(String requete) {
		return this.createRequest(requete, null);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see net.torlatix.no.server.dao.facade.DaoFacadeNomade#execScript(java.lang.String, boolean)
	 */
	@Override
	public boolean execScript(String script, boolean splitInstruction) {

		// splitInstruction selects which link method runs the script. The transaction commits only
		// when that method reports success.
		boolean execStatus = false;
		String currentThreadId;

		try {
			LinkNomade link = getHmLink().get("A3D_NOMADE_MINDEF");

			if (link != null) {
				currentThreadId = A3DTransactionUtils.getTransactionIdentification(Thread.currentThread());
				beginTransaction(currentThreadId);
				Connection connection = txManager.getConnection(currentThreadId, "A3D_NOMADE_MINDEF", (LinkH2) link);

				if (splitInstruction) {
					execStatus = link.execScriptSplitInstruction(connection, script);
				} else {
					execStatus = link.execScript(connection, script);
				}

				if (execStatus) {
					commitTransaction(currentThreadId);
					return true;
				} else {
					rollbackTransaction(currentThreadId);
					return false;
				}

			} else {
				logger.fatal("Impossible de trouver le lien vers la base A3D_NOMADE_MINDEF. Vérifiez le fichier des bases de données.");
				return false;
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		// Reached only after an exception, so a failed script reports false.
		return false;
	}
}
