/*
 * Builds a Swing tree of perimeters from a flat list and reports which perimeters the user has
 * selected. initPanel stores the list, then grows the tree from the one perimeter with no parent,
 * attaching children by matching each perimeter's parent against a node's user object, level by
 * level. getSelectedPerimeters reads the Perimeter objects back from the selected nodes, so
 * initPanel must run first. When no parentless perimeter exists, the tree shows a single text node
 * and gets no renderer or listener.
 */
package net.brarevik.core.panel.requester;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.brarevik.core.commons.exception.gui.NoEntityAvailableException;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.panel.DefaultNode;

import org.jdesktop.swingx.JXTree;

public class PerimeterSelectionPanel extends AbstractPerimeterSelectionPanel {

	private static final long serialVersionUID = 636303000093151864L;

	private JXTree perimetersTree;

	/**
	 * Flat source list, assigned by initPanel before the tree is built, and scanned again for
	 * every node during the build.
	 */
	private List<Perimeter> perimeterList;

	public void initPanel(final List<Perimeter> perimetersList,
			final TreeSelectionListener perimeterTreeListener,
			final TreeCellRenderer perimeterTreeCellRenderer) {
		super.initPanel("Entités immobilières");

		this.perimeterList = perimetersList;
		setLayout(new BorderLayout());

		// Must follow the assignment of perimeterList, because building the root reads that list.
		initPerimetersTree(perimeterTreeListener, perimeterTreeCellRenderer);

		final JScrollPane perimeterTreePanel = new JScrollPane(perimetersTree);
		perimeterTreePanel.setBorder(BorderFactory.createEmptyBorder());
		add(perimeterTreePanel, BorderLayout.CENTER);

		// A minimum height of 100 stops the split-pane divider from squeezing this panel below 100
		// pixels.
		setMinimumSize(new Dimension(0, 100));
	}

	@Override
	public List<Perimeter> getSelectedPerimeters() {
		final List<Perimeter> perimeters = new ArrayList<Perimeter>();
		final TreePath[] selectedPaths = perimetersTree.getSelectionPaths();
		// no selection yields null
		if (selectedPaths == null) {
			return perimeters;
		}
		// The last component of each path is the selected node, and its user object is the
		// Perimeter it was created with.
		for (TreePath selectedPath : selectedPaths) {
			perimeters.add((Perimeter) ((DefaultMutableTreeNode) selectedPath
					.getLastPathComponent()).getUserObject());
		}
		return perimeters;
	}

	private void initPerimetersTree(TreeSelectionListener perimeterTreeListener, final TreeCellRenderer perimeterCellRenderer) {

		DefaultNode rootNode;

		try {
			rootNode = initRootNode();

			perimetersTree = new JXTree(rootNode);

			perimetersTree.setCellRenderer(perimeterCellRenderer);

			// Lets several unrelated nodes be selected at once, so getSelectedPerimeters can
			// return more than one perimeter.
			perimetersTree.getSelectionModel().setSelectionMode(
					TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
			perimetersTree.addTreeSelectionListener(perimeterTreeListener);

		} catch (NoEntityAvailableException ex) {
			// The placeholder tree has only a text root, and the caller's renderer and listener
			// are not attached.
			rootNode = new DefaultNode("Aucune entité disponible");
			perimetersTree = new JXTree(rootNode);
		}

	}

	private DefaultNode initRootNode() {

		DefaultNode rootNode = null;
		// If several perimeters have no parent, the last one in the list becomes the root and the
		// others are left out of the tree.
		for (Perimeter perimeter : perimeterList) {
			if (perimeter.getParentPerimeter() == null) {
				rootNode = new DefaultNode(perimeter);
			}
		}

		if (rootNode != null)
			initRecursivlyChildNodes(rootNode);

		else
			throw new NoEntityAvailableException();

		return rootNode;
	}

	private void initRecursivlyChildNodes(final DefaultNode parentNode) {

		// Each call scans the whole list and then recurses into the children it just added. For
		// example, with A as root, B and C under A, and D under B, A gets B and C, B gets D, and C
		// gets none.
		for (Perimeter perimeter : perimeterList) {
			if (perimeter.getParentPerimeter() != null) {
				if (parentNode.getUserObject().equals(perimeter.getParentPerimeter())) {
					DefaultNode temp = new DefaultNode(perimeter);
					parentNode.add(temp);
				}
			}
		}

		for (int i = 0; i < parentNode.getChildCount(); i++) {
			initRecursivlyChildNodes((DefaultNode) parentNode.getChildAt(i));
		}

	}

}
