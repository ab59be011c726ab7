/*
 * Mutable holder for the state of a filter editor: a filter string, its visible form, two
 * string-keyed maps, a list of IGTPObject places and an int. The setters store the references they
 * are given as they are. Two instances are equal when their filter strings match, and all other
 * fields are ignored in that comparison.
 */
package net.torlatix.shared.graphics.customfiltereditor.dialog;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public class FilterEditorValue {

	private String               filter;
	private String               visibleFilter;
	private Map<String, String>  objectTypeFilter;
	private Map<String, String>  selectedObjectTypeFilter;
	private List<IGTPObject>     placeFilter;
	private int                  archivedObject;

	public String getFilter() {
		return filter;
	}

	public String getVisibleFilter() {
		return visibleFilter;
	}

	public Map<String, String> getObjectTypeFilter() {
		return objectTypeFilter;
	}

	public Map<String, String> getSelectedObjectTypeFilter() {
		return selectedObjectTypeFilter;
	}

	public List<IGTPObject> getPlaceFilter() {
		return placeFilter;
	}

	public int getArchivedObject() {
		return archivedObject;
	}

	public void setFilter( String filter ) {
		this.filter = filter;
	}

	public void setVisibleFilter( String visibleFilter ) {
		this.visibleFilter = visibleFilter;
	}

	public void setObjectTypeFilter( Map<String, String> objectTypeFilter ) {
		this.objectTypeFilter = objectTypeFilter;
	}

	public void setSelectedObjectTypeFilter( Map<String, String> selectedObjectTypeFilter ) {
		this.selectedObjectTypeFilter = selectedObjectTypeFilter;
	}

	public void setPlaceFilter( List<IGTPObject> placeFilter ) {
		this.placeFilter = placeFilter;
	}

	public void setArchivedObject( int archivedObject ) {
		this.archivedObject = archivedObject;
	}

	/**
	 * Compares only the filter strings and treats null as the empty string, so a value with a null
	 * filter equals one whose filter is "". Any other kind of object falls through to Object
	 * identity, which gives false here.
	 */
	@Override
	public boolean equals( Object obj ) {
		// check for object and class match
		if( obj != null && obj instanceof FilterEditorValue ) {
			// filter may be null
			String curFil = this.getFilter() != null ? this.getFilter() : "";
			String fil = ((FilterEditorValue) obj).getFilter() != null ? ((FilterEditorValue) obj).getFilter() : "";
			return curFil.equals( fil );
		}
		return super.equals( obj );
	}

}
