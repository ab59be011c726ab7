package net.torlatix.core;

public class GMAOBCCoreAccess extends GMAOCoreAccess {
  
	/** Instance de CoreAccess pour le module budgétaire */
	private static GMAOBCCoreAccess bcCoreAccess = null;

  /**
   * Constructeur.
   */
  public GMAOBCCoreAccess() {
    super();
  }

  /**
   * Retourne l'instance de l'objet d'accès au coeur de l'application
   * @return l'instance de l'objet d'accès au coeur de l'application
   */  
  public static GMAOBCCoreAccess getBCCoreAccess() {
    // Lazily created with no synchronization, so concurrent first calls may construct more than
    // one instance.
    if (bcCoreAccess == null) {
    	bcCoreAccess = new GMAOBCCoreAccess(); 
    }
    return bcCoreAccess;
  }


}
