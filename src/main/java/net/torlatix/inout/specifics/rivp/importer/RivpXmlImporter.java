/*
 * Picks which node-data object handles each mapped XML element during an import. Elements whose
 * mapped in-memory object type resolves to the contract type get a RivpNodeImportXmlContract.
 * Every other element, including one with no mapping or no type, falls through to the inherited
 * NodeXmlImporter behavior.
 */
package net.torlatix.inout.specifics.rivp.importer;

import java.util.Collection;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.importxml.importer.NodeXmlImporter;
import net.torlatix.inout.formats.xml.importxml.objects.NodeImportXmlData;
import net.torlatix.inout.specifics.rivp.objects.RivpNodeImportXmlContract;
import net.torlatix.shared.A3DGMAOUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

import org.w3c.dom.Element;

/**
 * RivpXmlImporter :
 * Importeur XML qui délègue les noeuds de type contrat à RivpNodeImportXmlContract
 *
 */
public class RivpXmlImporter extends NodeXmlImporter<org.w3c.dom.Node>
{
	
	@Override
	public INodeDataImport<org.w3c.dom.Node> generateNodeData(IA3dMapper mapper, Element xmlNode, ObjectMapping objectMapping,
		NodeImportXmlData<org.w3c.dom.Node> fatherNode, boolean error, ActionMapping childAction, Collection<IGTPObject> sonList,
		IA3dDataImport<org.w3c.dom.Node> importer)
	{	
		// Both null checks guard the type lookup; a missing mapping or type skips the switch and
		// goes straight to the parent's generic handling.
		if (objectMapping != null && objectMapping.getObjectTypeInMemoryModel() != null) {
			switch (A3DGMAOUtils.getA3DTypeAsInt(objectMapping.getObjectTypeInMemoryModel().getA3DId())) {
				case A3DFixedConstants.INT_OBJ_CONTRACT_A3D_ID: // contrat
					// Marks this importer as handling a GMAO object before the contract node is
					// built; other types do not touch this flag here.
					setGMAOObjectImport(true);
					return new RivpNodeImportXmlContract<org.w3c.dom.Node>(mapper, xmlNode, objectMapping, fatherNode, error, childAction, sonList, importer);
				default:
					break;
			}
		}
		return super.generateNodeData(mapper, xmlNode, objectMapping, fatherNode, error, childAction, sonList, importer);
	}
	
}
