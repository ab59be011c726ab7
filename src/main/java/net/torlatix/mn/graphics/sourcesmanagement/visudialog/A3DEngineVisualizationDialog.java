/*
 * Shows a modal dialog, owned by the desktop frame, in which the user picks data sources and
 * mapping files and then reports that choice. The content panel is built once in the constructor
 * and every public accessor delegates to that same instance. The panel calls back
 * toggleOkEnabledButton so OK is enabled only when the choice is complete. OK or cancel stamps an
 * exit code on the panel and hides the dialog, after which the caller can read getExitState and
 * getUserFinalChoice and finally call callCleanAndDestroy.
 */
package net.torlatix.mn.graphics.sourcesmanagement.visudialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineQuickSearchMapping;
import net.torlatix.mn.graphics.sourcesmanagement.visudialog.components.A3DAbstractVisualizationPanel;
import net.torlatix.mn.graphics.sourcesmanagement.visudialog.components.A3DDefaultVisualizationPanel;
import net.torlatix.mn.graphics.sourcesmanagement.visudialog.components.A3DNomadeVisualizationPanel;
import net.torlatix.mn.graphics.sourcesmanagement.visudialog.interfaces.A3DEngineVisualizationDialogEvent;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

public class A3DEngineVisualizationDialog extends JDialog implements A3DValidationPanelEvent, A3DEngineVisualizationDialogEvent {

	private static final long serialVersionUID = 5693029435080054962L;

	private A3DValidationButtonsPanel validationPanel;
	private JButton buttonContextualHelp;
	private A3DAbstractVisualizationPanel mainPanel;

	public A3DEngineVisualizationDialog() {
		super(DeskTopFrame.getInstance(), Resources.getString("net.torlatix.mn.graphics.sourcesmanagement.A3DVisualizationWizard.SELECT_SOURCE_PAGE"), true);

		setLayout(new GridBagLayout());
		setPreferredSize(new Dimension(800, 600));
		// Hiding rather than disposing keeps the panel and its state, so results stay readable
		// after close; closing from the title bar leaves the exit code unchanged, which is ABORTED
		// unless an earlier OK set FINISHED.
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		GridBagConstraints gbc = A3DUtils.createGridBagConstraint(1, 0, 0, 0, 5, 0, 1, 1.0, 1.0);
		add(generateMainPanel(), gbc);

		gbc = A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 2, 1.0, 0.0, 2, 1);
		add(getValidationPanel(), gbc);
		pack();
	}

	/**
	 * Frees the window once the caller is done with it, since the button handlers only hide it.
	 */
	public void callCleanAndDestroy() {
		dispose();
	}	

	@Override
	public void onCancelButtonEvent() {
		generateMainPanel().setExitState(A3DAbstractVisualizationPanel.VisualizationExitCode.ABORTED);
		setVisible(false);
	}

	@Override
	public void onOkButtonEvent() {
		// The code is set before hiding so the value is in place by the time the caller's modal
		// setVisible(true) returns.
		generateMainPanel().setExitState(A3DAbstractVisualizationPanel.VisualizationExitCode.FINISHED);
		setVisible(false);
	}

	@Override
	public void toggleOkEnabledButton(boolean enabled){
		getValidationPanel().setOKButtonEnabled(enabled);
	}

	/**
	 * Creates the panel on the first call, using A3DNomadeVisualizationPanel when
	 * A3DUtils.isModeNomade() is true; because the constructor calls this, the variant is fixed at
	 * construction even if the mode changes later.
	 */
	private A3DAbstractVisualizationPanel generateMainPanel(){
		if (mainPanel == null)
			mainPanel = A3DUtils.isModeNomade() ? new A3DNomadeVisualizationPanel(this) : new A3DDefaultVisualizationPanel(this);

		return mainPanel;
	}

	protected JButton getButtonContextualHelp() {
		if (this.buttonContextualHelp == null) {
			this.buttonContextualHelp = Active3DRoboHelp.createButton("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/visualisation_et_manipulation_de_la_maquette_numerique.htm");
			this.buttonContextualHelp.setContentAreaFilled(false);
		}
		return this.buttonContextualHelp;
	}

	protected A3DValidationButtonsPanel getValidationPanel() {
		if (validationPanel == null) {
			validationPanel = new A3DValidationButtonsPanel();
			validationPanel.setCancelButtonName("Fermer");
			validationPanel.setCancelButtonEnabled(true);
			// OK starts disabled until the panel reports that both a source and a mapping choice
			// exist.
			validationPanel.setOKButtonEnabled(false);
			validationPanel.addMyA3DValidationPanelEvent(this);
			validationPanel.addComponentInFirstPosition(getButtonContextualHelp(), false);
		}
		return validationPanel;
	}

	public void setLstFoundNodes(Collection<EngineQuickSearchMapping> lstFoundNodes){
		generateMainPanel().setLstFoundNodes(lstFoundNodes);
	}

	public Map<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> getUserFinalChoice(){
		return generateMainPanel().getUserFinalChoice();
	}

	public A3DAbstractVisualizationPanel.VisualizationExitCode getExitState(){
		return generateMainPanel().getExitState();
	}
}
