package net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.nodes;

import com.jidesoft.grid.AbstractExpandableRow;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.hack.ShortcutFileSystemView;

/**
 * One file or folder of the file browser tree table. Columns : 0 checked state, 1 the row
 * itself (name), 2 the file size. A folder lists its children the first time they are asked,
 * keeping the sub-folders and the files whose name ends with one of the allowed extensions.
 */
public class FileRow extends AbstractExpandableRow {

	private final ShortcutFileSystemView fileSystemView;
	private final File file;
	private final Collection<String> allowedFileExtensions;
	private boolean checked;
	/**
	 * Set once and never cleared, so a folder's children are a snapshot taken on first use.
	 */
	private boolean childrenLoaded;

	public FileRow(ShortcutFileSystemView fileSystemView, File file, Collection<String> allowedFileExtensions) {
		this.fileSystemView = fileSystemView;
		this.file = file;
		this.allowedFileExtensions = allowedFileExtensions;
		// Decided once here. isDirLink may parse a .lnk file, so building a row reads each
		// shortcut.
		setExpandable(isFolder(file));
	}

	public File getFile() {
		return file;
	}

	/**
	 * @return the name the system shows, else the path (for roots such as "/").
	 */
	public String getName() {
		String name = fileSystemView.getSystemDisplayName(file);
		return name == null || name.length() == 0 ? file.getPath() : name;
	}

	public Icon getIcon() {
		return fileSystemView.getSystemIcon(file);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Boolean.valueOf(checked);
		case 1:
			return this;
		case 2:
			// Folders and missing files give null, which the size renderer shows as empty text.
			return file.isFile() ? Long.valueOf(file.length()) : null;
		default:
			return null;
		}
	}

	@Override
	public boolean isCellEditable(int columnIndex) {
		return columnIndex == 0;
	}

	@Override
	public Class<?> getCellClassAt(int columnIndex) {
		return columnIndex == 0 ? Boolean.class : null;
	}

	@Override
	public boolean hasChildren() {
		// Every children accessor loads first, so the superclass only ever sees the filtered list.
		loadChildren();
		return super.hasChildren();
	}

	@Override
	public List<?> getChildren() {
		loadChildren();
		return super.getChildren();
	}

	@Override
	public int getChildrenCount() {
		loadChildren();
		return super.getChildrenCount();
	}

	@Override
	public Object getChildAt(int index) {
		loadChildren();
		return super.getChildAt(index);
	}

	private void loadChildren() {
		if (childrenLoaded || !isExpandable()) {
			return;
		}
		// The flag is set before listing, so a null or throwing listing leaves an empty child list
		// that is never retried.
		childrenLoaded = true;
		_children = new ArrayList<Object>();
		// true hides hidden files.
		File[] files = fileSystemView.getFiles(file, true);
		if (files == null) {
			return;
		}
		for (File cFile : files) {
			// Null entries are skipped. Folders and directory links are kept whatever their
			// extension.
			if (cFile != null && (isFolder(cFile) || isAllowed(cFile))) {
				// Each child row shares this row's view and extension filter.
				FileRow cRow = new FileRow(fileSystemView, cFile, allowedFileExtensions);
				cRow.setParent(this);
				_children.add(cRow);
			}
		}
	}

	private boolean isFolder(File pFile) {
		return pFile.isDirectory() || fileSystemView.isDirLink(pFile);
	}

	/**
	 * No extension accepts every file; else the name must end with one of them, whatever the case.
	 */
	private boolean isAllowed(File pFile) {
		if (allowedFileExtensions == null || allowedFileExtensions.isEmpty()) {
			return true;
		}
		String path = pFile.getAbsolutePath().toUpperCase();
		for (String cExt : allowedFileExtensions) {
			// Extensions are plain suffixes of the absolute path, so "obj" also matches "a.xobj".
			if (path.endsWith(cExt.toUpperCase())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return getName();
	}
}
