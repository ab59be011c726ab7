/*
 * Keeps the loading state of one relation type, holding a back-reference to its GTPRelationType
 * and an optional core facade. Most operations forward to the facade using the relation's ids and
 * return null while no facade is set. Saving and the savability check instead fall back to the
 * shared data manager. Static factories build the first-load or full-loaded subclass.
 * changeStateToFullLoaded moves the relation forward by installing a new state on it that carries
 * the same facade.
 */
package net.torlatix.gtp2.objects.gtprelationtype.states;

import java.util.List;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPRelationTypeAbstractState {
	
	private static final Logger logger = Logger.getLogger(GTPRelationTypeAbstractState.class);
	
	/**
	 * Codes passed to createRelationTypeState to pick the subclass; any other value yields a null
	 * state.
	 */
	private static final int CST_FIRST_LOAD = 1;
	private static final int CST_FULL_LOADED = 2;
	
	/**
	 * Relation this state acts for; cleared together with facade by both clean and unregister.
	 */
	protected GTPRelationType rel;
	/**
	 * Null until setCoreFacade is called; while null, every facade-guarded method below returns
	 * null instead of delegating.
	 */
	protected IGTPCoreRelationType facade;
	
	public GTPRelationTypeAbstractState(GTPRelationType rel){
		this.rel = rel;
	}
	
	/**
	 * Loading hook, a no-op here and in the full-loaded state; the first-load state overrides it
	 * to load content.
	 */
	public void getContenuMap(){}
	
	public void setCoreFacade(IGTPCoreRelationType facade){
		this.facade = facade;
	}
	
	public void clean(){
		this.rel = null;
		this.facade = null;
	}
	
	/**
	 * Returns null and logs a fatal message when rel is null; an unknown state code also yields
	 * null, but without logging.
	 */
	private static GTPRelationTypeAbstractState createRelationTypeState(int state, GTPRelationType rel){
		GTPRelationTypeAbstractState res = null;
		if(rel != null){
			switch(state){
			case CST_FIRST_LOAD:
				res = new GTPRelationTypeFirstLoad(rel);
				break;
			case CST_FULL_LOADED:
				res = new GTPRelationTypeFullLoaded(rel);
				break;
			}
		}else{
			logger.fatal("Tentative de création d'un état relation type sans relation type référencée");
		}
		return res;
	}
	
	public static GTPRelationTypeAbstractState createRelationTypeFirstLoadedState(GTPRelationType rel){
		return(createRelationTypeState(CST_FIRST_LOAD, rel));
	}
	
	public static GTPRelationTypeAbstractState createRelationTypeFullLoadedState(GTPRelationType rel){
		return(createRelationTypeState(CST_FULL_LOADED, rel));
	}
	
	/**
	 * rel must be non-null here, otherwise the factory returns null and the next line throws
	 * NullPointerException; the facade is copied over so the new state keeps delegating the same
	 * way.
	 */
	public void changeStateToFullLoaded(){
		GTPRelationTypeAbstractState state = createRelationTypeFullLoadedState(rel);
		state.setCoreFacade(facade);
		rel.setState(state);
	}
	/**
	 * A null result means only that no facade is attached, not that the relation type can or
	 * cannot be deleted.
	 */
	public NodeList isDeletable(){
		return ((facade != null) ? facade.isDeletable(this.rel.getId()) : null); 
	}
	
	public NodeList delete(){
		return ((facade != null) ? facade.delete(this.rel.getId()) : null);
	}
	
	/**
	 * Unlike the delete and content methods, isSavable and save still work without a facade by
	 * going to the data manager singleton.
	 */
	public NodeList isSavable(){
		return ((facade != null) ? facade.isSavable(this.rel) : GTPDataFactory.getGTPDataFactory().getDataManager().isRelationTypeSavable(rel));
	}
	
	public NodeList save(String userId){
		return ((facade != null) ? facade.save(this.rel, userId) : GTPDataFactory.getGTPDataFactory().getDataManager().saveRelationType(this.rel, userId));
	}
	
	public NodeList areContenusDeletable(List<IGTPObjectType> objList){
		return ((facade != null) ? facade.areContenusDeletable(this.rel, objList) : null);
	}
	
	public NodeList deleteContenus(List<IGTPObjectType> objList){
		return ((facade != null) ? facade.deleteContenus(this.rel, objList) : null);
	}
	
	/**
	 * Same effect as clean: both references are dropped.
	 */
	public void unregister(){
		this.facade = null;
		this.rel = null;
	}
	
	/**
	 * Resolves the container through the facade from the relation's stored container id.
	 */
	public IGTPObjectType getConteneur(){
		return ((facade != null) ? facade.getConteneur(this.rel.getConteneurId()) : null);
	}
	
	public IGTPRelationTypeGroup getRelationTypeGroup(){
		return ((facade != null) ? facade.getRelationTypeGroup(this.rel.getRelationTypeGroupId()) : null); 
	}
}
