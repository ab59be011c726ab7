package net.torlatix.viewer3d.engine3d.objects.representation.style.door;

import java.util.ArrayList;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine3d.Canvas3D;
import net.torlatix.viewer3d.engine3d.objects.Scene;
import net.torlatix.viewer3d.engine3d.objects.geometry.Polygone;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItemLG2D;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItemPolygones;
import net.torlatix.viewer3d.engine3d.objects.representation.geom2d.ListGeom2d;
import net.torlatix.viewer3d.engine3d.objects.representation.property.IfcPropertySetDefinition;
import net.torlatix.viewer3d.engine3d.objects.representation.type.IfcTypeProduct;

/**
 * This class encapsulates an IfcDoorStyle.
 * 
 */
public class IfcDoorStyle extends IfcTypeProduct
{

	String gid;

	String name;

	String operationType;

	String constructionType;

	/**
	 * TRUE => precedence +
	 * 
	 * T => True F => False
	 */
	boolean precedence = false;

	/**
	 * TRUE => sizeable +
	 * 
	 * T => True F => False
	 * 
	 */

	boolean sizeable;

	ArrayList<IfcPropertySetDefinition> hasPropertySets;

	// -----------------------------------------------------------------------------

	/**
	 * Constructor: init the state of the object from values stored in a <code>GenericNode</code>.
	 * 
	 * @param gn
	 *            the <code>GenericNode</code> that stores the property's values.
	 */

	public IfcDoorStyle(GenericNode gn)
	{
		// Attributes are read before property sets, and the object is registered in the scene map
		// only after both, so a lookup through the map finds it fully loaded.
		loadAttributes(gn);
		loadProperties(gn);
		Scene.addIfcObjInMapGN(gn, this);
	}

	@Override
	public String getOperationType()
	{
		return operationType;
	}

	public boolean getPrecedence()
	{
		return this.precedence;
	}

	/**
	 * init the values stored in the <code>GenericNode</code>.
	 * 
	 * @param gn
	 *            the GenericNode
	 */

	private void loadAttributes(GenericNode gn)
	{
		Attribute att;

		att = gn.searchAttribute("Gid");
		if (att != null)
			gid = (String) att.getValue();

		att = gn.searchAttribute("Name");
		if (att != null)
			name = (String) att.getValue();

		att = gn.searchAttribute("OperationType");
		if (att != null)
			operationType = (String) att.getValue();

		att = gn.searchAttribute("ConstructionType");
		if (att != null)
			constructionType = (String) att.getValue();

		att = gn.searchAttribute("Precedence");
		if (att != null)
		{
			String s_precedence = (String) att.getValue();
			// Only the exact string "T" gives true; any other value, including "F" or an empty
			// string, gives false.
			if (s_precedence.equals("T"))
				precedence = true;
			else
				precedence = false;
		}

		att = gn.searchAttribute("Sizeable");
		if (att != null)
		{
			String s_sizeable = (String) att.getValue();
			// Same rule as Precedence: only "T" makes the style sizeable.
			if (s_sizeable.equals("T"))
				sizeable = true;
			else
				sizeable = false;
		}
	}

	/**
	 * init the ArrayList containing the property sets
	 * 
	 * @param gn
	 *            the GenericNode
	 */

	private void loadProperties(GenericNode gn)
	{

		GenericNode gnHasPropertySets, gnUneProp;
		gnHasPropertySets = gn.searchChild("HasPropertySets");
		IfcPropertySetDefinition uneProp;
		if (gnHasPropertySets != null)
			for (int i = 0; i < gnHasPropertySets.getChilds().size(); i++)
			{
				gnUneProp = gnHasPropertySets.getChild(i);
				// A property set already built for this node is reused from the scene map, so a
				// node shared by several styles yields one object.
				uneProp = (IfcPropertySetDefinition) Scene.getIfcObjInMapGN(gnUneProp);
				if (uneProp == null) // la propriété n'a pas encore été crée on la crée...
				{
					// Only lining and panel properties are built here; any other child name that
					// is not already in the map is skipped.
					if (gnUneProp.getName().equals("DoorLiningProperties"))
						uneProp = new IfcDoorLiningProperties(gnUneProp);
					if (gnUneProp.getName().equals("DoorPanelProperties"))
						uneProp = new IfcDoorPanelProperties(gnUneProp);

				}
				if (uneProp != null)
				{
					// The list stays null until a first property set is found, and the
					// representation builders return null in that case.
					if (hasPropertySets == null)
						hasPropertySets = new ArrayList<IfcPropertySetDefinition>(1);

					hasPropertySets.add(uneProp);
				}

			}
	}
	
	
	
	
	/**
	 * build all the display ifc objects
	 * 
	 * @return the representation holding the display objects, or null
	 */

	public net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation createRepresentationParam(GenericNode gn, double height, double width, Canvas3D canv, int id)
	{
		// A height or width of -1.0 marks a missing dimension; without property sets or with
		// either dimension missing, no representation is built.
		if(hasPropertySets==null || height==-1.0 || width==-1.0) return null;

		net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation rep = new net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation(gn,
				Messages.getString("TableDialogEditColorElementPanel.DOOR"), gid, canv);

		IfcPropertySetDefinition uneProp;
		IfcRepresentationItemPolygones item;
		for(int i=0;i<hasPropertySets.size();i++)
		{
			uneProp = hasPropertySets.get(i);
			// Each property set gives one polygon item, all under the door category label and
			// keyed by that property's gid.
			ArrayList<Polygone> listPoly = uneProp.getListPolygons(this, height, width);
			item = new IfcRepresentationItemPolygones(listPoly, Messages.getString("TableDialogEditColorElementPanel.DOOR"), uneProp.getGid(), canv, id);
			rep.addItem(item);
		}
		
		return rep;
	}
	
	
	
	
	
	/**
	 * build all the representation 2D objects
	 * 
	 * @return the representation holding the 2D objects, or null
	 */

	public net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation createRepresentationParam2D(GenericNode gn, double height, double width, Canvas3D canv, int id)
	{
		// Same guard as the 3D builder; the result can still be an empty representation when no
		// property set gives 2D geometry.
		if(hasPropertySets==null || height==-1.0 || width==-1.0) return null;

		net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation rep2D = new net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation(gn,
				Messages.getString("TableDialogEditColorElementPanel.DOOR"), gid, canv);



		IfcPropertySetDefinition uneProp;
		net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItemLG2D item;
		for(int i=0;i<hasPropertySets.size();i++)
		{
			uneProp = hasPropertySets.get(i);
			
			ListGeom2d lg2d = uneProp.getListGeom2D(this, height, width);
			
			// Property sets with no 2D geometry are skipped instead of adding an empty item.
			if(lg2d != null)
			{
				lg2d.buildWithStyle();
				item = new net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItemLG2D(lg2d, Messages.getString("TableDialogEditColorElementPanel.DOOR"), uneProp.getGid(), canv, id);
				rep2D.addItem(item);
			}
		}
		
		return rep2D;
	}

	
	
	

	@Override
	public double getLiningThickness()
	{
		// d'abord chercher la propriété IfcDoorLiningProperties qui donne les informations
		IfcDoorLiningProperties lining = findDoorLiningProperties();
		// Returns 0 when the style has no lining property set.
		if (lining != null)
			return lining.getLiningThickness();
		else
			// il faudrait determiner la valeur par defaut
			return 0;
	}

	@Override
	public double getLiningDepth()
	{
		// d'abord chercher la propriété IfcDoorLiningProperties qui donne les informations
		IfcDoorLiningProperties lining = findDoorLiningProperties();
		if (lining != null)
			return lining.getLiningDepth();
		else
			// il faudrait determiner la valeur par defaut
			return 0;
	}

	/**
	 * Returns the first lining property set in load order, or null when there are none.
	 */
	private IfcDoorLiningProperties findDoorLiningProperties()
	{
		if (hasPropertySets != null)
			for (int i = 0; i < hasPropertySets.size(); i++)
			{
				IfcPropertySetDefinition uneProp = hasPropertySets.get(i);
				if (uneProp instanceof IfcDoorLiningProperties)
					return (IfcDoorLiningProperties) uneProp;
			}
		return null;
	}

}
