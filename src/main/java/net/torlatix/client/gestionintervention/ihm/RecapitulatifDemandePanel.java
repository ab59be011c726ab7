/*
 * Shows one intervention request in a sortable, filterable, read-only table, with buttons to edit
 * it or to delete it on the server. The constructor builds the Swing layout, puts the request it
 * is given into demandeList and builds the table model from that list. Each key release in the
 * search field rebuilds the model from a matching subset of demandeList. Clicking a row enables
 * the buttons according to the status id and editability. Modifier loads the details through
 * InterventionsDataManager and swaps in a DemandeInterventionPanel, while Supprimer confirms,
 * calls the delete and reads ISEDITABLE and NB_RESULTAT from the reply.
 */
package net.torlatix.client.gestionintervention.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.composants.ErrorDlg;
import net.torlatix.client.gestionintervention.composants.table.coloredcell.ColoredWithPrevCellRenderer;
import net.torlatix.client.ged.utils.tableSort.SortButtonRenderer;
import net.torlatix.client.gestionintervention.metier.StatutsDemandeManager;
import net.torlatix.client.gestionintervention.objets.DemandeIntervention;
import net.torlatix.client.gestionintervention.objets.StatutDemande;
import net.torlatix.component.sortabletablemodel.SortableTableModel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RecapitulatifDemandePanel extends JPanel {
	private static final long serialVersionUID = -3339228096164329139L;
	private JScrollPane tableScrollPane;
	private JTable demandesTable;
	private JTextField searchTxt;
	private JPanel centerPane;
	private JPanel southPane;
	private JButton modBtn;
	private JButton delBtn;
	private JPanel contentPane;
	private JLabel banniereLbl;
	private JPanel blankPane1;
	private JPanel blankPane2;
	
	/**
	 * Source list for the table rows: every model is built from it or from a filtered copy of it,
	 * and row indices from the table are mapped back into it through getRowTrueIndex.
	 */
	private final LinkedList<DemandeIntervention> demandeList = new LinkedList<DemandeIntervention>();
	/**
	 * Request passed to the constructor; retrieveDemandes puts only this one object into
	 * demandeList.
	 */
	protected DemandeIntervention myDemande;
	
	/**
	 * The order matters: initGUI creates demandesTable, which fillTable later sets a model on, and
	 * retrieveDemandes must fill demandeList before fillTable reads it.
	 */
	public RecapitulatifDemandePanel(DemandeIntervention di) {
		myDemande = di;
		initGUI();
		retrieveDemandes();
		fillTable(demandeList);
	}

	private void initGUI() {
		setLayout(new BorderLayout());
		
		contentPane = new JPanel();
		add(contentPane, BorderLayout.CENTER);
		contentPane.setBackground(Color.WHITE);
		contentPane.setLayout(new BorderLayout());
		contentPane.setPreferredSize(new Dimension(400, 600));
		
		banniereLbl = new JLabel(new ImageIcon(getClass().getResource(ImgResources.demandeEnvoyeeHeaderImg)));
		contentPane.add(banniereLbl, BorderLayout.NORTH);
		
		blankPane1 = new JPanel();
		blankPane2 = new JPanel();
		contentPane.add(blankPane1, BorderLayout.EAST);
		contentPane.add(blankPane2, BorderLayout.WEST);
		// Both side panels are 100 px wide and white, so they pad the table horizontally inside
		// the white content pane.
		blankPane1.setPreferredSize(new Dimension(100, 50));
		blankPane1.setBackground(Color.WHITE);
		blankPane2.setPreferredSize(new Dimension(100, 50));
		blankPane2.setBackground(Color.WHITE);
		
		centerPane = new JPanel();
		contentPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setBackground(Color.WHITE);
		centerPane.setLayout(new BorderLayout());
		
		// Le tableau 
		tableScrollPane = new JScrollPane();
		centerPane.add(tableScrollPane, BorderLayout.CENTER);
		tableScrollPane.setPreferredSize(new Dimension(380, 580));
		demandesTable = new JTable();
		tableScrollPane.setViewportView(demandesTable);
		// This colour shows in the part of the viewport that has no rows under it.
		tableScrollPane.getViewport().setBackground(new Color(255, 255, 190));
		demandesTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				demandesTable_mouseClicked(e);
			}
		});
		
		// Le champ de recherche
		searchTxt = new JTextField();
		centerPane.add(searchTxt, BorderLayout.SOUTH);
		searchTxt.setForeground(Color.GRAY);
		// The gray foreground marks this text as a placeholder; the focus handlers test the
		// colour, not the text, to tell it from user input.
		searchTxt.setText("Saisissez le début du libellé de la demande recherchée pour activer le filtre.");
		searchTxt.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent arg0) {
				searchTxt_focusGained(arg0);
			}
			public void focusLost(FocusEvent arg0) {
				searchTxt_focusLost(arg0);
			}
		});
		searchTxt.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				searchTxt_keyReleased(e);
			}
		});
		
		// le panneau en bas
		southPane = new JPanel();
		contentPane.add(southPane, BorderLayout.SOUTH);
		southPane.setBackground(Color.WHITE);
		southPane.setPreferredSize(new Dimension(500, 30));
		
		// Les boutons de modification et de suppression
		modBtn = new JButton("Modifier", new ImageIcon(getClass().getResource(ImgResources.editImg)));
		southPane.add(modBtn);
		modBtn.setPreferredSize(new Dimension(110, 25));
		// Both buttons stay disabled until a left click on a row enables them in
		// demandesTable_mouseClicked.
		modBtn.setEnabled(false);
		modBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modBtn_actionPerformed(e);
			}
		});
		
		delBtn = new JButton("Supprimer", new ImageIcon(getClass().getResource(ImgResources.supprimerImg)));
		southPane.add(delBtn);
		delBtn.setPreferredSize(new Dimension(110, 25));
		delBtn.setEnabled(false);
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delBtn_actionPerformed(e);
			}
		});
	}

	/**
	 * Clearing first keeps repeated calls from adding the same request twice; afterwards the list
	 * holds exactly one element.
	 */
	private void retrieveDemandes() {
		demandeList.clear();
		demandeList.add(myDemande);
	}
	
	/**
	 * Builds nine columns: 0 and 4 are empty strings, 1 is the id, 2 the label, 3 the parsed date,
	 * 5 the status label and 6 to 8 the codes of blocking level, danger and urgency. Any
	 * exception, such as a date that does not parse, is printed and the table keeps its previous
	 * model.
	 */
	private void fillTable(LinkedList<DemandeIntervention> list) {
		try {
			String[] col = new String[]{"", "", "Libellé", "Date", "", "Statut", "", "", ""}; 
			int nbLigne = list.size();
			Object data[][] = new Object[nbLigne][];
			for (int i = 0; i < nbLigne; i++) {
				DemandeIntervention demande = list.get(i);
				data[i] = new Object[9];
				data[i][0] = "";
				data[i][1] = demande.getIdDemandeIntervention();
				data[i][2] = demande.getLibelle();
				// The stored date string must be eight digits, year then month then day, or parse
				// throws a ParseException that the catch below handles.
				SimpleDateFormat formatDateHeure = new SimpleDateFormat("yyyyMMdd");
				String dateDemande = demande.getDateDemandeIntervention();
				Date maDateHeure = formatDateHeure.parse(dateDemande);				
				data[i][3] = maDateHeure;
				data[i][4] = "";
				data[i][5] = demande.getMyStatutDemande().getLibelle();
				data[i][6] = demande.getMyNiveauBlocage().getCode();
				data[i][7] = demande.getMyDangerosite().getCode();
				data[i][8] = demande.getMyUrgence().getCode();
			}
			// Every cell reports itself as not editable, so a double click never opens an editor.
			SortableTableModel model = new SortableTableModel(data, col) {
				private static final long serialVersionUID = 1933588888013805112L;
				public Class<?> getColumnClass(int col) {			
					switch (col) {
						case 0: return Object.class;
						case 1: return String.class;         
						case 2: return String.class;
						case 3: return String.class;
						case 4: return String.class;
						case 5: return String.class;  
						case 6: return String.class;
						case 7: return String.class;
						case 8: return String.class;
						default: return Object.class;
					}
				}
				public boolean isCellEditable(int iRowIndex, int iColumnIndex){
						return false;
				}
			};
			demandesTable.setModel(model);
			// setModel makes the table recreate its columns, which drops renderers and widths, so
			// initHeaders has to run again after each new model.
			initHeaders();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Puts one shared SortButtonRenderer on all nine headers. It removes any earlier
	 * HeaderListener before adding a new one, so the repeated fillTable calls made on each
	 * keystroke never stack listeners that would sort several times per click.
	 */
	private void initHeaders() {
		SortButtonRenderer renderer = new SortButtonRenderer();
		TableColumnModel model = demandesTable.getColumnModel();
		// Must match the nine entries of the column array in fillTable.
		int n = 9;
		for (int i = 0; i < n; i++)
			model.getColumn(i).setHeaderRenderer(renderer);
		JTableHeader header = demandesTable.getTableHeader();
		for (MouseListener l : header.getMouseListeners())
			if (l instanceof HeaderListener)
				header.removeMouseListener(l);
		header.addMouseListener(new HeaderListener(header, renderer));
		
		TableColumn tc = demandesTable.getColumnModel().getColumn(1);
		tc.setPreferredWidth(30);
		tc = demandesTable.getColumnModel().getColumn(2);
		tc.setPreferredWidth(230);
		tc.setCellRenderer(new DefaultTableCellRenderer());
		tc = demandesTable.getColumnModel().getColumn(3);
		tc.setPreferredWidth(100);
		tc = demandesTable.getColumnModel().getColumn(4);
		tc.setPreferredWidth(30);
		tc = demandesTable.getColumnModel().getColumn(5);
		tc.setPreferredWidth(195);
		tc = demandesTable.getColumnModel().getColumn(6);
		tc.setPreferredWidth(30);
		tc = demandesTable.getColumnModel().getColumn(7);
		tc.setPreferredWidth(30);
		tc = demandesTable.getColumnModel().getColumn(8);
		tc.setPreferredWidth(30);
		// Column 0 is a 5 px strip that gets the coloured renderer below.
		tc = demandesTable.getColumnModel().getColumn(0);
		tc.setPreferredWidth(5);
		
		// colored cell
		ColoredWithPrevCellRenderer renderer1 = new ColoredWithPrevCellRenderer();
		renderer1.setColumnToWatch(5);
		int size = StatutsDemandeManager.getInstance().getStatutDemandeList().size();
		Color[] colors = new Color[size];
		String[] etats = new String[size];
		for (int i = 0; i < size; i++) {
			colors[i] = StatutsDemandeManager.getInstance().getStatutDemandeList().get(i).getCouleur();
			etats[i] = StatutsDemandeManager.getInstance().getStatutDemandeList().get(i).getLibelle();
		}
		renderer1.setCellColorForObject(colors, etats);
		tc.setCellRenderer(renderer1);
		
		// With auto resize off the preferred widths hold: 30+230+100+30+195+30+30+30+5 = 680 px,
		// which is wider than the 380 px scroll pane, so a horizontal scroll bar appears.
		demandesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}
	
	/**
	 * Sorts the model when a header is pressed and draws the pressed look through the shared
	 * renderer.
	 */
	private class HeaderListener extends MouseAdapter {
		JTableHeader header;
		SortButtonRenderer renderer;

		HeaderListener(JTableHeader header, SortButtonRenderer renderer) {
			this.header = header;
			this.renderer = renderer;
		}
		public void mousePressed(MouseEvent e) {
			int col = header.columnAtPoint(e.getPoint());
			// Converts the view index to the model index so sorting targets the right data even
			// after the user drags columns into a new order.
			int sortCol = header.getTable().convertColumnIndexToModel(col);
			renderer.setPressedColumn(col);
			renderer.setSelectedColumn(col);
			header.repaint();

			// Ends any active edit before rows are reordered.
			if (header.getTable().isEditing()) {
				header.getTable().getCellEditor().stopCellEditing();
			}
			boolean isAscent;
			// Reads the state the renderer holds for this column after setSelectedColumn: state 1
			// sorts ascending and any other state sorts descending.
			if (1 == renderer.getState(col))
				isAscent = true;
			else
				isAscent = false;
			((SortableTableModel)header.getTable().getModel()).sortByColumn(sortCol, isAscent);
		}
		public void mouseReleased(MouseEvent e) {
			header.columnAtPoint(e.getPoint());
			// Passing -1 clears the pressed look from every header.
			renderer.setPressedColumn(-1); // clear
			header.repaint();
		}
	}

	
	public String getTitre() {
		return "Récapitulatif des dernières demandes";
	}
	
	/**
	 * Keeps requests whose label contains the filter anywhere, ignoring case, so "pan" matches
	 * "Une PANNE". An empty filter matches every request because indexOf("") returns 0.
	 * demandeList itself is never changed.
	 */
	private void filtrer(String filtre) {
		LinkedList<DemandeIntervention> list = new LinkedList<DemandeIntervention>();
		for (int i = 0; i < demandeList.size(); i++) {
			int res = demandeList.get(i).getLibelle().toUpperCase().indexOf(filtre.toUpperCase());
			if (res != -1)
				list.add(demandeList.get(i));
		}
		fillTable(list);
	}
	
	/**
	 * Clears the field only while it shows the gray placeholder, so text the user typed is kept
	 * when focus returns.
	 */
	private void searchTxt_focusGained(FocusEvent evt) {
		if (searchTxt.getForeground() == Color.GRAY) {
			this.searchTxt.setForeground(Color.BLACK);
			this.searchTxt.setText("");
		}
	}

	/**
	 * Puts the placeholder back only when the field is left empty.
	 */
	private void searchTxt_focusLost(FocusEvent evt) {
		if (this.searchTxt.getText().length() == 0) {
			this.searchTxt.setForeground(Color.GRAY);
			this.searchTxt.setText("Saisissez le début du libellé de la demande recherchée pour activer le filtre.");
		}
	}
	
	/**
	 * Runs on every key release, arrow keys included, and each run builds a new model, so any sort
	 * applied earlier is lost.
	 */
	private void searchTxt_keyReleased(KeyEvent evt) {
		this.filtrer(this.searchTxt.getText());
	}
	
	/**
	 * Acts on button 1, the left button, only. For status ids 1 and 2 both buttons follow
	 * isEditable. For any other status they take the opposite value, so a status 3 request whose
	 * isEditable is false enables both.
	 */
	private void demandesTable_mouseClicked(MouseEvent evt) {
		if (evt.getButton() == 1) {
			if (this.demandesTable.getSelectedRow() != -1) {
				DemandeIntervention selDemande = this.demandeList.get(((SortableTableModel)demandesTable.getModel()).getRowTrueIndex(demandesTable.getSelectedRow()));
				if (selDemande.getMyStatutDemande().getIdStatutDemande() == 1 || selDemande.getMyStatutDemande().getIdStatutDemande() == 2) {
					this.modBtn.setEnabled(selDemande.isEditable());
					this.delBtn.setEnabled(selDemande.isEditable());
				}
				else {
					this.modBtn.setEnabled(!selDemande.isEditable());
					this.delBtn.setEnabled(!selDemande.isEditable());
				}
			}
		}
	}
	
	/**
	 * Loads full details for the selected request, then replaces the whole content pane with an
	 * edit panel for it; updateUI refreshes the panel so the new child is shown.
	 */
	private void modBtn_actionPerformed(ActionEvent e) {
		if (this.demandesTable.getSelectedRow() != -1) {
			DemandeIntervention selectedDemande = this.getDemandeInformations(((SortableTableModel)demandesTable.getModel()).getRowTrueIndex(demandesTable.getSelectedRow()));
			this.remove(this.contentPane);
			this.contentPane = new DemandeInterventionPanel(selectedDemande);
			this.add(contentPane, BorderLayout.CENTER);
			this.updateUI();
		}
	}
	
	private void delBtn_actionPerformed(ActionEvent e) {
		if (this.demandesTable.getSelectedRow() != -1) {
			// Nothing is sent to the server unless the user answers Yes.
			int res = JOptionPane.showConfirmDialog(this, "Etes vous sûr de vouloir supprimer cette demande définitivement?", "Suppression d'une demande", JOptionPane.YES_NO_OPTION);
			if (res == JOptionPane.YES_OPTION) {
				DemandeIntervention selectedDemande = this.demandeList.get(((SortableTableModel)demandesTable.getModel()).getRowTrueIndex(demandesTable.getSelectedRow()));
				// A null reply is reported as error 0x01.
				NodeList nodeList = InterventionsDataManager.delDemande(selectedDemande.getIdDemandeIntervention());
				if (nodeList != null) {
					// Reads the first node of the reply. Integer.parseInt throws
					// NumberFormatException if ISEDITABLE is empty or not numeric.
					boolean isEditable = (Integer.parseInt(A3DXMLUtils.tryToGetValue(nodeList.item(0), "ISEDITABLE")) == 1);
					if (isEditable) {
						// NB_RESULTAT equal to 1 means the delete succeeded; the request is then
						// dropped from demandeList and the table is rebuilt. Any other count shows
						// error 0x02.
						int reqResult = Integer.parseInt(A3DXMLUtils.tryToGetValue(nodeList.item(0), "NB_RESULTAT"));
						if (reqResult == 1) {
							this.demandeList.remove(this.demandesTable.getSelectedRow());
							selectedDemande = null;
							this.fillTable(this.demandeList);
						}
						else {
							ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "Une erreur est survenue lors de la suppression de la demande. (Erreur 0x02)\nRéessayez plus tard ou contacter l'administrateur du système.");
							errorDlg.setVisible(true);
						}
					}
					else {
						ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), "La demande d'intervention a été traitée par un des responsables du domaine. Il est donc désormais impossible de la supprimer.");
						dlg.pack();
						dlg.setVisible(true);
					}
				}
				else {
					ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "Une erreur est survenue lors de la suppression de la demande. (Erreur 0x01)\nRéessayez plus tard ou contacter l'administrateur du système.");
					errorDlg.setVisible(true);
				}
			}
		}
	}

	/**
	 * Updates the request at index i of demandeList in place from the first node returned by
	 * getInfosDemande. Each group (delay, blocking, urgency, danger, domain, nature, status,
	 * place) changes only when its id text is not empty, so existing values stay otherwise. The
	 * same object is returned even when the call fails and the error dialog is shown.
	 */
	private DemandeIntervention getDemandeInformations(int i) {
		DemandeIntervention demande = this.demandeList.get(i);
		NodeList nodeList = InterventionsDataManager.getInfosDemande(demande.getIdDemandeIntervention(), DeskTopFrame.deskTopManager.getA3DUserId());
		// current is null only when nodeList is null, and the condition below then skips every use
		// of it.
		Node current = nodeList != null ? nodeList.item(0) : null;
		if (nodeList != null && nodeList.getLength() > 0) {
			demande.setCommentaire(A3DXMLUtils.tryToGetValue(current, "COMMENTAIRE_DEMANDE"));
			String idDelai = A3DXMLUtils.tryToGetValue(current, "ID_DELAI");
			if (idDelai.length() > 0) {
				demande.getMyDelais().setIdDelais(Integer.parseInt(idDelai));
				demande.getMyDelais().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_DELAI"));
			}
			String idBlocage = A3DXMLUtils.tryToGetValue(current, "ID_BLOCAGE");
			if (idBlocage.length() > 0) {
				demande.getMyNiveauBlocage().setIdNiveauBlocage(Integer.parseInt(idBlocage));
				demande.getMyNiveauBlocage().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_BLOCAGE"));
			}
			String idUrgence = A3DXMLUtils.tryToGetValue(current, "ID_URGENCE");
			if (idUrgence.length() > 0) {
				demande.getMyUrgence().setIdUrgence(Integer.parseInt(idUrgence));
				demande.getMyUrgence().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_URGENCE"));
			}
			String idDanger = A3DXMLUtils.tryToGetValue(current, "ID_DANGER");
			if (idDanger.length() > 0) {
				demande.getMyDangerosite().setIdDangerosite(Integer.parseInt(idDanger));
				demande.getMyDangerosite().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_DANGER"));
			}
			String idDomaine = A3DXMLUtils.tryToGetValue(current, "ID_DOMAINE");
			if (idDomaine.length() > 0) {
				demande.getMyDomaine().setIdDomaine(Integer.parseInt(idDomaine));
				demande.getMyDomaine().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_DOMAINE"));
			}
			String idNature = A3DXMLUtils.tryToGetValue(current, "ID_NATURE");
			if (idNature.length() > 0) {
				demande.getMyNatureDemande().setIdNatureDemande(Integer.parseInt(idNature));
				demande.getMyNatureDemande().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_NATURE"));
			}
			String idStatut = A3DXMLUtils.tryToGetValue(current, "ID_STATUT_DMD");
			if (idStatut.length() > 0) {
				demande.getMyStatutDemande().setIdStatutDemande(Integer.parseInt(idStatut));
				demande.getMyStatutDemande().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_STATUT_DMD"));
			}
			String idLieu = A3DXMLUtils.tryToGetValue(current, "ID_LIEU");
			if (idLieu.length() > 0) {
				demande.getMyLieuIntervention().setIdLieuIntervention(Integer.parseInt(idLieu));
				// Besides its id, the place also receives the object id and the object name from
				// the reply.
				demande.getMyLieuIntervention().setIdObject(A3DXMLUtils.tryToGetValue(current, "OBJ_NUM_ID"));
				demande.getMyLieuIntervention().setNameObject(A3DXMLUtils.tryToGetValue(current, "OBJ_NAME"));
			}
		}
		else {
			ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "Impossible de récupérer les informations concernant cette demande d'intervention.\nRéessayer plus tard ou bien contacter l'administrateur du système.");
			errorDlg.pack();
			errorDlg.setVisible(true);
		}
		return demande;
	}
}
