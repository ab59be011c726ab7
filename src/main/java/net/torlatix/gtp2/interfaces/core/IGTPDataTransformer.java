/*
 * Declares converters from business objects to XML. Each method takes an owner Document, a parent
 * Node and one business object, and returns a Document. The seven methods cover attributes,
 * attribute types, objects, object types, views, view types and workspaces.
 */
package net.torlatix.gtp2.interfaces.core;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Interface de la couche metier pour le converteur classes métier/XML
 * 
 */
public interface IGTPDataTransformer {
    /**
     * The owner Document is passed with the parent node because DOM nodes can only be created
     * through a Document's factory methods.
     */
    public Document IGTPAttributetoXML(Document owner, Node parentNode, IGTPAttribute attribute);
    public Document IGTPAttributeTypetoXML(Document owner, Node parentNode, IGTPAttributeType attributeType);
    public Document IGTPObjecttoXML(Document owner, Node parentNode, IGTPObject gtpObject);
    public Document IGTPObjectTypetoXML(Document owner, Node parentNode, IGTPObjectType objectType);
    public Document IGTPViewtoXML(Document owner, Node parentNode, IGTPView viewponctuelle);
    public Document IGTPViewTypetoXML(Document owner, Node parentNode, IGTPViewType viewtype);
    public Document IGTPWorkspacetoXML(Document owner, Node parentNode, IGTPWorkspace a3dworkspace);
}
