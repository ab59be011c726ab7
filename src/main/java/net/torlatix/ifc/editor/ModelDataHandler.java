/*
 * Holds the property editor's model state: objects grouped by element name, the selected type and
 * object, and readers that turn the selected object's property sets and style into lists of Peer
 * name and value pairs. Every add, selection or change goes through notify, which wraps an event
 * code and argument in a PEvent for Observable observers. setSelectedObject looks the Gid up only
 * among objects of the selected type, so the type must be selected first. Edibatec updates and
 * copies are delegated to EdibatecDataHandler.
 */
package net.torlatix.ifc.editor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.Vector;

import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.ifc.IfcConstants;
import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.editor.event.PEvent;
import net.torlatix.ifc.editor.event.PEventConstants;
import net.torlatix.ifc.utils.Searcher;

import org.apache.log4j.Logger;

/**
 * Model Data Handler for Property Editor
 */
public class ModelDataHandler extends Observable implements PEventConstants, IfcConstants {
	public static final String A3D_KEY_EDIBATECPRODUCTCATEGORY = "A3D.edibatecProductCategory";

	public static final String A3D_KEY_WSDATASOURCE = "A3D.wsDataSource";
	
	public static final String A3D_VAL_WSEDIBATEC = "A3D.wsEdibatecDataSource";
	
	private static final Logger logger = Logger.getLogger(ModelDataHandler.class);
	
	private String selectedObjectType;
	
	private MemoryModel model;
	
	/**
	 * Maps an element name to its objects; addObject keeps each list free of duplicates.
	 */
	private Hashtable<String, ArrayList<GenericNode>> objectTable;
	
	private GenericNode selectedObject;
	
	private Searcher searcher;
	
	private EdibatecDataHandler edibatecHandler;
	
	public ModelDataHandler(MemoryModel model) {
		this.model=model;
		objectTable = new Hashtable<String, ArrayList<GenericNode>>();
		searcher = new Searcher(model);
		edibatecHandler = new EdibatecDataHandler(model);
	}
	
	/**
	 * The type-added event fires once per new element name, before the object-added event; a node
	 * already listed produces no event.
	 */
	public void addObject(GenericNode n) {
		String name = n.getName();
		ArrayList<GenericNode> objects = objectTable.get(name);
		if(objects==null) {
			objects = new ArrayList<GenericNode>();
			objectTable.put(name, objects);
			notify(PE_TYPE_ADDED, name);
		}
		if(!objects.contains(n)) {
			objects.add(n);
			notify(PE_OBJECT_ADDED, n);
		}
	}
	
	/**
	 * Each element must be an A3DTreeNode; tree nodes whose user object is not a GenericNode are
	 * skipped.
	 */
	public void addObjects(ArrayList<?> l) {
		for(int i=0; i<l.size(); i++) {
			A3DTreeNode treeNode = (A3DTreeNode)l.get(i);
			Object o = treeNode.getUserObject();
			if(o instanceof GenericNode) {
				addObject((GenericNode)o);
			}
		}
	}
	
	/**
	 * apply selected object extended properties to other objects of the same type
	 * 
	 * @param dataSource
	 */
	public void applyExtentedProperties(String dataSource)
	{
		// Nothing happens without a selected type, and only the Edibatec web-service source is
		// handled; other sources are ignored.
		if(selectedObjectType==null)	return;

		if(A3D_VAL_WSEDIBATEC.equals(dataSource)) {
			edibatecHandler.copyExtendedProperties(selectedObject, getObjects(getSelectedObjectType()));
		}
	}
	
	/**
	 * For doors and windows the values come from the EdibatecProperties set inside the style's
	 * HasPropertySets. If no style exists, or a property set has no properties, it returns null.
	 * If none of the style's property sets is named EdibatecProperties, it falls through to the
	 * object's own property set.
	 */
	public ArrayList<Peer> getEdibatecAttributes() {
		if(selectedObject==null) return null;
		if("Door".equals(selectedObjectType) || "Window".equals(selectedObjectType)) {
			Searcher searcher=new Searcher(model);
			GenericNode style=searcher.searchProperty("Style", selectedObject);
			if(style==null) return null;
			GenericNode hasPropertyNode=style.searchChild("HasPropertySets");
			if(hasPropertyNode==null) return null;
			Vector<?> children = hasPropertyNode.getChilds();
			for(int i=0; i<children.size(); i++) {
				GenericNode gn = (GenericNode)children.get(i);
				if("EdibatecProperties".equals(gn.searchAttributeValue("Name"))) {
					ArrayList<?> prop=gn.searchDescendance("Property");
					if(prop==null) return null;
					ArrayList<Peer> attributes=new ArrayList<Peer>(prop.size());
					for (int j=0; j<prop.size(); j++)
					{
						GenericNode p=(GenericNode)prop.get(j);
						String pName = p.searchAttributeValue("Name");
						String pValue = p.searchAttributeValue("Value");
						attributes.add(new Peer(pName, pValue));
					}
					return attributes;
				}
			}
		}
		return this.getPropertySetAttributes("EdibatecProperties");
	}

	/**
	 * Searches only the currently selected type's list and returns the first object whose Gid
	 * equals the argument, or null.
	 */
	private GenericNode getObjectByGid(String gid) {
		ArrayList<?> objects = getObjects(getSelectedObjectType());
		if(objects==null)	return null;
		for(int i=0; i<objects.size(); i++) {
			GenericNode n = (GenericNode)objects.get(i);
			String id=n.searchAttributeValue("Gid");
			if(gid.equals(id)) return n;
		}
		return null;
	}
	
	public ArrayList<?> getObjects(String type) {
		return objectTable.get(type);
	}
	
	/**
	 * Keys are the element names recorded by addObject.
	 */
	public Enumeration<?> getObjectTypes() {
		return objectTable.keys();
	}

    /**
     * returns an empty list sized for the direct properties of selected object; filter is unused
     */
    public ArrayList<Peer> getProperties(boolean filter)
    {
        if(selectedObject==null) return null;
        Vector<?> att=selectedObject.getAttributes();
        if(att==null) return null;
        return new ArrayList<Peer>(att.size());
    }

	public ArrayList<Peer> getPropertySetAttributes(String psetName) {
		if(selectedObject==null) return null;
		Searcher searcher=new Searcher(model);
		GenericNode pset=searcher.searchPropertySet(psetName, selectedObject);
		if(pset==null) return null;
		ArrayList<?> prop=pset.searchDescendance("Property");
		if(prop==null) return null;
		ArrayList<Peer> attributes=new ArrayList<Peer>();
		for (int i=0; i<prop.size(); i++)
		{
			GenericNode p=(GenericNode)prop.get(i);
			String pName = p.searchAttributeValue("Name");
			String pValue = p.searchAttributeValue("Value");
			attributes.add(new Peer(pName, pValue));
		}
		return attributes;
	}
	
	public GenericNode getSelectedObject() {
		return selectedObject;
	}

	public String getSelectedObjectType() {
		return selectedObjectType;
	}

	/**
	 * Always three entries in this order when a style exists; any value may be null if the style
	 * lacks that attribute.
	 */
	public ArrayList<Peer> getStyleAttribute() {
		GenericNode obj = getSelectedObject();
		if(obj==null) return null;
		Searcher searcher = new Searcher(model);
		GenericNode prop = searcher.searchProperty("Style", obj);
		if(prop==null) return null;
		
		ArrayList<Peer> att = new ArrayList<Peer>(3);
		att.add(new Peer("Name", prop.searchAttributeValue("Name")));
		att.add(new Peer("OperationType", prop.searchAttributeValue("OperationType")));
		att.add(new Peer("ConstructionType", prop.searchAttributeValue("ConstructionType")));
		return att;
	}

	/**
	 * Uses the first child whose element name is LiningProperties; null when the style has no such
	 * child.
	 */
	public ArrayList<Peer> getStyleLiningAttributes() {
		GenericNode obj;
		if((obj=getSelectedObject())==null) return null;
		Searcher searcher=new Searcher(model);
		GenericNode prop;
		if((prop=searcher.searchProperty("Style", obj))==null) return null;
		GenericNode pset;
		if((pset=prop.searchChild("HasPropertySets"))==null) return null;
		Vector<?> children;
		if((children=pset.getChilds())==null) return null;
		for (int i=0; i<children.size(); i++)
		{
			GenericNode n=(GenericNode)children.get(i);
			String name=n.getName();
			if("LiningProperties".equals(name))
			{
				ArrayList<Peer> att = new ArrayList<Peer>(2);
				att.add(new Peer("LiningDepth", n.searchAttributeValue("LiningDepth")));
				att.add(new Peer("LiningThickness", n.searchAttributeValue("LiningThickness")));
				return att;
			}
		}
		return null;
	}
	
	/**
	 * Same path as getStyleLiningAttributes, but reads the first PanelProperties child and returns
	 * four values.
	 */
	public ArrayList<Peer> getStylePanelAttributes() {
		GenericNode obj;
		if((obj=getSelectedObject())==null) return null;
		Searcher searcher=new Searcher(model);
		GenericNode prop;
		if((prop=searcher.searchProperty("Style", obj))==null) return null;
		GenericNode pset;
		if((pset=prop.searchChild("HasPropertySets"))==null) return null;
		Vector<?> children;
		if((children=pset.getChilds())==null) return null;
		for (int i=0; i<children.size(); i++)
		{
			GenericNode n=(GenericNode)children.get(i);
			String name=n.getName();
			if("PanelProperties".equals(name))
			{
				ArrayList<Peer> att = new ArrayList<Peer>(4);
				att.add(new Peer("Depth", n.searchAttributeValue("Depth")));
				att.add(new Peer("OperationType", n.searchAttributeValue("OperationType")));
				att.add(new Peer("Width", n.searchAttributeValue("Width")));
				att.add(new Peer("PanelPosition", n.searchAttributeValue("PanelPosition")));
				return att;
			}
		}
		return null;
	}
	
	/**
	 * setChanged is required because Observable.notifyObservers does nothing unless the changed
	 * flag is set.
	 */
	private synchronized void notify(int type, Object arg) {
		setChanged();
		notifyObservers(new PEvent(type, arg));
	}

	/**
	 * A null or unknown Gid clears the selection without sending any event.
	 */
	public void setSelectedObject(String gid) {
		selectedObject = gid==null?null:getObjectByGid(gid);
		if(selectedObject!=null) notify(PE_OBJECT_SELECTED, gid);
	}
	
	public void setSelectedObjectType(String type) {
		selectedObjectType = type;
		notify(PE_OBJECT_TYPE_SELECTED, type);
	}
	
	/**
	 * @param attributes
	 */
	public void updateExtendedProperties(LinkedHashMap<?, ?> attributes)
	{
        if(selectedObject==null) return;

        // A missing data-source entry ends the update before any notification.
        String src=(String)attributes.get(A3D_KEY_WSDATASOURCE);
        if(src==null)   return;

        if(A3D_VAL_WSEDIBATEC.equals(src)) {
    		edibatecHandler.updateExtendedProperties(selectedObject, attributes);
        }

        // The change event is sent for any non-null source, even one that was not handled above.
        notify(PE_OBJECT_CHANGED, selectedObject.searchAttributeValue("Gid"));
	}
    
	public void updateProperty(String att, String value) {
		if(selectedObject==null) return;
		Attribute at = selectedObject.searchAttribute(att);
		if(at!=null) {
			String v = (String)at.getValue();
			// Skips both the update and the event when the new value equals the current one,
			// including both being null.
			if((v==null && value==null) || (v!=null && v.equals(value))) return;
			at.setValue(value);
			notify(PE_OBJECT_CHANGED, selectedObject.searchAttributeValue("Gid"));
		}
	}
	
}
