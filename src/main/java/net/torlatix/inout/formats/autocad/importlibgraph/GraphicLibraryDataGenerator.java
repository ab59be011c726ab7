/*
 * Turns the DWG entities of a graphic library node into engine objects with a 2D or 3D DWG
 * representation. It runs their representation workers, saves them, and records each
 * representation LOD through the library query, linking the new LOD ids to the object type.
 * generateEngineDataFromIA3DDbEntity feeds each entity to translateDwgSceneNode, which uses
 * launchEngineWorker and launchEngineDatabaseSave and returns an IntegrationLineLog that is
 * attached to the node. The single shared instance keeps an engine object cache keyed by layer
 * name, and cleanEngineRepr empties it once a batch is done.
 */
package net.torlatix.inout.formats.autocad.importlibgraph;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.dwgdxf.interfaces.entity.IA3DDbBlockRef;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbEntity;
import net.torlatix.enginecore.core.EngineDataGtpSoapQueryImpl;
import net.torlatix.enginecore.datautils.EngineGtpDataUtils;
import net.torlatix.enginecore.interfaces.core.IEngineGtpLibraryQuery;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.formats.autocad.importlibgraph.objects.NodeImportGraphicLibraryData;
import net.torlatix.inout.formats.autocad.importlibgraph.objects.SymbolTypeGraphicLibrary;
import net.torlatix.jme_engine.jmeparsers.objects.GraphSceneNodeTranslation;

public class GraphicLibraryDataGenerator {

	
	/**
	 * Message prefixes for IntegrationLineLog; the object type name is appended to each.
	 */
	public final static String GENERATION_ERROR 		= "Erreur dans la génération des géométries : ";
	public final static String GENERATION_INCOMPLETE 	= "Une ou plusieurs représentations n'ont pu être générées : ";
	public final static String GENERATION_COMPLETE 		= "Génération réussie de la représentation : ";
	public final static String GENERATION_ALLREADY_DONE	= "Génération déjà effectuée: ";
	public final static String GENERATION_SQL_SAVE_ERROR = "Erreur pendant la sauvegarde l'objet en base : ";

	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static GraphicLibraryDataGenerator pDataCom;

	private final IEngineGtpLibraryQuery gtpSoapQuery = EngineDataGtpSoapQueryImpl
			.getInstance();

	/**
	 * Engine objects already generated, keyed by layer name; an entity on a cached layer reuses
	 * the object and only repeats the database save.
	 */
	private Map<String, IEngineObject> engineReprMap = new HashMap<String, IEngineObject>();

	private GraphicLibraryDataGenerator() {
	};

	public static GraphicLibraryDataGenerator getInstance() {
		if (pDataCom == null)
			pDataCom = new GraphicLibraryDataGenerator();
		return pDataCom;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Each cached object gets unloadData(true) before the map is cleared, so the next entity on
	 * any layer builds a fresh engine object.
	 */
	public void cleanEngineRepr() {
		for (IEngineObject engObj : engineReprMap.values()) {
			engObj.unloadData(true);
		}
		engineReprMap.clear();
	}

	/**
	 * Inserts every LOD of every representation and then links the ids of the successful inserts
	 * to the object type. res is a set of Booleans, so it only records whether any step returned
	 * false. For example, with three LODs where the second fails, res becomes {true, false}, the
	 * link is skipped, and false is returned. With no LODs at all, res is empty, so the link is
	 * attempted with an empty id set and its result decides.
	 */
	protected boolean launchEngineDatabaseSave(IGTPObjectType cicType,
			IEngineObject nObj, boolean isA3dStandard) {
		Collection<Boolean> res = new HashSet<Boolean>();
		IEngineRepresentationType reprsType = null;
		Collection<String> lstIdsGen = new HashSet<String>();
		for (IEngineRepresentation cRepres : nObj.getRepresentations()) {
			// Type of the current representation, passed with each of its LODs.
			reprsType = cRepres.getType();
			for (Map.Entry<Integer, IEngineRepresentationLod> cLod : cRepres
					.getRepresentationLods().entrySet()) {
				final IEngineRepresentationLod nLod = cLod.getValue();

				boolean lodInsert = gtpSoapQuery.createGtpRepresentationLod(
						reprsType, nLod, isA3dStandard);

				res.add(lodInsert);
				if (lodInsert) {
					lstIdsGen.add(String.valueOf(nLod.getId()));
				}
			}
		}
		// The link runs only when no LOD insert failed.
		if (!res.contains(false)) {

			boolean gtpLink = gtpSoapQuery.linkGtpObjTemplateRepresLod(
					cicType.getId(), lstIdsGen);
			res.add(gtpLink);
		}
		return !res.contains(false);
	}

	/**
	 * Runs the representation workers with false, then saves the engine object, then writes it to
	 * the database. Worker failure gives GENERATION_INCOMPLETE, a failed database step gives
	 * GENERATION_SQL_SAVE_ERROR, and success gives GENERATION_COMPLETE. Any exception, including
	 * one from save, becomes a GENERATION_ERROR log carrying the exception and the current date.
	 */
	protected IntegrationLineLog launchEngineWorker(IGTPObjectType cicType,
			IEngineObject nEngObj, boolean isA3dStandard) {
		IntegrationLineLog resLog = null;
		try {
			boolean resThreads = nEngObj.launchRepresentationsWorkers(false);

			if (resThreads) {
				nEngObj.save();
				if (!launchEngineDatabaseSave(cicType, nEngObj, isA3dStandard)) {
					resLog = new IntegrationLineLog("",
							GENERATION_SQL_SAVE_ERROR + cicType.getName(),
							IntegrationLineLog.ERROR, null, null);
				} else {
					resLog = new IntegrationLineLog("", GENERATION_COMPLETE
							+ cicType.getName(), IntegrationLineLog.LOG, null,
							null);
				}
			} else {
				resLog = new IntegrationLineLog("", GENERATION_INCOMPLETE
						+ cicType.getName(), IntegrationLineLog.ERROR, null,
						null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			resLog = new IntegrationLineLog("", GENERATION_ERROR
					+ cicType.getName(), IntegrationLineLog.ERROR, e,
					new Date());
		}
		return resLog;
	}
	
	/**
	 * Builds or reuses the engine object for layerName and returns the log of that step. A cache
	 * hit skips the workers and only reruns launchEngineDatabaseSave for cicType, logging
	 * GENERATION_ALLREADY_DONE on success.
	 */
	protected IntegrationLineLog translateDwgSceneNode(IGTPObjectType cicType,IA3DDbEntity dbEntity,SymbolTypeGraphicLibrary symbolType,boolean isA3dStandard,String layerName) {
		IntegrationLineLog resLog = null;
		GraphSceneNodeTranslation sgTranslated = new GraphSceneNodeTranslation();
		final String name = dbEntity.toString();
		final EngineGtpDataUtils dataUtils = EngineGtpDataUtils.getInstance();
		IEngineObject engineObject = null;
		if(engineReprMap.containsKey(layerName))
		{
			engineObject = engineReprMap.get(layerName);
			
			try {
				if (!launchEngineDatabaseSave(cicType, engineObject, isA3dStandard))
				{
					resLog = new IntegrationLineLog("", GENERATION_SQL_SAVE_ERROR
							+ cicType.getName(), IntegrationLineLog.ERROR, null,
							null);
				}
				else
				{
					resLog = new IntegrationLineLog("", GENERATION_ALLREADY_DONE
							+ cicType.getName(), IntegrationLineLog.LOG, null,
							null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				resLog = new IntegrationLineLog("", GENERATION_ERROR
						+ cicType.getName(), IntegrationLineLog.ERROR, e,
						new Date());
			}
		}
		else
		{
			// Cache miss: a new unregistered engine object named after dbEntity.toString()
			// receives one representation worker fed with dbEntity.
			engineObject = dataUtils.createUnregistredEngineObject();
			engineObject.setName(name);
			sgTranslated.setEngineObject(engineObject);
			IEngineRepresentationSource dwgEngineRepresSrc = null;
			
			// Only REPR2D selects the 2D DWG type; every other symbol type takes the 3D branch.
			if(symbolType.equals(SymbolTypeGraphicLibrary.REPR2D))
			{
				final IEngineRepresentationType dwg2dType = dataUtils.getDwg2dRepresentationType();
				dwgEngineRepresSrc = dataUtils.createUnregistredDwgRepresentationSrc(dwg2dType);
				dwgEngineRepresSrc.setSourceData(dbEntity);
				engineObject.createRepresentationWorker(dwg2dType,dwgEngineRepresSrc);
			}
			else
			{
				final IEngineRepresentationType dwg3dType = dataUtils.getDwg3dRepresentationType();
				dwgEngineRepresSrc = dataUtils.createUnregistredDwgRepresentationSrc(dwg3dType);
				dwgEngineRepresSrc.setSourceData(dbEntity);
				engineObject.createRepresentationWorker(dwg3dType,dwgEngineRepresSrc);
			}
			
			resLog = launchEngineWorker(cicType, engineObject, isA3dStandard);
			// Cached after the worker runs whatever its outcome, so later entities on this layer
			// reuse this object.
			engineReprMap.put(layerName, engineObject);
		}
		return resLog;
		
	}

	/**
	 * Translates the node's entity when it is enabled and not inside a block reference, then each
	 * enabled entity of a block reference. All calls share the node's layer, so only the first
	 * builds an engine object. For example, a block reference with two enabled children on a new
	 * layer L gives one COMPLETE log and then two ALLREADY_DONE logs.
	 */
	public <T> void generateEngineDataFromIA3DDbEntity(NodeImportGraphicLibraryData<T> grphLibDataSrc, boolean isA3dStandard) 
	{
		IA3DDbEntity entity = (IA3DDbEntity) grphLibDataSrc.getEntityGeom();
		IGTPObjectType cicType = grphLibDataSrc.getObjectType();
		
		IntegrationLineLog cLog = null;
		if (entity != null && entity.isEnabledEntity() && !entity.getFatherIsBlockRef()) {
			cLog = translateDwgSceneNode(cicType,
					entity,grphLibDataSrc.getSymbolType(), isA3dStandard,grphLibDataSrc.getLayer());
			if (cLog != null) {
				grphLibDataSrc.addLog(cLog);
			}
		}
		if (entity != null && entity instanceof IA3DDbBlockRef) {
			IA3DDbBlockRef bloc = (IA3DDbBlockRef) entity;
			int nbEnts = bloc.getA3dEntityVectorSize();
			for (int k = 0; k < nbEnts; k++) {
				IA3DDbEntity blockEntity = bloc.getA3dEntityByIndex(k);
				if (blockEntity.isEnabledEntity()) {
					cLog = translateDwgSceneNode(cicType,
							blockEntity, grphLibDataSrc.getSymbolType(),isA3dStandard,grphLibDataSrc.getLayer());
					if (cLog != null) {
						grphLibDataSrc.addLog(cLog);
					}
				}
			}
		}
		// Runs even when the entity is null and no log was added.
		grphLibDataSrc.manageLog();
	}
}
