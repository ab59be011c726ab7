package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

/**
 * Classe spécifique à l'état FirstLoad (chargement au premier lancement de l'appli mais n'a pas chargé la composition).
 * Lors de la demande de récupération de la composition, cette classe est susceptible d'appeler le serveur pour
 * récupérer la liste des objets correspondants.
 */
public class GTPObjectTypeEngineRepresentationMapFirstLoad extends GTPObjectTypeEngineRepresentationMapAbstractState {

    public GTPObjectTypeEngineRepresentationMapFirstLoad(GTPObjectType obj) {
        super(obj);
    }

    @Override
    public void getEngineRepresentationMap() {
        // Without a facade nothing is loaded and the state stays FirstLoad for a later retry.
        if (objectTypeCoreFacade != null) {
            objectType.setEngineRepresentationMap(objectTypeCoreFacade.getEngineRepresentationMap(objectType));
            changeStateToFullLoaded();
        }
    }

    @Override
    public void changeStateToFullLoaded() {
        GTPObjectTypeEngineRepresentationMapAbstractState tmp = createObjectTypeReprensentationMapFullLoadedState(objectType);
        // The facade is carried over to the new state.
        tmp.setObjectTypeCoreFacade(objectTypeCoreFacade);

        objectType.setReprensentationListState(tmp);
    }
}
