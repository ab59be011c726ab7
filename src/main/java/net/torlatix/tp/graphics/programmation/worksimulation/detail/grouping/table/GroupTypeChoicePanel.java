/*
 * Offers five mutually exclusive radio buttons for choosing a grouping type and keeps the chosen
 * button's action command in selection. All buttons share one listener that refreshes selection on
 * each click. Enabling or disabling a button through the setters moves the selection to the first
 * enabled button at or after it, in the order the buttons were added to the group. The first
 * button is selected during construction, so selection holds a value from then on unless
 * setSelection replaces it.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.torlatix.component.A3DRadioButton;

public class GroupTypeChoicePanel extends JPanel 
{
	private static final long             serialVersionUID		= 7479464732175889054L;
	
	private ActionListener actionListener;
	
	private ButtonGroup group;
	private JRadioButton period;
	private JRadioButton place;
	private JRadioButton classificationCIC;
	private JRadioButton classificationReg;
	private JRadioButton condition;
	
	/**
	 * Action command of the selected button; setSelection overwrites it without changing which
	 * button is selected.
	 */
	private String       selection;
	
	public GroupTypeChoicePanel() 
	{
		initUI();
	}
	
	private void initUI()
	{
		this.selection = null;
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(0, 5, 0, 5);
		constraints.fill   = GridBagConstraints.HORIZONTAL;
		constraints.weightx= 0;
		constraints.weighty= 0;
		constraints.gridx  = 0;
		// All buttons go in one column: gridx stays 0 and gridy is raised after each add.
		constraints.gridy  = 0;

		this.period = new A3DRadioButton("Par p\u00e9riode");
		this.period.setActionCommand("1328");
		this.place  = new A3DRadioButton("Par lieu");
		this.place.setActionCommand("1332");
		this.classificationCIC = new A3DRadioButton("Par classification CIC");
		this.classificationCIC.setActionCommand("1329");
		this.classificationReg = new A3DRadioButton("Par classification r\u00e9glementaire");
		this.classificationReg.setActionCommand("1330");
		this.condition= new A3DRadioButton("Par condition DT");
		this.condition.setActionCommand("1331");
		
		this.period.addActionListener(getActionListener());
		this.place.addActionListener(getActionListener());
		this.classificationCIC.addActionListener(getActionListener());
		this.classificationReg.addActionListener(getActionListener());
		this.condition.addActionListener(getActionListener());
		
		this.group = new ButtonGroup();
		this.group.add(this.period);
		this.group.add(this.place);
		this.group.add(this.classificationCIC);
		this.group.add(this.classificationReg);
		this.group.add(this.condition);
		
		this.add(this.period,constraints);
		constraints.gridy++;
		this.add(this.place,constraints);
		constraints.gridy++;
		this.add(this.classificationCIC,constraints);
		constraints.gridy++;
		this.add(this.classificationReg,constraints);
		constraints.gridy++;
		this.add(this.condition, constraints);
		
		// Selecting period before manageCheckRadioButton is needed, because that method reads the
		// group's selection and would fail with none selected.
		this.period.setSelected(true);
		manageCheckRadioButton();
	}
	
	private ActionListener getActionListener() 
	{
		// Created once so every button shares the same listener instance.
		if(this.actionListener == null) 
		{
			this.actionListener = new ActionListener() 
				{
					@Override
					public void actionPerformed(ActionEvent e) 
					{
						manageCheckRadioButton();
					}
				};
		}
		return this.actionListener;
	}
	
	public String getSelection() 
	{
		return this.selection;
	}

	public void setSelection(String selection)
	{
		this.selection = selection;
	}

	public void setPlaceEnabled(boolean b) 
	{
		this.place.setEnabled(b);
		checkNextButton(this.place);
	}
	
	public void setPeriodEnabled(boolean b) 
	{
		this.period.setEnabled(b);
		checkNextButton(this.period);
	}
	
	public void setClassificationCICEnabled(boolean b)
	{
		this.classificationCIC.setEnabled(b);
		checkNextButton(this.classificationCIC);
	}
	
	public void setClassificationRegEnabled(boolean b)
	{
		this.classificationReg.setEnabled(b);
		checkNextButton(this.classificationReg);
	}
	
	private void checkNextButton(JRadioButton button)
	{
		// Walks the group in add order: period, place, CIC, regulatory, condition. From the given
		// button onward, the first enabled one is selected and selection is refreshed. Example:
		// disabling place while CIC is enabled selects CIC, and enabling place selects place
		// itself. If no enabled button follows, the selection is left unchanged.
		AbstractButton bt = null;
		boolean next = false;
		Enumeration<AbstractButton> bts = this.group.getElements();
		while (bts.hasMoreElements()) 
		{
			bt = bts.nextElement();
			if(!next)
			{
				if(bt == button)
					next = true;
			}
			if(next)
			{
				if(bt.isEnabled())
				{
					bt.setSelected(true);
					manageCheckRadioButton();
					break;
				}
			}
		}
	}
	
	public void manageCheckRadioButton()
	{
		// Requires a selected button, since the group's selection is null otherwise.
		ButtonModel obj = this.group.getSelection();
		this.selection = obj.getActionCommand();
	}
}
