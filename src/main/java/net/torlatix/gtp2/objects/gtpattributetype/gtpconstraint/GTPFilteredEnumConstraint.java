/*
 * Restricts an enum-valued attribute to the enum values whose parent id matches the value chosen
 * in a designated parent attribute. When the node is parsed, the parent attribute type is looked
 * up by id in the data manager. If the lookup fails, a bare placeholder type holding only the id
 * takes its place, and the loaded flag records whether the lookup succeeded. getLstEnumValue
 * narrows the inherited value list for one parent value, and checkFilteredEnumerationValue
 * validates a filled value against the parent attribute found among its siblings.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * This class is used as a constraint for an attribute.
 * It defines that the attribute will have to be filled with a specific enum filtered by the value of
 * a parent attribute. The possible value of this attribute is then restricted with this filter.
 * 
 * 
 */
public class GTPFilteredEnumConstraint extends GTPEnumConstraint {
	/**
	 * The parent attributeType
	 */
	protected IGTPAttributeType parentAttributeType;
	
	/**
	 * True only once the parent type has been found in the data manager; a placeholder parent
	 * leaves it false.
	 */
	private Boolean loaded = false;
	
	public GTPFilteredEnumConstraint()
	{
		super();
	}
	
	@Override
	public void clean(boolean reinitData) {
		if(parentAttributeType != null)
		{
			parentAttributeType = null;
		}
		super.clean(reinitData);
	}
	
	@Override
	public IGTPAttributeType getParentAttributeType() {
		return parentAttributeType;
	}
	
	public Boolean isLoaded() {
		return loaded;
	}

	@Override
	protected String getTag() {
		return "ENF";
	}
	
	@Override
	public boolean isFilteredEnumerationConstraint() {
		return true;
	}

	/**
	 * Returns null when no enum list is loaded, otherwise a new list of the values whose parent id
	 * equals parentValue's id, which may be empty; parentValue must be non-null whenever the list
	 * exists.
	 */
	@Override
	public List<IGTPEnumValue> getLstEnumValue(IGTPEnumValue parentValue) {
		List<IGTPEnumValue> res= null;
		
		if(lstEnumValue != null)
		{
			res=new ArrayList<IGTPEnumValue>();
			for (IGTPEnumValue val : lstEnumValue) 
			{
				if(val.getParentId().equals(parentValue.getId()))
				{
					res.add(val);
				}
			}
		}
		return res;
	}
	
	public void setLoaded(Boolean loaded) {
		this.loaded = loaded;
	}
	
	@Override
	public void setParentAttributeType(IGTPAttributeType parentAttributeType) {
		this.parentAttributeType = parentAttributeType;
	}

	/**
	 * A null or empty id leaves the current parent unchanged.
	 */
	public void setParentAttributeType(String parentId) {
		if(A3DStringUtils.stringNotNullOrEmpty(parentId))
		{
			this.parentAttributeType = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(parentId);
			if(this.parentAttributeType == null)
			{
				this.parentAttributeType = new GTPAttributeType();
				((GTPAttributeType)this.parentAttributeType).setId(parentId);
			}else
				setLoaded(true);
		}
	}
	
	@Override
	public void initiateNodeParser(Node node) {
		super.initiateNodeParser(node);
		
		setParentAttributeType(A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_ENUM_PARENT"));
	}

	/**
	 * Returns null when the value is empty or passes, otherwise a set with one code: "-26" when no
	 * sibling of the parent type has a non-empty value, "-27" when the first selected enum value's
	 * parent id differs from the id of the parent's first selected value.
	 */
	@Override
	public Collection<String> checkFilteredEnumerationValue(IGTPAttributeValue value, Map<String, IGTPAttribute> attributeMap)
	{
		Collection<String> res=new HashSet<String>();
		
		if(value != null && A3DStringUtils.stringNotNullOrEmpty(value.getValue()))
		{
			IGTPAttribute fatherAtt=null; 
			for (IGTPAttribute current : attributeMap.values()) 
			{
				// Matching is by object identity, so the parent must be the same instance the
				// attributes hold; with several matches the last one in map iteration order wins.
				if(current.getAttributeType() == this.parentAttributeType)
				{
					fatherAtt=current;
				}
			}
			if(fatherAtt != null && fatherAtt.getValue() != null && A3DStringUtils.stringNotNullOrEmpty(fatherAtt.getValue().getValue()))
			{
				IGTPEnumValue val=value.getLstEnumValue().get(0);
				IGTPEnumValue fatherVal=fatherAtt.getValue().getLstEnumValue().get(0);
				if(!val.getParentId().equals(fatherVal.getId()))
				{
					res.add("-27");
				}
			}
			else 
			{
				res.add("-26");
			}
		}
		
		return res.isEmpty()?null:res;
	}
	
	@Override
	protected GTPConstraint createConstraint() {
		return new GTPFilteredEnumConstraint();
	}
	
	@Override
	public IGTPConstraint clone() {
		IGTPConstraint res=super.clone();
		// The copy shares the same parent type instance, which keeps the identity match in
		// checkFilteredEnumerationValue working for the clone.
		res.setParentAttributeType(this.parentAttributeType);
		((GTPFilteredEnumConstraint)res).setLoaded(this.loaded);
		return res;
	}
	
	@Override
	public List<GTPOperator> getOperatorList() {
		List<GTPOperator> res=new ArrayList<GTPOperator>();
		
		res.add(GTPOperator.getEqualOperator());
		res.add(GTPOperator.getDifferentOperator());
		res.add(GTPOperator.getContainOperator());
		res.add(GTPOperator.getContainAllOperator());
		
		return res;
	}
}
