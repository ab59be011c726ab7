/*
 * Models a maintenance strategy whose id and name come from an XML node. A static map keyed by id
 * shares instances through registerMaintenanceStrategy and getOrCreateMaintenanceStrategy.
 */
package net.torlatix.gtp.model.gmao;

import java.util.HashMap;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * <p>Cette classe gŤre un objet de maintenance.</p>
 * 
 */
public class MaintenanceStrategy {
	
	public final static String CST_MAINTENANCE_STRATEGY_ID = "MAINTENANCE_STRATEGY_NUM_ID";
	public final static String CST_MAINTENANCE_STRATEGY_NAME = "MAINTENANCE_STRATEGY_NAME";
	
	protected static HashMap<String, MaintenanceStrategy> mapAllMaintenanceStrategy = null;
	
	protected String id = null;
	protected String name = null;
	
	public MaintenanceStrategy(){
		
	}
	
	public String getId(){
		return this.id;
	}
	
	public String getName(){
		return this.name;
	}
	
	/**
	 * A rejected value keeps the previous id.
	 */
	public void setId(String id){
		if( !A3DStringUtils.stringNotNullOrEmpty(id) )
			return;
		this.id = id;
	}
	
	public void setName(String name){
		if( !A3DStringUtils.stringNotNullOrEmpty(name) )
			return;
		this.name = name;
	}
	
	public void initiateNodeParser(Node node){
		this.setId(A3DXMLUtils.tryToGetValue(node, CST_MAINTENANCE_STRATEGY_ID));
		this.setName(A3DXMLUtils.tryToGetValue(node, CST_MAINTENANCE_STRATEGY_NAME));
	}
	
	static public void registerMaintenanceStrategy(MaintenanceStrategy ms){
		if( mapAllMaintenanceStrategy == null )
			mapAllMaintenanceStrategy = new HashMap<String, MaintenanceStrategy>();

		// The id must be set before registering; a duplicate id overwrites the earlier entry.
		mapAllMaintenanceStrategy.put(ms.getId(), ms);
	}
	
	static public MaintenanceStrategy getOrCreateMaintenanceStrategy(String id){
		MaintenanceStrategy res = null;
		if( mapAllMaintenanceStrategy != null )
			res = mapAllMaintenanceStrategy.get(id);
		// An unknown id yields a new, unregistered strategy without that id, so each miss returns
		// a distinct object.
		if( res == null )
			res = new MaintenanceStrategy();
		
		return res;
	}
	
	public String toString(){
		return this.name;
	}
}
