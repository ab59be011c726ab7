/*
 * Attaches Edibatec property sets and door or window styles to model nodes, and copies them
 * between nodes, through the "RelProperties" relation set of the MemoryModel.
 * updateExtendedProperties first detaches a node's existing Edibatec sets and styles. It then
 * reads the Edibatec id from the dialog attributes and either adds the node to an existing
 * relation whose container carries that id or creates a new container and relation.
 * copyExtendedProperties gathers the relations of a source node and adds each other node to them,
 * after clearing that node's own. Relations are matched by the container's element name and its
 * Name attribute.
 */
package net.torlatix.ifc.editor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import net.torlatix.ifc.IfcConstants;
import net.torlatix.ifc.Utils;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.client.Relation;
import net.torlatix.ifc.client.SetOfRelation;
import net.torlatix.ifc.create.CreateObject;
import net.torlatix.ifc.utils.Searcher;

/**
 * handler for specific Edibatec data
 */
public class EdibatecDataHandler implements IfcConstants {
	Searcher		searcher;
	MemoryModel		model;

	public EdibatecDataHandler(MemoryModel model)
	{
		this.model=model;
		searcher = new Searcher(model);
	}

	/**
	 * apply Attributes change from extended properties dialog to passed node (BBS Edibatec Properties & A3D Style / Properties)
	 */
	public void updateExtendedProperties(GenericNode node, LinkedHashMap<?, ?> attributes)
	{
		// Detaching first keeps the node from ending up in both an old relation and the new ones
		// added below.
		removeStyleAndEdibatecProps(node);	//	remove any custom property set & style previously attached to passed node
		String edibatecId=getEdibatecId(attributes);
		addBbsEdibatecProps(edibatecId, node);
		addA3dEdibatecProps(edibatecId, node, attributes);
	}
	
	/**
	 * Copy extended properties from passed node into passed list of node
	 * @param n
	 * @param nodes
	 */
	public void copyExtendedProperties(GenericNode n, ArrayList<?> nodes)
	{
		Relation bbsEdiRel = null, styleRel=null, a3dEdiRel=null;
		String gid=n.searchAttributeValue("Gid");
		SetOfRelation sor = model.searchSetOfRelation("RelProperties");
		if(sor==null) return;
		Vector<Relation> rels=sor.searchByContenu(gid);
		if(rels==null) return;
		// Because the loop runs from the end, the lowest-indexed relation of each kind is the one
		// kept when several match.
		for(int i=rels.size()-1; i>=0; i--) {
			Relation rel=rels.get(i);
			GenericNode pset=rel.getConteneur();
			String psetName=pset.getName();
			String psetAttName = pset.searchAttributeValue("Name");
			if("PropertySet".equals(psetName)) {
				if("Edibatec".equals(psetAttName)) {
					bbsEdiRel = rel;
				} else if("EdibatecProperties".equals(psetAttName)) {
					a3dEdiRel = rel;
				}
			} else if("Style".equals(psetName)) {
				styleRel = rel;
			}
		}
		for (int i=0; i<nodes.size(); i++) {
			GenericNode obj=(GenericNode) nodes.get(i);
			// Skipping the source keeps removeStyleAndEdibatecProps from detaching it from the
			// very relations being copied.
			if(obj != n) {
				removeStyleAndEdibatecProps(obj);	//	remove any custom property set & style previously attached to found node
				// A null relation means the source has none of that kind, so the target is left
				// without one after the removal above.
				if(bbsEdiRel!=null)		bbsEdiRel.addToContenu(obj);
				if(a3dEdiRel!=null)		a3dEdiRel.addToContenu(obj);
				if(styleRel!=null)		styleRel.addToContenu(obj);
			}
		}
	}
	
	/**
	 * Returns the value of the first entry, in map iteration order, whose key contains the marker
	 * text, or an empty string when no key does.
	 */
	private String getEdibatecId(Map<?, ?> m)
	{
		String id="";
		Iterator<?> itr=m.entrySet().iterator();
		while(itr.hasNext()) {
			Map.Entry<?, ?> entry=(Map.Entry<?, ?>)itr.next();
			if(entry.getKey().toString().indexOf("Numéro Edibatec")!=-1) {
				id=entry.getValue().toString();
				break;
			}
		}
		return id;
	}

	/**
	 * Create/Amend A3D Style/Properties part
	 * 
	 * @param edibatecId
	 * @param n
	 * @param attributes
	 */
	private void addA3dEdibatecProps(String edibatecId, GenericNode n, Map attributes)
	{
		// Creates the set if it is missing, so the scan below and the later addRelation both work
		// on an existing set.
		SetOfRelation sor=model.searchSetOfRelation("RelProperties");
		if (sor==null)
			model.addSetOfRelation(sor=new SetOfRelation("RelProperties"));
		Vector relations=sor.getSetOfRelation();
		if (relations==null)
		{
			// do nothing
		}
		else
		{
			for (int i=0; i<relations.size(); i++)
			{
				Relation rel=(Relation)relations.get(i);
				GenericNode pset=rel.getConteneur();
				String psetName=pset.getName();
				String psetAttName = pset.searchAttributeValue("Name");
				// A Style container also matches; getA3dEdibatecId searches all its descendant
				// Property nodes, so the id inside its nested property set is found.
				if(("PropertySet".equals(psetName) && "EdibatecProperties".equals(psetAttName)) || "Style".equals(psetName))
				{
					String psetEdibatecId = getA3dEdibatecId(pset);
					// edibatecId is called first because it is never null here, while
					// psetEdibatecId is null when no id property exists.
					if(edibatecId.equals(psetEdibatecId))
					{
						rel.addToContenu(n);
						// Returning stops after the first matching relation, so the node joins one
						// shared relation and no duplicate container is built.
						return;
					}
				}
			}
		}

		String name=n.getName();
		GenericNode pset = CreateObject.createPropertySet("EdibatecProperties",attributes);
		Vector<GenericNode> nodes=new Vector<GenericNode>(1);
		nodes.add(n);
		Relation rel;
		// Doors and windows get a style that wraps the property set and is linked by type; other
		// elements are linked to the property set directly. The two attribute values are cast to
		// String and are null when absent.
		if ("Door".equals(name) || "Window".equals(name))
		{
			ArrayList<Object> styleProperties=new ArrayList<Object>(1);
			styleProperties.add(pset);
			GenericNode style=CreateObject.createStyle(name, (String)attributes.get("Référence commerciale"), "USERDEFINED", (String)attributes.get("Menuiserie"), styleProperties);
			rel=CreateObject.createRelDefinesByType(style, nodes);
		}
		else
		{
			rel=CreateObject.createRelDefinesByProperties(pset,nodes);
		}
		model.addRelation("RelProperties", rel);
	}

	/**
	 * Create/Amend BBS Edibatec Properties part
	 * 
	 * @param edibatecId
	 * @param n
	 */
	private void addBbsEdibatecProps(String edibatecId, GenericNode n)
	{
		SetOfRelation sor=model.searchSetOfRelation("RelProperties");
		if (sor==null)
			model.addSetOfRelation(sor=new SetOfRelation("RelProperties"));
		Vector relations=sor.getSetOfRelation();
		if (relations==null)
		{
			// do nothing
		}
		else
		{
			for (int i=0; i<relations.size(); i++)
			{
				Relation rel=(Relation)relations.get(i);
				GenericNode pset=rel.getConteneur();
				String psetAttName = pset.searchAttributeValue("Name");
				// Only the Name attribute is checked here, not whether the container is a
				// PropertySet.
				if("Edibatec".equals(psetAttName))
				{
					String psetEdibatecId = getBbsEdibatecId(pset);
					if(edibatecId.equals(psetEdibatecId))
					{
						rel.addToContenu(n);
						return;
					}
				}
			}
		}
		GenericNode pset = CreateObject.createPropertySetForEdibatec(edibatecId);
		Vector<GenericNode> nodes=new Vector<GenericNode>(1);
		nodes.add(n);
		Relation rel=CreateObject.createRelDefinesByProperties(pset,nodes);
		model.addRelation("RelProperties", rel);
	}

	/**
	 * get edibatec id from A3D.Properties GenericNode
	 * 
	 * @param n
	 * @return the edibatec id, or null if none is found
	 */
	private String getA3dEdibatecId(GenericNode n)
	{
		// The first Property whose Name contains the marker wins; its Value is passed through
		// Utils.extractValueInIfc before comparison.
		ArrayList<GenericNode> props=n.searchDescendance("Property");
		if(props==null) return null;
		for(int i=0; i<props.size(); i++) {
			GenericNode property = props.get(i);
			String pName = property.searchAttributeValue("Name");
			String pValue = property.searchAttributeValue("Value");
			if(pName!=null && pName.indexOf("Num\\X\\E9ro Edibatec")!=-1) {
				return Utils.extractValueInIfc(pValue);
			}
		}
		return null;
	}

	/**
	 * get edibatec id from BBS EDIBATEC PSET GenericNode
	 * 
	 * @param pset
	 * @return the edibatec id, or null if none is found
	 */
	private String getBbsEdibatecId(GenericNode pset)
	{
		// Only the first Property under HasProperties is read, and it yields an id only when its
		// Name is exactly "GUID".
		GenericNode hasPropertyNode = pset.searchChild("HasProperties");
		if(hasPropertyNode==null) return null;
		GenericNode property = hasPropertyNode.searchChild("Property");
		if(property==null) return null;
		String attName = property.searchAttributeValue("Name");
		String attValue = property.searchAttributeValue("Value");
		if(attValue!=null && "GUID".equals(attName)) {
			return attValue;
		}
		return null;
	}

	/**
	 * remove style and edibatec related property set attached to passed node
	 * 
	 * @param n
	 */
	private void removeStyleAndEdibatecProps(GenericNode n)
	{
		String gid=n.searchAttributeValue("Gid");
		SetOfRelation sor = model.searchSetOfRelation("RelProperties");
		if(sor==null) return;

		Vector<?> rels=sor.searchByContenu(gid);
		if(rels==null) return;

		// Each matching relation is told to drop the node by the pair of container Gid and node
		// Gid.
		for(int i=rels.size()-1; i>=0; i--) {
			Relation rel=(Relation)rels.get(i);
			GenericNode pset=rel.getConteneur();
			String psetName=pset.getName();
			String psetAttName = pset.searchAttributeValue("Name");
			if(
				("PropertySet".equals(psetName) && ("Edibatec".equals(psetAttName) || "EdibatecProperties".equals(psetAttName)))|| "Style".equals(psetName)) {
				String psetGid=pset.searchAttributeValue("Gid");
				sor.removeObjectFromRelation(psetGid, gid);
			}
		}
	}

}
