package net.torlatix.gtp2.objects.gtprequest.states;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.core.IGTPCoreRequest;
import net.torlatix.gtp2.objects.gtprequest.GTPRequest;

import org.apache.log4j.Logger;

/**
 * Classe abstraite des profils d'un Request.
 * Les états sont utilisés afin d'éviter le chargement de certains éléments pouvant s'avérer coûteux.
 * @see net.torlatix.gtp2.objects.gtprequest.GTPRequest 
 */
public abstract class GTPRequestAbstractState {

    /**
     * Logger Log4J
     */
    private static final Logger logger =
		Logger.getLogger(GTPRequestAbstractState.class);
	
	/** Constante représentant l'état d'une requête ayant été partiellement chargée. */
	public static final int CST_FIRST_LOAD = 1 ;
	
	/** Constante représentant l'état d'une requête ayant été entièrement chargée. */
	public static final int CST_FULL_LOADED = 2 ;
	
	/** Requête à laquelle se rapporte cet état */
	protected GTPRequest request ;
	
	/** Facade permettant de  requeter le core */
	protected IGTPCoreRequest requestCoreFacade ;
	
	/**
	 * Constructeur de la classe.
	 * @param refRequest Requête.
	 */
	protected GTPRequestAbstractState( GTPRequest refRequest ) {
		// The facade is not set here; setRequestCoreFacade must be called before getUserCondition
		// or execute, or they throw NullPointerException.
		this.request = refRequest ;
	}
	
	/**
	 * Nettoyage de la requête
	 */
	public void clean() {
	    // After clean, getUserCondition and execute throw NullPointerException until a new request
	    // and facade are set.
	    this.request = null ;
	    this.requestCoreFacade = null ;
	}
	
	/**
	 * Définit la facade du requeteur du core.
	 * @param pFacade Facade à définir
	 */
	public void setRequestCoreFacade( IGTPCoreRequest pFacade ) {
		this.requestCoreFacade = pFacade ;
	}
	
	/**
	 * Permet de créer un état de requête.
	 * @param pState Id de l'état de requête à créer.
	 * @param refRequest Requête associé à l'état.
	 * @return L'état de requête créé.
	 */
	private static GTPRequestAbstractState createRequestState( int pState, GTPRequest refRequest ) {
		// Stays null for a null request or any id other than CST_FULL_LOADED, so CST_FIRST_LOAD
		// yields null too.
		GTPRequestAbstractState res = null ;
		
		if( refRequest != null ) {
			switch( pState ) {
			// Chargement complet
				case CST_FULL_LOADED :
					res = new GTPRequestFullLoaded( refRequest ) ;
					break ;
				default :
					break ;
			}
		} else logger.fatal("Tentative de création d'un état de requete sans requete référencée") ;
			
		return res ;
	}
	
	/**
	 * Permet de créer un état de requête complètement chargé.
	 * @param refReq Requête associé à l'état.
	 * @return L'état de requête créé.
	 */
	public static GTPRequestAbstractState createRequestFullLoadedState( GTPRequest refReq ) {
		return GTPRequestAbstractState.createRequestState( CST_FULL_LOADED, refReq ) ;
	}
	
	/**
	 * Permet d'obtenir la condition d'exécution de requête.
	 * @return Condition d'exécution de la requête.
	 */
	public String getUserCondition() {
	    // Needs both a facade and a request; the call is keyed by the request id alone.
	    return this.requestCoreFacade.getUserCondition( this.request.getId() ) ;
	}
	
	 /** Exécute la requête */
    public XMLElement execute( String xmlExpectedColumn ) {
        // Delegates to the facade with the request id; the result comes straight from the core
        // call.
        return this.requestCoreFacade.execute( this.request.getId(), xmlExpectedColumn ) ;
    }

    /**
     * No-op here; callers such as GTPRequestGroup.clean call it before clean, so subclasses can
     * release registrations.
     */
    public void unregister() {
        
    }
}
