/*
 * Import counterpart of the unlinked/delete pass: it walks this file's roots against comp.J
 * exactly as the export variant does, but marks the copies it adds there with an action string
 * instead of a status.
 */
package net.torlatix.inout.formats.xml.differentiel.objects;

import net.torlatix.inout.formats.xml.differentiel.mapping.MappingDiffXml;

public class DataFileImport extends DataFile {
    

    public DataFileImport(final MappingDiffXml map) {
        super(map);
    }

    /**
     * A copy whose id is flagged deleted in comp.J, or is absent from it, gets "archiver"; one
     * whose id exists there only at another location gets the other action. Only the absent case
     * passes the delete flag and descends into the sons.
     */
    @Override
    protected void setUnlinkedAndDeleteNodeOnDiffFile(XmlComparator comp) {
        for (NodeDiffXmlData node : getFirstNodeMap().values()) {
            NodeDiffXmlData nodeTemp = comp.J.findNode(node);
            if (nodeTemp == null) {
                if (comp.J.isIn(node.getId())) {
                    NodeDiffXmlData nodeTemp2 = node.cloneNodeWithoutSon();
                    if (comp.J.isDeleteNode(node.getId())) {
                        nodeTemp2.setAction("archiver");
                    } else {
                        nodeTemp2.setAction("d\u00e9lier");
                    }
                    nodeTemp2.setToAdd(true);
                    comp.J.addRootNode(nodeTemp2, false);
                } else {
                    NodeDiffXmlData nodeTemp2 = node.cloneNodeWithoutSon();
                    nodeTemp2.setAction("archiver");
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
}
