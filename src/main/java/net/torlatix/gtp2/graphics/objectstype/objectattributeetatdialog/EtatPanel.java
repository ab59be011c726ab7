/*
 * The body of the etat dialog combines a tree of the workspace's etats, the CheckboxPanel options
 * and a ValidationPanel, and this panel listens to that ValidationPanel. On construction it copies
 * any existing report constraint for the object type, category and attribute into the controls, or
 * hides the delete button when there is none. Validate writes the controls into the existing or a
 * newly created constraint, saves it and registers it on the object type. Delete removes the
 * constraint. After either succeeds, the panel notifies ICompoEtatPanelObserver listeners and
 * hides the dialog. Tree selections of an etat or group are passed on to the same listeners.
 */
package net.torlatix.gtp2.graphics.objectstype.objectattributeetatdialog;

import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatData;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatGroup;
import net.torlatix.gtp.editors.editoretatv2.event.EventLoadEtatTree;
import net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant.JLoadEtatTree;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.IValidationPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.componentpanel.ValidationPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.shared.A3DUtils;

public class EtatPanel extends JPanel implements IValidationPanelObserver {
	private static final long serialVersionUID = 1L;
	protected IGTPWorkspace workspace;
	
	protected JLoadEtatTree etatTree = null;
	protected CheckboxPanel checkBoxPanel;
	protected ValidationPanel validationPanel;
	
	protected IGTPObjectType objectType;
	protected IGTPAttributeType attributeType;
	protected IGTPAttributeTypeCategory attributeTypeCategory;
	/**
	 * The dialog that cancel, a successful delete and a successful validate all hide.
	 */
	protected AttributeEtatDialog attributeEtatDialog;
	
	/**
	 * Stays null until the first addObserver, so every method that notifies checks for null first.
	 */
	protected ArrayList<ICompoEtatPanelObserver> lstObservers = null;
	
	public EtatPanel(IGTPWorkspace workspace,IGTPObjectType objectType,IGTPAttributeTypeCategory cat,IGTPAttributeType attributeType,AttributeEtatDialog attributeEtatDialog){
		this.workspace = workspace;
		this.objectType = objectType;
		this.attributeType = attributeType;
		this.attributeTypeCategory = cat;
		this.attributeEtatDialog = attributeEtatDialog;
		
		// The fields must be set before initGUI, which reads the workspace, object type, category
		// and attribute to build the tree and load the constraint.
		initGUI();
		initEvent();
	}
	
	/**
	 * Creates the GUI
	 */
	protected void initGUI() {
		setLayout(new GridBagLayout());

		this.etatTree = new JLoadEtatTree(new JImageIconList());
		etatTree.initEtatTree(workspace);
		add(etatTree, A3DUtils.createGridBagConstraint(0, 0, 0, 0, 10, 0, 1, 1.0, 1.0, 2, 1));
		
		checkBoxPanel = new CheckboxPanel();
		add(checkBoxPanel,A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 1, 1.0, 0.1, 2, 1));
		
		validationPanel = new ValidationPanel();
		validationPanel.addObserver(this);
		add(validationPanel,A3DUtils.createGridBagConstraint(0, 2, 20, 0, 10, 0, 1, 1.0, 0.1, 1, 0));
		
		// The etat id, format and height are stored as strings and parsed here, so a non-numeric
		// value throws NumberFormatException and construction fails. Selecting cbQueryInResult
		// fires its listener, which shows the height field.
		IGTPReportConstraint compoEtat = objectType.getReportConstraint(attributeTypeCategory, attributeType);
		if(compoEtat != null){
			etatTree.selectEtat(Integer.parseInt(compoEtat.getEtatId()));
			checkBoxPanel.cbObjectIdUse.setSelected(compoEtat.isContextual());
			checkBoxPanel.cbQueryInResult.setSelected(compoEtat.isResult());
			checkBoxPanel.setSelectedFormat(Integer.parseInt(compoEtat.getFormat()));
			checkBoxPanel.setCompoEtatHeight(Integer.parseInt(compoEtat.getHeight()));
		}else{
			// With no saved constraint there is nothing to delete, so the delete button is hidden.
			validationPanel.deleteButton.setVisible(false);
		}
	}
	
	/**
	 * Sets all events
	 */
	protected void initEvent(){
		// Only selection events are passed on; right clicks and unselect do nothing. The selected
		// report or group is read back from the tree rather than taken from the callback argument.
		etatTree.setEventLoadEtatTree(new EventLoadEtatTree(){
			@Override
			public void rightClickOnEtat(MouseEvent e, DefaultMutableTreeNode currentNode, EtatData etat) {
			}
			@Override
			public void rightClickOnGroup(MouseEvent e, DefaultMutableTreeNode currentNode, EtatGroup etat) {
			}
			@Override
			public void onUnselect() {
			}
			@Override
			public void onSelectEtat(EtatData etat) {
				manageEtatSelected(etatTree.getSelectedIGTPEReport());
			}
			@Override
			public void onSelectGroup(EtatGroup group) {
				manageEtatGroupSelected(etatTree.getSelectedIGTPEReportGroup());
			}
		});
	}
	
	/**
	 * Returns the etat which is currently selected.
	 */
	public IGTPEReport getEtat(){
		return etatTree.getSelectedIGTPEReport();
	}
	
	/**
	 * Sets the proper etat to be selected.
	 */
	public void setSelectedEtat(IGTPEReport etat){
		if(etat != null)
			etatTree.selectEtat(Integer.parseInt(etat.getId()));
	}
	
	/**
	 * Adds an observer to the list
	 * @param obs the observer to be added
	 */
	public void addObserver(ICompoEtatPanelObserver obs) {
		// A null observer is ignored, and one already present is not added again.
		if(obs != null) {
			if(lstObservers == null)
				lstObservers = new ArrayList<ICompoEtatPanelObserver>() ;
			if(! lstObservers.contains(obs)) {
				lstObservers.add(obs);
			}
		}
	}
	
	/**
	 * Remove an observer from the list
	 * @param obs the observer to be removed
	 */
	public void removeObserver(ICompoEtatPanelObserver obs) {
		if(obs != null && lstObservers != null) {
			lstObservers.remove(obs);
		}
	}
	
	/**
	 * Triggers select etat events among all observers.
	 */
	protected void manageEtatSelected(IGTPEReport etat){
		// A null selection is not passed on.
		if(etat != null && lstObservers != null) {
			for(ICompoEtatPanelObserver current : lstObservers) {
				current.etatSelected(etat);
			}
		}
	}

	/**
	 * Triggers select etat group events among all observers.
	 */
	protected void manageEtatGroupSelected(IGTPEReportGroup group){
		if(group != null && lstObservers != null) {
			for(ICompoEtatPanelObserver current : lstObservers) {
				current.etatGroupSelected(group);
			}
		}
	}
	
	@Override
	public boolean onCancelClicked() {
		attributeEtatDialog.setVisible(false);
		// The dialog is only hidden, and the constraint is left untouched; ValidationPanel ignores
		// the returned value.
		return false;
	}

	@Override
	public boolean onDeleteClicked() {
		// The constraint is looked up again here rather than kept from construction.
		IGTPReportConstraint compoEtat = objectType.getReportConstraint(attributeTypeCategory,attributeType);
			
		// If delete fails, the observers are not told and the dialog stays open after the error
		// message.
		if(compoEtat.delete()){
			A3DOptionPane.showMessageDialog(null, "La suppression de l'\u00e9tat pour "+attributeType.getName()+" a \u00e9t\u00e9 realis\u00e9e.");
			if(lstObservers != null){
				for(ICompoEtatPanelObserver obs:lstObservers){
					obs.onCompoEtatDeleted(compoEtat);
				}
			}
			attributeEtatDialog.setVisible(false);
		}else{
			A3DOptionPane.showMessageDialog(null, "Impossible de supprimer l'\u00e9tat pour "+attributeType.getName()+".");
		}
		return false;
	}

	@Override
	public boolean onValidateClicked() {
		// ValidationPanel discards whatever value this method returns.
		boolean res = false;
		// Without a selected report only a message is shown and nothing is saved.
		if(etatTree.getSelectedIGTPEReport() != null){
			// If saving fails, saveCompoEtat has already restored the old values and shown an
			// error, so the dialog stays open.
			if(saveCompoEtat()){
				// Fetched after the save, which registers a new setting on the object type, so
				// observers receive the saved constraint.
				IGTPReportConstraint compoEtat = objectType.getReportConstraint(attributeTypeCategory,attributeType);
				if(lstObservers != null){
					for(ICompoEtatPanelObserver obs:lstObservers){
						obs.onCompoEtatSaved(compoEtat);
					}
				}
				A3DOptionPane.showMessageDialog(null, "L'insertion de l'\u00e9tat dans "+attributeType.getName()+" s'est effectu\u00e9e correctement.");
				attributeEtatDialog.setVisible(false);
			}
		}else{
			A3DOptionPane.showMessageDialog(null, "Vous n'avez pas s\u00e9lectionn\u00e9 d'\u00e9tat.");
		}
		return res;
	}
	
	/**
	 * Save compo etat modification, restoring the previous values if the save fails
	 * 
	 * @return true if the compo etat was saved
	 */
	protected boolean saveCompoEtat(){
		boolean res = false;
		IGTPReportConstraint compoEtat = objectType.getReportConstraint(attributeTypeCategory, attributeType);
		
		if(compoEtat == null){
			compoEtat = GTPDataFactory.getGTPDataFactory().createUnregisteredCompoEtat(objectType, attributeTypeCategory, attributeType);
		}
		
		// The previous values are recorded in the same "1"/"0" form the setters take, before
		// setNewValues overwrites them. A failed save can then put the constraint back as it was.
		// For a newly created constraint, these are whatever values the factory gave it.
		String isctxt = compoEtat.isContextual() ? "1" : "0";
		String isresult = compoEtat.isResult() ? "1" : "0";
		String format = compoEtat.getFormat();
		String height = compoEtat.getHeight();
		String reqId = compoEtat.getEtatId();
		
		setNewValues(compoEtat);
		
		// A null or empty map from save counts as success, and a non-empty map counts as failure.
		// For example, a map holding one entry restores all five old values.
		if(A3DUtils.mapNotNullOrEmpty(compoEtat.save())){
			compoEtat.setCtxt(isctxt);
			compoEtat.setResult(isresult);
			compoEtat.setFormat(format);
			compoEtat.setEtatId(reqId);
			compoEtat.setHeight(height);
			A3DOptionPane.showMessageDialog(null, "Erreur lors de l'affectation de l'\u00e9tat pour cet attribut.");
		}else{
			// The constraint is registered on the object type only after a successful save, so the
			// lookup in onValidateClicked then finds it.
			objectType.addObjectTypeConstraint(compoEtat);
			res = true;
		}
		
		return res;
	}
	
	protected void setNewValues(IGTPReportConstraint compoEtat){
		// A report must be selected here; onValidateClicked checks this before saving. Each
		// checked box becomes "1" and each unchecked box "0". The height text is stored as typed
		// and parsed when the dialog is opened again.
		compoEtat.setEtatId(etatTree.getSelectedIGTPEReport().getId());
		compoEtat.setCtxt(checkBoxPanel.isUseObjectId() ? "1" : "0");
		compoEtat.setResult(checkBoxPanel.isResultAtOpening() ? "1" : "0");
		compoEtat.setFormat(checkBoxPanel.getSelectedFormat());
		compoEtat.setHeight(checkBoxPanel.getCompoEtatHeight());
	}
}
