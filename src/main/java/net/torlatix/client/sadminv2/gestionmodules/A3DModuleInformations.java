/*
 * Adds the module description to the functionality form: update fills the description field from a
 * matched BDCModule after the parent has handled the notification, and updateData writes it back
 * after the parent's values.
 */
package net.torlatix.client.sadminv2.gestionmodules;

import java.util.Observable;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCModule;

public class A3DModuleInformations extends A3DFunctInformations {

	private static final long serialVersionUID = -3396067257947684476L;

	@Override
	protected void initiateUI() {
		super.initiateUI();
	}

	public void update(Observable o, Object arg) {
		if (arg instanceof ObjGenericItemObsCont) {
			super.update(o, arg);
			ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) arg;
			if (ctn.getMatchedClass().equals(BDCModule.class)) {
				this.getDescriptionField().setText(
						((BDCModule) ctn.getMatchedObject()).getMftDescription());
			}
			this.repaint();
		}
	}

	/**
	 * This is a public overload taking a BDCModule. super.updateData resolves to the
	 * BDCFunctionality version, so class and picture are written before the description.
	 */
	public void updateData(BDCModule currMod) {
		super.updateData(currMod);
		currMod.setMftDescription(this.getDescriptionField().getText());
	}

}
