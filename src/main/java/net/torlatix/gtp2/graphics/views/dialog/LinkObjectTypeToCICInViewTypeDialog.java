/*
 * Wraps LinkObjetTypeObjectToCICInViewTypePanel in a dialog with OK and Cancel buttons, and
 * exposes the panel's selected object types and options to the caller. A knowledge-adviser
 * restoration point is saved at construction, and both OK and Cancel restore it before disposing.
 * Cancel and closing the window also remove all selected objects first. dispose always unchecks
 * the panel's selected objects before releasing the window.
 */
package net.torlatix.gtp2.graphics.views.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.UUID;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class LinkObjectTypeToCICInViewTypeDialog extends JDialog {

	private static final long serialVersionUID = -9212887281540315148L;
	
	private UUID mainPanelContextSave = null;
	private LinkObjetTypeObjectToCICInViewTypePanel mainPanel;
	private A3DValidationButtonsPanel validationPanel;
	
	public LinkObjectTypeToCICInViewTypeDialog(JFrame owner, String title, boolean modal, String workspaceId,Map<String,IGTPObjectType> listObjectTypeFiltred,boolean simpleCheck){
		super(owner, title, modal);
		// The restoration point is taken before initGUI creates the panel, and both button
		// handlers later pass it to restoreContext.
		mainPanelContextSave = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().createRestorationPoint();
		
		initGUI(workspaceId,listObjectTypeFiltred,simpleCheck);
	}
	
	private void initGUI(String workspaceId,Map<String,IGTPObjectType> listObjectTypeFiltred, boolean simpleCheck) {
		setLayout(new BorderLayout());
		
		// workspaceId, the filtered object-type map and simpleCheck are forwarded to the panel
		// unchanged.
		mainPanel	 	  = new LinkObjetTypeObjectToCICInViewTypePanel(workspaceId,listObjectTypeFiltred,simpleCheck);
		validationPanel	  = new A3DValidationButtonsPanel();
		
		// This must run after validationPanel is assigned, because initEvent registers a listener
		// on it.
		initEvent();
		
		setPreferredSize(new Dimension(575,600));
		add(mainPanel, BorderLayout.CENTER);
		add(validationPanel,BorderLayout.SOUTH);
		
        pack();				
	}
	private void initEvent(){
		validationPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent(){
			public void onOkButtonEvent(){
				manageOkButtonEvent();
			}
			public void onCancelButtonEvent(){
				manageCancelButtonEvent();
			}
		});
		// Closing the window follows the same route as Cancel.
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				manageCancelButtonEvent();													
		  }
		});
	}
	protected void manageCancelButtonEvent() {
		// The selected objects are emptied before the context is restored and the window disposed.
		removeAllListObjects();
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(mainPanelContextSave);
		dispose();
	}
	protected void manageOkButtonEvent() {
		A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().restoreContext(mainPanelContextSave);
		dispose();
	}
	
	public void dispose(){
		// This runs on every dispose route, including OK, Cancel and window closing.
		mainPanel.uncheckAllSelectedObjects();
		super.dispose();
	}
	
	/**
	 * Delegates to the panel, so it reports whatever the panel holds when it is called.
	 */
	public Map<String,IGTPObjectType> getListObjects() {
		return mainPanel.getListObjectSelected();
	}
	public void removeAllListObjects() {
		mainPanel.removeAllSelectedObjects();
	}
	
	public boolean isRelationTypeWayDesc(){
		return mainPanel.isRelationTypeWayDesc();
	}
	
	public boolean isOptionAddMassActivated(){
		return mainPanel.isOptionAddMassActivated();
	}
	
	public boolean isOptionAddToCurrentNodeActivated(){
		return mainPanel.isOptionAddToCurrentNodeActivated();
	}
	
	public boolean isOptionApplyRecursionActivated(){
		return mainPanel.isOptionApplyRecursionActivated();
	}
}
