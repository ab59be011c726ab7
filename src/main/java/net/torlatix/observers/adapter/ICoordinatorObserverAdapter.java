package net.torlatix.observers.adapter;

import java.util.UUID;

import net.torlatix.observers.ICoordinatorObserver;

/**
 * Classe ICoordinatorObserverAdapter
 * 
 *
 */
public class ICoordinatorObserverAdapter implements ICoordinatorObserver {

	/**
	 * One random guid per adapter instance; getGuid returns the same text on every call.
	 */
	private UUID guid = UUID.randomUUID();
	
	@Override
	public String getGuid(){
		return this.guid.toString();
	}
	
	/**
	 * Every callback is empty, so a subclass overrides only the events it cares about.
	 */
	@Override
	public void onGetAllCoordinateObjectsPerimeterEnd(int nbObject, int nbNotSynchro) {
        // Par défaut, on ne fait rien
	}

	@Override
	public void onGetAllCoordinateObjectsPerimeterSearch() {
        // Par défaut, on ne fait rien
	}

	@Override
	public void onGetAllCoordinateObjectsPerimeterStart(int nbObject, int nbNotSynchro) {
        // Par défaut, on ne fait rien
	}

	@Override
	public void onGetAllCoordinateObjectsPerimeterValidate() {
        // Par défaut, on ne fait rien
	}

    @Override
    public void onGetAllCoordinateObjectsEnd() {
        // Par défaut, on ne fait rien
    }
    
    @Override
    public void onGetAllCoordinateObjectsSearch() {
        // Par défaut, on ne fait rien
    }
    
    /**
     * Start, search and end for the whole set do nothing here by default.
     */
    @Override
    public void onGetAllCoordinateObjectsStart() {
        // Par défaut, on ne fait rien
    }

}
