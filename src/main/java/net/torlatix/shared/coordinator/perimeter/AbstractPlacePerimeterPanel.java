/*
 * Shows the coordinated places in a titled PlacesChoicePanel, supplied by the subclass, and
 * mirrors every checkbox change into the parent's checked-places map before notifying the
 * observers. initData loads the checked places from the coordinator, then computes access rights
 * once from place reachability in the spatial views. Only when access is granted does it restore
 * the checkbox selection, along with the search paths gathered during that check. getPerimeterMap
 * turns the selection into a single entry with a null value.
 */
package net.torlatix.shared.coordinator.perimeter;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.objects.coordinator.Coordinator;

/**
 * <p>
 * classe parent pour les panels de type places
 * </p>
 */
public abstract class AbstractPlacePerimeterPanel extends AbstractPerimeterPanel<String>{
	private static final long serialVersionUID = 4315918742418096372L;
	
	/** PlacesChoicePanel **/
	protected PlacesChoicePanel placesPanel;
	
	/**
	 * constructeur
	 */
	public AbstractPlacePerimeterPanel(){
		// initUI and initEvents call the abstract getPlacesChoicesPanel from this constructor, so
		// a subclass implementation runs before the subclass's own field initializers.
		super();
		initUI();
		initEvents();
	}
	
	public void destroyPanel(){
		super.destroyPanel();
		if(placesPanel != null){
			placesPanel.destroyPanel();
		}
		placesPanel = null;
	}

	private void initUI()
	{
		getPlacesChoicesPanel().setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "Lieux coordonnés"));
		setLayout(new BorderLayout());
		add(getPlacesChoicesPanel(), BorderLayout.CENTER);
	}
	
	/**
	 * on initialise les événements
	 */
	@SuppressWarnings("unchecked")
	protected void initEvents()
	{
		getPlacesChoicesPanel().addObserver(new ObjectChoiceAdapterObserver()
		{
			public void onCheckBoxStateChanged(Set<?> lstSelectedObj)
			{
				// Each element is later cast to IGTPObject in manageCheckedPlacesChanged.
				Set<Object> lstCheckedObj = (Set<Object>) lstSelectedObj;
				manageCheckedPlacesChanged(lstCheckedObj);
				/** on notifie les changements dès que la checkBox a changé (donc pour chaque lieux coché) */
			}
		});
	}

	protected void initRights()
	{
		if (!rightsLoaded)
		{
			rightsLoaded = true;
			// Returns true when no places are checked or the view map is empty. The check also
			// fills the search-path cache that setSelection uses later; rightsLoaded keeps later
			// initData calls on this first result.
			havePlacesAccess = checkReachableObjects(getMapOfCheckedPlaces().keySet(),getSpatialViewMap());
		}
	}

	@Override
	public void initData(Coordinator inCoordinator)
	{
		setMapOfCheckedPlaces(getPlacesChoicesPanel().initData(inCoordinator));
		// Must run before havePerimeterAccess, which unboxes havePlacesAccess and would throw
		// NullPointerException while it is still null.
		initRights();
		
		// Gestion des droits
		if(havePerimeterAccess()){
			// on réinitalise la coche sur les lieux
			getPlacesChoicesPanel().setSelection(getMapOfCheckedPlaces(), getSearchedObjPathByViewMap());
		}
	}

	/**
	 * on génère la map perimeterMap
	 * 
	 * @return
	 */
	public Map<Set<IGTPObject>, String> getPerimeterMap()
	{
		Map<Set<IGTPObject>,String> res = new HashMap<Set<IGTPObject>,String>();
		// A single entry whose key is the set of checked places and whose value is null, since
		// places carry no coverage value; an empty selection still gives one entry with an empty
		// set.
		res.put(new HashSet<IGTPObject>(getMapOfCheckedPlaces().values()), null);
		
		return res;
	}

	
	/* (non-Javadoc)
	 * @see net.torlatix.shared.coordinator.perimeter.AbstractPerimeterPanel#checkValidity()
	 */
	public boolean checkValidity()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.shared.coordinator.perimeter.AbstractPerimeterPanel#havePerimeterAccess()
	 */
	public boolean havePerimeterAccess()
	{
		return havePlacesAccess;
	}
	

	/* (non-Javadoc)
	 * @see net.torlatix.shared.coordinator.perimeter.AbstractPerimeterPanel#setEditable(boolean)
	 */
	public void setEditable(boolean b)
	{
		if (getPlacesChoicesPanel() != null)
		{
			getPlacesChoicesPanel().setEnabled(b);
		}
	}
	
	/**
	 * on gère le changement d'état des checkbox
	 */
	protected void manageCheckedPlacesChanged(Set<Object> lstCheckedObj){
		// Clearing first makes the map hold exactly the current selection; two objects with the
		// same id keep only the last one.
		getMapOfCheckedPlaces().clear();
		IGTPObject gtpObject = null;
		for (Object item : lstCheckedObj)
		{
			gtpObject = (IGTPObject)item;
			getMapOfCheckedPlaces().put(gtpObject.getId(), gtpObject);
		}
		sendObjectModified();
	}

	protected abstract PlacesChoicePanel getPlacesChoicesPanel();
}
