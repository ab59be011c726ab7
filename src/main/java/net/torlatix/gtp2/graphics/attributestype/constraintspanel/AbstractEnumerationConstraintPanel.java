/*
 * Shared editing logic for constraint panels whose allowed values are a list of enumeration
 * values: adding from the value field, renaming through a name dialog, deleting, and moving
 * entries up or down. Each change works on listEnumValue, then redraws valuesList and passes the
 * list to updateObserver. Each value carries an order string kept in step with its position: new
 * values get size plus one, swaps exchange orders, and deletes call regenerateOrders. Values
 * flagged by isA3DEnumValue cannot be deleted, and the delete button is disabled while one is
 * selected.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel;

import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Map;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.dialog.EnumValueNotDeletableReasonDlg;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.dialog.EnumValueNotSavableReasonDlg;
import net.torlatix.gtp2.graphics.shared.GTPNameInputDialog;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public abstract class AbstractEnumerationConstraintPanel extends AbstractListConstraintPanel {

	private static final long	serialVersionUID	= 7709860085732460859L;

	@Override
	protected void addButtonActionPerformed(KeyEvent evt) {
		boolean activeAdd = valueField.getText() != null && !valueField.getText().isEmpty();

		if ((evt == null && activeAdd) || (evt != null && evt.getKeyCode() == KeyEvent.VK_ENTER && activeAdd)) {
			if (valueField.checkFieldValidity()) {
				String newEnumValue = valueField.getText().trim();
				if (A3DStringUtils.stringNotNullOrEmpty(newEnumValue)) {
					if (!isInEnumList(newEnumValue)) {
						// Ajouter un nouvelle item dans la liste
						IGTPEnumValue enumValue = GTPDataFactory.getGTPDataFactory().createUnregisteredEnumValue();
						insertEnumValue(newEnumValue, enumValue, null);
					} else {
						showMsg("La valeur est déjà présente dans la liste.");
					}
				} else {
					showMsg("Vous devez saisir une valeur.");
				}
			} else {
				showMsg("Vous devez saisir une valeur valide.");
			}
		} else {
			getAddButton().setEnabled(activeAdd);
		}
	}

	/**
	 * When order is null or empty it defaults to the next position as a string, e.g. three values
	 * give "4" and an empty list gives "1". Order and value are set before isSavable is called so
	 * the check sees them; if it returns any reasons the dialog lists them, nothing is added and
	 * the field keeps its text.
	 */
	public void insertEnumValue(String newEnumValue, IGTPEnumValue enumValue, String order) {
		if (!A3DStringUtils.stringNotNullOrEmpty(order)) {
			order = !listEnumValue.isEmpty() ? listEnumValue.size() + 1 + "" : "1";
		}
		enumValue.setOrder(order);
		enumValue.setValue(newEnumValue);

		// Afficher les raisons si la valeur n'est pas sauvegardable.
		Map<String, Collection<String>> lstReasons = null;
		if (A3DUtils.mapNotNullOrEmpty(lstReasons = enumValue.isSavable())) {
			EnumValueNotSavableReasonDlg.showEnumValueNotSavableReasonDlg(OCUtils.getJFrame(this), lstReasons, enumValue);
		} else {
			// valeur sauvegardable
			listEnumValue.add(enumValue);
			// Redraw, clear the field and disable add so the next entry starts empty, then notify
			// observers with the whole list.
			refreshList();
			getValueField().setText("");
			getAddButton().setEnabled(false);
			getValueField().requestFocus();
			updateObserver(listEnumValue);
		}
	}

	@Override
	protected void modifyButtonActionPerformed() {
		if (!valuesList.isSelectionEmpty()) {
			IGTPEnumValue value = (IGTPEnumValue) valuesList.getSelectedValue();
			// Opens a dialog pre-filled with the selected value's text, with this panel registered
			// as its observer.
			GTPNameInputDialog dialog = new GTPNameInputDialog(OCUtils.getJFrame(this), "Modification de la valeur", true, value.getValue(),
					getTypeListSelected());
			dialog.addObserver(this);
			dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
			dialog.setVisible(true);
		} else {
			showMsg("Vous devez sélectionner une valeur.");
		}
	}

	@Override
	protected void deleteButtonActionPerformed() {
		Map<String, Collection<String>> mapReasons = null;
		if (!getValuesList().isSelectionEmpty()) {
			IGTPEnumValue value = (IGTPEnumValue) getValuesList().getSelectedValue();
			if (!value.isA3DEnumValue()) {
				// isDeletable returns the reasons that block deletion; an empty or null map lets
				// the value be removed.
				if (!A3DUtils.mapNotNullOrEmpty(mapReasons = value.isDeletable())) {
					// The index is read before the list is rebuilt so the selection can be placed
					// again afterwards.
					int index = valuesList.getSelectedIndex();

					if (listEnumValue.contains(value)) {
						listEnumValue.remove(value);
					}

					regenerateOrders();

					refreshList();

					// Selection moves to the item above the removed one, e.g. deleting index 2
					// selects index 1; deleting index 0 keeps index 0 selected when values remain.
					if (index > 0) {
						valuesList.setSelectedIndex(index - 1);
					} else if (index == 0 && valuesList.getModel().getSize() > 0) {
						valuesList.setSelectedIndex(index);
					}
					// The type list can be changed only while the value list is empty.
					getTypeList().setEnabled(getValuesList().getModel().getSize() == 0);
					updateObserver(listEnumValue);
				} else {
					EnumValueNotDeletableReasonDlg.showEnumValueNotDeletableReasonDlg(OCUtils.getJFrame(this), mapReasons, value);
				}
			} else {
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous ne pouvez supprimer une valeur énumérée ACTIVe3D.");
			}
		} else {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez sélectionner une valeur.");
		}
	}

	@Override
	protected void upButtonActionPerformed() {
		// Observers are told only when manageUpDown actually moved a value.
		if (manageUpDown(true)) {
			updateObserver(listEnumValue);
		}
	}

	@Override
	protected void downButtonActionPerformed() {
		if (manageUpDown(false)) {
			updateObserver(listEnumValue);
		}
	}

	@Override
	public boolean onOkClicked(String value) {
		// Renames the selected value in place and restores its selection after the redraw; a value
		// already in the list is refused with a message and false is returned.
		if (!isInEnumList(value)) {
			IGTPEnumValue enumValue = (IGTPEnumValue) valuesList.getSelectedValue();
			int index = valuesList.getSelectedIndex();
			enumValue.setValue(value);
			refreshList();
			valuesList.setSelectedIndex(index);
			updateObserver(listEnumValue);
			return true;
		} else {
			showMsg("La valeur est déjà présente dans la liste.");
			return false;
		}
	}

	/**
	 * Returns true only when a swap happened: moving the first value up, the last value down, or
	 * any move in a one-value list does nothing and returns false. With no selection it shows a
	 * message instead.
	 */
	protected boolean manageUpDown(boolean up) {
		boolean res = false;
		if (!valuesList.isSelectionEmpty()) {
			int index = valuesList.getSelectedIndex();
			int listSize = listEnumValue.size();

			if (index != -1 && listSize > 1) {
				if (up && index > 0) {
					echangeValue(index, index - 1);
					res = true;
				} else if (!up && index + 1 < listSize) {
					echangeValue(index, index + 1);
					res = true;
				}
			}
		} else {
			showMsg("Vous devez sélectionner une valeur.");
		}
		return res;
	}

	@Override
	protected void manageListSelectionItem() {
		// A selection that is not an enum value, including no selection, leaves the delete button
		// as it is.
		if (getValuesList().getSelectedValue() instanceof IGTPEnumValue) {
			IGTPEnumValue enumVal = (IGTPEnumValue) getValuesList().getSelectedValue();
			getDeleteButton().setEnabled(!enumVal.isA3DEnumValue());
		}
	}

	/**
	 * Swaps the order strings as well as the positions, so each order still matches its slot: with
	 * src 2 holding "3" and dest 1 holding "2", the moved value ends at index 1 with order "2".
	 * The view is reloaded from listEnumValue and dest is selected so the selection follows the
	 * moved value.
	 */
	protected void echangeValue(int src, int dest) {
		IGTPEnumValue tmpPreviousEnumVal = listEnumValue.get(dest);
		String tmpPreviousOrder = tmpPreviousEnumVal.getOrder();

		tmpPreviousEnumVal.setOrder(listEnumValue.get(src).getOrder());
		listEnumValue.get(src).setOrder(tmpPreviousOrder);

		listEnumValue.set(dest, listEnumValue.get(src));
		listEnumValue.set(src, tmpPreviousEnumVal);

		valuesList.setListData(listEnumValue.toArray());
		valuesList.setSelectedIndex(dest);
	}

}
