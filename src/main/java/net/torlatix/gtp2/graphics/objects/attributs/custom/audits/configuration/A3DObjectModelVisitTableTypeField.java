package net.torlatix.gtp2.graphics.objects.attributs.custom.audits.configuration;

import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueTableField;
import net.torlatix.gtp2.graphics.objects.attributs.custom.audits.configuration.dialog.VisitModelDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * Table field for visit models: clicking the table label opens the visit model dialog.
 * 
 *
 */
public class A3DObjectModelVisitTableTypeField extends A3DObjectValueTableField {

	/**
	 * Build the field when the object type is defined.
	 * @param containerPanel 			Container the field is displayed in.
	 * @param object						Current object.
	 * @param objectType				The object type owning the attribute type.
	 * @param currCat
	 * @param attributeRowCategory
	 * @param currentAttributTypeDefinition
	 * @param currentAttribut
	 * @param mapAttTypeIUV
	 */
	public A3DObjectModelVisitTableTypeField(	JPanel containerPanel, IGTPObject object,
			IGTPObjectType objectType, IGTPAttributeTypeCategory currCat,
			int attributeRowCategory,
			IGTPAttributeType currentAttributTypeDefinition,
			IGTPAttribute currentAttribut,
			Map<IGTPAttribute, IGTPAttributeValue> mapAttTypeIUV) {
		super( 
				containerPanel, 
				object,
				objectType,
				currCat,
				attributeRowCategory,
				currentAttributTypeDefinition,
				currentAttribut,
				mapAttTypeIUV);
	}

	protected VisitModelDialog dialog;
	
	@Override
	protected void manageTableLabelMouseClic() {		
		// A new dialog is built on every click, so each opening starts from the current attribute
		// rather than from a previous dialog's state; the field keeps only the latest one.
		this.dialog = new VisitModelDialog(
				OCUtils.getJFrame(getContainerPanel() ),				
				this.getCurrentAttribute(),
				getA3dObjectPropertiesXfer(),
				this);
		this.dialog.setTitle("Modèles de visites");
		// Modal, so setVisible below blocks the click handler until the user closes the dialog.
		this.dialog.setModal(true);
		this.dialog.setSize(990, 500);
		// Size is set before centring, because the location is computed from the dialog's current
		// size.
		this.dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		// Must stay last: with the modal flag this call only returns once the dialog is closed.
		this.dialog.setVisible(true);
	}



	
}
