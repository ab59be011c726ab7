/*
 * Groups found nodes by object type into one row per type and, when a row is expanded, shows a
 * nested A3DIGTPViewNodeHierarchTable for that type's objects. Callers set the found nodes with
 * setLstFoundNodes or setFoundNode, then call initData to rebuild the rows. Each row value gets
 * its nested table once, cached in loadedNestedComponents, so its checks survive collapsing and
 * re-expanding. Enable state, selection reset and getChoosenSourcesData all walk that cache. Each
 * nested table receives the mapping source event and allowed file extensions when it is built.
 */
package net.torlatix.mn.graphics.configuration.hierarchicaltable;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.graphics.shared.MainTable;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.interfaces.IMappingSourceEvent;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.model.A3DIGTPListMappingModel;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.model.A3DIGTPObjectTypeMappingModel;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.IGTPObjectTypeMappingDataWrapper;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.IGTPViewNodeMappingDataWrappper;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.renderers.A3DIGTPObjectTypeHierarchRenderer;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineQuickSearchMapping;
import net.torlatix.shared.graphics.table.FitScrollPane;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

public class A3DIGTPObjectTypeHierarchTable extends TableMainPanel<IGTPObjectTypeMappingDataWrapper>
{
	private static final long serialVersionUID = 265201978003926396L;
	private A3DIGTPObjectTypeMappingModel objectTypeDataModel;
	/**
	 * Nested tables keyed by the row wrapper they show; initData clears this cache, but collapsing
	 * a row does not.
	 */
	private Map<Object, A3DIGTPViewNodeHierarchTable> loadedNestedComponents;
	private Collection<EngineQuickSearchMapping> lstSelectedNodes;
	private IMappingSourceEvent mappingSrcEvent;
	/**
	 * Nested table of the row expanded most recently.
	 */
	private A3DIGTPViewNodeHierarchTable currentViewNodeHierarchTble;
	/**
	 * Passed unchanged to nested tables; it stays null when the one-argument constructor is used.
	 */
	private Collection<String> allowedFilesExtensions;
	
	public A3DIGTPObjectTypeHierarchTable(IMappingSourceEvent mappingSrcEvent)
	{
		super();
		/* Default style */
		coordinatorTable.setTableStyleProvider(new RowStripeTableStyleProvider(new Color[] { new Color(238, 177, 64), new Color(244, 206, 136) }));
		coordinatorTable.setFillsViewportHeight(false);
		coordinatorTable.setOpaque(false);
		setMappingSrcEvent(mappingSrcEvent);
	}
	
	public A3DIGTPObjectTypeHierarchTable(IMappingSourceEvent mappingSrcEvent, Collection<String> allowedFilesExtensions)
	{
		this(mappingSrcEvent);
		setAllowedFilesExtensions(allowedFilesExtensions);
	}
	
	@Override
	protected HierarchicalTableComponentFactory getHierarchicalTableComponentFactory()
	{
		return new HierarchicalTableComponentFactory()
		{
			public Component createChildComponent(HierarchicalTable table, Object value, int row)
			{
				return A3DIGTPObjectTypeHierarchTable.this.manageCreateChildComponent(value);
			}

			public void destroyChildComponent(HierarchicalTable hierarchicaltable, Component component, int row)
			{
				A3DIGTPObjectTypeHierarchTable.this.manageDestroyChildComponent();
			}
		};
	}
	
	@Override
	protected void initRenderers()
	{
		super.initRenderers();
		// Replaces every column's renderer after the superclass has set its own, with one renderer
		// instance per column.
		for (int i = 0; i < getTable().getColumnModel().getColumnCount(); i++)
			getTable().getColumnModel().getColumn(i).setCellRenderer(new A3DIGTPObjectTypeHierarchRenderer());
	}
	
	@Override
	protected HierarchicalTable createHierarchicalTable()
	{
		// Table with no popup menu that selects a row when it is toggled and reads the panel's
		// data model; unlike the check-box list panel, it stays opaque.
		MainTable res = new MainTable()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public JComponent createPopupMenu(int rowIndex, int columnIndex)
			{
				return null;
			}
		};
		res.setSelectRowWhenToggling(true);
		res.setRowSelectionAllowed(true);
		res.setRealModel(getDataModel());
		return res;
	}
	
    public A3DIGTPViewNodeHierarchTable getCurrentViewNodeHierarchTble()
	{
		return currentViewNodeHierarchTble;
	}

	protected void setCurrentViewNodeHierarchTble(A3DIGTPViewNodeHierarchTable currentViewNodeHierarchTble)
	{
		this.currentViewNodeHierarchTble = currentViewNodeHierarchTble;
	}
	
	/**
	 * Clears the checks of every cached nested table and collapses all rows; the nested tables
	 * stay cached.
	 */
	public void cleanSelection()
	{
		for (A3DIGTPViewNodeHierarchTable cSonTable : getLoadedNestedComponents().values())
			cSonTable.cleanSelection();
		getTable().collapseAllRows();
		revalidate();
	}
	
	@Override
	public IGTPWorkspace getCurrentWorkspace()
	{
		return DeskTopFrame.getCurrentWorkspace();
	}
	
	@Override
	public void initData()
	{
		// The cache is cleared first so a row built for new data never reuses a nested table built
		// for earlier data.
		getLoadedNestedComponents().clear();
		getDataModel().clean();
		
		if (getLstFoundNodes() != null)
		{
			// Grouping in a HashMap means row order follows hash iteration rather than the order
			// of the found nodes.
			Map<IGTPObjectType, Collection<IGTPObject>> perObjTypeMap = new HashMap<IGTPObjectType, Collection<IGTPObject>>();
			for (EngineQuickSearchMapping cQuickNode : getLstFoundNodes())
			{
				IGTPObjectType obj = cQuickNode.getObjectType();
				Collection<IGTPObject> lstNodes = perObjTypeMap.get(obj);
				if (lstNodes == null)
					lstNodes = new HashSet<IGTPObject>();
				boolean found = false;
				// Skips an object whose id already appears for this type; the check is false when
				// either object is null, so a null object is added, and the set holds at most one.
				// Example: three mappings of type T with object ids 1, 1 and 2 give one row T
				// holding two objects.
				for (IGTPObject cNode : lstNodes)
				{
					found = cNode != null && cQuickNode.getObject() != null && cNode.getId().equals(cQuickNode.getObject().getId());
					if (found)
						break;
				}
				if (found == false)
					lstNodes.add(cQuickNode.getObject());
				perObjTypeMap.put(obj, lstNodes);
			}
			for (Entry<IGTPObjectType, Collection<IGTPObject>> cEntry : perObjTypeMap.entrySet())
			{
				if (!cEntry.getValue().isEmpty())
					getDataModel().add(new IGTPObjectTypeMappingDataWrapper(cEntry.getKey(), cEntry.getValue()));
			}
		}
		// Runs even when no found nodes are set, so the emptied model is refreshed too.
		getDataModel().invalidateAllCache();
	}
	
	/* We do manage the creation of embedded view node hierarchical table and relative manage code into manageCreateChildComponent */
	@Override
	public JPanel createCustomPanel()
	{
		return null;
	}
	
	@Override
	protected A3DIGTPObjectTypeMappingModel getDataModel()
	{
		// The object-type model is created on first use and reused afterwards.
		if (objectTypeDataModel == null)
			objectTypeDataModel = new A3DIGTPObjectTypeMappingModel();
        return objectTypeDataModel;
    }

	protected Map<Object, A3DIGTPViewNodeHierarchTable> getLoadedNestedComponents()
	{
		if (loadedNestedComponents == null)
			loadedNestedComponents = new HashMap<Object, A3DIGTPViewNodeHierarchTable>();
		return loadedNestedComponents;
	}

	protected Collection<String> getAllowedFilesExtensions()
	{
		return allowedFilesExtensions;
	}

	public void setAllowedFilesExtensions(Collection<String> allowedFilesExtensions)
	{
		this.allowedFilesExtensions = allowedFilesExtensions;
	}

	protected IMappingSourceEvent getMappingSrcEvent()
	{
		return mappingSrcEvent;
	}

	public void setMappingSrcEvent(IMappingSourceEvent mappingSrcEvent)
	{
		this.mappingSrcEvent = mappingSrcEvent;
	}

	protected Collection<EngineQuickSearchMapping> getLstFoundNodes()
	{
		return lstSelectedNodes;
	}

	/**
	 * Only stores the collection; the rows change at the next initData.
	 */
	public void setLstFoundNodes(Collection<EngineQuickSearchMapping> lstSelectedNodes)
	{
		this.lstSelectedNodes = lstSelectedNodes;
	}

	/**
	 * Wraps one node in a fresh list, or clears the nodes on null; like the setter, it takes
	 * effect at the next initData.
	 */
	public void setFoundNode(EngineQuickSearchMapping selectedNode)
	{
		if (selectedNode != null)
		{
			lstSelectedNodes = new ArrayList<EngineQuickSearchMapping>();
			lstSelectedNodes.add(selectedNode);
		}
		else
			lstSelectedNodes = null;
	}
	
    public Collection<DocumentMapFileContainer> getChoosenSourcesData()
    {
    	/* We use map in order to avoid to record duplicate sources */
        Map<String, DocumentMapFileContainer> res = new HashMap<String, DocumentMapFileContainer>();
        // A nested table read later overwrites an earlier entry with the same file ID, and the
        // returned values come in hash order, not table order.
        for (A3DIGTPViewNodeHierarchTable cNestedCmpt : getLoadedNestedComponents().values())
        {
        	for (DocumentMapFileContainer cCtn : cNestedCmpt.getFinalMapContainerSelected())
        		res.put(cCtn.getAttValueFileId(), cCtn);
        }
        return res.values();
    }
    
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// The enabled state is pushed to every cached nested table; a table built later receives
		// it in manageCreateChildComponent.
		for (Entry<Object, A3DIGTPViewNodeHierarchTable> cLoadedCmp : getLoadedNestedComponents().entrySet())
			cLoadedCmp.getValue().setEnabled(enabled);
	}
	
	/**
	 * Returns null for a null row value, so no child is shown. Otherwise the nested table is
	 * looked up by row value and built only on a cache miss, so initData runs once for each table
	 * built.
	 */
	protected Component manageCreateChildComponent(Object value)
	{
		if (value != null)
		{
			A3DIGTPViewNodeHierarchTable dataHierTblLst = getLoadedNestedComponents().get(value);
			
			if (dataHierTblLst == null)
			{
				IGTPObjectTypeMappingDataWrapper oTypeWrapper = (IGTPObjectTypeMappingDataWrapper)value;
				boolean hasInstances = false;
				/* We check if table has instances. If not table is fake (only skeleton) so in this case we do build a list instead of a table.
				 * In case we do find just one instance we do assume that table has full structure. */
				for (IGTPObject obj : oTypeWrapper.getEngineData())
				{
					if (obj != null)
					{
						hasInstances = true;
						break;
					}
				}
				// Any non-null object picks the standard nested table; otherwise the anonymous
				// subclass swaps in an A3DIGTPListMappingModel as its data model.
				if (hasInstances)
					dataHierTblLst = new A3DIGTPViewNodeHierarchTable(getMappingSrcEvent(), getAllowedFilesExtensions());
				else
					dataHierTblLst = new A3DIGTPViewNodeHierarchTable(getMappingSrcEvent(), getAllowedFilesExtensions())
					{
						private static final long serialVersionUID = -4893348166102895126L;

						@Override
						protected AbstractObjectGenericTableModel<IGTPViewNodeMappingDataWrappper> getDataModel()
						{
							if (objectTypeDataModel == null)
								objectTypeDataModel = new A3DIGTPListMappingModel();
				            return objectTypeDataModel;
				        }
					};
				dataHierTblLst.setIGTPObjectType(oTypeWrapper.getObjectType());
				dataHierTblLst.setLstIGTPObjects(oTypeWrapper.getEngineData());
	            dataHierTblLst.initData();
	            getLoadedNestedComponents().put(value, dataHierTblLst);
	        }
            // Runs on every expansion, so a cached table picks up the current enabled state and
            // becomes the current one; each expansion wraps it in a new scroll pane and panel.
            dataHierTblLst.setEnabled(isEnabled());
            setCurrentViewNodeHierarchTble(dataHierTblLst);
            revalidate();
            return new TreeLikeHierarchicalPanel(new FitScrollPane(dataHierTblLst));
		}
		return null;
	}
	
	/**
	 * Does nothing, so a collapsed row keeps its cached nested table and that table's checks.
	 */
	protected void manageDestroyChildComponent()
	{ }
}
