/*
 * Imports a DGN plan into the model in two phases, both run by start. First, a display connector
 * parses the file given to setDataSourceFile in a subprocess, using the mapper's parameter list.
 * The import goes on only when the run reports LAUNCHED and its ODA parsing reports SUCCESSFUL;
 * any other outcome is logged as a fatal error. Then, inside a transaction, a root node is
 * integrated for each matching mapping type. The links from nodes to source elements, added
 * through addNodeDateImportSourceLink, are turned by treatNodeImportMemoryModelMap into lookups
 * from each GTP object to its source elements and engine UUIDs. cleanMemoryModel empties and drops
 * this state and the connector.
 */
package net.torlatix.inout.formats.autocad.importdgn;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.common.datautils.OdaPlanObjectLoader;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.importcommon.Importer;
import net.torlatix.inout.common.importcommon.Transaction;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData;
import net.torlatix.inout.common.logs.objects.importdata.FatalErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.autocad.common.IntegrationStringAutocad;
import net.torlatix.inout.formats.autocad.importdgn.mapping.MappingDgn;
import net.torlatix.inout.formats.autocad.importdgn.objects.NodeImportDgnData;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnectorFactory;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DOdaDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineOdaProcessResult;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineProcessResult;

import org.apache.log4j.Logger;

/**
 * Classe principale du module d'import. Réalise les mappages à partir du fichier de configuration et importe les
 * géométries de la base de données ODA dans le modèle à partir d'un fichier de mappage.
 */
public class ImportPlanObjectLoaderDgn<IA3DDgElement> extends Importer<IA3DDgElement> 
{

	private final Logger logger = Logger.getLogger(ImportPlanObjectLoaderDgn.class);

	private File odaCurrentFile;
	
	private A3DDynamicDisplayConnector sourceConnector;

	/**
	 * Lists the source elements of each import node, filled by addNodeDateImportSourceLink and
	 * emptied by treatNodeImportMemoryModelMap.
	 */
	private Map<INodeDataImport<IA3DDgElement>, List<IA3DDgElement>> nodeImportMemoryModelMap;

	/**
	 * Maps each GTP object to its own copy of the source elements of the node that produced it.
	 */
	private Map<IGTPObject, List<IA3DDgElement>> objGTPMemoryModelMap;

	/**
	 * Maps each GTP object to the set of engine UUIDs of its source elements.
	 */
	private Map<IGTPObject, Collection<UUID>> objGTPEngineMap;

	/**
	 * Maps an engine UUID back to its source element.
	 */
	private Map<UUID, IA3DDgElement> geomSrcEngineMap;
	
	public File getOdaCurrentFile()
	{
		return odaCurrentFile;
	}
	
	public A3DDynamicDisplayConnector getDataSourceConnector()
	{
		return sourceConnector;
	}

	@Override
	public void setDataSourceFile(File planFile) 
	{
		odaCurrentFile = planFile;
	}

	public void start() 
	{
		
		// Import runs only when startImport is true, which needs both a LAUNCHED run and a
		// SUCCESSFUL ODA parse.
		boolean startImport = false;
		boolean errors = false;

		MappingDgn mapDgn = (MappingDgn) getDataMapper();

		if (getOdaCurrentFile() != null) 
		{
			List<String> paramList = mapDgn.getParamList();
			
			sourceConnector = A3DDynamicDisplayConnectorFactory.createDisplayConnector(getOdaCurrentFile());

			// The parameter list comes from the mapper, so the mapper must be set before start is
			// called.
			sourceConnector.createEngineModelFromSubProcess(paramList, this.isLoadAdditionnalData());
			
			A3DEngineProcessResult parsingResult = sourceConnector.getProcessResult();
			
			if(parsingResult != null)
			{
				// Any status other than LAUNCHED means the subprocess did not run as expected.
				if(parsingResult.getFrmwStatus() != A3DEngineProcessResult.A3DEngineParallelTaskStatus.LAUNCHED)
				{
					errors = true;
				}
				else
				{
					// The cast assumes the connector built from this file returns an ODA result.
					A3DEngineOdaProcessResult odaResult = (A3DEngineOdaProcessResult) parsingResult;
					OdaPlanObjectLoader.OdaLoadingStatus parsingStatus = odaResult.getOdaParsingResult();
					
					// A parsing status other than SUCCESSFUL leaves both flags false, so it is
					// reported as an unsupported file.
					if(parsingStatus == OdaPlanObjectLoader.OdaLoadingStatus.SUCCESSFUL)
					{
						startImport = true;
					}
				}
				
			}
			else
			{
				errors = true;
			}


			logger.info("Parsing de la database ODA finit");
		} 
		else 
		{
			// TODO (traduire) : Tracer erreur
			logger.error("File not found or NULL ! Aborting");
		}

		try 
		{

			if (!startImport) 
			{
				FatalErrorIntegration<IA3DDgElement> errorFatal = new FatalErrorIntegration<IA3DDgElement>();
				errorFatal.addLog(new IntegrationLineLog("", IntegrationStringAutocad.FILE_NOT_SUPPORTED + " : "
						+ getOdaCurrentFile().getName(), IntegrationLineLog.ERROR, null, null));
				((ManagerLogErrorImportData)log.getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
			}
			else if(errors)
			{
				

				FatalErrorIntegration<IA3DDgElement> errorFatal = new FatalErrorIntegration<IA3DDgElement>();
				errorFatal.addLog(new IntegrationLineLog("", IntegrationStringAutocad.ERROR_DURING_PARSING + " : "
						+ getOdaCurrentFile().getName(), IntegrationLineLog.ERROR, null, null));
				((ManagerLogErrorImportData)log.getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
			}
			else
			{
				
				// The node map is rebuilt for every run so that nodes from an earlier import are
				// not reused.
				objectNodeMap = new HashMap<String, INodeDataImport<IA3DDgElement>>();

				transaction = new Transaction<IA3DDgElement>(databaseConnector, isForDynamicVisualisation(), dataMapper
						.getIsTransactionDesactivated());
				// The transaction starts before mapping so that nodes created during mapping write
				// inside it.
				transaction.start(new ManagerLogImportData());

				launchObjectsMapping(getDataMapper().getObjectTypeTable());

				// Must run after mapping, because the node-to-source lists are filled while the
				// nodes integrate.
				treatNodeImportMemoryModelMap();

				endTransaction(false);

			}
		} 
		catch (Exception e) 
		{
			logger.debug(InOutUtils.getTraceString(e, new Date()));
			e.printStackTrace();
			// Exceptions from mapping, including those launchObjectsMapping wraps and rethrows,
			// end here, and the transaction is ended with true instead of false.
			endTransaction(true);
		}

	}

	/**
	 * Each lazy getter creates its map on first use, so these maps come back empty after
	 * finalizeCleanMemoryModel sets them to null.
	 */
	private Map<INodeDataImport<IA3DDgElement>, List<IA3DDgElement>> getNodeImportMemoryModelMap() 
	{
		if (nodeImportMemoryModelMap == null) 
		{
			nodeImportMemoryModelMap = new HashMap<INodeDataImport<IA3DDgElement>, List<IA3DDgElement>>();
		}
		return nodeImportMemoryModelMap;
	}

	private Map<IGTPObject, List<IA3DDgElement>> getObjGTPMemoryModelMap() 
	{
		if (objGTPMemoryModelMap == null) 
		{
			objGTPMemoryModelMap = new HashMap<IGTPObject, List<IA3DDgElement>>();
		}
		return objGTPMemoryModelMap;
	}

	public Map<IGTPObject, Collection<UUID>> getObjGTPEngineMap()
	{
		if (objGTPEngineMap == null) 
		{
			objGTPEngineMap = new HashMap<IGTPObject, Collection<UUID>>();
		}
		return objGTPEngineMap;
	}
	
	public Map<UUID, IA3DDgElement> getGeomSrcEngineMap()
	{
		if (geomSrcEngineMap == null) 
		{
			geomSrcEngineMap = new HashMap<UUID, IA3DDgElement>();
		}
		return geomSrcEngineMap;
	}

	@Override
	public void cleanMemoryModel() 
	{
		super.cleanMemoryModel();
		// The base class cleanup runs first, then the maps and connector owned by this class are
		// released.
		finalizeCleanMemoryModel();
	}

	public void finalizeCleanMemoryModel() 
	{
		for (List<IA3DDgElement> cList : getNodeImportMemoryModelMap().values())
		{
			cList.clear();
		}
		getNodeImportMemoryModelMap().clear();

		for (List<IA3DDgElement> cList : getObjGTPMemoryModelMap().values())
		{
			cList.clear();
		}
		getNodeImportMemoryModelMap().clear();

		getObjGTPEngineMap().clear();
		getGeomSrcEngineMap().clear();

		if (objectNodeMap != null)
		{
			objectNodeMap.clear();
		}

		odaCurrentFile = null;
		objGTPMemoryModelMap = null;
		nodeImportMemoryModelMap = null;
		objectNodeMap = null;
		objGTPEngineMap = null;

		if(sourceConnector != null)
		{
			// Releases the parsed data held by the connector before the reference is dropped.
			sourceConnector.cleanDataSource();
		}
		
		sourceConnector = null;
	}

	@SuppressWarnings("unchecked")
	public void treatNodeImportMemoryModelMap() {
		List<IA3DDgElement> cSrcLst = null;
		INodeDataImport<IA3DDgElement> cKey = null;
		Collection<UUID> lstEngineIds;
		UUID srcUuid, engUuid;
		// Must run after start has built the connector, which has to be the ODA kind because the
		// semantic data dictionary is read from it.
		A3DOdaDynamicDisplayConnector srcConnector = (A3DOdaDynamicDisplayConnector) sourceConnector;
		Map<UUID, UUID> srcDictionnary = srcConnector.getSemanticResult().getDataDictionary();
		
		
		for (Map.Entry<INodeDataImport<IA3DDgElement>, List<IA3DDgElement>> entry : getNodeImportMemoryModelMap().entrySet()) {

			cKey = entry.getKey();
			// Nodes without a model object, or nodes in error, are skipped; the final clear drops
			// their links without transferring them.
			if (cKey.getObjMem() != null && !cKey.isInError()) {
				cSrcLst = entry.getValue();
				// Stores a copy of the list, since the node's list is cleared at the end of this loop.
				getObjGTPMemoryModelMap().put(cKey.getObjMem(), new ArrayList<IA3DDgElement>(cSrcLst));
				
				lstEngineIds = new HashSet<UUID>();
				
				for(IA3DDgElement cElt : cSrcLst)
				{
					
					// The class's type parameter is named IA3DDgElement, so the element interface
					// with that simple name has to be written with its full package to reach
					// getObjectUuid.
					srcUuid = ((net.torlatix.dgn.interfaces.element.IA3DDgElement)cElt).getObjectUuid();
					// The data dictionary translates a source element UUID into the matching
					// engine UUID.
					engUuid = srcDictionnary.get(srcUuid);
					
					// A HashSet keeps one entry when several elements map to the same engine UUID.
					lstEngineIds.add(engUuid);
					
					getGeomSrcEngineMap().put(engUuid,cElt);
				}
				getObjGTPEngineMap().put(cKey.getObjMem(), lstEngineIds);
				cSrcLst.clear();
			}
		}
		// Cleared once the loop ends, because removing entries while iterating would break the
		// iteration.
		getNodeImportMemoryModelMap().clear();
	}

	/**
	 * Appends to the node's list, creating the list for the first link; linking the same source
	 * twice stores it twice.
	 */
	public void addNodeDateImportSourceLink(INodeDataImport<IA3DDgElement> node, IA3DDgElement source) 
	{
		if (getNodeImportMemoryModelMap().get(node) == null) 
		{
			List<IA3DDgElement> tempList = new ArrayList<IA3DDgElement>();
			tempList.add(source);
			getNodeImportMemoryModelMap().put(node, tempList);
		} 
		else 
		{
			getNodeImportMemoryModelMap().get(node).add(source);
		}

	}

	/**
	 * Returns null for an object that was never processed, or after the memory model has been
	 * cleaned.
	 */
	public List<IA3DDgElement> findSourceOfNodeWithGTP(IGTPObject objMem) 
	{
		return getObjGTPMemoryModelMap().get(objMem);
	}

	@Override
	public IGTPObject getGTPObjCorrespondingToSource(IA3DDgElement source) 
	{
		// Linear scan over all objects; HashMap order decides which object is returned if a source
		// appears in more than one list.
		for (Map.Entry<IGTPObject, List<IA3DDgElement>> entry : getObjGTPMemoryModelMap().entrySet()) 
		{
			if (entry.getValue() != null && entry.getValue().contains(source)) 
			{
				return entry.getKey();
			}
		}
		return null;
	}

	@Override
	protected INodeDataImport<IA3DDgElement> generateNodeData(IA3dDatabaseConnector databaseConnector,
			IA3dDataImport<IA3DDgElement> importer, IA3dMapper mapper, ObjectMapping objectMapping) 
	{
		return new NodeImportDgnData<IA3DDgElement>(mapper, importer, objectMapping);
	}

	@Override
	protected void launchObjectsMapping(Map<String, ObjectMapping> firstLevelMapping) 
	{
		try {
			// Mapping runs when no root id is given, or when a root id is given and its root
			// object is present.
			if (objectRootId == null || objectRoot != null) 
			{
				boolean nodeManage = false;
				NodeImportDgnData<IA3DDgElement> rootNode = null;

				for (ObjectMapping objectType : getDataMapper().getObjectTypeTable().values()) 
				{
					// With a root object, only mapping types whose id matches the root's type id,
					// ignoring case, create a node; without a root object, every type does.
					if ((objectRoot != null && objectType.getObjetTypeId().equalsIgnoreCase(
							GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectRootId)
									.getTheObjectType().getId()))
							|| objectRoot == null) 
					{
						rootNode = (NodeImportDgnData) generateNodeData(getDatabaseConnector(), this, getDataMapper(),
								objectType);
						rootNode.startIntegration();
						// Nodes are keyed by source tag, so two mapping types with the same tag
						// leave only the last node in the map.
						getObjectNodeMap().put(objectType.getSrcTag(), rootNode);
						nodeManage = true;
					}
				}

				// A root object whose type matches no mapping type is a fatal error, because no
				// node was created for it.
				if (!nodeManage && objectRoot != null) 
				{
					FatalErrorIntegration<IA3DDgElement> errorFatal = new FatalErrorIntegration<IA3DDgElement>();
					errorFatal.addLog(new IntegrationLineLog(
							"",
							"L'objet type de l'objet racine n'as pas de correspondance dans les objets types racines du fichier de mappage",
							IntegrationLineLog.ERROR, null, null));
					errorFatal.addLog(new IntegrationLineLog("", "Identifiant de l'objet racine : " + objectRootId, IntegrationLineLog.ERROR,
							null, null));
					((ManagerLogErrorImportData)getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);

				}
			}
		} 
		catch (Exception e) 
		{
			logger.debug(InOutUtils.getTraceString(e, new Date()));
			e.printStackTrace();
			// Rethrown so that start's catch ends the transaction with the error flag.
			throw new RuntimeException(e);
		}
	}
}
