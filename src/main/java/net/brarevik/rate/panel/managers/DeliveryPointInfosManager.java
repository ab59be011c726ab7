/*
 * Creates a DeliveryPointInfosPanel and forwards each new delivery point descriptor and default
 * power to it. buildPanel must run before handleNewDeliveryPointDescriptor, which otherwise throws
 * IllegalStateException.
 */
package net.brarevik.rate.panel.managers;

import javax.swing.JPanel;

import net.brarevik.rate.panels.DeliveryPointDescriptor;
import net.brarevik.rate.panels.DeliveryPointInfosPanel;

public class DeliveryPointInfosManager{
	
	private DeliveryPointInfosPanel deliveryPointInfosPanel;

	public JPanel buildPanel() {
		deliveryPointInfosPanel =new DeliveryPointInfosPanel();
		deliveryPointInfosPanel.initPanel();
		return deliveryPointInfosPanel;
	}

	
	/**
	 * Each call replaces the point the panel shows. The default power is shown only when the
	 * descriptor carries no contract power.
	 */
	public void handleNewDeliveryPointDescriptor(DeliveryPointDescriptor deliveryPointDescriptor, float defaultPower){
		if(deliveryPointInfosPanel != null ){
			this.deliveryPointInfosPanel.handleNewPointDescriptor(deliveryPointDescriptor, defaultPower);
		}else{
			throw new IllegalStateException("DeliveryPointInfosPanel is null, forget to initialize it ?");
		}
	}


	public DeliveryPointInfosPanel getPanel() {
		return deliveryPointInfosPanel;
	}



}
