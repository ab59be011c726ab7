package net.torlatix.enginecore.objects.engobj;

import com.jme.math.TransformMatrix;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import net.torlatix.enginecore.interfaces.core.IEngineCoreObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObjectType;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.interfaces.observers.engobj.IEngineObjectDataObserver;
import net.torlatix.enginecore.interfaces.observers.engobj.IEngineObjectGeometricObserver;
import net.torlatix.enginecore.interfaces.observers.engobjtype.IEngineObjectTypeDataObserver;
import net.torlatix.enginecore.interfaces.observers.reprs.IEngineReprsDataObserver;
import net.torlatix.enginecore.objects.engobj.states.EngineObjectChildrenAbstractState;
import net.torlatix.enginecore.objects.engobj.states.EngineObjectRepresentationsAbstractState;
import net.torlatix.enginecore.objects.engobj.states.EngineObjectSaveStatusAbstractState;
import net.torlatix.enginecore.objects.engobj.workers.EngineObjectWorker;
import net.torlatix.enginecore.objects.engobj.workers.EngineRepresentationWorker;
import net.torlatix.enginecore.objects.repres.EngineRepresentation;
import net.torlatix.enginecore.utils.A3DEngineUtils;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EngineObject implements IEngineObject, IEngineObjectDataObserver, IEngineObjectTypeDataObserver,
	IEngineReprsDataObserver {

    private static final long serialVersionUID = 2816353618716431251L;

    // CES CHAMPS SONT VOLONTAIREMENT A NULL ET SUPPRIMES DE LA SERIALIZATION
    private transient Logger logger;

    // Ces variables sont des references vers des etats heterogenes du pattern
    // les differents etats possibles d'un engine object
    private transient EngineObjectSaveStatusAbstractState NOT_SAVED;
    private transient EngineObjectChildrenAbstractState CHILDREN_FIRST_LOAD;
    private transient EngineObjectRepresentationsAbstractState REPRES_FIRST_LOAD;

    // les champs concernent les datas de l'engine object
    private UUID uuid;
    private Integer engineId;
    private String engineName;
    private UUID engineObjectTypeUuid;
    private boolean engineHole;
    protected boolean isStoredOnDisk; // permet de distinguer les données de
    // l'arbre de celles persistantes
    protected transient boolean objModified;

    // ses peres
    private Collection<UUID> engineObjFatherUuids;

    // la, on appelle a travers les getters etat pr chaque infos demandees
    private EngineObjectSaveStatusAbstractState engineSaveState;
    private transient EngineObjectChildrenAbstractState childrenState;
    private transient EngineObjectRepresentationsAbstractState reprensentationsState;

    // ses fils
    // uuid
    private Collection<UUID> uuidChildren;

    // ses representations : on maintient les uuids même si les objets eux ne sont pas en mémoire
    // uuid
    private Collection<UUID> uuidRepresentations;
    // ses observateurs
    private transient Collection<IEngineObjectDataObserver> ensDataObs;
    private transient Collection<IEngineObjectGeometricObserver> ensGeomObs;
    // sa matrice de transformation
    private Collection<TransformMatrix> engineTransformMatrix;
    // helpers transients
    /**
     * L'ensemble des workers attaches au representaion
     */
    private transient Collection<EngineRepresentationWorker> ensWorkers;

    public EngineObject(Node xmlNode, IEngineObjectType engineObjectType,
	    Collection<IEngineObject> engineChildren,
	    Collection<IEngineRepresentation> engineRepresentations) {
	super();

	try {
	    // Storing on disk is set first; the parser then sets the id and flags the object modified.
	    setShouldBeStoredOnDisk(true);
	    dataParser(xmlNode);

	    // Children and representations are registered as observed objects and their UUIDs
	    // recorded; both may be null.
	    setEngineChildren(engineChildren);
	    setEngineRepresentations(engineRepresentations);

	    if (engineObjectType != null) {
		setEngineObjectType(engineObjectType.getUUID());
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    getLogger().error(
		    "Erreur dans l'initialisation de l'objet :" + e.getMessage());
	    // On failure the object is still built, but only partly initialized.
	    return;
	} finally {
	    // The logger is transient and is dropped after each use so it is never held in a
	    // serialized field; getLogger recreates it lazily on the next call.
	    logger = null;// objet non serializable
	}
    }

    /**
     * Returning to first-load states lets children and representations be resolved again on next
     * access.
     */
    public void resetStates() {
	setChildrenState(getCHILDREN_FIRST_LOAD());
	setReprensentationsState(getREPRES_FIRST_LOAD());

    }

    @Override
    public String toString() {
	return getClass().getCanonicalName() + " id=" + getId();
    }

    public Logger getLogger() {
	if (logger == null) {
	    logger = Logger.getLogger(EngineObject.class.getName());
	}
	return logger;
    }

    private EngineObjectSaveStatusAbstractState getEngineSaveState() {
	if (engineSaveState == null) {
	    engineSaveState = getNOT_SAVED();
	}
	return engineSaveState;
    }

    private Collection<IEngineObjectDataObserver> getEnsDataObs() {
	if (ensDataObs == null) {
	    // Observer and UUID sets are synchronized wrappers, but iteration over them elsewhere is
	    // not done inside a synchronized block.
	    ensDataObs = Collections.synchronizedSet(new HashSet<IEngineObjectDataObserver>());
	}
	return ensDataObs;
    }

    private Collection<IEngineObjectGeometricObserver> getEnsGeomObs() {
	if (ensGeomObs == null) {
	    ensGeomObs = Collections.synchronizedSet(new HashSet<IEngineObjectGeometricObserver>());
	}
	return ensGeomObs;
    }

    // *********************************************************************************************
    // Les methodes utilisees pour recupere les etats heterogenes les objets du
    // pattern
    // *********************************************************************************************
    private EngineObjectChildrenAbstractState getCHILDREN_FIRST_LOAD() {
	if (CHILDREN_FIRST_LOAD == null) {
	    CHILDREN_FIRST_LOAD = EngineObjectChildrenAbstractState.createChildrenStage1(this);
	}
	return CHILDREN_FIRST_LOAD;
    }

    private EngineObjectSaveStatusAbstractState getNOT_SAVED() {
	if (NOT_SAVED == null) {
	    NOT_SAVED = EngineObjectSaveStatusAbstractState.createSaveStatusStage1(this);
	}
	return NOT_SAVED;
    }

    private EngineObjectRepresentationsAbstractState getREPRES_FIRST_LOAD() {
	if (REPRES_FIRST_LOAD == null) {
	    REPRES_FIRST_LOAD = EngineObjectRepresentationsAbstractState.createRepresentationsStage1(this);
	}
	return REPRES_FIRST_LOAD;
    }

    // *********************************************************************************************

    protected EngineObjectChildrenAbstractState getChildrenState() {
	if (childrenState == null) {
	    childrenState = getCHILDREN_FIRST_LOAD();
	}
	return childrenState;
    }

    private EngineObjectRepresentationsAbstractState getReprensentationsState() {
	if (reprensentationsState == null) {
	    reprensentationsState = getREPRES_FIRST_LOAD();
	}
	return reprensentationsState;
    }

    public Collection<UUID> getUuidChildren() {
	if (uuidChildren == null) {
	    uuidChildren = Collections.synchronizedSet(new HashSet<UUID>());
	}
	return uuidChildren;
    }

    public Collection<UUID> getUuidRepresentations() {
	if (uuidRepresentations == null) {
	    uuidRepresentations = Collections.synchronizedSet(new HashSet<UUID>());
	}
	return uuidRepresentations;
    }

    // *********************************************************************************************
    // getters
    @Override
    public int getSaveStatus() {
	return getEngineSaveState().getSaveStatus();
    }

    // *********************************************************************************************
    // setters
    @Override
    public void setId(Integer engineId) {
	
	// Null and negative ids are ignored, so a missing or negative XML attribute keeps the current
	// id, or lets getId derive one from the UUID.
	if (engineId != null && engineId > -1)
	    this.engineId = engineId;
    }

    private void resetEngineObjectType() {
	engineObjectTypeUuid = null;
	getLogger().info(
		"L'engine object n'a plus d'engine object type! Un clean va être déclenché!");
    }

    // *********************************************************************************************
    // actions
    @Override
    public void toggleSaveStatus() {
	getEngineSaveState().toggleSate();
    }

    public void setEngineSaveState(EngineObjectSaveStatusAbstractState engineSaveState) {
	if (engineSaveState != null) {
	    this.engineSaveState = engineSaveState;
	}
    }

    public void setChildrenState(EngineObjectChildrenAbstractState childrenState) {
	if (childrenState != null) {
	    this.childrenState = childrenState;
	}
    }

    public void setReprensentationsState(EngineObjectRepresentationsAbstractState reprensentationsState) {
	if (reprensentationsState != null) {
	    this.reprensentationsState = reprensentationsState;
	}
    }

    /**
     * Transient states are lost on deserialization and recreated lazily without a facade, so the
     * facade must be reinjected here before the states are used.
     */
    public void setEngineCoreObjectFacade(IEngineCoreObject facade) {
	// on réinjecte l'engine object core facade aux différentes pattern
	// states
	getNOT_SAVED().setEngineObjectCore(facade);
	getCHILDREN_FIRST_LOAD().setEngineObjectCore(facade);
	getREPRES_FIRST_LOAD().setEngineObjectCore(facade);
	// The first-load and not-saved states were just updated above; the identity checks avoid
	// setting the facade twice on the same state when the current state is still the initial one.
	if (getEngineSaveState() != null && getEngineSaveState() != getNOT_SAVED()) {
	    getEngineSaveState().setEngineObjectCore(facade);
	}
	if (getChildrenState() != null && getChildrenState() != getCHILDREN_FIRST_LOAD()) {
	    getChildrenState().setEngineObjectCore(facade);
	}
	if (getReprensentationsState() != null
		&& getReprensentationsState() != getREPRES_FIRST_LOAD()) {
	    getReprensentationsState().setEngineObjectCore(facade);
	}
    }

    private void resetFather() {
	engineObjFatherUuids = null;
	getLogger().info("L'objet n'a plus de père");
	logger = null;// objet non serializable
    }

    // *****************************************************************************************************************
    // setters
    @Override
    public void setShouldBeStoredOnDisk(boolean nSetup) {
	isStoredOnDisk = nSetup;
	setModified(true);
    }

    // *****************************************************************************************************************
    // getters
    @Override
    public boolean shouldBeStoredOnDisk() {
	return isStoredOnDisk;
    }

    @Override
    public boolean isModified() {
	return objModified;
    }

    @Override
    public void setModified(boolean toggle) {
	objModified = toggle;
    }

    /**
     * Extrait les donnees du noeud XMl puis initialise les champs de cette
     * classe.
     * 
     * @param xmlNode
     *            un objet Node contenant les donnees
     * @return true si le traitement s'est bien passé, sinon faux
     */
    @Override
    public boolean dataParser(Node xmlNode) {
	try {
	    if (xmlNode != null) {
		// Casting assumes the node is an element; a different node type throws and makes the parse
		// return false.
		Element eltNode = (Element) xmlNode;

		// Only the numeric id is read from the XML node here; other fields keep their values.
		setId(A3DEngineUtils.xmlAttributeToInteger( eltNode, "ENGOBJ_NUM_ID"));
		setModified(true);

	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    getLogger().error(
		    "Erreur dans le parsing XML des données de l'objet :"
			    + e.getMessage());
	    return false;
	} finally {
	    logger = null;// objet non serializable
	}
	return true;
    }

    @Override
    public boolean cleanRepresentationWorkers() {
	boolean res = true;
	for (EngineObjectWorker cWorker : getEnsWorkers()) {
	    cWorker.cleanWorker();
	}
	// Workers are cleaned before the set is cleared; the set is then dropped so the next access
	// creates a fresh one.
	getEnsWorkers().clear();
	res = getEnsWorkers().isEmpty();
	ensWorkers = null;
	logger = null;// objet non serializable
	return res;
    }

    @Override
    public boolean createRepresentationAreaMesh(IEngineRepresentationType represType,
	    IEngineRepresentationSource represSrc) {
	Collection<IEngineRepresentation> allRepres = getRepresentations();
	if (allRepres == null) {
	    return false;
	}
	for (IEngineRepresentation cRepres : allRepres) {
	    // Assumes every representation has a non-null type; the type passed in may be null and
	    // then simply matches nothing.
	    if (cRepres.getType().equals(represType)) {
		IEngineRepresentationLod highLod = null;
		Map<Integer, IEngineRepresentationLod> allLods = cRepres.getRepresentationLods();
		// le LOD 2 est le plus detaille
		if (A3DUtils.mapNotNullOrEmpty(allLods) && (highLod = allLods.get(2)) != null) {
		    IEngineMesh cMesh = highLod.getMesh();
		    if (cMesh != null) {
			// Assumes represSrc is non-null once a matching representation with a level 2 mesh is
			// found.
			cRepres.createRepresentationFilledAreaMesh(represSrc.getSourceData(),
				highLod.getMesh());
			cRepres.save();
		    }
		}
	    }

	}

	// Returns true whenever representations exist, even if no type matched and no mesh was built.
	return true;
    }

    @Override
    public boolean launchRepresentationsWorkers(boolean generateFilledMesh) {
	boolean results = true;
	try {
	    // The first worker that throws stops the loop, so later workers in the set are not
	    // launched.
	    for (EngineRepresentationWorker cWorker : getEnsWorkers()) {
		cWorker.launchRepresentationLodConstruction(generateFilledMesh);
	    }
	} catch (Exception e) {
	    results = false;
	    getLogger().fatal("Erreur pendant l'exécution des workers", e);
	} finally {
	    logger = null;// objet non serializable
	}
	return results;
    }

    @Override
    public boolean createRepresentationWorker(
	    Collection<IEngineRepresentationType> represType, IEngineRepresentationSource represSrc) {
	EngineRepresentationWorker nWork = new EngineRepresentationWorker(this, represType,
		represSrc);
	return getEnsWorkers().add(nWork);
    }

    @Override
    public boolean createRepresentationWorker(IEngineRepresentationType represType,
	    IEngineRepresentationSource represSrc) {
	EngineRepresentationWorker nWork = new EngineRepresentationWorker(this, represType,
		represSrc);
	return getEnsWorkers().add(nWork);
    }

    /**
     * Remet les etats des fils et des representations a leur etat de premier
     * chargement.
     * 
     * @param fromMemoryAsWell
     *            non utilise
     * @return true si le traitement s'est bien passé, sinon faux
     */
    @Override
    public boolean unloadData(boolean fromMemoryAsWell) {
	if (getName() != null) {
	    getLogger().debug(
		    "Nettoyage mémoire pour " + getName() + " (" + getUUID() + ")");
	} else {
	    getLogger().debug("Nettoyage mémoire pour ? (" + getUUID() + ")");
	}

	setChildrenState(getCHILDREN_FIRST_LOAD());
	setReprensentationsState(getREPRES_FIRST_LOAD());

	return true;
    }

    /**
     * Remet à null toutes les variables reconstruites depuis le parsing XML.
     * A utiliser attentivement. Cette méthode devrait uniquement servir dans le
     * cas d'une suppression de l'instance
     * 
     * @return true si le traitement s'est bien passé, sinon faux
     */
    @Override
    public boolean clean() {
	// Unloading first puts the child and representation states back to first-load, so the next
	// lines detach the facade from those states.
	unloadData(true);

	getEngineSaveState().setEngineObjectCore(null);
	getChildrenState().setEngineObjectCore(null);
	getReprensentationsState().setEngineObjectCore(null);

	getEnsDataObs().clear();
	getEnsGeomObs().clear();

	getUuidChildren().clear();
	// getObjectFathers is called before the field is nulled, which recreates an empty set if it
	// was null, so clear never sees null.
	getObjectFathers().clear();
	getUuidRepresentations().clear();

	engineObjectTypeUuid = null;
	engineObjFatherUuids = null;
	ensDataObs = null;
	ensGeomObs = null;
	uuidChildren = null;
	uuidRepresentations = null;
	ensWorkers = null;
	logger = null;// objet non serializable
	engineTransformMatrix = null;
	childrenState = null;
	reprensentationsState = null;
	engineSaveState = null;

	return true;
    }

    /**
     * Supprime les donnees de l'arbre XML representant l'engine object en base,
     * puis vire les donnees (pointeurs) reconstruites depuis cet arbre.
     * 
     * @return true si le traitement s'est bien passé, sinon faux
     */
    @Override
    public boolean delete() {
	try {
	    // Observers are notified before clean, because clean clears and nulls the observer set;
	    // calling it first would notify no one.
	    for (IEngineObjectDataObserver dataObs : getEnsDataObs()) {
		dataObs.onDeleteEngineObject(this);
	    }

	    // TODO a completer pour notifier le geomObs
	    getEngineSaveState().delete();

	    // Clean runs last so the save state still has its core facade when delete is called on it.
	    clean();
	} catch (Exception e) {
	    e.printStackTrace();
	    getLogger().fatal(
		    "Erreur de l'avertissement de suppression d'instance"
			    + this.getClass().getSimpleName(), e);
	    return false;
	} finally {
	    logger = null;// objet non serializable
	}
	return true;
    }

    @Override
    public boolean save() {
	return getEngineSaveState().save();
    }

    // *****************************************************************************************************************
    // getters
    @Override
    public Integer getId() {
	if (engineId == null) {
	    // id deduit de l'uuid s'il n'a pas ete renseigne
	    engineId = Math.abs(getUUID().hashCode());
	}

	return engineId;
    }

    @Override
    public UUID getUUID() {
	if (uuid == null) {
	    uuid = UUID.randomUUID();
	}
	return uuid;
    }

    @Override
    public String getName() {
	return engineName;
    }

    @Override
    public boolean isHole() {
	return engineHole;
    }

    

    @Override
    public Collection<UUID> getObjectFathers() {
	if (engineObjFatherUuids == null) {// uuid
	    // Unlike the other sets, the father set is a plain HashSet, not synchronized.
	    engineObjFatherUuids = new HashSet<UUID>();
	}
	return engineObjFatherUuids;
    }

    @Override
    public UUID getEngineObjectType() {
	return engineObjectTypeUuid;
    }

    @Override
    public Collection<IEngineObject> getChildren() {
	return getChildrenState().getChildren();
    }

    @Override
    public Collection<IEngineRepresentation> getRepresentations() {
	return getReprensentationsState().getRepresentations();
    }

    @Override
    public Collection<UUID> cleanAllDataLinked() {
	// on supprime tout ce qui depend de cet objet
	Collection<UUID> res = new HashSet<UUID>();
	// son type
	res.add(getEngineObjectType());// l'object type est également un parent
	// pere
	res.addAll(getObjectFathers());
	// fils
	res.addAll(getUuidChildren());
	// getChildren goes through the children state and may load the children; each child's linked
	// UUIDs are collected recursively before this object is cleaned.
	for (IEngineObject cSon : getChildren()) {
	    // on supprime tous les descendants
	    res.addAll(cSon.cleanAllDataLinked());
	}
	// ses representations
	res.addAll(getUuidRepresentations());
	// propagation de l'info
	for (IEngineRepresentation cReprs : getRepresentations()) {

	    // on les supprime toutes
	    res.addAll(cReprs.cleanAllDataLinked());
	}
	// Cleaning happens after the collection, since clean empties the sets read above.
	this.clean();
	return res;
    }

    private Collection<EngineRepresentationWorker> getEnsWorkers() {
	if (ensWorkers == null) {
	    ensWorkers = Collections.synchronizedSet(new HashSet<EngineRepresentationWorker>());
	}
	return ensWorkers;
    }

    @Override
    public Collection<TransformMatrix> getTransformationMatrix() {
	if (engineTransformMatrix == null) {
	    engineTransformMatrix = new HashSet<TransformMatrix>();
	}

	return engineTransformMatrix;
    }

    // *****************************************************************************************************************
    // setters

    @Override
    public void setTransformationMatrix(Collection<TransformMatrix> transformMatrix) {
	// The collection is stored as given, so a null here is replaced by a new empty set on the next
	// getter call.
	this.engineTransformMatrix = transformMatrix;
	setModified(true);
    }

    @Override
    public void setName(String name) {
	this.engineName = name;
	setModified(true);
    }

    @Override
    public void setHole(boolean isHole) {
	this.engineHole = isHole;
	setModified(true);
    }

    @Override
    public void setFather(UUID fatherUUID) {
	if (fatherUUID != null) {
	    // Fathers accumulate; setFather never removes an existing father.
	    getObjectFathers().add(fatherUUID);
	    setModified(true);
	}
    }

    @Override
    public void setFathers(Collection<UUID> nFathers) {
	if (nFathers != null) {
	    getObjectFathers().addAll(nFathers);
	    setModified(true);
	}
    }

    @Override
    public void setEngineChildren(Collection<IEngineObject> engineChildren) {
	if (engineChildren != null) {
	    for (IEngineObject cSon : engineChildren) {
		((EngineObject) cSon).addDataObserver(this);
		getUuidChildren().add(cSon.getUUID());
	    }

	    setModified(true);
	}
    }

    @Override
    public void addEngineChildren(IEngineObject engineChildren) {
	getUuidChildren().add(engineChildren.getUUID());
	((EngineObject) engineChildren).addDataObserver(this);
	setModified(true);

    }

    @Override
    public void setEngineObjectType(UUID engineObjectTypeUUID) {
	// normallement ce champ ne doit jamais etre null
	if (engineObjectTypeUUID != null) {
	    engineObjectTypeUuid = engineObjectTypeUUID;
	    setModified(true);
	}
    }

    @Override
    public void setEngineRepresentations(
	    Collection<IEngineRepresentation> engineRepresentations) {
	if (engineRepresentations != null) {
	    EngineRepresentation reprs = null;

	    for (IEngineRepresentation cReprs : engineRepresentations) {
		// Each representation must be an EngineRepresentation; it becomes both a data subject of
		// this object and a geometric observer of it.
		reprs = (EngineRepresentation) cReprs;
		reprs.addDataObserver((IEngineReprsDataObserver) this);
		getUuidRepresentations().add(cReprs.getUUID());
		addGeometricObserver(reprs);

	    }
	    setModified(true);
	}
    }

    // ajout d'une nouvelle forme
    @Override
    public void addEngineRepresentation(IEngineRepresentation engRepresentation) {
	// Same rule as setEngineRepresentations: the cast fails for any other representation
	// implementation.
	EngineRepresentation reprs = (EngineRepresentation) engRepresentation;

	getUuidRepresentations().add(engRepresentation.getUUID());

	reprs.addDataObserver((IEngineReprsDataObserver) this);
	addGeometricObserver(reprs);
	setModified(true);
    }

    // *****************************************************************************************************************
    // Gestion des observateurs
    public boolean addDataObserver(IEngineObjectDataObserver observer) {
	boolean res = true;
	try {
	    // generic : permet de gerer les modifications de données de l'objet
	    // contenu (type, composite..) pour ses observeurs
	    getEnsDataObs().add(observer);
	} catch (Exception e) {
	    e.printStackTrace();
	    getLogger().fatal(
		    "L'ajout de l'observer de données a échoué :", e);
	    res = false;
	    return res;
	} finally {
	    logger = null;// objet non serializable
	}
	return res;
    }

    public boolean addGeometricObserver(IEngineObjectGeometricObserver observer) {
	boolean res = true;
	try {
	    // generic : permet de gerer les modifications de données de l'objet
	    // contenu (type, composite..) pour ses observeurs
	    getEnsGeomObs().add(observer);
	} catch (Exception e) {
	    e.printStackTrace();
	    getLogger().fatal(
		    "L'ajout de l'observer de données a échoué :", e);
	    res = false;
	    return res;
	} finally {
	    logger = null;// objet non serializable
	}
	return res;
    }

    // *****************************************************************************************************************
    /*
     * Implémentation de l'observer du/des objet(s) père(s) ie. l'object qui contient
     * le fils
     */
    // Si le type est détruit, on remet le type de l'objet à null
    @Override
    public boolean onDeleteEngineObjectType(IEngineObjectType engObjType) {
	// Losing the type clears all links of this object, not only the type field.
	try {
	    // suppression de l'objet type
	    resetEngineObjectType();
	    clean();
	    return true;
	} catch (Exception e) {
	    e.printStackTrace();
	    getLogger().fatal("Exception relevée", e);
	} finally {
	    logger = null;// objet non serializable
	    // The finally block marks the object modified even after clean has run.
	    setModified(true);
	}
	return false;
    }

    @Override
    public boolean onDeleteEngineObject(IEngineObject engObj) {

	boolean res = false;

	try {
	    // An object can be registered as its own data observer only through a child list
	    // containing itself; this guard stops it reacting to its own deletion.
	    if (engObj != this) {
		    // For each father entry, a match resets all fathers; any other entry tries to remove
		    // the deleted object from the children, and res keeps only the last attempt's result.
		    for (UUID cFather : getObjectFathers()) {
			if (engObj.getUUID().equals(cFather)) {
			    resetFather();
			    res = true;
			    // resetFather nulls the father set while it is being iterated; continue moves to
			    // the next element of the detached set, which is still a HashSet, so no concurrent
			    // modification arises from the null assignment itself.
			    continue;
			}
			// sinon l'objet supprime est retire des fils
			res = getUuidChildren().remove(engObj.getUUID());
		    }
		    if (!res) {
			res = getUuidChildren().remove(engObj.getUUID());
		    }
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    getLogger().fatal("Exception relevée", e);
	} finally {
	    logger = null;// objet non serializable
	    setModified(true);
	}
	return res;
    }

    /*
     * Implémentation de l'observer d'une représentation (suppression)
     */
    @Override
    public boolean onDeleteEngineRepresentation(IEngineRepresentation represObject) {

	try {
		// on retire la representation supprimee
		return getUuidRepresentations().remove(represObject.getUUID());
	} catch (Exception e) {
	    e.printStackTrace();
	    getLogger().fatal("Exception relevée", e);
	} finally {
	    logger = null;// objet non serializable
	    setModified(true);
	}
	return false;
    }

}
