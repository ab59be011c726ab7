/*
 * Describes a rule launcher bound to one object template id, read from OBJ_TEMPLATE_NUM_ID and
 * written back as a child of the base RULE_LAUNCHERS_ROW element.
 */
package net.torlatix.gtp2.objects.gtprule.gtprulelauncher;

import nanoxml.XMLElement;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class GTPObjectTypeRuleLauncher extends GTPRuleLauncher{


	protected String objTypeId;

	public GTPObjectTypeRuleLauncher(){
		super();
		this.objTypeId = null;
	}

	public GTPObjectTypeRuleLauncher(String _objId){
		super();
		this.setObjTypeId(_objId);
	}

	public String getObjectTypeId(){
		return this.objTypeId;
	}

	public void setObjTypeId(String _objId){
		if(A3DStringUtils.stringNotNullOrEmpty(_objId)){
			this.objTypeId = _objId;
		}
	}

	/**
	 * A null node or an empty value leaves objTypeId as it was.
	 */
	public void initiateNodeParser(Node nod){
		if (nod != null){	
			this.setObjTypeId(A3DXMLUtils.tryToGetValue(nod, "OBJ_TEMPLATE_NUM_ID"));
		}
	}

	public XMLElement toXML() {
		XMLElement res = super.toXML();

		res.addChild(A3DXMLUtils.createXMLElement("OBJ_TEMPLATE_NUM_ID", this.objTypeId));

		return res;
	}

}
