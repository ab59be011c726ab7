/*
 * A variant of the domain checkbox list built on the shared CheckBoxList, where each row is a
 * CheckBoxListEntry that wraps an IGTPEnumValue with its own checked flag. Subclasses supply the
 * workspace domains and a perimeter's domains. initData loads the rows unsorted and unchecked and
 * returns the place-to-domains map. The panel registers itself as a list observer when it is
 * built; incoming entries are unwrapped into enum values and forwarded to the registered choice
 * observers.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.detail.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IObjectChoicePanelObserver;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.shared.graphics.list.checkboxlist.CheckBoxCellRenderer;
import net.torlatix.shared.graphics.list.checkboxlist.CheckBoxList;
import net.torlatix.shared.graphics.list.checkboxlist.CheckBoxListEntry;
import net.torlatix.shared.graphics.list.checkboxlist.ICheckBoxListObserver;

public abstract class AbstractDomainPanel extends CheckBoxList implements ICheckBoxListObserver
{
	private static final long serialVersionUID = 7437292589219499455L;
	
	/**
	 * Created by the first addObserver call; it stays null until then, and onCheckBoxStateChanged
	 * handles that case.
	 */
	private Set<IObjectChoicePanelObserver> lstObserver;

	
	public AbstractDomainPanel()
	{
		this.initEvents();
	}
	
	
	/**
	 * The cell renderer must be a CheckBoxCellRenderer. The enabled state goes to the renderer, so
	 * rows are drawn as enabled or disabled, and the repaint makes the change visible.
	 */
	@Override
	public void setEnabled(boolean enable)
	{
		((CheckBoxCellRenderer) this.getCellRenderer()).setEnabled(enable);
		this.repaint();
	}

	protected abstract List<IGTPEnumValue> getAllDomainList(String workspaceId);
	protected abstract List<IGTPEnumValue> getDomainListFromPerimeter(CoordinatorPerimeter perimeter);
		
	private void initDomainList()
	{
		List<IGTPEnumValue> enumValueList = getAllDomainList(DeskTopFrame.getCurrentWorkspace().getId());

		// The model must be a DefaultListModel. Rows start unchecked and keep the order that
		// getAllDomainList returns.
		DefaultListModel model = (DefaultListModel) this.getModel();
		model.clear();
		for (IGTPEnumValue enumValue : enumValueList)
			model.addElement(new CheckBoxListEntry(enumValue, false));

	}

	private void initEvents()
	{
		// Registers the panel with its own list, so checkbox changes reach onCheckBoxStateChanged
		// below.
		this.addObserver(this);
	}

	/**
	 * Builds the same map as the list variant: each place id collects the domains of every
	 * perimeter that holds the place, duplicates included. A null coordinator gives an empty map
	 * after the rows are reloaded.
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
				CoordinatorPerimeter perimeter = (CoordinatorPerimeter) obj;
				if (perimeter.getPlacesMap() != null)
				{
					for (IGTPObject place : perimeter.getPlacesMap().values())
					{
						if (!res.containsKey(place.getId())) res.put(place.getId(), new ArrayList<IGTPEnumValue>());
						List<IGTPEnumValue> domainList = res.get(place.getId());
						if (this.getDomainListFromPerimeter(perimeter) != null) domainList
								.addAll(this.getDomainListFromPerimeter(perimeter));
					}
				}

			}
		}

		this.revalidate();
		return res;
	}
	
	public void setSelection(List<IGTPEnumValue> currentCoverage)
	{
		DefaultListModel dlm = (DefaultListModel) this.getModel();
		for (int i = 0; i < dlm.size(); i++)
		{
			Object obj = this.getModel().getElementAt(i);
			if (obj instanceof CheckBoxListEntry)
			{
				CheckBoxListEntry checkbox = (CheckBoxListEntry) obj;
				// An entry is checked exactly when its value is in currentCoverage, which must not
				// be null. Values that have no row are ignored, and rows that are not entries are
				// left alone.
				checkbox.setSelected(currentCoverage.contains(checkbox.getValue()));
			}
		}

		// The flags are changed on the entries themselves and the model is not told, so the
		// repaint is what shows them.
		this.repaint();
	}

	public void addObserver(IObjectChoicePanelObserver obs)
	{
		if (obs != null)
		{
			if (this.lstObserver == null) this.lstObserver = new HashSet<IObjectChoicePanelObserver>();
			if (!this.lstObserver.contains(obs)) this.lstObserver.add(obs);
		}
	}

	public void removeObserver(IObjectChoicePanelObserver obs)
	{
		if (this.lstObserver != null && this.lstObserver.contains(obs)) this.lstObserver.remove(obs);
	}

	/**
	 * Unwraps each checked entry into its value, which depends on initDomainList having wrapped
	 * only IGTPEnumValue objects. Every registered observer then gets the same set; an empty input
	 * gives an empty set.
	 */
	@Override
	public void onCheckBoxStateChanged(Set<CheckBoxListEntry> lstCheckedObj)
	{
		Set<IGTPEnumValue> lstCheckedEnum = new HashSet<IGTPEnumValue>();
		for (CheckBoxListEntry ckb : lstCheckedObj)
			lstCheckedEnum.add((IGTPEnumValue) ckb.getValue());
		
		if(this.lstObserver != null) for (IObjectChoicePanelObserver obs: this.lstObserver)
				obs.onCheckBoxStateChanged(lstCheckedEnum);
	}

}
