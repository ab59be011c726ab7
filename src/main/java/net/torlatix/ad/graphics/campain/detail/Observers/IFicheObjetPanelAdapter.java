/*
 * Concrete no-op base that extends IA3DObjectPropertiesMainPanelAdapter and implements
 * IA3DObjectValueObserver with empty bodies, so subclasses such as ICampainDetailedPanelAdapter
 * override only the callbacks they need. Every method here does nothing.
 */
package net.torlatix.ad.graphics.campain.detail.Observers;

import net.torlatix.component.a3dfield.interfaces.ICellField;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.IA3DObjectValueObserver;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.objects.GMAOObject;

public class IFicheObjetPanelAdapter extends IA3DObjectPropertiesMainPanelAdapter implements IA3DObjectValueObserver{

	@Override
	public void onObjectModified() {

	}

	@Override
	public void onObjectSave() {

	}

	public void onObjectCancel(GMAOObject obj) {

	}

	/**
	 * The two onFieldModification overloads differ by argument: one takes a category, attribute
	 * and value triple, the other a single cell field. Both are empty.
	 */
	@Override
	public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {

	}

	@Override
	public void onFieldModification(ICellField field) {

	}

	public void onStartSave(A3DObjectPropertiesMainPanel a3dObjectPropertiesMainPanel) {

	}

}
