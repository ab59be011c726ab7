/*
 * Builds the requester selection panel through RequesterPanelFactory and connects three Swing
 * listeners that turn user input into RequesterListener calls. The two date listeners read the
 * editor text of the JXDatePicker that fired the event and parse it as day/month/year. The tree
 * listener finds the CountingPoint for a selected DeliveryPoint and packs fields from both, plus
 * the point's contract, into a DeliveryPointDescriptor. All listeners share the one static date
 * format, and the counting point list given to buildRequester is searched again on each selection.
 */
package net.brarevik.rate.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.data.countingpoint.FluidSupplier;
import net.brarevik.core.data.perimeters.Perimeter;
import net.brarevik.core.panel.DefaultNode;
import net.brarevik.core.panel.factory.RequesterPanelFactory;
import net.brarevik.core.panel.renderer.PerimetersAndDeliveryPointsTreeCellRenderer;
import net.brarevik.core.panel.requester.NoCountingPointIdToDeliveryPointException;
import net.brarevik.core.panel.requester.RequesterParamsSelectionPanel;
import net.brarevik.rate.data.Contract;
import net.brarevik.rate.panels.DeliveryPointDescriptor;

import org.apache.commons.logging.impl.SimpleLog;
import org.jdesktop.swingx.JXDatePicker;

public class RequesterBuilder {
	
	
	/**
	 * The same counting point list goes to the factory and to the tree listener, so each delivery
	 * point shown in the tree can be matched to its counting point.
	 */
	public static RequesterParamsSelectionPanel buildRequester(List<DeliveryPoint> deliveryPoints,
			List<CountingPoint> coutingPoints,
			RequesterListener listener){
		return RequesterPanelFactory.
				createPanelWithDateAndDeliveryPoint(
						deliveryPoints,
						coutingPoints,
						createDeliveryPointSelectionListener(listener, coutingPoints), 
						createStartDateListener(listener),
						createEndDateListener(listener), new PerimetersAndDeliveryPointsTreeCellRenderer(new SimpleLog("RequesterBuilder")));
		
	}

	/**
	 * Both date listeners share this one formatter, which expects two-digit day, two-digit month
	 * and four-digit year separated by slashes.
	 */
	private static final SimpleDateFormat DATE_FORMATTER= new SimpleDateFormat("dd/MM/yyyy");
	
	public static ActionListener createStartDateListener(final RequesterListener listener){
		return  new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The event source is cast, so this listener must only be registered on a
                // JXDatePicker.
                JXDatePicker datePicker= (JXDatePicker)e.getSource();
                try {
					// Parses the editor text rather than the picker's date value. Text that does
					// not match the pattern raises ParseException, which is printed, and the
					// listener is then not called.
					listener.newBeginDate( DATE_FORMATTER.parse(datePicker.getEditor().getText()));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
            }
        };
	}
	
	public static ActionListener createEndDateListener(final RequesterListener listener){
		return  new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	 JXDatePicker datePicker= (JXDatePicker)e.getSource();
                 try {
 					listener.newEndDate(DATE_FORMATTER.parse(datePicker.getEditor().getText()));
 				} catch (ParseException e1) {
 					e1.printStackTrace();
 				}
            }
        };
	}
	
	private static TreeSelectionListener createDeliveryPointSelectionListener(final RequesterListener listener, final List<CountingPoint> coutingPoints){
		return  new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Ignores events with no new lead path, such as a cleared selection.
				if(e.getNewLeadSelectionPath() != null && e.getNewLeadSelectionPath().getLastPathComponent() != null ){
					DefaultNode selectedDefaultNode = (DefaultNode)e.getNewLeadSelectionPath().getLastPathComponent();
					
					// Only DeliveryPoint nodes produce a descriptor; selecting any other node
					// leaves the listener uncalled.
					if(selectedDefaultNode.getUserObject() instanceof DeliveryPoint){
						DeliveryPoint deliveryPoint =  (DeliveryPoint)selectedDefaultNode.getUserObject();
						if(deliveryPoint != null){
							// Throws NoCountingPointIdToDeliveryPointException when no counting
							// point in the list has this id.
							CountingPoint countingPoint = searchCoutingPoint(coutingPoints, deliveryPoint.getCountingPointId());
							Perimeter perimeter = countingPoint.getPerimeter();
							Energy energy = countingPoint.getEnergy();
							FluidSupplier fluidSupplier = deliveryPoint.getFluidSupplier();
							Contract contract = deliveryPoint.getContract();
							// Contract, perimeter, energy and supplier may each be absent. Their
							// labels then go into the descriptor as null.
							String contractLabel = contract == null ? null : contract.getContractLabel();
							Float contractAvailablePower = contract == null ? null : contract.getContractAvailablePower();
							String contractId = contract == null ? null : contract.getContractId();
							
							String perimeterlabel = perimeter == null ? null : perimeter.getPerimeterLabel();
							String energylabel = energy == null ? null : energy.getEnergyLabel();
							String supplierName = fluidSupplier == null ? null : fluidSupplier.getFluidSupplierName();
							// The descriptor label is the counting point name, and its id is the
							// delivery point's counting point id. The delivery point must have a
							// measure unit, since its name is read directly.
							listener.newDeliveryPoint(new DeliveryPointDescriptor(countingPoint.getCountingPointName(), 
									perimeterlabel, energylabel, supplierName, contractLabel, 
									deliveryPoint.getCountingPointId(), contractAvailablePower,energy, contractId,
									deliveryPoint.getMeasureUnit().getMeasureUnitName()));
						}
					}
				}
			}
			
		};
	}
	/**
	 * Linear search using equals, so the first match wins when ids repeat. Every counting point
	 * needs a non-null id, since equals is called on it.
	 */
	private static CountingPoint searchCoutingPoint(List<CountingPoint> coutingPoints, String countingPointId){
		for(CountingPoint countingPoint : coutingPoints){
			if(countingPoint.getCountingPointId().equals(countingPointId)){
				return countingPoint;
			}
		}
		throw new NoCountingPointIdToDeliveryPointException(countingPointId);
	}
	/**
	 * The French locale gives French digit grouping and decimal separators.
	 */
	private static final NumberFormat NUMBER_FORMATER =NumberFormat.getNumberInstance(Locale.FRENCH);
	
	/**
	 * Returns "0.0" for null. Otherwise the value is rounded to the nearest whole number before
	 * formatting, so 1234.6 becomes 1235 written with French digit grouping.
	 */
	private static String formatFloat(Float number){
		if(number == null){
			return "0.0";
		}
		return NUMBER_FORMATER.format(Math.round(number));
	}
	

}
