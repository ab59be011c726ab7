package net.torlatix.gtp2.objects.gtprule;

/**
 * Classe correspondant à une règle de suppression d'objet.
 */
public class GTPObjectSuppressionRule extends GTPObjectRule {

    /** Versionnage */
    private static final long serialVersionUID = -6507410607278229456L;

    /**
	 * Constructeur de classe
	 */
	public GTPObjectSuppressionRule() {
	    super() ;
	    // Type "2" matches the suppression case in GTPRule.createRule.
	    this.setType( "2" ) ;
	}
}
