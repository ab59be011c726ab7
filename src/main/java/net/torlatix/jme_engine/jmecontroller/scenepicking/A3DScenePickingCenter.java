/*
 * Turns a screen position into picked scene objects and draws them as selected or custom-coloured.
 * It also tells registered tree observers which spatial was picked. For each
 * ISceneJmeGraphCreator, an A3DRayScenePicking ray pick is run. mergeResults keeps only the single
 * closest activated hit across all creators, or mergeMoveableResults keeps the closest moveable
 * node. renderPickedData climbs from the hit mesh to its selectable ancestor and hands it to
 * renderSelection, which dispatches on the spatial type. Every render or clear path also switches
 * a PAUSE canvas to UPDATE, and the itemSelected flag records whether a SELECTION render is
 * currently in place.
 */
package net.torlatix.jme_engine.jmecontroller.scenepicking;

import com.jme.bounding.BoundingBox;
import com.jme.input.MouseInput;
import com.jme.intersection.PickData;
import com.jme.intersection.PickResults;
import com.jme.math.Vector2f;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Geometry;
import com.jme.scene.Node;
import com.jme.scene.Spatial;
import com.jme.scene.lod.DiscreteLodNode;
import com.jmex.game.state.GameStateManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.torlatix.interfaces.communication.IEngineQueryEvent;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.interfaces.scene.ISceneNodeController;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.scenepicking.A3DSceneRenderCenter.SelectionMode;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DPickDataMoveable;
import net.torlatix.jme_engine.jmecontroller.scenepicking.objects.A3DSceneRenderedColors.RenderedColorMode;
import net.torlatix.jme_engine.jmecontroller.scenepicking.ray.A3DRayScenePicking;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame;
import net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame.EnginePauseMode;
import net.torlatix.jme_engine.jmeui.states.input.A3DEngineInputState;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeSelectionEvent;
import net.torlatix.shared.concurrency.A3DGSTNPoolThreadsExecutor;

import org.apache.log4j.Logger;

/**
 * Reached only through getInstance; the private constructor and the always-failing clone keep a
 * second instance from being made through those routes.
 */
public class A3DScenePickingCenter {

	public static enum SpatialSelectionState {
		SELECTED, UNSELECTED;
	}

	private static final Logger logger = Logger.getLogger(A3DScenePickingCenter.class.getName());

	/**
	 * The single instance, created on the first getInstance call.
	 */
	private static A3DScenePickingCenter pDataCom;
	/**
	 * Built lazily by getPoolGstnExecutor and set back to null at the end of every
	 * getRayPickingResults call.
	 */
	protected A3DGSTNPoolThreadsExecutor<Map<ISceneJmeGraphCreator, PickResults>> poolGstnExecutor = null;
	/**
	 * Built lazily by getExecutorService and set back to null at the end of every
	 * getRayPickingResults call.
	 */
	protected ExecutorService executorService = null;

	/**
	 * Created on first access; being a list, an observer registered twice is notified twice per
	 * picked object.
	 */
	private Collection<IA3DTreeSelectionEvent> treeSelectionObs = null;
	/**
	 * Holds at most one external query observer; registering a new one replaces the previous one.
	 */
	private IEngineQueryEvent externalObsQuery = null;
	/**
	 * Set to true by node or geometry rendering in SELECTION mode, and back to false only by
	 * clearRenderedSelection.
	 */
	private boolean itemSelected = false;

	private A3DScenePickingCenter() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static A3DScenePickingCenter getInstance() {
		if (pDataCom == null)
			pDataCom = new A3DScenePickingCenter();

		return pDataCom;

	}
	/**
	 * Logs an error and always throws, so the singleton cannot be duplicated through clone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	/**
	 * A null creator clears custom colours for every scene, otherwise only for that creator; a
	 * paused canvas is then moved to UPDATE, and other modes are left alone.
	 */
	public void clearRenderedCustomColor(ISceneJmeGraphCreator scnCrt) {
		A3DSceneRenderCenter renderCenter = A3DSceneRenderCenter.getInstance();
		if (scnCrt != null) {
			renderCenter.clearRenderedCustomColor(scnCrt);
		} else {
			renderCenter.clearRenderedCustomColor();
		}
		A3DStandardCanvasGame cvas = A3DStandardCanvasGame.getInstance();
		if (cvas.getPauseMode() == EnginePauseMode.PAUSE) {
			cvas.setPauseMode(EnginePauseMode.UPDATE);
		}
	}

	/**
	 * If either argument is null, all custom colours of all scenes are cleared, not just those of
	 * the given creator.
	 */
	public void clearRenderedCustomColor(ISceneJmeGraphCreator scnCrt,
			Collection<UUID> desUuids) {
		A3DSceneRenderCenter renderCenter = A3DSceneRenderCenter.getInstance();
		if ((scnCrt == null) || (desUuids == null)) {
			renderCenter.clearRenderedCustomColor();
		} else {
			renderCenter.clearRenderedCustomColor(scnCrt,desUuids);
		}
		A3DStandardCanvasGame cvas = A3DStandardCanvasGame.getInstance();
		if (cvas.getPauseMode() == EnginePauseMode.PAUSE) {
			cvas.setPauseMode(EnginePauseMode.UPDATE);
		}
	}

	/**
	 * Full deselection: returns the render center to SINGLE mode, clears highlights, resets
	 * itemSelected and puts the input handler back to its default box rotation when the input game
	 * state exists.
	 */
	public void clearRenderedSelection(ISceneJmeGraphCreator scnCrt) {
		A3DSceneRenderCenter renderCenter = A3DSceneRenderCenter.getInstance();

		renderCenter.setCurrentMode(SelectionMode.SINGLE);
		if (scnCrt != null) {
			renderCenter.clearRenderedSelection(scnCrt);
		} else {
			renderCenter.clearRenderedSelection();
		}
		setItemSelected(false);
		GameStateManager gInst = GameStateManager.getInstance();
		if (gInst != null) {
			A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager
					.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
			if (inputState != null) {
				inputState.getInputHandler().setDefaultBoxRotate();
			}
		}
		A3DStandardCanvasGame cvas = A3DStandardCanvasGame.getInstance();
		if (cvas.getPauseMode() == EnginePauseMode.PAUSE) {
			cvas.setPauseMode(EnginePauseMode.UPDATE);
		}
	}

	/**
	 * Same clearing as clearRenderedSelection, but itemSelected and the input handler's rotation
	 * box are left untouched.
	 */
	public void clearColoredSelection(ISceneJmeGraphCreator scnCrt) {
		A3DSceneRenderCenter renderCenter = A3DSceneRenderCenter.getInstance();
		renderCenter.setCurrentMode(SelectionMode.SINGLE);
		if (scnCrt != null) {
			renderCenter.clearRenderedSelection(scnCrt);
		} else {
			renderCenter.clearRenderedSelection();
		}
		A3DStandardCanvasGame cvas = A3DStandardCanvasGame.getInstance();
		if (cvas.getPauseMode() == EnginePauseMode.PAUSE) {
			cvas.setPauseMode(EnginePauseMode.UPDATE);
		}
	}

	/**
	 * After drawing, a SELECTION also points the input handler's rotation at this geometry's world
	 * bound and creator; the world bound must be a BoundingBox or the cast throws.
	 */
	private void renderGeometrySelection(ISceneJmeGraphCreator scnCrt,
			Geometry cGeom, UUID engineUuid, RenderedColorMode colorMode) {
		renderSpatialSelection(scnCrt, cGeom, engineUuid, colorMode);
		if (colorMode == RenderedColorMode.SELECTION) {
			setItemSelected(true);
			GameStateManager gInst = GameStateManager.getInstance();
			if (gInst != null) {
				A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager
						.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
				if (inputState != null) {
					inputState.getInputHandler().setBoxRotate(
							(BoundingBox)cGeom.getWorldBound());
					inputState.getInputHandler().setGraphCreator(scnCrt);
				}
			}
		}
	}

	/**
	 * COLORIZATION draws only when the render center holds a custom colour for this uuid; other
	 * modes draw nothing but still wake a paused canvas.
	 */
	private void renderSpatialSelection(ISceneJmeGraphCreator scnCrt,
			Spatial cSpatial, UUID engineUuid, RenderedColorMode colorMode) {
		A3DSceneRenderCenter renderCenter = A3DSceneRenderCenter.getInstance();
		switch (colorMode) {
		case SELECTION:
			renderCenter.createRenderSelection(scnCrt, cSpatial, engineUuid);
			break;
		case COLORIZATION:
			ColorRGBA color = renderCenter.getCustomColorAssociated(scnCrt,
					engineUuid);
			if (color != null) {
				renderCenter.createCustomColorRenderSelection(scnCrt, cSpatial,
						engineUuid, color);
			}
			break;
		default:
			break;
		}
		A3DStandardCanvasGame cvas = A3DStandardCanvasGame.getInstance();
		if (cvas.getPauseMode() == EnginePauseMode.PAUSE) {
			cvas.setPauseMode(EnginePauseMode.UPDATE);
		}
	}

	/**
	 * Puts the render center in MULTIPLE mode before the children are drawn; it stays MULTIPLE
	 * until one of the clear methods sets SINGLE again.
	 */
	private void renderNodeSelection(ISceneJmeGraphCreator scnCrt, Node cGeom,
			UUID engineUuid, RenderedColorMode colorMode) {
		A3DSceneRenderCenter.getInstance().setCurrentMode(
				SelectionMode.MULTIPLE);
		BoundingBox boxSelection = null;
		if (colorMode == RenderedColorMode.SELECTION) {
			setItemSelected(true);
		}

		if (cGeom.getChildren() != null) {
			for (Spatial cSon : cGeom.getChildren()) {
				// With recursive selection, each child goes through the full renderSelection
				// dispatch; otherwise only direct Geometry children are drawn, and nested nodes
				// are skipped for drawing.
				if(scnCrt.isRecursiveSelectionRequired()){
					renderSelection(scnCrt, cSon, engineUuid, colorMode);
				}else if(cSon instanceof Geometry){
					renderGeometrySelection(scnCrt, (Geometry)cSon, engineUuid, colorMode);
				}
				// Every child's bound joins the union whether or not it was drawn. While the box
				// is still null, the next child's bound is taken as is, so a leading child without
				// a bound just delays the start.
				if (boxSelection == null) {
					boxSelection = (BoundingBox) cSon.getWorldBound();
				} else {
					if (cSon.getWorldBound() != null) {
						boxSelection = this.extentBoundingBox(boxSelection,
								(BoundingBox) cSon.getWorldBound());
					}
				}
			}
		}
		// The rotation box is handed to the input handler only for a SELECTION where at least one
		// child had a world bound.
		if (colorMode == RenderedColorMode.SELECTION && boxSelection != null) {
			GameStateManager gInst = GameStateManager.getInstance();
			if (gInst != null) {
				A3DEngineInputState inputState = (A3DEngineInputState) GameStateManager
						.getInstance().getChild(A3DEngineInputState.INPUT_GAMESTATE_NAME);
				if (inputState != null) {
					inputState.getInputHandler().setBoxRotate(boxSelection);
					inputState.getInputHandler().setGraphCreator(scnCrt);
				}
			}
		}
	}

	/**
	 * Only the currently active level is drawn; an active index of -1 means none, so nothing is
	 * drawn. Errors from fetching the child are logged and swallowed.
	 */
	private void renderDiscretLodNodeSelection(ISceneJmeGraphCreator scnCrt,
			DiscreteLodNode dscNode, UUID engineUuid, RenderedColorMode colorMode) {
		try {
			if (dscNode.getActiveChild() > -1) {
				renderSelection(scnCrt, dscNode
						.getChild(dscNode.getActiveChild()), engineUuid,
						colorMode);
			}
		} catch (Exception e) {
			logger.error("Erreur dans la colorisation du noeud actif", e);
		}
	}

	/**
	 * The order of checks matters: DiscreteLodNode is tested before Node and Geometry before
	 * Spatial so the most specific handler wins. Controllers that forbid descendant selection stop
	 * the call here, including when it is reached recursively from a parent; objects of any other
	 * type are ignored.
	 */
	public void renderSelection(ISceneJmeGraphCreator scnCrt, Object selObject,
			UUID engineUuid, RenderedColorMode colorMode) {
		if ((selObject instanceof ISceneNodeController)
				&& (!((ISceneNodeController) selObject)
						.isDescendantSelectionAllowed())) {
			return;
		}
		if (selObject instanceof DiscreteLodNode) {
			renderDiscretLodNodeSelection(scnCrt, (DiscreteLodNode) selObject,
					engineUuid, colorMode);
		} else if (selObject instanceof Node) {
			renderNodeSelection(scnCrt, (Node) selObject, engineUuid, colorMode);
		} else if (selObject instanceof Geometry) {
			renderGeometrySelection(scnCrt, (Geometry) selObject, engineUuid,
					colorMode);
		} else if (selObject instanceof Spatial) {
			renderSpatialSelection(scnCrt, (Spatial) selObject, engineUuid,
					colorMode);
		}
	}

	/**
	 * Builds the axis-aligned union of two boxes, one axis at a time, from the outer faces of
	 * both. Example on x: origin centre 0, extent 1 (-1..1), and extension centre 3, extent 1
	 * (2..4). The positive face is max(4,1)=4, the negative face is min(2,-1)=-1, which gives
	 * centre 1.5 and extent 2.5.
	 */
	private BoundingBox extentBoundingBox(BoundingBox origin,
			BoundingBox extension) {
		BoundingBox extendedBox = new BoundingBox(origin.getCenter(),
				origin.xExtent, origin.yExtent, origin.zExtent);
		Vector3f centerOrigin = origin.getCenter();
		Vector3f centerExtension = extension.getCenter();
		float diffCenter = 0f;
		float newFrontierCalculated = 0f;
		float newFrontierP = 0f;
		float newFrontierN = 0f;
		float newCenter = 0f;
		float newExtent = 0f;
		// centerOrigin.x + diffCenter equals the extension centre, so the faces computed below are
		// the extension's own faces.
		diffCenter = centerExtension.x - centerOrigin.x;

		// Calcul de la frontière X Positive
		newFrontierCalculated = centerOrigin.x + diffCenter
				+ extension.xExtent;
		newFrontierP = centerOrigin.x + origin.xExtent;
		if (newFrontierCalculated > newFrontierP)
			newFrontierP = newFrontierCalculated;

		// Calcul de la frontière X Negative
		newFrontierCalculated = centerOrigin.x + diffCenter
				- extension.xExtent;
		newFrontierN = centerOrigin.x - origin.xExtent;
		if (newFrontierCalculated < newFrontierN)
			newFrontierN = newFrontierCalculated;

		newCenter = (newFrontierP + newFrontierN) / 2f;
		newExtent = (newFrontierP - newFrontierN) / 2f;

		extendedBox.getCenter().setX(newCenter);
		extendedBox.xExtent = newExtent;

		diffCenter = centerExtension.y - centerOrigin.y;
		// Calcul de la frontière Y Positive
		newFrontierCalculated = centerOrigin.y + diffCenter
				+ extension.yExtent;
		newFrontierP = centerOrigin.y + origin.yExtent;
		if (newFrontierCalculated > newFrontierP)
			newFrontierP = newFrontierCalculated;

		// Calcul de la frontière Y Negative
		newFrontierCalculated = centerOrigin.y + diffCenter
				- extension.yExtent;
		newFrontierN = centerOrigin.y - origin.yExtent;
		if (newFrontierCalculated < newFrontierN)
			newFrontierN = newFrontierCalculated;

		newCenter = (newFrontierP + newFrontierN) / 2f;
		newExtent = (newFrontierP - newFrontierN) / 2f;
		extendedBox.getCenter().setY(newCenter);
		extendedBox.yExtent = newExtent;

		diffCenter = centerExtension.z - centerOrigin.z;
		// Calcul de la frontière Z Positive
		newFrontierCalculated = centerOrigin.z + diffCenter
				+ extension.zExtent;
		newFrontierP = centerOrigin.z + origin.zExtent;
		if (newFrontierCalculated > newFrontierP)
			newFrontierP = newFrontierCalculated;

		// Calcul de la frontière Z Negative
		newFrontierCalculated = centerOrigin.z + diffCenter
				- extension.zExtent;
		newFrontierN = centerOrigin.z - origin.zExtent;
		if (newFrontierCalculated < newFrontierN)
			newFrontierN = newFrontierCalculated;

		newCenter = (newFrontierP + newFrontierN) / 2f;
		newExtent = (newFrontierP - newFrontierN) / 2f;
		extendedBox.getCenter().setZ(newCenter);
		extendedBox.zExtent = newExtent;

		return extendedBox;
	}

	/**
	 * Walks from the spatial up to the root and returns false as soon as a controller on the path
	 * has its uuid draw-deactivated in any loaded creator. Spatials that are not controllers are
	 * passed through, and reaching the root returns true; an empty list of loaded creators counts
	 * as visible.
	 */
	private boolean isGeometryActivated(Spatial currentGeom) {
		boolean res = true;
		if (currentGeom instanceof ISceneNodeController) {
			List<ISceneJmeGraphCreator> lstLoadedScn = A3DStandardCanvasGame
					.getInstance().getLoadedGameState();

			boolean isVisible = true;
			for (ISceneJmeGraphCreator cCreat : lstLoadedScn) {
				if (!cCreat
						.isDrawNodeActivated(((ISceneNodeController) currentGeom)
								.getEngineObjectUuid())) {
					isVisible = false;
					break;
				}
			}
			if (isVisible) {
				if (currentGeom.getParent() != null) {
					res = isGeometryActivated(currentGeom.getParent());
				}
			} else
				res = false;
		} else if (currentGeom.getParent() != null) {
			res = isGeometryActivated(currentGeom.getParent());
		}
		return res;
	}

	/**
	 * Climbs to the first controller that is moveable and draw-activated in cCreat; that
	 * controller must be a Node for the cast. The holder is created on the first find and updated
	 * afterwards. If the climb ends at a parentless controller that does not qualify, a holder's
	 * moveable data is set to null, but the holder itself is kept.
	 */
	private A3DPickDataMoveable isNodeActivatedAndMoveable(
			ISceneJmeGraphCreator cCreat, Spatial currentGeom,
			A3DPickDataMoveable storeCtn) {
		if (currentGeom instanceof ISceneNodeController) {
			ISceneNodeController ctrller = (ISceneNodeController) currentGeom;
			// On a trouvé une ressource deplacable
			if (ctrller.isMoveable()
					&& cCreat.isDrawNodeActivated(ctrller
							.getEngineObjectUuid())) {
				// Première capture
				if (storeCtn == null) {
					storeCtn = new A3DPickDataMoveable(null,
							(Node) currentGeom);
				} else {
					storeCtn.setMoveableData((Node) currentGeom);
				}
			} else if (currentGeom.getParent() != null) {
				storeCtn = isNodeActivatedAndMoveable(cCreat, currentGeom
						.getParent(), storeCtn);
			} else if (storeCtn != null) {
				// La capture s'est revelee invalide, nous l'annulons
				storeCtn.setMoveableData(null);
			}
		} else if (currentGeom.getParent() != null) {
			storeCtn = isNodeActivatedAndMoveable(cCreat, currentGeom
					.getParent(), storeCtn);
		}
		return storeCtn;
	}

	/**
	 * Returns the spatial itself if it is a selectable controller, or else the nearest selectable
	 * controller above it. A spatial with no parent yields null, and a chain with no selectable
	 * ancestor yields the topmost ancestor, so callers must check the type.
	 */
	private Spatial getSpatialToSearchInTree(Spatial orgSpatial) {
		if (orgSpatial instanceof ISceneNodeController
				&& ((ISceneNodeController) orgSpatial).isSelectable())
			return orgSpatial;
		else {
			Spatial parent = orgSpatial.getParent();
			boolean stopLooking = (parent == null)
					|| ((parent != null)
							&& (parent instanceof ISceneNodeController) && ((ISceneNodeController) parent)
							.isSelectable());
			if (!stopLooking) {
				while (!stopLooking) {
					if (parent.getParent() != null) {
						parent = parent.getParent();
						stopLooking = (parent == null)
								|| ((parent != null)
										&& (parent instanceof ISceneNodeController) && ((ISceneNodeController) parent)
										.isSelectable());
					} else {
						stopLooking = true;
					}
				}
			}
			return (stopLooking ? parent : null);
		}
	}

	/**
	 * The communication center's selection is cleaned even when there is nothing to render.
	 */
	private void renderPickedData(Map<ISceneJmeGraphCreator, List<PickData>> res,
			RenderedColorMode colorMode) {
		A3DJMEDataCommunicationCenter.getInstance().cleanSelection();
		if (!res.isEmpty()) {

			// Récupération des uuid des Geom sélectionnees
			for (Entry<ISceneJmeGraphCreator, List<PickData>> cPickRes : res
					.entrySet()) {
				for (PickData cData : cPickRes.getValue()) {
					Geometry cGem = cData.getTargetMesh();

					Spatial linkedEng = getSpatialToSearchInTree(cGem);
					if (linkedEng instanceof ISceneNodeController) {
						UUID engineUuid = ((ISceneNodeController) linkedEng)
								.getEngineObjectUuid();
						renderSelection(cPickRes.getKey(), linkedEng,
								engineUuid, colorMode);
						// Notification des écouteurs afin de sélectionner
						// l'objet de l'arbre
						for (IA3DTreeSelectionEvent tSelObs : getTreeSelectionObs()) {
							tSelObs.fireTreeSelectionEvent(linkedEng);
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the closest moveable node among the hits. Activation is checked against cScnGraph
	 * only, whichever creator produced the hits. Once the holder exists it is never replaced by
	 * null, only updated.
	 */
	private List<Node> mergeMoveableResults(ISceneJmeGraphCreator cScnGraph,
			Map<ISceneJmeGraphCreator, PickResults> result, List<Node> store) {
		A3DJMEDataCommunicationCenter.getInstance().cleanSelection();
		A3DPickDataMoveable closestHit = null;

		for (Entry<ISceneJmeGraphCreator, PickResults> cResult : result
				.entrySet()) {
			PickResults mousePickRes = cResult.getValue();
			for (int j = 0; j < mousePickRes.getNumber(); j++) {
				PickData hit = mousePickRes.getPickData(j);
				// On récupère le premier objet valide
				if (closestHit == null) {

					closestHit = isNodeActivatedAndMoveable(cScnGraph, hit
							.getTargetMesh(), closestHit);
					if (closestHit != null) {
						closestHit.setPickData(hit);
					}
				} else {
					// On compare les objets capturés ensemble
					if (closestHit != null) {
						// A later hit wins only if it is strictly closer and its geometry is
						// activated; otherwise the current pick is kept and its node is looked up
						// again. Example: hits at 5 then 3, both moveable, end with the node of
						// the 3 hit.
						PickData tmp = ((hit.getDistance() < closestHit
								.getPickData().getDistance()) && isGeometryActivated(hit
								.getTargetMesh())) ? hit : closestHit
								.getPickData();
						closestHit = isNodeActivatedAndMoveable(cScnGraph,
								tmp.getTargetMesh(), closestHit);
						if (closestHit != null) {
							closestHit.setPickData(tmp);
						}
					}
				}
			}
		}
		// Only the single closest moveable node is added to store and highlighted. A holder whose
		// moveable data was cleared is skipped.
		if (closestHit != null && closestHit.getMoveableData() != null) {
			store.add(closestHit.getMoveableData());
			this.renderSelection(cScnGraph, closestHit.getMoveableData(),
					((ISceneNodeController) closestHit.getMoveableData())
							.getEngineObjectUuid(), RenderedColorMode.SELECTION);
			logger.debug("Picking Hit: "
					+ closestHit.getMoveableData().getName() + "("
					+ closestHit.getPickData().getDistance() + ")");
		}
		return store;
	}

	/**
	 * Keeps a running closest activated hit across all creators in pickResults and replaces the
	 * store only when no stored hit is strictly closer. Every change clears the store and adds one
	 * hit, so a store that starts empty holds at most one creator with one hit. Example: stored
	 * 4.0 against a new 2.5 replaces it; against 6.0 the store is kept; a tie also replaces it.
	 */
	private Map<ISceneJmeGraphCreator, List<PickData>> mergeResults(
			Map<ISceneJmeGraphCreator, PickResults> pickResults,
			Map<ISceneJmeGraphCreator, List<PickData>> store) {

		PickData closestHit = null;
		A3DSceneRenderCenter.getInstance().setCurrentMode(
				SelectionMode.MULTIPLE);

		for (Map.Entry<ISceneJmeGraphCreator, PickResults> cScnCrt : pickResults
				.entrySet()) {

			ISceneJmeGraphCreator graphScn = cScnCrt.getKey();
			PickResults result = cScnCrt.getValue();
			for (int j = 0; j < result.getNumber(); j++) {
				PickData hit = result.getPickData(j);
				// On récupère le premier objet valide
				if (closestHit == null
						&& isGeometryActivated(hit.getTargetMesh())) {
					closestHit = hit;
					// On compare les objets capturés ensemble
				} else if (closestHit != null) {
					closestHit = ((hit.getDistance() < closestHit
							.getDistance()) && isGeometryActivated(hit
							.getTargetMesh())) ? hit : closestHit;
				}
			}
			if (closestHit != null) {
				// Le nouveau résultat ne remplace le stock que s'il est le plus proche
				boolean newMin = true;
				for (Map.Entry<ISceneJmeGraphCreator, List<PickData>> storeEntry : store
						.entrySet()) {
					for (PickData cData : storeEntry.getValue()) {
						if (cData.getDistance() < closestHit.getDistance()) {
							newMin = false;
							break;
						}
					}
				}
				if (newMin) {
					store.clear();
					List<PickData> checked = store.get(graphScn);
					if (checked == null) {
						checked = new ArrayList<PickData>();
						store.put(graphScn, checked);
					}
					checked.add(closestHit);
				}
			}
		}

		return store;
	}

	/**
	 * Picks against every loaded scene plus the picto state and merges them into one map, so only
	 * the overall closest hit remains. Any exception is logged and the partial map is returned;
	 * the executor fields are reset either way.
	 */
	public Map<ISceneJmeGraphCreator, List<PickData>> getRayPickingResults(
			int mouseX, int mouseY, boolean renderResult) {
		Map<ISceneJmeGraphCreator, List<PickData>> res = Collections
				.synchronizedMap(new HashMap<ISceneJmeGraphCreator, List<PickData>>());

		List<ISceneJmeGraphCreator> lstStates = new ArrayList<ISceneJmeGraphCreator>();
		lstStates.addAll(A3DStandardCanvasGame.getInstance()
				.getLoadedGameState());
		lstStates.add(A3DStandardCanvasGame.getInstance()
				.getEnginePictoState());
		final Vector2f screenMousePosition = new Vector2f(mouseX,mouseY);
		try {
			for (ISceneJmeGraphCreator cScn : lstStates) {
				mergeResults(new A3DRayScenePicking(screenMousePosition, cScn)
						.getPickingResults(), res);
			}
			if (renderResult) {
				this.renderPickedData(res, RenderedColorMode.SELECTION);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Erreur lors du picking dans la scène", e);
		} finally {
			poolGstnExecutor = null;
			executorService = null;
		}
		return res;
	}

	/**
	 * Uses the current absolute mouse position and always renders the result.
	 */
	public Map<ISceneJmeGraphCreator, List<PickData>> getRayPickingResults() {
		return getRayPickingResults(MouseInput.get().getXAbsolute(), MouseInput
				.get().getYAbsolute(), true);
	}

	/**
	 * Reads the absolute mouse position and delegates to the positional overload for a single
	 * creator.
	 */
	public Map<ISceneJmeGraphCreator, List<PickData>> getStateRayPickingResults(
			ISceneJmeGraphCreator cScn, boolean renderResult) {
		return getStateRayPickingResults(cScn, MouseInput.get()
				.getXAbsolute(), MouseInput.get().getYAbsolute(), renderResult);
	}

	/**
	 * Single-creator pick with no exception handling, so picking errors reach the caller.
	 */
	public Map<ISceneJmeGraphCreator, List<PickData>> getStateRayPickingResults(
			ISceneJmeGraphCreator cScn, int posX, int posY,
			boolean renderResult) {
		Map<ISceneJmeGraphCreator, List<PickData>> res = Collections
				.synchronizedMap(new HashMap<ISceneJmeGraphCreator, List<PickData>>());

		mergeResults(
				new A3DRayScenePicking(new Vector2f(posX, posY), cScn)
						.getPickingResults(), res);

		if (renderResult) {
			this.renderPickedData(res, RenderedColorMode.SELECTION);
		}
		return res;
	}

	/**
	 * Returns a list holding at most the one closest moveable node, which mergeMoveableResults
	 * also draws as selected.
	 */
	public List<Node> getStateMoveableRayPickingResults(
			ISceneJmeGraphCreator cScn, int posX, int posY) {
		List<Node> res = Collections.synchronizedList(new ArrayList<Node>());
		mergeMoveableResults(cScn, new A3DRayScenePicking(new Vector2f(posX,
				posY), cScn).getPickingResults(), res);
		return res;
	}

	public void registerTreeSelectionObs(IA3DTreeSelectionEvent observer) {
		this.getTreeSelectionObs().add(observer);
	}

	public void unRegisterTreeSelectionObs(IA3DTreeSelectionEvent observer) {
		this.getTreeSelectionObs().remove(observer);
	}

	public void registerExternalQueryController(IEngineQueryEvent observer) {
		externalObsQuery = observer;
	}

	/**
	 * Clears the observer only if the very same instance is registered, compared by identity.
	 */
	public void unRegisterExternalQueryController(IEngineQueryEvent observer) {
		if (externalObsQuery == observer) {
			externalObsQuery = null;
		}
	}

	public IEngineQueryEvent getExternalObsQuery() {
		return externalObsQuery;
	}

	/**
	 * A fixed pool of 4 threads, created on first use; since getRayPickingResults nulls the field,
	 * the next call here builds a new pool.
	 */
	protected ExecutorService getExecutorService() {
		if (executorService == null)
			executorService = Executors.newFixedThreadPool(4);
		return executorService;
	}

	/**
	 * Wraps getExecutorService(), passing 2 to the constructor; it is rebuilt after
	 * getRayPickingResults nulls the field.
	 */
	protected A3DGSTNPoolThreadsExecutor<Map<ISceneJmeGraphCreator, PickResults>> getPoolGstnExecutor() {
		if (poolGstnExecutor == null)
			poolGstnExecutor = new A3DGSTNPoolThreadsExecutor<Map<ISceneJmeGraphCreator, PickResults>>(
					getExecutorService(), 2);
		return poolGstnExecutor;
	}

	private Collection<IA3DTreeSelectionEvent> getTreeSelectionObs() {
		if (treeSelectionObs == null) {
			treeSelectionObs = new ArrayList<IA3DTreeSelectionEvent>();
		}
		return treeSelectionObs;
	}

	/**
	 * Also written internally by the render and clear paths, so outside writes can be overwritten
	 * by the next pick or clear.
	 */
	public void setItemSelected(boolean itemSelected) {
		this.itemSelected = itemSelected;
	}

	public boolean isItemSelected() {
		return itemSelected;
	}

}
