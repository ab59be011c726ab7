/*
 * Edits access-right contexts in a tree plus three drop baskets: contextual elements (category 2),
 * allowed actions (3) and restricted actions (4). Every basket and the overview share one lazily
 * built XSLT transformer that renders HTML. Each edit handler changes an ObjContext through the
 * knowledge factory, then rebuilds the context's DOM subtree, notifies its observers, reloads the
 * tree and, after a drop or unlink, refreshes the content for the affected category. The category
 * strings given to the baskets are the same numbers that launchUlkNode and transferDropNode switch
 * on.
 */
package net.torlatix.client.sadminv2.gestiondesdroits;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import net.torlatix.bdc.core.A3DKnowledgeCoreTransformer;
import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.graphics.A3DGenericBDCBasketDropContent;
import net.torlatix.bdc.graphics.A3DGenericBDCPanel;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjBDC;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DHTMLEditorPaneDropContent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Tree panel whose root node type is "root_context"; the transformer field and the tree helpers
 * come from A3DGenericBDCPanel.
 */
public class BDCContextesPanel extends A3DGenericBDCPanel {
	private static final long serialVersionUID = -4325698176668347427L;
	private static final Logger logger = Logger.getLogger(BDCContextesPanel.class);

	/**
	 * The first getTransformer call here creates the transformer, so every basket and the overview
	 * get the same instance.
	 */
	public BDCContextesPanel() {
		// positionnement value generic
		rootNodeType = "root_context";

		// Add elements contextuels container
		A3DGenericBDCBasketDropContent eltBskDnD = getA3DGenericBDCEdition().addBasketContentContainer(getA3DXMLTreePanel(), "&eacute;l&eacute;ments contextuels", String.valueOf(2),
				ImgResources.I_CONTEXTUAL_ELEMENT_GROUP_32x32, "contextelements", getTransformer(), ObjContext.class);
		// Add positive actions container
		A3DGenericBDCBasketDropContent actPosBskDnD = getA3DGenericBDCEdition().addBasketContentContainer(getA3DXMLTreePanel(), "actions autoris&eacute;es", String.valueOf(3),
				ImgResources.I_GROUPE_ACTION_32x32, "positiveactions", getTransformer(), ObjContext.class);
		// Add negative actions container
		A3DGenericBDCBasketDropContent actNegBskDnD = getA3DGenericBDCEdition().addBasketContentContainer(getA3DXMLTreePanel(), "actions restreintes", String.valueOf(4),
				ImgResources.I_GROUPE_ACTION_32x32, "negativeactions", getTransformer(), ObjContext.class);

		// Initialize the Generic BDC Overview panel
		getA3DGenericBDCOverview().setTransformer(getTransformer());
		// Registers ObjContext as the overview's only filter class.
		getA3DGenericBDCOverview().getFilterClasses().add(ObjContext.class);
		// The help text is an HTML message built from the help icon and a localized string.
		getA3DGenericBDCOverview().setText(
				A3DUtils.generateHTMLMessage(this.getClass().getResource(ImgResources.I_HELP_32x32), Resources.getString("net.torlatix.client.sadminv2.gestiondesdroits.aidectx")));

		// Observer list management
		getPannelObservers().add(eltBskDnD);
		getPannelObservers().add(actPosBskDnD);
		getPannelObservers().add(actNegBskDnD);

		// Data management
		initiateData(1, -1);
	}

	/**
	 * Each loader gets the observer list the constructor filled just before, and the tree receives
	 * the document returned by the last call, the actions one.
	 */
	private void initiateData(int min, int max) {
		// Contextes
		Document doc = A3DKnowledgeCoreTransformer.getDocumentOfContext(getPannelObservers());

		// Elements contextuels
		doc = A3DKnowledgeCoreTransformer.getDocumentOfElementsContextuels(true, getPannelObservers());

		// Positives Actions
		doc = A3DKnowledgeCoreTransformer.getDocumentOfActions(true, getPannelObservers());

		// Replaces the tree's document with the actions document.
		getA3DXMLTreePanel().setDocument(doc);
	}

	/**
	 * getter of transformer
	 * 
	 * @return
	 */
	private Transformer getTransformer() {
		// Builds the transformer only once; if construction throws, the error is logged and the
		// field stays null, so a later call tries again.
		if (transformer == null) {
			try {
				transformer = TransformerFactory.newInstance().newTransformer(
						new StreamSource(this.getClass().getResource(ImgResources.htmlXSLTDesContextes).toString()));
				// HTML output with two-space indentation; the indent-amount key is the Apache XSLT
				// output extension.
				transformer.setOutputProperty(OutputKeys.METHOD, "html");
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
				// Icon URLs are passed as stylesheet parameters so the generated HTML can point at
				// the bundled images.
				transformer.setParameter("img_top", this.getClass().getResource(ImgResources.F_UP).toString());
				transformer.setParameter("img_bottom", this.getClass().getResource(ImgResources.F_DOWN).toString());
				transformer.setParameter("img_info", this.getClass().getResource(ImgResources.I_INFORMATION).toString());
				transformer.setParameter("img_action", this.getClass().getResource(ImgResources.I_GROUPE_ACTION_32x32).toString());
				transformer.setParameter("img_gaction", this.getClass().getResource(ImgResources.I_CONTEXTUAL_ELEMENT_16x16).toString());
				transformer.setParameter("img_gelt_cont", this.getClass().getResource(ImgResources.I_CONTEXTUAL_ELEMENT_16x16).toString());
				transformer.setParameter("img_elt_cont", this.getClass().getResource(ImgResources.I_CONTEXTUAL_ELEMENT_GROUP_32x32).toString());
				transformer.setParameter("img_item", this.getClass().getResource(ImgResources.I_ACTION).toString());
				transformer.setParameter("img_back", this.getClass().getResource(ImgResources.F_SELECT_PREVIOUS).toString());
				transformer.setParameter("img_fwd", this.getClass().getResource(ImgResources.F_SELECT_NEXT).toString());
				// Link ids in the HTML use ";" between category and object id, which is what
				// launchUlkNode splits on.
				transformer.setParameter("data_separator", ";");
			} catch (Exception e) {
				logger.error(e);
			}
		}
		return transformer;
	}

	@Override
	protected void toggleNodesVisibility() {
		// Refreshes the whole tree with the same reloadFromNode(null) call used after every edit
		// here.
		getA3DXMLTreePanel().reloadFromNode(null);
	}

	@Override
	protected void launchAddNewNode(Element fatherNode) {
		// The factory creates the context, passed null, no matter which father node was selected.
		ObjContext nContext = A3DKnowledgeFactory.getA3DKnowledgeFactory().generateNewContextObject(null);
		// Attaches the new context's node, tagged "context", under the panel's root node of
		// objects.
		nContext.setRootNode(getA3DXMLTreePanel().getDocument(), getRootNodeOfObjects(), "context");
		// lançage du getDOMTree pour placement dans l'objet rootnode
		nContext.getDOMTree(getA3DXMLTreePanel().getDocument(), nContext.getRootNode(getA3DXMLTreePanel().getDocument()));

		// copie des références des observers dans le nouveau contexte créé
		nContext.copyListOfObservers(getPannelObservers());
		// Reloads so the new context shows up in the tree.
		getA3DXMLTreePanel().reloadFromNode(null);
	}

	@Override
	protected void launchDupNode(Element selectedNode) {
	}

	@Override
	protected void launchDelNode(Element selectedNode) {
		// Each tree element carries an ObjGenericItemObsCont under user data "id" that wraps the
		// model object.
		ObjGenericItemObsCont tmpCn = (ObjGenericItemObsCont) selectedNode.getUserData("id");
		if (tmpCn.getMatchedClass() != null && tmpCn.getMatchedClass() == ObjContext.class) {
			try {
				// Removes the context from the factory's store.
				A3DKnowledgeFactory.getA3DKnowledgeFactory().removeAContext((ObjContext) tmpCn.getMatchedObject());
			} catch (Exception e) {
				logger.error(e);
			} finally {
				// Runs in finally, so the DOM nodes with this genId are removed and observers are
				// told even when the factory removal throws.
				this.removeNodeReferencesFromDocument("context", "genId", selectedNode.getAttribute("genId"));
				((ObjContext) tmpCn.getMatchedObject()).callObserversWithCont(tmpCn);
				getA3DXMLTreePanel().reloadFromNode(null);
			}
		}
	}

	@Override
	protected void launchTransferNode(Object sourceComponent, String category, Object draggedObject) {
		// The dragged tree node supplies the DOM element being dropped.
		Element selectedNodeDnD = ((A3DXMLTreeNode) draggedObject).getElement();
		// Pas de Drop de l'objet Element Contextuel associÃ© au contexte (ca n'a
		// aucun sens fonctionnel pour le contexte
		if (!selectedNodeDnD.getAttribute("drag").equalsIgnoreCase("0")) {
			// The drop target is the currently selected context, not the dragged node; nodes whose
			// "drag" attribute is "0" are ignored above.
			ObjGenericItemObsCont tmpCn = (ObjGenericItemObsCont) getCurrentElement().getUserData("id");
			if (tmpCn.getMatchedClass() != null) {
				// category is the basket's number string, for example "3" for allowed actions.
				transferDropNode((ObjContext) tmpCn.getMatchedObject(), tmpCn, category, selectedNodeDnD, (A3DHTMLEditorPaneDropContent) sourceComponent);
			}
		}
	}

	@Override
	protected void launchUlkNode(ObjGenericItemObsCont ctn, String idOfSon) {
		// the root element ctn is from object class ObjContext
		if (ctn.getMatchedClass().equals(ObjContext.class)) {
			ObjContext currContext = (ObjContext) ctn.getMatchedObject();
			// We desolidarize the father and the son
			// first decode the idOfSon thru a split operation
			String[] linkParts = idOfSon.split(";");
			// A non-numeric first part throws NumberFormatException before the context is changed.
			int niveau = Integer.valueOf(linkParts[0]);
			ObjAction currSon;
			// Category 2 removes a contextual element, 3 an allowed action and 4 a restricted
			// action; any other number removes nothing but still refreshes the view.
			switch (niveau) {
			case 2:
				ObjElementContextuel currSon2 = A3DKnowledgeFactory.getA3DKnowledgeFactory().getEltCtx(linkParts[1]);
				currContext.delElementContextuel(currSon2);
				break;
			case 3:
				currSon = A3DKnowledgeFactory.getA3DKnowledgeFactory().getAction(linkParts[1]);
				currContext.delPositiveAction(currSon);
				break;
			case 4:
				currSon = A3DKnowledgeFactory.getA3DKnowledgeFactory().getAction(linkParts[1]);
				currContext.delNegativeAction(currSon);
				break;
			}
			// Rebuilds the context's DOM subtree before the observers and the tree read it.
			currContext.getDOMTree(getA3DXMLTreePanel().getDocument(), currContext.getRootNode(getA3DXMLTreePanel().getDocument()));
			// Update of the whole view with updating of the titles
			currContext.callObserversWithCont(ctn);
			// reloading of the tree
			getA3DXMLTreePanel().reloadFromNode(null);
			// update of the content
			currContext.updateSelfContent(niveau);
		}
	}

	/**
	 * the effective drop
	 * 
	 * @param father
	 * @param tmpCn
	 * @param childCategory
	 * @param selNode
	 * @param panelDnD
	 */
	@SuppressWarnings("unused")
	protected void transferDropNode(ObjContext father, ObjGenericItemObsCont tmpCn, String childCategory, Element selNode, A3DHTMLEditorPaneDropContent panelDnD) {
		// Parsed from the basket's category string, the same numbers 2 to 4 used when unlinking.
		int niveau = Integer.valueOf(childCategory);
		// The selected node from the drag is retrieved with its usercontext
		// object
		ObjGenericItemObsCont ctnSelNode = (ObjGenericItemObsCont) selNode.getUserData("id");
		// The dragged object must have the type the category expects, or the casts below throw
		// ClassCastException.
		ObjBDC selBdcObj = (ObjBDC) ctnSelNode.getMatchedObject();
		switch (niveau) {
		case 2:
			father.addElementContextuel((ObjElementContextuel) selBdcObj);
			break;
		case 3:
			father.addPositiveAction((ObjAction) selBdcObj);
			break;
		case 4:
			father.addNegativeAction((ObjAction) selBdcObj);
			break;
		}
		// Same refresh order as unlinking: rebuild the DOM, notify observers, reload the tree,
		// then refresh the dropped category's content.
		father.getDOMTree(getA3DXMLTreePanel().getDocument(), father.getRootNode(getA3DXMLTreePanel().getDocument()));
		// Update of the whole view with updating of the titles
		father.callObserversWithCont(tmpCn);
		// reloading of the tree
		getA3DXMLTreePanel().reloadFromNode(null);
		// update of the content
		father.updateSelfContent(niveau);
	}
}
