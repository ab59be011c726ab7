/*
 * Static helpers with no shared state but the logger. Two methods fetch the workspace's
 * request-and-group rowset from GtpDataManager as text, parse it into a DOM and collect the NAME
 * of rows filtered on IS_GROUP. getGroupList builds IGTPRequestGroup objects from the server's
 * group nodes through nodeToIGTPRequestGroup. The other two helpers relabel STATUS attributes in
 * place and copy resData children out of a document. Failures are logged and turned into a null
 * result rather than thrown.
 */
package net.torlatix.gtp.editors.editorrequete.dataType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.objects.gtprequestgroup.GTPRequestGroup;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UtilsRequeteur {
	private static final Logger logger = Logger.getLogger(UtilsRequeteur.class);

	/**
	 * Return the list of all the requests NAME in a given PROJECT_ID
	 * @param workspaceId id du workspace
	 * @return la liste des noms des requetes
	 */
	public static List<String> getRequestWorkspaceList(Integer workspaceId) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document document;
		DocumentBuilder builder;
		XPath xPath;
		XPathFactory xPathFactory;
		NodeList listeRequest;
		try {
			List<String> requestList = new ArrayList<String>();
			// parcours du document specifie
			String result = GtpDataManager.getRequestAndGroupName(workspaceId).toString();
			// pas de resolution des entites externes
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			builder = factory.newDocumentBuilder();
			document = builder.parse(new ByteArrayInputStream(result.getBytes("UTF-8")));
			// recherche des lignes correspondant a des requetes
			xPathFactory = XPathFactory.newInstance();
			xPath = xPathFactory.newXPath();
			// Keeps ROW elements whose IS_GROUP child equals 0, that is requests; a row with
			// IS_GROUP 1 is left for getGroupRequestWorkspaceList.
			listeRequest = (NodeList) xPath.evaluate("/ROWSET/ROW[IS_GROUP=0]/.", document,XPathConstants.NODESET);
			requestList = new ArrayList<String>();
			String name;
			for (int i = 0; i != listeRequest.getLength(); i++) {
				// Each matched row is expected to hold a NAME element; the first one in document
				// order gives the name.
				name = ((Element) listeRequest.item(i)).getElementsByTagName("NAME").item(0).getTextContent();
				requestList.add(name);
			}
			return requestList;
		} catch (ParserConfigurationException e) {
			logger.error(e);
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} catch (XPathExpressionException e) {
			logger.error(e);
		}
		// Reached only after a caught exception was logged, so null means failure while an empty
		// list means no requests.
		return null;
	}

	/**
	 * Remplace dans le noeud d'export le status numerique de l'objet par son libele symbolique
	 * @param node
	 */
	public static void replaceStatusInNodeForExport(Node node){
		// Nodes without an attribute map, such as text nodes, are skipped, but their children are
		// still visited.
		if (node.getAttributes()!=null){
			if (node.getAttributes().getNamedItem("STATUS")!=null){
				// Only the exact values 0 and 1 are relabelled: STATUS="1" becomes ACTIF,
				// STATUS="2" is left as is. The second test sees the updated value, so a fresh
				// ARCHIVE is not touched again.
				if (node.getAttributes().getNamedItem("STATUS").getNodeValue().equals("0")){
					node.getAttributes().getNamedItem("STATUS").setNodeValue("ARCHIVE");
				}
				if (node.getAttributes().getNamedItem("STATUS").getNodeValue().equals("1")){
					node.getAttributes().getNamedItem("STATUS").setNodeValue("ACTIF");
				}
			}
		}
		// Recursion visits every descendant depth-first, so one call on the root relabels the
		// whole tree.
		if (node.hasChildNodes()) {
			for (int i=0; i<node.getChildNodes().getLength(); i++)
			{
				replaceStatusInNodeForExport(node.getChildNodes().item(i));
			}
		} 
	}
	
	/**
	 * Deep-copies each child of the first resData element, text nodes included, into dataNode at
	 * the same index. The document must contain resData, and the array needs at least as many
	 * slots as it has children.
	 */
	public static void getDataNode(Document doc, Node[] dataNode) {
		NodeList listData = (doc.getElementsByTagName("resData").item(0)).getChildNodes();
		for (int i=0; i<listData.getLength(); i++) {
			Node item = listData.item(i);
			if (item!=null) {
				dataNode[i] = item.cloneNode(true);
			}
		}
	}
	
	/**
	 * Return the list of all the requests GROUP_NAME in a given PROJECT_ID
	 * @param workspaceId id du workspace
	 * @return la liste des noms des groupes de requetes
	 */
	public static List<String> getGroupRequestWorkspaceList(Integer workspaceId) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document document;
		DocumentBuilder builder;
		XPath xPath;
		XPathFactory xPathFactory;
		NodeList listeGroup;
		try {
			List<String> groupList = new ArrayList<String>();
			// parcours du document specifie
			String result = GtpDataManager.getRequestAndGroupName(workspaceId).toString();
			// pas de resolution des entites externes
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			builder = factory.newDocumentBuilder();
			document = builder.parse(new ByteArrayInputStream(result.getBytes("UTF-8")));
			// recherche des lignes correspondant a des groupes
			xPathFactory = XPathFactory.newInstance();
			xPath = xPathFactory.newXPath();
			// Same query as for requests, but keeps rows whose IS_GROUP equals 1.
			listeGroup = (NodeList) xPath.evaluate("/ROWSET/ROW[IS_GROUP=1]/.", document,XPathConstants.NODESET);
			groupList = new ArrayList<String>();
			String name;
			for (int i = 0; i != listeGroup.getLength(); i++) {
				name = ((Element) listeGroup.item(i)).getElementsByTagName("NAME").item(0).getTextContent();
				groupList.add(name);
			}
			return groupList;
		} catch (ParserConfigurationException e) {
			logger.error(e);
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		} catch (SAXException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} catch (XPathExpressionException e) {
			logger.error(e);
		}
		// Null signals a logged failure, unlike an empty list for a workspace without groups.
		return null;
	}
	
	/**
	 * Return the list of all the requests GROUP in a given PROJECT_ID
	 * @param workspaceId id du workspace
	 * @return la liste des groupes de requetes
	 */
	public static List<IGTPRequestGroup> getGroupList(Integer workspaceId) {
		List<IGTPRequestGroup> groupList ;
		try {
			groupList = new ArrayList<IGTPRequestGroup>();
			XMLElement result = GtpDataManager.getRequestGroups(workspaceId);
			// The loop starts at the first converted node and follows next-sibling links, so only
			// nodes on that first level become groups.
			NodeList list = A3DXMLUtils.convertXMLElementToNodeList(result);
			if (list!=null){
				Node current = list.item(0);
				while (current != null){
					IGTPRequestGroup currentGroup=nodeToIGTPRequestGroup(current);
					// Duplicates are dropped by the groups' equals, keeping the first occurrence
					// in server order.
					if (!groupList.contains(currentGroup)){
						groupList.add(currentGroup);
					}
					current = current.getNextSibling();
				}
			}
			return groupList;
		} catch (Exception e) {
			logger.error(e);
		} 
		return null;
	}
	
	public static IGTPRequestGroup nodeToIGTPRequestGroup(Node node){
		// The factory's result is cast to GTPRequestGroup so that initiateNodeParser can fill it
		// from the node.
		GTPRequestGroup obj = (GTPRequestGroup) GTPDataFactory.getGTPDataFactory().createUnregisteredRequestGroup();
		obj.initiateNodeParser(node);
		return obj;
	}
}
