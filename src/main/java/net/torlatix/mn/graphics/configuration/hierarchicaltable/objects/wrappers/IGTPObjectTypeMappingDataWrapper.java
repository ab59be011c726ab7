package net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers;

import java.util.ArrayList;
import java.util.Collection;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;

/**
 * This class is the Object wrapper for the mapped objects of an object type
 **/
public class IGTPObjectTypeMappingDataWrapper extends EngineDataWrapper<IGTPObject> {
	
	
	
	/**
	 * this is the Engine Data set that represents the Engine mapped objects 
	 */
	private Collection<IGTPObject> lstObjects =null;
	/**
	 * this is the associated objectType linked to this IGTPObject Type node.
	 */
	private IGTPObjectType objectType;
	
	/**
	 * Creates a new IGTPObjectTypeMappingDataWrapper
	 * @param objectType the associated object type
	 * @param lstObjects the objects to wrap
	 */
	public IGTPObjectTypeMappingDataWrapper(IGTPObjectType objectType, Collection<IGTPObject> lstObjects ){
		super();
		this.setEngineData(lstObjects);
		this.setObjectType(objectType);
	}
	
	
	
	/**
	 * Set this wrapper datas (objects)
	 * @param lstInstances the list of objects to wrap by this instance
	 */
	public void setEngineData(Collection<IGTPObject> lstInstances){
		// A null or empty collection adds nothing; otherwise the objects are appended to those
		// already held, so repeated calls add up.
		if(A3DUtils.collectionNotNullOrEmpty(lstInstances)){
			this.getEngineData().addAll(lstInstances);
		}
	}
	/**
	 *Adds the specified object to this wrapper set
	 * @param fileContainer the object to add
	 */
	public void addEngineData(IGTPObject fileContainer){
		// The object is appended without checks, so null and duplicate entries are kept.
		this.getEngineData().add(fileContainer);
	}
	
	
	/**
	 * Gets this associated object Type
	 * @return the objectType
	 */
	public IGTPObjectType getObjectType() {
		return objectType;
	}

	/**
	 * Sets this associated object Type
	 * @param objectType the objectType to set
	 */
	public void setObjectType(IGTPObjectType objectType) {
		this.objectType = objectType;
	}



	/**
	 * Gets the engine data set
	 * @return the engine data set
	 * @see net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.EngineDataWrapper#getEngineData()
	 */
	@Override
	public Collection<IGTPObject> getEngineData() {
		// The list is created on first use, so this never returns null, and changes made to the
		// returned list go straight into this wrapper.
		if(lstObjects==null){
			lstObjects = new ArrayList<IGTPObject>();
		}
		return lstObjects;
	}

	/**
	 * Gets the filtered engine data set
	 * @param ids the identifiers to filter
	 * @return the engine data set
	 * filtered with the input identifiers
	 * @see net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.EngineDataWrapper#filterEngineData(java.util.Collection)
	 */
	@Override
	public Collection<IGTPObject> filterEngineData(Collection<String> ids) {
		
		Collection<IGTPObject> res = new ArrayList<IGTPObject>();
		for (IGTPObject cCtn : getEngineData()) {
			
			// Objects are matched on their own id rather than on an attachment identifier; a null
			// ids collection throws as soon as one object is held.
			if(ids.contains(cCtn.getId())){
				res.add(cCtn);
			}
		}
		
		return res;
	}
	/**
	 * Gets the mapping data size 
	 * @return the mapping data size 
	 */
	public int getMappingFilesSize(){
		// This counts the wrapped objects, whatever the method name says about files.
		return getEngineData().size();
	}
	
	
	
	
}
