/*
 * Import node for a contact business object; it only adds a typed accessor, getContact, which the
 * contract and provider nodes use to read the contact after creating a child node.
 */
package net.torlatix.inout.formats.xml.importxml.objects.gmao.cw;

import java.util.Collection;

import net.torlatix.cw.objects.provider.Contact;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.importxml.objects.NodeImportXmlData;
import net.torlatix.inout.formats.xml.importxml.objects.gmao.NodeImportXmlGMAO;

import org.w3c.dom.Element;

public class ContactNodeImportXml<Node> extends NodeImportXmlGMAO<Node>{

	public ContactNodeImportXml(IA3dMapper monMapper, IA3dDataImport<Node> dataImport, ObjectMapping objmap) {
		super(monMapper, dataImport, objmap);
	}
	public ContactNodeImportXml(IA3dMapper monMapper, Element nodeTemp, ObjectMapping objectMapping,
			NodeImportXmlData<Node> nodeFather, boolean error, ActionMapping action, Collection<IGTPObject> rattachments,
			IA3dDataImport<Node> dataImport) {
		super(monMapper, nodeTemp, objectMapping, nodeFather, error, action, rattachments, dataImport);
	}
	
	/**
	 * Returns the held business object as a Contact, or null when none was found for objMem.
	 */
	public Contact getContact(){
		return (Contact)(Object)getObjGMAO();
	}
}
