package net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers;

import java.util.ArrayList;
import java.util.Collection;

import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.shared.A3DUtils;

/**
 * This class is the Object wrapper for mapped files of a given source type
 **/
public class MappingDataWrapper extends EngineDataWrapper<DocumentMapFileContainer> {
	
	
	/**
	 * this is the source type of the Engine files. 
	 * The source type can be 
	 * <ul>
	 * 	<li>GTP type: files are originated from GTPServer.</li>
	 * 	<li>GED type: files are originated from GED server</li>
	 * </ul>
	 */
	private String sourceType;
	
	/**
	 * this is the Engine Data set that represents the Engine mapped Files 
	 */
	private Collection<DocumentMapFileContainer> engineMapFiles =null;
	
	/**
	 * Creates a new MappingDataWrapper
	 * @param sourceType the source type ( GED or GTP)
	 */
	public MappingDataWrapper( String sourceType ){
		super();
		// The source type is kept as a plain string and is not checked, so any value, null
		// included, is accepted.
		this.setSourceType(sourceType);
	}
	
	/**
	 * Creates a new MappingDataWrapper
	 * @param sourceType the source type ( GED or GTP)
	 * @param lstfiles the files to wrap
	 */
	public MappingDataWrapper( String sourceType, Collection<DocumentMapFileContainer> lstfiles ){
		this(sourceType);
		// The source type is set first, then the files; a null or empty list simply leaves the set
		// empty.
		this.setEngineData(lstfiles);
	}
	/**
	 * Set this wrapper datas (files)
	 * @param lstfiles the list of files to wrap by this instance
	 */
	public void setEngineData(Collection<DocumentMapFileContainer> lstfiles){
		// A null or empty list adds nothing; otherwise the files are appended to any already held,
		// so a second call adds rather than replaces.
		if(A3DUtils.collectionNotNullOrEmpty(lstfiles)){
			this.getEngineData().addAll(lstfiles);
		}
	}
	/**
	 *Adds the specified document file container to this wrapper set
	 * @param fileContainer the file container to add
	 */
	public void addEngineData(DocumentMapFileContainer fileContainer){
		this.getEngineData().add(fileContainer);
	}
	/**
	 * Gets the source type
	 * @return the source type
	 */
	public String getSourceType() {
		return sourceType;
	}
	
	
	/**
	 * Sets the source type (GTP or GED)
	 * @param sourceType the sourceType to set
	 */
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}


	/**
	 * Gets the mapping files size 
	 * @return the mapping files size 
	 */
	public int getMappingFilesSize(){
		return this.getEngineData().size();
	}



	/**
	 * Gets the engine data set
	 * @return the engine data set
	 * @see net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.EngineDataWrapper#getEngineData()
	 */
	@Override
	public Collection<DocumentMapFileContainer> getEngineData() {
		// The list is created on first use, so this never returns null and the returned list is
		// the live backing list.
		if(engineMapFiles==null){
			engineMapFiles = new ArrayList<DocumentMapFileContainer>();
		}
		return this.engineMapFiles;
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
		for (DocumentMapFileContainer cCtn : this.getEngineData()) {
			
			// Files are matched on their attachment value identifier; the result is a new list,
			// but its containers are shared with this wrapper. A null ids collection throws once a
			// file is held.
			if(ids.contains(cCtn.getAttValueFileId())){
				res.add(cCtn);
			}
		}
		
		return res;
	}
}
