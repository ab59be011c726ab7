/*
 * Loads the objects one level away from a given object in a view template and returns them as XML,
 * grouped by the view node type that holds the starting object, optionally compressed.
 * getViewNodeNextLevelSelRequest turns the parallel comma lists into one UNION ALL query.
 * getReqNextLevelDesc or getReqNextLevelAsc builds each branch of that query, and appendInParams
 * expands its IN lists, while every value goes into a shared params list in placeholder order.
 * getNextLevel binds that list, copies each row into objects from a GtpDatas registry, hangs each
 * result under its related node type, and hands the groups to buildXml. The SQL builders append
 * text and parameters in lockstep, so reordering either side would bind values to the wrong
 * placeholders.
 */
package net.torlatix.shared.request.viewtype;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.data.GtpDatas;
import net.torlatix.shared.data.GtpNodeTreeType;
import net.torlatix.shared.data.GtpObj;
import net.torlatix.shared.data.GtpView;
import net.torlatix.shared.data.GtpViewNodeNextLevel;
import net.torlatix.shared.request.sqlmanager.GTPSQLSharedManager;

/**
 * <p>
 * Return elements from the next level depending on the configuration of the view and a criteria list based on the actual type .
 * </p>
 * @param vtId ID of the view (String)
 * @param objId ID of the object we use to get the relations (String)
 * @param relNodeIds list of the node type (of the view template) which contains the objId (String separate by ,)
 * @param nextObjTypeIds list of of object type we want on the related view apsect (String separate by , one entry per node type, ids of an entry separate by $)
 * @param nextNodeIds list of node types we want on the related view apsect (String separate by , one entry per node type, ids of an entry separate by $)
 * @param tabSens list of of relation sens we want on this sub-node (String separate by ,)
 * @param zip True to zip the xml
 * @param con Database connection
 * @return Xml like :
 * <ROWSET>
 * <ROW>
 * <ROWSET>
 * <ROW>
 * <OBJ_TEMPLATE_NUM_ID>26</OBJ_TEMPLATE_NUM_ID>
 * <OBJ_NUM_ID>20111129131007003711861301</OBJ_NUM_ID>
 * <OBJ_NAME_FR><![CDATA[DG-RI04-N002-LO02]]></OBJ_NAME_FR>
 * <OBJ_GUID><![CDATA[]]></OBJ_GUID>
 * <OBJ_DCRE>20111129131015</OBJ_DCRE>
 * <OBJ_CREATOR></OBJ_CREATOR>
 * <OBJ_DMAJ>20120223123607</OBJ_DMAJ>
 * <OBJ_MODIFIER></OBJ_MODIFIER>
 * <OBJ_STATUS>1</OBJ_STATUS>
 * <OBJ_A3D_NUM_ID>201111291310150037118613010001</OBJ_A3D_NUM_ID>
 * <OBJ_B_VALID>1</OBJ_B_VALID>
 * <NODE_TREE_TYPE_NUM_ID>24649</NODE_TREE_TYPE_NUM_ID>
 * <VIEW_TEMPLATE_NUM_ID>1375</VIEW_TEMPLATE_NUM_ID>
 * <REL_SENS>1</REL_SENS></ROW>
 * </ROWSET>
 * <NODE_TREE_TYPE_NUM_ID>XXX</NODE_TREE_TYPE_NUM_ID>
 * </ROW>
 * <ROW>
 * <ROWSET>
 * <ROW>
 * <OBJ_TEMPLATE_NUM_ID>29</OBJ_TEMPLATE_NUM_ID>
 * <OBJ_NUM_ID>20111129131029003711862901</OBJ_NUM_ID>
 * <OBJ_NAME_FR><![CDATA[20111027]]></OBJ_NAME_FR>
 * <OBJ_GUID><![CDATA[]]></OBJ_GUID>
 * <OBJ_DCRE>20101203075029</OBJ_DCRE>
 * <OBJ_CREATOR></OBJ_CREATOR>
 * <OBJ_DMAJ>20101203080045</OBJ_DMAJ>
 * <OBJ_MODIFIER></OBJ_MODIFIER>
 * <OBJ_STATUS>1</OBJ_STATUS>
 * <OBJ_A3D_NUM_ID>201111291310290037118629010001</OBJ_A3D_NUM_ID>
 * <OBJ_B_VALID>1</OBJ_B_VALID>
 * <NODE_TREE_TYPE_NUM_ID>23666</NODE_TREE_TYPE_NUM_ID>
 * <VIEW_TEMPLATE_NUM_ID>1375</VIEW_TEMPLATE_NUM_ID>
 * <REL_SENS>1</REL_SENS>
 * </ROW>
 * </ROWSET>
 * <NODE_TREE_TYPE_NUM_ID>YYY</NODE_TREE_TYPE_NUM_ID>
 * </ROW>
 * </ROWSET>
 *
 */
public class GetViewTypeNodeNextLevel {

    /**
     * Runs the query, maps the rows to objects and returns the XML. Any SQLException is printed
     * and rethrown as a RuntimeException, so the return is only reached on success. With no rows
     * the result is an empty ROWSET.
     */
    public static String getNextLevel (String vtId, String objId, String relNodeIds, String nextObjTypeIds, String nextNodeIds, String tabSens, Boolean zip, Connection con) {
        PreparedStatement statement = null;
        String xmlRes = null;
        ResultSet res = null;
        GtpDatas gtpDatas;
        String viewTemplateId = null;
        GtpView gtpView;
        GtpObj gtpObjNextLevel;
        GtpNodeTreeType gtpNextLevelNodeTreeType;
        GtpNodeTreeType gtpRelNodeTreeType;
        Map<String, GtpNodeTreeType> gtpRelNodeTreeTypeMap;
        GtpViewNodeNextLevel gtpViewNodeNextLevel;
        try {
            // Filled by the SQL builders in the same order as they write ? placeholders, so entry
            // i of this list binds parameter i + 1.
            List<String> params = new ArrayList<String>();
            String sql = getViewNodeNextLevelSelRequest(vtId, objId, relNodeIds, nextObjTypeIds, nextNodeIds, tabSens, params);
            statement = con.prepareStatement(sql);
            for (int i = 0; i < params.size(); i++) {
                statement.setString(i + 1, params.get(i));
            }
            res = statement.executeQuery();
            res.setFetchSize(100);
            // One registry per call. The single view created here is shared by every result node
            // and takes its template id from the first row.
            gtpDatas = new GtpDatas();
            gtpView = gtpDatas.getGtpViewDatas().newGtpView("1");

            gtpRelNodeTreeTypeMap = new HashMap<String, GtpNodeTreeType>();
            while (res.next()) {
                // Read once, from the first row; every branch filters on the same vtId, so later
                // rows carry the same view template id.
                if (viewTemplateId == null) {
                    viewTemplateId = res.getString(13);
                }
                // Column 15 is rel_node_id, the fourth column the outer query adds after the
                // object columns. Positions 12 to 15 assume the shared object column list yields
                // the eleven columns read at 1 to 11. The map keeps the first instance per id, and
                // the list append below uses the instance fetched here, so grouping relies on the
                // registry returning the same object for a repeated id.
                gtpRelNodeTreeType = gtpDatas.getGtpNodeTreeTypeDatas().getGtpNodeTreeType(res.getString(15), viewTemplateId);
                if (!gtpRelNodeTreeTypeMap.containsKey(gtpRelNodeTreeType.getNodeTreeTypeNumId())) {
                    gtpRelNodeTreeTypeMap.put(gtpRelNodeTreeType.getNodeTreeTypeNumId(), gtpRelNodeTreeType);
                }

                gtpObjNextLevel = gtpDatas.getGtpObjDatas().getGtpObj(res.getString(2));

                gtpObjNextLevel.setObjTemplate(gtpDatas.getGtpObjTemplateDatas().getObjTemplate(res.getString(1)));
                gtpObjNextLevel.setObjNameFr(res.getString(3));
                gtpObjNextLevel.setObjGuid(res.getString(4));
                // Both dates go through formatBDDDate with the yyyyMMddHHmmss pattern, the
                // fourteen-digit form written to OBJ_DCRE and OBJ_DMAJ.
                gtpObjNextLevel.setObjDcre(A3DDateUtils.formatBDDDate(res.getString(5), "yyyyMMddHHmmss"));
                gtpObjNextLevel.setObjCreator(res.getString(6));
                gtpObjNextLevel.setObjDmaj(A3DDateUtils.formatBDDDate(res.getString(7), "yyyyMMddHHmmss"));
                gtpObjNextLevel.setObjModifier(res.getString(8));
                gtpObjNextLevel.setObjStatus(res.getString(9));
                gtpObjNextLevel.setObjA3dNumId(res.getString(10));
                gtpObjNextLevel.setObjBvalid(res.getString(11));

                // Column 12 is the node type of the returned object itself, as opposed to the
                // related node type taken from column 15.
                gtpNextLevelNodeTreeType = gtpDatas.getGtpNodeTreeTypeDatas().getGtpNodeTreeType(res.getString(12), viewTemplateId);
                if (gtpView.getViewTemplateNumId() == null){
                    gtpView.setViewTemplateNumId(viewTemplateId);
                }

                gtpViewNodeNextLevel = new GtpViewNodeNextLevel(gtpObjNextLevel, gtpNextLevelNodeTreeType);
                gtpViewNodeNextLevel.setGtpView(gtpView);
                // Column 14 is node_desc: 1 for a descending branch and 0 for an ascending one.
                // buildXml writes it as REL_SENS.
                gtpViewNodeNextLevel.setNodeDesc(res.getString(14));
                gtpRelNodeTreeType.getGtpViewNodeNextLevelList().add(gtpViewNodeNextLevel);
            }
            // The groups come from HashMap.values(), whose iteration order is not defined, so the
            // group order in the XML need not follow the ORDER BY. Within a group, the nodes keep
            // query order.
            xmlRes = buildXml(gtpRelNodeTreeTypeMap.values());
            // These are cleared only after buildXml has read the objects.
            gtpRelNodeTreeTypeMap.clear();
            gtpDatas.clear();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // Close failures are printed and swallowed, so they never replace the returned XML or
            // an exception already thrown.
            try {
               if (res != null){
                   res.close();
               }
               if (statement != null){
                   statement.close();
               }
               res=null;
               statement=null;
            } catch (Exception e) {
                e.printStackTrace();
                res=null;
                statement=null;
            }
        }
		// zip chooses between the string compressed by A3DZipUtils and the plain XML.
		return zip ? A3DZipUtils.compressString(xmlRes.toString()) : xmlRes.toString();
    }

    /**
     * The four lists are parallel: entry i of relNodeIds, nextObjTypeIds, nextNodeIds and tabSens
     * describes one branch, so the last three need at least as many entries as relNodeIds.
     * Example: relNodeIds 10,20, nextObjTypeIds 26$29,31, nextNodeIds 100$101,102 and tabSens 1,0
     * give two branches joined by UNION ALL. The first is a descending branch for node 10 with
     * nodes 100,101 and templates 26,29, binding 8 values. The second is an ascending branch for
     * node 20 with node 102 and template 31, binding 6 values.
     */
    private static String getViewNodeNextLevelSelRequest (String vtId, String objId, String relNodeIds, String nextObjTypeIds, String nextNodeIds, String tabSens, List<String> params) {
        StringBuilder subSql = new StringBuilder();
        String[] relNodeIdTab = relNodeIds.split(",");
        String[] nextObjTypeIdTab = nextObjTypeIds.split(",");
        String[] nextNodeIdTab = nextNodeIds.split(",");
        String[] sensTab = tabSens.split(",");
        String sqlPart;
        for (int i = 0; i < relNodeIdTab.length; i++) {
            if (subSql.length() != 0) {
                subSql.append(" UNION ALL ");
            }
            // $ separates ids within one entry; turning it into a comma lets appendInParams split
            // them.
            String nextObjs = nextObjTypeIdTab[i].replace("$", ",");
            String nextNodes = nextNodeIdTab[i].replace("$", ",");
            // Only the exact string 1 selects the descending branch; any other value, including 0,
            // selects the ascending one.
            if(sensTab[i].equals("1")) {
                sqlPart = getReqNextLevelDesc(vtId, relNodeIdTab[i], objId, nextObjs, nextNodes, params);
            } else {
                sqlPart = getReqNextLevelAsc(vtId, relNodeIdTab[i], objId, nextObjs, nextNodes, params);
            }
            subSql.append(sqlPart);
        }

        // The outer select names the object columns without an alias because they come from the
        // derived table. Its added text has no placeholders, so the params order set by the
        // branches is left untouched.
        String strObj = GTPSQLSharedManager.getGTPSQLSharedManager().getObjSelRequest(null, null, false).toString();

        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ");
        sql.append(strObj);
        sql.append(", node_tree_type_num_id, view_template_num_id, node_desc, rel_node_id ");
        sql.append(" FROM (");
        sql.append(subSql);
        // Sorting by rel_node_id first keeps each related node type's rows together; the rows are
        // then sorted by node type, template and name.
        sql.append(") ORDER BY rel_node_id, node_tree_type_num_id, obj_template_num_id, obj_name_fr ASC");
        return sql.toString();
    }

    /**
     * Descending branch: starts from relations whose owner gob is objId and returns the contained
     * objects gobc, whose template must belong to a node type in nextNodes of the same view. It
     * binds, in order, relNodeId for the rel_node_id column, then vtId, relNodeId, objId, the node
     * ids and the template ids. Both objects must have obj_b_valid = 1.
     */
    private static String getReqNextLevelDesc (String vtId, String relNodeId, String objId, String nextObjs, String nextNodes, List<String> params) {
        StringBuilder sql = new StringBuilder();
        String strObj = GTPSQLSharedManager.getGTPSQLSharedManager().getObjSelRequest("gobc", null, false).toString();
        sql.append(" (SELECT ");
        sql.append(strObj);
        sql.append(", gntt_obj.node_tree_type_num_id, gvt.view_template_num_id, 1 AS node_desc, ");
        sql.append("?");
        params.add(relNodeId);
        sql.append(" AS rel_node_id ");
        sql.append(" FROM gtp_view_template gvt ");
        sql.append(" INNER JOIN gtp_node_tree_type gntt_rel ON (gvt.view_template_num_id = gntt_rel.view_template_num_id) ");
        sql.append(" INNER JOIN gtp_rel gr ON (gntt_rel.rel_template_num_id = gr.rel_template_num_id) ");
        sql.append(" INNER JOIN gtp_obj gob ON (gr.obj_num_id = gob.obj_num_id) ");
        sql.append(" INNER JOIN gtp_contenu_rel gcr ON (gr.rel_num_id = gcr.rel_num_id) ");
        sql.append(" INNER JOIN gtp_obj gobc ON (gcr.obj_num_id = gobc.obj_num_id) ");
        sql.append(" INNER JOIN gtp_obj_template gotc ON (gobc.obj_template_num_id = gotc.obj_template_num_id) ");
        sql.append(" INNER JOIN gtp_node_tree_type gntt_obj ON (gvt.view_template_num_id = gntt_obj.view_template_num_id AND gobc.obj_template_num_id = gntt_obj.obj_template_num_id) ");
        sql.append(" WHERE gvt.view_template_num_id = ");
        sql.append("?");
        params.add(vtId);
        sql.append(" AND gntt_rel.node_tree_type_num_id = ");
        sql.append("?");
        params.add(relNodeId);
        sql.append(" AND gr.obj_num_id = ");
        sql.append("?");
        params.add(objId);
        sql.append(" AND gob.obj_b_valid = 1 AND gobc.obj_b_valid = 1 ");
        sql.append(" AND gntt_obj.node_tree_type_num_id IN (");
        appendInParams(sql, nextNodes, params);
        sql.append(") AND gntt_obj.obj_template_num_id IN (");
        appendInParams(sql, nextObjs, params);
        sql.append("))");
        return sql.toString();
    }

    /**
     * Ascending branch, the mirror of getReqNextLevelDesc: starts from relation content rows whose
     * object is objId and returns the owning object gob. nextNodes and nextObjs are matched
     * against gob's template instead. Parameters are bound in the same order as in the descending
     * branch, and node_desc is 0.
     */
    private static String getReqNextLevelAsc (String vtId, String relNodeId, String objId, String nextObjs, String nextNodes, List<String> params) {
        StringBuilder sql = new StringBuilder();
        String strObj = GTPSQLSharedManager.getGTPSQLSharedManager().getObjSelRequest("gob", null, false).toString();
        sql.append(" (SELECT ");
        sql.append(strObj);
        sql.append(" , gntt_obj.node_tree_type_num_id, gvt.view_template_num_id, 0 AS node_desc, ");
        sql.append("?");
        params.add(relNodeId);
        sql.append(" AS rel_node_id ");
        sql.append(" FROM gtp_view_template gvt ");
        sql.append(" INNER JOIN gtp_node_tree_type gntt_rel ON (gvt.view_template_num_id = gntt_rel.view_template_num_id) ");
        sql.append(" INNER JOIN gtp_rel gr ON (gntt_rel.rel_template_num_id = gr.rel_template_num_id) ");
        sql.append(" INNER JOIN gtp_obj gob ON (gr.obj_num_id = gob.obj_num_id) ");
        sql.append(" INNER JOIN gtp_obj_template got ON (gob.obj_template_num_id = got.obj_template_num_id) ");
        sql.append(" INNER JOIN gtp_contenu_rel gcr ON (gr.rel_num_id = gcr.rel_num_id) ");
        sql.append(" INNER JOIN gtp_obj gobc ON (gcr.obj_num_id = gobc.obj_num_id) ");
        sql.append(" INNER JOIN gtp_node_tree_type gntt_obj ON (gvt.view_template_num_id = gntt_obj.view_template_num_id AND gob.obj_template_num_id = gntt_obj.obj_template_num_id) ");
        sql.append(" WHERE gvt.view_template_num_id = ");
        sql.append("?");
        params.add(vtId);
        sql.append(" AND gntt_rel.node_tree_type_num_id = ");
        sql.append("?");
        params.add(relNodeId);
        sql.append(" AND gcr.obj_num_id = ");
        sql.append("?");
        params.add(objId);
        sql.append(" AND gob.obj_b_valid = 1 AND gobc.obj_b_valid = 1 ");
        sql.append(" AND gntt_obj.node_tree_type_num_id IN (");
        appendInParams(sql, nextNodes, params);
        sql.append(") AND gob.obj_template_num_id IN (");
        appendInParams(sql, nextObjs, params);
        sql.append("))");
        return sql.toString();
    }

    // Appends one bind placeholder per comma separated value and records the values
    private static void appendInParams (StringBuilder sql, String values, List<String> params) {
        // Each value is trimmed before binding. Example: 100,101 appends ?,? and adds 100 then 101
        // to params; a value without commas yields a single placeholder.
        String[] valueTab = values.split(",");
        for (int i = 0; i < valueTab.length; i++) {
            if (i > 0) {
                sql.append(",");
            }
            sql.append("?");
            params.add(valueTab[i].trim());
        }
    }

    /**
     * Writes one outer ROW per related node type. Each holds an inner ROWSET of its next-level
     * nodes, followed by that node type's own id.
     */
    private static String buildXml (Collection<GtpNodeTreeType> gtpRelNodeTreeTypeCollection) {
        StringBuilder xmlRes = new StringBuilder();
        xmlRes.append("<ROWSET>");
            for (GtpNodeTreeType gtpRelNodeTreeType : gtpRelNodeTreeTypeCollection) {
                xmlRes.append("<ROW><ROWSET>");
                    for (GtpViewNodeNextLevel gtpViewNodeNextLevel : gtpRelNodeTreeType.getGtpViewNodeNextLevelList()) {
                        xmlRes.append("<ROW>");
                            GtpObj gtpObj = gtpViewNodeNextLevel.getGtpObj();
                            xmlRes.append(A3DXMLUtils.buildTag("OBJ_TEMPLATE_NUM_ID", gtpObj.getObjTemplate().getObjTemplateNumId()));
                            xmlRes.append(A3DXMLUtils.buildTag("OBJ_NUM_ID", gtpObj.getObjNumId()));
                            // The true flag asks buildTag to wrap the two free-text fields in
                            // CDATA, matching the cDataColumns use in GetViewTypeRootNodes.
                            xmlRes.append(A3DXMLUtils.buildTag("OBJ_NAME_FR", gtpObj.getObjNameFr(), true));
                            xmlRes.append(A3DXMLUtils.buildTag("OBJ_GUID", gtpObj.getObjGuid(), true));
                            xmlRes.append(A3DXMLUtils.buildTag("OBJ_DCRE", gtpObj.getObjDcre()));
                            xmlRes.append(A3DXMLUtils.buildTag("OBJ_CREATOR", gtpObj.getObjCreator()));
                            xmlRes.append(A3DXMLUtils.buildTag("OBJ_DMAJ", gtpObj.getObjDmaj()));
                            xmlRes.append(A3DXMLUtils.buildTag("OBJ_MODIFIER", gtpObj.getObjModifier()));
                            xmlRes.append(A3DXMLUtils.buildTag("OBJ_STATUS", gtpObj.getObjStatus()));
                            xmlRes.append(A3DXMLUtils.buildTag("OBJ_A3D_NUM_ID", gtpObj.getObjA3dNumId()));
                            xmlRes.append(A3DXMLUtils.buildTag("OBJ_B_VALID", gtpObj.getObjBvalid()));

                            xmlRes.append(A3DXMLUtils.buildTag("NODE_TREE_TYPE_NUM_ID", gtpViewNodeNextLevel.getGtpNodeTreeType().getNodeTreeTypeNumId()));
                            // Every node points at the same shared view, so this tag carries the
                            // first row's template id in every entry.
                            xmlRes.append(A3DXMLUtils.buildTag("VIEW_TEMPLATE_NUM_ID", gtpViewNodeNextLevel.getGtpView().getViewTemplateNumId()));
                            xmlRes.append(A3DXMLUtils.buildTag("REL_SENS", gtpViewNodeNextLevel.getNodeDesc()));
                        xmlRes.append("</ROW>");
                    }
                xmlRes.append("</ROWSET>");
                // The group's id is written after its inner ROWSET, so it closes each outer ROW
                // rather than opening it.
                xmlRes.append(A3DXMLUtils.buildTag("NODE_TREE_TYPE_NUM_ID", gtpRelNodeTreeType.getNodeTreeTypeNumId()));
                xmlRes.append("</ROW>");
            }
        xmlRes.append("</ROWSET>");

        return xmlRes.toString();
    }
}
