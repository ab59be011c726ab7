/*
 * Fully loaded object type state, the only one the base factory builds; it adds no behaviour of
 * its own.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

public class GTPObjectTypeFullLoaded extends GTPObjectTypeAbstractState {

    public GTPObjectTypeFullLoaded(GTPObjectType obj) {
        super(obj);
    }
    
}
