package net.torlatix.gtp2.objects.gtprule;

/**
 * Classe correspondant à une règle de création d'objet.
 */
public class GTPObjectCreationRule extends GTPObjectRule {
    
   /** Versionnage */
    private static final long serialVersionUID = 1764932887723828267L;

    /**
	 * Constructeur de classe
	 */
	public GTPObjectCreationRule() {
	    super() ;
	    // Type "1" matches the creation case in GTPRule.createRule.
	    this.setType( "1" ) ;
	}
}
