/*
 * Gamme field for an object whose type carries a CIC id: the list offered comes from all the
 * gammes of that CIC instead of the parent's view and specialisation filtering, and a localized
 * empty entry heads the list.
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
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

public class A3DObjectValueGammeMaintenanceField extends A3DObjectValueGammeLibelleField{

	/**
	 * Cached CIC, stays null while the object type gives no CIC id, so the lookup is retried on
	 * each call.
	 */
	private GMAOObject cic;
	
	public A3DObjectValueGammeMaintenanceField(JPanel containerPanel,
			IGTPObject object, IGTPObjectType objectType,
			IGTPAttributeTypeCategory currCat, int currentRow,
			IGTPAttributeType currAtt, IGTPAttribute currInst,
			Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		super(containerPanel, object, objectType, currCat, currentRow, currAtt,
				currInst, mapValue);
		
		// The parent constructor has already filled the list; in Nomade mode the field is made
		// read-only and its text replaced by the notice.
		if(A3DUtils.isModeNomade()){
			setFieldEditable(false);
			getEnumFieldPane().setText("Cette fonctionnalit\u00e9 n'est pas disponible en Nomade");
		}
	}
	
	protected CIC getCIC(){
		if(cic == null){
			String idCIC;
			if(getObjectType() != null && A3DStringUtils.stringNotNullOrEmpty((idCIC = getObjectType().getCICId()))){
				cic = GMAODataManager.getDataManager().getGMAOObject(idCIC);
			}
		}
		return (CIC)cic;
	}
	
	@Override
	protected Map<String, GMAOObject> getAuthorizedGammes(){
		Map<String, GMAOObject> res = null;
		
		// Without a CIC this returns null, so loadParentLibelleGamme leaves the list untouched.
		if(getCIC() != null){
			res = getCIC().getAllMaintenanceGammeMap();
		}
		
		return res;
	}
	
	@Override
	protected String getDefaultValue(){
    	String res = null;
    	// A null result with no current object id makes the parent skip any default selection.
    	if (A3DStringUtils.stringNotNullOrEmpty(getCurrObjectId())){
    		res = (getCurrentAttribute() != null && getCurrentAttribute().getValue()!=null && A3DStringUtils.stringNotNullOrEmpty(getCurrentAttribute().getValue().getValue())) ? getCurrentAttribute().getValue().getValue() : "";
    	}
		return res;
    }
	
	@Override
	protected void addEmptyElement(DefaultListModel currModel){
		// Selecting this String entry makes the parent's listener call manageGammeSelected(null),
		// which clears the gamme.
		currModel.addElement(Resources.getString("net.torlatix.gtp2.graphics.objects.attEnumEmpty"));
	}
}
