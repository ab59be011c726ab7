package net.torlatix.gtp2.objects.gtprequestgroup.states;

import net.torlatix.gtp2.objects.gtprequestgroup.GTPRequestGroup;

import org.apache.log4j.Logger;

/**
 * Classe abstraite des profils d'un groupe de requêtes.
 * Les états sont utilisés afin d'éviter le chargement de certains éléments pouvant s'avérer coûteux.
 * @see net.torlatix.gtp2.objects.gtprequestgroup.GTPRequestGroup 
 */
public abstract class GTPRequestGroupAbstractState {

    /**
     * Logger Log4J
     */
    private static final Logger logger =
		Logger.getLogger(GTPRequestGroupAbstractState.class);
	
	/** Constante représentant l'état d'une requête ayant été partiellement chargée. */
	public static final int CST_FIRST_LOAD = 1 ;
	
	/** Constante représentant l'état d'une requête ayant été entièrement chargée. */
	public static final int CST_FULL_LOADED = 2 ;
	
	/** Groupe de requêtes auquel se rapporte cet état */
	protected GTPRequestGroup requestGroup ;
	
	/**
	 * Constructeur de la classe.
	 * @param pRefGroup Groupe de requêtes.
	 */
	protected GTPRequestGroupAbstractState( GTPRequestGroup pRefGroup ) {
		// The group is referenced but not checked for null here; the factory does that check.
		this.requestGroup = pRefGroup ;
	}

	/**
	 * Permet de créer un état de groupe de requête.
	 * @param pState Id de l'état de requête à créer.
	 * @param pRefGroup Groupe de requêtes associé à l'état.
	 * @return L'état de groupe créé.
	 */
	private static GTPRequestGroupAbstractState createRequestGroupState( int pState, GTPRequestGroup pRefGroup ) {
		// Null for a null group or any id other than CST_FULL_LOADED.
		GTPRequestGroupAbstractState res = null ;
		
		if( pRefGroup != null ) {
			switch( pState ) {
			// Chargement complet
				case CST_FULL_LOADED :
					res = new GTPRequestGroupFullLoaded( pRefGroup ) ;
					break ;
				default :
					break ;
			}
		} else logger.fatal("Tentative de création d'un état de groupe de requete sans groupe de requete référencé") ;
			
		return res ;
	}
	
	/**
	 * Permet de créer un état de groupe de requêtes complètement chargé.
	 * @param pRefGroup Groupe de requêtes associé à l'état.
	 * @return L'état de groupe de requêtes créé.
	 */
	public static GTPRequestGroupAbstractState createRequestGroupFullLoadedState( GTPRequestGroup pRefGroup ) {
		return GTPRequestGroupAbstractState.createRequestGroupState( CST_FULL_LOADED, pRefGroup ) ;
	}

    /**
     * No-op hook called by GTPRequestGroup before clean.
     */
    public void unregister() {
           
    }
    
    public void clean() {
        this.requestGroup = null ;
    }
}
