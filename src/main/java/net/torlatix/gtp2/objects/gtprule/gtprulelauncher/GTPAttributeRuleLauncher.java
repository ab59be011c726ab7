/*
 * Describes a rule launcher bound to an attribute through three ids: object template, category and
 * attribute template. The ids come either from the constructor or from the matching child values
 * of an XML node, and toXML adds them under the RULE_LAUNCHERS_ROW element built by the base
 * class.
 */
package net.torlatix.gtp2.objects.gtprule.gtprulelauncher;

import nanoxml.XMLElement;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class GTPAttributeRuleLauncher extends GTPRuleLauncher{



	protected String objTypeId;
	protected String catId;
	protected String attTypeId;

	public GTPAttributeRuleLauncher(){
		this.objTypeId = null;
		this.catId = null;
		this.attTypeId = null;
	}

	/**
	 * Each setter skips null or empty input, so an omitted id stays null.
	 */
	public GTPAttributeRuleLauncher(String _objId, String _catId, String _attTypeId){
		this.setObjTypeId(_objId);
		this.setCatId(_catId);
		this.setAttTypeId(_attTypeId);
	}

	public String getObjectTypeId(){
		return this.objTypeId;
	}

	public String getCategoryId(){
		return this.catId;
	}

	public String getAttributeTypeId(){
		return this.attTypeId;
	}

	public void setObjTypeId(String _objId){
		if(A3DStringUtils.stringNotNullOrEmpty(_objId)){
			this.objTypeId = _objId;
		}
	}

	public void setCatId(String _catId){
		if(A3DStringUtils.stringNotNullOrEmpty(_catId)){
			this.catId = _catId;
		}
	}

	public void setAttTypeId(String _attId){
		if(A3DStringUtils.stringNotNullOrEmpty(_attId)){
			this.attTypeId = _attId;
		}
	}

	/**
	 * A null node leaves all three ids untouched, and each missing or empty child value likewise
	 * keeps the current id.
	 */
	public void initiateNodeParser(Node nod){
		if (nod != null){	
			this.setObjTypeId(A3DXMLUtils.tryToGetValue(nod, "OBJ_TEMPLATE_NUM_ID"));
			this.setCatId(A3DXMLUtils.tryToGetValue(nod, "CATEGORY_NUM_ID"));
			this.setAttTypeId(A3DXMLUtils.tryToGetValue(nod, "ATT_TEMPLATE_NUM_ID"));
		}
	}

	/**
	 * All three children are written even when an id is null.
	 */
	public XMLElement toXML() {
		XMLElement res = super.toXML();

		res.addChild(A3DXMLUtils.createXMLElement("OBJ_TEMPLATE_NUM_ID", this.objTypeId));
		res.addChild(A3DXMLUtils.createXMLElement("CATEGORY_NUM_ID", this.catId));
		res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_NUM_ID", this.attTypeId));

		return res;
	}

}
