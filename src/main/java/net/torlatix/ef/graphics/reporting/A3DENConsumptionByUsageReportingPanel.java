/*
 * Adapts the consumption-by-usage reporting panel so that perimeters are chosen from a tree of the
 * given views. The constructor passes the factory facades in a different order from the energy
 * variant: reporting, physical feature, staff, then counting point. initRequester builds the
 * requester from the usages the reporting facade returns, with a tree renderer logging under
 * "Reporting". It then installs the view-tree perimeter panel with this object as listener and
 * resets the dates.
 */
package net.torlatix.ef.graphics.reporting;

import java.util.List;

import javax.swing.JButton;

import net.torlatix.factory.Factory;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.panel.factory.RequesterPanelFactory;
import net.brarevik.core.panel.factory.RequesterPanelListenerFactory;
import net.brarevik.core.panel.renderer.PerimetersAndDeliveryPointsTreeCellRenderer;
import net.brarevik.core.panel.reporting.ConsumptionByUsageReportingMainPanel;
import net.brarevik.core.panel.reporting.ListenerFactoryForConsumptionByUsageReportingPanel;
import net.brarevik.core.panel.requester.RequesterParamsSelectionPanel;

import org.apache.commons.logging.impl.SimpleLog;

public class A3DENConsumptionByUsageReportingPanel extends ConsumptionByUsageReportingMainPanel implements IPerimeterSelectionListener {
	/**
	 * Views shown in the perimeter tree. A null list fails when initRequester builds that tree.
	 */
	private final List<IGTPView> lstView;

	public A3DENConsumptionByUsageReportingPanel(List<IGTPView> lstView) {
		super(Factory.getFacadeFactory().getAenCoreReportingFacade(), Factory.getFacadeFactory().getAenCorePhysicalFeatureFacade(),
				Factory.getFacadeFactory().getAenCoreStaffPerPerimeterFacade(), Factory.getFacadeFactory().getAenCoreCountingPointFacade());
		this.lstView = lstView;
	}

	public void initRequester() {
		RequesterPanelListenerFactory listenerFactoryForReportingMainPanelImpl = new ListenerFactoryForConsumptionByUsageReportingPanel(this);
		RequesterParamsSelectionPanel requesterPanel = RequesterPanelFactory.createPanelUsagePerConsumptionRequester(Factory.getFacadeFactory()
				.getAenCoreReportingFacade().retrieveUsages(), true, new PerimetersAndDeliveryPointsTreeCellRenderer(new SimpleLog("Reporting")),
				listenerFactoryForReportingMainPanelImpl);
		setRequesterParamsSelectionPanel(requesterPanel);

		// personnalisation de l'arbre de selection
		A3DENPerimeterSelectionPanel a3denPerimeterSelectionPanel = new A3DENPerimeterSelectionPanel(lstView);
		a3denPerimeterSelectionPanel.setPerimeterSelectionListener(this);
		// Replaces the factory's perimeter panel with the view tree, so selections arrive through
		// firePerimetersSelected.
		requesterPanel.setPerimetersPanel(a3denPerimeterSelectionPanel);

		// Initialisation des date
		requesterPanel.getDateSelectionPanel().reinitDates();
	}

	@Override
	public void firePerimetersSelected(List<Perimeter> perimeters) {
		// Passes every selected perimeter, or an empty list, to the summary label.
		getSummaryLabelManager().selectedPerimeterChange(perimeters);
	}

	/**
	 * Placeholder that the wrapping panel overrides with a help-page button.
	 */
	protected JButton getHelpButton() {
		return new JButton("help");
	}
}
