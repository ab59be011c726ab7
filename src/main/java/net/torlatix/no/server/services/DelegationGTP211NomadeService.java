/*
 * Runs a list of quick searches described by DOM nodes and gathers their results into one XML
 * tree. For each search node, executeQuickSearchList builds a quick search from the node, executes
 * it, and records its UUID with a ROWSET whose rows are reshaped by createNodesElement.
 * getObjIdList pulls object ids out of a result's text.
 */
package net.torlatix.no.server.services;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.quicksearch.GTPQuickSearch;
import net.torlatix.gtp2.interfaces.objects.quicksearch.GTPQuickSearchFactory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DelegationGTP211NomadeService {

	public static XMLElement executeQuickSearchList(NodeList rows){
		// The outer ROWSET and ROW are created before the input is checked, so when the check
		// fails the result is just an empty ROWSET > ROW, without GTP_QUICK_SEARCH_ROWS.
		XMLElement res = A3DXMLUtils.createXMLElement("ROWSET", null);
		XMLElement row = A3DXMLUtils.createXMLElement("ROW", null);
		res.addChild(row);
		
		if(A3DUtils.nodeListNotNullOrEmpty(rows)){
			GTPQuickSearch qs = null;
			NodeList nl = null;
			Collection<String> objIdList = new HashSet<String>();
			final Map<UUID, NodeList> qsResult = new HashMap<UUID, NodeList>();
			
			XMLElement qsRowset = A3DXMLUtils.createXMLElement("GTP_QUICK_SEARCH_ROWS", null);
			XMLElement qsRow = null;
			XMLElement rowset = null;
			
			// The loop starts at the first item and follows getNextSibling, so it visits that node
			// and every later sibling under the same parent instead of indexing the list.
			for (Node current = rows.item(0); current != null; current = current.getNextSibling()) {
				qs = GTPQuickSearchFactory.createQuickSearch(current);
				// The same node is passed both to create the search and to initiate it, and both
				// steps happen before execute.
				qs.initiate(current);
				
				nl = qs.execute(false);
				qsResult.put(qs.getUUID(), nl);
				
				rowset = A3DXMLUtils.createXMLElement("ROWSET", null);
				qsRow = A3DXMLUtils.createXMLElement("GTP_QUICK_SEARCH_ROW", null);
				qsRow.addChild(A3DXMLUtils.createXMLElement("UUID", qs.getUUID().toString()));
				qsRow.addChild(rowset);
				
				// Result rows are walked the same way, from the first item through its siblings,
				// and each one becomes a ROW of NODE elements.
				for (Node currentRow = nl.item(0); currentRow != null; currentRow = currentRow.getNextSibling()) {
					rowset.addChild(createNodesElement(currentRow));
				}
				
				qsRowset.addChild(qsRow);
				objIdList.addAll(getObjIdList(nl));
			}
			row.addChild(qsRowset);
		}
		
		return res;
	}
	
	protected static XMLElement createNodesElement(Node row) {
		XMLElement res = A3DXMLUtils.createXMLElement("ROW", null);
		List<Node> nl = A3DXMLUtils.getNodeList(row, "NODE");
		
		XMLElement node = null;
		String type = null;
		
		// ID and TYPE are copied for every NODE; NAME is added when TYPE is not "OT", and
		// OBJ_NUM_ID and STATUS only when it is "OBJ", so an "OBJ" node ends up with five children
		// and an "OT" node with two.
		for(Node current : nl){
			node = A3DXMLUtils.createXMLElement("NODE", null);
			res.addChild(node);
			node.addChild(A3DXMLUtils.createXMLElement("ID", A3DXMLUtils.tryToGetValue(current, "ID")));
			type = A3DXMLUtils.tryToGetValue(current, "TYPE");
			node.addChild(A3DXMLUtils.createXMLElement("TYPE", type));
			
			if(!type.equals("OT")){
				node.addChild(A3DXMLUtils.createXMLElement("NAME", A3DXMLUtils.tryToGetValue(current, "NAME")));
				if(type.equals("OBJ")){
					node.addChild(A3DXMLUtils.createXMLElement("OBJ_NUM_ID", A3DXMLUtils.tryToGetValue(current, "OBJ_NUM_ID")));
					node.addChild(A3DXMLUtils.createXMLElement("STATUS", A3DXMLUtils.tryToGetValue(current, "STATUS")));
				}
			}
		}
		return res;
	}
	
	protected static Collection<String> getObjIdList(NodeList nl){
		Collection<String> res = new HashSet<String>();
		
		String[] tabContent = null;
		
		for(Node current = nl.item(0); current != null ; current = current.getNextSibling()){
			// Each result node's full text is split on "/", and each non-empty piece keeps what
			// comes before its first "-": "12-a/34-b" gives "12" and "34", and a piece with no "-"
			// is kept whole. The HashSet drops duplicates, such as a repeated "12".
			tabContent = current.getTextContent().split("/");
			for(String tabBalu : tabContent){
				if(A3DStringUtils.stringNotNullOrEmpty(tabBalu)){
					res.add(tabBalu.split("-")[0]);
				}
			}
		}
		return res;
	}
	
}
