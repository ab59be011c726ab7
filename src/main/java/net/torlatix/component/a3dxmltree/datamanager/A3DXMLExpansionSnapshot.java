/*
 * Records which XML tree nodes were expanded and which containers were selected, so that the
 * expansion state can be rebuilt later. addAttributeData turns a DOM element into an
 * A3DXMLExpansionData holding its name and its chosen non-empty attribute values. It files that
 * entry under the element's depth in the nodeData map. Selected containers are added directly
 * through getSelectedContainers. Both collections are created lazily by their getters and cleared
 * in finalize.
 */
package net.torlatix.component.a3dxmltree.datamanager;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.shared.A3DStringUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Modélisation d'un snapshot d'état d'expansion (UI).<br/>
 *
 */
public class A3DXMLExpansionSnapshot {

	// ------------------------------------ //
	// --------- Structure interne -------- //
	// ------------------------------------ //

	/**
	 * @description Classe interne modélisant les datas d'un Noeud.
	 *
	 */
	public class A3DXMLExpansionData {

		/**
		 * Tag name of the recorded element; a restore compares it to document elements ignoring
		 * case.
		 */
		protected String nodeName = null;
		/**
		 * Holds only attributes that had a non-empty value at capture time; getNodeAttributes
		 * creates it on first use, so callers never receive null.
		 */
		protected Map<String, String> nodeAttributes = null;

		public A3DXMLExpansionData(String name) {
			nodeName = name;
		}

		@Override
		protected void finalize() throws Throwable {

			if (nodeAttributes != null) {
				nodeAttributes.clear();
			}
			nodeAttributes = null;
			nodeName = null;

			super.finalize();
		}

		public String getNodeName() {
			return nodeName;
		}

		public Map<String, String> getNodeAttributes() {

			if (nodeAttributes == null) {
				nodeAttributes = new HashMap<>();
			}

			return nodeAttributes;
		}

		@Override
		public String toString() {
			return "Node = " + getNodeName() + " / " + getNodeAttributes().toString();
		}

	}



	// ------------------------------------ //
	// ------------- Attributes ----------- //
	// ------------------------------------ //

	private Map<Integer, Collection<A3DXMLExpansionData>> nodeData = null;
	private Collection<ObjGenericItemObsCont> selectedContainers = null;



	// ------------------------------------ //
	// --------------- Methods ------------ //
	// ------------------------------------ //

	@Override
	protected void finalize() throws Throwable {

		if (nodeData != null) {
			nodeData.clear();
		}
		nodeData = null;

		if (selectedContainers != null) {
			selectedContainers.clear();
		}
		selectedContainers = null;

		super.finalize();
	}


	/**
	 * Methode qui permet d'ajouter un noeud et une liste d'attributs noeuds
	 * @param cNode
	 * @param attributes
	 */
	public void addAttributeData(Node cNode, Collection<String> attributes) {

		// cNode must be an Element because of the cast below; attributes absent or empty on the
		// element are not stored, so a restore will not require them.
		A3DXMLExpansionData ctnData = new A3DXMLExpansionData(cNode.getNodeName());
		String val = null;
		for (String cAtt : attributes) {
			val = ((Element) cNode).getAttribute(cAtt);
			if (A3DStringUtils.stringNotNullOrEmpty(val)) {
				ctnData.getNodeAttributes().put(cAtt, val);
			}
		}

		// Level counts the ancestors other than the Document. The root element gets 0, since its
		// parent is the Document, whose parent is null; a child of the root gets 1, and a
		// grandchild gets 2.
		int level = -1;
		Node parentNode = cNode.getParentNode();
		while (parentNode != null) {
			level++;
			parentNode = parentNode.getParentNode();
		}

		// Entries at the same depth share one insertion-ordered set, created the first time that
		// depth is seen.
		Collection<A3DXMLExpansionData> lstData = getNodeData().get(level);
		if (lstData == null) {
			lstData = new LinkedHashSet<>();
			getNodeData().put(level, lstData);
		}

		lstData.add(ctnData);
	}

	public Map<Integer, Collection<A3DXMLExpansionData>> getNodeData() {

		if (nodeData == null) {
			nodeData = new HashMap<>();
		}
		return nodeData;
	}

	public Collection<ObjGenericItemObsCont> getSelectedContainers() {

		if (selectedContainers == null) {
			selectedContainers = new LinkedHashSet<>();
		}
		return selectedContainers;
	}

	@Override
	public String toString() {
		return getNodeData().toString();
	}
}
