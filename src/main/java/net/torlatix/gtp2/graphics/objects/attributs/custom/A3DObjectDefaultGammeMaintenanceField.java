/*
 * Supplies the gamme choices for a maintenance-gamme attribute field. The allowed entries come
 * from the CIC loaded by the current object's id, filtered by the field's view. The list's empty
 * choice is shown with a localized label. The CIC lookup is made on first use and cached in a
 * field, so later calls reuse it.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom;

import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.lang.Resources;

/**
 * Attribut pour les gammes de maintenance. Ce type d'attribut doit permettre de proposer en plus des gammes
 * de maintenance, une case libellé
 * 
 */
public class A3DObjectDefaultGammeMaintenanceField extends A3DObjectValueGammeLibelleField {

	/**
	 * Cached result of the data-manager lookup. It stays null until getCIC first finds an object,
	 * so a failed lookup is retried on each call.
	 */
	private GMAOObject	cic;

	public A3DObjectDefaultGammeMaintenanceField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt, IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}

	protected CIC getCIC() {
		if (this.cic == null) {
			this.cic = GMAODataManager.getDataManager().getGMAOObject(this.getCurrObjectId());
		}
		return (CIC) this.cic;
	}

	@Override
	protected Map<String, GMAOObject> getAuthorizedGammes() {
		// Null, not an empty map, is returned when no CIC is found for the current object id.
		Map<String, GMAOObject> res = null;
		if (this.getCIC() != null) {
			res = this.getCIC().getMaintenanceGammeMap(this.getView());
		}
		return res;
	}

	@Override
	protected void addEmptyElement(DefaultListModel currModel) {
		currModel.addElement(Resources.getString("net.torlatix.gtp2.graphics.objects.attEnumEmpty"));
	}
}
