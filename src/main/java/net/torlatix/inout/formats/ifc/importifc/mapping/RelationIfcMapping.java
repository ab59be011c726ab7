/*
 * Extends the base relation mapping, loaded from the same XML element, with three IFC details: the
 * IFC relation type, whether the relation is transitive, and whether it runs the same way. Object
 * mappings created under it are ObjectMappingIfc instances bound to the father's mapping.
 */
package net.torlatix.inout.formats.ifc.importifc.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing.ErrorRelationAttNotFoundXML;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.shared.A3DStringUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RelationIfcMapping extends RelationMapping
{

	private boolean transitiveRelation;
	private boolean sameRelationWay;
	
	private String ifcRelationType;

	public RelationIfcMapping(ManagerLog log)
	{
		super(log);
	}
	
	@Override
	public void loadRelation(Node node, ObjectMapping objPere)
	{
		super.loadRelation(node, objPere);

		// The node is cast to Element, so it must be an element node.
		Element eltCurr = (Element)node;
		
		String ifcRelType = eltCurr.getAttribute("ifcRelation");
		// A missing or empty ifcRelation is logged and leaves ifcRelationType unchanged, which is
		// null for a new mapping.
		if (!A3DStringUtils.stringNotNullOrEmpty(ifcRelType))
		{
			log.getErrorLogManager().ajouterErreurMapping(new ErrorRelationAttNotFoundXML (this,"ifcRelation"));
		}
		else
		{
			setIfcRelationType(ifcRelType);
		}
		
		String ifcRelTransitive = eltCurr.getAttribute("transitive");
		// transitive and sameSens set their flag to true only for the value "1"; an empty value
		// leaves the flag as it was, false by default.
		if (A3DStringUtils.stringNotNullOrEmpty(ifcRelTransitive))
		{
			setTransitiveRelation( ifcRelTransitive.equals("1") ) ;
		}
		
		String ifcRelSameWay = eltCurr.getAttribute("sameSens");
		if (A3DStringUtils.stringNotNullOrEmpty(ifcRelSameWay))
		{
			setSameRelationWay( ifcRelSameWay.equals("1") ) ;
		}
	}
	
	
	@Override
	public ObjectMapping createObjectMapping(ManagerLog log, ObjectMapping objPere) {
		return new ObjectMappingIfc(log,objPere,objPere.getMapping());
	}

	public boolean isSameRelationWay() {
		return sameRelationWay;
	}

	public boolean isTransitiveRelation() {
		return transitiveRelation;
	}

	public String getIfcRelationType() {
		return ifcRelationType;
	}

	public void setSameRelationWay(boolean sameRelationWay) {
		this.sameRelationWay = sameRelationWay;
	}

	public void setIfcRelationType(String pIfcRelationType) {
		ifcRelationType = pIfcRelationType;
	}

	public void setTransitiveRelation(boolean transitiveRelation) {
		this.transitiveRelation = transitiveRelation;
	}
}
