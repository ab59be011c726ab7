/*
 * Represents one import-side node of the diff tree. It wraps one XML element, keys it as
 * "srcTag::value" from the mapped id attribute, and collects one AttributeDiffImport for each
 * mapped attribute actually present on the element. setStatutFirst compares that collection with
 * the matching node the comparator finds in the old data, and marks the node to add when they
 * differ. setUnlnkedAndDeleteNodeOnDiffFile walks old nodes and grafts clones carrying an action
 * into J's tree. getElementObject rebuilds the element for output. The comparator must be set
 * before either status method runs.
 */
package net.torlatix.inout.formats.xml.differentiel.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.formats.xml.differentiel.attributes.ArrayAttributeDiffImport;
import net.torlatix.inout.formats.xml.differentiel.attributes.AttributeDiffImport;
import net.torlatix.inout.formats.xml.differentiel.attributes.EnumAttributeDiffImport;
import net.torlatix.inout.formats.xml.differentiel.mapping.MappingDiffXml;
import net.torlatix.inout.formats.xml.differentiel.mapping.ObjectMappingDiffXml;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.jdom.Element;

public class NodeDiffImportData extends NodeDiffXmlData{

	/**
	 * Must keep no field initializer: the super constructor fills this list through
	 * initAttributesData, and an initializer would run after super() and wipe it.
	 */
	private Collection<AttributeDiffImport> attDiffList;

	/**
	 * Written as the "action" attribute by getElementObject when non-empty; stays null for
	 * ordinary nodes.
	 */
	private String action = null;
	
	public NodeDiffImportData(Element node,MappingDiffXml map,ObjectMappingDiffXml mapObj,DataFile data,NodeDiffXmlData pere,boolean forClone){
		super(node,map,mapObj,data,pere,forClone);
	}

	@Override
	protected void initID() {
		String srcTag = objMap.getAttributeID().getSrcTag();
		// Example: srcTag "code" and attribute value " A12 " give id "code::A12"; an element
		// lacking that attribute makes trim throw NullPointerException.
		id = srcTag + "::" + objNode.getAttributeValue(srcTag).trim();
	}
	
	@Override
	protected void initAttributesData(){
		// Without an element, a mapping and an id attribute mapping, the list stays empty.
		if(objNode != null && objMap != null && objMap.getAttributeID()!=null){

			// The id attribute is always added first and is the only one flagged true.
			AttributeDiffImport idAttDiff = new AttributeDiffImport(objNode,objMap.getAttributeID(),true);
			getAttDiffList().add(idAttDiff);
			if(A3DUtils.mapNotNullOrEmpty(objMap.getAttributeTable())){
				for(AttributeMapping attMap : objMap.getAttributeTable().values()){
					AttributeDiffImport attDiff = null;
					if(attMap.isArrayAttribute()){
						List<?> rowList = objNode.getChildren(attMap.getSrcTag());
						// An array attribute counts only when at least one child element with its
						// tag exists.
						if(A3DUtils.collectionNotNullOrEmpty(rowList)){
							attDiff = new ArrayAttributeDiffImport(objNode,attMap,false);
						}
					}else{
						// Absent attributes add nothing, so the list size counts present
						// attributes only, which setStatutFirst relies on.
						if(objNode.getAttributeValue(attMap.getSrcTag()) != null){
							if(attMap.isEnumAttribute()) {
								attDiff = new EnumAttributeDiffImport(objNode,attMap, false);
							} else {
								attDiff = new AttributeDiffImport(objNode,attMap, false);
							}
						}
					}
					if(attDiff != null){
						getAttDiffList().add(attDiff);
					}
				}
			}
		}
	}

	@Override
	public void setStatutFirst() {
		// No counterpart in the old data means the node is new, so it and, through setToAdd, its
		// ancestors are marked.
		NodeDiffXmlData nodeTemp = comparator.findInOld(this); 
		if( nodeTemp == null){
			setToAdd(true);
			return;
		}
		// A differing count means an attribute appeared or vanished, so the node changed.
		if(((NodeDiffImportData)nodeTemp).getAttDiffList().size() != getAttDiffList().size()){
			setToAdd(true);
			return;
		}
		
		// Each old attribute must equal some current one. With equal sizes this detects any
		// changed value; if everything matches, toAdd is left as it was.
		for(AttributeDiffImport attTemp : ((NodeDiffImportData)nodeTemp).getAttDiffList()){
			boolean attOK = false;
			for(AttributeDiffImport attCrt : getAttDiffList()){
				if(attTemp.equals(attCrt)){
					attOK = true;
					break;
				}
			}
			if(!attOK){
				setToAdd(true);
				return;
			}
		}
	}

	@Override
	public void setUnlnkedAndDeleteNodeOnDiffFile(){
		// Runs on old nodes: a counterpart in J at the same path means the node survived, so only
		// its sons are visited below.
		NodeDiffXmlData nodeTemp = comparator.J.findNode(this);
		if(nodeTemp == null){
			// The id exists in J but not at this path. A son-less clone is attached under the
			// counterpart of this node's father in J.
			if(comparator.J.isIn(getId())){
				nodeTemp = comparator.J.findNode(father);
				NodeDiffXmlData nodeTemp2 = cloneNodeWithoutSon();
				// Not reported deleted by J: the clone gets "délier" and addSon flag false.
				// Otherwise it gets "archiver" with flag true, and the sons are walked too.
				if(!comparator.J.isDeleteNode(getId())){
					nodeTemp2.setAction("délier");
					nodeTemp.addSon(nodeTemp2,comparator.J,false);
					// addSon set the clone's father, so marking it also marks its ancestors in J.
					nodeTemp2.setToAdd(true);
				}else{
					nodeTemp2.setAction("archiver");
					nodeTemp.addSon(nodeTemp2,comparator.J,true);
					nodeTemp2.setToAdd(true);
					for(NodeDiffXmlData son : getMapSon().values()){
						son.setComparator(comparator);
						son.setUnlnkedAndDeleteNodeOnDiffFile();
					}
				}
				
				// Returning skips the final loop, so in the "délier" case the sons are not
				// visited.
				return;
			}else{
				// The id is absent from J entirely: an "archiver" clone is attached, then
				// execution falls through to the son loop.
				nodeTemp = comparator.J.findNode(father);
				NodeDiffXmlData nodeTemp2 = cloneNodeWithoutSon();
				nodeTemp2.setAction("archiver");
				nodeTemp.addSon(nodeTemp2,comparator.J,true);
				nodeTemp2.setToAdd(true);
			}
		}

		for(NodeDiffXmlData son : getMapSon().values()){
			son.setComparator(comparator);
			son.setUnlnkedAndDeleteNodeOnDiffFile();
		}
	}
	
	/**
	 * Import nodes keep no statut or date; these overrides do nothing or return null.
	 */
	@Override
	public void setStatut(String statut) {
	}

	@Override
	public String getStatut() {
		return null;
	}

	@Override
	public String getDateMod() {
		return null;
	}

	@Override
	public void setDeleteNodeOnDiffFile() {
	}
	
	
	@Override
	public Element getElementObject() {
		// Copies name and attributes only; children are added back selectively below.
		Element result = getCopyOfNode(objNode);
		if(A3DStringUtils.stringNotNullOrEmpty(getAction())){
			result.setAttribute("action",getAction());
		}
		
		for(AttributeDiffImport att : getAttDiffList()){
			// Example: an attribute with attId "row" copies every "row" child of the element, each
			// again as name plus attributes only.
			if (A3DStringUtils.stringNotNullOrEmpty(att.getAttId())) {
	            List<?> listobj = objNode.getChildren(att.getAttId());
	            Iterator<?> obj = listobj.iterator();
	            while (obj.hasNext()) {
	            	Element nodeTemp = (Element) obj.next();
	            	Element tmp = getCopyOfNode(nodeTemp);
	               result.addContent(tmp);
	            }
	         }
		}
		return result;
	}

	public Collection<AttributeDiffImport> getAttDiffList() {
		if(attDiffList == null){
			attDiffList = new ArrayList<AttributeDiffImport>();
		}
		return attDiffList;
	}

	@Override
	public void clean() {
		// Releases base state first, then each attribute object; getAttDiffList would afterwards
		// recreate an empty list.
		super.clean();
		if(attDiffList != null){
			Iterator<AttributeDiffImport> i = attDiffList.iterator();
			
			while(i.hasNext()){
				AttributeDiffImport attToClean = i.next();
				if(attToClean != null){
					attToClean.clean();
				}
				attToClean = null;
			}
			
			attDiffList.clear();
		}
		attDiffList = null;
	}

	@Override
	public String getAction() {
		return action;
	}

	@Override
	public void setAction(String action) {
		this.action = action;
	}
}
