/*
 * Base for importers that read a data source file and feed the resulting nodes into one
 * transaction, then sort the outcome into accepted and rejected node maps. Callers first set the
 * connector, mapper, file, user and root object, then call start(). start() checks the file and
 * opens a Transaction. It then lets the subclass map objects from the mapper's object type table
 * through launchObjectsMapping, and finally ends the transaction to fill validateNode or
 * rejectNode. getNextNodeId hands out the ids that later order the unmanaged-node list.
 * cleanMemoryModel and clean release the state, so they must come last.
 */
package net.torlatix.inout.common.importcommon;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectory;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogErrorImportData;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData;
import net.torlatix.inout.common.logs.objects.importdata.FatalErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.CommonMapping;
import net.torlatix.inout.common.mapping.MappingConstants;
import net.torlatix.inout.common.mapping.ObjectMapping;

public abstract class Importer<T> extends CommonMapping implements MappingConstants, IA3dDataImport<T> {

	/** transaction éventuelle */
	protected Transaction<T> transaction;

	/** les logs d'import de données */
	protected ManagerLogImportData log;

	/** la liste de tous les noeuds */
	protected Map<String, INodeDataImport<T>> objectNodeMap;

	/** la liste des noeuds valides */
	protected Map<String, INodeDataImport<T>> validateNode;

	/** la liste des noeuds refusés */
	protected Map<String, INodeDataImport<T>> rejectNode;

	/** l'identifiant de l'utilisateur sélectionné */
	private String userId;

	protected File dataSourceFile;

	/**
	 * Number of node ids handed out so far, which is also the next id; it bounds the id range
	 * scanned when sorting nodes.
	 */
	private int idNodeData = 0;

	/** l'objet racine, cad transmis en paramètre entrant */
	protected IGTPObject objectRoot;

	/**
	 * Set even when loading the matching object fails.
	 */
	protected String objectRootId;

	/** connecteur vers la base de données */
	protected IA3dDatabaseConnector databaseConnector;

	/** le modèle contenant la projection entre dossier source et modèle métier */
	protected IA3dMapper dataMapper;

	/** indique s'il s'agit d'une visualisation dans le cadre d'une importation dynamique */
	protected boolean forDynamicVisualisation;

	/**
	 * Only stored and returned here; false until setUpdateObjRoot is called.
	 */
	protected boolean updateObjRoot;

	/** le client écoute et s'inscrit aux logs events */
	protected boolean clientLogEventSetup;

	/** chargement des données additionnelles */
	protected boolean loadAdditionnalData;


	/**
	 * Constructeur sans paramètre.
	 */
	public Importer() {
		// objectNodeMap is created in start(), not here, so getObjectNodeMap returns null before
		// an import runs; loadAdditionnalData keeps Java's default false.
		this.rejectNode = new HashMap<String, INodeDataImport<T>>();
		this.validateNode = new HashMap<String, INodeDataImport<T>>();
		this.transaction = null;
		this.clientLogEventSetup = false;
		this.forDynamicVisualisation = false;
		this.updateObjRoot = false;
		this.log = new ManagerLogImportData();
	}

	@Override
	public void setForDynamicVisualisation(final boolean forDynamicVisualisation) {
		this.forDynamicVisualisation = forDynamicVisualisation;
	}

	@Override
	public boolean isForDynamicVisualisation() {
		return this.forDynamicVisualisation;
	}

	@Override
	public boolean isLoadAdditionnalData() {
		return this.loadAdditionnalData;
	}

	@Override
	public void setLoadAdditionnalData(final boolean loadAdditionnalData) {
		this.loadAdditionnalData = loadAdditionnalData;
	}

	@Override
	public boolean hasClientLogEvent() {
		return this.clientLogEventSetup;
	}

	@Override
	public void setClientLogEvent(final boolean clientLogEventSetup) {
		this.clientLogEventSetup = clientLogEventSetup;
	}

	@Override
	public void setObjectRootId(final String objectRootId) {
		// Both null and the text "null" in any letter case clear the root, so an absent id passed
		// as a string means no root.
		if (objectRootId != null && !objectRootId.equalsIgnoreCase("null")) {
			this.objectRootId = objectRootId;
			try {
				// On failure, objectRootId stays set while objectRoot keeps its previous value,
				// and a fatal error is logged. This needs the log's error manager to be a
				// ManagerLogErrorImportData, or the cast throws out of the catch.
				this.objectRoot = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(objectRootId);
			} catch (Exception e) {
				final FatalErrorIntegration<T> errorFatal = new FatalErrorIntegration<T>();
				errorFatal.addLog(new IntegrationLineLog("", "L'identifiant de l'objet racine est invalide ( mauvais format ou objet introuvable en base )", IntegrationLineLog.ERROR, null, null));
				errorFatal.addLog(new IntegrationLineLog("", "Identifiant de l'objet racine : " + this.objectRootId, IntegrationLineLog.ERROR, e, new Date()));
				((ManagerLogErrorImportData)this.getManagerLog().getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
			}
		}else {
			this.objectRoot = null;
			this.objectRootId = null;
		}
	}

	@Override
	public void setUpdateObjRoot(final boolean up) {
		this.updateObjRoot = up;
	}

	@Override
	public void setUserId(final String user) {
		this.userId = user;
	}

	@Override
	public ManagerLogImportData getManagerLog() {
		return this.log;
	}

	@Override
	public int getNextNodeId() {
		// Post-increment: the first call returns 0 and the next returns 1, so after n calls
		// idNodeData equals n.
		return this.idNodeData++;
	}

	@Override
	public Transaction<T> getTransaction() {
		return this.transaction;
	}

	@Override
	public void setDataSourceFile(final File planFile) {
		this.dataSourceFile = planFile;
	}

	@Override
	public String getUserId() {
		return this.userId;
	}

	protected File getDataSourceFile() {
		return this.dataSourceFile;
	}

	@Override
	public IA3dDatabaseConnector getDatabaseConnector() {
		return this.databaseConnector;
	}

	protected IA3dMapper getDataMapper() {
		return this.dataMapper;
	}

	protected Map<String, INodeDataImport<T>> getRejectNode() {
		return this.rejectNode;
	}

	protected Map<String, INodeDataImport<T>> getValidateNode() {
		return this.validateNode;
	}

	protected Map<String, INodeDataImport<T>> getObjectNodeMap() {
		return this.objectNodeMap;
	}

	@Override
	public void setIA3dDatabaseConnector(final IA3dDatabaseConnector databaseConnector) {
		this.databaseConnector = databaseConnector;
	}

	@Override
	public void setIA3dMapper(final IA3dMapper dataMapper) {
		this.dataMapper = dataMapper;
	}

	/**
	 * Construit le noeud de données correspondant au mapping d'objet donné.
	 */
	protected abstract INodeDataImport<T> generateNodeData(IA3dDatabaseConnector connector, IA3dDataImport<T> importer, IA3dMapper mapper, ObjectMapping objectMapping);

	/**
	 * Lance le mapping des objets à partir de la table des types d'objets.
	 */
	protected abstract void launchObjectsMapping(final Map<String, ObjectMapping> objectTable);

	@Override
	public void start() {
		// A missing file is only logged as a fatal error. No transaction is created, so a new
		// importer keeps a null transaction and endTransaction returns false.
		if(!getDataSourceFile().exists()) {
			final FatalErrorIntegration<T> errorFatal = new FatalErrorIntegration<T>();
			errorFatal.addLog(new IntegrationLineLog("", "Le fichier de données est introuvable à l'adresse spécifiée ou corrompu : "+getDataSourceFile().getAbsolutePath(), IntegrationLineLog.ERROR, null, null));
			((ManagerLogErrorImportData)this.log.getErrorLogManager()).ajouterErreurFatalDonnees(errorFatal);
		}else {
			// A fresh node map is created for each run. The validated and rejected maps are not
			// reset, so repeated runs add to them.
			this.objectNodeMap = new HashMap<String, INodeDataImport<T>>();
			// The transaction receives the connector, the dynamic-visualisation flag and the
			// mapper's flag for disabling transactions, so the connector and mapper must be set
			// before start().
			this.transaction = new Transaction<T>(this.databaseConnector, this.forDynamicVisualisation, isTransactionDesactivated());
			startTransaction();
			launchImport();
			// Passes false, so this step reports no error of its own; the outcome comes from the
			// transaction's result map.
			endTransaction(false);
		}
	}

	/**
	 * Effectue l'import à partir de la table des types d'objets du mapping.
	 */
	protected void launchImport() {
		launchObjectsMapping(getDataMapper().getObjectTypeTable());
	}

	protected boolean isTransactionDesactivated() {
		// dataMapper must be set, or this throws NullPointerException.
		return this.dataMapper.getIsTransactionDesactivated();
	}

	@Override
	public boolean endTransaction(final boolean error) {
		// Without an open transaction, such as before start(), nothing is merged and false is
		// returned.
		if (this.transaction != null && this.transaction.isOpen()) {
			final Map<String, Map<String, INodeDataImport<T>>> map = this.transaction.end(error);
			boolean result = false;
			// The key "réussie" means success even when its value is null; only without it are the
			// "échouée" nodes moved to rejectNode. For example, {"réussie": {"3": n}} puts n into
			// validateNode and returns true.
			if (map.containsKey("réussie")) {
				if (map.get("réussie") != null ) {
					this.validateNode.putAll(map.get("réussie"));
				}
				result = true;
			}else if (map.containsKey("échouée") && map.get("échouée") != null) {
				this.rejectNode.putAll(map.get("échouée"));
			}
			// The transaction's log is merged into this importer's log together with the success
			// flag, whatever the outcome.
			this.log.add(this.transaction.getLog(), result);
			return result;
		}
		return false;
	}

	@Override
	public void startTransaction() {
		// Needs the transaction built by start(), otherwise it throws NullPointerException. Each
		// run gives the transaction its own new log manager.
		this.transaction.start(new ManagerLogImportData());
	}

	/**
	 * Retourne, triés par identifiant, les noeuds rejetés qui n'ont pas été validés.
	 */
	@Override
	public List<INodeDataImport<T>> getListObjNotManaged(){
		final List<INodeDataImport<T>> listTemp = new ArrayList<INodeDataImport<T>>();
		// Rejected nodes whose id string is also a key of validateNode are left out, so a node
		// found among the validated ones is not reported.
		for(final INodeDataImport<T> node : getSortListOfNodeXmlDataMap(getRejectNode()))
			if(!getValidateNode().containsKey(node.getId()+""))
				listTemp.add(node);
		return listTemp;
	}

	/**
	 * Retourne les noeuds de la map triés par identifiant croissant.
	 */
	private List<INodeDataImport<T>> getSortListOfNodeXmlDataMap(final Map<String, INodeDataImport<T>> map){
		final List<INodeDataImport<T>> result = new ArrayList<INodeDataImport<T>>();
		INodeDataImport<T> temp = null;
		// Looks up the keys "0" through the current idNodeData, inclusive: after ids 0 to 4 were
		// handed out, it checks "0" to "5". Keys that are not such decimal strings, or fall
		// outside that range, are never returned.
		for(int i=0; i<=this.idNodeData; i++){
			temp = map.get(i+"");
			if(temp != null)
				result.add(temp);
		}
		return result;
	}

	@Override
	public void addNodeToTransaction(final INodeDataImport<T> node) {
		// Same precondition as startTransaction: start() must have created the transaction.
		this.transaction.addNode(node);
	}

	@Override
	public boolean isUpdateObjRoot() {
		return this.updateObjRoot;
	}

	/**
	 * The workspace, directory, user, group and rights members do nothing or return null here;
	 * none is final, so a subclass can give them behaviour.
	 */
	@Override
	public void setWorkspaceId(final String wkId) {}

	@Override
	public void setDirectory(final IA3dDirectory dir) {}

	@Override
	public Map<String, String> getUserAttributes(final String userIdValue, final AttributeMapping attId, final List<IntegrationLineLog> lstLog){
		return null;
	}

	@Override
	public Map<String, String> getGroupAttributes(final String groupIdValue, final AttributeMapping attId, final List<IntegrationLineLog> lstLog){
		return null;
	}

	@Override
	public Map<String, Map<String, String>> getGroupMap(){
		return null;
	}

	@Override
	public Map<String, Map<String, String>> getUserMap(){
		return null;
	}

	@Override
	public void setWhoHaveRight(final String whoHaveRight) {}

	@Override
	public String getWhoHaveRight() {
		return null;
	}

	@Override
	public IGTPObject getObjRoot() {
		return this.objectRoot;
	}

	@Override
	public String getObjRootId() {
		return this.objectRootId;
	}

	@Override
	public void cleanMemoryModel() {
		// Each node in the three maps gets its own cleanMemoryModel before the map is cleared, so
		// a node held in several maps is cleaned once per map.
		if (this.objectNodeMap != null) {
			for (INodeDataImport<T> nodeToClean : this.objectNodeMap.values()) {
				if (nodeToClean != null) {
					nodeToClean.cleanMemoryModel();
				}
				nodeToClean = null;
			}
			this.objectNodeMap.clear();
		}
		this.objectNodeMap = null;

		if (this.validateNode != null) {
			for (INodeDataImport<T> nodeToClean : this.validateNode.values()) {
				if (nodeToClean != null) {
					nodeToClean.cleanMemoryModel();
				}
				nodeToClean = null;
			}
			this.validateNode.clear();
		}
		this.validateNode = null;

		if (this.rejectNode != null) {
			for (INodeDataImport<T> nodeToClean : this.rejectNode.values()) {
				if (nodeToClean != null) {
					nodeToClean.cleanMemoryModel();
				}
				nodeToClean = null;
			}
			this.rejectNode.clear();
		}
		this.rejectNode = null;

		this.userId = null;
		this.dataSourceFile = null;
		this.databaseConnector = null;
		if (this.transaction != null) {
			this.transaction.clean();
		}
		this.transaction = null;
		// Unlike clean(), this also calls clean on the log, the mapper and the root object before
		// dropping them.
		if (this.log != null) {
			this.log.clean();
		}
		this.log = null;
		if (this.dataMapper != null) {
			this.dataMapper.clean();
		}
		this.dataMapper = null;
		if (this.objectRoot != null) {
			this.objectRoot.clean();
		}
		this.objectRoot = null;
		this.objectRootId = null;
	}

	@Override
	public void finalizeCleanMemoryModel() {
	}

	@Override
	public void clean() {
		// Only drops the references to the connector, file, mapper, log and root; of all held
		// objects, only the transaction and the nodes of objectNodeMap have a clean method called.
		this.databaseConnector = null;
		this.dataSourceFile = null;
		this.dataMapper = null;
		this.log = null;
		this.objectRoot = null;
		this.objectRootId = null;
		// Rejected and validated nodes are not cleaned here, only released together with their
		// maps.
		if(this.rejectNode != null)
			for (INodeDataImport<?> node : this.rejectNode.values())
				node = null;
		this.rejectNode = null;
		if(this.validateNode != null)
			for (INodeDataImport<?> node : this.validateNode.values())
				node = null;
		this.validateNode = null;
		if (this.transaction != null) {
			this.transaction.clean();
		}
		this.transaction = null;
		this.userId = null;
		// Nodes of objectNodeMap get clean(), not cleanMemoryModel().
		if(this.objectNodeMap != null)
			for (INodeDataImport<?> node : this.objectNodeMap.values())
				if(node != null){
					node.clean();
					node = null;
				}
		this.objectNodeMap = null;
	}
}
