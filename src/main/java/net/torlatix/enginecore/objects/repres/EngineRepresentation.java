package net.torlatix.enginecore.objects.repres;

import com.jme.math.TransformMatrix;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentation;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.interfaces.observers.engobj.IEngineObjectDataObserver;
import net.torlatix.enginecore.interfaces.observers.engobj.IEngineObjectGeometricObserver;
import net.torlatix.enginecore.interfaces.observers.reprs.IEngineReprsDataObserver;
import net.torlatix.enginecore.interfaces.observers.reprslod.IEngineReprsLodDataObserver;
import net.torlatix.enginecore.interfaces.observers.reprssrc.IEngineReprsSrcDataObserver;
import net.torlatix.enginecore.interfaces.observers.reprstype.IEngineReprsTypeDataObserver;
import net.torlatix.enginecore.objects.engobj.workers.EngineDataSrcTranslator;
import net.torlatix.enginecore.objects.repres.states.EngineRepresentationFilledMeshAbstractState;
import net.torlatix.enginecore.objects.repres.states.EngineRepresentationLoadLodAbstractState;
import net.torlatix.enginecore.objects.repres.states.EngineRepresentationLoadTypeAbstractState;
import net.torlatix.enginecore.objects.repres.states.EngineRepresentationSaveStatusAbstractState;
import net.torlatix.enginecore.objects.represlod.EngineRepresentationLod;
import net.torlatix.enginecore.objects.repressrc.EngineRepresentationSource;
import net.torlatix.enginecore.objects.represtype.EngineRepresentationType;
import net.torlatix.enginecore.utils.A3DEngineUtils;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Classe abstraite de base pour l'implémentation d'une représentation.
 * <br/><br/>
 * Cette classe est enregistrée en tant que <b>listener</b> de définition {@link IEngineObjectDataObserver}.
 * Cela implique que l'engine objet possédant une représentation notifie cette classe au cas où celui-ci vient à modifier ses données.
 *
 */
public abstract class EngineRepresentation implements IEngineRepresentation, IEngineObjectDataObserver, IEngineObjectGeometricObserver,
	IEngineReprsLodDataObserver, IEngineReprsTypeDataObserver, IEngineReprsSrcDataObserver {

	private static final long serialVersionUID = -1614868556394733372L;

	protected transient Logger logger;

	//states initiaux, créés à la demande
	private transient EngineRepresentationSaveStatusAbstractState NOT_SAVED;
	private transient EngineRepresentationLoadLodAbstractState FIRST_LOAD;
	private transient EngineRepresentationFilledMeshAbstractState FIRST_MESH_LOAD;
	private transient EngineRepresentationLoadTypeAbstractState FIRST_TYPE_LOAD;

	//uuid de la représentation
	private UUID uuid;
	//id de l'élément dans une zone
	private Integer representationId;

	//nom de la représentation
	protected String representationName;
	//type géométrique de l'élément
	protected String elementPrimaryType;

	protected boolean isStoredOnDisk;

	//envoie true si l'objet a été changé depuis sa dernière utilisation
	protected transient boolean objModified;
	//represente le type de la représentation
	protected transient IEngineRepresentationType representationType;
	protected UUID representationTypeUuid;
	protected String representationTypeFormat;
	//reference fortable sur la source de données
	protected transient IEngineRepresentationSource representationSrc;
	protected transient EngineDataSrcTranslator representationDataSrcTranslated;

	//statuses de l'objet
	private EngineRepresentationSaveStatusAbstractState representationSaveState;

	private transient EngineRepresentationLoadTypeAbstractState representationTypeState;

	private transient EngineRepresentationLoadLodAbstractState representationLodState;

	private transient EngineRepresentationFilledMeshAbstractState representationFilledMeshState;


	//Correspondance des objects de cette représentation
	private Map<Integer, UUID> uuidRepresentationLod;

	//Matrice de transformation Engine
	protected TransformMatrix engineTransformMatrix;

	//Mesh pour la remplissage du poly
	private transient IEngineMesh filledAreaMesh;
	protected UUID filledAreaMeshUUid;
	
	//Observers de la représention
	private transient Collection<IEngineReprsDataObserver> ensReprsDataObs;

	private boolean uniqueLodLevel;

	/**
	 * Constructeur de la classe abstraite.
	 * @param xmlNode
	 * @param representationType
	 * @param representationSrc
	 * @param representationLods
	 */
	public EngineRepresentation(Node xmlNode, IEngineRepresentationType representationType, IEngineRepresentationSource representationSrc, Map<Integer, IEngineRepresentationLod> representationLods) {
		super();
		try{
			dataParser(xmlNode);
			setRepresentationLods(representationLods);
			setRepresentationSrc(representationSrc);
			setRepresentationType(representationType);
			setHasUniqueLodLevel(false);
			setShouldBeStoredOnDisk(true);
		}catch(Exception e) {
			e.printStackTrace();
			getLogger().error("Erreur dans l'initialisation de l'objet :"+e.getMessage());
		}finally{
			// The logger is transient and released after each use. getLogger recreates it on
			// demand, so nulling it here is harmless.
			logger = null;
		}
	}

	/**
	 * Puts the LOD, mesh and type states back to their shared initial instances. The save state is
	 * left as it is.
	 */
	public void resetStates() {
		setEngineRepresLodState(getFIRST_LOAD());
		setEngineRepresMeshState(getFIRST_MESH_LOAD());
		setRepresentationTypeState(getFIRST_TYPE_LOAD());
	}

	/**
	 * Collects every UUID tied to this representation before clean() drops the maps that hold
	 * them. These are the filled-area mesh, the LOD UUIDs and each LOD's mesh UUID. The set may
	 * contain null when no filled-area mesh was set.
	 */
	public Collection<UUID> cleanAllDataLinked() {
		Collection<UUID> res = new HashSet<UUID>();
		res.add(getFilledAreaMeshUUID());
		res.addAll(getUuidRepresentationLod().values());
		IEngineRepresentationLod cLod;
		// The LODs come from the current LOD state. They are read and cleaned before clean()
		// resets that state.
		for(Entry<Integer, IEngineRepresentationLod> cEntry : getRepresentationLods().entrySet()) {
			cLod = cEntry.getValue();
			res.add(cLod.getLodMeshUuid());
			cLod.clean();
		}
		clean();
		return res;
	}

	/**
	 * Stops listening to the source before dropping it, so the source keeps no observer pointing
	 * at this instance.
	 */
	public void cleanDataSourceReference() {
		if(representationSrc != null) {
			((EngineRepresentationSource)representationSrc).removeDataObserver(this);
			representationSrc = null;
		}
		representationDataSrcTranslated = null;
	}

	@Override
	public String getElementType(){
		// Never returns null. Callers get a fixed placeholder when no type was set.
		return (elementPrimaryType!=null?elementPrimaryType:"UNKNOWN_ELEMENT_TYPE");
	}

	public Logger getLogger() {
		if(logger == null) {
			logger = Logger.getLogger(EngineRepresentation.class.getName());
		}

		return logger;
	}

	/**
	 * The initial states are transient and built lazily. After deserialization they are null and
	 * get recreated here, always bound to this instance.
	 */
	private EngineRepresentationFilledMeshAbstractState getFIRST_MESH_LOAD() {
		if(FIRST_MESH_LOAD == null) {
			FIRST_MESH_LOAD = EngineRepresentationFilledMeshAbstractState.createLodStage1(this);
		}

		return FIRST_MESH_LOAD;
	}

	private EngineRepresentationLoadTypeAbstractState getFIRST_TYPE_LOAD() {
		if(FIRST_TYPE_LOAD == null){
			FIRST_TYPE_LOAD = EngineRepresentationLoadTypeAbstractState.createLoadTypeStage1(this);
		}

		return FIRST_TYPE_LOAD;
	}

	private EngineRepresentationLoadLodAbstractState getFIRST_LOAD(){
		if(FIRST_LOAD == null){
			FIRST_LOAD = EngineRepresentationLoadLodAbstractState.createRepresentationStage1(this);
		}

		return FIRST_LOAD;
	}

	private EngineRepresentationSaveStatusAbstractState getNOT_SAVED() {
		if(NOT_SAVED == null) {
			NOT_SAVED = EngineRepresentationSaveStatusAbstractState.createRepresentationStage1(this);
		}

		return NOT_SAVED;
	}

	/**
	 * The current-state getters fall back to the matching initial state, so they never return
	 * null.
	 */
	private EngineRepresentationFilledMeshAbstractState getRepresentationFilledMeshState() {
		if(representationFilledMeshState == null){
			representationFilledMeshState = getFIRST_MESH_LOAD();
		}
		return representationFilledMeshState;
	}

	private EngineRepresentationSaveStatusAbstractState getRepresentationSaveState() {
		if(representationSaveState == null) {
			representationSaveState = getNOT_SAVED();
		}

		return representationSaveState;
	}

	private EngineRepresentationLoadLodAbstractState getRepresentationLodState() {
		if(representationLodState == null) {
			representationLodState = getFIRST_LOAD();
		}
		return representationLodState;
	}

	private EngineRepresentationLoadTypeAbstractState getRepresentationTypeState() {
		if(representationTypeState == null) {
			representationTypeState = getFIRST_TYPE_LOAD();
		}
		return representationTypeState;
	}

	public Collection<IEngineReprsDataObserver> getEnsReprsDataObs() {
		if(ensReprsDataObs == null){
			// Synchronized set: an observer is kept once, however often it is added.
			ensReprsDataObs = Collections.synchronizedSet(new HashSet<IEngineReprsDataObserver>());
		}
		return ensReprsDataObs;
	}

	public Map<Integer, UUID> getUuidRepresentationLod() {
		if(uuidRepresentationLod == null) {
			// Synchronized map keyed by LOD level. A second put on the same level replaces the
			// earlier UUID.
			uuidRepresentationLod = Collections.synchronizedMap(new HashMap<Integer, UUID>());
		}
		return uuidRepresentationLod;
	}

	@Override
	public void setElementType(String elementType){
		this.elementPrimaryType = elementType;
		setModified(true);
	}

	/**
	 * Update la matrice de transformation d'un élément.
	 * @param nMatrix
	 */
	@Override
	public void setTransformationMatrix(TransformMatrix nMatrix) {
		this.engineTransformMatrix = nMatrix;
		setModified(true);
	}

	/**
	 * Return true si l'objet a été modifié depuis son instanciation, ou son dernier enregistrement.
	 */
	@Override
	public boolean isModified(){
		return objModified;
	}

	/**
	 * Force l'état modifié de l'objet (update de son binding).
	 * @param toggle
	 */
	@Override
	public void setModified(boolean toggle){
		objModified = toggle;
	}

	/**
	 * A null state is ignored, so a state can only be emptied by clean(). The three setters below
	 * follow the same rule.
	 */
	public void setEngineRepresMeshState(EngineRepresentationFilledMeshAbstractState engineReprsState) {
		if(engineReprsState != null) {
			representationFilledMeshState = engineReprsState;
		}
	}

	public void setRepresentationTypeState(EngineRepresentationLoadTypeAbstractState representationTypeState) {
		if(representationTypeState != null) {
			this.representationTypeState = representationTypeState;
		}
	}

	public void setEngineRepresLodState(EngineRepresentationLoadLodAbstractState engineReprsState) {
		if(engineReprsState != null) {
			representationLodState = engineReprsState;
		}
	}

	public void setEngineSaveState(EngineRepresentationSaveStatusAbstractState representationSaveState) {
		if(representationSaveState != null) {
			this.representationSaveState = representationSaveState;
		}
	}

	/**
	 * Référence à la façade {@link IEngineCoreRepresentation} dans laquelle cette instance opère.
	 */
	public void setEngineCoreObjectFacade(IEngineCoreRepresentation facade){
		// The four initial states always receive the facade, even when they are not the current
		// ones, so a later reset to them keeps a core.
		getFIRST_LOAD().setEngineRepresentationCore(facade);
		getNOT_SAVED().setEngineRepresentationCore(facade);
		getFIRST_MESH_LOAD().setEngineRepresentationCore(facade);
		getFIRST_TYPE_LOAD().setEngineRepresentationCore(facade);

		// The current state gets the facade only when it is a different object from the initial
		// one, which was already set above. The null test is always true because the getter falls
		// back to the initial state.
		if((getRepresentationLodState() != null) && (getRepresentationLodState() != getFIRST_LOAD())) {
			getRepresentationLodState().setEngineRepresentationCore(facade);
		}
		if((getRepresentationSaveState() != null) && (getRepresentationSaveState() != getNOT_SAVED())) {
			getRepresentationSaveState().setEngineRepresentationCore(facade);
		}
	}

	@Override
	public void setShouldBeStoredOnDisk(boolean nSetup) {
		isStoredOnDisk = nSetup;
		setModified(true);
	}

	@Override
	public boolean shouldBeStoredOnDisk() {
		return isStoredOnDisk;
	}

	/**
	 * Affectation d'un id dans l'environnement.
	 * @param representationId
	 */
	@Override
	public void setId(Integer representationId){
		// Null and negative ids are ignored and the previous id is kept. Zero is accepted.
		if((representationId != null) && (representationId.intValue() > -1)) {
			this.representationId = representationId;
		}
	}

	/**
	 * Récupération du nom de la représentation.
	 */
	@Override
	public String getName(){
		return representationName;
	}

	@Override
	public int getSaveStatus() {
		return getRepresentationSaveState().getSaveStatus();
	}

	/**
	 * Changement du nom de la représentation.
	 * @param name
	 */
	@Override
	public void setName(String name){
		representationName = name;
		setModified(true);
	}

	//----------- Persistence

	/**
	 * Parsing des données contenues dans la structure xml.
	 */
	@Override
	public boolean dataParser(Node xmlNode) {
		try{
			if(xmlNode != null) {
				Element eltNode = (Element)xmlNode;

				// Only the id is read from the node. A missing or unparsable attribute is filtered
				// out by setId or caught below, which then returns false.
				setId(A3DEngineUtils.xmlAttributeToInteger(eltNode, "REPRS_NUM_ID"));

				setModified(true);
			}
		}catch (Exception e) {
			e.printStackTrace();
			getLogger().debug("Erreur lors de l'initialisation XML des données :"+e.getMessage());
			return false;
		}finally{
			logger = null;
		}

		return true;
	}

	/**
	 * La gestion du déchargement des données, la classe se met au statut "unloaded".
	 * Permet de renvoyer à l'état inital l'objet et de supprimer de la mémoire toutes les références a des données lourdes,
	 * de repasser l'objet au chargement "paresseux" par défaut.
	 *
	 * @param fromMemoryAsWell
	 */
	@Override
	public boolean unloadData(boolean fromMemoryAsWell){
		// Returns to lazy loading by reinstalling the initial states. The fromMemoryAsWell flag
		// does not change the behaviour here.
		setEngineRepresLodState(getFIRST_LOAD());
		setEngineRepresMeshState(getFIRST_MESH_LOAD());
		setRepresentationTypeState(getFIRST_TYPE_LOAD());

		return true;
	}

	/**
	 * Supprime les relations des streams entrants et sortants de cette classe afin de passé l'objet au ramasse miette à l'utilisation.
	 * <br />Cette méthode ne déclanche pas le System#gc().
	 */
	@Override
	public boolean clean(){
		// Unloading first means the detach calls below act on the initial states, which are the
		// ones still shared.
		unloadData(true);
		getRepresentationLodState().setEngineRepresentationCore(null);
		getRepresentationSaveState().setEngineRepresentationCore(null);
		getRepresentationFilledMeshState().setEngineRepresentationCore(null);
		getRepresentationTypeState().setEngineRepresentationCore(null);

		// The collections are emptied before their fields are nulled. Later calls to the getters
		// recreate them empty.
		getEnsReprsDataObs().clear();
		getUuidRepresentationLod().clear();

		engineTransformMatrix = null;
		ensReprsDataObs = null;
		representationSrc = null;
		uuidRepresentationLod = null;
		representationTypeUuid = null;
		filledAreaMeshUUid = null;
		logger = null;
		representationId = null;
		representationTypeUuid = null;
		representationName = null;
		representationDataSrcTranslated = null;
		elementPrimaryType = null;

		// With the state fields null, the getters fall back to the initial states on the next
		// access.
		representationTypeState = null;
		representationLodState = null;
		representationFilledMeshState = null;
		representationSaveState = null;

		return true;
	}

	public boolean delete(){
		try{
			// Observers are told before clean(), because clean() empties the observer set.
			for (IEngineReprsDataObserver cObs : getEnsReprsDataObs()) {
				cObs.onDeleteEngineRepresentation(this);
			}
			
			// The LOD state is deleted before clean() resets it to the initial state.
			getRepresentationLodState().delete();
			clean();

			return true;
		}catch (Exception e) {
			e.printStackTrace();
			getLogger().fatal("Erreur de l'avertissement de suppression d'instance"+this.getClass().getSimpleName(), e);
			return false;
		}
	}

	@Override
	public boolean save(){
		return getRepresentationSaveState().save();
	}

	/**
	 * Bascule l'état de sauvegarde, déclenchant par exemple la persistence d'un engine object.
	 */
	@Override
	public void toggleSaveStatus(){
		getRepresentationSaveState().toggleSate();
	}

	//----------- Accesseurs

	@Override
	public Integer getId() {
		if(representationId == null){
			// A missing id is derived from the UUID. Its hash code is made non-negative and
			// cached, so it stays stable for this instance.
			representationId = Math.abs(getUUID().hashCode());
		}
		return representationId;
	}

	/**
	 * Identifiant universel unique.
	 */
	@Override
	public UUID getUUID(){
		if(uuid == null){
			// Generated once on first access and kept afterwards.
			uuid = UUID.randomUUID();
		}
		return uuid;
	}

	@Override
	public UUID getFilledAreaMeshUUID(){
		return filledAreaMeshUUid;
	}

	/**
	 * Mesh 2D représentant la projection en 2D de la zone.
	 * Il sert à définir les limites de la zone.
	 */
	@Override
	public IEngineMesh getFilledAreaMesh(){
		// The cached mesh wins. Without a mesh UUID there is nothing to load, so null is returned
		// and the state is not asked.
		if(filledAreaMesh != null) {
			return filledAreaMesh;
		}
		if(getFilledAreaMeshUUID() == null) {
			return null;
		}else{
			return getRepresentationFilledMeshState().getMesh();
		}
	}

	@Override
	public Map<Integer, IEngineRepresentationLod> getRepresentationLods() {
		return getRepresentationLodState().getAllRepresentationLods();
	}

	@Override
	public IEngineRepresentationSource getRepresentationSource() {
		return representationSrc;
	}

	@Override
	public EngineDataSrcTranslator getRepresentationDataTranslator(){
		return representationDataSrcTranslated;
	}

	@Override
	public UUID getTypeUUID() {
		return representationTypeUuid;
	}

	@Override
	public String getTypeFormat() {
		return representationTypeFormat;
	}

	@Override
	public IEngineRepresentationType getType(){
		if(representationType != null) {
			return representationType;
		}
		// A type set through setWeakRefRepresentationType takes priority over the one loaded by
		// the type state.
		return getRepresentationTypeState().getRepresentationType();
	}

	@Override
	public void setRepresentationLods(Map<Integer, IEngineRepresentationLod> reprensetationLods) {
		if(reprensetationLods != null) {
			EngineRepresentationLod reprsLod = null;
			for(Entry<Integer, IEngineRepresentationLod> cEntr : reprensetationLods.entrySet()) {
				// The cast assumes every LOD is an EngineRepresentationLod. Any other
				// implementation throws ClassCastException.
				reprsLod = (EngineRepresentationLod)cEntr.getValue();
				// Each LOD and this representation observe each other, so a change or deletion on
				// either side reaches the other.
				reprsLod.addDataObserver(this);

				getUuidRepresentationLod().put(cEntr.getKey(), cEntr.getValue().getUUID());
				addDataObserver(reprsLod);
			}

			setModified(true);
		}
	}

	@Override
	public void setFilledAreaMesh(IEngineMesh nMesh){
		if(nMesh != null){
			// Only the UUID is stored. The mesh itself is resolved later through the filled-mesh
			// state. A null mesh is ignored.
			filledAreaMeshUUid = nMesh.getUUID();
			setModified(true);
		}
	}

	@Override
	public void addRepresentationLods(Integer level, IEngineRepresentationLod reprensetationLod) {
		// An existing entry at the same level is replaced. The observer links to an earlier LOD at
		// that level stay in place.
		getUuidRepresentationLod().put(level, reprensetationLod.getUUID());

		//observation réciproque entre la représentation et son lod
		EngineRepresentationLod reprsLod = (EngineRepresentationLod)reprensetationLod;
		reprsLod.addDataObserver(this);
		addDataObserver(reprsLod);

		setModified(true);
	}

	/**
	 * Update ou affectation une engine source de données a la représentation courante.
	 * Ajoute cette instance en tant que observers de cette source.
	 * @param representationSrc
	 */
	@Override
	public void setRepresentationSrc(IEngineRepresentationSource representationSrc) {
		if(representationSrc != null) {
			this.representationSrc = representationSrc;
			((EngineRepresentationSource)representationSrc).addDataObserver(this);
			setModified(true);
		}
	}

	@Override
	public void setRepresentationTranslator(EngineDataSrcTranslator dataSrcTranslator){
		if(dataSrcTranslator != null) {
			representationDataSrcTranslated = dataSrcTranslator;
			setModified(true);
		}
	}

	/**
	 * Update ou affectation d'un type de représentation.
	 * Ajoute cette instance en tant qu'observers des données du type de représentation.
	 * @param representationType
	 */
	@Override
	public void setRepresentationType(IEngineRepresentationType representationType) {
		if(representationType != null) {
			// Only the UUID and format are kept. The type object itself is loaded later through
			// the type state.
			representationTypeUuid = representationType.getUUID();
			representationTypeFormat = representationType.getFormat();

			((EngineRepresentationType)representationType).addDataObserver(this);
			setModified(true);
		}
	}

	/**
	 * Comme son nom l'indique,la méthode ajout simplement une référence vers un type de représentation.
	 * <br />Utiliser la méthode dans les cas où ne souhaite créer une référence faible afin d'économiser de la mémoire.
	 * <b>Attention</b> si vous utiliser cette méthode vos <b>perderez votre bufferisation</b>, l'objet quittera son état de chargement
	 * paresseux.
	 *
	 * @param representationType
	 */
	@Override
	public void setWeakRefRepresentationType(IEngineRepresentationType representationType){
		// No observer is registered and the type UUID is left unchanged. A null argument throws on
		// getFormat.
		this.representationType = representationType;
		this.representationTypeFormat = representationType.getFormat();
		setModified(true);
	}

	@Override
	public IEngineMesh createRepresentationFilledAreaMesh(Object srcData, IEngineMesh highestMesh){

		return null;
	}

	/**
	 * Génère les LODs pour cette représention,
	 * les ajoutes directement à cette représentation.
	 *
	 */
	@Override
	public boolean createRepresentationLods(boolean createAreaMesh) {
		// Levels are stored as 2, 1 and 0 for LOD3, LOD2 and LOD1. Only the first entry of each
		// generated map is registered as a LOD.
		boolean res = true;

		try{
			getTransformationMatrix();
			IEngineMesh highestMesh = null;

			Map<IEngineRepresentationLod, IEngineMesh> mapLod3 = generateLod3();
			boolean okLod1 = false;
			boolean okLod2 = false;
			boolean okLod3 = false;
			if(okLod3 = A3DUtils.mapNotNullOrEmpty(mapLod3)){
				IEngineRepresentationLod lod3 = mapLod3.keySet().iterator().next();
				// The LOD3 mesh becomes the reference mesh. It also feeds the filled-area mesh,
				// which needs a source to be set.
				highestMesh  = mapLod3.values().iterator().next();
				addRepresentationLods(2, lod3);

				if(createAreaMesh){
					createRepresentationFilledAreaMesh(getRepresentationSource().getSourceData(), highestMesh);
				}
			}

			Map<IEngineRepresentationLod, IEngineMesh> mapLod2 = generateLod2(highestMesh);
			if(okLod2 = A3DUtils.mapNotNullOrEmpty(mapLod2)){
				IEngineRepresentationLod lod2 = mapLod2.keySet().iterator().next();
				// The LOD2 mesh serves as the reference mesh only when LOD3 produced none.
				highestMesh  = (highestMesh != null)?highestMesh:mapLod2.values().iterator().next();
				addRepresentationLods(1, lod2);
			}

			//le lod1 nécessite un mesh de référence
			if(highestMesh != null){
				Map<IEngineRepresentationLod, IEngineMesh> mapLod1 = generateLod1(highestMesh);
				if(okLod1 = A3DUtils.mapNotNullOrEmpty(mapLod1)){
					IEngineRepresentationLod lod1 = mapLod1.keySet().iterator().next();
					addRepresentationLods(0, lod1);
				}

				EngineRepresentationFIFOSave saver = EngineRepresentationFIFOSave.getInstance();

				//Persistence automatique des instances générées
				IEngineRepresentationLod tKey = null;
				IEngineMesh tValue = null;
				if(okLod3){
					for(Entry<IEngineRepresentationLod, IEngineMesh> cObj : mapLod3.entrySet()){
						tKey = cObj.getKey();
						// Every generated entry is saved, not only the registered one. Each one
						// inherits this representation's disk setting.
						tKey.setShouldBeStoredOnDisk(shouldBeStoredOnDisk());
						tValue = cObj.getValue();
						tValue.setShouldBeStoredOnDisk(shouldBeStoredOnDisk());

						// The mesh is queued before its LOD, so the save queue sees the mesh
						// first.
						saver.submitSave(tValue);
						saver.submitSave(tKey);
					}
					// The maps are emptied once their contents are queued.
					mapLod3.clear();
				}
				if(okLod2){
					for(Entry<IEngineRepresentationLod, IEngineMesh> cObj : mapLod2.entrySet()){
						tKey = cObj.getKey();
						tKey.setShouldBeStoredOnDisk(shouldBeStoredOnDisk());
						tValue = cObj.getValue();
						tValue.setShouldBeStoredOnDisk(shouldBeStoredOnDisk());

						saver.submitSave(tValue);
						saver.submitSave(tKey);
					}
					mapLod2.clear();
				}
				if(okLod1){
					for(Entry<IEngineRepresentationLod, IEngineMesh> cObj : mapLod1.entrySet()){
						tKey = cObj.getKey();
						tKey.setShouldBeStoredOnDisk(shouldBeStoredOnDisk());
						tValue = cObj.getValue();
						tValue.setShouldBeStoredOnDisk(shouldBeStoredOnDisk());

						saver.submitSave(tValue);
						saver.submitSave(tKey);
					}
					mapLod1.clear();
				}
			}
		}catch(Exception e){

			// A failure at any level stops the remaining levels. LODs already added stay
			// registered, and the method returns false.
			getLogger().error("Erreur durant la génération des LODs Meshes", e);
			res = false;
		}finally{
			logger = null;
		}

		return res;
	}

	/**
	 * Génère les lod 1 de l'élément, selon le mesh LOD fourni.
	 * @param meshLod
	 * @return
	 */
	protected abstract Map<IEngineRepresentationLod, IEngineMesh> generateLod1(IEngineMesh meshLod) ;

	/**
	 * Génère les lod 2 de l'élément, selon la source de donnée connue.
	 * @return
	 */
	protected abstract Map<IEngineRepresentationLod, IEngineMesh> generateLod2(IEngineMesh sourceMesh) ;

	protected abstract Map<IEngineRepresentationLod, IEngineMesh> generateLod3() ;

	/**
	 * Return true si la représentation possède des lods générés.
	 * @return
	 */
	@Override
	public boolean hasGeneratedLods(){
		// Reads through the LOD state, so this can trigger loading. The result depends only on the
		// first read.
		Map<Integer, IEngineRepresentationLod> respLods = getRepresentationLods();

		if(respLods.isEmpty()){
			getRepresentationLods();
		}

		return respLods.size() > 0;
	}


	/**
	 * Return true si la représentation est trop petite pour posséder des niveaux de LOD.
	 * @return
	 */
	@Override
	public boolean hasUniqueLodLevel(){
		return uniqueLodLevel;
	}

	/**
	 * Modification de l'état représentant un unique niveau de LOD, car représentation trop petite...
	 * @param toggle
	 */
	protected void setHasUniqueLodLevel(boolean toggle){
		// Changing this flag marks the representation as modified, like the other persisted
		// setters.
		uniqueLodLevel = toggle;
		setModified(true);
	}

	//----------------------------- Observers

	public boolean addDataObserver(IEngineReprsDataObserver observer){
		boolean res = true;
		try{
			// The observer set is a Set, so adding the same observer twice has no effect.
			getEnsReprsDataObs().add(observer);
		}catch (Exception e) {
			e.printStackTrace();
			getLogger().fatal("L'ajout de l'observer de données a échoué :", e);
			res = false;
		}
		return res;
	}

	//----------------- Listenners de IEngineRepresentationLod
	//Notification de la suppression d'un lod de cette représentation
	@Override
	public boolean onDeleteEngineRepresentationLod(IEngineRepresentationLod reprsLod) {
		// The notification is ignored and false is returned.
		logger = null;

		return false;
	}

	//----------------- Listenners de IEngineObject

	/** Notification de la suppression de l'engine object, la représentation est nettoyée. */
	@Override
	public boolean onDeleteEngineObject(IEngineObject engObj) {
		try{
			// Deleting the owning object cleans this representation. false is returned even on
			// success.
			clean();
		}catch (Exception e) {
			e.printStackTrace();
			getLogger().fatal("Exception relevée", e);
			return false;
		}finally{
			logger = null;
		}

		return false;
	}

	/** Notification du déplacement de l'engine object. */
	@Override
	public boolean onEngineObjectMoved(TransformMatrix transfData) {

		return false;
	}

	/** Notification du changement d'échelle de l'engine object. */
	@Override
	public boolean onEngineObjectScaled(float scaleDelta) {

		return false;
	}

//----------------- Listenners de IEngineRepresentationSrc
	//Notification de la suppression de la source, la représentation est nettoyée
	@Override
	public boolean onDeleteEngineRepresentationSrc(IEngineRepresentationSource reprsSource) {
		// Deleting the source cleans this representation. false is returned even on success.
		try{
			clean();
		}catch (Exception e) {
			e.printStackTrace();
			getLogger().fatal("Exception relevée", e);
			return false;
		}finally{
			logger = null;
		}

		return false;
	}


//----------------- Listenners de IEngineRepresentationType
	//Notification de la suppression du type, la représentation est nettoyée
	@Override
	public boolean onDeleteEngineRepresentationType(IEngineRepresentationType reprsType) {
		// Deleting the type cleans this representation. false is returned even on success.
		try{
			clean();
		}catch (Exception e) {
			e.printStackTrace();
			getLogger().fatal("Exception relevée", e);
			return false;
		}finally{
			logger = null;
		}

		return false;
	}

}
