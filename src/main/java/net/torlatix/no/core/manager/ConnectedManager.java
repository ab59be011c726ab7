/*
 * Serves a single shared instance that pulls reference data from the GTP, GED and LOG-side data
 * managers, scopes it to the current workspace or user, and packs it into XML node lists, one
 * group per table under a ROOT element. Alongside these exports it downloads files and GED
 * documents, compares local version numbers with stored ones, checks whether objects and
 * consumption values exist or are archived, converts attribute values to typed Java objects and
 * opens the conflict resolver dialog. State shared between calls is the cached workspace id and a
 * table/id/column BLOB cache. getGTPTableContent fills that cache through treatBLOBForEngine, and
 * getGTPBlob only reads it, so getGTPBlob returns null until that table has been loaded.
 */
package net.torlatix.no.core.manager;

import java.io.File;
import java.sql.Blob;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.sql.rowset.serial.SerialBlob;

import nanoxml.XMLElement;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.ged2.datautils.GEDDataFactory;
import net.torlatix.ged2.interfaces.IGEDDataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.no.core.interfaces.IConnectedManager;
import net.torlatix.no.objects.setting.NomadeConfiguration;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DGTPConstants;
import net.torlatix.shared.graphics.conflict.ConflictResolverDialog;
import net.torlatix.utils.GMAOUtils;
import net.torlatix.utils.fileutils.http.A3DUrlFetcher;
import net.brarevik.core.data.consumption.ConsumptionValue;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The ConnectedManager class.
 *
 */
public class ConnectedManager implements IConnectedManager {

	private static Logger logger = Logger.getLogger(ConnectedManager.class);

	/**
	 * Tables whose BLOB columns are moved out of the exported XML, mapped to those column names;
	 * every key must also be a key of idColumnbyGtpTableMap, because treatBLOBForEngine reads both
	 * maps for the same table.
	 */
	public static Map<String, Collection<String>> blobColumsbyGtpTableMap;

	/**
	 * Column whose value identifies a row of each BLOB-bearing table; that value becomes the cache
	 * key and replaces the BLOB text in the XML.
	 */
	public static Map<String, String> idColumnbyGtpTableMap;

	/**
	 * Created lazily by getConnectedManager and then returned for every later call.
	 */
	private static IConnectedManager instance;

	/**
	 * Workspace id cached on first use; after that, later changes of the desktop's current
	 * workspace are not seen by this instance.
	 */
	private String wkId;

	/**
	 * BLOB cache nested as table, then row id, then column; getGTPBlob takes its arguments as
	 * table, column, id but looks them up in this table, id, column order.
	 */
	private Map<String, Map<String, Map<String, Blob>>> gtpBlobColumns;

	static {
		// ENG_OBJ_POSITION and ENG_REPRS_LOD each carry one BLOB column; the select strings in
		// getGTPTableContent convert exactly these columns with BLOB2CLOB under their own names.
		blobColumsbyGtpTableMap = new HashMap<String, Collection<String>>();
		blobColumsbyGtpTableMap.put("ENG_OBJ_POSITION", Arrays.asList("OBJ_POSITION_TRSFRM_MATRIX"));
		blobColumsbyGtpTableMap.put("ENG_REPRS_LOD", Arrays.asList("REPRS_LOD_MESH_DATA"));

		idColumnbyGtpTableMap = new HashMap<String, String>();
		idColumnbyGtpTableMap.put("ENG_OBJ_POSITION", "OBJ_POSITION_NUM_ID");
		idColumnbyGtpTableMap.put("ENG_REPRS_LOD", "REPRS_LOD_NUM_ID");
	}

	/**
	 * Private constructor of the singleton.
	 */
	private ConnectedManager() {
	}

	/**
	 * Double-checked creation: the unsynchronized test avoids locking once the instance exists,
	 * and the second test inside the lock stops two racing threads from both constructing one.
	 */
	public static IConnectedManager getConnectedManager() {
		if (null == instance) {
			// synchronisation uniquement si l'instance n'existe pas
			synchronized (IConnectedManager.class) {
				if (null == instance) {
					instance = new ConnectedManager();
				}
			}
		}
		return instance;
	}

	/** {@inheritDoc} */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Refusing to clone keeps the single instance returned by getConnectedManager the only
		// one.
		throw new CloneNotSupportedException();
	}

	/** {@inheritDoc} */
	@Override
	public IGTPDataManager getGTPDataManager() {
		return GTPDataFactory.getGTPDataFactory().getDataManager();
	}

	/**
	 * Get the ged data manager.
	 *
	 * @return the ged data manager
	 */
	private IGEDDataManager getGEDDataManager() {
		return GEDDataFactory.getGEDDataFactory().getDataManager();
	}

	@Override
	public String getWorkspaceId() {
		// The desktop is asked only when nothing is cached yet; every query string built from the
		// workspace id then uses this first value.
		if (wkId == null)
			wkId = DeskTopFrame.getCurrentWorkspace().getId();
		return wkId;
	}

	/**
	 * @return the gtpBlobColumns
	 */
	private final Map<String, Map<String, Map<String, Blob>>> getGTPBlobColumns() {
		// Created on first access, so addGTPBlobContent and getGTPBlob never see a null cache.
		if (gtpBlobColumns == null)
			gtpBlobColumns = new HashMap<String, Map<String, Map<String, Blob>>>();
		return gtpBlobColumns;
	}


	/** {@inheritDoc} */
	@Override
	public NodeList getSequence() {
		// The schema names double as map keys and as the order list handed to
		// convertNodeToNodeList next to the map.
		List<String> schemas = Arrays.asList("GTP", "LOG", "GED");
		String select = "SEQUENCE_NAME, LAST_NUMBER";

		Map<String, NodeList> nodeListMap = new HashMap<String, NodeList>();
		// LAST_NUMBER of each USER_SEQUENCES row is read from all three sources with the same
		// column list, so the groups share one row shape.
		nodeListMap.put("GTP", getGTPDataManager().getTableLines(select, "USER_SEQUENCES", null, null));
		nodeListMap.put("LOG", AuthDataManager.getTableLines(select, "USER_SEQUENCES", null));
		nodeListMap.put("GED", getGEDDataManager().getTableLines(select, "USER_SEQUENCES", null, null));

		return A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.buildDocument("ROOT", nodeListMap), "ROOT", schemas, true);
	}

	/** {@inheritDoc} */
	@Override
	public NodeList getLOGTableContent() {
		// Only A3D_USER is filtered, to the current user's row; every other LOG table is read
		// whole with an empty where string.
		String userId = DeskTopFrame.getDeskTopManager().getUserId();
		List<String> tables = Arrays.asList("A3D_COMPANY_FAMILY", "A3D_COMPANY_ACTIVITY", "A3D_COMPANY", "A3D_SOFTWARE", "A3D_MODULE", "A3D_TOPIC", "A3D_FUNCTIONALITY", "A3D_USER_PROFIL_TYPE", "A3D_USER",
				"A3D_USER_PROFIL", "A3D_PROFILE", "A3D_REL_USER", "A3D_DEFAULT_FUNCTIONALITY", "A3D_GRANTED_ACCESS", "A3D_SUBSCRIPTION_TYPE", "A3D_SUBSCRIPT_MODULE", "A3D_SUBSCRIPTION");
		NodeList nodeList = null;
		Map<String, NodeList> nodeListMap = new HashMap<String, NodeList>();
		Map<String, String> whereTabMap = new LinkedHashMap<String, String>();
		whereTabMap.put("A3D_USER", "USER_NUM_ID=" + userId);

		String where = "";
		for (String table : tables) {
			where = whereTabMap.containsKey(table) ? whereTabMap.get(table) : "";
			// A table whose query returns null is left out of the map, so no group is built for
			// it.
			if ((nodeList = AuthDataManager.getTableLines("*", table, where)) != null) {
				if (table.equals("A3D_USER") && nodeList != null && nodeList.getLength() > 0) {
					// The first user row's USER_PASSWORD text is replaced by a fresh random UUID,
					// so the exported XML holds that random value instead of the stored one; the
					// USER_PASSWORD child must exist or this call dereferences null.
					Node passNode = A3DXMLUtils.getSonNode(nodeList.item(0), "USER_PASSWORD");
					passNode.setTextContent(UUID.randomUUID().toString());
				}
				nodeListMap.put(table, nodeList);
			}
		}

		// buildDocument receives the unordered HashMap, while the tables list travels alongside it
		// to convertNodeToNodeList.
		return A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.buildDocument("ROOT", nodeListMap), "ROOT", tables, true);
	}

	/** {@inheritDoc} */
	@Override
	public NodeList getGEDTableContent() {
		// GED reference tables are read whole, with no where clause and no id collection.
		List<String> tables = Arrays.asList("GED_A3D_VERSION", "GED_EXTENSION", "GED_USER");
		NodeList nodeList = null;
		Map<String, NodeList> nodeListMap = new HashMap<String, NodeList>();

		for (String table : tables) {
			if ((nodeList = getGEDDataManager().getTableLines("*", table, null, null)) != null) {
				nodeListMap.put(table, nodeList);
			}
		}

		return A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.buildDocument("ROOT", nodeListMap), "ROOT", tables, true);
	}

	/** {@inheritDoc} */
	@Override
	public NodeList getGTPTableContent() {
		// Workspace filter shared by most queries; with workspace 7 it reads "WORKSPACE_NUM_ID =
		// 7".
		String basicWhere = "WORKSPACE_NUM_ID = " + getWorkspaceId();
		List<String> tables = Arrays.asList("GTP_PARAM_VERSION", "GTP_A3D_VERSION", "GTP_A3D_VERSION", "GTP_USER_GROUP", "GTP_USER", "GTP_WORKSPACE", "GTP_ATT_UNIT_CATEGORY", "GTP_ATT_UNIT",
				"GTP_ATT_TEMPLATE_DOMAIN", "GTP_ATT_TEMPLATE_ENUM", "GTP_ATT_TEMPLATE_ENUM_VALUE", "GTP_ATT_TEMPLATE", "GTP_ATT_TEMPLATE_CATEGORY", "GTP_ATT_TEMPLATE_REL_CAT", "GTP_ATT_TEMPLATE_REL_TAB",
				"GTP_OBJ_TEMPLATE", "GTP_OBJ_TEMPLATE_CATEGORY", "GTP_OBJ_TEMPLATE_COMPOSITION", "GTP_OBJ_TEMPLATE_HIERARCHY", "GTP_OBJ_TEMPLATE_REL_CAT", "GTP_OBJ_TEMPLATE_REL_CAT_ATT",
				"GTP_OBJ_COMPO_CSTR", "GTP_OBJ_COMPO_CSTR_MAP", "GTP_REQUETE_CSTR", "GTP_REQUETE_V2", "GTP_REL_GROUP_TEMPLATE", "GTP_REL_GROUP_TEMPLATE_TYPE", "GTP_REL_TEMPLATE", "GTP_CONTENU_REL_TEMPLATE",
				"GTP_VIEW_TEMPLATE", "GTP_VIEW_TEMPLATE_HIERARCHY", "GTP_NODE_TREE_TYPE", "GTP_VIEW", "GTP_VIEW_NODE_FIXED_OBJ", "ENG_OBJ_POSITION", "ENG_OBJ_TEMPLATE_REPRS_LOD", "ENG_REPRS_LOD",
				"ENG_REPRS_TYPE", "GTP_OBJ_COMPO_SEQUENCE");
		NodeList nodeList = null;
		Map<String, NodeList> nodeListMap = new HashMap<String, NodeList>();

		// Tables reached through a join select only their own aliased columns (for example GATE.*)
		// so rows keep the shape of that table; the two DISTINCT selects drop duplicates produced
		// when several templates point at one enumeration.
		Map<String, String> selectTabMap = new LinkedHashMap<String, String>();
		selectTabMap.put("GTP_ATT_TEMPLATE_ENUM", "DISTINCT GATE.*");
		selectTabMap.put("GTP_ATT_TEMPLATE_ENUM_VALUE", "DISTINCT GATEV.*");
		selectTabMap.put("GTP_ATT_TEMPLATE_REL_CAT", "GATRC.*");
		selectTabMap.put("GTP_ATT_TEMPLATE_REL_TAB", "GATRT.*");
		selectTabMap.put("GTP_OBJ_TEMPLATE_COMPOSITION", "GOTC.*");
		selectTabMap.put("GTP_OBJ_TEMPLATE_HIERARCHY", "GOTH.*");
		selectTabMap.put("GTP_OBJ_TEMPLATE_REL_CAT", "GOTRC.*");
		selectTabMap.put("GTP_OBJ_TEMPLATE_REL_CAT_ATT", "GOTRCA.*");
		selectTabMap.put("GTP_OBJ_COMPO_CSTR", "GOCC.*");
		selectTabMap.put("GTP_OBJ_COMPO_CSTR_MAP", "GOCCM.*");
		selectTabMap.put("GTP_REQUETE_CSTR", "GRC.*");
		selectTabMap.put("GTP_REQUETE_V2", "GRV.*");
		selectTabMap.put("GTP_REL_TEMPLATE", "GRT.*");
		selectTabMap.put("GTP_CONTENU_REL_TEMPLATE", "GCRT.*");
		selectTabMap.put("GTP_VIEW_TEMPLATE_HIERARCHY", "GVTH.*");
		selectTabMap.put("GTP_NODE_TREE_TYPE", "GNTT.*");
		selectTabMap.put("GTP_VIEW_NODE_FIXED_OBJ", "GVNF.*");
		selectTabMap.put("GTP_OBJ_COMPO_SEQUENCE", "GOCS.*");
		// BLOB columns are read through PACK_GTP_UTILS.BLOB2CLOB and aliased back to the original
		// column name, so treatBLOBForEngine finds the text under the BLOB column's own name.
		selectTabMap.put("ENG_OBJ_POSITION", "OBJ_NUM_ID, OBJ_PARENT_NUM_ID, PACK_GTP_UTILS.BLOB2CLOB(OBJ_POSITION_TRSFRM_MATRIX) OBJ_POSITION_TRSFRM_MATRIX, OBJ_POSITION_NUM_ID");
		selectTabMap.put("ENG_REPRS_LOD", "REPRS_LOD_NUM_ID, REPRS_TYPE_NUM_ID, REPRS_LOD_LEVEL, REPRS_LOD_COLOR, REPRS_LOD_A3D_NUM_ID, PACK_GTP_UTILS.BLOB2CLOB(REPRS_LOD_MESH_DATA) REPRS_LOD_MESH_DATA");

		// Child tables without their own workspace column are joined to the parent template table,
		// whose alias then carries the workspace filter below.
		Map<String, String> fromTabMap = new LinkedHashMap<String, String>();
		fromTabMap.put("GTP_ATT_TEMPLATE_ENUM",
				"GTP_ATT_TEMPLATE_ENUM GATE INNER JOIN GTP_ATT_TEMPLATE GAT ON GATE.ATT_TEMPLATE_ENUM_NUM_ID = GAT.ATT_TEMPLATE_ENUM_NUM_ID");
		fromTabMap.put("GTP_ATT_TEMPLATE_ENUM_VALUE",
				"GTP_ATT_TEMPLATE_ENUM_VALUE GATEV INNER JOIN GTP_ATT_TEMPLATE_ENUM GATE ON GATEV.ATT_TEMPLATE_ENUM_NUM_ID = GATE.ATT_TEMPLATE_ENUM_NUM_ID"
						+ " INNER JOIN GTP_ATT_TEMPLATE GAT ON GATE.ATT_TEMPLATE_ENUM_NUM_ID = GAT.ATT_TEMPLATE_ENUM_NUM_ID");
		fromTabMap.put("GTP_ATT_TEMPLATE_REL_CAT",
				"GTP_ATT_TEMPLATE_REL_CAT GATRC INNER JOIN GTP_ATT_TEMPLATE GAT ON GATRC.ATT_TEMPLATE_NUM_ID = GAT.ATT_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_ATT_TEMPLATE_REL_TAB",
				"GTP_ATT_TEMPLATE_REL_TAB GATRT INNER JOIN GTP_ATT_TEMPLATE GAT ON GATRT.ATT_TEMPLATE_NUM_ID = GAT.ATT_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_OBJ_TEMPLATE_COMPOSITION",
				"GTP_OBJ_TEMPLATE_COMPOSITION GOTC INNER JOIN GTP_OBJ_TEMPLATE GOT" + "\ton GOTC.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_OBJ_TEMPLATE_HIERARCHY",
				"GTP_OBJ_TEMPLATE_HIERARCHY GOTH INNER JOIN GTP_OBJ_TEMPLATE GOT on GOTH.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_OBJ_TEMPLATE_REL_CAT",
				"GTP_OBJ_TEMPLATE_REL_CAT GOTRC INNER JOIN GTP_OBJ_TEMPLATE GOT on GOTRC.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_OBJ_TEMPLATE_REL_CAT_ATT",
				"GTP_OBJ_TEMPLATE_REL_CAT_ATT GOTRCA INNER JOIN GTP_OBJ_TEMPLATE GOT" + "\ton GOTRCA.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_OBJ_COMPO_CSTR",
				"GTP_OBJ_COMPO_CSTR GOCC INNER JOIN GTP_OBJ_TEMPLATE GOT ON GOCC.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_OBJ_COMPO_CSTR_MAP",
				"GTP_OBJ_COMPO_CSTR_MAP GOCCM INNER JOIN GTP_OBJ_COMPO_CSTR GOCC ON GOCCM.REQ_OBJ_COMPO_CSTR_NUM_ID = GOCC.REQ_OBJ_COMPO_CSTR_NUM_ID"
						+ " INNER JOIN GTP_OBJ_TEMPLATE GOT ON GOCC.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_REQUETE_CSTR",
				"GTP_REQUETE_CSTR GRC INNER JOIN GTP_OBJ_COMPO_CSTR GOCC ON GRC.REQ_OBJ_COMPO_CSTR_NUM_ID = GOCC.REQ_OBJ_COMPO_CSTR_NUM_ID"
						+ " INNER JOIN GTP_OBJ_TEMPLATE GOT ON GOCC.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_REQUETE_V2", "GTP_REQUETE_V2 GRV");
		fromTabMap.put("GTP_REL_TEMPLATE",
				"GTP_REL_TEMPLATE GRT INNER JOIN GTP_REL_GROUP_TEMPLATE GRGT ON GRT.REL_GROUP_TEMPLATE_NUM_ID = GRGT.REL_GROUP_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_CONTENU_REL_TEMPLATE",
				"GTP_CONTENU_REL_TEMPLATE GCRT INNER JOIN GTP_OBJ_TEMPLATE GOT ON GCRT.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_VIEW_TEMPLATE_HIERARCHY",
				"GTP_VIEW_TEMPLATE_HIERARCHY GVTH INNER JOIN GTP_VIEW_TEMPLATE GVT ON GVTH.VIEW_TEMPLATE_NUM_ID = GVT.VIEW_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_NODE_TREE_TYPE",
				"GTP_NODE_TREE_TYPE GNTT INNER JOIN GTP_VIEW_TEMPLATE GVT ON GNTT.VIEW_TEMPLATE_NUM_ID = GVT.VIEW_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_VIEW_NODE_FIXED_OBJ",
				"GTP_VIEW_NODE_FIXED_OBJ GVNF INNER JOIN GTP_VIEW_TEMPLATE GVT ON GVNF.VIEW_TEMPLATE_NUM_ID = GVT.VIEW_TEMPLATE_NUM_ID");
		fromTabMap.put("GTP_OBJ_COMPO_SEQUENCE",
				"GTP_OBJ_COMPO_SEQUENCE GOCS INNER JOIN GTP_OBJ_TEMPLATE GOT ON GOCS.OBJ_TEMPLATE_NUM_ID = GOT.OBJ_TEMPLATE_NUM_ID");

		// Each filter uses the alias declared in the matching FROM entry; with workspace 7 the
		// GTP_ATT_TEMPLATE_ENUM filter becomes "GAT.WORKSPACE_NUM_ID = 7". Tables missing here,
		// such as GTP_USER or the ENG tables, get an empty where string.
		Map<String, String> whereTabMap = new LinkedHashMap<String, String>();
		whereTabMap.put("GTP_PARAM_VERSION", "TYPE_FUNC = 'GLO' and " + basicWhere);
		whereTabMap.put("GTP_WORKSPACE", basicWhere);
		whereTabMap.put("GTP_ATT_UNIT_CATEGORY", basicWhere);
		whereTabMap.put("GTP_ATT_UNIT", basicWhere);
		whereTabMap.put("GTP_ATT_TEMPLATE_ENUM", "GAT." + basicWhere);
		whereTabMap.put("GTP_ATT_TEMPLATE_ENUM_VALUE", "GAT." + basicWhere);
		whereTabMap.put("GTP_ATT_TEMPLATE", basicWhere);
		whereTabMap.put("GTP_ATT_TEMPLATE_CATEGORY", basicWhere);
		whereTabMap.put("GTP_ATT_TEMPLATE_REL_CAT", "GAT." + basicWhere);
		whereTabMap.put("GTP_ATT_TEMPLATE_REL_TAB", "GAT." + basicWhere);
		whereTabMap.put("GTP_OBJ_TEMPLATE", basicWhere);
		whereTabMap.put("GTP_OBJ_TEMPLATE_CATEGORY", basicWhere);
		whereTabMap.put("GTP_OBJ_TEMPLATE_COMPOSITION", "GOT." + basicWhere);
		whereTabMap.put("GTP_OBJ_TEMPLATE_HIERARCHY", "GOT." + basicWhere);
		whereTabMap.put("GTP_OBJ_TEMPLATE_REL_CAT", "GOT." + basicWhere);
		whereTabMap.put("GTP_OBJ_TEMPLATE_REL_CAT_ATT", "GOT." + basicWhere);
		whereTabMap.put("GTP_OBJ_COMPO_CSTR", "GOT." + basicWhere);
		whereTabMap.put("GTP_OBJ_COMPO_CSTR_MAP", "GOT." + basicWhere);
		whereTabMap.put("GTP_REQUETE_CSTR", "GOT." + basicWhere);
		whereTabMap.put("GTP_REQUETE_V2", "GRV." + basicWhere);
		whereTabMap.put("GTP_REL_GROUP_TEMPLATE", basicWhere);
		whereTabMap.put("GTP_REL_TEMPLATE", "GRGT." + basicWhere);
		whereTabMap.put("GTP_CONTENU_REL_TEMPLATE", "GOT." + basicWhere);
		whereTabMap.put("GTP_VIEW_TEMPLATE", basicWhere);
		whereTabMap.put("GTP_VIEW_TEMPLATE_HIERARCHY", "GVT." + basicWhere);
		whereTabMap.put("GTP_NODE_TREE_TYPE", "GVT." + basicWhere);
		whereTabMap.put("GTP_VIEW", basicWhere);
		whereTabMap.put("GTP_VIEW_NODE_FIXED_OBJ", "GVT." + basicWhere);

		String select = "";
		String from = "";
		String where = "";
		// For each table the select falls back to "*", the from to the table name itself and the
		// where to an empty string when the table has no entry in the matching map.
		for (String table : tables) {
			select = selectTabMap.containsKey(table) ? selectTabMap.get(table) : "*";
			from = fromTabMap.containsKey(table) ? fromTabMap.get(table) : table;
			where = whereTabMap.containsKey(table) ? whereTabMap.get(table) : "";
			// Only GTP_VIEW_TEMPLATE_HIERARCHY passes the workspace id as the extra last argument;
			// all other tables pass null there.
			if ((nodeList = getGTPDataManager().getTableLines(select, from, where, null, table.equals("GTP_VIEW_TEMPLATE_HIERARCHY") ? getWorkspaceId() : null)) != null) {
				// BLOB tables are rewritten before they go into the map, so the exported XML
				// carries row ids in place of the BLOB data.
				if (blobColumsbyGtpTableMap.containsKey(table)) {
					treatBLOBForEngine(table, nodeList);
				}
				nodeListMap.put(table, nodeList);
			}
		}

		return A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.buildDocument("ROOT", nodeListMap), "ROOT", tables, true);
	}

	/** {@inheritDoc} */
	@Override
	public Blob getGTPBlob(String table, String column, String id) {
		// Returns null unless an entry exists at all three levels; entries appear only after
		// treatBLOBForEngine has processed that table's rows.
		return getGTPBlobColumns().containsKey(table) && getGTPBlobColumns().get(table).containsKey(id) && getGTPBlobColumns().get(table).get(id).containsKey(column) ? getGTPBlobColumns().get(table).get(id).get(column) : null;
	}

	/** {@inheritDoc} */
	@Override
	public NodeList getGTPObjLst(Collection<String> collObjId) {
		// A null or empty id collection returns null rather than an empty list.
		if (A3DUtils.listNotNullOrEmpty(collObjId)) {
			List<String> tables = Arrays.asList("GTP_ATT_LIGNE_TAB", "GTP_ATT", "GTP_OBJ_COMPOSITION", "GTP_OBJ", "GTP_REL", "GTP_CONTENU_REL", "GTP_OBJ_MAJ");
			NodeList nodeList = null;
			Map<String, NodeList> nodeListMap = new HashMap<String, NodeList>();

			Map<String, String> selectTabMap = new LinkedHashMap<String, String>();
			selectTabMap.put("GTP_ATT_LIGNE_TAB", "GALT.*");
			selectTabMap.put("GTP_ATT", "GA.*");
			selectTabMap.put("GTP_OBJ_COMPOSITION", "GOC.*");
			selectTabMap.put("GTP_OBJ", "GOB1.*");
			selectTabMap.put("GTP_REL", "DISTINCT GR.*");
			selectTabMap.put("GTP_CONTENU_REL", "GCR.*");
			selectTabMap.put("GTP_OBJ_MAJ", "GOM.*");

			Map<String, String> fromTabMap = new LinkedHashMap<String, String>();
			// Every FROM clause joins on COLUMN_VALUE of
			// TABLE(PACK_GTP_UTILS.F_GET_ID_TAB_PIPELINED()), and collObjId is passed to
			// getTableLines with each query.
			fromTabMap.put("GTP_ATT_LIGNE_TAB", "GTP_ATT_LIGNE_TAB GALT INNER JOIN GTP_ATT GA ON GALT.ATT_NUM_ID = GA.ATT_NUM_ID"
					+ " INNER JOIN GTP_OBJ_COMPOSITION GOC ON GA.ATT_NUM_ID = GOC.ATT_NUM_ID INNER JOIN TABLE(PACK_GTP_UTILS.F_GET_ID_TAB_PIPELINED()) GOB ON GOC.OBJ_NUM_ID = GOB.COLUMN_VALUE");
			fromTabMap.put("GTP_ATT", "GTP_ATT GA INNER JOIN GTP_OBJ_COMPOSITION GOC ON GA.ATT_NUM_ID = GOC.ATT_NUM_ID INNER JOIN TABLE(PACK_GTP_UTILS.F_GET_ID_TAB_PIPELINED()) GOB ON GOC.OBJ_NUM_ID = GOB.COLUMN_VALUE");
			fromTabMap.put("GTP_OBJ_COMPOSITION", "GTP_OBJ_COMPOSITION GOC INNER JOIN TABLE(PACK_GTP_UTILS.F_GET_ID_TAB_PIPELINED()) GOB ON GOC.OBJ_NUM_ID = GOB.COLUMN_VALUE");
			fromTabMap.put("GTP_OBJ", "GTP_OBJ GOB1 INNER JOIN TABLE(PACK_GTP_UTILS.F_GET_ID_TAB_PIPELINED()) GOB2 ON GOB1.OBJ_NUM_ID = GOB2.COLUMN_VALUE");
			// A relation row is kept only when both its owning object and a content object join to
			// the id function, so relations to objects outside the requested ids are dropped;
			// DISTINCT removes repeats when several content rows match.
			fromTabMap.put("GTP_REL",
					"GTP_REL GR INNER JOIN TABLE(PACK_GTP_UTILS.F_GET_ID_TAB_PIPELINED()) GOB1 ON GR.OBJ_NUM_ID = GOB1.COLUMN_VALUE" + " INNER JOIN GTP_CONTENU_REL GCR ON GR.REL_NUM_ID = GCR.REL_NUM_ID"
							+ " INNER JOIN TABLE(PACK_GTP_UTILS.F_GET_ID_TAB_PIPELINED()) GOB2 ON GCR.OBJ_NUM_ID = GOB2.COLUMN_VALUE");
			fromTabMap.put("GTP_CONTENU_REL",
					"GTP_CONTENU_REL GCR INNER JOIN TABLE(PACK_GTP_UTILS.F_GET_ID_TAB_PIPELINED()) GOB1 ON GCR.OBJ_NUM_ID = GOB1.COLUMN_VALUE"
							+ " INNER JOIN GTP_REL GR ON GCR.REL_NUM_ID = GR.REL_NUM_ID INNER JOIN TABLE(PACK_GTP_UTILS.F_GET_ID_TAB_PIPELINED()) GOB2 ON GR.OBJ_NUM_ID = GOB2.COLUMN_VALUE");
			// The subquery takes MAX(NUM_VERSION) per object, so only each object's latest
			// GTP_OBJ_MAJ row is returned.
			fromTabMap.put("GTP_OBJ_MAJ",
					"GTP_OBJ_MAJ GOM INNER JOIN (SELECT OBJ_NUM_ID, MAX(NUM_VERSION) VERSION_ID FROM GTP_OBJ_MAJ GOM INNER JOIN TABLE(PACK_GTP_UTILS.F_GET_ID_TAB_PIPELINED()) GOB ON GOM.OBJ_NUM_ID = GOB.COLUMN_VALUE"
							+ " GROUP BY OBJ_NUM_ID) GOM2 ON GOM2.OBJ_NUM_ID=GOM.OBJ_NUM_ID AND GOM2.VERSION_ID = GOM.NUM_VERSION");

			String select = "";
			String from = "";
			for (String table : tables) {
				select = selectTabMap.containsKey(table) ? selectTabMap.get(table) : "*";
				from = fromTabMap.containsKey(table) ? fromTabMap.get(table) : table;
				if ((nodeList = getGTPDataManager().getTableLines(select, from, null, collObjId)) != null) {
					nodeListMap.put(table, nodeList);
				}
			}

			return A3DXMLUtils.convertNodeToNodeList(A3DXMLUtils.buildDocument("ROOT", nodeListMap), "ROOT", tables, true);
		} else
			return null;
	}

	/** {@inheritDoc} */
	@Override
	public NodeList getGEDDocumentContent(Collection<String> collDocId) {
		// collDocId is iterated before any check, so it must not be null; empty ids are skipped
		// and never downloaded.
		String userId = DeskTopFrame.getDeskTopManager().getUserId();
		Map<String, String> pathByDocId = new HashMap<String, String>();
		// Each document is downloaded under a fresh random UUID name, and the returned path is
		// kept by document id for the DOCUMENT_CONTENT elements added below.
		for (String docId : collDocId) {
			if (A3DStringUtils.stringNotNullOrEmpty(docId))
				pathByDocId.put(docId, GMAOUtils.downloadFile(userId, docId, UUID.randomUUID().toString(), null));
		}

		String select = "GD.DOCUMENT_NUM_ID, GD.USER_NUM_ID, GD.NODE_NUM_ID, GD.USER_NUM_ID_UPLOADER, "
				+ "GD.EXTENSION_CODE, GD.OPERATION_NUM_ID, GD.DOCUMENT_NUM_ID_VERSION, GD.DOCUMENT_NAME, "
				+ "GD.DOCUMENT_TITTLE, GD.DOCUMENT_DATE_CREATION, GD.DOCUMENT_NUM_VERSION, "
				+ "GD.DOCUMENT_COMMENT_VERSION, GD.DOCUMENT_COMMENT_UPLOAD, GD.DOCUMENT_SIZE, GD.DOCUMENT_B_VALID";
		String from = "GED_DOCUMENT GD INNER JOIN TABLE(PACK_GED_UTILS.F_GET_ID_TAB_PIPELINED()) GTP ON GD.DOCUMENT_NUM_ID = GTP.COLUMN_VALUE";
		// The metadata select lists columns explicitly and leaves out the file content itself,
		// which travels as the downloaded path instead.
		NodeList nl = getGEDDataManager().getTableLines(select, from, null, collDocId);

		if (nl != null && nl.getLength() > 0) {
			Node currentNode = nl.item(0);
			String docId = null;
			Element element = null;
			Document document = null;
			// Rows are walked as siblings starting from the first item, so this relies on all
			// returned rows sharing one parent.
			while (currentNode != null) {
				if (document == null) {
					document = currentNode.getOwnerDocument();
				}
				docId = A3DXMLUtils.tryToGetValue(currentNode, "DOCUMENT_NUM_ID");
				element = document.createElement("DOCUMENT_CONTENT");
				// A row whose id has no downloaded path gets null here, which by DOM rules leaves
				// the new element empty.
				element.setTextContent(pathByDocId.get(docId));
				currentNode.appendChild(element);
				currentNode = currentNode.getNextSibling();
			}
			return nl;
		}
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean downloadURLFile(String url, String path) {
		if (A3DStringUtils.stringNotNullOrEmpty(url)) {
			if (!A3DUtils.verifyURL(url)) {
				url = "http://" + url;
			}
			try {
				A3DUrlFetcher urlFetcher = new A3DUrlFetcher(null, url, new File(path));
				int res = urlFetcher.manageNomadeUrlDownload();
				// Success is a zero result from manageNomadeUrlDownload; any other code returns
				// false, and any exception is logged and also gives false.
				return res == 0;
			} catch (Exception e) {
				logger.error("ConnectedManager->downloadURLFile [" + "Erreur lors du téléchargement du fichier" + " (url=" + url + ", path=+" + path + ")]", e);
				return false;
			}
		} else {
			// A null or empty url is logged as a warning but returns true, the same value as a
			// successful download.
			logger.warn("ConnectedManager->downloadURLFile [" + "Erreur lors du téléchargement du fichier" + " (url=" + url + ", path=+" + path + ")]");
			return true;
		}
	}

	@Override
	public boolean checkGTPParamVersion(int nomadeGTPVersion) {
		// Reads the global (TYPE_FUNC 'GLO') parameter version of the current workspace.
		String condition = "TYPE_FUNC like 'GLO' and " + A3DGTPConstants.CST_WORKSPACE_ID + " = " + getWorkspaceId();
		NodeList nl = getGTPDataManager().getTableLines("VERSION", "GTP_PARAM_VERSION", condition, null);

		// Exactly one row is required; zero rows, several rows or an empty VERSION value all give
		// false.
		if (nl != null && nl.getLength() == 1) {
			String value = A3DXMLUtils.tryToGetValue(nl.item(0), "VERSION");

			if (A3DStringUtils.stringNotNullOrEmpty(value)) {
				// VERSION must parse as an int; for example a local version of 12 matches only a
				// stored "12".
				int connectedGTPVersion = Integer.valueOf(value);
				return nomadeGTPVersion == connectedGTPVersion;
			}
		}
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public boolean checkGTPObjectParamVersion(Map<String, String> objParamVersionMap) {
		// Fetches each requested object's highest stored NUM_VERSION, restricted to the map's keys
		// through the id function join.
		String select = "OBJ_NUM_ID, MAX(NUM_VERSION) VERSION";
		String from = "GTP_OBJ_MAJ GOM INNER JOIN TABLE(PACK_GTP_UTILS.F_GET_ID_TAB_PIPELINED()) GTP ON GOM.OBJ_NUM_ID = GTP.COLUMN_VALUE";
		// "1=1" gives the where slot a true condition so the GROUP BY can ride in the same string.
		String where = "1=1 GROUP BY OBJ_NUM_ID";
		NodeList nl = getGTPDataManager().getTableLines(select, from, where, objParamVersionMap.keySet());
		String connectedVersion = null;
		String nomadeVersion = null;

		if (nl != null && nl.getLength() > 0) {
			Node currentNode = nl.item(0);
			while (currentNode != null) {
				connectedVersion = A3DXMLUtils.tryToGetValue(currentNode, "VERSION");
				nomadeVersion = objParamVersionMap.get(A3DXMLUtils.tryToGetValue(currentNode, "OBJ_NUM_ID"));

				// A stored version with no local version means the local copy is missing an
				// update, so the check fails at once.
				if (!A3DStringUtils.stringNotNullOrEmpty(nomadeVersion) && A3DStringUtils.stringNotNullOrEmpty(connectedVersion)) {
					return false;
				}
				// Versions compare numerically: local "3" against stored "4" fails, while "4" or
				// "5" against "4" passes. Objects with no stored rows are never visited and cannot
				// fail the check.
				if (A3DStringUtils.stringNotNullOrEmpty(nomadeVersion) && A3DStringUtils.stringNotNullOrEmpty(connectedVersion)) {
					if (Integer.valueOf(nomadeVersion) < Integer.valueOf(connectedVersion)) {
						return false;
					}
				}
				currentNode = currentNode.getNextSibling();
			}
		}
		return true;
	}

	@Override
	public boolean checkUserRights() {
		return A3DKnowledgeUserDataFactory.getDefaultAdviser().checkSyncVersions();
	}

	@Override
	public NodeList getObjMajSince(String idObj, String numVersion) {
		if (A3DStringUtils.stringNotNullOrEmpty(idObj)) {
			// Both values are concatenated into the SQL text, so anything that is not an
			// optionally negative integer returns null before a query is built.
			if (!isNumericValue(idObj) || (A3DStringUtils.stringNotNullOrEmpty(numVersion) && !isNumericValue(numVersion))) {
				logger.warn("ConnectedManager->getObjMajSince [" + "Identifiant ou version non numérique" + " (idObj=" + idObj + ", numVersion=" + numVersion + ")]");
				return null;
			}
			// For idObj "12" and numVersion "3" the clause becomes "OBJ_NUM_ID = 12 AND
			// NUM_VERSION > 3 ORDER BY NUM_VERSION ASC"; with no version every update of the
			// object is returned, oldest first.
			StringBuilder where = new StringBuilder("OBJ_NUM_ID");
			where.append(" = ");
			where.append(idObj);
			if (A3DStringUtils.stringNotNullOrEmpty(numVersion)) {
				where.append(" AND NUM_VERSION > ");
				where.append(numVersion);
			}
			where.append(" ORDER BY NUM_VERSION ASC");

			return getGTPDataManager().getTableLines("*", "GTP_OBJ_MAJ", where.toString(), null);
		}
		return null;
	}

	@Override
	public Map<String, Boolean> checkIfObjectsExists(Collection<String> collIdObj) {
		// A null or empty input gives an empty map; repeated ids collapse into one key.
		Map<String, Boolean> res = new HashMap<String, Boolean>();
		if (A3DUtils.listNotNullOrEmpty(collIdObj)) {
			List<String> existingObj = new ArrayList<String>();
			List<IGTPObject> objList = getGTPDataManager().getObjectList(collIdObj);
			if (objList != null) {
				for (IGTPObject obj : objList) {
					existingObj.add(obj.getId());
				}
			}
			// Every requested id gets an entry, and ids the data manager did not return map to
			// false.
			for (String idObj : collIdObj) {
				res.put(idObj, existingObj.contains(idObj));
			}
		}
		return res;
	}

	@Override
	public boolean checkIfObjectExist(String objId) {
		return getGTPDataManager().getObject(objId) != null;
	}

	@Override
	public Map<String, Boolean> checkIfConsumptionsExists(Collection<String> collIdConsumption) {
		Map<String, Boolean> res = new HashMap<String, Boolean>();
		// Each id is checked with its own lookup; the collection must not be null because it is
		// iterated unguarded.
		for (String consumptionValueId : collIdConsumption) {
			res.put(consumptionValueId, checkIfConsumptionExists(consumptionValueId));
		}
		return res;
	}

	@Override
	public Map<String, Boolean> checkIfObjectsAreArchivated(Collection<String> collIdObj) {
		Map<String, Boolean> res = new HashMap<String, Boolean>();
		if (A3DUtils.listNotNullOrEmpty(collIdObj)) {
			Map<String, IGTPObject> objMap = new HashMap<String, IGTPObject>();
			List<IGTPObject> objList =  getGTPDataManager().getObjectList(collIdObj);
			if (objList != null) {
				for (IGTPObject obj : objList) {
					objMap.put(obj.getId(), obj);
				}
			}
			for (String idObj : collIdObj) {
				// Ids with no matching object map to false, the same as objects that exist but are
				// not archived.
				res.put(idObj, objMap.containsKey(idObj) ? objMap.get(idObj).isArchived() : false);
			}
		}
		return res;
	}

	@Override
	public boolean checkIfObjectIsArchivated(String objId) {
		// The object is fetched twice, once for the null test and once to read its archived flag;
		// a missing object gives false.
		return getGTPDataManager().getObject(objId) != null ? getGTPDataManager().getObject(objId).isArchived() : false;
	}

	@Override
	public Map<String, Collection<String>> isDeletable(String idObj) {
		GMAOObject gmaoObject = null;
		IGTPObject gtpObject = null;
		// A GMAO object takes precedence: the GTP manager is asked only when no GMAO object
		// exists, and null comes back when neither does.
		if ((gmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObj)) != null) {
			return gmaoObject.isDeletable();
		}
		if ((gtpObject = getGTPDataManager().getObject(idObj)) != null) {
			return gtpObject.isDeletable();
		}
		return null;
	}

	@Override
	public Map<String, Object> getAttributeValues(Collection<String> collIdObj, String catId, String attTmpId, boolean isA3dId) {
		Map<String, Object> res = new HashMap<String, Object>();
		if (A3DUtils.listNotNullOrEmpty(collIdObj) && A3DStringUtils.stringNotNullOrEmpty(catId) && A3DStringUtils.stringNotNullOrEmpty(attTmpId)) {
			List<IGTPObject> objList = getGTPDataManager().getObjectList(collIdObj);
			Map<String, List<String>> objByTypeMap = new HashMap<String, List<String>>();
			// Ids are grouped by object type because getObjectListAttributeList is called once per
			// type with that type's ids.
			for (IGTPObject obj : objList) {
				if (!objByTypeMap.containsKey(obj.getObjectTypeId())) {
					objByTypeMap.put(obj.getObjectTypeId(), new ArrayList<String>());
				}
				objByTypeMap.get(obj.getObjectTypeId()).add(obj.getId());
			}
			// With isA3dId the given category and attribute ids are A3D ids and are resolved to
			// internal ids within the current workspace before querying.
			if (isA3dId) {
				catId = getGTPDataManager().getA3DAttributeTypeCategory(getWorkspaceId(), catId).getId();
			}
			IGTPAttributeType attTmp = isA3dId ? getGTPDataManager().getA3DAttributeType(getWorkspaceId(), attTmpId) : getGTPDataManager().getAttributeType(attTmpId);
			String[] tabCat = {catId};
			String[] tabAtt = {attTmp.getId()};
			// One category and one attribute are requested, and the value comes back under tag
			// "B", which is the tag read from each row below.
			String[] tabRet = {"0"};
			String[] tabTag = {"B"};

			NodeList nl = null;
			String val = null;
			String objId = null;
			for (Map.Entry<String, List<String>> objTypeEntry : objByTypeMap.entrySet()) {
				nl = GMAODataManager.getDataManager().getObjectListAttributeList(objTypeEntry.getKey(), objTypeEntry.getValue(), tabCat, tabAtt, tabRet, tabTag);
				if (nl != null && nl.getLength() > 0) {
					Node currentNode = nl.item(0);
					while (currentNode != null) {
						val = A3DXMLUtils.tryToGetValue(currentNode, "B");
						objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
						// Results are keyed by each row's OBJ_ID, so objects with no returned row
						// are absent from the map rather than mapped to null.
						res.put(objId, convertStringValue(attTmp, val));
						currentNode = currentNode.getNextSibling();
					}
				}
			}
		}
		return res;
	}

	@Override
	public String solveGTPConflicts(XMLElement objXML, Document graphicXML, Map<String, Collection<String>> conflictMap,
			Collection<XMLElement> collDeletedObjXML, Collection<XMLElement> collArchivedObjXML) {
		NomadeConfiguration conf = GMAODataManager.getNODataManager().getNomadeConfiguration(getWorkspaceId());
		// The desktop frame is the dialog's parent, and the workspace's spatial view map is passed
		// when a configuration exists, null otherwise; the + "" turns the dialog result into its
		// string form.
		return ConflictResolverDialog.showConflictResolverDialog(DeskTopFrame.getInstance(), objXML, graphicXML, conflictMap, collDeletedObjXML, collArchivedObjXML, conf != null ? conf.getSpatialViewMap() : null) + "";
	}

	/**
	 * Add GTP BLOB content into the attribute.
	 *
	 * @param table
	 *            the GTP table name
	 * @param column
	 *            the GTP column name
	 * @param id
	 *            the GTP object unique id
	 * @param blob
	 *            the GTP BLOB
	 */
	private void addGTPBlobContent(String table, String column, String id, Blob blob) {
		// Missing intermediate maps are created first, and a second value for the same table, id
		// and column replaces the earlier one.
		if (!getGTPBlobColumns().containsKey(table)) {
			getGTPBlobColumns().put(table, new HashMap<String, Map<String, Blob>>());
		}
		if (!getGTPBlobColumns().get(table).containsKey(id)) {
			getGTPBlobColumns().get(table).put(id, new HashMap<String, Blob>());
		}
		getGTPBlobColumns().get(table).get(id).put(column, blob);
	}

	/**
	 * Add GTP BLOB content into the attribute.
	 *
	 * @param table
	 *            the GTP table name
	 * @param column
	 *            the GTP column name
	 * @param id
	 *            the GTP object unique id
	 * @param clob
	 *            the GTP CLOB
	 */
	private void addGTPBlobContent(String table, String column, String id, String clob) {
		// A null or empty value is not cached, so getGTPBlob later returns null for that cell.
		if (A3DStringUtils.stringNotNullOrEmpty(clob)) {
			try {
				// The text is stored as its UTF-8 bytes in a SerialBlob; if that fails the error
				// is logged and nothing is cached for the cell.
				Blob blob = new SerialBlob(clob.getBytes("UTF-8"));
				addGTPBlobContent(table, column, id, blob);
			} catch (Exception e) {
				logger.error("ConnectedManager->addGTPBlobContent [" + "Erreur lors de la création du BLOB" + " (table=" + table + ", column=+" + column + ", id=" + id + ")]", e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Treat GTP BLOBs for engine.<br>
	 * Remove CLOB and add the data into the BLOB hashMap.
	 *
	 * @param table
	 *            the GTP table name
	 * @param nl
	 *            the NodeList
	 */
	@Override
	public void treatBLOBForEngine(String table, NodeList nl) {
		// The table must be a key of both static maps, since its BLOB column list and id column
		// are read without a fallback.
		if (nl != null && nl.getLength() > 0) {
			Node currentNode = nl.item(0);
			String id = null;
			String clob = null;

			Collection<String> blobColumns = blobColumsbyGtpTableMap.get(table);

			while (currentNode != null) {
				// For example an ENG_REPRS_LOD row with REPRS_LOD_NUM_ID 42 is cached under
				// ENG_REPRS_LOD, 42, REPRS_LOD_MESH_DATA and is later read back by
				// getGTPBlob("ENG_REPRS_LOD", "REPRS_LOD_MESH_DATA", "42").
				id = A3DXMLUtils.tryToGetValue(currentNode, idColumnbyGtpTableMap.get(table));

				for (String column : blobColumns) {
					clob = A3DXMLUtils.tryToGetValue(currentNode, column);
					addGTPBlobContent(table, column, id, clob);
					// The text is overwritten with the row id only after it has been copied into
					// the cache; reversing the two steps would cache the id instead of the data.
					A3DXMLUtils.getSonNode(currentNode, column).setTextContent(id);
				}
				currentNode = currentNode.getNextSibling();
			}
		}
	}
	
	private static boolean isNumericValue(String value) {
		// Accepts an optional minus sign followed by digits after trimming: "12" and "-3" pass,
		// while "1.5", "" and null fail.
		return value != null && value.trim().matches("-?\\d+");
	}

	private Object convertStringValue(IGTPAttributeType attributeType, String stringValue) {
		if (attributeType != null && A3DStringUtils.stringNotNullOrEmpty(stringValue)) {
			// The attribute type code picks the conversion; a null type or an empty value returns
			// null before any code is checked.
			switch (attributeType.getTypeAsInt()) {
			case 10: return new Double(stringValue);
			// Code 1 is true only for the exact text "OUI"; any other text gives false.
			case 1: return new Boolean(stringValue.equals("OUI"));
			case 2:
				try {
					// Code 2 rewrites the stored date with formatDateFromBDD before parsing it
					// with the shared date format; a parse failure is printed and gives null.
					return A3DDateUtils.getDateFormat().parse(A3DDateUtils.formatDateFromBDD(stringValue));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return null;
			case 5: return new Integer(stringValue);
			case 6: return getGTPDataManager().getEnumValue(stringValue);
			// Code 7 holds several enumeration ids joined by '$', so "4$9" yields a collection
			// with two enum values looked up one by one; code 6 looks up a single id.
			case 7:
				// valeurs d'enumeration multiples separees par '$'
				List<String> idEnuLst = Arrays.asList(stringValue.split("\\$"));
				Collection<IGTPEnumValue> collEnu = new ArrayList<IGTPEnumValue>();
				for (String idEnu : idEnuLst) {
					collEnu.add(GTPDataFactory.getGTPDataFactory().getDataManager().getEnumValue(idEnu));
				}
				return collEnu;
			// Codes not handled above return the raw text unchanged.
			default:
				return stringValue;
			}
		}
		return null;
	}

	private Boolean checkIfConsumptionExists(String consumptionValueId) {
		// on va commencer par rechercher la mesure dans la base
		ConsumptionValue dbConsumption = Factory.getFacadeFactory().getAenCoreConsumptionFacade().getConsumptionValue(consumptionValueId);
		Boolean isConnectedConsumptionValue = dbConsumption != null ; 
		// && binds tighter than ||, so a value counts when it has no status and both a non-zero
		// active value and quality, or when its status does not contain "DELETE" (for example
		// "DELETE_PENDING" fails).
		if (isConnectedConsumptionValue) {
			// si la mesure est en cours de suppression, on ne doit pas trouver de valeur avec des statuts comme DELETE_PENDING, DELETED ... etc
			isConnectedConsumptionValue = dbConsumption.getStatus() == null && dbConsumption.getActiveValue().floatValue() != 0 && dbConsumption.getQuality().floatValue() != 0
					|| dbConsumption.getStatus() != null && !dbConsumption.getStatus().contains("DELETE");
			// on ne doit pas avoir d'origine TEMP_CONSOLIDATION
			isConnectedConsumptionValue = isConnectedConsumptionValue && !dbConsumption.getOrigin().equals("TEMP_CONSOLIDATION");

		}
		// A value whose origin is TEMP_CONSOLIDATION is reported as absent even when the status
		// test passed.
		return isConnectedConsumptionValue;
	}
}
