/*
 * Models an IFC boolean operation whose two operand nodes are turned into representation items
 * through Representation.create. The create factory returns an IfcBooleanClippingResult for
 * DIFFERENCE and null for any other operator. findIfcRepresentationFather climbs the father chain
 * up to the owning IfcRepresentation.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.geometric;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentation;
import net.torlatix.viewer3d.engine3d.objects.representation.IfcRepresentationItem;
import net.torlatix.viewer3d.engine3d.objects.representation.Representation;

public class IfcBooleanResult extends IfcGeometricRepresentationItem 
{
	protected String operator; //Operator type: UNION, INTERSECTION, DIFFERENCE
	protected GenericNode firstOperand;
	protected GenericNode secondOperand;
	protected IfcRepresentationItem firstItem;
	protected IfcRepresentationItem secondItem;

	/**
	 * Returns null for any operator other than DIFFERENCE, so callers must handle null.
	 */
	public static IfcBooleanResult create(GenericNode gnBoolRes, String name, String gid, Object canv, int id)
	{
		String monOperator = (String)gnBoolRes.searchAttribute("Operator").getValue();
		if(monOperator.equals("DIFFERENCE")){
			return new IfcBooleanClippingResult(gnBoolRes, name, gid, canv, id);
		}
		else{
			System.out.println("Attention, l'opérateur d'opération booleenne n'est pas DIFFERENCE : IfcBooleanResult");
			return null;
		}
	}

	public IfcBooleanResult(GenericNode gnBoolClipRes, Object _canvas)
	{
		super(gnBoolClipRes);
		operator = (String)gnBoolClipRes.searchAttribute("Operator").getValue();
		firstOperand = gnBoolClipRes.getChild(0);
		secondOperand = gnBoolClipRes.getChild(1);
		// Operands get null name and gid and id -1.
		firstItem = Representation.create(firstOperand, null, null, _canvas, -1);
		secondItem = Representation.create(secondOperand, null, null, _canvas, -1);
	}
	
	public IfcRepresentation findIfcRepresentationFather()
	{
		Object pere = this.getFather();
		// Every father before the representation must be an IfcRepresentationItem or the cast
		// fails; null is returned when the chain ends without one.
		while(pere != null && !(pere instanceof IfcRepresentation)){
			pere = ((IfcRepresentationItem)pere).getFather();
		}
		return (IfcRepresentation)pere;
	}
	
	@Override
	public void flushIfcPart(){
		// Drops only the node references; the built items remain.
		secondOperand = null;
		firstOperand = null;
	}

	public IfcRepresentationItem getFirstItem() 
	{
		return firstItem;
	}

	public IfcRepresentationItem getSecondItem() 
	{
		return secondItem;
	}

}
