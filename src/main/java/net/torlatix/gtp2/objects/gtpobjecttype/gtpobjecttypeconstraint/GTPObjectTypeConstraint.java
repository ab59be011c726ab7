/*
 * Abstract base for a constraint that ties an object type, a category and an attribute type
 * together by their ids. Attribute-type lookups go through a pluggable state object, which starts
 * as a full-loaded state and is released on clean. Observers, keyed by their guid, are told when
 * the constraint is cleaned. Ids are read from and written to XML under the same three tags.
 * Saving and deleting delegate the actual work to subclass hooks, and a static factory builds the
 * concrete constraint from an integer code.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeConstraintObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpcalculconstraint.GTPCalculConstraint;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpqueryconstraint.GTPQueryConstraint;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpreportconstraint.GTPReportConstraint;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpsequenceconstraint.GTPObjectTypeSequence;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.state.GTPObjectTypeConstraintAbstractState;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public abstract class GTPObjectTypeConstraint extends ObjGTPCore implements IGTPObjectTypeConstraint {
	
	private static final long serialVersionUID = 767310041898408185L;
	
	public static final String CST_DEB_REQ = "GTP_REQ";		
	public static final String CST_DEB_ATT = "CAT_ATT";		

	/**
	 * The field initializer builds this state before the constructor runs, and init() then builds
	 * a new one and replaces it, so the state in use is the one made by init().
	 */
	protected  GTPObjectTypeConstraintAbstractState CST_FULL_LOADED=GTPObjectTypeConstraintAbstractState.createGtpObjectTypeConstraintFullLoadedState(this);	
	
	private String id;
	protected String objTypeId;
	protected String catId;
	protected String attId;
	
	
	/**
	 * getAttributeType reads through this state; init sets it to CST_FULL_LOADED and clean sets it
	 * to null.
	 */
	protected GTPObjectTypeConstraintAbstractState state;

    /**
     * Stays null until the first successful addObserver, keyed by observer guid.
     */
    protected Map<String, IGTPObjectTypeConstraintObserver> mapObservers;
	
	public GTPObjectTypeConstraint() {		
		init();
	}
	
	protected void init() {
		id=null;
		objTypeId=null;		catId=null;		attId=null;		
		CST_FULL_LOADED=GTPObjectTypeConstraintAbstractState.createGtpObjectTypeConstraintFullLoadedState(this);
		state=CST_FULL_LOADED;
		mapObservers = null;
	}
	
	@Override
	public String getId() {
		return id;
	}
	
	
	@Override
	public String getDefaultValue() {
		return null;
	}

	@Override
	public boolean isExecOnCreation() {
		return false;
	}

	@Override
	public boolean isExecOnInterface() {
		return false;
	}

	@Override
	public String getName() {
		return null;
	}
	
	
	
	@Override
	public String getMapKey() {
		// Joins category and attribute ids with an underscore, e.g. category "5" and attribute
		// "12" give "5_12"; a null id appears as the text "null".
		return getCategoryId()+"_"+getAttributeTypeId();		
	}


	/******* GETTERS **********/
	@Override
	public String getAttributeTypeId() {
		return this.attId;
	}
	
	@Override
	public IGTPAttributeType getAttributeType() {
		// Clean sets the state to null, and only init(), run when reinitData is true, gives it a
		// new one.
		return this.state.getAttributeType();
	}

	@Override
	public String getCategoryId() {
		return this.catId;
	}

	@Override
	public String getObjectTypeId() {
		return this.objTypeId;
	}

	
	@Override
	public boolean isCalculConstraint() {
		return false;
	}

	@Override
	public boolean isQueryConstraint() {
		return false;
	}

	@Override
	public boolean isReportConstraint() {
		return false;
	}

	@Override
	public boolean isSequenceConstraint() {
		return false;
	}
	
	@Override
	public boolean useQuery() {
		return false;
	}
	


	/********* SETTERS  **********/
	
	
	
	protected void setId(String id) {
		this.id=id;
	}
	
	public void setFacade(IGTPCoreObjectTypeConstraint facade) {
		// Sets the facade on both the full-loaded state and the current state, which are normally
		// the same object.
		CST_FULL_LOADED.setFacade(facade);
		if (this.state != null) {
		    this.state.setFacade(facade);	    
		}
	}
	

	
	
	@Override
	public void setAttributeTypeId(String attId) {
		// Null or empty values are ignored, so the previous id stays; the same rule holds for the
		// category and object-type setters.
		if(A3DStringUtils.stringNotNullOrEmpty(attId)) {
			this.attId = attId;
		}
	}

	@Override
	public void setCategoryId(String catId) {
		if(A3DStringUtils.stringNotNullOrEmpty(catId)) {
			this.catId = catId;
		}
	}

	@Override
	public void setObjectTypeId(String objId) {
		if(A3DStringUtils.stringNotNullOrEmpty(objId)) {
			this.objTypeId = objId;
		}
	}
	
	
	
	
	/******ADDONS******/
	
	/**
	 * Ajoute un médiateur à cet objet 
	 * @param obs l'oservateur à ajouter
	 * @return true s'il a été ajouté, false dans le cas contraire ou s'il était déjà contenu
	 */
	@Override
    public boolean addObserver(IGTPObjectTypeConstraintObserver obs) {
		boolean res=false;
		if(null != obs) {
			if(null == this.mapObservers) {
				this.mapObservers = new HashMap<>();
			}
			// A second observer with a guid already present is rejected and the first one is kept.
			if(!this.mapObservers.containsKey(obs.getGuid())){
				this.mapObservers.put(obs.getGuid(), obs);
				res=true;
			}
		}
		return res;
	}
	
	/**
	 * Supprime un médiateur de cet objet 
	 * @param obs l'oservateur à supprimer
	 * @return true s'il a été supprimé, false dans le cas contraire ou s'il n'était déjà pas contenu
	 */
	@Override
	public boolean removeObserver(IGTPObjectTypeConstraintObserver obs) {
		boolean res=false;
		if(null != obs && A3DUtils.mapNotNullOrEmpty(this.mapObservers)) {
			res = (this.mapObservers.remove(obs.getGuid()) != null); //le retour contient l'objet enleve que si l'objet etait non nul au début
		}
		return res;
	}
	
	
	
	
	
	/********* XML ************/
	

	@Override
	public boolean initiateNodeParser(Node currentNode) {
		// Ids are read only when the parent parse succeeded; a missing tag yields null, which the
		// setters ignore.
		boolean res=super.initiateNodeParser(currentNode);
		if (res) {
			Map<String,String> map = A3DXMLUtils.getCurrentNodeLevelMap(currentNode);
			setObjectTypeId(map.get("OBJ_TEMPLATE_NUM_ID"));
			setCategoryId(map.get("CATEGORY_NUM_ID"));
			setAttributeTypeId(map.get("ATT_TEMPLATE_NUM_ID"));
		}
		return res;
	}
	
	public XMLElement toXML() {
		// Writes the same three tags that initiateNodeParser reads, so a written element can be
		// parsed back.
		XMLElement res = A3DXMLUtils.createXMLElement(getTag(), null);

		res.addChild(A3DXMLUtils.createXMLElement("OBJ_TEMPLATE_NUM_ID", objTypeId));
		res.addChild(A3DXMLUtils.createXMLElement("CATEGORY_NUM_ID", catId));
		res.addChild(A3DXMLUtils.createXMLElement("ATT_TEMPLATE_NUM_ID", attId));
		
		return res;
	}
	
	
	public static GTPObjectTypeConstraint createObjectTypeConstraint(int type) {
		GTPObjectTypeConstraint res= null;
		// Any code other than 1 to 4 returns null.
		switch (type) {
			case 1:
				res=new GTPCalculConstraint();
				break;

			case 2:
				res=new GTPQueryConstraint();
				break;
			
			case 3:
				res=new GTPReportConstraint();
				break;
			case 4:
				res=new GTPObjectTypeSequence();
				break;
		} 
		return res;
	}
	
	
	@Override
	public Map<String, Collection<String>> save() {
		Map<String, Collection<String>> res=null;
		Node node=saveConstraint();
		// RES is parsed as an integer, so a non-numeric value throws NumberFormatException; e.g.
		// RES "42" becomes the id and the constraint is registered, and res stays null to mean
		// success.
		if(node!=null && Integer.valueOf(A3DXMLUtils.tryToGetValue(node, "RES")) > 0){
			setId(A3DXMLUtils.tryToGetValue(node, "RES"));
			GTPDataFactory.getGTPDataFactory().registerObjectTypeConstraint(this);
		} else {
			if (node != null) {
				// Error details are collected from the siblings of the response node.
				res = A3DXMLUtils.buildErrorMap(node.getParentNode().getChildNodes());
			}
			if(!A3DUtils.mapNotNullOrEmpty(res)){
				// When no error details exist, a single entry with key "0" and a null value marks
				// the failure, so callers always get a non-empty map on failure.
				res = new HashMap<String, Collection<String>>();
				res.put(Integer.toString(0), null);
			}
		}			
		return res;
	}
	
	protected abstract Node saveConstraint();
	
	

	@Override
	public boolean delete() {
		// Local cleanup runs only after the subclass deletion reports success.
		boolean res=deleteConstraint();
		if (res) {
			this.clean();
		}
		return res;
	}
	
	protected abstract boolean deleteConstraint();

	
	
	
	

	/************CLEANING******/
	
	@Override
	public void clean(boolean reinitData, boolean deepClean) {
		// The cleaned flag skips this block on repeated calls; observers are notified before the
		// map is cleared, and super.clean runs either way.
		if (!this.cleaned) {
		    if (A3DUtils.mapNotNullOrEmpty(this.mapObservers)) {
		        for(IGTPObjectTypeConstraintObserver current:this.mapObservers.values()) {
                    current.onCleanObjectTypeConstraint(this);
                }
                this.mapObservers.clear();
		    }
				
			if (this.state != null) {
				this.state.unregister();
				this.state.clean();
			}
			if (this.CST_FULL_LOADED != null) {
				this.CST_FULL_LOADED.unregister();
				this.CST_FULL_LOADED.clean();
			}
			this.state = null;			
			this.CST_FULL_LOADED = null;
			// With reinitData the ids are reset to null and a fresh full-loaded state replaces the
			// released one.
			if (reinitData) {
			    this.init();
			}
		}
		super.clean(reinitData, deepClean);
	}
	
	
	
	/******* DIVERS *******/
	
	public abstract String getStringType(); 
	
	@Override
	public String toString() {
		// The label comes from the subclass through getStringType.
		return "Contrainte de "+getStringType()+" sur la catégorie "+this.catId+" et l'attribut type "+this.attId;
	}
	
	
}
