/*
 * Adapts the dashboard reporting panel so that a single perimeter label comes from a tree of the
 * given views. initRequester builds the requester from the parent's start-date, end-date and
 * dashboard-type listeners. It then installs the view-tree perimeter panel with this object as
 * listener and resets the dates.
 */
package net.torlatix.ef.graphics.reporting;

import java.util.List;

import javax.swing.JButton;

import net.torlatix.factory.Factory;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.panel.factory.RequesterPanelFactory;
import net.brarevik.core.panel.reporting.DashBoardReportingPanel;
import net.brarevik.core.panel.requester.RequesterParamsSelectionPanel;

import org.apache.commons.logging.impl.SimpleLog;

public class A3DENDashBoardReportingPanel extends DashBoardReportingPanel implements IPerimeterSelectionListener {
	/**
	 * Views shown in the perimeter tree. A null list fails when initRequester builds that tree.
	 */
	private final List<IGTPView> lstView;

	public A3DENDashBoardReportingPanel(List<IGTPView> lstView) {
		super(Factory.getFacadeFactory().getAenCoreReportingFacade(), Factory.getFacadeFactory().getAenCoreCountingPointFacade(),
				new SimpleLog("Reporting"));
		this.lstView = lstView;
	}

	public void initRequester() {
		RequesterParamsSelectionPanel requesterPanel = RequesterPanelFactory.createDashBoardRequesterPanel(retrieveStartDateSelectionListener(),
				retrieveEndDateSelectionListener(), retrieveDashBoardTypeComboListener());
		setRequesterParamsSelectionPanel(requesterPanel);

		// personnalisation de l'arbre de selection
		A3DENPerimeterSelectionPanel a3denPerimeterSelectionPanel = new A3DENPerimeterSelectionPanel(lstView);
		a3denPerimeterSelectionPanel.setPerimeterSelectionListener(this);
		// Replaces the factory's perimeter panel with the view tree, so each selection is reported
		// through firePerimetersSelected.
		requesterPanel.setPerimetersPanel(a3denPerimeterSelectionPanel);

		// Initialisation des date
		requesterPanel.getDateSelectionPanel().reinitDates();
	}

	@Override
	public void firePerimetersSelected(List<Perimeter> perimeters) {
		String perimeterLabel = "pas de périmètre sélectionné";
		// Only the first perimeter in the list counts. With three selected nodes, the label is
		// that of the first one the list holds, and with an empty list the default text is kept.
		Perimeter perimeter = perimeters.isEmpty() ? null : perimeters.get(0);
		if (perimeter != null) {
			perimeterLabel = perimeter.getPerimeterLabel();
		}
		getDashBoardSummaryLabelManager().selectedPerimeterChange(perimeterLabel);
	}

	/**
	 * Placeholder that the wrapping panel overrides with a help-page button.
	 */
	protected JButton getHelpButton() {
		return new JButton("help");
	}
}
