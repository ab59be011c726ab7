/*
 * A panel that simulates costs under one chosen flat rate and subscribed power. It offers a rate
 * combobox, a power text field and a button that sends selectedRate and selectedPower to the
 * client listener. The combobox shows the keys of propRatesByRate, filtered by energy on each new
 * delivery point. Picking a rate decides whether the power can be edited, from that rate's
 * PropRate list. initPanel must run first, and currentUpdated keeps selection events raised during
 * a refill from changing the chosen rate.
 */
package net.brarevik.rate.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;
import net.brarevik.rate.panel.RateSimulatorClientActionListener;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXPanel;

public class SimulPanel extends JXPanel
{


	private static final long serialVersionUID = 8043925970063755987L;
	private JXButton buttonSimul;
	private JComboBox comboBox;
	
    private final RateSimulatorClientActionListener clientActionListener;

    /**
     * Set only through updateRateInfos. It stays null, and the button sends null, until a rate has
     * been selected.
     */
    protected FlatRate selectedRate;
    
    /**
     * The keys are the rates offered, and each value is the list checked to decide whether the
     * power field stays editable.
     */
    protected Map<FlatRate, List<PropRate>> propRatesByRate ; 

	/**
	 * Becomes 0 when the typed text is not a valid float.
	 */
	protected float selectedPower;

    /**
     * JComboBox fires action events while items are removed and added, so this flag blocks
     * updateRateInfos during updateComboBox. The final selection is applied once afterwards.
     */
    private boolean currentUpdated=false;
	private JTextField powerText;

	private JLabel energyLabel;

    public SimulPanel(RateSimulatorClientActionListener rateSimulatorListener, Map<FlatRate, List<PropRate>> propRatesByRate) 
    {        
        clientActionListener = rateSimulatorListener;
        this.propRatesByRate=propRatesByRate;
    }

	public void initPanel() {

    	//layout principal du panel
		setLayout(new GridBagLayout());

		//Bordure
		setBorder(BorderFactory.createTitledBorder("Simuler les coûts en appliquant un tarif"));
				 
		// The text field must exist before the combobox, because building the combobox can call
		// updateRateInfos, which writes to powerText.
		createPowerTextField();
		createComboBoxRate();
		
		// Bouton de simulation
		buttonSimul = new JXButton("Simuler");
		buttonSimul.setPreferredSize(new Dimension(120,25));
		buttonSimul.addActionListener(createActionListner());  
		
		// Created before createPowerPanel, which places this label after the power field.
		energyLabel = new JLabel("");

		add(comboBox, new GridBagConstraints(0, 0, 1, 1, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
		JPanel powerPanel = createPowerPanel();
		add(powerPanel, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(buttonSimul, new GridBagConstraints(2, 0, 1, 1, 0.2, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Hook for subclasses; the base version returns null.
		JButton helpButton = getHelpButton();
		add(helpButton, new GridBagConstraints(3, 0, 1, 1, 0.2, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
	}
	
	//Meant to be overridden by subclasses providing a help button
	protected JButton getHelpButton()
	{
		return null;
		
	}

	protected JPanel createPowerPanel()
	{
		// A plain JPanel uses FlowLayout, which places the three components in the order they are
		// added and does not apply the GridBagConstraints passed with them.
		JPanel powerPanel = new JPanel();
		powerPanel.add(new JLabel("Puissance souscrite : "), new GridBagConstraints(0, 0, 1, 1, 0.3, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		powerPanel.add(powerText, new GridBagConstraints(1, 0, 1, 1, 0.3, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		powerPanel.add(energyLabel, new GridBagConstraints(2, 0, 1, 1, 0.3, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		return powerPanel;
	}

	public void disableAll()
	{
		buttonSimul.setEnabled(false);
		comboBox.setEnabled(false);
		powerText.setEnabled(false);
	}
	
	public void enableAll()
	{
		buttonSimul.setEnabled(true);
		comboBox.setEnabled(true);
		powerText.setEnabled(true);
	}
	
	public void handleNewPointDescriptor(DeliveryPointDescriptor deliveryPointDescriptor, boolean canChooseSearchBestPower, float defaultSelectedPower)
	{
		// The refill runs under currentUpdated. The selection is applied only at the end, after
		// the power field was set, so a rate with a fixed power can overwrite the default text.
		updateComboBox(deliveryPointDescriptor.getEnergy());
		
		selectedPower = defaultSelectedPower;
		powerText.setText(""+defaultSelectedPower);
		// With no measure unit, the label keeps its previous text.
		if(deliveryPointDescriptor.getEnergy().getMeasureUnit() != null)
		{
			// For an energy measured in kWh the subscribed power is labelled kW; any other unit
			// name is shown as it is.
			if("kWh".equals(deliveryPointDescriptor.getEnergy().getMeasureUnit().getMeasureUnitName()))
			{
				energyLabel.setText("kW");
			}
			else
			{
				energyLabel.setText(deliveryPointDescriptor.getEnergy().getMeasureUnit().getMeasureUnitName());
			}
		}
		
		selectedComboBoxRate();
	}

	private void updateComboBox(Energy energy) {
		
		currentUpdated = true;
		comboBox.removeAllItems();
		
		List<FlatRate> rates = FlatRateEnergyRetriever.retrieveFlatRateAvailable( energy, propRatesByRate.keySet());
		for(FlatRate flatRate : rates)
			comboBox.addItem(flatRate);
		
		currentUpdated = false;
	}
	


    private ActionListener createActionListner() {
		return new ActionListener()
	    {
			@Override
	        public void actionPerformed(ActionEvent e) 
	        {
	            if (e.getSource()==buttonSimul)
	            {
					clientActionListener.clientActionCompareActualRateAndThisOne(selectedRate, selectedPower);
	            }
	        }
	    };
	}
	

	@SuppressWarnings("unchecked")
	private JComboBox createComboBoxRate() {
		// Starts with every key of the map, unfiltered, until the first updateComboBox.
		comboBox = new JComboBox(propRatesByRate.keySet().toArray());
	    comboBox.setPreferredSize(new Dimension(60,20));
	    comboBox.setSize(new Dimension(60,20));
		comboBox.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				selectedComboBoxRate();
			}

		});
		
		// A combobox built from a non-empty array already selects its first item, so this sets
		// selectedRate at build time.
		selectedComboBoxRate();
		
		return comboBox;
	}
	
	
	private void selectedComboBoxRate() {
		// Skips the update during a refill, when the map is empty or when nothing is selected.
		if(!currentUpdated && !propRatesByRate.isEmpty() && comboBox.getSelectedItem() != null)
	       updateRateInfos((FlatRate)comboBox.getSelectedItem());	
	}


	private JTextField createPowerTextField()
	{
		powerText = new JTextField();
		powerText.setColumns(6);
		powerText.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						powerEntered(powerText.getText());
					}
				});
		powerText.addFocusListener(new FocusListener()
		{
			
			@Override
			public void focusLost(FocusEvent e)
			{
				// On focus loss an empty field leaves selectedPower as it was, whereas pressing
				// Enter on an empty field goes through powerEntered and sets it to 0.
				if(!powerText.getText().isEmpty())
				{
					powerEntered(powerText.getText());
				}
			}
			
			@Override
			public void focusGained(FocusEvent e)
			{				
			}
		});
		return powerText;
	}
	
	public void powerEntered(String value)
	{
		try
		{
			// For example "6" gives 6.0, while "6,5" throws NumberFormatException and sets 0.
			Float enteredPower = Float.valueOf(value);
			selectedPower = enteredPower;
		}
		catch (NumberFormatException e)
		{
			selectedPower = 0;
		}
	}
	
	private void updateRateInfos(FlatRate selectRate) {
        
       selectedRate = selectRate;
    
       
       // When no PropRate of the rate has an extra or reduction amount, the field is locked at the
       // rate's max power, or 0.0 when that is null. The map must hold a list for the selected
       // rate, because the loop reads it directly.
       if(!rateMayHaveConsumptionsInExceedOrReduct(propRatesByRate.get(selectRate)))
       {
    	   powerText.setEnabled(false); 
    	   powerText.setText(""+( selectedRate.getMaxPower()==null ? 0.0F : selectedRate.getMaxPower().floatValue()));
       }
       else 
    	   powerText.setEnabled(true);
       
	}
    
    private static boolean rateMayHaveConsumptionsInExceedOrReduct(List<PropRate> rateDesc)
    {
    	// A PropRate counts only when both amounts are non-null and at least one is positive. For
    	// example sup 2.0 with reduct null does not count, but sup 2.0 with reduct 0.0 does.
    	for(PropRate prd : rateDesc)
    		if( prd.getSupAmount()!=null && prd.getReductAmount() != null && ( prd.getSupAmount()>0 || prd.getReductAmount()>0))
    			 return true;
    
    	return false;
    }
 	

}
