package net.torlatix.jme_engine.jmeui.states.scenetype;

import com.jidesoft.utils.SwingWorker;
import com.jme.bounding.BoundingBox;
import com.jme.bounding.BoundingVolume;
import com.jme.light.Light;
import com.jme.light.LightNode;
import com.jme.light.PointLight;
import com.jme.math.FastMath;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.renderer.Renderer;
import com.jme.scene.DistanceSwitchModel;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.state.BlendState;
import com.jme.scene.state.LightState;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.RenderState;
import com.jme.scene.state.WireframeState;
import com.jme.scene.state.ZBufferState;
import com.jme.system.DisplaySystem;
import com.jme.util.GameTaskQueueManager;
import com.jmex.game.state.GameStateManager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.interfaces.communication.IEngineGenerationEvent;
import net.torlatix.interfaces.data.jme.IEngineJmeDataParser;
import net.torlatix.interfaces.scene.ISceneJmePictoCreator;
import net.torlatix.interfaces.scene.ISceneJmeTextCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.communication.A3DDataFIFOManager;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.progressevents.A3DJMEProgressCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DScenePickingCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DSceneRenderCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors;
import net.torlatix.jme_engine.jmetools.lodfactory.A3DLodScaleFactory;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.objects.A3DDiscretLodNode;
import net.torlatix.jme_engine.jmeui.objects.A3DLayersUuidContainer;
import net.torlatix.jme_engine.jmeui.objects.A3DStandardNode;
import net.torlatix.jme_engine.jmeui.states.A3DEngineGenericState;
import net.torlatix.jme_engine.jmeui.states.A3DTerrainState;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.A3DEngineColorContainer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.model.A3DEngineColorTableModel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.concurrency.A3DGSTNChunck;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Classe abstraite d'état jme construisant un graphe de scène JME3D à partir
 * du modèle de données fourni par le data parser. Cette implémentation est
 * intégrée au panneau de configuration Swing et met à disposition de nombreux
 * éléments visant à controler les pictogrammes, les textes, les lumières et
 * les couleurs de la scène.
 */
public abstract class A3DEngineDefaultState extends A3DEngineGenericState {

	/** Logger */
	private static final Logger logger = Logger.getLogger(A3DEngineDefaultState.class.getName());

	/** Collection des controlleurs du graphe de scene. */
	private Collection<ISceneNodeController> scnNodeControllers;

	/** Map des controlleurs de noeuds créés par uuid de l'objet engine. */
	private Map<UUID, Collection<ISceneNodeController>> mapFatherNodeCtrl;

	/** Noeud LOD associé au (0,0,0) du state. */
	protected Node stateLodNode;

	/** Modèle de distance. */
	protected DistanceSwitchModel stateSwitchModel;

	/** Data Parser associé au State. */
	protected IEngineJmeDataParser dataParser;

	/** Le noeud racine est-il une surcharge? */
	private boolean rootNodeOverrided;

	/** Nom de la source du modèle de donnée. */
	protected String sourceName;

	/** Nom de la source du modèle de donnée (nom sans HTML). */
	protected String sourceNameHtmlFree;

	/** Event de génération relié à la scène. */
	protected IEngineGenerationEvent<Object> generationEvent;

	/** Echelle du plan. */
	protected float planScale = 1f;

	/** Echelle des graphiques. */
	protected float chartScale = 1f;

	/** Collection des layers detectés. */
	private Collection<A3DLayersUuidContainer> detectedLayers;

	/** Noeuds désactivés. */
	private Collection<UUID> deactivatedObjects;

	/** Associations UUID Noeud - Type de noeud. */
	private Map<UUID, String> knownEngineUuids;

	/** State du terrain. */
	private A3DTerrainState terrainState;

	/** Position originale du RootNode du State. */
	private Vector3f originalPosition;

	/** Les pictogrammes reliés au noeud sont-ils actifs ? */
	private boolean pictoLinkedShown = false;

	/** Les textes reliés au noeud sont-ils actifs ? */
	private boolean textLinkedShown = false;

	/** Les layers sont ils tous activés ? */
	private boolean allLayersStatus = true;

	/** Le state actuel est-il installé ? */
	private boolean stateSetup = false;

	/** Le state est-il en cours de suppression ? */
	private boolean beingDeleted = false;

	/** Lumières custom du state (type PointLight) */
	private Collection<Light> customLights;

	/**
	 * Constructeur du State.
	 * 
	 * @param name Nom du state JME.
	 */
	public A3DEngineDefaultState(final String name) {
		super(name);
	}

	/**
	 * {@inheritDoc} <br>
	 * Les références spatiales des ColorsManager (primary et auxiliary) présents
	 * dans l'état sont nettoyées.
	 */
	@Override
	public void cleanup() {
		// The deleted flag is set first, so other code can see the state as going away during the
		// steps that follow.
		this.setBeingDeleted(true);
		final A3DJMEProgressCenter progressCenter = A3DJMEProgressCenter.getInstance();
		// Entame le déchargement
		progressCenter.onProgressionUpdate(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.scnUnload")
				+ " " + this.getDataSourceName(), 10, 100));
		// Nettoyage des différentes associations de texture et de couleur personnalisées
		// aux spatiaux, car ceux-ci seront désinstallées du graphe de scene.
		if (this.getPrimaryColorsManager() != null) {
			// Spatial references are released before the graph is detached, because the spatials
			// are about to leave the scene graph.
			this.getPrimaryColorsManager().cleanSpatialReferences(true);
		}
		if (this.getAuxiliaryColorsManager() != null) {
			this.getAuxiliaryColorsManager().cleanSpatialReferences(true);
		}
		// Déclenche l'unload des pictogrammes et des textes
		progressCenter.onProgressionUpdate(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.scnUnload")
				+ " " + this.getDataSourceName(), 20, 100));
		// Pictograms and texts are cleaned and the deletion event is fired only when an event has
		// been set.
		final IEngineGenerationEvent<Object> genEvent = this.getEngineGenerationEvent();
		if (genEvent != null) {
			// Déclenche l'unload de tous les textes et pictogrammes.
			genEvent.fireScenePictoAndTextClean(this);
			// Déclenche le fait que la scène a été supprimée
			genEvent.fireSceneDeleted();
		}
		// Suppression de la scène du panneau Swing.
		SwingUtilities.invokeLater(new Runnable() {
			/** {@inheritDoc} */
			@Override
			public void run() {
				// Unregistering from the Swing panel is deferred to the event thread and may run
				// after cleanup has returned.
				A3DEnginePanel.getInstance().getA3dSceneGraphPanel().unregisterDataSource(A3DEngineDefaultState.this);
			}
		});
		// Nettoyage du Data Parser
		progressCenter.onProgressionUpdate(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.scnUnload")
				+ " " + this.getDataSourceName(), 50, 100));
		// Requires a data parser. Cleanup must not run twice, because the parser is set to null
		// further down.
		this.getDataParser().clean();
		// Nettoyage des controlleurs avant suppression des graphes de scene
		Node cRoot = this.getRootNode();
		// Controllers are cleaned through the root when the root is itself a controller. Otherwise
		// they are cleaned through the existing state LOD node.
		if (cRoot instanceof ISceneNodeController) {
			((ISceneNodeController) cRoot).cleanRecursivChildren();
		} else {
			((ISceneNodeController) this.getStateLodRootNode(null)).cleanRecursivChildren();
		}
		// Children are detached only after the controllers have released them.
		cRoot.detachAllChildren();
		cRoot = null;
		// Suppression de tous les noeuds restant marqués
		manageSceneNodeWipe(false);
		// Vidage des collections et Map
		this.getKnownEngineUuids().clear();
		this.getDeactivatedObjects().clear();
		this.getLayersDetected().clear();
		this.getScnNodeControllers().clear();
		this.getCreatedISceneNodeCtrller().clear();
		this.getCustomLights().clear();
		// Libération des références
		progressCenter.onProgressionUpdate(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.scnUnload")
				+ " " + this.getDataSourceName(), 70, 100));
		// After these fields are set to null, the lazy getters would create new, empty collections
		// if they were called again.
		this.dataParser = null;
		this.deactivatedObjects = null;
		this.detectedLayers = null;
		this.generationEvent = null;
		this.knownEngineUuids = null;
		this.mapFatherNodeCtrl = null;
		this.scnNodeControllers = null;
		this.sourceName = null;
		this.sourceNameHtmlFree = null;
		this.stateLodNode = null;
		this.sceneColorsManager = null;
		this.terrainState = null;
		this.originalPosition = null;
		this.customLights = null;
		this.customColorContainerMap = null;
		// Demande de suppression des ressources du State
		super.cleanup();
		// Affiche 100% du déchargement
		progressCenter.onProgressionUpdate(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.scnUnload"),
				100, 100));
	}

	/**
	 * Le graphe de scène a subit une modification et doit être renouvelé dans le
	 * panneau Swing de configuration. Pas d'effet sur les calculs internes du state.
	 */
	@Override
	public void fireSceneGraphHasChanged() {
		A3DEnginePanel.getInstance().getA3dSceneGraphPanel().updateTreeSceneGraph();
	}

	@Override
	public void update(final float tpf) {
		super.update(tpf);
	}

	/**
	 * {@inheritDoc} <br>
	 * Surchargée pour permettre la mise à jour des LOD, des pictogrammes, des
	 * textes et des lumières selon la nouvelle échelle.
	 */
	@Override
	public void setScale(final A3DConstants.EngineUnits unit) {
		// The local scale is applied immediately. The LOD, pictogram, text, light and camera
		// updates are queued on the update thread.
		this.planScale = A3DConstants.EngineUnits.getFloatFromUnit(unit);
		this.getRootNode().setLocalScale(this.planScale);
		if (this.getDataParser() != null) {
			final A3DStandardCanvasGame cGame = A3DStandardCanvasGame.getInstance();
			// Récupère toutes les UUID de la scène
			final Collection<UUID> allUuids = this.getKnownEngineUuids().keySet();
			// Mise à jour exécutée dans la file "update"
			final Callable<Void> exe = new Callable<Void>() {
				/** {@inheritDoc} */
				@Override
				public Void call() throws Exception {
					callForLodNodeUpdate(false, true);
					cGame.getEnginePictoState().setScale(allUuids, unit);
					cGame.getEngineTextState().setScale(allUuids, unit);
					// Lights are rebuilt from the scaled bounds, because their positions and
					// attenuation depend on the scale.
					configureSceneCustomLights(A3DEngineDefaultState.this.getTerrainState().getLightState());
					cGame.resetCamera(false);
					fireSceneGraphHasChanged();
					return null;
				}
			};
			GameTaskQueueManager.getManager().getQueue("update").enqueue(exe);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setChartScale(final float chartFloatScale) {
		this.chartScale = chartFloatScale;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public float getScale() {
		return this.planScale;
	}

	@Override
	public float getChartScale() {
		return this.chartScale;
	}

	@Override
	public boolean initiateCreator(final String sceneName) {
		this.setName(sceneName);
		return true;
	}

	/**
	 * Génère une lumière ponctuelle reliée au RootNode du graphe de scène du State
	 * à une position donnée.
	 * 
	 * @param name Nom de la lumière ponctuelle.
	 * @param location Coordonnées où placer la nouvelle lumière.
	 * @return Lumière ponctuelle (PointLight) créee.
	 */
	protected Light generatePointLight(final String name, final Vector3f location) {
		final PointLight cLight = new PointLight();
		cLight.setAmbient(ColorRGBA.gray);
		cLight.setDiffuse(ColorRGBA.gray);
		cLight.setShadowCaster(false);
		cLight.setEnabled(true);
		cLight.setAttenuate(true);
		// Attenuation is scaled inversely with the plan scale. For example, scale 1 gives 2.1 and
		// scale 2 gives 1.05. A scale of 0 would give an infinite coefficient.
		cLight.setQuadratic(2.1f / this.getScale());
		final LightNode ln = new LightNode(name);
		ln.setLight(cLight);
		this.getRootNode().attachChild(ln);
		ln.setLocalTranslation(location);
		ln.setModelBound(new BoundingBox());
		ln.updateModelBound();
		// Transforms and bounds are locked only after the translation and the bound are set, so
		// they are frozen with their final values.
		ln.lockTransforms();
		ln.lockBounds();
		// Every created light is recorded so that configureSceneCustomLights and cleanup can find
		// and release it.
		this.getCustomLights().add(cLight);
		return cLight;
	}

	/**
	 * Cette méthode génère toutes les sources de lumière nécessaires à la bonne lecture
	 * de la scène. Elle se base sur la boite englobante et génère quatre sources (Ouest,
	 * Est, Nord et Sud). Les lumières créées sont conservées dans la liste des lumières
	 * du State. La lumière n'est pas générée si le mode lumière est désactivé. Cette
	 * méthode efface toutes les lumières déjà existantes et en crée des nouvelles.
	 * 
	 * @param globalLightState Etat de la lumière à configurer (state global du terrain).
	 */
	protected void configureSceneCustomLights(final LightState globalLightState) {
		// Nothing is created or removed while light mode is off, so any lights that already exist
		// are kept.
		if (!this.isLightStateEnabled()) {
			return;
		}
		this.getRootNode().setRenderState(globalLightState);
		// Suppression de toutes les lumières
		for (final Light cOldLight : this.getCustomLights()) {
			globalLightState.detach(cOldLight);
		}
		this.getCustomLights().clear();
		// Obtient la boite englobante
		final BoundingBox wrldBbox = (BoundingBox) this.getRootNode().getWorldBound();
		if (wrldBbox != null) {
			final Vector3f wBboxCnt = new Vector3f();
			wrldBbox.getCenter(wBboxCnt);
			float maxDist = wrldBbox.xExtent;
			maxDist = Math.max(maxDist, wrldBbox.yExtent);
			maxDist = Math.max(maxDist, wrldBbox.zExtent);
			// The light distance is the largest half-extent of the world box, never below 100. For
			// example, extents (40, 12, 30) give 100, and extents (250, 80, 60) give 250 + 100 =
			// 350.
			maxDist = maxDist < 100 ? 100 : maxDist + 100;
			// Position des lumières
			final Vector3f west = new Vector3f(wBboxCnt);
			// The four lights sit on a circle around the box centre, at angles of 3π/4, π/4, 7π/4
			// and 5π/4 in the X/Z plane. All of them are raised by maxDist / scale along Y,
			// because sin(HALF_PI) is 1. With maxDist 100 and scale 1, the west offset is about
			// (-70.7, 100, 70.7).
			west.addLocal(new Vector3f(maxDist * this.getScale() * FastMath.cos(2.3561945f) * 1.f,
					maxDist / this.getScale() * FastMath.sin(FastMath.HALF_PI) * 1.f, maxDist * this.getScale() * FastMath.sin(2.3561945f)
							* 1.f));
			final Vector3f east = new Vector3f(wBboxCnt);
			// At angle π/4 with maxDist 100 and scale 1, the east offset is about (70.7, 100,
			// 70.7).
			east.addLocal(new Vector3f(maxDist * this.getScale() * FastMath.cos(0.7853982f) * 1.f,
					maxDist / this.getScale() * FastMath.sin(FastMath.HALF_PI) * 1.f, maxDist * this.getScale() * FastMath.sin(0.7853982f)
							* 1.f));
			final Vector3f north = new Vector3f(wBboxCnt);
			// At angle 7π/4 with maxDist 100 and scale 1, the north offset is about (70.7, 100,
			// -70.7).
			north.addLocal(new Vector3f(maxDist * this.getScale() * FastMath.cos(5.4977875f) * 1.f,
					maxDist / this.getScale() * FastMath.sin(FastMath.HALF_PI) * 1.f, maxDist * this.getScale() * FastMath.sin(5.4977875f)
							* 1.f));
			final Vector3f south = new Vector3f(wBboxCnt);
			// At angle 5π/4 with maxDist 100 and scale 1, the south offset is about (-70.7, 100,
			// -70.7).
			south.addLocal(new Vector3f(maxDist * this.getScale() * FastMath.cos(3.926991f) * 1.f,
					maxDist / this.getScale() * FastMath.sin(FastMath.HALF_PI) * 1.f, maxDist * this.getScale() * FastMath.sin(3.926991f)
							* 1.f));
			// Génération des quatre lumières
			globalLightState.attach(this.generatePointLight("Lumière OUEST", west));
			globalLightState.attach(this.generatePointLight("Lumière EST", east));
			globalLightState.attach(this.generatePointLight("Lumière NORD", north));
			globalLightState.attach(this.generatePointLight("Lumière SUD", south));
			// Met à jour l'état de lumière du noeud racine
			this.getRootNode().updateRenderState();
		} else {
			logger.debug("Le noeud racine du graphe de scène ne possède pas (encore) de boîte englobante");
		}
	}

	/**
	 * Point d'extension pour charger des données non géométriques additionnelles
	 * de la racine. Vide par défaut.
	 */
	protected void generateAdditionalRootData() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateSiteLodMesh(final Spatial nMesh, final int lodLevel) {
		final IEngineObject rootEngineObj = this.getDataParser().getRootEngineObject();
		// Writes the new mesh into every root representation that has the requested level, then
		// saves it. Representations without that level are skipped.
		final Collection<IEngineRepresentation> sonRepres = rootEngineObj.getRepresentations();
		if (A3DUtils.collectionNotNullOrEmpty(sonRepres)) {
			for (final IEngineRepresentation cEngRep : sonRepres) {
				final Map<Integer, IEngineRepresentationLod> genLods = cEngRep.getRepresentationLods();
				final IEngineRepresentationLod desiredLod = genLods.get(lodLevel);
				if (desiredLod != null) {
					final IEngineMesh jmeMesh = desiredLod.getMesh();
					if (jmeMesh != null) {
						jmeMesh.setMeshData(nMesh);
						jmeMesh.save();
					}
				}
			}
		}
	}

	/**
	 * Attache le noeud contenant le plan à la racine de la scène s'il n'y est pas
	 * déjà, puis applique les échelles fournies par le data parser.
	 * 
	 * @param sceneNode Noeuds contenant le plan de la scène.
	 */
	protected void attachSceneNodeToRoot(final Node sceneNode) {
		// Records the translation the scene node had at the moment it was attached.
		this.originalPosition = new Vector3f(sceneNode.getLocalTranslation());
		final Node scnRoot = this.getRootNode();
		// Attaching is skipped when the node is already a child, so repeated calls do not
		// duplicate it.
		if (scnRoot.getChildIndex(sceneNode) < 0) {
			scnRoot.attachChild(sceneNode);
		}
		this.setChartScale(this.getDataParser().getChartScale());
		// setScale is called last, so its queued updates use the chart scale set just before.
		this.setScale(A3DConstants.EngineUnits.getUnitFromFloat(this.getDataParser().getScaleScene()));
	}

	/**
	 * Définir explicitement le fait que cet état est installé.
	 * 
	 * @param setup true s'il est installé, false sinon.
	 */
	@Override
	public void setHasBeenSetup(final boolean setup) {
		this.stateSetup = setup;
	}

	/**
	 * Définir explicitement le fait que l'état est en cours de suppression ou non.
	 * 
	 * @param deleted true si l'état doit être supprimé, false sinon.
	 */
	@Override
	public void setBeingDeleted(final boolean deleted) {
		this.beingDeleted = deleted;
	}

	@Override
	public boolean isBeingDeleted() {
		return beingDeleted;
	}

	/**
	 * Quelle est la situtation d'installation de l'état.
	 * 
	 * @return true si l'état a été installé, false sinon.
	 */
	@Override
	public boolean hasBeenSetup() {
		return this.stateSetup;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addDeactivatedEngineObject(final UUID engUuid) {
		this.getDeactivatedObjects().add(engUuid);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeDeactivatedEngineObject(final UUID engUuid) {
		this.getDeactivatedObjects().remove(engUuid);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void activateAllKnownEngineObjects() {
		this.getDeactivatedObjects().clear();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deactivateAllKnownEngineObjects() {
		// Every known uuid, including the root, becomes deactivated. Uuids that were already
		// deactivated are not duplicated, because the collection is a set.
		this.getDeactivatedObjects().addAll(this.getKnownEngineUuids().keySet());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDrawNodeActivated(final UUID engUuid) {
		// Uuids that are unknown count as activated.
		return !this.getDeactivatedObjects().contains(engUuid);
	}

	/**
	 * Indique si le RootNode est réservé aux ponts ou s'il peut recevoir d'autres objets.
	 * 
	 * @return true (par défaut) si le RootNode est réservé aux ponts, false sinon.
	 */
	protected boolean isRootBridge() {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public boolean canBeLocked() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean arePictoLinkedActivated() {
		return this.pictoLinkedShown;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean areTextLinkedActivated() {
		return this.textLinkedShown;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isRecursiveSelectionRequired() {
		return false;
	}

	/**
	 * Traitement lié au changement d'état des pictogrammes relatifs à cette
	 * scène. Ce traitement est indépendant du fait qu'il soit automatique ou
	 * réalisé par l'utilisateur.
	 * 
	 * @param pictoCreator Instance du state de génération.
	 * @param state Activer ou désactiver les pictogrammes.
	 * @return true si le traitement a réussi, false sinon.
	 */
	private Boolean managePictoStateChanged(final ISceneJmePictoCreator pictoCreator, final boolean state) {
		try {
			if (!state) {
				// Deactivation hides each known node directly. Activation goes through the
				// controller event, which is skipped when no controller is set.
				for (final UUID knFath : this.getKnownEngineUuids().keySet()) {
					pictoCreator.togglePictoNode(knFath, false);
				}
			} else if (pictoCreator.getPictoCntrllEvent() != null) {
				pictoCreator.getPictoCntrllEvent().firePictogramsActivated(this, this.getKnownEngineUuids().keySet());
			}
		} catch (final Exception ex) {
			// A failure is logged and reported as false, and the shown or hidden flag is left as
			// it was set.
			logger.error("Erreur pendant " + (state ? "l'activation " : "la désactivation ") + "des pictogrammes", ex);
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Traitement lié au changement d'état des textes 3D relatifs à cette
	 * scène. Ce traitement est indépendant du fait qu'il soit automatique ou réalisé
	 * par l'utilisateur.
	 * 
	 * @param textCreator Instance du state de génération.
	 * @param state Activer ou désactiver les textes.
	 * @return true si le traitement a réussi, false sinon.
	 */
	private Boolean manageTextStateChanged(final ISceneJmeTextCreator textCreator, final boolean state) {
		try {
			if (!state) {
				for (final UUID knFath : this.getKnownEngineUuids().keySet()) {
					textCreator.toggleTextNode(knFath, false);
				}
				// Text deactivation also resets the text scene graph. Pictogram deactivation does
				// not.
				textCreator.resetTextScnGraph();
			} else if (textCreator.getTextCntrllEvent() != null) {
				textCreator.getTextCntrllEvent().fireTextsActivated(this, this.getKnownEngineUuids().keySet());
			}
		} catch (final Exception ex) {
			logger.error("Erreur pendant " + (state ? "l'activation " : "la désactivation ") + "des textes 3d", ex);
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Traitement lié à la suppression et au nettoyage des pictogrammes relatifs à cette
	 * scène. Ce traitement supprime tous les pictogrammes liés à la scène.<br>
	 * Cette méthode n'appelle pas le controlleur des pictogrammes, elle passe directement
	 * par l'instance du State de ceux-ci.
	 * 
	 * @param pictoCreator Instance du state des builders de pictogrammes.
	 * @return true si le traitement a réussi, false sinon.
	 */
	private Boolean managePictoStateRemoved(final ISceneJmePictoCreator pictoCreator) {
		try {
			for (final UUID knFath : this.getKnownEngineUuids().keySet()) {
				// Removes the pictogram of every known uuid, then resets the pictogram graph.
				pictoCreator.removePictoNode(knFath);
			}
			pictoCreator.resetPictoScnGraph();
		} catch (final Exception ex) {
			logger.error("Erreur pendant la suppression des pictogrammes", ex);
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Traitement lié à la suppression et au nettoyage des textes 3D relatifs à cette
	 * scène. Ce traitement supprime tous les textes 3D liés à la scène.<br>
	 * Cette méthode n'appelle pas le controlleur des textes 3D, elle passe directement par
	 * l'instance du State de ceux-ci.
	 * 
	 * @param textCreator Instance du state des builders de text.
	 * @return true si le traitement a réussi, false sinon.
	 */
	private Boolean manageTextStateRemoved(final ISceneJmeTextCreator textCreator) {
		try {
			for (final UUID knFath : this.getKnownEngineUuids().keySet()) {
				// Removes the text of every known uuid, then resets the text graph.
				textCreator.removeTextNode(knFath);
			}
			textCreator.resetTextScnGraph();
		} catch (final Exception ex) {
			logger.error("Erreur pendant la suppression des textes 3d", ex);
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cleanLinkedPictoState(final boolean callFromUi) {
		final ISceneJmePictoCreator pictoCreator = A3DStandardCanvasGame.getInstance().getEnginePictoState();
		try {
			final Callable<Boolean> cleanCllb = new Callable<Boolean>() {
				/** {@inheritDoc} */
				@Override
				public Boolean call() {
					return managePictoStateRemoved(pictoCreator);
				}
			};
			// Removal runs asynchronously through the data FIFO. This method returns before the
			// removal is done.
			A3DDataFIFOManager.getInstance().submitCallable(cleanCllb);
		} catch (final Exception e) {
			logger.error("Erreur dans le nettoyage cleanLinkedPictoState", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cleanLinkedTextState(final boolean callFromUi) {
		final ISceneJmeTextCreator pictoCreator = A3DStandardCanvasGame.getInstance().getEngineTextState();
		try {
			final Callable<Boolean> cleanCllb = new Callable<Boolean>() {
				/** {@inheritDoc} */
				@Override
				public Boolean call() {
					return manageTextStateRemoved(pictoCreator);
				}
			};
			A3DDataFIFOManager.getInstance().submitCallable(cleanCllb);
		} catch (final Exception e) {
			logger.error("Erreur dans le nettoyage cleanLinkedTextState", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void toggleLinkedPictoState(final boolean activated, final boolean callFromUi) {
		final ISceneJmePictoCreator pictoCreator = A3DStandardCanvasGame.getInstance().getEnginePictoState();
		// The flag is updated before the work runs, so it shows the requested state even if the
		// work fails.
		this.pictoLinkedShown = activated;
		if (callFromUi) {
			// UI calls are queued on the update thread and return at once.
			final Callable<Boolean> exe = new Callable<Boolean>() {
				/** {@inheritDoc} */
				@Override
				public Boolean call() {
					return managePictoStateChanged(pictoCreator, activated);
				}
			};
			GameTaskQueueManager.getManager().getQueue("update").enqueue(exe);
		} else {
			// Effectue cette action dans un SwingWorker
			final SwingWorker<Boolean, Collection<UUID>> pictoOnlineWorker = new SwingWorker<Boolean, Collection<UUID>>() {
				/**
				 * {@inheritDoc}
				 */
				@Override
				protected Boolean doInBackground() throws Exception {
					return managePictoStateChanged(pictoCreator, activated);
				}
			};
			pictoOnlineWorker.execute();
			// Attend la fin du traitement afin de ne pas appeler le controlleur
			// de pictogrammes à de multiples reprises simultanément.
			try {
				// Non-UI calls block the caller until the worker has finished.
				pictoOnlineWorker.get();
			} catch (final Exception e) {
				logger.error("Erreur dans la récupération du SwingWorker des pictogrammes", e);
				e.printStackTrace();
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void toggleLinkedTextState(final boolean activated, final boolean callFromUi) {
		final ISceneJmeTextCreator pictoCreator = A3DStandardCanvasGame.getInstance().getEngineTextState();
		this.textLinkedShown = activated;
		// UI calls are queued on the update thread and return at once. Other calls wait for the
		// worker to finish.
		if (callFromUi) {
			final Callable<Boolean> exe = new Callable<Boolean>() {
				/** {@inheritDoc} */
				@Override
				public Boolean call() {
					return manageTextStateChanged(pictoCreator, activated);
				}
			};
			GameTaskQueueManager.getManager().getQueue("update").enqueue(exe);
		} else {
			// Effectue cette action dans un SwingWorker
			final SwingWorker<Boolean, Collection<UUID>> textOnlineWorker = new SwingWorker<Boolean, Collection<UUID>>() {
				/**
				 * {@inheritDoc}
				 */
				@Override
				protected Boolean doInBackground() throws Exception {
					return manageTextStateChanged(pictoCreator, activated);
				}
			};
			textOnlineWorker.execute();
			// Attend la fin du traitement afin de ne pas appeler le controlleur
			// de textes à de multiples reprises simultanément.
			try {
				// Blocks the caller until the background work is done.
				textOnlineWorker.get();
			} catch (final Exception e) {
				logger.error("Erreur dans la récupération du SwingWorker des textes 3D", e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void launchDefaultPaletteColoration(final Document xmlPalette, final String type) {
		// A null palette or type does nothing.
		if ((xmlPalette != null) && (type != null)) {
			final A3DEngineColorTableModel paletteModel = new A3DEngineColorTableModel(type, A3DEngineColorTableModel.getNodeListPerType(type,
					xmlPalette));
			if (paletteModel != null) {
				for (final A3DEngineColorContainer ctn : paletteModel.getTableData()) {
					// Entries are keyed by entity name, so a later entry with the same name
					// replaces the earlier one.
					this.getDefaultPaletteColorationContainersMap().put(ctn.getEntityName(), ctn);
				}
				// Active la palette selon la présence d'une palette automatique externe.
				if (this.getPrimaryColorsManager() != null) {
					this.getPrimaryColorsManager().setPaletteActivated(A3DJMEDataCommunicationCenter.getInstance().hasExternalAutomaticColorPalette());
				}
				if (this.getAuxiliaryColorsManager() != null) {
					this.getAuxiliaryColorsManager().setPaletteActivated(A3DJMEDataCommunicationCenter.getInstance().hasExternalAutomaticColorPalette());
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadDefaultPaletteColoration(final Node parentNode, final UUID engineUuid,
			final Map<String, A3DEngineColorContainer> customColorContainersMap) {
		// Applies only when the father's name is a key of the map. Null or empty arguments do
		// nothing.
		if ((customColorContainersMap != null) && (customColorContainersMap.size() != 0) && (parentNode != null)
				&& (customColorContainersMap.keySet().contains(parentNode.getName()))) {
			// Charge la couleur de palette correspondante au noeud si existante
			final A3DEngineColorContainer currentCtn = customColorContainersMap.get(parentNode.getName());
			// La couleur du store est en 0-255 alors que JME est en 0-1
			final float r = currentCtn.getEntityColor().getRed() / 255f;
			final float g = currentCtn.getEntityColor().getGreen() / 255f;
			final float b = currentCtn.getEntityColor().getBlue() / 255f;
			final float a = currentCtn.getEntityColor().getAlpha() / 255f;
			final ColorRGBA customColor = new ColorRGBA(r, g, b, a);
			// Place la couleur dans les palettes des gestionnaires de couleurs
			A3DSceneRenderedColors customColors = this.getPrimaryColorsManager();
			if (customColors != null) {
				customColors.getColorPalettes().put(currentCtn.getEntityName(), customColor);
			}
			customColors = this.getAuxiliaryColorsManager();
			if (customColors != null) {
				customColors.getColorPalettes().put(currentCtn.getEntityName(), customColor);
			}
			// The colour is registered for the engine uuid, even though the lookup was done by the
			// father node's name.
			A3DSceneRenderCenter.getInstance().addCustomColorAssociated(this, engineUuid, customColor);
		}
	}

	/**
	 * Cette méthode recalcule les LOD des noeuds de distance en fonction de leur
	 * boîte englobante dans le graphe de scène et des boites des objets fils. Attention,
	 * cette méthode peut se montrer gourmande.
	 * @param cleanBefore nettoyage des children des controlleurs.
	 * @param recursivWorldUpdate Force la mise à jour itérative de l'ensemble du graphe de
	 * scène.
	 */
	protected void callForLodNodeUpdate(final boolean cleanBefore, final boolean recursivWorldUpdate) {
		final Node rtNode = this.getRootNode();
		// Nettoyage des fils
		if (cleanBefore) {
			// When requested, controller children are cleared first, so the LOD pass rebuilds
			// them.
			for (final ISceneNodeController cCtroller : this.getScnNodeControllers()) {
				cCtroller.cleanChildren();
			}
		}
		// 1- Déverrouillage du noeud racine
		rtNode.unlock();
		// 2- Scale du root node et boites
		rtNode.updateWorldVectors();
		rtNode.updateModelBound();
		// 3- Mise à jour du modèle de distance du noeud LOD racine
		if (this.stateLodNode != null) {
			this.stateLodNode.unlock();
			// The root switch model is fitted to the root world bound, with no father volume.
			this.callForSwitchModelUpdate(this.getRootSwitchModel(), false, rtNode.getWorldBound(), null);
		}
		// 4- Mises à jour propagées aux controlleurs
		for (final ISceneNodeController cCtroller : this.getScnNodeControllers()) {
			cCtroller.resumeActivity();
			// Each controller picks its LOD from the current camera after resuming.
			cCtroller.updateNodeLod(this.getDisplaySystem().getRenderer().getCamera());
		}
		// 5- Déverrouillage du noeud racine
		rtNode.unlock();
		// 6- Met à jour les boîtes du graphe de scène. (Dont composition du world bound)
		rtNode.updateWorldVectors(recursivWorldUpdate);
		rtNode.updateModelBound();
		// The recursive flag controls whether descendants are refreshed or only the root.
		rtNode.updateWorldBound(recursivWorldUpdate);
		// 7- Met à jour le render state
		rtNode.updateRenderState();
	}

	/**
	 * Permet de réinitialiser les références spatiales des couleurs de la scène et de
	 * réactiver la palette selon la présence d'une palette automatique externe.
	 */
	@Override
	public void resetCurrentColorSpatialMapping() {
		if (this.getPrimaryColorsManager() != null) {
			this.getPrimaryColorsManager().cleanSpatialReferences();
			this.getPrimaryColorsManager().setPaletteActivated(A3DJMEDataCommunicationCenter.getInstance().hasExternalAutomaticColorPalette());
		}
		if (this.getAuxiliaryColorsManager() != null) {
			this.getAuxiliaryColorsManager().cleanSpatialReferences();
			this.getAuxiliaryColorsManager()
					.setPaletteActivated(A3DJMEDataCommunicationCenter.getInstance().hasExternalAutomaticColorPalette());
		}
	}

	/**
	 * Permet de forcer la reconstruction des noeuds enfants des controlleurs puis
	 * la mise à jour du graphe de scène dans le panneau Swing.
	 */
	@Override
	public void resetLodNodesChildren() {
		this.callForLodNodeUpdate(true, false);
		this.fireSceneGraphHasChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean areChildrenMarkedForDeletion(final Collection<Spatial> lstNodes) {
		// Returns true for an empty collection.
		return this.getNodesToBeCleanup().containsAll(lstNodes);
	}

	/**
	 * Permet de supprimer les noeuds LOD enfants du noeud LOD fourni en argument.
	 * Les noeuds sont marqués pour nettoyage lors de l'appel suivant à
	 * manageSceneNodeWipe.
	 * 
	 * @param lodNodefather Noeud engine LOD dont il faut supprimer les noeuds enfants
	 * engine LOD.
	 * @param wipedChildren Collections d'enfants à supprimer.
	 */
	@Override
	public void removeChildrenLodNodes(final Node lodNodefather, final Collection<Spatial> wipedChildren) {
		// Suppression de toutes les références de noeuds non valides
		for (final Spatial cOld : wipedChildren) {
			if (cOld instanceof ISceneNodeController) {
				final ISceneNodeController oldCtroller = (ISceneNodeController) cOld;
				final Collection<ISceneNodeController> createdNodes = this.getCreatedISceneNodeCtrller().get(oldCtroller.getEngineObjectUuid());
				if (createdNodes != null) {
					// Suppression du noeud de la liste des noeuds créés
					createdNodes.remove(oldCtroller);
					// S'il n'y a plus de noeud relié à cet objet, il est supprimé des clefs
					if (createdNodes.isEmpty()) {
						// The key is removed once its last controller is gone, so
						// findLoadedNodeController never sees an empty set.
						this.getCreatedISceneNodeCtrller().remove(oldCtroller.getEngineObjectUuid());
					}
				} else {
					logger.debug("Impossible de trouver les ISceneNodeController de " + oldCtroller.toString());
				}
			}
		}
		// Met en place la liste des noeuds supprimés afin de générer un nettoyage
		// du graphe de scene lors de l'appel suivant à manageSceneNodeWipe
		this.getNodesToBeCleanup().addAll(wipedChildren);
	}

	/**
	 * Applique récursivement la configuration des Material States aux enfants du
	 * noeud fourni.
	 * @param engineUuid Uuid de l'objet engine ayant généré l'objet jME créé.
	 * @param initiateFather Noeud engendrant la modification ou venant d'être créé.
	 * @param desiredLod LOD à utiliser pour l'application des caractéristiques (couleur de
	 * LOD créé). Peut être null.
	 */
	protected void configureSpatialChildren(final UUID engineUuid, final Spatial initiateFather, final IEngineRepresentationLod desiredLod) {
		if (initiateFather instanceof Node) {
			final Node fath = (Node) initiateFather;
			// Depth first. Each child is configured before its own children.
			for (final Spatial cChild : fath.getChildren()) {
				this.setupSpatialMaterialStates(engineUuid, cChild, desiredLod);
				this.configureSpatialChildren(engineUuid, cChild, desiredLod);
			}
		}
	}

	/**
	 * Créé ou met à jour les states du jmeMesh.
	 * 
	 * @param engineUuid Uuid de l'objet engine ayant généré l'objet jME créé.
	 * @param jmeMesh Mesh ou noeud à configurer ou à créer.
	 * @param desiredLod LOD à utiliser pour l'application des caractéristiques (couleur de
	 * LOD créé). Peut être null.
	 * @return Le mesh jME configuré.
	 */
	protected Spatial setupSpatialMaterialStates(final UUID engineUuid, final Spatial jmeMesh, final IEngineRepresentationLod desiredLod) {
		ColorRGBA mColor = null;
		// The material, light and blend setup runs only when the LOD and its mesh colour are both
		// present. The picking colour, z-buffer and cull state are always applied.
		if ((desiredLod != null) && ((mColor = desiredLod.getMesh().getMeshColor()) != null)) {
			// Création du material state
			final MaterialState ms = this.getDisplaySystem().getRenderer().createMaterialState();
			if (A3DEngineConstants.lightMode == A3DEngineConstants.EngineLightMode.FROM_MATERIAL_WITH_SPECBUFFER) {
				ms.setColorMaterial(MaterialState.ColorMaterial.Specular);
			}
			ms.setAmbient(mColor);
			ms.setDiffuse(mColor);
			ms.setShininess(A3DEngineConstants.LOW_SHININESS);
			ms.setEnabled(true);
			ms.setMaterialFace(MaterialState.MaterialFace.FrontAndBack);
			jmeMesh.setRenderState(ms);
			// Utilisation du LightState du state du terrain
			if (this.isLightStateEnabled()) {
				jmeMesh.setRenderState(this.getTerrainState().getLightState());
			}
			// Gestion de la transparence
			final BlendState tlState = this.getDisplaySystem().getRenderer().createBlendState();
			tlState.setEnabled(true);
			tlState.setBlendEnabled(true);
			tlState.setSourceFunction(BlendState.SourceFunction.SourceAlpha);
			tlState.setTestEnabled(true);
			tlState.setTestFunction(BlendState.TestFunction.GreaterThan);
			if ((desiredLod != null) && desiredLod.getMesh().isBlendColorTransparent()) {
				tlState.setDestinationFunction(BlendState.DestinationFunction.OneMinusSourceAlpha);
			} else {
				// With destination Zero the blend keeps only the source contribution.
				// OneMinusSourceAlpha is used only when the mesh asks for transparent blending.
				tlState.setDestinationFunction(BlendState.DestinationFunction.Zero);
			}
			jmeMesh.setRenderState(tlState);
			// Choix automatique du render QUEUE...
			if ((mColor != null) && (mColor.a == 1)) {
				jmeMesh.setRenderQueueMode(Renderer.QUEUE_OPAQUE);
			} else {
				jmeMesh.setRenderQueueMode(Renderer.QUEUE_TRANSPARENT);
			}
		}
		// Génère la couleur spéciale de selection dans le noeud. Son but principal est
		// l'utilisation du buffer pour la sélection par picking.
		A3DScenePickingCenter.getInstance().renderSelection(this, jmeMesh, engineUuid, A3DSceneRenderedColors.RenderedColorMode.COLORIZATION);
		// Utilise un buffer Z pour l'effet de transparence (évite les phénomènes de superposition).
		final ZBufferState zbs = DisplaySystem.getDisplaySystem().getRenderer().createZBufferState();
		zbs.setEnabled(true);
		zbs.setFunction(ZBufferState.TestFunction.LessThanOrEqualTo);
		// Depth writes are turned off only for a colour that is partly transparent. This way the
		// transparent meshes do not hide what is drawn behind them.
		if ((mColor == null) || ((mColor != null) && (mColor.a == 1))) {
			zbs.setWritable(true);
		} else {
			zbs.setWritable(false);
		}
		jmeMesh.setRenderState(zbs);
		// Le noeud hérite du CullState du noeud racine
		jmeMesh.setRenderState(this.getRootNode().getRenderState(RenderState.StateType.Cull));
		return jmeMesh;
	}

	/**
	 * Permet d'obtenir un noeud JME spatial (géométrie, mesh) configuré à partir des
	 * données engine, pour le niveau de détail demandé.
	 * @param engineUuid Uuid de l'objet engine ayant généré l'objet jME créé.
	 * @param cEngRep Représentation engine de l'objet. Permet de générer les
	 * différents LODs (couleurs, mesh, etc.)
	 * @param lodLevel Niveau de LOD demandé.
	 * @return Le spatial configuré, null si absent.
	 */
	protected Spatial getConfiguredSpatial(final UUID engineUuid, final IEngineRepresentation cEngRep, final int lodLevel) {
		final Map<Integer, IEngineRepresentationLod> genLods = cEngRep.getRepresentationLods();
		Spatial jmeMesh = null;
		final IEngineRepresentationLod desiredLod = genLods.get(lodLevel);
		if (desiredLod != null) {
			final IEngineMesh cMesh = desiredLod.getMesh();
			if (cMesh != null) {
				// Utilise le mesh et met en place ses attributs
				jmeMesh = cMesh.getMeshData();
				if (jmeMesh != null) {
					this.setupSpatialMaterialStates(engineUuid, jmeMesh, desiredLod);
					this.configureSpatialChildren(engineUuid, jmeMesh, desiredLod);
					// The render state is refreshed once, after the mesh and all its descendants
					// have been configured.
					jmeMesh.updateRenderState();
				}
			} else {
				logger.error("Le LOD " + desiredLod + " n'a pas de Mesh associé ou trouvé");
			}
		} else {
			logger.error("Le LOD de niveau " + lodLevel + " n'existe pas");
		}
		return jmeMesh;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Spatial getMeshForSelectionRenderPss(final IEngineObject cObject) {
		Spatial res = null;
		// Prend le LOD le plus détaillé disponible
		IEngineRepresentationLod lod = null;
		for (final IEngineRepresentation cEngRep : cObject.getRepresentations()) {
			if (this.getDataParser().getWorkingRepresentationType().isActiveRepresentationType(cEngRep.getType())) {
				// Prefers LOD 2, then 1, then 0. When several representations are active, the loop
				// keeps the LOD of the last active one it meets.
				lod = cEngRep.getRepresentationLods().get(2);
				if (lod == null) {
					lod = cEngRep.getRepresentationLods().get(1);
				}
				if (lod == null) {
					lod = cEngRep.getRepresentationLods().get(0);
				}
			}
		}
		if ((lod != null) && (lod.getMesh() != null)) {
			res = lod.getMesh().getMeshData();
		}
		return res;
	}

	/**
	 * Applique la matrice de transformation engine à l'objet JME spatial généré.
	 * @param meshLodNode noeud à translater.
	 * @param cEngRep Représentation engine du graphe de scène de l'objet.
	 */
	protected void applyDefaultRepresentationTransfMatrix(final Node meshLodNode, final IEngineRepresentation cEngRep) {
		if (cEngRep.getTransformationMatrix() != null) {
			// The transformation matrix is optional. Without one, only the random shift is
			// applied.
			cEngRep.getTransformationMatrix().applyToSpatial(meshLodNode);
		}
		// Léger décalage aléatoire afin qu'un noeud ne se situe pas
		// parfaitement dans le même plan que son père.
		Vector3f local = meshLodNode.getLocalTranslation();
		// Each axis is shifted by a random amount in [0, 0.001), for example (0.0004, 0.0009,
		// 0.0001). This avoids coplanar flicker with the parent. The shift differs on each build.
		local = local.addLocal(new Vector3f((float) (Math.random() * 0.001), (float) (Math.random() * 0.001), (float) (Math.random() * 0.001)));
		meshLodNode.setLocalTranslation(local);
	}

	/**
	 * Met à jour le modèle de distance en fonction des données engine.
	 * @param swModel Le modèle de distance
	 * @param objectModel true s'il s'agit d'un objet, false s'il s'agit du plan.
	 * @param sonVolume Boite englobante du noeud fils.
	 * @param fatherVolume boite englobante affectée au noeud.
	 */
	protected void callForSwitchModelUpdate(final DistanceSwitchModel swModel, final boolean objectModel, final BoundingVolume sonVolume,
			final BoundingVolume fatherVolume) {
		if (swModel != null) {
			if (objectModel) {
				A3DLodScaleFactory.updateObjectSwitchModel(swModel, sonVolume, fatherVolume, this.getScale(), this.getChartScale());
			} else {
				A3DLodScaleFactory.updatePlanSwitchModel(swModel, sonVolume, this.getScale(), this.getChartScale());
			}
		}
	}

	/**
	 * Met à jour le modèle de distance en fonction des données engine.
	 * @param swModel Le modèle de distance
	 * @param objectModel true s'il s'agit d'un objet, false s'il s'agit du plan.
	 * @param sonVolume Boite englobante du noeud fils.
	 * @param fatherVolume boite englobante affectée au noeud.
	 * @param uniqueLod Force un LOD unique lors du traitement.
	 */
	protected void callForSwitchModelUpdate(final DistanceSwitchModel swModel, final boolean objectModel, final BoundingVolume sonVolume,
			final BoundingVolume fatherVolume, final boolean uniqueLod) {
		if (swModel != null) {
			if (objectModel) {
				A3DLodScaleFactory.updateObjectSwitchModel(swModel, sonVolume, fatherVolume, this.getScale(), this.getChartScale(), uniqueLod);
			} else {
				A3DLodScaleFactory.updatePlanSwitchModel(swModel, sonVolume, this.getScale(), this.getChartScale(), uniqueLod);
			}
		}
	}

	/**
	 * Créé un noeud de représentation de l'objet. Cette méthode crée l'ensemble des
	 * éléments reliés à la représentation d'un objet, mais n'inclut pas la gestion des
	 * enfants (ce rôle est attribué à l'appelant).<br>
	 * Les LODs potentiels sont : 2 (représentation détaillée), 1 (représentation
	 * moyenne), 0 (représentation basse).
	 * 
	 * @param cEngSon Noeud engine envisagé pour le créé.
	 * @param fatherNode Noeud auquel sera attaché ce noeud.
	 * @param lowDetailledBox Boîte englobante de référence.
	 * @param cEngRep Représentation à considérer pour l'ajout de LOD.
	 * @return Noeud LOD
	 */
	protected Node generateRepresentationNode(final IEngineObject cEngSon, final Node fatherNode, final BoundingVolume lowDetailledBox,
			final IEngineRepresentation cEngRep) {
		Node meshLodNode = null;
		// Discrete LOD nodes are built only when the representation has generated LODs. Otherwise
		// a plain A3DStandardNode with no geometry is returned, and it is kept only if it gets
		// children.
		boolean isDiscretNode = cEngRep.hasGeneratedLods();
		DistanceSwitchModel swModel = null;
		if (isDiscretNode) {
			// (1) Création du DistanceSwitchModel du LODNode
			swModel = new DistanceSwitchModel();
			// (2) Création de la géométrie basse
			final Spatial spat1 = this.getConfiguredSpatial(cEngSon.getUUID(), cEngRep, 0);
			if (spat1 != null) {
				// The discrete LOD node is created only when level 0 exists. Levels 1 and 2 are
				// then attached as children 1 and 2 after it, which keeps the child index equal to
				// the LOD level.
				meshLodNode = new A3DDiscretLodNode(this, swModel, cEngSon, true);
				meshLodNode.attachChild(spat1);
			}
			// (3) Création de la géométrie moyenne
			final Spatial spat2 = this.getConfiguredSpatial(cEngSon.getUUID(), cEngRep, 1);
			if ((spat2 != null) && (meshLodNode != null)) {
				meshLodNode.attachChild(spat2);
			}
			// (4) Création de la géométrie détaillée
			final Spatial spat3 = this.getConfiguredSpatial(cEngSon.getUUID(), cEngRep, 2);
			if ((spat3 != null) && (meshLodNode != null)) {
				// Créé le noeud de sous niveau
				final A3DStandardNode subHierStation = new A3DStandardNode(this, cEngSon, true);
				subHierStation.setSelectable(false);
				subHierStation.setBridgeNode(true);
				subHierStation.attachChild(spat3);
				final IEngineMesh filledArea = cEngRep.getFilledAreaMesh();
				if (filledArea != null) {
					final Spatial filledSpatial = filledArea.getMeshData();
					if (filledSpatial != null) {
						// The filled area uses the material of LOD 2, the detailed level.
						this.setupSpatialMaterialStates(cEngSon.getUUID(), filledSpatial, cEngRep.getRepresentationLods().get(2));
						final A3DStandardNode zoningNode = new A3DStandardNode(this, cEngSon, this.getActiveColorsManager().checkColorSetup(
								cEngSon.getUUID()));
						zoningNode.attachChild(filledSpatial);
						zoningNode.setDescendantSelectionAllowed(false);
						zoningNode.setBridgeNode(true);
						zoningNode.setSelectable(false);
						subHierStation.attachChild(zoningNode);
						((ISceneNodeController) meshLodNode).setFilledAreaNode(zoningNode);
					}
				}
				subHierStation.setName(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.Contains"));
				meshLodNode.attachChild(subHierStation);
			}
			// Place le Lod "actif" sur un index ne correspondant à aucun élément (-1)
			if (meshLodNode != null) {
				((A3DDiscretLodNode) meshLodNode).setActiveChild(-1);
			}
		}
		if (meshLodNode == null) {
			meshLodNode = new A3DStandardNode(this, cEngSon, true);
		}
		meshLodNode.setName(meshLodNode.getName());
		// Place le noeud selon la matrice de transformation de la représentation
		this.applyDefaultRepresentationTransfMatrix(meshLodNode, cEngRep);
		// Corrige la position Z du filledAreaNode
		final ISceneNodeController filledAreaCtrl = ((ISceneNodeController) meshLodNode).getFilledAreaNode();
		if (filledAreaCtrl != null) {
			// The filled area is set 0.09 below its parent along Z, so it is drawn under the
			// detailed geometry.
			final Vector3f local = new Vector3f(0, 0, -0.09f);
			((Node) filledAreaCtrl).setLocalTranslation(local);
		}
		meshLodNode.updateModelBound();
		meshLodNode.updateWorldBound(true);
		if (swModel != null) {
			// The switch model is fitted only after the bounds are refreshed, because it depends
			// on the node's world bound and the reference box.
			this.callForSwitchModelUpdate(swModel, true, meshLodNode.getWorldBound(), lowDetailledBox);
		}
		return meshLodNode;
	}

	/**
	 * Créé les noeuds de distance ainsi que leur object référence associé. Cette méthode
	 * crée les enfant JME en fonction des enfants engine. Cette méthode est récursive pour
	 * la création de noeuds engine LOD ou de noeuds simple (A3DStandardNode).<br>
	 * Les noeuds créés sont retournés dans une collection.
	 * @param lodNodefather Noeud engine Lod parent.
	 * @param lowDetailledBox Boîte englobante de référence.
	 * @param children Collection d'enfants IEngineObject du noeud parent duquel il faut copier
	 * le contenu.
	 * @return Collections des noeuds de niveau inférieur : A3DDiscretLodNode jME ou
	 * noeud simple (A3DStandardNode).
	 */
	@Override
	public Collection<Node> createChildrenLodNodes(final Node lodNodefather, final BoundingVolume lowDetailledBox, final Collection<IEngineObject> children) {
		// The result is synchronized, and duplicate nodes are merged, because it is a set.
		final Collection<Node> lstSons = Collections.synchronizedSet(new HashSet<Node>());
		// Aucun enfant à traiter
		if (children.isEmpty()) {
			return lstSons;
		}
		for (final IEngineObject cEngSon : children) {
			Node meshLodNode = null;
			final Collection<IEngineRepresentation> sonRepres = cEngSon.getRepresentations();
			// (1) Cas où l'objet possède au moins une représentation
			if (A3DUtils.collectionNotNullOrEmpty(sonRepres)) {
				// Ajout de l'uuid et de son type d'élément
				this.getKnownEngineUuids().put(cEngSon.getUUID(), sonRepres.iterator().next().getElementType());
				for (final IEngineRepresentation cEngRep : sonRepres) {
					// Vérifie si le type de représentation est à prendre en compte ou non
					if (this.getDataParser().getWorkingRepresentationType().isActiveRepresentationType(cEngRep.getType())) {
						// Applique les éventuelles couleurs de palette par défaut.
						if (this.getDefaultPaletteColorationContainersMap() != null) {
							// The palette lookup uses the name of the father node, not the name of
							// the son.
							this.loadDefaultPaletteColoration(lodNodefather, cEngSon.getUUID(), this.getDefaultPaletteColorationContainersMap());
						}
						// Création du noeud de discretLod ou noeud basique.
						meshLodNode = this.generateRepresentationNode(cEngSon, lodNodefather, lowDetailledBox, cEngRep);
						boolean usefulNode = false;// Permet de savoir si le noeud nécessite d'être enregistré
						// A standard node is registered and returned only if its own engine
						// children produced nodes. Empty plain nodes are dropped.
						if (meshLodNode instanceof A3DStandardNode) {
							final Collection<Node> nxtLevelSons = this.createChildrenLodNodes(meshLodNode, lowDetailledBox, cEngSon.getChildren());
							if (A3DUtils.collectionNotNullOrEmpty(nxtLevelSons)) {
								((A3DStandardNode) meshLodNode).attachChilds(nxtLevelSons);
								usefulNode = true;
							}
						} else {
							usefulNode = true;
						}
						if (usefulNode) {
							final ISceneNodeController scnMeshLod = (ISceneNodeController) meshLodNode;
							// Several controllers can share one engine uuid, one for each active
							// representation. They are grouped in a synchronized set per uuid.
							Collection<ISceneNodeController> occurences = this.getCreatedISceneNodeCtrller().get(scnMeshLod.getEngineObjectUuid());
							if (occurences == null) {
								occurences = Collections.synchronizedSet(new HashSet<ISceneNodeController>());
								this.getCreatedISceneNodeCtrller().put(scnMeshLod.getEngineObjectUuid(), occurences);
							}
							occurences.add(scnMeshLod);
							lstSons.add(meshLodNode);
						}
					}
				}
			} else { // (2) cas où l'objet n'a aucune représentation
				// Children of an object with no representation are built under the same father.
				// The level without representation is flattened into its parent.
				final Collection<Node> nxtLevelSons = this.createChildrenLodNodes(lodNodefather, lowDetailledBox, cEngSon.getChildren());
				lstSons.addAll(nxtLevelSons);
			}
		}
		return lstSons;
	}

	/** {@inheritDoc} */
	@Override
	public ISceneNodeController findLoadedNodeController(final UUID linkedEngObj) {
		final Collection<ISceneNodeController> loadedNodes = this.getCreatedISceneNodeCtrller().get(linkedEngObj);
		if (loadedNodes != null) {
			// Returns an arbitrary element of the set. The set is not empty, because
			// removeChildrenLodNodes removes a key as soon as its set becomes empty.
			return loadedNodes.iterator().next();
		}
		return null;
	}

	/**
	 * Retourne la collection des controlleurs du graphe de scene.
	 * 
	 * @return Collection toujours non-null
	 */
	protected Collection<ISceneNodeController> getScnNodeControllers() {
		if (this.scnNodeControllers == null) {
			this.scnNodeControllers = new HashSet<ISceneNodeController>();
		}
		return this.scnNodeControllers;
	}

	/**
	 * Retourne la Map des controlleurs des noeuds créés associés à l'uuid de leur
	 * objet engine, avec auto-instantiation.
	 * 
	 * @return Map, potentiellement vide.
	 */
	protected Map<UUID, Collection<ISceneNodeController>> getCreatedISceneNodeCtrller() {
		if (this.mapFatherNodeCtrl == null) {
			this.mapFatherNodeCtrl = Collections.synchronizedMap(new HashMap<UUID, Collection<ISceneNodeController>>());
		}
		return this.mapFatherNodeCtrl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<ISceneNodeController> getLoadedSceneControllers() {
		// Returns a new set. Changing it does not affect the registered controllers.
		final Collection<ISceneNodeController> lstLoadCtrl = Collections.synchronizedCollection(new HashSet<ISceneNodeController>());
		for (final Map.Entry<UUID, Collection<ISceneNodeController>> cEntry : this.getCreatedISceneNodeCtrller().entrySet()) {
			lstLoadCtrl.addAll(cEntry.getValue());
		}
		return lstLoadCtrl;
	}

	/**
	 * Retourne la collection contenant les UUID désactivés.
	 * 
	 * @return Collection, potentiellement vide.
	 */
	protected Collection<UUID> getDeactivatedObjects() {
		if (this.deactivatedObjects == null) {
			this.deactivatedObjects = Collections.synchronizedSet(new HashSet<UUID>());
		}
		return this.deactivatedObjects;
	}

	/**
	 * Retourne la Map associant les UUID générés dans la scène à leur type d'élément.
	 * 
	 * @return Map, potentiellement vide.
	 */
	@Override
	public Map<UUID, String> getKnownEngineUuids() {
		if (this.knownEngineUuids == null) {
			this.knownEngineUuids = Collections.synchronizedMap(new HashMap<UUID, String>());
		}
		return this.knownEngineUuids;
	}

	/**
	 * Enregistre un nouveau controlleur de noeud au State.
	 * 
	 * @param nodeController Controlleur à enregistrer.
	 */
	@Override
	public void registerSceneNodeController(final ISceneNodeController nodeController) {
		this.getScnNodeControllers().add(nodeController);
	}

	/**
	 * Désenregistre un controlleur de noeud du State.
	 * 
	 * @param nodeController Controlleur à désenregistrer.
	 */
	@Override
	public void unregisterSceneNodeController(final ISceneNodeController nodeController) {
		this.getScnNodeControllers().remove(nodeController);
	}

	@Override
	public Node getStateRootNode() {
		return this.getRootNode();
	}

	/**
	 * Retourne les lumières custom du State.
	 * 
	 * @return Collection, potentiellement vide.
	 */
	public Collection<Light> getCustomLights() {
		if (this.customLights == null) {
			this.customLights = new HashSet<Light>();
		}
		return this.customLights;
	}

	/**
	 * Retourne le DataParser associé au State.
	 * 
	 * @return référence au DataParser couramment utilisé par le State.
	 */
	@Override
	public IEngineJmeDataParser getDataParser() {
		return this.dataParser;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEngineGenerationEvent(final IEngineGenerationEvent<Object> generationEvent) {
		this.generationEvent = generationEvent;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return Il est conseillé de toujours vérifier que le générateur soit non-null.
	 */
	@Override
	public IEngineGenerationEvent<Object> getEngineGenerationEvent() {
		return this.generationEvent;
	}

	/**
	 * Retourne le modèle de distance du noeud LOD racine du State.
	 * 
	 * @return DistanceSwitchModel toujours non-null.
	 */
	protected DistanceSwitchModel getRootSwitchModel() {
		// Created on first use, so the root LOD node and LOD updates always get the same model.
		if (this.stateSwitchModel == null) {
			this.stateSwitchModel = new DistanceSwitchModel();
		}
		return this.stateSwitchModel;
	}

	@Override
	public Node getStateLodRootNode(final IEngineObject rootObject) {
		if (this.stateLodNode == null) {
			// Created once. Later calls ignore the argument and return the cached node.
			this.stateLodNode = new A3DDiscretLodNode(this, this.getRootSwitchModel(), rootObject, false, true);
			// The root object is known with a null element type, and it is also registered as a
			// controller. This happens only on first creation, and rootObject must then be
			// non-null.
			this.getKnownEngineUuids().put(rootObject.getUUID(), null);
			this.registerSceneNodeController((ISceneNodeController) this.stateLodNode);
		}
		return this.stateLodNode;
	}

	/**
	 * Retourne le RootNode du State, remplacé au premier appel par un
	 * A3DStandardNode. Voir aussi
	 * {@link A3DEngineDefaultState#getStateLodRootNode(IEngineObject)}.
	 * 
	 * @return RootNode ou racine du graphe de scène du State.
	 */
	@Override
	public Node getRootNode() {
		// Au besoin, créé un A3DStandardNode représentant le RootNode.
		if (!this.rootNodeOverrided) {
			final String oldName = this.rootNode != null ? this.rootNode.getName() : Resources
					.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.RootNode");
			this.rootNode = new A3DStandardNode(this, null, true);
			this.rootNode.setName(oldName);
			// Boite englobante permettant de recalculer les bounds
			this.rootNode.setModelBound(new com.jme.bounding.BoundingBox());
			// CombineClosest limits the lights combined on each spatial to the closest ones, out
			// of the four created by configureSceneCustomLights.
			this.rootNode.setLightCombineMode(Spatial.LightCombineMode.CombineClosest);
			((ISceneNodeController) this.rootNode).setBridgeNode(this.isRootBridge());
			this.rootNodeOverrided = true;
		}
		return super.getRootNode();
	}

	/**
	 * Cette méthode donne la position originale du noeud de scène attaché au RootNode,
	 * au moment de son attachement.
	 * 
	 * @return Vector3f position, null si pas encore déterminée.
	 */
	@Override
	public Vector3f getOriginalRootPosition() {
		return this.originalPosition;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WireframeState getStateWireState() {
		return super.getWireState();
	}

	/**
	 * Récupère, avec mise en cache, l'unique terrainState parmi les
	 * GameStates.
	 * 
	 * @return A3DTerrainState si présent, null sinon.
	 */
	public A3DTerrainState getTerrainState() {
		if (this.terrainState == null) {
			// Looked up by name on the first call only. A null result is not cached, so the lookup
			// is repeated.
			this.terrainState = (A3DTerrainState) GameStateManager.getInstance().getChild(A3DTerrainState.TERRAIN_GAMESTATE_NAME);
		}
		return this.terrainState;
	}

	/**
	 * Retourne le nom de la source (au format HTML) utilisé par le State. C'est
	 * ce nom qui est écrit dans le panneau SWING de gestion de scène.
	 * 
	 * @return String nom de la source.
	 */
	protected String getSourceName() {
		return this.sourceName;
	}

	/** {@inheritDoc} */
	@Override
	public String getDataSourceName() {
		return this.sourceNameHtmlFree;
	}

	/**
	 * Génère le nom de source en mode HTML et conserve le nom sans HTML.
	 * 
	 * @param sourceName Nom de la source, toute information additionelle comme
	 * le type doit être insérée dans cette chaine.
	 * @param iconName Nom de la ressource de l'icône de source.
	 */
	public void setSourceName(final String sourceName, final String iconName) {
		// The plain name is kept separately, because the HTML form is used only by toString and
		// the Swing panel.
		this.sourceNameHtmlFree = sourceName;
		final StringBuilder bldStg = new StringBuilder();
		bldStg.append("<html><body><table><tr>");
		bldStg.append("<td width=16px height=16px>");
		// Resolves the icon path relative to this class. A missing resource shows up in the HTML
		// as the text "null".
		bldStg.append("<img src=\"" + this.getClass().getResource(iconName) + "\"/></td>");
		bldStg.append("<td>" + sourceName + "</td>");
		bldStg.append("</tr>");
		bldStg.append("</table></body></html>");
		this.sourceName = bldStg.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return this.getSourceName();
	}

	/**
	 * {@inheritDoc} <br>
	 * Cette méthode se base donc sur la liste des layers détectés dans la scène actuelle.
	 */
	@Override
	public boolean hasLayerSetupAvaible() {
		// True as soon as at least one layer has been detected.
		return !this.getLayersDetected().isEmpty();
	}

	/**
	 * Indique si tous les layers sont actifs.
	 * 
	 * @return true si tous les layers sont actifs, false sinon.
	 */
	@Override
	public boolean areAllLayersActive() {
		return this.allLayersStatus;
	}

	/** {@inheritDoc} */
	@Override
	public void setAllLayersState(final boolean activated) {
		this.allLayersStatus = activated;
	}

	/**
	 * Retourne l'ensemble des layers détectés au sein du graphe de scene.
	 * 
	 * @return Collection collection potentiellement vide des layers.
	 */
	@Override
	public Collection<A3DLayersUuidContainer> getLayersDetected() {
		if (this.detectedLayers == null) {
			this.detectedLayers = new HashSet<A3DLayersUuidContainer>();
		}
		return this.detectedLayers;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isPerspectiveCameraDefaultMode() {
		return false;
	}
}
