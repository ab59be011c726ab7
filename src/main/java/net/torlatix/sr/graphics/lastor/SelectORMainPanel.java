/*
 * Builds the left-hand list of recent regulations: a quick-search tree filled by a filtered query
 * for the current workspace, with a help button and a combo box above it that chooses how many to
 * fetch. The query result is stored in pathMap, keyed by the regulation view type, and handed to
 * the tree panel. Changing the count or removing a node calls rebuildPanel, which runs the query
 * again and swaps in a new tree panel. Tree selections are forwarded to the single registered
 * ISelectedNodeObserver.
 */
package net.torlatix.sr.graphics.lastor;

import com.jidesoft.swing.JideLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchObjectNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.quicksearch.tree.ViewTypeQuickSearchTreePanel;
import net.torlatix.sr.graphics.lastor.interfaces.ISelectedNodeObserver;
import net.torlatix.sr.objects.setting.RegulationConfiguration;

public class SelectORMainPanel extends JPanel
{
	private static final long serialVersionUID = 4695126165504562458L;
	private static final String NB_OR_LABEL = " Nombre d'obligations r\u00e9glementaires : ";
	private static final int MIN_INDEX = 0;
	/**
	 * Initial upper bound, matching the combo box's first item so the first query agrees with the
	 * count shown.
	 */
	private static final int MAX_INDEX = 5;
	private ViewTypeQuickSearchTreePanel viewTypeQuickSearchPanel;
	private JPanel nbOrToShowPanel;
	private JComboBox nbOrToShow;
	private JideLabel nbOrText;
	private JButton buttonContextualHelp;
	
	
	/**
	 * Maps each view type to its quick-search paths; initPathMap overwrites the entry on every
	 * tree build.
	 */
	private final Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap;
	private final int minIndex;
	/**
	 * Upper bound given to the query; the combo box listener rewrites it.
	 */
	private int maxIndex;
	/**
	 * Only one observer is held; a later registration replaces the earlier one.
	 */
	ISelectedNodeObserver selectedNodeObserver;

	public SelectORMainPanel()
	{
		minIndex = MIN_INDEX;
		maxIndex = MAX_INDEX;
		pathMap = new HashMap<IGTPViewType, List<IGTPQuickSearchPath>>();
		initGUI();
		initEvent();
	}
	
	private void initGUI()
	{
		setLayout(new BorderLayout());
		add(initViewTypeQuickSearchPanel(), BorderLayout.CENTER);
		add(initNbOrToShowPanel(), BorderLayout.NORTH);
	}
	
	private JPanel initNbOrToShowPanel()
	{
		if(nbOrToShowPanel == null)
		{
			nbOrToShowPanel = new JPanel(new GridBagLayout());
			nbOrText = new JideLabel(NB_OR_LABEL);
			nbOrToShowPanel.add(getButtonContextualHelp(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 0, GridBagConstraints.EAST,0,0));
			nbOrToShowPanel.add(nbOrText, A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, 0, GridBagConstraints.EAST,0,0));
			nbOrToShowPanel.add(getComboBox(), A3DUtils.createGridBagConstraint(2, 0, 0, 0, 0, 0, 0, GridBagConstraints.EAST,0,0));	
			nbOrToShowPanel.add(Box.createHorizontalGlue(), A3DUtils.createGridBagConstraint(3, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST,1,0));
		}
		return nbOrToShowPanel;
	}
	
	private JComboBox getComboBox()
	{
		if(nbOrToShow == null)
		{
			nbOrToShow = new JComboBox();
			nbOrToShow.insertItemAt("5", 0);
			nbOrToShow.insertItemAt("10", 1);
			nbOrToShow.insertItemAt("15", 2);
			nbOrToShow.insertItemAt("20", 3);
			nbOrToShow.insertItemAt("40", 4);
			nbOrToShow.insertItemAt("60", 5);
			// The first item is selected before the listener is attached, so building the box
			// triggers no rebuild.
			nbOrToShow.setSelectedIndex(0);
			
			nbOrToShow.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e)
				{
					// Item events fire for both deselection and selection, so changing from 5 to
					// 20 rebuilds twice, first with 5 and then with 20, leaving maxIndex at 20.
					int nbOr = Integer.parseInt((String)e.getItem());
					maxIndex = nbOr;
					rebuildPanel();
				}
			});
		}
		return nbOrToShow;
	}
	
	/**
	 * Initialisation du bouton d'aide contextuelle
	 */
	protected JButton getButtonContextualHelp()
	{
		if (buttonContextualHelp == null)
		{
			buttonContextualHelp = Active3DRoboHelp.createButton("modules/suivi_reglementaire/suivi_de_la_reglementation/dernieres_obligations_reglementaires.htm");
		}
		return buttonContextualHelp;
	}
	
	protected ViewTypeQuickSearchTreePanel initViewTypeQuickSearchPanel()
	{
		// The map is refilled before each new tree panel, so the panel shows the latest query
		// result.
		initPathMap();
		viewTypeQuickSearchPanel = new ViewTypeQuickSearchTreePanel (pathMap, false);
		viewTypeQuickSearchPanel.addMyA3DXMLTreeEvent(new A3DXMLTreeEventAdapter(){
			@Override
			public void onTreeNodeSelected(Object selectedItem,TreePath currentPath)
			{
				// Selections made before an observer is registered are ignored.
				if (selectedNodeObserver != null)
				{
					selectedNodeObserver.onSelectedNode((A3DXMLTreeNode)selectedItem);
				}
			}
		});
		return viewTypeQuickSearchPanel;
	}
	
	private void initPathMap()
	{
		IGTPWorkspace wk = DeskTopFrame.getCurrentWorkspace();
		
		// Resolves the regulation object type id for this workspace from a fixed type code.
		String regulationObjTypeId = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(wk.getId(), "472").getId();
		// Fetches paths of that type in the configured regulation view, with an empty filter
		// string and the range from minIndex to maxIndex, which is 0 to 5 by default.
		List<IGTPQuickSearchPath> pathList = GTPDataFactory.getGTPDataFactory().getDataManager().executeFilteredQuickSearch(
				((RegulationConfiguration)GMAODataManager.getSRDataManager().getConfigurationObject(wk.getId())).getRegulationView().getViewType(),
				regulationObjTypeId, "", null, minIndex, maxIndex, 0).getPathList();
		
		// The map key comes from the SR data manager's regulation view for the workspace, not from
		// the configuration object used for the query.
		pathMap.put(GMAODataManager.getSRDataManager().getRegulationView(DeskTopFrame.getCurrentWorkspace()).getViewType(),
				pathList);
	}
	
	private void initEvent()
	{
		DeskTopFrame.addWorkspaceChangeObserver(
				new Observer(){
					public void update(Observable o, Object arg){}
				});
		// Updates the knowledge adviser's context with the current workspace, which is cast to
		// ObjAction.
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjAction)DeskTopFrame.getCurrentWorkspace());
	}
	
	
	public void addISelectedNodeObserver(ISelectedNodeObserver selectedNodeObserver)
	{
		this.selectedNodeObserver = selectedNodeObserver;
	}

	public void removeSelectedObjectType(A3DXMLTreeNode node)
	{
		// The content object is cast to GTPQuickSearchObjectNode below, so it must be one.
		Object obj = node.getUserData().getContentObject();
		IGTPViewType viewType2;
		for (Iterator<IGTPViewType> iterator = pathMap.keySet().iterator(); iterator.hasNext();)
		{
			viewType2 = iterator.next();
			for (Iterator<IGTPQuickSearchPath> iterator2 = pathMap.get(viewType2).iterator(); iterator2.hasNext();)
			{
				IGTPQuickSearchPath searchPath = iterator2.next();
				// Each path that ends in an object with the node's id loses that last node from
				// its node list.
				if (searchPath.getLastObjectNode().getId().equals(((GTPQuickSearchObjectNode)obj).getId()))
					searchPath.getPathNodeList().remove(searchPath.getLastObjectNode());
			}
		}
		rebuildPanel();
	}
	
	private void rebuildPanel()
	{
		// The old tree panel is removed before a new one is built, because
		// initViewTypeQuickSearchPanel runs the query again and replaces the field.
		remove(viewTypeQuickSearchPanel);
		initViewTypeQuickSearchPanel();
		add(viewTypeQuickSearchPanel,BorderLayout.CENTER);
		revalidate();
		repaint();
	}
}
