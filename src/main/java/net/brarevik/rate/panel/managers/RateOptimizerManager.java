/*
 * Builds an OptimizerRatePanel from the caller's action listener and the set of available flat
 * rates, keeps it, and forwards each new delivery point descriptor to it. Forwarding before
 * buildPanel throws IllegalStateException.
 */
package net.brarevik.rate.panel.managers;

import java.util.Set;

import javax.swing.JPanel;

import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.panel.RateSimulatorClientActionListener;
import net.brarevik.rate.panels.DeliveryPointDescriptor;
import net.brarevik.rate.panels.OptimizerRatePanel;

public class RateOptimizerManager{
	
	private OptimizerRatePanel optimizerRatePanel;
	private final Set<FlatRate> availableRates;

	public RateOptimizerManager(Set<FlatRate> availableRates) {
		 this.availableRates = availableRates;
	}

	/**
	 * Calling this again replaces the kept panel, so later descriptors go only to the newest one.
	 */
	public JPanel buildPanel(RateSimulatorClientActionListener actionListener) {
		optimizerRatePanel = new OptimizerRatePanel(actionListener, this.availableRates);
		optimizerRatePanel.initPanel();
		return optimizerRatePanel;
	}

	
	/**
	 * The flag is passed through unchanged, and no default power is sent to this panel.
	 */
	public void handleNewDeliveryPointDescriptor(DeliveryPointDescriptor deliveryPointDescriptor,
			boolean canChooseSearchBestPower){
		if(optimizerRatePanel != null ){
			this.optimizerRatePanel.handleNewPointDescriptor(deliveryPointDescriptor, canChooseSearchBestPower);
		}else{
			throw new IllegalStateException("DeliveryPointInfosPanel is null, forget to initialize it ?");
		}
	}


	public OptimizerRatePanel getPanel() {
		return optimizerRatePanel;
	}
	

}
