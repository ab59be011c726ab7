package net.torlatix.tp.graphics.costbase;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import net.torlatix.tp.graphics.costbase.detail.CostBaseInfoPanel;
import net.torlatix.tp.graphics.costbase.observer.ICostBasePanelObserver;

/**
 * Cost base query panel, with the results info panel below the query panel.
 */
public class CostBaseMainPanel extends JPanel {

	private static final long serialVersionUID = 8451301096519694719L;
	/**
	 * Le panneau d'interrogation la base des coûts
	 */
	private CostBasePanel costbase;
	/** Panneau d'informations affichant les résultats */
	private CostBaseInfoPanel infoPanel;
	
	/**
	 * Panneau d'interrogation de la base des couts
	 */
	public CostBaseMainPanel() {
		super(new BorderLayout());
		// initGUI must come first: initEvents registers on the same lazily created CostBasePanel
		// that initGUI has already added.
		initGUI();
		initEvents();
	}

	/**
	 * Permet d'intialiser les composants graphiques
	 */
	private void initGUI() {
		add(getCostBasePanel(), BorderLayout.CENTER);
		add(getInfoPanel(), BorderLayout.SOUTH);
	}
	
	/**
	 * Permet d'intialiser les écouteurs d'événements
	 */
	private void initEvents() {
		getCostBasePanel().addObserver(new ICostBasePanelObserver () {

			@Override
			public void onDTFind(boolean isDTFind, double unitCost, double totalCost, boolean moreDT, int nbDT, String objTypeName, 
					int nbDTValid, int nbDTRealCost) {
				updateInfoPanel(isDTFind, unitCost, totalCost, moreDT, nbDT, objTypeName, nbDTValid, nbDTRealCost);
			}

		} );
	}

	/**
	 * Permet d'intialiser la fenetre principale
	 * @return la fenetre principale
	 */
	private CostBasePanel getCostBasePanel() {
		if (costbase == null) {
			costbase = new CostBasePanel();

			// The preferred height is reduced by 100 pixels from what the panel itself reports,
			// with the width left unchanged.
			costbase.setPreferredSize(new Dimension(
					costbase.getPreferredSize().width, 
					costbase.getPreferredSize().height - 100));
			costbase.setSize(costbase.getPreferredSize());
		}

		return costbase;
	}

	/**
	 * Permet d'intialiser le panneau d'informations
	 * @return le panneau d'informations
	 */
	private CostBaseInfoPanel getInfoPanel() {
		if (infoPanel == null) {
			// Its width is taken from the query panel's size, set in getCostBasePanel, with a
			// fixed height of 80.
			infoPanel = new CostBaseInfoPanel(new Dimension(getCostBasePanel().getWidth(), 80));	
		}

		return infoPanel;
	}

	/**
	 * Le titre du panneau
	 * @return a String
	 */
	public String getTitre() {
		return "Interrogation de la base des coûts";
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
	private void updateInfoPanel(boolean isDTFind, double unitCost, double totalCost,
			boolean moreDT, int nbDT, String objTypeName, 
			int nbDtValid, int nbDtRealCost) {

		getInfoPanel().updateInfoPanel(isDTFind, unitCost, totalCost, moreDT, nbDT, objTypeName, 
				nbDtValid, nbDtRealCost);
		// Forces the labels to refresh after their text and font change.
		getInfoPanel().updateUI();
		getInfoPanel().repaint();
	}
}
