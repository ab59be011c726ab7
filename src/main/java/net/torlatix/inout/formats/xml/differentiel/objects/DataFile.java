/*
 * Loads an XML data file with JDOM and indexes its objects so two such files can be compared and a
 * diff document written. loadFile keeps the root element and turns each matching direct child into
 * a node in firstNodeMap. addObj and addRootNode fill the shared indexes: nodes by id and
 * location, ids per source tag, and ids marked deleted. makeFirstStatutsChange and the subclass's
 * setUnlinkedAndDeleteNodeOnDiffFile then work on these indexes, getDocument rebuilds a root
 * holding the flagged nodes, and writeStatToCsv reports counts per tag.
 */
package net.torlatix.inout.formats.xml.differentiel.objects;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.differentiel.mapping.MappingDiffXml;
import net.torlatix.inout.formats.xml.differentiel.mapping.ObjectMappingDiffXml;
import net.torlatix.shared.A3DUtils;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public abstract class DataFile {

    private MappingDiffXml mapping = null;
    /**
     * Top-level nodes by id, filled by loadFile and addRootNode and walked by getDocument and the
     * status pass.
     */
    private Map<String, NodeDiffXmlData> firstNodeMap = null;
    /**
     * Source tag to ids; being a TreeMap, the CSV rows come out sorted by tag.
     */
    private SortedMap<String, Set<String>> nodePerObjTypeMap = null;
    /**
     * Id to location to node: one id may sit at several locations, and findNode needs both keys to
     * pick one.
     */
    private Map<String, Map<String, NodeDiffXmlData>> pathMapObj = null;
    private Map<String, String> deleteMap = new HashMap<>();
    private Element applicationNode = null;

    public DataFile(MappingDiffXml map) {
        super();
        setMapping(map);
    }

    public MappingDiffXml getMapping() {
        return mapping;
    }

    public void setMapping(MappingDiffXml mapping) {
        this.mapping = mapping;
    }

    public Map<String, NodeDiffXmlData> getFirstNodeMap() {
        if (firstNodeMap == null) {
            firstNodeMap = new HashMap<>();
        }
        return firstNodeMap;
    }
    
    /**
     * Returns one node stored under id, or null for an unknown id; when the id has several
     * locations, which one comes back follows HashMap order and is unspecified.
     */
    public NodeDiffXmlData getFirstNodeFind(String id){
        if(getPathMapObj().get(id)==null || getPathMapObj().get(id).values()==null){
            return null;
        }
        for(NodeDiffXmlData node : getPathMapObj().get(id).values()){
            return node;
        }
        return null;
    }

    public SortedMap<String, Set<String>> getNodePerObjTypeMap() {
        if (nodePerObjTypeMap == null) {
            nodePerObjTypeMap = new TreeMap<>();
        }
        return nodePerObjTypeMap;
    }

    public Map<String, Map<String, NodeDiffXmlData>> getPathMapObj() {
        if (pathMapObj == null) {
            pathMapObj = new HashMap<>();
        }
        return pathMapObj;
    }

    public Map<String, String> getDeleteMap() {
        if (deleteMap == null) {
            deleteMap = new HashMap<>();
        }
        return deleteMap;
    }

    protected boolean isDeleteNode(final String id) {
        return getDeleteMap().containsKey(id);
    }

    
    public Element getApplicationNode() {
        return applicationNode;
    }

    public void setApplicationNode(final Element applicationNode) {
        this.applicationNode = applicationNode;
    }

    /**
     * Example: id "42" added at locations "a" and "b" with tag T gives two entries under
     * pathMapObj["42"] but only one id in T's set, so the statistics count distinct ids; adding
     * the same id and location again replaces the stored node.
     */
    public void addObj(NodeDiffXmlData node, boolean nodeIsDelete) {
        Map<String, NodeDiffXmlData> mapPath = null;
        String id = node.getId();
        if (getPathMapObj().containsKey(id)) {
            mapPath = getPathMapObj().get(id);
        } else {
            mapPath = new HashMap<>();
            getPathMapObj().put(id, mapPath);
        }
        mapPath.put(node.getLocation(), node);
        if (nodeIsDelete) {
            getDeleteMap().put(id, id);
        }
        String tag = node.getObjMap().getSrcTag();
        Set<String> nodeDiffList = null;
        if (getNodePerObjTypeMap().containsKey(tag)) {
            nodeDiffList = getNodePerObjTypeMap().get(tag);
        } else {
            nodeDiffList = new HashSet<>();
            getNodePerObjTypeMap().put(tag, nodeDiffList);
        }
        nodeDiffList.add(node.getId());
    }

    /**
     * Also makes the node top-level, so getDocument emits it when it is flagged to add.
     */
    public void addRootNode(NodeDiffXmlData node, boolean nodeIsDelete) {
        getFirstNodeMap().put(node.getId(), node);
        addObj(node, nodeIsDelete);
    }

    /**
     * Returns false after printing the trace on any parse or build failure; entries already
     * registered stay in place.
     */
    public boolean loadFile(File dataFile) {
        SAXBuilder sxb = null;
        Document document = null;
        NodeDiffXmlData nodeDiffTemp = null;
        try {
            sxb = new SAXBuilder();
            // External entities and external DTD loading are switched off, so building reads only
            // the given file.
            sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            document = sxb.build(dataFile);
            // Set before the loop, since the child lookup and getDocument both go through
            // getApplicationNode.
            setApplicationNode(document.getRootElement());
            for (ObjectMapping mapObj : getMapping().getObjectTypeTable().values()) {
                List<?> listobj = getApplicationNode().getChildren(mapObj.getSrcTag());
                Iterator<?> obj = listobj.iterator();
                while (obj.hasNext()) {
                    Element courantObj = (Element) obj.next();
                    nodeDiffTemp = getNewNode(courantObj, getMapping(),
                            (ObjectMappingDiffXml) mapObj, this, null, false);
                    // An equal id from a later element replaces this entry.
                    getFirstNodeMap().put(nodeDiffTemp.getId(), nodeDiffTemp);
                    nodeDiffTemp.loadNodeSon();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any diff type other than exactly "import" gives an export node; a null diff type throws.
     */
    public NodeDiffXmlData getNewNode(Element node, MappingDiffXml map, ObjectMappingDiffXml mapObj, DataFile data, NodeDiffXmlData pere, boolean forClone) {
        return map.getDiffType().equals("import")
                ? new NodeDiffImportData(node, map, mapObj, data, pere, forClone)
                : new NodeDiffExportData(node, map, mapObj, data, pere, forClone);
    }

    /**
     * Copies the root's name and attributes but none of its children, so getDocument fills it with
     * diff nodes only.
     */
    private Element getCloneOfApplicationNode() {
        Element result = new Element(getApplicationNode().getName());
        List<Attribute> attMap = A3DUtils.uncheckedCast(getApplicationNode().getAttributes());
        for (Attribute att : attMap) {
            if (att != null) {
                result.setAttribute(att.getName(), att.getValue());
            }
        }
        return result;
    }

    /**
     * Needs loadFile to have run. On an exception the trace is printed and the document is
     * returned as built so far, possibly without a root; child order follows HashMap iteration.
     */
    public Document getDocument() {
        Element rootNode = null;
        Document document = null;
        try {
            document = new Document();
            rootNode = getCloneOfApplicationNode();
            for (NodeDiffXmlData nodeSon : getFirstNodeMap().values()) {
                if (nodeSon.isToAdd()) {
                    rootNode.addContent(nodeSon.getDiffNode(document));
                }
            }
            document.setRootElement(rootNode);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return document;
    }

    public boolean isIn(String id) {
        return getPathMapObj().containsKey(id);
    }

    public Set<String> getLstObjId() {
        return getPathMapObj().keySet();
    }

    /**
     * Null when the id is absent or is stored only at other locations.
     */
    public NodeDiffXmlData findNode(NodeDiffXmlData nodeToFind) {
        if (!isIn(nodeToFind.getId())) {
            return null;
        }
        return getPathMapObj().get(nodeToFind.getId()).get(nodeToFind.getLocation());
    }

    /**
     * Each root gets the comparator before makeStatutsFirst, because the export node's status
     * logic reads its comparator field.
     */
    protected void makeFirstStatutsChange(XmlComparator compar) {
        for (NodeDiffXmlData obj : getFirstNodeMap().values()) {
            obj.setComparator(compar);
            obj.makeStatutsFirst();
        }
    }

    protected abstract void setUnlinkedAndDeleteNodeOnDiffFile(XmlComparator comp);

    /**
     * A header row, then one row per tag with its count of distinct ids; for example, tag "X" with
     * ids 1, 2 and 3 gives "X;3".
     */
    private StringBuffer generateStat() {
        final String sepCol = ";";
        final String sepRow = "\n";
        StringBuffer stat = new StringBuffer();
        stat.append("Objet type");
        stat.append(sepCol);
        stat.append("Nombres d'objets par type");
        stat.append(sepRow);
        for (Map.Entry<String, Set<String>> cEntry : getNodePerObjTypeMap().entrySet()) {
            stat.append(cEntry.getKey());
            stat.append(sepCol);
            stat.append(cEntry.getValue().size());
            stat.append(sepRow);
        }
        return stat;
    }

    /**
     * fileDirectory is used as the output file path itself and is written in ISO-8859-1; open and
     * encoding failures are printed, not thrown.
     */
    public void writeStatToCsv(String fileDirectory) {
        PrintWriter csvFile;
        try {
            csvFile = new PrintWriter(fileDirectory, "ISO-8859-1");
            csvFile.println(generateStat().toString());
            csvFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same dispatch on the diff type as getNewNode.
     */
    public static DataFile createDataFile(MappingDiffXml mapper) {
        return mapper.getDiffType().equals("import")
                ? new DataFileImport(mapper)
                : new DataFileExport(mapper);
    }

    /**
     * Roots are cleaned before the maps are cleared; afterwards the lazy getters hand out fresh
     * empty maps, while the mapping and the root stay null.
     */
    public void clean() {
        applicationNode = null;
        mapping = null;
        if (firstNodeMap != null) {
            for (NodeDiffXmlData node : firstNodeMap.values()) {
                if (node != null) {
                    node.clean();
                }
                node = null;
            }
            firstNodeMap.clear();
        }
        firstNodeMap = null;
        if (pathMapObj != null) {
            pathMapObj.clear();
        }
        pathMapObj = null;
        if (nodePerObjTypeMap != null) {
            nodePerObjTypeMap.clear();
        }
        nodePerObjTypeMap = null;
        if (deleteMap != null) {
            deleteMap.clear();
        }
        deleteMap = null;
    }
}
