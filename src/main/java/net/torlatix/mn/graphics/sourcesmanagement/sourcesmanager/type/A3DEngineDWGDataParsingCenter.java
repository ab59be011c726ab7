/*
 * Keeps the parsing workers for DWG entities in three synchronized maps keyed by IGTPObject: one
 * holds a collection of workers per key, the other two a single worker per key. The getters build
 * each map on first use. launchEngineGeneration takes the display connector from the worker's DWG
 * loader and sends it, with the worker as event target, to loadOdaMemoryModel on the shared
 * communication center.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.type;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.formats.autocad.importdwg.ImportPlanObjectLoaderDwg;
import net.torlatix.interfaces.communication.IEngineGenerationEvent;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingWorker;

public class A3DEngineDWGDataParsingCenter extends
		A3DEngineAbstractDataParsing<IA3DDbEntity> {

	/**
	 * Null until getLoadedDataWorker is first called; each key holds a collection of workers
	 * rather than a single one.
	 */
	private Map<IGTPObject,Collection<IEngineDataParsingWorker<IA3DDbEntity>>> dwgLoadedDataWorker;
	private Map<IGTPObject,IEngineDataParsingWorker<IA3DDbEntity>> pictoDataWorker;
	private Map<IGTPObject,IEngineDataParsingWorker<IA3DDbEntity>> txtDataWorker;	
	
	@Override
	protected Map<IGTPObject,Collection<IEngineDataParsingWorker<IA3DDbEntity>>> getLoadedDataWorker() {
		// Built only when still null, so repeated calls share one synchronized map and its
		// contents.
		if(dwgLoadedDataWorker == null)
			dwgLoadedDataWorker = Collections.synchronizedMap(new HashMap<IGTPObject,Collection<IEngineDataParsingWorker<IA3DDbEntity>>>());
		return dwgLoadedDataWorker;
	}

	@Override
	protected Map<IGTPObject,IEngineDataParsingWorker<IA3DDbEntity>> getPictoDataWorker() {
		if(pictoDataWorker == null)
			pictoDataWorker = Collections.synchronizedMap(new HashMap<IGTPObject,IEngineDataParsingWorker<IA3DDbEntity>>());
		return pictoDataWorker;
	}

	@Override
	protected Map<IGTPObject,IEngineDataParsingWorker<IA3DDbEntity>> getTextDataWorker() {
		// Same create-once rule as the other getters; a later call never replaces a map that is
		// already built.
		if(txtDataWorker == null)
			txtDataWorker = Collections.synchronizedMap(new HashMap<IGTPObject,IEngineDataParsingWorker<IA3DDbEntity>>());
		return txtDataWorker;
	}

	@Override
	public void launchEngineGeneration(IEngineDataParsingWorker<IA3DDbEntity> cWorker) {
		// Requires the worker's import object to be an ImportPlanObjectLoaderDwg; another loader
		// type throws ClassCastException.
		A3DDynamicDisplayConnector dwg = ((ImportPlanObjectLoaderDwg)cWorker.getINodeDataImport()).getDataSourceConnector();
		// The worker doubles as the IEngineGenerationEvent passed to the load, so it must
		// implement that interface.
		A3DJMEDataCommunicationCenter.getInstance().loadOdaMemoryModel(dwg,(IEngineGenerationEvent)cWorker);
	}
}
