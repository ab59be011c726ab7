/*
 * Keeps one shared store of expansion snapshots keyed by random UUIDs. generateSnapshot reads the
 * panel's opened elements and selected tree nodes into an A3DXMLExpansionSnapshot and returns its
 * key. restoreSnapshot walks the panel's document from its first child, expanding each element
 * whose name and recorded attributes match an entry at the same depth, then reselects the stored
 * containers. While a restore runs, currentRestoredPanel holds that panel's UUID and
 * generateSnapshot returns null for it. Snapshots stay stored until deleteSnapshot removes them.
 */
package net.torlatix.component.a3dxmltree.datamanager;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.UUID;

import net.torlatix.bdc.objects.base.ObjGenericItem;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.shared.A3DStringUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class A3DXMLExpansionSnapshotManager {

	// ------------------------------------ //
	// ------------ Generateurs ----------- //
	// ------------------------------------ //

	private static final Logger logger = Logger.getLogger(A3DXMLExpansionSnapshotManager.class);



	// ------------------------------------ //
	// ------------- Attributs ------------ //
	// ------------------------------------ //

	private Map<UUID, A3DXMLExpansionSnapshot> storedSnapshots = null;
	/**
	 * Created on the first getInstance call; the private constructor keeps it the only instance
	 * built here.
	 */
	private static A3DXMLExpansionSnapshotManager pInstance = null;
	/**
	 * UUID of the panel being restored, or null outside restoreSnapshot.
	 */
	private UUID currentRestoredPanel = null;



	// ------------------------------------ //
	// ------------- Methodes ------------- //
	// ------------------------------------ //

	private A3DXMLExpansionSnapshotManager() {
		super();
	}

	public static A3DXMLExpansionSnapshotManager getInstance() {

		if(pInstance == null) {
			pInstance = new A3DXMLExpansionSnapshotManager();
		}
		return pInstance;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Always throws, so the shared instance is not duplicated through clone.
		logger.fatal("Tentative de contournement mémoire pour appropriation de la base de connaissance. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}


	public UUID generateSnapshot(IA3DTreePanel panel, String... xmlAttributes) {
		return generateSnapshot(panel, Arrays.asList(xmlAttributes));
	}

	public UUID generateSnapshot(IA3DTreePanel panel, Collection<String> xmlAttributes) {

		// Returns null rather than a key while this same panel is being restored, so no snapshot
		// is taken of a half-rebuilt tree.
		if ((currentRestoredPanel != null) && (currentRestoredPanel.equals(panel.getUUID()))) {
			return null;
		}

		UUID res = UUID.randomUUID();
		// The copy drops duplicate elements while keeping the panel's order.
		Collection<Element> openedElts = new LinkedHashSet<>(panel.getCurrentOpenedNodes());

		A3DXMLExpansionSnapshot snapShot = new A3DXMLExpansionSnapshot();
		ObjGenericItemObsCont ctn = null;

		for (A3DXMLTreeNode cTreeNode : panel.getSelectedNodes()) {
			ctn = cTreeNode.getUserData();
			// Tree nodes without user data have nothing to reselect and are skipped.
			if (ctn != null) {
				snapShot.getSelectedContainers().add(ctn);
			}
		}

		for (Element cElt : openedElts) {
			snapShot.addAttributeData(cElt, xmlAttributes);
		}

		getStoredSnapshots().put(res, snapShot);

		return res;
	}

	public void restoreSnapshot(IA3DTreePanel panel, UUID snapshotId) {

		A3DXMLExpansionSnapshot snapShot = getStoredSnapshots().get(snapshotId);
		if (snapShot == null) {
			return;
		}

		currentRestoredPanel = panel.getUUID();
		// The scan starts at level 1 because children of the root element were stored at level 1
		// by addAttributeData.
		scanXmlNodesAndExpand(panel, null, snapShot.getNodeData(), 1);

		Element cElt = null;
		Object mtObj = null;
		for (ObjGenericItemObsCont ctn : snapShot.getSelectedContainers()) {
			cElt = null;
			mtObj = ctn.getMatchedObject();
			// Only containers whose matched object is an ObjGenericItem can be mapped back to an
			// element of a freshly built document; the others are not reselected.
			if ((mtObj != null) && (mtObj instanceof ObjGenericItem)) {
				cElt = ((ObjGenericItem) mtObj).getRootNode(panel.buildDocument());
			}

			if (cElt != null) {
				panel.selectTreeNodeFromXmlNode(cElt);
			}
		}

		currentRestoredPanel = null;
	}


	public void deleteSnapshot(UUID snapshotId) {
		getStoredSnapshots().remove(snapshotId);
	}


	// ------------------------------------ //
	// ------------ Methodes pri ---------- //
	// ------------------------------------ //

	private void scanXmlNodesAndExpand(IA3DTreePanel panel, Node parentNode, Map<Integer, Collection<A3DXMLExpansionSnapshot.A3DXMLExpansionData>> lstData, int scanLevel) {

		if (parentNode == null) {
			parentNode = panel.getDocument().getFirstChild();
		}

		// Each visited node is expanded before its children are checked, so the path down to a
		// matched element opens level by level.
		panel.tryToExpandFromXmlNode(parentNode);

		NodeList xmlSons = parentNode.getChildNodes();
		if (xmlSons == null) {
			return;
		}

		boolean isTrav = panel.isTransversalFilter();
		Element cSon = null;
		for (int i = 0; i < xmlSons.getLength(); i++) {
			// Only Element children are compared; text or comment children are skipped.
			if (!(xmlSons.item(i) instanceof Element)) {
				continue;
			}
			cSon = (Element) xmlSons.item(i);

			// Under a transversal filter, hidden elements are passed through without matching, and
			// their children are compared against the next level.
			if (isTrav && panel.isNodeHidden(cSon.getNodeName())) {
				scanXmlNodesAndExpand(panel, cSon, lstData, scanLevel + 1);
			}
			else {
				Collection<A3DXMLExpansionSnapshot.A3DXMLExpansionData> lstContainer = lstData.get(scanLevel);
				if (lstContainer != null) {
					for (A3DXMLExpansionSnapshot.A3DXMLExpansionData cExpData : lstContainer) {
						// An entry matches when the names are equal ignoring case and every
						// recorded attribute is present, non-empty and equal ignoring case. An
						// entry with no attributes matches every same-named element. For example,
						// part{id=A1} matches <PART id="a1"> but not <part> without an id.
						if (cExpData.getNodeName().equalsIgnoreCase(cSon.getNodeName())) {
							boolean stop = false;
							String value = null;

							for (Map.Entry<String, String> cEntry : cExpData.getNodeAttributes().entrySet()) {
								value = cSon.getAttribute(cEntry.getKey());

								if (A3DStringUtils.stringNotNullOrEmpty(value)) {
									stop = !(value.equalsIgnoreCase(cEntry.getValue()));
								}
								else {
									stop = true;
								}

								if (stop) {
									break;
								}
							}

							if (!stop) {
								// Recursion runs once per matching entry, so an element matched by
								// two entries is scanned twice.
								scanXmlNodesAndExpand(panel, cSon, lstData, scanLevel + 1);
							}
						}
					}
				}
			}
		}
	}


	// ------------------------------------ //
	// -------------- DataDesc ------------ //
	// ------------------------------------ //

	protected Map<UUID, A3DXMLExpansionSnapshot> getStoredSnapshots() {

		if (storedSnapshots == null) {
			storedSnapshots = new HashMap<>();
		}
		return storedSnapshots;
	}

}
