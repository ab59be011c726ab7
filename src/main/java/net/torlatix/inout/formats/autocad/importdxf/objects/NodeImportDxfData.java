/*
 * Stores the attribute values of one DXF import node. A single source-id/value pair is checked
 * first, then a map of imported values keyed by attribute tag. getNewNode lets the shared
 * NodeCommonData logic create more nodes of this same kind. Child lists and indexed attributes
 * come back as null, and array lengths come back as zero.
 */
package net.torlatix.inout.formats.autocad.importdxf.objects;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.importcommon.NodeCommonData;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

/**
 * IA3DDbEntity here is a type parameter name, not the dwgdxf entity interface.
 */
public class NodeImportDxfData <IA3DDbEntity> extends NodeCommonData<IA3DDbEntity>{

	/**
	 * Tag that getAttributeValue(String) answers from valueId instead of importedValues; while it
	 * is null, only the map is consulted.
	 */
	private String srcId 				= null;
	private String valueId 				= null;

	/**
	 * Imported attribute values keyed by tag; a tag absent from the map yields null.
	 */
	private Map<String, String> importedValues 	= new HashMap<String, String>();
	
	public NodeImportDxfData(IA3dMapper nodeParentMapping, IA3dDataImport<IA3DDbEntity> importer,
			ObjectMapping objMappingATraiter) {
		super(nodeParentMapping, importer,objMappingATraiter);
	}

	
	
	@Override
	public INodeDataImport<IA3DDbEntity> getNewNode(
			IA3dMapper nodeParentMapping, IA3dDataImport<IA3DDbEntity> importer,
			ObjectMapping objMappingATraiter) {
			// Builds the new node with the same type argument, so it plugs into the same importer
			// as this one.
			return new NodeImportDxfData<IA3DDbEntity>(nodeParentMapping,importer,objMappingATraiter);
	}


	@Override
	protected List<INodeDataImport<IA3DDbEntity>> makeChildrenList(
			ObjectMapping obj, ActionMapping actionMap, Collection<IGTPObject> listObj) 
	{
		return null;
	}




	@Override
	public String getAttributeValue(String tagAttribut) {
		// When srcId is set, tagAttribut must be non-null, because compareTo is called on it; for
		// example, srcId "ID" with tag "ID" returns valueId, and any other tag falls through to
		// the map.
		if (srcId != null && tagAttribut.compareTo(srcId) == 0) 
		{
			return valueId;
		}
		else
		{
			return importedValues.get(tagAttribut);

		}
	}



	@Override
	public String getAttributeValue(String tagParent, int indice,
			String tagAttribut) {
		return null;
	}


	@Override
	public int getArrayAttributeLength(String tagParent) {
		// Reports zero elements for every array tag, so callers that loop up to this length read
		// no indexed values.
		return 0;
	}
	
	
	
	
}
