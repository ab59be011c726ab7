package net.torlatix.ef.graphics.generic.mainpanel.abstractpanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.user.UserAccount;

/**
 * Shared data of the energy coordinators: the user's account, its energy coordinators and the
 * places of their perimeters. The views that the energy configuration lists as coordinator views
 * are filtered: their roots are the coordinated places.
 */
public class EFFilterViewDataUtils {

	/**
	 * One instance per process, created on the first getInstance call under the class lock. The
	 * caches below are shared by every caller until cleanIfNecessary clears them.
	 */
	private static EFFilterViewDataUtils instance;

	private UserAccount userAccount;

	private Map<String, GMAOObject> coordinatorMap;

	private List<IGTPObject> lstCoordinatePlace;

	protected EFFilterViewDataUtils() {
	}

	public static synchronized EFFilterViewDataUtils getInstance() {
		if (instance == null) {
			instance = new EFFilterViewDataUtils();
		}
		return instance;
	}

	public UserAccount getUserAccount() {
		// The account is cached only once it is found. A null result is not kept, so the next call
		// asks the data manager again.
		if (userAccount == null) {
			userAccount = GMAODataManager.getDataManager().getUserAccount(DeskTopFrame.getCurrentWorkspace().getId(),
					DeskTopFrame.getDeskTopManager().getUserId());
		}
		return userAccount;
	}

	public boolean haveUserAccount() {
		return getUserAccount() != null;
	}

	/** The user's account is linked to at least one energy coordinator. */
	public boolean haveCoordAccount() {
		return !getCoordinatorMap().isEmpty();
	}

	/** The energy coordinators linked to the user's account, by id (empty when it has none). */
	public Map<String, GMAOObject> getCoordinatorMap() {
		if (coordinatorMap == null) {
			UserAccount account = getUserAccount();
			Map<String, GMAOObject> linked = (account != null) ? account.getLinkedEFCoordinatorMap() : null;
			// With no account or no linked map, an empty map is cached. haveCoordAccount then
			// stays false until cleanIfNecessary clears the cache, even if an account appears
			// later.
			coordinatorMap = (linked != null) ? linked : new HashMap<String, GMAOObject>();
		}
		return coordinatorMap;
	}

	/** The places of all the perimeters of the user's energy coordinators, each once. */
	public List<IGTPObject> getLstCoordinatePlace() {
		if (lstCoordinatePlace == null) {
			List<IGTPObject> places = new ArrayList<IGTPObject>();
			for (GMAOObject gmaoObject : getCoordinatorMap().values()) {
				// Every linked value is cast to Coordinator, so the linked map must hold only
				// coordinators.
				Map<String, IGTPObject> coordPlaces = ((Coordinator) gmaoObject).getPerimeterMapAllPlaces();
				if (coordPlaces != null) {
					for (IGTPObject place : coordPlaces.values()) {
						// Duplicates are found with equals through List.contains. For example, two
						// coordinators whose perimeters share one place list it once.
						if (!places.contains(place)) {
							places.add(place);
						}
					}
				}
			}
			lstCoordinatePlace = places;
		}
		return lstCoordinatePlace;
	}

	public boolean hasCoordinatedPlaces() {
		return !getLstCoordinatePlace().isEmpty();
	}

	/** A view filtered on the coordinated places: one of the configuration's coordinator views. */
	public boolean isEFFilteredView(IGTPView view) {
		if (view == null) {
			return false;
		}
		// The configuration is read again on every call; it is not cached.
		EFConfiguration conf = GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		List<IGTPView> coordViews = (conf != null) ? conf.getEFCoordinatorViewList() : null;
		if (coordViews != null) {
			for (IGTPView cView : coordViews) {
				// Views match by id, not by instance. A view with a null id matches nothing.
				if (cView != null && cView.getId() != null && cView.getId().equals(view.getId())) {
					return true;
				}
			}
		}
		return false;
	}

	/** Roots a coordinator view on the coordinated places; any other view is left as it is. */
	public IGTPView filterView(IGTPView view) {
		if (isEFFilteredView(view)) {
			// The cached list is passed to the view as it is. Views filtered before a
			// cleanIfNecessary keep the previous list.
			view.setManualFixedObjects(getLstCoordinatePlace());
		}
		return view;
	}

	/** Filters each view of the list, in place. */
	public List<IGTPView> filterViewLst(List<IGTPView> lstView) {
		if (lstView != null) {
			for (IGTPView view : lstView) {
				filterView(view);
			}
		}
		return lstView;
	}

	/**
	 * Before a coordinator view is reloaded: the coordinators and their places are read again, so
	 * that perimeter changes are seen, and the view is filtered on them.
	 */
	public void cleanIfNecessary(IGTPView view) {
		if (isEFFilteredView(view)) {
			// All three caches are cleared together, because the map is built from the account and
			// the list from the map. Clearing only the list would rebuild it from the old
			// coordinators.
			userAccount = null;
			coordinatorMap = null;
			lstCoordinatePlace = null;
			filterView(view);
		}
	}
}
