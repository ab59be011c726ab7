package net.torlatix.gtp2.graphics.objects.attributs.custom.energy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueEnumField;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Cette classe appartient à la fiche d'identité des objets de type "Energie finale".		<br>
 * Elle garantit l'unicité des types d'énergie finale.	<br>
 */
public class A3DObjectFinalEnergyTypeField extends A3DObjectValueEnumField {

	/**
	 * Constructeur.
	 */
	public A3DObjectFinalEnergyTypeField(JPanel containerPanel, IGTPObject object, IGTPObjectType objectType, IGTPAttributeTypeCategory currCat, int currentRow, IGTPAttributeType currAtt,
			IGTPAttribute currInst, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, mapValue);
	}

	/**
	 * Surcharge de la méthode getListOfValues(). Ici, on ne récupére que les types d'énergie qui ne sont pas déjà utilisés par une autre énergie finale.	<br>
	 * @see net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueEnumField#getListOfValues(java.util.List)
	 */
	@Override
	protected List<IGTPEnumValue> getListOfValues(List<IGTPEnumValue> listOfValues) {
		// Works on a copy so the caller's list is not changed. A null input gives an empty list.
		List<IGTPEnumValue> res = listOfValues != null ? new ArrayList<>(listOfValues) : new ArrayList<IGTPEnumValue>();
		if (A3DUtils.listNotNullOrEmpty(getForbiddenEnumId()) && listOfValues != null) {
			for (IGTPEnumValue curEV : listOfValues) {
				// Every matching entry is removed from the copy. Iterating the original list
				// avoids modifying the list being looped over.
				if (getForbiddenEnumId().contains(curEV.getId())) {
					res.remove(curEV);
				}
			}
		}
		return res;
	}

	/**
	 * Retourne un tableau des ids des énuméré à ne pas prendre en compte dans la liste.
	 * @return Le tableau des ids des énuméré à ne pas garder dans la liste des possibilités d'énuméré.
	 */
	protected List<String> getForbiddenEnumId() {
		// Computed once and cached, so energies created or changed after the first call are not
		// reflected.
		if (forbiddenEnumId == null) {
			forbiddenEnumId = new ArrayList<>();
			// The exclusion only applies to object type "433" when it has objects; otherwise the
			// list stays empty and no value is filtered out.
			if (A3DStringUtils.stringNotNullOrEmpty(getObjectType().getA3DId()) && getObjectType().getA3DId().equals("433") && A3DUtils.mapNotNullOrEmpty(getObjectType().getAllObjects())) {
				// Copied before removing the current object, so the type's own map is left
				// unchanged.
				Map<String, IGTPObject> energies = new HashMap<>(getObjectType().getAllObjects());
				energies.remove(getCurrObjectId());
				GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(energies);
				for (IGTPObject curEn : energies.values()) {
					// The current object is skipped a second time in case it is stored under a key
					// other than its id. Its own energy type must stay selectable.
					if (curEn != null && A3DStringUtils.stringNotNullOrEmpty(curEn.getId()) && !curEn.getId().equals(getCurrObjectId())) {
						forbiddenEnumId.add(curEn.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_FINAL_ENERGY_TYPE_A3D_ID));
					}
				}
			}
		}
		return forbiddenEnumId;
	}

	/** La liste des id des énumérés à ne pas prendre en compte dans la liste. */
	List<String> forbiddenEnumId;

}
