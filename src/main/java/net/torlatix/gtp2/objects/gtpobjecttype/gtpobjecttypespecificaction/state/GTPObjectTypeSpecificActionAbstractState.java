/*
 * Holds the loading state of one specific action and routes its persistence calls. When a core
 * facade has been set, fetching the object type, saving and deleting go through it. Otherwise
 * saving goes to the data manager obtained from GTPDataFactory, and deletion does nothing. States
 * are built by the static factory from a type code, and only CST_FULL_LOADED yields an instance.
 * clean and unregister both clear the action and facade references.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.state;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.GTPObjectTypeSpecificAction;
import net.torlatix.shared.A3DStringUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPObjectTypeSpecificActionAbstractState {

    protected static final Logger logger = Logger.getLogger(GTPObjectTypeSpecificActionAbstractState.class);
    
    /**
     * Constantes pour les différents état objet type.
     */
    public static final int CST_FULL_LOADED = 2;

    // Lien vers le core facade pour déléguer les demandes.
    protected IGTPCoreObjectTypeSpecificAction facade;
    protected GTPObjectTypeSpecificAction action;
    
    public GTPObjectTypeSpecificActionAbstractState(GTPObjectTypeSpecificAction spc) {
        action = spc;
    }

    public void clean(){
        action = null;
        facade = null;
    }
    
    public void setFacade(IGTPCoreObjectTypeSpecificAction f) {
        facade = f;
    }

    /**
     * Returns null for any type other than CST_FULL_LOADED, or when action is null; the
     * null-action case is also logged as an error.
     */
    protected static GTPObjectTypeSpecificActionAbstractState createGtpObjectTypeSpecificActionAbstractState(GTPObjectTypeSpecificAction action, int type) {
        GTPObjectTypeSpecificActionFullLoaded res = null;
        
        if (action != null) {
            switch (type) {
                case CST_FULL_LOADED:
                    res = new GTPObjectTypeSpecificActionFullLoaded(action);
                    break;
                default:
                    break;
            }
        } else {
            logger.error("Tentative de création d'un état GTPObjectTypeConstraintAbstractState sans contrainte référencé.");
        }
        
        return res;
    }
    
    public static GTPObjectTypeSpecificActionAbstractState createGtpObjectTypeSpecificActionFullLoadedState(GTPObjectTypeSpecificAction action) {
        return createGtpObjectTypeSpecificActionAbstractState(action, CST_FULL_LOADED);
    }

    public void unregister(){
        this.facade = null;
        this.action = null;
    }
    
    /**
     * Récupération de l'object type associé.
     */
    public IGTPObjectType getObjectType() {
        // The facade resolves the object type from the action's object type id; without a facade
        // this returns null rather than loading anything.
        return facade != null ? facade.getObjectType(action.getObjectTypeId()) : null;
    }

    /**
     * Appel à l'enregistrement d'une action spécifique sur la base
     * @return XmlDoc Le message crée par la création de l'objet type et la contrainte
     */
    public NodeList saveSpecificAction() {
        NodeList dom = null;
        // An action with a null or empty id (not yet stored), or with no facade, is saved directly
        // through the data manager. Only an action that already has an id and a facade goes
        // through the facade.
        if(!A3DStringUtils.stringNotNullOrEmpty(action.getId()) || facade == null) {
            dom = GTPDataFactory.getGTPDataFactory().getDataManager().saveSpecificAction(action);
        } else {
            dom = facade.saveSpecificAction(action);
        }
        return dom;
    }

    /**
     * Appel à l'effacement d'une action spécifique
     */
    public boolean deleteSpecificAction() {
        // Without a facade there is nothing to remove on the core side, so deletion reports
        // success (true).
        boolean ok = true;
        if(facade != null) {
            ok = facade.deleteSpecificAction(action.getId());
        }
        return ok;
    }
}
