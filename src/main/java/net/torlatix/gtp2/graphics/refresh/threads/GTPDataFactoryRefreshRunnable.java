/*
 * Delivers one modification notice to a collection of data-modification observers, on whatever
 * thread runs it. The constructor stores the observer collection, the changed object, its class
 * and a flag. Run then walks the stored collection once and passes those three values unchanged to
 * each observer's onGTPObjectModified, in the collection's iteration order. An exception from one
 * observer is not caught, so it stops the remaining ones.
 */
package net.torlatix.gtp2.graphics.refresh.threads;

import java.util.Collection;

import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;

public class GTPDataFactoryRefreshRunnable implements Runnable {
	/**
	 * Récupération de la liste des observateurs
	 */
	private Collection<IGTPDataModificationObserver> lstModifLstnr = null;
	/**
	 * Dernier objet inséré dans GTPCollection
	 */
	private ObjGTPCore insertedObject = null;
	/**
	 * Type de l'objet inséré dans GTPCollection permettre l'identification de la source de l'observateur
	 */
	private Class<?> objectType = null;
	
	/**
	 * The default true is always replaced by the constructor argument, which then reaches every
	 * observer as-is.
	 */
	private boolean isNew = true;

	public GTPDataFactoryRefreshRunnable(Collection<IGTPDataModificationObserver> lstModifLstnr, ObjGTPCore nvGtpObj, Class<?> nvGtpType, boolean isNew) {
		super();
		this.setLstModifLstnr(lstModifLstnr);
		
		this.setObjectType(nvGtpType);
		this.setInsertedObject(nvGtpObj);
		
		this.isNew = isNew;
	}
	
	@Override
	public void run() {
		// A null collection given to the constructor makes this loop throw a NullPointerException.
		for ( IGTPDataModificationObserver cObs : getLstModifLstnr() ) {
			cObs.onGTPObjectModified(getInsertedObject(), getObjectType(), isNew);
		}
	}

	private ObjGTPCore getInsertedObject() { return insertedObject; }
	private Class<?> getObjectType() { return objectType; }
	private void setInsertedObject(final ObjGTPCore nvObj) { this.insertedObject = nvObj; }
	private void setObjectType(final Class<?> objectType) { this.objectType = objectType; }
	public Collection<IGTPDataModificationObserver> getLstModifLstnr() { return lstModifLstnr; }
	public void setLstModifLstnr(Collection<IGTPDataModificationObserver> lstModifLstnr) { this.lstModifLstnr = lstModifLstnr;}
}
