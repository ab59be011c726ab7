package net.torlatix.tp.graphics.costbase.detail;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the results of a cost base search: object type at the top, then unit and total cost, count
 * and warning below.
 */
public class CostBaseInfoPanel extends JPanel {


	private static final long serialVersionUID = 8788276427273212679L;
	
	/** Information sur le cout unitaire */
	private JLabel coutUnitaireMoyen;
	/** Information sur le cout total */
	private JLabel coutTotal ;
	/** Information sur les résultats de la rechercher */
	private JLabel info;
	/** Permet de comprer le nombre d'objet trouvé */
	private JLabel nbDT;
	/** Le nombre maxi de données que l'on conserve pour la pertinence des informations */
	private static int NB_DT = 500;
	/** Le nom du type d'objet qui sert de critère de recherche */
	private JLabel objTypeName;

	/**
	 * Panneau d'informations, affichage des informations résultant de la recherche
	 * @param dimension les dimensions du panneau
	 */
	public CostBaseInfoPanel(Dimension dimension) {
		super(new BorderLayout());
		setPreferredSize(dimension);
		setSize(getPreferredSize());
		initGUI();
	}

	/**
	 * Permet d'intialiser les composants graphiques
	 */
	private void initGUI() {
		JPanel cost = new JPanel(new BorderLayout());
		cost.add(getUnitCostLabel(), BorderLayout.NORTH);
		cost.add(getTotalCost(), BorderLayout.SOUTH);

		JPanel dtPanel = new JPanel(new BorderLayout());
		dtPanel.add(getNbDTLabel(), BorderLayout.NORTH);
		dtPanel.add(getInfoLabel(), BorderLayout.SOUTH);

		JPanel panelUp = new JPanel(new BorderLayout());
		panelUp.add(cost, BorderLayout.NORTH);
		panelUp.add(dtPanel, BorderLayout.SOUTH);

		JPanel panelDown = new JPanel(new BorderLayout());
		panelDown.add(getObjTypeNameLabel(), BorderLayout.SOUTH);

		add(panelUp, BorderLayout.SOUTH);
		add(panelDown, BorderLayout.NORTH);
	}

	/**
	 * Permet d'obtenir l'étiquette d'information possédant le libellé du cout unitaire moyen
	 * @return l'étiquette
	 */
	private JLabel getUnitCostLabel() {
		if (coutUnitaireMoyen == null) {
			coutUnitaireMoyen = new JLabel();
		} 

		return coutUnitaireMoyen;
	}

	/**
	 * Permet d'obtenir l'étiquette d'information possédant le libellé du cout total
	 * @return l'étiquette
	 */
	private JLabel getTotalCost() {
		if (coutTotal == null) {
			coutTotal = new JLabel();
		}

		return coutTotal;
	}

	/**
	 * Permet d'obtenir l'étiquette d'information possédant le libellé du résultat de la recherche
	 * @return l'étiquette
	 */
	private JLabel getInfoLabel() {
		if (info == null) {
			info = new JLabel();
		}
		return info;
	}

	/**
	 * Permet d'obtenir l'étiquette d'information possédant le libellé du nombre d'objet trouvé
	 * @return l'étiquette
	 */
	private JLabel getNbDTLabel() {
		if (nbDT == null) {
			nbDT = new JLabel();
		}
		return nbDT;
	}

	/**
	 * Permet d'obtenir l'étiquette d'information possédant le libellé du nom du type d'objet recherché
	 * @return l'étiquette
	 */
	private JLabel getObjTypeNameLabel() {
		if (objTypeName == null) {
			objTypeName = new JLabel();
		}
		return objTypeName;
	}

	/**
	 * Permet de mettre à jour l'étiquette du type d'objet recherché, en gras
	 * @param name le nom du type d'objet
	 */
	private void updateObjTypeLabel(String name) {	
		getObjTypeNameLabel().setText("Objet recherché : " + name);
		// The panel font is reapplied before deriving bold, so the bold is based on the panel
		// font, not on an earlier label font.
		getObjTypeNameLabel().setFont(getFont());
		Font d = getObjTypeNameLabel().getFont();
		getObjTypeNameLabel().setFont(d.deriveFont(Font.BOLD));
	}

	/**
	 * Permet de mettre à jour l'étiquette du cout unitaire moyen
	 * @param string la valeur du cout unitaire moyen
	 * @param nbDtValid le nombre de demande de travaux considéré pour le calcul du coût
	 */
	private void updateUnitCostLabel(String string, int nbDtValid) {
		// The cost arrives as String.valueOf(double), so -1 shows as "-1.0" and is treated as "not
		// relevant"; an empty string clears the label.
		if (string.equals("-1.0")) {
			// cas ou la colonne cout unitaire n'est pas renseignee pour les DT
			getUnitCostLabel().setText("Coût unitaire moyen : Non pertinent");
		} else if (string.equals("")){	
			getUnitCostLabel().setText(" ");
		}
		else {
			getUnitCostLabel().setText("Coût unitaire moyen : " + string +" €" + 
					"  (coût basé sur " + nbDtValid + " demande(s) de travaux)");
		}

		getUnitCostLabel().updateUI();
		// This repaints the total cost label, not the unit cost label.
		getTotalCost().repaint();
	}

	/**
	 * Permet de mettre à jour l'étiquette du cout total
	 * @param newTotal la valeur du cout total
	 * @param nbDtRealCost le nb de demande de travaux utilisés dans le calcul du total
	 */
	private void updateTotalCost(String newTotal, int nbDtRealCost) {
		// "-1.0" is the text of a total of -1, shown as "not filled in"; an empty string clears
		// the text.
		if (newTotal.equals("-1.0")) {
			// cas ou la colonne cout total n'est pas renseignee pour les DT
			getTotalCost().setText("Coût total : Non renseigné");
		} else if (newTotal.equals("")){
			getTotalCost().setText("");
		}
		else {
			getTotalCost().setText("Coût total : " + newTotal + "€" +
					" (coût basé sur " + nbDtRealCost + " demande(s) de travaux)");
		}

		getTotalCost().updateUI();
		getTotalCost().repaint();

	}

	/**
	 * Permet de mettre à jour l'étiquette des résultats de la recherche
	 * @param moreDT boolean, vrai si (nb de données recherchées > NB_DT)
	 * @param isDTFind boolean, vrai si des données ont été trouvées
	 */
	private void updateInfoLabel(boolean moreDT, boolean isDTFind) {

		if (moreDT == true) {
			getInfoLabel().setText("Trop de demandes de travaux ont été trouvées," +
					" seules les " + NB_DT + " premières ont été prises en compte");


			getInfoLabel().setFont(getFont());
			Font d = getInfoLabel().getFont();
			getInfoLabel().setFont(d.deriveFont(Font.BOLD));

		} else {
			if (isDTFind == true) {
				getInfoLabel().setText("");
			} else {
				getInfoLabel().setText("Aucune demande de travaux n'a été trouvée");
			}
		}
		getInfoLabel().updateUI();
		getInfoLabel().repaint();
	}

	/**
	 * Permet de mettre à jour l'étiquette de nombre de données trouvées
	 * @param nb int, le nombre de demandes de travaux trouvées
	 * @param moreDT boolean, vrai si (nb de données recherchées > NB_DT)
	 */
	private void updateNbDT(int nb, boolean moreDT) {
		// The count is hidden when it is zero or negative, or when the limit was exceeded, since
		// the warning message replaces it.
		if (nb <= 0 || moreDT == true) {
			getNbDTLabel().setText(" ");
		} else {
			getNbDTLabel().setText(nb + " demande de travaux trouvée"); 
			// Plural wording for more than one; for example 1 gives the singular and 3 gives the
			// plural.
			if (nb>1 ) {
				getNbDTLabel().setText(nb + " demandes de travaux trouvées");
			}

		}
		getNbDTLabel().updateUI();
		getNbDTLabel().repaint();
	}

	/**
	 * Permet de mettre à jour le panneau des informations
	 * @param isDTFind boolean, faux si aucune données pertinentes n'ont été trouvées
	 * @param unitCost double, le coût unitaire
	 * @param totalCost double, le coût total
	 * @param moreDT boolean, vrai si trop de données ont été trouvées
	 * @param nbDT int, le nombre de données considérées
	 * @param objTypeName le nom du type d'objet sélectionné
	 * @param nbDtValid le nombre de demande de travaux conformes aux critères de recherche
	 * @param nbDtRealCost le nb de demande de travaux utilisés dans le calcul du total
	 */
	public void updateInfoPanel(boolean isDTFind, double unitCost, double totalCost,
			boolean moreDT, int nbDT, String objTypeName, int nbDtValid, int nbDtRealCost) {
		if (isDTFind == true) {
			updateInfoLabel(moreDT, true);
			updateTotalCost(String.valueOf(totalCost), nbDtRealCost);
			updateUnitCostLabel(String.valueOf(unitCost), nbDtValid);
			updateNbDT(nbDT, moreDT);
		} else {
			// When nothing was found, the costs are cleared and the "none found" message is shown,
			// whatever moreDT says.
			updateInfoLabel(false, false);
			updateUnitCostLabel("", nbDtValid);
			updateTotalCost("", nbDtRealCost);
			updateNbDT(nbDT, moreDT);
		}
		// The object type label is updated in both cases, even when nothing was found.
		updateObjTypeLabel(objTypeName);
	}
}
