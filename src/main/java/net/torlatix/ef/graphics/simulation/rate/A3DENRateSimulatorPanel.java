/*
 * Rate simulator screen wired to the AEN facades from the factory. init loads the available
 * proposed rates per flat rate, then builds the managers and the main panel. initRequester builds
 * the requester panel with date listeners and replaces its delivery point selector with the view
 * tree panel. Tree selections come back through fireDeliveryPointSelected, which turns the chosen
 * point into a DeliveryPointDescriptor for the requester listener. That listener is set only in
 * initRequester, so initRequester must run before any selection arrives.
 */
package net.torlatix.ef.graphics.simulation.rate;

import java.awt.HeadlessException;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import net.torlatix.factory.Factory;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.FluidSupplier;
import net.brarevik.core.data.countingpoint.MeasureUnit;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.panel.factory.RequesterPanelFactory;
import net.brarevik.core.panel.renderer.PerimetersAndDeliveryPointsTreeCellRenderer;
import net.brarevik.core.panel.requester.RequesterParamsSelectionPanel;
import net.brarevik.rate.data.Contract;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.panel.RateSimulatorPanel;
import net.brarevik.rate.panel.RequesterBuilder;
import net.brarevik.rate.panel.RequesterListener;
import net.brarevik.rate.panel.managers.DeliveryPointInfosManager;
import net.brarevik.rate.panel.managers.RateOptimizerManager;
import net.brarevik.rate.panel.managers.SimulationResultInfosManager;
import net.brarevik.rate.panels.DeliveryPointDescriptor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.logging.impl.SimpleLog;

public class A3DENRateSimulatorPanel extends RateSimulatorPanel implements IDeliveryPointSelectionListener{
    /**
     * Views handed to the delivery point tree built in initRequester.
     */
    private final List<IGTPView> lstView;
    
    private final Log log = LogFactory.getLog(RateSimulatorPanel.class);
    /**
     * Created in initRequester; receives date changes and the descriptors built in
     * fireDeliveryPointSelected.
     */
    private RequesterListener listener;
    
    /**
     * When no rates are available it only logs and goes on, so the managers are built over an
     * empty rate set. The main panel is built last, and the rate simulation panels start disabled.
     */
    public void init() {
        deliveryPointInfosManager = new DeliveryPointInfosManager();
        propRatesByRate = rateSimulatorFacade.retrieveAvailablePropRatesByRate();
        if (propRatesByRate.keySet().isEmpty()) {
            log.info("No Rates available to initialyze panel");
        }
        rateInfosSimulatorManager = new A3DENRateInfosSimulatorManager(propRatesByRate);
        simulationResultInfosManager = new SimulationResultInfosManager();
        rateOptimizerManager = new RateOptimizerManager(propRatesByRate.keySet());
        mainPanel = buildMainPanel(provideRateSimulatorClientActionListener());
        disableRateSimulationPanels();
    }
    
    /**
     * Only passes the three AEN facades to the superclass and keeps the views; no panel is built
     * here.
     */
    public A3DENRateSimulatorPanel(List<IGTPView> lstView)
            throws HeadlessException {
        super(Factory.getFacadeFactory().getAenRateSimulatorFacade(),
                Factory.getFacadeFactory().getAenCoreCountingPointFacade(),
                Factory.getFacadeFactory().getAenCoreDeliveryPointFacade());
        this.lstView = lstView;
        
    }
    
    

    /**
     * Loads every delivery and counting point, builds a requester panel with date and delivery
     * point selection, and then swaps in the view tree panel as the delivery point selector. The
     * dates are reset last, after the panel is complete.
     */
    protected void initRequester() {
        listener = createRequesterListener();
            
        List<DeliveryPoint> deliveryPoints = Factory.getFacadeFactory()
                .getAenCoreDeliveryPointFacade().retrieveAllDeliveryPoint();
        List<CountingPoint> countingPoints = Factory.getFacadeFactory()
                .getAenCoreCountingPointFacade().retrieveAllCountingPoint();

        RequesterParamsSelectionPanel requesterPanel = RequesterPanelFactory
                .createPanelWithDateAndDeliveryPoint(deliveryPoints,
                        countingPoints, createDeliveryPointSelectionListener(),
                        RequesterBuilder.createStartDateListener(listener),
                        RequesterBuilder.createEndDateListener(listener),
                        new PerimetersAndDeliveryPointsTreeCellRenderer(
                                new SimpleLog("RequesterBuilder")));

        setRequesterPanel(requesterPanel);
        
        // Null lists are accepted because the constructor reads only the views; this panel reports
        // selections to fireDeliveryPointSelected.
        A3DENDeliveryPointSelectionPanel a3denDeliveryPointSelectionPanel = new A3DENDeliveryPointSelectionPanel(lstView, null, null);
        a3denDeliveryPointSelectionPanel.setDeliveryPointSelectionListener(this);
        requesterPanel.setDeliveryPointPanel(a3denDeliveryPointSelectionPanel);
        
        requesterPanel.getDateSelectionPanel().reinitDates();
    }
    
    /**
     * The requester factory takes a tree listener, but this one does nothing.
     */
    private TreeSelectionListener createDeliveryPointSelectionListener() {
       // Selection is handled through fireDeliveryPointSelected instead.
       return new TreeSelectionListener() {
            
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                
            }
        };
    }

	/**
	 * A null point is ignored. Each optional part (perimeter, measure unit, contract, supplier,
	 * energy and the current rate looked up by counting point id) is read only when present. A
	 * missing part leaves its descriptor fields null; for example, a point without a contract
	 * gives null power and contract id.
	 */
	@Override
	public void fireDeliveryPointSelected(DeliveryPoint dp) {
		if (dp != null) {

			Perimeter perimeter = dp.getPerimeter();
			MeasureUnit measureUnit = dp.getMeasureUnit();
			Contract contract = dp.getContract();
			FluidSupplier supplier = dp.getFluidSupplier();
			FlatRate rate = Factory.getFacadeFactory()
                    .getAenRateSimulatorFacade().retrieveCurrentRate(dp.getCountingPointId());

			String perimeterLabel = null;
			if (perimeter != null) {
				perimeterLabel = perimeter.getPerimeterLabel();
			}
			String pointMeasuresType = null;
			if (measureUnit != null) {
				pointMeasuresType = measureUnit.getMeasureUnitName();
			}
			String measureTypeSupplier = null;
			if (supplier != null) {
				measureTypeSupplier = supplier.getFluidSupplierName();
			}
			String rateDescription = null;
			if (rate != null) {
				rateDescription = rate.getRateLabel();
			}
			Float powerSubscription = null;
			String contractId = null;
			if (contract != null){
				powerSubscription = contract.getContractAvailablePower();
				contractId = contract.getContractId();
			}
            Energy energy = dp.getEnergy();
            String energyLabel = null;
            if (energy != null){
                energyLabel = energy.getEnergyLabel();
            }
			// Argument order: point name, perimeter label, energy label, supplier name, rate
			// label, counting point id, subscribed power, energy, contract id, measure unit name.
			listener.newDeliveryPoint(new DeliveryPointDescriptor(dp
					.getCountingPointName(), perimeterLabel, energyLabel,
					measureTypeSupplier, rateDescription, dp
							.getCountingPointId(), powerSubscription, energy,
							contractId, pointMeasuresType));

		}
		
	}
	
    /**
     * Delegates unchanged to the superclass.
     */
    @Override
    public void setDeliveryPointDescriptor(
            DeliveryPointDescriptor deliveryPointDescriptor,
            boolean canChooseSearchBestPower, float defaultSelectedPower) {
        super.setDeliveryPointDescriptor(deliveryPointDescriptor, canChooseSearchBestPower, defaultSelectedPower);
    }

}
