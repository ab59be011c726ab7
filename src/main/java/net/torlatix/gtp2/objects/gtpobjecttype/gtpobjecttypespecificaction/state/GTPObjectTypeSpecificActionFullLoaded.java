/*
 * Fully loaded state of a specific action; it adds nothing to the base class, which supplies all
 * its save, delete and lookup behaviour.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.state;

import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.GTPObjectTypeSpecificAction;

public class GTPObjectTypeSpecificActionFullLoaded extends GTPObjectTypeSpecificActionAbstractState{

    public GTPObjectTypeSpecificActionFullLoaded(GTPObjectTypeSpecificAction spc) {
        super(spc);
    }
}
