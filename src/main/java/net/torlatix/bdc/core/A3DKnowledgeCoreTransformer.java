package net.torlatix.bdc.core;

import java.util.Collection;
import java.util.Observer;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjBDC;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Mise en arbre XML du contenu du coeur pour les panneaux d'administration des droits. Les trois
 * arbres (contextes, elements contextuels, actions) partagent un seul document : chaque appel
 * refait sa propre racine (root_context, root_element ou root_action) et rend le document.
 * Chaque objet place sous sa racine recoit les observateurs donnes et le premier niveau de ses
 * fils ; les niveaux suivants sont charges a l'ouverture des noeuds.
 */
public class A3DKnowledgeCoreTransformer {

	private static final Logger logger = Logger.getLogger(A3DKnowledgeCoreTransformer.class);

	/**
	 * The one document holds all three trees and is shared by every caller. The public methods are
	 * static synchronized, so they lock on the class and never rebuild a root at the same time.
	 */
	private static Document bdcDocument;

	private A3DKnowledgeCoreTransformer() {
	}

	private static A3DKnowledgeCore getCore() {
		return A3DKnowledgeCore.getA3DKnowledgeDatabaseObject();
	}

	private static Document getBdcDocument() {
		// The document is built on first use. If building fails, the error is logged and the field
		// stays null, so the next call tries again and this call returns null.
		if (bdcDocument == null) {
			try {
				bdcDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				bdcDocument.appendChild(bdcDocument.createElement("bdc"));
			} catch (Exception e) {
				logger.error("Erreur dans la creation du document BDC", e);
			}
		}
		return bdcDocument;
	}

	/**
	 * Remplace la racine nommee du document par une racine vide
	 */
	private static Element resetRootNode(Document doc, String rootName) {
		Element docRoot = doc.getDocumentElement();
		NodeList oldRoots = docRoot.getChildNodes();
		// The loop runs backwards because getChildNodes returns a live list. Removing while
		// walking forwards would skip the node that follows each removed one.
		for (int i = oldRoots.getLength() - 1; i >= 0; i--) {
			Node cNode = oldRoots.item(i);
			if (cNode.getNodeType() == Node.ELEMENT_NODE && cNode.getNodeName().equals(rootName)) {
				docRoot.removeChild(cNode);
			}
		}
		// The fresh root is always appended last, so the order of roots under "bdc" follows the
		// order of the most recent calls.
		return (Element) docRoot.appendChild(doc.createElement(rootName));
	}

	/**
	 * Arbre des contextes
	 */
	public static synchronized Document getDocumentOfContext(Collection<Observer> observers) {
		Document doc = getBdcDocument();
		Element root = resetRootNode(doc, ObjBDC.ROOT_CONTEXT);
		for (ObjContext cCtx : getCore().getDictionnaireDesContext().values()) {
			cCtx.copyListOfObservers(observers);
			cCtx.getDOMTree(doc, cCtx.setRootNode(doc, root, ObjBDC.CONTEXT_OBJ_TYPE));
		}
		return doc;
	}

	/**
	 * Arbre des elements contextuels
	 * @param groupsOnly vrai pour ne placer sous la racine que les elements qui ont des fils
	 */
	public static synchronized Document getDocumentOfElementsContextuels(boolean groupsOnly, Collection<Observer> observers) {
		Document doc = getBdcDocument();
		Element root = resetRootNode(doc, ObjBDC.ROOT_ELEMENT);
		for (ObjElementContextuel cElt : getCore().getDictionnaireDesElementsContextuels().values()) {
			// When groupsOnly is false every element is placed. When it is true, elements with an
			// empty children list are skipped and get no observers.
			if (!groupsOnly || !cElt.getChildrenList().isEmpty()) {
				cElt.copyListOfObservers(observers);
				cElt.getDOMTree(doc, cElt.setRootNode(doc, root, ObjBDC.ELEMENT_OBJ_TYPE));
			}
		}
		return doc;
	}

	/**
	 * Arbre des actions
	 * @param groupsOnly vrai pour ne placer sous la racine que les actions qui ont des fils
	 */
	public static synchronized Document getDocumentOfActions(boolean groupsOnly, Collection<Observer> observers) {
		Document doc = getBdcDocument();
		Element root = resetRootNode(doc, ObjBDC.ROOT_ACTION);
		for (ObjAction cAct : getCore().getDictionnaireActions().values()) {
			if (!groupsOnly || !cAct.getChildrenList().isEmpty()) {
				cAct.copyListOfObservers(observers);
				cAct.getDOMTree(doc, cAct.setRootNode(doc, root, ObjBDC.ACTION_OBJ_TYPE));
			}
		}
		return doc;
	}
}
