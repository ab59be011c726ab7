/*
 * Converts XML row lists into maps of GTPObjectWrapper instances, each fetched or created by id
 * through LightCore. transformNodeListToMap handles flat rows, loading each wrapper with
 * initValues. transformContentsNodeListToMap handles container rows: it sets the container's
 * fields, then walks its nested relation and content rows and attaches each content to the
 * container under its relation. Both return null rather than an empty map when the input list is
 * null or empty.
 */
package net.torlatix.shared.wrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WrapperUtils {

	/**
	 * Each row's wrapper is keyed by its own getObjId, so rows giving the same id leave one entry,
	 * the later put replacing the earlier.
	 */
	public static Map<String, GTPObjectWrapper> transformNodeListToMap(NodeList nl) {
		Map<String, GTPObjectWrapper> res = null;

		if (A3DUtils.nodeListNotNullOrEmpty(nl)) {
			res = new HashMap<String, GTPObjectWrapper>();
			GTPObjectWrapper gow = null;
			String objId = null;

			// Indexes the list, so only the items that belong to it are visited.
			for (int i = 0; i < nl.getLength(); i++) {
				Node currentNode = nl.item(i);
				objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
				gow = LightCore.getOrCreateObject(objId);

				gow.initValues(currentNode);

				// The key is read from the wrapper after initValues, not from objId, so it holds
				// whatever id the wrapper reports once loaded.
				res.put(gow.getObjId(), gow);
			}
		}

		return res;
	}

	/**
	 * Gathers the document's CONTENEURS_ROW entries under CONTENEURS into a NodeList and delegates
	 * to the NodeList overload.
	 */
	public static Map<String, GTPObjectWrapper> transformContentsNodeListToMap(Document document) {
		return transformContentsNodeListToMap(A3DXMLUtils.convertNodeToNodeList(document, "CONTENEURS", "CONTENEURS_ROW"));
	}

	/**
	 * Only contents become map values, keyed by CONTENU_ID; containers and relations are updated
	 * through LightCore and never appear in the result. A container row with no relations, or
	 * relations with no contents, adds nothing.
	 */
	public static Map<String, GTPObjectWrapper> transformContentsNodeListToMap(NodeList nl) {

		Map<String, GTPObjectWrapper> res = null;

		// Return all CONTENTS, keyed by their CONTENU_ID

		if (A3DUtils.nodeListNotNullOrEmpty(nl)) {
			// <CONTENEUR_ID>259256415</CONTENEUR_ID>
			// <CONTENEUR_TYPE_ID>TECHN</CONTENEUR_TYPE_ID>
			// <CONTENEUR_TYPE_A3D_ID>5137</CONTENEUR_TYPE_A3D_ID>
			// <CONTENEUR_NAME></CONTENEUR_NAME>

			// <RELATIONS>
			// <RELATIONS_ROW>
			// <REL_NUM_ID>48195337</REL_NUM_ID>
			// <REL_TEMPLATE_NUM_ID>LI_LAY</REL_TEMPLATE_NUM_ID>
			// <REL_TEMPLATE_A3D_NUM_ID>1477</REL_TEMPLATE_A3D_NUM_ID>

			// <CONTENUS>
			// <CONTENUS_ROW>
			// <CONTENU_ID>259256383</CONTENU_ID>
			// <CONTENU_TYPE_ID>RACK</CONTENU_TYPE_ID>
			// <CONTENU_TYPE_A3D_ID>5129</CONTENU_TYPE_A3D_ID>
			// <CONTENU_NAME>RACK - BASE-259256415 - LAY-48195337</CONTENU_NAME>
			// </CONTENUS_ROW>

			// </CONTENUS>

			// </RELATIONS_ROW>

			String relTypeA3dId = null;
			GTPObjectWrapper content = null;
			GTPRelationWrapper relation = null;
			res = new HashMap<String, GTPObjectWrapper>();

			List<Node> relNodeLst;
			List<Node> contentNodeLst = null;

			// Same indexed walk as above, so only list items are processed.
			for (int i = 0; i < nl.getLength(); i++) {
				Node currentNode = nl.item(i);
				String containerId = A3DXMLUtils.tryToGetValue(currentNode, "CONTENEUR_ID");
				String containerTypeId = A3DXMLUtils.tryToGetValue(currentNode, "CONTENEUR_TYPE_ID");
				String containerTypeA3dId = A3DXMLUtils.tryToGetValue(currentNode, "CONTENEUR_TYPE_A3D_ID");
				String containerName = A3DXMLUtils.tryToGetValue(currentNode, "CONTENEUR_NAME");

				// The type ids and name read from the row are written onto the wrapper even when
				// they are empty or missing in the XML.
				GTPObjectWrapper container = LightCore.getOrCreateObject(containerId);
				container.setObjTypeNumId(containerTypeId);
				container.setObjTypeA3dNumId(containerTypeA3dId);
				container.setObjName(containerName);

				relNodeLst = A3DXMLUtils.getNodeList(currentNode, "RELATIONS", "RELATIONS_ROW");
				// A row without RELATIONS is skipped, but its container fields have already been
				// set.
				if (relNodeLst != null) {
					for (Node relNode : relNodeLst) {
						String relId = A3DXMLUtils.tryToGetValue(relNode, "REL_NUM_ID");
						String relTypeId = A3DXMLUtils.tryToGetValue(relNode, "REL_TEMPLATE_NUM_ID");
						relTypeA3dId = A3DXMLUtils.tryToGetValue(relNode, "REL_TEMPLATE_A3D_NUM_ID");

						relation = LightCore.getOrCreateRelation(relId);
						relation.setRelTypeNumId(relTypeId);
						relation.setRelTypeA3dNumId(relTypeA3dId);

						contentNodeLst = A3DXMLUtils.getNodeList(relNode, "CONTENUS", "CONTENUS_ROW");
						if (contentNodeLst != null) {
							for (Node contentNode : contentNodeLst) {
								String contentId = A3DXMLUtils.tryToGetValue(contentNode, "CONTENU_ID");
								String contentTypeId = A3DXMLUtils.tryToGetValue(contentNode, "CONTENU_TYPE_ID");
								String contentTypeA3dId = A3DXMLUtils.tryToGetValue(contentNode, "CONTENU_TYPE_A3D_ID");
								String contentName = A3DXMLUtils.tryToGetValue(contentNode, "CONTENU_NAME");

								content = LightCore.getOrCreateObject(contentId);
								content.setObjTypeNumId(contentTypeId);
								content.setObjTypeA3dNumId(contentTypeA3dId);
								content.setObjName(contentName);

								// Links the content to this container under the current relation;
								// a content seen under several relations is linked each time but
								// kept once in res.
								container.addContent(relation, content);

								// Keyed by the raw CONTENU_ID text, so a repeated id leaves one
								// entry holding the last row's type and name.
								res.put(contentId, content);
							}
						}
					}
				}
			}
		}

		return res;
	}
}
