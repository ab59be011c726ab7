/*
 * Export-side node that reads its id, modification date and status from the element's attributes
 * and computes a status for one object. setStatutFirst classifies the node through
 * comparator.findInOld and findFirstInOld and flags it for output; getElementObject then emits a
 * copy carrying the computed status. The two recursive passes walk the subtree against
 * comparator.J and attach son-less copies, marked "S" or "D", under the father's node found there.
 */
package net.torlatix.inout.formats.xml.differentiel.objects;

import java.util.Iterator;
import java.util.List;

import net.torlatix.inout.formats.xml.differentiel.mapping.MappingDiffXml;
import net.torlatix.inout.formats.xml.differentiel.mapping.ObjectMappingDiffXml;
import net.torlatix.shared.A3DUtils;

import org.jdom.Element;

public class NodeDiffExportData extends NodeDiffXmlData {
    protected String dateModif;
    protected String statut;
    
    public NodeDiffExportData(Element node, MappingDiffXml map, ObjectMappingDiffXml mapObj, DataFile data, NodeDiffXmlData pere, boolean forClone) {
        super(node, map, mapObj, data, pere, forClone);
    }
    
    /**
     * getAttributeValue gives null for a missing attribute, so a node lacking its id, date or
     * status attribute makes trim throw a NullPointerException.
     */
    @Override
    protected void initID() {
        id = (objNode.getAttributeValue(getIdTag())).trim();
        dateModif = (objNode.getAttributeValue(getDateModTag())).trim();
        statut = objNode.getAttributeValue(getStatutTag()).trim();
    }

    @Override
    protected void initAttributesData() {
    }
    
    @Override
    public void clean(){
        super.clean();
        dateModif = null;
        statut = null;
    }

    public String getStatutTag() {
        return mapping.getStatutTag();
    }

    @Override
    public void setStatut(String stat) {
        statut = stat;
    }

    @Override
    public String getStatut() {
        return statut;
    }

    public String getDateModTag() {
        return mapping.getDateModTag();
    }

    @Override
    public String getDateMod() {
        return dateModif;
    }

    /**
     * Export nodes carry no action: reads give null and writes are dropped.
     */
    @Override
    public String getAction() {
        return null;
    }
    
    @Override
    public void setAction(String action) {
    }

    /**
     * The copy's status attribute is overwritten with the computed status, and for each tag key of
     * the attribute diff map, every direct child with that tag is copied and appended.
     */
    @Override
    public Element getElementObject() {
        Element result = getCopyOfNode(objNode);
        result.setAttribute(mapping.getStatutTag(), statut);
        if(A3DUtils.mapNotNullOrEmpty(objMap.getAttDiffMap())){
            for(String tag : objMap.getAttDiffMap().keySet()){
                List<?> listobj = objNode.getChildren(tag);
                Iterator<?> obj = listobj.iterator();
                while (obj.hasNext()) {
                    Element nodeTemp = ((Element) obj.next());
                    Element tmp = getCopyOfNode(nodeTemp);
                    result.addContent(tmp);
                }
            }
        }
        return result;
    }
    
    /**
     * Cases: with no exact match and no first match, "A" stays "A" and anything else becomes "C".
     * With no exact match but a first match, "A" against a different old status stays "A", else
     * "C". With an exact match, "A" against a different old status stays "A", a differing date
     * gives "M", otherwise "V". Every case except "V" flags the node to add.
     */
    @Override
    public void setStatutFirst() {
        NodeDiffXmlData nodeTemp = comparator.findInOld(this);
        if (nodeTemp == null) {
            setToAdd(true);
            nodeTemp = comparator.findFirstInOld(this);
            if (nodeTemp != null) {
                if (!statut.equals(nodeTemp.getStatut()) && statut.equals("A")) {
                    statut = "A";
                } else {
                    statut = "C";
                }
            } else {
                if (getStatut().equals("A")) {
                    statut = "A";
                } else {
                    statut = "C";
                }
            }
        } else {
            if (!statut.equals(nodeTemp.getStatut()) && statut.equals("A")) {
                statut = "A";
                setToAdd(true);
            } else if (!dateModif.equals(nodeTemp.getDateMod())) {
                statut = "M";
                setToAdd(true);
            } else {
                statut = "V";
            }
        }
    }

    /**
     * The not-found branches need the father to be found in comparator.J by findNode, since addSon
     * is called on that result; a parent adds its own copy before visiting its sons.
     */
    @Override
    public void setUnlnkedAndDeleteNodeOnDiffFile() {
        NodeDiffXmlData nodeTemp = comparator.J.findNode(this);
        if (nodeTemp == null) {
            if (comparator.J.isIn(getId())) {
                nodeTemp = comparator.J.findNode(father);
                NodeDiffXmlData nodeTemp2 = cloneNodeWithoutSon();
                // Only the deleted-id case and the absent-id case descend further; a "D" copy ends
                // the walk for this subtree.
                if (comparator.J.isDeleteNode(getId())) {
                    nodeTemp2.setStatut("S");
                    nodeTemp.addSon(nodeTemp2, comparator.J, true);
                    nodeTemp2.setToAdd(true);
                    for (NodeDiffXmlData son : getMapSon().values()) {
                        son.setComparator(comparator);
                        son.setUnlnkedAndDeleteNodeOnDiffFile();
                    }
                } else {
                    nodeTemp2.setStatut("D");
                    nodeTemp.addSon(nodeTemp2, comparator.J, false);
                    nodeTemp2.setToAdd(true);
                }
            } else {
                nodeTemp = comparator.J.findNode(father);
                NodeDiffXmlData nodeTemp2 = cloneNodeWithoutSon();
                nodeTemp2.setStatut("S");
                nodeTemp.addSon(nodeTemp2, comparator.J, true);
                nodeTemp2.setToAdd(true);
                for (NodeDiffXmlData son : getMapSon().values()) {
                    son.setComparator(comparator);
                    son.setUnlnkedAndDeleteNodeOnDiffFile();
                }
            }
        } else {
            for (NodeDiffXmlData son : getMapSon().values()) {
                son.setComparator(comparator);
                son.setUnlnkedAndDeleteNodeOnDiffFile();
            }
        }
    }
    
    /**
     * Same lookup as above, but an id present elsewhere in comparator.J always gets "D" and
     * returns at once; otherwise the sons are visited, and any comparator they already have is
     * kept.
     */
    @Override
    public void setDeleteNodeOnDiffFile() {
        NodeDiffXmlData nodeTemp = comparator.J.findNode(this);
        if (nodeTemp == null) {
            if (comparator.J.isIn(getId())) {
                nodeTemp = comparator.J.findNode(father);
                NodeDiffXmlData nodeTemp2 = cloneNodeWithoutSon();
                nodeTemp2.setStatut("D");
                nodeTemp.addSon(nodeTemp2, comparator.J, false);
                nodeTemp2.setToAdd(true);
                return;
            } else {
                nodeTemp = comparator.J.findNode(father);
                NodeDiffXmlData nodeTemp2 = cloneNodeWithoutSon();
                nodeTemp2.setStatut("S");
                nodeTemp.addSon(nodeTemp2, comparator.J, true);
                nodeTemp2.setToAdd(true);
            }
        } 
        for (NodeDiffXmlData son : getMapSon().values()) {
            if(son.getComparator() == null){ 
                son.setComparator(comparator);
            }
            son.setDeleteNodeOnDiffFile();
        }
    }
}
