package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

/**
 * Classe spécifique à l'état FullLoaded (a chargé la liste des contraintes).
 */
public class GTPObjectTypeConstraintsMapFullLoaded extends GTPObjectTypeConstraintsMapAbstractState {

    /**
     * Once reached, getConstraintsMap does nothing, so the map already set on the object type is
     * kept.
     */
    public GTPObjectTypeConstraintsMapFullLoaded(GTPObjectType obj) {
        super(obj);
    }

    @Override
    public boolean isFullLoaded() {
        return true;
    }

}
