/*
 * Decides, for one IFC import node, whether its GUID, its object type and its container relation
 * agree with objects already stored in the workspace. getInstance creates one instance on first
 * call and returns it on every later call, so flags set through the setters stay in force for all
 * later checks until they are changed. Each check finds the stored object by the node's GUID
 * through the data manager of GTPDataFactory, within the workspace of the node's object mapping.
 * The two force flags turn a failed GUID or relation check into a pass.
 */
package net.torlatix.inout.formats.ifc.importifc.checker;

import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.inout.formats.ifc.importifc.mapping.RelationIfcMapping;
import net.torlatix.inout.formats.ifc.importifc.objects.IA3DIfcRootSelection;
import net.torlatix.inout.formats.ifc.importifc.objects.NodeImportIfcData;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;

public class IFCDataModelChecker {

	private final Logger logger = Logger.getLogger(IFCDataModelChecker.class.getName());

	/**
	 * Created on the first getInstance call; the private constructor keeps getInstance as the only
	 * way to obtain an instance.
	 */
	private static IFCDataModelChecker pInstance;

	private boolean forceGidUpdate;
	private boolean forceRelationUpdate; 
	/**
	 * When true, each check method except getExistingObjectFromGid returns at once: null from
	 * isRootGidAlreadyInUse and checkObjectFatherRelationFromGid, true from the others.
	 */
	private boolean overrideChecks;
	
	private IA3DIfcRootSelection<GenericNode> rootSelectionComponent;

	/**
	 * Both force flags start off, and overrideChecks keeps the Java default of false.
	 */
	private IFCDataModelChecker()
	{
		setForceGidUpdate(false);
		setForceRelationUpdate(false);
	}

	public static IFCDataModelChecker getInstance()
	{
		if (pInstance==null)
			pInstance = new IFCDataModelChecker();
		return pInstance;
	}

	/**
	 * Cloning is refused with a logged error so the single instance cannot be duplicated.
	 */
	@Override
	public Object clone () throws CloneNotSupportedException {
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException(); 
	}


	public boolean isOverrideChecks() {
		return overrideChecks;
	}

	public boolean isForceGidUpdate() {
		return forceGidUpdate;
	}

	public boolean isForceRelationUpdate() {
		return forceRelationUpdate;
	}


	public void setForceGidUpdate(boolean forceGidUpdate) {
		this.forceGidUpdate = forceGidUpdate;
	}

	public void setForceRelationUpdate(boolean forceRelationUpdate) {
		this.forceRelationUpdate = forceRelationUpdate;
	}

	public void setOverrideChecks(boolean overrideChecks) {
		this.overrideChecks = overrideChecks;
	}


	public IA3DIfcRootSelection<GenericNode> getRootSelectionComponent() {
		return rootSelectionComponent;
	}

	public void setRootSelectionComponent(
			IA3DIfcRootSelection<GenericNode> rootSelectionComponent) {
		this.rootSelectionComponent = rootSelectionComponent;
	}

	/**
	 * Returns the stored object that already carries this node's GUID when that object is not the
	 * import's root object, otherwise null. Example: if the GUID is found on an object with id "X"
	 * while getObjRootId gives "Y", that object is returned; if it is found on "Y" itself, the
	 * result is null.
	 */
	public <GenericNode> IGTPObject isRootGidAlreadyInUse (IA3dDataImport<GenericNode> importer,NodeImportIfcData<GenericNode> cNode)
	{
		IGTPObject res = null;
		if (isOverrideChecks())
			return res;
		
		IGTPObject nRoot = getExistingObjectFromGid(cNode);
		
		if (nRoot!=null)
			res = (!nRoot.getId().equals(importer.getObjRootId()))?nRoot:res;

		return res;
	}

	/**
	 * True when the root object has no stored GUID, when its GUID equals the node's GUID, or when
	 * forceGidUpdate is set. False only when a non-empty stored GUID differs and the force flag is
	 * off.
	 */
	public <GenericNode> boolean canUpdateRootGid (IA3dDataImport<GenericNode> importer,NodeImportIfcData<GenericNode> cNode)
	{
		boolean res = true;
		
		if (isOverrideChecks())
			return res;
		
		String pGid = importer.getObjRoot().getIFCGuid();
		
		if (A3DStringUtils.stringNotNullOrEmpty(pGid))
		{
			res = pGid.equals(cNode.getGuidIfc());
			res = (!res)?isForceGidUpdate():res;
		}
		
		return res;
	}
	
	
	
	/**
	 * A null or empty GUID skips the lookup and gives null. This lookup ignores overrideChecks.
	 */
	public <GenericNode> IGTPObject getExistingObjectFromGid(NodeImportIfcData<GenericNode> cNode)
	{
		IGTPObject tmpObj = null;
		ObjectMapping cMapping = cNode.getObjMap();
		String cGid = cNode.getGuidIfc();
		
		if (A3DStringUtils.stringNotNullOrEmpty(cGid))
			tmpObj = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectFromGUID(cMapping.getWorkspace().getId(), cGid);

		return tmpObj;
	}
	
	/**
	 * True when no stored object has the node's GUID, or when that object's type id equals the
	 * object type id of the node's mapping.
	 */
	public <GenericNode> boolean checkObjectTypeFromGid (NodeImportIfcData<GenericNode> cNode)
	{
		boolean res = true;
		if (isOverrideChecks())
			return res;
		
		IGTPObject tmpObj = getExistingObjectFromGid(cNode);
		
		if (tmpObj!=null)
			res = (cNode.getObjMap().getObjetTypeId().equals(tmpObj.getTheObjectType().getId()));

		return res;
	}
	
/**
 * Runs the same test as the one-argument form on an object the caller has already fetched, so the
 * GUID lookup is not repeated; a null object passes.
 */
public <GenericNode> boolean checkObjectTypeFromGid (NodeImportIfcData<GenericNode> cNode,IGTPObject tmpObj)
	{
		boolean res = true;
		if (isOverrideChecks())
			return res;
		
		if (tmpObj!=null)
			res = (cNode.getObjMap().getObjetTypeId().equals(tmpObj.getTheObjectType().getId()));

		return res;
	}

/**
 * Returns the son's name and a description of its current container when the existing son object
 * is already linked by a mapped relation to a container other than the given father, null otherwise.
 */
public <GenericNode> String[] checkObjectFatherRelationFromGid (NodeImportIfcData<GenericNode> cFather,NodeImportIfcData<GenericNode> cSon)
{
	String res[] = null;
	
	if (isOverrideChecks())
		return res;
	
	IGTPWorkspace cWorkspace = cSon.getObjMap().getWorkspace();
	
	// Only a father that itself has a father node is checked; otherwise the result stays null.
	if (cFather.getFatherNode()!=null)
	{
		IGTPObject cSonGtpObj = getExistingObjectFromGid(cSon);
		
		if (cSonGtpObj!=null)
		{
			Map<String, IGTPRelation> mapRel = cSonGtpObj.getContentRelationMap();
			
			if (A3DUtils.mapNotNullOrEmpty(mapRel))
			{
				boolean resRel = false;
				// Each relation mapped on the father's object mapping is compared with every
				// content relation of the stored son.
				Map<String, RelationMapping> allRelMapped = cFather.getObjMap().getRelations();
				RelationIfcMapping ifcRelMapping = null;
				String ifcRelName = null;
				
				for (Map.Entry<String, RelationMapping> cRelEntry : allRelMapped.entrySet())
				{
					ifcRelMapping = (RelationIfcMapping) cRelEntry.getValue();
					ifcRelName = ifcRelMapping.getRelationTypeID();
					
					IGTPRelation cRel = null;
					for (Map.Entry<String, IGTPRelation> cGtpRelEntry : mapRel.entrySet())
					{
						cRel = cGtpRelEntry.getValue();
						
						// A group mapping names a relation type group of the workspace, and the
						// son's relation matches when its type is one of the group's types. A
						// plain mapping matches on type id, ignoring case.
						if (ifcRelMapping.isRelationGroup())
						{
							IGTPRelationTypeGroup cGroupRel = cWorkspace.getRelationTypeGroup(ifcRelName);
							resRel = cGroupRel.getRelationTypeMap().containsKey(cRel.getRelationTypeId());

						}	
						else
						{
							resRel = cRel.getRelationTypeId().equalsIgnoreCase(ifcRelName);
						}
						
						if (resRel)
						{
							IGTPObject cContObj = cRel.getContainer();
							
							// A matching relation whose container is the father's in-memory object
							// clears any earlier mismatch and ends both loops. Otherwise the
							// mismatch is recorded and the search goes on, so when no relation
							// points to the father, the last mismatch found is returned.
							resRel = cContObj.equals(cFather.getObjMem());
							if (resRel)
							{
								res = null;
								break;
							}
							
							res = new String[] {cSonGtpObj.getName(),cContObj.getName()+" (ID = "+cContObj.getId()+" GUID = "+cContObj.getIFCGuid()+")"};
						}
					}
					
					if (resRel)
						break;
				}
			}
		}
	}
	
	// With forceRelationUpdate set, a son found under another container passes.
	if (res!=null)
		res = (isForceRelationUpdate())?null:res;
	
	return res;
}



}
