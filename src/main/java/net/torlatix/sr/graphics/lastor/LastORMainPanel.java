/*
 * Hosts a split view with a list of recent regulations from SelectORMainPanel on the left and the
 * selected node's object on the right. Selecting a node stores it in currentNode and resolves its
 * object through GMAODataManager. A regulation gets a read-only EditORReadOnly panel wired to the
 * tooltip strip at the bottom, and any other object gets a properties panel with every field
 * locked. An object that is no longer found is pruned from the tree and the right side is cleared.
 * When a displayed regulation is updated, the right side is rebuilt from currentNode.
 */
package net.torlatix.sr.graphics.lastor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.adapters.observers.GTPObjectObserverAdapter;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchObjectNode;
import net.torlatix.objects.GMAOObject;
import net.torlatix.observers.IGMAOObjectObserver;
import net.torlatix.sr.graphics.A3DGMAOObjectPropertiesMainPanel;
import net.torlatix.sr.graphics.lastor.interfaces.ISelectedNodeObserver;
import net.torlatix.sr.graphics.or.edition.EditORMainPanel;
import net.torlatix.sr.graphics.or.edition.interfaces.IAccessMessageRightObserver;
import net.torlatix.sr.objects.regulation.Regulation;

public class LastORMainPanel extends JPanel
{
	private static final long serialVersionUID = -4762645354121425172L;
	
	private static final String TITLE = "Derni\u00e8res obligations r\u00e9glementaires";
	
	private SelectORMainPanel selectORPanel;
	private JSplitPane splitPane;
	/**
	 * Replaced by a new panel on each regulation selection; the update observer removes whichever
	 * instance is current.
	 */
	private EditORMainPanel orConsultPanel;
	protected A3DToolTipPanel toolTipPanel;
	/**
	 * Last node selected in the tree, kept so an update notification can display it again.
	 */
	private A3DXMLTreeNode currentNode;

	public LastORMainPanel()
	{
		initGUI();
	}
	
	private void initGUI()
	{
		// general panel
		setLayout(new BorderLayout());
		
		// tooltip panel
		toolTipPanel = new A3DToolTipPanel();
		
		// split pane
		initSplitPane();
		
		// selection des dernieres obligations reglementaires
		selectORPanel = new SelectORMainPanel();
		selectORPanel.addISelectedNodeObserver(new ISelectedNodeObserver(){
			public void onSelectedNode(A3DXMLTreeNode node)
			{
				currentNode = node;
				manageSelectedNode(node);
			}
		});
		splitPane.setLeftComponent(selectORPanel);
		
		// panel de droite vide au lancement
		splitPane.setRightComponent(new JPanel());
		
		// ajout du splitPane et du toolTipPanel
		add(splitPane, BorderLayout.CENTER);
		add(toolTipPanel, BorderLayout.SOUTH);
	}
	
	private void initSplitPane()
	{
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
		splitPane.setOneTouchExpandable(true);
		splitPane.setContinuousLayout(false);
		splitPane.setDividerSize(5);
		// A proportional location is computed from the pane's current width.
		splitPane.setDividerLocation(0.3d);
	}
	
	private void manageSelectedNode(A3DXMLTreeNode node)
	{
		// Nodes whose matched object is not a quick-search object node leave the right side
		// unchanged; only the repaint below runs.
		if (node.getUserData().getMatchedObject() instanceof GTPQuickSearchObjectNode)
		{	GTPQuickSearchObjectNode matchedObject = (GTPQuickSearchObjectNode) node.getUserData().getMatchedObject();
			GMAOObject obj = GMAODataManager.getDataManager().getGMAOObject(matchedObject.getId());
			if (obj != null)
			{
				// obligation reglementaire affichee en lecture seule
				if (obj.isRegulation())
				{
					orConsultPanel = new EditORReadOnly((Regulation) obj);
					// Registers an update observer on the regulation; each such selection adds
					// another one.
					initEvent((Regulation) obj);
					orConsultPanel.addAccesMessageRightObserver(new IAccessMessageRightObserver(){
						public void manageToolTip(String text)
						{
							// An empty message hides the strip and clears its text; any other
							// message is shown as HTML.
							if (!text.equals(""))
							{
								toolTipPanel.setVisible(true);
								toolTipPanel.setHtmlText(text);
							}
							else
							{
								toolTipPanel.setHtmlText("");
								toolTipPanel.setVisible(false);
							}
						}
					});
					orConsultPanel.initRight();
					orConsultPanel.setORReadOnly();
					splitPane.setRightComponent(orConsultPanel);			
				}
				//SHOW mode for others object
				else
				{
					A3DGMAOObjectPropertiesMainPanel result = new A3DGMAOObjectPropertiesMainPanel();
					result.initalizeData(obj, null);
					for(A3DObjectValue objValue : result.getMapOfFields().values())
					{
						// Every field of the generic properties panel is made non-editable, giving
						// a show-only view.
						objValue.setFieldEditable(false);
					}
					splitPane.setRightComponent(result);
				}
			}
			else
			{	// l'objet n'existe plus dans la base : retrait de l'arbre
				// Drops the node's path from the tree, which then rebuilds itself.
				selectORPanel.removeSelectedObjectType(node);
				splitPane.setRightComponent(new JPanel());
			}
		}
		splitPane.repaint();
	}
	
	private void initEvent(Regulation obj)
	{
		obj.addObserver(new IGMAOObjectObserver(){
			public void onGMAOObjectReinitialized(GMAOObject obj)
			{
				// rien a faire
			}
			
			public void onGMAOObjectCleaned(GMAOObject obj, String objId)
			{
				// rien a faire
			}
			
			public void onGTPObjectUpdated(GMAOObject obj)
			{
				// Removes the stale panel, then runs the selection again on the stored node so
				// that a fresh panel reflects the update.
				splitPane.remove(orConsultPanel);
				manageSelectedNode(currentNode);
			}

			public String getGuid()
			{
				return null;
			}});
	}
	
	@SuppressWarnings("unused")
	private void addArchivateActivateObserver(IGTPObject igtpIRObject)
	{
		igtpIRObject.addObserver(new GTPObjectObserverAdapter(){
			@Override
			public void onActivateGTPObject(IGTPObject obj)
			{
				orConsultPanel.fireConditionTableDataChange();
			}
			@Override
			public void onArchivateGTPObject(IGTPObject obj)
			{
				orConsultPanel.fireConditionTableDataChange();
			}
			
		});
	}

	public String getTitre()
	{
		return TITLE;
	}
}
