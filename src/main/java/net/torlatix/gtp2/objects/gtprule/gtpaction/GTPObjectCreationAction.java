/*
 * Adds an object template id to the base action, read from OBJ_TEMPLATE_NUM_ID and written back as
 * an extra child of the ACTIONS_ROW element; createAction builds this class for type 1.
 */
package net.torlatix.gtp2.objects.gtprule.gtpaction;

import nanoxml.XMLElement;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class GTPObjectCreationAction extends GTPAction {

	//constants

	private static final long serialVersionUID = -7517558753221755046L;

	protected String objTypeId;
	
	/**
	 * Unlike the constraint action, no constructor here sets the type, so it stays null until
	 * parsing.
	 */
	public GTPObjectCreationAction(){
		super();
	}
	
	public String getObjectTypeId(){
		return this.objTypeId;
	}
	
	public void setObjTypeId(String _objId){
		if(A3DStringUtils.stringNotNullOrEmpty(_objId)){
			this.objTypeId = _objId;
		}
	}
	
	public boolean initiateNodeParser(Node nod){
		boolean res = super.initiateNodeParser(nod);
		
		// Runs whatever the base parse returned.
		this.setObjTypeId(A3DXMLUtils.tryToGetValue(nod, "OBJ_TEMPLATE_NUM_ID"));
		
		return res;
	}
	
	public XMLElement toXML() {
		XMLElement res = super.toXML();
		
		res.addChild(A3DXMLUtils.createXMLElement("OBJ_TEMPLATE_NUM_ID", this.objTypeId));
		
		return res;
	}


}
