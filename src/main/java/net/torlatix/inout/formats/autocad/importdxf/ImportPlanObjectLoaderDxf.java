/*
 * Loads a DXF plan file through OdaPlanObjectFactory and keeps memory-model maps that link import
 * nodes, and later the GTP objects they produced, to the source entities they came from. A caller
 * sets the file with setDataSourceFile and then calls start to parse it. During integration,
 * addNodeDateImportSourceLink collects sources per node. treatNodeImportMemoryModelMap then moves
 * the entries of valid nodes into a map keyed by GTP object, which both lookup methods search.
 * launchObjectsMapping builds and starts one root node per object-type mapping, and
 * cleanMemoryModel empties and drops all of this state.
 */
package net.torlatix.inout.formats.autocad.importdxf;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.common.datautils.OdaPlanObjectFactory;
import net.torlatix.dwgdxf.interfaces.IOdaPlanObjectDXF;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.InOutUtils;
import net.torlatix.inout.common.importcommon.Importer;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.objects.importdata.FatalErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.autocad.importdwg.objects.NodeImportDwgData;
import net.torlatix.inout.formats.autocad.importdxf.objects.NodeImportDxfData;

import org.apache.log4j.Logger;

public class ImportPlanObjectLoaderDxf<IA3DDbEntity> extends Importer<IA3DDbEntity>
{
	private final Logger	 logger;

	private File			   odaCurrentFile		   		= null;
	private IOdaPlanObjectDXF	cOdaPlanObjectDxf			= null;
	/**
	 * Source entities gathered per import node while integrating; treatNodeImportMemoryModelMap
	 * empties this map once its entries have been moved.
	 */
	private Map<INodeDataImport<IA3DDbEntity>, List<IA3DDbEntity>>  nodeImportMemoryModelMap;
	/**
	 * Keyed by the GTP object a node produced; only treatNodeImportMemoryModelMap fills it, and
	 * findSourceOfNodeWithGTP and getGTPObjCorrespondingToSource read it.
	 */
	private Map<IGTPObject, List<IA3DDbEntity>> 	                  objGTPMemoryModelMap;
  private Map<UUID, IA3DDbEntity>                                 geomSrcEngineMap;
  
	public ImportPlanObjectLoaderDxf()
	{
		super();
		logger = Logger.getLogger(ImportPlanObjectLoaderDxf.class);
	}

	public File getOdaCurrentFile()
	{		
		return odaCurrentFile;
	}

	public IOdaPlanObjectDXF getcOdaPlanObject()
	{
		return cOdaPlanObjectDxf;
	}

	@Override
	public void setDataSourceFile(File planFile)
	{
		odaCurrentFile = planFile;
	}

	@Override
	public void start()
	{
		// With no file set nothing is parsed and cOdaPlanObjectDxf keeps its previous value; a
		// null from the factory is logged as an unsupported file.
		if (getOdaCurrentFile() != null)
		{
			cOdaPlanObjectDxf = (IOdaPlanObjectDXF) OdaPlanObjectFactory.getInstance().createPlanObject(getOdaCurrentFile(), false, null);

			if (cOdaPlanObjectDxf != null)
			{
				logger.info("Parsing de la database ODA finit");
			}
			else
			{
				logger.error("File not supported ! Aborting");
			}
			logger.info("Parsing de la database ODA finit");
		}
		else
		{
			logger.error("File not found or NULL ! Aborting");
		}
	}

	private Map<INodeDataImport<IA3DDbEntity>, List<IA3DDbEntity>> getNodeImportMemoryModelMap()
	{
		// Created lazily so the map exists again after finalizeCleanMemoryModel has set the field
		// to null.
		if (nodeImportMemoryModelMap == null)
			nodeImportMemoryModelMap = new HashMap<>();
		return nodeImportMemoryModelMap;
	}

	private Map<IGTPObject, List<IA3DDbEntity>> getObjGTPMemoryModelMap()
	{
		if (objGTPMemoryModelMap == null)
			objGTPMemoryModelMap = new HashMap<>();
		return objGTPMemoryModelMap;
	}

  @Override
  public Map<IGTPObject, Collection<UUID>> getObjGTPEngineMap()
  {
    // Returns null, so finalizeCleanMemoryModel skips clearing this map.
    return null;
  }

  @Override
  public Map<UUID, IA3DDbEntity> getGeomSrcEngineMap()
  {
    if(geomSrcEngineMap == null)
    {
      geomSrcEngineMap = new HashMap<>();
    }
    return geomSrcEngineMap;
  }

	@Override
	public void cleanMemoryModel()
	{
		super.cleanMemoryModel();
		finalizeCleanMemoryModel();
	}

	@Override
	public void finalizeCleanMemoryModel()
	{
		// Inner lists are emptied before the maps, so a list handed out earlier by
		// findSourceOfNodeWithGTP is empty afterwards as well.
		for (List<IA3DDbEntity> cList : getObjGTPMemoryModelMap().values())
		{
			cList.clear();
		}
		getObjGTPMemoryModelMap().clear();
		for (List<IA3DDbEntity> cList : getNodeImportMemoryModelMap().values())
		{
			cList.clear();
		}
		getNodeImportMemoryModelMap().clear();

		if (getObjGTPEngineMap() != null)
			getObjGTPEngineMap().clear();
		getGeomSrcEngineMap().clear();

		if (objectNodeMap != null)
			objectNodeMap.clear();

		// The file is reset too, so setDataSourceFile must be called again before the next start;
		// nulled maps are rebuilt by the lazy getters.
		odaCurrentFile 			= null;

		objGTPMemoryModelMap 	= null;
		nodeImportMemoryModelMap = null;
		objectNodeMap 			= null;

		// The plan object releases its own references before this loader drops it.
		if (cOdaPlanObjectDxf != null)
		  cOdaPlanObjectDxf.cleanReferences();
		cOdaPlanObjectDxf 		= null;
	}

	@Override
	public void treatNodeImportMemoryModelMap()
	{
		// Example: node A with object G and sources s1, s2, plus node B flagged in error, leave
		// the GTP map as G to [s1, s2], with B dropped and the node map empty.
		for (Map.Entry<INodeDataImport<IA3DDbEntity>, List<IA3DDbEntity>> entry : getNodeImportMemoryModelMap().entrySet())
		{
			if (entry.getKey().getObjMem() != null && !entry.getKey().isInError())
			{
				// The same list instance is moved, not copied; if two nodes share one object, the
				// one visited last in HashMap order wins.
				getObjGTPMemoryModelMap().put(entry.getKey().getObjMem(), entry.getValue());

			}
		}
		nodeImportMemoryModelMap.clear();
	}

	@Override
	public void addNodeDateImportSourceLink(INodeDataImport<IA3DDbEntity> node, IA3DDbEntity source)
	{
		// The first source of a node creates its list; adding the same source again stores it
		// twice.
		if (getNodeImportMemoryModelMap().get(node) == null)
		{
			List<IA3DDbEntity> tempList = new ArrayList<>();
			tempList.add(source);
			getNodeImportMemoryModelMap().put(node, tempList);
		}
		else
		{
			getNodeImportMemoryModelMap().get(node).add(source);
		}
	}

	@Override
	public List<IA3DDbEntity> findSourceOfNodeWithGTP(IGTPObject objMem)
	{
		return getObjGTPMemoryModelMap().get(objMem);
	}

	@Override
	public IGTPObject getGTPObjCorrespondingToSource(IA3DDbEntity source)
	{
		// Linear scan over every list using equals; it returns the first match in HashMap order,
		// or null when no list holds the source.
		for (Map.Entry<IGTPObject, List<IA3DDbEntity>> entry : getObjGTPMemoryModelMap().entrySet())
		{
			if ((entry.getValue() != null) && (entry.getValue().contains(source)))
			{
				return entry.getKey();
			}
		}
		return null;
	}

	@Override
	protected INodeDataImport<IA3DDbEntity> generateNodeData(IA3dDatabaseConnector databaseConnector, IA3dDataImport<IA3DDbEntity> importer, IA3dMapper mapper, ObjectMapping objectMapping)
	{
		return new NodeImportDxfData<IA3DDbEntity>(mapper,  importer,objectMapping);
	}

	@Override
	protected void launchObjectsMapping(Map<String, ObjectMapping> firstLevelMapping)
	{
		try
		{
			// Runs when no root id was given, or when the root id resolved to an object.
			if (objectRootId == null || objectRoot != null)
			{
				boolean nodeManage 				= false;
				NodeImportDwgData<IA3DDbEntity> rootNode  = null;
				for (ObjectMapping objectType : getDataMapper().getObjectTypeTable().values())
				{
					// With a root object, only the mapping whose type id matches the root object's
					// type id, ignoring case, gets a node.
					if (objectRoot != null)
					{
						if (!objectType.getObjetTypeId().equalsIgnoreCase(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectRootId).getTheObjectType().getId()))
						{
							continue;
						}
					}
					rootNode = (NodeImportDwgData<IA3DDbEntity>) generateNodeData(getDatabaseConnector(), this, getDataMapper(), objectType);
					rootNode.startIntegration();
					// Nodes are stored under the mapping's srcTag, so two mappings with the same
					// tag leave only the later node.
					getObjectNodeMap().put(objectType.getSrcTag(), rootNode);
					nodeManage = true;
				}
				// A root object whose type matched no mapping is recorded as a fatal integration
				// error with the root id.
				if (!nodeManage && objectRoot != null)
				{
					FatalErrorIntegration<IA3DDbEntity> errorFatal = new FatalErrorIntegration<IA3DDbEntity>();
					errorFatal.addLog(new IntegrationLineLog("", "L'objet type de l'objet racine n'as pas de correspondance dans les objets types racines du fichier de mappage", IntegrationLineLog.ERROR, null, null));
					errorFatal.addLog(new IntegrationLineLog("", "Identifiant de l'objet racine : " + objectRootId, IntegrationLineLog.ERROR, null, null));
					((ManagerLogErrorImportData) getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
				}
			}
		}
		catch (Exception e)
		{
			logger.debug(InOutUtils.getTraceString(e, new Date()));
			e.printStackTrace();
			// Any failure while mapping ends the transaction, passing true.
			endTransaction(true);
		}
	}
}
