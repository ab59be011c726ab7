package net.torlatix.gtp2.interfaces.core;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;

import org.w3c.dom.NodeList;

/**
 * Interface du stub de la couche métier pour les actions spécifiques
 */
public interface IGTPCoreObjectTypeSpecificAction {
    public IGTPObjectType getObjectType(String IdObjectType);

    /**
     * Returns a NodeList of messages, unlike the other save methods that return a single node.
     */
    public NodeList saveSpecificAction(IGTPObjectTypeSpecificAction newTypeSpecificAction);
    public boolean deleteSpecificAction(String specificActionId);
}
