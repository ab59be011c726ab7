/*
 * Edits the hierarchy of actions in the rights-management knowledge base through an XML tree, an
 * HTML overview and three drop baskets. The baskets carry categories 2, 3 and 4, and a drop hands
 * that category to transferDropNode, which adds the dropped object as a positive contextual
 * element, a negative one or a child action. Actions with no children are kept under the
 * unassociated group identified by orgZero, while actions that gain children are appended under
 * the objects root. Add, delete, unlink and drop each move actions between these places, rebuild
 * the affected DOM subtrees, notify observers and reload the tree.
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
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DHTMLEditorPaneDropContent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BDCActionsPanel extends A3DGenericBDCPanel {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(BDCActionsPanel.class);

	public BDCActionsPanel() {
		rootNodeType = "root_action";

		// The category string given here, 2 for this basket, comes back as niveau in
		// transferDropNode and selects addPositiveElt.
		A3DGenericBDCBasketDropContent eltPosBskDnD = this.getA3DGenericBDCEdition().addBasketContentContainer(
				getA3DXMLTreePanel(), "&eacute;l&eacute;ments contextuels +", String
						.valueOf(2), ImgResources.I_CONTEXTUAL_ELEMENT_GROUP_32x32,
				"positivecontextelement", getTransformer(),
				ObjAction.class);
		A3DGenericBDCBasketDropContent eltNegBskDnD = this.getA3DGenericBDCEdition().addBasketContentContainer(
				getA3DXMLTreePanel(), "&eacute;l&eacute;ments contextuels -", String
						.valueOf(3), ImgResources.I_CONTEXTUAL_ELEMENT_GROUP_32x32,
				"negativecontextelement", getTransformer(),
				ObjAction.class);
		A3DGenericBDCBasketDropContent actBskDnD = this.getA3DGenericBDCEdition().addBasketContentContainer(
				getA3DXMLTreePanel(), "actions / groupes d'actions", String.valueOf(4),
				ImgResources.I_GROUPE_ACTION_32x32, "actionchildren", getTransformer(),
				ObjAction.class);

		getA3DGenericBDCOverview().setTransformer(getTransformer());
		getA3DGenericBDCOverview().getFilterClasses().add(ObjAction.class);

		// orgZero is the id of the unassociated group; the methods below fetch that action with
		// getAction to park childless actions in it.
		this.orgZero = A3DKnowledgeFactory.getA3DKnowledgeFactory().onGetGAD();

		getA3DGenericBDCOverview().setText(
				A3DUtils.generateHTMLMessage(this.getClass().getResource(ImgResources.I_HELP_32x32),
						Resources.getString("net.torlatix.client.sadminv2.gestiondesdroits.aideactions")));

		// The baskets are registered before initiateData, which passes this observer list to the
		// document builders.
		getPannelObservers().add(eltPosBskDnD);
		getPannelObservers().add(eltNegBskDnD);
		getPannelObservers().add(actBskDnD);

		initiateData();
	}

	private void initiateData() {
		Document doc = A3DKnowledgeCoreTransformer.getDocumentOfActions(true, getPannelObservers());
		doc = A3DKnowledgeCoreTransformer.getDocumentOfElementsContextuels(true, getPannelObservers());
		getA3DXMLTreePanel().setDocument(doc);
	}

	private Transformer getTransformer() {
		// The transformer is built once on first use and then reused; the constructor's first call
		// creates it, and every basket and the overview receive that same one.
		if (transformer == null) {
			try {
				transformer = TransformerFactory.newInstance().newTransformer(
						new StreamSource(this.getClass().getResource(ImgResources.htmlXSLTGestionDroitsArray)
								.toString()));
				transformer.setOutputProperty(OutputKeys.METHOD, "html");

				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
				transformer.setParameter("img_top", this.getClass().getResource(ImgResources.F_UP).toString());
				transformer.setParameter("img_bottom", this.getClass().getResource(ImgResources.F_DOWN)
						.toString());
				transformer.setParameter("img_info", this.getClass().getResource(ImgResources.I_INFORMATION)
						.toString());

				transformer.setParameter("img_action", this.getClass().getResource(
						ImgResources.I_GROUPE_ACTION_32x32).toString());

				transformer.setParameter("img_gaction", this.getClass().getResource(
						ImgResources.I_CONTEXTUAL_ELEMENT_16x16).toString());
				transformer.setParameter("img_gelt_cont", this.getClass().getResource(
						ImgResources.I_CONTEXTUAL_ELEMENT_16x16).toString());
				transformer.setParameter("img_elt_cont", this.getClass().getResource(
						ImgResources.I_CONTEXTUAL_ELEMENT_GROUP_32x32).toString());
				transformer.setParameter("img_item", this.getClass().getResource(ImgResources.I_ACTION)
						.toString());

				transformer.setParameter("img_back", this.getClass().getResource(
						ImgResources.F_SELECT_PREVIOUS).toString());
				transformer.setParameter("img_fwd", this.getClass().getResource(ImgResources.F_SELECT_NEXT)
						.toString());

				// The separator is passed to the stylesheet as a parameter; launchUlkNode splits
				// its ids on the same character.
				transformer.setParameter("data_separator", ";");

			} catch (Exception e) {
				// A failure is only logged; if the stylesheet cannot be built the field stays null
				// and null is returned.
				logger.error(e);
			}
		}
		return transformer;
	}

	@Override
	protected void toggleNodesVisibility() {
		// Visibility changes are handled by a full reload with a null node, the same call that
		// ends every edit below.
		getA3DXMLTreePanel().reloadFromNode(null);
	}

	@Override
	protected void launchTransferNode(Object sourceComponent, String category, Object draggedObject) {
		Element selectedNodeDnD = ((A3DXMLTreeNode) draggedObject).getElement();

		// Seuls les noeuds déplaçables sont transférés vers l'élément courant
		if (!selectedNodeDnD.getAttribute("drag").equalsIgnoreCase("0")) {
			ObjGenericItemObsCont tmpCn = (ObjGenericItemObsCont) getCurrentElement().getUserData("id");
			// Drops onto an element that matches no knowledge object are ignored.
			if (tmpCn.getMatchedClass() != null) {
				transferDropNode((ObjAction) tmpCn.getMatchedObject(), tmpCn, category, selectedNodeDnD,
						(A3DHTMLEditorPaneDropContent) sourceComponent);
			}
		}
	}

	@Override
	protected void launchAddNewNode(Element fatherNode) {

		ObjAction unAssocGrp = A3DKnowledgeFactory.getA3DKnowledgeFactory().getAction(this.orgZero);

		// With no target node, the new action goes under the unassociated group's root node.
		fatherNode = fatherNode == null ? unAssocGrp.getRootNode(getA3DXMLTreePanel().getDocument())
				: fatherNode;

		ObjGenericItemObsCont tmpCn = (ObjGenericItemObsCont) fatherNode
				.getUserData("id");
		if (tmpCn.getMatchedClass() != null && tmpCn.getMatchedClass() == ObjAction.class) {

			ObjAction fatherAction = (ObjAction) tmpCn.getMatchedObject();

			// Leaf status is read before the child is created, because creation makes the children
			// list non-empty.
			boolean wasLeaf = fatherAction.getChildrenList().isEmpty();

			A3DKnowledgeFactory.getA3DKnowledgeFactory().createActionInParentGroup(null, fatherAction);
			// A former leaf leaves the unassociated group; both DOM subtrees are rebuilt and the
			// father's root node is appended under the objects root.
			if (wasLeaf) {
				unAssocGrp.delChildAction(fatherAction);
				unAssocGrp.getDOMTree(getA3DXMLTreePanel().getDocument(), unAssocGrp
						.getRootNode(getA3DXMLTreePanel().getDocument()));
				fatherAction.getDOMTree(getA3DXMLTreePanel().getDocument(), fatherAction
						.getRootNode(getA3DXMLTreePanel().getDocument()));
				getRootNodeOfObjects().appendChild(
						fatherAction.getRootNode(getA3DXMLTreePanel().getDocument()));
			} else {
				fatherAction.getDOMTree(getA3DXMLTreePanel().getDocument(), fatherNode);
			}

			// Observers are notified with the father's container before the tree is reloaded.
			fatherAction.callObserversWithCont(tmpCn);
			getA3DXMLTreePanel().reloadFromNode(null);

		}

	}

	@Override
	protected void launchDelNode(Element selectedNode) {
		ObjAction unAssocGrp = A3DKnowledgeFactory.getA3DKnowledgeFactory().getAction(this.orgZero);

		// On verifie que le genId de l'élément -> UserData correspond à une action
		ObjGenericItemObsCont tmpCn = (ObjGenericItemObsCont) selectedNode
				.getUserData("id");
		// Only elements matched to ObjAction are deleted; anything else is left unchanged.
		if (tmpCn.getMatchedClass() != null && tmpCn.getMatchedClass() == ObjAction.class) {
			try {
				// On récupère la famille
				Element parentNode = (Element) (A3DXMLUtils.getParentFromElement(selectedNode, "action"));
				ObjGenericItemObsCont tmpCn2 = (ObjGenericItemObsCont) parentNode
						.getUserData("id");
				ObjAction fatherAction = (ObjAction) tmpCn2.getMatchedObject();

				// On retire l'enfant
				fatherAction.delChildAction(tmpCn.getMatchedObject());

				// La mère ne possède plus d'enfant, on la stocke dans le groupe non associé
				if (fatherAction.getChildrenList().size() == 0) {
					unAssocGrp.addChildAction(fatherAction);
				}

				// Rebuild DOM Subtree
				fatherAction.getDOMTree(getA3DXMLTreePanel().getDocument(), parentNode);

				// Call observers
				fatherAction.callObserversWithCont(tmpCn2);

			} catch (NullPointerException ex) {
				// TODO Gestion d'erreur à pousser
				return;
			} finally {

				// The finally block runs even when the catch returns, so in this branch the action
				// is removed from the factory in every case, and its action and actionchild nodes
				// with the same genId are deleted from the document.
				A3DKnowledgeFactory.getA3DKnowledgeFactory().removeAnAction((ObjAction) tmpCn
						.getMatchedObject());

				// trying to remove A3D action (in a pure XML way)
				this.removeNodeReferencesFromDocument("action", "genId", selectedNode
						.getAttribute("genId"));

				// Delete from tree the actionchild references to the removed action
				this.removeNodeReferencesFromDocument("actionchild", "genId", selectedNode
						.getAttribute("genId"));

				getA3DXMLTreePanel().reloadFromNode(null);

			}

		}
	}

	@Override
	protected void launchDupNode(Element selectedNode) {

	}

	/*
	 * Désolidarisation d'une action fille, idOfSon étant de la forme "niveau;id"
	 */
	@Override
	protected void launchUlkNode(ObjGenericItemObsCont ctn, String idOfSon) {

		// For idOfSon 4;a12, niveau is 4 and the son is the action with id a12; a string without a
		// semicolon or with a non-numeric level throws.
		if (ctn.getMatchedClass().equals(ObjAction.class)) {
			ObjAction unAssocGrp = A3DKnowledgeFactory.getA3DKnowledgeFactory().getAction(this.orgZero);

			ObjAction currAction = (ObjAction) ctn.getMatchedObject();
			String[] linkParts = idOfSon.split(";");
			int niveau = Integer.valueOf(linkParts[0]);
			ObjAction currSon = A3DKnowledgeFactory.getA3DKnowledgeFactory().getAction(linkParts[1]);

			// Le fils est retiré de l'action en cours et rattaché au groupe non associé
			currAction.delChildAction(currSon);
			unAssocGrp.addChildAction(currSon);

			// Sans enfant, l'action en cours retourne dans le groupe non associé
			if (currAction.getChildrenList().size() == 0) {
				unAssocGrp.addChildAction(currAction);
			} else {
				// A current action that keeps children has only its own subtree rebuilt at its
				// element; the unassociated group's subtree is rebuilt either way.
				currAction.getDOMTree(getA3DXMLTreePanel().getDocument(), ctn.getElemCourant());
			}

			// Construction du DOM left groups actions
			unAssocGrp.getDOMTree(getA3DXMLTreePanel().getDocument(), unAssocGrp
					.getRootNode(getA3DXMLTreePanel().getDocument()));
			currAction.callObserversWithCont(ctn);
			getA3DXMLTreePanel().reloadFromNode(null);

			// updateSelfContent runs after the tree reload, with the level parsed from idOfSon.
			currAction.updateSelfContent(niveau);
		}

	}

	protected void transferDropNode(ObjAction father, ObjGenericItemObsCont tmpCn, String childCategory,
			Element selNode, A3DHTMLEditorPaneDropContent panelDnD) {

		// Read before the switch, because case 4 adds a child and would make the father non-empty.
		boolean wasLeaf = father.getChildrenList().size() <= 0;
		int niveau = Integer.valueOf(childCategory);

		// On va chercher l'enfant associé à l'élément sélectionné dans l'arbre
		ObjGenericItemObsCont ctnSelNode = (ObjGenericItemObsCont) selNode
				.getUserData("id");
		ObjBDC selBdcObj = (ObjBDC) ctnSelNode.getMatchedObject();

		// For category 2 the dropped object must be an ObjElementContextuel and is added as
		// positive, for 3 as negative, and for 4 it must be an ObjAction and is added as a child.
		// Any other value skips the switch, but the rebuild, notification and reload below still
		// run.
		switch (niveau) {
		case 2:
			father.addPositiveElt((ObjElementContextuel) selBdcObj);
			break;

		case 3:
			father.addNegativeElt((ObjElementContextuel) selBdcObj);
			break;

		case 4:
			father.addChildAction((ObjAction) selBdcObj);

			ObjAction unAssocGrp = A3DKnowledgeFactory.getA3DKnowledgeFactory().getAction(this.orgZero);
			// A father that gains its first child leaves the unassociated group and is appended
			// under the objects root.
			if (wasLeaf) {
				unAssocGrp.delChildAction(father);
				getRootNodeOfObjects().appendChild(
						father.getRootNode(getA3DXMLTreePanel().getDocument()));
			}
			unAssocGrp.getDOMTree(getA3DXMLTreePanel().getDocument(), unAssocGrp
					.getRootNode(getA3DXMLTreePanel().getDocument()));

		// Case 4 has no break, so it falls into default, which only breaks.
		default:
			break;
		}

		// Rebuild DOM
		father.getDOMTree(getA3DXMLTreePanel().getDocument(), father.getRootNode(getA3DXMLTreePanel()
				.getDocument()));

		// Observers are notified with the container of the drop target element.
		father.callObserversWithCont(tmpCn);

		// On relance l'affichage de l'arbre
		getA3DXMLTreePanel().reloadFromNode(null);

		// updateSelfContent receives the same category number, 2, 3 or 4, after the tree is
		// reloaded.
		father.updateSelfContent(niveau);

	}

}
