/*
 * Tree view panel used to choose a place. It shows only the right-hand type tree inherited from
 * A3DViewPanel, binds three keyboard shortcuts to that tree and ignores focus changes.
 * getSelectedObjects turns the current tree selection into the list of IGTPObject that LieuDlg
 * reads on OK. newItemAction is bound to the GTP_OBJ_NEW action key. It starts object creation
 * from the selected node and chooses a path according to the kind of object that node wraps.
 */
package net.torlatix.client.gestionintervention.ihm;

import com.jidesoft.swing.JideSplitPane;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.Action;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.actions.A3DXMLTreeInputActionFactory;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.graphics.views.view.A3DViewPanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.annotations.A3DActionKeyAnnotation;

public class LieuViewsTreePanel extends A3DViewPanel {

	private static final long serialVersionUID = 1L;

	
	@Override
	protected void initKeyboardShortcuts() {
		
		// The properties, expand and collapse actions are each built from the same shortcut
		// adapter and registered on the right tree.
		Action nAction = A3DXMLTreeInputActionFactory.createNodePropertiesAction(getKeyboardShortcutAdapter());
		registerRightTreeActionShortcut(nAction);
		
		nAction = A3DXMLTreeInputActionFactory.createTreeExpandAction(getKeyboardShortcutAdapter());
		registerRightTreeActionShortcut(nAction);
		
		nAction = A3DXMLTreeInputActionFactory.createTreeCollapseAction(getKeyboardShortcutAdapter());
		registerRightTreeActionShortcut(nAction);
		
	}
	
	@Override
	protected JideSplitPane getPanneauVuesIFC() {
		// Built lazily on the first call and cached in the inherited field. The split pane holds
		// the right tree alone, added with the flexible constraint.
		if (panneauVuesIFC == null) {
			panneauVuesIFC = new JideSplitPane();
			panneauVuesIFC.add((Component) getA3DXMLTreeRightType(),"flexible");
		}
		return panneauVuesIFC;
	}
	
	@Override
	public void focusLost(FocusEvent e) {}
	
	@Override
	public void focusGained(FocusEvent e) {}
	
	@A3DActionKeyAnnotation(getActionKey = "GTP_OBJ_NEW")
	public void newItemAction(IGTPRelationTypeNode linkType, IGTPObjectType objectType){
		ObjGenericItemObsCont cnt = getA3DXMLTreeRightType().getSelectedNode().getUserData();
		if (cnt != null)
		{
			// This compares classes for equality rather than using instanceof. A matched class
			// that is a subtype of IGTPViewNode or IGTPView fits neither branch, and nothing is
			// created.
			if(cnt.getMatchedClass().equals(IGTPViewNode.class))
			{
				IGTPViewNode selNode =(IGTPViewNode) cnt.getMatchedObject();
				this.createObjectForIGTPViewNode(selNode,linkType,objectType);// passe le noeud view créé sur le quelle la creation du nouveau objet a démarré
			}
			else if(cnt.getMatchedClass().equals(IGTPView.class))
			{
				IGTPView selNode = (IGTPView)cnt.getMatchedObject();
				this.createObjectForIGTPView(selNode,objectType);
			}
		}
	
	}
	
	/**
	 * Renvoie les objets sélectionnés dans l'arbre
	 */
	public ArrayList<IGTPObject> getSelectedObjects(){
		
		ArrayList<IGTPObject> selectedObjects= new ArrayList<IGTPObject>();
		
		// Any exception inside the loop is swallowed by the empty catch below, which ends the loop
		// early.
		try{
		for(A3DXMLTreeNode currentNode : getA3DXMLTreeRightType().getSelectedNodes())
		{
			ObjGenericItemObsCont obj = currentNode.getUserData();
			if(obj!=null){
				// Assumes that any non-null user data wraps an IGTPViewNode; any other object
				// throws ClassCastException here.
				IGTPViewNode viewNode = (IGTPViewNode) obj.getMatchedObject();	
			    // Only nodes that stand for an object contribute; other view nodes are skipped.
			    if(viewNode.isObjectViewNode())
			    	selectedObjects.add((IGTPObject)viewNode.getContenu());
				
			}
		
		}
		}catch (Exception e) {
		}
		// If an exception was swallowed, this holds only the objects collected before it, and the
		// list may be empty.
		return selectedObjects;
		
	}

}
