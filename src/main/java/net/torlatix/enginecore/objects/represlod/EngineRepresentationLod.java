/*
 * Models one level of detail of a representation. Its id and level come from an XML node, and its
 * mesh is reached through a remembered UUID plus a mesh state object. A second state object tracks
 * its save stage. Both state families receive a core facade through setEngineCoreObjectFacade, and
 * they swap their successors into this object; getMesh, save, delete and toggleSaveStatus all
 * delegate to the current state. The object observes its mesh and its representation, and wipes
 * itself with clean when either is deleted. Transient fields are rebuilt lazily by their getters.
 */
package net.torlatix.enginecore.objects.represlod;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.observers.mesh.IEngineMeshDataObserver;
import net.torlatix.enginecore.interfaces.observers.reprs.IEngineReprsDataObserver;
import net.torlatix.enginecore.interfaces.observers.reprslod.IEngineReprsLodDataObserver;
import net.torlatix.enginecore.objects.mesh.EngineMesh;
import net.torlatix.enginecore.objects.represlod.states.EngineRepresentationLodMeshAbstractState;
import net.torlatix.enginecore.objects.represlod.states.EngineRepresentationLodSaveStatusAbstractState;
import net.torlatix.enginecore.utils.A3DEngineUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EngineRepresentationLod implements IEngineRepresentationLod, IEngineReprsDataObserver, IEngineMeshDataObserver {
	private static final long serialVersionUID = -669951089213427520L;

	/**
	 * Several finally blocks drop this logger; getLogger recreates it on the next use.
	 */
	private transient Logger logger;

	// Ensemble des états possibles en termes de sauvegarde de l'objet
	private transient EngineRepresentationLodSaveStatusAbstractState NOT_SAVED;

	// Ensemble des états possibles en termes de chargement dans la mémoire
	// vive.
	private transient EngineRepresentationLodMeshAbstractState FIRST_LOAD;

	/**
	 * Created lazily as a random UUID by getUUID and kept through clean, so getId can derive an id
	 * from it again.
	 */
	private UUID uuid;
	private Integer lodId;
	private String lodName;
	private Integer lodLevel;
	protected boolean isStoredOnDisk;

	/**
	 * Cached mesh; save, unloadData and clean drop it, after which getMesh asks the current mesh
	 * state instead.
	 */
	private transient IEngineMesh lodMesh;
	/**
	 * Filled only by setLodMesh, from the UUID of the mesh passed in.
	 */
	private UUID lodMeshUuid;

	/**
	 * Transient, so a deserialized instance reports unmodified until a setter runs.
	 */
	protected transient boolean objModified;

	/**
	 * Transient while the save state is not: after deserialization the mesh state falls back to
	 * FIRST_LOAD but the save stage is kept.
	 */
	private transient EngineRepresentationLodMeshAbstractState representationMeshState;
	private EngineRepresentationLodSaveStatusAbstractState representationSaveState;

	/**
	 * A HashSet, so an observer equal to one already registered is held once.
	 */
	private transient Collection<IEngineReprsLodDataObserver> ensLodDataObs;

	/**
	 * Parses before attaching the mesh; any exception is logged and swallowed, so construction
	 * completes even if setLodMesh throws, in which case setShouldBeStoredOnDisk is skipped.
	 */
	public EngineRepresentationLod(Node xmlNode, IEngineMesh lodMesh) {
		super();

		try {
			dataParser(xmlNode);
			setLodMesh(lodMesh);
			setShouldBeStoredOnDisk(true);

		} catch (Exception e) {
			e.printStackTrace();
			getLogger().error("Erreur dans l'instanciation de l'objet :" + e.getMessage());

		} finally {
			logger = null;
		}
	}
	
	/**
	 * Returns the mesh state to the cached FIRST_LOAD instance, the same stage unloadData uses.
	 */
	public void resetStates()
	{
		setEngineRepresMeshState(getFIRST_LOAD());
	}

	public Logger getLogger() {
		if (this.logger == null)
			logger = Logger.getLogger(EngineRepresentationLod.class
					.getName());
		return this.logger;
	}

	private EngineRepresentationLodMeshAbstractState getRepresentationMeshState() {
		if (representationMeshState == null)
			representationMeshState = getFIRST_LOAD();
		return representationMeshState;
	}

	private EngineRepresentationLodSaveStatusAbstractState getRepresentationSaveState() {
		if (representationSaveState == null)
			representationSaveState = getNOT_SAVED();
		return representationSaveState;
	}

	public Collection<IEngineReprsLodDataObserver> getEnsLodDataObs() {
		if (ensLodDataObs == null)
			ensLodDataObs = new HashSet<IEngineReprsLodDataObserver>();
		return ensLodDataObs;
	}

	/**
	 * Null or negative ids are ignored and the previous value is kept: setId(-1) after setId(5)
	 * leaves 5, while 0 is accepted.
	 */
	@Override
	public void setId(Integer lodId) {
		if (lodId != null && lodId.intValue() > -1)
			this.lodId = lodId;
	}

	private void resetLodMesh() {
		this.lodMesh = null;
		getLogger()
				.debug("Le mesh est supprimé du niveau de détail. Début du clean!");
	}

	/**
	 * Each call advances one stage: the current state builds its successor and installs it through
	 * setRepresentationSaveState, giving CST_STAGE_1, then CST_STAGE_2, then CST_STAGE_3, after
	 * which it stays.
	 */
	@Override
	public void toggleSaveStatus() {
		getRepresentationSaveState().toggleSate();
	}

	/**
	 * Cached, so resetStates, unloadData and the lazy getter reuse one instance, which
	 * setEngineCoreObjectFacade can equip once.
	 */
	private EngineRepresentationLodMeshAbstractState getFIRST_LOAD() {
		if (this.FIRST_LOAD == null)
			FIRST_LOAD = EngineRepresentationLodMeshAbstractState
			.createLodStage1(this);
		return FIRST_LOAD;
	}

	private EngineRepresentationLodSaveStatusAbstractState getNOT_SAVED() {
		if (this.NOT_SAVED == null)
			NOT_SAVED = EngineRepresentationLodSaveStatusAbstractState
			.createRepresentationStage1(this);
		return NOT_SAVED;
	}

	public void setEngineRepresMeshState(
			EngineRepresentationLodMeshAbstractState engineReprsState) {
		if (engineReprsState != null)
			this.representationMeshState = engineReprsState;
	}

	public void setRepresentationSaveState(
			EngineRepresentationLodSaveStatusAbstractState representationSaveState) {
		if (representationSaveState != null)
			this.representationSaveState = representationSaveState;
	}

	/**
	 * Equips the cached initial states as well as the current ones, so a later fall-back to
	 * FIRST_LOAD or NOT_SAVED still has the facade.
	 */
	public void setEngineCoreObjectFacade(IEngineCoreRepresentationLod facade) {
		getFIRST_LOAD().setEngineRepresentationCore(facade);
		getNOT_SAVED().setEngineRepresentationCore(facade);

		if (getRepresentationMeshState() != null
				&& getRepresentationMeshState() != getFIRST_LOAD())
			getRepresentationMeshState().setEngineRepresentationCore(facade);

		if (getRepresentationSaveState() != null
				&& getRepresentationSaveState() != getNOT_SAVED())
			getRepresentationSaveState().setEngineRepresentationCore(facade);
	}

	public void setShouldBeStoredOnDisk(boolean nSetup) {
		this.isStoredOnDisk = nSetup;
	}

	public boolean shouldBeStoredOnDisk() {
		return this.isStoredOnDisk;
	}

	public boolean isModified() {
		return objModified;
	}

	public void setModified(boolean toggle) {
		objModified = toggle;
	}

	/**
	 * A null node leaves the fields unchanged and returns true. A node that is not an Element
	 * fails the cast, is logged, and returns false. Both attributes pass through the range checks
	 * of setId and setLodLevel.
	 */
	@Override
	public boolean dataParser(Node xmlNode) {
		try {
			if (xmlNode != null) {
				Element eltNode = (Element) xmlNode;

				setId(A3DEngineUtils.xmlAttributeToInteger(eltNode,
						"REPRS_LOD_NUM_ID"));
				setLodLevel(A3DEngineUtils.xmlAttributeToInteger(eltNode,
						"REPRS_LOD_LEVEL"));
				setModified(true);
			}
		} catch (Exception e) {
			e.printStackTrace();

			getLogger().error(
					"Erreur lors de l'initialisation de l'objet :"
							+ e.getMessage());
			return false;
		} finally {
			logger = null;
		}
		return true;
	}

	/**
	 * Drops the cached mesh and returns to FIRST_LOAD, so the next getMesh refetches through the
	 * facade; it returns true in every case.
	 */
	@Override
	public boolean unloadData(boolean fromMemoryAsWell) {
		this.lodMesh = null;
		setEngineRepresMeshState(getFIRST_LOAD());
		return true;
	}

	/**
	 * Detaches the facade from the current mesh state before unloadData swaps in FIRST_LOAD, then
	 * clears the observers and the data fields. The uuid and the cached FIRST_LOAD and NOT_SAVED
	 * survive, so getId later rederives an id and the save state falls back to NOT_SAVED.
	 */
	@Override
	public boolean clean() {
		getRepresentationMeshState().setEngineRepresentationCore(null);
		unloadData(true);

		getEnsLodDataObs().clear();

		ensLodDataObs = null;
		logger = null;

		representationMeshState = null;
		representationSaveState = null;

		this.lodId = null;
		this.lodLevel = null;
		this.lodMeshUuid = null;
		this.lodMeshUuid = null;
		this.lodName = null;

		return false;
	}

	/**
	 * Observers are told first, while the set still holds them, because clean empties it. The mesh
	 * state then deletes through the facade, which does nothing without one. An exception stops
	 * the sequence, is logged as fatal and yields false.
	 */
	@Override
	public boolean delete() {
		try {
			for (IEngineReprsLodDataObserver cObs : getEnsLodDataObs())
				cObs.onDeleteEngineRepresentationLod(this);

			getRepresentationMeshState().delete();
			clean();

		} catch (Exception e) {
			e.printStackTrace();
			getLogger().fatal(
					"Erreur de l'avertissement de suppression d'instance"
							+ this.getClass().getSimpleName(), e);
			return false;

		} finally {
			logger = null;
		}
		return true;
	}

	/**
	 * The current save state writes through the facade or, without one, registers with
	 * EngineDataUtils. The cached mesh is released whatever the result.
	 */
	@Override
	public boolean save() {
		boolean res = getRepresentationSaveState().save();

		this.lodMesh = null;

		return res;
	}

	/**
	 * With no id set, one is derived from the UUID hash made non-negative, so a hash of -42 gives
	 * 42. It is stored, so later calls return the same value.
	 */
	@Override
	public Integer getId() {
		if (this.lodId == null)
			lodId = Math.abs(this.getUUID().hashCode());
		return this.lodId;
	}

	@Override
	public UUID getUUID() {
		if (this.uuid == null)
			this.uuid = UUID.randomUUID();
		return this.uuid;
	}

	@Override
	public String getName() {
		return this.lodName;
	}

	@Override
	public int getSaveStatus() {
		return getRepresentationSaveState().getSaveStatus();
	}

	@Override
	public Integer getLodLevel() {
		return this.lodLevel;
	}

	@Override
	public UUID getLodMeshUuid() {
		return this.lodMeshUuid;
	}

	/**
	 * Returns the cached mesh when present. Otherwise Stage1 fetches the mesh from the facade
	 * (null without one), and Stage2 returns null.
	 */
	public IEngineMesh getMesh() {
		if (this.lodMesh != null)
			return this.lodMesh;
		return getRepresentationMeshState().getMesh();
	}

	/**
	 * Records the mesh UUID and subscribes this object to the mesh's deletion. The argument must
	 * be an EngineMesh or the cast throws, and a null mesh is ignored.
	 */
	public void setLodMesh(IEngineMesh lodMesh) {
		if (lodMesh != null) {
			this.lodMeshUuid = lodMesh.getUUID();
			((EngineMesh)lodMesh).addDataObserver(this);
			setModified(true);
		}
	}

	/**
	 * Same range rule as setId, but the object is marked modified even when the value is rejected.
	 */
	@Override
	public void setLodLevel(Integer lodLevel) {
		if (lodLevel != null && lodLevel.intValue() > -1)
			this.lodLevel = lodLevel;
		else
			getLogger().debug("Le niveau de détail est NULL");

		setModified(true);
	}

	@Override
	public void setName(String name) {
		this.lodName = name;
		this.setModified(true);
	}


	/**
	 * Returns false only if adding to the set throws; adding a duplicate still returns true.
	 */
	public boolean addDataObserver(IEngineReprsLodDataObserver observer) {
		boolean res = true;
		try {
			getEnsLodDataObs().add(observer);

		} catch (Exception e) {
			e.printStackTrace();
			getLogger()
			.error("L'ajout de l'observer de données a échoué :", e);
			res = false;
			return res;

		} finally {
			logger = null;
		}
		return res;
	}

	/**
	 * Drops the deleted mesh and wipes this object, without notifying this object's own observers
	 * as delete does. Returns false in every case.
	 */
	@Override
	public boolean onDeleteEngineMesh(IEngineMesh engMesh) {
		try {
			resetLodMesh();
			clean();
			
		} catch (Exception e) {
			e.printStackTrace();
			getLogger().error("Exception relevée", e);
		
		} finally {
			logger = null;
		}
		return false;
	}

	/**
	 * Wipes this object when its representation is deleted and returns false in every case,
	 * including when clean throws.
	 */
	@Override
	public boolean onDeleteEngineRepresentation(IEngineRepresentation represObject) {
		try {
			clean();
			
		} catch (Exception e) {
			e.printStackTrace();
			getLogger().error("Exception relevée", e);
		
		} finally {
			logger = null;
		}
		return false;
	}
}
