/*
 * Stands for an object type in a quick-search path, has the type tag "OT", and its id is the
 * object type id. Its name and icon are not taken from the input but come from the object type
 * that the data manager returns for that id. Unless a copy is asked for, duplicating returns this
 * same instance.
 */
package net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode;

import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;

public class GTPQuickSearchObjectTypeNode extends GTPQuickSearchPathNode {
	
	private static final long serialVersionUID = -5320803504161467155L;

	public GTPQuickSearchObjectTypeNode(){
		this.setType("OT");
	}
	
	public void initialization(Map<String, String> xmlMap) {
		// The id must already be set, which both factories do before calling this; xmlMap is not
		// read.
		IGTPObjectType ot=GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(this.getId());
		if(ot!=null){
			// The object type that was already looked up is passed in to avoid a second lookup;
			// the empty string is ignored.
			this.setName("", ot);
			this.setIcon(ot.getUrlIcon());
		}
	}
	
	public String getUrlIcon(){
		IGTPObjectType ot=GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(this.getId());
		return ot!=null?ot.getUrlIcon():null;	
	}
	
	public boolean isObjectTypeNode() {
		return true;
	}
	
	/**
	 * The argument is ignored: the name always comes from the object type, and it stays unchanged
	 * when the type is unknown, even when the base duplicate calls this.
	 */
	public  void setName(String name){
		IGTPObjectType ot=GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(this.getId());
		if(ot!=null)
			this.name=ot.getName();
	}
	
	public  void setName(String name, IGTPObjectType ot){
		if(ot!=null)
			this.name=ot.getName();
	}

	protected GTPQuickSearchPathNode createNode() {
		return new GTPQuickSearchObjectTypeNode();
	}
	
	public IGTPQuickSearchPathNode duplicate(boolean duplicateOT) {
		// With false, callers share this node rather than getting a copy.
		IGTPQuickSearchPathNode duplicata= duplicateOT?super.duplicate(duplicateOT):this;
		
		return duplicata;
	}

	public IGTPQuickSearchPathNode duplicate(IGTPQuickSearchPathNode objTypeNode, IGTPQuickSearchPathNode objNode) {
		// A given objTypeNode is returned as it is; otherwise a fresh copy is made.
		return objTypeNode!=null?objTypeNode:super.duplicate(false);
	}
}
