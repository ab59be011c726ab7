/*
 * Base class for view-tree panels; it builds the right-click menu and the action toolbar. Just
 * before the popup shows, managePopUpCreation checks the selected nodes and picks a rights adviser
 * through getAdviser. It then registers that adviser as current and asks A3DGtpPopupFactory to
 * build the menu. A multi-selection must share one content class and one object type, otherwise a
 * dialog explains the refusal. In mode 1, toggleActionToolBar rebuilds the buttons according to
 * what actionManager allows. Subclasses supply the properties-update and menu-event handlers.
 */
package net.torlatix.gtp2.graphics.views;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePopUp;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.A3DGenericGTPPanel;
import net.torlatix.gtp2.graphics.interfaces.IA3DGtpMenuItemEvent;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectChoice;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesUpdate;
import net.torlatix.gtp2.graphics.views.popupfactory.A3DGtpPopupFactory;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public abstract class A3DGenericViewPanel extends A3DGenericGTPPanel implements IGTPObjectChoice  {
	
    private static final long serialVersionUID = 3270829704920656384L;

    protected IGTPObjectPropertiesUpdate igtpObjectPropertiesUpdate;
	
    protected IA3DGtpMenuItemEvent igtpMenuItemEvent;

    protected abstract IGTPObjectPropertiesUpdate getIGTPObjectPropertiesUpdate();

    protected abstract IA3DGtpMenuItemEvent getGtpMenuItemEvent();
	
    /**
     * Returns the default adviser when node is null, otherwise one for the node's content. When
     * that content is an object or object type sitting under a relation node, the adviser also
     * gets the relation type, its direction and the father object's type. These are found by
     * walking up: object node, then object-type node, then relation node, then father object node.
     */
    protected IA3DBdcGtpAdviser getAdviser(IGTPViewNode node){
	IA3DBdcGtpAdviser adviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
	if(node != null){
	    ObjGTPCore gtpObj = node.getContenu();
	    adviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(gtpObj, false);
	    IGTPRelationType relType;
	    IGTPViewNode objTypeViewNode = null;
	    if (gtpObj instanceof IGTPObject) {
		// An object hangs under its object-type view node, so the parent plays the type level
		// here; a type node is its own type level.
		objTypeViewNode = node.getNodePere();
	    }else if (gtpObj instanceof IGTPObjectType) {
		objTypeViewNode = node;
	    }
	    if ((gtpObj instanceof IGTPObject || gtpObj instanceof IGTPObjectType) && objTypeViewNode.getNodePere() != null) {
		// The parent of the type-level node is read as a relation node, and its content must be an
		// IGTPRelationType or this cast throws.
		relType = (IGTPRelationType) objTypeViewNode.getNodePere().getContenu();
		// When the relation node has no content, relType stays null and the defaults true and null
		// are passed on.
		boolean isDesc = true;
		IGTPObjectType fatherObjType = null;
		if (relType != null) {
		    IGTPObject fatherObj = (IGTPObject) objTypeViewNode.getNodePere().getNodePere().getContenu();
		    // The direction comes from the relation node's view type, not from the relation type
		    // itself.
		    isDesc = objTypeViewNode.getNodePere().getViewTypeNode().isDesc();
		    if(fatherObj != null){
			fatherObjType = fatherObj.getTheObjectType();
		    }
		}
		adviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(gtpObj, false, relType, isDesc, fatherObjType);
	    }
	}
	return adviser;
    }
	
    /**
     * A single selected node with user data always gets a menu. Several nodes get one only after
     * the checks below pass.
     */
    protected void managePopUpCreation(Component parentComp, int posx, int posy) {
	Set<A3DXMLTreeNode> allSelNodes = getA3DXMLTreeRightType().getSelectedNodes();
	// A null set shows nothing, but an empty set goes to the multi-selection branch, where the
	// empty grouping map yields code -2 and a dialog.
	if(allSelNodes == null) return;
	if(allSelNodes.size() == 1){
	    A3DXMLTreeNode selectedObject = allSelNodes.iterator().next();
	    ObjGenericItemObsCont tmpCtn = selectedObject.getUserData();
	    if (tmpCtn != null) {
		ObjGTPCore gtpObj = (ObjGTPCore)tmpCtn.getContentObject();
		IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(gtpObj,false);
		// Only view nodes get the tree-aware adviser and become the current adviser; other
		// contents keep the plain adviser built for the content object.
		if(tmpCtn.getMatchedObject() instanceof IGTPViewNode) {
		    a3dKnowledgeAdviser = getAdviser((IGTPViewNode)tmpCtn.getMatchedObject());
		    a3dKnowledgeAdviser.setLstViews(null);
		    A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
		}
		a3dKnowledgeAdviser.updateCurrentContext(gtpObj);
		// The final flag is true for a single selection and false in the multi-selection call
		// below.
		A3DGtpPopupFactory.createGtpPopUp(parentComp, posx, posy, getGtpMenuItemEvent(), tmpCtn.getMatchedClass(), tmpCtn.getMatchedObject(), true);
	    }
	}
	else {
	    // Groups the selected containers by the runtime class of their content object. Two object
	    // nodes share one key, while an object mixed with a view gives two keys and is rejected
	    // with -2.
	    Map<Class<?>,Collection<ObjGenericItemObsCont> > selMap = new HashMap<Class<?>,Collection<ObjGenericItemObsCont> >();
	    // negative codes tell why the multiple selection is rejected
	    int returnCode = 0;
	    ObjGenericItemObsCont tmpCtn = null;
	    Object cObj = null;
	    Collection<ObjGenericItemObsCont> allInst;
	    for (A3DXMLTreeNode cNode : allSelNodes) {
		tmpCtn = cNode.getUserData();
		if (tmpCtn != null && (cObj = tmpCtn.getContentObject()) != null ) {
		    allInst = selMap.get(cObj.getClass());
		    if (allInst == null){
			allInst = new ArrayList<ObjGenericItemObsCont>();
			selMap.put(cObj.getClass(),allInst);
		    }
		    allInst.add(tmpCtn);
		}
		else {
		    // A node without user data or content stops the scan at once with -1.
		    returnCode = -1;
		}
		if (returnCode < 0 ) break;
	    }
	    if (returnCode == 0) {
		if (selMap.size() == 1 ){
		    allInst = selMap.get(selMap.keySet().iterator().next());
		    if (allInst != null){
			IGTPViewNode cNode = null;
			IGTPObjectType cTypeObj = null;
			IGTPObjectType tmp = null;
			for (ObjGenericItemObsCont cInst : allInst) {
			    if (cInst.getMatchedObject() instanceof IGTPViewNode) {
				cNode = (IGTPViewNode) cInst.getMatchedObject();
				tmp = null;
				// An object node contributes its instance's object type and a type node
				// contributes itself. Any other view node gives -2.
				if (cNode.isObjectViewNode()) {
				    tmp = ((IGTPObject) cNode.getContenu()).getTheObjectType();
				}
				else if (cNode.isObjectTypeViewNode()) {
				    tmp = (IGTPObjectType) cNode.getContenu();
				}
				else {
				    returnCode = -2;
				}
				// The first type met becomes the reference, and any later type that is a different
				// instance gives -5. For example, two instances of one type plus one instance of
				// another type are rejected.
				if (cTypeObj == null) {
				    cTypeObj = tmp;
				}
				else if (cTypeObj != null && cTypeObj != tmp ) {
				    returnCode = -5;
				}
			    }
			    else {
				returnCode = -3;
			    }
			    if (returnCode < 0) break;
			}
			if (returnCode == 0) {
			    // The first grouped container stands in for the whole selection when the adviser
			    // and the menu are built.
			    tmpCtn = allInst.iterator().next();
			    ObjGTPCore gtpObj = (ObjGTPCore)tmpCtn.getContentObject();
			    IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(gtpObj,false);
			    a3dKnowledgeAdviser = getAdviser((IGTPViewNode)tmpCtn.getMatchedObject());
			    a3dKnowledgeAdviser.setLstViews(null);
			    A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);	    
			    a3dKnowledgeAdviser.updateCurrentContext(gtpObj);
			    A3DGtpPopupFactory.createGtpPopUp(parentComp, posx, posy, getGtpMenuItemEvent(), tmpCtn.getMatchedClass(), tmpCtn.getMatchedObject(), false);
			}
		    }
		    else {
			returnCode = -1;   
		    }
		}
		else {
		    returnCode = -2;
		}
	    }
	    // Each negative code shows its own explanatory dialog, and 0 shows nothing.
	    switch (returnCode) {
	    case -5 : A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),"Merci de sélectionner uniquement des instances d'objets issus du même objet type."); break;
	    case -3 : A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),"Merci de sélectionner uniquement des instances d'objets."); break;
	    case -2 : A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),"Merci de sélectionner des noeuds objets types ou instances d'objets types."); break;
	    case -1: A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),"La sélection est invalide."); break;
	    default:break;
	    }
	}
    }

    @Override
    protected A3DXMLTreePopUp getMyA3DXMLTreePopUp() {
	// Created once, but its hook runs managePopUpCreation each time the menu becomes visible, so
	// the content always follows the current selection.
	if (myA3DXMLTreePopUp == null) {
	    myA3DXMLTreePopUp = new A3DXMLTreePopUp(){
		@Override
		public void onPopUpMenuBecomingVisible(Component parentComp, int posx, int posy) {
		    managePopUpCreation(parentComp, posx, posy);
		}		
	    };
	}
	return myA3DXMLTreePopUp;
    }

    @Override
    protected void toggleActionToolBar(Object object, int mode) {
	// Case 1 has no break and falls into the empty case 0 branch, so every mode ends at the
	// superclass call below.
	switch (mode) {
	case 1:
	{
	    // Cleared first so that repeated calls rebuild the buttons rather than add to them.
	    getA3DActionsButtonsPanel().removeAll();
	    getA3DActionsButtonsPanel().add(Active3DRoboHelp.createButton("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/creation_modification_d_une_vue.htm"));
	    getA3DActionsButtonsPanel().addNewJideActionButton("Rafraîchir",
		    ImgResources.F_FIND_RESET, 
		    ImgResources.F_FIND_RESET, 
		    "Rafraîchir les données",
	    "onActionRefreshData");
	    // A view gets Delete, only when it is not flagged by isA3DObject and GTP_VIEW_DEL is
	    // allowed, and Setup when GTP_VIEW_EDIT is allowed. Any other object, null included, gets
	    // only New, if GTP_VIEW_NEW is allowed.
	    if (object != null && object instanceof IGTPView) {
		    if ( !((IGTPView) object).isA3DObject() &&  actionManager.isAllowed("GTP_VIEW_DEL")){
			getA3DActionsButtonsPanel().addNewJideActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimer"),
				ImgResources.F_DELETE,
				ImgResources.F_DELETE,
				Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPSupprimer"),
			"onActionButtonDelEvent");
		    }
		    if ( actionManager.isAllowed("GTP_VIEW_EDIT")){
			getA3DActionsButtonsPanel().addNewJideActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSetupDynamicView"),
				ImgResources.F_SET, 
				ImgResources.F_SET, 
				Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.SetupDynamicView"),
			"onActionButtonEditionEvent");
		    }
	    }
	    else {
		    if ( actionManager.isAllowed("GTP_VIEW_NEW")){
			getA3DActionsButtonsPanel().addNewJideActionButton(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortNew"),
				ImgResources.F_ADD, 
				ImgResources.F_ADD,
				Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.GTPAjouter"), 
			"onActionButtonNewEvent");
		    }
	    }
	    // If nothing was added, the method re-enters in mode 0, which only calls the superclass.
	    // Control then returns here and the superclass is called again with mode 1.
	    if (getA3DActionsButtonsPanel().isEmpty()) {
		toggleActionToolBar(object, 0);
	    }
	    else{
		// The left-side action adapter is attached so that button clicks reach the handler methods
		// named above, and updateUI refreshes the rebuilt panel.
		getA3DActionsButtonsPanel().addMyA3DActionButtonsEvent(getMyA3DActionButtonsAdapterEventLeftSide());
		getA3DActionsButtonsPanel().updateUI();
	    }
	}
	case 0 : case 2 : default: break;
	}
	super.toggleActionToolBar(object, mode);
    }
    

}
