/*
 * Shows the paths of the selected place or places as a quick-search tree grouped by view type. The
 * update methods turn each view node into a quick-search path, collect the paths in pathMap keyed
 * by view type, and then call getTreepanel, which builds a new tree panel from that map, installs
 * it with updateGUI and drops the map so the next update starts empty.
 */
package net.torlatix.ad.graphics.campain.detail;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.shared.graphics.quicksearch.tree.ViewTypeQuickSearchTreePanel;

/**
 * Classe créant le panel de gauche -> Chemin du lieu.
 *
 */
public class VisitTreeLeftPanel extends JPanel {

	private static final long serialVersionUID = 4862847690361358037L;

	/**
	 * Keeps the node list of the last key read; it is only used during the update loops.
	 */
	private List<IGTPViewNode> viewNode;

	private ViewTypeQuickSearchTreePanel treePanel;

	/**
	 * Created lazily by getPathMap and set back to null after each tree is built, so paths do not
	 * carry over between selections.
	 */
	private Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap;

	/**
	 * Constructor
	 */
	public VisitTreeLeftPanel() {
		super(new BorderLayout());
	}

	/**
	 * Initialisation de l'interface graphique.
	 */
	public void updateGUI() {
		// Expects treePanel to be set; getTreepanel assigns it just before calling this.
		removeAll();
		add(treePanel, BorderLayout.CENTER);
		updateUI();
		setBorder(BorderFactory.createTitledBorder("Chemin du lieu"));
	}

	/**
	 *
	 * Tree création
	 */

	public void updateQuickSearchTree(Map<IGTPObject, List<IGTPViewNode>> mapBatimentSelected) {

		if (mapBatimentSelected != null) {
			// Each place gets its own list, shared by all of its view types; if two places share a
			// view type, the later place's list replaces the earlier one.
			Object[] o = mapBatimentSelected.keySet().toArray();
			for (Object obj : o) {
				if (obj instanceof IGTPObject) {
					IGTPObject igtpObject = (IGTPObject) obj;
					viewNode = mapBatimentSelected.get(igtpObject);
					List<IGTPQuickSearchPath> qsp = new ArrayList<IGTPQuickSearchPath>();
					for (IGTPViewNode viewN : viewNode) {
						qsp.add(viewN.getQuickSearchPath());
						getPathMap().put(viewN.getViewTypeNode().getViewType(), qsp);
					}
				}
			}

			getTreepanel();
		}
		// si map du batiment selectionné est null et l'arbre existe
		else if (treePanel != null) {
			this.remove(treePanel);
			this.repaint();
			this.revalidate();
		}

	}

	/**
	 * Recrée l'arbre (instance de ViewTypeQuickSearchTreePanel) à partir
	 * des chemins courants, l'affiche puis vide la map des chemins.
	 *
	 * @return l'arbre créé
	 */
	private ViewTypeQuickSearchTreePanel getTreepanel() {
		// A new tree panel is built on every call, whatever the previous value was.
		treePanel =null;
		if (treePanel == null) {
			treePanel = new ViewTypeQuickSearchTreePanel(getPathMap());
		}
		updateGUI();
		// The new tree panel keeps the map passed to it; clearing the field only makes getPathMap
		// start a new map next time.
		pathMap=null;
		return treePanel;
	}

	private Map<IGTPViewType, List<IGTPQuickSearchPath>> getPathMap() {
		if (pathMap == null) {
			pathMap = new HashMap<IGTPViewType, List<IGTPQuickSearchPath>>();
		}
		return pathMap;
	}

	public void updateQuickSearchTreeMultipleSelection(Map<IGTPObject, List<IGTPViewNode>> map) {
		Object[] o;

		if (map != null) {
			o = map.keySet().toArray();
			// One list is shared by all places, so every view type maps to the same list with the
			// paths of the whole selection.
			List<IGTPQuickSearchPath> qsp = new ArrayList<IGTPQuickSearchPath>();
			for (Object obj : o) {
				if (obj instanceof IGTPObject) {
					IGTPObject igtpObject = (IGTPObject) obj;
					this.viewNode = map.get(igtpObject);
					for (IGTPViewNode viewN : viewNode) {
						qsp.add(viewN.getQuickSearchPath());
						viewN.getViewTypeNode().getViewType();
						getPathMap().put(viewN.getViewTypeNode().getViewType(), qsp);
					}
				}
			}
			getTreepanel();
		}


	}
}
