/*
 * Rule of type "3" whose launchers are GTPAttributeRuleLauncher instances: empty ones that
 * GTPRule.initiateLauncher fills from XML, or ones built by addLauncher from the object type,
 * attribute category and attribute type ids.
 */
package net.torlatix.gtp2.objects.gtprule;

import net.torlatix.gtp2.interfaces.objects.rule.IGTPRuleLauncher;
import net.torlatix.gtp2.objects.gtprule.gtprulelauncher.GTPAttributeRuleLauncher;

/**
 * Classe correspondant à une règle de modification d'attribut.
 */
public class GTPAttributeModificationRule extends GTPRule {

   /** Versionnage */
    private static final long serialVersionUID = -872278568236323352L;

    /**
	 * Constructeur de classe
	 */
	public GTPAttributeModificationRule() {
	    super() ;
	    // "3" is the code GTPRule.createRule maps back to this class, so the two must stay in
	    // step.
	    this.setType( "3" ) ;
	}

	@Override
    protected IGTPRuleLauncher createRuleLauncher() {
	    return new GTPAttributeRuleLauncher() ;
    }

	/**
	 * @see net.torlatix.gtp2.objects.gtprule.GTPRule#addLauncher( java.lang.String, java.lang.String, java.lang.String )
	 */
    @Override
    public void addLauncher( String pIdObjectType, String pIdAttributeCategory, String pIdAttributeType ) {
        // Unlike GTPObjectRule, this keeps all three ids in the launcher.
        super.addLauncher( new GTPAttributeRuleLauncher( pIdObjectType, pIdAttributeCategory, pIdAttributeType ) ) ;
    }
}
