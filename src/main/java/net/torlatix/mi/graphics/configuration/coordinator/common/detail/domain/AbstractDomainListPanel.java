/*
 * Shows a checkbox list of the domain enum values for the current workspace. Subclasses supply the
 * full domain list and the domains of a given perimeter. initData refills the list in sorted order
 * and returns, for each place of the coordinator's perimeters, the domains attached to those
 * perimeters. Checkbox changes go from the checkbox selection model to manageSelectionChange,
 * which passes the checked values to every registered observer. setSelection raises blockEvent so
 * that its own changes reach no observer.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.detail.domain;

import com.jidesoft.list.FilterableListModel;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.SearchableUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPEnumValue;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IObjectChoicePanelObserver;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;

public abstract class AbstractDomainListPanel extends CheckBoxList
{
	private static final long serialVersionUID = 7311594762413998380L;
	
	private Set<IObjectChoicePanelObserver> lstObserver;

	/**
	 * True only while setSelection runs; while it is set, manageSelectionChange notifies no one.
	 */
	boolean blockEvent = false;

	public AbstractDomainListPanel()
	{
		SearchableUtils.installSearchable(this);
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Starts with a DefaultListModel, because getDefaultListModel casts the model back to that
		// type; a model of any other type makes that cast fail.
		this.setModel(new DefaultListModel<IGTPEnumValue>());
		this.setBackground(Color.WHITE);
		
		this.initEvents();

	}

	public void destroyPanel()
	{
		// After this the field is null, so a later addObserver starts a fresh set.
		if (this.lstObserver != null) this.lstObserver.clear();
		this.lstObserver = null;
	}
	
	private void initDomainList()
	{
		getDefaultListModel().clear();
		// The domain values come from the subclass, for the workspace that is open in the desktop
		// frame.
		List<IGTPEnumValue> lst = this.getAllDomainList(DeskTopFrame.getCurrentWorkspace().getId());
		List<GTPEnumValue> lstSorted = A3DCollectionUtils.uncheckedCastToList(lst);
		// Sorting needs every element to be a GTPEnumValue, whose natural order sets the display
		// order; the unchecked cast does not check this.
		Collections.sort(lstSorted);
		for (IGTPEnumValue enumValue : lstSorted)
		{
			getDefaultListModel().addElement(enumValue);
		}

	}

	
	private void initEvents()
	{
		// Listens on the checkbox selection model rather than on row selection, so checking and
		// unchecking boxes is what triggers notification.
		this.getCheckBoxListSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                manageSelectionChange();
            }
        });

	}

	protected abstract List<IGTPEnumValue> getAllDomainList(String workspaceId);

	protected abstract List<IGTPEnumValue> getDomainListFromPerimeter(CoordinatorPerimeter perimeter);
	
	protected DefaultListModel getDefaultListModel()
	{
		return (DefaultListModel) this.getModel();
	}
	
	protected FilterableListModel getFilterableListModel()
	{
		return (FilterableListModel) this.getModel();
	}
	
	protected void manageSelectionChange()
	{
		// Nothing is sent while blockEvent is set or when no observer is registered. Each observer
		// gets its own new set of the values that are checked at that moment.
		if (!blockEvent && A3DUtils.listNotNullOrEmpty(this.lstObserver))
			for (IObjectChoicePanelObserver obs : this.lstObserver)
				obs.onCheckBoxStateChanged(new HashSet(Arrays.asList(this.getCheckBoxListSelectedValues())));
		

	}

	/**
	 * Rebuilds the list, then maps each place id to the domains of every perimeter that contains
	 * the place, with duplicates kept. For example, a place in perimeter A with domains x and y
	 * and in perimeter B with domain y maps to the three entries x, y and y, in map iteration
	 * order. A null coordinator or perimeter map gives an empty map, but the list is still
	 * rebuilt.
	 */
	public Map<String, List<IGTPEnumValue>> initData(Coordinator c)
	{
		Map<String, List<IGTPEnumValue>> res = new HashMap<String, List<IGTPEnumValue>>();
		this.initDomainList();

		Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
		if (c != null && c.getPerimetersMap() != null)
		{
			perimeterMap.putAll(c.getPerimetersMap());

			for (GMAOObject obj : perimeterMap.values())
			{
				// Every value in the perimeter map must be a CoordinatorPerimeter; any other type
				// throws ClassCastException.
				CoordinatorPerimeter perimeter = (CoordinatorPerimeter) obj;
				if (perimeter.getPlacesMap() != null)
				{
					for (IGTPObject place : perimeter.getPlacesMap().values())
					{
						if (!res.containsKey(place.getId())) res.put(place.getId(), new ArrayList<IGTPEnumValue>());
						List<IGTPEnumValue> domainList = res.get(place.getId());
						// A perimeter that returns null adds nothing, but the place keeps the
						// empty entry created above.
						if (this.getDomainListFromPerimeter(perimeter) != null) domainList
								.addAll(this.getDomainListFromPerimeter(perimeter));
					}
				}

			}
		}

		this.revalidate();
		return res;
	}
	
	public void setSelection(List<IGTPEnumValue> lstSelectedValues)
	{
		// The list must not be null. blockEvent stays true through the clear and the add, so
		// neither step notifies observers and callers must update dependents themselves.
		this.blockEvent = true;
		this.clearCheckBoxListSelection();
		this.addCheckBoxListSelectedValues(lstSelectedValues.toArray());
		this.blockEvent = false;
	}

	public boolean isAllSelected()
	{
		// Compares the number of checked boxes with the model size, so an empty list reports true.
		return getCheckBoxListSelectedIndices().length == this.getModel().getSize();
	}

	public void addObserver(IObjectChoicePanelObserver obs)
	{
		if (obs != null)
		{
			if (this.lstObserver == null) this.lstObserver = new HashSet<IObjectChoicePanelObserver>();
			// The set already ignores duplicates, so adding the same observer twice registers it
			// once.
			if (!this.lstObserver.contains(obs)) this.lstObserver.add(obs);
		}
	}

	public void removeObserver(IObjectChoicePanelObserver obs)
	{
		if (this.lstObserver != null && this.lstObserver.contains(obs)) this.lstObserver.remove(obs);
	}

}
