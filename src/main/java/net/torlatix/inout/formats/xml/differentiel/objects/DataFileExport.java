/*
 * Export variant of the data file: as nodes are added, it also records each id's modification date
 * and status, and it answers membership and id listing from those records. Its unlinked/delete
 * pass compares this file's roots with comp.J and adds status-marked copies there for roots that
 * are missing at their location.
 */
package net.torlatix.inout.formats.xml.differentiel.objects;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.torlatix.inout.formats.xml.differentiel.mapping.MappingDiffXml;

public class DataFileExport extends DataFile {
    
    private Map<String, String> dateMap = new HashMap<>();
    private Map<String, String> statutMap = new HashMap<>();
    

    public DataFileExport(final MappingDiffXml map) {
        super(map);
    }
    
    /**
     * Base registration runs first, then date and status are overwritten, so with several nodes
     * per id the last one added wins.
     */
    @Override
    public void addObj(NodeDiffXmlData node, boolean nodeIsDelete){
        super.addObj(node, nodeIsDelete);
        String id = node.getId();
        getDateMap().put(id, node.getDateMod());
        getStatutMap().put(id, node.getStatut());
    }
    
    /**
     * A root missing from comp.J at its location but present there under its id gets a son-less
     * copy, marked "S" if comp.J flags the id deleted and "D" otherwise; the copy is added as a
     * root without the delete flag and its sons are skipped. A root whose id is absent gets an "S"
     * copy added with the delete flag, and its sons are checked. Found roots just pass the check
     * on to their sons.
     */
    @Override
    protected void setUnlinkedAndDeleteNodeOnDiffFile(XmlComparator comp) {
        for (NodeDiffXmlData node : getFirstNodeMap().values()) {
            NodeDiffXmlData nodeTemp = comp.J.findNode(node);
            if (nodeTemp == null) {
                if (comp.J.isIn(node.getId())) {
                    NodeDiffXmlData nodeTemp2 = node.cloneNodeWithoutSon();
                    if (comp.J.isDeleteNode(node.getId())) {
                        nodeTemp2.setStatut("S");
                    } else {
                        nodeTemp2.setStatut("D");
                    }
                    nodeTemp2.setToAdd(true);
                    comp.J.addRootNode(nodeTemp2, false);
                } else {
                    NodeDiffXmlData nodeTemp2 = node.cloneNodeWithoutSon();
                    nodeTemp2.setStatut("S");
                    nodeTemp2.setToAdd(true);
                    comp.J.addRootNode(nodeTemp2, true);
                    for (NodeDiffXmlData nodeSon : node.getMapSon().values()) {
                        nodeSon.setComparator(comp);
                        nodeSon.setUnlnkedAndDeleteNodeOnDiffFile();
                    }
                }
            } else {
                for (NodeDiffXmlData nodeSon : node.getMapSon().values()) {
                    nodeSon.setComparator(comp);
                    nodeSon.setUnlnkedAndDeleteNodeOnDiffFile();
                }
            }
        }
    }
    
    @Override
    public void clean(){
        super.clean();
        if(dateMap != null){
            dateMap.clear();
        }
        dateMap = null;
        if(statutMap != null){
            statutMap.clear();
        }
        statutMap = null;
    }

    public Map<String, String> getDateMap() {
        if(dateMap == null){
            dateMap = new HashMap<>();
        }
        return dateMap;
    }

    public Map<String, String> getStatutMap() {
        if(statutMap == null){
            statutMap = new HashMap<>();
        }
        return statutMap;
    }
    
    
    public String getObjStatut(String objId) {
        return getStatutMap().get(objId);
    }
    
    public String getObjDateMod(String objId) {
        return getDateMap().get(objId);
    }
    
    /**
     * Reads dateMap, which addObj fills for every id it registers.
     */
    @Override
    public boolean isIn(String id) {
        return getDateMap().containsKey(id);
    }
    
    @Override
    public Set<String> getLstObjId() {
        return getDateMap().keySet();
    }
}
