/*
 * Extends the specialisation-free tree so that CICs belonging to chosen object types are left out
 * of a classification's children. A caller sets the map of object types with
 * setListObjectTypeFiltred, and each later child lookup drops any CIC whose id matches a filtered
 * type's CIC id.
 */
package net.torlatix.gtp2.graphics.cic.treeview;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.objects.cic.CICClassification;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

public class CICViewTreePanelWithoutSpecWithFilter extends CICViewTreePanelWithoutSpec {
	private static final long serialVersionUID = 3722756022081860438L;

	/**
	 * Only the values are read and the keys are ignored. The setter stores the caller's map
	 * itself, so later changes to that map affect the next lookup.
	 */
	private Map<String, IGTPObjectType> listObjectTypeFiltred = new HashMap<>();
	
	public CICViewTreePanelWithoutSpecWithFilter(IGTPWorkspace gtpWorkspace) {
		super(gtpWorkspace);
	}

	@Override
	protected Map<String, GMAOObject> getSonsForClassification(final CICClassification classification) {
		// Example: sub-classifications {C1}, CICs {A, B} and one filtered type with CIC id A give
		// {C1, B}. A null classification returns an empty map, and repaint runs in both cases.
		Map<String, GMAOObject> res = new HashMap<>();
		
		if (classification != null) {
			res = classification.getCICClassificationMap(getView());
			final Map<String, GMAOObject> cic = classification.getCICMap(getView());
			if (A3DUtils.mapNotNullOrEmpty(cic)) {
				res.putAll(cic);
			}
			for (final IGTPObjectType objTypeFilter : listObjectTypeFiltred.values()) {
				if (objTypeFilter.getCICId() != null && A3DUtils.mapNotNullOrEmpty(cic) && cic.containsKey(objTypeFilter.getCICId())) {
					res.remove(objTypeFilter.getCICId());
				}
			}
		}
		repaint();

		return res;
	}

	public void setListObjectTypeFiltred(Map<String, IGTPObjectType> listObjectTypeFiltred) {
		this.listObjectTypeFiltred = listObjectTypeFiltred;
	}

	public Map<String, IGTPObjectType> getListObjectTypeFiltred() {
		return listObjectTypeFiltred;
	}
}
