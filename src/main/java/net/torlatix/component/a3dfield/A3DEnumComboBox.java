/*
 * A Swing combo box that edits one enumerated attribute value. It shows each enum value's display
 * string after a leading blank item, and maps the chosen string back to its enum object when an
 * attribute is read. Boxes can be chained: a box registered with addObserver is told through
 * onParentValueChanged when this box changes. It then narrows its own items to the children of
 * this box's selection and passes the change on to its own observers, so a change moves down the
 * chain.
 */
package net.torlatix.component.a3dfield;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.UIManager;

import net.torlatix.component.a3dfield.interfaces.IA3DEnumComboBoxObserver;
import net.torlatix.component.a3dfield.interfaces.ICellField;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DFieldContentDeletionEvent;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPEnumAttributeValue;
import net.torlatix.shared.A3DUtils;

public class A3DEnumComboBox extends JComboBox implements ICellField,
		Comparable<Object>, IA3DEnumComboBoxObserver {

	private static final long serialVersionUID = 7857190325473950898L;

	// Attributs
	private IGTPAttribute attribute = null;
	private IGTPAttributeType attributeType = null;
	private List<IGTPEnumValue> valueList = new ArrayList<IGTPEnumValue>();
	private boolean attributeEditionAllowed = true;
	private List<IA3DEnumComboBoxObserver> listObservers = new ArrayList<IA3DEnumComboBoxObserver>();

	// Fields events
	private IA3DFieldContentDeletionEvent fieldContentDeletionEvt;
	private int initialRow;

	/**
	 * Constructeur par defaut
	 */
	public A3DEnumComboBox() {
	}
	
	/**
	 * Item 0 is always the blank " " entry, followed by the values in list order. Only the first
	 * element of selectItem is selected; a null or empty selectItem leaves the blank entry
	 * selected. The given list is kept, not copied, and getSelectedItemId searches it later.
	 */
	public A3DEnumComboBox(List<IGTPEnumValue> valueList,
			List<IGTPEnumValue> selectItem) {
		this.removeAllItems();
		Font font = UIManager.getFont("Table.font.plain");
		setFont(font);
		this.valueList = valueList;
		addItem(" ");
		for (int i = 0; i < valueList.size(); i++) {
			addItem(valueList.get(i).getValue());
		}
		if(selectItem != null && ! selectItem.isEmpty()){
			this.setSelectedItem(selectItem.get(0).getValue());
		}
	}
	
	/**
	 * Matches the selected display string against each value's getValue() and keeps the last
	 * match. The blank entry matches nothing, so it gives null. With the default constructor
	 * valueList stays empty, so this also returns null.
	 */
	public IGTPEnumValue getSelectedItemId() {
		IGTPEnumValue result = null;
		for (int i = 0; i < valueList.size(); i++) {
			if (this.getSelectedItem() != null) {
				if (this.getSelectedItem().equals(valueList.get(i).getValue())) {
					result = valueList.get(i);
				}
			}
		}
		return result;
	}

	@Override
	public IGTPAttributeType getAttributeType() {
		return attributeType;
	}

	@Override
	public void setAttributeType(IGTPAttributeType attributeType) {
		this.attributeType = attributeType;
	}

	@Override
	public void setNewAttribute() {
		attribute = GTPDataFactory.getGTPDataFactory()
				.createUnregisteredAttribute();
		attribute.setAttributeType(attributeType);
		attribute.setValue(new GTPEnumAttributeValue());
	}

	/**
	 * When editing is allowed, this builds a new attribute each call: a clone of the stored one,
	 * or a fresh unregistered one with the current type. It holds a new value that has the
	 * selected enum value, or no value when the blank entry is chosen. Otherwise it returns the
	 * stored attribute unchanged, which may be null.
	 */
	@Override
	public IGTPAttribute getAttribute() {

		if (isAttributeEditionAllowed()) {
			IGTPAttributeValue attributeValue = new GTPEnumAttributeValue();
			IGTPAttribute newAttribute;
			if (attribute != null) {
				newAttribute = attribute.clone();
			} else {
				newAttribute = GTPDataFactory.getGTPDataFactory()
						.createUnregisteredAttribute();
				newAttribute.setAttributeType(attributeType);
			}

			IGTPEnumValue selectedValue = getSelectedItemId();

			if (selectedValue != null) {
				attributeValue.addEnumValue(getSelectedItemId());
			}

			newAttribute.setValue(attributeValue);
			return newAttribute;
		}
		return attribute;
	}

	@Override
	public void setAttribute(IGTPAttribute attribute) {

		this.attribute = attribute;

		// Only the first enum value of the attribute is shown, since the box holds one selection.
		IGTPAttributeValue attributeValue = attribute.getValue();

		if (attributeValue != null) {
			List<IGTPEnumValue> enumValue = attributeValue.getLstEnumValue();

			if (enumValue != null) {
				setSelectedItem(enumValue.get(0).getValue());
			}
		}
	}

	@Override
	public boolean checkFieldValidity() {
		return true;
	}

	@Override
	public boolean isAttributeEditionAllowed() {
		return attributeEditionAllowed;
	}

	@Override
	public void setAttributeEditionAllowed(boolean attributeEditionAllowed) {
		this.attributeEditionAllowed = attributeEditionAllowed;
	}

	@Override
	public int compareTo(Object o) {

		return this.getSelectedItem().toString().compareTo(((A3DEnumComboBox) o).getSelectedItem().toString());
	}

	// Fields events Implemented methods

	@Override
	public void setRowFieldDeletionEvent(
			IA3DFieldContentDeletionEvent fieldDelEvt) {
		fieldContentDeletionEvt = fieldDelEvt;
	}

	@Override
	public IA3DFieldContentDeletionEvent getRowFieldDeletionEvent() {
		return fieldContentDeletionEvt;
	}

	@Override
	public void setInitialRowNum(int rownNum) {
		initialRow = rownNum;
	}

	@Override
	public int getInitialRow() {
		return initialRow;
	}

	// Enum Combo Box Observer management

	public List<IA3DEnumComboBoxObserver> getListObservers() {
		return listObservers;
	}

	/**
	 * Duplicates are not filtered, so an observer added twice is notified twice per change.
	 */
	public void addObserver(IA3DEnumComboBoxObserver obs) {
		listObservers.add(obs);
	}

	@Override
	public void onParentValueChanged(A3DEnumComboBox enumComboBox) {
		manageEnumComboBox(enumComboBox);
	}
		
	/**
	 * Get some Enum values from parent Enum Value
	 * Get a ComboBox from parent ComboBox Value
	 * @param enumComboBox
	 */
	private void manageEnumComboBox(A3DEnumComboBox enumComboBox) {
		
		List<IGTPEnumValue> lstEnumValueSon = new ArrayList<IGTPEnumValue>();
		IGTPEnumValue selectedItem = enumComboBox.getSelectedItemId();
		boolean containsEnumValSon = false;
		// The full value set comes from this box's own attribute type, so setAttributeType must be
		// called before any parent change arrives.
		List<IGTPEnumValue> lstAllEnumValue = this.getAttributeType().getConstraint().getLstEnumValue();
		
		if (selectedItem != null) {
			// Gets the child values of the parent's selection. containsEnumValSon becomes true if
			// any child value is already among the items.
			lstEnumValueSon = this.getAttributeType().getConstraint().getLstEnumValue(selectedItem);			
			for (int i = 0; i < this.getItemCount(); i++) {
				for (IGTPEnumValue igtpEnumValue : lstEnumValueSon) {
					if(igtpEnumValue.getValue().equals(this.getItemAt(i))) {
						containsEnumValSon = true;
					}
				}
			}
		} 
		// Items are kept only if they are children of the parent's selection. Values outside the
		// constraint's full list, such as the blank entry, are never removed. For example, with
		// all values {A,B,C}, parent children {B} and items [" ",A,B,C], the items become [" ",B].
		if (A3DUtils.listNotNullOrEmpty(lstEnumValueSon)) {
			for (IGTPEnumValue enumVal : lstAllEnumValue) {
				if(!lstEnumValueSon.contains(enumVal)) {
					this.removeItem(enumVal.getValue());
				} else {
					if(enumVal.isDefault()) {
						this.setSelectedItem(enumVal.getValue());
					}
				}
			}
			// Each child value is added only when it is not already present, so repeated parent
			// changes do not add it twice.
			for (IGTPEnumValue eVal : lstEnumValueSon) {
				containsEnumValSon = false;
				for (int i = 0; i < this.getItemCount(); i++) {
					if(eVal.getValue().equals(this.getItemAt(i))) {
						containsEnumValSon = true;
					}
				}
				if(!containsEnumValSon) {
					this.addItem(eVal.getValue());
				}
			}
		} else {
			// Taken when the parent has no selection or its selection has no children: the box is
			// reset to just the blank entry.
			removeAllItems();
			this.addItem(" ");
		}
		// Observers are notified after the items are rebuilt, so each child sees this box's new
		// selection when it narrows its own list.
		for (IA3DEnumComboBoxObserver obs : this.getListObservers()) {
			obs.onParentValueChanged(this);
		}
	}
}
