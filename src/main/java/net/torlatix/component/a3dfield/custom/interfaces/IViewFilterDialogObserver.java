/*
 * Callback that receives the list of views chosen when a view filter dialog is validated.
 */
package net.torlatix.component.a3dfield.custom.interfaces;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

public interface IViewFilterDialogObserver {

	void onValidation(List<IGTPView> lstViewFiltre);

}
