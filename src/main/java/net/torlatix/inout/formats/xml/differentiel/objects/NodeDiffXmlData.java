/*
 * Forms the base of the diff tree. Each node wraps a JDOM element with its object mapping, builds
 * its id and attribute data through subclass hooks during construction, and registers itself in
 * its DataFile unless built as a clone. loadNodeSon builds the children recursively from the
 * mapping, keyed by id. makeStatutsFirst and getDiffNode then walk that tree: the first marks
 * nodes to add, and the second emits only marked branches. Marking propagates to ancestors, so a
 * marked leaf pulls its whole path into the output.
 */
package net.torlatix.inout.formats.xml.differentiel.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torlatix.inout.formats.xml.differentiel.mapping.MappingDiffXml;
import net.torlatix.inout.formats.xml.differentiel.mapping.ObjectMappingDiffXml;
import net.torlatix.shared.A3DUtils;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public abstract class NodeDiffXmlData{

	protected String id;
	
	protected MappingDiffXml mapping;
	
	protected ObjectMappingDiffXml objMap;
	
	protected NodeDiffXmlData father;
	
	protected Element objNode;
	
	/**
	 * Sons keyed by id; created lazily by getMapSon and nulled by clean.
	 */
	protected Map<String,NodeDiffXmlData> mapSon;
	
	protected DataFile dataFile;
	
	private Document document;
	

	
	protected XmlComparator comparator;
	private boolean toAdd = false;
	
	public NodeDiffXmlData(Element node,MappingDiffXml map,ObjectMappingDiffXml mapObj,DataFile data,NodeDiffXmlData pere,boolean forClone){
		objNode=node;
		objMap=mapObj;
		mapping=map;
		dataFile=data;
		father=pere;
		// Both hooks run before the subclass's own field initializers, so they must not rely on
		// those fields.
		initID();
		initAttributesData();
		if(!forClone){
			// Clones skip registration; addSon registers them when they are grafted.
			dataFile.addObj(this,false);
		}
	}
	
	protected abstract void initAttributesData();
	
	protected abstract void initID();
		
	public String getId() {
		return id;
	}
	
	public String getIdTag(){
		return this.mapping.getIdTag();
	}

	public ObjectMappingDiffXml getObjMap(){
		return this.objMap;
	}
	
	public Map<String, NodeDiffXmlData> getMapSon() {
		if (mapSon == null) {
			mapSon = new HashMap<String,NodeDiffXmlData>();
		}
		return mapSon;
	}

	public void setToAdd(boolean add){
		toAdd = add;
		// Propagation stops at the first ancestor already marked; setting false never propagates.
		if(add && father != null &&!father.isToAdd()){
			father.setToAdd(add);
		}
	}
	
	public boolean isToAdd(){
		return toAdd;
	}
	
	public void setFather(NodeDiffXmlData pere){
		this.father= pere;
	}
	
	public void setDocument(Document doc){
		document = doc;
	}
	
	public Document getDocument() {
		return document;
	}
	
	public void setComparator(XmlComparator comp){
		comparator =comp;
	}
	
	public XmlComparator getComparator(){
		return this.comparator;
	}
	
	protected void loadNodeSon(){
		Element nodeTemp = null;
		NodeDiffXmlData nodeDiffTemp = null;
		// Depth-first: for each son mapping, every child element with its tag becomes a node and
		// loads its own sons.
		for(ObjectMappingDiffXml mapObj : objMap.getMapObjSon().values()){
			List<?> listobj = objNode.getChildren(mapObj.getSrcTag());
            Iterator<?> obj = listobj.iterator();
            while (obj.hasNext()) {
               nodeTemp = (Element) obj.next();
               nodeDiffTemp = createNewNode(nodeTemp,mapping,mapObj,dataFile,this,false);
               // Siblings with equal ids overwrite each other; the later one stays.
               getMapSon().put(nodeDiffTemp.getId(),nodeDiffTemp);
               nodeDiffTemp.loadNodeSon();
            }
		}
	}
	
	@Override
	public String toString(){
		return this.getLocation();
	}
	
	protected NodeDiffXmlData createNewNode(Element node,MappingDiffXml map,ObjectMappingDiffXml mapObj,DataFile data,NodeDiffXmlData pere,boolean forClone){
		// Only the exact value "import" yields the import subclass; any other value yields the
		// export one.
		return map.getDiffType().equals("import") ? 
									 new NodeDiffImportData(node,map,mapObj,data,pere,forClone)
									 : new NodeDiffExportData(node,map,mapObj,data,pere,forClone);
	}
	
	public NodeDiffXmlData cloneNodeWithoutSon(){
		// The clone has no father and no sons, and is not registered until addSon attaches it.
		return createNewNode(objNode,mapping,objMap,dataFile,null,true);
	}
	
	public void addSon(NodeDiffXmlData son,DataFile dataF,boolean sonIsToDelete){
		// Replaces any son with the same id, and sets the father so later setToAdd calls
		// propagate.
		getMapSon().put(son.getId(), son);
		son.setFather(this);
		dataF.addObj(son,sonIsToDelete);
	}
	
	protected List<String> getLocationList(){
		List<String> result;
		// Builds the id path root first. Example: root "code::A" with son "code::B" gives
		// ["code::A","code::B"].
		if(this.father==null){
			result= new ArrayList<String>();
		}else{
			result=father.getLocationList(); 
		}
		result.add(getId());
		return result;
	}
	
	/**
	 * Matches a root-first id path starting at this node. Example: ["code::A","code::B"] on
	 * "code::A" looks up son "code::B" and recurses with ["code::B"], which returns that son.
	 */
	public NodeDiffXmlData findNode(List<String> lstId){
		if(lstId==null || lstId.size()==0){
			return null;
		}
		if(lstId.get(0).equals(getId())){
			if(lstId.size()==1 ){
				return this;
			}
			String tmp=lstId.get(1);
			if(getMapSon().get(tmp)!=null){
				List<String> lstTmp= new ArrayList<String>();
				for(int i=1;i<lstId.size();i++){
					lstTmp.add(lstId.get(i));
				}
				return getMapSon().get(tmp).findNode(lstTmp);
			}else{
				return null;
			}
		}
		return null;
	}
	
	
	/**
	 * Example: tags "site" and "zone" give "site:code::A/zone:code::B".
	 */
	protected String getLocation(){
		String result=null;
		if(father!=null){
			result=this.father.getLocation();
		}
		if(result!=null){
			result=result+"/"+objMap.getSrcTag()+":"+getId();
		}else{
			result=objMap.getSrcTag()+":"+getId();
		}
		
		return result;
	}
	
	protected void makeStatutsFirst(){
		// Own status is decided before the sons, so the include-if-father-updated rule sees it.
		setStatutFirst();
		for(NodeDiffXmlData son : getMapSon().values()){
			if(son != null){
				// The check reads isToAdd when each son is reached, so a son visited before a
				// later sibling marks this node is not pulled in by this rule.
				if(son.getObjMap()!=null && son.getObjMap().isIncludedIfFatherUpdated() && isToAdd()) {
					son.setToAdd(true);
				}
				// Sons need the comparator before their own setStatutFirst uses it.
				son.setComparator(comparator);
				son.makeStatutsFirst();
				if(son.isToAdd()){
					this.setToAdd(true);
				}
			}
		}
	}
	
	protected Element getCopyOfNode(Element node){
		// The copy keeps name and attributes only; children, text and namespace are dropped.
		Element result = new Element (node.getName());
		List<Attribute> attList = A3DUtils.uncheckedCast(node.getAttributes());
		if(attList!= null && attList.size()!=0){
			for(Attribute att : attList){
				if(att != null){
					result.setAttribute(att.getName(),att.getValue());
				}
			}
		}
		return result;
	}
	
	public Element getDiffNode(Document doc) {
		setDocument(doc);
		Element current = getElementObject();
		// Only sons marked to add are emitted; unmarked branches vanish from the output.
		for(NodeDiffXmlData nodeDiff: getMapSon().values()){
			if(nodeDiff.isToAdd()){
				current.addContent(nodeDiff.getDiffNode(doc));
			}
		}
		return current;
	}
	
	/**
	 * Recursively empties the subtree; the node is unusable afterwards.
	 */
	public void clean(){
		for(NodeDiffXmlData son : getMapSon().values()){
			if(son != null){
				son.clean();
			}
			son = null;
		}
		mapSon=null;
		id=null;
		mapping=null;
		objMap=null;
		dataFile=null;
		document=null;
		father=null;
		objNode=null;
		comparator = null;
	}
	
	public abstract void setUnlnkedAndDeleteNodeOnDiffFile();

	public abstract void setDeleteNodeOnDiffFile();
		
	public abstract Element getElementObject();
	
	public abstract void setStatutFirst();
	
	public abstract void setStatut(String statut);
	
	public abstract String getStatut();
	
	public abstract String getDateMod();
	
	public abstract String getAction();
	
	public abstract void setAction(String action);

}
