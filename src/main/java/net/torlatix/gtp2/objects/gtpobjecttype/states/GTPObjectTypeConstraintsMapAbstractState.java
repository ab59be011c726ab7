/*
 * Base and factory for the states of an object type's constraints map. The factory returns the
 * first-load or fully-loaded subclass for the matching code and null otherwise, logging a fatal
 * error when the object type is null. getConstraintsMap and changeStateToFullLoaded are no-ops
 * here, so in the fully-loaded state a request for constraints does nothing and the map already
 * held stays as is.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

import org.apache.log4j.Logger;

/**
 * Classe abstraite correspondant aux états de la map des constraintes de l'objet type.
 * <p/>
 */
public abstract class GTPObjectTypeConstraintsMapAbstractState extends GTPObjectTypeAbstractState {

    private static final Logger logger = Logger.getLogger(GTPObjectTypeConstraintsMapAbstractState.class);

    public GTPObjectTypeConstraintsMapAbstractState(GTPObjectType obj) {
        super(obj);
    }

    private static GTPObjectTypeConstraintsMapAbstractState createObjectTypeConstraintsMap(int state, GTPObjectType objectType) {
        GTPObjectTypeConstraintsMapAbstractState res = null;

        if (objectType != null) {
            switch (state) {
                case CST_FIRST_LOAD:
                    res = new GTPObjectTypeConstraintsMapFirstLoad(objectType);
                    break;
                case CST_FULL_LOADED:
                    res = new GTPObjectTypeConstraintsMapFullLoaded(objectType);
                    break;
                default:
                    break;
            }
        } else {
            logger.fatal("Tentative de création d'un état objet type sans objet type référencé");
        }

        return res;
    }

    public static GTPObjectTypeConstraintsMapAbstractState createObjectTypeConstraintsMapFirstLoadState(GTPObjectType obj) {
        return createObjectTypeConstraintsMap(CST_FIRST_LOAD, obj);
    }

    public static GTPObjectTypeConstraintsMapAbstractState createObjectTypeConstraintsMapFullLoadedState(GTPObjectType obj) {
        return createObjectTypeConstraintsMap(CST_FULL_LOADED, obj);
    }

    /**
     * Méthodes indispensables à chaque état.
     */

    public void getConstraintsMap() {
        // do nothing here
    }
    
    /**
     * Only the first-load subclass overrides this, installing a fully-loaded state that keeps the
     * same facade; elsewhere the call does nothing.
     */
    public void changeStateToFullLoaded() {
        // do nothing here       
    }
    
}
