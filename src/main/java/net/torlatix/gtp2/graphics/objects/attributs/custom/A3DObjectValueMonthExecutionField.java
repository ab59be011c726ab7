/*
 * Enum field for an execution month that, after the parent handles each selection change, tells
 * its observers whether a real value is selected. Observers sit in a lazily created list, without
 * duplicates.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueEnumField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.interfaces.IA3DObjectValueMonthExecutionFieldObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;

public class A3DObjectValueMonthExecutionField extends A3DObjectValueEnumField {

	/**
	 * Stays null until the first observer is added; valueChanged skips notification while it is
	 * null or empty.
	 */
	protected List<IA3DObjectValueMonthExecutionFieldObserver> lstObserver;

	public A3DObjectValueMonthExecutionField(JPanel containerPanel,
			IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow,
			IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt,
				currInst, mapValue);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// The parent's handling runs first so observers see the selection already applied.
		super.valueChanged(e);
		ListSelectionModel lsm = getEnumFieldPane().getDataList().getSelectionModel();

		if(A3DUtils.listNotNullOrEmpty(lstObserver)){
			for(IA3DObjectValueMonthExecutionFieldObserver obj : lstObserver){
				// The test is "> 0", so an empty selection (-1) or only index 0 reports false;
				// index 1 or more reports true.
				obj.changeSelectedValue(lsm.getMinSelectionIndex()>0);
			}
		}
	}

	public void addObserver(IA3DObjectValueMonthExecutionFieldObserver obs){
		if(obs != null){
			// Null observers are ignored, and an observer already registered is not added twice.
			if(lstObserver == null)lstObserver = new ArrayList<IA3DObjectValueMonthExecutionFieldObserver>();
			if(!lstObserver.contains(obs)){
				lstObserver.add(obs);
			}
		}
	}

	public void removeObserver(IA3DObjectValueMonthExecutionFieldObserver obs){
		// Does nothing when no observer was ever added or the given one is not registered.
		if(lstObserver != null && lstObserver.contains(obs)){
			lstObserver.remove(obs);
		}
	}

}
