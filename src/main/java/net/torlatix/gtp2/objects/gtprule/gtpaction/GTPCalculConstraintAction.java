/*
 * Adds a constraint id to the base action: parsing reads REQ_OBJ_COMPO_CSTR_NUM_ID after the base
 * fields, and toXML appends it as one more child of the base ACTIONS_ROW.
 */
package net.torlatix.gtp2.objects.gtprule.gtpaction;

import nanoxml.XMLElement;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class GTPCalculConstraintAction extends GTPAction {

	
	//constants

	private static final long serialVersionUID = -2234734941274975497L;

	
	protected String constraintId;
	
	public GTPCalculConstraintAction() {
		super();
		this.constraintId = null;
	}
	
	/**
	 * Sets type "3", the code createAction maps to this class; an empty id leaves constraintId
	 * null.
	 */
	public GTPCalculConstraintAction(String _cstId){
		super();
		this.setConstraintId(_cstId);
		this.setType("3");
	}
	
	public String getCalculConstraintId(){
		return this.constraintId;
	}
	
	public void setConstraintId(String _cstId){
		if(A3DStringUtils.stringNotNullOrEmpty(_cstId)){
			this.constraintId = _cstId;
		}
	}
	
	public boolean initiateNodeParser(Node nod){
		boolean res = super.initiateNodeParser(nod);
		
		// Runs whatever the base parse returned, so the constraint id can be set while id and type
		// stay unset.
		this.setConstraintId(A3DXMLUtils.tryToGetValue(nod, "REQ_OBJ_COMPO_CSTR_NUM_ID"));
		
		return res;
	}
	
	public XMLElement toXML() {
		XMLElement res = super.toXML();
		
		res.addChild(A3DXMLUtils.createXMLElement("REQ_OBJ_COMPO_CSTR_NUM_ID", this.constraintId));
		
		return res;
	}


	

}
