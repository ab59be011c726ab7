package net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers;

import java.util.ArrayList;
import java.util.Collection;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.shared.A3DUtils;

/**
 * This class is the Object wrapper for the mapped files of an object type
 **/
public class IGTPObjectTypeMapFileDataWrapper extends EngineDataWrapper<DocumentMapFileContainer> {
	
	
	
	/**
	 * this is the Engine Data set that represents the Engine mapped Files 
	 */
	private Collection<DocumentMapFileContainer> lstMapFileContainer =null;
	/**
	 * this is the associated objectType linked to this IGTPObject Type node.
	 */
	private IGTPObjectType objectType;
	
	/**
	 * Creates a new IGTPObjectTypeMapFileDataWrapper
	 * @param objectType the associated object type
	 * @param lstMapFileContainer the files to wrap
	 */
	public IGTPObjectTypeMapFileDataWrapper(IGTPObjectType objectType, Collection<DocumentMapFileContainer> lstMapFileContainer ){
		super();
		this.setEngineData(lstMapFileContainer);
		this.setObjectType(objectType);
	}
	
	
	
	/**
	 * Set this wrapper datas (files)
	 * @param lstfiles the list of files to wrap by this instance
	 */
	public void setEngineData(Collection<DocumentMapFileContainer> lstfiles){
		// A null or empty list adds nothing; otherwise the items are appended to any files already
		// held, so a second call adds to the set rather than replacing it.
		if(A3DUtils.collectionNotNullOrEmpty(lstfiles)){
			this.getEngineData().addAll(lstfiles);
		}
	}
	/**
	 *Adds the specified document file container to this wrapper set
	 * @param fileContainer the file container to add
	 */
	public void addEngineData(DocumentMapFileContainer fileContainer){
		// The item is appended without checks, so null and duplicate entries are kept.
		this.getEngineData().add(fileContainer);
	}
	/**
	 *Adds the specified document file containers to this wrapper set
	 * @param fileContainers the file containers to add
	 */
	public void addEngineData(Collection<DocumentMapFileContainer> fileContainers){
		// Unlike setEngineData, this has no empty check, so a null collection makes addAll throw.
		this.getEngineData().addAll(fileContainers);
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
	public Collection<DocumentMapFileContainer> getEngineData() {
		// The list is created on first use, so callers never get null and always change the live
		// backing list that is returned.
		if(lstMapFileContainer==null){
			lstMapFileContainer = new ArrayList<DocumentMapFileContainer>();
		}
		return lstMapFileContainer;
	}

	/**
	 * Gets the filtered engine data set
	 * @param ids the identifiers to filter
	 * @return the engine data set
	 * filtered with the input identifiers
	 * @see net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.EngineDataWrapper#filterEngineData(java.util.Collection)
	 */
	@Override
	public Collection<DocumentMapFileContainer> filterEngineData(Collection<String> ids) {
		
		Collection<DocumentMapFileContainer> res = new ArrayList<DocumentMapFileContainer>();
		for (DocumentMapFileContainer cCtn : getEngineData()) {
			
			// Files are matched on their attachment value identifier; a file with a null
			// identifier is kept only if the ids also hold null. A null ids collection throws as
			// soon as one file is held.
			if(ids.contains(cCtn.getAttValueFileId())){
				res.add(cCtn);
			}
		}
		
		return res;
	}
	/**
	 * Gets the mapping files size 
	 * @return the mapping files size 
	 */
	public int getMappingFilesSize(){
		return getEngineData().size();
	}
	
	
	
	
}
