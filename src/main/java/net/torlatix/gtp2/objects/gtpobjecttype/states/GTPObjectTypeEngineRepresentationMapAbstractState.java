package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

import org.apache.log4j.Logger;

/**
 * Classe abstraite correspondant aux états de la map des représentation de l'objet type.
 * <p/>
 * Elle est constituée d'un type d'état (chargement au premier lancement de l'appli mais n'a pas chargé la composition
 * ou à chargé la composition) et des méthodes indispensables à chaque état.
 */
public abstract class GTPObjectTypeEngineRepresentationMapAbstractState extends GTPObjectTypeAbstractState {

    private static final Logger logger = Logger.getLogger(GTPObjectTypeEngineRepresentationMapAbstractState.class);

    public GTPObjectTypeEngineRepresentationMapAbstractState(GTPObjectType obj) {
        super(obj);
    }

    /**
     * Unknown states or a null object type give null.
     */
    private static GTPObjectTypeEngineRepresentationMapAbstractState createObjectTypeEngineRepresentationState(int state, GTPObjectType objectType) {
        GTPObjectTypeEngineRepresentationMapAbstractState res = null;

        if (objectType != null) {
            switch (state) {
                case CST_FIRST_LOAD:
                    res = new GTPObjectTypeEngineRepresentationMapFirstLoad(objectType);
                    break;
                case CST_FULL_LOADED:
                    res = new GTPObjectTypeEngineRepresentationMapFullLoaded(objectType);
                    break;
                default:
                    break;
            }
        } else {
            logger.fatal("Tentative de création d'un état objet type sans objet type référencé");
        }

        return res;
    }

    public static GTPObjectTypeEngineRepresentationMapAbstractState createObjectTypeReprensentationMapFirstLoadState(GTPObjectType obj) {
        return createObjectTypeEngineRepresentationState(CST_FIRST_LOAD, obj);
    }

    public static GTPObjectTypeEngineRepresentationMapAbstractState createObjectTypeReprensentationMapFullLoadedState(GTPObjectType obj) {
        return createObjectTypeEngineRepresentationState(CST_FULL_LOADED, obj);
    }

    /**
     * Méthodes indispensables à chaque état.
     */

    public void getEngineRepresentationMap() {
        // do nothing here
    }    
    /**
     * No-op except in FirstLoad, which swaps in the FullLoaded state.
     */
    public void changeStateToFullLoaded() {
        // do nothing here       
    }
}
