/*
 * Shows one user's contacts in a sortable table, loaded from AuthDataManager.loadContact and
 * pushed back through AuthDataManager.updateUser whenever a cell really changes. initData fills
 * the shared data array, which keeps every loaded contact. Each search builds a fresh model from
 * data and then drops the rows that do not match. The model from createTableModel copies each edit
 * into data, so edits survive later searches. Only the int constructor loads data, and it must
 * build dm and data before initGUI creates the table on dm.
 */
package net.torlatix.client.admin.share.tablecontact;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import nanoxml.XMLElement;

import net.torlatix.client.admin.share.SearchPanel;
import net.torlatix.client.admin.share.sortabletable.ExportSortableTableModel;
import net.torlatix.client.ged.utils.tableSort.SortButtonRenderer;
import net.torlatix.component.sortabletablemodel.SortableTableModel;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.desktop.A3DJTable;
import net.torlatix.shared.ImgResources;

public class TableContact extends JPanel {

    private static final long serialVersionUID = 2657170251367078411L;

    /**
     * Sorts on header clicks. A press marks the column as pressed and selected in the renderer and
     * sorts ascending when the renderer's state for that column is 1, otherwise descending.
     */
    class HeaderListener extends MouseAdapter {

        JTableHeader header;
        SortButtonRenderer renderer;

        HeaderListener(JTableHeader header, SortButtonRenderer renderer) {
            this.header = header;
            this.renderer = renderer;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // 0x0B is Cursor.E_RESIZE_CURSOR, so dragging a column border to resize it does not
            // also sort.
            if (e.getComponent().getCursor().getType() == 0x0B) {
                return;
            }
            int col = header.columnAtPoint(e.getPoint());
            // View and model indices differ because UserId is hidden from the view; for example,
            // view column 0 ("Société") is model column 1.
            int sortCol = header.getTable().convertColumnIndexToModel(col);
            renderer.setPressedColumn(col);
            renderer.setSelectedColumn(col);
            header.repaint();
            // Commits any open edit before rows move, so the typed value lands in the row it was
            // typed into.
            if (header.getTable().isEditing()) {
                header.getTable().getCellEditor().stopCellEditing();
            }

            boolean isAscent;
            if (1 == renderer.getState(col)) {
                isAscent = true;
            } else {
                isAscent = false;
            }
            ((SortableTableModel) header.getTable().getModel()).sortByColumn(sortCol, isAscent);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.getComponent().getCursor().getType() == 0x0B) {
                return;
            }
            // -1 means no column is drawn as pressed.
            renderer.setPressedColumn(-1);
            header.repaint();
        }
    }

    /**
     * Auto-generated main method to display this JPanel inside a new JFrame.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new TableContact(141));
        frame.pack();
        frame.setVisible(true);
    }

/**
 * Column order fixes the indices used in initData, updateUser and the mail button: 0 is UserId, 1
 * is Société and 12 is Email.
 */
String [] headerStr = {"UserId","Société","Civ.","Nom","Prénom","Adresse",
		"CP","Ville","Pays","Tél.","Portable","Fax","Email"};
	TableModel dm;
	
/**
 * Holds every loaded contact, including rows a search removed from the model; a row is found here
 * by its UserId in column 0.
 */
Object[][] data; 
	
/**
 * Next free row in data while initData fills it.
 */
int cptContact = 0;
private SearchPanel searchPanel1;
private JPanel jPanel1;
private JButton jButton2;
private JButton jButton3;
private A3DJTable a3DJTable1;
private JButton jButton1;
private JToolBar jToolBar1;
private JScrollPane jScrollPane1;
TableColumn tc;


public TableContact() {
	super();
    initGUI();
}

public TableContact(int _numUser) {
	super();
	// The model must exist before initData calls setDataVector on it.
	dm = createTableModel();
	numUser = _numUser;
	initData();
    initGUI();
}

/**
 * Every column holds String values, and only column 1 (Société) is read-only.
 */
public TableModel createTableModel() {
	SortableTableModel dm = new SortableTableModel() {
        private static final long serialVersionUID = 7043883231937059241L;
        
        // Déclare le type de classes dans chaque colonne :
        @Override
        public Class<String> getColumnClass(int col) {
            switch (col) {
            default:
                return String.class;
            }
        }
        // Declare quelles colonnes sont éditables (les autres sont non-éditables) :
        @Override
        public boolean isCellEditable(int row, int col) {
            switch (col) {
            case 1:
                return false;
            default:
                return true;
            }
        }

        // Action à effectuer après la modification d'une ligne de valeurs
        @Override
        public void setValueAt(Object obj, int row, int col) {
            // Writes only on a real change: a null cell takes any non-empty value, and a non-null
            // cell takes any value not equal to it. Example: changing Ville (col 7) from "Lyon" to
            // "Paris" on a row with UserId "57" sets the cell, scans data for "57", sets that
            // entry's [7] to "Paris", then calls updateUser.
            switch (col) {
	  			default:
	  			    if (super.getValueAt(row, col) == null) {
	  			        if(!obj.equals("")){
	  			            super.setValueAt(obj, row, col);
	
	  			            boolean trouve = false;
	  			            int cpt = 0;
	  			            // The scan has no bound, so the row's UserId must exist in data.
	  			            while (!trouve){
	  			                if (data[cpt][0].equals(super.getValueAt(row, 0))) {
	  			                    data[cpt][col] = obj;
	  			                    trouve = true;
	  			                }
	  			                cpt ++;
	  			            }
	  			            // row is a model index, and updateUser reads from the table's model,
	  			            // which is this model once it is installed.
	  			            updateUser(row);
	  			        }
	  			    }else{
	  			        if(!super.getValueAt(row, col).equals(obj)){
	  			            super.setValueAt(obj, row, col);
	
	  			            boolean trouve = false;
	  			            int cpt = 0;
	  			            while (!trouve){
	  			                if (data[cpt][0].equals(super.getValueAt(row, 0))) {
	  			                    data[cpt][col] = obj;
	  			                    trouve = true;
	  			                }
	  			                cpt ++;
	  			            }
	  			            updateUser(row);
	  			        }
	  			    }
            }
	}
	};
	return dm;
}



/**
 * User whose contacts are loaded.
 */
int numUser;

/**
 * Each XML child is one contact, and its tags are matched by name, ignoring case, to the headerStr
 * columns. Unknown tags are skipped and missing tags leave null cells.
 */
private void initData(){
	XMLElement xml = AuthDataManager.loadContact(numUser);
	Enumeration<?> enumeration = xml.enumerateChildren();

	// The array is sized from a second loadContact call, so both calls must return the same number
	// of children.
	data = new Object[AuthDataManager.loadContact(numUser).countChildren()][];
	while(enumeration.hasMoreElements()){
		xml = (XMLElement)enumeration.nextElement();
		Enumeration<?> child = xml.enumerateChildren();				
		// Sized to headerStr so every column index from 0 to 12 is valid.
		Object contact[] = new Object[headerStr.length];
		while (child.hasMoreElements()) {
			XMLElement xmlChild = (XMLElement) child.nextElement();
			if(xmlChild.getName().equalsIgnoreCase("USER_NUM_ID"))
				contact[0] = xmlChild.getContent();				
			else if(xmlChild.getName().equalsIgnoreCase("USER_NAME"))
				contact[3] = xmlChild.getContent();
			else if(xmlChild.getName().equalsIgnoreCase("USER_CIVILITY"))
				contact[2] = xmlChild.getContent();
			else if(xmlChild.getName().equalsIgnoreCase("USER_FIRSTNAME"))
				contact[4] = xmlChild.getContent();
			else if(xmlChild.getName().equalsIgnoreCase("USER_MAIL"))
				contact[12] = xmlChild.getContent();
		    else if(xmlChild.getName().equalsIgnoreCase("USER_CELULAR"))
				contact[10] = xmlChild.getContent();
		    else if(xmlChild.getName().equalsIgnoreCase("USER_CITY"))
		    	contact[7] = xmlChild.getContent();
		    else if(xmlChild.getName().equalsIgnoreCase("USER_COUNTRY"))
				contact[8] = xmlChild.getContent();
		    else if(xmlChild.getName().equalsIgnoreCase("USER_FAX"))
				contact[11] = xmlChild.getContent();
		    else if(xmlChild.getName().equalsIgnoreCase("USER_ADDRESS"))
				contact[5] = xmlChild.getContent();
		    else if(xmlChild.getName().equalsIgnoreCase("USER_PHONE"))
				contact[9] = xmlChild.getContent();
		    else if (xmlChild.getName().equalsIgnoreCase("USER_POSTAL_CODE"))
				contact[6] = xmlChild.getContent();
		    else if (xmlChild.getName().equalsIgnoreCase("COMPANY_NAME"))
				contact[1] = xmlChild.getContent();
		}
		data[cptContact++] = contact;
	}
	((SortableTableModel) dm).setDataVector(data, headerStr);
}

	/**
* Initializes the GUI.
*/
	private void initGUI() {
		// Places the search panel at the top and the toolbar and table below it; any exception
		// during construction is swallowed.
		try {
			
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(400, 300));

			searchPanel1 = new SearchPanel();
			// The search text arrives as the new value of the "SEARCH" property.
			searchPanel1.addPropertyChangeListener("SEARCH", new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						recherche((String)evt.getNewValue());
					}
				});
			this.add(searchPanel1, BorderLayout.NORTH);
			
			jPanel1 = new JPanel();
			BorderLayout jPanel1Layout = new BorderLayout();
			this.add(jPanel1, BorderLayout.CENTER);
			jPanel1.setLayout(jPanel1Layout);
				
			jToolBar1 = new JToolBar();
			jPanel1.add(jToolBar1, BorderLayout.NORTH);
			jToolBar1.setFloatable(false);
			
			jButton1 = new JButton();
			jToolBar1.add(jButton1);
			jButton1.setIcon(ImgResources.getImageIcon(ImgResources.F_PRINT));
			jButton1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Pages the table for printing and frees the pages only after a print the user
					// confirmed.
					ContactPage pager = new ContactPage(a3DJTable1, " ");
					PageFormat format = new PageFormat();
					pager.setPageFormat(format);
					pager.setup();
					PrinterJob pj = PrinterJob.getPrinterJob();
					pj.setPageable(pager);
					if (pj.printDialog()) {
						try {
							pj.print();
							pager.clear();
						} 
						catch (Exception e) {
						}
					}
				}
			});			
	
	    	jButton2 = new JButton();
            jToolBar1.add(jButton2);
            jButton2.setIcon(ImgResources.getImageIcon(ImgResources.F_EXPORT_CSV));
            jButton2.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent evt) {
            		// Reads dm when clicked, so it exports the current model, which may be
            		// filtered by a search.
            		ExportSortableTableModel essTableExport = new ExportSortableTableModel(dm);
            		essTableExport.export();
            	}
            });
            jButton3 = new JButton();
            jToolBar1.add(jButton3);
            jButton3.setIcon(ImgResources.getImageIcon(ImgResources.F_SEND_MAIL));
            jButton3.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
					// The dialog gets a JFrame owner only when the top-level ancestor is one;
					// otherwise the owner is null.
					Container c = getTopLevelAncestor();
					JFrame jfTmp = null;
					if(c != null && c instanceof JFrame)
						jfTmp = (JFrame)c;
					String leMail = "";
					// Opens the mail dialog only when a row is selected, taking the address from
					// model column 12 (Email).
					if(a3DJTable1.getSelectedRow()>-1){
						leMail  = a3DJTable1.getModel().getValueAt(a3DJTable1.getSelectedRow(), 12) + "";
						new MailPersonne(jfTmp,true,leMail).setVisible(true);				
					}
                }
            });
            
    			jScrollPane1 = new JScrollPane();
    			jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    			
    			a3DJTable1 = new A3DJTable(dm);
    			TableColumnModel tcm = a3DJTable1.getColumnModel();
    			int n = headerStr.length;

			    jScrollPane1.setViewportView(a3DJTable1);
			    // Hides UserId only in the view; the model keeps it at index 0 for setValueAt and
			    // updateUser.
			    tc = a3DJTable1.getColumn("UserId");
			    a3DJTable1.removeColumn(tc);
			    // Turning auto-resize off keeps the widths from autoSizeAll and lets the table
			    // scroll sideways.
			    a3DJTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	            a3DJTable1.autoSizeAll();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Rebuilds from the full data each time, so a search is never narrowed by the one before. It
	 * keeps a row only if some visible cell contains the text, ignoring case. Example: "par" keeps
	 * a row whose Ville is "Paris". An empty search keeps every row with at least one non-null
	 * visible cell, since indexOf("") is 0.
	 */
	public void recherche(String search){

		dm = createTableModel();

		((SortableTableModel) dm).setDataVector(data, headerStr);
		// setModel rebuilds the columns, so UserId has to be hidden again.
		a3DJTable1.setModel(dm);
	    tc = a3DJTable1.getColumn("UserId");
	    a3DJTable1.removeColumn(tc);

		boolean trouve = false;
		for(int i = 0;i<a3DJTable1.getRowCount();i++){
			for(int j = 0;j<a3DJTable1.getColumnCount();j++){
				if(a3DJTable1.getValueAt(i, j)!=null){

					if(a3DJTable1.getValueAt(i, j).toString().toLowerCase().indexOf(search.toLowerCase())!=-1)
						trouve = true;
				}
			}
			if(!trouve){
				((SortableTableModel) a3DJTable1.getModel()).removeRow(i);
				// After a removal the next row has moved into index i, so i is stepped back to
				// check it too.
				i--;
			}
			else
				trouve = false;
		}
		int n = headerStr.length;
		a3DJTable1.autoSizeAll();
	}

	/**
	 * Sends the whole model row back, with null cells sent as "". Column 1 (Société) is not sent.
	 */
	public void updateUser(int row){
	    // Values are read from the edited model row.
	    String S_USER_NUM_ID = a3DJTable1.getModel().getValueAt(row, 0)+"";
	    String S_USER_CIVILITY = a3DJTable1.getModel().getValueAt(row, 2)!=null?a3DJTable1.getModel().getValueAt(row, 2)+"":"";
	    String S_USER_NAME = a3DJTable1.getModel().getValueAt(row, 3)!=null?a3DJTable1.getModel().getValueAt(row, 3)+"":"";
	    String S_USER_FIRSTNAME = a3DJTable1.getModel().getValueAt(row, 4)!=null?a3DJTable1.getModel().getValueAt(row, 4)+"":"";
	    String S_USER_MAIL = a3DJTable1.getModel().getValueAt(row, 12)!=null?a3DJTable1.getModel().getValueAt(row, 12)+"":"";
	    String S_USER_ADDRESS = a3DJTable1.getModel().getValueAt(row, 5)!=null?a3DJTable1.getModel().getValueAt(row, 5)+"":"";
	    String S_USER_POSTAL_CODE = a3DJTable1.getModel().getValueAt(row, 6)!=null?a3DJTable1.getModel().getValueAt(row, 6)+"":"";
	    String S_USER_CITY = a3DJTable1.getModel().getValueAt(row, 7)!=null?a3DJTable1.getModel().getValueAt(row, 7)+"":"";
	    String S_USER_COUNTRY = a3DJTable1.getModel().getValueAt(row, 8)!=null?a3DJTable1.getModel().getValueAt(row, 8)+"":"";
	    String S_USER_PHONE = a3DJTable1.getModel().getValueAt(row, 9)!=null?a3DJTable1.getModel().getValueAt(row, 9)+"":"";
	    String S_USER_CELULAR = a3DJTable1.getModel().getValueAt(row, 10)!=null?a3DJTable1.getModel().getValueAt(row, 10)+"":"";
	    String S_USER_FAX = a3DJTable1.getModel().getValueAt(row, 11)!=null?a3DJTable1.getModel().getValueAt(row, 11)+"":"";
	    
	    AuthDataManager.updateUser(S_USER_NUM_ID, S_USER_CIVILITY, S_USER_NAME, 
		    		S_USER_FIRSTNAME, S_USER_MAIL, S_USER_ADDRESS, S_USER_POSTAL_CODE, 
		    		S_USER_CITY, S_USER_COUNTRY, S_USER_PHONE, S_USER_CELULAR, S_USER_FAX);
	    
	}

}
