/*
 * Drives an editor for principal classifications, classifications, CICs and specialisations, built
 * from a lazily created tree, a right-hand detail panel chosen by the selected object's kind,
 * toolbar buttons and drag and drop. Tree menu events reach the manage* methods through a cached
 * adapter. Toolbar clicks reach the same methods by testing the kind of currentGMAOObject, which
 * the add methods also overwrite. Each delete or unlink follows the same order: ask the data
 * object whether the action is possible, confirm with the user, perform it, and show any returned
 * error map in a reason dialog. Drags are gated by manageObjectDragged's right checks.
 * manageObjectDropped then offers link or move, runs the data changes inside a transaction whose
 * outcome follows the collected error map, and only afterwards updates the tree nodes.
 */
package net.torlatix.gtp2.graphics.cic;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DOptionPaneYesNo;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.dialog.GenericCopyMoveDialog;
import net.torlatix.gtp2.graphics.cic.rightpanel.CICMainPanel;
import net.torlatix.gtp2.graphics.cic.rightpanel.CICSpecializedMainPanel;
import net.torlatix.gtp2.graphics.cic.rightpanel.ClassificationMainPanel;
import net.torlatix.gtp2.graphics.cic.rightpanel.dialog.CreationCICDialog;
import net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanel;
import net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanelGTP;
import net.torlatix.gtp2.graphics.cic.treeview.adapter.CICViewTreePanelAdatper;
import net.torlatix.gtp2.graphics.cic.treeview.singleton.DocumentSingleton;
import net.torlatix.gtp2.graphics.shared.GTPUtils;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.mi.objects.cic.CICClassification;
import net.torlatix.mi.objects.cic.CICPrincipalClassification;
import net.torlatix.mi.objects.cic.CICSpecialisation;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;
import net.torlatix.shared.rightmanager.RightManager;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Fills the hooks of CICManagerMainPanel for the four kinds of object. The fields tree,
 * rightPanel, treeAdapterObserver, currentGMAOObject and workspace are inherited, since none of
 * them is declared here.
 */
public class GTPCICMainPanel extends CICManagerMainPanel {

    private static final long serialVersionUID = -3084983351987346898L;
    private static Logger logger = Logger.getLogger(GTPCICMainPanel.class);

    /**
     * Messages shown by manageObjectDropped when the target already holds the dragged CIC or
     * specialisation, or when the right to link a CIC to a classification is refused. They are
     * protected and non-final, so a subclass can replace the wording.
     */
    protected String CLASSIF_CONTAINS_CIC = "Le CIC est déjà présent dans la Classification.";
    protected String CLASSIF_CONTAINS_SPECIALISATION = "La spécialisation est déjà présente dans la Classification.";
    protected String FORBIDDEN_LINK_CIC_TO_CLASSIF = "Vous ne pouvez pas déplacer cette spécialisation, vous n'avez pas le droit de lier des objets CIC aux objets Classification.";

    /**
     * Question prefixes used by getChoiceDlg. The link-or-move text is used when the source allows
     * unlinking, and the link-only text otherwise.
     */
    protected String DND_LINK_OR_MOVE = "Voulez-vous lier ou déplacer l'objet";
    protected String DND_JUST_LINK = "Voulez-vous lier l'objet";

    /**
     * Created on demand by getDNDEvent and then reused, so every registration with the tree hands
     * over the same listener instance.
     */
    protected A3DDragAnDropEvent DNDEvent;

    /**
     * Both callbacks forward to overridable methods of this panel, so a subclass changes drag and
     * drop behaviour by overriding manageObjectDragged or manageObjectDropped. The category
     * argument of the drop callback is ignored.
     */
    protected A3DDragAnDropEvent getDNDEvent() {
        if (DNDEvent == null) {
            DNDEvent = new A3DDragAnDropEvent() {
                @Override
                public boolean onObjectDropped(Object sourceComponent, String category, Object draggedObject, Object dropTarget) {
                    // The drop result is whatever manageObjectDropped returns: true for any CIC or
                    // specialisation dropped on a classification, false otherwise.
                    return GTPCICMainPanel.this.manageObjectDropped(sourceComponent, draggedObject, dropTarget);
                }

                @Override
                public boolean onObjectDragged(Object draggedObject) {
                    return GTPCICMainPanel.this.manageObjectDragged(draggedObject);
                }
            };
        }
        return DNDEvent;
    }

    @Override
    protected CICViewTreePanel getTreeClassification() {
        // The tree is built only on the first call, so the observer, the allowed drop pairs and
        // the drag and drop listener are each registered once, however often the getter runs.
        if (this.tree == null) {
            this.tree = new CICViewTreePanelGTP(getWorkspace());
            this.tree.loadView(getClassificationView());
            this.tree.addObserver(getTreeAdapterObserver());
            // These two calls register the only drop pairings: a CIC onto a classification and a
            // specialisation onto a classification. manageObjectDropped checks the same pairing
            // again on the resolved data objects.
            this.tree.addAllowedDropObject(CIC.class, CICClassification.class);
            this.tree.addAllowedDropObject(CICSpecialisation.class, CICClassification.class);
            this.tree.setDragAndDropMode(1, 1);
            this.tree.addMyA3DDragAnDropEvent(getDNDEvent());
            this.tree.addComponentSrcTarget(this.tree.getJXMLTree());
        }

        return this.tree;
    }

    @Override
    public String getTitre() {
        // The title comes from the resource bundle under a fixed key, so a missing key surfaces
        // wherever Resources.getString reports it.
        return Resources.getString("net.torlatix.gtp2.graphics.cic.GTPCICMainPanel.Titre");
    }

    @Override
    protected void selectGMAOObject(GMAOObject gmaoObject) {

        // The inherited selection handling runs first, then the right panel for the object's kind
        // is created and put in the container.
        super.selectGMAOObject(gmaoObject);

        if (gmaoObject != null) {

            // Principal and plain classifications share one detail panel type. CICs and
            // specialisations each get their own.
            if (gmaoObject.isCICPrincipalClassification() || gmaoObject.isCICClassification()) {
                this.rightPanel = new ClassificationMainPanel(gmaoObject, true);

            } else if (gmaoObject.isCIC()) {
                this.rightPanel = new CICMainPanel(gmaoObject, true);

            } else if (gmaoObject.isCICSpecialisation()) {
                this.rightPanel = new CICSpecializedMainPanel(gmaoObject, true);
            }

            // Registering this panel as an observer of the new right panel lets its changes reach
            // this panel. The panel is only added when one of the kind tests above assigned it.
            if (this.rightPanel != null) {
                this.rightPanel.addObserver(this);
                getRightPanelContainer().add(this.rightPanel);
            }
        }

        // The is*ButtonEnabled checks below read currentGMAOObject and the selected node, so the
        // toolbar is refreshed after every selection change, including a null selection.
        reloadToolbarButton();

        // Swing needs revalidate after children are added or removed to redo the layout, and
        // repaint to draw the new right panel.
        revalidate();
        repaint();
    }

    @Override
    protected CICViewTreePanelAdatper getTreeAdapterObserver() {
        // Built once and cached. Each callback only forwards to the matching manage* method, so
        // overriding those methods in a subclass changes what the tree menu does.
        if (this.treeAdapterObserver == null) {
            this.treeAdapterObserver = new CICViewTreePanelAdatper() {
                @Override
                public void manageGMAOObjectSelected(GMAOObject gmaoObject) {
                    GTPCICMainPanel.this.selectGMAOObject(gmaoObject);
                }

                @Override
                public void addCIC(GMAOObject parent) {
                    GTPCICMainPanel.this.manageAddCIC(parent);
                }

                @Override
                public void addClassification(GMAOObject parent) {
                    GTPCICMainPanel.this.manageAddClassification(parent);
                }

                @Override
                public void addMainClassification() {
                    GTPCICMainPanel.this.manageAddMainClassification();
                }

                @Override
                public void addSpecialisation(GMAOObject parent) {
                    GTPCICMainPanel.this.manageAddSpecialisation(parent);
                }

                @Override
                public void deleteCIC(GMAOObject gmaoObject) {
                    // The cast relies on the tree calling deleteCIC only for CIC nodes. Any other
                    // object would throw ClassCastException here, and the same applies to the
                    // casts in deleteSpecialisation and both unlink callbacks.
                    GTPCICMainPanel.this.manageDeleteCIC((CIC) gmaoObject);
                }

                @Override
                public void deleteClassification(GMAOObject gmaoObject) {
                    GTPCICMainPanel.this.manageDeleteClassification(gmaoObject);
                }

                @Override
                public void deleteMainClassification(GMAOObject gmaoObject) {
                    GTPCICMainPanel.this.manageDeleteMainClassification(gmaoObject);
                }

                @Override
                public void deleteSpecialisation(GMAOObject gmaoObject) {
                    GTPCICMainPanel.this.manageDeleteSpecialisation((CICSpecialisation) gmaoObject);
                }

                @Override
                public void updateObjectType(GMAOObject gmaoObject) {
                    GTPCICMainPanel.this.manageUpdateObjectType(gmaoObject);
                }

                @Override
                public void unlinkCIC(GMAOObject gmaoObject) {
                    GTPCICMainPanel.this.manageUnlinkCIC((CIC) gmaoObject);
                }

                @Override
                public void unlinkSpecialisation(GMAOObject gmaoObject) {
                    GTPCICMainPanel.this.manageUnlinkSpecialisation((CICSpecialisation) gmaoObject);
                }
            };
        }

        return this.treeAdapterObserver;
    }

    /**
     * Permet de créer un main node. Qui doit être la mainclassification
     */
    protected void manageAddMainClassification() {

        // Definir le noeud en cours
        A3DXMLTreeNode node = getTreeClassification().getSelectedNode();

        // A principal classification is only created when the root node is selected and a
        // workspace is open. Any other selection makes the call do nothing, with no message.
        if ((node != null) && node.isRoot() && (getWorkspace() != null)) {

            try {
                // JTree.fireTreeWillExpand only notifies the TreeWillExpandListeners; it does not
                // expand the node. A listener veto arrives as ExpandVetoException, which is
                // printed and otherwise ignored, so creation goes on.
                getTreeClassification().getJXMLTree().fireTreeWillExpand(new TreePath(node.getPath()));

            } catch (ExpandVetoException e) {
                e.printStackTrace();
            }

            // Creation de la classification principale
            this.currentGMAOObject = GMAODataFactory.getMIDataFactory().createCICPrincipalClassification(getWorkspace().getId(), getUserId());

            // If the factory returns null, no node is added. currentGMAOObject is nonetheless left
            // null, because the failed result was already assigned to it.
            if (this.currentGMAOObject != null) {

                // Initialisation de l'objet
                this.currentGMAOObject.setName("NOUVELLE CLASSIFICATION PRINCIPALE");

                // Ajout du noeud associe
                addCommonNode(this.currentGMAOObject, node, true);
            }
        }
    }

    /**
     * Permet de créer une classification.
     */
    protected void manageAddClassification(GMAOObject parent) {

        // Definir le noeud en cours
        A3DXMLTreeNode node = getTreeClassification().getSelectedNode();

        // Both the parent object and a selected tree node are required. The new node goes under
        // the selected node, while the data link goes to the parent argument.
        if ((parent != null) && (node != null)) {

            try {
                getTreeClassification().getJXMLTree().fireTreeWillExpand(new TreePath(node.getPath()));

            } catch (ExpandVetoException e) {
                e.printStackTrace();
            }
            
            // Reset first, so that a parent of neither classification kind leaves nothing to add
            // at the check below. Without it, the previously current object would be renamed and
            // added a second time.
            this.currentGMAOObject = null;
            // Creation de la classification
            String userId = DeskTopFrame.getDeskTopManager().getUserId();
            // The factory has an overload for each parent type. The cast picks the one matching
            // the parent's kind, principal classification first, then plain classification.
            if (parent.isCICPrincipalClassification()) {
                this.currentGMAOObject = GMAODataFactory.getMIDataFactory().createCICClassification(getWorkspace().getId(), userId, (CICPrincipalClassification) parent);
            }
            else if (parent.isCICClassification()) {
                this.currentGMAOObject = GMAODataFactory.getMIDataFactory().createCICClassification(getWorkspace().getId(), userId, (CICClassification) parent);
            }

            if (this.currentGMAOObject != null) {

                // Initialisation de l'objet
                this.currentGMAOObject.setName("NOUVELLE CLASSIFICATION");

                // Ajout du noeud associe
                addCommonNode(this.currentGMAOObject, node, true);
            }
        }
    }

    /**
     * Ajoute un nouvel objet CIC
     */
    protected void manageAddCIC(GMAOObject parent) {

        // The type dialog opens before any checks. A null result, such as a cancelled dialog,
        // aborts creation, as do a parent that is not a plain classification and an empty
        // selection.
        IGTPObjectType objectType = CreationCICDialog.showCreationCICDialog(OCUtils.getJFrame(this), getWorkspace());

        // Definir le noeud en cours
        A3DXMLTreeNode node = getTreeClassification().getSelectedNode();

        if ((objectType != null) && (parent != null) && parent.isCICClassification() && (node != null)) {

            try {
                getTreeClassification().getJXMLTree().fireTreeWillExpand(new TreePath(node.getPath()));

            } catch (ExpandVetoException e) {
                e.printStackTrace();
            }

            // Creation du CIC
            String userId = DeskTopFrame.getDeskTopManager().getUserId();
            // The cast is valid because the condition above required parent.isCICClassification().
            this.currentGMAOObject = GMAODataFactory.getMIDataFactory().createCIC(getWorkspace().getId(), userId, (CICClassification) parent);

            // The new CIC takes its name from the chosen type. The type then receives the CIC's
            // object id, so both sides refer to each other before the node is added.
            if (this.currentGMAOObject != null) {

                ((CIC) this.currentGMAOObject).setName(objectType.getName());
                ((CIC) this.currentGMAOObject).setObjectType(objectType);

                objectType.setCICId(this.currentGMAOObject.getObjectId());

                // Ajout du noeud associe
                addCommonNode(this.currentGMAOObject, node, true);
            }
        }
    }

    /**
     * Ajoute un nouvel objet CIC Specialized
     */
    protected void manageAddSpecialisation(GMAOObject parent) {

        // Definir le noeud en cours
        A3DXMLTreeNode node = getTreeClassification().getSelectedNode();

        // A specialisation can only be created under a CIC that is both passed in and currently
        // selected in the tree.
        if ((parent != null) && parent.isCIC() && (node != null)) {

            try {
                getTreeClassification().getJXMLTree().fireTreeWillExpand(new TreePath(node.getPath()));

            } catch (ExpandVetoException e) {
                e.printStackTrace();
            }

            // The classification comes from the selected node's tree parent, read through the "id"
            // attribute of its element. The same CIC shown under two classifications therefore
            // gets a specialisation tied to whichever classification it was selected under.
            String parentClassificationID = ((A3DXMLTreeNode) node.getParent()).getElement().getAttribute("id");
            GMAOObject parentFamily = GMAODataManager.getDataManager().getGMAOObject(parentClassificationID);

            // When the CIC's tree parent is not a plain classification, for example a principal
            // classification, nothing is created.
            if (parentFamily.isCICClassification()) {
                CICClassification family = (CICClassification) parentFamily;

                // Creation de la spécialisation
                String userId = DeskTopFrame.getDeskTopManager().getUserId();
                // The result is kept in a local variable, so unlike the other add methods this one
                // leaves currentGMAOObject unchanged.
                GMAOObject newSpecialisation = GMAODataFactory.getMIDataFactory().createCICSpecialisation(getWorkspace().getId(), userId, family, (CIC) parent);

                if (newSpecialisation != null) {

                    // Initialisation de l'objet
                    newSpecialisation.setName("NOUVELLE SPECIALISATION");
                    // Ajout du noeud associe
                    addCommonNode(newSpecialisation, node, true);
                }
            }
        }
    }

    /**
     * Demande de confirmation de la suppression de la classification principale sélectionnée ainsi que de ses sous-classifications.
     * 
     * @param gmaoObject cic principal classification
     */
    protected void manageDeleteMainClassification(GMAOObject gmaoObject) {
        // Delegates to the inherited generic delete, passing the dialog title, the failure title
        // and the success text for a principal classification.
        genericDeleteGmaoObject(gmaoObject, //
                "Suppression de classification principale", //
                "Suppression impossible de la classification principale", //
                "La classification a bien été supprimée.");
    }

    /**
     * Demande de confirmation de la suppression de la classification sélectionnée ainsi que de ses sous-classifications.
     * 
     * @param gmaoObject classification
     */
    protected void manageDeleteClassification(GMAOObject gmaoObject) {
        // Same inherited helper as for the principal classification; only the title texts differ.
        genericDeleteGmaoObject(gmaoObject, //
                "Suppression de classification", //
                "Suppression impossible de la classification", //
                "La classification a bien été supprimée.");
    }

    /**
     * Demande de confirmation du déliement du CIC sélectionné de sa classification.
     * 
     * @param cic Objet CIC
     */
    protected void manageUnlinkCIC(CIC cic) {
        // Definir le noeud en cours
        A3DXMLTreeNode nodeSelected = getTreeClassification().getSelectedNode();

        // The classification is found as the tree parent of the selected node, not through the CIC
        // argument, so the CIC is unlinked from the place where it is selected.
        A3DXMLTreeNode nodeClassification = (A3DXMLTreeNode) nodeSelected.getParent();

        String idParent = nodeClassification.getElement().getAttribute("id");

        GMAOObject parent = GMAODataManager.getDataManager().getGMAOObject(idParent);

        // Unlinking only proceeds when that tree parent resolves to a plain classification and a
        // CIC was given.
        if ((parent != null) && parent.isCICClassification() && (cic != null)) {
            CICClassification classification = (CICClassification) parent;

            Map<String, Collection<String>> unlinkable = null;

            // The assignment inside the condition keeps the map, so the else branch can pass the
            // same reasons to the error dialog. The code treats a map that passes
            // mapNotNullOrEmpty as reasons that block the action.
            if (!A3DUtils.mapNotNullOrEmpty(unlinkable = classification.isCICUnlinkable(cic))) {

                // Only after confirmation is unlinkCIC called. Its own returned map is checked
                // again, because the action can still report reasons after the earlier check
                // succeeded.
                if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "", "Êtes-vous sûr de vouloir délier cet objet ?")) {
                    // Déliement de l'objet
                    if (A3DUtils.mapNotNullOrEmpty(unlinkable = classification.unlinkCIC(cic))) {
                        // Affichage du report de l'erreur
                        GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                                unlinkable,
                                "Déliement impossible",
                                "L'objet " + cic.getName() + " n'est pas déliable.");
                    }
                }
            } else {
                // Affichage du report de l'erreur
                GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                        unlinkable,
                        "Déliement impossible",
                        "L'objet " + cic.getName() + " n'est pas déliable.");
            }
        }
    }

    /**
     * Demande de confirmation de la suppression du CIC sélectionné.
     * 
     * @param cic Objet CIC
     */
    protected void manageDeleteCIC(CIC cic) {
        // Same check, confirm, act order as unlinking, but the data object checks itself, and
        // delete takes the user id.
        if (cic != null) {

            Map<String, Collection<String>> deletable = null;

            if (!A3DUtils.mapNotNullOrEmpty(deletable = cic.isDeletable())) {

                if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "", "Êtes-vous sûr de vouloir supprimer cet objet ?")) {

                    // Suppression de l'objet
                    if (A3DUtils.mapNotNullOrEmpty(deletable = cic.delete(getUserId()))) {
                        // Affichage du report de l'erreur
                        GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                                deletable,
                                "Suppression impossible",
                                "L'objet " + cic.getName() + " n'est pas supprimable.");
                    }
                }
            } else {
                // Affichage du report de l'erreur
                GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                        deletable,
                        "Suppression impossible",
                        "L'objet " + cic.getName() + " n'est pas supprimable.");
            }
        }
    }

    /**
     * Demande de confirmation du déliement de la Spécialisation sélectionnée de sa classification.
     * 
     * @param specialisation CICSpecialisation
     */
    protected void manageUnlinkSpecialisation(CICSpecialisation specialisation) {

        // The selected node is needed as well as the specialisation, because it is what locates
        // the specialisation's grouping node and its classification in the tree.
        if ((specialisation != null) && (this.getTreeClassification().getSelectedNode() != null)) {
            // on recupere le node de la spécialisation dans le node graphique de classification associée
            A3DXMLTreeNode graphicNodeSpec = getClassificationNodeFromSpec(getTreeClassification().getSelectedNode(), DocumentSingleton.CST_BALISE_NAME_SPECIALISATION);

            // on recupere la classification associée a la spécialisation dans graphicNode
            CICClassification classification = getClassificationFromSpec(getTreeClassification().getSelectedNode());

            // When either lookup fails, nothing happens and no message is shown.
            if ((graphicNodeSpec != null) && (classification != null)) {

                Map<String, Collection<String>> unlinkable = null;

                // Unlinkability is asked of the classification, not of the specialisation, since
                // the link belongs to that classification.
                if (!A3DUtils.mapNotNullOrEmpty(unlinkable = classification.isCICSpecialisationUnlinkable(specialisation))) {

                    if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "", "Êtes-vous sûr de vouloir délier cet objet ?")) {
                        // Déliement de l'objet
                        if (!A3DUtils.mapNotNullOrEmpty(unlinkable = classification.unlinkCICSpecialisation(specialisation))) {

                            // si pas d'erreur, on supprime le noeud graphique
                            cleanSpeGraphicalNode(specialisation, graphicNodeSpec);

                        } else {
                            // Affichage du report de l'erreur
                            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                                    unlinkable,
                                    "Déliement impossible",
                                    "L'objet " + specialisation.getName() + " n'est pas déliable.");
                        }
                    }
                } else {
                    // Affichage du report de l'erreur
                    GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                            unlinkable,
                            "Déliement impossible",
                            "L'objet " + specialisation.getName() + " n'est pas déliable.");
                }
            }
        }
    }

    /**
     * Demande de confirmation de la suppression de la Spécialisation sélectionnée.
     * 
     * @param spe CICSpecialisation
     */
    protected void manageDeleteSpecialisation(CICSpecialisation spe) {

        // The grouping node is located before deletion so that cleanSpeGraphicalNode can still
        // reach it afterwards.
        if ((spe != null) && (this.getTreeClassification().getSelectedNode() != null)) {

            // on recupere le node de la spécialisation dans le node graphique de classification associée
            A3DXMLTreeNode graphicNodeSpec = getClassificationNodeFromSpec(getTreeClassification().getSelectedNode(), DocumentSingleton.CST_BALISE_NAME_SPECIALISATION);

            Map<String, Collection<String>> deletable = null;

            // Deletability is asked of the specialisation itself. Only on a successful delete is
            // the tree cleaned; after a failure the tree is left as it was.
            if (!A3DUtils.mapNotNullOrEmpty(deletable = spe.isDeletable())) {

                if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "", "Êtes-vous sûr de vouloir supprimer cet objet ?")) {

                    // Suppression de l'objet
                    if (!A3DUtils.mapNotNullOrEmpty(deletable = spe.delete(getUserId()))) {

                        // Suppression des noeuds et mappages de la spécialisation dans l'arbre graphic
                        cleanSpeGraphicalNode(spe, graphicNodeSpec);

                    } else {
                        // Affichage du report de l'erreur
                        GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                                deletable,
                                "Suppression impossible",
                                "L'objet " + spe.getName() + " n'est pas supprimable.");
                    }
                }
            } else {
                // Affichage du report de l'erreur
                GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                        deletable,
                        "Suppression impossible",
                        "L'objet " + spe.getName() + " n'est pas supprimable.");
            }

        }
    }

    /**
     * Called only after a successful delete, unlink or move. The specialisation first cleans its
     * entries from the grouping node's XML. Then, only if that node has no children left, the
     * grouping element is removed from the CIC node. For example, unlinking one of two
     * specialisations under a CIC leaves the group in place, while unlinking the last one removes
     * it.
     */
    private void cleanSpeGraphicalNode(CICSpecialisation spe, A3DXMLTreeNode speNode) {
        spe.clean(speNode.getXMLNode());

        // Si le node spec n'a pas de children, on supprime completement le node du graphique et son elem
        if (speNode.getChildCount() == 0) {
            A3DXMLTreeNode cicNode = (A3DXMLTreeNode) speNode.getParent();
            if (getTreeClassification().getGraphicSpecNode().containsKey(cicNode.getXMLNode())) {
                // getGraphicSpecNode maps a CIC node's XML node to the grouping element kept under
                // it.
                Map<Node, Element> mapGraphic = getTreeClassification().getGraphicSpecNode();
                if (mapGraphic.containsKey(cicNode.getXMLNode())) {
                    Element elem = mapGraphic.get(cicNode.getXMLNode());
                    // The DOM child is removed first, then the mapping, and only then is the CIC
                    // node reloaded, so the view is rebuilt from the already edited DOM.
                    cicNode.getXMLNode().removeChild(elem); // on supprime l'elem
                    mapGraphic.remove(cicNode.getXMLNode()); // on supprime la mapping
                    getTreeClassification().reloadFromNode(cicNode); // on recharge le node
                }
            }

        }
    }

    /**
     * Demande le choix d'un nouveau type d'objet et le lie au CIC affiché.
     * 
     * @param gmaoObject objet CIC
     */
    protected void manageUpdateObjectType(GMAOObject gmaoObject) {

        // The creation dialog is reused to pick the replacement type.
        IGTPObjectType objectType = CreationCICDialog.showCreationCICDialog(OCUtils.getJFrame(this), getWorkspace());
        // A cancelled dialog changes nothing. Otherwise the cast below assumes the right panel is
        // a CICMainPanel, which selectGMAOObject only builds when a CIC is selected.
        if (objectType != null) {

            ((CICMainPanel) rightPanel).setLinkedObjectType(objectType);

            // This only flags the panel as modified. The method itself persists nothing.
            this.setModificationState(true);
        }
    }

    /**
     * @return GenericCopyMoveDialog.GENERIC_DIALOG_DEFAULT_CHOICE, GenericCopyMoveDialog.GENERIC_DIALOG_COPY_CHOICE, GenericCopyMoveDialog.GENERIC_DIALOG_MOVE_CHOICE
     */
    protected int getChoiceDlg(String src, String dest, boolean movable) {
        // Example: src "P1", dest "K1" and movable true give the question "Voulez-vous lier ou
        // déplacer l'objet <b>P1</b>\ndans la classification <b>K1</b> ?". With movable false the
        // link-only prefix is used, and the flag is also passed to the dialog.
        int i = GenericCopyMoveDialog.showGenericCopyMoveDialog(//
                "Déplacement de CIC/Spécialisation",//
                (movable ? DND_LINK_OR_MOVE : DND_JUST_LINK) + " <b>" + src + "</b>"//
                        + "\ndans la classification <b>" + dest + "</b> ?",//
                movable);
        // Callers compare the result with GenericCopyMoveDialog's constants, and the default
        // choice means neither copy nor move.
        return i;

    }

    /**
     * 
     * @param specNode noeud de la spécialisation
     * @return the classification object parent to specNode
     */
    protected CICClassification getClassificationFromSpec(A3DXMLTreeNode specNode) {
        // Stays null when no ancestor with that tag is found, or when the found node's object is
        // not a plain classification.
        CICClassification res = null;

        // on recupere la classification associée a la spécialisation dans graphicNode
        A3DXMLTreeNode node = getClassificationNodeFromSpec(specNode, "CIC_CLASSIFICATION");

        if (node != null) {
            // getGMAOObjectFromNode resolves only CIC, specialisation and classification nodes,
            // and the isCICClassification test narrows that to classifications before the cast.
            res = (getGMAOObjectFromNode(node).isCICClassification() ? (CICClassification) getGMAOObjectFromNode(node) : null);
        }

        return res;
    }

    /**
     * A specialisation is always shown under its CIC, so the CIC must have an element under the
     * destination classification first. getMapNodes maps a classification element to that CIC's
     * element beneath it.
     */
    protected void addSpecialisationNode(CICSpecialisation specialisation, A3DXMLTreeNode destination) {

        Element cicParent = null;

        // When the CIC already sits under the destination, its existing element is reused and only
        // the specialisation is added.
        if (specialisation.getCIC().getMapNodes().containsKey(destination.getElement())) {
            cicParent = specialisation.getCIC().getMapNodes().get(destination.getElement());
        } else {
            // The lookup on the next line relies on addCommonNode having recorded the new CIC
            // element in the CIC's getMapNodes.
            addCommonNode(specialisation.getCIC(), destination, false);
            cicParent = specialisation.getCIC().getMapNodes().get(destination.getElement());
        }

        // The specialisation is attached to the CIC's element, not to the classification node,
        // which matches the tree layout that getClassificationFromSpec walks up through.
        addCommonNode(specialisation, cicParent, false);
    }

    /**
     * Builds a one-entry map in the same shape as the data calls return, so a caught exception
     * goes through the same transaction decision and error dialog as a refused action. The list is
     * immutable.
     */
    private static Map<String, Collection<String>> buildErrorMap(String key, String reason) {
        Map<String, Collection<String>> errors = new HashMap<String, Collection<String>>();
        errors.put(key, Collections.singletonList(reason));
        return errors;
    }

    /**
     * Handles a drop on the tree. It resolves the dragged and target nodes to data objects, asks
     * whether to link or move, applies the data changes, and then updates the tree nodes.
     */
    protected boolean manageObjectDropped(Object sourceComponent, Object draggedObject, Object dropTarget) {
        // Becomes true once the pair is a CIC or specialisation onto a plain classification,
        // whatever the user then chooses and whether or not saving fails. It stays false for any
        // other pair and for the refused-right return.
        boolean res = false;

        Map<String, Collection<String>> mapErrorsAdding = null;

        // Noeud selectionne
        A3DXMLTreeNode droppedNode = (dropTarget != null ? (A3DXMLTreeNode) dropTarget : getTreeClassification().getSelectedNode());
        // Objet gmao drague
        GMAOObject objectDragged = null;
        // Only tree nodes are accepted as dragged objects. Anything else leaves objectDragged
        // null, and the drop is then ignored.
        if ((draggedObject != null) && (draggedObject instanceof A3DXMLTreeNode)) {
            objectDragged = getGMAOObjectFromNode((A3DXMLTreeNode) draggedObject);
        }

        // Objet gmao depose
        GMAOObject objectDropped = null;
        // A drop with no explicit target falls back to the selected node.
        if ((droppedNode != null) && (droppedNode instanceof A3DXMLTreeNode)) {
            objectDropped = getGMAOObjectFromNode(droppedNode);
        }

        // Error codes collected here are passed to GTPUtils.canDeleteObjectNotLinked as exceptions
        // that do not block unlinking from the source.
        Collection<Integer> expCodes = new HashSet<Integer>();
        expCodes.add(-175);

        // getGMAOObjectFromNode returns null for principal classification nodes, so such a target
        // never passes this check.
        if ((objectDragged != null)
                && (objectDropped != null)
                && (objectDragged.isCIC() || objectDragged.isCICSpecialisation())
                && objectDropped.isCICClassification()) {
            CICClassification classification = (CICClassification) objectDropped;

            A3DXMLTreeNode parentNode = null;
            CICClassification classificationSrc = null;
            // Si CIC
            if (objectDragged.isCIC()) {
                // si la classification n'a pas déjà le cic
                if (!classification.containsCIC(objectDragged)) {

                    // For a CIC the source classification is the dragged node's direct tree
                    // parent. It is null when that parent is not a plain classification.
                    parentNode = (A3DXMLTreeNode) ((A3DXMLTreeNode) draggedObject).getParent();
                    GMAOObject parentObject = getGMAOObjectFromNode(parentNode);
                    classificationSrc = ((parentObject != null) && parentObject.isCICClassification() ? (CICClassification) parentObject : null);

                    // on verifie qu'on a le droit de delier
                    boolean unlinkableCic = (classificationSrc != null ?
                    // l'objet est déliable
                            (!A3DUtils.mapNotNullOrEmpty(classificationSrc.isCICUnlinkable((CIC) objectDragged)) ? true

                            // On ajoute ici les exceptions pour lesquelles un CIC est déliable
                            // Code - 175 : l'objet n'a pas de classification primaire
                            : GTPUtils.canDeleteObjectNotLinked(classificationSrc.isCICUnlinkable((CIC) objectDragged), expCodes))
                            : false);

                    // unlinkableCic decides whether the dialog offers a move. It is false without
                    // a source classification, true when the unlink check returns no reasons, and
                    // otherwise left to canDeleteObjectNotLinked with expCodes.
                    int i = getChoiceDlg(objectDragged.getName(), objectDropped.getName(), unlinkableCic);

                    // The default choice means the dialog was dismissed. Nothing changes, yet the
                    // method still returns true.
                    if (i != GenericCopyMoveDialog.GENERIC_DIALOG_DEFAULT_CHOICE) {

                        // Si copie
                        if (i == GenericCopyMoveDialog.GENERIC_DIALOG_COPY_CHOICE) {
                            // on ajoute le cic a la nouvelle classification.
                            mapErrorsAdding = classification.addCIC(getUserId(), (CIC) objectDragged);
                        }
                        // Si deplacement
                        else if (i == GenericCopyMoveDialog.GENERIC_DIALOG_MOVE_CHOICE) {

                            // on recupere la list d'objet specialisation du CIC contenu dans la classification source.
                            Map<String, GMAOObject> commonSpec = new HashMap<String, GMAOObject>();
                            // Collects, by id, the CIC's specialisations that are also linked to
                            // the source classification. Example: a CIC with specialisations A, B
                            // and C in a source linking B, C and D gives commonSpec {B, C}, and
                            // those two follow the CIC.
                            if (A3DUtils.mapNotNullOrEmpty(((CIC) objectDragged).loadAndGetAllSpecialisationMap())) {
                                for (String objId : ((CIC) objectDragged).getAllSpecialisationMap().keySet()) {
                                    if (classificationSrc.getAllSpecialisationMap().containsKey(objId)) {
                                        commonSpec.put(objId, classificationSrc.getAllSpecialisationMap().get(objId));
                                    }
                                }
                            }

                            // si des spécialisations du CIC sont liées à la classification source, on demande à l'utilisateur de valider le deplacement.
                            boolean makeMove = false;
                            // The user is asked for confirmation only when some specialisations
                            // would move with the CIC.
                            if (A3DUtils.mapNotNullOrEmpty(commonSpec)) {
                                // Si oui, on demande a l'utilisateur de confirmer le déplacement ou non
                                makeMove = A3DOptionPaneYesNo.showConfirmDialog(OCUtils.getJFrame(this),
                                        "Déplacement de CIC/Spécialisation",
                                        "Les spécialisations du CIC liées à la classification courante seront aussi déplacées. Voulez-vous continuer?");
                            } else {
                                makeMove = true;
                            }

                            // Si OK pour déplacement
                            if (makeMove) {
                                // Creation de la transaction
                                try {
                                    // The steps run in order: add to the destination, unlink from
                                    // the source, then add each common specialisation. Each step
                                    // stores its result in mapErrorsAdding, so the first failure
                                    // stops the chain and is the map that the finally block and
                                    // the error dialog see.
                                    GTPDataFactory.getGTPDataFactory().getDataManager().startTransaction();
                                    // on tente de deplacer physiquement le CIC de la classification src à la classification dst
                                    if (!A3DUtils.mapNotNullOrEmpty(mapErrorsAdding = classification.addCIC(getUserId(), (CIC) objectDragged))) {

                                        // on délie le CIC de la classification source
                                        if (!A3DUtils.mapNotNullOrEmpty(mapErrorsAdding = classificationSrc.unlinkCIC((CIC) objectDragged))) {

                                            // on tente le deplacement des spécialisations du CIC concernées par le déplacement
                                            for (GMAOObject specAdded : commonSpec.values()) {
                                                // The break keeps the failing specialisation's
                                                // reasons instead of letting a later success
                                                // overwrite them.
                                                if (A3DUtils.mapNotNullOrEmpty(mapErrorsAdding = classification.addCICSpecialisation(getUserId(), (CICSpecialisation) specAdded))) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Turning the exception into an error map makes the finally
                                    // block pass false and sends the user to the same error
                                    // dialog.
                                    logger.error("Erreur lors du déplacement du CIC.", e);
                                    mapErrorsAdding = buildErrorMap(String.valueOf(objectDragged.getName()), "Erreur lors du déplacement du CIC.");
                                } finally {
                                    // en cas d'erreur la transaction est annulée
                                    GMAODataManager.getMIDataManager().manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(mapErrorsAdding));
                                }

                            }
                        }

                        // On success the CIC node is added under the drop target. In the copy case
                        // the data call ran without the transaction used for the move.
                        if (!A3DUtils.mapNotNullOrEmpty(mapErrorsAdding)) {
                            // Ajout du noeud associe
                            addCommonNode(objectDragged, droppedNode, false);
                        } else {
                            // Affichage du report de l'erreur
                            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                                    mapErrorsAdding,
                                    "Copie impossible",
                                    "L'objet " + objectDragged.getName() + " n'a pu être déplacé.");
                        }

                    }
                } else {
                    // on informe l'utilisateur.
                    A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CLASSIF_CONTAINS_CIC);
                }
            }
            // Si Specialisation
            else if (objectDragged.isCICSpecialisation()) {
                // on recupere le node de la spécialisation dans le node associée
                A3DXMLTreeNode graphicNodeSpec = getClassificationNodeFromSpec((A3DXMLTreeNode) draggedObject,
                        DocumentSingleton.CST_BALISE_NAME_SPECIALISATION);

                // si la classification n'a pas déjà la spécialisation
                if (!classification.containsCICSpecialisation(objectDragged)) {
                    // on verifie que si le CIC conteneur de l'objet n'est pas lié à la classification courante
                    if (!classification.containsCIC(((CICSpecialisation) objectDragged).getCIC())
                    // n'ayant pas déjà le CIC, on verifie qu'on a le droit de le creer.
                            && !RightManager.getInstance().getObjectRelationRight(
                                    "12", //
                                    "7", //
                                    true, //
                                    "11", //
                                    5, //
                                    null, //
                                    true)) {
                        
                        // This is the only path where a valid pair returns false. The right is
                        // checked only when the target does not already hold the CIC, with the
                        // same arguments that manageObjectDragged uses for CICs.
                        A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), FORBIDDEN_LINK_CIC_TO_CLASSIF);
                        return false;
                    }
                    // A specialisation node sits under its CIC node, so the classification is
                    // found by walking up to the classification tag rather than taking the direct
                    // parent.
                    classificationSrc = getClassificationFromSpec((A3DXMLTreeNode) draggedObject);

                    // on verifie qu'on a le droit de brancher
                    boolean unlinkableSpec = (classificationSrc != null ? //
                    // l'objet est déliable
                            (!A3DUtils.mapNotNullOrEmpty(classificationSrc.isCICSpecialisationUnlinkable(((CICSpecialisation) objectDragged))) ? true
                            // On ajoute ici les exceptions pour lesquelles un CIC est déliable
                            // Code - 175 : l'objet n'a pas de classification primaire
                            : GTPUtils.canDeleteObjectNotLinked(classificationSrc.isCICSpecialisationUnlinkable(((CICSpecialisation) objectDragged)), expCodes))
                            : false);

                    // Same rule as for CICs: the move option depends on the source's unlink check,
                    // filtered through expCodes.
                    int i = getChoiceDlg(objectDragged.getName(), objectDropped.getName(), unlinkableSpec);

                    if (i != GenericCopyMoveDialog.GENERIC_DIALOG_DEFAULT_CHOICE) {

                        CICSpecialisation specAdded = (CICSpecialisation) objectDragged;

                        try {
                            // Here the transaction covers both copy and move, unlike the CIC
                            // branch where only the move is wrapped.
                            GTPDataFactory.getGTPDataFactory().getDataManager().startTransaction();
                            // Si copie
                            if (i == GenericCopyMoveDialog.GENERIC_DIALOG_COPY_CHOICE) {
                                // on ajoute la specialisation a la nouvelle classification.
                                mapErrorsAdding = classification.addCICSpecialisation(getUserId(), (CICSpecialisation) objectDragged);

                            }
                            // Si deplacement
                            else if (i == GenericCopyMoveDialog.GENERIC_DIALOG_MOVE_CHOICE) {
                                // Short-circuiting means the unlink runs only after the add
                                // succeeded, and the tree cleanup only after both succeeded.
                                // mapErrorsAdding holds the result of whichever step ran last.
                                if (!A3DUtils.mapNotNullOrEmpty(mapErrorsAdding = classification.addCICSpecialisation(getUserId(), specAdded))
                                // on tente de deliée la specialisation de la classification src
                                        && !A3DUtils.mapNotNullOrEmpty(mapErrorsAdding = classificationSrc.unlinkCICSpecialisation(specAdded))) {
                                    // graphicNodeSpec was found from the dragged node before any
                                    // data change, so it still points at the source position being
                                    // cleaned.
                                    cleanSpeGraphicalNode(specAdded, graphicNodeSpec);
                                }

                            }
                        } catch (Exception e) {
                            logger.error("Erreur lors du déplacement de la spécialisation de CIC.", e);
                            mapErrorsAdding = buildErrorMap(String.valueOf(objectDragged.getName()), "Erreur lors du déplacement de la spécialisation de CIC.");
                        } finally {
                            // en cas d'erreur la transaction est annulée
                            GMAODataManager.getMIDataManager().manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(mapErrorsAdding));
                        }

                        // Si pas d'erreur de copy/deplacement
                        if (!A3DUtils.mapNotNullOrEmpty(mapErrorsAdding)) {
                            // addSpecialisationNode also adds the CIC node under the target when
                            // it is not there yet.
                            addSpecialisationNode(specAdded, droppedNode);
                        } else {
                            // Affichage du report de l'erreur
                            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                                    mapErrorsAdding,
                                    "Copie impossible",
                                    "L'objet " + objectDragged.getName() + " n'a pu être déplacé.");
                        }

                    }

                } else {
                    // on informe l'utilisateur.
                    A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), CLASSIF_CONTAINS_SPECIALISATION);
                }
            }

            res = true;
        }

        // The return value goes back to the drop callback created in getDNDEvent.
        return res;
    }

    /**
     * Only CIC and specialisation nodes may start a drag, and only when the relation right is
     * granted. Each kind passes its own argument set, with a null view map, unlike the unlink
     * button check.
     */
    protected boolean manageObjectDragged(Object draggedObject) {
        if ((draggedObject != null) && (draggedObject instanceof A3DXMLTreeNode)) {
            ObjGenericItemObsCont object = ((A3DXMLTreeNode) draggedObject).getUserData();

            if (object != null) {
                // Si le noeud est un CIC
                if (object.getMatchedClass().equals(CIC.class)) {
                    // These are the same arguments as the right check in the specialisation drop
                    // path. A CIC that can be dragged can therefore also be linked when one of its
                    // specialisations is dropped.
                    return RightManager.getInstance().getObjectRelationRight(
                            "12", //
                            "7", //
                            true, //
                            "11", //
                            5, //
                            null, //
                            true);
                }
                // Si le noeud est une spécialisation
                else if (object.getMatchedClass().equals(CICSpecialisation.class)) {
                    return RightManager.getInstance().getObjectRelationRight(
                            "13", //
                            "8", //
                            true, //
                            "12", //
                            5, //
                            null, //
                            true);
                }
            }
        }

        // Nodes without user data, or of any other class, cannot be dragged.
        return false;
    }

    /**
     * Resolves a node to its data object for exactly three classes: CIC, specialisation and plain
     * classification. Every other node, principal classifications included, gives null, which is
     * how drops and getClassificationFromSpec ignore them.
     */
    protected GMAOObject getGMAOObjectFromNode(A3DXMLTreeNode node) {
        GMAOObject res = null;

        if (node != null) {
            ObjGenericItemObsCont objCont = node.getUserData();

            // The null check guards all three class tests, because the || group is wrapped in its
            // own parentheses.
            if ((objCont != null) && (objCont.getMatchedClass().equals(CIC.class)
                    || objCont.getMatchedClass().equals(CICSpecialisation.class) || objCont.getMatchedClass().equals(CICClassification.class))) {
                res = (GMAOObject) objCont.getMatchedObject();
            }
        }
        return res;
    }

    @Override
    protected boolean isAddButtonEnabled() {
        // What "add" means depends on the selection, and each kind checks its own right code with
        // access 1. A selected classification also needs canCreateCIC for the workspace. With
        // nothing current, the add is only enabled at the root, and a selected specialisation
        // matches no branch and stays false.
        boolean res = false;

        if (getTreeClassification().getSelectedNode() != null) {
            // The view map is rebuilt from the classification view on every call, so rights follow
            // the current view.
            Map<IGTPViewType, List<IGTPView>> viewMap = net.torlatix.shared.gtputils.GTPUtils.convertViewToMapOfView(this.getClassificationView());

            if (this.currentGMAOObject != null) {
                if (this.currentGMAOObject.isCICPrincipalClassification()) {
                    res = RightManager.getInstance().getObjectRight("11",
                            1,
                            viewMap);
                } else if (this.currentGMAOObject.isCICClassification()) {
                    // Short-circuiting means canCreateCIC is only queried once the right is
                    // granted.
                    res = RightManager.getInstance().getObjectRight("12",
                            1,
                            viewMap)
                            && GMAODataManager.getMIDataManager().canCreateCIC(this.workspace.getId());

                } else if (this.currentGMAOObject.isCIC()) {
                    res = RightManager.getInstance().getObjectRight("13",
                            1,
                            viewMap);
                }
            } else {
                // With no current object, only the root can take a new principal classification,
                // matching manageAddMainClassification's own root check.
                res = getTreeClassification().getSelectedNode().isRoot()
                        && RightManager.getInstance().getObjectRight("10",
                                1,
                                viewMap);
            }
        }

        return res;
    }

    @Override
    protected boolean isDeleteButtonEnabled() {
        boolean res = false;

        // Deleting needs both a selected node and a current object. Each kind checks its own code
        // with access 2, and the codes run one step earlier than in isAddButtonEnabled: a
        // classification checks "11" here where its add checks "12".
        if ((getTreeClassification().getSelectedNode() != null) && (this.currentGMAOObject != null)) {
            Map<IGTPViewType, List<IGTPView>> viewMap = net.torlatix.shared.gtputils.GTPUtils.convertViewToMapOfView(this.getClassificationView());

            if (this.currentGMAOObject.isCICPrincipalClassification()) {
                res = RightManager.getInstance().getObjectRight("10", 2, viewMap);
            } else if (this.currentGMAOObject.isCICClassification()) {
                res = RightManager.getInstance().getObjectRight("11",
                        2,
                        viewMap);
            } else if (this.currentGMAOObject.isCIC()) {
                res = RightManager.getInstance().getObjectRight("12",
                        2,
                        viewMap);
            } else if (this.currentGMAOObject.isCICSpecialisation()) {
                res = RightManager.getInstance().getObjectRight("13",
                        2,
                        viewMap);
            }
        }

        return res;
    }

    @Override
    protected boolean isUnlinkButtonEnabled() {
        boolean res = false;

        if ((getTreeClassification().getSelectedNode() != null) && (this.currentGMAOObject != null)) {
            Map<IGTPViewType, List<IGTPView>> viewMap = net.torlatix.shared.gtputils.GTPUtils.convertViewToMapOfView(this.getClassificationView());

            // Only CICs and specialisations can be unlinked. These checks pass the view map and
            // access 8, where the drag checks pass null and 5 with otherwise equal arguments.
            if (this.currentGMAOObject.isCIC()) {
                res = RightManager.getInstance().getObjectRelationRight(
                        "12", //
                        "7", //
                        true, //
                        "11", //
                        8, //
                        viewMap, //
                        true);
            } else if (this.currentGMAOObject.isCICSpecialisation()) {
                res = RightManager.getInstance().getObjectRelationRight(
                        "13", //
                        "8", //
                        true, //
                        "12", //
                        8, //
                        viewMap, //
                        true);
            }
        }

        return res;
    }

    @Override
    protected void manageActionButtonAddClick() {
        // The inherited handling runs first. Then an absent or new current object falls through to
        // manageAddMainClassification, which itself only acts when the root is selected.
        super.manageActionButtonAddClick();

        // An existing object gets a child of the next kind down: classification, then CIC, then
        // specialisation. An existing specialisation matches no branch, so nothing is added.
        if ((this.currentGMAOObject != null) && !this.currentGMAOObject.isNew()) {
            if (this.currentGMAOObject.isCICPrincipalClassification()) {
                manageAddClassification(this.currentGMAOObject);
            } else if (this.currentGMAOObject.isCICClassification()) {
                manageAddCIC(this.currentGMAOObject);
            } else if (this.currentGMAOObject.isCIC()) {
                manageAddSpecialisation(this.currentGMAOObject);
            }
        } else {
            manageAddMainClassification();
        }
    }

    @Override
    protected void manageActionButtonDeleteClick() {

        // New objects are refused here as well as absent ones, so a just-created node cannot be
        // deleted from the toolbar until it stops being new.
        if ((this.currentGMAOObject != null) && !this.currentGMAOObject.isNew()) {
            if (this.currentGMAOObject.isCICPrincipalClassification()) {
                manageDeleteMainClassification(this.currentGMAOObject);
            } else if (this.currentGMAOObject.isCICClassification()) {
                manageDeleteClassification(this.currentGMAOObject);
            } else if (this.currentGMAOObject.isCIC()) {
                manageDeleteCIC((CIC) this.currentGMAOObject);
            } else if (this.currentGMAOObject.isCICSpecialisation()) {
                manageDeleteSpecialisation((CICSpecialisation) this.currentGMAOObject);
            }
        } else {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez sélectionner un noeud afin de le supprimer.");
        }
    }

    @Override
    protected void manageActionButtonUnlinkClick() {

        // Only existing CICs and specialisations can be unlinked. Classifications match no branch
        // and are silently ignored, while a new or absent object gets the message.
        if ((this.currentGMAOObject != null) && !this.currentGMAOObject.isNew()) {
            if (this.currentGMAOObject.isCIC()) {
                manageUnlinkCIC((CIC) this.currentGMAOObject);
            } else if (this.currentGMAOObject.isCICSpecialisation()) {
                manageUnlinkSpecialisation((CICSpecialisation) this.currentGMAOObject);
            }
        } else {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez sélectionner un noeud de le délier.");
        }
    }

}
