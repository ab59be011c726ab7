/*
 * Shows the selected delivery point as two HTML bullet lists side by side in a titled panel:
 * perimeter, point label and energy on the left, and supplier and current rate with power on the
 * right. Each text is first built as a semicolon-delimited string, then split by StringTokenizer
 * into list items. initPanel must run before any other method, because it creates the two labels
 * the others update. Until a descriptor arrives, or after disableAll, only the headings appear,
 * with empty values.
 */
package net.brarevik.rate.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXPanel;

public class DeliveryPointInfosPanel extends JXPanel{
	
	private static final long serialVersionUID = -141786784139481734L;
	
	private JLabel pointLabelAndType;

	private JLabel pointSupplierAndRate;


	/**
	 * Null until a descriptor arrives, and null again after disableAll. The text builders check it
	 * to choose between empty values and real ones.
	 */
	private DeliveryPointDescriptor pointDescriptor;

	private TitledBorder titledBorder;

	/**
	 * Kept from the last handleNewPointDescriptor call and shown only when the descriptor's
	 * contract power is null.
	 */
	private float defPower;
	
	//CHECKSTYLE:OFF
	public void initPanel(){
		// Two cells in row 0, both with weight 1.0 and filling in both directions, so the two
		// lists share extra space equally.
		setLayout(new GridBagLayout() );
		
		titledBorder = BorderFactory.createTitledBorder("Point de livraison");
		
		setBorder(titledBorder);
		
		// Built while pointDescriptor is still null, so the label starts with empty values after
		// each heading.
		pointLabelAndType = new JLabel(buildHtmlFromTokenizer(new StringTokenizer(buildDelimitedPointLabelAndType(";"), ";")));
		pointLabelAndType.setHorizontalTextPosition(SwingConstants.LEFT);
		pointLabelAndType.setVerticalTextPosition(SwingConstants.TOP);
		add(pointLabelAndType, 
				new GridBagConstraints(0,0, 1 , 1 , 1.0, 1.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
		
		pointSupplierAndRate = new JLabel(buildHtmlFromTokenizer(new StringTokenizer(buildDelimitedPointSupplierAndRate(";"), ";")));
		pointSupplierAndRate.setHorizontalTextPosition(SwingConstants.LEFT);
		pointSupplierAndRate.setVerticalTextPosition(SwingConstants.TOP);
		add(pointSupplierAndRate, 
				new GridBagConstraints(1,0, 1 , 1 , 1.0, 1.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
	}
	
	
	/**
	 * Clears the descriptor before rebuilding the texts, so both labels fall back to empty values,
	 * and then greys them out. enableAll only re-enables the labels; it does not restore their
	 * text.
	 */
	public void disableAll() {
		pointDescriptor = null;
		pointLabelAndType.setEnabled(false);
		pointLabelAndType.setText(buildHtmlFromTokenizer(new StringTokenizer(buildDelimitedPointLabelAndType(";"), ";")));
		
		pointSupplierAndRate.setEnabled(false);
		pointSupplierAndRate.setText(buildHtmlFromTokenizer(new StringTokenizer(buildDelimitedPointSupplierAndRate(";"), ";")));
		
	}
	
	public void enableAll() {
		pointLabelAndType.setEnabled(true);
		pointSupplierAndRate.setEnabled(true);
		
	}
	
	/**
	 * Stores both values before rebuilding, because the text builders read the fields, not
	 * parameters.
	 */
	public void handleNewPointDescriptor(DeliveryPointDescriptor deliveryPointDescriptor, float defaultPower){
		this.pointDescriptor = deliveryPointDescriptor;
		defPower = defaultPower;
		updateDeliveryPointInfos();
		repaint();
	}
	
	private void updateDeliveryPointInfos() {
		String delimiter = ";";
		
		StringTokenizer tok = new StringTokenizer(buildDelimitedPointLabelAndType(";"), ";");
		String labelAndtype = buildHtmlFromTokenizer(tok);
		pointLabelAndType.setText(labelAndtype);

		StringTokenizer tok1 = new StringTokenizer(buildDelimitedPointSupplierAndRate(";"), ";");
		String supplierAndRate = buildHtmlFromTokenizer(tok1);
		pointSupplierAndRate.setText(supplierAndRate);
		
	}
	
	
	/**
	 * Each token becomes one li element. StringTokenizer skips empty tokens, so the trailing
	 * delimiter adds no empty item, while a value containing a semicolon becomes two items.
	 */
	private String buildHtmlFromTokenizer(StringTokenizer tok) {
		
		String labelText="<html>"+"<ul>" ;
		while (tok.hasMoreTokens()) {
			labelText +="<li>" + tok.nextToken() +"</li>";
		}
		labelText+="</ul>"+"</html>";
		return labelText;
	}

	private String buildDelimitedPointLabelAndType(String delimiter){
		StringBuilder builder = new StringBuilder();
		// With a descriptor, the first item reads the perimeter, a comma, then the point label. A
		// null in either appears as the text null through string concatenation.
		builder.append( "Point de livraison : " + (pointDescriptor == null ? ""
				: pointDescriptor.getPerimeterLabel() + ", " +pointDescriptor.getDeliveryPointLabel())  + delimiter );
		builder.append("Type d'énergie et fluide : " + (pointDescriptor ==null ? "" : pointDescriptor.getEnergyLabel())  + delimiter);
		return builder.toString();
	}
	
	private String buildDelimitedPointSupplierAndRate(String delimiter){
		StringBuilder builder = new StringBuilder();
		// A null supplier shows as pas de fournisseur, which differs from the empty value shown
		// while no descriptor is set.
		builder.append( "Fournisseur : " + (pointDescriptor == null ? ""
				: (pointDescriptor.getFluidSupplier() == null ? "pas de fournisseur" : pointDescriptor.getFluidSupplier()))  + delimiter );
		// Power suffix rules: a null contract power uses the default power, zero gives no suffix,
		// and any other value adds the power plus the energy's unit, with kWh shown as kW. For
		// example, power 36.0 with unit kWh gives " (36.0 kW)".
		String powerToDisplay = " (";
		
		if(pointDescriptor != null){
			if(pointDescriptor.getAvailablePower() == null  ){
				powerToDisplay += defPower + "" ;
			} else if (pointDescriptor.getAvailablePower() == 0f ){
				powerToDisplay = "";
			} else{
				powerToDisplay += pointDescriptor.getAvailablePower() + " ";
				
				// The descriptor needs a non-null energy whenever its power is neither null nor
				// zero.
				if(pointDescriptor.getEnergy().getMeasureUnit() != null){
					if("kWh".equals(pointDescriptor.getEnergy().getMeasureUnit().getMeasureUnitName())){
						powerToDisplay += "kW)";
					}else{
						powerToDisplay += pointDescriptor.getEnergy().getMeasureUnit().getMeasureUnitName()+")";
					}
				}
				
			}
		}
		
		// Empty after the heading while no descriptor is set.
		builder.append("Tarif actuel : " + (pointDescriptor==null ? "" : pointDescriptor.getContractLabel() + powerToDisplay) + delimiter);


		return builder.toString();
	}
	//CHECKSTYLE:ON
}
