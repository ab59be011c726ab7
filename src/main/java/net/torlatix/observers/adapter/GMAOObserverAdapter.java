package net.torlatix.observers.adapter;

import java.util.UUID;

/**
 * Adapter des observer sur les objets Active3D GMAO
 * 
 *
 */
public class GMAOObserverAdapter {

	/**
	 * Assigned once per instance, so an observer keeps the same guid for its whole life.
	 */
	private UUID guid = UUID.randomUUID();
	
	/**
	 * @return guid de l'observer
	 */
	public String getGuid(){
		return this.guid.toString();
	}
}
