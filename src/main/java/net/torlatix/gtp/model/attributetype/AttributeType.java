/*
 * Models one attribute type (name, domain code, unit, constraint, condition, default value) and
 * moves it between three XML forms. A DOM node is read in two steps: init(Node) takes the identity
 * fields, then complete(Node) takes the rest and marks the object loaded. initFromFile and
 * saveToFile handle a file element, and toXMLElement builds a nested properties element.
 * createAttributeType picks a subclass from the domain's integer code, and the attached Constraint
 * does the per-domain parsing, value checking and IFC formatting.
 */
package net.torlatix.gtp.model.attributetype;

import java.util.Enumeration;
import java.util.Iterator;

import nanoxml.XMLElement;

import net.torlatix.IfcViewerFrame;
import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.gtp.constants.ConstantsXmlGtpDb;
import net.torlatix.gtp.model.Condition;
import net.torlatix.gtp.model.Patrimoine;
import net.torlatix.gtp.model.Unit;
import net.torlatix.gtp.model.constraint.Constraint;
import net.torlatix.gtp.model.constraint.DateConstraint;
import net.torlatix.gtp.model.constraint.DureeConstraint;
import net.torlatix.gtp.model.constraint.EnmConstraint;
import net.torlatix.gtp.model.constraint.EntierConstraint;
import net.torlatix.gtp.model.constraint.EnumConstraint;
import net.torlatix.gtp.model.constraint.FormAdvConstraint;
import net.torlatix.gtp.model.constraint.FormuleConstraint;
import net.torlatix.gtp.model.constraint.ReelConstraint;
import net.torlatix.gtp.model.constraint.TableauConstraint;
import net.torlatix.gtp.model.constraint.TexteConstraint;
import net.torlatix.shared.A3DGTPUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class AttributeType implements ConstantsXmlGtpDb
{	
	/**
	 * Only CST_ATT_TYPE_CAN_BE_MODIFIED is used in this class, as the mode passed to
	 * GtpDataManager.canModifyAttributeType.
	 */
	public final static int CST_ATT_TYPE_CAN_BE_MODIFIED = 0;
	public final static int CST_ATT_TYPE_LINKED = 1;
	public final static int CST_ATT_TYPE_INSTANCIATE = 2;
	public final static int CST_ATT_TYPE_LINKED_AND_INSTANCIATE = 3;

 	private String id;
 	private String name;
	private String type;
	private String unit;
 	/**
 	 * Protected so that subclasses can cast it to their own constraint class to read its default
 	 * value.
 	 */
 	protected Constraint constraint;
	private boolean necessary;
	private Condition condition;
	private String idWorkspace;
	private String trigger;
	/**
	 * Set to true by complete(Node) once the full definition has been read; init() resets it to
	 * false.
	 */
	private boolean loaded;
	private boolean editable;
	private String defaultValue;
    private boolean modified;
	
	public AttributeType(){
		this(null,null);
	}

	public AttributeType(String name, String type){
		this(null, name, type);
	}
	
	public AttributeType(String id, String name, String type){
		this(id, name, type, null);
	}

	/**
	 * Every other constructor ends here; init() runs first and resets the fields to their defaults
	 * (editable true, necessary false), then the given values are applied; defaultValue and
	 * modified keep their Java defaults.
	 */
	public AttributeType(String id, String name, String type, String idWorkspace){
		init();
		setId(id);
		setName(name);
		setType(type);
		setWorkspace(idWorkspace);
	}
	
	private void init() {
		setName(null);
		setType(null);
		setLoaded(false);
		setConstraint(null);
		setUnit(null);
		setEditable(true);
		setNecessary(false);
		setCondition(null);
		setTrigger(null);
	}

	/**
	 * Resets the references through init() before the object is collected.
	 */
	protected void finalize() throws Throwable {
		init();
		super.finalize();
	}
	
	/**
	 * Chooses the subclass from the integer that A3DGTPUtils.getTypeAsInt returns for the domain
	 * code; any code not matched by a case gets a plain AttributeType with no id or name.
	 */
	public static AttributeType createAttributeType(String type){
		AttributeType res = null;
		switch(A3DGTPUtils.getTypeAsInt(type)){
			case 13 :
				res = new AttributeTypeTableau(type);
				break;
			case 6 :
				res = new AttributeTypeEnumeration(type);
				break;
			case 17 :
				res = new AttributeTypeFilteredEnumeration(type);
				break;
			case 7 :
				res = new AttributeTypeChoixMultiple(type);
				break;
		}
		if(res==null) {
			res = new AttributeType(null, type);
		}
		return res;
	}
	
 	public Condition getCondition() {
		return condition;
	}

 	public Constraint getConstraint() {
 		return constraint;
 	}

 	public String getId() {
 		return id;
 	}

 	public String getName() {
 		return name;
 	}

 	public String getTrigger() {
 		return trigger;
 	}

 	public String getType() {
 		return type;
 	}

 	public String getUnit() {
 		return unit;
 	}

 	public String getWorkspace() {
 		return idWorkspace;
 	}

 	public boolean isEditable() {
 		return editable;
 	}

 	public boolean isLoaded() {
		return loaded;
	}

 	public boolean isNecessary() {
 		return necessary;
 	}

 	/**
 	 * Only "ENU" and "ENM" count here; "ENF" is reported by isFilteredEnumeration instead, and a
 	 * null type gives false.
 	 */
 	public boolean isEnumeration(){
 		boolean res = false;
 		if(type!=null)res = (type.equals("ENU")||type.equals("ENM"));
 		return res;
 	}
 	
 	public boolean isFilteredEnumeration(){
 		boolean res = false;
 		if(type!=null)res = (type.equals("ENF"));
 		return res;
 	}

 	public boolean isBooleen(){
 		boolean res = false;
 		if(type!=null)res = (type.equals("BOO"));
 		return res;
 	}

	/**
	 * AttributeTypeTableau overrides this to return true.
	 */
	public boolean isTableau() {
		return false;
	}

	public int canBeModified() {
		return GtpDataManager.canModifyAttributeType(id, CST_ATT_TYPE_CAN_BE_MODIFIED);
	}
	public void setCondition(Condition c) {
		condition = c;
	}

	public void setConstraint(Constraint c) {
		constraint = c;
	}

	public void setEditable(boolean b) {
		editable = b;
	}

	public void setId(String i) {
		id = i;
	}

	public void setLoaded(boolean l) {
		loaded = l;
	}

	public void setName(String n) {
		name = n;
	}

	public void setNecessary(boolean b) {
		necessary = b;
	}

	public void setTrigger(String t) {
		trigger = t;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
	
	/**
	 * Converts a stored "DAT" default from YYYYMMDD to DD/MM/YYYY by slicing the year (0-4), month
	 * (4-6) and day (6-8); a null or empty value or type returns the stored value unchanged.
	 */
	public String getAttTypeDefaultValue() {
		String res = defaultValue;
		if(A3DStringUtils.stringsNotNullOrEmpty(new String[]{defaultValue, type})){
			if(type.equals("DAT")){
				res = defaultValue.substring(6,8)+"/"+defaultValue.substring(4,6)+"/"+defaultValue.substring(0,4);
			}
		}
		return res;
	}

	/**
	 * For a "DAT" type, a non-blank DD/MM/YYYY value is reordered to YYYYMMDD (year 6-10, month
	 * 3-5, day 0-2), so type must be set before this is called; other types are stored as given.
	 */
	public void setDefaultValue(String val) {
		defaultValue = val;
		if(val!=null && type!=null && type.equals("DAT")){
			if(!val.trim().equals(""))defaultValue = val.substring(6,10)+val.substring(3,5)+val.substring(0,2);
		}
	}

	public void setType(String t) {
 		type = t;
 	}

	public void setUnit(String u) {
		unit = u;
	}

	public void setWorkspace(String ws) {
		idWorkspace = ws;
	}

 	/**
 	 * Fills the rest of the definition after init(Node). The constraint key is the domain plus
 	 * "_CONSTRAINT" (for example "INT" gives "INT_CONSTRAINT"), and Constraint.createConstraint
 	 * builds it from that key and initialises it from the same node. A condition is created only
 	 * when both the true and false texts are non-empty.
 	 */
 	public void complete(Node node){
		String necessary = A3DXMLUtils.tryToGetValue(node,"NECESSARY");
		String type = A3DXMLUtils.tryToGetValue(node,"DOMAIN");
		String unit = A3DXMLUtils.tryToGetValue(node,"UNIT");
		String trueCond = A3DXMLUtils.tryToGetValue(node,"CONDITION_T");
		String falseCond = A3DXMLUtils.tryToGetValue(node,"CONDITION_F");
		String trigger = A3DXMLUtils.tryToGetValue(node,"TRIG");
		String defaultValue = A3DXMLUtils.tryToGetValue(node,"DEFAULT_VALUE");
		String constraint = null;

		this.setNecessary(necessary.equals("true"));
		this.setType(type);

		constraint = type+"_CONSTRAINT";
		this.setUnit(unit);
		this.setTrigger(trigger);
		this.setName(name);
		// Assigned directly, so a date default read here skips the DD/MM/YYYY conversion in
		// setDefaultValue.
		this.defaultValue = defaultValue;
		if(trueCond!=null && falseCond!=null && !trueCond.equals("") && !falseCond.equals("")){
			this.setCondition(new Condition(trueCond,falseCond));
		}
		Constraint c = null;
		if(constraint!=null){
			c = Constraint.createConstraint(constraint);
			if(c!=null)
				c.init(node);
		}
		this.setConstraint(c);
		this.setLoaded(true);
	}
	
	/**
	 * Reads only name, id, workspace and domain and does not change loaded.
	 */
	public void init(Node node)
 	{
		setName(A3DXMLUtils.tryToGetValue(node,"NAME"));
		setId(A3DXMLUtils.tryToGetValue(node,"ID"));
		setWorkspace(A3DXMLUtils.tryToGetValue(node,"WORKSPACE"));
		setType(A3DXMLUtils.tryToGetValue(node,"DOMAIN"));
 	}

 	public void init(XMLElement elt)
 	{
 		XMLElement xml = null;
 		String tag = null;
		// Children with other tags are ignored, and iteration stops at the first null child.
		for (Enumeration<?> e = elt.enumerateChildren() ; e.hasMoreElements() ;) {
			xml = (XMLElement)e.nextElement();
			if(xml==null)break;
			tag = xml.getName();
			if(tag.equals("NAME"))	setName(xml.getContent());
			else if(tag.equals("ID")) setId(xml.getContent());
			else if(tag.equals("WORKSPACE")) setWorkspace(xml.getContent());
 		}		
 	}
 	
	/**
	 * Acts only on an element named "AttributeType" and calls init() first, so fields not present
	 * in the file go back to their defaults. The UNIT attribute holds a unit name; it is looked up
	 * among the current workspace's units and created there when absent, and only the unit's code
	 * is stored. Each child's tag selects the constraint class, and if several constraint tags
	 * appear the last one wins.
	 */
	public void initFromFile(XMLElement elt)
 	{
		Condition c = null;
 		Constraint cons = null;
 		Unit u = null;
 		boolean exist = false;
 		String s = "";
 		if(elt!=null && elt.getName().equals("AttributeType")){
 			init();
			setName(elt.getStringAttribute("NAME"));
 	    	setType(elt.getStringAttribute("DOMAIN"));
 	    	s = elt.getStringAttribute("UNIT");
 	    	if(s!=null){
 	    		Iterator<Unit> units = Patrimoine.getWorkspace(""+IfcViewerFrame.workspaceId).getDataModel().units();
 	    		while (units.hasNext()&&!exist) {
 	 		        u = units.next();
 	 		        if(s.equals(u.getName())){
 	 		        	exist = true;
 	 		        }
 	 			}
 	    		if(!exist){
 	    			u = Patrimoine.getWorkspace(""+IfcViewerFrame.workspaceId).getDataModel().createUnit(s);
 	    		}
 	    		setUnit(u.getCode());
 	    	}
 	       	s = elt.getStringAttribute("NECESSARY");
 	       	setNecessary("true".equalsIgnoreCase(s));

 	       	for (Enumeration<?> e = elt.enumerateChildren() ; e.hasMoreElements() ;) {
 				elt = (XMLElement)e.nextElement();
 				s = elt.getName();
 				if("CONDITION".equals(s)){
 					c = new Condition(elt.getStringAttribute("CONDITION_T"), elt.getStringAttribute("CONDITION_F"));
 					setCondition(c);
 				} else if("INT_CONSTRAINT".equals(s)){
 					cons = new EntierConstraint();
 					cons.init(elt);
 					setConstraint(cons);
 				} else if("ENM_CONSTRAINT".equals(s)){
 					cons = new EnmConstraint();
 					cons.init(elt);
 					setConstraint(cons);
 				} else if("ENU_CONSTRAINT".equals(s)){
 					cons = new EnumConstraint();
 					cons.init(elt);
 					setConstraint(cons);
 				} else if("REA_CONSTRAINT".equals(s)){
 					cons = new ReelConstraint();
 					cons.init(elt);
 					setConstraint(cons);
 				} else if("TXT_CONSTRAINT".equals(s)){
 					cons = new TexteConstraint();
 					cons.init(elt);
 					setConstraint(cons);
 				} else if("TAB_CONSTRAINT".equals(s)){
 					cons = new TableauConstraint();
 					((TableauConstraint)cons).initFromFile(elt);
 					setConstraint(cons);
 				} else if("DAT_CONSTRAINT".equals(s)){
 					cons = new DateConstraint();
 					cons.init(elt);
 					setConstraint(cons);
 				} else if("FOR_CONSTRAINT".equals(s)){
 					cons = new FormuleConstraint();
 					cons.init(elt);
 					setConstraint(cons);
 				} else if("FOA_CONSTRAINT".equals(s)){
 					cons = new FormAdvConstraint();
 					cons.init(elt);
 					setConstraint(cons);
 				} else if("DUR_CONSTRAINT".equals(s)){
 					cons = new DureeConstraint();
 					cons.init(elt);
 					setConstraint(cons);
 				}
 			}
 		}
 	}
	
	/**
	 * Mirrors initFromFile: the stored unit code is mapped back to the unit name, and UNIT is left
	 * out when no unit in the workspace has that code. If several units share the code, the last
	 * one found is written.
	 */
	public XMLElement saveToFile(){
		Unit u = null;
		XMLElement eltConstraint = null;
		XMLElement eltChild = null;
		XMLElement elt = new XMLElement();
		elt.setName("AttributeType");
		if(getName()!=null) elt.setAttribute("NAME", getName());
		if(getType()!=null) elt.setAttribute("DOMAIN", getType());
		if(getUnit()!=null){
			Iterator<Unit> units = Patrimoine.getWorkspace(""+IfcViewerFrame.workspaceId).getDataModel().units();
	    	while (units.hasNext()) {
		        u = units.next();
		        if(getUnit().equals(u.getCode())){
		        	elt.setAttribute("UNIT", u.getName());
		        }
			}
		}
		elt.setAttribute("NECESSARY", ""+isNecessary());
		if(condition!=null){
			eltChild = new XMLElement();
			eltChild.setName("CONDITION");
			eltChild.setAttribute("CONDITION_T", getCondition().getTrueText());
			eltChild.setAttribute("CONDITION_F", getCondition().getFalseText());
			elt.addChild(eltChild);
		}
		if(constraint!=null){
			// The table and formula constraints have their own serialisers for this file form; all
			// other constraints use toXMLElement.
			if(constraint instanceof TableauConstraint){
				eltConstraint = ((TableauConstraint)constraint).saveToFile();
			}else if(constraint instanceof FormuleConstraint){
			    eltConstraint = ((FormuleConstraint)constraint).toXMLElementBis();
			}else{
				eltConstraint = constraint.toXMLElement();
			}
			if(eltConstraint!=null)elt.addChild(eltConstraint);
		}
		return elt;
	}
	
	public String toString()
	{
		return getName();
	}

	/**
	 * Nests every property as a child element under AttributeTypeProperties and writes the unit as
	 * its code, unlike saveToFile, which writes the unit name.
	 */
	public XMLElement toXMLElement() {
		XMLElement elt = A3DXMLUtils.createXMLElement("AttributeType",null);
		XMLElement child = A3DXMLUtils.createXMLElement("AttributeTypeProperties",null);
		elt.addChild(child);
		child.addChild(A3DXMLUtils.createXMLElement("ID",""+getId()));
		child.addChild(A3DXMLUtils.createXMLElement("TRIG", ""+getTrigger()));
		child.addChild(A3DXMLUtils.createXMLElement("NAME", getName()));
		child.addChild(A3DXMLUtils.createXMLElement("DOMAIN", getType()));
		child.addChild(A3DXMLUtils.createXMLElement("NECESSARY", ""+isNecessary()));
		child.addChild(A3DXMLUtils.createXMLElement("DEFAULT_VALUE", defaultValue));
		if(unit!=null)child.addChild(A3DXMLUtils.createXMLElement("UNIT", getUnit()));
		if(condition!=null){
			child.addChild(A3DXMLUtils.createXMLElement("CONDITION_T", getCondition().getTrueText()));
			child.addChild(A3DXMLUtils.createXMLElement("CONDITION_F", getCondition().getFalseText()));
		}
		if(constraint!=null)child.addChild(constraint.toXMLElement());
		return elt;
	}

	/**
	 * Copies every field except type and modified; constraint and condition are shared by
	 * reference, not duplicated.
	 */
	public void copy(AttributeType elt){		
		id = elt.id;
	 	name = elt.name;
	 	unit = elt.unit;
	 	constraint = elt.constraint;
		necessary = elt.necessary;
		condition = elt.condition;
		idWorkspace = elt.idWorkspace;
		trigger = elt.trigger;
		loaded = elt.loaded;
		editable = elt.editable;
		defaultValue = elt.defaultValue;
	}
	
	/**
	 * Reprend la contrainte de l'attributeType donné, vérifie la valeur et la formate pour l'IFC si elle la respecte
	 * @param at AttributeType concerné
	 * @param attValue Valeur de l'attribut
	 * @return La valeur formatée pour l'IFC, ou une chaîne vide si la contrainte n'est pas respectée
	 */
	public String checkConstraintForIFC(AttributeType at, String attValue) {
		// This replaces this object's own constraint with the one from at, and the replacement
		// remains after the call returns.
		constraint = at.getConstraint();
		boolean res = checkValueForIFC(attValue);
		String attValueFormatForIFC;
		if(res){
			attValueFormatForIFC = formatValueForIFC(attValue);
		}
		else{
			attValueFormatForIFC = "";
		}
		return attValueFormatForIFC;	
	}
	
	/**
	 * Without a constraint, every value is accepted.
	 */
	public boolean checkValueForIFC(String value){
		boolean res = true;
		if(constraint != null){
			res = constraint.checkValueForIFC(value);
		}
		return res;
	}
	
	/**
	 * Without a constraint, the value is returned unchanged.
	 */
	public String formatValueForIFC(String value){
		String res = value;
		if(constraint != null){
			res = constraint.formatValueForIFC(res);
		}
		return res;
	}

    public boolean isModified() {
        return this.modified;
    }

    public void setModified(boolean b) {
        modified = b;        
    }

}
