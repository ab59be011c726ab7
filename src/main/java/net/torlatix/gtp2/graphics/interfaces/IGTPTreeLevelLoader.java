/*
 * Contract for loaders that fill tree levels, mostly by writing into a DOM Document the
 * workspaces, views, object types, attribute types or objects scoped by a workspace, view type,
 * object type or view. One overload fills a Swing combo box with workspaces instead. Filtered
 * variants restrict loading to given ids, or to given views per view type.
 */
package net.torlatix.gtp2.graphics.interfaces;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import javax.swing.JComboBox;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.w3c.dom.Document;

public interface IGTPTreeLevelLoader {
	/**
	 * The only loader here that targets a Swing combo box rather than a Document.
	 */
	public void loadAvaibleWorkspaces(JComboBox comboBox);

	public void loadAvaibleWorkspaces(Document a3dGtpDocument);

	public void loadAvaibleViews(Document a3dGtpDocument, IGTPWorkspace nWorkspace);

	public void loadAvaibleViews(Document a3dGtpDocument, IGTPViewType nViewType);

	public void loadAvaibleObjectsTypes(Document a3dGtpDocument, IGTPWorkspace nWorkspace);
	
	/**
	 * Only object types whose ids are in avaibleIds are loaded.
	 */
	public void loadFilteredObjectsTypes(final Document document, final IGTPWorkspace nWorkspace,
	final Collection<String> avaibleIds);

	/**
	 * Only the views listed in the map under each view type are loaded.
	 */
	public void loadFilteredViewTypeViews(Document document, Map<IGTPViewType, Collection<IGTPView>> viewsByViewType);

	/**
	 * printArrayColumns chooses whether the columns of array attribute types are loaded under
	 * them.
	 */
	public void loadAvaibleAttributeTypes(Document a3dGtpDocument, IGTPWorkspace nWorkspace,
			boolean printArrayColumns);

	public void loadAvaibleAttributeTypes(Document a3dGtpDocument, IGTPObjectType nObjectType,
			boolean printArrayColumns);

	public void loadHierarchicalViewType( Document a3dGtpDocument ,IGTPViewType nViewType);

	/**
	 * The only method of this interface that takes an Observer alongside the document.
	 */
	public void loadViewsFromViewType(Document a3dGtpDocument,Observer observer, IGTPViewType viewType);

	public void loadObjectsFromView(Document a3dGtpDocument, IGTPView nView);

	/**
	 * Loads exactly the views in the given list.
	 */
	public void loadListOfViews(Document document, List<IGTPView> listOfViews);

}
