package net.torlatix.supervision.nightlytasks.alerts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JToolBar;

import net.torlatix.component.OCUtils;
import net.torlatix.supervision.nightlytasks.alerts.graphics.AlertGenericPanel;
import net.torlatix.supervision.nightlytasks.alerts.graphics.dialogs.AlertLaunchContratEngineDialog;
import net.torlatix.supervision.nightlytasks.alerts.graphics.dialogs.AlertLaunchGenericEngineDialog;

/**
 * AlertContratPanel
 */
public class AlertContratPanel extends AlertGenericPanel {

	/**
	 * Numero de serie.
	 */
	private static final long serialVersionUID = -5475943582869122007L;

	/**
	 * Created lazily by the getters below; always use the getters, because the fields stay null
	 * until they are first called.
	 */
	protected JCheckBox activationCheckBox;
	protected JCheckBox echeanceCheckBox;
	protected JCheckBox rappelCheckBox;
	
	protected ActionListener checkBoxActionListener;

	/**
	 * Constructeur de la classe
	 */
	public AlertContratPanel() {
		// Covers alert codes 1, 2 and 8, which getAlertType maps to contract activation, due date
		// and reminder.
		super("1,2,8");
		// Stays disabled until at least one checkbox is checked, which the shared listener then
		// tracks.
		startEngineButton.setEnabled(false);
	}

	/**
	 * Renvoie la boite de dialogue de lancement du moteur d'alerte
	 */
	protected AlertLaunchGenericEngineDialog getLaunchEngineDialog() {
		// Only the Echéance and Rappel states are passed to the dialog; the Activation state is
		// not.
		return new AlertLaunchContratEngineDialog(OCUtils.getJFrame(this), "Lancement du moteur d'alerte", getEcheanceCheckBox().isSelected(), getRappelCheckBox().isSelected());
	}

	/**
	 * Renvoie la toolbar de l'interface.
	 */
	protected JToolBar getToolbar() {
		// The toolbar is built once; later calls return the cached instance and do not re-add the
		// checkboxes.
		if (toolbar == null) {
			toolbar = super.getToolbar();
			// Inserted at fixed indexes 6 and 7 of the toolbar built by the superclass. This
			// relies on the superclass adding at least six components first. The Activation
			// checkbox is not added to the toolbar, so it stays unselected and only Echéance and
			// Rappel can enable the button.
			toolbar.add(getEcheanceCheckBox(), 6);
			toolbar.add(getRappelCheckBox(), 7);
		}
		return toolbar;
	}

	/**
	 * Renvoie la checkbox pour l'activation des contrats.
	 * @return La checkbox pour l'activation des contrats.
	 */
	private JCheckBox getActivationCheckBox() {
		if (activationCheckBox == null) {
			activationCheckBox = new JCheckBox("Activation");
			activationCheckBox.addActionListener(getCheckBoxActionListener());
		}
		return activationCheckBox;
	}

	/**
	 * Renvoie la checkbox pour l'echeance des contrats.
	 * @return La checkbox pour l'echeance des contrats.
	 */
	private JCheckBox getEcheanceCheckBox() {
		if (echeanceCheckBox == null) {
			echeanceCheckBox = new JCheckBox("Echéance");
			echeanceCheckBox.addActionListener(getCheckBoxActionListener());
		}
		return echeanceCheckBox;
	}

	/**
	 * Renvoie la checkbox pour le rappel des contrats.
	 * @return La checkbox pour le rappel des contrats.
	 */
	private JCheckBox getRappelCheckBox() {
		if (rappelCheckBox == null) {
			rappelCheckBox = new JCheckBox("Rappel");
			rappelCheckBox.addActionListener(getCheckBoxActionListener());
		}
		return rappelCheckBox;
	}

	/**
	 * Renvoie le listener des checkbox.
	 * @return Le listener des checkbox.
	 */
	private ActionListener getCheckBoxActionListener() {
		// One listener instance is shared by all three checkboxes, so each toggle re-checks the
		// whole set.
		if (checkBoxActionListener == null) {
			checkBoxActionListener = new ActionListener() {
				/**
				 * Active le bouton de lancement si au moins une checkbox est sélectionnée
				 */
				public void actionPerformed(ActionEvent e) {
					startEngineButton.setEnabled(isOneCheckBoxChecked());
				}

			};
		}
		return checkBoxActionListener;
	}

	/**
	 * Verifie si au moins une checkbox est sélectionnée
	 * @return true si au moins une checkbox est sélectionnée sinon false
	 */
	protected boolean isOneCheckBoxChecked() {
		return getActivationCheckBox().isSelected() || getEcheanceCheckBox().isSelected() || getRappelCheckBox().isSelected();
	}

}
