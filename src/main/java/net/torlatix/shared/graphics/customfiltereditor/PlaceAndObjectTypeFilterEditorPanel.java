/*
 * Builds a filter editor whose rows come from a subclass: the subclass supplies the object type
 * and two parallel lists of categories and attribute types. Construction first adds an
 * archived-objects filter. It adds a place filter only when places are given, then one attribute
 * filter per category and attribute pair, and calls saveFilters last. The getters then expose the
 * chosen places and the archived-objects choice.
 */
package net.torlatix.shared.graphics.customfiltereditor;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.AttributeTypeSingleFilter;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.ObjectListSingleFilter;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.ShowArchivedObjectSingleFilter;

public abstract class PlaceAndObjectTypeFilterEditorPanel extends CustomFilterEditorPanel {

	private static final long serialVersionUID = -3217394558933693979L;
	
	private ObjectListSingleFilter placeFilter;
	private ShowArchivedObjectSingleFilter archivedObjectsFilter;

	public PlaceAndObjectTypeFilterEditorPanel(String placeLabel, String archivateLabel, List<IGTPObject> places) {
		super();
		// Any exception here is only printed and not rethrown. This includes the size mismatch
		// thrown below, so the panel is still built with whatever filters were added before the
		// failure.
		try {
			initFilter(placeLabel, archivateLabel, places);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initFilter(String placeLabel, String archivateLabel, List<IGTPObject> places) throws Exception {
		IGTPObjectType objType = getObjectType();
		// With no object type, no filter is added and saveFilters is not called.
		if(objType != null){
			archivedObjectsFilter = new ShowArchivedObjectSingleFilter(archivateLabel );
			addSingleFilter(archivedObjectsFilter);
			if(A3DUtils.listNotNullOrEmpty(places)){
				placeFilter = new ObjectListSingleFilter(placeLabel, places);
				addSingleFilter(placeFilter);
			}
			List<IGTPAttributeTypeCategory> catList = getObjectTypeFilterCategoryList();
			List<IGTPAttributeType> attList = getObjectTypeFilterAttributeTypeList();
			if(catList != null && attList != null){
				// Entry i of the category list pairs with entry i of the attribute list. For
				// example, sizes 3 and 3 give three attribute filters, while sizes 3 and 2 throw
				// before any attribute filter is added.
				if(catList.size() == attList.size()){
					for(int i=0; i<catList.size(); i++){
						addAttributeType(objType, catList.get(i), attList.get(i));
					}
				} else {
					throw new Exception("Attention, les listes de catégories et d'attributs types n'ont pas la même taille");
				}
			} 	
			// Runs only after every filter for this object type has been added.
			saveFilters();
		} 	
	}

	protected abstract List<IGTPAttributeTypeCategory> getObjectTypeFilterCategoryList();
	protected abstract List<IGTPAttributeType> getObjectTypeFilterAttributeTypeList();
	protected abstract IGTPObjectType getObjectType();

	
	protected void addAttributeType(IGTPObjectType objType, IGTPAttributeTypeCategory attTypeCategory, IGTPAttributeType attType) {
		if (objType != null && attTypeCategory != null && attType != null) {
			// C'est cette methode là qui permet de rajouter un filtre pour un objectype
			AttributeTypeSingleFilter singleFilter = new AttributeTypeSingleFilter(objType);
			singleFilter.setAttributeType(attTypeCategory, attType);
			// Cleared before being added, so the new row starts with no value.
			singleFilter.clearFilter();
			addSingleFilter(singleFilter);
		}
	}

	/**
	 * @return the selectedPlaces
	 */
	public List<IGTPObject> getSelectedPlaces() {
		// Stays null when the constructor got a null or empty place list.
		List<IGTPObject> res = null;
		if(placeFilter != null){
			res = placeFilter.getSelectedObjects();
		}
		return res;
	}

	public int getArchivedObjectsFilter() {
		// Falls back to 1 when no archived filter exists, which happens when getObjectType
		// returned null.
		return (archivedObjectsFilter != null) ? archivedObjectsFilter.getSelectedValue() : 1;
	}

}
