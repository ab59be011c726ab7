/*
 * Keeps a list of relation type mappings and a link to a next RelationListMapping, which makes a
 * chain that printList walks recursively. The getter hands back the live list, so callers fill it
 * in place.
 */
package net.torlatix.utils.ExcelInOut.xmlparser.objects;

import java.util.ArrayList;
import java.util.List;

public class RelationListMapping extends XMLObject{
	
	protected List<RelationTypeMapping> lstRelTypeMapping = new ArrayList<RelationTypeMapping>();
	protected RelationListMapping nextRel;
	
	public RelationListMapping(){		
	}
	
	/**
	 * Prints a separator and the numeric id of each relation, then recurses into the next link. A
	 * chain that loops back on itself would never end.
	 */
	public void printList(){
		System.out.println("-------");
		for(RelationTypeMapping rel:lstRelTypeMapping){
			System.out.println(rel.getRelationTypeNumId());
		}
		if(nextRel!=null){
			nextRel.printList();
		}
	}
	
	public List<RelationTypeMapping> getLstRel(){
		return lstRelTypeMapping;
	}
	
	public RelationListMapping getNextRel(){
		return nextRel;
	}
	
	public void setNextRel(RelationListMapping nextRel){
		this.nextRel = nextRel;
	}

}
