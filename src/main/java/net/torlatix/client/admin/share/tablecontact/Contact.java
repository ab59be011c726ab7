/*
 * Shows one user's contacts in a sortable, searchable table with editable cells on a wizard page,
 * and saves each cell edit through AuthDataManager. Each constructor first creates the model.
 * loadCompany then fills the shared data array from the XML returned by
 * AuthDataManager.loadContact and the model from that array, and only then does initComponents
 * build the table on the filled model. data keeps every loaded contact: recherche builds a new
 * model from it on each search, and setValueAt copies each edit into it so the edit survives the
 * next search. The UserId column stays in the model but is removed from the view.
 */
package net.torlatix.client.admin.share.tablecontact;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.desktop.A3DJTable;
import net.torlatix.client.ged.utils.tableSort.SortButtonRenderer;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;

public class Contact extends WizardPanel implements ActionListener {
	
	private static final long serialVersionUID = 2759103286880791223L;
	JButton next;

	/**
	 * Holds the UserId column last taken out of the view; it is fetched again after each setModel
	 * because a new model recreates every column.
	 */
	TableColumn tc;
	
	/**
	 * User id as text; loadCompany parses it with Integer.parseInt, so it must be a decimal
	 * integer.
	 */
	String numUser;
	private JTabbedPane jTabPane;
	private JScrollPane scrollPaneTable;
	private A3DJTable table;
	private JPanel panelTable;

	/**
	 * Sorts the model when a header cell is pressed, using the shared renderer to show the pressed
	 * column and to supply the sort direction.
	 */
	class HeaderListener extends MouseAdapter {
		JTableHeader header;
		SortButtonRenderer renderer;

		HeaderListener(JTableHeader _header, SortButtonRenderer _renderer) {
			header = _header;
			renderer = _renderer;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			int col = header.columnAtPoint(e.getPoint());
			// col is a view index and must be converted: with UserId hidden, view column 0 is
			// model column 1 (Société).
			int sortCol = header.getTable().convertColumnIndexToModel(col);
			renderer.setPressedColumn(col);
			renderer.setSelectedColumn(col);
			header.repaint();

			// A running cell editor is stopped first so its value is committed to its own row
			// before the rows are reordered.
			if (header.getTable().isEditing()) {
				header.getTable().getCellEditor().stopCellEditing();
			}

			boolean isAscent;
			// The renderer's state for the column sets the direction: state 1 sorts ascending, any
			// other state sorts descending.
			if (1 == renderer.getState(col)) {
				isAscent = true;
			} else {
				isAscent = false;
			}
			((SortableTableModel) header.getTable().getModel()).sortByColumn(
					sortCol, isAscent);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Setting the pressed column to -1 redraws the header cell as released.
			renderer.setPressedColumn(-1);
			header.repaint();
		}
	}

 
	/**
	 * Column titles in model order; loadCompany, setValueAt and updateUser address cells by these
	 * indices, from 0 (UserId) to 12 (Email).
	 */
	String[] headerStr =

	{ "UserId", "Société", "Civ.", "Nom", "Prénom", "Adresse", "CP", "Ville",
			"Pays", "Tél.", "Portable", "Fax", "Email" };

	TableModel dm;

	/**
	 * One row per loaded contact with 13 cells in model column order; a cell stays null when its
	 * XML element is absent.
	 */
	Object[][] data; 
	
	JPanel panelButton;
	JButton jButtonPrint;
	JButton jButtonAddComp;
	JButton jButtonAddContact;
	
	// panel Recherche
	private JButton jButSearch = new JButton();
	private JPanel panelRecherche;
	private JTextField textFieldSearch;
	

	
	public Contact(JButton but) {
		super("GESTION DES CONTACTS", "");
		numUser=DeskTopFrame.deskTopManager.getA3DUserId()+ "";
		canMoveForward = true;

		numUser=DeskTopFrame.deskTopManager.getA3DUserId() + "";
		dm = createTableModel();

		loadCompany();
		next = but;
		initComponents();
		// autoSizeAll runs last because it sizes columns from the rows already loaded into the
		// table.
		table.autoSizeAll();
	}

	/**
	 * Same steps as the other constructor, but for the given user id instead of the desktop
	 * manager's.
	 */
	public Contact(String numUser, JButton but) {
		super("GESTION DES CONTACTS", "");
		this.numUser=numUser;
		canMoveForward = true;
		dm = createTableModel();

		next = but;
		
		loadCompany();
		
		initComponents();
		table.autoSizeAll();
	}

	
	public void actionPerformed(ActionEvent event) {

	}

	private JPanel createPanel() {
		JPanel panel = new JPanel(new BorderLayout());

		int n;

		GridBagConstraints gc;
		SortButtonRenderer renderer;

		jTabPane = new JTabbedPane();

		panel.add(jTabPane, BorderLayout.CENTER);

		
		panelTable = new JPanel(new GridBagLayout());
		scrollPaneTable = new JScrollPane();
		table = new A3DJTable(dm);

		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		/* obtain the default sort button renderer */
		renderer = new SortButtonRenderer();

		/* set this renderer for all table columns */
		TableColumnModel model = table.getColumnModel();
		n = headerStr.length;
		for (int i = 0; i < n; i++) {
			// The renderer is set on all 13 columns before UserId is removed, so every visible
			// column uses the renderer that HeaderListener updates.
			model.getColumn(i).setHeaderRenderer(renderer);
		}

		JTableHeader header = table.getTableHeader();
		header.addMouseListener(new HeaderListener(header, renderer));

		scrollPaneTable.setViewportView(table);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;

		panelTable.add(scrollPaneTable, gc);

		jTabPane.addTab("Contacts", panelTable);

		gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTH;
		gc.gridx = 1;
		gc.gridy = 0;
		gc.gridheight = 2;
		gc.insets = new Insets(0, 10, 0, 0);

		// la colonne UserId reste dans le modele mais n'est pas affichee
		tc = table.getColumn("UserId");
		// removeColumn affects only the view; model column 0 still holds the id that setValueAt
		// and updateUser read.
		table.removeColumn(tc);

		panelRecherche = new JPanel(new BorderLayout());

		panelRecherche.add(jButSearch, BorderLayout.WEST);

		textFieldSearch = new JTextField();

		textFieldSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				recherche();
			}
		});
		
		// Searches on every caret move, typing included, and turns the field red while it holds
		// text and white when it is empty.
		textFieldSearch.addCaretListener(// AJOUTE la recherche en temps réel
				new CaretListener() {
					public void caretUpdate(CaretEvent arg0) {
						// le caret vient de modifier un caractere
						recherche();
						if (textFieldSearch.getText().equals("")) {
							textFieldSearch.setBackground(Color.WHITE);
						} else
							textFieldSearch.setBackground(Color.RED);
					}
				});
		
		jButSearch.setCursor(new Cursor(Cursor.HAND_CURSOR));
		jButSearch.setFocusPainted(false);
		jButSearch.setIcon(ImgResources
				.getImageIcon(ImgResources.F_VERSION));
		jButSearch.setToolTipText("Rechercher");
		jButSearch.setPreferredSize(new Dimension(20, 20));
		jButSearch.setMaximumSize(new Dimension(20, 20));
		jButSearch.setMinimumSize(new Dimension(20, 20));
		jButSearch.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				recherche();

			}

		});
		
		panelRecherche.add(textFieldSearch, BorderLayout.CENTER);

		// The search bar goes in row 0 above the table in row 1; weightx 1 stretches it across the
		// panel.
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.gridx = 0;
		gc.gridy = 0;

		// Ajouter le panel de recherche au panelTable
		panelTable.add(panelRecherche, gc);

		return panel;
	}

	public TableModel createTableModel() {

		SortableTableModel dm = new SortableTableModel() {

			private static final long serialVersionUID = -3667860376754261446L;

			public Class<String> getColumnClass(int col) {
				switch (col) {
				default:
					return String.class;
				}

			}

			// JTable converts view columns to model columns before calling this, so 1 is Société;
			// every other column, including UserId, reports editable.
			public boolean isCellEditable(int row, int col) {
				switch (col) {
				case 1:
					return false;
				default:
					return true;
				}
			}

			// Writes only on a real change: a null cell accepts any non-empty value, and a
			// non-null cell accepts any value not equal to it. It then copies the value into the
			// data row whose id (model column 0) matches, because recherche builds its models from
			// data, and finally saves the row through updateUser. Example: changing Ville from
			// "Lyon" to "Paris" on the row with id "42" sets data[k][7] where data[k][0] is "42".
			public void setValueAt(Object obj, int row, int col) {

				boolean trouve;
				int cpt;
				
				switch (col) {
		
					default:
						if (super.getValueAt(row, col) == null) {

							if (!obj.equals("")) {
								super.setValueAt(obj, row, col);
								trouve = false;
							
								cpt = 0;
								// The scan stops only on a match, so the edited row's id must be
								// present in data.
								while (!trouve) {
								
									if (data[cpt][0].equals(super.getValueAt(row, 0))) {
										data[cpt][col] = obj;
										trouve = true;
									}
									cpt++;
								}
								updateUser(row);
							}
						} else {
							if (!((super.getValueAt(row, col)).equals(obj))) {

								super.setValueAt(obj, row, col);
								trouve = false;

								cpt = 0;
								while (!trouve) {
									
									if (data[cpt][0].equals(super.getValueAt(row, 0))) {
										data[cpt][col] = obj;
										trouve = true;
									}
									cpt++;
								}
								updateUser(row);
							}
						}
			
				}
			}
		};

		return dm;
	}

	public void getContact() {

	}

	private void initComponents() {
		JPanel center = null;

		center = new JPanel();

		center.setLayout(new BorderLayout());

		center.add(createPanel());
		
		this.add("Center", center);
	}

	/**
	 * Each child of the loaded element is one contact, and each of its children is a field. A
	 * field is matched by name, ignoring case, and stored at its column: for example USER_CITY
	 * goes to 7 (Ville) and COMPANY_NAME to 1 (Société). Unknown names are skipped and absent
	 * fields stay null.
	 */
	public void loadCompany() {

		

		Object[] contact = null;
		int cptContact = 0;
		
		//on charge les contacts de l'utilisateur grace au datamanager
		Enumeration<?> enumeration=AuthDataManager.loadContact(Integer.parseInt(numUser)).enumerateChildren();
		// data is sized by the child count from a second loadContact call; cptContact fills it in
		// enumeration order.
		data= new Object[AuthDataManager.loadContact(Integer.parseInt(numUser)).countChildren()][];
		while (enumeration.hasMoreElements())
		{
		  XMLElement xml=(XMLElement)enumeration.nextElement();
		  // pour chaque utilisateur on parcourt ses attributs (ses champs)
		  Enumeration<?> child=xml.enumerateChildren();
		  // Each contact gets a fresh array, so no two rows share cells.
		  contact=new Object[headerStr.length];
		  while (child.hasMoreElements())
		  {
			  XMLElement xmlChild= (XMLElement)child.nextElement();
			  if (xmlChild.getName().equalsIgnoreCase("USER_NUM_ID"))
			  {
				  contact[0]=xmlChild.getContent();
			
			  }
			  else if (xmlChild.getName().equalsIgnoreCase("USER_NAME"))
			  {
				  contact[3]=xmlChild.getContent();
			  }
			  else if (xmlChild.getName().equalsIgnoreCase("USER_CIVILITY"))
			  {
				  contact[2]=xmlChild.getContent();
			  }
			  else if (xmlChild.getName().equalsIgnoreCase("USER_FIRSTNAME"))
			  {
				  contact[4]=xmlChild.getContent();
			  }
			  else if (xmlChild.getName().equalsIgnoreCase("USER_MAIL"))
			  {
				  contact[12]=xmlChild.getContent();
			  }
			  else if (xmlChild.getName().equalsIgnoreCase("USER_CELULAR"))
			  {
				  contact[10]=xmlChild.getContent();
			  }
			  else if (xmlChild.getName().equalsIgnoreCase("USER_CITY"))
			  {
				  contact[7]=xmlChild.getContent();
			  }
			  else if (xmlChild.getName().equalsIgnoreCase("USER_COUNTRY"))
			  {
				  contact[8]=xmlChild.getContent();
			  }
			  else if (xmlChild.getName().equalsIgnoreCase("USER_FAX"))
			  {
				  contact[11]=xmlChild.getContent();
			  }
			  else if (xmlChild.getName().equalsIgnoreCase("USER_ADDRESS"))
			  {
				  contact[5]=xmlChild.getContent();
			  }
			  else if (xmlChild.getName().equalsIgnoreCase("USER_PHONE"))
			  {
				  contact[9]=xmlChild.getContent();
			  }
			  else if (xmlChild.getName().equalsIgnoreCase("USER_POSTAL_CODE"))
			  {
				  contact[6]=xmlChild.getContent();
			  }
			  else if (xmlChild.getName().equalsIgnoreCase("COMPANY_NAME"))
			  {
				  contact[1] = xmlChild.getContent();
			  }
			  
		}
		
		  data[cptContact++]=contact; 
		}
		((SortableTableModel) dm).setDataVector(data, headerStr);
	}

	/**
	 * Filters by building a model from all of data, so each search starts from every contact, not
	 * from the previous result. It then deletes each row in which no visible cell contains the
	 * search text, ignoring case; ids are never matched because UserId is removed first. Example:
	 * "par" keeps a row whose Ville is "Paris". With empty text every row is kept unless all of
	 * its visible cells are null.
	 */
	public void recherche() {

		dm = createTableModel();
		((SortableTableModel) dm).setDataVector(data, headerStr);
		// setModel recreates the columns from the new model, so UserId has to be removed again.
		table.setModel(dm);
		tc = table.getColumn("UserId");
		table.removeColumn(tc);

			boolean trouve = false;

			// Rows are removed from the model by view index; the two match because the new model
			// is neither sorted nor filtered yet.
			for (int i = 0; i < table.getRowCount(); i++) {
				for (int j = 0; j < table.getColumnCount(); j++) {
					if (table.getValueAt(i, j) != null) {
						if ((table.getValueAt(i, j)).toString().toLowerCase()
								.indexOf(textFieldSearch.getText().toLowerCase()) != -1)

							trouve = true;
					}
				}
				if (!trouve) {
					((SortableTableModel) table.getModel()).removeRow(i);
					// Going back one index rechecks the same position, which now holds the row
					// that followed the removed one.
					i--;
				} else
					trouve = false;
			}

			int n = headerStr.length;
			SortButtonRenderer renderer = new SortButtonRenderer();
			TableColumnModel model = table.getColumnModel();
			// Only 12 columns remain in the view once UserId is gone, hence n - 1.
			for (int i = 0; i < n - 1; i++) {
				model.getColumn(i).setHeaderRenderer(renderer);
			}
		
		table.autoSizeAll();

	}

	/**
	 * When the page is shown, it passes "1" to the sequence manager as the next step and sets the
	 * next button's action command to "Finish".
	 */
	public void setVisible(boolean value) {

		super.setVisible(value);
		if (value) {
			super.getSequenceManager().setNext("1", "");
			next.setActionCommand("Finish");
		}
	}

	public void updateUser() {
		// Relies on the selected view row matching the model row; after sorting or filtering they
		// can differ. With no selection, row is -1.
		updateUser(table.getSelectedRow());
	}

	/**
	 * Reads one model row and sends every field except Société (column 1) to
	 * AuthDataManager.updateUser; null cells are sent as empty strings, and the id is turned into
	 * text by string concatenation.
	 */
	private void updateUser(int row) {
		String idUser = table.getModel().getValueAt(row, 0) + "";
		String civilityUser = table.getModel().getValueAt(row, 2) != null ? table
				.getModel().getValueAt(row, 2)
				+ ""
				: "";
		String nameUser = table.getModel().getValueAt(row, 3) != null ? table
				.getModel().getValueAt(row, 3)
				+ ""
				: "";
		String firstnameUser = table.getModel().getValueAt(row, 4) != null ? table
				.getModel().getValueAt(row, 4)
				+ ""
				: "";
		String mailUser = table.getModel().getValueAt(row, 12) != null ? table
				.getModel().getValueAt(row, 12)
				+ ""
				: "";
		String adressUser = table.getModel().getValueAt(row, 5) != null ? table
				.getModel().getValueAt(row, 5)
				+ ""
				: "";
		String cpUser = table.getModel().getValueAt(row, 6) != null ? table
				.getModel().getValueAt(row, 6)
				+ ""
				: "";
		String cityUser = table.getModel().getValueAt(row, 7) != null ? table
				.getModel().getValueAt(row, 7)
				+ ""
				: "";
		String countryUser = table.getModel().getValueAt(row, 8) != null ? table
				.getModel().getValueAt(row, 8)
				+ ""
				: "";
		String phoneUser = table.getModel().getValueAt(row, 9) != null ? table
				.getModel().getValueAt(row, 9)
				+ ""
				: "";
		String celularUser = table.getModel().getValueAt(row, 10) != null ? table
				.getModel().getValueAt(row, 10)
				+ ""
				: "";
		String faxUser = table.getModel().getValueAt(row, 11) != null ? table
				.getModel().getValueAt(row, 11)
				+ ""
				: "";
		AuthDataManager.updateUser(idUser, civilityUser, nameUser, firstnameUser, mailUser,
				adressUser, cpUser, cityUser, countryUser, phoneUser, celularUser, faxUser);

	}
}
