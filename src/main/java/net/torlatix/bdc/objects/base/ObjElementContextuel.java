/*
 * Represents a contextual element read from an XML element, holding a sorted set of child elements
 * and the id of one linked object. An element with children reports itself as a group. Child
 * access goes through getChildrenList, which also calls cleanElement on the knowledge object
 * whenever one is attached. An element flagged as a copy shares the child collection it was given
 * rather than copying it. isMatchingRealObj compares the linked id against a filter.
 */
package net.torlatix.bdc.objects.base;

import java.util.Collection;
import java.util.concurrent.ConcurrentSkipListSet;

import net.torlatix.shared.A3DStringUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjElementContextuel extends ObjBDC {

	private static final long serialVersionUID = -2534937340124630253L;

	/**
	 * Created lazily as a ConcurrentSkipListSet, so children are ordered and de-duplicated by
	 * compareTo.
	 */
	private Collection<ObjElementContextuel> childrenList;

	private String associatedObject;

	private boolean htmlDisplay = false;

	public ObjElementContextuel(String isName) {
		super(isName, "contextelement");
	}

	public ObjElementContextuel() {
		this("N.A");
	}

	/**
	 * The node is parsed before the children are set, so the id and linked object exist first.
	 */
	public ObjElementContextuel(Node infosNode, Collection<ObjElementContextuel> lstChildren) {
		this("N.A");
		this.initiateNodeParser(infosNode);
		this.setChildrenList(lstChildren);
	}

	/**
	 * The shared child list is cleared only when this element is not a copy, so finalizing a copy
	 * leaves the original's children intact.
	 */
	@Override
	protected void finalize() throws Throwable {
		this.associatedObject = null;
		if (!this.isCopy() && this.childrenList != null) {
			this.childrenList.clear();
		}
		this.childrenList = null;
		super.finalize();
	}

	public synchronized boolean addChildEltCtx(ObjElementContextuel iObjElt) {
		return this.getChildrenList().add(iObjElt);

	}

	public synchronized boolean addChildrenEltCtx(Collection<ObjElementContextuel> iLstElt) {
		return iLstElt != null ? this.getChildrenList().addAll(iLstElt) : false;

	}

	public synchronized boolean delChildEltCtx(Object iObjElt) {
		return this.getChildrenList().remove(iObjElt);

	}

	public synchronized boolean delChildrenEltCtx(Collection<ObjElementContextuel> iLstElt) {
		return iLstElt != null ? this.getChildrenList().removeAll(iLstElt) : false;
	}

	/**
	 * Stores the id and updates the "linkedobject" property only when
	 * A3DStringUtils.stringNotNullOrEmpty accepts it; otherwise the previous id is kept and false
	 * is returned.
	 */
	public synchronized boolean addLinkedObject(String iD) {
		boolean res = A3DStringUtils.stringNotNullOrEmpty(iD);
		if (res) {
			this.associatedObject = iD;
			this.updateObjectProperties("linkedobject", this.associatedObject);
		}

		return res;
	}

	/**
	 * The argument is only checked and not compared with the stored id, so any accepted string
	 * clears the link.
	 */
	public synchronized boolean delLinkedObject(String iD) {
		boolean res = A3DStringUtils.stringNotNullOrEmpty(iD);
		if (res) {
			this.associatedObject = null;
		}

		return res;
	}

	/**
	 * Reading the size goes through getChildrenList, so this call can also trigger cleanElement.
	 */
	public String typeOfObject() {
		return this.getChildrenList().size()>0?"Groupe":"El\u00e9ment Contextuel";
	}

	/**
	 * Mode 1 sends flags (1,1), mode 2 sends (0,1), and any other mode sends (0,0). Nothing is
	 * sent while loading or without a knowledge object.
	 */
	@Override
	public synchronized boolean updateSelfContent(int mode) {
		if (!this.isLoadingData() && this.getIa3dKnowledgeObject() != null) {


			switch (mode) {

			case 2:
				this.getIa3dKnowledgeObject().onElementSelfUpdateRequest(this, 0, 1);
				break;
			case 1:
				this.getIa3dKnowledgeObject().onElementSelfUpdateRequest(this, 1, 1);
				break;

			default:
				this.getIa3dKnowledgeObject().onElementSelfUpdateRequest(this, 0, 0);
				break;
			}


			return true;
		}


		return false;
	}

	@Override
	@SuppressWarnings("PMD.CollapsibleIfStatements")
	public synchronized boolean initiateNodeParser(Node currentNode) {

		if (currentNode != null) {
			if (currentNode.getNodeType() == 1) {

				 Element xmlElt = (Element) currentNode;


				 //Attributs de l'element proprement dits
				this.setGenericItemName(xmlElt.getAttribute("ELT_CTX_NAME"));
				this.setGenericItemId(xmlElt.getAttribute("ELT_CTX_NUM_ID"));
				this.setGenericItemDesc(xmlElt.getAttribute("ELT_CTX_DESC"));

				// A rejected OBJ_NUM_ID leaves any earlier link in place, and that link is what
				// gets stored as "linkedobject" just below.
				this.addLinkedObject(xmlElt.getAttribute("OBJ_NUM_ID"));

				this.updateObjectProperties("name", this.getGenericItemName());
				this.updateObjectProperties("genId", this.getGenericItemId());
				this.updateObjectProperties("linkedobject", this.getAssociatedObject());

				return true;
			}

		}
		return false;
	}


	/**
	 * A strict match ignores case, so a link "OBJ12" matches the filter "obj12". A loose match is
	 * a case-sensitive prefix test, so "OBJ12" matches "OBJ" but not "obj". With no linked object
	 * the result is false.
	 */
	public synchronized boolean isMatchingRealObj(String filter, boolean strictMatch) {
		String assocObjStg = this.getAssociatedObject();
		if(assocObjStg==null)
			return false;

		if(strictMatch){
			return assocObjStg.equalsIgnoreCase(filter);
		}else{
			return assocObjStg.startsWith(filter);
		}
	}

	/**
	 * Both containers are looked up among all descendants, so a "properties" or "elementchildren"
	 * node nested deeper also counts as present.
	 */
	public Document getDOMTree(Document currentDoc, Element pRootNode) {
		NodeList possiblePropNode = pRootNode.getElementsByTagName("properties");
		if (possiblePropNode == null || possiblePropNode.getLength() == 0) {
			addChildNode(currentDoc, pRootNode, "properties", null);
		}

		NodeList possibleChdNode = pRootNode.getElementsByTagName("elementchildren");
		if (possibleChdNode == null || possibleChdNode.getLength() == 0) {
			addChildNode(currentDoc, pRootNode, "elementchildren", null);
		}

		currentDoc = getElementChildrenDOMTree(currentDoc, pRootNode,"elementchildren", this.getChildrenList());


		return currentDoc;
	}

	@Override
	public Element setRootNodeAlternative(Document currentDoc, Node parentNode) {
		Element resElt = super.setRootNodeAlternative(currentDoc, parentNode);
		resElt.setAttribute("linkedobject", this.getAssociatedObject());
		return resElt;
	}


	public boolean isHtmlDisplay() {
		return htmlDisplay;
	}


	public void setHtmlDisplay(boolean htmlDisplay) {
		this.htmlDisplay = htmlDisplay;
	}

	public Collection<ObjElementContextuel> getChildrenList() {
		if (this.childrenList == null) {
			this.childrenList = new ConcurrentSkipListSet<ObjElementContextuel>();
		}
		if (this.getIa3dKnowledgeObject() != null) {
			this.getIa3dKnowledgeObject().cleanElement(this);
		}

		return childrenList;
	}

	/**
	 * For a copy, the given collection, even null, becomes the child list as is. For an original
	 * element, the contents are copied into its own set.
	 */
	private void setChildrenList(Collection<ObjElementContextuel> childrenList) {
		if(this.isCopy()){
			this.childrenList = childrenList;
		}else{
			this.getChildrenList().clear();
			if (childrenList != null) {
				this.getChildrenList().addAll(childrenList);
			}
		}
	}

	public synchronized String getAssociatedObject() {
		return associatedObject;
	}


}
