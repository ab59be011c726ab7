/*
 * Turns an XML quick-search result into either a list of keywords or a list of search paths, plus
 * a result code read from the first result node. initiateNodeParser is the entry point and must
 * run before the list getters return anything; until then pathList and keywordList are null. It
 * checks the result code first, then picks keyword or path mode from the first node and walks
 * every sibling after it. In nomade mode each path object parses its own node; otherwise the path
 * text is split into object ids, and names, statuses and template ids are looked up, fetched in
 * one data manager call when no maps are supplied.
 */
package net.torlatix.gtp2.objects.gtpquicksearch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchPathNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPQuickSearchManager extends ObjGTPCore implements IGTPQuickSearchManager
{
    private static final long serialVersionUID = 1L;

    /**
     * Parsed paths; null until initiateNodeParser gets a non-null list, then replaced by a new
     * list on each such call.
     */
    protected List<IGTPQuickSearchPath> pathList;

    protected List<String> keywordList = null;

    /**
     * Raw RES text from the first result node; hasError and getErrorCode parse it as an int, so a
     * non-empty value must be numeric.
     */
    protected String errorCode;

    public GTPQuickSearchManager()
    {
        pathList = null;
    }

    @Override
    public String getName()
    {
        return null;
    }

    @Override
    public Class<?> getObjectInterface()
    {
        return IGTPQuickSearchManager.class;
    }

    @Override
    public String getId()
    {
        return null;
    }

    @Override
    protected String getTag()
    {
        return null;
    }

    /**
     * @see net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager#getPathList()
     */
    @Override
    public List<IGTPQuickSearchPath> getPathList()
    {
        return pathList;
    }

    /**
     * Returns null here; GTPQuickSearchManagerRight overrides it with a lazily built map.
     */
    @Override
    public Map<String, String> getIdMap()
    {
        return null;
    }

    /**
     * @see net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager#getKeywordList()
     */
    @Override
    public List<String> getKeywordList()
    {
        return keywordList;
    }

    /**
     * @see net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager#hasPath()
     */
    @Override
    public boolean hasPath()
    {
        return A3DUtils.collectionNotNullOrEmpty(pathList);
    }

    /**
     * @see net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager#hasKeyword()
     */
    @Override
    public boolean hasKeyword()
    {
        return A3DUtils.collectionNotNullOrEmpty(keywordList);
    }

    /**
     * @see net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager#hasError()
     */
    @Override
    public boolean hasError()
    {
        // Only a negative code counts as an error: "-2" gives true, "0" or "5" give false, and a
        // null or empty code gives false without parsing.
        return A3DStringUtils.stringNotNullOrEmpty(errorCode) && Integer.valueOf(errorCode).intValue() < 0;
    }

    /**
     * @see net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager#getErrorCode()
     */
    @Override
    public int getErrorCode()
    {
        // A missing or empty code reads as 0, so callers cannot tell it apart from an explicit
        // "0".
        return A3DStringUtils.stringNotNullOrEmpty(errorCode) ? Integer.valueOf(errorCode).intValue() : 0;
    }

    /**
     * The three maps are lookups keyed by object id, giving the French name, the status and the
     * template id. When objNameFrMap is null and at least one id is found, all three are rebuilt
     * from the data manager and any passed-in status or template map is ignored. A null lstNode
     * leaves every field untouched.
     */
    public void initiateNodeParser(NodeList lstNode, Map<String, String> objNameFrMap, Map<String, String> objStatusMap,
        Map<String, String> objTemplateNumIdMap)
    {
        if (lstNode != null)
        {
            // Both lists are recreated on every call, so an earlier parse is discarded even if
            // this one reports an error; on error they stay empty rather than null.
            pathList = new ArrayList<IGTPQuickSearchPath>();
            keywordList = new ArrayList<String>();

            // récupération éventuelle du code d'erreur
            errorCode = A3DXMLUtils.tryToGetValue(lstNode.item(0), "RES");

            if (!hasError())
            {
                // The mode is decided from the first node only: if it has a non-empty KEYWORD,
                // every sibling is read as a keyword, otherwise every sibling is read as a path.
                boolean keyword = A3DStringUtils.stringNotNullOrEmpty(A3DXMLUtils.tryToGetValue(lstNode.item(0), "KEYWORD"));

                GTPQuickSearchPath path = null;

                GTPDataFactory factory = GTPDataFactory.getGTPDataFactory();

                if (A3DUtils.isModeNomade())
                {
                    // Siblings are followed from the first node instead of indexing lstNode, so
                    // every node after it under the same parent is visited.
                    for (Node current = lstNode.item(0); current != null; current = current.getNextSibling())
                    {
                        if (keyword)
                        {
                            keywordList.add(A3DXMLUtils.tryToGetValue(current, "KEYWORD"));
                        }
                        else
                        {
                            path = (GTPQuickSearchPath) factory.createUnregisteredQuickSearchPath(this);

                            // Paths whose own parser returns false are dropped.
                            if (path.initiateNodeParser(current))
                                pathList.add(path);
                        }
                    }
                }
                else
                {
                    // A set, so an id that appears in several paths is requested only once.
                    Collection<String> allObjIdLst = new HashSet<String>();
                    String relTemplateNumId = null;
                    String[] tabContent = null;

                    // récupération de tous les OBJ_NUM_ID du résultat
                    if (!keyword)
                    {
                        for (Node current = lstNode.item(0); current != null; current = current.getNextSibling())
                        {
                            // Path text is split on '/' into segments, each holding an object id
                            // and optionally, after '-', a relation template id, as in "12-7/34".
                            // Empty segments from a leading, trailing or doubled slash are skipped
                            // here and in the second pass.
                            tabContent = current.getTextContent().split("/");

                            for (String tabBalu : tabContent)
                                if (A3DStringUtils.stringNotNullOrEmpty(tabBalu))
                                    allObjIdLst.add(tabBalu.split("-")[0]);
                        }

                        // si aucune correspondance obj num id/nom fr n'a été transmise à la méthode
                        // et que la liste des ids est non vide
                        if (objNameFrMap == null && A3DUtils.collectionNotNullOrEmpty(allObjIdLst))
                        {
                            // récupération de tous les noms français des objets sous la forme
                            // d'un dictionnaire obj num id/nom fr
                            NodeList nodelist = GTPDataFactory.getGTPDataFactory().getDataManager()
                                .getPartialObjectList(A3DUtils.collectionToString(allObjIdLst));

                            // Filled from the data manager's partial object list, one node per
                            // object, keyed by its OBJ_NUM_ID.
                            objNameFrMap = new HashMap<String, String>();

                            objStatusMap = new HashMap<String, String>();

                            objTemplateNumIdMap = new HashMap<String, String>();

                            for (Node current = nodelist.item(0); current != null; current = current.getNextSibling())
                            {
                                Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(current);

                                String id = map.get("OBJ_NUM_ID");

                                objNameFrMap.put(id, map.get("OBJ_NAME_FR"));
                                objTemplateNumIdMap.put(id, map.get("OBJ_TEMPLATE_NUM_ID"));
                                objStatusMap.put(id, map.get("OBJ_STATUS"));
                            }
                        }
                    }

                    List<IGTPQuickSearchPathNode> lstNodes = null;

                    for (Node current = lstNode.item(0); current != null; current = current.getNextSibling())
                    {
                        if (keyword)
                        {
                            keywordList.add(A3DXMLUtils.tryToGetValue(current, "KEYWORD"));
                        }
                        else
                        {
                            path = (GTPQuickSearchPath) factory.createUnregisteredQuickSearchPath(this);

                            String content = current.getTextContent();

                            tabContent = content.split("/");

                            // Only an initial capacity; the list grows as needed, since each
                            // segment adds two or three nodes.
                            lstNodes = new ArrayList<IGTPQuickSearchPathNode>(Math.max(0, (tabContent.length - 1) * 3 - 1));

                            for (String tabValue : tabContent)
                            {
                                // Reset for each segment so a relation id never carries over from
                                // the previous segment.
                                relTemplateNumId = null;

                                if (A3DStringUtils.stringNotNullOrEmpty(tabValue))
                                {
                                    String[] intern = tabValue.split("-");
                                    String objNumId = intern[0];

                                    // A segment without '-' gets no relation node. Ids missing
                                    // from the maps are passed on as null names, statuses or
                                    // template ids.
                                    if (intern.length != 1)
                                        relTemplateNumId = intern[1];

                                    String objTemplateNumId = objTemplateNumIdMap.get(objNumId);

                                    IGTPQuickSearchPathNode objNode = GTPQuickSearchPathNode.createGTPQuickSearchObjectNode(objNumId,
                                        objTemplateNumId, objNameFrMap.get(objNumId), objStatusMap.get(objNumId));

                                    lstNodes.add(objNode);

                                    IGTPQuickSearchPathNode objTypeNode = GTPQuickSearchPathNode.createGTPQuickSearchObjectTypeNode(objTemplateNumId);

                                    lstNodes.add(objTypeNode);

                                    if (A3DStringUtils.stringNotNullOrEmpty(relTemplateNumId))
                                    {
                                        IGTPQuickSearchPathNode relTypeNode = GTPQuickSearchPathNode
                                            .createGTPQuickSearchRelationTypeNode(relTemplateNumId);

                                        lstNodes.add(relTypeNode);
                                    }
                                }
                            }

                            // Nodes are built in text order and then reversed. For "12-7/34" the
                            // build order is object 12, type of 12, relation 7, object 34, type of
                            // 34, and the stored path becomes type of 34, object 34, relation 7,
                            // type of 12, object 12.
                            Collections.reverse(lstNodes);

                            path.setPathNodeList(lstNodes);

                            pathList.add(path);
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes no lookup maps, so whenever a path result holds ids, the object names, statuses and
     * template ids are fetched from the data manager.
     */
    public void initiateNodeParser(NodeList lstNode)
    {
        this.initiateNodeParser(lstNode, null, null, null);
    }
}
