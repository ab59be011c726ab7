/*
 * Presents a three-way radio choice between active only, archived only, and both, and encodes it
 * as the integer string 1, -1 or 0 for the filter editor. initUI builds a label panel and a
 * horizontal button panel, and getOperandPanel and getValuePanel hand those two panels out.
 * getSelectedValue reads the buttons and is the single source for getFilter and getVisibleFilter,
 * while setFilter reverses the encoding. No observers are kept, so a change of selection is seen
 * only when the editor next calls getFilter.
 */
package net.torlatix.shared.graphics.customfiltereditor.singlefilters;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanel;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanelObserver;

public class ShowArchivedObjectSingleFilter implements ISingleFilterPanel
{
	protected boolean showActiveOnly;
	protected boolean showArchivedOnly;
	protected boolean showArchivedAndActive;
	
	protected JPanel labelPanel;
	protected JPanel buttonsPanel;
	
	protected JRadioButton showActiveOnlyButton;
	protected JRadioButton showArchivedOnlyButton;
	protected JRadioButton showArchivedAndActiveButton;
	
	
	public ShowArchivedObjectSingleFilter(String label)
	{
		initUI(label);
	}
	
	public void initUI(String label)
	{
		labelPanel = new JPanel();
		labelPanel.add(new JLabel(label));
		buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.LINE_AXIS));
		
		
		showActiveOnlyButton = new JRadioButton("Actifs uniquement");
		showArchivedOnlyButton = new JRadioButton("Archivés uniquement");
		showArchivedAndActiveButton = new JRadioButton("Actifs et archivés");
		
		buttonsPanel.add(showActiveOnlyButton);
		buttonsPanel.add(showArchivedOnlyButton);
		buttonsPanel.add(showArchivedAndActiveButton);
		
		// One ButtonGroup holds all three buttons, so selecting one deselects the others and
		// getSelectedValue never sees two selected at once.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(showActiveOnlyButton);
		buttonGroup.add(showArchivedOnlyButton);
		buttonGroup.add(showArchivedAndActiveButton);
				
		// The default is active only, which encodes as 1; clearFilter restores this same state.
		showActiveOnlyButton.setSelected(true);
		
	}

	@Override
	public void setContainer(JPanel panel) 
	{
	}

	@Override
	public void clearFilter()
	{
		showActiveOnlyButton.setSelected(true);
	}

	@Override
	public String getVisibleFilter()
	{
		String visibleValue = "";
		// Only -1 and 0 get text; the value 1 (active only, the default) leaves the empty string,
		// so the default adds nothing to the visible description.
		switch (getSelectedValue()) 
		{
			case -1:
				visibleValue = "Objets archivés seulement";
					break;		
			case 0:
				visibleValue = "Objets activés et archivés";
					break;
		}
		
		return visibleValue;
	}
	
	
	/**
	 * Checks active first, then archived, and falls back to 0 (both); e.g. with archived only
	 * selected the result is -1.
	 */
	public int getSelectedValue()
	{		
		
		if (showActiveOnlyButton.isSelected()) 
			return 1;
		if (showArchivedOnlyButton.isSelected())
			return -1;
		
		return 0;
	}
	
	@Override
	public String getFilter()
	{
		return String.valueOf(getSelectedValue());
	}

	@Override
	public boolean setFilter(String filter)
	{
		
		boolean res = false;
	
		try 	
		{
			// A null or non-numeric filter throws here and is caught, leaving the selection
			// unchanged; numbers other than -1, 0 and 1 match no case and also change nothing.
			int selectedValue = Integer.valueOf(filter);
			
			switch (selectedValue) 
			{
				case -1:
					showArchivedOnlyButton.setSelected(true);
						break;		
				case 0:
					showArchivedAndActiveButton.setSelected(true);
						break;
				case 1:	
					showActiveOnlyButton.setSelected(true);
						break;
			}
		
		} 
		catch (Exception e) {
			return res;
		}
		
		return res;
	}

	@Override
	public JPanel getOperandPanel()
	{
		return labelPanel;
	}

	@Override
	public JPanel getOperatorPanel()
	{
		return null;
	}

	@Override
	public JPanel getValuePanel()
	{
		return buttonsPanel;
	}

	@Override
	public void addObserver(ISingleFilterPanelObserver observer) 
	{ 
	}

	@Override
	public void removeObserver(ISingleFilterPanelObserver observer)
	{	
	}

	@Override
	public boolean isValidForSave() 
	{
		return true;
	}

	@Override
	public String getFilter(String idOT)
	{
		return getFilter();
	}

	@Override
	public String getVisibleFilter(String idOT) 
	{
	 return getVisibleFilter();
	}
}
