/*
 * Adapts the consumption-by-energy reporting panel so that perimeters are chosen from a tree of
 * the given views. The constructor takes the four facades the parent needs from the global
 * factory. initRequester then builds the requester with an alphabetically sorted energy list,
 * installs the view-tree perimeter panel with this object as its listener, and resets the dates.
 * Perimeter changes in that tree reach the summary label through firePerimetersSelected.
 */
package net.torlatix.ef.graphics.reporting;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;

import net.torlatix.factory.Factory;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.panel.factory.RequesterPanelFactory;
import net.brarevik.core.panel.factory.RequesterPanelListenerFactory;
import net.brarevik.core.panel.reporting.ConsumptionByEnergyReportingMainPanel;
import net.brarevik.core.panel.reporting.ListenerFactoryForConsumptionByEnergyReportingPanel;
import net.brarevik.core.panel.requester.RequesterParamsSelectionPanel;

public class A3DENConsumptionByEnergyReportingPanel extends ConsumptionByEnergyReportingMainPanel implements IPerimeterSelectionListener {
	/**
	 * Views loaded into the perimeter tree. The list must be non-null when initRequester runs,
	 * because the tree's setup iterates over it.
	 */
	private final List<IGTPView> lstView;


	public A3DENConsumptionByEnergyReportingPanel(List<IGTPView> lstView) {
		super(Factory.getFacadeFactory().getAenCoreReportingFacade(), Factory.getFacadeFactory().getAenCoreCountingPointFacade(),
				Factory.getFacadeFactory().getAenCorePhysicalFeatureFacade(), Factory.getFacadeFactory().getAenCoreStaffPerPerimeterFacade());
		this.lstView = lstView;
	}

	public void initRequester() {
		RequesterPanelListenerFactory listenerFactoryForReportingMainPanelImpl = new ListenerFactoryForConsumptionByEnergyReportingPanel(this);
		List<Energy> energyList = Factory.getFacadeFactory().getAenCoreEnergyFacade().getEnergyList();
		// Récupération des énergies listées par ordre alphabétique
		sortEnergyList(energyList);
		RequesterParamsSelectionPanel requesterPanel = RequesterPanelFactory.createPanelEnergyPerConsumptionRequester(true, energyList,
				listenerFactoryForReportingMainPanelImpl);
		setRequesterParamsSelectionPanel(requesterPanel);

		// personnalisation de l'arbre de selection
		A3DENPerimeterSelectionPanel a3denPerimeterSelectionPanel = new A3DENPerimeterSelectionPanel(lstView);
		a3denPerimeterSelectionPanel.setPerimeterSelectionListener(this);
		// The view tree replaces whatever perimeter panel the factory gave the requester, so each
		// selection arrives through firePerimetersSelected.
		requesterPanel.setPerimetersPanel(a3denPerimeterSelectionPanel);
		
		// Initialisation des date
		requesterPanel.getDateSelectionPanel().reinitDates();	
	}
	


	/**
	 * Tri des énergies par ordre alphabétique
	 * 
	 * @param energyList
	 */
	private void sortEnergyList(List<Energy> energyList) {
		// Tri de la liste
		Collections.sort(energyList, new Comparator<Energy>() {
			@Override
			public int compare(Energy o1, Energy o2) {
				// Sorts the facade's list in place by energy label using String.compareTo.
				// Ordering is therefore case-sensitive, with uppercase before lowercase, and a
				// null label throws.
				int result = o1.getEnergyLabel().compareTo(o2.getEnergyLabel());
				if (result == 0) {
					result = o1.getEnergyLabel().compareTo(o2.getEnergyLabel());
				}
				return result;
			}
		});
	}
	
	@Override
	public void firePerimetersSelected(List<Perimeter> perimeters) {
		// Forwards the full selection, which may be empty, to the summary label manager.
		getSummaryLabelManager().selectedPerimeterChange(perimeters);
	}

	/**
	 * Placeholder button that the wrapping reporting panel overrides with a help-page button.
	 */
	protected JButton getHelpButton() {
		return new JButton("help");
	}
}
