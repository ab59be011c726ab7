/*
 * A panel with a toolbar, a quick filter field and a document table that shows, for each node id,
 * only the highest-version document, while keeping every version per node for a version dialog. It
 * observes both the table's context menu and the toolbar, so either one triggers the same
 * on...Clicked handlers, which map the selected view row back to a row of tableModel through the
 * sort and filter wrappers. Download and view fetch the file through the data manager on a new
 * thread; the version button opens a modal dialog holding a nested panel of this class filled with
 * all versions of the selected node. The constructor order matters: components first, then the
 * maps, then the model wiring, then the observers.
 */
package net.torlatix.ged2.graphics.table;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ged2.graphics.interfaces.IGEDDocumentActionObserver;
import net.torlatix.ged2.graphics.table.model.GEDDocumentTableModel;
import net.torlatix.ged2.graphics.table.toolbar.GEDDocumentTableToolbar;
import net.torlatix.ged2.interfaces.objects.IGEDDocument;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.utils.fileutils.A3DFileUtils;

public class GEDDocumentTablePanel extends JPanel implements IGEDDocumentActionObserver {

	private static final long serialVersionUID = 1L;
	/**
	 * Maps a node id to the full version list given to addDocumentVersions.
	 */
	private Map<String, List<IGEDDocument>> listOfDocumentVersions;
	/**
	 * Maps a node id to the single document shown in the table for it; findCurrentGedNodeId
	 * searches it in reverse.
	 */
	private Map<String, IGEDDocument> listOfLastDocumentVersions;
	private GEDDocumentTableModel tableModel;
	private GEDDocumentTableToolbar toolbar;
	private QuickTableFilterField quickTableFilterField;
	private JScrollPane documentScrollPane;
	private GEDDocumentTable documentsTable;

	public GEDDocumentTablePanel() {
		super();
		// Must run first, because initUI uses documentsTable and quickTableFilterField.
		initComponents();
		
		listOfDocumentVersions = new HashMap<String, List<IGEDDocument>>();
		listOfLastDocumentVersions = new HashMap<String, IGEDDocument>();
		
		initUI();
		initEvents();
	}
	
	public void initUI() {
    	// Table
    	tableModel = new GEDDocumentTableModel();
    	// The table first gets the raw model so the quick filter can wrap it, then takes the
    	// filter's display model. Rows are therefore read back from tableModel after converting the
    	// selected view index to the underlying model row.
    	documentsTable.setModel(tableModel);
    	quickTableFilterField.setTable(documentsTable);
        quickTableFilterField.setTableModel(documentsTable.getModel());
        documentsTable.setModel(quickTableFilterField.getDisplayTableModel());
        // The header wraps the table's current, already quick-filtered model in a
        // FilterableTableModel where every column can be auto-filtered, adding per-column filter
        // drop-downs on top of the quick filter.
        final AutoFilterTableHeader header = new AutoFilterTableHeader(documentsTable) {

        	private static final long serialVersionUID = 1L;

        	@Override
            protected IFilterableTableModel createFilterableTableModel(TableModel tableModel) {
                return new FilterableTableModel(tableModel) {
                	
                	private static final long serialVersionUID = 1L;

                	@Override
                	public boolean isColumnAutoFilterable(int column) {
                        return true;
                    }
                };
            }
        };
        header.setAutoFilterEnabled(true);
        header.setShowFilterIcon(true);
        header.setShowFilterNameAsToolTip(true);
        documentsTable.setTableHeader(header);
        
        // With a row sorter the view order can differ from model order, which is why selected rows
        // pass through convertRowIndexToModel.
        documentsTable.setAutoCreateRowSorter(true);

		documentsTable.setMinVisibleRowCount(2);
		documentsTable.setMaxVisibleRowCount(-1);
	}
	
	private void initEvents() {
		// Both the table's popup entries and the toolbar report to this panel.
		documentsTable.addObserver(this);
		
		toolbar.addObserver(this);
	}

	/**
	 * Returns -1 with no selection; otherwise it converts the view row to the sorter's model
	 * index, then unwraps the filter models with getActualRowAt to reach the row index inside
	 * tableModel.
	 */
	private int getSelectedModelRow() {
		int viewRow = documentsTable.getSelectedRow();
		if(viewRow == -1) {
			return -1;
		}
		return TableModelWrapperUtils.getActualRowAt(documentsTable.getModel(), documentsTable.convertRowIndexToModel(viewRow));
	}

	/**
	 * Matches the selected document against each last-version entry with equals and returns that
	 * node id; null when nothing is selected or no entry matches.
	 */
	private String findCurrentGedNodeId() {
		String res = null;
		
		if(documentsTable.getSelectedRow() != -1) {
			IGEDDocument selectedDocument = tableModel.getValue(getSelectedModelRow());
			for(Map.Entry<String, IGEDDocument> e : listOfLastDocumentVersions.entrySet()) {
				if(e.getValue().equals(selectedDocument)) {
					return e.getKey();
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Each of these setters updates both the popup menu flags and the toolbar so the two stay
	 * consistent.
	 */
	public void setViewActionEnabled(boolean viewActionEnabled) {
		documentsTable.setViewActionEnabled(viewActionEnabled);
		toolbar.setViewActionEnabled(viewActionEnabled);
	}

	public void setVersionActionEnabled(boolean versionActionEnabled) {
		documentsTable.setVersionActionEnabled(versionActionEnabled);
		toolbar.setVersionActionEnabled(versionActionEnabled);
	}

	public void setDownloadActionEnabled(boolean downloadActionEnabled) {
		documentsTable.setDownloadActionEnabled(downloadActionEnabled);
		toolbar.setDownloadActionEnabled(downloadActionEnabled);
	}

	public void setDeleteActionEnabled(boolean deleteActionEnabled) {
		documentsTable.setDeleteActionEnabled(deleteActionEnabled);
		toolbar.setDeleteActionEnabled(deleteActionEnabled);
	}

	public void setImportActionEnabled(boolean importActionEnabled) {
		documentsTable.setImportActionEnabled(importActionEnabled);
		toolbar.setImportActionEnabled(importActionEnabled);
	}
	
	@Override
	public void onDeleteButtonMouseClicked() {
	}

	@Override
	public void onDownloadButtonMouseClicked() {
		// Nothing happens without a selection.
		if(documentsTable.getSelectedRow() != -1) {
			final IGEDDocument selectedDocument = tableModel.getValue(getSelectedModelRow());
			if(selectedDocument != null) {
				try{
					final String fileName = selectedDocument.getName();
					JFileChooser fc = new JFileChooser();
				    
				    // Pre-fills the save dialog with the document's name.
				    fc.setSelectedFile(new File(fileName));
				    
					int returnVal = fc.showSaveDialog(this);
					
					final File destinationFile = fc.getSelectedFile();
					
					// The chosen file is used only when the user approves the dialog.
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						// The download runs on its own thread, off the Swing event thread; the
						// catch below covers only the work done before start().
						Thread t = new Thread() {
							@Override
							public void run() {
								String userId = DeskTopFrame.getDeskTopManager().getUserId();
								// Only documents with a non-empty id are downloaded.
								if(A3DStringUtils.stringNotNullOrEmpty(selectedDocument.getId())) {
									List<Observer> observers = new ArrayList<Observer>();
									// The destination is passed as a bare file name plus its
									// parent directory ending in the separator, with an empty
									// observer list.
									GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, selectedDocument.getId(), destinationFile.getName(), destinationFile.getParent() + File.separator, observers);
								}
							}
						};
						t.start();
					}
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onImportButtonMouseClicked() {
	}
	
	@Override
	public void onVersionButtonMouseClicked() {
		if(documentsTable.getSelectedRow() != -1) {
			IGEDDocument selectedDocument = tableModel.getValue(getSelectedModelRow());
			
			// Resolved from the selected row so the dialog can list every version of that node.
			String gedNodeId = findCurrentGedNodeId();
			
			JDialog dlg = new JDialog(OCUtils.getJFrame(this), true);
			dlg.setSize(new Dimension(600, 300));
			dlg.setTitle("Différentes versions du document " + selectedDocument.getTitle());
			// The nested panel reuses this class with delete, version and import turned off, so
			// the dialog cannot open a further version dialog while view and download remain
			// available.
			GEDDocumentTablePanel versionsPanel = new GEDDocumentTablePanel();
			dlg.setLocationRelativeTo(OCUtils.getJFrame(this));
			versionsPanel.setDeleteActionEnabled(false);
			versionsPanel.setVersionActionEnabled(false);
			versionsPanel.setImportActionEnabled(false);
			// Rows go straight into the nested tableModel instead of through addDocumentVersions,
			// so every version is listed, not only the highest.
			for(IGEDDocument doc : listOfDocumentVersions.get(gedNodeId)) {
				versionsPanel.tableModel.add(doc);
			}
			dlg.add(versionsPanel);
			// Modal, so setVisible blocks until the dialog is closed.
			dlg.setModal(true);
			dlg.setVisible(true);
		}
	}

	@Override
	public void onViewButtonMouseClicked() {
		if(documentsTable.getSelectedRow() != -1) {
			final IGEDDocument selectedDocument = tableModel.getValue(getSelectedModelRow());
			if(selectedDocument != null) {
				try{
					// Download and open run on a separate thread so the interface stays responsive
					// during the transfer.
					Thread t = new Thread() {
						@Override
						public void run() {
							String userId = DeskTopFrame.getDeskTopManager().getUserId();
							String file = selectedDocument.getName();
							if(A3DStringUtils.stringNotNullOrEmpty(selectedDocument.getId())){
								List<Observer> observers = new ArrayList<Observer>();
								// The copy is saved under A3DSystemConstants.DIRRECUPDOC, and the
								// returned path is opened only when it is non-empty.
								file = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, selectedDocument.getId(), selectedDocument.getName(), A3DSystemConstants.DIRRECUPDOC, observers);
								if(A3DStringUtils.stringNotNullOrEmpty(file)) {
									A3DFileUtils.viewFile(file);
								}
							}
						}
					};
					t.start();
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Empties both maps and the model together so lookups stay in step with the rows shown.
	 */
	public void clear() {
		listOfDocumentVersions.clear();
		listOfLastDocumentVersions.clear();
		tableModel.clean();
	}
	
	// Only the highest version of each node is shown in the table
	public void addDocumentVersions(String gedNodeId, List<IGEDDocument> lstVersions) {
		listOfDocumentVersions.put(gedNodeId, lstVersions);
		// Versions must parse as integers; a strict greater-than keeps the first of equal
		// versions. Example: versions "1", "3", "2" raise maxVersion to 1, then 3, so the version
		// 3 document is kept. An empty list, or one with only zero or negative versions, leaves
		// lastVersionDocument null.
		int maxVersion = 0;
		IGEDDocument lastVersionDocument = null;
		for(IGEDDocument doc : lstVersions) {
			if(Integer.parseInt(doc.getVersion()) > maxVersion) {
				maxVersion = Integer.parseInt(doc.getVersion());
				lastVersionDocument = doc;
			}
		}
		listOfLastDocumentVersions.put(gedNodeId, lastVersionDocument);
		tableModel.add(lastVersionDocument);
	}
	
	/**
	 * Drops both map entries for the node and removes its shown row from the model.
	 */
	protected void removeDocumentVersions(String gedNodeId) {
		listOfDocumentVersions.remove(gedNodeId);
		IGEDDocument lastVersionDocument = listOfLastDocumentVersions.get(gedNodeId);
		listOfLastDocumentVersions.remove(gedNodeId);
		tableModel.remove(lastVersionDocument);
	}

	/**
	 * Grid layout: toolbar at column 0, row 0; filter field beside it at column 1, anchored left;
	 * the table's scroll pane spans both columns on row 1. Column 1 and row 1 carry the weight and
	 * take the extra space.
	 */
	private void initComponents() {
		toolbar = new GEDDocumentTableToolbar();
		quickTableFilterField = new QuickTableFilterField();
		documentScrollPane = new JScrollPane();
		documentsTable = new GEDDocumentTable();

		//======== this ========
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0};
		((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
		((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0, 1.0E-4};

		//---- toolbar ----
		toolbar.setFloatable(false);
		add(toolbar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		add(quickTableFilterField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));

		//======== documentScrollPane ========
		{
			documentScrollPane.setViewportView(documentsTable);
		}
		add(documentScrollPane, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}
}
