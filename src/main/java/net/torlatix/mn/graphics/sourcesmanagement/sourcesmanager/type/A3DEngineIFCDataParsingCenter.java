/*
 * Keeps the parsing workers for IFC GenericNode data in three synchronized maps keyed by
 * IGTPObject, each created by its getter on first use. launchEngineGeneration takes the IFC memory
 * model from the worker's loader and stamps it with the worker's data file name. It then passes
 * the model, with the worker as event target, to loadIfcMemoryModel on the shared communication
 * center.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.type;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.inout.formats.ifc.importifc.ImportIfcLoader;
import net.torlatix.interfaces.communication.IEngineGenerationEvent;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingWorker;

public class A3DEngineIFCDataParsingCenter extends
		A3DEngineAbstractDataParsing<GenericNode> {

	/**
	 * Null until first requested; maps each key to a collection of workers, while the picto and
	 * text maps hold one worker per key.
	 */
	private Map<IGTPObject,Collection<IEngineDataParsingWorker<GenericNode>>> ifcLoadedDataWorker;
	private Map<IGTPObject,IEngineDataParsingWorker<GenericNode>> pictoDataWorker;
	private Map<IGTPObject,IEngineDataParsingWorker<GenericNode>> txtDataWorker;	
	
	@Override
	protected Map<IGTPObject,Collection<IEngineDataParsingWorker<GenericNode>>> getLoadedDataWorker() {
		// Lazily built and then reused, so every call after the first returns the same
		// synchronized map.
		if(ifcLoadedDataWorker == null)
			ifcLoadedDataWorker = Collections.synchronizedMap(new HashMap<IGTPObject,Collection<IEngineDataParsingWorker<GenericNode>>>());
		return ifcLoadedDataWorker;
	}

	@Override
	protected Map<IGTPObject,IEngineDataParsingWorker<GenericNode>> getPictoDataWorker() {
		if(pictoDataWorker == null)
			pictoDataWorker = Collections.synchronizedMap(new HashMap<IGTPObject,IEngineDataParsingWorker<GenericNode>>());
		return pictoDataWorker;
	}

	@Override
	protected Map<IGTPObject,IEngineDataParsingWorker<GenericNode>> getTextDataWorker() {
		if(txtDataWorker == null)
			txtDataWorker = Collections.synchronizedMap(new HashMap<IGTPObject,IEngineDataParsingWorker<GenericNode>>());
		return txtDataWorker;
	}

	@Override
	public void launchEngineGeneration(IEngineDataParsingWorker<GenericNode> cWorker) {
		// The worker's import object must be an ImportIfcLoader, otherwise this cast throws
		// ClassCastException.
		MemoryModel ifc = ((ImportIfcLoader)cWorker.getINodeDataImport()).getIfcMemoryModel();
		// The file name is set before the model is handed over, so the load below receives the
		// worker's data file with the model.
		ifc.setFileName(cWorker.getDataFile());
		// The worker is also cast to IEngineGenerationEvent and passed as the load's event target.
		A3DJMEDataCommunicationCenter.getInstance().loadIfcMemoryModel(ifc,(IEngineGenerationEvent)cWorker);
	}
}
