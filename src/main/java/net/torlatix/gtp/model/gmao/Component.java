/*
 * Models a maintenance component read from an XML node and shared through a static registry keyed
 * by id. initiateNodeParser fills the id and name, and registerComponent publishes the instance.
 * getOrCreateComponent returns the registered instance, or else a fresh empty one. Strategies are
 * attached per component in a map keyed by strategy id that is created on first use.
 */
package net.torlatix.gtp.model.gmao;

import java.util.HashMap;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * <p>Cette classe gŤre un Composant de mainenance. Il fŔt cárer pour pouvoir le retrouver sur la base de l'id
 * dans un objet de l'application</p>
 * 
 */
public class Component {
	public final static String CST_COMPONENT_ID = "COMPONENT_NUM_ID";
	public final static String CST_COMPONENT_NAME = "COMPONENT_NAME";
	
	/**
	 * Shared by every instance; it stays null until the first registration.
	 */
	protected static HashMap<String, Component> mapAllComponent = null;
	
	protected String id = null;
	protected String name = null;
	protected HashMap<String, MaintenanceStrategy> mapMaintenanceStrategy = null;
	
	public Component(){
		
	}
	
	public String getId(){
		return this.id;
	}
	
	public String getName(){
		return this.name;
	}
	
	public HashMap<String, MaintenanceStrategy> getMaintenanceStrategyMap(){
		return mapMaintenanceStrategy;
	}
	
	/**
	 * A value rejected by stringNotNullOrEmpty leaves the previous id in place instead of clearing
	 * it.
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
	
	public void addMaintenanceStrategy(MaintenanceStrategy ms){
		if( mapMaintenanceStrategy == null )
			mapMaintenanceStrategy = new HashMap<String, MaintenanceStrategy>();
		// A strategy with the same id replaces the earlier one; getMaintenanceStrategyMap returns
		// null until this first runs.
		mapMaintenanceStrategy.put(ms.getId(), ms);
	}
	
	public void initiateNodeParser(Node node){
		this.setId(A3DXMLUtils.tryToGetValue(node, CST_COMPONENT_ID));
		this.setName(A3DXMLUtils.tryToGetValue(node, CST_COMPONENT_NAME));
	}
	
	public String toString(){
		return name;
	}
	
	static public void registerComponent(Component comp){
		if( mapAllComponent == null )
			mapAllComponent = new HashMap<String, Component>();
		// Keyed by the id at call time, so setId must run first; registering the same id again
		// replaces the earlier component.
		mapAllComponent.put(comp.getId(), comp);
	}
	
	static public Component getOrCreateComponent(String id){
		Component res = null;
		if( mapAllComponent != null )
			res = mapAllComponent.get(id);
		// The new instance is not registered and has no id, so later lookups miss it until the
		// caller sets the id and registers it.
		if( res == null )
			res = new Component();
		
		return res;
	}
}
