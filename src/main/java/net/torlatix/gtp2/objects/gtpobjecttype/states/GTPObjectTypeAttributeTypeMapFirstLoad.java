package net.torlatix.gtp2.objects.gtpobjecttype.states;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

/**
 * Classe spécifique à l'état FirstLoad (chargement au premier lancement de l'appli mais n'a pas chargé la composition).
 * Lors de la demande de récupération de la composition, cette classe est susceptible d'appeler le serveur pour
 * récupérer la liste des objets correspondants.
 */
public class GTPObjectTypeAttributeTypeMapFirstLoad extends GTPObjectTypeAttributeTypeMapAbstractState{

    public GTPObjectTypeAttributeTypeMapFirstLoad(GTPObjectType obj) {
        super(obj);
    }

	@Override
	public void getComposition() {
		// Without a facade nothing is loaded and the state stays FirstLoad, so a later call will
		// try again.
		if (objectTypeCoreFacade != null) {
			objectType.initiateNodeParser(objectTypeCoreFacade.getComposition(objectType.getId()));
			// Switch only after the composition has been parsed, so a failing fetch leaves
			// FirstLoad in place.
			changeStateToFullLoaded();
        }
	}
    
    @Override
    public List<IGTPAttributeTypeCategory> getLstAttributeTypeCategory() {
    	// Loads the composition on first use; afterwards objectType holds the FullLoaded state.
    	objectType.getComposition();
    	return super.getLstAttributeTypeCategoryFromObjectType();
    }
    
    private void changeStateToFullLoaded() {
        GTPObjectTypeAttributeTypeMapAbstractState tmp = createObjectTypeAttributeTypeMapFullLoadedState(objectType);
        tmp.setObjectTypeCoreFacade(objectTypeCoreFacade);
    
        objectType.setAttributeTypeMapState(tmp);
    }
}
