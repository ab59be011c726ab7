/*
 * Shows view templates in a checkable tree and keeps, for each template, the list of its views
 * chosen for export in objectCompo. Selecting a template node refills a lazily built secondary
 * view panel with that template's views, ticks the ones already recorded, and enables the panel
 * only when the node is not unchecked. View ticks handed to manageViewChecked edit the entry of
 * the template selected last. Checking or unchecking a template node adds or drops its entry and
 * tells observers through manageViewTypeChecked. checkA3DObjects first rebuilds a list of template
 * ids from the GTP2 facade, and the checkA3DNode override uses that list to decide how each
 * template node is checked.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.supervision.dsp.DSPUtils;
import net.torlatix.supervision.dsp.exportdsp.graphics.tree.ExportDSPViewTree;
import net.torlatix.supervision.dsp.exportdsp.graphics.tree.ExportDSPViewTypeTree;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IExportDSPTreeObserver;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IGTPViewTypeNode;

import org.w3c.dom.NodeList;

/**
 * Panel d'affichage des templates de vue et de leur composition
 * 
 */

public class ExportDSPViewTypePanel extends ExportDSPTreePanel implements IExportDSPTreeObserver {

	private static final long serialVersionUID = -6985348361909750771L;

	/**
	 * Chosen views per template; a template with no entry counts as not selected,
	 * manageViewChecked drops an entry once its list empties, and checkAll(UNCHECKED) clears the
	 * whole map.
	 */
	private Map<IGTPViewType, List<IGTPView>>	objectCompo;
	private ExportDSPViewPanel					viewPanel;
	/**
	 * Template of the last selected node; manageViewChecked files every view tick under this key,
	 * so it must point at the right template before ticks arrive.
	 */
	private IGTPViewType						selectedObject;
	/**
	 * Template ids read from the facade by checkA3DObjects; created lazily by
	 * getNotCompletelyFixedCompoIdList and cleared before each rebuild.
	 */
	private List<String> notCompletelyfixedCompoIdList;
	
	
	public ExportDSPViewTypePanel(IGTPWorkspace workspace, boolean isPrimary) {
		super(workspace, isPrimary);
	}
	
	/**
	 * Defaults to a primary panel.
	 */
	public ExportDSPViewTypePanel(IGTPWorkspace workspace) {
		this(workspace,true);
	}

	/**
	 * objectClass is what DSPUtils.getObjectFromNode is given to pull an IGTPViewType out of a
	 * tree node in the methods below.
	 */
	@Override
	protected void initData() {
		tree = new ExportDSPViewTypeTree();
		objectClass = IGTPViewTypeNode.class;
		selectedObject = null;
		objectCompo = new HashMap<IGTPViewType, List<IGTPView>>();
	}

	@Override
	public void loadCompo() {
		((ExportDSPViewTypeTree) tree).loadCompo(workspace.getLstViewType(),true);
	}
	
	/**
	 * Returns the live map, not a copy, so changes made by the caller alter the panel's selection.
	 */
	public Map<IGTPViewType, List<IGTPView>> getSelectedObjects() {
		return objectCompo;
	}
	
	@Override
	protected void manageItemSelected(A3DXMLTreeNode node) {
		IGTPViewType viewType = (IGTPViewType) DSPUtils.getObjectFromNode(node, objectClass);
		// On recharge le panel de vues
		((ExportDSPViewTree) getSecondPanel().getTree()).loadCompo(getObjectCompo(viewType), false);
		((ExportDSPViewTree) getSecondPanel().getTree()).getJXMLTree().expandAllTree();		
		// On coche les bonnes vues
		((ExportDSPViewPanel) getSecondPanel()).checkNodes(objectCompo.get(viewType));
		// On active / desactive les cases a cocher
		((ExportDSPViewPanel) getSecondPanel()).setEnabled(node.getCheckedValue() != UNCHECKED);
		// Recorded only after the secondary panel has been refilled, ticked and enabled or
		// disabled.
		selectedObject = viewType;
	}

	/**
	 * Gives the template's full view list, or null when the node held no template.
	 */
	private List<IGTPView> getObjectCompo(IGTPViewType viewType) {
		if (viewType == null) {
			return null;
		}
		return viewType.getLstView();
	}

	@Override
	public ExportDSPTreePanel getSecondPanel() {
		// Built on first use, kept disabled until a template node is selected, and given this
		// panel as an observer.
		if (viewPanel == null) {
			viewPanel = new ExportDSPViewPanel(workspace);
			viewPanel.setEnabled(false);
			viewPanel.addObserver(this);
		}
		return viewPanel;
	}

	@Override
	protected void addObjectToList(A3DXMLTreeNode node, boolean add) {
		IGTPViewType viewType = (IGTPViewType) DSPUtils.getObjectFromNode(node, objectClass);
		// A template checked directly is seeded with all of its views.
		addObjectToList(node, viewType.getLstView(), add);
	}

	@Override
	public void checkAll(int state) {
		super.checkAll(state);
		// Unchecking everything also forgets every chosen view.
		if (state == UNCHECKED) {
			objectCompo.clear();
		}
	}

	/**
	 * Checks or unchecks one template node with a given subset of views, then records it as
	 * lastObjectTypeSelected and lets checkFatherFromNode update the parent's state; any state
	 * other than CHECKED removes the template's entry.
	 */
	private void checkNode(A3DXMLTreeNode node, List<IGTPView> viewList, int state) {
		if (node != null) {
			addObjectToList(node, viewList, state == CHECKED);
		}
		lastObjectTypeSelected = node;
		checkFatherFromNode(node);
	}

	/**
	 * Runs the base bookkeeping first. On add, a template that already has an entry is left
	 * untouched and nobody is notified, so a second add never replaces an earlier subset;
	 * otherwise viewList is copied and stored. On remove, observers hear of it only when an entry
	 * existed.
	 */
	private void addObjectToList(A3DXMLTreeNode node, List<IGTPView> viewList, boolean add) {
		super.addObjectToList(node, add);
		if (add) {
			IGTPViewType viewType = (IGTPViewType) DSPUtils.getObjectFromNode(node, objectClass);
			if (!objectCompo.containsKey(viewType)) {
				List<IGTPView> compo = new ArrayList<IGTPView>();
				for (IGTPView view : viewList) {
					compo.add(view);
				}
				// The node state follows the copy's size: a template with 5 views and a viewList
				// of 5 gets CHECKED, of 2 gets state 2, of 0 gets UNCHECKED.
				if (compo.size() == viewType.getLstView().size()) {
					node.setCheckedValue(CHECKED);
				} else {
					if (compo.size() == 0) {
						node.setCheckedValue(UNCHECKED);
					} else {
						node.setCheckedValue(2);
					}
				}
				objectCompo.put(viewType, compo);
				for (IExportDSPTreeObserver obs : getObserverList()) {
					obs.manageViewTypeChecked(viewType, true);
				}
			}
		} else {
			IGTPViewType viewType = (IGTPViewType) DSPUtils.getObjectFromNode(node, objectClass);
			if (objectCompo.remove(viewType) != null) {
				for (IExportDSPTreeObserver obs : getObserverList()) {
					obs.manageViewTypeChecked(viewType, false);
				}
			}
		}		
	}
	
	private List<String> getNotCompletelyFixedCompoIdList(){
		if(notCompletelyfixedCompoIdList == null){
			notCompletelyfixedCompoIdList = new ArrayList<String>();
		}
		return notCompletelyfixedCompoIdList;
	}
	
	@Override
	public void checkA3DObjects(boolean onlyA3D) {
		// The id list is rebuilt on every call. An empty answer still runs the tree check with an
		// empty list; only a missing answer skips it.
		getNotCompletelyFixedCompoIdList().clear();
		// Each returned node should carry a VIEW_TEMPLATE_NUM_ID value; nodes where it is null or
		// empty add nothing to the list.
		NodeList  nl =  Factory.getFacadeFactory().getGTP2Facade().getCompletelyFixedViewTypeList(); 
		if(nl!=null){
			for(int i=0; i< nl.getLength(); i++){
				String id = A3DXMLUtils.tryToGetValue(nl.item(i), "VIEW_TEMPLATE_NUM_ID");
				if(A3DStringUtils.stringNotNullOrEmpty(id))
					getNotCompletelyFixedCompoIdList().add(id);
			}
			super.checkA3DObjects(onlyA3D);
		}
	}
	
	@Override
	protected void checkA3DNode(A3DXMLTreeNode node, boolean onlyA3D) {
		// Only nodes holding a template are handled; any other node is left as it is.
		Object userObject = node.getUserData().getContentObject();
		if (userObject instanceof IGTPViewType){
			String id = ((IGTPViewType)userObject).getId();
			// When list membership differs from onlyA3D the whole node is checked through the base
			// checkNode. E.g. with onlyA3D true, a template absent from the list is checked whole;
			// one present falls to the else branch, which keeps only views whose
			// isCompositionCompletelyFixed() equals onlyA3D.
			if(getNotCompletelyFixedCompoIdList().contains(id)!=onlyA3D)
				checkNode(node, CHECKED);
			else{
				//calcul de non sd
				List<IGTPView> nonStdViews = new ArrayList<IGTPView>();
				for(IGTPView view: getObjectCompo((IGTPViewType)userObject)){
					if(view.isCompositionCompletelyFixed() == onlyA3D)
						nonStdViews.add(view);
				}
				
				// A template with no matching view stays as it was; with some, and no entry yet,
				// addObjectToList sets it to CHECKED or 2 depending on how many of its views
				// matched.
				if(!nonStdViews.isEmpty())
					checkNode(node, nonStdViews, CHECKED);
			}
				
		}
		
	}

	
	// **************************************
	// Gestion des evenements table selectionnee
	// **************************************
	@Override
	public void manageAttributeChecked(IGTPObjectType object, IGTPAttributeTypeCategory category, IGTPAttributeType attribute, boolean isChecked, boolean allChecked) {
		//        Pas de gestion d'atributs
	}

	@Override
	public void manageObjectChecked(IGTPObjectType obj, boolean isChecked, boolean allChecked) {
		//      Pas de gestion d'objets
	}

	@Override
	public void manageViewChecked(IGTPView view, boolean isChecked, boolean allChecked) {
		// Finds or creates the entry of the selected template, so the first tick on a template
		// without an entry creates it here.
		List<IGTPView> compo;
		if (objectCompo.containsKey(selectedObject)) {
			compo = objectCompo.get(selectedObject);
		} else {
			compo = new ArrayList<IGTPView>();
			objectCompo.put(selectedObject, compo);
		}
		// Changing the list only when its state differs keeps a view from being added twice or a
		// missing one from being removed.
		if (compo.contains(view) != isChecked) {
			if (isChecked) {
				compo.add(view);
			} else {
				compo.remove(view);
			}
		}
		// An emptied entry is removed so the map holds only templates with at least one view;
		// neither observers nor the tree node are told of this change.
		if (compo.size() == 0) {
			objectCompo.remove(selectedObject);
		}
	}

	@Override
	public void manageViewTypeChecked(IGTPViewType view, boolean isChecked) {
		//        pas de gestion de cet evenement
	}

	@Override
	public void manageEReportChecked(IGTPEReport report, boolean isChecked) {}

}
