/*
 * Shared base for numeric constraints that keeps optional minimum and maximum bounds as strings,
 * reads and writes them under ATT_TEMPLATE_MIN and ATT_TEMPLATE_MAX, and parses them only at check
 * time. checkValue parses the value as a double and reports bound violations or a parse failure as
 * codes. The integer and real subclasses call it first and add their own codes to its result.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.gtp2.datautils.GTPDataTransformer;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.objects.gtpoperator.GTPOperator;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * This class is used as a super class for all the number constraint objects.
 * It contains generic information for numbers such as minimum and maximum values.
 * 
 * 
 */
public abstract class GTPNumberConstraint extends GTPClassicConstraint {

	/**
	 * The minimum value for the attribute type
	 */
	private String min=null;
	
	/**
	 * The maximum value for the attribute type
	 */
	private String max=null;
	
	@Override
	public String getMin()
	{
		return min;
	}
	
	@Override
	public String getMax() {
		return max;
	}
	
	@Override
	public String getFormattedValue(IGTPAttributeValue attValue, String workspaceId) {
		// Delegates formatting of the base text to GTPDataTransformer, passing whether a length is
		// set; null or empty base text yields null.
		String text=super.getFormattedValue(attValue,workspaceId);
		
		if(A3DStringUtils.stringNotNullOrEmpty(text)) 
			return GTPDataTransformer.formatNumber(workspaceId, text, A3DStringUtils.stringNotNullOrEmpty(getLength()));
		else 
			return null;
	}
	
	@Override
	public void setMin(String min) {
		// Empty strings are stored as null, so an absent bound reads the same whether it came from
		// XML or a caller.
		this.min=(A3DStringUtils.stringNotNullOrEmpty(min)?min:null);
	}
	
	@Override
	public void setMax(String max) {
		this.max=(A3DStringUtils.stringNotNullOrEmpty(max)?max:null);
	}
	
	@Override
	public void initiateNodeParser(Node node) {
		super.initiateNodeParser(node);
		setMin(A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_MIN"));
		setMax(A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_MAX"));
	}
	
	@Override
	public XMLElement toXML() {
		XMLElement res=super.toXML();
		res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_MIN", getMin()));
		res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_MAX", getMax()));
		return res;
	}
	
	@Override
	public Collection<String> checkValue(IGTPAttributeValue value) {
		// Stays null when nothing is wrong, so callers must handle null rather than an empty set.
		Collection<String> res=null;
		double d;
		
		if(value != null && A3DStringUtils.stringNotNullOrEmpty(value.getValue()))
		{
			try {
				// Bounds are inclusive: with min "1" and max "10", "0" gives "-30", "11" gives
				// "-29", and "1" and "10" give nothing.
				d=Double.parseDouble(value.getValue());
				if(A3DStringUtils.stringNotNullOrEmpty(min) && d < Double.parseDouble(min))
				{
					if(res == null) {
						res=new HashSet<String>();
					}
					res.add("-30");
				}
				if(A3DStringUtils.stringNotNullOrEmpty(max) && d > Double.parseDouble(max))
				{
					if(res == null) {
						res=new HashSet<String>();
					}
					res.add("-29");
				}
			} catch (Exception e) {
				// Also reached when a stored bound is not numeric, so a non-numeric min or max
				// string reports "-28" for every non-empty value.
				if(res == null) {
					res=new HashSet<String>();
				}
				res.add("-28");
			}
		}
		return res;
	}
	
	@Override
	public IGTPConstraint clone() {
		// Bounds are strings, so the copy can take the same references.
		IGTPConstraint res=super.clone();
		res.setMin(this.min);
		res.setMax(this.max);
		return res;
	}
	
	@Override
	public List<GTPOperator> getOperatorList() {
		// Ordering comparisons are offered here, whereas the filtered enum constraint offers
		// equality and containment operators.
		List<GTPOperator> res=new ArrayList<GTPOperator>();
		
		res.add(GTPOperator.getEqualOperator());
		res.add(GTPOperator.getDifferentOperator());
		res.add(GTPOperator.getSuperiorOperator());
		res.add(GTPOperator.getStrictlySuperiorOperator());
		res.add(GTPOperator.getInferiorOperator());
		res.add(GTPOperator.getStrictlyInferiorOperator());
		
		return res;
	}
}
