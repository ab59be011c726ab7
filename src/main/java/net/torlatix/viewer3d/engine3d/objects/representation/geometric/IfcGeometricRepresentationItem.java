package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;

/**
 * Classe abstraite d'objet representation geometrique
 *  Contient les constructeurs
 * @see IfcSweptAreaSolid
 * 
 */

public abstract class IfcGeometricRepresentationItem extends IfcRepresentationItem
{
	/** Inoperant - pour heritage seulement */
	public IfcGeometricRepresentationItem()
	//------------------------------
	{
		// Leaves the item without a source node; subclasses using it must set up their own state.
		super();
	}
	
	/**
	 * construteur de classe abstraite nécessite un appel de constructeur par super()
	 * à spécialiser pour les classes concrètes.
	 * 
	 * @param gn
	 */
	public IfcGeometricRepresentationItem(GenericNode gn)
	//------------------------------------------
	{
		// Passes the node to IfcRepresentationItem, which keeps it for the subclasses.
		super(gn);
	}
}
