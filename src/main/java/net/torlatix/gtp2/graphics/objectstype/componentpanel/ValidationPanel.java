/*
 * A right-aligned row of validate, cancel and delete buttons tells registered observers about
 * clicks. A contextual help button comes first in the row when getContextualHelp returns one. The
 * constructor must run initGUI before initEvent, because initEvent attaches listeners to the
 * buttons that initGUI creates. Each listener calls a manage method, which walks the observer list
 * in registration order and ignores what the callbacks return.
 */
package net.torlatix.gtp2.graphics.objectstype.componentpanel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.IValidationPanelObserver;
import net.torlatix.shared.ImgResources;

public class ValidationPanel extends JPanel{
	private static final long serialVersionUID = -9193671515857910037L;
	/**
	 * The buttons are public so owners can change them directly; EtatPanel uses this to hide
	 * deleteButton when there is nothing to delete.
	 */
	public JButton validateButton;
	public JButton cancelButton;
	public JButton deleteButton;
	/**
	 * Stays null until getContextualHelp creates the button on first call.
	 */
	public JButton buttonContextualHelp;
	
	/**
	 * Stays null until the first addObserver, so every method that reads it checks for null first;
	 * it never holds the same observer twice.
	 */
	protected List<IValidationPanelObserver> lstObservers;
	
	/**
	 * Default constructor
	 */
	public ValidationPanel(){
		super();
		// A subclass that overrides initGUI must still create all three buttons, or initEvent
		// throws a NullPointerException when it adds listeners.
		initGUI();
		initEvent();
	}
	

	/**
	 * Init the content of the panel
	 */
	protected void initGUI() {
		setLayout(new FlowLayout(FlowLayout.TRAILING));
		
		// getContextualHelp is called twice here; the cached field makes the second call return
		// the same button instead of building another.
		if(getContextualHelp() != null)
			add(getContextualHelp());
		
		// Because the help button is added first and the layout aligns to the trailing edge, the
		// row reads help, validate, cancel, delete.
		validateButton = new JButton("Valider", ImgResources.getImageIcon(ImgResources.F_VALIDATE));
		add(validateButton);
		cancelButton = new JButton("Annuler", ImgResources.getImageIcon(ImgResources.F_CANCEL));
		add(cancelButton);
		deleteButton = new JButton("Supprimer", ImgResources.getImageIcon(ImgResources.F_DELETE));
		add(deleteButton);
	}

	/**
	 * Init the contextual help button
	 * @return a JButton
	 */
	protected JButton getContextualHelp() {
		if(buttonContextualHelp == null){ 
			buttonContextualHelp = Active3DRoboHelp.createButton("modules/referentiel_patrimoine/parametrage_patrimoine/objets_types/les_contraintes_de_calcul/les_contraintes_de_calcul.htm");
		}
		return buttonContextualHelp;
	}
	
	/**
	 * Listen to the action event on buttons
	 */
	protected void initEvent(){
		validateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageValidationButtonClicked();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageCancelButtonClicked();
			}
		});
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageDeleteButtonClicked();
			}
		});
	}
	
	/**
	 * Adds an observer to the list
	 * @param obs the observer to be added
	 */
	public void addObserver(IValidationPanelObserver obs) {
		// A null observer is ignored, and one already present (by equals) is not added again, so
		// each observer is notified once per click.
		if(obs != null) {
			if(lstObservers == null)
				lstObservers = new ArrayList<IValidationPanelObserver>() ;
			if(! lstObservers.contains(obs)) {
				lstObservers.add(obs);
			}
		}
	}
	
	/**
	 * Remove an observer from the list
	 * @param obs the observer to be removed
	 */
	public void removeObserver(IValidationPanelObserver obs) {
		// Removing an observer that was never added, or removing before any were added, does
		// nothing.
		if(obs != null && lstObservers != null) {
			lstObservers.remove(obs);
		}
	}
	
	/**
	 * Invoke onValidateClicked on all observers
	 */
	protected void manageValidationButtonClicked(){
		if(lstObservers != null){
			for(IValidationPanelObserver current:lstObservers){
				current.onValidateClicked();
			}
		}
	}
	
	/**
	 * Invoke onCancelClicked on all observers
	 */
	protected void manageCancelButtonClicked(){
		if(lstObservers != null){
			for(IValidationPanelObserver current:lstObservers){
				current.onCancelClicked();
			}
		}
	}
	
	/**
	 * Invoke onDeleteClicked on all observers
	 */
	protected void manageDeleteButtonClicked(){
		if(lstObservers != null){
			for(IValidationPanelObserver current:lstObservers){
				current.onDeleteClicked();
			}
		}
	}
}
