package net.torlatix.client.sadminv2.gestiondesdroits;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import net.torlatix.bdc.core.A3DKnowledgeCoreTransformer;
import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.graphics.A3DGenericBDCBasketDropContent;
import net.torlatix.bdc.graphics.A3DGenericBDCPanel;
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

/**
 * Panel for editing the hierarchy of contextual elements. An element with no children is kept as a
 * child of the special group returned by onGetGAD (orgZero). An element that gains a child leaves
 * that group and is appended directly under the objects root node. It goes back into the group
 * when it loses its last child.
 */
public class BDCEltCtxPanel extends A3DGenericBDCPanel {

	private static final long serialVersionUID = 5243321516616200575L;
	private static final Logger logger = Logger.getLogger(BDCEltCtxPanel.class);

	public BDCEltCtxPanel() {
		// The super(true) flag is specific to this panel. BDCContextesPanel uses the no-argument
		// constructor.
		super(true);
		// positionnement value generic
		rootNodeType = "root_element";

		// Add elements contextuels container
		A3DGenericBDCBasketDropContent eltBskDnD = getA3DGenericBDCEdition().addBasketContentContainer(getA3DXMLTreePanel(), "&eacute;l&eacute;ments contextuels", String.valueOf(2),
				ImgResources.I_CONTEXTUAL_ELEMENT_GROUP_32x32, "elementchildren", getTransformer(), ObjElementContextuel.class);

		// Specificity of the generic BDC edition
		getA3DGenericEltCtxLinker().setEnabled(false);

		// Initialize the Generic BDC Overview panel
		getA3DGenericBDCOverview().setTransformer(getTransformer());
		// Only ObjElementContextuel items are shown in the overview.
		getA3DGenericBDCOverview().getFilterClasses().add(ObjElementContextuel.class);
		// initiation of the special object for the context elements array
		orgZero = A3DKnowledgeFactory.getA3DKnowledgeFactory().onGetGAD();
		getA3DGenericBDCOverview().setText(
				A3DUtils.generateHTMLMessage(this.getClass().getResource(ImgResources.I_HELP_32x32), Resources.getString("net.torlatix.client.sadminv2.gestiondesdroits.aideeltctx")));

		// observer of and by the pannel
		getPannelObservers().add(eltBskDnD);
		// The linker is an observer too, so its state follows selection changes.
		getPannelObservers().add(getA3DGenericEltCtxLinker());

		// Data management
		initiateData();

	}

	private void initiateData() {
		// Elements contextuels
		Document doc = A3DKnowledgeCoreTransformer.getDocumentOfElementsContextuels(true, getPannelObservers());

		getA3DXMLTreePanel().setDocument(doc);
	}

	private Transformer getTransformer() {
		if (transformer == null) {
			try {
				transformer = TransformerFactory.newInstance().newTransformer(
						new StreamSource(this.getClass().getResource(ImgResources.htmlXSLTGestionEltCtxArray).toString()));
				transformer.setOutputProperty(OutputKeys.METHOD, "html");
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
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
				transformer.setParameter("data_separator", ";");
			} catch (Exception e) {
				logger.error(e);
			}
		}
		return transformer;
	}

	@Override
	protected void toggleNodesVisibility() {
		// The linker is usable only while a tree element is selected.
		if (getCurrentElement() != null) {
			getA3DGenericEltCtxLinker().setEnabled(true);
		} else {
			getA3DGenericEltCtxLinker().setEnabled(false);
		}
	}

	@Override
	protected void launchAddNewNode(Element fatherNode) {
		// Special object for the context dependant elements array
		ObjElementContextuel unAssocGrp = A3DKnowledgeFactory.getA3DKnowledgeFactory().getEltCtx(orgZero);
		// determine le node peré si null alors le node est le root element du
		// rootnode
		fatherNode = fatherNode == null ? unAssocGrp.getRootNode(getA3DXMLTreePanel().getDocument()) : fatherNode;
		ObjGenericItemObsCont tmpCn = (ObjGenericItemObsCont) fatherNode.getUserData("id");
		if (tmpCn.getMatchedClass() != null &&tmpCn.getMatchedClass() == ObjElementContextuel.class) {
			ObjElementContextuel fatherElement = (ObjElementContextuel) tmpCn.getMatchedObject();
			// Leaf status is captured before the child is created, because afterwards the list is
			// never empty.
			boolean wasLeaf = (fatherElement.getChildrenList().size() <= 0);
			// Nouveau noeud creation
			A3DKnowledgeFactory.getA3DKnowledgeFactory().generateNewEltCtxObject(null, fatherElement);
			// etre il etait leaf et devient node
			if (wasLeaf) {
				// The father now has a child, so it moves out of the group. Both DOM subtrees are
				// regenerated and the father's node is appended under the objects root.
				unAssocGrp.delChildEltCtx(fatherElement);
				// mise à jour du node associations car plus les childen de
				unAssocGrp.getDOMTree(getA3DXMLTreePanel().getDocument(), unAssocGrp.getRootNode(getA3DXMLTreePanel().getDocument()));
				fatherElement.getDOMTree(getA3DXMLTreePanel().getDocument(), fatherElement.getRootNode(getA3DXMLTreePanel().getDocument()));
				// placement dans l'objet rootnode
				getRootNodeOfObjects().appendChild(fatherElement.getRootNode(getA3DXMLTreePanel().getDocument()));
			} else {
				// The father already had children, so only its existing tree node is regenerated.
				fatherElement.getDOMTree(getA3DXMLTreePanel().getDocument(), fatherNode);
			}
			// update of view of the associated title of the newly added from
			// and to
			fatherElement.callObserversWithCont(tmpCn);

			// reloading of the tree drawing
			getA3DXMLTreePanel().reloadFromNode(null);
		}
	}

	@Override
	protected void launchDupNode(Element selectedNode) {
		// Troublant il faut definir une nouvelle sémantique pour la dupplication
		// de noeuds
	}

	@Override
	protected void launchDelNode(Element selectedNode) {
		ObjElementContextuel unAssocGrp = A3DKnowledgeFactory.getA3DKnowledgeFactory().getEltCtx(orgZero);
		// Special delete operation for the elements contextuels
		// With the special case of the Elements Contextuels Associes au String
		ObjGenericItemObsCont tmpCn = (ObjGenericItemObsCont) selectedNode.getUserData("id");
		// FIXME the resolution of du problÃ¨me du nettoyage des liens n'excluent pas
		// une augmentation du mÃ©nage
		if (tmpCn.getMatchedClass() != null && tmpCn.getMatchedClass() == ObjElementContextuel.class) {
			try {
				// the father node of this node
				Element parentNode = (Element) A3DXMLUtils.getParentFromElement(selectedNode, "contextelement");
				ObjGenericItemObsCont tmpCn2 = (ObjGenericItemObsCont) parentNode.getUserData("id");
				ObjElementContextuel fatherElement = (ObjElementContextuel) tmpCn2.getMatchedObject();
				fatherElement.delChildEltCtx(tmpCn.getMatchedObject());
				// A father left with no children returns to the childless-element group.
				if (fatherElement.getChildrenList().size() == 0) {
					unAssocGrp.addChildEltCtx(fatherElement);
				}
				// update of the father object
				fatherElement.getDOMTree(getA3DXMLTreePanel().getDocument(), parentNode);
				// update of the father's properties
				fatherElement.callObserversWithCont(tmpCn2);
			} catch (NullPointerException ex) {
				// The return does not skip the finally block, so the element is still removed from
				// the factory and the document.
				return;
			} finally {
				// Both "contextelement" and "elementchild" nodes with this genId are purged,
				// because an element may be referenced in either form.
				A3DKnowledgeFactory.getA3DKnowledgeFactory().removeAnEltCtx((ObjElementContextuel) tmpCn.getMatchedObject());
				this.removeNodeReferencesFromDocument("contextelement", "genId", selectedNode.getAttribute("genId"));
				this.removeNodeReferencesFromDocument("elementchild", "genId", selectedNode.getAttribute("genId"));
				// reloading of the tree drawing
				getA3DXMLTreePanel().reloadFromNode(null);
			}
		}
	}

	@Override
	protected void launchTransferNode(Object sourceComponent, String category, Object draggedObject) {
		// draggedObject must be an A3DXMLTreeNode.
		Element selectedNodeDnD = ((A3DXMLTreeNode) draggedObject).getElement();
		// Pas de Drop de l'objet Element Contextuel asociÃ© au contexte
		// Cet objet est un fiction et ne doit pas buter sur l'intÃ©gritÃ© du
		// modÃ¨le
		if (!selectedNodeDnD.getAttribute("drag").equalsIgnoreCase("0")) {
			// The drop target is the current selection. getCurrentElement must be non-null here.
			ObjGenericItemObsCont tmpCn = (ObjGenericItemObsCont) getCurrentElement().getUserData("id");
			if (tmpCn.getMatchedClass() != null) {
				transferDropNode((ObjElementContextuel) tmpCn.getMatchedObject(), tmpCn, category, selectedNodeDnD, (A3DHTMLEditorPaneDropContent) sourceComponent);
			}
		}
	}

	@Override
	protected void launchUlkNode(ObjGenericItemObsCont ctn, String idOfSon) {
		// Only unlinks from a contextual element are handled. Other matched classes are ignored.
		if (ctn.getMatchedClass().equals(ObjElementContextuel.class)) {
			// initiation of the special object for the context elements array
			ObjElementContextuel unAssocGrp = A3DKnowledgeFactory.getA3DKnowledgeFactory().getEltCtx(orgZero);
			ObjElementContextuel currElt = (ObjElementContextuel) ctn.getMatchedObject();
			// We desolidarize the father and the son
			// first decode the idOfSon thru a split operation
			String[] linkParts = idOfSon.split(";");
			// The width of the split must reflect the souhait of business
			// language of the graphic designer
			int niveau = Integer.valueOf(linkParts[0]);
			// Better to just get an object if it exists
			ObjElementContextuel currSon = A3DKnowledgeFactory.getA3DKnowledgeFactory().getEltCtx(linkParts[1]);
			// Bulletproof by the integrity restriction of the model
			// suppression of the link between father and son
			currElt.delChildEltCtx(currSon);
			// link the son with the special object for the context dependent
			// elements array
			// Ca veut dire que l'Ã©lÃ©ment associÃ© externe va Ãªtre un fils du
			// Group d'Ã©lÃ©ment associÃ© au contexte qui est absent de la vue
			// Puis mis Ã  jour des fils de l'objet
			unAssocGrp.addChildEltCtx(currSon);
			// Supposing all ok then update the view
			if (currElt.getChildrenList().size() == 0) {
				// The father is now childless, so it rejoins the group instead of having its own
				// node regenerated.
				unAssocGrp.addChildEltCtx(currElt);
			} else {
				// update the father object in any possible way
				currElt.getDOMTree(getA3DXMLTreePanel().getDocument(), ctn.getElemCourant());
			}
			// Getting the root node in the objects store
			unAssocGrp.getDOMTree(getA3DXMLTreePanel().getDocument(), unAssocGrp.getRootNode(getA3DXMLTreePanel().getDocument()));

			// Update the father with all the calling of observers for
			// consistency with the user
			currElt.callObserversWithCont(ctn);
			// reloading of the tree drawing
			getA3DXMLTreePanel().reloadFromNode(null);
			// update of the content
			currElt.updateSelfContent(niveau);
		}
	}

	/**
	 * the special drop for elements contextuels structure changes
	 * 
	 * 
	 * @param father
	 * @param tmpCn
	 * @param childCategory
	 * @param selNode
	 * @param panelDnD
	 */
	@SuppressWarnings("unused")
	protected void transferDropNode(ObjElementContextuel father, ObjGenericItemObsCont tmpCn, String childCategory, Element selNode, A3DHTMLEditorPaneDropContent panelDnD) {
		// determine si l'element courant est leaf ou pas pour la suite des
		// operations delaisseesavant affectation
		boolean wasLeaf = (father.getChildrenList().size() <= 0);
		// level of the dropping coded on the pannel
		int niveau = Integer.valueOf(childCategory);
		// The selected node from the drag is retrieved with its usercontext
		// object
		ObjGenericItemObsCont ctnSelNode = (ObjGenericItemObsCont) selNode.getUserData("id");
		// Every drop here is expected to be an ObjElementContextuel, otherwise ClassCastException
		// is thrown.
		ObjElementContextuel selBdcObj = (ObjElementContextuel) ctnSelNode.getMatchedObject();
		// Only level 2 changes structure. Any other level skips straight to the observer call and
		// redraw.
		switch (niveau) {
		// Array of elements contextuels
		case 2:
			// Addition of an ObjElementContextuel to the current element
			father.addChildEltCtx(selBdcObj);
			// The father's subtree is regenerated before the leaf check, so the node appended
			// under the objects root already holds the new child.
			father.getDOMTree(getA3DXMLTreePanel().getDocument(), father.getRootNode(getA3DXMLTreePanel().getDocument()));
			// Special object for the context dependant elements array
			ObjElementContextuel unAssocGrp = A3DKnowledgeFactory.getA3DKnowledgeFactory().getEltCtx(orgZero);
			// Dans le cas ou le currelt etait une feuille alors il faut le
			// rajouter au noued
			// nouvellement cree
			if (wasLeaf) {
				// on supprimer l'element courant de child list et update on
				// enleve le lien de connaitsance puits d'ailleurs ?
				unAssocGrp.delChildEltCtx(father);
				// placement dans l'objet rootnode
				getRootNodeOfObjects().appendChild(father.getRootNode(getA3DXMLTreePanel().getDocument()));
			}
			// mise à jour du node associations car plus les childen de
			unAssocGrp.getDOMTree(getA3DXMLTreePanel().getDocument(), unAssocGrp.getRootNode(getA3DXMLTreePanel().getDocument()));
			// The group is regenerated whether or not the father was a leaf, so its view stays in
			// step with its child list.
			break;
		}
		// il y a pas de traitement pour le niveau 1 le rootpi
		// update of view of the associated title of the newly added from
		// and to
		// PAS DE GESTION DE L'UPDATE DU SON QUI EST EN PANNE DE RAPPORT DE
		// L'EVENEMENT DE SON PERE
		father.callObserversWithCont(tmpCn);
		// reloading of the tree drawing
		getA3DXMLTreePanel().reloadFromNode(null);
		// update of the content
		father.updateSelfContent(niveau);
	}
}
