package net.torlatix.ef.graphics.generic.mainpanel.dialog;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.WindowConstants;

import net.torlatix.ef.graphics.generic.mainpanel.dialog.observer.IA3DObjectPropertiesDialogEFObserver;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;

/**
 * Form of an object linked to the energy object being edited. OK keeps the edited values in the
 * object (they are saved with the main object) and tells the observers; Cancel restores the values
 * of the last OK, else those shown when the form was opened, and, for a new object never validated,
 * tells the observers that its creation is cancelled. The form is only hidden, to be shown again.
 */
public class A3DObjectPropertiesDialogEF extends A3DObjectPropertiesDialog {

	private static final long serialVersionUID = -2385311617467046437L;

	/**
	 * Observers are told in registration order. Nulls and duplicates are never added.
	 */
	protected final List<IA3DObjectPropertiesDialogEFObserver> lstObserver = new ArrayList<IA3DObjectPropertiesDialogEFObserver>();

	/** values shown when the form was opened */
	private final Map<IGTPAttribute, IGTPAttributeValue> initialValues = new HashMap<IGTPAttribute, IGTPAttributeValue>();

	/** values of the last OK, restored by Cancel */
	private final Map<IGTPAttribute, IGTPAttributeValue> validatedValues = new HashMap<IGTPAttribute, IGTPAttributeValue>();

	/** true if the object is a new object */
	protected boolean newObj;

	/** true once a new object has been validated: cancelling no longer cancels its creation */
	protected boolean isNewObjButValidate;

	/** true when a field was modified since the form was opened or last validated */
	protected boolean isModified;

	private final boolean readOnly;

	public A3DObjectPropertiesDialogEF(Frame owner, boolean modal, String title, IGTPObject currObject, boolean newObject, boolean readOnly) {
		super(owner, modal, title, currObject, (JPanel) null, null, null, readOnly);
		this.newObj = newObject;
		this.readOnly = readOnly;
		// Closing only hides the form, so the same instance and its values can be shown again.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		// The snapshot is taken once, after the superclass has built the panel. It never changes
		// afterwards.
		initialValues.putAll(getMapOfSavedValues());
		getPanneauDesCategories().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
			@Override
			public void onObjectModified() {
				isModified = true;
			}
		});
		// The window's close box goes through Cancel, so closing restores values exactly as Cancel
		// does.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				onCancelButtonEvent();
			}
		});
	}

	public void addObserver(IA3DObjectPropertiesDialogEFObserver obs) {
		if (obs != null && !lstObserver.contains(obs)) {
			lstObserver.add(obs);
		}
	}

	public void removeObserver(IA3DObjectPropertiesDialogEFObserver obs) {
		lstObserver.remove(obs);
	}

	/** @return the fields of the form, by attribute */
	public Map<IGTPAttribute, A3DObjectValue> getMapOfField() {
		return getMapOfFields();
	}

	/** Puts back the values shown when the form was opened. */
	public void resetInitialValues() {
		getPanneauDesCategories().resetAttributesValues(initialValues);
	}

	@Override
	public void onOkButtonEvent() {
		// A read-only form just hides on OK and saves nothing. An editable form that is not
		// savable stays open.
		if (!readOnly && getPanneauDesCategories().checkIfObjectIsSavable()) {
			getPanneauDesCategories().manageModifiedAttribute();
			isModified = false;
			if (newObj) {
				isNewObjButValidate = true;
			}
			// The validated values cover the same attributes as the initial snapshot. They are
			// read from the attributes after manageModifiedAttribute has written the fields into
			// them.
			for (IGTPAttribute att : initialValues.keySet()) {
				validatedValues.put(att, att.getValue());
			}
			// Observers are told from a copy, so one can remove itself while being notified.
			for (IA3DObjectPropertiesDialogEFObserver obs : new ArrayList<IA3DObjectPropertiesDialogEFObserver>(lstObserver)) {
				obs.onValidateModification(getCurrentObject());
			}
		} else if (!readOnly) {
			return;
		}
		setVisible(false);
	}

	@Override
	public void onCancelButtonEvent() {
		if (!readOnly) {
			// An empty validatedValues means OK was never accepted, so Cancel falls back to the
			// values shown at opening.
			getPanneauDesCategories().resetAttributesValues(validatedValues.isEmpty() ? initialValues : validatedValues);
			isModified = false;
			if (newObj && !isNewObjButValidate) {
				for (IA3DObjectPropertiesDialogEFObserver obs : new ArrayList<IA3DObjectPropertiesDialogEFObserver>(lstObserver)) {
					obs.onCancelCreation(getCurrentObject());
				}
			}
		}
		setVisible(false);
	}
}
