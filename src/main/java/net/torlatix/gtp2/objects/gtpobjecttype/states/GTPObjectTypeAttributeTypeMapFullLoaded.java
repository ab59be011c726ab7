/*
 * State for an object type whose composition is already loaded. Categories are derived directly
 * from the held composition without fetching it first, and the state reports itself as fully
 * loaded.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.states;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

/**
 * Classe spécifique à l'état FullLoaded (a chargé la composition).
 */
public class GTPObjectTypeAttributeTypeMapFullLoaded extends GTPObjectTypeAttributeTypeMapAbstractState{

    public GTPObjectTypeAttributeTypeMapFullLoaded(GTPObjectType obj) {
        super(obj);
    }
    
    @Override
    public List<IGTPAttributeTypeCategory> getLstAttributeTypeCategory() {
    	return super.getLstAttributeTypeCategoryFromObjectType();
    }
    
    @Override
    public boolean isFullLoaded() {
        return true;
    }
}
