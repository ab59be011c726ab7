/*
 * Models a context as a named item read from an XML element, carrying three sets: contextual
 * elements, positive actions and negative actions. Each set is created on first use as a
 * ConcurrentSkipListSet, so entries are kept sorted and de-duplicated by their natural ordering.
 * Every add, remove or read goes through the matching getter. Each getter also calls cleanContext
 * on the knowledge object whenever one is attached. getDOMTree writes the three sets back under a
 * "properties" node, one child container per set.
 */
package net.torlatix.bdc.objects.base;

import java.util.Collection;
import java.util.concurrent.ConcurrentSkipListSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjContext extends ObjBDC {

	private static final long serialVersionUID = 6117030919646052570L;

	/**
	 * Kept sorted by compareTo. So a null entry throws NullPointerException, an element that is
	 * not Comparable throws ClassCastException, and two entries that compare equal are stored
	 * once.
	 */
	private Collection<ObjElementContextuel> associatedElements;
	private Collection<ObjAction> associatedPositiveAction;
	private Collection<ObjAction> associatedNegativeAction;

	private boolean htmlDisplay;

	public ObjContext() {
		this("N.A");
	}

	/**
	 * The node is parsed first, so the id and name are set before the sets are filled. Passing a
	 * null collection leaves that set empty rather than null.
	 */
	public ObjContext(Element infosNode, Collection<ObjElementContextuel> lsElts, Collection<ObjAction> lstPosActs, Collection<ObjAction> lstNegAct) {
		this("N.A");
		this.initiateNodeParser(infosNode);
		this.setAssociatedElements(lsElts);
		this.setAssociatedNegativeAction(lstNegAct);
		this.setAssociatedPositiveAction(lstPosActs);

	}


	/**
	 * Every constructor ends here, giving the type tag "context", alphabetical sorting and HTML
	 * display switched on.
	 */
	public ObjContext(String isName) {
		super(isName, "context");
		this.setAlphaSort(true);
		this.htmlDisplay = true;
	}

	/**
	 * Empties and drops all three sets before the parent's own finalization runs.
	 */
	@Override
	protected void finalize() throws Throwable {

		if (this.associatedElements != null) {
			this.associatedElements.clear();
		}
		this.associatedElements = null;

		if (this.associatedPositiveAction != null) {
			this.associatedPositiveAction.clear();
		}
		this.associatedPositiveAction = null;

		if (this.associatedNegativeAction != null) {
			this.associatedNegativeAction.clear();
		}
		this.associatedNegativeAction = null;

		super.finalize();

	}

	/**
	 * The add and delete methods are synchronized on this context and return the set's own boolean
	 * result. The bulk variants return false for a null argument instead of throwing.
	 */
	public synchronized boolean addPositiveAction(ObjAction iActAction) {
		return this.getAssociatedPositiveAction().add(iActAction);

	}

	public synchronized boolean addPositiveActions(Collection<ObjAction> iLstActions) {
		return iLstActions != null ? this.getAssociatedPositiveAction().addAll(iLstActions) : false;

	}

	public synchronized boolean delPositiveAction(Object iObj) {
		return this.getAssociatedPositiveAction().remove(iObj);

	}

	public synchronized boolean delPositiveActions(Collection<ObjAction> iLstActions) {
		return iLstActions != null ? this.getAssociatedPositiveAction().removeAll(iLstActions) : false;

	}
	//------------------------------------------------------------------------------------------------------------------------------------------------
	public synchronized boolean addNegativeAction(ObjAction iActAction) {
		return this.getAssociatedNegativeAction().add(iActAction);

	}

	public synchronized boolean addNegativeActions(Collection<ObjAction> iLstActions) {
		return iLstActions != null ? this.getAssociatedNegativeAction().addAll(iLstActions) : false;

	}

	public synchronized boolean delNegativeAction(Object iObj) {
		return this.getAssociatedNegativeAction().remove(iObj);

	}

	public synchronized boolean delNegativeActions(Collection<ObjAction> iLstActions) {
		return iLstActions != null ? this.getAssociatedNegativeAction().removeAll(iLstActions) : false;

	}

	//------------------------------------------------------------------------------------------------------------------------------------------------

	public synchronized boolean addElementContextuel(ObjElementContextuel iObjElt) {
		return this.getAssociatedElements().add(iObjElt);

	}

	public synchronized boolean addElementContextuels(Collection<ObjElementContextuel> iLstElt) {
		return iLstElt != null ? this.getAssociatedElements().addAll(iLstElt) : false;

	}

	public synchronized boolean delElementContextuel(Object iObjElt) {
		return this.getAssociatedElements().remove(iObjElt);

	}

	public synchronized boolean delElementContextuels(Collection<ObjElementContextuel> iLstElt) {
		return iLstElt != null ? this.getAssociatedElements().removeAll(iLstElt) : false;

	}

	/**
	 * Returns true only when the node is a DOM element. Any other node, or null, leaves the
	 * context unchanged and returns false.
	 */
	@Override
	@SuppressWarnings("PMD.CollapsibleIfStatements")
	public synchronized boolean initiateNodeParser(Node currentNode) {

		if (currentNode != null) {
			// Node type 1 is the DOM element node type, which makes the cast to Element below
			// valid.
			if (currentNode.getNodeType() == 1) {

				Element xmlElt = (Element) currentNode;

				//Attributs du contexte proprement dits
				this.setGenericItemId(xmlElt.getAttribute("CTX_ACT_NUM_ID"));
				this.setGenericItemName(xmlElt.getAttribute("CTX_ACT_NAME"));
				this.setGenericItemDesc(xmlElt.getAttribute("CTX_ACT_DESC"));

				// The object properties are refreshed after the setters so they carry the values
				// just read from the attributes.
				updateObjectProperties("name", this.getGenericItemName());
				updateObjectProperties("genId", this.getGenericItemId());

				return true;


			}
		}

		return false;
	}

	/**
	 * Maps the mode to three flags for onContextSelfUpdateRequest: 1 gives (1,1,1), 2 gives
	 * (0,0,1), 3 gives (1,0,0), 4 gives (0,1,0), and any other value gives (0,0,0).
	 */
	@Override
	public synchronized boolean updateSelfContent(int mode) {
		// Nothing is sent while data is loading or when no knowledge object is attached; in those
		// cases the method returns false.
		if (!this.isLoadingData() && this.getIa3dKnowledgeObject() != null) {

			switch (mode) {
			case 1:
				this.getIa3dKnowledgeObject().onContextSelfUpdateRequest(this, 1, 1, 1);
				break;
			case 2:
				this.getIa3dKnowledgeObject().onContextSelfUpdateRequest(this, 0, 0, 1);
				break;
			case 3:
				this.getIa3dKnowledgeObject().onContextSelfUpdateRequest(this, 1, 0, 0);
				break;
			case 4:
				this.getIa3dKnowledgeObject().onContextSelfUpdateRequest(this, 0, 1, 0);
				break;
			default:
				this.getIa3dKnowledgeObject().onContextSelfUpdateRequest(this, 0, 0, 0);
			}

			return true;
		}


		return false;
	}

	/**
	 * Builds the properties block, then fills its three containers in order: elements, positive
	 * actions, negative actions.
	 */
	public Document getDOMTree(Document currentDoc, Element pRootNode) {

		Node propsNode = null;
		// getElementsByTagName searches all descendants, not just direct children, so the first
		// matching "properties" node at any depth is reused as it stands.
		NodeList possiblePropNode = pRootNode.getElementsByTagName("properties");
		if (possiblePropNode != null && possiblePropNode.getLength() != 0) {
			propsNode = possiblePropNode.item(0);
		} else {
			// The three containers are created only together with a new properties node. An
			// existing properties node gets no containers added here.
			propsNode = addChildNode(currentDoc, null, "properties", null);
			addChildNode(currentDoc, propsNode, "contextelements", null);
			addChildNode(currentDoc, propsNode, "positiveactions", null);
			addChildNode(currentDoc, propsNode, "negativeactions", null);
		}

		//Ajout des elements contextuels
		currentDoc = getElementChildrenDOMTree(currentDoc, propsNode,"contextelements", this.getAssociatedElements());
		//Ajout des actions positives
		currentDoc = getActionChildrenDOMTree(currentDoc, propsNode,"positiveactions", this.getAssociatedPositiveAction());
		//Ajout des actions negatives
		currentDoc = getActionChildrenDOMTree(currentDoc, propsNode,"negativeactions", this.getAssociatedNegativeAction());

		return currentDoc;
	}

	public boolean isHtmlDisplay() {
		return htmlDisplay;
	}

	public void setHtmlDisplay(boolean htmlDisplay) {
		this.htmlDisplay = htmlDisplay;
	}

	/**
	 * The set is created lazily, so this getter never returns null. Each call also runs
	 * cleanContext when a knowledge object is set, so even a simple add or remove triggers that
	 * call.
	 */
	public Collection<ObjElementContextuel> getAssociatedElements() {
		if (this.associatedElements == null) {
			this.associatedElements = new ConcurrentSkipListSet<ObjElementContextuel>();
		}

		if (this.getIa3dKnowledgeObject() != null) {
			this.getIa3dKnowledgeObject().cleanContext(this);
		}

		return associatedElements;
	}

	public Collection<ObjAction> getAssociatedPositiveAction() {
		if (this.associatedPositiveAction == null) {
			this.associatedPositiveAction = new ConcurrentSkipListSet<ObjAction>();
		}

		if (this.getIa3dKnowledgeObject() != null) {
			this.getIa3dKnowledgeObject().cleanContext(this);
		}

		return associatedPositiveAction;
	}

	public Collection<ObjAction> getAssociatedNegativeAction() {
		if (this.associatedNegativeAction == null) {
			this.associatedNegativeAction = new ConcurrentSkipListSet<ObjAction>();
		}

		if (this.getIa3dKnowledgeObject() != null) {
			this.getIa3dKnowledgeObject().cleanContext(this);
		}

		return associatedNegativeAction;
	}

	/**
	 * Clears the current contents and then copies the argument in, so the caller's collection is
	 * not kept. These setters are private and are used only by the XML constructor.
	 */
	private void setAssociatedElements(
			Collection<ObjElementContextuel> associatedElements) {
		this.getAssociatedElements().clear();
		if (associatedElements != null) {
			this.getAssociatedElements().addAll(associatedElements);
		}


	}

	private void setAssociatedNegativeAction(
			Collection<ObjAction> associatedNegativeAction) {
		this.getAssociatedNegativeAction().clear();
		if (associatedNegativeAction != null) {
			this.getAssociatedNegativeAction().addAll(associatedNegativeAction);
		}

	}

	private void setAssociatedPositiveAction(
			Collection<ObjAction> associatedPositiveAction) {
		this.getAssociatedPositiveAction().clear();
		if (associatedPositiveAction != null) {
			this.getAssociatedPositiveAction().addAll(associatedPositiveAction);
		}

	}


}
