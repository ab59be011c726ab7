package net.torlatix.impl;

import java.util.Iterator;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.factory.Factory;
import net.torlatix.observable.FacadeObservable;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RElementFactory;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Base class for sending queries and service calls to the server. It wraps request building, start
 * and end notifications, decompression and the conversion between XMLElement and DOM.
 */
public abstract class AbstractExecutionImpl {

	protected static final Logger logger = Logger.getLogger(AbstractExecutionImpl.class);

	protected static final String Lang = "FR";

	/**
	 * Session and SSO values are static, so every executor instance in the JVM shares them.
	 */
	protected static String jIdSession = "";
	protected static String cookieSsoName;
	protected static String ssoIdSession;
	protected static String amlbCookie;

	protected SecurityManager securityManager = null;

	/**
	 * charsetLoaded makes sure the lookup happens only once, even when the server returns null for
	 * the charset.
	 */
	protected boolean charsetLoaded = false;
	protected String charsetTransform = null;

	public AbstractExecutionImpl() {
		securityManager = SecurityManager.getSecurityManager();
	}

	protected abstract Response executeRequest(Request request);

	protected abstract Response executeService(Request request);

	/**
	 * The first call goes through the UtilsFacade, which itself sends a request. After that the
	 * cached value is reused until reset() is called.
	 */
	protected String getCharsetTransform() {
		if (charsetTransform == null && !charsetLoaded) {
			charsetLoaded = true;
			charsetTransform = Factory.getFacadeFactory().getUtilsFacade().getCharsetTransform();

		}
		return charsetTransform;
	}

	/**
	 * Construction d'une requ?te sous la forme d'un arbre XML a partir du nom
	 * de la requete et de ses param?tres
	 * 
	 * @param id
	 * @param params
	 * @return XmlElement
	 */
	public static XMLElement buildRequestParams(String id, Map<String, String> params) {
		// A single child element is reused for each param and then replaced with a fresh one after
		// addChild, so each param node stays distinct.
		XMLElement xml = new XMLElement();
		XMLElement xmlChild = new XMLElement();

		xml.setName("params");

		// Produces <requetes><requete id=..><params><param name
		// value/>...</params></requete></requetes>. A null value becomes "". An empty map gives an
		// empty <params>.
		Iterator<String> itParams = params.keySet().iterator();
		while (itParams.hasNext()) {
			// cas ou l'on un parametre par node
			String key = itParams.next();

			xmlChild.setName("param");
			xmlChild.setAttribute("name", key);
			xmlChild.setAttribute("value", params.get(key) != null ? params.get(key) : "");
			xml.addChild(xmlChild);

			xmlChild = new XMLElement();
		}

		// The last fresh child left over from the loop becomes the <requete> node.
		xmlChild.setName("requete");
		xmlChild.setAttribute("id", id);

		xmlChild.addChild(xml);

		xml = new XMLElement();
		xml.setName("requetes");
		xml.addChild(xmlChild);

		// on nettoie l'element xmlChild
		xmlChild = null;

		return xml;
	}

	/**
	 * Permet de construire un objet request correspondant aux param?tres donn?s
	 * 
	 * @param id
	 * @param name
	 * @return Request
	 */
	private Request buildRequest(String id, String name, Map<String, String> param) {
		// The name argument is ignored; every query request is sent with type "query".
		XMLElement xml = buildRequestParams(id, param);
		Request req = new Request(id, "query");

		req.addElement(new RElement("Query", xml));
		return req;

	}

	private Request buildServiceRequest(String id, String name, Map<String, Object> param) {
		Request req = new Request(id, name);
		// A null param map sends a service request that has no elements.
		if (param != null) {
			RElementFactory factory = RElementFactory.getFactory();
			
			for (Map.Entry<String, Object> current : param.entrySet()) {
				req.addElement(factory.createRElement(current.getKey(), current.getValue()));
			}
			
		}
		return req;
	}
	
	/**
	 * Any exception, including a null Response from executeService, is logged and swallowed, so
	 * callers see null. notifyEndRequest always runs to match notifyStartRequest.
	 */
	private Object manageServiceRequestExecution(String name, Map<String, Object> param, String responseName, boolean xmlElement) {
		Response res = null;
		try {
			Request req = buildServiceRequest("", name, param);
			FacadeObservable.notifyStartRequest();
			res = executeService(req);
			res.uncompress(getCharsetTransform(), xmlElement);
		} catch (Exception e) {
			logger.error("Erreur ex\u00e9cution service " + name + " - param\u00e8tres = " + (param != null ? param.values() : null), e);
		} finally {
			FacadeObservable.notifyEndRequest();
		}
		// When responseName is given, returns that RElement, or null if it is absent. Otherwise
		// returns the whole Response.
		return responseName != null && res != null ? res.getElement(responseName) : res;
	}

	/**
	 * ex?cution d'une r?quete (XMLElement(parametre) avec le nom (id) de la
	 * requete) de service.
	 * 
	 * @param name
	 * @param param
	 * @return le document, si oui ou non cela ?choue null sinon.
	 */
	public Response executeService(String name, Map<String, Object> param, boolean xmlElement) {
		return (Response) manageServiceRequestExecution(name, param, null, xmlElement);
	}

	public Response executeService(String name, Map<String, Object> param) {
		return (Response) manageServiceRequestExecution(name, param, null, false);
	}

	/**
	 * ex?cution d'une r?quete (XMLElement(parametre) avec le nom (id) de la
	 * requete) de service.
	 * 
	 * @param name
	 * @param param
	 * @return le document, si oui ou non cela ?choue null sinon.
	 */
	public NodeList executeService(String name, Map<String, Object> param, String responseName, String rootTag,
			String tag) {
		// The responseName element may hold either an XMLElement or a DOM Document; both are
		// turned into a NodeList of tag under rootTag.
		RElement res = (RElement) manageServiceRequestExecution(name, param, responseName, false);
		Document doc = null;
		if (res != null) {
			if (res.getValue() instanceof XMLElement) {
				logger.debug("Message re\u00e7u au format XMLElement donnant lieu \u00e0 une transformation en Document.");
				doc = A3DXMLUtils.xmlElementToDocument(res.getXMLElementValue());
			} else {
				doc = res.getDocumentValue();
			}
		}
		return doc != null ? A3DXMLUtils.convertNodeToNodeList(doc, rootTag, tag) : null;
	}

	/**
	 * ex?cution d'une r?quete (XMLElement(parametre) avec le nom (id) de la
	 * requete) de service.
	 * 
	 * @param name
	 * @param param
	 * @return le document, si oui ou non cela ?choue null sinon.
	 */
	public XMLElement executeServiceWithoutTag(String name, Map<String, Object> param, String responseName) {
		XMLElement xmlRes = null;
		RElement res = (RElement) manageServiceRequestExecution(name, param, responseName, true);
		if (res != null) {
			if (res.getValue() instanceof XMLElement) {
				xmlRes = res.getXMLElementValue();
			} else {
				logger.debug("Message re\u00e7u au format Document donnant lieu \u00e0 une transformation en XMLElement.");
				xmlRes = A3DXMLUtils.domToXmlElement(res.getDocumentValue());
			}
		}
		return xmlRes;
	}

	/**
	 * ex?cution d'une r?quete (XMLElement(parametre) avec le nom (id) de la
	 * requete) de service.
	 * 
	 * @param name
	 * @param param
	 * @return le document, si oui ou non cela ?choue null sinon.
	 */
	public NodeList executeService(String name, Map<String, Object> param, String responseName) {
		return executeService(name, param, responseName, "ROWSET", "ROW");
	}

	/**
	 * Returns the value of the "xml" element, which is an XMLElement or a Document depending on
	 * the xmlElement flag passed to uncompress. Returns null on failure or when the element is
	 * absent.
	 */
	private Object manageRequestExecution(String id, Map<String, String> param, boolean xmlElement) {
		Object res = null;
		try {
			Request req = buildRequest(id, "", param);
			FacadeObservable.notifyStartRequest();
			Response resp = executeRequest(req);

			resp.uncompress(getCharsetTransform(), xmlElement);

			RElement elt = resp.getElement("xml");
			if (elt != null) {
				res = elt.getValue();
			}
		} catch (Exception e) {
			logger.error("Erreur dans l'ex\u00e9cution de la requ\u00eate", e);
		} finally {
			FacadeObservable.notifyEndRequest();
		}
		return res;
	}

	/**
	 * ex?cution d'une requ?te (XMLElement (parametre) avec le nom (id) de la
	 * requ?te) en "mode" GPL (avec les Map). exemple :
	 * ArchitectureGTPImp.getArchitecture -> result du document(requete :
	 * polDetailsById) un objet zombie.
	 * 
	 * @param id
	 * @param param
	 * @return le document, si oui ou non cela echoue null sinon.
	 */
	public XMLElement executeRequest(String id, Map<String, String> param) {
		XMLElement xmlRes = null;
		Object res = manageRequestExecution(id, param, true);
		if (res != null) {
			if (res instanceof XMLElement) {
				xmlRes = (XMLElement) res;
			} else {
				logger.debug("Message re\u00e7u au format Document donnant lieu \u00e0 une transformation en XMLElement.");
				xmlRes = A3DXMLUtils.domToXmlElement((Document) res);
			}
		}
		return xmlRes;
	}

	/**
	 * ex?cution d'une requ?te (XMLElement (parametre) avec le nom (id) de la
	 * requ?te) en "mode" GPL (avec les Map). Tentative de la dissuasion de la
	 * rigidit?.
	 * 
	 * @param id
	 * @param param
	 * @param rootTag
	 * @param tag
	 * @return le document si oui ou non pour les deux param, la requ?te echoue
	 *         null sinon .
	 */
	public NodeList executeRequest(String id, Map<String, String> param, String rootTag, String tag) {
		NodeList res = null;
		Object tmp = manageRequestExecution(id, param, false);
		if (tmp != null) {
			Document doc = null;
			if (tmp instanceof XMLElement) {
				logger.debug("Message re\u00e7u au format XMLElement donnant lieu \u00e0 une transformation en Document.");
				doc = A3DXMLUtils.xmlElementToDocument((XMLElement) tmp);
			} else {
				doc = (Document) tmp;
			}
			res = A3DXMLUtils.convertNodeToNodeList(doc, rootTag, tag);
		}
		return res;
	}

	/**
	 * ex?cution d'une r?quete (XMLElement (parametre) avec le nom (id) de la
	 * requete) en "mode" GPL (avec les Map).
	 * 
	 * @param id
	 * @param param
	 * @return le document si oui ou non la requ?te ?choue avec "ROWSET" et
	 *         "ROW" , null sinon
	 */
	public NodeList executeRequestWithoutTag(String id, Map<String, String> param) {
		return executeRequest(id, param, "ROWSET", "ROW");
	}

	/**
	 * Subclasses attach the static session and cookie values to each outgoing request.
	 */
	public abstract void addSessionsInformationsToRequest(Request req);

	public static String getJIdSession() {
		return jIdSession;
	}

	/**
	 * Empty or null ids are ignored, so the current session id is kept. The SSO and cookie setters
	 * below accept null.
	 */
	public static void setJIdSession(String jIdSession) {
		if (A3DStringUtils.stringNotNullOrEmpty(jIdSession)) {
			AbstractExecutionImpl.jIdSession = jIdSession;
		}
	}

	public static String getCookieSsoName() {
		return cookieSsoName;
	}

	public static void setCookieSsoName(String cookieSsoName) {
		AbstractExecutionImpl.cookieSsoName = cookieSsoName;
	}

	public static String getSsoIdSession() {
		return ssoIdSession;
	}

	public static void setSsoIdSession(String ssoIdSession) {
		AbstractExecutionImpl.ssoIdSession = ssoIdSession;
	}

	public static String getAmlbCookie() {
		return amlbCookie;
	}

	public static void setAmlbCookie(String amlbcookie) {
		amlbCookie = amlbcookie;
	}

	public String checkSecurity(Response Response) {
		return securityManager.checkSecurity(Response);
	}

	/**
	 * Only clears the flag. The cached charset is refetched on the next getCharsetTransform call
	 * only if it was null.
	 */
	public void reset() {
		charsetLoaded = false;
	}
}
