/*
 * A Swing panel for two searches: the best power for the current contract, and the best rate among
 * flat rates ticked in a multi-select combobox. initPanel must run before any other public method,
 * because the buttons, label and comboboxes used elsewhere are created there.
 * handleNewPointDescriptor turns the power search on or off and refills the combobox with the
 * rates that apply to the point's energy. Each button forwards its click to clientActionListener,
 * and the rate search also passes the current multi-selection.
 */
package net.brarevik.rate.panels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;

import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.panel.RateSimulatorClientActionListener;
import net.brarevik.rate.panels.combobox.CheckComboBoxStore;
import net.brarevik.rate.panels.combobox.FlateRateComboboxMultiSelect;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class OptimizerRatePanel extends JXPanel 
{

	private static final long serialVersionUID = 1468956163551511821L;
	private JXButton buttonSearchBestPower;
	private JXButton buttonSearchBestRate;
	private JXPanel panelCombobox;
	private JXLabel labelSearchBestPower;
    /**
     * Wraps comboBoxSelectedRates and holds the ticked rates. It is built in createComboBoxRate
     * with this panel and that same combobox.
     */
    private FlateRateComboboxMultiSelect comboSelectedFlateRate;
    /**
     * Holds CheckComboBoxStore items, not FlatRate objects. It is refilled on each new delivery
     * point.
     */
    private JComboBox comboBoxSelectedRates;
    
    protected Set<FlatRate> availableRates;;

	private final RateSimulatorClientActionListener clientActionListener;

    
	public OptimizerRatePanel(RateSimulatorClientActionListener actionListener, Set<FlatRate> availableRates)
	{
        this.clientActionListener=actionListener;
        this.availableRates = availableRates;
    	
	}
	public void disableAll()
	{
		buttonSearchBestPower.setEnabled(false);
		buttonSearchBestRate.setEnabled(false);
		panelCombobox.setEnabled(false);
		labelSearchBestPower.setEnabled(false);
		comboBoxSelectedRates.setEnabled(false);
	}
	
	public void enableAll()
	{
		buttonSearchBestPower.setEnabled(true);
		buttonSearchBestRate.setEnabled(true);
		panelCombobox.setEnabled(true);
		labelSearchBestPower.setEnabled(true);
		comboBoxSelectedRates.setEnabled(true);
	}
	
	public void  initPanel() 
	{
		setLayout(new GridBagLayout());

		//Bordure
		setBorder(BorderFactory.createTitledBorder("Rechercher le meilleur tarif"));

		//Panel contenant la combobox
		panelCombobox = new JXPanel();
        // Created before createComboBoxRate is called further down, because that method hands this
        // instance to the multi-select wrapper.
        comboBoxSelectedRates=new JComboBox();
		panelCombobox.setLayout(new GridBagLayout());
    			
        
		buttonSearchBestPower = new JXButton("Rechercher");
		// Each button gets its own listener instance, but all of them share one body that
		// dispatches on the event source.
		buttonSearchBestPower.addActionListener(createActionListner());
		
		buttonSearchBestPower.setPreferredSize(new Dimension(120, 25));

		buttonSearchBestRate = new JXButton("Rechercher");
		buttonSearchBestRate.setPreferredSize(new Dimension(120, 25));
		buttonSearchBestRate.addActionListener(createActionListner());
		
		labelSearchBestPower = new JXLabel();
		labelSearchBestPower.setPreferredSize(new Dimension(450, 25));
		
		//Label du tarif du point et bouton pour rechercher la meilleure puissance
		add(labelSearchBestPower, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(buttonSearchBestPower, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		JComboBox comboSelect = createComboBoxRate();
		comboSelect.setBackground(Color.WHITE);
		comboSelect.setPreferredSize(new Dimension(100, 30));
		comboSelect.setSize(new Dimension (100, 30));
		comboSelect.setMinimumSize( new Dimension (100,30));
		add(comboSelect, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 5, 5), 0, 0));
		
		add(buttonSearchBestRate, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	public void handleNewPointDescriptor(DeliveryPointDescriptor deliveryPointDescriptor, boolean canChooseSearchBestPower)
	{
		 
		// When the search is not allowed, the label keeps whatever text it showed for the previous
		// point, only greyed out.
		if (canChooseSearchBestPower)
		{
			labelSearchBestPower.setEnabled(true);
			buttonSearchBestPower.setEnabled(true);
			labelSearchBestPower.setText("Recherche de la meilleure puissance pour le tarif : " + deliveryPointDescriptor.getContractLabel());
		}
		else
		{
			labelSearchBestPower.setEnabled(false);
			buttonSearchBestPower.setEnabled(false);
		}
		updateCombobox(deliveryPointDescriptor.getEnergy());
		this.repaint();
	}

	private void updateCombobox(Energy energy) {
		
		// The updated flag is true only while the items are cleared and rebuilt, and is set back
		// to false at the end of this method.
		comboSelectedFlateRate.setCurrentUpdated(true);
		comboBoxSelectedRates.removeAllItems();
		comboSelectedFlateRate.clearFlatRateSelected();
		
		// The list is copied into a HashSet, so rates that are equal collapse into one and the
		// list order is not carried over to the store builder.
		List<FlatRate> rates = FlatRateEnergyRetriever.retrieveFlatRateAvailable( energy, availableRates);
		for(CheckComboBoxStore store : comboSelectedFlateRate.buildCheckComboBoxStore(new HashSet<FlatRate>(rates)))
			comboBoxSelectedRates.addItem(store);
		
		comboSelectedFlateRate.setCurrentUpdated(false);
	}

	private ActionListener createActionListner() {
		return new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Both tests run, but a given source can match only one button.
				if (e.getSource() == buttonSearchBestPower)
				{
					clientActionListener.clientActionFindBestApplicablePower();
				}
				
				if (e.getSource() == buttonSearchBestRate)
				{
					// Sends the rates currently ticked in the wrapper, read at click time.
					clientActionListener.clientActionFindBestApplicableRateAndPower(comboSelectedFlateRate.getFlatRateSelected());
				}
			}
		};
	}

	/**
	 * Assigns comboSelectedFlateRate as a side effect and returns the existing
	 * comboBoxSelectedRates field, so that field must already be set.
	 */
	private JComboBox createComboBoxRate() {
        comboSelectedFlateRate = new FlateRateComboboxMultiSelect(availableRates,comboBoxSelectedRates,this);
        comboSelectedFlateRate.build();
		return comboBoxSelectedRates;
	}
}
