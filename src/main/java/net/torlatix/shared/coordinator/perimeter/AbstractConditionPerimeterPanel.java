/*
 * Perimeter panel where each checked place carries its own validity condition, edited in a
 * condition editor, and places with equal conditions are later grouped into shared perimeters. A
 * place chooser on the left drives two handlers: checking places rebuilds the checked-place map,
 * and selecting a place loads its condition into the editor on the right. Edits in the editor are
 * written back to conditionByPlace for the current place, and the already-done panel copies
 * another checked place's condition onto it. initData loads conditions from a coordinator's
 * perimeters, and getPerimeterMap inverts them back into groups of places per condition.
 */
package net.torlatix.shared.coordinator.perimeter;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.AlreadyDonePlacesPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IAlreadyDonePlacesPanelObserver;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.ConditionCoordinatorPerimeter;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.conditioneditor.ConditionEditorPanel;
import net.torlatix.shared.graphics.conditioneditor.interfaces.IConditionPanelObserver;
import net.torlatix.shared.rightmanager.RightManager;

public abstract class AbstractConditionPerimeterPanel extends AbstractPerimeterPanel<String>
{
	private static final long									serialVersionUID	= -902089736199344773L;
	private static final String TITLE_DOMAIN = "Domaines coordonnés";

	private JSplitPane											splitPane1;
	private JPanel												coverPanel;
	
	protected PlacesChoicePanel									placesPanel;
	private AlreadyDonePlacesPanel								alreadyDonePlacesPanel;
	protected ConditionEditorPanel								editorPanel;

	/**
	 * Place shown in the condition editor; edits and copied conditions are stored under its id.
	 */
	private IGTPObject											currentPlace;
	/**
	 * Condition text keyed by place id. Entries are added when a place is checked or selected and
	 * are not removed when it is unchecked, so re-checking a place brings back its earlier
	 * condition.
	 */
	private Map<String, String>									conditionByPlace;
	private boolean												haveDomainAccess;
	/**
	 * Set while the editor is loaded by code, so handlers reached from it skip sendObjectModified.
	 */
	private boolean												blockConditionEvent;

	// ----------------------------------------------------------------
	// Méthodes
	// ----------------------------------------------------------------
	public AbstractConditionPerimeterPanel()
	{
		super();
		// Order matters: initUI lays out the chooser and editor, initData creates the condition
		// map, and initEvents then registers on the placesPanel field, which must be assigned by
		// then.
		initUI();
		initData();
		initEvents();
		blockConditionEvent = false;
	}
	
	@Override
	public void destroyPanel()
	{
		// Child panels are destroyed before being dropped. The condition map is cleared and
		// nulled, and getConditionByPlace recreates an empty one if it is asked for later.
		super.destroyPanel();
		splitPane1 = null;
		coverPanel = null;
		placesPanel = null;
		if(alreadyDonePlacesPanel != null)
		{
			alreadyDonePlacesPanel.destroyPanel();
		}
		alreadyDonePlacesPanel = null;
		if(editorPanel != null)
		{
			editorPanel.destroyPanel();
		}
		editorPanel = null;
		currentPlace = null;
		if(conditionByPlace != null)
		{
			conditionByPlace.clear();
		}
		conditionByPlace = null;
	}

	private void initUI()
	{
		getPlacesChoicesPanel().setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "Lieux coordonnés"));
		alreadyDonePlacesPanel = new AlreadyDonePlacesPanel();

		coverPanel = new JPanel();
		coverPanel.setLayout(new BorderLayout());
		coverPanel.add(alreadyDonePlacesPanel, BorderLayout.NORTH);
		coverPanel.add(getConditionEditorPanel(), BorderLayout.CENTER);
		// The editor stays hidden until a checked place is selected.
		getConditionEditorPanel().setVisible(false);

		splitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane1.setLeftComponent(getPlacesChoicesPanel());
		splitPane1.setRightComponent(coverPanel);

		setLayout(new BorderLayout());
		add(splitPane1, BorderLayout.CENTER);
	}

	private void initData()
	{
		conditionByPlace = new HashMap<String, String>();
		currentPlace = null;
	}

	private void initEvents()
	{
		placesPanel.addObserver(new ObjectChoiceAdapterObserver()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void onCheckBoxStateChanged(Set<?> lstSelectedObj)
			{
				// The handler treats this set as the complete checked selection and rebuilds its
				// map from it.
				Set<Object> lstCheckedObj = (Set<Object>) lstSelectedObj;
				manageCheckedPlacesChanged(lstCheckedObj);
			}

			@Override
			public void onObjectSelected(Object obj)
			{
				manageSelectedPlacesChanged((IGTPObject) obj);
			}
		});

		alreadyDonePlacesPanel.addObserver(new IAlreadyDonePlacesPanelObserver()
		{
			@Override
			public void onPlaceSelected(IGTPObject obj)
			{
				// Choosing a place here copies that place's condition onto the current place.
				manageApplyCoverage(obj);
			}
		});

		getConditionEditorPanel().addObserver(new IConditionPanelObserver()
		{
			@Override
			public void onValidityConditionModified()
			{
				manageCoverageChanged(getConditionEditorPanel().getValidityCondition());
			}
		});
	}

	protected void initRights()
	{
		// Rights are computed only on the first call; later calls keep the stored flags.
		if(!rightsLoaded)
		{
			rightsLoaded = true;
			haveDomainAccess = checkDomainRights();
			havePlacesAccess = checkReachableObjects(getMapOfCheckedPlaces().keySet(), getSpatialViewMap());
		}
	}

	public boolean getBlockConditionEvent()
	{
		return blockConditionEvent;
	}

	public Map<String, String> getConditionByPlace()
	{
		if(conditionByPlace == null)
		{
			conditionByPlace = new HashMap<String, String>();
		}

		return conditionByPlace;
	}

	public boolean checkAllValidityCondition()
	{
		boolean res = true;

		// Returns false at the first condition the parser rejects, and an empty map counts as
		// valid. Conditions of places that are no longer checked are still in the map and are
		// tested too.
		if(A3DUtils.mapNotNullOrEmpty(getConditionByPlace()))
		{
			for(String curCond : getConditionByPlace().values())
			{
				if(!ConditionParser.checkCondition(curCond, true))
				{
					return false;
				}
			}
		}

		return res;
	}
	
	@Override
	public boolean checkValidity()
	{
		return checkAllValidityCondition();
	}

	protected void manageApplyCoverage(IGTPObject selectedPlace)
	{
		// Nothing happens unless the chosen place has a stored condition and a current place
		// exists.
		if(conditionByPlace.containsKey(selectedPlace.getId()))
		{
			if(currentPlace != null)
			{
				conditionByPlace.put(currentPlace.getId(), conditionByPlace.get(selectedPlace.getId()));
				String conditions = conditionByPlace.get(currentPlace.getId());
				getConditionEditorPanel().clearCondition();
				if(A3DStringUtils.stringNotNullOrEmpty(conditions))
				{
					getConditionEditorPanel().setValidityCondition(conditions);
				}

				// The place chooser is enabled only while the copied condition parses, so another
				// place cannot be picked until it is valid.
				getPlacesChoicesPanel().setEnabled(ConditionParser.checkCondition(conditions, true));
				if(!getBlockConditionEvent())
				{
					sendObjectModified();
				}
			}
		}
	}

	protected void manageCoverageChanged(String conditions)
	{
		if(currentPlace != null)
		{
			// Each editor change is stored for the current place even while events are blocked;
			// only the modification notice is suppressed.
			conditionByPlace.put(currentPlace.getId(), conditions);
			getPlacesChoicesPanel().setEnabled(ConditionParser.checkCondition(conditions, true));
			if(!getBlockConditionEvent())
			{
				sendObjectModified();
			}
		}
	}

	protected void manageSelectedPlacesChanged(IGTPObject obj)
	{
		// While any stored condition is invalid the selection is ignored, and currentPlace keeps
		// its old value.
		if(checkAllValidityCondition())
		{
			if(obj != null)
			{
				// currentPlace changes even when the new place is unchecked; in that case the
				// editor is cleared and hidden below.
				currentPlace = obj;
				if(getMapOfCheckedPlaces().containsKey(obj.getId()))
				{
					if(currentPlace != null)
					{
						if(!conditionByPlace.containsKey(currentPlace.getId()))
						{
							// A checked place without a condition gets an empty one, so the editor
							// and getPerimeterMap find an entry for it.
							conditionByPlace.put(currentPlace.getId(), new String());
						}
						String conditions = conditionByPlace.get(currentPlace.getId());

						// If loading the editor raises its change event, manageCoverageChanged
						// still stores the value but does not report it as a user modification.
						blockConditionEvent = true;
						getConditionEditorPanel().clearCondition();
						getConditionEditorPanel().setValidityCondition(conditions);
						blockConditionEvent = false;
						enableConditionEditorPanel(true);
						fillAlreadyDonePlacesCombo();
					}
					else
					{
						enableConditionEditorPanel(false);
					}
				}
				else
				{
					enableConditionEditorPanel(false);
				}
			}
			else
			{
				enableConditionEditorPanel(false);
			}
		}
	}

	protected void manageCheckedPlacesChanged(Set<Object> lstCheckedObj)
	{
		// Places missing from the new set leave the checked map, but their conditions stay in
		// conditionByPlace.
		getMapOfCheckedPlaces().clear();
		for(Object item : lstCheckedObj)
		{
			IGTPObject gtpObject = (IGTPObject)item;
			getMapOfCheckedPlaces().put(gtpObject.getId(), gtpObject);
			if(!conditionByPlace.containsKey(gtpObject.getId()))
			{
				conditionByPlace.put(gtpObject.getId(), new String());
			}
		}
		// Re-running the selection refreshes the editor. If the current place was just unchecked,
		// the editor is hidden; otherwise the combo is refilled from the new checked set.
		if(currentPlace != null)
		{
			manageSelectedPlacesChanged(currentPlace);
		} else
		{
			fillAlreadyDonePlacesCombo();
		}
		if(!getBlockConditionEvent())
		{
			sendObjectModified();
		}
	}

	private void enableConditionEditorPanel(boolean enable)
	{
		if(!enable)
		{
			// Hiding the editor also clears it.
			getConditionEditorPanel().clearCondition();
		}
		
		getConditionEditorPanel().setVisible(enable);
		alreadyDonePlacesPanel.setEnabled(enable);
	}

	protected void fillAlreadyDonePlacesCombo()
	{
		List<IGTPObject> lstPlaces = new ArrayList<IGTPObject>(getMapOfCheckedPlaces().values());
		if(currentPlace != null)
		{
			// The current place is left out so it is not offered as its own source; removal relies
			// on the place's equals.
			lstPlaces.remove(currentPlace);
		}
		alreadyDonePlacesPanel.fillAlreadyDonePlacesCombo(lstPlaces);
	}

	// ----------------------------------------------------------------
	// Intégration des données
	// ----------------------------------------------------------------

	@Override
	public void initData(Coordinator c)
	{
		// The checked map comes from the chooser and the conditions from the coordinator's
		// perimeters. Rights are computed after both, so checkReachableObjects sees the loaded
		// places.
		setMapOfCheckedPlaces(placesPanel.initData(c));
		conditionByPlace = convertPerimeter(c);
		initRights();
		
		// Without both domain and place rights, the selection, editor and divider are left
		// untouched; otherwise the divider is placed 300 pixels from the left.
		if(havePerimeterAccess())
		{
			placesPanel.setSelection(getMapOfCheckedPlaces(), getSearchedObjPathByViewMap());
			manageSelectedPlacesChanged(placesPanel.getSelectedObject());
			fillAlreadyDonePlacesCombo();
			splitPane1.setDividerLocation(300);
		}
	}

	/**
	 * Flattens condition perimeters into one entry per place. For example, perimeter A with places
	 * p1 and p2 and condition x, plus B with p3 and condition y, gives {p1: x, p2: x, p3: y}. A
	 * place found in several perimeters keeps the condition of the first one met in the
	 * coordinator's map iteration. Perimeters of other kinds are skipped.
	 */
	private Map<String, String> convertPerimeter(Coordinator c)
	{
		Map<String, String> res = new HashMap<String, String>();

		if(c != null && A3DUtils.mapNotNullOrEmpty(c.getPerimetersMap()))
		{
			ConditionCoordinatorPerimeter perimeter = null;
			
			for(Map.Entry<String, GMAOObject> entry : c.getPerimetersMap().entrySet())
			{
				if(entry.getValue().isConditionCoordinatorPerimeter())
				{
					perimeter = (ConditionCoordinatorPerimeter) entry.getValue(); 

			if(A3DUtils.mapNotNullOrEmpty(perimeter.getPlacesMap()))
			{
				for(IGTPObject place : perimeter.getPlacesMap().values())
				{
					if(!res.containsKey(place.getId()))
					{
						res.put(place.getId(), perimeter.getCondition());
					}
				}
			}
				}
			}
		}

		return res;
	}

	// ----------------------------------------------------------------
	// Récupération des données
	// ----------------------------------------------------------------
	private boolean checkDomainRights()
	{
		return RightManager.getInstance().getObjectRightAccess(DeskTopFrame.getCurrentWorkspace().getId(), getObjTemplateA3dId(), null);
	}

	/**
	 * Groups checked places by equal condition. Each place joins the first existing group whose
	 * condition the parser finds equal, or else starts a new single-place group. With {p1: a, p2:
	 * a, p3: b}, the result is {{p1, p2}: a, {p3}: b}. Entries for places not currently checked
	 * are skipped.
	 */
	@Override
	public Map<Set<IGTPObject>, String> getPerimeterMap()
	{
		// On transforme les données
		Map<Set<IGTPObject>, String> normalizedMapOfCoverage = new HashMap<Set<IGTPObject>, String>();
		for(Map.Entry<String, String> entrySet : conditionByPlace.entrySet())
		{
			Set<IGTPObject> currentListOfPlaces = null;
			for(Map.Entry<Set<IGTPObject>, String> entryCoverageMap : normalizedMapOfCoverage.entrySet())
			{
				try
				{
					// An exception from the parser is printed and that group counts as not
					// matching, so the place may end up in a new group of its own.
					if(ConditionParser.equals(entryCoverageMap.getValue(), entrySet.getValue()) && getMapOfCheckedPlaces().get(entrySet.getKey()) != null)
					{
						currentListOfPlaces = entryCoverageMap.getKey();
						currentListOfPlaces.add(getMapOfCheckedPlaces().get(entrySet.getKey()));
						break;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			if(currentListOfPlaces == null && getMapOfCheckedPlaces().get(entrySet.getKey()) != null)
			{
				currentListOfPlaces = new HashSet<IGTPObject>();
				currentListOfPlaces.add(getMapOfCheckedPlaces().get(entrySet.getKey()));
				normalizedMapOfCoverage.put(currentListOfPlaces, entrySet.getValue());
			}
		}
		return normalizedMapOfCoverage;
	}

	@Override
	public boolean havePerimeterAccess()
	{
		// Both domain rights and reachability of the checked places are required.
		return haveDomainAccess && havePlacesAccess;
	}
	
    protected String getTitleDomain()
    {
    	return TITLE_DOMAIN;
    }

	// ----------------------------------------------------------------
	// Assistant de condition
	// ----------------------------------------------------------------
	protected ConditionEditorPanel getConditionEditorPanel()
	{
		// Created lazily from the template id. Because initUI asks for it during construction,
		// getObjTemplateA3dId must already answer at that point.
		if(editorPanel == null)
		{
			editorPanel = createConditionEditorPanel(getObjTemplateA3dId());
		}
		
		return editorPanel;
	}
	
	@Override
	public void setEditable(boolean b)
	{
		// Only the chooser and the editor are toggled; the already-done panel keeps its state.
		if(getPlacesChoicesPanel() != null)
		{
			getPlacesChoicesPanel().setEnabled(b);
		}
		if(getConditionEditorPanel() != null)
		{
			getConditionEditorPanel().setEnabled(b);
		}
	}
	
	// ----------------------------------------------------------------
	// Méthodes abstraites
	// ----------------------------------------------------------------
	protected abstract PlacesChoicePanel getPlacesChoicesPanel();
	protected abstract String getObjTemplateA3dId();
}
