/*
 * Dialog in which the user checks objects in an A3DObjectChoicePanel and confirms the choice. The
 * constructor builds the panel and the OK/Cancel bar, then wires the bar's events and registers
 * the dialog as the panel's observer. Checkbox changes enable or disable OK. OK hands the checked
 * objects to the single registered IGTPObjectChoice callback and then hides the dialog. Every
 * hide, whether from OK, Cancel or a direct setVisible(false), restores the knowledge adviser that
 * was captured when the dialog was built.
 */
package net.torlatix.mi.graphics.shared;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectChoice;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IObjectChoicePanelObserver;
import net.torlatix.shared.A3DUtils;

public class A3DObjectChoiceDialog extends JDialog implements IObjectChoicePanelObserver{
	
	private static final long serialVersionUID = 4928467507273503578L;

	protected A3DValidationButtonsPanel a3dValidationButtonsPanel = null;
	
	private A3DValidationPanelEvent a3dValidationPanelEvent; // Contient les évenements des boutons de validation (Ok ou Annuler)
	
	protected A3DObjectChoicePanel objectChoicePanel = null; // Panel de recherche & selection d'objets
	
	private IGTPObjectChoice igtpObjectChoice; // Callback evenement de validation d'evenement
	
	public A3DObjectChoiceDialog(Frame owner, String title, boolean modalityType, List<String> lstObjectTypeId, boolean showArchivedObjects){
		super(owner, title, modalityType);
		// initEvents must follow initUI, because it registers listeners on the two panels that
		// initUI creates.
		initUI(lstObjectTypeId, showArchivedObjects);
		initEvents();
	}	
	
	public A3DObjectChoicePanel getObjectChoicePanel(){
		return objectChoicePanel;
	}

	/**
	 * Replaces any earlier callback. If the callback stays null, OK only hides the dialog.
	 */
	public void addIgtpObjectChoice(IGTPObjectChoice igtpObjectChoice) {
		this.igtpObjectChoice = igtpObjectChoice;
	}
	
	/**
	 * L'initialisation de l'ihm 
	 *
	 */
	public void initUI(List<String> lstObjectTypeId, boolean showArchivedObjects){
		setLayout(new BorderLayout());
		objectChoicePanel = new A3DObjectChoicePanel(lstObjectTypeId,showArchivedObjects);
		// Fixes the preferred width at 400 pixels and keeps the panel's own preferred height.
		objectChoicePanel.setPreferredSize(new Dimension(400, (int)objectChoicePanel.getPreferredSize().getHeight()));
		add(objectChoicePanel, BorderLayout.CENTER);
		a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
		// OK starts disabled and becomes enabled through onCheckBoxStateChanged once at least one
		// object is checked.
		a3dValidationButtonsPanel.setOKButtonEnabled(false);
		a3dValidationButtonsPanel.setCancelButtonEnabled(true);
		add(a3dValidationButtonsPanel, BorderLayout.SOUTH);
	}
	
	private void initEvents(){
		a3dValidationPanelEvent = new A3DValidationPanelEvent() {
			@Override
			public void onOkButtonEvent() {
				manageOkButtonClic();
			}
			@Override
			public void onCancelButtonEvent() {
				setVisible(false);
			}
		};
		
		a3dValidationButtonsPanel.addMyA3DValidationPanelEvent(a3dValidationPanelEvent);		
		objectChoicePanel.addObserver(this);
	}
	
	/**
	 * Gere l'evenement du clic de validation
	 */
	protected void manageOkButtonClic(){
		if (A3DUtils.mapNotNullOrEmpty(objectChoicePanel.getCheckedObjectsMap())){
			if (getIgtpObjectChoice() != null){
				// The callback receives a new list built from the checked map's values; the second
				// argument is always null here.
				getIgtpObjectChoice().onIGTPObjectsChoosen(new ArrayList<>(objectChoicePanel.getCheckedObjectsMap().values()), null);
			}			
			setVisible(false);
		}else{
			// With nothing checked, the dialog stays open and only a message is shown.
			A3DOptionPane.showMessageDialog(null, "Veuillez s\u00e9lectionner un objet");
		}
	}

	private IGTPObjectChoice getIgtpObjectChoice() {
		return igtpObjectChoice;
	}
	
	@Override
	public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
		a3dValidationButtonsPanel.setOKButtonEnabled(lstSelectedObj.size() >0);
	}	
	
	@Override
	public void onObjectSelected(Object obj) {}
	
	@Override
	public void onObjectChecked(Object obj, boolean checked) {}
		
	@Override
	public void onCheckBoxStateChanged(Map<IGTPObject, List<IGTPViewNode>> selectedViewNodes) {}
	
	@Override
	public boolean onCheckBoxStateWillChange(A3DXMLTreeNode currentNode) {
		return true;
	}
	
	/**
	 * Initialized during construction, before initUI runs, and set again as the current adviser
	 * whenever the dialog is hidden.
	 */
	private final IA3DBdcAdviser cAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
	
	@Override
	public void setVisible(final boolean b){
		if(!b){
			A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(cAdviser);
		}
		super.setVisible(b);
	}
}
