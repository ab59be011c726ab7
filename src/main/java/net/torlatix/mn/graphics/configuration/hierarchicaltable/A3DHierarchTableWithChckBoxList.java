/*
 * Provides a hierarchical table whose expanded rows show check-box lists, and turns the user's
 * checks plus a preset list of file IDs into one final selection. The subclass builds child
 * components through manageCreateChildComponent, while the other methods work on the lists kept in
 * loadedNestedComponents. valueChanged saves each list's checked values into currentSelectedItems.
 * The getFinal methods merge those saved values with idsToSelect, and setIdsToSelect also applies
 * the presets to the lists' check boxes. cleanAll and cleanSelection reset this shared state.
 */
package net.torlatix.mn.graphics.configuration.hierarchicaltable;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.CheckBoxListSelectionModel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.mi.graphics.shared.MainTable;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.EngineDataWrapper;
import net.torlatix.mn.graphics.shared.a3dcheckboxlist.A3DMappingDataCheckBoxList;

public abstract class A3DHierarchTableWithChckBoxList<T extends ObjectWrapper, N> extends TableMainPanel<T> implements ListSelectionListener
{
	private static final long serialVersionUID = -7269997972412862464L;
	/**
	 * Nested check-box lists keyed by the row value they were built for; the selection, enable and
	 * reset methods act only on lists stored here.
	 */
	private Map<Object, A3DMappingDataCheckBoxList<DocumentMapFileContainer>> loadedNestedComponents;
	/**
	 * Last checked values reported by each list, keyed by the list itself; an entry appears only
	 * after that list fires a selection event, so its size counts lists the user touched, not
	 * rows.
	 */
	private Map<CheckBoxList, Object[]> currentSelectedItems;
	/**
	 * Preset file IDs; null means none were assigned.
	 */
	private List<String> idsToSelect;
	private A3DMappingDataCheckBoxList<N> currentCheckBoxList;
	
	/**
	 * Builds the component shown under an expanded row for the given row value; it is reached
	 * through the component factory below.
	 */
	protected abstract Component manageCreateChildComponent(Object value);
	
	@Override
	public IGTPWorkspace getCurrentWorkspace()
	{
		return DeskTopFrame.getCurrentWorkspace();
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Adjusting events are skipped so only the final state of a check change is recorded.
		if (!e.getValueIsAdjusting())
		{
			CheckBoxListSelectionModel chkCmp = (CheckBoxListSelectionModel)e.getSource();
			Object[] currentSelectionValues = null;
			// Finds the loaded list that owns the event's selection model and replaces its saved
			// values; a model owned by no loaded list is ignored.
			for (A3DMappingDataCheckBoxList<DocumentMapFileContainer> cChckCmpt : getLoadedNestedComponents().values())
			{
				if (cChckCmpt.getCheckBoxListSelectionModel().equals(chkCmp))
				{
					currentSelectionValues = cChckCmpt.getCheckBoxListSelectedValues();
					getCurrentSelectedItems().put(cChckCmpt, currentSelectionValues);
					return;
				}
			}
		}
	}
	
	@Override
	public JPanel createCustomPanel()
	{
		return null;
	}
	
	@Override
	protected HierarchicalTable createHierarchicalTable()
	{
		// Table with no popup menu that selects a row when it is expanded or collapsed and is
		// backed by the panel's data model.
		MainTable res = new MainTable()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public JComponent createPopupMenu(int rowIndex, int columnIndex)
			{
				return null;
			}
		};
		res.setOpaque(false);
		res.setSelectRowWhenToggling(true);
		res.setRowSelectionAllowed(true);
		res.setRealModel(getDataModel());
		return res;
	}
	
	@Override
	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory()
	{
		return new HierarchicalTableComponentFactory()
		{
			public Component createChildComponent(HierarchicalTable table, Object value, int row)
			{
				return A3DHierarchTableWithChckBoxList.this.manageCreateChildComponent(value);
			}

			public void destroyChildComponent(HierarchicalTable hierarchicaltable, Component component, int row)
			{
				A3DHierarchTableWithChckBoxList.this.manageDestroyChildComponent();
			}
		};
	}
	
	/**
	 * Hook run when an expanded row's child is destroyed; it does nothing by default, so loaded
	 * lists and their recorded checks survive a collapse.
	 */
	protected void manageDestroyChildComponent()
	{ }
	
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// The enabled state is also pushed to every loaded list so its check boxes follow the
		// table.
		for (Entry<Object, A3DMappingDataCheckBoxList<DocumentMapFileContainer>> cLoadedCmp : getLoadedNestedComponents().entrySet())
			cLoadedCmp.getValue().setEnabled(enabled);
	}

	protected Map<Object, A3DMappingDataCheckBoxList<DocumentMapFileContainer>> getLoadedNestedComponents()
	{
		if (loadedNestedComponents == null)
			loadedNestedComponents = new HashMap<Object, A3DMappingDataCheckBoxList<DocumentMapFileContainer>>();
		return loadedNestedComponents;
	}

	protected Map<CheckBoxList, Object[]> getCurrentSelectedItems()
	{
		if (currentSelectedItems == null)
			currentSelectedItems = new HashMap<CheckBoxList, Object[]>();
		return currentSelectedItems;
	}

	public A3DMappingDataCheckBoxList<N> getCurrentCheckBoxList()
	{
		return currentCheckBoxList;
	}

	protected void setCurrentCheckBoxList(A3DMappingDataCheckBoxList<N> currentCheckBoxList)
	{
		this.currentCheckBoxList = currentCheckBoxList;
	}
	
	/**
	 * Cleans the configuration and UI before building a new one.
	 */
	public void cleanAll()
	{
		getDataModel().clean();
		getCurrentSelectedItems().clear();
		getFinalMapContainerSelected().clear();
		currentCheckBoxList = null;
		idsToSelect = null;
		// Rows are collapsed before the child components are removed, and revalidate lays out the
		// emptied panel.
		getTable().collapseAllRows();
		getTable().removeAll();
		revalidate();
	}

	/**
	 * Unchecks every loaded list and forgets both recorded checks and preset IDs, while keeping
	 * the data rows and the loaded lists.
	 */
	public void cleanSelection()
	{
		for (A3DMappingDataCheckBoxList<DocumentMapFileContainer> cCheckList : getLoadedNestedComponents().values())
			cCheckList.clearCheckBoxListSelection();
		getCurrentSelectedItems().clear();
		getFinalMapContainerSelected().clear();
		idsToSelect = null;
		revalidate();
	}
	
	/**
	 * Returns the file IDs that make up the selection; when no list has reported checks it returns
	 * idsToSelect as it is, which may be null.
	 */
	public List<String> getFinalIdsSelected()
	{
		if (getCurrentSelectedItems().isEmpty())
			/* If not selection has been done return assigned values */
			return getIdsToSelect();
		
		List<String> res = new ArrayList<String>();
		// Equal sizes mean that as many lists have reported as there are rows, so the saved checks
		// alone are returned.
		if (getCurrentSelectedItems().size() == getDataModel().getRowCount())
		{
			/* In this case all rows contains selections so simply get them and be done */
			for (Object[] cSelLst : getCurrentSelectedItems().values())
			{
				for (Object cObj : cSelLst)
					res.add(((DocumentMapFileContainer)cObj).getAttValueFileId());
			}
		}
		else
		{
			/* Some rows do not belong to current table but user has assigned some IDS. So iterate and verify if everything is fine */
			List<String> tmpSecList = (getIdsToSelect() != null) ? new ArrayList<String>(getIdsToSelect()) : new ArrayList<String>();
			// Recorded checks are taken as they are; a preset ID is kept unless a reported list
			// holds it unchecked, so presets for untouched lists remain. Example: presets A, B and
			// C, with one touched list holding A and B where only A is checked, give A from the
			// checks and A and C from the presets.
			for (Entry<CheckBoxList, Object[]> cMapSelection : getCurrentSelectedItems().entrySet())
			{
				for (Object cObj : cMapSelection.getValue())
					res.add(((DocumentMapFileContainer)cObj).getAttValueFileId());
				CheckBoxList cCheckLst = cMapSelection.getKey();
				ListModel cLstModel = cCheckLst.getModel();
				for (int i = 0; i < cLstModel.getSize(); i++)
				{
					DocumentMapFileContainer cCtn = (DocumentMapFileContainer)cLstModel.getElementAt(i);
					if (tmpSecList.contains(cCtn.getAttValueFileId()) && (!cCheckLst.isSelectedIndex(i)))
							tmpSecList.remove(cCtn.getAttValueFileId());
				}
			}
			res.addAll(tmpSecList);
		}
		
		return res;
	}
	
	/**
	 * Returns the last recorded checks of the given list cast to N, or an empty list when that
	 * list has reported none.
	 */
	public Collection<N> getMapContainerFromComponent(CheckBoxList chckbList)
	{
		List<N> res = new ArrayList<N>();
		Object[] cSelLst = getCurrentSelectedItems().get(chckbList);
		if (cSelLst != null)
		{
			for (Object cObj : cSelLst)
				res.add((N)cObj);
		}
		return res;
	}
	
	/**
	 * Object counterpart of getFinalIdsSelected: each row's filterEngineData first turns the
	 * preset IDs into containers, which are then merged with the recorded checks in the same way;
	 * LinkedHashSet keeps first-seen order and drops duplicates by equals.
	 */
	public Collection<N> getFinalMapContainerSelected()
	{
		Collection<N> loadedContainer = new LinkedHashSet<>();
		if (getIdsToSelect() != null)
		{
			// Every row must be an EngineDataWrapper for this cast to hold.
			List<T> enumObjs = getDataModel().getData();
			for (T cData : enumObjs)
			{
				EngineDataWrapper<N> castedObj = (EngineDataWrapper<N>)cData;
				loadedContainer.addAll(castedObj.filterEngineData(getIdsToSelect()));
			}
		}
		
		if (getCurrentSelectedItems().isEmpty())
			/* If not selection has been done return assigned values */
			return loadedContainer;
		
		Collection<N> res = new LinkedHashSet<>();
		if (getCurrentSelectedItems().size() == getDataModel().getRowCount())
		{
			/* In this case all rows contains selections so simply get them and be done */
			for (Object[] cSelLst : getCurrentSelectedItems().values())
			{
				for (Object cObj : cSelLst)
					res.add((N)cObj);
			}
		}
		else
		{
			/* Some rows do not belong to current table but user has assigned some IDS. So iterate and verify if everything is fine */
			List<N> tmpSecList = new ArrayList<N>(loadedContainer);
			for (Entry<CheckBoxList, Object[]> cMapSelection : getCurrentSelectedItems().entrySet())
			{
				for (Object cObj : cMapSelection.getValue())
					res.add((N)cObj);
				CheckBoxList cCheckLst = cMapSelection.getKey();
				ListModel cLstModel = cCheckLst.getModel();
				for (int i = 0; i < cLstModel.getSize(); i++)
				{
					N cCtn = (N)cLstModel.getElementAt(i);
					if (tmpSecList.contains(cCtn) && (!cCheckLst.isSelectedIndex(i)))
							tmpSecList.remove(cCtn);
				}
			}
			res.addAll(tmpSecList);
		}
		
		return res;
	}

	protected List<String> getIdsToSelect()
	{
		return idsToSelect;
	}

	/**
	 * Storing new presets marks every loaded list as first load so the call below re-applies them
	 * to each list.
	 */
	public void setIdsToSelect(List<String> idsToSelect)
	{
		this.idsToSelect = idsToSelect;
		for (Entry<Object, A3DMappingDataCheckBoxList<DocumentMapFileContainer>> cLoadedCmp : getLoadedNestedComponents().entrySet())
			cLoadedCmp.getValue().setFirstLoad(true);
		manageCheckBoxListSelection(true);
	}
	
	/**
	 * Applies preset IDs to loaded lists still marked as first load, then unmarks them so later
	 * calls leave the user's checks alone. With initial set, each list is unchecked and all
	 * recorded checks are dropped first, so getFinalIdsSelected then yields the presets.
	 */
	protected void manageCheckBoxListSelection(boolean initial)
	{
		for (Entry<Object, A3DMappingDataCheckBoxList<DocumentMapFileContainer>> cLoadedCmp : getLoadedNestedComponents().entrySet())
		{
			A3DMappingDataCheckBoxList<DocumentMapFileContainer> cPanel = cLoadedCmp.getValue();
			if (initial)
			{
				cPanel.clearCheckBoxListSelection();
				getCurrentSelectedItems().clear();
			}
			if (cPanel.isFirstLoad())
			{
				List<String> fIds = getFinalIdsSelected();
				if (fIds != null)
				{
					// The list's model must be a DefaultListModel holding DocumentMapFileContainer
					// items; items whose file ID is in the selection get checked.
					DefaultListModel listModel = (DefaultListModel)cPanel.getModel();
					Enumeration<?> lstObj = listModel.elements();
					while (lstObj.hasMoreElements())
					{
						DocumentMapFileContainer cCtn = (DocumentMapFileContainer)lstObj.nextElement(); 
						if (fIds.contains(cCtn.getAttValueFileId()))
							cPanel.addCheckBoxListSelectedValue(cCtn, true);
					}
				}
				cPanel.setFirstLoad(false);
			}
		}
	}
}
