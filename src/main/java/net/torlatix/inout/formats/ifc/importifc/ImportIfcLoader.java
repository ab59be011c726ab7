/*
 * Imports an IFC file by loading it into a MemoryModel and then running the inherited import
 * within a transaction. While the import runs, each import node is linked to the source
 * GenericNodes it came from. Once the import finishes, these links are re-keyed by the node's GTP
 * object, which supports lookups from object to sources and from source to object. The clean
 * methods empty both link maps and the node map, set them to null, and flush the memory model.
 * start sets the order: node map, transaction, file loading, link promotion and transaction end.
 */
package net.torlatix.inout.formats.ifc.importifc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.ifc.IfcFileManager;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.importcommon.Importer;
import net.torlatix.inout.common.importcommon.Transaction;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.objects.importdata.FatalErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.ifc.importifc.objects.NodeImportIfcData;

import org.apache.log4j.Logger;

public class ImportIfcLoader extends Importer<GenericNode> {

	private final Logger logger = Logger.getLogger(ImportIfcLoader.class);
	
	/**
	 * Links filled during the import, keyed by import node because a node's GTP object may not
	 * exist yet when its source is recorded.
	 */
	private Map<INodeDataImport<GenericNode>,List<GenericNode>> nodeImportMemoryModelMap;
	
	/**
	 * The promoted links, keyed by GTP object, used by both lookup methods.
	 */
	private Map<IGTPObject,List<GenericNode>> objGTPMemoryModelMap;
	
	private MemoryModel ifcMemoryModel;
	
	@Override
	public void cleanMemoryModel() {
		super.cleanMemoryModel();

		// The inner lists are cleared before the outer map, so any list that is still referenced
		// elsewhere is left empty as well.
		for(List<GenericNode> cList : getObjGTPMemoryModelMap().values()){
			cList.clear();
		}
		getObjGTPMemoryModelMap().clear();

		for(List<GenericNode> cList : getNodeImportMemoryModelMap().values()){
			cList.clear();
		}
		getNodeImportMemoryModelMap().clear();

		if(objectNodeMap != null)
			objectNodeMap.clear();

		// Setting the maps to null is safe because the lazy getters recreate them empty on next
		// use. objectNodeMap, by contrast, is only rebuilt by start.
		objGTPMemoryModelMap = null;
		nodeImportMemoryModelMap = null;
		objectNodeMap = null;

		// The model is flushed through the getter before the field is cleared, so this method
		// expects a model to have been set by launchImport.
		getIfcMemoryModel().flush();
		ifcMemoryModel = null;
	}


	@Override
	public void treatNodeImportMemoryModelMap(){
		for(Map.Entry<INodeDataImport<GenericNode>,List<GenericNode>> entry : this.getNodeImportMemoryModelMap().entrySet()){
			// Only nodes that have a GTP object and are not in error are carried over. The rest
			// are dropped by the clear below, so their sources can no longer be looked up.
			if(entry.getKey().getObjMem() != null && !entry.getKey().isInError()){
				this.getObjGTPMemoryModelMap().put(entry.getKey().getObjMem(), entry.getValue());
			}
		}
		this.getNodeImportMemoryModelMap().clear();
	}

	@Override
	public void finalizeCleanMemoryModel(){
		// Does the same clearing and flushing as cleanMemoryModel, minus the call to the
		// superclass cleanup.
		for(List<GenericNode> cList : getObjGTPMemoryModelMap().values()){
			cList.clear();
		}
		getObjGTPMemoryModelMap().clear();

		for(List<GenericNode> cList : getNodeImportMemoryModelMap().values()){
			cList.clear();
		}		
		getNodeImportMemoryModelMap().clear();

		if(objectNodeMap != null)
			objectNodeMap.clear();

		objGTPMemoryModelMap = null;
		nodeImportMemoryModelMap = null;
		objectNodeMap = null;

		getIfcMemoryModel().flush();
		ifcMemoryModel = null;
	}


	/**
	 * Created lazily, so the map is always available even after a clean has set it to null.
	 */
	private Map<INodeDataImport<GenericNode>,List<GenericNode>> getNodeImportMemoryModelMap() {
		if(nodeImportMemoryModelMap == null)
			nodeImportMemoryModelMap = new HashMap<INodeDataImport<GenericNode>,List<GenericNode>>();
		return nodeImportMemoryModelMap;
	}

	private Map<IGTPObject, List<GenericNode>> getObjGTPMemoryModelMap() {
		if(objGTPMemoryModelMap == null)
			objGTPMemoryModelMap = new HashMap<IGTPObject, List<GenericNode>>();
		return objGTPMemoryModelMap;
	}

	
	public MemoryModel getIfcMemoryModel() {
		return ifcMemoryModel;
	}

	public void setIfcMemoryModel(MemoryModel ifcMemoryModel) {
		this.ifcMemoryModel = ifcMemoryModel;
	}


	@Override
	public void addNodeDateImportSourceLink(INodeDataImport<GenericNode> node, GenericNode source){
		// The first source for a node creates its list. Later sources are appended, so one node
		// can collect several GenericNodes, including duplicates.
		if(this.getNodeImportMemoryModelMap().get(node) == null){
			List<GenericNode> tempList = new ArrayList<GenericNode>();
			tempList.add(source);
			this.getNodeImportMemoryModelMap().put(node, tempList);
		}else{
			this.getNodeImportMemoryModelMap().get(node).add(source);
		}
	}
	
	@Override
	public List<GenericNode> findSourceOfNodeWithGTP(IGTPObject objMem){
		// Returns null for an object that was never promoted, for example one whose node was in
		// error.
		return this.getObjGTPMemoryModelMap().get(objMem);
	}

	@Override
	public IGTPObject getGTPObjCorrespondingToSource(GenericNode source){
		IGTPObject res = null;

		// Linear scan over every promoted entry. The first list that contains the source decides
		// the result, and null comes back if none does.
		for(Map.Entry<IGTPObject, List<GenericNode>> entry : this.getObjGTPMemoryModelMap().entrySet()){
			if(entry.getValue() != null && entry.getValue().contains(source)){
				res = entry.getKey();
				break;
			}
		}

		return res;
	}
	
	
	@Override
	protected INodeDataImport<GenericNode> generateNodeData(IA3dDatabaseConnector databaseConnector, IA3dDataImport<GenericNode> importer, IA3dMapper mapper, ObjectMapping objectMapping){
		return new NodeImportIfcData<GenericNode>(mapper, importer, objectMapping);
	}
	
	/**
	 * Overload that also passes the IFC source node to the new import node. Unlike the overload
	 * above, it is not an override.
	 */
	protected INodeDataImport<GenericNode> generateNodeData(IA3dDatabaseConnector databaseConnector, IA3dDataImport<GenericNode> importer, IA3dMapper mapper, ObjectMapping objectMapping, GenericNode ifcData){
		return new NodeImportIfcData<GenericNode>(mapper, importer, objectMapping, ifcData);
	}
	
	
	@Override
	protected void launchImport(){
		IfcFileManager manager = new IfcFileManager();	
		// The additional-data flag chooses between loading the IFC with its 3D context or without
		// geometry. Either way the resulting model is stored before super.launchImport() runs, so
		// the inherited import can reach it through getIfcMemoryModel().
		if(isLoadAdditionnalData()){
			manager.importIfcWithContext3D(this.getDataSourceFile().getAbsolutePath(),null);
		}else{
			manager.importIfcWithout3D(this.getDataSourceFile().getAbsolutePath(),null);
		}
		this.setIfcMemoryModel(manager.getMemoryModel());
		super.launchImport();
	}

	
	@Override
	public void start() {

			// A missing file only records a fatal error. No transaction is opened and no maps are
			// created.
			if(!getDataSourceFile().exists()){

				FatalErrorIntegration<GenericNode> errorFatal = new FatalErrorIntegration<GenericNode>();
				IntegrationLineLog task1 = new IntegrationLineLog("", "Le fichier de données est introuvable à l'adresse spécifiée ou corrompu : " +
						getDataSourceFile().getAbsolutePath(), IntegrationLineLog.ERROR, null,null);
				errorFatal.addLog(task1);
				((ManagerLogErrorImportData) log.getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);

			}else{
		
				// A fresh node map is created on each run, because the clean methods set it to
				// null.
				objectNodeMap = new HashMap<String,INodeDataImport<GenericNode>>();
				
				transaction = new Transaction<GenericNode>(databaseConnector, forDynamicVisualisation, isTransactionDesactivated());
								
				this.startTransaction();
				
				launchImport();
		
				// Links are promoted after the import has created the GTP objects and before the
				// transaction ends, so lookups by object work once start returns.
				treatNodeImportMemoryModelMap();
				
				// Passes false to end the transaction here, whereas the exception path in
				// launchObjectsMapping passes true.
				endTransaction(false);
				
			}
	}

	
	@Override
	protected void launchObjectsMapping(Map<String, ObjectMapping> firstLevelMapping) {
		try {
			
			// Mapping runs only when no root id is given or when the root id has resolved to an
			// object. A root id whose object is null skips it silently.
			if(this.objectRootId == null || this.objectRoot != null){

				boolean nodeManage = false;
				NodeImportIfcData<GenericNode> rootNode = null;
				// With a root object, a node is created only for mapping types whose id matches
				// the root's object type id, ignoring case. Without one, every type gets a node.
				// Nodes are stored by source tag, so a later type that shares a tag replaces the
				// earlier one.
				for(ObjectMapping objectType : this.getDataMapper().getObjectTypeTable().values()){
					if(this.objectRoot != null){
						if(objectType.getObjetTypeId().equalsIgnoreCase(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectRootId).getTheObjectType().getId())){
							rootNode = (NodeImportIfcData<GenericNode>) generateNodeData(this.getDatabaseConnector(), this, this.getDataMapper(), objectType);
							rootNode.startIntegration();
							this.getObjectNodeMap().put(objectType.getSrcTag(), rootNode);
							nodeManage = true;
						}
					} else{
						rootNode = (NodeImportIfcData<GenericNode>) generateNodeData(this.getDatabaseConnector(), this, this.getDataMapper(), objectType);
						rootNode.startIntegration();
						this.getObjectNodeMap().put(objectType.getSrcTag(), rootNode);
						nodeManage = true;
					}
				}

				// Reaching here with a root object means no mapping type matched its type, which
				// is logged as a fatal error along with the root id.
				if(!nodeManage && this.objectRoot != null){

					FatalErrorIntegration<GenericNode> errorFatal = new FatalErrorIntegration<GenericNode>();
					IntegrationLineLog task1 = new IntegrationLineLog("", "L'objet type de l'objet racine n'as pas de correspondance dans les objets types racines du fichier de mappage", IntegrationLineLog.ERROR, null,null);
					errorFatal.addLog(task1);

					IntegrationLineLog task2 = new IntegrationLineLog("", "Identifiant de l'objet racine : "+this.objectRootId, IntegrationLineLog.ERROR, null,null);
					errorFatal.addLog(task2);
					((ManagerLogErrorImportData) this.getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
				}
			}
		}catch(Exception e){
			// Any exception during mapping is logged at debug level with a timestamped trace and
			// ends the transaction with true.
			this.logger.debug(InOutUtils.getTraceString(e, new Date()));
			e.printStackTrace();
			endTransaction(true);
		}
	}

	@Override
	public Map<IGTPObject, Collection<UUID>> getObjGTPEngineMap() {
		// This loader keeps no GTP-object-to-engine map, so callers get null.
		return null;
	}

	@Override
	public Map<UUID, GenericNode> getGeomSrcEngineMap() {
		// No geometry-source map is kept here either, so this also returns null.
		return null;
	}




}
