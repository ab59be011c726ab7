/*
 * Declares the contract shared by all categories. A category holds core objects in a string-keyed
 * map and carries a workspace id. It can be renamed, saved for a user id, deleted and observed.
 * The attribute-type, object-type and unit category interfaces extend it. The three is...Category
 * predicates report which of those kinds an instance is.
 */
package net.torlatix.gtp2.interfaces.objects.category;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.observers.IGTPCategoryObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;

public interface IGTPCategory extends IObjGTPCore {
	
	public boolean isFixedLink(ObjGTPCore pObj);
	
	public void setMapObjCategory(Map<String, ObjGTPCore> pMap); //FIXME NULL peut-on glisser une map vide ?
	
	public void changeStateToFullLoaded();
	
	/**
	 * addNewObj is overloaded: this form also takes an order string, and both forms report the
	 * outcome as a boolean.
	 */
	public boolean addNewObj(ObjGTPCore pObj, String order);
	
	public boolean addNewObj(ObjGTPCore pObj);
	
	public void setName(String pName);
	
	public String save(String pUserId);
	
	public void setWorkspaceId(String workspaceId);
	
	public String getWorkspaceId();
	
	public boolean addObserver(IGTPCategoryObserver pObserver);
	
	public boolean removeObserver(IGTPCategoryObserver pObserver);
	
	public String delete();
	
	public boolean isObjectTypeCategory();
	
	public boolean isUnitCategory();

	public boolean isAttributeTypeCategory();

	public boolean contains(IObjGTPCore obj);
}
