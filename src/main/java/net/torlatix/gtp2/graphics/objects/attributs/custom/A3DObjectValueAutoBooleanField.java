/*
 * Yes/no field that lets other code follow and drive its state. After each property change, every
 * registered observer receives whether the yes box is selected, together with the attribute type's
 * A3D id. Callers can also enable, disable or set the pair of boxes directly.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueBooleanField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.interfaces.IA3DObjectValueAutoBooleanFieldObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;

public class A3DObjectValueAutoBooleanField extends A3DObjectValueBooleanField {

	/**
	 * Created lazily by addObserver; stays null until the first non-null observer is added.
	 */
	protected List<IA3DObjectValueAutoBooleanFieldObserver>	lstObserver;

	public A3DObjectValueAutoBooleanField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}

	/**
	 * Notifie les observateurs de la selection de la case Oui
	 */
	@Override
	protected void propertiesChanged() {
		// The parent's handling runs first, then observers are notified in registration order.
		super.propertiesChanged();
		if (A3DUtils.listNotNullOrEmpty(this.lstObserver)) {
			for (IA3DObjectValueAutoBooleanFieldObserver obs : this.lstObserver) {
				obs.changeRadioSelection(this.getYesBox().isSelected(), this.getCurrentAttributeType().getA3DId());
			}
		}
	}

	/**
	 * Indique si la case Oui est selectionnée
	 * 
	 */
	public boolean isSelected() {
		return this.getYesBox().isSelected();
	}

	public void setEnableField(boolean enable) {
		this.getYesBox().setEnabled(enable);
		this.getNoBox().setEnabled(enable);
	}

	public void setSelectionRadio(boolean yes) {
		// Both boxes are set explicitly so yes and no end up opposite. For example,
		// setSelectionRadio(false) leaves no selected and yes cleared.
		this.getYesBox().setSelected(yes);
		this.getNoBox().setSelected(!yes);
	}

	public void addObserver(IA3DObjectValueAutoBooleanFieldObserver obs) {
		if (obs != null) {
			if (this.lstObserver == null) {
				this.lstObserver = new ArrayList<IA3DObjectValueAutoBooleanFieldObserver>();
			}

			// Duplicates are rejected through List.contains, which uses equals, so one observer is
			// notified once per change.
			if (!this.lstObserver.contains(obs)) {
				this.lstObserver.add(obs);
			}
		}
	}

	public void removeObserver(IA3DObjectValueAutoBooleanFieldObserver obs) {
		// Does nothing when no observer has been added yet or when obs was never registered.
		if (this.lstObserver != null && this.lstObserver.contains(obs)) {
			this.lstObserver.remove(obs);
		}
	}
}
