/*
 * Tracks whether an object type's composition, its attribute types grouped by category id, has
 * been loaded. It switches the object type between the first-load and fully-loaded map states.
 * Each state swap replaces the object type's attribute type map state with a new instance that
 * carries over the same core facade. In this class getComposition reloads only when versioning is
 * enabled and the server's composition version is newer than the one held. It does this by
 * switching back to first-load and asking the object type for its composition again.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.states;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;

/**
 * Classe abstraite correspondant aux états de la map des attributes type de l'objet type.
 * 
 * Elle est constituée d'un type d'état (chargement au premier lancement de l'appli mais n'a pas chargé la composition 
 * ou à chargé la composition) et des méthodes indispensables à chaque état.
 */
public class GTPObjectTypeAttributeTypeMapAbstractState extends GTPObjectTypeAbstractState{
	
    /**
     * The class is not declared abstract, but nothing builds it directly: the factory builds only
     * the FirstLoad and FullLoaded subclasses.
     */
    protected static final Logger logger = Logger.getLogger(GTPObjectTypeAttributeTypeMapAbstractState.class);
    
	public GTPObjectTypeAttributeTypeMapAbstractState(GTPObjectType obj){
        super(obj);
    }
	
	/**
	 * Returns the FirstLoad or FullLoaded subclass for the matching code, and null for any other
	 * code or for a null object type.
	 */
	private static GTPObjectTypeAttributeTypeMapAbstractState createObjectTypeAttributeTypeMapState(int state, GTPObjectType objectType) {
    	GTPObjectTypeAttributeTypeMapAbstractState res = null;
        
        if (objectType != null) {
            switch (state) {
                case CST_FIRST_LOAD:
                    res = new GTPObjectTypeAttributeTypeMapFirstLoad(objectType);
                    break;
                case CST_FULL_LOADED:
                	res = new GTPObjectTypeAttributeTypeMapFullLoaded(objectType);
                	break;
                default:
                    break;
            }
        } else {
            logger.fatal("Tentative de création d'un état objet type sans objet type référencé");
        }
        
        return res;
    }
	
	public static GTPObjectTypeAttributeTypeMapAbstractState createObjectTypeAttributeTypeMapFirstLoadState(GTPObjectType obj) {
        return createObjectTypeAttributeTypeMapState(CST_FIRST_LOAD, obj);
    }
	
	public static GTPObjectTypeAttributeTypeMapAbstractState createObjectTypeAttributeTypeMapFullLoadedState(GTPObjectType obj) {
        return createObjectTypeAttributeTypeMapState(CST_FULL_LOADED, obj);
    }
	
	/**
	 * Méthodes indispensables à chaque état.
	 */
    protected List<IGTPAttributeTypeCategory> getLstAttributeTypeCategoryFromObjectType() {
    	List<IGTPAttributeTypeCategory> res = null;
    	Map<String, List<IGTPAttributeType>> hmAtt = objectType.getComposition();
    	if (hmAtt != null) {
    		res = new ArrayList<IGTPAttributeTypeCategory>();
    		// Adds one category per composition key, looked up through the facade, so the facade
    		// must be set. The result is null if the object type has no composition.
    		for (Map.Entry<String, List<IGTPAttributeType>> ent: hmAtt.entrySet()) {
    			res.add(objectTypeCoreFacade.getCategory(ent.getKey()));
    		}
    	}
    	return res;
    }
    
	public void getComposition() {
     	if (A3DProperties.memoryModelUseVersion()) {
     		String version = objectTypeCoreFacade.getCompositionVersion(objectType.getId());
     		// Reloads when no current version is held or the fetched one is higher, e.g. fetched
     		// "5" against held "4". Both strings must parse as integers, or parseInt throws
     		// NumberFormatException.
     		if(!A3DStringUtils.stringNotNullOrEmpty(objectType.getCurrentCompositionVersion()) || Integer.parseInt(version) > Integer.parseInt(objectType.getCurrentCompositionVersion())){
     			changeStateToFirstLoad();
     			objectType.getComposition();
     		}
     	}
    }
    
    public String getCompositionVersion() {
    	return objectTypeCoreFacade.getCompositionVersion(objectType.getId());
    }
    
    /**
     * The replacement state receives this state's facade; without it the first-load state could
     * not fetch the composition.
     */
    protected void changeStateToFirstLoad(){
        GTPObjectTypeAttributeTypeMapAbstractState state = createObjectTypeAttributeTypeMapFirstLoadState(objectType);
        state.setObjectTypeCoreFacade(objectTypeCoreFacade);
        objectType.setAttributeTypeMapState(state);
    }
}
