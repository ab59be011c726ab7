/*
 * Loading state for an attribute whose type is known only by id. getAttributeType resolves that id
 * through the core facade when one is set, or otherwise through the data manager's
 * getAttributeTypeWithoutRight.
 */
package net.torlatix.gtp2.objects.gtpattribute.states;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.objects.gtpattribute.GTPAttribute;
import net.torlatix.shared.A3DStringUtils;

public class GTPAttributeFirstLoad extends GTPAttributeAbstractState {
	public GTPAttributeFirstLoad(GTPAttribute attribute) {
			super(attribute);
	}
	
	@Override
	public void getAttributeType() {
		String attTypeId = attribute.getAttributeTypeId();
		if (A3DStringUtils.stringNotNullOrEmpty(attTypeId)) {
			if (gtpAttributeFacade != null)
				attribute.setAttributeType(gtpAttributeFacade.getAttributeType(attTypeId));
			else
				attribute.setAttributeType(GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeWithoutRight(attTypeId));
		} else
			logger.error("L'id de l'attribut type est null");
	}
	
	/**
	 * The current facade is passed to the new full-loaded state before it is installed on the
	 * attribute, so the swap keeps the same facade.
	 */
	private void changeStateToFullLoaded() {
		GTPAttributeAbstractState tmp = GTPAttributeAbstractState.createAttributeFullLoadedState(attribute);
		tmp.setAttributeCoreFacade(this.gtpAttributeFacade);
		attribute.setState(tmp);
	}
}
