/*
 * State for an object type whose engine representation map is loaded. It only reports itself as
 * fully loaded, and the inherited fetch does nothing.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

/**
 * Classe spécifique à l'état FullLoaded (a chargé la composition).
 */
public class GTPObjectTypeEngineRepresentationMapFullLoaded extends GTPObjectTypeEngineRepresentationMapAbstractState {

    public GTPObjectTypeEngineRepresentationMapFullLoaded(GTPObjectType obj) {
        super(obj);
    }

    @Override
    public boolean isFullLoaded() {
        return true;
    }
}
