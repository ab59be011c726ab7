/*
 * State of a relation whose contents have not been fetched yet. The first content read asks the
 * facade for the content rows, converts them to objects, switches the relation to full loaded,
 * then stores the contents and the fixed-link keys built from the same rows.
 */
package net.torlatix.gtp2.objects.gtprelation.states;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.objects.gtprelation.GTPRelation;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPRelationFirstLoad extends GTPRelationAbstractState{

	public GTPRelationFirstLoad(GTPRelation rel) {
		super(rel);
	}
	
	@Override
	public void getContentMap(){
		
		// Without a facade both values stay null, yet the switch below still happens, so the
		// relation then has no contents and does not fetch again.
		NodeList lstNode = facade != null ? facade.getContaintMap(rel.getId()) : null;
		Map<String, IGTPObject> contentMap = facade != null ? GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPObjectMap(lstNode) : null;
		
		
		// The switch happens first; this instance keeps its own reference to the relation, so the
		// calls below still reach it.
		changeStateToFullLoaded();
		
		rel.setContentMap(contentMap);
		rel.setFixedMap(getFixedMap(lstNode));
	}
	
	/**
	 * Follows siblings from item(0) rather than indexing the list; a null list gives a null map,
	 * which replaces any existing fixed-link map.
	 */
	public Map<String, String> getFixedMap(NodeList lstNode) {

		Map<String, String> res = null;

		if (lstNode != null) {
			res = new HashMap<String, String>();

			String fixed = null;
			for (Node current = lstNode.item(0); current != null; current = current.getNextSibling()) {
				fixed = A3DXMLUtils.tryToGetValue(current, "CONTENU_REL_A3D_NUM_ID");
				if (A3DStringUtils.stringNotNullOrEmpty(fixed) && (fixed.equals("1"))) {
					res.put(rel.getId() + "_" + A3DXMLUtils.tryToGetValue(current, "OBJ_NUM_ID"), null);
				}
			}
		}

		return res;
	}
	
}
