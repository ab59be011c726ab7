/*
 * Turns IFC data into a jME scene graph whose nodes come from engine objects, along one of two
 * paths. The connector overload takes a finished parsing result, rebuilds the root engine object
 * and attaches its LOD node. The MemoryModel overload first hands the model to the
 * IFCSceneGraphConstructorV1 loader. It then walks the translations that translateIfcSceneNode
 * recorded, launches their workers and fires one generation event per source node. Instance map
 * mapGenNodeGSN and the two static maps between IFC nodes and Object3D values hold state only for
 * one generation run. The finally block of generateEngineDataFromIFC empties and nulls them again.
 */
package net.torlatix.jme_engine.jmeparsers.ifc;

import com.jme.bounding.BoundingBox;
import com.jme.scene.Node;
import com.jme.system.DisplaySystem;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.swing.JOptionPane;

import net.torlatix.common.datautils.OdaPlanObjectLoader;
import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.active.IEngineWorkingRepresentationType;
import net.torlatix.enginecore.objects.represtype.active.EngineWorkingIFCRepresentation;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.interfaces.communication.IEngineGenerationEvent;
import net.torlatix.interfaces.data.jme.IEngineIFCDataParser;
import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmecontroller.progressevents.A3DJMEProgressCenter;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeparsers.generic.GenericSceneGraphCreator;
import net.torlatix.jme_engine.jmeparsers.objects.GraphSceneNodeTranslation;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineProcessResult;
import net.torlatix.jme_engine.jmeui.objects.A3DDiscretLodNode;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.shared.concurrency.A3DGSTNChunck;
import net.torlatix.shared.lang.Resources;
import net.torlatix.viewer3d.engine3d.objects.drawable.Object3D;
import net.torlatix.viewer3d.engine3d.objects.drawable.ObjetNonIdentifie;

import org.apache.log4j.Logger;

public class IFCJmeScenegraphConstructor extends GenericSceneGraphCreator implements IEngineIFCDataParser {

	private static final Logger logger = Logger.getLogger(IFCJmeScenegraphConstructor.class.getName());

	/**
	 * Keyed by IFC node, in insertion order. translateIfcSceneNode reads it to find a parent's
	 * engine object, and generateEngineDataFromIFC iterates it to launch workers.
	 */
	private Map<GenericNode, GraphSceneNodeTranslation> mapGenNodeGSN = null;

	/**
	 * Static, so every instance shares it. It is filled by translateIfcSceneNode and flushed,
	 * cleared and nulled at the end of generateEngineDataFromIFC.
	 */
	private static Map<GenericNode, Object3D> mapOfIfcPerNode = null;

	private static Map<Object3D, GenericNode> mapOfNodePerIfc = null;

	public IFCJmeScenegraphConstructor(final ISceneJmeGraphCreator cnCreator) {
		super(cnCreator);
	}

	@Override
	public IEngineRepresentationType getSiteRepresType() {
		return EngineDataUtils.getInstance().getIfc3dRepresentationType();
	}

	@Override
	public IEngineWorkingRepresentationType getWorkingRepresentationType() {
		// Created lazily on first call, then the same instance is returned every time.
		if (this.workingRepresentationType == null) {
			this.workingRepresentationType = new EngineWorkingIFCRepresentation();
		}
		return this.workingRepresentationType;
	}

	/**
	 * Linear scan for the first translation whose engine UUID equals the given one. Returns null
	 * when none matches or when result is null, because null entries are skipped. Called once per
	 * translation, so a run over n translations costs about n squared comparisons.
	 */
	protected GenericNode getDataSourceFromGenericNodeGSN(final UUID result) {
		GenericNode res = null;
		UUID tmp = null;
		for (final Map.Entry<GenericNode, GraphSceneNodeTranslation> cEntry : this.getMapGenNodeGSN().entrySet()) {
			tmp = cEntry.getValue().getEngineUuid();
			if ((tmp != null) && tmp.equals(result)) {
				res = cEntry.getKey();
				break;
			}
		}
		return res;
	}

	protected Node generateEngineDataFromIFC(final DisplaySystem display, final Node sceneNode, final String fileName) {
		Node stateDiscretNode = null;
		// May be null, so each event below is guarded. Without a listener the run still builds the
		// scene but notifies no one.
		final IEngineGenerationEvent<Object> genEvent = this.getCnCreator().getEngineGenerationEvent();
		try {
			final A3DJMEProgressCenter progressCenter = A3DJMEProgressCenter.getInstance();
			// Attached to the scene before any worker runs. If this call throws, the method
			// returns null after the failure event.
			stateDiscretNode = this.getCnCreator().getStateLodRootNode(this.getRootEngineObject());
			sceneNode.attachChild(stateDiscretNode);
			final int nbFailedWorkers = 0;
			final String progressMsg = Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.fileTranslate");
			int i = 0;
			// Progress counts translations in map order. With 3 entries the updates read 1/3, 2/3
			// and 3/3.
			final int maxSize = this.getMapGenNodeGSN().size();
			UUID result = null;
			for (final GraphSceneNodeTranslation cGrSc : this.getMapGenNodeGSN().values()) {
				result = cGrSc.launchEngineWorkers();
				progressCenter.onProgressionUpdate(new A3DGSTNChunck(progressMsg, i + 1, maxSize));
				if (genEvent != null) {
					// Maps the UUID returned by the worker back to its IFC source node. The lookup
					// is done before destroyUUIDReference is called on the same translation.
					final GenericNode srcEntity = this.getDataSourceFromGenericNodeGSN(result);
					if (srcEntity != null) {
						genEvent.fireIEngineObjectGenerated(srcEntity, result);
					}
				}
				cGrSc.destroyUUIDReference();
				i = i + 1;
			}
			result = null;
			IFCJmeScenegraphConstructor.logger.debug("Nombre de workers invalidés pendant l'exécution du parsing : " + nbFailedWorkers);
			// Bounding-box progress jumps straight to 90 and then 100 once all workers have been
			// launched.
			progressCenter.onProgressionMessageEvent(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.scnBbox"), 90, 100));
			progressCenter.onProgressionMessageEvent(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.scnBbox"), 100, 100));
			EngineDataUtils.getInstance().saveEngineModel(this.getParserUUID(), fileName);
			if (genEvent != null) {
				genEvent.fireSceneGenerationCompleted();
			}
		} catch (final OutOfMemoryError err) {
			IFCJmeScenegraphConstructor.logger.fatal("Erreur fatale dans la conversion du fichier IFC", err);
			if (genEvent != null) {
				genEvent.fireSceneGenerationFailure();
			}
		} catch (final Exception e) {
			IFCJmeScenegraphConstructor.logger.fatal("Erreur dans la conversion du fichier IFC", e);
			if (genEvent != null) {
				genEvent.fireSceneGenerationFailure();
			}
		} finally {
			// The finally block runs on success as well as failure, so every map is empty and the
			// translations are released after each call. A second run must rebuild them through
			// translateIfcSceneNode.
			IFCSceneGraphConstructorV1.clean();
			for (final Map.Entry<GenericNode, Object3D> matEntry : IFCJmeScenegraphConstructor.getMapOfIfcPerNode().entrySet()) {
				matEntry.getKey().flush();
				matEntry.getValue().flush();
			}
			IFCJmeScenegraphConstructor.getMapOfIfcPerNode().clear();
			for (final Map.Entry<Object3D, GenericNode> matEntry : IFCJmeScenegraphConstructor.getMapOfNodePerIfc().entrySet()) {
				matEntry.getKey().flush();
				matEntry.getKey().flush();
			}
			IFCJmeScenegraphConstructor.getMapOfNodePerIfc().clear();
			this.cleanParser();
			// Nulling the fields lets the lazy getters create fresh maps on the next run.
			this.mapGenNodeGSN = null;
			IFCJmeScenegraphConstructor.mapOfIfcPerNode = null;
			IFCJmeScenegraphConstructor.mapOfNodePerIfc = null;
			System.gc();
		}
		return stateDiscretNode;
	}

	@Override
	public void fireGeometryGenerated() {
		// Rien ne doit a priori etre effectué ici
	}

	@Override
	public Node getStateSceneRootNode(final DisplaySystem display, final Node sceneNode, final A3DDynamicDisplayConnector dataConnector) {
		// Stays null on every failure branch, so callers receive null whenever no scene was
		// attached.
		Node stateDiscretNode = null;
		this.setDataDisplayConnector(dataConnector);
		final A3DEngineProcessResult parsingResult = dataConnector.getProcessResult();
		// No parsing result at all: progress is closed and the mapped UUIDs are dropped. Only the
		// error dialog reports it; no generation event is fired.
		if (parsingResult == null) {
			A3DJMEProgressCenter.getInstance().onProgressionMessageEvent(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.fileOpen"), 100, 100));
			this.getDataDisplayConnector().cleanMappedUuid();
			JOptionPane.showMessageDialog(A3DEnginePanel.getFullUiInstance(), Resources.getString("net.torlatix.jme_engine.jmeui.swingui.subprocess.errors.parsing"), Resources.getString("net.torlatix.jme_engine.jmeui.swingui.subprocess.errors.parsing.title"), JOptionPane.ERROR_MESSAGE);
		} else {
			if (parsingResult.getFrmwStatus() == A3DEngineProcessResult.A3DEngineParallelTaskStatus.LAUNCHED) {
				final OdaPlanObjectLoader.OdaLoadingStatus parsingStatus = parsingResult.getOdaParsingResult();
				final IEngineGenerationEvent<Object> genEvent = this.getCnCreator().getEngineGenerationEvent();
				if (parsingStatus == OdaPlanObjectLoader.OdaLoadingStatus.SUCCESSFUL) {
					// Scales come from the parsing result and must be set before the LOD node is
					// built below.
					this.setScaleScene(parsingResult.getPlanScale());
					this.setChartScale(parsingResult.getChartScale());
					final IEngineObject rootEngine = parsingResult.getRootEngineObject();
					// The UUID is stored and the root saved before getStateLodRootNode is asked
					// for the root's node, because the scene's LOD nodes read from the engine
					// cache.
					this.rootEngineUUID = rootEngine.getUUID();
					rootEngine.save();
					final A3DJMEProgressCenter progressCenter = A3DJMEProgressCenter.getInstance();
					progressCenter.onProgressionMessageEvent(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.scnBbox"), 90, 100));
					stateDiscretNode = this.getCnCreator().getStateLodRootNode(this.getRootEngineObject());
					sceneNode.attachChild(stateDiscretNode);
					progressCenter.onProgressionMessageEvent(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.scnBbox"), 100, 100));
					EngineDataUtils.getInstance().saveEngineModel(this.getParserUUID(), parsingResult.getPlanName());
					if (genEvent != null) {
						genEvent.fireSceneGenerationCompleted();
					}
				} else {
					// Parsing ran but did not succeed. The status picks the dialog: file not
					// found, memory issue, or any other status as not legitimate.
					A3DJMEProgressCenter.getInstance().onProgressionMessageEvent(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.fileOpen"), 100, 100));
					if (parsingStatus == OdaPlanObjectLoader.OdaLoadingStatus.FILE_NOT_FOUND) {
						JOptionPane.showMessageDialog(A3DEnginePanel.getFullUiInstance(), Resources.getString("net.torlatix.jme_engine.jmeui.swingui.odaParsing.errors.fileNotFound"), Resources.getString("net.torlatix.jme_engine.jmeui.swingui.odaParsing.errors.title"), JOptionPane.ERROR_MESSAGE);
					} else if (parsingStatus == OdaPlanObjectLoader.OdaLoadingStatus.MEMORY_ISSUE) {
						JOptionPane.showMessageDialog(A3DEnginePanel.getFullUiInstance(), Resources.getString("net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame.errorfatal.textAlt"), Resources.getString("net.torlatix.jme_engine.jmeui.canvas.A3DStandardCanvasGame.errorfatal.title"), JOptionPane.ERROR_MESSAGE);
					} else {
						JOptionPane.showMessageDialog(A3DEnginePanel.getFullUiInstance(), Resources.getString("net.torlatix.jme_engine.jmeui.swingui.odaParsing.errors.notlegit"), Resources.getString("net.torlatix.jme_engine.jmeui.swingui.odaParsing.errors.title"), JOptionPane.ERROR_MESSAGE);
					}
					if (genEvent != null) {
						genEvent.fireSceneGenerationFailure();
					}
				}
			} else {
				// The parallel task never reached LAUNCHED. ERROR_INSTALL gets the framework
				// dialog and anything else the parsing dialog; this branch fires no generation
				// event.
				A3DJMEProgressCenter.getInstance().onProgressionMessageEvent(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.fileOpen"), 100, 100));
				if (parsingResult.getFrmwStatus() == A3DEngineProcessResult.A3DEngineParallelTaskStatus.ERROR_INSTALL) {
					JOptionPane.showMessageDialog(A3DEnginePanel.getFullUiInstance(), Resources.getString("net.torlatix.jme_engine.jmeui.swingui.subprocess.errors.framework"), Resources.getString("net.torlatix.jme_engine.jmeui.swingui.subprocess.errors.framework.title"), JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(A3DEnginePanel.getFullUiInstance(), Resources.getString("net.torlatix.jme_engine.jmeui.swingui.subprocess.errors.parsing"), Resources.getString("net.torlatix.jme_engine.jmeui.swingui.subprocess.errors.parsing.title"), JOptionPane.ERROR_MESSAGE);
				}
				this.getDataDisplayConnector().cleanMappedUuid();
			}
		}
		return stateDiscretNode;
	}

	@Override
	public Node getStateSceneRootNode(final DisplaySystem display, final Node sceneNode, final String fileName) {
		// Builds nothing for a plain file name and always returns null.
		return null;
	}

	@Override
	public Node getStateSceneRootNode(final DisplaySystem display, final Node sceneNode, final MemoryModel memoryModel) {
		Node stateDiscretNode = null;
		// A fresh unregistered root is saved before loading, so nodes translated without a parent
		// can attach to it.
		final IEngineObject rootEngine = EngineDataUtils.getInstance().createUnregistredEngineObject();
		this.rootEngineUUID = rootEngine.getUUID();
		rootEngine.save();
		// Progress reports 50 before the loader runs and 80 after it. generateEngineDataFromIFC
		// then reports 90 and 100.
		A3DJMEProgressCenter.getInstance().onProgressionMessageEvent(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.fileTranslate"), 50, 100));
		// The loader receives this constructor. The translations that generateEngineDataFromIFC
		// walks next are those recorded in mapGenNodeGSN by translateIfcSceneNode.
		IFCSceneGraphConstructorV1.getIfcJmeLoader(this).loadIfcModel(memoryModel);
		A3DJMEProgressCenter.getInstance().onProgressionMessageEvent(new A3DGSTNChunck(Resources.getString("net.torlatix.jme_engine.jmecontroller.progressevents.fileTranslate"), 80, 100));
		stateDiscretNode = this.generateEngineDataFromIFC(display, sceneNode, memoryModel.getFileName());
		return stateDiscretNode;
	}

	@Override
	public void submitGeometryWorker(final GraphSceneNodeTranslation nWorker) {
	}

	@Override
	public GraphSceneNodeTranslation translateIfcSceneNode(final GenericNode fatherGenericNode, final GenericNode ifcGenericNode, final Object3D ifcObject) {
		// The box is computed first because unidentified objects are rejected when it is still
		// null.
		ifcObject.computeBoundingBox();
		if (((ifcObject instanceof ObjetNonIdentifie) && (ifcObject.getBoundingBox() == null))) {
			IFCJmeScenegraphConstructor.logger.error("Object non identifié - aucune boîte monde - DROP");
			// Returning null drops the object, so its IFC node is never registered and cannot act
			// as a parent later.
			return null;
		}
		final GraphSceneNodeTranslation sgTranslated = new GraphSceneNodeTranslation();
		sgTranslated.setGenerationEvent(this);
		// String.valueOf turns a null node into the name "null" instead of throwing.
		final String name = String.valueOf(ifcGenericNode);
		final EngineDataUtils dataUtils = EngineDataUtils.getInstance();
		final IEngineObject engineObject = dataUtils.createUnregistredEngineObject();
		engineObject.setName(name);
		sgTranslated.setEngineObject(engineObject);
		// Each object asks for both the 3D and the 2D IFC representation from the same source
		// node.
		final Collection<IEngineRepresentationType> targetTypes = new HashSet<IEngineRepresentationType>();
		targetTypes.add(dataUtils.getIfc3dRepresentationType());
		targetTypes.add(dataUtils.getIfc2dRepresentationType());
		// With a null IFC node, the translation is still returned holding its engine object. It
		// gets no representation worker, no parent and no map entry, so generateEngineDataFromIFC
		// never launches it.
		if (ifcGenericNode != null) {
			IFCJmeScenegraphConstructor.getMapOfIfcPerNode().put(ifcGenericNode, ifcObject);
			IFCJmeScenegraphConstructor.getMapOfNodePerIfc().put(ifcObject, ifcGenericNode);
			final IEngineRepresentationSource ifcEngineRepresSrc = dataUtils.createUnregistredIfcRepresentationSrc();
			ifcEngineRepresSrc.setSourceData(ifcGenericNode);
			engineObject.createRepresentationWorker(targetTypes, ifcEngineRepresSrc);
			// Falls back to the root engine object. A child nests under its parent only if the
			// parent was translated, and thus stored in mapGenNodeGSN, earlier.
			IEngineObject myFather = this.getRootEngineObject();
			if (fatherGenericNode != null) {
				final GraphSceneNodeTranslation fatherNodeTranslation = this.getMapGenNodeGSN().get(fatherGenericNode);
				if ((fatherNodeTranslation != null) && (fatherNodeTranslation.getEngineObject() != null)) {
					myFather = fatherNodeTranslation.getEngineObject();
				}
			}
			myFather.addEngineChildren(engineObject);
			// Only the root is saved here. A parent found in the map already saved itself when it
			// was translated.
			if (fatherGenericNode == null) {
				myFather.save();
			}
			// Registering after attachment makes this node available as a father to nodes
			// translated later.
			this.getMapGenNodeGSN().put(ifcGenericNode, sgTranslated);
			// The scene's LOD nodes read the children of an object from the engine cache.
			engineObject.save();
		}
		return sgTranslated;
	}

	/**
	 * Display and rootScene are not used. The node gets an empty box, and its world bound is then
	 * recomputed from it.
	 */
	protected void createIfcSiteMesh(final DisplaySystem display, final A3DDiscretLodNode stateDiscretNode, final Object3D rootScene) {
		stateDiscretNode.setModelBound(new BoundingBox());
		stateDiscretNode.updateWorldBound(true);
	}

	@Override
	protected void cleanParser() {
		// Each translation releases its UUID reference before the map is cleared and the
		// superclass cleans its own state.
		for (final GraphSceneNodeTranslation cGrSc : this.getMapGenNodeGSN().values()) {
			cGrSc.destroyUUIDReference();
		}
		this.getMapGenNodeGSN().clear();
		super.cleanParser();
	}

	public static Map<GenericNode, Object3D> getMapOfIfcPerNode() {
		if (IFCJmeScenegraphConstructor.mapOfIfcPerNode == null) {
			// Lazily created and synchronized. The LinkedHashMap keeps entries in the order
			// translateIfcSceneNode added them.
			IFCJmeScenegraphConstructor.mapOfIfcPerNode = Collections.synchronizedMap(new LinkedHashMap<GenericNode, Object3D>());
		}
		return IFCJmeScenegraphConstructor.mapOfIfcPerNode;
	}

	public static Map<Object3D, GenericNode> getMapOfNodePerIfc() {
		if (IFCJmeScenegraphConstructor.mapOfNodePerIfc == null) {
			IFCJmeScenegraphConstructor.mapOfNodePerIfc = Collections.synchronizedMap(new LinkedHashMap<Object3D, GenericNode>());
		}
		return IFCJmeScenegraphConstructor.mapOfNodePerIfc;
	}

	private Map<GenericNode, GraphSceneNodeTranslation> getMapGenNodeGSN() {
		if (this.mapGenNodeGSN == null) {
			// Insertion order here sets the order in which generateEngineDataFromIFC launches
			// workers and reports progress.
			this.mapGenNodeGSN = Collections.synchronizedMap(new LinkedHashMap<GenericNode, GraphSceneNodeTranslation>());
		}
		return this.mapGenNodeGSN;
	}
}
