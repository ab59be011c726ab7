/*
 * Defines the base rule action that is read from and written to XML rows. createAction picks a
 * subclass from the TYPE_ACTION_NUM_ID value, initiateNodeParser fills the id and type from the
 * node's child values, and toXML writes them back as an ACTIONS_ROW element that subclasses extend
 * with their own child. The name, object type and constraint id getters return null here;
 * subclasses that hold those values override them.
 */
package net.torlatix.gtp2.objects.gtprule.gtpaction;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.rule.IGTPAction;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class GTPAction extends ObjGTPCore implements IGTPAction {


	//constants

	private static final long serialVersionUID = 7014598957601077471L;

	protected String id;
	protected String type;


	protected String getTag(){
		return "GTP_ACTION";
	}

	public Class<?> getObjectInterface() {
		return IGTPAction.class;
	}

	public GTPAction(){

		this.id = null;
		this.type = null;
	}

	public String getId(){
		return this.id;
	}

	public String getName(){
		return null;
	}

	public String getType(){
		return this.type;
	}

	public String getObjectTypeId(){
		return null;
	}

	public String getCalculConstraintId(){
		return null;
	}

	/**
	 * Null or empty input is ignored, so a missing XML value keeps the id already held.
	 */
	public void setId(String _id){
		if(A3DStringUtils.stringNotNullOrEmpty(_id)){
			this.id = _id;
		}
	}

	public void setType(String _type){
		if(A3DStringUtils.stringNotNullOrEmpty(_type)){
			this.type = _type;
		}
	}

	public boolean initiateNodeParser(Node nod){
		boolean res = super.initiateNodeParser(nod);
		// Values are read only when the base parse succeeded and a node is present.
		if(res && nod != null){
			this.setId(A3DXMLUtils.tryToGetValue(nod, "ACTION_NUM_ID"));
			this.setType(A3DXMLUtils.tryToGetValue(nod, "TYPE_ACTION_NUM_ID"));
		}
		return res;

	}

	/**
	 * The returned action is empty; filling its id and type takes a separate initiateNodeParser
	 * call.
	 */
	public static IGTPAction createAction(Node nod){
		IGTPAction res = null;

		if(nod != null){
			String type = A3DXMLUtils.tryToGetValue(nod, "TYPE_ACTION_NUM_ID");
			// A non-numeric type makes Integer.parseInt throw NumberFormatException; type 2 and
			// unknown codes both yield null, while for example "3" yields a
			// GTPCalculConstraintAction.
			if(A3DStringUtils.stringNotNullOrEmpty(type)){
				// 1: object creation, 2: no action object, 3: calculated constraint
				switch(Integer.parseInt(type)){
				case 1 :
					res = new GTPObjectCreationAction();
					break;
				case 2 :
					res = null;
					break;
				case 3 :
					res = new GTPCalculConstraintAction();
					break;
				default :
					break;
				}
			}

			
		}

		return res;
	}

	/**
	 * Children are written even when id or type is still null.
	 */
	public XMLElement toXML() {
		XMLElement res = A3DXMLUtils.createXMLElement("ACTIONS_ROW", null);

		res.addChild(A3DXMLUtils.createXMLElement("ACTION_NUM_ID", this.id));
		res.addChild(A3DXMLUtils.createXMLElement("TYPE_ACTION_NUM_ID", this.type));

		return res;
	}



}
