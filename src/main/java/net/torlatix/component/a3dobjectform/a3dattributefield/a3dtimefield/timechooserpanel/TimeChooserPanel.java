/*
 * A popup panel edits a time value, held as a string, through up to four integer spinners with OK
 * and Cancel buttons; the constraint's hasYear, hasMonth, hasDay and hasHour flags decide which
 * spinners exist. The constructors set those flags, then initUI builds one labelled spinner per
 * set flag through addField, which places each at a shared grid cursor. setValue splits the string
 * into four integers for the spinners, and getStringValue joins them back, counting hidden
 * spinners as 0. Edits notify observers through valueChange, OK writes the string into the
 * attribute and remembers it, and Cancel restores the remembered string.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtimefield.timechooserpanel;

import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.torlatix.component.a3dobjectform.a3dattributefield.common.interfaces.IExComboBoxObserver;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.utils.emulate.A3DDurationUtils;

public class TimeChooserPanel extends PopupPanel {

    private static final long serialVersionUID = -8515254501296320447L;

    public enum COMPONENT_ORIENTATION {HORIZONTAL, VERTICAL}

    /**
     * Bounds of every spinner model; a field left empty on focus loss is set to MIN_VALUE.
     */
    private static int MIN_VALUE = 0;
    private static int MAX_VALUE = 100000;

    /**
     * Serves as a shared layout cursor: addField places a field at its gridx/gridy and then
     * advances one of them, and setOrientation resets both to 0.
     */
    private GridBagConstraints gbc;

    private JPanel spinnerPanel;
    private JSpinner spinY;
    private JSpinner spinM;
    private JSpinner spinD;
    private JSpinner spinH;

    private ButtonPanel buttonPanel;
    private JButton okBt;
    private JButton cancelBt;

    private Collection<IExComboBoxObserver> observers;

    // Options
    private COMPONENT_ORIENTATION defaultOrientation;

    /**
     * A spinner field is created only when its flag is true and stays null otherwise, so every
     * spinner access is guarded by the matching flag.
     */
    private final boolean visibleY;
    private final boolean visibleM;
    private final boolean visibleD;
    private final boolean visibleH;

    private IGTPAttribute attribute;
    private IGTPAttributeValue previousValue;
    /**
     * Last committed string, set at construction and on OK; Cancel and revertValue put the
     * spinners back to it.
     */
    private String previousValues;

    //----------------------------------------------------------------------------------------------
    // constructors
    //----------------------------------------------------------------------------------------------

    public TimeChooserPanel (final IGTPAttribute attribute) {
	this (attribute,
	      COMPONENT_ORIENTATION.VERTICAL);
	return;
    }

    public TimeChooserPanel (final IGTPAttribute attribute,
    		             final COMPONENT_ORIENTATION orientation) {
	 // The attribute, its type and its constraint must be non-null here, since they are
	 // dereferenced before any check.
	 final IGTPConstraint constraint = attribute.getAttributeType().getConstraint();
	 
	 this.attribute = attribute;
	this.previousValues = attribute.getValue().getValue();
	this.defaultOrientation = orientation;
	this.visibleY = constraint.hasYear();
	this.visibleM = constraint.hasMonth();
	this.visibleD = constraint.hasDay();
	this.visibleH = constraint.hasHour();
	// initUI must run before setValue, because setValue writes into the spinners it creates.
	initUI ();
	setValue (attribute.getValue().getValue());
	return;
    }

    /**
     * attribute and previousValues stay null here, so getAttribute returns null and Cancel calls
     * setValue(null), which zeroes every spinner.
     */
    public TimeChooserPanel (final boolean y, final boolean m, final boolean d, final boolean h) {
	this.defaultOrientation = COMPONENT_ORIENTATION.VERTICAL;
	this.visibleY = y;
	this.visibleM = m;
	this.visibleD = d;
	this.visibleH = h;
	initUI();
	return;
    }    


    //----------------------------------------------------------------------------------------------
    // initialize GUI
    //----------------------------------------------------------------------------------------------

    private void initUI() {
	setLayout (new BorderLayout());
	
	// Fields are added in this order, which fixes their order in the grid.
	if (this.visibleY) {
	    spinY = addField (Resources.getString ("net.torlatix.gtp2.graphics.objects.attYear"));
	}        

	if (this.visibleM) {
	    spinM = addField (Resources.getString ("net.torlatix.gtp2.graphics.objects.attMonth"));
	}
	
	if (this.visibleD) {
	    spinD = addField (Resources.getString ("net.torlatix.gtp2.graphics.objects.attDay"));
	}
	
	if (this.visibleH) {
	    spinH = addField (Resources.getString("net.torlatix.gtp2.graphics.objects.attHour"));
	}
	
	add(getSpinnerPanel (), BorderLayout.CENTER);
	add(getButtonPanel (), BorderLayout.SOUTH);
	
	setDefaultFocusComponent (getSpinnerPanel ());
	return;
    }

    /**
     * Built once and then mutated; callers rely on reusing the same instance so the grid position
     * persists between fields.
     */
    private GridBagConstraints getConstraints() {
        if (gbc == null) {
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(0, 0, 0, 0);
            gbc.ipadx = 0;
            gbc.ipady = 0;
        }
        return gbc;
    }

    private JPanel getSpinnerPanel() {
	if (this.spinnerPanel == null) {
	    this.spinnerPanel = new JPanel (new GridBagLayout ());
	}
	return this.spinnerPanel;
    }

    private ButtonPanel getButtonPanel() {
	if (this.buttonPanel == null) {
	    this.buttonPanel = new ButtonPanel();
	    this.buttonPanel.addButton (getOKButton(), "AFFIRMATIVE");
	    this.buttonPanel.addButton (getCancelButton(), "CANCEL");
	    this.buttonPanel.setBorder (BorderFactory.createCompoundBorder (new PartialEtchedBorder (8),
									    BorderFactory.createEmptyBorder (6,6,6,6)));
	}
	return this.buttonPanel;
    }

    private JButton getOKButton() {
	if (okBt == null) {
	    okBt = new JButton ("OK");
	    okBt.setActionCommand ("OK");
	    okBt.addActionListener (new ActionListener() {
		    public void actionPerformed (final ActionEvent paramActionEvent) {
			manageOK();
		    }
		});
	}
	return okBt;
    }

    private JButton getCancelButton() {
        if (cancelBt == null) {
            cancelBt = new JButton ("Annuler");
            cancelBt.setActionCommand ("Cancel");
            cancelBt.addActionListener (new ActionListener() {
        	    public void actionPerformed (final ActionEvent paramActionEvent) {
        		manageCancel();
        	    }
        	});
        }
        return cancelBt;
    }


    //----------------------------------------------------------------------------------------------
    // manage values
    //----------------------------------------------------------------------------------------------

    public void setValue (final String value) {
	// A null or empty string zeroes the spinners. A spinner whose value actually changes fires its
	// ChangeListener, so observers receive valueChange during programmatic updates too.
	if (A3DStringUtils.stringNotNullOrEmpty (value)) {
	    // Index 0 feeds the year spinner, 1 month, 2 day, 3 hour, matching the order
	    // getIntegerValue builds.
	    final Integer[] values = A3DDurationUtils.convertTimeValueToArray (value);
	    if (visibleY) {
		spinY.setValue (values [0]);
    	    }
	    if (visibleM) {
		spinM.setValue (values [1]);
	    }	    
	    if (visibleD) {
		spinD.setValue (values [2]);
	    }	    
	    if (visibleH) {
		spinH.setValue (values [3]);
	    }
	}
	else {
	    resetValue();
	}
	return;
    }
    
    public void revertValue() {
	setValue (this.previousValues);
    }

    /**
     * Hidden fields are skipped; they already count as 0 in getIntegerValue.
     */
    public void resetValue() {
	if (visibleY) {
	    spinY.setValue (0);
        }
	if (visibleM) {
	    spinM.setValue (0);
	}
	if (visibleD) {
	    spinD.setValue (0);
	}
	if (visibleH) {
	    spinH.setValue (0);
	}
	return;
    }
    
    private void manageValueChange() {
	if (this.observers != null) {
	    for (final IExComboBoxObserver observer : this.observers) {
		observer.valueChange ();	
	    }
	}
	return;
    }    

    private void manageOK() {
	// Called for its side effect of writing the current string into the attribute's value; the
	// returned attribute is discarded.
	getAttribute();
	// Updating previousValues here makes a later Cancel return to this value rather than the one
	// read at construction.
	this.previousValues = getStringValue();
	if (this.observers != null) {
	    for (final IExComboBoxObserver observer : this.observers) {
		observer.manageOk ();
	    }
	}
	return;
    }
    
    private void manageCancel() {
	// The spinners are restored before observers run, so manageCancel sees the reverted value.
	setValue (this.previousValues);
	if (this.observers != null) {
	    for (final IExComboBoxObserver observer : this.observers) {
		observer.manageCancel ();	
	    }
	}	
    }


    //----------------------------------------------------------------------------------------------
    // get/set values
    //----------------------------------------------------------------------------------------------

    public void setOrientation (final COMPONENT_ORIENTATION orientation) {
	this.defaultOrientation = orientation;
	// Lay the existing fields out again in creation order with the new orientation.
	final Component[] panels = getSpinnerPanel ().getComponents ();
	getSpinnerPanel ().removeAll ();
	getConstraints ().gridx = 0;
	getConstraints ().gridy = 0;
	// Example: three fields switched to HORIZONTAL land at gridx 0, 1, 2 with gridy 0; the cursor
	// is left one past the last field.
	for (final Component panel : panels) {
	    getSpinnerPanel ().add (panel, getConstraints ());
	    if (this.defaultOrientation == COMPONENT_ORIENTATION.VERTICAL) {
		getConstraints ().gridy++;
	    }
	    else {
		getConstraints ().gridx++;
	    }
	}
	getSpinnerPanel ().revalidate ();
	getSpinnerPanel ().repaint ();
	return;
    }

    /**
     * Hidden fields yield 0. The casts hold because each model was built from int arguments, so
     * its values are Integer.
     */
    public Integer[] getIntegerValue() {
	final Integer[] result = new Integer [4];
	result [0] = (Integer) (visibleY ? spinY.getValue () : Integer.valueOf (0));
	result [1] = (Integer) (visibleM ? spinM.getValue () : Integer.valueOf (0));
	result [2] = (Integer) (visibleD ? spinD.getValue () : Integer.valueOf (0));
	result [3] = (Integer) (visibleH ? spinH.getValue () : Integer.valueOf (0));
	return result;
    }    

    /**
     * A getter with a side effect: each call overwrites the attribute's value with the spinners'
     * current string.
     */
    public IGTPAttribute getAttribute() {
	if (this.attribute != null) {
	    this.attribute.getValue ().setValue (getStringValue());
	    return this.attribute;
	}
	return null;
    }

    public String getStringValue() {
	return (A3DDateUtils.convertArrayToTimeValue(getIntegerValue ()));
    }


    //----------------------------------------------------------------------------------------------
    // add spinner field
    //----------------------------------------------------------------------------------------------

    private JSpinner addField (final String label) {

	final JPanel panel = new JPanel ();

	// Starts at 0 and steps by 1 within MIN_VALUE..MAX_VALUE.
	final JSpinner spin = new JSpinner (new SpinnerNumberModel (0, MIN_VALUE, MAX_VALUE, 1));
	spin.setToolTipText (label);
	spin.addChangeListener (new ChangeListener () {
		@Override
		public void stateChanged (ChangeEvent e) {
		    manageValueChange ();
		}
	    });
	
	final JFormattedTextField textField = ((JSpinner.DefaultEditor) spin.getEditor ()).getTextField ();
	textField.setEditable (true);
	// Text that does not parse reverts to the last valid value when focus leaves.
	textField.setFocusLostBehavior (JFormattedTextField.COMMIT_OR_REVERT);

	textField.addKeyListener (new KeyAdapter () {
		@Override
		public void keyReleased (KeyEvent e) {
		    manageKeyReleased (e);
		}
	    });	
	// Empty text is not handled by COMMIT_OR_REVERT as a zero; this sets it explicitly, so
	// clearing a field and tabbing away gives 0.
	textField.addFocusListener (new FocusAdapter () {
    		public void focusLost (FocusEvent e) {
    		    final JFormattedTextField field = ((JFormattedTextField)e.getSource ());
    		    final String text = field.getText ();		
    		    if (!A3DStringUtils.stringNotNullOrEmpty (text)) {
    			 field.setValue (MIN_VALUE);
    		    }
    		}
    	    });
        
        panel.add (spin);
        
	final JLabel fieldLabel = new JLabel (label);
	fieldLabel.setLabelFor (spin);
	fieldLabel.setPreferredSize (new Dimension (40, 15));
	panel.add (fieldLabel);
	// The field goes at the cursor's current cell, then the cursor moves: in VERTICAL the second
	// field lands at gridy 1.
	getSpinnerPanel ().add (panel, getConstraints ());
	if (this.defaultOrientation == COMPONENT_ORIENTATION.VERTICAL) {
            getConstraints ().gridy++;
        }
        else {
            getConstraints ().gridx++;
        }
        return spin;
    }
    
    private void manageKeyReleased (final KeyEvent e) {
	if (e == null) return ;
	// Enter acts like the OK button; any other released key, including arrows or modifiers,
	// notifies valueChange, possibly before the typed text is committed to the spinner.
	if (e.getKeyCode () == KeyEvent.VK_ENTER) {
	    manageOK ();
	}
	else {
	    manageValueChange ();
	}
	return ;
    }

    
    //----------------------------------------------------------------------------------------------
    // managing observers
    //----------------------------------------------------------------------------------------------

    public void addObserver (final IExComboBoxObserver observer) {
	// Null observers are ignored and duplicates are skipped; the list is created only on the first
	// add, which is why the notify methods check for null.
	if (observer != null) {
	    if (this.observers == null) {
		this.observers = new ArrayList <IExComboBoxObserver> ();
	    }
	    if (!this.observers.contains (observer)) {
		this.observers.add (observer);
	    }
	}
	return;
    }

    public void removeObserver (final IExComboBoxObserver observer) {
	// Removing an unregistered or null observer does nothing.
	if (observer != null && this.observers != null) {
	    if (this.observers.contains (observer)) {
		this.observers.remove (observer);
	    }
	}
	return;
    }
		
}
