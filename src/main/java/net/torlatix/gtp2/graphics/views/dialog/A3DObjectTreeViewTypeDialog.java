/*
 * Shows the view-type hierarchy as a checkable tree in a dialog, lets the user pick nodes, and
 * hands the chosen non-link nodes to a registered IGTPObjectTypeChoice together with the dialog's
 * relation type. loadVueTypeData fills the tree by passing the list's document to every hierarchy
 * node. initialize lays out the tree above the validation buttons. manageOkButtonClic then sorts
 * the checked items and calls the observer. The observer must be set with addIgtpObjectTypeChoice
 * before OK is pressed, because it is called without a null check.
 */
package net.torlatix.gtp2.graphics.views.dialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectTypeChoice;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.shared.A3DUtils;

/**
 * Show objects and arborescences in a Dialog
 * This class is an specialisation of A3DObjectTreeViewDialog to be used with IGTPViewType
 * 
 *
 */
public class A3DObjectTreeViewTypeDialog extends A3DObjectTreeViewDialog {
	
	private static final long serialVersionUID = -2016895875823925086L;
	

	
	private IGTPObjectTypeChoice iGTPObjectTypeChoice=null;
	
	

	/**
	 * Constructor for an arborescence view
	 */
	public A3DObjectTreeViewTypeDialog(Frame owner, String title, IGTPViewType viewType, IGTPRelationTypeNode relationType, String stAttribute, Collection<String> idsAttribute, boolean showArchivedObjects) {
		super(owner, title, viewType, relationType, null, stAttribute, idsAttribute, showArchivedObjects,false);
		// Checking is limited to CheckingMode.SINGLE, and this happens after the parent
		// constructor has run.
		setCheckingMode(CheckingMode.SINGLE);
	}
	
	
	
	@Override
	protected void loadVueTypeData() {
		// Each hierarchy node receives the document and its first child through getRootNode. The
		// list's document is then set again once the loop has finished.
		Iterator<IGTPViewTypeNode> ite = getViewType().getHierarchy().iterator();
		IGTPViewTypeNode curr;
		while(ite.hasNext()){
			curr  = ite.next();
			curr.getRootNode(getListeIGTPObjects().getDocument(), getListeIGTPObjects().getDocument().getFirstChild());
		}
		getListeIGTPObjects().setDocument(getListeIGTPObjects().getDocument());
	}
	
	
	
	protected IGTPObjectTypeChoice getiGTPObjectTypeChoice() {
		return iGTPObjectTypeChoice;
	}
	/**
	 * Stores a single observer; a second call replaces the first.
	 */
	public void addIgtpObjectTypeChoice(IGTPObjectTypeChoice iGTPObjectTypeChoice) {
		this.iGTPObjectTypeChoice = iGTPObjectTypeChoice;
	}
	
	/**
	 * The empty body replaces the parent's behaviour, so this dialog marks no nodes to hide, even
	 * though initialize still calls it.
	 */
	@Override
	protected void initiateNodesToHide() {
		
	}
	
	@Override
	protected void initialize() {

		setPreferredSize(new Dimension(900,650));
		setLayout(new GridBagLayout());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		initiateNodesToHide();
		
		add(getListeIGTPObjects(),A3DUtils.createGridBagConstraint(0,0,0,0,0,0,1,1,1));
		add(getA3dValidationButtonsPanel(),A3DUtils.createGridBagConstraint(0,1,0,0,0,0,2,1,0));
		
		setLocationRelativeTo(DeskTopFrame.getInstance());
		pack();
	}
	
	@Override
	protected String getNodeNameToCheck(){
		// A fixed node name that the parent's checking logic uses for this dialog.
		return "GTP_OBJ_TEMPLATE";
	}
	@Override
	public void onTreeNodeLoad(Object selectedItem,TreePath currentPath) {
		// do nothing	
	}
	
	@Override
	protected void manageOkButtonClic() {
		List<IGTPViewTypeNode> ensValSelected = new ArrayList<IGTPViewTypeNode>();
		// A null selection set keeps the dialog open and asks the user to select something. An
		// empty but non-null set still reaches the observer with an empty list.
		if(getEnsSelections() != null){
			
			int linkedDetected=0;
			ObjGenericItemObsCont currsel;
			IGTPViewTypeNode cViewTypeNode=null;
			
			// Link nodes are only counted, and every other node is kept. For example, two link
			// nodes and one plain node give linkedDetected 2, a single warning, and a list of one
			// node for the observer.
			for (Iterator iter = getEnsSelections().iterator(); iter.hasNext();) {
				currsel = (ObjGenericItemObsCont) iter.next();
				cViewTypeNode = (IGTPViewTypeNode)currsel.getMatchedObject();
				if(cViewTypeNode.isLinkNode()){
					linkedDetected ++;
				}
				else{
					ensValSelected.add(cViewTypeNode);
				}
			}
			if(linkedDetected > 0){
				A3DOptionPane.showMessageDialog(null, "Les liens sélectionnés ne seront pas pris en compte dans l'ajout existant.");
			}
			// The observer is called even when every checked item was a link, in which case it
			// receives an empty list.
			getiGTPObjectTypeChoice().onIGTPObjectsTypeChoosen(ensValSelected,getRelationType());
			setVisible(false);
			dispose();
			
		}
		else{
			A3DOptionPane.showMessageDialog(null, "Veuillez sélectionner un objet à lier.");
		}
	}
}
