/*
 * Shared base of the object creation and suppression rules: both use GTPObjectTypeRuleLauncher,
 * and addLauncher keeps only the object type id, dropping the category and attribute ids it
 * receives.
 */
package net.torlatix.gtp2.objects.gtprule;

import net.torlatix.gtp2.interfaces.objects.rule.IGTPRuleLauncher;
import net.torlatix.gtp2.objects.gtprule.gtprulelauncher.GTPObjectTypeRuleLauncher;

public abstract class GTPObjectRule extends GTPRule {

    /** Versionnage */
    private static final long serialVersionUID = -8278849234766606435L;

    @Override
    protected IGTPRuleLauncher createRuleLauncher() {
        return new GTPObjectTypeRuleLauncher() ;
    }
    
    @Override
    public void addLauncher( String pIdObjectType, String pIdAttributeCategory, String pIdAttributeType ) {
        super.addLauncher( new GTPObjectTypeRuleLauncher( pIdObjectType ) ) ;
    }
}
