package net.torlatix.gtp2.graphics.refresh;

import java.util.Collection;
import java.util.HashSet;

import net.torlatix.gtp2.adapters.observers.GTPCoreObserverAdapter;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.refresh.threads.GTPDataFactoryRefreshRunnable;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;

import org.apache.log4j.Logger;

/**
 * Process-wide singleton that forwards core view-type cleanup events to registered modification
 * observers, each batch on a new thread.
 */
public class GTPDataFactoryRefresh {
	
	private static final Logger logger = Logger.getLogger(GTPDataFactoryRefresh.class);
	private static GTPDataFactoryRefresh gtpDataFactoryRefresh = null;
	private Collection<IGTPDataModificationObserver> lstModifLstnr = null;
	
	private GTPDataFactoryRefresh() { 
	}
	
	/**
	 * Lazy creation is unsynchronized: two threads calling this at once could each build an
	 * instance and register a core observer twice.
	 */
	public static GTPDataFactoryRefresh getGTPDataFactoryRefresh() {
		if(gtpDataFactoryRefresh == null) {
			gtpDataFactoryRefresh = new GTPDataFactoryRefresh();
			// Registered once, when the instance is first created, so the data manager holds
			// exactly one adapter for this singleton.
			gtpDataFactoryRefresh.addCoreObserver();
		}
		
		return gtpDataFactoryRefresh;
	}
	
	protected void addCoreObserver() {
		// Ajout de l'écouteur de modifications ( Interface graphique )
		GTPDataFactory.getGTPDataFactory().getDataManager().addGTPCoreObserver(new GTPCoreObserverAdapter() {

			@Override
			public String getGuid() { return "GTPDataFactoryRefresh";	}

			@Override
			public boolean onCleanGTPViewType(IGTPViewType viewType) {
				// A cleaned view type is reported with IGTPViewType.class as its type and isNew
				// false, so observers see it as a modification, not a creation.
				refreshModifObservers((ObjGTPCore)viewType, IGTPViewType.class, false);
				
				return true;
			}
			
		});
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Cloning is refused so a second instance can never exist beside the singleton.
		logger.fatal("Tentative de contournement mémoire pour appropriation du GTPDataFactoryRefresh. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}
	
	/**
	 * R?cup?re la liste des observateurs et les pr?vient qu'un objet a ?t? modifi? ( les interfaces IU ) 
	 * 
	 * @param nvObj Objet cr?? (ou modifi?) qui doit ?tre actualis? dans l'IHM
	 */
	public void refreshModifObservers(ObjGTPCore nvObj, Class<?> nvClass, final boolean isNew) {
		try {
			// The runnable receives a snapshot of the observer set, taken under its lock, so an
			// observer added while the thread iterates does not disturb it.
			Collection<IGTPDataModificationObserver> lstCopy;
			synchronized (getLstModifLstnr()) {
				lstCopy = new HashSet<IGTPDataModificationObserver>(getLstModifLstnr());
			}
			Thread refrshThrd = new Thread(new GTPDataFactoryRefreshRunnable(lstCopy, nvObj, nvClass, isNew));
			// Observers are notified asynchronously; callers return before any observer runs and
			// the order across successive calls is not guaranteed.
			refrshThrd.start();
		}
		catch ( Exception e ) {
			e.printStackTrace();
			logger.error(e);
		}
	}
	
	/**
	 *	Lazy getter pour l'initialisation de la liste des observers
	 *	
	 * @return R?cup?re la liste des observateurs du singleton, et l'initialise si vide 
	 */
	private Collection<IGTPDataModificationObserver> getLstModifLstnr() {
		// Lazy creation with no lock; the first callers from different threads could each create a
		// set.
		if ( lstModifLstnr == null )
			lstModifLstnr = new HashSet<IGTPDataModificationObserver>();
			
		return lstModifLstnr;
	}
	
	/**
	 * Ajout un Observer de modification du GTPCore
	 * 
	 * @param observer Observer à ajouter
	 */
	public void addModificationObserver(IGTPDataModificationObserver observer) {
		
		// Backed by a HashSet, so adding the same observer twice keeps one entry.
		synchronized (getLstModifLstnr()) {
			getLstModifLstnr().add(observer);
		}
		
	}
	
}
