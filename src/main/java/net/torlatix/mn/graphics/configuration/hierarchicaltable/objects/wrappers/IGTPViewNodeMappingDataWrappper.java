package net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers;

import java.util.ArrayList;
import java.util.Collection;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.shared.A3DUtils;

/**
 * This class is the Object wrapper for the mapped files of a view node
 **/
public class IGTPViewNodeMappingDataWrappper extends EngineDataWrapper<DocumentMapFileContainer> {
	
	
	
	/**
	 * this is the Engine Data set that represents the Engine mapped Files 
	 */
	private Collection<DocumentMapFileContainer> lstDataSrc;
	/**
	 * this is the underlying associated GTPObject to this Nodelook
	 */
	private IGTPObject igtpObject;
	
	
	/**
	 * Creates a new IGTPViewNodeMappingDataWrappper
	 * @param viewNode the underlying GTPObject
	 * @param lstDataSrc the files to wrap
	 */
	public IGTPViewNodeMappingDataWrappper(IGTPObject viewNode, Collection<DocumentMapFileContainer> lstDataSrc){
		super();
		// Files are added before the view node is set; the two steps are independent, and a null
		// or empty list just leaves the set empty.
		this.setEngineData(lstDataSrc);
		this.setIGTPObject(viewNode);
	}
	
	
	
	/**
	 * Set this wrapper datas (files)
	 * @param lstfiles the list of files to wrap by this instance
	 */
	public void setEngineData(Collection<DocumentMapFileContainer> lstfiles){
		// A null or empty list adds nothing; otherwise the files are appended to those already
		// held, so repeated calls add up.
		if(A3DUtils.collectionNotNullOrEmpty(lstfiles)){
			this.getEngineData().addAll(lstfiles);
		}
	}
	/**
	 *Adds the specified document file container to this wrapper set
	 * @param fileContainer the file container to add
	 */
	public void addEngineData(DocumentMapFileContainer fileContainer){
		// The file is appended without checks, so null and duplicate entries are kept.
		this.getEngineData().add(fileContainer);
	}



	/**
	 * Gets the engine data set
	 * @return the engine data set
	 * @see net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.EngineDataWrapper#getEngineData()
	 */
	@Override
	public Collection<DocumentMapFileContainer> getEngineData() {
		// The list is created on first use, so this never returns null and callers always work on
		// the live backing list.
		if(lstDataSrc==null){
			lstDataSrc = new ArrayList<DocumentMapFileContainer>();
		}
		return lstDataSrc;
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
			
			// Files are matched on their attachment value identifier, and the result is a new list
			// that shares its containers with this wrapper; a null ids collection throws once a
			// file is held.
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



	/**
	 * Gets this underlying IGTPObject represented by this Node 
	 * @return the igtpObject
	 */
	public IGTPObject getIGTPObject() {
		return igtpObject;
	}



	/**
	 * Sets this underlying IGTPObject represented by this Node 
	 * @param viewNode the igtpObject to set
	 */
	public void setIGTPObject(IGTPObject viewNode) {
		this.igtpObject = viewNode;
	}
	
	
	
	
}
