/*
 * Imports a DWG graphic library. start parses the data source file through the ODA plan object
 * factory, loads its geometries, opens a transaction, runs launchObjectsMapping, and ends the
 * transaction. launchObjectsMapping first builds one NodeImportGraphicLibraryData per object-type
 * mapping, logging a warning for each unknown type and a fatal error when the mapper is missing.
 * If the mapper was present, it then deletes the stored LODs once per object type and regenerates
 * them through the GraphicLibraryDataGenerator singleton. The source-lookup and node-generation
 * hooks of Importer return null here, and the remaining overrides do nothing.
 */
package net.torlatix.inout.formats.autocad.importlibgraph;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.torlatix.common.datautils.OdaPlanObjectFactory;
import net.torlatix.dwgdxf.interfaces.IOdaPlanObjectDWG;
import net.torlatix.enginecore.core.EngineDataGtpSoapQueryImpl;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.importcommon.Importer;
import net.torlatix.inout.common.importcommon.Transaction;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogWarningImportData;
import net.torlatix.inout.common.logs.objects.importdata.FatalErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.logs.objects.importdata.WarningIntegration;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.autocad.importlibgraph.mapping.MappingGraphicLibrary;
import net.torlatix.inout.formats.autocad.importlibgraph.mapping.ObjectMappingGraphicLibrary;
import net.torlatix.inout.formats.autocad.importlibgraph.objects.NodeImportGraphicLibraryData;

import org.apache.log4j.Logger;

/**
 * IA3DDbEntity here is a type parameter name, not the dwgdxf entity interface.
 */
public class ImportGraphicLibrary <IA3DDbEntity> extends Importer<IA3DDbEntity>{


	private final Logger logger = Logger.getLogger(ImportGraphicLibrary.class);	

	
	
	private File odaCurrentFile = null;
	
	
	
	/**
	 * Parsed drawing set by start; it stays null when the file is missing or unsupported.
	 */
	private IOdaPlanObjectDWG cOdaPlanObjectDwg = null;
	
	public File getOdaCurrentFile() {
		return odaCurrentFile;
	}

	public IOdaPlanObjectDWG getcOdaPlanObject() {
		return cOdaPlanObjectDwg;
	}
	
	/**
	 * Casts dataMapper, so a null mapper gives null, which launchObjectsMapping checks for each
	 * mapping.
	 */
	public MappingGraphicLibrary getMapperGL(){
		return (MappingGraphicLibrary) dataMapper;
	}


	@Override
	public void treatNodeImportMemoryModelMap() {

	}
	@Override
	public void addNodeDateImportSourceLink(INodeDataImport<IA3DDbEntity> node,
			IA3DDbEntity source) {

		
	}

	/**
	 * No source-to-object link is recorded, since addNodeDateImportSourceLink is empty, so lookups
	 * return null.
	 */
	@Override
	public List<IA3DDbEntity> findSourceOfNodeWithGTP(IGTPObject objMem) {
		
		return null;
	}

	@Override
	public IGTPObject getGTPObjCorrespondingToSource(IA3DDbEntity source) {
		
		return null;
	}


	@Override
	public Map<IGTPObject, Collection<UUID>> getObjGTPEngineMap() {

		return null;
	}
	
	@Override
	public Map<UUID, IA3DDbEntity> getGeomSrcEngineMap() {

		return null;
	}

	
	@Override
	protected INodeDataImport<IA3DDbEntity> generateNodeData(
			IA3dDatabaseConnector databaseConnector,
			IA3dDataImport<IA3DDbEntity> importer,
			IA3dMapper mapper, ObjectMapping objectMapping) {
		
		return null;
	}
	
	/**
	 * Reads the type table from getDataMapper rather than from firstLevelMapping; start passes
	 * that same table.
	 */
	@Override
	protected void launchObjectsMapping(Map<String, ObjectMapping> firstLevelMapping)
	{
		try {
			boolean integrate = true;
			

			for (ObjectMapping objectMapping : this.getDataMapper().getObjectTypeTable().values()) {
				IGTPObjectType objectType = null;
				
				if(getMapperGL()!=null)
				{
					// A standard mapper resolves the type as an A3D object type within its
					// workspace, and otherwise the type is looked up by id alone.
					if (getMapperGL().isStandard()) {
						objectType = GTPDataFactory
								.getGTPDataFactory()
								.getDataManager()
								.getA3DObjectType(getMapperGL().getWorkspaceId(),
										objectMapping.getObjetTypeId());
					} else {
						objectType = GTPDataFactory.getGTPDataFactory()
								.getDataManager()
								.getObjectType(objectMapping.getObjetTypeId());
					}
					if (objectType != null) {
						NodeImportGraphicLibraryData<IA3DDbEntity> nodeGL = new NodeImportGraphicLibraryData<IA3DDbEntity>(
								this.getDataMapper(),
								this, objectMapping,objectType);
	
						// Properties are filled before the node is stored, so the generation phase
						// gets a populated node.
						nodeGL.fillNodeProperties();
						// A random key gives each mapping its own entry, even when several map to
						// the same object type.
						this.getObjectNodeMap().put(UUID.randomUUID().toString(), nodeGL);
						
						
	
					} else {
	
						// An unresolved type is skipped with a warning naming its id and layer;
						// the other mappings still proceed.
						WarningIntegration<IA3DDbEntity> warningImport = new WarningIntegration<>(
								null);
						ObjectMappingGraphicLibrary objMapGL = (ObjectMappingGraphicLibrary) objectMapping;
						warningImport
								.addLog(new IntegrationLineLog("",
										"Objet type inconnu ou inacessible: "
												+ objectMapping.getObjetTypeId() + " " + objMapGL.getLayer(),
										IntegrationLineLog.WARNING, null, null ));
						((ManagerLogWarningImportData) this.log
								.getWarningLogManager())
								.ajouterWarningsIntegration(warningImport);
					}
				}
				else
				{
					// One missing mapper blocks the whole generation phase and adds a fatal error
					// for each mapping.
					integrate = false;
					
					FatalErrorIntegration<IA3DDbEntity> errorFatal = new FatalErrorIntegration<>();
					errorFatal.addLog(new IntegrationLineLog("", "Mapper invalide"+objectMapping.getObjetTypeId(),
							IntegrationLineLog.ERROR, null, null));
							
					((ManagerLogErrorImportData) this.log
							.getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
				}
			}
			
			if(integrate)
			{
				// Object type ids whose stored LODs were already deleted in this run. For example,
				// with three nodes where two share type T, T is wiped only before its first node.
				// Otherwise the second node would delete the LODs just saved for the first.
				Set<String> wipedType = new HashSet<>();
				
				for (INodeDataImport<IA3DDbEntity> nodeCommon : this.getObjectNodeMap().values()) 
				{
					NodeImportGraphicLibraryData<IA3DDbEntity> nodeGL = (NodeImportGraphicLibraryData<IA3DDbEntity>) nodeCommon;
					
					if(!wipedType.contains(nodeGL.getObjectType().getId()))
					{
						EngineDataGtpSoapQueryImpl.getInstance().deleteGtpRepresentationLodFromObjType(nodeGL.getObjectType().getId(), this.getMapperGL().isStandard());
						wipedType.add(nodeGL.getObjectType().getId());
					}
					
					GraphicLibraryDataGenerator.getInstance().generateEngineDataFromIA3DDbEntity(nodeGL, this.getMapperGL().isStandard());
				}
				// The layer cache spans all nodes of this import, so nodes on the same layer reuse
				// one engine object until this point.
				GraphicLibraryDataGenerator.getInstance().cleanEngineRepr();
			}
			
		} catch (Exception e) {
			// Any failure in either phase is logged at debug level and ends the transaction with
			// true.
			logger.debug(InOutUtils.getTraceString(e, new Date()));
			e.printStackTrace();
			this.endTransaction(true);
		}
	}


	@Override
	public void setForDynamicVisualisation(boolean forDynamicVisualisation) {
		
	}


	@Override
	public void setObjectRootId(String objectId) {
		
	}


	@Override
	public void setUpdateObjRoot(boolean up) {
		
	}


	/**
	 * Stops without opening a transaction when no file is set or the factory returns no plan
	 * object.
	 */
	@Override
	public void start() {
		if(getDataSourceFile()!=null)
		{
			cOdaPlanObjectDwg = (IOdaPlanObjectDWG) OdaPlanObjectFactory.getInstance().createPlanObject( getDataSourceFile(), false , null);
			if(cOdaPlanObjectDwg !=null)
			{
				logger.info("Parsing de la database ODA finit");
			}else{
				logger.error("File not supported ! Aborting");
				return;
			}
		}else{
			logger.error("File not found or NULL ! Aborting");
			return;
		}
		List<String> paramList = new ArrayList<String>();
		String[] paramTab = new String[paramList.size()];
		for (int i = 0; i < paramList.size(); i++) {
			paramTab[i] = paramList.get(i);
		}
		// The parameter array is built from paramList, which holds no entries here, so
		// loadGeometries receives an empty array.
		cOdaPlanObjectDwg.loadGeometries(paramTab,true);
		
		// A file that no longer exists gets a fatal error, and no mapping is run.
		if(!this.getDataSourceFile().exists())
		{
			FatalErrorIntegration<IA3DDbEntity>  errorFatal = new FatalErrorIntegration<IA3DDbEntity>();
			errorFatal.addLog(new IntegrationLineLog(
					"",
					"Le fichier de données est introuvable à l'adresse spécifiée ou corrompu : "
							+ this.getDataSourceFile().getAbsolutePath(),
					IntegrationLineLog.ERROR, null, null));
			((ManagerLogErrorImportData) this.log
					.getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
		}
		else
		{
			// A fresh node map keeps nodes from an earlier start out of this run.
			this.objectNodeMap				= new HashMap<>();
			// Transaction over the same connector; whether it is deactivated comes from the
			// mapper, and it starts with a new log manager.
			this.transaction = new Transaction<IA3DDbEntity>(
					this.databaseConnector,
					false,
					this.dataMapper
							.getIsTransactionDesactivated() );
			this.transaction.start(new ManagerLogImportData());
			
			this.launchObjectsMapping(this.getDataMapper().getObjectTypeTable());
			
			// Ends with false once mapping returns.
			this.endTransaction(false);
		}
	}




}
