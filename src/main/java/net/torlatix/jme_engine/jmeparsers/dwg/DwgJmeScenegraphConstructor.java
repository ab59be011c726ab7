/*
 * Builds a jME level-of-detail scene node from the result of a DWG parsing subprocess; the
 * DxfJmeScenegraphConstructor subclass runs DXF files through the same logic.
 * getStateSceneRootNode rejects a missing result, or a framework task that did not reach LAUNCHED,
 * with an error dialog and a null return. After a successful ODA load it saves the root engine
 * object, builds both a 2D and a 3D area mesh for each referenced entity, copies the detected
 * layers to the creator, and calls createOdaPlanObjectSiteMesh to populate the root node from the
 * plan bounding box. Progress goes to the shared progress center, and the generation event, if
 * any, learns of completion or failure.
 */
package net.torlatix.jme_engine.jmeparsers.dwg;

import com.jme.bounding.BoundingBox;
import com.jme.math.Vector3f;
import com.jme.scene.Node;
import com.jme.system.DisplaySystem;

import java.util.Set;
import java.util.UUID;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.torlatix.common.datautils.OdaPlanObjectLoader;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;
import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.active.IEngineWorkingRepresentationType;
import net.torlatix.enginecore.objects.represtype.active.EngineWorkingDWGRepresentation;
import net.torlatix.interfaces.communication.IEngineGenerationEvent;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmecontroller.progressevents.A3DJMEProgressCenter;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeparsers.generic.GenericSceneGraphCreator;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineOdaProcessResult;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineProcessResult;
import net.torlatix.jme_engine.jmeui.objects.A3DDiscretLodNode;
import net.torlatix.jme_engine.jmeui.objects.A3DLayersUuidContainer;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginelogpanel.A3DEngineLogPanel;
import net.torlatix.shared.concurrency.A3DGSTNChunck;
import net.torlatix.shared.lang.Resources;

/**
 * Read a dwg model stream and generate corresponding scene graph
 * 
 */
public class DwgJmeScenegraphConstructor extends GenericSceneGraphCreator {

	/**
	 * Runs the parent constructor, then sets the inherited scalePlan to 1.0; the plan scale from a
	 * successful result is passed separately to setScaleScene.
	 */
	public DwgJmeScenegraphConstructor(ISceneJmeGraphCreator cnCreator) {
		super(cnCreator);
		scalePlan = 1.0f;
	}

	/**
	 * Creates an A3DDiscretLodNode for odaLoader objects
	 * 
	 * @param display
	 *            Current displayed instance
	 * @param stateDiscretNode
	 *            discrete Node to be populated with the site mesh
	 * @param parsingResult
	 *            parsing result envelop
	 */
	protected void createOdaPlanObjectSiteMesh(DisplaySystem display,
			A3DDiscretLodNode stateDiscretNode,
			A3DEngineOdaProcessResult parsingResult) {
		Vector3f vect1;
		Vector3f vect2;
		// The six box values are read as two corners, indices 0 to 2 and 3 to 5, narrowed to
		// float; {10, 20, 0, 510, 320, 30} gives (10,20,0) and (510,320,30). A null box skips mesh
		// generation and the transform, while the shift log and the model bound still apply.
		double[] odaBbox = parsingResult.getBbox();
		if (odaBbox != null) {
			vect1 = new Vector3f((float) odaBbox[0], (float) odaBbox[1],
					(float) odaBbox[2]);
			vect2 = new Vector3f((float) odaBbox[3], (float) odaBbox[4],
					(float) odaBbox[5]);
			generateRootSiteLodMeshs(display, stateDiscretNode, vect1, vect2,
					null);

			// In case there's a matrix transform...
			IEngineRepresentation cEngRep = getRootEngineObject()
					.getRepresentations().iterator().next();
			// Only the root object's first representation is checked, so it needs at least one or
			// next() throws; a non-null matrix is applied to the whole LOD node.
			if (cEngRep.getTransformationMatrix() != null) {
				cEngRep.getTransformationMatrix().applyToSpatial(
						stateDiscretNode);
			}
		}

		// In case a shift has been applied to the plan
		if (parsingResult.isShiftPlan()) {
			// Logged through logMessage, so it shows in the panel asynchronously.
			logMessage(getCnCreator().getDataSourceName()
					+ " : "
					+ Resources
							.getString("net.torlatix.enginecore.objects.mesh.EngineOdaMesh.shiftPlan"));
		}

		// to be sure model bbox is initialized
		stateDiscretNode.setModelBound(new BoundingBox());
	}

	/**
	 * Allows error log for diagnostics purpose
	 * 
	 */
	public void logMessage(final String logContent) {

		// The append is queued on the Swing event thread with invokeLater, so callers on worker
		// threads return at once. The current log panel is fetched when the task runs, and a
		// newline ends each entry.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				A3DEngineLogPanel logPanel = A3DJMEDataCommunicationCenter
						.getInstance().getCurrentLogPanel();
				logPanel.getTextArea().append(logContent);
				logPanel.getTextArea().append("\n");

			}
		});
	}

	/**
	 * The site uses the DWG 3D representation type, while the per-entity loop builds both 2D and
	 * 3D meshes.
	 */
	@Override
	public IEngineRepresentationType getSiteRepresType() {
		return EngineDataUtils.getInstance().getDwg3dRepresentationType();
	}

	/**
	 * Lazily creates the working DWG representation and caches it in the inherited field, so every
	 * later call returns that same instance.
	 */
	@Override
	public IEngineWorkingRepresentationType getWorkingRepresentationType() {
		if (workingRepresentationType == null)
			workingRepresentationType = new EngineWorkingDWGRepresentation();
		return workingRepresentationType;
	}

	/**
	 * The connector is stored before anything else because later steps read it back through
	 * getDataDisplayConnector(). The result is the populated LOD node, or null for a missing
	 * result, a framework task that did not launch, or a failed ODA load.
	 */
	@Override
	public Node getStateSceneRootNode(DisplaySystem display, Node sceneNode,
			A3DDynamicDisplayConnector dataConnector) {
		setDataDisplayConnector(dataConnector);
		A3DEngineProcessResult parsingResult = dataConnector.getProcessResult();
		if (parsingResult == null){
			// A missing result finishes the progress bar at 100 of 100, clears the mapped UUIDs,
			// and shows the generic parsing error.
			A3DJMEProgressCenter
			.getInstance()
			.onProgressionMessageEvent(
					new A3DGSTNChunck(
							Resources
									.getString("net.torlatix.jme_engine.jmecontroller.progressevents.fileOpen"),
							100, 100));
			getDataDisplayConnector().cleanMappedUuid();
			JOptionPane.showMessageDialog(
					A3DEnginePanel.getFullUiInstance(),
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.subprocess.errors.parsing"),
					Resources
							.getString("net.torlatix.jme_engine.jmeui.swingui.subprocess.errors.parsing.title"),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
		// Statuses other than LAUNCHED end here: ERROR_INSTALL shows the framework-missing message
		// and anything else shows the parsing error, after which the mapped UUIDs are cleared and
		// null is returned.
		if (parsingResult.getFrmwStatus() != A3DEngineProcessResult.A3DEngineParallelTaskStatus.LAUNCHED) {
			A3DJMEProgressCenter
			.getInstance()
			.onProgressionMessageEvent(
					new A3DGSTNChunck(
							Resources
									.getString("net.torlatix.jme_engine.jmecontroller.progressevents.fileOpen"),
							100, 100));
			if (parsingResult.getFrmwStatus() == A3DEngineProcessResult.A3DEngineParallelTaskStatus.ERROR_INSTALL) {
				/**
				 * Display a user message when framework not installed
				 */
				JOptionPane.showMessageDialog(
						A3DEnginePanel.getFullUiInstance(),
						Resources
								.getString("net.torlatix.jme_engine.jmeui.swingui.subprocess.errors.framework"),
						Resources
								.getString("net.torlatix.jme_engine.jmeui.swingui.subprocess.errors.framework.title"),
						JOptionPane.ERROR_MESSAGE);

			} else {
				/**
				 * Display a user message an error occurred
				 */
				JOptionPane.showMessageDialog(
						A3DEnginePanel.getFullUiInstance(),
						Resources
								.getString("net.torlatix.jme_engine.jmeui.swingui.subprocess.errors.parsing"),
						Resources
								.getString("net.torlatix.jme_engine.jmeui.swingui.subprocess.errors.parsing.title"),
						JOptionPane.ERROR_MESSAGE);
			}
			getDataDisplayConnector().cleanMappedUuid();
			return null;
		}
		A3DDiscretLodNode stateDiscretNode = null;

		// The result must be an ODA result at this point, or the cast fails with
		// ClassCastException.
		A3DEngineOdaProcessResult odaResult = (A3DEngineOdaProcessResult) parsingResult;
		OdaPlanObjectLoader.OdaLoadingStatus parsingStatus = odaResult.getOdaParsingResult();
		IEngineGenerationEvent<Object> genEvent = getCnCreator()
				.getEngineGenerationEvent();

		if (parsingStatus == OdaPlanObjectLoader.OdaLoadingStatus.SUCCESSFUL) {

			/**
			 * In case of oda parsing successful
			 */
			setScaleScene(odaResult.getPlanScale());

			// The root object is flagged not to be stored on disk, its UUID is kept in the
			// inherited rootEngineUUID, and it is saved before the entity loop runs.
			IEngineObject rootEngine = parsingResult.getRootEngineObject();
			rootEngine.setShouldBeStoredOnDisk(false);
			rootEngineUUID = rootEngine.getUUID();
			rootEngine.save();
			A3DJMEProgressCenter progressCenter = A3DJMEProgressCenter
					.getInstance();

			// Per-entity meshes depend on the generation event, which supplies the DWG entity
			// linked to each UUID.
			if (genEvent != null) {
				/**
				 * Create builder for a polyline->Area engine representation for
				 * all uuids
				 */

				EngineDataUtils dataUtils = EngineDataUtils.getInstance();
				// One source is created against the 2D type, and the same source object then feeds
				// both the 2D and the 3D area meshes.
				IEngineRepresentationType dwg2dType = dataUtils
						.getDwg2dRepresentationType();
				IEngineRepresentationType dwg3dType = dataUtils
						.getDwg3dRepresentationType();
				int cpt = 0;
				Set<UUID> allIds = getDataDisplayConnector().getAllRefUUIDs();
				// cpt counts every UUID visited, not only those meshed, so progress shows the
				// position in the set; skipping the first four of 8 still reports 5 of 8 for the
				// fifth.
				for (UUID cEngineUuid : allIds) {
					IA3DDbEntity dataSrc = (IA3DDbEntity) genEvent
							.getLinkedDataSource(cEngineUuid);
					if (dataSrc != null) {
						IEngineRepresentationSource dwgEngineRepresSrc = dataUtils
								.createUnregistredDwgLayerRepresentationSrc(dwg2dType);
						dwgEngineRepresSrc.setSourceData(dataSrc);

						IEngineObject pEngineObj = EngineDataUtils
								.getInstance().getIEngineObject(cEngineUuid);
						if (pEngineObj != null) {
							// An entity with no polyline is flagged as a hole before its meshes
							// are created.
							pEngineObj.setHole(dataSrc.getPolyline() == null);
							pEngineObj.createRepresentationAreaMesh(dwg2dType,
									dwgEngineRepresSrc);

							// Create 3d representation
							pEngineObj.createRepresentationAreaMesh(dwg3dType,
									dwgEngineRepresSrc);

							progressCenter
									.onProgressionMessageEvent(new A3DGSTNChunck(
											Resources
													.getString("net.torlatix.jme_engine.jmecontroller.progressevents.areaMesh"),
											cpt + 1, allIds.size()));
						}
					}
					cpt++;
				}
			}

			// Detected layers are added to the creator's existing list without clearing it first.
			for (A3DLayersUuidContainer cLayer : odaResult.getLayersDetected()) {
				getCnCreator().getLayersDetected().add(cLayer);
			}

			progressCenter
					.onProgressionMessageEvent(new A3DGSTNChunck(
							Resources
									.getString("net.torlatix.jme_engine.jmecontroller.progressevents.scnBbox"),
							90, 100));
			// The creator supplies the LOD root for the inherited root engine object; it is cast
			// to A3DDiscretLodNode before the site mesh is added.
			stateDiscretNode = (A3DDiscretLodNode) getCnCreator()
					.getStateLodRootNode(getRootEngineObject());

			// Plan site mesh generation
			createOdaPlanObjectSiteMesh(display, stateDiscretNode,
					(A3DEngineOdaProcessResult) parsingResult);

			progressCenter.onProgressionMessageEvent(new A3DGSTNChunck(
					Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.scnBbox"),
					100, 100));
			// Saving under the parser UUID and plan name follows site mesh creation, and
			// completion is signalled only after that.
			EngineDataUtils.getInstance().saveEngineModel(getParserUUID(),
					odaResult.getPlanName());

			if (genEvent != null) {
				genEvent.fireSceneGenerationCompleted();
			}
		} else {
			// For a non-successful ODA status the progress bar is closed and a dialog is picked
			// for file not found, memory issue, or otherwise a file that is not legitimate; a
			// failure event follows when a generation event exists.
			A3DJMEProgressCenter
					.getInstance()
					.onProgressionMessageEvent(
							new A3DGSTNChunck(
									Resources
											.getString("net.torlatix.jme_engine.jmecontroller.progressevents.fileOpen"),
									100, 100));

			if (parsingStatus == OdaPlanObjectLoader.OdaLoadingStatus.FILE_NOT_FOUND) {
				/**
				 * Display a user message file not found
				 */
				JOptionPane
						.showMessageDialog(
								A3DEnginePanel.getFullUiInstance(),
								Resources
										.getString("net.torlatix.jme_engine.jmeui.swingui.odaParsing.errors.fileNotFound"),
								Resources
										.getString("net.torlatix.jme_engine.jmeui.swingui.odaParsing.errors.title"),
								JOptionPane.ERROR_MESSAGE);
			} else if (parsingStatus == OdaPlanObjectLoader.OdaLoadingStatus.MEMORY_ISSUE) {
				JOptionPane
						.showMessageDialog(
								A3DEnginePanel.getFullUiInstance(),
								Resources
										.getString("net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame.errorfatal.textAlt"),
								Resources
										.getString("net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame.errorfatal.title"),
								JOptionPane.ERROR_MESSAGE);
			} else {
				/**
				 * Display a user message file not legitimate
				 */
				JOptionPane
						.showMessageDialog(
								A3DEnginePanel.getFullUiInstance(),
								Resources
										.getString("net.torlatix.jme_engine.jmeui.swingui.odaParsing.errors.notlegit"),
								Resources
										.getString("net.torlatix.jme_engine.jmeui.swingui.odaParsing.errors.title"),
								JOptionPane.ERROR_MESSAGE);
			}
			if (genEvent != null) {
				genEvent.fireSceneGenerationFailure();
			}
		}
		// Null unless the ODA status was SUCCESSFUL.
		return stateDiscretNode;
	}

	/**
	 * The file-name overload returns null and ignores its arguments; scene building here goes only
	 * through the connector.
	 */
	@Override
	public Node getStateSceneRootNode(DisplaySystem display, Node sceneNode,
			String fileName) {
		return null;
	}
}
