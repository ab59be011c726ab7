/*
 * Describes one relation type to follow from a father object. It stores the father id, the numeric
 * relation type id, a direction flag and the son object types. The son types are looked up by id
 * through the GTPDataFactory data manager.
 */
package net.torlatix.utils.ExcelInOut.xmlparser.objects;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class RelationTypeMapping extends XMLObject{
	protected String fatherId = null;
	protected String relationTypeNumId = null;
	protected boolean isDown = true; // If isDown is true: the father is the origin. Else: the father is the receiver
	protected List<IGTPObjectType> sonList = new ArrayList<IGTPObjectType>();

	public RelationTypeMapping(){		
	}

	public String getFatherId() {
		return fatherId;
	}

	public void setFatherId(String fatherId) {
		this.fatherId = fatherId;
	}

	public String getRelationTypeNumId() {
		return relationTypeNumId;
	}
	
	public boolean isDown() {
		return isDown;
	}

	public void setRelationTypeNumId(String relationTypeCharId) {
		this.relationTypeNumId = relationTypeCharId;
	}

	public void setDown(boolean isDown) {
		this.isDown = isDown;
	}

	public List<IGTPObjectType> getSonList() {
		return sonList;
	}

	/**
	 * Appends to the existing list rather than replacing it, and skips empty pieces. For example,
	 * "A,,B" looks up only A and B.
	 */
	public void setSonList(String sonList) {
		for(String objId:sonList.split(",")){
			if(!objId.equals("")){
				getSonList().add(GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objId));
			}
		}
	}
}
