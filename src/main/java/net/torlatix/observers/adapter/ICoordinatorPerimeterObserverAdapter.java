package net.torlatix.observers.adapter;

import java.util.UUID;

import net.torlatix.observers.ICoordinatorPerimeterObserver;

/**
 * Classe ICoordinatorPerimeterObserverAdapter
 * 
 *
 */
public class ICoordinatorPerimeterObserverAdapter implements
		ICoordinatorPerimeterObserver {

	/**
	 * Fixed per instance, so two adapters never share a guid unless a UUID collision occurs.
	 */
	private UUID guid = UUID.randomUUID();
	
	@Override
	public String getGuid(){
		return this.guid.toString();
	}
		
	/**
	 * Both callbacks are empty; subclasses override only what they need.
	 */
	@Override
	public void onGetAllCoordinateObjectsPerimeterSearch() {
        // Par défaut, on ne fait rien
	}

	@Override
	public void onGetAllCoordinateObjectsPerimeterValidate() {
        // Par défaut, on ne fait rien
	}

}
