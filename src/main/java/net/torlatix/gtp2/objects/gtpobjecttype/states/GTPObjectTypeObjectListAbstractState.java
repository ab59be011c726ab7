package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

import org.apache.log4j.Logger;

/**
 * Classe abstraite correspondant aux états de la map des objects actuels correspondants à l'objet type.
 * <p/>
 * Elle est constituée d'un type d'état (chargement au premier lancement de l'appli mais n'a pas chargé la liste des
 * objets correspondants ou à chargé tous les objets correspondants) et des méthodes indispensables à chaque état.
 */
public abstract class GTPObjectTypeObjectListAbstractState extends GTPObjectTypeAbstractState {

    private static final Logger logger = Logger.getLogger(GTPObjectTypeObjectListAbstractState.class);

    public GTPObjectTypeObjectListAbstractState(GTPObjectType objType) {
        super(objType);
    }

    /**
     * Unknown states or a null object type give null.
     */
    private static GTPObjectTypeObjectListAbstractState createObjectTypeObjectListState(int state, GTPObjectType objectType) {
        GTPObjectTypeObjectListAbstractState res = null;

        if (objectType != null) {
            switch (state) {
                case CST_FIRST_LOAD:
                    res = new GTPObjectTypeObjectListFirstLoad(objectType);
                    break;
                case CST_FULL_LOADED:
                    res = new GTPObjectTypeObjectListFullLoaded(objectType);
                    break;
                default:
                    break;
            }
        } else {
            logger.fatal("Tentative de création d'un état objet type sans objet type référencé");
        }

        return res;
    }

    public static GTPObjectTypeObjectListAbstractState createObjectTypeFirstLoadState(GTPObjectType obj) {
        return createObjectTypeObjectListState(CST_FIRST_LOAD, obj);
    }

    public static GTPObjectTypeObjectListAbstractState createObjectTypeFullLoadedState(GTPObjectType obj) {
        return createObjectTypeObjectListState(CST_FULL_LOADED, obj);
    }

    /**
     * Méthodes indispensables à chaque état.
     */
    public void getAllObjects() {
        // do nothing here
    }

    /**
     * No-op in this base class; the parameter is ignored here.
     */
    public void getAllObjectsAfterDateModif(String dateModif) {
        // do nothing here
    }
}
