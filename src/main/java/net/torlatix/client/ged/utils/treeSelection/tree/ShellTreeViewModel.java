package net.torlatix.client.ged.utils.treeSelection.tree;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model over the local file system: each node holds a File, the root is the first root of
 * the FileSystemView. A directory's children are read when it is reloaded (the expand listeners
 * call reload(node) before the node opens): directories first, then files when the view mode is
 * FILES_AND_DIRECTORIES, each group sorted by name, hidden files left out.
 */
public class ShellTreeViewModel extends DefaultTreeModel {

	private static final long serialVersionUID = 5243405867215472261L;

	public static final int DIRECTORIES_ONLY = 0;
	public static final int FILES_AND_DIRECTORIES = 1;

	private final FileSystemView fileSystemView = FileSystemView.getFileSystemView();

	private int viewMode = DIRECTORIES_ONLY;

	public ShellTreeViewModel() {
		// The root is null until setRoot. With asksAllowsChildren true, a leaf is a node that does
		// not allow children, so an empty directory still shows as expandable.
		super(null, true);
		// Only the first root is shown; an empty roots array would throw
		// ArrayIndexOutOfBoundsException.
		File root = fileSystemView.getRoots()[0];
		DefaultMutableTreeNode rootNode = createNode(root);
		setRoot(rootNode);
		// Only the root is read now; deeper directories stay empty until they are reloaded.
		loadChildren(rootNode);
	}

	/** The node that holds file; subclasses give their own node type. */
	protected DefaultMutableTreeNode createNode(File file) {
		return new DefaultMutableTreeNode(file, true);
	}

	public FileSystemView getFileSystemView() {
		return fileSystemView;
	}

	public int getViewMode() {
		return viewMode;
	}

	/** Takes effect on the nodes read from now on. */
	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * Reads the directory of node again, then tells the tree that its structure changed.
	 */
	@Override
	public void reload(TreeNode node) {
		if (node instanceof DefaultMutableTreeNode) {
			loadChildren((DefaultMutableTreeNode) node);
		}
		super.reload(node);
	}

	private void loadChildren(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof File)) {
			return;
		}
		File dir = (File) node.getUserObject();
		// Children are rebuilt from scratch, so existing child nodes and everything loaded under
		// them are replaced on each reload.
		node.removeAllChildren();
		File[] files = fileSystemView.getFiles(dir, true);
		List<File> dirs = new ArrayList<File>();
		List<File> plainFiles = new ArrayList<File>();
		for (File f : files) {
			if (f.isDirectory()) {
				dirs.add(f);
			} else if (viewMode == FILES_AND_DIRECTORIES) {
				plainFiles.add(f);
			}
		}
		Comparator<File> byName = new Comparator<File>() {
			public int compare(File a, File b) {
				// Case-insensitive, so "b" and "B" compare equal and keep their listing order,
				// since Collections.sort is stable.
				return a.getName().compareToIgnoreCase(b.getName());
			}
		};
		Collections.sort(dirs, byName);
		Collections.sort(plainFiles, byName);
		for (File f : dirs) {
			node.add(createNode(f));
		}
		for (File f : plainFiles) {
			DefaultMutableTreeNode child = createNode(f);
			child.setAllowsChildren(false);
			node.add(child);
		}
	}
}
