/*
 * Central registry that connects engine objects, object types, meshes, representations,
 * representation sources, types and LODs to one data-query backend. Each register method may
 * insert the item through that backend, then attaches the matching facade singleton and subscribes
 * this core as the item's data observer. Unregister methods delete through the same backend. The
 * backend is picked lazily from a system property. A synchronized format-to-UUID map keeps a
 * second representation type with an already-mapped format from being inserted, and the facades
 * call back into getInstance() for their saves and deletes.
 */
package net.torlatix.enginecore.core;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_1;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.core.IEngineCore;
import net.torlatix.enginecore.interfaces.core.IEngineCoreMesh;
import net.torlatix.enginecore.interfaces.core.IEngineCoreObject;
import net.torlatix.enginecore.interfaces.core.IEngineCoreObjectType;
import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentation;
import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentationLod;
import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentationSrc;
import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentationType;
import net.torlatix.enginecore.interfaces.core.IEngineDataQuery;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObjectType;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.interfaces.observers.engobj.IEngineObjectDataObserver;
import net.torlatix.enginecore.interfaces.observers.engobjtype.IEngineObjectTypeDataObserver;
import net.torlatix.enginecore.interfaces.observers.mesh.IEngineMeshDataObserver;
import net.torlatix.enginecore.interfaces.observers.reprs.IEngineReprsDataObserver;
import net.torlatix.enginecore.interfaces.observers.reprslod.IEngineReprsLodDataObserver;
import net.torlatix.enginecore.interfaces.observers.reprssrc.IEngineReprsSrcDataObserver;
import net.torlatix.enginecore.interfaces.observers.reprstype.IEngineReprsTypeDataObserver;
import net.torlatix.enginecore.objects.engobj.EngineObject;
import net.torlatix.enginecore.objects.engobjtype.EngineObjectType;
import net.torlatix.enginecore.objects.mesh.EngineMesh;
import net.torlatix.enginecore.objects.repres.EngineRepresentation;
import net.torlatix.enginecore.objects.represlod.EngineRepresentationLod;
import net.torlatix.enginecore.objects.repressrc.EngineRepresentationSource;
import net.torlatix.enginecore.objects.represtype.EngineRepresentationType;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmeparsers.subprocess.ifc.A3DEngineIFCParsingProcess;
import net.torlatix.jme_engine.jmeparsers.subprocess.oda.A3DEngineOdaParsingProcess;
import net.torlatix.shared.A3DStringUtils;

import org.apache.log4j.Logger;

public class EngineCore implements IEngineCore, IEngineObjectDataObserver, IEngineObjectTypeDataObserver, IEngineMeshDataObserver,
			IEngineReprsDataObserver, IEngineReprsTypeDataObserver, IEngineReprsLodDataObserver, IEngineReprsSrcDataObserver{

	private static final long serialVersionUID = -5492276849687596983L;


	private static final transient Logger logger = Logger.getLogger(EngineCore.class.getName());


	/**
	 * Single shared core, created on the first getInstance() call and reused afterwards.
	 */
	private static EngineCore pCore;





	/**
	 * Backend chosen once by getDataQuery(); every insert, delete and cache cleanup in this class
	 * goes through it.
	 */
	private transient IEngineDataQuery dataQuery;



	//SUB FACADE
	private transient IEngineCoreObject coreObject;
	/**
	 * Each facade field is filled on first use from its Impl singleton by the matching private
	 * getter and handed to every registered item of that kind, so the item's own save and delete
	 * reach the backend.
	 */
	private transient IEngineCoreObjectType coreObjectType;
	private transient IEngineCoreMesh coreMesh;
	private transient IEngineCoreRepresentation coreRepresentation;
	private transient IEngineCoreRepresentationType coreRepresentationType;
	private transient IEngineCoreRepresentationSrc coreRepresentationSrc;

	private transient IEngineCoreRepresentationLod coreRepresLod;



	/**
	 * Maps a representation format string to the UUID of the type registered for it.
	 * registerEngineRepresentationType fills it, the unregister and onDelete paths empty it, and
	 * EngineCoreRepresentationImpl reads it to resolve a type by format.
	 */
	private transient Map<String, UUID> ensEngineRepresentationType;


	/**
	 * Calls getDataQuery() early so the backend is chosen when the core is built. Any exception is
	 * only logged, so construction still succeeds; dataQuery then stays null and the next
	 * getDataQuery() call tries again.
	 */
	private EngineCore(){
		try{
			this.getDataQuery();
		}catch(Exception ie){
			logger.error("Erreur d'initialisation du Cache", ie);
		}
	}


	/**
	 * Lazily creates the single core; the facade Impl classes reach the core only through this
	 * method.
	 */
	protected static IEngineCore getInstance(){
		if(pCore==null){
			pCore=new EngineCore();
		}

		return pCore;
	}

	/**
	 * Forces the core, and with it the backend choice, into existence ahead of the first
	 * registration.
	 */
	public static void initiate(){
		EngineCore.getInstance();
	}


	/**
	 * Always throws, so the singleton cannot be duplicated through clone().
	 */
	public Object clone() throws CloneNotSupportedException{
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}




	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCore#getDataQuery()
	 */
	@Override
	public synchronized IEngineDataQuery getDataQuery(){
		// Selection rule: with the property set and non-empty, the value "ifc" (in any case) takes
		// the IFC parsing result and any other value takes the ODA one. For example, "IFC" gives
		// IFC, while "oda" or "abc" give ODA. With no property the file-query singleton is used.
		// If the chosen static result is still null, dataQuery remains null and is chosen again on
		// the next call.
		if(dataQuery==null){
			String implProp=System.getProperty(A3DEngineConstants.DATA_QUERY_PROP);
			if(A3DStringUtils.stringNotNullOrEmpty(implProp)){
				if(!implProp.equalsIgnoreCase("ifc")){
					dataQuery=A3DEngineOdaParsingProcess.parsingResult;
				}else{
					dataQuery=A3DEngineIFCParsingProcess.parsingResult;
				}
			}else{
				dataQuery=EngineDataFileQueryImpl.getInstance();
			}
		}
		return dataQuery;
	}


	/**
	 * Each private facade getter caches its Impl singleton on first call and is synchronized on
	 * this core.
	 */
	private synchronized IEngineCoreObject getCoreObject(){
		if(coreObject==null){
			coreObject=EngineCoreObjectImpl.getInstance();
		}
		return coreObject;
	}


	private synchronized IEngineCoreObjectType getCoreObjectType(){
		if(coreObjectType==null){
			coreObjectType=EngineCoreObjectTypeImpl.getInstance();
		}
		return coreObjectType;
	}

	private synchronized IEngineCoreMesh getCoreMesh(){
		if(coreMesh==null){
			coreMesh=EngineCoreMeshImpl.getInstance();
		}
		return coreMesh;
	}

	private synchronized IEngineCoreRepresentation getCoreRepresentation(){
		if(coreRepresentation==null){
			coreRepresentation=EngineCoreRepresentationImpl.getInstance();
		}
		return coreRepresentation;
	}

	private synchronized IEngineCoreRepresentationType getCoreRepresentationType(){
		if(coreRepresentationType==null){
			coreRepresentationType=EngineCoreRepresentationTypeImpl.getInstance();
		}
		return coreRepresentationType;
	}

	private synchronized IEngineCoreRepresentationSrc getCoreRepresentationSrc(){
		if(coreRepresentationSrc==null){
			coreRepresentationSrc=EngineCoreRepresentationSrcImpl.getInstance();

		}
		return coreRepresentationSrc;
	}

	private synchronized IEngineCoreRepresentationLod getCoreRepresLod(){
		if(coreRepresLod==null){
			coreRepresLod=EngineCoreRepresentationLodImpl.getInstance();

		}
		return coreRepresLod;
	}



	@Override
	public Map<String, UUID> getEngineRepresentationType(){
		// The map is created on first use, and it is wrapped so that each single get, put and
		// remove is synchronized.
		if(ensEngineRepresentationType==null){
			ensEngineRepresentationType=Collections.synchronizedMap(new HashMap<>());
		}
		return ensEngineRepresentationType;
	}

	@Override
	public void unregisterData(Collection<UUID> lstUUids) {
		// Passes the UUIDs to the backend, which clears the cached data held under them.
		this.getDataQuery().cleanCacheData(lstUUids);
	}



	@Override
	public boolean registerEngineObject(IEngineObject nObj, boolean updateCache) {
		// A null object returns false before any insert or wiring.
		if(nObj==null){
			return false;
		}

		// The object must be an EngineObject. Any other implementation of the interface fails here
		// with a ClassCastException.
		EngineObject eObj=(EngineObject)nObj;

		// Fathers are resolved by UUID and registered first, recursively with the same updateCache
		// flag, so ancestors reach the backend before the child. A father that resolves to null is
		// stopped by the null check above.
		for(UUID cFather: nObj.getObjectFathers()){
			this.registerEngineObject(EngineDataUtils.getInstance().getIEngineObject(cFather),updateCache);
		}

		// Inserts when the save status equals CST_STAGE_1 or when the caller forces updateCache.
		// Otherwise the object is only wired to the facade and observer.
		if(nObj.getSaveStatus()==CST_STAGE_1 || updateCache){
			this.getDataQuery().insertEngineObject(nObj);
		}
		// Facade and observer are attached whether or not an insert happened. The result is true
		// exactly when the object carries a UUID.
		eObj.setEngineCoreObjectFacade(this.getCoreObject());
		eObj.addDataObserver(this);
		return nObj.getUUID()!=null;
	}


	@Override
	public boolean unregisterEngineObject(IEngineObject nObj) {
		// Deletes only objects that have an id. The method returns false in both branches, so the
		// result does not report whether a deletion took place.
		if(nObj.getId()!=null){
			this.getDataQuery().deleteEngineObject(nObj);
		}
		return false;
	}


	@Override
	public boolean registerEngineMesh(IEngineMesh nObj, boolean updateCache) {

		// There is no null check here, unlike the other register methods. Insertion follows the
		// same save-status or updateCache rule as objects.
		if(nObj.getSaveStatus()==CST_STAGE_1 || updateCache){
			this.getDataQuery().insertEngineRepresentationMesh(nObj);
		}
		EngineMesh eMsh=(EngineMesh)nObj;
		eMsh.setCoreMesh(this.getCoreMesh());

		eMsh.addDataObserver(this);
		return nObj.getUUID()!=null;
	}


	@Override
	public boolean unregisterEngineMesh(IEngineMesh nObj) {

		// Deletion runs only for meshes with an id; the result is false in both branches.
		if(nObj.getId()!=null){
			this.getDataQuery().deleteEngineRepresentationMesh(nObj);
		}

		return false;
	}


	@Override
	public boolean registerEngineObjectType(IEngineObjectType nObj, boolean updateCache) {
		if(nObj==null){
			return false;
		}
		// Object types are inserted only when updateCache is true; their save status is not
		// consulted.
		if(updateCache){
			this.getDataQuery().insertEngineObjectType(nObj);
		}

		EngineObjectType eObTp=(EngineObjectType)nObj;
		eObTp.setCoreObjType(this.getCoreObjectType());
		eObTp.addDataObserver(this);
		return nObj.getUUID()!=null;
	}


	@Override
	public boolean unregisterEngineObjectType(IEngineObjectType nObj) {
		if(nObj.getId()!=null){
			this.getDataQuery().deleteEngineObjectType(nObj);
		}
		return false;
	}



	@Override
	public boolean registerEngineRepresentation(IEngineRepresentation nObj,
			boolean updateCache) {
		if(nObj==null){
			return false;
		}

		EngineRepresentation eRps=(EngineRepresentation)nObj;

		// Type and source are registered before the representation itself, with the same
		// updateCache flag, so both dependencies are wired (and inserted if their own rule allows)
		// first.
		if(nObj.getType()!=null){
			this.registerEngineRepresentationType(nObj.getType(), updateCache);
		}

		if(nObj.getRepresentationSource()!=null){
			this.registerEngineRepresentationSrc(nObj.getRepresentationSource(), updateCache);
		}

		// Same insert rule as objects: save status CST_STAGE_1 or a forced updateCache.
		if(nObj.getSaveStatus()==CST_STAGE_1 || updateCache){
			this.getDataQuery().insertEngineRepresentation(nObj);
		}

		eRps.setEngineCoreObjectFacade(this.getCoreRepresentation());
		eRps.addDataObserver(this);




		return nObj.getUUID()!=null;
	}


	@Override
	public boolean unregisterEngineRepresentation(IEngineRepresentation nObj) {
		if(nObj.getId()!=null){
			this.getDataQuery().deleteEngineRepresentation(nObj);
		}

		return false;
	}


	@Override
	public boolean registerEngineRepresentationLod(IEngineRepresentationLod nObj,
			boolean updateCache) {
		if(nObj==null){
			return false;
		}

		EngineRepresentationLod eLod=(EngineRepresentationLod)nObj;

		// LODs use the same save-status or updateCache insert rule. The result is true exactly
		// when the LOD has a UUID.
		if(nObj.getSaveStatus()==CST_STAGE_1 || updateCache){
			this.getDataQuery().insertEngineRepresentationLOD(nObj);
		}

		eLod.setEngineCoreObjectFacade(this.getCoreRepresLod());
		eLod.addDataObserver(this);
		return nObj.getUUID()!=null;
	}


	@Override
	public boolean unregisterEngineRepresentationLod(IEngineRepresentationLod nObj) {
		if(nObj.getId()!=null){
			this.getDataQuery().deleteEngineRepresentationLOD(nObj);
		}

		return false;
	}


	@Override
	public boolean registerEngineRepresentationSrc(IEngineRepresentationSource nObj,
			boolean updateCache) {
		if(nObj==null){
			return false;
		}

		EngineRepresentationSource eSrc=(EngineRepresentationSource)nObj;

		// Like object types, sources are inserted only on updateCache, whatever their save status.
		if(updateCache){
			this.getDataQuery().insertEngineRepresentationSource(nObj);
		}

		eSrc.setCoreReprsSrc(this.getCoreRepresentationSrc());
		eSrc.addDataObserver(this);
		return nObj.getUUID()!=null;
	}


	@Override
	public boolean unregisterEngineRepresentationSrc(IEngineRepresentationSource nObj) {
		if(nObj.getId()!=null){
			this.getDataQuery().deleteEngineRepresentationSource(nObj);
		}
		return false;
	}


	@Override
	public boolean registerEngineRepresentationType(
			IEngineRepresentationType nObj, boolean updateCache) {
		if(nObj==null){
			return false;
		}

		EngineRepresentationType eRpType=(EngineRepresentationType)nObj;

		// Looks up which type UUID, if any, is already mapped to this type's format.
		UUID cUid=this.getEngineRepresentationType().get(nObj.getFormat());

		// another type is already registered for this format
		if(cUid!=null && !cUid.equals(nObj.getUUID())){
			// The duplicate is reported as success but is not inserted, mapped or observed. For
			// example, with format "X" mapped to type A, registering type B with format "X"
			// returns true here, while registering A again carries on below.
			return true;
		}

		// The insert rule is save status CST_STAGE_1 or updateCache, checked only after the
		// duplicate test has passed.
		if(nObj.getSaveStatus()==CST_STAGE_1 || updateCache){
			this.getDataQuery().insertEngineRepresentationType(nObj);
		}

		// Only a type with a UUID is mapped. A type without one can still be inserted and wired,
		// but its format stays unmapped.
		if(nObj.getUUID()!=null){
			this.getEngineRepresentationType().put(nObj.getFormat(), nObj.getUUID());	
		}

		eRpType.setCoreReprsType(this.getCoreRepresentationType());
		eRpType.addDataObserver(this);
		return nObj.getUUID()!=null;
	}


	@Override
	public boolean unregisterEngineRepresentationType(
			IEngineRepresentationType nObj) {
		// Both the backend delete and the map removal need an id. The map entry is removed by
		// format alone, whichever UUID it holds, and the result is true only if an entry existed.
		if(nObj.getId()!=null){
			this.getDataQuery().deleteEngineRepresentationType(nObj);
		}

		if(nObj.getId()!=null){
			return this.getEngineRepresentationType().remove(nObj.getFormat())!=null;
		}

		return false;
	}


	/**
	 * Of the deletion callbacks in this class, only onDeleteEngineRepresentationType does any
	 * work; this and the other kinds just return false.
	 */
	@Override
	public boolean onDeleteEngineObject(IEngineObject engObj) {
		return false;
	}


	@Override
	public boolean onDeleteEngineObjectType(IEngineObjectType engObjType) {
		return false;
	}


	@Override
	public boolean onDeleteEngineRepresentation(IEngineRepresentation represObject) {
		return false;
	}


	@Override
	public boolean onDeleteEngineRepresentationType(IEngineRepresentationType reprsType) {
		// A null type returns false. Otherwise its format mapping is dropped, and the result tells
		// whether one existed.
		if(reprsType!=null){
			return this.getEngineRepresentationType().remove(reprsType.getFormat())!=null;
		}
		return false;
	}


	@Override
	public boolean onDeleteEngineRepresentationSrc(IEngineRepresentationSource reprsSource) {
		return false;
	}


	@Override
	public boolean onDeleteEngineRepresentationLod(IEngineRepresentationLod reprsLod) {
		return false;
	}

	@Override
	public boolean onDeleteEngineMesh(IEngineMesh engMesh) {
		return false;
	}



}
