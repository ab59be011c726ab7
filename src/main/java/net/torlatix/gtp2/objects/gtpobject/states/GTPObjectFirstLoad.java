/*
 * Composition state used before the composition is fetched; getComposition asks the facade once by
 * object id, hands the first returned node to initiateObjectCompositionAndVersion, then installs a
 * full-loaded state.
 */
package net.torlatix.gtp2.objects.gtpobject.states;

import net.torlatix.gtp2.objects.gtpobject.GTPObject;

import org.w3c.dom.NodeList;

public class GTPObjectFirstLoad extends GTPObjectAbstractState {
  public GTPObjectFirstLoad(GTPObject object) {
    super(object);
  }
  
  @Override
  public void getComposition() {    
    if (gtpCoreFacade != null) {
      NodeList res = gtpCoreFacade.getComposition(object.getId());
      
      // A null result still moves on to the full-loaded state, so the fetch is not retried.
      if (res != null) {
        gtpCoreFacade.initiateObjectCompositionAndVersion(res.item(0));
      }
      
      changeStateToFullLoaded();
      
    } else {
      logger.error("L'objet n'est pas enregistré vers le noyau. Impossible de récupérer la composition.");
    }
  }
  
  private void changeStateToFullLoaded() {
    GTPObjectAbstractState tmp = GTPObjectAbstractState.createObjectFullLoadedState(this.object);
    tmp.setObjectCoreFacade(this.gtpCoreFacade);
    object.setState(tmp);
  }
}
