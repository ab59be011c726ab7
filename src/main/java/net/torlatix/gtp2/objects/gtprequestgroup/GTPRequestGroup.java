package net.torlatix.gtp2.objects.gtprequestgroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.observers.IGTPRequestGroupObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRequestObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtprequestgroup.states.GTPRequestGroupAbstractState;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Classe correspondant à un groupe de requêtes.
 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup
 */
public class GTPRequestGroup 	extends ObjGTPCore
								implements IGTPRequestGroup, IGTPRequestObserver {

	   /** Versionnage */
    private static final long serialVersionUID = -6880289070328302475L;

    /**
	 * Logger Log4J
	 */
	private static final Logger logger =
		Logger.getLogger( GTPRequestGroup.class ) ;
	
	/** Balise XML de l'Id du groupe de requête */
	public static final String CST_REQ_GROUP_ID = "REQUETE_V2_GROUP_NUM_ID" ;
	/** Balise XML du nom du groupe de requête */
	public static final String CST_REQ_GROUP_NAME = "REQUETE_V2_GROUP_NAME" ;
	/** Balise XML de l'id A3D du groupe de requête */
	public static final String CST_REQ_GROUP_A3D_ID = "REQUETE_V2_GROUP_A3D_NUM_ID" ;
	/** Balise XML correspondant à la classe GTP du groupe de requêtes */
	public static final String GTP_REQ_GROUP = "GTP_REQUETE_V2_GROUP" ;
	/** Balise XML correspondant à la classe GTP du groupe de requêtes qui renseigne des droits */
	public static final String GTP_REQ_GROUP_WITH_RIGHT = GTPRequestGroup.GTP_REQ_GROUP + "." ;

	/** Etat d'un groupe de requêtes complètement chargé */
	private GTPRequestGroupAbstractState CST_FULL_LOADED;
	
	/** ID du groupe de requêtes */
	protected String id ;
	/** Nom du groupe de requêtes */
	protected String name ;
	/** ID de l'espace auquel le groupe est rattaché */
	protected String workspaceId;
	/** Liste des requêtes du groupe */
	protected List<IGTPRequest> lstRequest ;
	/** Gestionnaire d'observeurs */
	protected Map<String, IGTPRequestGroupObserver> mapObservers ;
	/** État du groupe */
	protected GTPRequestGroupAbstractState state ;
	
	/**
	 * Constructeur de classe
	 */
	public GTPRequestGroup() {
		super();
		init();
	}
	
	/**
	 * Initialise le contenu du groupe
	 */
	protected void init() {
		this.id = null ;
		this.name = null ;
		this.lstRequest = null ;
		this.mapObservers = null ;
		
		// A new state object is built on every init, so calling init again replaces the previous
		// state instance.
		this.CST_FULL_LOADED = GTPRequestGroupAbstractState.createRequestGroupFullLoadedState( this ) ;
		this.state = this.CST_FULL_LOADED ;
	}
	
	@Override
	public void clean( boolean reinitData, boolean deepClean ) {
	    // The cleaned flag makes a second clean skip this block; super.clean still runs on every
	    // call.
	    if( !this.cleaned ) {
    	    if( this.lstRequest != null ) {
                for( IGTPRequest cReq : this.lstRequest ) {
                    // Detach before cleaning so the cleaned request does not call back into this
                    // group.
                    cReq.removeObserver( this );
                    cReq.clean( reinitData, deepClean );
                }
                this.lstRequest.clear();
    	    }
    		if( this.mapObservers != null ) {
                // Observers are told before the map is cleared; if a callback removes itself here,
                // iterating values() can throw ConcurrentModificationException.
                for( IGTPRequestGroupObserver cObs : this.mapObservers.values() ) {
                    cObs.onDeleteGTPRequestGroup( this );
                }
                this.mapObservers.clear();
            }
            // state and CST_FULL_LOADED normally hold the same object after init, so it can be
            // unregistered and cleaned twice; both calls tolerate this.
            if(this.state != null) {
                this.state.unregister();
                this.state.clean();
            }
            if(this.CST_FULL_LOADED != null) {
    	        this.CST_FULL_LOADED.unregister();
    	        this.CST_FULL_LOADED.clean();
    	    }
            
    	    this.state = null ;
    		this.id = null ;
    		this.name = null ;
    		this.lstRequest = null ;
    		this.mapObservers = null ;
    		
    		// With reinitData the group is usable again with fresh empty fields and a new state.
    		if( reinitData ) {
                init();
            }
	    }
	    super.clean( reinitData, deepClean );
	}
	
	/**
	 * Définit l'Id du groupe
	 * @param pId Id du groupe à définir 
	 */
	@Override
	public void setId( String pId ) {
		// Null or empty ids are ignored, keeping the previous value.
		if( A3DStringUtils.stringNotNullOrEmpty( pId )) {
			this.id = pId ;
		}
	}
	
	/**
	 * Définit le nom du groupe
	 * @param pName Nom à définir 
	 */
	@Override
	public void setName( String pName ) {
		if( A3DStringUtils.stringNotNullOrEmpty( pName )) {
			this.name = pName ;
			// Gestion du Bdc Name de l'objet
	        String nName = A3DKnowledgeFactory.generateBDCName("GTP_REQ_GRP", this.name, this.getWorkspaceId()) ;
	        super.updateBdcNameIfNecessary( nName ) ;
		}
	}
	
	/**
	 * Définit l'id de l'espace
	 * @param pId Id espace à définir 
	 */
	@Override
	public void setWorkspaceId( String pId ) {
		if( A3DStringUtils.stringNotNullOrEmpty( pId )) {
			this.workspaceId = pId ;
		}
	}
	
	/**
	 * Défini la liste des requetes du groupe.
	 * @param pList Liste à définir 
	 */
	public void setLstRequest( List<IGTPRequest> pList ) {
		// The list is stored as given, not copied, and addRequest later replaces it with a new
		// sorted list.
		this.lstRequest = pList ;
	}
	
	/**
     * Ajoute une requete au groupe
     * @param pReq Requete à ajouter
     */
    @Override
    public boolean addRequest( IGTPRequest pReq ) {
    	boolean res = false ;
    	
    	if( pReq != null ) {
        	// Si pas de tableau de requête créés, alors on passe dans le if
    		// Sinon, on vérifie si une des requêtes contenue a le même identifiant que celle que l'on veut insérer
    		// Il est ainsi inutile de tester si la liste est nulle
    		if( this.lstRequest == null ) {
    			this.lstRequest = new ArrayList<IGTPRequest>() ;
    		}
    		for( IGTPRequest request : this.lstRequest ) {
    			// Duplicates are detected by id, not identity; a request with a null id throws
    			// NullPointerException here.
    			if( request.getId().equals( pReq.getId() ) ) {
    				logger.error("Tentative d'ajout d'une requete déjà existante dans le groupe") ;
    				return res ;
    			}
    		}
    		
            this.lstRequest.add( pReq ) ;
            res = true ;
            
            // Tri des requêtes par nom (tri par insertion)
            List<IGTPRequest> resultat = new ArrayList<IGTPRequest>() ;
            int cpt = 0 ;
            // Rebuilds the list with an insertion sort by case-insensitive name, e.g. adding "b"
            // to ["A","C"] gives ["A","b","C"]; a null name throws NullPointerException.
            for( IGTPRequest current : this.lstRequest ) {
            	// Ajout au résultat
            	resultat.add( current ) ;
            	// Insertion hiérarchisée de l'élément
            	if( cpt > 0 ) {
            		if( current.getName().compareToIgnoreCase( resultat.get( cpt -1 ).getName() ) < 0 ) {
            			// Shifts larger names one slot to the right until the first name not
            			// greater than current is found.
            			for( int j=cpt ; j>0 ; j-- ) {
            				// Le maillon précédent est décalé d'un rang vers la fin
            				if( current.getName().compareToIgnoreCase( resultat.get( j-1 ).getName() ) < 0 ) {
            					resultat.set( j, resultat.get( j-1 ) ) ;
            					// En première position, l'élément courant prend la place libérée
            					if( j == 1 ) {
                					resultat.set( j-1, current ) ;
                				}
            				}
            				// Sinon, on l'insère et on arrête les recherches
            				else {
            					resultat.set( j, current ) ;
            					// Setting j to 0 ends the inner loop once current is placed.
            					j = 0 ;
            				}
            			}
            		}
            		// cpt counts the elements already in resultat and indexes the last one placed.
            		cpt++ ;
            	} else cpt = 1 ;
            }
            // Insertion des requêtes
            this.lstRequest = resultat ;
            
            // Cet objet devient observeur
            pReq.addObserver( this ) ;
        }
    	return res ;
    }
	
	/**
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup#getId()
	 */
	@Override
	public String getId() {
		return this.id;
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup#getName()
	 */
	@Override
	public String getName() {
		return this.name;
	}
	
	@Override
	protected String getTag() {
		return GTPRequestGroup.GTP_REQ_GROUP ;
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPRequestGroup.class ;
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup#getWorkspaceId()
	 */
	@Override
	public String getWorkspaceId() {
		return this.workspaceId ;
	}


	/**
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup#getLstRequest() 
	 */
	@Override
	public List<IGTPRequest> getLstRequest() {
		return this.lstRequest ;
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup#delete()
	 */
	@Override
	public boolean delete() {
		// res is always true, so the block below always runs.
		boolean res = true ;
		
		if( res ) {
			if( this.lstRequest != null ) {
				for( IGTPRequest request : this.lstRequest ) {
					request.removeObserver( this ) ;
				}
			}
			if( this.mapObservers != null ) {
	            for( IGTPRequestGroupObserver current : this.mapObservers.values() ) {
	                current.onDeleteGTPRequestGroup( this );
	            }
	        }
			// Throws NullPointerException if state is null, e.g. after delete or a clean without
			// reinit.
			this.state.unregister();
			// init rebuilds a new state, and the next line discards it, leaving the group with no
			// state.
			this.init() ;
			this.state = null ;
		}
		
		return res ;
	}
	
	/**
     * Permet d'ajouter un observeur au groupe
     * @param pObs Observeur à ajouter
     */
    @Override
    public void addObserver( IGTPRequestGroupObserver pObs ) {
        if( pObs != null ) {
            if( this.mapObservers == null ) {
                this.mapObservers = new HashMap<String,IGTPRequestGroupObserver>() ;
            }
            // Observers are keyed by GUID, so a second observer with the same GUID is ignored.
            if( !this.mapObservers.containsKey( pObs.getGuid() ) ) {
                this.mapObservers.put( pObs.getGuid(), pObs );
            }
        }
    }
    
    /**
     * Supprime un observeur
     * @param pObs Observeur à supprimer
     */
    @Override
    public void removeObserver( IGTPRequestGroupObserver pObs ) {
        if( this.mapObservers != null && pObs != null ) {
            this.mapObservers.remove( pObs.getGuid() );
        }
    }

	/**
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPRequestObserver#onDeleteGTPRequest(net.torlatix.gtp2.interfaces.objects.request.IGTPRequest)
	 */
	@Override
	public void onDeleteGTPRequest( IGTPRequest pObj ) {
        if( pObj != null && this.lstRequest != null ) {
            // Removal uses equals on the request object rather than the id used by addRequest.
            this.lstRequest.remove( pObj );
        }
    }

	/**
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPRequestObserver#onRemoveGTPRequestFromAllGroup(net.torlatix.gtp2.interfaces.objects.request.IGTPRequest)
	 */
	@Override
	public boolean onRemoveGTPRequestFromAllGroup( IGTPRequest pObj ) {
		boolean res = false ;
		if( pObj != null && this.lstRequest != null ) {
            this.lstRequest.remove( pObj );
            res = true ;
        }
		return res ;
	}

	@Override
	public boolean initiateNodeParser( Node currentNode ) {
		boolean res ;
		// The loading flag is on only during parsing and is reset even when the parent parse
		// fails.
		super.setLoadingData( true );
		res = super.initiateNodeParser( currentNode ) ;
		if( res ) {
			// Nous parsons tous les champs du noeud
			Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap( currentNode ) ;
			
			this.setId( map.get( CST_REQ_GROUP_ID ) ) ;
			// The workspace id is set before the name because setName uses it to build the BDC
			// name.
			this.setWorkspaceId( map.get( A3DGTPConstants.CST_WORKSPACE_ID ) ) ;
			this.setName( map.get( CST_REQ_GROUP_NAME ) ) ;
			this.setA3dId( map.get( CST_REQ_GROUP_A3D_ID ) ) ;
			
		}
		super.setLoadingData( false );
		return res ;
	}
}
