/*
 * Builds the tree in two passes: counting points are first indexed by id to their perimeter, then
 * each delivery point is looked up through its counting point id and added under the node of that
 * perimeter, which is created the first time it is needed. A delivery point whose id finds no
 * perimeter goes directly under the root. The finished tree is fully expanded and placed in a
 * borderless scroll pane that fills the panel.
 */
package net.brarevik.core.panel.requester;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.panel.DefaultNode;

import org.jdesktop.swingx.JXTree;

/**
 * Shows the delivery points as a single-selection tree, each under the perimeter of its counting
 * point; delivery points whose counting point has no perimeter hang from the root.
 */
public class DeliveryPointSelectionPanel extends AbstractDeliveryPointSelectionPanel {

	private static final long serialVersionUID = -1513268937311502815L;

	private JXTree deliveryPointsTree;

	@Override
	public void initPanel(List<DeliveryPoint> deliveryPoints, List<CountingPoint> countingPoints,
			TreeSelectionListener deliveryPointSelectionListener, TreeCellRenderer treeCellRenderer) {
		super.initPanel("Points de livraison");
		setLayout(new BorderLayout());

		// An empty list still builds a tree, with only the root, whose label then says that no
		// delivery point is available.
		DefaultNode rootNode = new DefaultNode(deliveryPoints.isEmpty() ? "Aucun point de livraison disponible"
				: "Points de livraison");
		Map<String, Perimeter> perimeterByCountingPointId = new HashMap<String, Perimeter>();
		for (CountingPoint countingPoint : countingPoints) {
			// If two counting points share an id, the later one's perimeter wins; a null perimeter
			// counts the same as an unknown id.
			perimeterByCountingPointId.put(countingPoint.getCountingPointId(), countingPoint.getPerimeter());
		}
		// Grouping relies on Perimeter's equals and hashCode, so equal perimeters share one node;
		// perimeter nodes appear in the order of their first delivery point.
		Map<Perimeter, DefaultNode> perimeterNodes = new HashMap<Perimeter, DefaultNode>();
		for (DeliveryPoint deliveryPoint : deliveryPoints) {
			Perimeter perimeter = perimeterByCountingPointId.get(deliveryPoint.getCountingPointId());
			DefaultNode parentNode = rootNode;
			if (perimeter != null) {
				parentNode = perimeterNodes.get(perimeter);
				if (parentNode == null) {
					parentNode = new DefaultNode(perimeter);
					perimeterNodes.put(perimeter, parentNode);
					rootNode.add(parentNode);
				}
			}
			parentNode.add(new DefaultNode(deliveryPoint));
		}

		deliveryPointsTree = new JXTree(rootNode);
		deliveryPointsTree.setCellRenderer(treeCellRenderer);
		// Single selection means the listener gets at most one selected path at a time.
		deliveryPointsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		deliveryPointsTree.addTreeSelectionListener(deliveryPointSelectionListener);
		// Runs after every node is added, so all perimeter groups start open.
		deliveryPointsTree.expandAll();

		JScrollPane treePanel = new JScrollPane(deliveryPointsTree);
		treePanel.setBorder(BorderFactory.createEmptyBorder());
		add(treePanel, BorderLayout.CENTER);
		setMinimumSize(new Dimension(0, 100));
	}
}
