package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.awt.event.MouseListener;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.component.a3dfield.custom.A3DCustomFieldFactory;
import net.torlatix.component.a3dfield.custom.A3DViewFilterField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueTextfield;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * 
 * Field permettant de gérer un filtre de vues.
 * 
 */
public class A3DObjectValueViewFilterField extends A3DObjectValueTextfield{

	public A3DObjectValueViewFilterField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst,
			Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}

	@Override
	protected A3DTextField getA3dField() {
		// Lazily created once; the properties are initialised only at creation, so later calls
		// return the same field.
		if (a3dField==null) {
			a3dField = A3DCustomFieldFactory.createA3DViewFilterField();
			initiateFieldProperties();
		}
		return a3dField;
	}

	@Override
	public void setFieldEditable(boolean editable) {
		// The parent updates the editable state first; mouse listeners are then removed only when
		// going read-only.
		super.setFieldEditable(editable);

		// en lecture seule, on retire les listeners souris du champ
		if (!editable) {
			// Iterates over the array returned by getMouseListeners, so removing listeners inside
			// the loop does not disturb the iteration.
			for (MouseListener ml : a3dField.getMouseListeners()) {
				a3dField.removeMouseListener(ml);
			}
		}
	}

	@Override
	public void disableFieldEdition() {
		// Same path as setFieldEditable(false), so listener removal also happens here.
		setFieldEditable(false);
	}

	/**
	 * Permet d'indiquer que l'arbre doit afficher uniquement les types de vue
	 * @param enable
	 */
	public void setShowOnlyViewType(boolean enable){
		// Goes through getA3dField so the field is created if needed; the cast holds because the
		// factory builds an A3DViewFilterField.
		A3DViewFilterField tmpA3dField = (A3DViewFilterField)getA3dField();
		tmpA3dField.setShowOnlyViewType(enable);
	}

	/**
	 * permet de définir si l'élément vue modèle est sélectionnable ou non
	 * @param viewTemplateCheckable
	 */
	public void setViewTemplateCheckable(boolean viewTemplateCheckable) {
		A3DViewFilterField tmpA3dField = (A3DViewFilterField)getA3dField();
		tmpA3dField.setViewTemplateCheckable(viewTemplateCheckable);
	}

	/**
	 * Permet d'indiquer si l'on souhaite que les noeuds puissent être sélectionnés indépendamment (false) ou non (true).
	 * @param singleCheck
	 */
	public void setSingleCheck(boolean singleCheck) {
		A3DViewFilterField tmpA3dField = (A3DViewFilterField)getA3dField();
		tmpA3dField.setSingleCheck(singleCheck);
	}


}
