/*
 * Modal dialog where the user marks, per day and per hour, when they are available for an
 * intervention and picks a desired delay. The constructor loads the day list before building the
 * JPlaner grid, whose column headers come from it. It fills the delay combo before fillFields,
 * which preselects the request's existing delay and hour ranges. On Ok, the grid is read back into
 * hour ranges that replace the request's availability list, and the chosen delay is stored; both
 * are written straight into the DemandeIntervention passed in, while Annuler closes without
 * touching it.
 */
package net.torlatix.client.gestionintervention.ihm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.torlatix.client.gestionintervention.composants.planning.JPlaner;
import net.torlatix.client.gestionintervention.metier.DelaisManager;
import net.torlatix.client.gestionintervention.metier.JoursManager;
import net.torlatix.client.gestionintervention.objets.Delais;
import net.torlatix.client.gestionintervention.objets.DemandeIntervention;
import net.torlatix.client.gestionintervention.objets.Jour;
import net.torlatix.client.gestionintervention.objets.PlageHoraire;
import net.torlatix.shared.ImgResources;

public class RendezVousDlg extends JDialog {

	private static final long serialVersionUID = -970571694091031148L;
	private JLabel banniereLbl;
	private JLabel dispo1Lbl;
	private JPlaner planning;
	private JLabel delaisLbl;
	private JComboBox delaisCB;
	private JPanel planningPane;
	private JButton okBtn;
	private JButton cancelBtn;
	private DemandeIntervention myDemande;
	private ArrayList<Jour> dayList = new ArrayList<Jour>();

	public RendezVousDlg(JFrame parent, DemandeIntervention myDemande) {
		super(parent, true);

		this.myDemande = myDemande;
		retrievesJours();
		initGUI();
		fillDelais();
		fillFields();
	}

	/**
	 * Standalone launch with an empty request, showing the dialog outside the application.
	 */
	public static void main(String[] args) {
		RendezVousDlg dlg = new RendezVousDlg(null, new DemandeIntervention());
		dlg.pack();
		dlg.setVisible(true);
	}

	private void initGUI() {
		// With a null layout every component is placed by setBounds, and the fixed size keeps
		// those absolute positions valid.
		setLayout(null);
		setTitle("Prise de rendez-vous");
		setPreferredSize(new Dimension(800, 720));
		setResizable(false);
		getContentPane().setBackground(Color.WHITE);

		banniereLbl = new JLabel(new ImageIcon(this.getClass().getResource(
				ImgResources.rdvImg)));
		this.add(banniereLbl);
		banniereLbl.setBounds(0, 0, 800, 50);

		planningPane = new JPanel();
		this.add(planningPane);
		planningPane.setBounds(85, 70, 655, 560);
		planningPane.setBorder(BorderFactory.createTitledBorder(null,
				"Informations temporelles",
				javax.swing.border.TitledBorder.LEADING,
				javax.swing.border.TitledBorder.TOP,
				new Font("Tahoma", 1, 11)));
		planningPane.setBackground(Color.WHITE);
		planningPane.setLayout(null);

		planning = new JPlaner();
		planningPane.add(planning);
		planning.setBounds(30, 55, 600, 425);
		planning.setHeaderText(dayList.toArray());
		// One grid cell per hour from 0 to 24; okBtn_actionPerformed adds getMinValue to a column
		// index to get the hour.
		planning.setMinValue(0);
		planning.setMaxValue(24);
		planning.setBackground(Color.WHITE);
		planning.setForeground(new Color(255, 255, 170));

		dispo1Lbl = new JLabel(
				"Veuillez sélectionner les plages horaires pendant lesquelles vous êtes disponibles.");
		planningPane.add(dispo1Lbl);
		dispo1Lbl.setBounds(30, 20, 600, 15);
		dispo1Lbl.setForeground(new Color(128, 128, 128));

		delaisLbl = new JLabel("Délai souhaité avant intervention *",
				new ImageIcon(getClass().getResource(ImgResources.heureImg)),
				SwingConstants.LEFT);
		planningPane.add(delaisLbl);
		delaisLbl.setBounds(30, 510, 400, 14);

		delaisCB = new JComboBox();
		planningPane.add(delaisCB);
		delaisCB.setBounds(30, 530, 200, 20);

		okBtn = new JButton("Ok", new ImageIcon(getClass().getResource(
				ImgResources.OkImg)));
		this.add(okBtn);
		okBtn.setBounds(510, 645, 110, 25);
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okBtn_actionPerformed(e);
			}
		});

		cancelBtn = new JButton("Annuler", new ImageIcon(getClass()
				.getResource(ImgResources.CancelImg)));
		this.add(cancelBtn);
		cancelBtn.setBounds(630, 645, 110, 25);
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelBtn_actionPerformed(e);
			}
		});
	}

	private void retrievesJours() {
		dayList = JoursManager.getInstance().getListeJours();
	}

	/**
	 * Marks the grid cells covered by each stored time range, then selects the stored delay in the
	 * combo.
	 */
	private void fillFields() {
		int debut;
		int fin;
		int dayIndex;
		Iterator<PlageHoraire> i;
		int itemIndex;
		int j;
		StringTokenizer tok;
		boolean found;
		PlageHoraire plage;
		Jour currentDay;
		Delais delais;

		i = myDemande.getMyDisponibilite().getListePlagesHoraires().iterator();
		while (i.hasNext()) {
			plage = i.next();

			// Only the hour before the colon is kept, so a start of 08:30 becomes 8 and minutes
			// are dropped.
			tok = new StringTokenizer(plage.getHeureDebut(), ":");
			debut = Integer.parseInt(tok.nextToken());

			tok = new StringTokenizer(plage.getHeureFin(), ":");
			fin = Integer.parseInt(tok.nextToken());
			// Ranges crossing midnight are unwrapped: 22:00 to 02:00 gives 22 to 26, and 18:00 to
			// 00:00 gives 18 to 24.
			if (fin < debut || fin == 0) {
				fin += 24;
			}

			currentDay = null;
			dayIndex = 0;
			found = false;
			// Linear search of the day list for the range's day, matched by idJour.
			while ((!found) && (dayIndex < dayList.size())) {
				if (dayList.get(dayIndex).getIdJour() == plage.getMyJour()
						.getIdJour()) {
					found = true;
					currentDay = dayList.get(dayIndex);
				} else {
					dayIndex++;
				}
			}

			// The end hour is exclusive, so 8:00 to 12:00 marks the cells for 8, 9, 10 and 11.
			for (j = debut; j < fin; j++) {
				planning.selectValue(j, currentDay);
			}
		}

		// A delay id of 0 means none was chosen, so the placeholder stays selected.
		if (myDemande.getMyDelais().getIdDelais() != 0) {
			found = false;
			// index 0 holds the "Non renseigné" placeholder
			for (itemIndex = 1; itemIndex < delaisCB.getItemCount() && !found; itemIndex++) {
				delais = (Delais) delaisCB.getItemAt(itemIndex);
				if (delais.getIdDelais() == myDemande.getMyDelais()
						.getIdDelais()) {
					delaisCB.setSelectedIndex(itemIndex);
					found = true;
				}
			}
		}

	}

	private void fillDelais() {
		Iterator i = DelaisManager.getInstance().getDelaisList().iterator();
		Delais delais;

		// The placeholder is a String, which the Ok handler tells apart from a real choice because
		// it is not a Delais.
		delaisCB.addItem("Non renseigné");
		while (i.hasNext()) {
			delais = (Delais) i.next();
			delaisCB.addItem(delais);
		}
	}

	/**
	 * Rebuilds the availability list by scanning each day's columns and turning every run of
	 * consecutive selected cells into one range from its first hour to one past its last.
	 */
	private void okBtn_actionPerformed(ActionEvent evt) {
		int x;
		int y;
		int debut = -1;
		int fin = -1;
		PlageHoraire p;

		// The list is emptied first, so the grid fully replaces the earlier ranges instead of
		// adding to them.
		myDemande.getMyDisponibilite().getListePlagesHoraires().clear();

		for (y = 0; y < dayList.size(); y++) {
			for (x = 0; x < planning.getMaxValue(); x++) {
				if (planning.getValueAt(x, dayList.get(y))) {
					// debut is set only by the first selected cell of a run, while fin moves with
					// each further selected cell.
					if (debut == -1) {
						debut = x + planning.getMinValue();
					}
					fin = x + planning.getMinValue();
				} else {
					if (debut != -1) {
						// A run ending in the last hour wraps its end to midnight: cells 22 and 23
						// give fin 23, fin + 1 = 24, so fin becomes -1 and the end is written as
						// 0:00.
						if (fin + 1 >= 24) {
							fin -= 24;
						}
						p = new PlageHoraire();
						// Hours are written without zero padding, for example 9:00 rather than
						// 09:00.
						p.setHeureDebut("" + debut + ":00");
						p.setHeureFin("" + (fin + 1) + ":00");
						p.setMyJour(dayList.get(y));
						myDemande.getMyDisponibilite().getListePlagesHoraires()
								.add(p);

						debut = -1;
					}
				}
			}
			// Closes a run that reaches the last column, so a range never carries over into the
			// next day.
			if (debut != -1) {
				if (fin + 1 >= 24) {
					fin -= 24;
				}
				p = new PlageHoraire();
				p.setHeureDebut("" + debut + ":00");
				p.setHeureFin("" + (fin + 1) + ":00");
				p.setMyJour(dayList.get(y));
				myDemande.getMyDisponibilite().getListePlagesHoraires().add(p);

				debut = -1;
			}
		}

		// The placeholder string stores an empty Delais instead of a chosen delay.
		if (delaisCB.getSelectedItem() instanceof Delais) {
			myDemande.setMyDelais((Delais) delaisCB.getSelectedItem());
		} else {
			myDemande.setMyDelais(new Delais());
		}
		myDemande.getMyDisponibilite().setDefaut(false);
		this.dispose();
	}

	/**
	 * Closing without changes leaves the request passed to the constructor as it was.
	 */
	private void cancelBtn_actionPerformed(ActionEvent evt) {
		this.dispose();
	}

}
