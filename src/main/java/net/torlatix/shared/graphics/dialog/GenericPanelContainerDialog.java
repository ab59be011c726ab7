package net.torlatix.shared.graphics.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JPanel;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.shared.graphics.dialog.interfaces.IGenericPanelContainerDialogObserver;

/**
 * A generic panel container dialog
 * 
 * this control can be set with a swing panel, to be displayed, with validation buttons
 * 
 *
 * @param <T> class of the container (JPanel)
 */
public class GenericPanelContainerDialog<T> extends JDialog {

	/**
	 * Hosts a caller-supplied panel above OK/Cancel buttons and reports the outcome to registered
	 * observers. T must be a java.awt.Component, because initGUI casts it to one.
	 */
	private static final long serialVersionUID = -6778993865200017415L;

	/**
	 * the lst of observers
	 */
	private Set<IGenericPanelContainerDialogObserver> lstObserver;
	
    /**
     * The swing pnael to be displayed
     */
    private T component;

    /**
     * The container for the validation buttons
     */
    private JPanel validationPanelContainer;

    /**
     * The panel for the Validation buttons
     */
    protected A3DValidationButtonsPanel validationButtonsPanel;

    /**
     * The constructor
     *
     * @param owner
     * @param panel
     */
    public GenericPanelContainerDialog(Frame owner, T panel) {
        // The panel must be stored before initGUI, which adds getComponent() to the layout; a null
        // or non-Component panel fails there.
        super(owner);
        setComponent(panel);
        initGUI();
        initEvent();
    }

    /**
     * The constructor
     *
     * @param owner
     * @param panel
     * @param modal
     */
    public GenericPanelContainerDialog(Frame owner, T panel, boolean modal) {
        super(owner, modal);
        setComponent(panel);
        initGUI();
        initEvent();
    }

    /**
     * The constructor
     *
     * @param owner
     * @param panel
     */
    public GenericPanelContainerDialog(Dialog owner, T panel) {
        super(owner);
        setComponent(panel);
        initGUI();
        initEvent();
    }

    /**
     * Manage the creation of GUI
     */
    protected void initGUI() {
        // Row 0 holds the panel across both columns and takes all extra space. Row 1 puts the
        // buttons in column 1 only, so they sit under the right half.
        setSize(new Dimension(900, 630));
        setLayout(new GridBagLayout());
        add((Component) getComponent(), new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // This call also creates validationButtonsPanel, so after construction setYesNoBt always
        // finds it non-null.
        add(this.getValidationPanelContainer(), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
    }

    /**
     * Initialize listeners
     */
    protected void initEvent() {
        // Closing the window counts as Cancel, so observers get onCancel whichever way the dialog
        // is dismissed.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                manageCancel();
            }
        });
    }

    /**
     * Return the component as type <T>
     *
     * @return
     */
    public T getComponent() {
        return component;
    }

    /**
     * Return the panel with the validation buttons
     *
     * @return
     */
    protected JPanel getValidationPanelContainer() {
        if (validationPanelContainer == null) {
            validationPanelContainer = new JPanel();
            validationPanelContainer.setLayout(new BorderLayout());
            validationPanelContainer.add(getValidationPanel(), BorderLayout.EAST);
        }
        return validationPanelContainer;
    }

    /**
     * Return the panel with the validation buttons
     *
     * @return
     */
    public A3DValidationButtonsPanel getValidationPanel() {
        // Created once; later calls return the same panel with its single listener.
        if (validationButtonsPanel == null) {
            validationButtonsPanel = new A3DValidationButtonsPanel();

            validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
                @Override
                public void onCancelButtonEvent() {
                    manageCancel();
                }

                @Override
                public void onOkButtonEvent() {
                    manageOk();
                }
            });
            validationButtonsPanel.setOKButtonEnabled(true);
            validationButtonsPanel.setOkButtonName("Valider");
            validationButtonsPanel.setCancelButtonEnabled(true);
            validationButtonsPanel.setCancelButtonName("Annuler");
        }
        return validationButtonsPanel;
    }

    /**
     * Set the panel to be displayed
     *
     * @param component
     */
    protected void setComponent(T component) {
        this.component = component;
    }

    
    /**
     * set the yesNo buttons
     *
     * @param b
     */
    public void setYesNoBt(boolean b) {
        // Has no effect before the buttons exist; in practice they exist once any constructor has
        // returned.
        if (validationButtonsPanel != null) {
        	validationButtonsPanel.setOkButtonName(b?"Oui":"Valider");
        	validationButtonsPanel.setCancelButtonName(b?"non":"Annuler");
        }
    }

    /**
     * Manage the OK button event, so the dialog is closed and the observers are notified
     */
    protected void manageOk() {
        // The dialog is hidden before observers run, so an observer sees it already closed.
        // manageCancel does the reverse.
        setVisible(false);
        if(lstObserver!=null){
			for(IGenericPanelContainerDialogObserver obs : lstObserver){
				obs.onOk();
			}
        }
    }

    /**
     * Manage the cancel button event, so the dialog is closed, with no panel change
     */
    protected void manageCancel() {
		
        // Observers run while the dialog is still visible; it is hidden only after all of them
        // return.
        if(lstObserver!=null){
			for(IGenericPanelContainerDialogObserver obs : lstObserver){
				obs.onCancel();
			}
        }
    	
    	setVisible(false);
    }
    
    /**
     * Add an observer to the class
     *
     * @param obs
     */
    public void addObserver(IGenericPanelContainerDialogObserver obs) {
        // Null observers are ignored. The set also drops duplicates, and notification order is not
        // defined.
        if (obs != null) {
            if (lstObserver == null) {
                lstObserver = new HashSet<IGenericPanelContainerDialogObserver>();
            }

            if (!lstObserver.contains(obs)) {
                lstObserver.add(obs);
            }

        }
    }

    /**
     * Remove an observer to the class
     *
     * @param obs
     */
    public void removeObserver(IGenericPanelContainerDialogObserver obs) {
        // Removing an observer that was never added, or null, does nothing.
        if (lstObserver != null && lstObserver.contains(obs)) {
            lstObserver.remove(obs);
        }
    }
}
