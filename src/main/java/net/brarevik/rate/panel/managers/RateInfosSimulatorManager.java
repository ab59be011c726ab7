/*
 * Holds the map from flat rates to proportional rates and hands it to a new SimulPanel built with
 * the caller's action listener. It then forwards delivery point changes to that panel. buildPanel
 * must be called before handleNewPointDescriptor, which throws IllegalStateException while no
 * panel exists.
 */
package net.brarevik.rate.panel.managers;

import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;
import net.brarevik.rate.panel.RateSimulatorClientActionListener;
import net.brarevik.rate.panels.DeliveryPointDescriptor;
import net.brarevik.rate.panels.SimulPanel;

public class RateInfosSimulatorManager {

	/**
	 * The same map object is passed to every SimulPanel that buildPanel creates.
	 */
	protected final Map<FlatRate, List<PropRate>>  propRatesByRate;
	
	protected SimulPanel simulPanel; 

	public RateInfosSimulatorManager(Map<FlatRate,List<PropRate>> propRatesByRate){
		this.propRatesByRate = propRatesByRate;
	}

	/**
	 * Each call creates a new panel and replaces the one that later calls forward to.
	 */
	public JPanel buildPanel(RateSimulatorClientActionListener rateSimulatorListener ) {
		simulPanel = new SimulPanel(rateSimulatorListener, propRatesByRate);
		simulPanel.initPanel();
		return simulPanel;
	}

	public void handleNewPointDescriptor(DeliveryPointDescriptor deliveryPointDescriptor, 
			boolean canChooseSearchBestPower, float defaultSelectedPower) {
		if(simulPanel != null ){
			this.simulPanel.handleNewPointDescriptor(deliveryPointDescriptor,canChooseSearchBestPower, defaultSelectedPower);
		}else{
			throw new IllegalStateException("simulPanel is null, forget to initialize it ?");
		}
	}

	public SimulPanel getPanel() {
		return simulPanel;
	}

}
