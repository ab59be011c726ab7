/*
 * An attribute text field backed by a warranty component that is created lazily for the current
 * object id and that observes the object properties panel. In nomad mode the constructor
 * force-disables the component with a message. When creation of an object is cancelled, it asks
 * the warranty panel to delete warranties added meanwhile and vetoes the cancellation if any
 * deletion failed, showing the returned reasons. The other observer callbacks and the caret
 * callback do nothing.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.util.Collection;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.event.CaretEvent;

import net.torlatix.component.a3dfield.custom.A3DCustomFieldFactory;
import net.torlatix.component.a3dfield.custom.A3DWarrantyField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueTextfield;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectPropertiesMainPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;

/**
 * Custom A3DField version spécifique "Garanties".
 * 
 */
public class A3DObjectValueWarrantyField extends A3DObjectValueTextfield implements IA3DObjectPropertiesMainPanelObserver {

	public A3DObjectValueWarrantyField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst,
			Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);

		if (A3DUtils.isModeNomade()) {
			// getWarrantyField reads a3dField without calling getA3dField, so this line needs
			// a3dField to be set by the time the super constructor returns.
			getWarrantyField().forceDisable("Cette fonctionnalité n'est pas disponible en Nomade");
		}

	}

	@Override
	public void setObjectPropertiesPanel(A3DObjectPropertiesMainPanel pan) {
		// If the component has not been created yet, the panel is not passed on.
		if (a3dField!=null) {
			((A3DWarrantyField)a3dField).setObjectPropertiesPanel(pan);
		}
	}

	@Override
	protected A3DTextField getA3dField() {
		if (a3dField==null) {
			a3dField = A3DCustomFieldFactory.createA3DWarrantyField(getCurrObjectId());
			initiateFieldProperties();
			
			// ajout des listeners au moment de la création du composant
			((A3DWarrantyField)a3dField).initEvents();
		}
		return a3dField;
	}

	/**
	 * @return le champ en tant que champ Garantie
	 */
	public A3DWarrantyField getWarrantyField(){
		// A plain cast with no lazy creation: it returns null while getA3dField has not yet been
		// called.
		return (A3DWarrantyField)a3dField;
	}

	@Override
	public void setFieldEditable(boolean editable) {
		super.setFieldEditable(editable);
	}

	@Override
	public void disableFieldEdition() {
		setFieldEditable(false);
	}

	@Override
	public boolean isObjectPanelObserver() {
		// Always true, declaring this field an observer of the object properties panel.
		return true;
	}

	//--- interface IA3DObjectPropertiesMainPanelObserver

	@Override
	public void onObjectModified() {

	}

	@Override
	public void onObjectSave() {

	}

	//--- interface CaretListener

	@Override
	public void caretUpdate(CaretEvent e) {
	}

	@Override
	public boolean onObjectCancelModification(IGTPObject obj) {
		Map<String, Collection<String>> res = null;
		// Only objects still in creation, with an existing warranty panel, trigger deletion; in
		// every other case res stays null and cancellation is allowed.
		if (obj!=null && obj.isInCreation() && getWarrantyField()!=null && getWarrantyField().getWarrantyMainPanel()!=null) {
			// en cas d'annulation de la création de l'objet il faut supprimer les garanties ajoutées
			res = getWarrantyField().getWarrantyMainPanel().deleteAddedWarranties();
		}
		// A non-empty map returned by deleteAddedWarranties means at least one warranty could not
		// be deleted.
		if (A3DUtils.mapNotNullOrEmpty(res)) {
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null, res, "Impossible d'annuler la création de l'objet", "Une des garanties créée n'a pas pu être supprimée");
			return false; // ne pas annuler si on n'a pas pu supprimer les garanties
		}
		// Reached when nothing was deleted or every deletion succeeded.
		return true;
	}

}
