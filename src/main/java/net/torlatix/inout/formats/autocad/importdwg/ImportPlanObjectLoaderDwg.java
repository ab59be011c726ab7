package net.torlatix.inout.formats.autocad.importdwg;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import net.torlatix.inout.formats.autocad.importdwg.mapping.MappingDwg;
import net.torlatix.inout.formats.autocad.importdwg.objects.NodeImportDwgData;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnectorFactory;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DOdaDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineOdaProcessResult;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineProcessResult;
import net.torlatix.shared.A3DStringUtils;

import org.apache.log4j.Logger;

public class ImportPlanObjectLoaderDwg<IA3DDbEntity> extends Importer<IA3DDbEntity> {

	/** le logger de la classe */
	private final Logger logger = Logger.getLogger(ImportPlanObjectLoaderDwg.class);

	/** le fichier de la plan oda courant */
	private File odaCurrentFile;

	/**
	 * le connecteur de la source du modèle d'engine
	 */
	private A3DDynamicDisplayConnector sourceConnector;

	/**
	 * la table Primary > Liste de cloneSource
	 */
	private Map<INodeDataImport<IA3DDbEntity>, List<IA3DDbEntity>> nodeImportMemoryModelMap;

	/**
	 * la table Primary (GTP) > Liste de cloneSource
	 */
	private Map<IGTPObject, List<IA3DDbEntity>> objGTPMemoryModelMap;

	/**
	 * la table de correspondance Primary > UUID du Node Engine
	 */
	private Map<IGTPObject, Collection<UUID>> objGTPEngineMap;

	/**
	 * la table de correspondance clone source > UUID du Node Engine
	 */
	private Map<UUID, IA3DDbEntity> geomSrcEngineMap;

	/**
	 * 
	 * getter
	 * 
	 * @return le fichier de la plan oda courant
	 */
	public File getOdaCurrentFile() {
		return odaCurrentFile;
	}

	public A3DDynamicDisplayConnector getDataSourceConnector() {
		return sourceConnector;
	}

	@Override
	public void setDataSourceFile(File planFile) {
		this.odaCurrentFile = planFile;
	}

	@Override
	public void start() {
		boolean startImport = false;
		boolean errors = false;

		MappingDwg mapDwg = (MappingDwg) getDataMapper();

		// Si le mappage definit un Pattern, le nom du fichier doit y correspondre
		boolean fileValid = true;
		// A file with no name skips the name check and stays valid.
		if ((getOdaCurrentFile() != null) && A3DStringUtils.stringNotNullOrEmpty(getOdaCurrentFile().getName())) {
			// Pattern.compile throws on a null or malformed pattern, and this happens outside the
			// try block below. find() matches anywhere in the name, not the whole name.
			Pattern p = Pattern.compile(mapDwg.getPatternFileName());
			Matcher m = p.matcher(getOdaCurrentFile().getName());
			if (!m.find()) {
				fileValid = false;
			}
		}

		if ((getOdaCurrentFile() != null) && (fileValid)) {

			List<String> paramList = mapDwg.getParamList();

			// on cree le connecteur
			sourceConnector = A3DDynamicDisplayConnectorFactory.createDisplayConnector(this.getOdaCurrentFile());

			// on parse la database
			sourceConnector.createEngineModelFromSubProcess(paramList, isLoadAdditionnalData());

			// on recupere le resultat du parsing
			A3DEngineProcessResult parsingResult = sourceConnector.getProcessResult();

			if (parsingResult != null) {
				// Any status other than LAUNCHED counts as an error. If parsing is launched but
				// not SUCCESSFUL, only startImport stays false.
				if (parsingResult.getFrmwStatus() != A3DEngineProcessResult.A3DEngineParallelTaskStatus.LAUNCHED) {
					errors = true;
				} else {
					A3DEngineOdaProcessResult odaResult = (A3DEngineOdaProcessResult) (Object) parsingResult;

					OdaPlanObjectLoader.OdaLoadingStatus parsingStatus = odaResult.getOdaParsingResult();

					if (parsingStatus == OdaPlanObjectLoader.OdaLoadingStatus.SUCCESSFUL) {
						startImport = true;
					}
				}
			} else {
				errors = true;
			}

			logger.info("Parsing de la database ODA finit");
		} else {
			logger.error("File not found or NULL ! Aborting");
		}
		// The unsupported-format branch is tested first, so a parsing error is always reported as
		// an unsupported format: errors true implies startImport false.
		try {
			// on continue l'import
			if (!startImport) {
				// erreur format non supporte
				FatalErrorIntegration<IA3DDbEntity> errorFatal = new FatalErrorIntegration<IA3DDbEntity>();
				// If the file is null this line throws NullPointerException, which the catch below
				// handles by rolling back.
				errorFatal.addLog(new IntegrationLineLog("", "Format de fichier non support\u00e9 : " + getOdaCurrentFile().getName(), IntegrationLineLog.ERROR, null, null));
				((ManagerLogErrorImportData) log.getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
			} else if (errors) {
				// on a eu une erreur lors de la generation de la geometrie
				FatalErrorIntegration<IA3DDbEntity> errorFatal = new FatalErrorIntegration<IA3DDbEntity>();
				errorFatal.addLog(new IntegrationLineLog("", "Une erreur s'est produite lors da la cr\u00e9ation des g\u00e9om\u00e9tries : " + getOdaCurrentFile().getName(), IntegrationLineLog.ERROR,
						null, null));
				((ManagerLogErrorImportData) log.getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
			} else {
				// table des Node d'integration
				objectNodeMap = new HashMap<>();

				// The transaction must start before objects are mapped, and the memory-model
				// conversion must run before it is committed.
				transaction = new Transaction<IA3DDbEntity>(databaseConnector, this.isForDynamicVisualisation(), dataMapper.getIsTransactionDesactivated());
				transaction.start(new ManagerLogImportData());
				launchObjectsMapping(getDataMapper().getObjectTypeTable());
				treatNodeImportMemoryModelMap();
				endTransaction(false);
			}
		} catch (Exception e) {
			logger.debug(InOutUtils.getTraceString(e, new Date()));
			e.printStackTrace();
			// Any failure during the import rolls back the transaction.
			endTransaction(true);
		}
	}

	private Map<INodeDataImport<IA3DDbEntity>, List<IA3DDbEntity>> getNodeImportMemoryModelMap() {
		if (nodeImportMemoryModelMap == null) {
			nodeImportMemoryModelMap = new HashMap<INodeDataImport<IA3DDbEntity>, List<IA3DDbEntity>>();
		}
		return nodeImportMemoryModelMap;
	}

	private Map<IGTPObject, List<IA3DDbEntity>> getObjGTPMemoryModelMap() {
		if (objGTPMemoryModelMap == null) {
			objGTPMemoryModelMap = new HashMap<IGTPObject, List<IA3DDbEntity>>();
		}
		return objGTPMemoryModelMap;
	}

	@Override
	public Map<IGTPObject, Collection<UUID>> getObjGTPEngineMap() {
		if (objGTPEngineMap == null) {
			objGTPEngineMap = new HashMap<IGTPObject, Collection<UUID>>();
		}
		return objGTPEngineMap;
	}

	@Override
	public Map<UUID, IA3DDbEntity> getGeomSrcEngineMap() {
		if (geomSrcEngineMap == null) {
			geomSrcEngineMap = new HashMap<UUID, IA3DDbEntity>();
		}
		return geomSrcEngineMap;
	}

	@Override
	public void cleanMemoryModel() {
		super.cleanMemoryModel();
		// The base cleanup runs first, then this class releases its own tables and the connector.
		finalizeCleanMemoryModel();
	}

	@Override
	public void finalizeCleanMemoryModel() {

		for (List<IA3DDbEntity> cList : getObjGTPMemoryModelMap().values()) {
			cList.clear();
		}
		getObjGTPMemoryModelMap().clear();

		for (List<IA3DDbEntity> cList : getNodeImportMemoryModelMap().values()) {
			cList.clear();
		}
		getNodeImportMemoryModelMap().clear();

		getObjGTPEngineMap().clear();
		getGeomSrcEngineMap().clear();

		if (objectNodeMap != null) {
			objectNodeMap.clear();
		}

		odaCurrentFile = null;

		// geomSrcEngineMap is cleared but, unlike the other maps, not reset to null.
		objGTPMemoryModelMap = null;
		nodeImportMemoryModelMap = null;
		objectNodeMap = null;
		objGTPEngineMap = null;

		if (sourceConnector != null) {
			// The connector's data source is released before the reference is dropped.
			sourceConnector.cleanDataSource();
		}
		sourceConnector = null;
	}

	/**
	 * 
	 * Transforme la table NodeImport Primary <==> ClonesSrcList en une table Primary GTP <==> ClonesSrcList et les clones Src en Array
	 * de A3D ENGINE
	 * 
	 */
	@Override
	public void treatNodeImportMemoryModelMap() {
		List<IA3DDbEntity> cSrcLst = null;
		INodeDataImport<IA3DDbEntity> cKey = null;

		A3DOdaDynamicDisplayConnector srcConnector = (A3DOdaDynamicDisplayConnector) (Object) sourceConnector;
		// Maps each source entity's UUID to the UUID of its engine node, as produced by the
		// parser.
		Map<UUID, UUID> srcDictionnary = srcConnector.getSemanticResult().getDataDictionary();

		for (Map.Entry<INodeDataImport<IA3DDbEntity>, List<IA3DDbEntity>> entry : getNodeImportMemoryModelMap().entrySet()) {

			cKey = entry.getKey();
			// Nodes without a memory object, or with errors, are skipped, but their lists are
			// still discarded by the final clear.
			if ((cKey.getObjMem() != null) && (!cKey.isInError())) {
				// optim: on go chercher la liste une fois / node import
				cSrcLst = entry.getValue();

				// A copy of the list is stored here, so emptying the original below does not
				// affect findSourceOfNodeWithGTP.
				getObjGTPMemoryModelMap().put(cKey.getObjMem(), new ArrayList<IA3DDbEntity>(cSrcLst));

				Collection<UUID> lstEngineIds = new HashSet<UUID>();
				UUID srcUuid = null;
				UUID engUuid = null;
				for (IA3DDbEntity cElt : cSrcLst) {

					srcUuid = ((net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity) cElt).getObjectUuid();

					// on remplit la table de clones source > UUID d'engine
					engUuid = srcDictionnary.get(srcUuid);
					// A source UUID missing from the dictionary adds a null engine UUID to the set
					// and a null key to the map.
					lstEngineIds.add(engUuid);
					getGeomSrcEngineMap().put(engUuid, cElt);
				}

				getObjGTPEngineMap().put(cKey.getObjMem(), lstEngineIds);

				// The list is emptied after its entries are copied into the engine maps.
				cSrcLst.clear();
			}
		}
		getNodeImportMemoryModelMap().clear();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addNodeDateImportSourceLink(INodeDataImport<IA3DDbEntity> node, IA3DDbEntity source) {
		// Each node gets its own list, created on its first source.
		if (this.getNodeImportMemoryModelMap().get(node) == null) {
			List<IA3DDbEntity> tempList = new ArrayList<IA3DDbEntity>();
			tempList.add(source);
			this.getNodeImportMemoryModelMap().put(node, tempList);
		} else {
			this.getNodeImportMemoryModelMap().get(node).add(source);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<IA3DDbEntity> findSourceOfNodeWithGTP(IGTPObject objMem) {
		return getObjGTPMemoryModelMap().get(objMem);
	}

	@Override
	public IGTPObject getGTPObjCorrespondingToSource(IA3DDbEntity source) {
		// Linear search through every list. It returns null when nothing matches.
		for (Map.Entry<IGTPObject, List<IA3DDbEntity>> entry : getObjGTPMemoryModelMap().entrySet()) {
			if (entry.getValue() != null && entry.getValue().contains(source)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Genere le bon objet INodeDataImport.
	 * 
	 * <br/>
	 * 
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected INodeDataImport<IA3DDbEntity> generateNodeData(IA3dDatabaseConnector databaseConnector, IA3dDataImport<IA3DDbEntity> importer, IA3dMapper mapper,
			ObjectMapping objectMapping) {
		return new NodeImportDwgData<IA3DDbEntity>(mapper, importer, objectMapping);
	}

	/**
	 * 
	 * 
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected void launchObjectsMapping(Map<String, ObjectMapping> firstLevelMapping) {
		try {

			// Runs only with no root id, or with a root id whose object was found. A root id
			// without a loaded object does nothing and logs no error.
			if ((objectRootId == null) || (objectRoot != null)) {
				boolean nodeManage = false;
				NodeImportDwgData<IA3DDbEntity> rootNode = null;
				for (ObjectMapping objectType : getDataMapper().getObjectTypeTable().values()) {
					// Avec un objet racine, seul l'objet type correspondant a son type est integre
					if ((objectRoot == null) || (objectType.getObjetTypeId().equalsIgnoreCase(
							GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectRootId).getTheObjectType().getId()))) {
						// Every matching first-level object type gets its own root node, stored
						// under its source tag. The parameter map is ignored; the object type
						// table is read instead.
						rootNode = (NodeImportDwgData<IA3DDbEntity>) generateNodeData(this.getDatabaseConnector(), this, this.getDataMapper(), objectType);
						rootNode.startIntegration();
						getObjectNodeMap().put(objectType.getSrcTag(), rootNode);
						nodeManage = true;
					}
				}

				// Cas ou on importe un planObject qui ne fait pas partie des objets types racines, affiche une erreur
				if (!nodeManage && this.objectRoot != null) {
					FatalErrorIntegration<IA3DDbEntity> errorFatal = new FatalErrorIntegration<IA3DDbEntity>();
					errorFatal.addLog(new IntegrationLineLog(
							"",
							"L'objet type de l'objet racine n'as pas de correspondance dans les objets types racines du fichier de mappage",
							IntegrationLineLog.ERROR, null, null));
					errorFatal.addLog(new IntegrationLineLog("", "Identifiant de l'objet racine : " + objectRootId, IntegrationLineLog.ERROR, null, null));
					((ManagerLogErrorImportData) this.getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
				}
			}

		} catch (Exception e) {
			logger.debug(InOutUtils.getTraceString(e, new Date()));
			e.printStackTrace();
			// A failure here is passed on to the caller, which rolls back the transaction.
			throw new RuntimeException(e);
		}
	}
}
