/*
 * Each category holds one of these state objects, which keeps the category and an optional core
 * facade. The static factory builds either the first-load state or the full-loaded state. Add,
 * list and workspace calls go to the facade using the category id. Save calls use the facade when
 * one is set and otherwise use the shared data manager. Delete calls return "1" without a facade.
 * setCategoryCoreFacade must run before any add, list, workspace or attribute-type call, because
 * those calls use the facade without a null check.
 */
package net.torlatix.gtp2.objects.gtpcategory.states;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreCategory;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpcategory.GTPCategory;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

public class GTPCategoryAbstractState {
	
	/**
	 * State codes for createCategoryState; any other value produces a null state.
	 */
	private static final int CST_FIRST_LOAD = 1;
	
	private static final int CST_FULL_LOADED = 2;

	private static final Logger logger = Logger.getLogger(GTPCategoryAbstractState.class);

	protected GTPCategory category;
	
	protected IGTPCoreCategory categoryCoreFacade;
	
	/**
	 * The facade starts null and is injected afterwards through setCategoryCoreFacade.
	 */
	public GTPCategoryAbstractState(final GTPCategory category) {
		this.category = category;
		this.categoryCoreFacade = null;
	}
	
	public void clean() {
		category = null;
		categoryCoreFacade = null;
	}
	
	public void setCategoryCoreFacade(final IGTPCoreCategory categoryCoreFacade) {
		this.categoryCoreFacade = categoryCoreFacade;
	}
	
	/**
	 * Returns null when the state code is unknown or the category is null; only the null category
	 * is logged.
	 */
	private static GTPCategoryAbstractState createCategoryState(final int state, final GTPCategory category) {
		GTPCategoryAbstractState res = null;
		if (category != null) {
			switch (state) {
			case CST_FIRST_LOAD:
				res = new GTPCategoryFirstLoad(category);
				break;
			case CST_FULL_LOADED:
				res = new GTPCategoryFullLoaded(category);
				break;
			default:
				break;
			}
		} else {
			logger.fatal("Tentative de création d'une catégorie sans attribut type référencé");
		}
		return res;
	}
	
	public static GTPCategoryAbstractState createCategoryFirstLoadState(final GTPCategory category) {
		return createCategoryState(CST_FIRST_LOAD, category);
	}
	
	public static GTPCategoryAbstractState createCategoryFullLoadedState(final GTPCategory category) {
		return createCategoryState(CST_FULL_LOADED, category);
	}
	
	/**
	 * These getters do nothing here; the first-load state overrides them to load data and then
	 * switch to the full-loaded state, which inherits these empty versions.
	 */
	public void getLstAttributeType() {		
	}
	
	public void getLstObjectType() {		
	}
	
	public void getLstUnit() {
	}
	
	/**
	 * The category id is passed first so the facade attaches the new object type to this category.
	 */
	public boolean addNewObjectType(final String id) {
		return categoryCoreFacade.addNewObjectType(category.getId(), id);
	}
	
	public boolean addNewAttributeType(final String id, final String order) {
		return categoryCoreFacade.addNewAttributeType(category.getId(), id, order);
	}
	
	public boolean addNewUnit(final String id) {
		return categoryCoreFacade.addNewUnit(category.getId(), id);
	}
	
	public String saveObjectTypeCategory(final String userId) {
		final String id = category.getId();
		final String name = category.getName();
		final String workspaceId = category.getWorkspaceId();
		// The same id, workspace, name and user are passed on either path; only the target changes
		// when no facade is set.
		return categoryCoreFacade != null ? categoryCoreFacade.saveObjectTypeCategory(id, workspaceId, name, userId) : GTPDataFactory.getGTPDataFactory().getDataManager().saveObjectTypeCategory(id, workspaceId, name, userId);
	}
	
	public String saveAttributeTypeCategory(final String userId) {
		final String catId = category.getId();
		final String name = category.getName();
		final String workspaceId = category.getWorkspaceId();
		return categoryCoreFacade != null ? categoryCoreFacade.saveAttributeTypeCategory(catId, workspaceId, name, userId) : GTPDataFactory.getGTPDataFactory().getDataManager().saveAttributeTypeCategory(catId, workspaceId, name, userId);	
	}
	
	public String saveUnitCategory(final String userId) {
		final String catId = category.getId();
		final String name = category.getName();
		final String workspaceId = category.getWorkspaceId();
		return categoryCoreFacade != null ? categoryCoreFacade.saveUnitCategory(catId, workspaceId, name, userId) : GTPDataFactory.getGTPDataFactory().getDataManager().saveUnitCategory(catId, workspaceId, name, userId);
	}
	
	public String deleteObjectTypeCategory() {
		// Without a facade nothing is deleted and "1" is returned.
		String res = "1";
		if (categoryCoreFacade != null) {
			res = categoryCoreFacade.deleteObjectTypeCategory(category.getId());
		}
		return res;
	}
	
	public String deleteAttributeTypeCategory() {
		String res = "1";
		if (categoryCoreFacade != null) {
			res = categoryCoreFacade.deleteAttributeTypeCategory(category.getId());
		}
		return res;
	}
	
	public String deleteUnitCategory() {
		String res = "1";
		if (categoryCoreFacade != null) {
			res = categoryCoreFacade.deleteUnitCategory(category.getId());
		}
		return res;
	}
	
	/**
	 * Clears the facade both here and on the category, so neither keeps a reference to it.
	 */
	public void unregister() {
		categoryCoreFacade = null;
		if (category != null) {
			category.setCategoryCoreFacade(null);
		}
	}

	public IGTPWorkspace getWorkspace() {
		return categoryCoreFacade.getWorkspace(category.getWorkspaceId());
	}
	
	/**
	 * The check is keyed by both the category id and the attribute type id; the facade's NodeList
	 * is returned as is.
	 */
	public NodeList isAttributeTypeDeletable(final IGTPAttributeType attType) {
		return categoryCoreFacade.isAttributeTypeDeletable(category.getId(), attType.getId());
	}
	
	public NodeList deleteAttributeType(final IGTPAttributeType attType) {
		return categoryCoreFacade.deleteAttributeType(category.getId(), attType.getId());
	}
}
