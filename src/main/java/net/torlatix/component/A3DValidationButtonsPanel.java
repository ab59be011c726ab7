/*
 * A row of OK and Cancel buttons, plain JButton or JideButton, that forwards clicks to a single
 * A3DValidationPanelEvent callback through the panel's own actionPerformed. The getters build the
 * buttons lazily, taking labels from overridable string hooks, and initGUI places them in
 * GridBagLayout columns 0 and 1. addComponentInFirstPosition rebuilds the row as new component,
 * OK, Cancel and one trailing component. addComponentInLastPosition puts a component just right of
 * Cancel. The Cancel name setter and the enabled and visible setters use the fields directly, so
 * they rely on the constructor having built both buttons.
 */
package net.torlatix.component;

import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

public class A3DValidationButtonsPanel extends JPanel implements ActionListener {
    
	public A3DValidationButtonsPanel() {
		super();
        // The final flag must be set before initGUI, because the button getters read it to pick
        // the button class. Field initializers such as jOKButton = null run before this body,
        // whatever their position in the source, so they do not clear buttons created here.
        useJideButton = false;
        initGUI();
	}

    public A3DValidationButtonsPanel(boolean useJide) {
        super();
        this.useJideButton = useJide;
        initGUI();
    }

	private static final long serialVersionUID = 5489970170038115431L;
	private JButton jOKButton = null;
	private JButton jCancelButton = null;
	private A3DValidationPanelEvent myA3DValidationPanelEvent = null;
	private final boolean useJideButton;

	private static final Logger logger = Logger.getLogger(A3DValidationButtonsPanel.class);

	
	private void initGUI() {
		try {
			this.setLayout(new GridBagLayout());
			this.add(getJOKButton(), A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 0, GridBagConstraints.EAST));
			this.add(getJCancelButton(), A3DUtils.createGridBagConstraint(1, 0, 5, 10,5,5 , GridBagConstraints.EAST));
		}
		catch(Exception e) {
			// Layout failures are logged, so the panel can end up without one or both buttons.
			logger.error(e);	
		}
	}

    /* (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        // Empties the panel and drops the button and callback references before the inherited
        // finalizer runs.
        this.removeAll();
        jOKButton = null;
        jCancelButton = null;
        myA3DValidationPanelEvent = null;
        super.finalize();
    }

	public void addComponentInFirstPosition(Component nComp, boolean fill) {
        // More than two children means something besides OK and Cancel was added earlier.
        boolean changeCmp = getComponentCount() > 2;
        Component lastComponent = null;
        if (changeCmp) {
            GridBagConstraints clstCst = ((GridBagLayout) getLayout()).getConstraints(getJCancelButton());
            // Only the first extra component to the right of Cancel is remembered; any other
            // extra, such as an earlier first-position component, is lost when removeAll runs.
            for (int i = 0; i < getComponentCount(); i++) {
                Component tmp = getComponent(i);
                if (tmp != getJCancelButton() && tmp != getJOKButton()) {
                    GridBagConstraints tmpCst = ((GridBagLayout) getLayout()).getConstraints(tmp);
                    // On récupère le composant se trouvant après Annuler
                    if (tmpCst.gridx > clstCst.gridx) {
                        lastComponent = tmp;
                        break;
                    }
                }
            }
            
            this.removeAll();
        }
        if (fill) {
            // The new component always takes column 0; with fill it also gets horizontal fill and
            // weight 1.0, so it takes the spare width.
            this.add(nComp, A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 20, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1.0d, 0d));
        }
		else {
            this.add(nComp, A3DUtils.createGridBagConstraint(0, 0, 5, 5, 5, 20, GridBagConstraints.WEST));
        }
        // Re-adding the buttons moves them to columns 1 and 2. When only the two buttons were
        // present, this happens without removeAll, because adding a child again replaces its
        // previous entry.
        this.add(getJOKButton(), A3DUtils.createGridBagConstraint(1, 0, 5, 5, 5, 0, GridBagConstraints.EAST));
        this.add(getJCancelButton(), A3DUtils.createGridBagConstraint(2, 0, 5, 10, 5, 5, GridBagConstraints.EAST));
        
        if (lastComponent != null) {
            // The remembered trailing component goes back in column 3, just right of Cancel.
            this.add(lastComponent, A3DUtils.createGridBagConstraint(3, 0, 5, 10,5,5 , GridBagConstraints.EAST));
        }
        
        // Only the rebuild path revalidates and repaints here.
        if (changeCmp) {
            this.validate();
            this.repaint();
        }
	}
    
    public void addComponentInLastPosition(Component nComp, boolean fill) {
        // lstCst keeps Cancel's constraints except for gridx, one column further right, and fill
        // when requested. After initGUI Cancel is in column 1, so the new component goes to column
        // 2. After addComponentInFirstPosition Cancel is in column 2, so it goes to column 3,
        // which is where that method looks for a trailing component.
        GridBagConstraints clstCst = ((GridBagLayout) this.getLayout()).getConstraints(this.getJCancelButton());
        GridBagConstraints lstCst = (GridBagConstraints) clstCst.clone();
        clstCst.insets = new Insets(5, 5,5,0);
        lstCst.gridx++;
        if (fill) {
            lstCst.fill = GridBagConstraints.HORIZONTAL;
        }
        this.add(nComp, lstCst);
        this.validate();
        this.repaint();
    }

	
	public void actionPerformed(ActionEvent e) {
		if (getMyA3DValidationPanelEvent() != null) {
			// Any source other than the OK button is treated as Cancel; this panel registers
			// itself on both buttons in their getters.
			if (e.getSource().equals(getJOKButton())) {
				myA3DValidationPanelEvent.onOkButtonEvent();
			}
			else {
				myA3DValidationPanelEvent.onCancelButtonEvent();
			}
		}
	}

	/**
	 * This method initializes jOKButton
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected  JButton getJOKButton() {
		if (jOKButton == null) {
            // Runs from the constructor, so an overriding getOkButtonString executes before any
            // subclass fields are initialized.
            jOKButton = useJideButton ? new JideButton() : new JButton();
			jOKButton.setText(getOkButtonString());
			jOKButton.setIcon(ImgResources.getImageIcon(ImgResources.F_VALIDATE));
			jOKButton.addActionListener(this);
		}
		return jOKButton;
	}

	/**
	 * This method initializes jCancelButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private  JButton getJCancelButton() {
		if (jCancelButton == null) {
            jCancelButton = useJideButton ? new JideButton() : new JButton();
			jCancelButton.setText(getCancelButtonString());
			jCancelButton.setIcon(ImgResources.getImageIcon(ImgResources.F_CANCEL));
			jCancelButton.addActionListener(this);
		}
		return jCancelButton;
	}
	
	protected String getOkButtonString() {
		return Resources.getString("net.torlatix.component.A3DValidationButtonsPanel.ok");
	}
	
	protected String getCancelButtonString() {
		return Resources.getString("net.torlatix.component.A3DValidationButtonsPanel.cancel");
	}

	public A3DValidationPanelEvent getMyA3DValidationPanelEvent() {
		return myA3DValidationPanelEvent;
	}

	public void addMyA3DValidationPanelEvent(A3DValidationPanelEvent myA3DValidationPanelEvent) {
		this.myA3DValidationPanelEvent = myA3DValidationPanelEvent;
	}

	/**
	 * setOkButtonName
	 * @param nName
	 */
	public void setOkButtonName(String nName) {
		this.getJOKButton().setText(nName);
	}
	
	public void setOkButtonIcon(Icon icon) {
	    this.getJOKButton().setIcon(icon);
	}
    
    /**
     * setCancelButtonIcon
     * @param icon
     */
    public void setCancelButtonIcon(Icon icon) {
        this.getJCancelButton().setIcon(icon);
    }

    /**
     * setCancelButtonName
     * @param nName
     */
    public void setCancelButtonName(String nName) {
        this.jCancelButton.setText(nName);
    }

    public void setOKButtonEnabled(boolean b) {
        this.jOKButton.setEnabled(b);
    }

    public void setCancelButtonEnabled(boolean b) {
        this.jCancelButton.setEnabled(b);
    }

    public void setCancelButtonVisible(boolean b) {
        this.jCancelButton.setVisible(b);
    }

    public void setOKButtonVisible(boolean b) {
        this.jOKButton.setVisible(b);
    }
}
