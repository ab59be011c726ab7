/*
 * Real-number constraint that adds a decimal scale to the numeric bounds. The scale drives display
 * formatting and also the rewriting of stored values to exactly that many decimals during
 * checkValue.
 */
package net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint;

import java.util.Collection;

import nanoxml.XMLElement;

import net.torlatix.gtp2.datautils.GTPDataTransformer;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPDoubleAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * This class is used as a constraint for an attribute.
 * It defines that the attribute will have to be filled with a real numeric value.
 * 
 * 
 */
public class GTPRealConstraint extends GTPNumberConstraint {
	
	/**
	 * The number of digits after the decimal point
	 */
	private String scale=null;
	
	@Override
	public String getScale()
	{
		return scale;
	}
	
	@Override
	protected String getTag() {
		return "REA";
	}
	
	@Override
	public boolean isRealConstraint() {
		return true;
	}
	
	@Override
	public String getFormattedValue(IGTPAttributeValue attValue, String workspaceId) {
		// Formats the attribute's visible value rather than the base class text, passing the scale
		// as an int.
		String text=attValue==null?null:attValue.getVisibleAttributeValue();
		
		if(A3DStringUtils.stringNotNullOrEmpty(text)) 
		{
			try {
				// A null or non-numeric scale makes parseInt throw, and the raw text is returned
				// unformatted.
				int scale=Integer.parseInt(getScale());
				return GTPDataTransformer.formatNumber(workspaceId, text, scale, A3DStringUtils.stringNotNullOrEmpty(getLength()));
			} catch (Exception e) {
				return text;
			}
		}
		else 
			return text;
	}
	
	@Override
	public void setScale(String scale) {
		this.scale=(A3DStringUtils.stringNotNullOrEmpty(scale)?scale:null);
	}
	
	@Override
	public void initiateNodeParser(Node node) {
		super.initiateNodeParser(node);
		setScale(A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_SCALE"));
	}
	
	@Override
	public XMLElement toXML() {
		XMLElement res=super.toXML();
		res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_SCALE", getScale()));
		return res;
	}
	
	@Override
	public Collection<String> checkValue(IGTPAttributeValue value) {
		Collection<String> res=super.checkValue(value);
		
		// Normalisation only runs when the inherited check found no errors, so the value is known
		// to parse as a double.
		if(!A3DUtils.collectionNotNullOrEmpty(res))
		{
			if(value != null && scale!=null && A3DStringUtils.stringNotNullOrEmpty(value.getValue()))
			{
				//Format the value
				String val=value.getValue();
				
				// With scale "2": "3.5" has one decimal and becomes "3.50", "7" has no dot and
				// becomes "7.00", while "3.25" is left untouched.
				if(val.indexOf(".")==-1 || val.substring(val.indexOf(".")+1).length() != Integer.parseInt(scale))
				{
					val=String.format("%."+Integer.valueOf(scale)+"f", Double.valueOf(val));
					// String.format uses the default locale, which may write a comma as the
					// decimal separator; swapping it back keeps the stored text parseable by the
					// inherited check.
					val=val.replace(",", ".");
					// The check therefore mutates the value it is given.
					value.setValue(val);
				}
			}
		}
		
		return res;
	}
	
	@Override
	public IGTPConstraint clone() {
		IGTPConstraint res=super.clone();
		res.setScale(this.scale);
		return res;
	}
	
	@Override
	protected GTPConstraint createConstraint() {
		return new GTPRealConstraint();
	}

	@Override
	public IGTPAttributeValue getNewAttributeValue() {
		return new GTPDoubleAttributeValue();
	}
}
