package net.torlatix.component.a3dobjectform.a3dattributefield.a3denumerationfield;

import com.jidesoft.combobox.CheckBoxListExComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.interfaces.IA3DTableFieldObserver;
import net.torlatix.component.a3dobjectform.a3dattributefield.common.interfaces.IExComboBoxObserver;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;

/**
 * Liste déroulante à cases à cocher pour la sélection des valeurs
 * d'énumération d'un attribut.
 */
public class A3DEnumerationCheckComboBoxField extends CheckBoxListExComboBox {
	/**
	 * Each instance is bound to one attribute; the popup observer is notified on close, the
	 * `observers` set on the dialog OK/Cancel actions.
	 */
	private static final long serialVersionUID = 1281407509578434080L;
	// Liste des observateurs.
	private Collection<IExComboBoxObserver> observers;

	// represente le tableau
	private final IGTPAttribute attribute;

	// boolean to block events
	private boolean blockItemStateEvent;
	private final boolean allItemEnabled;

	private IA3DTableFieldObserver observer;

	private class AllItem {
		@Override
		public String toString() {
			return "(Tout)";
		}
	}

	/**
	 * Constructeur.
	 *
	 * @param observer
	 *            : observateur notifié à la fermeture de la liste.
	 * 
	 * @param attribute
	 *            : Attribut énumération dont on réalise la sélection des
	 *            valeurs.
	 */
	public A3DEnumerationCheckComboBoxField(IA3DTableFieldObserver observer, final IGTPAttribute attribute) {
		this.observer = observer;

		// liste des valeurs d'énumération
		DefaultComboBoxModel model = null;

		// récupérer la liste des valeurs
		// filtrées en fonction de la valeur de l'attribut parent
		// si présent
		if (attribute.getAttributeType().isEnumeration() || attribute.getAttributeType().isMultipleChoice()) {
			// Plain enumeration and multiple-choice types offer every value of the constraint,
			// unfiltered.
			model = new DefaultComboBoxModel(attribute.getAttributeType().getConstraint().getLstEnumValue().toArray());
		} else {
			// Otherwise the offered values depend on the values currently chosen on the parent
			// attribute.
			IGTPAttribute parent = FilteredEnumerationManager.getParent(attribute);
			Collection<IGTPEnumValue> childEnumLst = new ArrayList<>();
			// With no parent value chosen, the model stays empty and nothing can be selected.
			if (A3DUtils.listNotNullOrEmpty(parent.getValue().getLstEnumValue())) {
				List<IGTPEnumValue> tmp = null;
				for (IGTPEnumValue parentEnum : parent.getValue().getLstEnumValue()) {
					tmp = attribute.getAttributeType().getConstraint().getLstEnumValue(parentEnum);
					if (tmp != null) {
						for (IGTPEnumValue enu : tmp) {
							// The result is the union of the child values of every chosen parent
							// value, in first-seen order. For example, parents P1 giving {a, b}
							// and P2 giving {b, c} yield a, b, c.
							if (!childEnumLst.contains(enu)) {
								childEnumLst.add(enu);
							}
						}
					}
				}
			}

			model = new DefaultComboBoxModel(childEnumLst.toArray());
		}
		// set model
		setModel(model);

		// Up to this point the constructor reads the parameter, not the field.
		this.attribute = attribute;

		// ItemEvenet block
		blockItemStateEvent = false;

		// l'item (Tout) est désactivé
		allItemEnabled = false;

		// multiple choice : checkbox, sinon : une seule selection possible
		if (this.attribute.getAttributeType().isMultipleChoice()) {
			// Add item all when multiple choice
			if (allItemEnabled) {
				((DefaultComboBoxModel) getModel()).insertElementAt(new AllItem(), 0);
			} // else nothing
			// Multiple choice lets several values be checked at once.
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			// Every other type allows only one checked value.
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}

		// ItemListener for item all exemple
		this.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				manageItemStateChanged(e);
			}
		});

		// The listener is already attached here, so this initial selection also goes through
		// `manageItemStateChanged`.
		if (A3DUtils.listNotNullOrEmpty(this.attribute.getValue().getLstEnumValue())) {
			this.setSelectedObjects(this.attribute.getValue().getLstEnumValue().toArray());
		} else {
			this.setSelectedObjects(null);
		}

	}

	/**
	 * Fires on every popup close, even if the selection is unchanged.
	 */
	@Override
	public void firePopupMenuWillBecomeInvisible() {
		super.firePopupMenuWillBecomeInvisible();
		if (observer != null) {
			observer.tableDataChanged();
		}
	}

	/**
	 * A new action is built on each call; it only relays to the registered observers.
	 */
	public Action getDialogCancelAction() {
		AbstractAction action = new AbstractAction("Annuler") {
			private static final long serialVersionUID = -2749190981268068050L;

			@Override
			public void actionPerformed(ActionEvent e) {
				manageCancel();
			}
		};

		return action;
	}

	public Action getDialogOKAction() {
		AbstractAction action = new AbstractAction("OK") {
			private static final long serialVersionUID = -8265996064280574858L;

			@Override
			public void actionPerformed(ActionEvent e) {
				manageOk();
			}
		};

		return action;
	}

	@Override
	public void customizeRendererComponent(Component rendererComponent, Object value, int index, boolean selected,
			boolean cellHasFocus) {
		super.customizeRendererComponent(rendererComponent, value, index, selected, cellHasFocus);
		// Only label renderers get the custom text and background.
		if (rendererComponent instanceof JLabel) {
			JLabel component = (JLabel) rendererComponent;
			// if index = -1 that means, this is editor component
			if (allItemEnabled && getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION && index == -1) {
				component.setText(getPrintableCheckedEnumValues());
			}

			// The background follows focus, not selection.
			component.setBackground(cellHasFocus ? A3DTreeTableUtils.getSelectionBackground() : Color.WHITE);
		}
	}

	/**
	 * Methode permettant de definir un observateur des evénements provenant de ce
	 * composant.
	 *
	 * @param observer
	 *            : observateur des évènements provenant de ce composant.
	 */
	public void addObserver(IExComboBoxObserver observer) {
		// Null observers are ignored, and the `HashSet` drops duplicates. Notification order is
		// unspecified.
		if (observer != null) {
			if (observers == null) {
				observers = new HashSet<>();
			}

			observers.add(observer);
		} // if
	}

	/**
	 * Accesseur à la List des valeurs d'énumération sélectionnés.
	 *
	 * @return List des valeurs d'énumération sélectionnés (null sinon).
	 */
	public Collection<IGTPEnumValue> getCheckedEnumValues() {
		// Returns null, not an empty list, when nothing is checked. Entries that are not
		// `IGTPEnumValue`, such as `AllItem`, are dropped, so the result can be empty.
		Object[] selected = getSelectedObjects();
		Collection<IGTPEnumValue> lstEnumValue = null;
		if (selected != null && selected.length > 0) {
			lstEnumValue = new ArrayList<>();
			for (Object sel : selected) {
				if (sel instanceof IGTPEnumValue) {
					lstEnumValue.add((IGTPEnumValue) sel);
				}
			}
		}

		return lstEnumValue;
	} // getCheckedEnumValues

	/**
	 * Return printable representation of all checked IGTPEnumValue
	 * 
	 * @return printable string
	 */
	private String getPrintableCheckedEnumValues() {
		// Names are joined with ", ", so A and B give "A, B". An empty string means nothing is
		// checked.
		Collection<IGTPEnumValue> lst = getCheckedEnumValues();
		if (A3DUtils.listNotNullOrEmpty(lst)) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			for (IGTPEnumValue item : lst) {
				if (!first) {
					sb.append(", ");
				} else {
					first = false;
				}
				sb.append(item.getName());
			}
			
			return sb.toString();
		}
		
		return "";
	}

	
	private boolean isAllItemChecked(Object[] objects) {
		// A null array counts as not checked.
		if (objects != null) {
			for (Object object : objects) {
				if (AllItem.class.isInstance(object)) {
					return true;
				}
			}
		}
		return false;
	} // isAllItemChecked

	/**
	 * Notifie les listeners.
	 */
	private void manageOk() {
		if (observers != null) {
			for (IExComboBoxObserver obs : observers) {
				obs.manageOk();
			} // for
		} // if
	}

	private void manageCancel() {
		if (observers != null) {
			for (IExComboBoxObserver obs : observers) {
				obs.manageCancel();
			} // for
		} // if
	}

	private void manageItemStateChanged(ItemEvent e) {
		// This guard is needed because `setSelectedObjects` below fires further item events, which
		// would re-enter this method.
		if (!blockItemStateEvent) {
			blockItemStateEvent = true;
			if (allItemEnabled && getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
					&& e.getItem() instanceof Object[]) {
				int nbEnuVal = getModel().getSize() - 1;
				Object[] previousObjects = (Object[]) e.getItem();
				Object[] objects = getSelectedObjects();
				if (objects != null && objects.length > 0 && previousObjects.length != objects.length) {
					// if all item is selected, length is +1
					boolean previousAllItemChecked = isAllItemChecked(previousObjects);
					boolean allItemChecked = isAllItemChecked(objects);

					// get right data from previous object, all enum are
					// without all item
					int previousNbSelEnumVal = previousAllItemChecked ? previousObjects.length - 1 : previousObjects.length;
					// get right data from current object, all enum are
					// without all item
					int nbSelEnumVal = allItemChecked ? objects.length - 1 : objects.length;

					// prepare the inset element
					Object[] allElements = new Object[getModel().getSize()];
					for (int i = 0; i < getModel().getSize(); i++) {
						allElements[i] = getModel().getElementAt(i);
					}

					if (!previousAllItemChecked && allItemChecked) {
						// on check all
						setSelectedObjects(allElements);
						// get selected object again for good result
						Object[] chd = null;
						chd = getSelectedObjects();
					} else if (previousAllItemChecked && !allItemChecked) {
						// on reset tous les champs enum
						setSelectedObjects(null);
					} else if (!allItemChecked && nbSelEnumVal == nbEnuVal) {
						// on a selectionné la derniere valeur
						// on charge tout
						setSelectedObjects(allElements);
					} else if (previousAllItemChecked && allItemChecked && nbSelEnumVal < nbEnuVal) {
						// on prend en compte que les gtpEnum
						Object[] newSelection = new Object[nbSelEnumVal];
						int i = 0;
						for (Object object : objects) {
							if (object instanceof IGTPEnumValue) {
								newSelection[i] = object;
								i++;
							}
						}

						setSelectedObjects(newSelection);
					}
				}
			}
			// The flag is cleared only after all the selection changes made above.
			blockItemStateEvent = false;
		} // if
	} // manageItemStateChanged


} // class
