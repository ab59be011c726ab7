/*
 * A JTree in which a mouse press on a row's check box toggles that path in a TreeCheckingModel and
 * then notifies the registered TreeCheckingListeners. The checking model follows whatever tree
 * model is set on the tree. Listeners live in JTree's own listenerList.
 */
package net.torlatix.shared.graphics.tree.checkboxtree;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree whose nodes can be checked by a click on their check box; how checking spreads is set
 * on its checking model.
 */
public class CheckboxTree extends JTree {

	private static final long serialVersionUID = 5862939421962466453L;

	private final TreeCheckingModel checkingModel = new TreeCheckingModel();

	public CheckboxTree() {
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		checkingModel.setTreeModel(getModel());
		setCellRenderer(new DefaultCheckboxTreeCellRenderer());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				TreePath path = getPathForLocation(e.getX(), e.getY());
				if (path == null || !isEnabled()) {
					return;
				}
				Rectangle bounds = getPathBounds(path);
				// Other renderers give a width of 0, so with them no press toggles a node.
				int width = getCellRenderer() instanceof DefaultCheckboxTreeCellRenderer
						? ((DefaultCheckboxTreeCellRenderer) getCellRenderer()).getCheckBoxWidth() : 0;
				// Only presses left of the box's right edge count. For example, with bounds.x 40
				// and a box 18 wide, x from 40 to 57 toggles the node.
				if (bounds != null && e.getX() < bounds.x + width && checkingModel.isPathCheckable(path)) {
					boolean checked = !checkingModel.isPathChecked(path);
					if (checked) {
						checkingModel.addCheckingPath(path);
					} else {
						checkingModel.removeCheckingPath(path);
					}
					// Listeners are called after the model has changed, so they read the new
					// state.
					fireCheckingChanged(path, checked);
					repaint();
				}
			}
		});
	}

	@Override
	public void setModel(TreeModel newModel) {
		super.setModel(newModel);
		// JTree's constructor calls setModel before this class's field initializers run, so
		// checkingModel is null then; the constructor hands the model over afterwards.
		if (checkingModel != null) {
			checkingModel.setTreeModel(newModel);
		}
	}

	public TreeCheckingModel getCheckingModel() {
		return checkingModel;
	}

	public void addCheckingPath(TreePath path) {
		checkingModel.addCheckingPath(path);
		fireCheckingChanged(path, true);
		repaint();
	}

	/**
	 * Unlike addCheckingPath, this fires no checking event.
	 */
	public void clearChecking() {
		checkingModel.clearChecking();
		repaint();
	}

	public TreePath[] getCheckingRoots() {
		return checkingModel.getCheckingRoots();
	}

	public void addTreeCheckingListener(TreeCheckingListener listener) {
		listenerList.add(TreeCheckingListener.class, listener);
	}

	protected void fireCheckingChanged(TreePath path, boolean checked) {
		TreeCheckingEvent event = new TreeCheckingEvent(this, path, checked);
		for (TreeCheckingListener listener : listenerList.getListeners(TreeCheckingListener.class)) {
			listener.valueChanged(event);
		}
	}
}
