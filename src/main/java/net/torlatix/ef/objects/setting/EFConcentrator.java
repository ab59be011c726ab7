/*
 * Manages a concentrator record and its three links: perimeters through relation "85", counters
 * through the concentrator-counter relation, and one location through relation "84". Each link is
 * fetched from coreAccess on first getter call and cached, with a flag so the fetch happens once
 * until a setter replaces it. save first checks the base rules and the uniqueness of the
 * concentrator code, then, inside one transaction, rewrites the perimeter, counter and location
 * links before the base save. Each step runs only if every earlier step returned a null or empty
 * error map.
 */
package net.torlatix.ef.objects.setting;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

//&lt;EF_CONCENTRATOR&gt;
public class EFConcentrator extends GMAOObject {

	/**
	 * A cached null means "fetched, nothing found"; the matching Loaded flag, not nullness,
	 * decides whether the getter queries again.
	 */
	protected Map<String,IGTPObject> perimeterMap = null;
	protected boolean perimeterMapLoaded;
	protected  Map<String,GMAOObject> counterMap;
	protected boolean counterMapLoaded;
	protected IGTPObject localisation = null;
	protected boolean localisationLoaded;
	/**
	 * constructor : 
	 */
	public EFConcentrator() {
		// All Loaded flags start false, so the first getter call on each link reaches coreAccess.
		super();
		counterMap = null;
		perimeterMapLoaded=false;
		counterMapLoaded=false;
		localisationLoaded=false;
	}
	/**
	 * clean : vide tous les sous objets et relations de l'objet. 
	 */
	@Override
	public void clean(String objId) {
		
		if(perimeterMap!=null){
			perimeterMap.clear();
		}
		perimeterMap=null;
		if(counterMap!=null){
			counterMap.clear();
		}
		counterMap=null;
		localisation=null;
		super.clean(objId);
	}		
	/**
	 * checkObjLinkedForDelete : false si pas de verification des objets
	 * @return
	 */
	@Override
	protected boolean checkObjLinkedForDelete(){
		return false;
	}
	
	@Override
	protected String getLibelleCategoryA3DId(){
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}
	@Override
	public String getXMLTag(){
		return "EF_CONCENTRATOR";		
	}	
	@Override
	public boolean isEF(){
		return true;
	}	
	@Override
	public boolean isEFConcentrator() {
		return Boolean.TRUE;
	}
	
	@Override
	public Map<String,Collection<String>> isSavable(){
		Map<String,Collection<String>> res = super.isSavable();
		// The uniqueness check runs only when the base check passed, and its result replaces res;
		// a null or empty map means the concentrator can be saved. a3dMap holds the concentrator
		// type id as both key and value.
		if(!A3DUtils.mapNotNullOrEmpty(res)){
			
			Map<String,String> a3dMap = new HashMap<String,String>();
			a3dMap.put(A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID, A3DFixedConstants.A3D_OBJ_EF_CONCENTRATOR_A3D_ID);
			res =coreAccess.isGMAOObjectA3DAttributeValueUnique(this, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_CODE_CONCENTRATOR_A3D_ID, a3dMap);
		}
		return res;
	}
	

	
	/**
	 * save : 
	 * @param userId
	 * @param reinitCompo
	 * @return
	 */
	@Override
	public Map<String,Collection<String>> save(String userId, boolean reinitCompo){
	
		Map<String,Collection<String>> res = this.isSavable();
		if( !A3DUtils.mapNotNullOrEmpty(res) ){
			// Order matters: perimeters, counters, location, then super.save. The first non-empty
			// error map skips every later step, and the finally passes to
			// manageTransactionValidation whether res ended empty, so a partial failure is not
			// validated as success.
			if(this.startTransaction()){
				try{
					res = this.savePerimeterMap(userId);
					if(!A3DUtils.mapNotNullOrEmpty(res)){
						res = this.saveCounterMap(userId);
					
						if(!A3DUtils.mapNotNullOrEmpty(res)){
							// A failure linking the location stops the save.
							if(this.getLocalisation()!=null){
								res = this.saveLocalisation(userId);
							}
							if(!A3DUtils.mapNotNullOrEmpty(res)){
								res = super.save(userId,reinitCompo );
							}
						}
					}
				}catch(Exception e){
					// Any exception becomes the map {"0": null}, which is non-empty, so the
					// finally treats the save as failed.
					logger.error("Erreur pendant la sauvegarde du concentrateur : "+this.getName(), e);
					res = new HashMap<String,Collection<String>>();
					res.put("0", null);
				}finally{
					this.manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
				}
			}else{
				// Erreur critique
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde du concentrateur : "+this.getName());
				res = new HashMap<String,Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}
	
	protected Map<String,Collection<String>> savePerimeterMap(String userId){
		this.getPerimeterMap();
		// The current perimeter map goes to unlinkOldObjects before the relink. When the map is
		// empty or null, only the unlink runs.
		Map<String,Collection<String>> res =  coreAccess.unlinkOldObjects(this, "85", this.getPerimeterMap());
		if(!A3DUtils.mapNotNullOrEmpty(res) && A3DUtils.mapNotNullOrEmpty(this.getPerimeterMap())){
			res = coreAccess.linkObjectMapToGMAOObject(userId,getWorkspaceId(), this,this.getPerimeterMap(), "85", false);
		}
		return res;
	}
	
	protected Map<String,Collection<String>> saveCounterMap(String userId){
		this.getCounterMap();
		Map<String,Collection<String>>res =coreAccess.unlinkOldObjects(this, A3DFixedConstants.A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID, getCounterMap());
		if(!A3DUtils.mapNotNullOrEmpty(res) && A3DUtils.mapNotNullOrEmpty(getCounterMap())){
			res = coreAccess.linkGMAOObjectMapToGMAOObject(userId, getWorkspaceId(), this, A3DFixedConstants.A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID,getCounterMap(), false);
		}
		return res;
	}
	
	protected Map<String,Collection<String>> saveLocalisation(String userId){
		this.getLocalisation();
		// Wraps the single location in a one-entry map keyed by its id, so the map-based unlink
		// and link calls also work for relation "84". Callers must make sure getLocalisation is
		// non-null; save checks this first.
		Map<String,IGTPObject> map = new HashMap<String,IGTPObject>();
		map.put(this.getLocalisation().getId(), this.getLocalisation());
		Map<String,Collection<String>> res = coreAccess.unlinkOldObjects(this, "84", map);
		if(!A3DUtils.mapNotNullOrEmpty(res) && this.getLocalisation()!=null){
			res = coreAccess.linkObjectMapToGMAOObject(userId, getWorkspaceId(), this, map, "84", false);
		}
		return res;
	}
	
	public Map<String, IGTPObject> getPerimeterMap(){
		if(!perimeterMapLoaded){
			perimeterMapLoaded=true;
			perimeterMap = coreAccess.getObjectMap(this,"85") ;
		}
		return perimeterMap;
	}

	
	public Map<String, GMAOObject> getCounterMap() {
		if(!counterMapLoaded){
			counterMapLoaded=true;
			counterMap = coreAccess.getGMAOObjectContents(this,A3DFixedConstants.A3D_REL_EF_CONCENTRATOR_CONTAIN_COUNTER_A3D_ID, "28");
		}
		return counterMap;
	}
	
	public IGTPObject getLocalisation(){
		if(!localisationLoaded){
			localisationLoaded=true;
			// Reads the container relation "84" of the underlying object. With several contents it
			// logs a warning and keeps the first one in iteration order. With none, localisation
			// stays null but is still marked as loaded.
			IGTPRelation rel = this.getObject().getContainerRelation("84");
			if(rel!=null){
				Map<String,IGTPObject>mapContent = rel.getContentMap();
				if(A3DUtils.mapNotNullOrEmpty(mapContent)){
					if(mapContent.values().size()>1){
						logger.warn("Le concentrateur est localisé dans plusieurs lieux.");
					}
					localisation = mapContent.values().iterator().next();
				}
			}
		}
		return localisation;
	}
	
	/**
	 * Marking the link as loaded makes later getter calls return the given map, even null, without
	 * querying coreAccess.
	 */
	public void setPerimeterMap( Map<String,IGTPObject> perimeterMap) {
		this.perimeterMap = perimeterMap;
		this.perimeterMapLoaded=true;
		
	}
	public void setCounterMap( Map<String,GMAOObject> countingMap) {
		this.counterMap = countingMap;
		this.counterMapLoaded=true;
	}
	
	public void setLocalisation(final IGTPObject localisation) {
		this.localisation = localisation;
		this.localisationLoaded = true;
	}
}
