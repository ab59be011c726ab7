/*
 * Runs a modal dialog in which the user picks a relation-type group and gets back the matching
 * relation type from the map given to the constructor. The constructor first saves a
 * knowledge-adviser restoration point and switches the adviser to the current workspace, and
 * dispose restores that point. Each list selection searches the map for a relation whose group id
 * equals the selected group's id, and it enables OK only when one is found. Cancel and closing the
 * window clear the choice, while OK keeps it. A caller that shows the modal dialog can read
 * getDestinationRelation once it returns.
 */
package net.torlatix.gtp2.graphics.views.dialog;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.views.dialog.interfaces.IRelationTypeGroupChoicePanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DUtils;

public class ChooseRelationChoiceDialog extends JDialog implements A3DValidationPanelEvent  {
	private static final long serialVersionUID = -1567320077817660292L;
	private RelationTypeGroupChoicePanel myRelationPanel = null;
	private A3DValidationButtonsPanel validationPanel = null; 
	/**
	 * The restoration point taken in initiateBdcContext, which restoreBdcContext hands back to the
	 * adviser.
	 */
	private UUID mainPanelContextSave = null;
	private Map<String,IGTPRelationType> relDestPossibleLst;
	private String relDstChosenId = null;
	private IGTPRelationType relDstChosen=null;
	public ChooseRelationChoiceDialog(Map<String,IGTPRelationType> lstRel){
		super();
		relDestPossibleLst = lstRel;
		initiateBdcContext();
		initiateUi();
	}
	
	/**
	 * The adviser context is put back before the window is released, on every path that disposes
	 * the dialog.
	 */
	public void dispose(){
		restoreBdcContext();
		super.dispose();
	}
	
	protected void initiateBdcContext(){
		IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
		// The restoration point is created before the context is changed, so the point records the
		// context that was active earlier. The current workspace must be an ObjGTPCore or the cast
		// fails.
		mainPanelContextSave = a3dKnowledgeAdviser.createRestorationPoint();
		a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) DeskTopFrame.getCurrentWorkspace());
	}
	
	protected void restoreBdcContext(){
		IA3DBdcAdviser a3dKnowledgeAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
		a3dKnowledgeAdviser.restoreContext(mainPanelContextSave);
	}
	
	private void initiateUi() {
		setTitle ("Sélection de la relation à utiliser");
		setModal(true);
		setPreferredSize(new Dimension(300,400));
		setLayout(new GridBagLayout());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Closing the window goes through the same path as Cancel, so no relation survives it.
		addWindowListener(new WindowAdapter(){
				/*
				 * (non-Javadoc)
				 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
				 */
				public void windowClosing(WindowEvent e){
					onCancelButtonEvent();													
			  }
		});
		
		add(getMyRelationPanel(),A3DUtils.createGridBagConstraint(0,0,0,0,0,0,1,1,1));
		add(getValidationPanel(),A3DUtils.createGridBagConstraint(0,1,0,0,0,0,2,1,0));
		
		pack();
		setLocationRelativeTo(DeskTopFrame.getInstance());
	}

	public void onCancelButtonEvent() {
		relDstChosen = null;
		setVisible(false);
		dispose();
	}
	@Override
	public void onOkButtonEvent() {
		
		// Unlike cancel, relDstChosen is left as it is, so the last matched relation is returned
		// to the caller.
		setVisible(false);
		dispose();
	}
	
	private RelationTypeGroupChoicePanel getMyRelationPanel() {
		if(myRelationPanel == null){
			// The panel is built from the current workspace and the same candidate map, and it is
			// created lazily on first use.
			myRelationPanel = new RelationTypeGroupChoicePanel(DeskTopFrame.getCurrentWorkspace(),relDestPossibleLst);
			myRelationPanel.addObserver(new IRelationTypeGroupChoicePanelObserver() {
				public void onSelectRelationTypeChange(ListSelectionEvent e) {
					manageOnSelectRelationTypeChange(e);
				}
	
				@Override
				public String getGUID() {
					return null;
				}
			});
		}
		return myRelationPanel;
	}
	
	private void manageOnSelectRelationTypeChange(ListSelectionEvent e) {

		// The choice is reset first, so a cleared selection or a group with no matching relation
		// leaves nothing chosen.
		relDstChosen = null;
		// The event source must be a JList whose selected value is an A3DXMLTreeNode.
		A3DXMLTreeNode tmpNode = (A3DXMLTreeNode)((JList)e.getSource()).getSelectedValue();
		
		if(tmpNode != null){
			ObjGenericItemObsCont tmpObject = tmpNode.getUserData();
			if(tmpObject!=null){
				IGTPRelationTypeGroup relationTypeGroup = (IGTPRelationTypeGroup) tmpObject.getMatchedObject();
				// The first relation in the map's iteration order whose group id compares equal
				// wins. For example, with R1 in group G1 and R2 in group G2, selecting G2 skips
				// R1, picks R2 and enables OK. Selecting a group G3 matches nothing and disables
				// OK.
				Iterator ite = relDestPossibleLst.values().iterator();
				IGTPRelationType relType;
				while(ite.hasNext()){
					relType = (IGTPRelationType) ite.next();
					if(relType.getRelationTypeGroupId().compareTo(relationTypeGroup.getId())==0){
						relDstChosen = relType;
						getValidationPanel().setOKButtonEnabled(true);
						break;
					}
				}
			}
		}
		if(relDstChosen == null){
			getValidationPanel().setOKButtonEnabled(false);
		}
	}
	
	private A3DValidationButtonsPanel getValidationPanel() {
		if(validationPanel == null){
			  validationPanel = new A3DValidationButtonsPanel();
			  validationPanel.addMyA3DValidationPanelEvent(this);
			  // OK starts disabled and only becomes enabled once a selection matches a relation.
			  validationPanel.setOKButtonEnabled(false);
		}
		return validationPanel;
	}

	public String getDestinationRelationId(){
		return relDstChosenId;
	}
	
	public IGTPRelationType getDestinationRelation(){
		return relDstChosen;
	}
	
}
