/*
 * First-load state of a category: the first call to a list getter fetches data through the facade
 * and fills the category. It then installs a full-loaded state with the same facade, so later
 * calls reach the inherited no-op getters.
 */
package net.torlatix.gtp2.objects.gtpcategory.states;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpcategory.GTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.gtpcategory.GTPCategory;

import org.w3c.dom.NodeList;

public class GTPCategoryFirstLoad extends GTPCategoryAbstractState {

	public GTPCategoryFirstLoad(final GTPCategory category) {
		super(category);
	}

	public void getLstAttributeType() {
		final NodeList lstAtt = categoryCoreFacade.getLstAttributeType(category.getId());
		// The cast requires an attribute-type category.
		if (lstAtt != null) {
			((GTPAttributeTypeCategory) category).initiateAttributeTypeList(lstAtt);
		}
		changeStateToFullLoaded();
	}   

	public void getLstObjectType() {
		//ObjetType géré par l'objet lui-même (Ajout et suppression)
		changeStateToFullLoaded();
	}

	public void getLstUnit() {
		final List<IGTPUnit> lstUnit = categoryCoreFacade.getLstUnit("", category.getId());
		// Each returned unit is added to the category; a null list adds nothing, yet the state
		// still switches.
		if (lstUnit != null) {
			for (final IGTPUnit current : lstUnit) {
				category.addObj((ObjGTPCore)current);
			}
		}
		changeStateToFullLoaded();
	}

	private void changeStateToFullLoaded() {
		final GTPCategoryAbstractState tmp = GTPCategoryAbstractState.createCategoryFullLoadedState(category);
		tmp.setCategoryCoreFacade(categoryCoreFacade);
		category.setState(tmp);
	}
}
