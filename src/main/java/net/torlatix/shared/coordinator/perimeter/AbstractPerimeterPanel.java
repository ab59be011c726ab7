package net.torlatix.shared.coordinator.perimeter;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IGenericPanelObserver;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.conditioneditor.ConditionEditorPanel;
import net.torlatix.utils.GMAOUtils;

import org.apache.log4j.Logger;

/**
 * <p>
 * classe parente de tous les panneaux de périmètres de la GMAO
 * </p>
 */
public abstract class AbstractPerimeterPanel<T> extends JPanel
{
	/** serialVersionUID **/
	private static final long	serialVersionUID	= 1094633491056764625L;

	/** logger **/
	protected static final Logger logger			= Logger.getLogger(AbstractPerimeterPanel.class);

	/** observers **/
	private Set<IGenericPanelObserver>						lstObserver;

	/** Map des places présentée **/
	private Map<String, IGTPObject> mapOfCheckedPlaces;

	/** droits **/
	protected Boolean havePlacesAccess;

	/**
	 * Cache filled by checkReachableObjects: object id, then view, then the set of matching
	 * quick-search paths. It stays null until the first path is registered.
	 */
	private Map<String, Map<IGTPView, Collection<IGTPQuickSearchPath>>> searchedObjPathByViewMap;

	/** utilisé pour la gestion des droits **/
	protected boolean rightsLoaded = false;

	/** destroyPanel **/
	public void destroyPanel()
	{
		// on détruit les objets présents : plus d'écouteur
		removeAll();

		// Observers are cleared and the field is nulled, so a later getLstObserver or addObserver
		// starts again with an empty set.
		if (lstObserver != null)
		{
			lstObserver.clear();
		}
		lstObserver = null;
		mapOfCheckedPlaces = null;

		if (searchedObjPathByViewMap != null)
		{
			// Each inner collection is emptied before its map is cleared. Anyone still holding a
			// reference from getSearchedObjPathByViewMap sees empty content, not stale paths.
			for (Map.Entry<String, Map<IGTPView, Collection<IGTPQuickSearchPath>>> cEntr : searchedObjPathByViewMap.entrySet())
			{
				Map<IGTPView, Collection<IGTPQuickSearchPath>> tmp = cEntr.getValue();
				for (Map.Entry<IGTPView, Collection<IGTPQuickSearchPath>> cEntrb : tmp.entrySet())
				{
					cEntrb.getValue().clear();
				}
				tmp.clear();
			}
			searchedObjPathByViewMap.clear();
		}
	}

	/**
	 * retourne l'objet observer
	 * 
	 * @return
	 */
	protected Set<IGenericPanelObserver> getLstObserver()
	{
		// Created lazily, so callers never get null here, even after destroyPanel.
		if (lstObserver == null)
		{
			lstObserver = new HashSet<IGenericPanelObserver>();
		}
		return lstObserver;
	}

	/**
	 * retourne la liste des places cochées
	 * 
	 * @return
	 */
	public Map<String, IGTPObject> getMapOfCheckedPlaces()
	{
		// Created lazily, so this never returns null. The map is the one subclasses mutate in
		// place.
		if (mapOfCheckedPlaces == null)
		{
			mapOfCheckedPlaces = new HashMap<String, IGTPObject>();
		}
		return mapOfCheckedPlaces;
	}

	/**
	 * retourne le cache des Objets recherchés/chemins
	 * 
	 * @return
	 */
	protected Map<String, Map<IGTPView, Collection<IGTPQuickSearchPath>>> getSearchedObjPathByViewMap()
	{
		// May return null if no path has been registered yet or reachability was never checked.
		return searchedObjPathByViewMap;
	}

	/**
	 * permet de mettre à jour la liste des places utilisée
	 * 
	 * @param places
	 */
	protected void setMapOfCheckedPlaces(Map<String, IGTPObject> places)
	{
		// The map is stored as given, not copied. Later changes made through getMapOfCheckedPlaces
		// affect the caller's map too.
		mapOfCheckedPlaces = places;
	}

	/**
	 * on gère l'editabilité ou pas
	 * 
	 * @param bEditability
	 */
	public abstract void setEditable(boolean bEditability);

	/**
	 * retourne la validité de tous les panels
	 * 
	 * @return
	 */
	public abstract boolean checkValidity();

	/**
	 * on vérifie que l'on a accès aux droits du panel
	 * 
	 * @return
	 */
	public abstract boolean havePerimeterAccess();

	/**
	 * on init les données
	 * 
	 * @param inCoordinator
	 */
	public abstract void initData(Coordinator inCoordinator);

	/**
	 * on génère la map perimeterMap
	 * 
	 * @return
	 */
	public abstract Map<Set<IGTPObject>, T> getPerimeterMap();

	/**
	 * on retourne les viewMap associés au périmètre
	 * 
	 * @return
	 */
	abstract protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap();

	/**
	 * Warns when err is false and errors when it is true.
	 */
	protected void log(String msg, boolean err)
	{
		// Stack index 2 skips getStackTrace and log itself, so the message names the caller of
		// log.
		String log = "[Class: " + Thread.currentThread().getStackTrace()[2].getClassName() + " | Method: " + Thread.currentThread().getStackTrace()[2].getMethodName() + " | Line: " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + msg;
		if (err)
		{
			logger.error(log);
		}
		else
		{
			logger.warn(log);
		}
	}

	// OBSERVER

	/**
	 * ajoute un observer
	 * 
	 * @param inObserver
	 */
	public void addObserver(IGenericPanelObserver inObserver)
	{
		if (lstObserver == null)
		{
			lstObserver = new HashSet<IGenericPanelObserver>();
		}
		lstObserver.add(inObserver);
	}

	/**
	 * suppression d'un observer
	 * 
	 * @param inObserver
	 */
	public void removeObserver(IGenericPanelObserver inObserver)
	{
		if (lstObserver != null)
		{
			lstObserver.remove(inObserver);
		}
	}

	/**
	 * permet d'informer les observers que l'objet en cours a été modifié
	 */
	protected void sendObjectModified()
	{
		// getLstObserver never returns null, so this only guards against an empty set.
		if (A3DUtils.listNotNullOrEmpty(getLstObserver()))
		{
			for (IGenericPanelObserver obs : getLstObserver())
			{
				obs.onObjectModified();
			}
		}
	}

	/**
	 * on vérifie que tous les objects sont atteignables dans au minimum une vue
	 * 
	 * @param objIds
	 * @param view
	 * @return
	 */
	protected boolean checkReachableObjects(Collection<String> objIds, IGTPView view)
	{
		// Wraps the single view in a view map and delegates to the map overload.
		return checkReachableObjects(objIds, GMAOUtils.convertViewToViewMap(view));
	}

	/**
	 * on vérifie que tous les objects sont atteignables dans au minimum une vue
	 * 
	 * @param objIds
	 * @param viewMap
	 * @return
	 */
	protected boolean checkReachableObjects(Collection<String> objIds, Map<IGTPViewType, List<IGTPView>> viewMap)
	{
		// Returns true when objIds or viewMap is null or empty. No ids to find counts as
		// reachable.
		boolean bRes = true;
		if (A3DUtils.listNotNullOrEmpty(objIds) && A3DUtils.mapNotNullOrEmpty(viewMap))
		{
			Set<String> foundIds = new HashSet<String>();
			Map<String, IGTPQuickSearchManager> mapOfManagers = new HashMap<String, IGTPQuickSearchManager>();

			IGTPQuickSearchManager manager = null;
			String objId = null;
			for (Map.Entry<IGTPViewType, List<IGTPView>> lstViewByVT : viewMap.entrySet())
			{
				// One quick search runs per view type, covering all ids joined with commas, in the
				// current workspace.
				manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(), lstViewByVT.getKey().getId(), "", "", A3DUtils.join(objIds, ","), "", "0", "1", false, false, -1);
				// mapOfManagers is only filled here and is not read afterwards.
				mapOfManagers.put(lstViewByVT.getKey().getId(), manager);

				for (IGTPView view : lstViewByVT.getValue())
				{
					List<IGTPQuickSearchPath> lstPath = view.getValidPathList(manager.getPathList());
					for (IGTPQuickSearchPath path : lstPath)
					{
						// Only the last node of a path is the target object. Intermediate nodes
						// are not counted as found.
						objId = path.getLastObjectNode().getId();
						if (objIds.contains(objId))
						{
							foundIds.add(objId);
						}

						// Every valid path is cached, including those whose end object is not in
						// objIds.
						registerPath(objId, view, path);
					}
				}
			}

			// True only if each requested id is the end of at least one valid path in some view.
			bRes = foundIds.containsAll(objIds);
		}
		return bRes;
	}

	/**
	 * permet de créer le Panel associé à la condition
	 * 
	 * @return
	 */
	protected ConditionEditorPanel createConditionEditorPanel(String a3dObjTypeId)
	{
		// Returns null when a3dObjTypeId is null or empty.
		ConditionEditorPanel res = null;
		if (A3DStringUtils.stringNotNullOrEmpty(a3dObjTypeId))
		{
			res = new ConditionEditorPanel();
			res.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

			IGTPObjectType ot = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), a3dObjTypeId);

			if (ot != null)
			{
				// An unknown object type is logged, but a panel without a type list is still
				// returned.
				res.setObjectTypeList(Arrays.asList(ot));
			}
			else
			{
				log("Impossible de récupérer l'objet type ayant comme A3D_ID : " + a3dObjTypeId, true);
			}

			// Opening, closing and OR controls are hidden and adding is disabled, so the editor
			// keeps a single, flat condition.
			res.getConditionEditorPanel().setOpeningVisible(false);
			res.getConditionEditorPanel().setClosingVisible(false);
			res.getConditionEditorPanel().setOrVisible(false);
			res.getConditionEditorPanel().setAddEnabled(false);
		}

		return res;
	}

	/**
	 * on ajoute le chemin associé
	 * @param objId
	 * @param view
	 * @param path
	 */
	private void registerPath(String objId, IGTPView view, IGTPQuickSearchPath path)
	{
		// Builds the nested cache lazily. Paths are kept in a HashSet, so adding an equal path
		// twice stores it once.
		if (searchedObjPathByViewMap == null)
		{
			searchedObjPathByViewMap = new HashMap<>();
		}
		if (!searchedObjPathByViewMap.containsKey(objId))
		{
			searchedObjPathByViewMap.put(objId, new HashMap<IGTPView, Collection<IGTPQuickSearchPath>>());
		}
		if (!searchedObjPathByViewMap.get(objId).containsKey(view))
		{
			searchedObjPathByViewMap.get(objId).put(view, new HashSet<IGTPQuickSearchPath>());
		}
		
		searchedObjPathByViewMap.get(objId).get(view).add(path);
	}
}// class AbstractPerimeterPanel
