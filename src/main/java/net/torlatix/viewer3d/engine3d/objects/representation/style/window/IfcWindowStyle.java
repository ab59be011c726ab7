/*
 * Models a window type read from an IFC node. It keeps the type's identifying attributes and the
 * property sets attached to it, and builds parametric 3D and 2D representations from those sets
 * for a given window size. The constructor loads the plain attributes, then resolves the
 * HasPropertySets children into lining and panel objects, then registers itself in the Scene node
 * map. getLiningThickness exposes the first lining set's thickness through the IfcTypeProduct
 * type.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.window;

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

public class IfcWindowStyle extends IfcTypeProduct 
{
	String gid;
	String name;
	String operationType;
	String constructionType;
	boolean precedence = false;
	boolean sizeable;
	/**
	 * Stays null, not empty, when no usable property set is found, and both create methods then
	 * return null.
	 */
	ArrayList<IfcPropertySetDefinition> hasPropertySets;


	public IfcWindowStyle(GenericNode gn) 
	{
		super();
		loadAttributes(gn);
		loadProperties(gn);
		Scene.addIfcObjInMapGN(gn, this);

	}
	
	@Override
	public String getOperationType(){ return operationType;	}
	public boolean getPrecedence(){ return precedence;	}
	
	private void loadAttributes(GenericNode gn)
	{

		
		Attribute att; 
		att = gn.searchAttribute("Gid");
		if(att != null)
		{
			gid = (String) att.getValue();
		}
		
		att = gn.searchAttribute("Name");
		if(att != null)
		{
			name = (String) att.getValue();
		}
		
		att = gn.searchAttribute("OperationType");
		if(att != null)
		{
			operationType = (String) att.getValue();
		}
		
		att = gn.searchAttribute("ConstructionType");
		if(att != null)
		{
			constructionType = (String) att.getValue();
		}
		
		// Precedence and Sizeable become true only for the exact text "T"; any other value, "$"
		// included, gives false, and a missing attribute keeps the default false.
		att = gn.searchAttribute("Precedence");
		if(att != null)
		{
			String s_precedence = (String) att.getValue();
			if(s_precedence.equals("T")) precedence = true;
			else precedence = false;
			
		}
		
		
		att = gn.searchAttribute("Sizeable");
		if(att != null)
		{
			String s_sizeable = (String) att.getValue();
			if(s_sizeable.equals("T")) sizeable = true;
			else sizeable = false;
		}
	}
	
	/**
	 * Each child is first looked up in the Scene node map, so a property set already built for
	 * another style is shared rather than built again. Only WindowLiningProperties and
	 * WindowPanelProperties nodes are built here; children of any other kind that are not already
	 * in the map are skipped.
	 */
	private void loadProperties(GenericNode gn)
	{
		//Recherche des heads de properties
		IfcPropertySetDefinition uneProp;
		GenericNode gnHasPropertySets = gn.searchChild("HasPropertySets");
		if(gnHasPropertySets != null)
		{
			for(int i=0;i<gnHasPropertySets.getChilds().size();i++)
			{
				GenericNode gnUneProp =gnHasPropertySets.getChild(i);
				uneProp = (IfcPropertySetDefinition) Scene.getIfcObjInMapGN(gnUneProp);
				if (uneProp ==null)
				{
					if(gnUneProp.getName().equals("WindowLiningProperties"))
					{
						uneProp = new IfcWindowLiningProperties(gnUneProp);
					}
					if(gnUneProp.getName().equals("WindowPanelProperties"))
					{
						uneProp = new IfcWindowPanelProperties(gnUneProp);
					}
					
				}
				if(uneProp != null)
				{
					// The list is created only on the first usable set, which keeps the
					// null-means-none rule.
					if(hasPropertySets == null)	hasPropertySets = new ArrayList<IfcPropertySetDefinition>(1);
					hasPropertySets.add(uneProp);
				}
			}	
		}
	}
	
	/**
	 * Returns null when there are no property sets or when height or width equals -1. Otherwise
	 * each property set adds one polygon item, tagged with that set's gid, in load order.
	 */
	public IfcRepresentation createRepresentationParam(GenericNode gn, double height, double width, Canvas3D canv, int id)
	{	
		IfcRepresentation rep;

		if(hasPropertySets != null && height != -1.0d && width != -1.0d)
		{
			rep = new IfcRepresentation(gn, Messages.getString("TableDialogEditColorElementPanel.WINDOW"), gid, canv);
			IfcPropertySetDefinition uneProp;
			
			
			for(int i = 0; i< hasPropertySets.size(); i++)
			{
				uneProp = hasPropertySets.get(i);
				ArrayList<Polygone> listPoly = uneProp.getListPolygons(this,height, width);
				IfcRepresentationItemPolygones item = new IfcRepresentationItemPolygones(listPoly, Messages.getString("TableDialogEditColorElementPanel.WINDOW"), uneProp.getGid(), canv, id);
				rep.addItem(item);
			}
			
			return rep;
		
		}
		else	return null;
		
	}
	
	/**
	 * Uses the same guard as the 3D version. Sets whose getListGeom2D returns null are skipped,
	 * and each list gets buildWithStyle before it is wrapped, so there can be fewer items than
	 * sets.
	 */
	public IfcRepresentation createRepresentationParam2D(GenericNode gn, double height, double width, Canvas3D canv, int id)
	{
		IfcRepresentation rep2D;
		
		if(hasPropertySets != null && height != -1.0d && width != -1.0d)
		{
			rep2D = new IfcRepresentation(gn, Messages.getString("TableDialogEditColorElementPanel.WINDOW"), gid, canv);
			IfcPropertySetDefinition uneProp;
	
			
			for(int i =0; i<hasPropertySets.size(); i++)
			{
				uneProp = hasPropertySets.get(i);
				
				ListGeom2d lg2d = uneProp.getListGeom2D(this, height, width);
				if(lg2d != null)
				{
					lg2d.buildWithStyle();
					IfcRepresentationItemLG2D item = new IfcRepresentationItemLG2D(lg2d, Messages.getString("TableDialogEditColorElementPanel.WINDOW"), uneProp.getGid(), canv, id);
					rep2D.addItem(item);
				}
			}
			
			return rep2D;
			
		}
		else	return null;
		
	}

	
	/**
	 * Returns the thickness of the first lining set, or 0 when there is none; this is the same
	 * value a lining whose attribute is missing would give.
	 */
	@Override
	public double getLiningThickness()
	{
		IfcWindowLiningProperties lining = findWindowLiningProperties();
		if(lining != null)		return lining.getLiningThickness();
		else 	return 0.0D;
	}
	
	/**
	 * Scans in load order, so when several lining sets are attached only the first is ever used.
	 */
	private IfcWindowLiningProperties findWindowLiningProperties()
	{
		IfcPropertySetDefinition uneProp;
		if(hasPropertySets != null)
		{
			for(int i =0; i<hasPropertySets.size(); i++)
			{
				uneProp = hasPropertySets.get(i);
				if(uneProp instanceof IfcWindowLiningProperties)
				{
					
					return (IfcWindowLiningProperties) uneProp;
				}
			}
		}
		return null;
	}
		
		
}
