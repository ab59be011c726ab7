/*
 * Holds one mapping from an attribute id to an alias for a request constraint, and writes it as a
 * MAPPING XML element with ATT_ID and ALIAS children. The static loader works apart from any
 * instance: it reads a constraint's mappings through GtpDataManager as DOM nodes and returns them
 * as a map from attribute id to alias.
 */
package net.torlatix.gtp.model;

import java.util.HashMap;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RequestConstraintMapping {
	
	/**
	 * Tag names shared by the DOM reader and toXML, so saved and loaded mappings use the same
	 * element names.
	 */
	private static final String CST_MAPPING_ALIAS = "ALIAS";
	private static final String CST_MAPPING_ATT = "ATT_ID";
	
	private String reqCstrId;
	private String attId;
	private String alias;

	public RequestConstraintMapping() {
		attId = null;
		alias = null; 
		reqCstrId = null;
	}
	
	@Override
	protected void finalize() throws Throwable {
		this.attId = null;
		this.alias = null; 
		this.reqCstrId = null;
		super.finalize();
	}
	
	public RequestConstraintMapping(String attId, String alias) {
		this.attId = attId;
		this.alias = alias; 
		this.reqCstrId = null;
	}
	
    public String getReqCstrId() {
        return reqCstrId;
    }
    
    public String getAttId() {
        return attId;
    }
    
    public String getAlias() {
        return alias;
    }
    
    public void setReqCstrId(String id) {
        reqCstrId = id;
    }
    
    
    /**
     * Loads the attribute id to alias mappings of a request constraint.
     *
     * @param reqCstrId
     * @return
     */
    public static HashMap<String, String> loadRequestConstraintMappings(String reqCstrId) {
    	// Stays empty when the manager returns null for the constraint.
    	HashMap<String, String> res = new HashMap<>();
		NodeList lstNode = GtpDataManager.loadRequestConstraintMappings(reqCstrId);
        if (lstNode != null) {
        	Node current = null;
            for (int i=0;i<lstNode.getLength();i++) {
            	current = lstNode.item(i);
                // Keyed by ATT_ID, so when two nodes carry the same attribute id the alias read
                // later replaces the earlier one.
                res.put(A3DXMLUtils.tryToGetValue(current, CST_MAPPING_ATT), A3DXMLUtils.tryToGetValue(current, CST_MAPPING_ALIAS));
            }
        }
        return res;
    }
    
    public XMLElement toXML() {
    	// Only the attribute id and alias are written; reqCstrId is not part of the element.
    	XMLElement res = A3DXMLUtils.createXMLElement("MAPPING", null);
	    res.addChild(A3DXMLUtils.createXMLElement(CST_MAPPING_ATT, attId));
	    res.addChild(A3DXMLUtils.createXMLElement(CST_MAPPING_ALIAS, alias));
	    return res;
	}
}
