/*
 * Holds a GED operation's id, name and creation date, filled from an XML node by
 * initiateNodeParser, together with a lazily loaded map of root nodes. Loading goes through a
 * state object: getHierarchy asks the current state, which on first use fetches the root map
 * through the facade and swaps in a full-loaded state whose getHierarchy does nothing, so the map
 * is fetched once. getDocumentMap relies on getHierarchy, then walks the tree looking for document
 * nodes by name. A facade must reach the state through setGEDOperationCoreFacade before the first
 * load.
 */
package net.torlatix.ged2.objects.gedoperation;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.ged2.interfaces.core.IGEDOperationCoreFacade;
import net.torlatix.ged2.interfaces.objects.IGEDDocument;
import net.torlatix.ged2.interfaces.objects.IGEDNode;
import net.torlatix.ged2.interfaces.objects.IGEDOperation;
import net.torlatix.ged2.objects.ObjGEDCore;
import net.torlatix.ged2.objects.gedoperation.states.GEDOperationRootNodeMapAbstractState;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class GEDOperation extends ObjGEDCore implements IGEDOperation {

    private static final long serialVersionUID = -7771327246870604486L;

    private static final Logger logger = Logger.getLogger(GEDOperation.class);

    /**
     * Built per instance during field initialization, which runs before the constructor body, so
     * init can set the state to it.
     */
    private final GEDOperationRootNodeMapAbstractState ROOT_NODE_MAP_FIRST_LOAD = GEDOperationRootNodeMapAbstractState.createGEDOperationRootNodesMapFirstLoadState(this);

    protected String id;
    protected String name;
    protected String creationDate;
    protected Map<String, IGEDNode> rootNodeMap;

    protected GEDOperationRootNodeMapAbstractState rootNodeMapState;

    public GEDOperation() {
        super();
        init();
    }

    protected void init() {
        id = null;
        name = null;
        creationDate = null;
        this.rootNodeMap = null;
        this.rootNodeMapState = ROOT_NODE_MAP_FIRST_LOAD;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getCreationDate() {
        return creationDate;
    }

    @Override
    protected String getTag() {
        return "GED_OPERATION";
    }

    @Override
    public Document getRootNode(Document document, Node parentNode) {

        // Delegates nothing and triggers no load while the hierarchy has not been fetched; the
        // same document is returned either way.
        if (rootNodeMap != null) {
            for (IGEDNode current : rootNodeMap.values()) {
                current.getRootNode(document, parentNode);
            }
        }

        return document;
    }

    @Override
    public Map<String, IGEDNode> getHierarchy() {
        // On the first call the state loads rootNodeMap; later calls return the cached map.
        rootNodeMapState.getHierarchy();
        return rootNodeMap;
    }

    @Override
    public Map<String, Map<String, IGEDDocument>> getDocumentMap(String nodeName) {

        Map<String, Map<String, IGEDDocument>> res = null;

        // Forces the hierarchy load so rootNodeMap is filled; res stays null only if the load
        // leaves the map null.
        this.getHierarchy();

        if (rootNodeMap != null) {
            res = new HashMap<String, Map<String, IGEDDocument>>();

            for (IGEDNode current : rootNodeMap.values()) {
                this.getDocumentMap(nodeName, current, res);
            }
        }

        return res;
    }

    /**
     * Depth-first search: a document node is checked by case-insensitive name and never descended
     * into, while any other node recurses into its sons. For example nodeName "invoice" matches a
     * node named "INVOICE", whose document map is stored under its id; a repeated id overwrites
     * the earlier entry.
     */
    protected void getDocumentMap(String nodeName, IGEDNode from, Map<String, Map<String, IGEDDocument>> result) {
        if (result != null && from != null && nodeName != null) {
            if (from.isDocumentNode()) {

                if (from.getName().equalsIgnoreCase(nodeName)) {
                    result.put(from.getId(), from.getDocumentMap());
                }

            } else {

                if (from.getSonMap() != null) {
                    for (IGEDNode current : from.getSonMap().values()) {
                        this.getDocumentMap(nodeName, current, result);
                    }
                }
            }
        }
    }

    public void setId(String id) {
        if (A3DStringUtils.stringNotNullOrEmpty(id)) {
            this.id = id;
        }
    }

    public void setName(String name) {
        if (A3DStringUtils.stringNotNullOrEmpty(name)) {
            this.name = name;
        }
    }

    public void setCreationDate(String creationDate) {
        if (A3DStringUtils.stringNotNullOrEmpty(creationDate)) {
            this.creationDate = creationDate;
        }
    }

    public void setGEDOperationCoreFacade(IGEDOperationCoreFacade facade) {
        // Only the current state receives the facade; the first-load state hands it on when it
        // swaps itself out.
        if (rootNodeMapState != null) {
            rootNodeMapState.setFacade(facade);
        }
    }

    public void setRootNodeMapState(GEDOperationRootNodeMapAbstractState state) {
        if (state != null) {
            rootNodeMapState = state;
        } else {
            logger.debug("Tentative d'affectation d'un état null à un projet ged");
        }
    }

    public void setRootNodeMap(Map<String, IGEDNode> lst) {
        rootNodeMap = lst;
    }

    @Override
    public boolean initiateNodeParser(Node node) {
        boolean res = super.initiateNodeParser(node);
        if (res) {
            this.setId(A3DXMLUtils.tryToGetValue(node, "OPERATION_NUM_ID"));
            this.setName(A3DXMLUtils.tryToGetValue(node, "OPERATION_NAME"));
            this.setCreationDate(A3DXMLUtils.tryToGetValue(node, "OPERATION_DATE_CREATION"));
        }
        return res;
    }

}
