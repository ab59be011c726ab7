/*
 * Base for the loading states of an object type. Each state keeps the object type it belongs to
 * plus an optional core facade, and forwards save, delete and the deletability and savability
 * checks to that facade. When no facade is set, save and isSavable fall back to the data manager
 * from GTPDataFactory, delete reports success, and the query methods return null. The facade must
 * be attached with setObjectTypeCoreFacade after construction, because the constructor leaves it
 * null. Subclasses override getLstAttributeTypeCategory and isFullLoaded, whose defaults here are
 * null and false.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.states;

import java.util.List;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreObjectType;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.shared.A3DStringUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe abstraite correspondant aux états de l'objet type.
 * <p/>
 * Elle est constituée d'un type d'état (chargement au premier lancement de l'appli mais n'a pas chargé les objets ou
 * à chargé tous les objets correspondants) et des méthodes indispensables à chaque état.
 */
public abstract class GTPObjectTypeAbstractState {

    private static final Logger logger = Logger.getLogger(GTPObjectTypeAbstractState.class);

    /**
     * Constantes pour les différents état objet type.
     */
    public static final int CST_FIRST_LOAD = 1;
    public static final int CST_FULL_LOADED = 2;

    // Lien vers le core facade pour déléguer les demandes.
    protected IGTPCoreObjectType objectTypeCoreFacade;
    protected GTPObjectType objectType;

    protected GTPObjectTypeAbstractState(GTPObjectType obj) {
        objectType = obj;
        objectTypeCoreFacade = null;
    }

    public void clean() {
        objectType = null;
        objectTypeCoreFacade = null;
    }

    /**
     * Only CST_FULL_LOADED produces a state here. CST_FIRST_LOAD or any other code returns null,
     * as does a null object type, which is also logged as fatal.
     */
    private static GTPObjectTypeAbstractState createObjectTypeState(int state, GTPObjectType objectType) {
        GTPObjectTypeAbstractState res = null;

        if (objectType != null) {
            switch (state) {
                case CST_FULL_LOADED:
                    res = new GTPObjectTypeFullLoaded(objectType);
                    break;
                default:
                    break;
            }
        } else {
            logger.fatal("Tentative de création d'un état objet type sans objet type référencé");
        }

        return res;
    }

    public static GTPObjectTypeAbstractState createObjectTypeFullLoadedState(GTPObjectType obj) {
        return createObjectTypeState(CST_FULL_LOADED, obj);
    }

    public void setObjectTypeCoreFacade(IGTPCoreObjectType coreFacade) {
        this.objectTypeCoreFacade = coreFacade;
    }

    /**
     * Méthodes indispensables à chaque état.
     */
    public List<IGTPAttributeTypeCategory> getLstAttributeTypeCategory() {
        return null;
    }

    public void getRelationTypeList() {
    }

    public Node save(String userId) {
        Node result = null;
        // An object type with an id and a facade is saved through the facade; a new one (null or
        // empty id) or one with no facade goes to the data manager.
        if (A3DStringUtils.stringNotNullOrEmpty(objectType.getId()) && objectTypeCoreFacade != null) {
            result = objectTypeCoreFacade.save(userId, objectType);
        } else {
            result = GTPDataFactory.getGTPDataFactory().getDataManager().saveObjectType(userId, objectType);
        }
        return result;
    }

    /**
     * Detaches the facade both from this state and from the object type itself, but keeps the
     * objectType reference, unlike clean.
     */
    public void unregister() {
        objectTypeCoreFacade = null;
        if (objectType != null) {
            objectType.setObjectTypeCoreFacade(null);
        }
    }

    /**
     * Without a facade, deletion is treated as successful.
     */
    public boolean delete() {
        boolean res = true;
        if (objectTypeCoreFacade != null) {
            res = objectTypeCoreFacade.delete(objectType.getId());
        }

        return res;
    }

    public NodeList isDeletable() {
        return objectTypeCoreFacade != null ? objectTypeCoreFacade.isDeletable(objectType.getId()) : null;
    }

    public NodeList isAttributeTypeDeletable(String categoryId, String attributeTypeId) {
        return objectTypeCoreFacade != null ? objectTypeCoreFacade.isAttributeTypeDeletable(objectType.getId(),
            categoryId, attributeTypeId) : null;
    }

    public NodeList isAttributeTypeUsedInRequest(String categoryId, String attributeTypeId) {
        return objectTypeCoreFacade != null ? objectTypeCoreFacade.isAttributeTypeUsedInRequest(objectType.getId(),
            categoryId, attributeTypeId) : null;
    }

    public boolean isFullLoaded() {
        return false;
    }

    public NodeList isSavable() {
        // Here the new-object test uses objectType.isNew() rather than the id check that save
        // uses.
        if (objectType.isNew() || (objectTypeCoreFacade == null)) {
            return GTPDataFactory.getGTPDataFactory().getDataManager().isObjectTypeSavable(objectType);
        } else {
            return objectTypeCoreFacade.isSavable(objectType);
        }
    }

    public List<IGTPObject> getLoadedObjectList() {
        // Returns null rather than an empty list when no facade is attached.
        return objectTypeCoreFacade != null ? objectTypeCoreFacade.getLoadedObjectList(objectType) : null;
    }
}
