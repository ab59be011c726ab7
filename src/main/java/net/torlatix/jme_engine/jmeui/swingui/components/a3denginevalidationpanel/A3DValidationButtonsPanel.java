package net.torlatix.jme_engine.jmeui.swingui.components.a3denginevalidationpanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.interfaces.communication.IEngineValidationPanelEvent;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

/**
 * @brief Represents the Ok / Cancel panel
 */
public class A3DValidationButtonsPanel extends JPanel implements ActionListener {
	
	/**
	 * OK/Cancel button bar that forwards clicks to one IEngineValidationPanelEvent listener.
	 */
	private static final long serialVersionUID = 5489970170038115431L;
	private JButton jOKButton = null;
	private JButton jCancelButton = null;
	private IEngineValidationPanelEvent myA3DValidationPanelEvent = null;
	private final static Logger logger = Logger.getLogger(A3DValidationButtonsPanel.class);
    
	/**
     * Constructor
     */
    public A3DValidationButtonsPanel() {
    	super();
    	initGUI();
    }
    
	/**
	 * Initialises the GUI panel
	 */
	private void initGUI() {
	   try {	 
		    setLayout(new GridBagLayout());
		    add(getJOKButton(),A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 0, GridBagConstraints.EAST));
	        add(getJCancelButton(),A3DUtils.createGridBagConstraint(1, 0, 5, 10, 5, 5, GridBagConstraints.EAST));
	      } catch (Exception e) {
	      	logger.error(e);
	   }    
	}
	
	/**
	 * Adds a Compoennt at the first position of this panel 
	 * @param nComp the component to add
	 * @param fill set to true if you want this component to fill available space
	 */
	public void addComponentInFirstPosition(Component nComp, boolean fill) {
		// More than the two buttons means an extra component was already added, so everything is
		// removed and re-laid out.
		boolean changeCmp = getComponentCount()>2;
		if (changeCmp) {
			removeAll();
		}
		if(fill) {
			add(nComp,A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 20, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,1.0,0.0));
		} else {
			add(nComp,A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 20, GridBagConstraints.WEST));
		}
		// Buttons move one column right to leave column 0 to the new component.
		add(getJOKButton(),A3DUtils.createGridBagConstraint(1, 0, 5, 5, 5, 0, GridBagConstraints.EAST));
        add(getJCancelButton(),A3DUtils.createGridBagConstraint(2, 0, 5, 10, 5, 5, GridBagConstraints.EAST));
        // Revalidation is only forced when components were swapped, not on the first addition.
        if (changeCmp) {
        	validate();
        	repaint();	
		}
	}

	/**
	 * Adds a Component at the end of this panel
	 * @param nComp The component to add
	 * @param fill set to true if you want this component to fill available space
	 */
	public void addComponentInLastPosition(Component nComp, boolean fill) {
		boolean changeCmp = getComponentCount()>2;
		if (changeCmp) {
			removeAll();
			add(getJOKButton(),A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 0, GridBagConstraints.EAST));
			add(getJCancelButton(),A3DUtils.createGridBagConstraint(1, 0, 5, 10, 5, 5, GridBagConstraints.EAST));
		}
		// These constraints are read after the buttons are back in place, so they reflect
		// the cancel button's real cell.
		GridBagConstraints clstCst = ((GridBagLayout)getLayout()).getConstraints(getJCancelButton());		
		GridBagConstraints lstCst = (GridBagConstraints) clstCst.clone();
		// Changes only the original constraints object returned by the layout; lstCst is a clone
		// and keeps its own insets.
		clstCst.insets = new Insets(5,5,5,0);
		lstCst.gridx = lstCst.gridx+1;
		if(fill) {
			lstCst.fill = GridBagConstraints.HORIZONTAL;
		}
		add(nComp,lstCst);
        if (changeCmp) {
        	validate();
        	repaint();	
		}
	}
	

	/* ACTION LISTENER */
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {		
		if (getMyA3DValidationPanelEvent() != null) {
			if (e.getSource().equals(getJOKButton())) {
				myA3DValidationPanelEvent.onOkButtonEvent();				
			} else {
				myA3DValidationPanelEvent.onCancelButtonEvent();				
			}
		}		
	}

	
	/* GETTERS / SETTERS */
	
	/** 
	 * @return Returns the ok button instance
	 */
	protected JButton getJOKButton() {
		if (jOKButton == null) {
			jOKButton = new JButton();
			jOKButton.setText(Resources.getString("net.torlatix.component.A3DValidationButtonsPanel.ok"));
			jOKButton.setIcon(ImgResources.getImageIcon(ImgResources.F_VALIDATE));
			jOKButton.addActionListener(this);
		}		
		return jOKButton;
	}
	
	/** 
	 * @return Returns the cancel button instance
	 */
	private JButton getJCancelButton() {
		if (jCancelButton == null) {
			jCancelButton = new JButton();
			jCancelButton.setText(Resources.getString("net.torlatix.component.A3DValidationButtonsPanel.cancel"));
			jCancelButton.setIcon(ImgResources.getImageIcon(ImgResources.F_CANCEL));
			jCancelButton.addActionListener(this);
		}		
		return jCancelButton;
	}
	
	/**
	 * @return the myA3DValidationPanelEvent
	 */
	public IEngineValidationPanelEvent getMyA3DValidationPanelEvent() {
		return myA3DValidationPanelEvent;
	}
	
	/**
	 * @param myA3DValidationPanelEvent the myA3DValidationPanelEvent to set
	 */
	public void addMyA3DValidationPanelEvent(
			IEngineValidationPanelEvent myA3DValidationPanelEvent) {
		this.myA3DValidationPanelEvent = myA3DValidationPanelEvent;
	}
	
	/**
	 * Sets the name of the button with the specified comment
	 * @param nName the name to set
	 */
	public void setOkButtonName(String nName) {
		getJOKButton().setText(nName);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		setOKButtonEnabled(enabled);
		setCancelButtonEnabled(enabled);
	}
	
	/**
	 * Sets the name of the cancel button with the specified comment
	 * @param nName the name to set
	 */
	public void setCancelButtonName(String nName) {
		getJCancelButton().setText(nName);
	}
	
	/**
	 * @param b the ok button's enable
	 */
	public void setOKButtonEnabled(boolean b) {
		// Uses the field directly; the buttons are built during construction, so they are non-null
		// here.
		jOKButton.setEnabled(b);
	}
	
	/**
	 * @param b the cancel button's enable 
	 */
	public void setCancelButtonEnabled(boolean b) {
		jCancelButton.setEnabled(b);
	}
	
	/**
	 * @param b the cancel button's visibility 
	 */
	public void setCancelButtonVisible(boolean b) {
		jCancelButton.setVisible(b);
	}
	
	
}
