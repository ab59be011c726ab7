/*
 * Shows a select button beside a labelled default value text field. When the button is clicked, it
 * notifies the registered ISelectionPanelObservers and passes them the current text of the field.
 * The observer list is created on the first addObserver call, so clicks made before any observer
 * is added do nothing. RequestPanel registers itself here and decides what a click means.
 */
package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.component.a3dfield.textfield.A3DStringTextField;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.ISelectionPanelObserver;
import net.torlatix.shared.A3DUtils;

public class SelectionPanel extends JPanel
{

	private static final long	serialVersionUID	= 1L;

	protected JButton			selectionButton;
	
	protected JLabel			defaultValueLabel;
	
	protected A3DStringTextField	defaultValueTextField;
	
	/**
	 * Null until the first non-null observer is added; manageSelectionButtonClic checks for null
	 * before iterating.
	 */
	protected ArrayList<ISelectionPanelObserver>	lstObservers		= null;

	public SelectionPanel()
	{
		initGUI();
		
		initEvent();
	}

	protected void initGUI()
	{
		setLayout(new GridBagLayout());
		
		//@formatter:off
		
		selectionButton = new JButton("Sélectionner");
		selectionButton.setMaximumSize(new Dimension(100, 20));
		add(selectionButton, A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 0, 1d, 1d));
		
		defaultValueLabel = new JLabel("Valeur par défaut");
		add(defaultValueLabel, A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 10, 0, GridBagConstraints.LINE_END, 1d, 1d));
		
		defaultValueTextField = A3DStringTextField.createA3DStringTextField();
		defaultValueTextField.setPanelBorder();
		defaultValueTextField.setPreferredSize(new Dimension(50, 20));
		defaultValueTextField.setMaximumSize(new Dimension(50, 20));
		add(defaultValueTextField, A3DUtils.createGridBagConstraint(2, 0, 0, 0, 0, 0, 0, GridBagConstraints.LINE_START, 1d, 1d));
		
		//@formatter:on
	}

	protected void initEvent()
	{
		selectionButton.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				manageSelectionButtonClic();
			}
		});
	}
	
	public String getDefaultValue()
	{
		return defaultValueTextField.getText();
	}

	public void setDefaultValue(String value)
	{
		defaultValueTextField.setText(value);
	}
	
	public void addObserver(ISelectionPanelObserver obs)
	{
		if (obs != null)
		{
			if (lstObservers == null)
			{
				lstObservers = new ArrayList<ISelectionPanelObserver>();
			}

			// An observer already present is not added again, so it is never notified twice for
			// one click.
			if (!lstObservers.contains(obs))
			{
				lstObservers.add(obs);
			}
		}
	}
	
	public void removeObserver(ISelectionPanelObserver obs)
	{
		if (obs != null)
		{
			if (lstObservers != null)
			{
				lstObservers.remove(obs);
			}
		}
	}
	
	/**
	 * The field text is read again for each observer. The boolean returned by selectionButtonClic
	 * is not used here.
	 */
	protected void manageSelectionButtonClic()
	{
		if (lstObservers != null)
		{
			for (ISelectionPanelObserver current : lstObservers)
			{
				current.selectionButtonClic(defaultValueTextField.getText());
			}
		}
	}
}
