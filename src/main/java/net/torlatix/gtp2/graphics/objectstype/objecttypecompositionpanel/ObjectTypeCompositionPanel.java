/*
 * Builds and drives a Swing editor for an object type's composition: a toolbar, a name field, an
 * icon chooser and a tree of categories holding attribute types. Toolbar clicks reach the manage*
 * methods through the adapter built in initEvents. Those methods check the tree selection and the
 * loaded object type, then either show a message or notify the registered observers, which do the
 * real editing. Deletions confirmed by the user are recorded in a per-category map of pending
 * removals. isValidForSave later summarises that map for one final confirmation, re-adding an
 * attribute type drops its entry, and clean discards it. The actions that read objectType rely on
 * loadAttributeType having been called first.
 */
package net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DOptionPaneYesNo;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.dialog.ColumnDeletionConfirmationDlg;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objectstype.Utils;
import net.torlatix.gtp2.graphics.objectstype.autospecificexecdialog.ObjectTypeAutoSpecificExecDialog;
import net.torlatix.gtp2.graphics.objectstype.interfaces.IObjectTypeCompositionPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.interfaces.IObjectTypeIconChooserObserver;
import net.torlatix.gtp2.graphics.objectstype.interfaces.IObjectTypeNamePanelObserver;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPAttributeTypeNode;
import net.torlatix.shared.A3DGMAOUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.configuration.tables.TableColumnsUtils;

/**
 * Acts as observer of its own name panel and icon chooser, relaying their changes to its own
 * observers, so outside code only registers with this panel.
 */
public class ObjectTypeCompositionPanel extends JPanel implements IObjectTypeNamePanelObserver, IObjectTypeIconChooserObserver {

    private static final long            serialVersionUID = 1L;

    /**
     * Toolbar holding the help and action buttons; the last argument of each
     * addNewJideActionButton call names the callback overridden in buttonEventManager that handles
     * the click.
     */
    protected A3DActionsButtonsPanel     buttonPanel;

    protected ObjectTypeNamePanel        namePanel;

    protected IconComboChooser           iconComboChooser;

    protected ObjectTypeAttributeTypePanel   attributeTypePanel;

    protected A3DActionButtonsAdapterEvent buttonEventManager;

    /**
     * Object type under edit, set by loadAttributeType and reset to null by clean; delete,
     * visibility, constraint, sequence, specific-execution and save checks all read it.
     */
    protected IGTPObjectType             objectType       = null;

    /**
     * Created lazily by addObserver, so it stays null until the first registration; every
     * notification loop checks for null before iterating.
     */
    protected List<IObjectTypeCompositionPanelObserver> lstObservers = null;

    /**
     * Delete button; it is the only button whose enabled state follows the tree selection, through
     * setEnabledRightButton.
     */
    protected AbstractButton delBt;

    protected AbstractButton visBt;

    protected AbstractButton cstBt;

    protected AbstractButton autoSeqBt;
    
    protected AbstractButton autoSpecificExecBt;

    /**
     * Pending removals: category id mapped to attribute type mapped to the instance count found
     * when the user confirmed the delete (0 when no count was reported). Filled by
     * manageDeleteAction, emptied by addAttributeType on re-add, read and cleared by
     * isValidForSave, cleared by clean.
     */
    private Map<String, Map<IGTPAttributeType, Integer>> mapNbInstanceFromAttType = new HashMap<String, Map<IGTPAttributeType, Integer>>();

    /**
     * initGUI must run before initEvents, because initEvents registers the adapter on buttonPanel
     * and the observer on the icon chooser that initGUI creates.
     */
    public ObjectTypeCompositionPanel() {

        super();

        initGUI();

        initEvents();

    }

    /**
     * Only the delete button is affected; the other action buttons keep their state and each
     * action validates the selection itself.
     */
    protected void setEnabledRightButton(final boolean enabled) {
        delBt.setEnabled(enabled);

    }

    /**
     * Lays out three rows: the toolbar, then the name panel beside the icon chooser, then the
     * attribute type tree, which takes the extra vertical space.
     */
    protected void initGUI() {

        // Le panneau
        setBorder(new LineBorder(new Color(16, 46, 121), 1, true));
        setLayout(new GridBagLayout());

        // Le panneau de boutons
        buttonPanel = new A3DActionsButtonsPanel();
        buttonPanel.setNameShown(false);
        add(buttonPanel, A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 1, 1.0, 0.01, GridBagConstraints.HORIZONTAL, 1));

        // Le bouton aide
        buttonPanel.add(Active3DRoboHelp.createButton("modules/referentiel_patrimoine/parametrage_patrimoine/objets_types/creation_gestion_des_objets_types.htm"));

        // Le bouton haut
        buttonPanel.addNewJideActionButton("Monter le noeud", ImgResources.F_UP, ImgResources.F_UP_64x64, "Monter l'attribut type ou la catégorie.", "onActionUp");

        // Le bouton bas
        buttonPanel.addNewJideActionButton("Descendre le noeud", ImgResources.F_DOWN, ImgResources.F_DOWN_64x64, "Descendre l'attribut type ou la catégorie.", "onActionDown");

        // Le bouton supprimer
        delBt = buttonPanel.addNewJideActionButton("Supprimer le noeud", ImgResources.F_DELETE, ImgResources.F_DELETE_64x64, "Supprimer l'attribut type de la composition.", "onActionButtonDelEvent");

        // Bouton attribut type visible
        visBt = buttonPanel.addNewJideActionButton("Attribut type visible", ImgResources.F_VISIBLE_ATTRIBUTE, ImgResources.F_VISIBLE_ATTRIBUTE_64x64, "Passer le noeud sélectionné en attribut type visible.",
                "onActionVisible");

        // Bouton attribut type contrainte de calcul
        cstBt = buttonPanel.addNewJideActionButton("Contrainte de calcul", ImgResources.F_CALCUL_CONSTRAINT, ImgResources.F_CALCUL_CONSTRAINT_64x64, "Saisir ou modifier une contrainte de calcul.",
                "onActionConstraintCalcul");

        // Bouton séquence
        autoSeqBt = buttonPanel.addNewJideActionButton("Séquence", ImgResources.F_EDIT_SEQ_22x22, ImgResources.F_EDIT_SEQ_22x22, "Saisir ou modifier une séquence.", "onActionAutoSequence");
        
        // Bouton d'exécution spécifique
        autoSpecificExecBt = buttonPanel.addNewJideActionButton("Execution(s) spéficique(s)", ImgResources.F_EXEC_22, ImgResources.F_EXEC_22, "Saisir ou modifier une exécution spéficique avant la sauvegarde de l'objet.", "onActionAutoSpecificExec");

        // Le panneau de nom de l'objet type
        namePanel = new ObjectTypeNamePanel();

        // Name edits come back through onUpdateName, which forwards them to this panel's
        // observers.
        namePanel.addObserver(this);
        add(namePanel, A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 1, 1.0, 0.01));

        // Le combo de sélection de l'icône
        add(getIconComboChooser(), A3DUtils.createGridBagConstraint(1, 1, 0, 0, 0, 0, 0, 0.05, 0.01));

        // Le panneau de l'arbre des attributs types constituant l'objet type
        attributeTypePanel = new ObjectTypeAttributeTypePanel();
        add(attributeTypePanel, A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.HORIZONTAL, 1));

        // Keeps the delete button and one toolbar icon in step with the selected tree node;
        // nothing changes when the selection is a category or is cleared.
        attributeTypePanel.getJXMLTree().addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(final TreeSelectionEvent e) {
                if (attributeTypePanel.isSelectedNodeAttributeType()) {
                    final Object obj = attributeTypePanel.getSelectedObject();

                    if (attributeTypePanel.getSelectedNode() != null) {

                        // The node's "forbidden" attribute drives the delete button: the value "0"
                        // disables it and any other value enables it, for example "1" leaves
                        // delete available.
                        setEnabledRightButton(!attributeTypePanel.getSelectedNode().getElement().getAttribute("forbidden").equals("0"));
                    }

                    // The instanceof test also rejects null, so only attribute type nodes reach
                    // the cast to IGTPAttributeTypeNode below.
                    if (obj != null && obj instanceof GTPAttributeTypeNode) {
                        final IGTPAttributeType attType = (IGTPAttributeType) ((IGTPAttributeTypeNode) obj).getContenu();
                        // The button found at that fixed child index of the toolbar gets the
                        // calculation-constraint icon for ordinary attribute types and the
                        // query/state icon when the type is an état or a query. The index counts
                        // every child added to buttonPanel, so adding or reordering buttons in
                        // initGUI shifts which component is changed.
                        if (!attType.isEtat() && !attType.isQuery()) {
                            ((JButton) buttonPanel.getComponent(10)).setIcon(new ImageIcon(this.getClass().getResource(ImgResources.F_CALCUL_CONSTRAINT_64x64)));
                        } else {
                            ((JButton) buttonPanel.getComponent(10)).setIcon(new ImageIcon(this.getClass().getResource(ImgResources.F_COMPO_QUERY_ETAT_AFFECT)));
                        }
                    }
                }
            }
        });
    }

    /**
     * Each override maps one toolbar callback to its manage* method, so the button set and this
     * adapter have to be kept in step.
     */
    public void initEvents() {

        buttonEventManager = new A3DActionButtonsAdapterEvent() {
            @Override
            public void onActionButtonDelEvent() {
                manageDeleteAction();
            }

            @Override
            public void onActionUp() {
                manageUpAction();
            }

            @Override
            public void onActionDown() {
                manageDownAction();
            }

            @Override
            public void onActionConstraintCalcul() {
                manageConstraintCalculAction();
            }

            @Override
            public void onActionAutoSequence() {
                manageAutoSequenceAction();
            }

            @Override
            public void onActionVisible() {
                manageVisibleAction();
            }
            
            @Override
            public void onActionAutoSpecificExec() {
                manageAutoSpecificExec();
            }
        };
        // Clicks are not dispatched until this adapter is registered, which is why the constructor
        // calls initEvents after initGUI.
        buttonPanel.addMyA3DActionButtonsEvent(buttonEventManager);

        // Icon changes come back through onUpdateIcon.
        getIconComboChooser().addObserver(this);
    }

    /**
     * Called by the name panel; passes the new name to every observer in registration order and
     * does nothing when none is registered.
     */
    @Override
    public void onUpdateName(final String newName) {

        if (lstObservers != null) {
            for (IObjectTypeCompositionPanelObserver obs : lstObservers) {
                obs.onUpdateObjectTypeName(newName);
            }
        }
    }

    /**
     * Called by the icon chooser with the code of the chosen icon, relayed unchanged to every
     * observer.
     */
    @Override
    public void onUpdateIcon(final String newIcon) {
        if (lstObservers != null) {
            for (IObjectTypeCompositionPanelObserver obs : lstObservers) {
                obs.onUpdateObjectTypeIcon(newIcon);
            }
        }

    }

    public JTree getAttributeTypeTree() {
        return attributeTypePanel.getJXMLTree();
    }

    public ObjectTypeAttributeTypePanel getAttributeTypePanel() {
        return attributeTypePanel;
    }

    /**
     * Renvoi la liste des attribut types constituant l'objet type sous la forme d'une map qui a comme clé l'identifiant de la catégorie et
     * comme valeur, la liste des attribut types associées à cette catégorie.
     *
     * @return La liste des attribut types constituant l'objet type.
     */
    public LinkedHashMap<String, List<IGTPAttributeType>> getObjectTypeComposition() {
        // Reflects the tree as currently edited, not the saved state; isValidForSave compares it
        // with objectType.getComposition() to detect unsaved changes.
        return attributeTypePanel.getObjectTypeComposition();
    }

    public String getObjectTypeName() {
        return namePanel.getObjectTypeName();
    }

    public JPanel getNamePanel() {
        return namePanel;
    }

    /**
     * Lazy creation keeps one shared instance; initGUI calls it first, so later calls from
     * initEvents, setEnabled and the load methods all get that same chooser.
     */
    public IconComboChooser getIconComboChooser() {
        if (iconComboChooser == null) {
            iconComboChooser = new IconComboChooser();
        }
        return iconComboChooser;
    }

    public String getIcon() {
        return getIconComboChooser().getCodeSelectedIcon();
    }

    public IGTPAttributeType getVisibleAttributeType() {
        return attributeTypePanel.getVisibleAttributeType();
    }

    public String getVisibleCategoryId() {
        return attributeTypePanel.getVisibleCategoryId();
    }

    /**
     * Propagates the state to every child component so the whole editor is locked or unlocked
     * together.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        buttonPanel.setEnabled(enabled);
        namePanel.setEnabled(enabled);
        getIconComboChooser().setEnabled(enabled);
        attributeTypePanel.setEnabled(enabled);
    }

    /*
     * Nettoyage de l'entête.
     */
    public void clean() {
        // Pending deletions in mapNbInstanceFromAttType are discarded here.
        mapNbInstanceFromAttType.clear();
        // Without a loaded object type, the actions that read objectType need loadAttributeType to
        // be called again first.
        objectType = null;
        namePanel.setName("");
        attributeTypePanel.clean();
    }

    public void hideButtonPanel(final boolean aFlag) {
        buttonPanel.setVisible(aFlag);
    }

    /**
     * Loads the composition returned by getRealComposition; use the two-argument form to show a
     * different map.
     */
    public void loadAttributeType(final IGTPObjectType obj) {
        loadAttributeType(obj, obj.getRealComposition());
    }

    /*
     * On charge l'entête de l'objet type.
     *
     * @param obj L'objet type.
     */
    public void loadAttributeType(final IGTPObjectType obj, final Map<String, List<IGTPAttributeType>> mapAttType) {

        objectType = obj;

        namePanel.setName(obj.getName());

        getIconComboChooser().setSelectedIcon(obj.getIcon());

        attributeTypePanel.loadAttributeType(obj, mapAttType);
    }

    /**
     * When the tree accepts the attribute type and it was pending removal in this category, the
     * pending entry is dropped; an emptied category map is removed too, so isValidForSave's size
     * check does not report deletions when none are left.
     */
    public boolean addAttributeType(final IGTPAttributeTypeCategory cat, final IGTPAttributeType attType) {
        boolean addAttributeType = attributeTypePanel.addAttributeType(cat, attType);
        if (addAttributeType) {
            if (mapNbInstanceFromAttType.containsKey(cat.getId())) {
                mapNbInstanceFromAttType.get(cat.getId()).remove(attType);
                if (mapNbInstanceFromAttType.get(cat.getId()).size() == 0) {
                    mapNbInstanceFromAttType.remove(cat.getId());
                }

            }
        }
        return addAttributeType;
    }

    /**
     * Observers receive the result of the move even when the node could not move, for example when
     * it is already first.
     */
    protected void manageUpAction() {
        final boolean res = attributeTypePanel.changeNodePosition(true);

        if (lstObservers != null) {
            for (IObjectTypeCompositionPanelObserver current : lstObservers) {
                current.onUpButtonClic(res);
            }
        }
    }

    /**
     * Same as manageUpAction but moves the node one place down.
     */
    protected void manageDownAction() {
        final boolean res = attributeTypePanel.changeNodePosition(false);

        if (lstObservers != null) {
            for (IObjectTypeCompositionPanelObserver current : lstObservers) {
                current.onDownButtonClic(res);
            }
        }
    }

    /**
     * Collects the reasons that block the removal of the selected attribute type, asks for
     * confirmation, records the removal as pending, then removes it from the tree and notifies
     * observers.
     */
    protected void manageDeleteAction() {
        if (attributeTypeNodeSelected()) {
            final IGTPAttributeTypeNode attNode = (IGTPAttributeTypeNode) attributeTypePanel.getSelectedObject();
            // The parent of an attribute type node is its category node, whose id keys both the
            // deletability check and the pending map.
            final A3DXMLTreeNode parentNode = (A3DXMLTreeNode) attributeTypePanel.getSelectedNode().getParent();
            final IGTPCategoryNode catNode = (IGTPCategoryNode) parentNode.getUserData().getMatchedObject();
            final ObjGTPCore contenu = attNode.getContenu();
            String idCat = catNode.getContenu().getId();
            // The returned map is keyed by reason code strings; null means the object type reports
            // no obstacle.
            Map<String, Collection<String>> lstRaison = objectType.isAttributeTypeDeletable(idCat, contenu.getId());
            // For such object types, use of the column in a table configuration adds reason "-208"
            // with the configurations returned.
            if (objectType.isA3DObject()) {
                List<String> usedInTableConfig = TableColumnsUtils.isAttributeTypeUsedInConfig(objectType.getA3DId(), idCat, contenu.getId());
                if (usedInTableConfig != null) {
                    if (lstRaison == null)
                        lstRaison = new HashMap<String, Collection<String>>();
                    lstRaison.put("-208", usedInTableConfig);
                }
            }

            // on verifie si l'attribut type enum n'est pas associe a l'enum filtre
            if (((IGTPAttributeType) contenu).isEnumeration()) {
                for (List<IGTPAttributeType> lstAttType : attributeTypePanel.getObjectTypeComposition().values()) {
                    for (IGTPAttributeType igtpAttributeType : lstAttType) {
                        if (igtpAttributeType.getConstraint().isFilteredEnumerationConstraint() && igtpAttributeType.getConstraint().getParentAttributeType().getId().equals(contenu.getId())) {
                            if (lstRaison == null)
                                lstRaison = new HashMap<String, Collection<String>>();
                            lstRaison.put("-215", null);
                        }
                    }
                }
            }

            // Only two cases may go on: no reason at all, or the single reason "-5", which reports
            // existing instances and only asks for confirmation. For example {"-5"} leads to a
            // confirmation, while {"-5", "-208"} shows the error dialog.
            if ((lstRaison == null) || ((lstRaison.size() == 1) && lstRaison.containsKey(String.valueOf(-5)))) {

                boolean deleteAttType = true;
                String nbInstanceAttType = null;

                // When the tree refuses the delete, no dialog is shown and nothing is recorded.
                if (attributeTypePanel.deleteActionPossible()) {
                    if (lstRaison != null && lstRaison.containsKey(String.valueOf(-5))) {
                        // With "-5" as the only key, the first element of the first value is its
                        // instance count text, shown to the user and stored below.
                        nbInstanceAttType = lstRaison.values().iterator().next().iterator().next();
                        String columnName = contenu.getName();
                        String textValueConfirmReason = "<html>" + "<br>Il y a des instances pour l'attribut type \"<b>" + columnName + "</b>\"<br> - " + nbInstanceAttType + "</html>";
                        deleteAttType = ColumnDeletionConfirmationDlg.showColumnDeletionAttTypeInCompoConfirmationDlg(OCUtils.getJFrame(this), textValueConfirmReason);

                    } else {
                        deleteAttType = A3DOptionPane.showConfirmDialog(DeskTopFrame.getInstance(), "Suppression d'un attribut type", "Supprimer cet attribut type de la composition de l'objet type ?");

                    }
                } else {
                    deleteAttType = false;

                }

                if (deleteAttType) {

                    // The count text is parsed with Integer.valueOf, so it has to be a plain
                    // decimal integer; a non-numeric text raises NumberFormatException before
                    // anything is deleted.
                    if (A3DStringUtils.stringNotNullOrEmpty(nbInstanceAttType)) {
                        if (!mapNbInstanceFromAttType.containsKey(idCat)) {
                            mapNbInstanceFromAttType.put(idCat, new HashMap<IGTPAttributeType, Integer>());

                        }
                        // A second delete of the same attribute type in the same category
                        // overwrites the earlier count instead of adding another entry.
                        mapNbInstanceFromAttType.get(idCat).put((IGTPAttributeType) contenu, Integer.valueOf(nbInstanceAttType));

                    } else {
                        if (!mapNbInstanceFromAttType.containsKey(idCat)) {
                            mapNbInstanceFromAttType.put(idCat, new HashMap<IGTPAttributeType, Integer>());

                        }

                        // A count of 0 records a removal with no instances, so it still appears in
                        // the save summary but does not count for haveInstanceToDeleteInAttType.
                        mapNbInstanceFromAttType.get(idCat).put((IGTPAttributeType) contenu, 0);

                    }

                    // The pending entry is written before the tree removal, so it is recorded even
                    // when this call returns false; observers get that result.
                    final boolean res = attributeTypePanel.deleteAttributeType();

                    if (lstObservers != null) {
                        for (IObjectTypeCompositionPanelObserver current : lstObservers) {
                            current.onDeleteButtonClic(res);
                        }
                    }
                }

            } else {

                // Shows every collected reason, including "-5" when it comes with other codes.
                GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null, lstRaison, "Suppression de l'attribut type " + contenu.getName(), "Vous ne pouvez pas supprimer l'attribut type de la composition pour les raisons suivantes");
            }
        }
    }

    /**
     * Returns true only for a selected attribute type node; otherwise it already shows a message,
     * so callers simply stop.
     */
    protected boolean attributeTypeNodeSelected() {
        boolean res = false;
        if ((attributeTypePanel.getJXMLTree().getLastSelectedPathComponent() != null) && attributeTypePanel.isSelectedNodeAttributeType()) {
            res = true;
        } else {
            A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Veuillez sélectionner un attribut type.");
        }
        return res;
    }

    /**
     * Le bouton changer d'attribut type visible a été cliqué
     */
    protected void manageVisibleAction() {
        // Checks run in order: the type must be able to serve as the visible attribute, then the
        // object type must not be instantiated, and only then does the tree change and observers
        // hear of it.
        if (attributeTypeNodeSelected()) {

            IGTPAttributeType attType = (IGTPAttributeType) ((IGTPAttributeTypeNode) attributeTypePanel.getSelectedObject()).getContenu();
            if (attType.canBeVisibleAttribute()) {
                boolean canBeVisible = true;
                Map<String, Collection<String>> lst = objectType.isDeletable();
                // The key "3" is looked up only when the map has at least three entries; a
                // non-empty collection under it blocks the change.
                if (lst != null && lst.size() >= 3) {
                    Collection<String> coll = lst.get(String.valueOf(3));
                    if (!coll.isEmpty()) {
                        canBeVisible = false;
                        A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Vous ne pouvez pas changer d'attribut visible car l'objet type est déjà instancié.");
                    }
                }
                if (canBeVisible) {
                    final boolean res = attributeTypePanel.changeVisibleAttributeType();
                    if (lstObservers != null) {
                        for (IObjectTypeCompositionPanelObserver current : lstObservers) {
                            current.onVisibleAttributeTypeButtonClic(res);
                        }
                    }
                }
            } else {
                A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Cet attribut type (Fichier, Tableau, Etat ou Requête) ne peut pas être utilisé comme attribut visible.");
            }
        }
    }

    /**
     * Picks the kind of constraint editor for the selected attribute type: 1 calculation, 2 query,
     * 3 état, or -1 when nothing may open. Any message set along the way takes precedence and is
     * shown instead.
     */
    protected void manageConstraintCalculAction() {
        String msg = null;
        if (attributeTypeNodeSelected()) {
            // -1 seulement si erreur
            int cstrType = -1;
            IGTPAttributeType attType = null;
            IGTPAttributeTypeCategory cat = null;
            // A new object type has no saved composition yet, so constraints cannot be attached to
            // it.
            if (!objectType.isNew()) {
                final Object obj = attributeTypePanel.getSelectedObject();
                if (obj != null && obj instanceof GTPAttributeTypeNode) {
                    attType = (IGTPAttributeType) ((IGTPAttributeTypeNode) obj).getContenu();
                    // On récupère la catégorie associée
                    final A3DXMLTreeNode elt = attributeTypePanel.getSelectedNode();
                    if (elt != null) {
                        final A3DXMLTreeNode catNode = (A3DXMLTreeNode) elt.getParent();
                        cat = ((IGTPAttributeTypeCategory) ((IGTPCategoryNode) Utils.getUserData(catNode)).getContenu());
                    }

                    // Et on regarde si l'attribut type est bien compris dans la composition en base
                    final Map<String, List<IGTPAttributeType>> compo = objectType.getComposition();
                    // The attribute type must already be in the composition stored on the object
                    // type under the same category; types added in the tree and not yet saved are
                    // refused.
                    if (compo.get(cat.getId()) != null && compo.get(cat.getId()).contains(attType)) {
                        if (!attType.isQuery()) {
                            if (!attType.isEtat()) {
                                // Saisie d'une contrainte de calcul
                                if (attType.isFile()) {
                                    msg = "Vous ne pouvez pas ajouter une contrainte de calcul sur un attribut type fichier.";
                                }

                                // Both checks run, so for a type that is both a file and a
                                // duration the duration message is the one shown.
                                if (attType.isDuration()) {
                                    msg = "Vous ne pouvez pas ajouter une contrainte de calcul sur un attribut type durée.";
                                }

                                if (!A3DStringUtils.stringNotNullOrEmpty(msg)) {
                                    cstrType = 1;
                                }
                            } else {
                                // Saisie d'une contrainte d'état
                                cstrType = 3;
                            }
                        } else {
                            // Saisie d'une contrainte de requête
                            cstrType = 2;
                        }
                    } else {
                        msg = "Vous devez enregistrer la composition de l'objet type avant d'ajouter une contrainte.";
                    }
                } else {
                    msg = "Veuillez sélectionner un attribut type.";
                }
            } else {
                msg = "Vous devez enregistrer ce nouvel objet type avant de pouvoir ajouter des contraintes.";
            }

            // on verifie que l'att type n'est pas un att type commun de CIC interdit
            if (cat != null && attType != null) {
                final Map<String, List<String>> commonCICAttributeType = A3DGMAOUtils.getConstraintCalculForbiddenCICCommonAttributeType();
                if (A3DUtils.mapNotNullOrEmpty(commonCICAttributeType) && commonCICAttributeType.containsKey(cat.getA3DId())) {
                    if (commonCICAttributeType.get(cat.getA3DId()).contains(attType.getA3DId())) {
                        msg = "Il est impossible d’associer une contrainte de calcul sur cet attribut type commun de CIC.";
                    }
                }
            }

            if (msg != null) {
                A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), msg);
            } else {
                // cstrType stays -1 only when a message was set, so this guard just makes sure no
                // observer is called without a valid kind.
                if (cstrType != -1) {
                    if (lstObservers != null) {
                        for (IObjectTypeCompositionPanelObserver current : lstObservers) {
                            // Each observer receives the callback matching the constraint kind,
                            // with the category and attribute type found above.
                            switch (cstrType) {
                                case 1:
                                    current.onConstraintCalculButtonClic(cat, attType);
                                    break;
                                case 2:
                                    current.onCompoQueryButtonClic(cat, attType);
                                    break;
                                case 3:
                                    current.onCompoEtatButtonClic(cat, attType);
                                    break;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Same flow as manageConstraintCalculAction, with extra checks: the attribute type must not be
     * forbidden in the tree, must be in the saved composition and must be a text type before
     * observers are told to edit its sequence.
     */
    protected void manageAutoSequenceAction() {
        String msg = null;
        if (attributeTypeNodeSelected()) {
            boolean authorizeSequence = false;
            IGTPAttributeType attType = null;
            IGTPAttributeTypeCategory cat = null;
            if (!objectType.isNew()) {
                final Object obj = attributeTypePanel.getSelectedObject();
                if (obj != null && obj instanceof GTPAttributeTypeNode) {
                    attType = (IGTPAttributeType) ((IGTPAttributeTypeNode) obj).getContenu();
                    // On récupère la catégorie associée
                    final A3DXMLTreeNode elt = attributeTypePanel.getSelectedNode();
                    if (elt != null) {
                        final A3DXMLTreeNode catNode = (A3DXMLTreeNode) elt.getParent();
                        cat = ((IGTPAttributeTypeCategory) ((IGTPCategoryNode) Utils.getUserData(catNode)).getContenu());
                    }
                    // The access check comes before the composition lookup, so a forbidden type
                    // gets the access message even when it is not yet saved.
                    if (!attributeTypePanel.isForbiddenAttributeType(attType)) {
                        // Et on regarde si l'attribut type est bien compris dans la composition en base
                        final Map<String, List<IGTPAttributeType>> compo = objectType.getComposition();
                        if (compo.get(cat.getId()) != null && compo.get(cat.getId()).contains(attType)) {
                            if (!attType.isText()) {
                                msg = "Vous ne pouvez pas ajouter une séquence sur un attribut de type autre que texte.";

                            } else {
                                authorizeSequence = true;
                            }
                        } else {
                            msg = "Vous devez enregistrer la composition de l'objet type avant d'ajouter une séquence.";
                        }
                    } else {
                        msg = "Vous n'avez pas le droit d'accès sur cet attribut type.";
                    }
                } else {
                    msg = "Veuillez sélectionner un attribut type.";
                }
            } else {
                msg = "Vous devez enregistrer ce nouvel objet type avant de pouvoir ajouter des séquences.";
            }

            // on verifie que l'att type n'est pas un att type commun de CIC interdit
            if (cat != null && attType != null) {
                final Map<String, List<String>> commonCICAttributeType = A3DGMAOUtils.getConstraintCalculForbiddenCICCommonAttributeType();
                if (A3DUtils.mapNotNullOrEmpty(commonCICAttributeType) && commonCICAttributeType.containsKey(cat.getA3DId())) {
                    if (commonCICAttributeType.get(cat.getA3DId()).contains(attType.getA3DId())) {
                        msg = "Il est impossible d’associer une séquence sur cet attribut type commun de CIC.";
                    }
                }
            }

            if (msg != null) {
                A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), msg);
            } else {
                if (authorizeSequence) {
                    if (lstObservers != null) {
                        for (IObjectTypeCompositionPanelObserver current : lstObservers) {
                            current.onAutoSequenceButtonClic(cat, attType);
                        }
                    }
                }
            }

        }
    }
    
    
    /**
     * Needs no tree selection; the dialog works on the whole loaded object type.
     */
    protected void manageAutoSpecificExec() {
        JDialog dial = new ObjectTypeAutoSpecificExecDialog(objectType);
        dial.setVisible(true);
    }

    /**
     * Creates the list on first use and ignores an observer that is already registered, so each
     * one is notified once per event.
     */
    public void addObserver(final IObjectTypeCompositionPanelObserver obs) {
        if (lstObservers == null) {
            lstObservers = new ArrayList<IObjectTypeCompositionPanelObserver>();
        }

        if (!lstObservers.contains(obs)) {
            lstObservers.add(obs);
        }
    }

    /**
     * Does nothing when no observer has ever been registered.
     */
    public void removeObserver(final IObjectTypeCompositionPanelObserver obs) {
        if (lstObservers != null) {
            lstObservers.remove(obs);
        }
    }

    /**
     * These callbacks let observers report a saved or deleted constraint, sequence, query or état
     * back to the tree, which updates its nodes.
     */
    public void calculConstraintSaved(final IGTPCalculConstraint constraint) {
        attributeTypePanel.calculConstraintSaved(constraint);
    }

    public void calculConstraintDeleted(final IGTPCalculConstraint constraint) {
        attributeTypePanel.calculConstraintDeleted(constraint);
    }

    public void autoSequenceSaved(final IGTPObjectTypeSequence autoSeq) {
        attributeTypePanel.autoSequenceSaved(autoSeq);
    }

    public void autoSequenceDeleted(final IGTPObjectTypeSequence autoSeq) {
        attributeTypePanel.autoSequenceDeleted(autoSeq);
    }

    public void compoQuerySaved(final IGTPQueryConstraint compoQuery) {
        attributeTypePanel.compoQuerySaved(compoQuery);
    }

    public void compoQueryDeleted(final IGTPQueryConstraint compoQuery) {
        attributeTypePanel.compoQueryDeleted(compoQuery);
    }

    public void compoEtatSaved(final IGTPReportConstraint compoEtat) {
        attributeTypePanel.compoEtatSaved(compoEtat);
    }

    public void compoEtatDeleted(final IGTPReportConstraint compoEtat) {
        attributeTypePanel.compoEtatDeleted(compoEtat);
    }

    /**
     * Shows the reasons in a dialog placed over the desktop frame and disposes it as soon as
     * setVisible returns.
     */
    protected void showWhyObjectTypeAttributeTypeIsNotDeletable(final Map<String, Collection<String>> lstRaison, final IGTPAttributeType attType) {

        final ObjectTypeAttributeTypeNodeDeletableRaisonDialog dialog = new ObjectTypeAttributeTypeNodeDeletableRaisonDialog(OCUtils.getJFrame(this), "Impossible de supprimer l'attribut type", true, lstRaison, attType);
        dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
        dialog.setVisible(true);
        dialog.dispose();
    }

    /**
     * Final check before saving. With pending removals it lists them, adds the instance count for
     * each one whose only obstacle is still "-5", and asks one global confirmation. Without them,
     * it warns only when a saved object type's composition has changed. For example two pending
     * removals with counts 3 and 0 produce "Il y a 2 attribut(s)…" and a dialog that knows
     * instances exist.
     */
    public boolean isValidForSave() {

        int nbAttTypeToDeleteFromCompo = 0;
        String listAttTypeToDeleteFromCompo = "";
        // First pass counts the pending entries across all categories and builds the HTML list of
        // their names.
        for (String idCat : mapNbInstanceFromAttType.keySet()) {
            for (IGTPAttributeType attType : mapNbInstanceFromAttType.get(idCat).keySet()) {
                nbAttTypeToDeleteFromCompo++;
                listAttTypeToDeleteFromCompo = listAttTypeToDeleteFromCompo + "<br><b> - " + attType.getName() + "</b>";

            }
        }
        String textValueConfirmReason = "<html>" + " <u>" + "Il y a " + nbAttTypeToDeleteFromCompo + " attribut(s) type(s) à supprimer de la composition : " + "</u>";

        textValueConfirmReason = textValueConfirmReason + listAttTypeToDeleteFromCompo;

        textValueConfirmReason = textValueConfirmReason + "<br><br>";
        // Second pass asks the object type again, since the reasons may have changed since the
        // delete was confirmed; only a sole "-5" adds the instance line with the count stored at
        // delete time.
        for (String idCat : mapNbInstanceFromAttType.keySet()) {
            for (IGTPAttributeType attToToDeleteFromCompo : mapNbInstanceFromAttType.get(idCat).keySet()) {
                Integer onDeleteNbInstanceFromColumn = mapNbInstanceFromAttType.get(idCat).get(attToToDeleteFromCompo);

                Map<String, Collection<String>> res = objectType.isAttributeTypeDeletable(idCat, attToToDeleteFromCompo.getId());
                if (A3DUtils.mapNotNullOrEmpty(res)) {

                    if ((res.size() == 1) && res.keySet().iterator().next().equals(String.valueOf(-5))) {

                        textValueConfirmReason = textValueConfirmReason + "Il y a des instances pour l'attribut type " + "\"<b>" + attToToDeleteFromCompo.getName() + "</b>\"" + "<br> - " + onDeleteNbInstanceFromColumn + "<br><br>";

                    }
                    if (res.size() > 1) {
                        int i = 0;
                    }
                }

            }
        }

        // use custom dialog
        boolean isValid = false;
        // The pending map is cleared whatever the user answers, so calling this method again
        // without new deletes skips the removal dialog.
        if (mapNbInstanceFromAttType.size() > 0) {
            boolean haveInstance = haveInstanceToDeleteInAttType();
            isValid = ColumnDeletionConfirmationDlg.showColumnDeletionConfirmationGlobalDlg(OCUtils.getJFrame(this), textValueConfirmReason, haveInstance);
            mapNbInstanceFromAttType.clear();
        } else {
            // The edited composition is compared with the stored one using Map.equals; a new
            // object type or an unchanged composition is valid without asking.
            if (!objectType.isNew() && !objectType.getComposition().equals(getObjectTypeComposition())) {
                isValid = A3DOptionPaneYesNo.showConfirmDialog(OCUtils.getJFrame(this), 400, 150, "Avertissement", "Tous les objets actuellement chargés en cours de modification seront rafraîchis. \n" +

                "Les modifications en cours sur ces objets seront perdues. \n" +

                "\n" +

                "Confirmer le changement ? \n" +

                "\n");

            }

            else {

                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * True when at least one pending removal has a count above 0; for example counts {0, 3} give
     * true and {0, 0} give false.
     */
    private boolean haveInstanceToDeleteInAttType() {
        boolean haveInstance = false;
        for (Map<IGTPAttributeType, Integer> allAttType : mapNbInstanceFromAttType.values()) {
            for (Integer nbInstance : allAttType.values()) {
                if (nbInstance > 0) {
                    haveInstance = true;
                }
            }

        }
        return haveInstance;
    }

}
