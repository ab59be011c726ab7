/*
 * Represents an import node for one graphic-library object. It reads the object's layer from its
 * ObjectMappingGraphicLibrary. fillNodeProperties takes the last underscore-separated part of that
 * layer as the symbol type. It takes the layer's single entity, from the importer's plan object,
 * as the geometry. One srcId/valueId pair answers tag lookups, while array attributes and children
 * are not produced.
 */
package net.torlatix.inout.formats.autocad.importlibgraph.objects;

import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import net.torlatix.dwgdxf.interfaces.IA3DDbLayer;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.importcommon.NodeCommonData;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.autocad.common.IntegrationStringAutocad;
import net.torlatix.inout.formats.autocad.importlibgraph.ImportGraphicLibrary;
import net.torlatix.inout.formats.autocad.importlibgraph.mapping.MappingGraphicLibrary;
import net.torlatix.inout.formats.autocad.importlibgraph.mapping.ObjectMappingGraphicLibrary;

/**
 * <strong>NodeImportGraphicLibraryData est un</strong> : types d'unités de noeud (DatumNode) de données.
 * 
 */
public class NodeImportGraphicLibraryData<IA3DDbEntity> extends NodeCommonData<IA3DDbEntity> {
	
	/**
	 * srcId and valueId form one tag/value pair; getAttributeValue(String) answers only for the
	 * tag equal to srcId.
	 */
	private String srcId        = null;
	private String valueId      = null;
	
	/**
	 * Set only by fillNodeProperties when the layer holds exactly one entity; stays null
	 * otherwise.
	 */
	private IA3DDbEntity geometry = null;
	
	/**
	 * Null until fillNodeProperties finds an enum value matching the layer suffix.
	 */
	private SymbolTypeGraphicLibrary symbolType = null;
	/**
	 * Only the four-argument constructor sets the object type.
	 */
	private IGTPObjectType objectType;

	// -------------------------------------
	// Constructeurs
	// -------------------------------------	
	public NodeImportGraphicLibraryData(IA3dMapper map, IA3dDataImport<IA3DDbEntity> imp, ObjectMapping objMap) {
		super(map,imp,objMap);
	}
	
	public NodeImportGraphicLibraryData(IA3dMapper map, IA3dDataImport<IA3DDbEntity> imp, ObjectMapping objMap, IGTPObjectType type) {
		super(map,imp,objMap);
		objectType = type;
	}
	
	public NodeImportGraphicLibraryData(IA3dMapper map, IA3dDataImport<IA3DDbEntity> imp, ObjectMapping objMap, NodeImportGraphicLibraryData<IA3DDbEntity> node, Collection<IGTPObject> listObj) {
		super(map,imp,objMap);
		setFatherNode(node);
		// This constructor links the node to its father and a sibling collection, but leaves
		// objectType null.
		siblingList = listObj;
	}

	// -------------------------------------
	// Redefinition des RootData : A3dDatum
	// -------------------------------------
	@Override
	public INodeDataImport<IA3DDbEntity> getNewNode(IA3dMapper map, IA3dDataImport<IA3DDbEntity> imp, ObjectMapping objMap) {
		// Built with the three-argument constructor, so no father, siblings or object type carry
		// over to the new node.
		return new NodeImportGraphicLibraryData<IA3DDbEntity>(map,imp,objMap);
	}

	@Override
	public String getAttributeValue(String tag) {
		// compareTo returns 0 only on an exact, case-sensitive match; any other tag yields null.
		if(tag.compareTo(srcId)==0)
			return valueId;
		return null;
	}
	// -------------------------------------
	// Accesseurs
	// -------------------------------------
	
	public void setValueId(String valueId) {
		this.valueId = valueId;
	}

	public String getValueId() {
		return valueId;
	}
	
	public void setSrcId(String srcId) {
		this.srcId = srcId;
	}

	public String getSrcId() {
		return srcId;
	}
	
	public IA3DDbEntity getEntityGeom(){
		return geometry ;
	}
	
	public SymbolTypeGraphicLibrary getSymbolType(){
		return symbolType ;
	}
	
	public void setSymbolType(SymbolTypeGraphicLibrary type){
		symbolType = type;
	}
	
	public IGTPObjectType getObjectType(){
		return objectType ;
	}
	
	public String getLayer(){
		String res = null;
		ObjectMappingGraphicLibrary objGL =(ObjectMappingGraphicLibrary)   objMap;
		// A null objMap gives a null layer instead of failing.
		if (objGL != null)
			res = objGL.getLayer();
		return res;
	}

	// -------------------------------------
	// Redefinition des RootData : NodeData 
	// -------------------------------------
	@Override
	public String getAttributeValue(String tagAttTemplate, int line,
			String tagColumn) {
		// pas de geometrie ni de donnees excel pour l'instant : valeurs nulles
		return null;
	}

	@Override
	public int getArrayAttributeLength(String tagAttTemplate) {
		// No array attributes exist for these nodes, so every template reports length 0.
		return 0;
	}

	// -------------------------------------
	// Methodes protegees
	// -------------------------------------	
	protected ObjectMappingGraphicLibrary getObjectMappingGraphicLibrary(){
		// Like the two casts below, this assumes the node was built with graphic-library mapping,
		// mapper and importer objects; another type throws ClassCastException.
		return (ObjectMappingGraphicLibrary) objMap;
	}
	
	protected MappingGraphicLibrary getMappingGraphicLibrary(){
		return (MappingGraphicLibrary) mapper;
	}
	
	@SuppressWarnings("unchecked")
	protected ImportGraphicLibrary<IA3DDbEntity> getImportGraphicLibrary(){
		return (ImportGraphicLibrary<IA3DDbEntity>) importer;
	}
	
	// -------------------------------------
	// Methodes publiques RootData
	// -------------------------------------

	@Override
	public String makeLocation() {
		String result="";
		// Without a source tag the location is the empty string used in the log lines.
		if(objMap.getSrcTag()!=null){
			result = objMap.getSrcTag();
		}
		return result;
	}
	
	/**
	 * Fills symbolType from the layer suffix and geometry from the layer's only entity; each
	 * failure is logged and processing goes on, except for a null or blank layer, which ends the method.
	 */
	public void fillNodeProperties(){
		// on assure que le calque n'est pas null
		ObjectMappingGraphicLibrary objGL =(ObjectMappingGraphicLibrary)   objMap;
		String layer = objGL.getLayer();
		
		// A layer of only spaces counts as missing; the early return leaves symbolType and
		// geometry as they were.
		if (layer == null || layer.trim().length() == 0) {
			addLog(new IntegrationLineLog(makeLocation(), "Information de calque manquante.",IntegrationLineLog.ERROR,null,null));
			return;
		}
		
		// on extrait l'information suffixe du calque 
	    StringTokenizer tokenizer = new StringTokenizer(layer,"_");

	    // Throws NoSuchElementException when the layer is only underscores.
	    String type = tokenizer.nextToken();
	    
	    // Only the last token survives: "PIPE_VALVE_3D" gives "PIPE", "VALVE", "3D", so type is
	    // "3D". Repeated or trailing underscores act as one separator, so "A__SY_" gives "SY".
	    while(tokenizer.hasMoreElements()){
	    	type = tokenizer.nextToken();	
	    }
	    // on range la valeur suffixe du calque dans le type de symbole
	    for(SymbolTypeGraphicLibrary cEnum : SymbolTypeGraphicLibrary.values()) {
	        // The match is case-sensitive, so a suffix "sy" matches nothing and leads to the error
	        // below.
	        if(cEnum.getValue().compareTo(type)==0) {
	        	setSymbolType(cEnum);
	            break;
	        }
	    }
	    
	    // An unknown suffix is logged, but the geometry lookup still runs.
	    if (symbolType == null) {
	    	addLog(new IntegrationLineLog(makeLocation(), "Type de symbole invalide.",IntegrationLineLog.ERROR,null,null));
	    }
	    

		// on extrait l'unique entite du calque
		IA3DDbLayer a3dLayer = this.getImportGraphicLibrary().getcOdaPlanObject().getA3D_DbLayerByName(layer);
		// The layer is looked up by its full name, not by the suffix.
		if (a3dLayer == null) {addLog(new IntegrationLineLog(makeLocation(), IntegrationStringAutocad.getUnknownLayer(layer),IntegrationLineLog.ERROR,null,null));} else {
			int layerSize = a3dLayer.getA3dEntityVectorSize();
			// Any count other than one, zero included, logs the entity-count error and leaves
			// geometry unset.
			if (layerSize == 1) {
				// The cast targets the class's type parameter, so it is unchecked at run time.
				geometry = (IA3DDbEntity) a3dLayer.getA3dEntityByIndex(0);
			}
			else {
				addLog(new IntegrationLineLog(makeLocation(), "Trop d'entites dans le calque.",IntegrationLineLog.ERROR,null,null));
			}
		}
	  
	}  

	@Override
	protected List<INodeDataImport<IA3DDbEntity>> makeChildrenList(ObjectMapping obj,
			ActionMapping actionMap,Collection<IGTPObject> listObj) {
		// No children are built; callers get null, not an empty list.
		return null;
	}
	

}
