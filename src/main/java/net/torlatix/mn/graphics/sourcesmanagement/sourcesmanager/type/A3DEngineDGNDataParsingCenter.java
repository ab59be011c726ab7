/*
 * Keeps the parsing workers for DGN elements in three synchronized maps keyed by IGTPObject: one
 * maps each key to a collection of workers, the other two map each key to a single worker. Each
 * map is created by its getter on first use. launchEngineGeneration takes the worker's import
 * object, gets its display connector and passes it, with the worker as the event target, to the
 * shared A3DJMEDataCommunicationCenter instance.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.type;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.dgn.interfaces.element.IA3DDgElement;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.formats.autocad.importdgn.ImportPlanObjectLoaderDgn;
import net.torlatix.interfaces.communication.IEngineGenerationEvent;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingWorker;

public class A3DEngineDGNDataParsingCenter extends
		A3DEngineAbstractDataParsing<IA3DDgElement> {

	/**
	 * Stays null until getLoadedDataWorker first runs; unlike the other two maps, each key holds a
	 * collection of workers rather than one.
	 */
	private Map<IGTPObject,Collection<IEngineDataParsingWorker<IA3DDgElement>>> dgnLoadedDataWorker;
	private Map<IGTPObject,IEngineDataParsingWorker<IA3DDgElement>> pictoDataWorker;
	private Map<IGTPObject,IEngineDataParsingWorker<IA3DDgElement>> txtDataWorker;	
	
	@Override
	protected Map<IGTPObject,Collection<IEngineDataParsingWorker<IA3DDgElement>>> getLoadedDataWorker() {
		// Built on the first call and kept afterwards, so every later call returns the same
		// synchronized map and its entries carry over between calls.
		if(dgnLoadedDataWorker == null)
			dgnLoadedDataWorker = Collections.synchronizedMap(new HashMap<IGTPObject,Collection<IEngineDataParsingWorker<IA3DDgElement>>>());
		return dgnLoadedDataWorker;
	}

	@Override
	protected Map<IGTPObject,IEngineDataParsingWorker<IA3DDgElement>> getPictoDataWorker() {
		// Follows the same create-once pattern as the loaded-worker map; the synchronized wrapper
		// guards individual map operations only.
		if(pictoDataWorker == null)
			pictoDataWorker = Collections.synchronizedMap(new HashMap<IGTPObject,IEngineDataParsingWorker<IA3DDgElement>>());
		return pictoDataWorker;
	}

	@Override
	protected Map<IGTPObject,IEngineDataParsingWorker<IA3DDgElement>> getTextDataWorker() {
		if(txtDataWorker == null)
			txtDataWorker = Collections.synchronizedMap(new HashMap<IGTPObject,IEngineDataParsingWorker<IA3DDgElement>>());
		return txtDataWorker;
	}

	@Override
	public void launchEngineGeneration(IEngineDataParsingWorker<IA3DDgElement> cWorker) {
		// The worker's import object must be an ImportPlanObjectLoaderDgn; any other loader type
		// fails here with a ClassCastException.
		A3DDynamicDisplayConnector dgn = ((ImportPlanObjectLoaderDgn)cWorker.getINodeDataImport()).getDataSourceConnector();
		// The worker itself is cast to IEngineGenerationEvent and passed as the load's event
		// target, so workers given to this center must implement that interface too.
		A3DJMEDataCommunicationCenter.getInstance().loadOdaMemoryModel(dgn,(IEngineGenerationEvent)cWorker);
	}
}
