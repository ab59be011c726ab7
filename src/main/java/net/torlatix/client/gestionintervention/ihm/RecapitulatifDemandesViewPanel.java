/*
 * Shows the current desktop user's intervention requests as a vertical list of summary rows under
 * a banner, fetched as XML nodes from InterventionsDataManager and turned into DemandeIntervention
 * objects by getDemande. The constructor builds the banner first, then calls initData, which adds
 * one DemandesMiniSummaryPanel per request and registers this panel as each row's observer.
 * Through the observer callbacks, clicking a request with status id 1 or 2 replaces the whole list
 * with an edit panel for a freshly reloaded copy. A confirmed deletion that the server reports as
 * done empties the panel and rebuilds the list from the server.
 */
package net.torlatix.client.gestionintervention.ihm;

import java.awt.Color;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.composants.ErrorDlg;
import net.torlatix.client.gestionintervention.ihm.observers.IDemandesSummaryObserver;
import net.torlatix.client.gestionintervention.metier.UtilisateurCourant;
import net.torlatix.client.gestionintervention.objets.DemandeIntervention;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RecapitulatifDemandesViewPanel extends JPanel implements
		IDemandesSummaryObserver {
	private static final long serialVersionUID = 1L;

	private JScrollPane scrollPane2;
	private JLabel banniereLbl;

	public RecapitulatifDemandesViewPanel() {
		super();

		initComponents();
		initData();

		setMinimumSize(new Dimension(300, 30));
		setMaximumSize(new Dimension(800, 600));
	}

	public String getTitre() {
		return "Récapitulatif des dernières demandes";
	}

	private void initComponents() {
		setVisible(true);
		setBorder(new TitledBorder("Mes demandes d'intervention"));
		setBackground(Color.WHITE);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		banniereLbl = new JLabel(new ImageIcon(
				this.getClass().getResource(ImgResources.demandeEnvoyeeHeaderImg)));
		// An X alignment of 0.5 centres the banner horizontally inside the Y-axis BoxLayout.
		banniereLbl.setAlignmentX(0.5f);
		add(banniereLbl);

		scrollPane2 = new JScrollPane();
		scrollPane2.setViewportView(this);
	}

	/**
	 * Only appends rows and never removes existing ones, so a refresh must empty the panel first,
	 * as the delete callback does through clear().
	 */
	public void initData() {
		NodeList nodeList = null;
		int i = 0;

		nodeList = InterventionsDataManager
				.getListeDemande(DeskTopFrame.deskTopManager.getA3DUserId());

		// A null or empty reply leaves the panel with only the banner.
		if (nodeList != null) {
			if (nodeList.getLength() > 0) {
				Node current = nodeList.item(0);

				// Walks the first node's following siblings rather than indexing the list, so
				// every sibling after item 0 is turned into a row until getNextSibling returns
				// null.
				while (current != null) {
					DemandeIntervention currentDemande = getDemande(current);
					DemandesMiniSummaryPanel demandeSummaryPanel = new DemandesMiniSummaryPanel();
					demandeSummaryPanel.loadDemande(currentDemande);
					// Rows alternate by position: row 0 is even, row 1 odd, row 2 even, and so on.
					demandeSummaryPanel.setEven(i % 2 == 0 ? true : false);
					add(demandeSummaryPanel);
					// Registers this panel as the row's observer; the row's click and delete
					// notifications arrive in the two observer methods below.
					demandeSummaryPanel.addObserver(this);
					i++;
					current = current.getNextSibling();
				}
			}
		}
	}

	/**
	 * removeAll drops every child, the banner included, and initData only adds request rows back.
	 */
	public void clear() {
		this.removeAll();
		try {
			this.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each XML field into the matching sub-object of a new request; a null node yields a
	 * request with default values.
	 */
	private DemandeIntervention getDemande(Node currentDemande) {
		DemandeIntervention demande = new DemandeIntervention();
		String idDelai;
		String idBlocage;
		String idUrgence;
		String idDanger;
		String idDomaine;
		String idNature;
		String idStatut;
		String idLieu;
		String nbStatut;

		if (currentDemande != null) {
			demande.setCommentaire(A3DXMLUtils.tryToGetValue(currentDemande,
					"COMMENTAIRE_DEMANDE"));
			idDelai = A3DXMLUtils.tryToGetValue(currentDemande, "ID_DELAI");
			// Numeric ids are parsed only when the text is non-empty, so an absent value leaves
			// that id at its default while the label is still set.
			if (idDelai.length() > 0) {
				demande.getMyDelais().setIdDelais(Integer.parseInt(idDelai));
			}
			demande.getMyDelais().setLibelle(
					A3DXMLUtils.tryToGetValue(currentDemande, "LIBELLE_DELAI"));

			idBlocage = A3DXMLUtils.tryToGetValue(currentDemande, "ID_BLOCAGE");
			if (idBlocage.length() > 0) {
				demande.getMyNiveauBlocage().setIdNiveauBlocage(
						Integer.parseInt(idBlocage));
			}

			demande.getMyNiveauBlocage().setCode(
					A3DXMLUtils.tryToGetValue(currentDemande, "CODE_BLOCAGE"));
			demande.getMyNiveauBlocage().setLibelle(
					A3DXMLUtils
							.tryToGetValue(currentDemande, "LIBELLE_BLOCAGE"));

			idUrgence = A3DXMLUtils.tryToGetValue(currentDemande, "ID_URGENCE");
			if (idUrgence.length() > 0) {
				demande.getMyUrgence().setIdUrgence(
						Integer.parseInt(idUrgence));
			}

			demande.getMyUrgence().setCode(
					A3DXMLUtils.tryToGetValue(currentDemande, "CODE_URGENCE"));
			demande.getMyUrgence().setLibelle(
					A3DXMLUtils
							.tryToGetValue(currentDemande, "LIBELLE_URGENCE"));

			idDanger = A3DXMLUtils.tryToGetValue(currentDemande, "ID_DANGER");
			if (idDanger.length() > 0) {
				demande.getMyDangerosite().setIdDangerosite(
						Integer.parseInt(idDanger));
			}

			demande.getMyDangerosite().setCode(
					A3DXMLUtils.tryToGetValue(currentDemande, "CODE_DANGER"));
			demande.getMyDangerosite().setLibelle(
					A3DXMLUtils.tryToGetValue(currentDemande, "LIBELLE_DANGER"));

			idDomaine = A3DXMLUtils.tryToGetValue(currentDemande, "ID_DOMAINE");
			if (idDomaine.length() > 0) {
				demande.getMyDomaine()
						.setIdDomaine(Integer.parseInt(idDomaine));
			}

			demande.getMyDomaine().setLibelle(
					A3DXMLUtils.tryToGetValue(currentDemande, "LIBELLE_DOMAINE"));

			idNature = A3DXMLUtils.tryToGetValue(currentDemande, "ID_NATURE");
			if (idNature.length() > 0) {
				demande.getMyNatureDemande().setIdNatureDemande(
						Integer.parseInt(idNature));
			}

			demande.getMyNatureDemande().setLibelle(
					A3DXMLUtils.tryToGetValue(currentDemande, "LIBELLE_NATURE"));

			idStatut = A3DXMLUtils
					.tryToGetValue(currentDemande, "ID_STATUT_DMD");
			if (idStatut.length() > 0) {
				demande.getMyStatutDemande().setIdStatutDemande(
						Integer.parseInt(idStatut));
			}
			demande.getMyStatutDemande().setLibelle(
					A3DXMLUtils.tryToGetValue(currentDemande,
							"LIBELLE_STATUT_DMD"));

			idLieu = A3DXMLUtils.tryToGetValue(currentDemande, "ID_LIEU");
			if (idLieu.length() > 0) {
				demande.getMyLieuIntervention().setIdLieuIntervention(
						Integer.parseInt(idLieu));
			}

			demande.getMyLieuIntervention().setIdObject(
					A3DXMLUtils.tryToGetValue(currentDemande, "OBJ_NUM_ID"));
			demande.getMyLieuIntervention().setNameObject(
					A3DXMLUtils.tryToGetValue(currentDemande, "OBJ_NAME"));

			// ID_DEMANDE must hold an integer, since it is parsed without the emptiness check the
			// other ids get.
			demande.setIdDemandeIntervention(Integer.parseInt(A3DXMLUtils
					.tryToGetValue(currentDemande, "ID_DEMANDE")));
			demande.setLibelle(A3DXMLUtils.tryToGetValue(currentDemande,
					"LIBELLE_DEMANDE"));

			SimpleDateFormat formatDateHeure;
			// A missing or unparsable date is caught and ignored, leaving the request's date
			// unset.
			try {
				// The server value carries seconds; it is reparsed and written back without them,
				// so the shown date ends at the minute.
				formatDateHeure = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				Date maDateHeure;
				maDateHeure = formatDateHeure.parse(A3DXMLUtils
						.tryToGetValue(currentDemande, "DATE_DEMANDE"));

				SimpleDateFormat newFormatDateHeure = new SimpleDateFormat(
						"dd/MM/yyyy HH:mm");

				demande.setDateDemandeIntervention(newFormatDateHeure
						.format(maDateHeure));
			} catch (Exception e) {
			}

			nbStatut = A3DXMLUtils.tryToGetValue(currentDemande, "NB_STATUT");
			if (nbStatut.length() > 0) {
				// A request counts as editable only when NB_STATUT is below 2, so a value of 1
				// gives editable and 2 gives not editable; an empty value leaves the flag
				// untouched.
				demande.setEditable(Integer.parseInt(A3DXMLUtils.tryToGetValue(
						currentDemande, "NB_STATUT")) < 2);
			}
			demande.setModifiedByCoord(false);

			// Each loaded request is attributed to the current user singleton, not to a value read
			// from the XML.
			demande.setMyDemandeur(UtilisateurCourant.getInstance());
		}

		return demande;
	}

	@Override
	public void onDemandeClicked(DemandeIntervention currentDemande) {
		NodeList nodeList;

		// Only requests whose status id is 1 or 2 trigger a reload of their details from the
		// server; the list is then replaced by an edit panel of the reloaded request.
		if ((currentDemande.getMyStatutDemande().getIdStatutDemande() == 1)
				|| (currentDemande.getMyStatutDemande().getIdStatutDemande() == 2)) {
			nodeList = InterventionsDataManager.getInfosDemande(currentDemande
					.getIdDemandeIntervention(),
					DeskTopFrame.deskTopManager.getA3DUserId());

			currentDemande = getDemande(nodeList.item(0));

			// The summary rows are removed, so the panel shows only the edit panel until initData
			// runs again; updateUI makes the swap visible.
			this.removeAll();
			this.add(new DemandeInterventionPanel(currentDemande));
			this.updateUI();
		}
	}

	@Override
	public void onDeleteDemandeClicked(DemandeIntervention d) {
		NodeList nodeList = null;
		boolean isEditable;
		int reqResult;
		ErrorDlg errorDlg;

		// Closing the dialog returns CLOSED_OPTION, which is handled like No.
		int res = JOptionPane.showConfirmDialog(this,
				"Etes vous sûr de vouloir supprimer définitivement cette demande ?",
				"Suppression d'une demande", JOptionPane.YES_NO_OPTION);

		if (res == JOptionPane.YES_OPTION) {
			nodeList = InterventionsDataManager.delDemande(d
					.getIdDemandeIntervention());
			if (nodeList != null) {
				// The server reply's first node says whether deletion was allowed: ISEDITABLE
				// equal to 1 means yes, any other integer means the request was already handled.
				isEditable = Integer.parseInt(A3DXMLUtils.tryToGetValue(nodeList
						.item(0), "ISEDITABLE")) == 1;
				if (isEditable) {
					reqResult = Integer.parseInt(A3DXMLUtils.tryToGetValue(
							nodeList.item(0), "NB_RESULTAT"));
					// Exactly one affected row counts as success; 0 or more than 1 shows the error
					// dialog.
					if (reqResult != 1) {
						errorDlg = new ErrorDlg(
								DeskTopFrame.getThiss(),
								"Une erreur est survenue lors de la suppression de la demande. (Erreur 0x02)\n"
										+ "Réessayez plus tard ou contacter l'administrateur du système.");
						errorDlg.setVisible(true);
					} else {
						// The list is rebuilt from the server rather than removing one row, so the
						// deleted request disappears.
						clear();
						initData();
						this.repaint();
					}

				} else {
					ErrorDlg dlg = new ErrorDlg(
							DeskTopFrame.getThiss(),
							"La demande d'intervention a été traitée par un des responsables du domaine. Il est donc désormais impossible de la supprimer.");
					dlg.pack();
					dlg.setVisible(true);
				}
			} else {
				errorDlg = new ErrorDlg(
						DeskTopFrame.getThiss(),
						"Une erreur est survenue lors de la suppression de la demande. (Erreur 0x01)\n"
								+ "Réessayez plus tard ou contacter l'administrateur du système.");
				errorDlg.setVisible(true);
			}
		}
	}

}
