package net.torlatix.gtp2.objects.gtpobjecttype.states;

import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;

/**
 * Classe spécifique à l'état FirstLoad (chargement au premier lancement de l'appli mais n'a pas chargé la liste des
 * contraintes). Lors de la demande de récupération des contraintes, cette classe est susceptible d'appeler le serveur
 * pour récupérer la liste des contraintes correspondantes.
 */
public class GTPObjectTypeConstraintsMapFirstLoad extends GTPObjectTypeConstraintsMapAbstractState {

    public GTPObjectTypeConstraintsMapFirstLoad(GTPObjectType obj) {
        super(obj);
    }

    @Override
    public void getConstraintsMap() {
        // With no facade the map is set to null and the state still turns FullLoaded, so it is
        // never fetched again.
        objectType.setConstraintsMap(objectTypeCoreFacade != null
            ? objectTypeCoreFacade.getConstraintsMap(objectType.getId()) : null);

        changeStateToFullLoaded();
    }

    @Override
    public void changeStateToFullLoaded() {
        GTPObjectTypeConstraintsMapAbstractState tmp = createObjectTypeConstraintsMapFullLoadedState(objectType);
        // The facade is passed on so the new state keeps delegating.
        tmp.setObjectTypeCoreFacade(objectTypeCoreFacade);

        objectType.setConstraintsMapState(tmp);
    }
}
