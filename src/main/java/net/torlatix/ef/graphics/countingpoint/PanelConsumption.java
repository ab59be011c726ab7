package net.torlatix.ef.graphics.countingpoint;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import net.torlatix.ef.graphics.countingpoint.chart.ManagerChartConsumption;
import net.torlatix.ef.graphics.countingpoint.toolbar.ControllerToolBarConsumption;
import net.torlatix.ef.graphics.countingpoint.toolbar.ToolBarConsumption;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.shared.A3DUtils;

/**
 * PanelConsumption
 */
public class PanelConsumption extends JPanel {

	private static final long serialVersionUID = 4709810010277601123L;

	/** Barres de boutons en haut de la fenetre */
	private ToolBarConsumption toolBarConsumption;

	/** Le manager des graphiques */
	private ManagerChartConsumption managerChartConsumption;

	private EFCountingPoint counter;

	private boolean haveRightModify;

	private ControllerToolBarConsumption controllerToolBar;

	/** Constructeur */
	public PanelConsumption(EFCountingPoint counter, boolean haveRightModify) {
		this.counter = counter;
		this.haveRightModify = haveRightModify;
		initGui();
	}

	/**
	 * @return the managerChartConsumption
	 */
	public ManagerChartConsumption getManagerChartConsumption() {
		if (managerChartConsumption == null) {
			managerChartConsumption = new ManagerChartConsumption(counter);
		}
		return managerChartConsumption;
	}

	/**
	 * Attribue le chart spécifié en paramètre en tant que chart actuellement utilisé
	 *
	 * @param chart
	 *            le chart à utiliser
	 */
	public void setChart(Component chart) {
		// Both possible charts are removed before adding the new one, so the centre holds only the
		// given chart.
		remove(getManagerChartConsumption().getChartConsumptionSwitch());
		remove(getManagerChartConsumption().getChartConsumptionFixed());
		add(chart, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	// ############################################### Gestion de l'interface graphique ###############################################

	/** Initialisation de l'interface graphique */
	private void initGui() {
		setLayout(new BorderLayout());
		// The toolbar is built before the first chart; building it also creates the controller and
		// the chart manager.
		add(getToolBarConsumption(), BorderLayout.NORTH);
		setChart(getManagerChartConsumption().getChartConsumptionSwitch());
	}

	// ########################################### Getters des différentes parties graphiques ###########################################

	/** Barre des boutons ajouter-supprimer des consommations */
	private ToolBarConsumption getToolBarConsumption() {
		if (toolBarConsumption == null) {
			toolBarConsumption = new ToolBarConsumption();
			// The controller is registered before the enable flags are set and update is called.
			toolBarConsumption.addObserver(getController());
			toolBarConsumption.setActionRefreshEnable(isActionRefreshEnabled());
			toolBarConsumption.setActionPeriodSeletionEnable(isActionPeriodSelectionEnabled());
			toolBarConsumption.setActionGraphPeriodSwitchEnable(isActionGraphPeriodSwitchEnabled());
			toolBarConsumption.setActionCreateConsumptionEnable(isActionCreateConsumptionEnabled());
			toolBarConsumption.setActionDeleteConsumptionEnable(isActionDeleteConsumptionEnabled());
			toolBarConsumption.setActionExportConsumptionEnable(isActionExportConsumptionEnabled());
			toolBarConsumption.update();
		}
		return toolBarConsumption;
	}

	/** Getter du contrôleur de la tool bar */
	private ControllerToolBarConsumption getController() {
		// getController and getToolBarConsumption call each other; the toolbar field is assigned
		// before addObserver runs, so the second call returns that toolbar instead of looping.
		if (controllerToolBar == null) {
			controllerToolBar = new ControllerToolBarConsumption();
			controllerToolBar.setPanelConsumption(this);
			controllerToolBar.setCounter(counter);
			controllerToolBar.setManagerChartConsumption(getManagerChartConsumption());
			controllerToolBar.setToolBarConsumption(getToolBarConsumption());
		}
		return controllerToolBar;
	}

	// ##################################################### Droits sur les actions de la tool bar ###################################################

	/** action sur le bouton de rafraichissement */
	private boolean isActionRefreshEnabled() {
		// Refresh, period selection and the period chart switch are enabled only for a saved
		// counter outside nomad mode.
		return !counter.isNew() && !A3DUtils.isModeNomade();
	}

	/** action sur le bouton de slection de la periode */
	private boolean isActionPeriodSelectionEnabled() {
		return !counter.isNew() && !A3DUtils.isModeNomade();
	}

	/** action sur le bouton d'affichage graphique de la periode */
	private boolean isActionGraphPeriodSwitchEnabled() {
		return !counter.isNew() && !A3DUtils.isModeNomade();
	}

	/** action sur le bouton de la creation de lecture */
	private boolean isActionCreateConsumptionEnabled() {
		// Readings can be created in nomad mode even without the modify right, but never for a
		// virtual or new counter.
		return !counter.isEFVirtualCountingPoint() && (haveRightModify || A3DUtils.isModeNomade()) && !counter.isNew();
	}

	/** action sur le bouton de la suppression des consommations */
	private boolean isActionDeleteConsumptionEnabled() {
		// les lectures d'un compteur virtuel ne peuvent pas être supprimées
		return !counter.isEFVirtualCountingPoint() && haveRightModify && !counter.isNew() && !A3DUtils.isModeNomade();
	}

	/** action sur le bouton de l'exportation des consommations */
	private boolean isActionExportConsumptionEnabled() {
		// Export needs the modify right, a saved counter and no nomad mode.
		return haveRightModify && !counter.isNew() && !A3DUtils.isModeNomade();
	}

}
