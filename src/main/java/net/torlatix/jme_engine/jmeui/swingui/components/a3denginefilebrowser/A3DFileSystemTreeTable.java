/*
 * Shows the file system as a checkable tree table and hands the checked files to a communication
 * controller when the open button is pressed. createTableModel builds the root rows from a
 * ShortcutFileSystemView, and resetFileTableModel installs that model with its renderers,
 * check-box editor and search. A double-click or a finished cell edit goes through
 * manageRowChecked, then recursivSelection, then manageTableSelection, which notifies the event
 * listener (this panel by default). That listener keeps the selectedFiles set and the open
 * button's enabled state in step. Paths of expanded rows are kept in order, so a reload can expand
 * them again.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.TableSearchable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.CellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import net.torlatix.interfaces.communication.ICommunicationContoller;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.A3DEngineButtonsPanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.object.A3DActionButton;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.datamodel.FileSystemTableModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.hack.ShortcutFileSystemView;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.interfaces.IFileSystemTreeTableEvent;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.nodes.FileRow;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.renderer.FileRowCellRenderer;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.renderer.FileSizeCellRenderer;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DFileSystemTreeTable extends JPanel implements IFileSystemTreeTableEvent, TreeExpansionListener {

	private static final long serialVersionUID = 4376656771048244728L;

	protected TreeTable filesTable;
	protected JideScrollPane treeTableScrollPane;
	protected AbstractTableModel filesTableModel;
	protected JButton openSelectedFilesButton;
	private A3DEngineButtonsPanel buttonsPanel;

	private Collection<String> allowedFileExtensions;
	private Collection<File> selectedFiles;

	private A3DActionButtonsAdapterEvent myA3DActionButtonsAdapterEvent;
	private IFileSystemTreeTableEvent fileSystemTreeTableEvent;
	protected ICommunicationContoller communicationContoller;
	private ShortcutFileSystemView fileSystemView;
	private Collection<String> openedFilesPaths;
	private A3DActionButton openActionButton;

	protected A3DFileSystemTreeTable() {
		super(new GridBagLayout());
		initGui();
		initEvents();
	}

	/**
	 * setAllowedFileExtensions runs before initGui, and because the field is still null it
	 * rebuilds the model at once, which also creates the table lazily.
	 */
	protected A3DFileSystemTreeTable(	Collection<String> allowedFileExtensions) {
		super(new GridBagLayout());
		setAllowedFileExtensions(allowedFileExtensions);
		initGui();
		initEvents();
	}

	protected void initGui() {
		add(getButtonsPanel(),
				A3DUtils.createGridBagConstraint(0, 0, 0, 0, 3,
						0, 2,
						11, 1.0, 0.0, 1, 1));
		add(getTreeTableScrollPane(),
				A3DUtils.createGridBagConstraint(0, 1, 0, 0, 3,
						0, 1,
						10, 1.0, 1.0, 1, 1));

		// Nothing is checked yet, so opening starts disabled.
		toggleEnableOpenButton(false);
		resizeNameColumn();
	}

	/**
	 * Enables rather than hides the open button; the button is looked up in the panel's map by the
	 * same lazily created A3DActionButton key.
	 */
	protected void toggleEnableOpenButton(boolean pEnable){
		getButtonsPanel().getMapOfInitiateButtons().get(getOpenActionButton()).setEnabled(pEnable);
	}

	protected void initEvents() {

		TreeTable tt = getFilesTable();

		// listen for when the treetable is expanded and collapsed so we can resize
		// the name column and remember the expanded paths.
		tt.addTreeExpansionListener(this);

		// listen for when a cell edition stops or a row is double clicked so we can
		// toggle the checked state of the selected row.
		tt.addCellEditorListener(new JideCellEditorAdapter() {
			@Override
			public void editingStopped(final ChangeEvent e) {
				manageRowChecked();
			}
		});
		tt.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() == 2){
					manageRowChecked();
				}
			}
		});
		// Default wiring: check changes come back to this panel's own fireFileSelected and
		// fireFileUnSelected unless another listener is set.
		setFileSystemTreeTableEvent(this);
	}

	/**
	 * Rebuilds the model from the roots, so earlier checks and row objects are lost; this is why
	 * the check state and selectedFiles are reset at the end.
	 */
	protected void resetFileTableModel() {

		TreeTable tt = getFilesTable();
		tt.setModel(createTableModel());
		ListSelectionModel tableSelModel = new DefaultListSelectionModel();
		// manageRowChecked acts only on getSelectedRow, so single selection keeps one toggle per
		// click.
		tableSelModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tt.setSelectionModel(tableSelModel);

		// Setup check box column
		tt.getColumnModel().getColumn(0).setPreferredWidth(20);
		tt.getColumnModel().getColumn(0).setWidth(20);
		tt.getColumnModel().getColumn(0).setMaxWidth(20);
		tt.getColumnModel().getColumn(0).setResizable(false);

		// Setup size column
		tt.getColumnModel().getColumn(2).setPreferredWidth(100);
		tt.getColumnModel().getColumn(2).setWidth(100);
		tt.getColumnModel().getColumn(2).setMaxWidth(100);

		// Setup cell renderers
		tt.getColumnModel().getColumn(1).setCellRenderer(new FileRowCellRenderer());
		tt.getColumnModel().getColumn(0).setCellRenderer(new BooleanCheckBoxCellRenderer());
		tt.getColumnModel().getColumn(2).setCellRenderer(new FileSizeCellRenderer());

		CellEditorFactory factory = new CellEditorFactory() {
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor() {

					private static final long serialVersionUID = 6923738662435894026L;

					@Override
					protected void configureCheckBox() {
						super.configureCheckBox();
					}
				};
			}
		};
		// Registered in JIDE's static CellEditorManager by type, so the factory is tied to Boolean
		// cells rather than to column 0 alone.
		CellEditorManager.registerEditor(Boolean.class, factory);

		TableSearchable searchable = new TableSearchable(tt) {
			@Override
			protected String convertElementToString(Object object) {
				if (object instanceof FileRow) {
					return ((FileRow) object).getName();
				}
				return super.convertElementToString(object);
			}
		};
		// Searches the name column (index 1), where convertElementToString returns the FileRow's
		// name.
		searchable.setMainIndex(1);

		//on reload, expand tree items that were opened
		tryToRecoverOpenedFilePaths();

		toggleEnableOpenButton(false);
		cleanSelection();
		getSelectedFiles().clear();
	}

	/**
	 * Re-expands saved paths in insertion order. A parent's expansion was recorded before its
	 * child's, so the child row is visible by the time it is searched for. The scan stops at the
	 * first saved path with no matching row; later paths stay in the set but are not expanded.
	 */
	private void tryToRecoverOpenedFilePaths() {

		FileRow cRow = null;
		boolean doesContinue = true;

		// Expanding a row fires treeExpanded, which adds a path already in the set, so the set's
		// order is kept.
		for(String cPath : getOpenedFilesPaths()){

			cRow = null;
			doesContinue = false;

			for(int i=0; i < getFilesTable().getRowCount(); i++){

				cRow = (FileRow) getFilesTable().getRowAt(i);

				if(cRow.getFile().getAbsolutePath().equals(cPath)){

					getFilesTable().expandRow(i, true);

					doesContinue = true;

					break;
				}
			}

			if(!doesContinue){
				break;
			}
		}
	}

	/**
	 * Created lazily; resetFileTableModel calls back into this getter, but filesTable is already
	 * assigned by then, so there is no recursion.
	 */
	protected TreeTable getFilesTable() {

		if (filesTable == null) {

			filesTable = new TreeTable();

			filesTable.setSortable(true);
			filesTable.setExpandAllAllowed(false);
			filesTable.setRowHeight(18);
			filesTable.setExpandableColumn(1);
			filesTable.setDoubleClickEnabled(false);
			filesTable.setSelectRowWhenToggling(true);
			filesTable.setShowTreeLines(true);
			filesTable.setShowGrid(true);
			filesTable.setOptimized(true);

			filesTable.setTableStyleProvider(new RowStripeTableStyleProvider());
			filesTable.setFillsViewportWithStripe(false);

			filesTable.setFillsViewportHeight(true);
			filesTable.setRowSelectionAllowed(true);
			filesTable.setIntercellSpacing(new Dimension(0, 0));
			filesTable.setAutoResizeMode(256);
			filesTable.setFillsRight(true);

			resetFileTableModel();
		}
		return filesTable;
	}

	protected JideScrollPane getTreeTableScrollPane() {

		if (treeTableScrollPane == null) {

			treeTableScrollPane = new JideScrollPane(getFilesTable());
			treeTableScrollPane.getViewport().setBackground(Color.WHITE);
			treeTableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			treeTableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		}
		return treeTableScrollPane;
	}

	private A3DActionButton getOpenActionButton() {

		if(openActionButton == null){

			openActionButton = new A3DActionButton(
					Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DFileSystemTreeTable.open"),
					ImgResources.F_OPEN_OBJECT_FORM,
					ImgResources.F_OPEN_OBJECT_FORM,
					Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DFileSystemTreeTable.open"),
					"onOpenFiles", null, null);
		}

		return openActionButton;
	}

	private A3DEngineButtonsPanel getButtonsPanel() {

		if (buttonsPanel == null) {

			buttonsPanel = new A3DEngineButtonsPanel();
			buttonsPanel.setNameShown(false);

			// "onReload" and "onOpenFiles" match the method names of the adapter from
			// getMyA3DActionButtonsAdapterEvent that handles each button.
			buttonsPanel.addNewJideActionButton(
					Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.A3DFileSystemTreeTable.reload"),
					ImgResources.F_FIND_RESET,
					ImgResources.F_FIND_RESET, Resources.getString(
							"net.torlatix.jme_engine.jmeui.swingui.components.A3DFileSystemTreeTable.reload"), "onReload", null, null);

			buttonsPanel.addNewActionButton(
					getOpenActionButton(),
					true);

			buttonsPanel.addMyA3DActionButtonsEvent(getMyA3DActionButtonsAdapterEvent());
		}

		return buttonsPanel;
	}

	protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEvent() {

		if (myA3DActionButtonsAdapterEvent == null) {

			myA3DActionButtonsAdapterEvent = new A3DActionButtonsAdapterEvent() {
				@Override
				public void onReload() {
					resetFileTableModel();
				}
				@Override
				public void onOpenFiles() {
					manageSelectionOpening();
				}
			};
		}
		return myA3DActionButtonsAdapterEvent;
	}

	private Collection<String> getOpenedFilesPaths(){

		if(openedFilesPaths == null){
			openedFilesPaths = new LinkedHashSet<String>();
		}
		return openedFilesPaths;
	}

	/**
	 * Shows or hides the open button, unlike toggleEnableOpenButton, which only enables it.
	 */
	public void toggleOpenSelectedFilesButton(boolean pState) {
		getButtonsPanel().getMapOfInitiateButtons().get(getOpenActionButton()).setVisible(pState);
	}

	/**
	 * Case-insensitive suffix test: with ".obj" allowed, "/data/model.OBJ" passes and
	 * "/data/model.3ds" fails. An empty extension list lets every file through.
	 */
	private boolean fileTypeTest(String absolutePath) {

		if(getAllowedFileExtensions().isEmpty()){
			return true;
		}

		for(String cExt : getAllowedFileExtensions()){
			if(absolutePath.toUpperCase().endsWith(cExt.toUpperCase())){
				return true;
			}
		}

		return false;
	}

	private TreeTableModel<FileRow> createTableModel() {

		File[] roots = getFileSystemView().getRoots();
		List<FileRow> rootList = new ArrayList<FileRow>();

		for (File root : roots) {

			// Only root entries that are files are filtered; directory roots are always kept.
			if(root.isFile()){

				if(fileTypeTest(root.getAbsolutePath())){
					rootList.add(new FileRow(getFileSystemView(), root, getAllowedFileExtensions()));
				}

			}else{
				rootList.add(new FileRow(getFileSystemView(), root, getAllowedFileExtensions()));
			}
		}

		return new FileSystemTableModel(rootList);
	}

	public Collection<String> getAllowedFileExtensions() {

		if (allowedFileExtensions == null) {

			allowedFileExtensions = new ArrayList<String>();
		}

		return allowedFileExtensions;
	}

	public void setAllowedFileExtensions(Collection<String> allowedFileExtensions) {

		// Rebuilds when there was no list yet, or when the new list has a missing element or a
		// different size. For example, going from [".obj"] to [".obj", ".3ds"] fails containsAll,
		// and going from [".obj", ".3ds"] to [".obj"] differs in size, so both rebuild. The same
		// elements in the same count keep the current tree.
		boolean reset = this.allowedFileExtensions == null
				|| this.allowedFileExtensions != null
				&& (!this.allowedFileExtensions.containsAll(allowedFileExtensions)
				|| (this.allowedFileExtensions.size() != allowedFileExtensions.size()));

		this.allowedFileExtensions = allowedFileExtensions;

		if (reset) {
			resetFileTableModel();
		}
	}
	private IFileSystemTreeTableEvent getFileSystemTreeTableEvent() {
		return fileSystemTreeTableEvent;
	}
	public ShortcutFileSystemView getFileSystemView() {

		if(fileSystemView == null){
			fileSystemView = new ShortcutFileSystemView();
		}
		return fileSystemView;
	}

	public void setFileSystemTreeTableEvent(
			IFileSystemTreeTableEvent pFileSystemTreeTableEvent) {
		this.fileSystemTreeTableEvent = pFileSystemTreeTableEvent;
	}

	protected ICommunicationContoller getCommunicationContoller() {
		return communicationContoller;
	}

	public void setCommunicationContoller(
			ICommunicationContoller communicationContoller) {
		this.communicationContoller = communicationContoller;
	}

	public Collection<File> getSelectedFiles() {

		if(selectedFiles == null){
			selectedFiles = new HashSet<File>();
		}
		return selectedFiles;
	}

	private void resizeNameColumn() {
		TableUtils.autoResizeColumn(getFilesTable(), 1, false, false, 300);
	}

	@Override
	public void fireFileSelected(File pSelectedFile) {

		// selectedFiles is a HashSet, so checking a file twice keeps one entry.
		toggleEnableOpenButton(true);
		getSelectedFiles().add(pSelectedFile);

	}

	@Override
	public void fireFileUnSelected(File pSelectedFile) {

		getSelectedFiles().remove(pSelectedFile);
		// The open button stays enabled only while at least one file remains selected.
		toggleEnableOpenButton(!getSelectedFiles().isEmpty());
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent event) {

		// need to resize name when changing expansion of a tree
		resizeNameColumn();

		// Paths are stored as absolute strings, not FileRow objects, because a reload replaces
		// every row.
		FileRow cRow = (FileRow) event.getPath().getLastPathComponent();

		String filePath = cRow.getFile().getAbsolutePath();

		// Only the collapsed node's path is removed; paths of expanded rows below it stay
		// recorded.
		getOpenedFilesPaths().remove(filePath);
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {

		// need to resize name when changing expansion of a tree
		resizeNameColumn();

		FileRow cRow = (FileRow) event.getPath().getLastPathComponent();

		String filePath = cRow.getFile().getAbsolutePath();

		getOpenedFilesPaths().add(filePath);

	}

	/**
	 * Without a controller nothing is loaded, but the checks, the set and the button are still
	 * reset.
	 */
	private void manageSelectionOpening() {

		if(getCommunicationContoller() != null){
			getCommunicationContoller().loadFiles(getSelectedFiles(), null);
		}

		cleanSelection();
		getSelectedFiles().clear();
		toggleEnableOpenButton(false);
	}

	public void cleanSelection() {

		// Clears the table's row selection first, then every row check.
		getFilesTable().clearSelection();


		// Uncheck every row
		TableModel model = getFilesTable().getModel();
		// Walks only the rows the table currently holds, so rows under collapsed nodes are not
		// visited.
		for(int i=0;i<model.getRowCount();i++){

			FileRow selRow = (FileRow) getFilesTable().getRowAt(i);
			selRow.setChecked(false);
		}
	}

	protected void manageTableSelection(FileRow pSelRow) {

		if(getFileSystemTreeTableEvent() != null){
			if(pSelRow.isChecked()){
				getFileSystemTreeTableEvent().fireFileSelected(pSelRow.getFile());
			}
			else{
				getFileSystemTreeTableEvent().fireFileUnSelected(pSelRow.getFile());
			}
		}
	}

	/**
	 * A directory is expanded first so its children exist as rows; only its direct file children
	 * follow the new state, and subdirectories are left as they are. When checking, the directory
	 * itself is checked only if it has at least one file child. For example, a folder with 2 files
	 * and 1 subfolder gets both files checked and itself checked (2 > 0), and its own File is also
	 * passed to fireFileSelected. An empty folder stays unchecked and is reported as unselected. A
	 * plain file counts as 1, so it simply takes the new state.
	 */
	private void recursivSelection(FileRow pSelRow, boolean cSelState) {

		int nbFileSons = 0;

		if (pSelRow.getFile().isDirectory()) {

			//expand directory if not expand yet
			getFilesTable().expandRow(getFilesTable().getRowIndex(pSelRow), true);

			FileRow cRowSon;

			for (Object cSon : pSelRow.getChildren()) {

				cRowSon = (FileRow) cSon;

				if (cRowSon.getFile().isFile()) {
					nbFileSons++;
					cRowSon.setChecked(cSelState);
					manageTableSelection(cRowSon);

				}
			}
		}
		else{
			nbFileSons = 1;
		}

		if(cSelState){
			pSelRow.setChecked(nbFileSons > 0);
		}else{
			pSelRow.setChecked(cSelState);
		}

		manageTableSelection(pSelRow);

	}

	private void manageRowChecked() {

		// -1 when no row is selected, such as after cleanSelection.
		int selIndRow = getFilesTable().getSelectedRow();

		if(selIndRow < 0){
			return;
		}

		FileRow selRow = (FileRow) getFilesTable().getRowAt(selIndRow);

		// Toggles by inverting the row's current check, then repaints so the changed checks show.
		recursivSelection(selRow, !selRow.isChecked());
		repaint();
	}

	@Override
	public void setEnabled(boolean pEnable) {

		super.setEnabled(pEnable);
		getFilesTable().setEnabled(pEnable);

	}
}
