package net.torlatix.ef.graphics.countingpoint.toolbar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.ef.graphics.countingpoint.chart.ManagerChartConsumption;
import net.torlatix.ef.graphics.countingpoint.chart.Period;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.shared.ImgResources;
import net.brarevik.core.commons.StorageInterval;

/**
 * Consumption toolbar with the action buttons on the left and the viewed period label in the
 * centre. Buttons appear only after update() is called, and the enable flags must be set before
 * that call.
 */
public class ToolBarConsumption extends JPanel {
	private static final long serialVersionUID = -4154780666771962405L;

	/**
	 * Insert position of the combo among the toolbar's components. It must match the order built
	 * by update(): refresh, separator, init, selection, separator, graph button, then the combo at
	 * 6. This holds only when refresh and period selection are enabled.
	 */
	private static final int INDEX_COMBO_CONS_FIXED = 6;

	/**
	 * SimpleDateFormat is not thread safe, so this shared static instance must be used only on one
	 * thread, here the Swing event thread.
	 */
	private static final SimpleDateFormat DATE_FORMAT_DAY = new SimpleDateFormat("EEEE dd MMMM yyyy");

	private static final Color COLOR_BORDER = new Color(44, 134, 255);

	/** La toolbar. */
	private GenericTableToolbar toolbar;

	/** Label d'affichage de la periode. */
	private JLabel labelPeriod;

	/** List des observeurs. */
	private List<IToolBarConsumptionObserver> listToolBarObserver;

	/** Visibilite de l'action <code>actionRefresh</code>. */
	private boolean isActionRefreshEnable = true;

	/** Visibilite de l'action <code>actionPeriodSelection</code>. */
	private boolean isActionPeriodSelectionEnable = true;

	/** Visibilite de l'action <code>actionGraphPeriodSwitch</code>. */
	private boolean isActionGraphPeriodSwitchEnable = true;

	/** Visibilite de l'action <code>actionCreateConsumption</code>. */
	private boolean isActionCreateConsumptionEnable = true;

	/** Visibilite de l'action <code>actionDeleteConsumption</code>. */
	private boolean isActionDeleteConsumptionEnable = true;

	/** Visibilite de l'action <code>actionExportConsumption</code>. */
	private boolean isActionExportConsumptionEnable = true;

	/**
	 * true means the switch chart is shown and the combo is hidden; false means the fixed chart is
	 * shown with the combo. The default is the switch chart.
	 */
	private boolean isButtonGraphPeriodSwitchSelected = true;

	/** Action de rafraichissement. */
	private AbstractAction actionRefresh;

	/** Action de s&eacute;lection de la p&eacute;riode. */
	private AbstractAction actionPeriodSelection;

	/** Action de r&eacute;initialisation de la p&eacute;riode. */
	private AbstractAction actionPeriodInit;

	/** Action de s&eacute;lection du type de p&eacute;riode. */
	private AbstractAction actionGraphPeriodFixed;

	/**
	 * Action de s&eacute;lection de la periode de consommation relative a la courbe en mode p&eacute;riode
	 * fixe.
	 */
	private JComboBox comboConsumptionPeriodSelection;

	/** Action de cr&eacute;ation d'une consommation. */
	private AbstractAction actionCreateConsumption;

	/** Action de suppression de consommation(s). */
	private AbstractAction actionDeleteConsumption;

	/** Action d'exportation de consommation(s). */
	private AbstractAction actionExportConsumption;

	/** Periode de consommation selectionnee. */
	private StorageInterval consPeriodSelected;

	// #########################################################################
	// Public methodes
	// #########################################################################

	/**
	 * Constructeur.
	 */
	public ToolBarConsumption() {

		// The UI must exist before the period update, because that update fills the combo and the
		// label.
		initUI();

		// Mise a jour par defaut sur la periode des consommations
		updateToolBarFromPeriodChange(ManagerChartConsumption.getDefaultPeriod());

	}

	// #########################################################################
	// Observer methodes
	// #########################################################################

	/**
	 * Initialisation de l'UI.
	 */
	private void initUI() {

		setLayout(new BorderLayout());

		add(getToolBar(), BorderLayout.WEST);

		add(getLabelPeriod(), BorderLayout.CENTER);

	}

	/**
	 * Methode d'ajout d'un observeur dans la liste.
	 * 
	 * @param observer
	 *            Objet a &eacute;couter.
	 */
	public void addObserver(final IToolBarConsumptionObserver observer) {

		// The list is created lazily. Until the first observer is added, every action returns
		// early without doing anything.
		if (listToolBarObserver == null) {
			listToolBarObserver = new ArrayList<IToolBarConsumptionObserver>();
		}

		// Duplicates are not checked, so an observer added twice is notified twice.
		listToolBarObserver.add(observer);
	}

	// #########################################################################
	// ToolBar methodes
	// #########################################################################

	/**
	 * Methode de mise a jour de la toolBar.
	 */
	public void update() {

		// On supprime toute la toolBar
		getToolBar().removeAll();

		// Elements de la toolbar
		if (isActionRefreshEnable) {
			// setAction on GenericTableToolbar adds a button for the action; the same action
			// instance is reused on each update.
			getToolBar().setAction(getActionRefresh());
		}

		// Separators are always added, even when the actions around them are disabled.
		getToolBar().addSeparator();

		if (isActionPeriodSelectionEnable) {
			getToolBar().setAction(getActionPeriodInit());
			getToolBar().setAction(getActionPeriodSelection());
		}

		getToolBar().addSeparator();

		if (isActionGraphPeriodSwitchEnable) {
			// The returned button is needed to restore the toggle state after a rebuild.
			AbstractButton graphPeriodFixedButton = getToolBar().setAction(getActionGraphPeriodFixed());
			graphPeriodFixedButton.setSelected(isButtonGraphPeriodSwitchSelected);

			// Ajout du combo seulement dans le cas ou la courbe en periode fixe est selectionnee
			if (!isButtonGraphPeriodSwitchSelected) {
				// This appends the combo at the end of the graph group; the toggle handler inserts
				// it at INDEX_COMBO_CONS_FIXED instead. Both positions agree only with the default
				// enable flags.
				getToolBar().add(getComboConsumptionPeriodSelection());
			}
		}

		getToolBar().addSeparator();

		if (isActionCreateConsumptionEnable) {
			getToolBar().setAction(getActionCreateConsumption());
		}

		if (isActionDeleteConsumptionEnable) {
			getToolBar().setAction(getActionDeleteConsumption());
		}

		if (isActionExportConsumptionEnable) {
			getToolBar().setAction(getActionExportConsumption());
		}

	}

	/**
	 * @param isActionRefreshEnable
	 *            the isActionRefreshEnable to set
	 */
	public void setActionRefreshEnable(final boolean isActionRefreshEnable) {
		this.isActionRefreshEnable = isActionRefreshEnable;
	}

	/**
	 * @param isActionPeriodSeletionEnable
	 *            the isActionPeriodSeletionEnable to set
	 */
	public void setActionPeriodSeletionEnable(final boolean isActionPeriodSeletionEnable) {
		this.isActionPeriodSelectionEnable = isActionPeriodSeletionEnable;
	}

	/**
	 * @param isActionGraphPeriodSwitchEnable
	 *            the isActionGraphPeriodSwitchEnable to set
	 */
	public void setActionGraphPeriodSwitchEnable(final boolean isActionGraphPeriodSwitchEnable) {
		this.isActionGraphPeriodSwitchEnable = isActionGraphPeriodSwitchEnable;
	}

	/**
	 * @param isActionCreateConsumptionEnable
	 *            the isActionCreateConsumptionEnable to set
	 */
	public void setActionCreateConsumptionEnable(final boolean isActionCreateConsumptionEnable) {
		this.isActionCreateConsumptionEnable = isActionCreateConsumptionEnable;
	}

	/**
	 * @param isActionDeleteConsumptionEnable
	 *            the isActionDeleteConsumptionEnable to set
	 */
	public void setActionDeleteConsumptionEnable(final boolean isActionDeleteConsumptionEnable) {
		this.isActionDeleteConsumptionEnable = isActionDeleteConsumptionEnable;
	}

	/**
	 * @param isActionExportConsumptionEnable
	 *            the isActionExportConsumptionEnable to set
	 */
	public void setActionExportConsumptionEnable(final boolean isActionExportConsumptionEnable) {
		this.isActionExportConsumptionEnable = isActionExportConsumptionEnable;
	}

	/**
	 * Retourne le type de courbe actuellement selectionn&eacute;.
	 * 
	 * @return <code>true</code> si le button <code>SwitchPeriod</code> est enfonc&eacute;,
	 *         <code>false</code> sinon.
	 */
	public boolean isChartSwitchSelected() {
		// This is the toolbar's own flag, not a read of the button state.
		return isButtonGraphPeriodSwitchSelected;
	}

	// #########################################################################
	// Getteurs
	// #########################################################################

	/**
	 * Retourne la toolbar.
	 * 
	 * @return Reference sur la toolbar.
	 */
	private GenericTableToolbar getToolBar() {
		if (toolbar == null) {
			toolbar = new GenericTableToolbar();
		}

		return toolbar;
	}

	/**
	 * Retourne le label des p&eacute;riodes de visualisation des courbes.
	 * 
	 * @return Reference sur le label.
	 */
	private JLabel getLabelPeriod() {
		if (labelPeriod == null) {
			labelPeriod = new JLabel("", JLabel.CENTER);
		}

		return labelPeriod;
	}

	/**
	 * M&eacute;thode &agrave; appeler lorsque la p&eacute;riode utilis&eacute;e par la panel change.
	 * 
	 * @param period
	 *            P&eacute;riode utilis&eacute;e.
	 */
	public void updateToolBarFromPeriodChange(final Period period) {
		updateComboFixedPeriods(period);
		updateLabelPeriod(period);
	}

	// #########################################################################
	// Actions getteurs
	// #########################################################################

	/**
	 * Retourne l'action de rafraichissement des consommations.
	 * 
	 * @return Reference sur l'action <code>actionRefresh</code>.
	 */
	private AbstractAction getActionRefresh() {
		if (actionRefresh == null) {
			// The name is shown on the button and the label goes into the HTML tooltip. The icon
			// resource must exist, because getResource(...).toString() is called on its result.
			String actionName = "Rafraîchissement";
			String actionLabel = "Rafraîchir les consommations";

			actionRefresh = new AbstractAction(actionName, ImgResources
					.getImageIcon(ImgResources.F_FIND_RESET)) {
				private static final long serialVersionUID = -6468226260346725061L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					manageActionRefresh(e);
				}
			};
			actionRefresh.putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(actionLabel,
					actionName, GenericActionFactory.class.getResource(ImgResources.F_FIND_RESET).toString()));
		}

		return actionRefresh;
	}

	/**
	 * Retourne l'action de selection de la periode de visualisation des consommations.
	 * 
	 * @return Reference sur l'action <code>actionPeriodSelection</code>.
	 */
	private AbstractAction getActionPeriodSelection() {
		if (actionPeriodSelection == null) {
			String actionName = "Sélection de la période";
			String actionLabel = "Sélectionner la période d'affichage des consommations.";

			actionPeriodSelection = new AbstractAction(actionName, ImgResources
					.getImageIcon(ImgResources.F_ADD_SCHEDULE_22x22)) {
				private static final long serialVersionUID = 4829947917888605153L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					manageActionPeriodSelection(e);
				}
			};
			actionPeriodSelection.putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(
					actionLabel, actionName, GenericActionFactory.class.getResource(
							ImgResources.F_ADD_SCHEDULE_22x22).toString()));
		}

		return actionPeriodSelection;
	}

	/**
	 * Retourne l'action de r&eacute;initialisation de la p&eacute;roide des consommations.
	 * 
	 * @return Reference sur l'action <code>actionPeriodInit</code>.
	 */
	private AbstractAction getActionPeriodInit() {
		if (actionPeriodInit == null) {
			String actionName = "Réinitialisation de la période";
			String actionLabel = "Réinitialise la période d'affichage des consommations "
					+ "avec le paramétrage par défaut.";

			actionPeriodInit = new AbstractAction(actionName, ImgResources
					.getImageIcon(ImgResources.F_SCHEDULE_INIT_22x22)) {
				private static final long serialVersionUID = 4829947917888605153L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					manageActionPeriodInit(e);
				}
			};
			actionPeriodInit.putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(
					actionLabel, actionName, GenericActionFactory.class.getResource(
							ImgResources.F_SCHEDULE_INIT_22x22).toString()));
		}

		return actionPeriodInit;
	}

	/**
	 * Retourne l'action <code>GraphPeriodFixed</code> au bouton correspondant &agrave;
	 * <code>actionGraphPeriodFixed</code>.
	 * 
	 * @return Reference sur l'action <code>actionGraphPeriodFixed</code>.
	 */
	private AbstractAction getActionGraphPeriodFixed() {
		if (actionGraphPeriodFixed == null) {
			// Despite the field name, this action toggles between the automatic switch chart and
			// the fixed chart.
			String actionName = "Sélection du type de courbe  avec bascule automatique";
			String actionLabel = "Sélectionner le type de courbe de consommations avec bascule automatique .";

			actionGraphPeriodFixed = new AbstractAction(actionName, ImgResources
					.getImageIcon(ImgResources.F_GRAPH_FIXED_22x22)) {
				private static final long serialVersionUID = 4829947917888605153L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					manageActionGraphPeriodFixed(e);
				}
			};
			actionGraphPeriodFixed.putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(
					actionLabel, actionName, GenericActionFactory.class.getResource(
							ImgResources.F_GRAPH_FIXED_22x22).toString()));
		}

		return actionGraphPeriodFixed;
	}

	/**
	 * Retourne le combo de s&eacute;lection de la p&eacute;riode affich&eacute;e.
	 * 
	 * @return Reference sur le combo <code>comboConsumptionPeriodSelection</code>.
	 */
	private JComboBox getComboConsumptionPeriodSelection() {
		if (comboConsumptionPeriodSelection == null) {
			comboConsumptionPeriodSelection = new JComboBox();
			// A fixed preferred size keeps the toolbar from resizing whenever the combo's items
			// change.
			comboConsumptionPeriodSelection.setPreferredSize(new Dimension(90, 22));
			comboConsumptionPeriodSelection.setEditable(false);

			// Tool tip
			String actionName = "Sélection de la période de consommation.";
			String actionLabel = "Sélectionner la période de consommation à afficher.";
			comboConsumptionPeriodSelection.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(actionLabel,
					actionName, null));

			// Listener
			comboConsumptionPeriodSelection.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(final ItemEvent e) {
					// On ecoute uniquement la selection d'un element
					if (e.getStateChange() == ItemEvent.SELECTED) {
						manageActionComboConsumptionPeriodSelection();
					}
				}
			});
		}

		return comboConsumptionPeriodSelection;
	}

	/**
	 * Retourne l'action de cr&eacute;ation de consommation.
	 * 
	 * @return Reference sur l'action <code>actionCreateConsumption</code>.
	 */
	private AbstractAction getActionCreateConsumption() {
		if (actionCreateConsumption == null) {
			String actionName = "Créer/Modifier une consommation";
			String actionLabel = "Crée ou modifie une consommation "
					+ "(dans le cas où les valeurs saisies correspondent à une consommation existante).";

			actionCreateConsumption = new AbstractAction(actionName, ImgResources
					.getImageIcon(ImgResources.F_ADD)) {
				private static final long serialVersionUID = 4829947917888605153L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					manageActionCreateConsumption(e);
				}
			};
			actionCreateConsumption.putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(
					actionLabel, actionName, GenericActionFactory.class.getResource(ImgResources.F_ADD)
							.toString()));
		}

		return actionCreateConsumption;
	}

	/**
	 * Retourne l'action de suppression de consommation(s).
	 * 
	 * @return Reference sur l'action <code>actionDeleteConsumption</code>.
	 */
	private AbstractAction getActionDeleteConsumption() {
		if (actionDeleteConsumption == null) {
			String actionName = "Supprimer des consommations";
			String actionLabel = "Supprime les consommations qui correspondent aux critères définis.";

			actionDeleteConsumption = new AbstractAction(actionName, ImgResources
					.getImageIcon(ImgResources.F_DELETE)) {
				private static final long serialVersionUID = -1888918533230605264L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					manageActionDeleteConsumption(e);
				}
			};
			actionDeleteConsumption.putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(
					actionLabel, actionName, GenericActionFactory.class
							.getResource(ImgResources.F_DELETE).toString()));
		}

		return actionDeleteConsumption;
	}

	/**
	 * Retourne l'action d'exportation de consommation(s).
	 * 
	 * @return Reference sur l'action <code>actionExportConsumption</code>.
	 */
	private AbstractAction getActionExportConsumption() {
		if (actionExportConsumption == null) {
			String actionName = "Export des consommations";
			String actionLabel = "Export des consommations correspondantes aux critères saisis.";

			actionExportConsumption = new AbstractAction(actionName, ImgResources
					.getImageIcon(ImgResources.F_RESTORE)) {
				private static final long serialVersionUID = -8732042272018869797L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					manageActionExportConsumption(e);
				}
			};
			actionExportConsumption.putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(
					actionLabel, actionName, GenericActionFactory.class
							.getResource(ImgResources.F_RESTORE).toString()));
		}

		return actionExportConsumption;
	}

	// #########################################################################
	// Private methodes
	// #########################################################################

	/**
	 * Mise a jour du contenu et du slection du combo du choix de consommation, relatif au mode de courbe
	 * fixe.
	 * 
	 * @param period
	 *            Periode &agrave; utiliser.
	 */
	private void updateComboFixedPeriods(final Period period) {
		// With a null period the combo and label are left unchanged.
		if (period == null) {
			return;
		}

		// Sauvegarde de la selection du combo
		StorageInterval selectedConsumptionPeriod = (StorageInterval) getComboConsumptionPeriodSelection()
				.getSelectedItem();

		// Mise a jour des valeurs
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
		// Finer intervals are offered only when the loaded granularity allows them. TEN_MINUTES
		// gives 10min, hour, day, month and year; HOUR gives hour, day, month and year; anything
		// else gives day, month and year.
		StorageInterval consPeriod = Period.consPeriodToLoad(period);

		if (consPeriod == StorageInterval.TEN_MINUTES) {
			comboModel.addElement(StorageInterval.TEN_MINUTES);
			comboModel.addElement(StorageInterval.HOUR);
		} else if (consPeriod == StorageInterval.HOUR) {
			comboModel.addElement(StorageInterval.HOUR);
		}

		// DAY, MONTH and YEAR are always available.
		comboModel.addElement(StorageInterval.DAY);
		comboModel.addElement(StorageInterval.MONTH);
		comboModel.addElement(StorageInterval.YEAR);

		// Mise a jour du modele
		getComboConsumptionPeriodSelection().setModel(comboModel);

		// Remise en place de la selection si pas null
		if (selectedConsumptionPeriod == null) {
			// On the first fill the loaded interval is selected. If it is not in the model, as for
			// values other than the three above, JComboBox leaves the selection on the first item.
			getComboConsumptionPeriodSelection().setSelectedItem(consPeriod);
		} else {
			// A previous selection that is absent from the new model, such as TEN_MINUTES after
			// moving to an HOUR period, is not applied; the default first item stays selected.
			// These setSelectedItem calls can fire the item listener and notify observers.
			getComboConsumptionPeriodSelection().setSelectedItem(selectedConsumptionPeriod);
			// No event fires when the first item stays selected, so the change is reported here.
			if (getComboConsumptionPeriodSelection().getSelectedItem() != selectedConsumptionPeriod) {
				manageActionComboConsumptionPeriodSelection();
			}
		}
	}

	/**
	 * Mise a jour du label de d&eacute;finition de la p&eacute;riode.
	 * 
	 * @param period
	 *            P&eacute;riode &agrave; utiliser.
	 */
	private void updateLabelPeriod(final Period period) {
		if (period == null) {
			return;
		}

		StringBuilder sb = new StringBuilder();

		// Petit html pour la mise-en-forme
		sb.append("<html><center>Période de visualisation</center>");
		// getCalStart and getCalEnd must not be null here.
		sb.append("du <b><font color=#0080FF>"
				+ DATE_FORMAT_DAY.format(period.getCalStart().getTime()) + "</font></b>");
		sb.append(" au <b><font color=#0080FF>"
				+ DATE_FORMAT_DAY.format(period.getCalEnd().getTime()) + "</font></b>");
		sb.append("</html>");

		getLabelPeriod().setText(sb.toString());
	}

	// #########################################################################
	// Actions
	// #########################################################################

	/**
	 * Action de rafraichissement.
	 * 
	 * @param e
	 *            L'evenement.
	 */
	private void manageActionRefresh(final ActionEvent e) {
		// Every action handler returns early when no observer has been registered.
		if (listToolBarObserver == null) {
			return;
		}

		for (IToolBarConsumptionObserver observer : listToolBarObserver) {
			observer.onActionRefresh();
		}
	}

	/**
	 * Action de s&eacute;lection de la p&eacute;riode de visualisation des consommations.
	 * 
	 * @param e
	 *            L'&eacute;v&egrave;nement.
	 */
	private void manageActionPeriodSelection(final ActionEvent e) {
		if (listToolBarObserver == null) {
			return;
		}

		for (IToolBarConsumptionObserver observer : listToolBarObserver) {
			observer.onActionPeriodSelection();
		}
	}

	/**
	 * Action de r&eacute;initialisation de la p&eacute;roide des consommations.
	 * 
	 * @param e
	 *            L'&eacute;v&egrave;nement.
	 */
	private void manageActionPeriodInit(final ActionEvent e) {
		if (listToolBarObserver == null) {
			return;
		}

		for (IToolBarConsumptionObserver observer : listToolBarObserver) {
			observer.onActionPeriodInit();
		}
	}

	/**
	 * Action de s&eacute;lection du type de courbe des consommations.
	 * 
	 * @param e
	 *            L'&eacute;v&egrave;nement.
	 */
	private void manageActionGraphPeriodFixed(final ActionEvent e) {
		// With no observers, the toggle does nothing at all, not even flip the button state.
		if (listToolBarObserver == null) {
			return;
		}

		// The state is flipped before the combo is moved, the button is set and observers are
		// notified, so each of them sees the new state.
		isButtonGraphPeriodSwitchSelected = !isButtonGraphPeriodSwitchSelected;

		// Ajout ou retrait du combo de la toolbar
		if (isButtonGraphPeriodSwitchSelected) {
			getToolBar().remove(getComboConsumptionPeriodSelection());
		} else {
			// The index insert assumes the toolbar has at least 6 components; with fewer,
			// Container.add throws IllegalArgumentException.
			getToolBar().add(getComboConsumptionPeriodSelection(), INDEX_COMBO_CONS_FIXED);
		}

		// Mise a jour de la vue
		getToolBar().doLayout();
		// revalidate and repaint are needed for the added or removed combo to appear.
		getToolBar().revalidate();
		getToolBar().repaint();

		// Positionne le bouton
		((AbstractButton) e.getSource()).setSelected(isButtonGraphPeriodSwitchSelected);

		// Notification
		for (IToolBarConsumptionObserver observer : listToolBarObserver) {
			observer.onActionGraphPeriodType(isButtonGraphPeriodSwitchSelected);
		}
	}

	/**
	 * Action de s&eacute;lection de la p&eacute;riode de consommation.
	 */
	private void manageActionComboConsumptionPeriodSelection() {
		// The selection is stored even when there are no observers, so it is current whenever
		// someone reads it.
		consPeriodSelected = (StorageInterval) getComboConsumptionPeriodSelection().getSelectedItem();

		if (listToolBarObserver == null) {
			return;
		}

		for (IToolBarConsumptionObserver observer : listToolBarObserver) {
			observer.onActionConsumptionPeriodSelection(consPeriodSelected);
		}
	}

	/**
	 * Action de cr&eacute;ation d'une consommation.
	 * 
	 * @param e
	 *            L'&eacute;v&egrave;nement.
	 */
	private void manageActionCreateConsumption(final ActionEvent e) {
		if (listToolBarObserver == null) {
			return;
		}

		for (IToolBarConsumptionObserver observer : listToolBarObserver) {
			observer.onActionCreateConsumption();
		}
	}

	/**
	 * Action de suppression de consommation(s).
	 * 
	 * @param e
	 *            L'&eacute;v&egrave;nement.
	 */
	private void manageActionDeleteConsumption(final ActionEvent e) {
		if (listToolBarObserver == null) {
			return;
		}

		for (IToolBarConsumptionObserver observer : listToolBarObserver) {
			observer.onActionDeleteConsumption();
		}
	}

	/**
	 * Action d'exportation de consommtion(s).
	 * 
	 * @param e
	 *            L'&eacute;v&egrave;nement.
	 */
	private void manageActionExportConsumption(final ActionEvent e) {
		if (listToolBarObserver == null) {
			return;
		}

		for (IToolBarConsumptionObserver observer : listToolBarObserver) {
			observer.onActionExportConsumption();
		}
	}
}
