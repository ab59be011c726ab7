/*
 * Checkbox contract panel whose rows come from a map of linked contracts keyed by object id, added
 * in the order of the nodes returned by getAttributesList. Rows are loaded once in the
 * constructor, and then the toolbar is refreshed for them.
 */
package net.torlatix.tp.graphics.workrequests.currentworkrequests.detail.contract;

import java.util.ArrayList;
import java.util.Map;

import net.torlatix.cw.graphics.contractwarranty.contract.table.model.ContractWrapper;
import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LinkedCheckboxContractMainPanel extends CheckboxContractMainPanel {

	private static final long						serialVersionUID = -3343659226592792582L;
	private final Map<String, GMAOObject>	contractMap;

	public LinkedCheckboxContractMainPanel(Map<String, GMAOObject> contractMap) {
		super();
		this.contractMap = contractMap;
		// initData runs after contractMap is assigned because it reads that map; refreshToolbar
		// then sets the buttons for the loaded rows.
		initData();
		refreshToolbar();
	}

	@Override
	public void initData() {

		if (A3DUtils.mapNotNullOrEmpty(contractMap)) {
			NodeList lstNode = getAttributesList(new ArrayList<>(), getConfigParser());
			Node currentNode;
			ContractWrapper curCw = null;
			String objId;

			// Walks the first node and each following sibling; an empty node list gives a null
			// first item, so no rows are added.
			currentNode = lstNode.item(0);

			while (currentNode != null) {

				objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");

				// Nodes without an OBJ_ID value are skipped. Each other node becomes a row that
				// wraps the mapped contract, with its column values taken from that node.
				if (A3DStringUtils.stringNotNullOrEmpty(objId)) {
					curCw = new ContractWrapper((Contract) contractMap.get(objId));
					curCw.initColumns(currentNode);
					getDataModel().add(curCw);
				}
				currentNode = currentNode.getNextSibling();
			}
		}
	}

}
