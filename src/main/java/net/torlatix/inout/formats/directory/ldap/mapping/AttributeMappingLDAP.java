/*
 * Reads one ATTRIBUTE element of an LDAP mapping: its src tag, the target attribute name and the
 * isId flag. Missing or malformed values are reported to the mapping error log instead of failing.
 */
package net.torlatix.inout.formats.directory.ldap.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing.ErrorAttributeAttNotFoundXML;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorBooleanIncorrect;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class AttributeMappingLDAP extends AttributeMapping {
	protected String attributeForA3D;
	
	/** Creates a new LDAP attribute mapping */
	public AttributeMappingLDAP(ManagerLog log) {
		super(log);
	}
	/**
	 * Returns a fresh, unloaded mapping; the caller fills it through loadAttribute.
	 */
	public static AttributeMappingLDAP createAttributeMapping(org.w3c.dom.Node node, ManagerLog log, String fatherLocation) {
		return new AttributeMappingLDAP(log);
	}

	@Override
	public boolean loadAttribute(org.w3c.dom.Node node, String localisationPere) {		
		srcTag = A3DXMLUtils.tryToGetAttributeValue(node, "src").trim();
		attributeForA3D = A3DXMLUtils.tryToGetAttributeValue(node, "attribute").trim();
		
		String isId = A3DXMLUtils.tryToGetAttributeValue(node, "isId").trim();
		// After trimming, isId must be exactly "true" or "false". An empty value is reported as
		// missing and any other text, such as "yes", as an incorrect boolean; in both cases the
		// attribute is not treated as an id.
		if(!isId.equals("true") && !isId.equals("false")) {
			if(isEmpty(isId))
				log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeAttNotFoundXML(this, "isId"));
			else
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isId", location));
		}
		
		makeLocation(localisationPere);
		
		checkEmptyAttribute(false, node);

		return isId.equals("true");
	}

	@Override
	public void checkEmptyAttribute(boolean isAttributeId, Node node) {
		// Each of attribute and src that is empty produces its own missing-attribute error.
		if(isEmpty(attributeForA3D))
			log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeAttNotFoundXML(this, "attribute"));
		if(isEmpty(srcTag))
			log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeAttNotFoundXML(this, "src"));
	}

	@Override
	public void clean() {
		super.clean();
		attributeForA3D = null;
	}
	@Override
	public String getAttributeForA3D() {
		return attributeForA3D;
	}
}
