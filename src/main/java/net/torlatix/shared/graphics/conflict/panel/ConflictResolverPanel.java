/*
 * Shows one object that is in synchronisation conflict. The display holds a summary, an optional
 * table of local against central conflicts, an optional side-by-side diff of the object's
 * composition, and a bar of decision buttons. Everything is built in the constructor from the
 * object XML, a map of local to remote action codes, and the lists of linked objects deleted or
 * archived centrally. Building the conflict table and the linked-object tree records the user's
 * activate and archive rights in nullable Boolean flags. The button bar is built last and reads
 * those flags to choose its accept buttons. A click stores a numeric choice and then notifies
 * every registered observer, while the cached linked-object tree is shown in a separate dialog
 * opened from a link in the summary.
 */
package net.torlatix.shared.graphics.conflict.panel;

import com.jidesoft.grid.CellSpanTable;
import com.jidesoft.grid.CellStyleTable;
import com.jidesoft.grid.DefaultSpanTableModel;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.PartialLineBorder;
import com.jidesoft.swing.PartialSide;
import com.jidesoft.tree.TreeUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import nanoxml.XMLElement;

import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.conflict.panel.interfaces.IConflictResolverObserver;
import net.torlatix.shared.graphics.conflict.utils.ConflictResolverUtils;
import net.torlatix.shared.graphics.diff.panel.TreeTableDiffPanel;
import net.torlatix.shared.graphics.hyperlink.HyperLinkLabel;
import net.torlatix.shared.graphics.hyperlink.interfaces.adapter.IHyperLinkLabelAdapter;
import net.torlatix.shared.graphics.treetable.model.xmlobject.XMLObjectTreeTableModel;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLObjectRow;
import net.torlatix.shared.rightmanager.RightManager;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Callers register observers and read getChoice after a button press; the whole layout is fixed
 * once the constructor returns, apart from button labels changed by changeButtonText.
 */
public class ConflictResolverPanel extends JPanel {

    private static final long serialVersionUID = 4614479174884111594L;

    /**
     * Placeholder swapped in by replaceAll in the message constants below; it has no regex
     * metacharacters, so it matches literally, e.g. MSG_UPDATED with "local" gives "L'objet local
     * a été modifié."
     */
    private static final String OBJ_TEMPLATE = "<OBJ>";

    private static final String MSG_UPDATED = "L'objet <OBJ> a été modifié.";
    private static final String MSG_ARCHIVED = "L'objet <OBJ> a été archivé.";
    private static final String MSG_MOVED = "La représentation graphique de l'objet a été déplacée.";
    private static final String MSG_GDELETED = "La représentation graphique de l'objet a été supprimée.";

    private static final String MSG_LINKED_ARCHIVED = "Des objets liés à l'objet <OBJ> ont été archivés.";
    private static final String MSG_LINKED_DELETED = "Des objets liés à l'objet <OBJ> ont été supprimés.";

    private static final String COLUMN_TITLE_LOCAL = "Modifications en nomade";
    private static final String COLUMN_TITLE_REMOTE = "Modifications en central";

    private static final String NODE_DELETED_OBJ = "Liste des objets supprimés en central";
    private static final String NODE_ARCHIVED_OBJ = "Liste des objets archivés en central";

    private static final String NODE_ACTIVABLE_OBJ = "Objets activables";
    private static final String NODE_NOT_ACTIVABLE_OBJ = "Objets non activables";

    /**
     * Mode accepted by changeButtonText: BT_SYNC puts back the synchronise wording, BT_VAL
     * switches to the validate wording, any other value leaves the labels as they are.
     */
    public static final int BT_SYNC = 0;

    private static final String BT_TXT_DONT_SYNC = "Ne pas synchroniser";
    private static final String BT_TTP_DONT_SYNC = "Vos modifications seront perdues.";
    private static final String BT_TXT_SYNC = "Synchroniser";
    private static final String BT_TTP_SYNC = "Vos modifications seront enregistrées en base.";
    private static final String BT_TXT_SYNC_ACT = "Synchroniser (Activer)";
    private static final String BT_TTP_SYNC_ACT = "Synchronise et active l'objet en conflit et/ou ses objets liés.";
    private static final String BT_TXT_SYNC_ARCH = "Synchroniser (Laisser archivé)";
    private static final String BT_TTP_SYNC_ARCH = "Synchronise et laisse archivé(s) l'objet en conflit et/ou ses objets liés.";

    public static final int BT_VAL = 1;

    private static final String BT_TXT_DONT_VAL = "Annuler mes modifications";
    private static final String BT_TTP_DONT_VAL = "Vos modifications vont être perdues.";
    private static final String BT_TXT_VAL = "Valider mon objet";
    private static final String BT_TTP_VAL = "Vos modifications vont être sauvegardées.";
    private static final String BT_TXT_VAL_ACT = "Valider mon objet (et l'activer)";
    private static final String BT_TTP_VAL_ACT = "Vos modifications vont être sauvegardées et l'objet sera activé.";
    private static final String BT_TXT_VAL_ARCH = "Valider mon objet (et le laisser archivé)";
    private static final String BT_TTP_VAL_ARCH = "Vos modifications vont être sauvegardées et l'objet restera archivé.";

    /**
     * Linked-object tree built at most once and cached, so the dialog shows the same component
     * whose construction set the patrimony rights flags.
     */
    private JComponent patrimonyConflictComponent;
    /**
     * Created on the first link click, then only hidden and shown again, so its content never
     * changes afterwards.
     */
    private JDialog patrimonyConflictDialog;

    // UI

    private JPanel validationBar;
    /**
     * Buttons are created lazily by their getters, so only those placed in the bar exist; that is
     * why changeButtonText null-checks each one.
     */
    private AbstractButton synchBt;
    private AbstractButton synchAndActivateBt;
    private AbstractButton synchAndLetArchivedBt;
    private AbstractButton dontSynchBt;

    // members

    private Collection<IConflictResolverObserver> observers;

    /**
     * Set only when buildDiffConflictPane runs, i.e. on a U/U conflict; getConflictAttributeType
     * returns null otherwise.
     */
    private TreeTableDiffPanel treeTableDiffPanel;

    /**
     * Reset to null in the constructor and extracted from objXML on the first getObj call.
     */
    private IGTPObject obj;

    /**
     * Lazy caches filled from objXML by getObjType and getObjName.
     */
    private IGTPObjectType objType;
    private String objName;
    private final XMLElement objXML;
    /**
     * Central composition of the object; when null, buildDiffConflictPane asks the data manager
     * for it by object id.
     */
    private NodeList bddComposition;
    private final Document graphicXML;

    /**
     * Passed to the diff panel and to every rights check.
     */
    private final Map<IGTPViewType, List<IGTPView>> viewMap;

    /**
     * Maps a local action code such as "U" or "UG" to the remote action codes it collides with;
     * checkConflict and checkIfOnlyConflict read it, and it decides which sections get built.
     */
    private final Map<String, Collection<String>> conflictMap;

    /**
     * Either list being non-empty is what counts as a linked-object conflict everywhere in the
     * panel.
     */
    private final Collection<XMLElement> collDeletedObjXML;
    private final Collection<XMLElement> collArchivedObjXML;

    /**
     * Last decision: 0 not synchronised (also the value before any click), 1 synchronise, 2
     * synchronise leaving archived, 3 synchronise and activate.
     */
    private int choice = 0;

    /**
     * Tri-state rights flags where null means the check never ran: the first pair is set by
     * buildConflictTable on a U/AR conflict of the object itself, the Patrimony pair by
     * buildPatrimonyConflictTree for archived linked objects, and getValidationBar reads all four.
     */
    private Boolean canSynchAndAct;
    private Boolean canSynchAndActThenArch;
    private Boolean canSynchAndActPatrimony;
    private Boolean canSynchAndActThenArchPatrimony;

    /**
     * Every field that initUI reads must be assigned before the call at the end, because the whole
     * UI, including the rights flags, is built right here.
     */
    public ConflictResolverPanel(XMLElement objXML, NodeList bddComposition, Document graphicXML, Map<String, Collection<String>> conflictMap, Collection<XMLElement> collDeletedObjXML,
            Collection<XMLElement> collArchivedObjXML, Map<IGTPViewType, List<IGTPView>> viewMap) {

        this.objXML = objXML;
        this.bddComposition = bddComposition;
        this.obj = null;
        this.graphicXML = graphicXML;
        this.conflictMap = conflictMap;
        this.collDeletedObjXML = collDeletedObjXML;
        this.collArchivedObjXML = collArchivedObjXML;
        this.viewMap = viewMap;

        initUI();
    }

    /**
     * Observers go into a HashSet created on first use, so adding an equal observer twice has no
     * effect and the order of notification is not defined.
     */
    public void addObserver(IConflictResolverObserver obs) {
        if (observers == null) {
            observers = new HashSet<IConflictResolverObserver>();
        }
        if (!observers.contains(obs)) {
            observers.add(obs);
        }
    }

    /**
     * Stacks rows in a GridBagLayout: summary, conflict table, composition diff, with weights .3
     * and .7 sharing extra height between table and diff. The order matters, since the table and
     * the linked-object tree set the rights flags that getValidationBar, added last, uses to pick
     * buttons.
     */
    private void initUI() {
        setLayout(new BorderLayout());

        JPanel center = new JPanel(new GridBagLayout());
        JComponent comp = null;

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.gridx = 0;
        constraints.gridy = 0;

        // on examine s'il existe un conflit dans la liste des objets archivé ou
        // supprimé
        boolean linkedObjConflict = (A3DUtils.listNotNullOrEmpty(this.collDeletedObjXML)) || (A3DUtils.listNotNullOrEmpty(this.collArchivedObjXML));

        // titre
        center.add(buildConflictResume(), constraints);
        // gridy is incremented again before the table, which leaves an empty row; GridBagLayout
        // gives a row with no component no height.
        constraints.gridy++;

        // tableau de présentation des conflits

        if (checkConflict("U", null) || checkConflict("UG", null) || linkedObjConflict) {
            // The table is skipped only when the map is exactly {U: [U]} and no linked object
            // conflicts, because the diff pane below covers that case; with {U: [U, AR]} the table
            // still appears to show the archiving.
            if (!checkIfOnlyConflict("U", "U") || linkedObjConflict) {
                // Si modif/modif, ce n'est pas la peine de mettre un tableau
                constraints.gridy++;
                constraints.weighty = .3;
                comp = buildConflictTable();
                center.add(comp, constraints);
            }
        }

        // arbre différentiel de la composition de l'objet (synthèse des
        // conflits de modifications sur l'objet)
        constraints.weighty = .7;
        // The composition diff is built only when a local update collides with a remote update.
        if (checkConflict("U", "U")) {
            constraints.gridy++;
            comp = buildDiffConflictPane();
            center.add(comp, constraints);
        }

        // arbre détaillant les conflits de patrimoine, construit ici mais
        // affiché uniquement dans la boîte de dialogue dédiée
        if (linkedObjConflict) {
            // The tree is not added to this panel: the call builds and caches it for the dialog
            // and fills the patrimony rights flags before the button bar is created.
            constraints.gridy++;
            comp = buildPatrimonyConflictTree();
        }

        add(center, BorderLayout.CENTER);
        add(getValidationBar(), BorderLayout.SOUTH);
    }

    /**
     * Builds the header: a warning-icon label naming the object and its type, plus a link to the
     * linked-object dialog in a second column when any linked object was deleted or archived.
     */
    private JComponent buildConflictResume() {

        JLabel conflictLabel = new JLabel("<html>L'objet <b>" + getObjName() + "</b>" + " de type " + "<b>" + getObjType().getName() + "</b>" + " est en conflit." + "</html>");

        Icon icon = ImgResources.getImageIcon(ImgResources.I_WARNING);
        conflictLabel.setIcon(icon);

        JLabel typeLabel = new JLabel("<html>Type de l'objet : " + "<b>" + getObjType().getName() + "</b>" + "</html>");
        typeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        typeLabel.setVerticalTextPosition(SwingConstants.BOTTOM);

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(2, 5, 2, 5);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.gridx = 0;
        constraints.gridy = 0;

        // titre
        panel.add(conflictLabel, constraints);

        // on affiche le lien vers le détail des conflits de patrimoine
        if ((A3DUtils.listNotNullOrEmpty(this.collDeletedObjXML)) || (A3DUtils.listNotNullOrEmpty(this.collArchivedObjXML))) {
            // The link sits in column 1, anchored east with no horizontal weight, so the title in
            // column 0 takes the extra width.
            constraints.anchor = GridBagConstraints.EAST;
            constraints.gridx = 1;
            final HyperLinkLabel link = new HyperLinkLabel("(Consulter les conflits des objets liés)");
            link.addObserver(new IHyperLinkLabelAdapter() {
                @Override
                public void manageMouseClicked() {
                    manageOpenPatrimonyConflict();
                }
            });
            constraints.weightx = 0;
            panel.add(link, constraints);
        }

        return panel;
    }

    /**
     * Builds a read-only two-column table, local action on the left and central action on the
     * right. It has one row for each category present: local update, local graphic update,
     * archived linked objects, deleted linked objects. On a U/AR conflict it also sets
     * canSynchAndAct and canSynchAndActThenArch.
     */
    private JComponent buildConflictTable() {
        DefaultTableModel model = new DefaultSpanTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        model.setColumnIdentifiers(new String[] {COLUMN_TITLE_LOCAL, COLUMN_TITLE_REMOTE});

        String left = null;
        String right = null;

        StringBuilder remoteActSb = new StringBuilder();

        // Counts rows for the height only: a U/U collision is shown but not counted, while U/AR,
        // each UG collision and each linked category add one.
        int nbConflict = 0;

        // updated
        if (checkConflict("U", null)) {
            // Several remote actions against the same local update are joined with <br/> inside
            // one right-hand cell.
            if (checkConflict("U", "U")) {
                if (remoteActSb.length() > 0) {
                    remoteActSb.append("<br/>");
                }
                remoteActSb.append(MSG_UPDATED.replaceAll(OBJ_TEMPLATE, "distant"));
            }
            if (checkConflict("U", "AR")) {
                if (remoteActSb.length() > 0) {
                    remoteActSb.append("<br/>");
                }
                remoteActSb.append(MSG_ARCHIVED.replaceAll(OBJ_TEMPLATE, "distant"));
                nbConflict++;
                // Rights are checked only when the object was archived centrally; the let-archived
                // flag is combined with canSynchAndAct, so it also needs the activate right.
                this.canSynchAndAct = haveRightToActivate(objXML);
                this.canSynchAndActThenArch = canSynchAndAct && haveRightToArchive(objXML);

            }
            // The left cell always states the local update, whatever remote actions matched.
            left = "<html>" + MSG_UPDATED.replaceAll(OBJ_TEMPLATE, "local") + "</html>";
            right = "<html>" + remoteActSb + "</html>";

            model.addRow(new Object[] {left, right});
        }

        // updated graphically
        if (checkConflict("UG", null)) {
            // A fresh builder so the graphic row does not repeat the text of the update row.
            remoteActSb = new StringBuilder();
            if (checkConflict("UG", "UG")) {
                if (remoteActSb.length() > 0) {
                    remoteActSb.append("<br/>");
                }
                remoteActSb.append(MSG_MOVED.replaceAll(OBJ_TEMPLATE, "distant"));
                nbConflict++;
            }
            if (checkConflict("UG", "AR")) {
                if (remoteActSb.length() > 0) {
                    remoteActSb.append("<br/>");
                }
                remoteActSb.append(MSG_ARCHIVED.replaceAll(OBJ_TEMPLATE, "distant"));
                nbConflict++;
            }
            if (checkConflict("UG", "DG")) {
                if (remoteActSb.length() > 0) {
                    remoteActSb.append("<br/>");
                }
                remoteActSb.append(MSG_GDELETED);
                nbConflict++;
            }
            left = "<html>" + MSG_MOVED.replaceAll(OBJ_TEMPLATE, "local") + "</html>";
            right = "<html>" + remoteActSb + "</html>";

            model.addRow(new Object[] {left, right});
        }

        // linked object archived
        if (A3DUtils.listNotNullOrEmpty(this.collArchivedObjXML)) {
            // The right cell names the conflicting object itself through getObjName; the
            // individual linked objects appear only in the dialog tree.
            left = "<html>Objets liés archivés.</html>";
            right = "<html>" + MSG_LINKED_ARCHIVED.replaceAll(OBJ_TEMPLATE, this.getObjName()) + "</html>";

            model.addRow(new Object[] {left, right});
            nbConflict++;
        }

        // linked object deleted
        if (A3DUtils.listNotNullOrEmpty(this.collDeletedObjXML)) {
            left = "<html>Objets liés supprimés.</html>";
            right = "<html>" + MSG_LINKED_DELETED.replaceAll(OBJ_TEMPLATE, this.getObjName()) + "</html>";

            model.addRow(new Object[] {left, right});
            nbConflict++;
        }

        // Rows auto-resize so multi-line HTML cells joined with <br/> are shown in full.
        CellStyleTable res = new CellSpanTable(model);
        res.getTableHeader().setReorderingAllowed(false);
        res.setRowAutoResizes(true);
        res.setRowSelectionAllowed(true);
        res.setColumnSelectionAllowed(false);
        res.setFocusable(false);
        res.setShowVerticalLines(false);

        JPanel pan = new JPanel(new BorderLayout());
        pan.add(new JScrollPane(res), BorderLayout.CENTER);

        // 40 pixels per counted conflict, never below 100, with width fixed at 700: 1 or 2
        // conflicts give 100, 3 give 120, 4 give 160.
        int height = nbConflict * 40;
        height = height < 100 ? 100 : height;
        pan.setPreferredSize(new Dimension(700, height));
        pan.setSize(new Dimension(700, height));
        pan.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, PartialSide.NORTH), "Liste des conflits"));

        return pan;
    }

    /**
     * Read from the OBJ_NAME_FR path of objXML and cached; a null result is looked up again on the
     * next call.
     */
    private String getObjName() {
        if (this.objName == null) {
            this.objName = A3DXMLUtils.getXMLElementValue(this.objXML, "/OBJ_NAME_FR");
        }
        return this.objName;
    }

    /**
     * Cached type of the conflicting object, used by the header and by every rights check.
     */
    private IGTPObjectType getObjType() {
        if (this.objType == null) {
            this.objType = ConflictResolverUtils.extractObjectTypeFromXMLElement(objXML);
        }
        return this.objType;
    }

    /**
     * Cached object built from objXML, handed to the diff panel.
     */
    private IGTPObject getObj() {
        if (this.obj == null) {
            this.obj = ConflictResolverUtils.extractObjectFromXMLElement(objXML);
        }
        return this.obj;
    }

    /**
     * Builds a side-by-side tree-table diff of the object's composition. The local side comes from
     * objXML; the central side comes from bddComposition or, when that is null, from the data
     * manager by the OBJ_NUM_ID value. Both go through rebuildCleanedXML with the same object type
     * before each is wrapped in a one-row tree-table model.
     */
    private JComponent buildDiffConflictPane() {

        String objId = A3DXMLUtils.getXMLElementValue(this.objXML, "/OBJ_NUM_ID");

        IGTPObjectType objType = ConflictResolverUtils.extractObjectTypeFromXMLElement(this.objXML);

        // les objects_row contenant le compo complet de l'objet

        NodeList nlObj = A3DXMLUtils.convertXMLElementToNodeList(this.objXML, null, "OBJECT");

        // OBJECT elements are used when present, otherwise OBJECTS_ROW elements; only the first
        // node of the chosen list is compared.
        if (!A3DUtils.nodeListNotNullOrEmpty(nlObj)) {
            nlObj = A3DXMLUtils.convertXMLElementToNodeList(this.objXML, null, "OBJECTS_ROW");
        }

        Node localNode = ConflictResolverUtils.rebuildCleanedXML(objType, nlObj.item(0), "OBJECT");

        Node remoteNode = null;

        // version distante : composition fournie, sinon celle du gestionnaire de données
        remoteNode = ConflictResolverUtils.rebuildCleanedXML(objType, (bddComposition != null) ? bddComposition.item(0)
                : GTPDataFactory.getGTPDataFactory().getDataManager().getObjectXML(objId).item(0), "OBJECT");

        XMLObjectTreeTableModel localModel = new net.torlatix.shared.graphics.treetable.model.xmlobject.XMLObjectTreeTableModel(Arrays.asList(new XMLObjectRow(localNode)));

        XMLObjectTreeTableModel remoteModel = new XMLObjectTreeTableModel(Arrays.asList(new XMLObjectRow(remoteNode)));

        // Kept in treeTableDiffPanel so getConflictAttributeType can later ask it for its conflict
        // attribute types.
        treeTableDiffPanel = new TreeTableDiffPanel(localModel, remoteModel);
        treeTableDiffPanel.setObject(getObj());
        treeTableDiffPanel.setViewMap(this.viewMap);
        treeTableDiffPanel.getTableDiffPane().setInsertLegendVisible(false);
        treeTableDiffPanel.getTableDiffPane().setDeleteLegendVisible(false);

        treeTableDiffPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, PartialSide.NORTH), "Conflit sur la composition de " + getObjName()));

        return treeTableDiffPanel;
    }

    /**
     * Delegates to the diff panel; returns null when no U/U conflict led to building it, so
     * callers must handle null.
     */
    public Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> getConflictAttributeType() {
        return treeTableDiffPanel != null ? treeTableDiffPanel.getConflictAttributeType() : null;
    }

    /**
     * Builds once and caches a tree under a hidden root. A deleted branch groups centrally deleted
     * linked objects by type with counts. An archived branch splits archived linked objects into
     * those the user may activate and those they may not, and also sets the two patrimony rights
     * flags.
     */
    private JComponent buildPatrimonyConflictTree() {
        if (this.patrimonyConflictComponent == null) {

            DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");

            if (A3DUtils.listNotNullOrEmpty(this.collDeletedObjXML)) {
                DefaultMutableTreeNode deleted = new DefaultMutableTreeNode(NODE_DELETED_OBJ + " (" + this.collDeletedObjXML.size() + " objets)");
                IGTPObjectType objType = null;
                // Counts per object type, relying on IGTPObjectType equality; children appear in
                // HashMap order. Example: deleted types A, A, B give "A (2 objets)" and "B (1
                // objet)" under a parent showing 3 objets.
                Map<IGTPObjectType, Integer> map = new HashMap<IGTPObjectType, Integer>();

                for (XMLElement xmlElem : this.collDeletedObjXML) {
                    objType = ConflictResolverUtils.extractObjectTypeFromXMLElement(xmlElem);
                    if (!map.containsKey(objType)) {
                        map.put(objType, new Integer(0));
                    }
                    map.put(objType, new Integer(map.get(objType).intValue() + 1));
                }

                for (Map.Entry<IGTPObjectType, Integer> entry : map.entrySet()) {
                    // Singular "objet" only for a count of 1; the parent label always says
                    // "objets".
                    deleted.add(new DefaultMutableTreeNode(entry.getKey().getName() + " (" + entry.getValue() + (entry.getValue().intValue() > 1 ? " objets)" : " objet)")));
                }
                root.add(deleted);
            }

            if (A3DUtils.listNotNullOrEmpty(this.collArchivedObjXML)) {
                DefaultMutableTreeNode archived = new DefaultMutableTreeNode(NODE_ARCHIVED_OBJ + " (" + this.collArchivedObjXML.size() + " objets)");
                DefaultMutableTreeNode activable = null;
                DefaultMutableTreeNode notActivable = null;

                Collection<XMLElement> activableObjs = new ArrayList<XMLElement>();
                Collection<XMLElement> activableAndArchivableObjs = new ArrayList<XMLElement>();
                Collection<XMLElement> notActivableObjs = new ArrayList<XMLElement>();

                IGTPObject obj = null;

                for (XMLElement xmlElem : this.collArchivedObjXML) {

                    obj = ConflictResolverUtils.extractObjectFromXMLElement(xmlElem);

                    if (haveRightToActivate(xmlElem)) {
                        // Sub-branches are created on first use, so a category with no object gets
                        // no node.
                        if (activable == null) {
                            activable = new DefaultMutableTreeNode(NODE_ACTIVABLE_OBJ);
                            archived.add(activable);
                        }
                        activable.add(new DefaultMutableTreeNode(obj.getName()));

                        activableObjs.add(xmlElem);

                        // The archive right is checked only for activable objects, so
                        // activableAndArchivableObjs is a subset of activableObjs.
                        if (haveRightToArchive(xmlElem)) {
                            activableAndArchivableObjs.add(xmlElem);
                        }
                    }
                    else {
                        if (notActivable == null) {
                            notActivable = new DefaultMutableTreeNode(NODE_NOT_ACTIVABLE_OBJ);
                            archived.add(notActivable);
                        }
                        notActivable.add(new DefaultMutableTreeNode(obj.getName()));
                        notActivableObjs.add(xmlElem);
                    }
                }

                // True only when every archived linked object passed the check. Example: 4
                // archived with 3 activable, 2 of those archivable, gives false for both flags;
                // with all 4 activable and archivable both become true.
                this.canSynchAndActPatrimony = activableObjs != null && activableObjs.size() == this.collArchivedObjXML.size();
                this.canSynchAndActThenArchPatrimony = activableAndArchivableObjs != null && activableAndArchivableObjs.size() == this.collArchivedObjXML.size();

                root.add(archived);
            }

            DefaultTreeModel model = new DefaultTreeModel(root);

            // A fixed viewport preference of 300 by 100 stops the scroll pane from growing to the
            // full tree size.
            JTree res = new JTree(model) {
                private static final long serialVersionUID = 1L;

                @Override
                public Dimension getPreferredScrollableViewportSize() {
                    return new Dimension(300, 100);
                }
            };

            res.setShowsRootHandles(true);
            res.setRootVisible(false);
            // Every branch is expanded so counts and object names are visible without clicking.
            TreeUtils.expandAll(res, true);

            JPanel pan = new JPanel(new BorderLayout());
            pan.add(new JScrollPane(res), BorderLayout.CENTER);

            pan.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(new PartialLineBorder(Color.gray, 1, true), " Conflits liés au patrimoine ", TitledBorder.CENTER,
                    TitledBorder.TOP), BorderFactory.createEmptyBorder(6, 4, 4, 4)));

            // Cached so the link's later call returns this same panel and does not recompute the
            // rights flags.
            this.patrimonyConflictComponent = pan;
        }

        return patrimonyConflictComponent;
    }

    /**
     * Shows the linked-object dialog. On the first call it builds the dialog around the cached
     * tree, owned by and centred on the JDialog that OCUtils.getJDialog returns for this panel.
     */
    private void manageOpenPatrimonyConflict() {
        if (this.patrimonyConflictDialog == null) {
            JComponent compo = buildPatrimonyConflictTree();
            // A preference larger than the tree's 300 by 100 viewport, so pack gives the dialog
            // more room.
            compo.setPreferredSize(new Dimension(450, 200));

            this.patrimonyConflictDialog = new JDialog(OCUtils.getJDialog(this));
            this.patrimonyConflictDialog.setTitle("Conflit de patrimoine");
            this.patrimonyConflictDialog.setLayout(new BorderLayout());

            this.patrimonyConflictDialog.add(compo, BorderLayout.CENTER);

            JPanel validationBar = new JPanel(new GridBagLayout());

            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = new Insets(5, 5, 5, 5);
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.weightx = 1;
            constraints.weighty = 0;
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.anchor = GridBagConstraints.EAST;

            // Horizontal glue in column 0 takes all extra width and pushes the close button to the
            // right.
            validationBar.add(Box.createHorizontalGlue(), constraints);
            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0;
            constraints.gridx++;

            JideButton closeBt = new JideButton("Fermer");
            closeBt.setButtonStyle(1);
            closeBt.setIcon(ImgResources.getImageIcon(ImgResources.F_VALIDATE));
            closeBt.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Hides instead of disposing, so the next link click shows the same dialog
                    // again.
                    patrimonyConflictDialog.setVisible(false);
                }
            });
            validationBar.add(closeBt, constraints);

            this.patrimonyConflictDialog.add(validationBar, BorderLayout.SOUTH);

            // Packed first so the dialog takes its size from the 450 by 200 preference, then
            // centred.
            this.patrimonyConflictDialog.pack();
            this.patrimonyConflictDialog.setLocationRelativeTo(OCUtils.getJDialog(this));
        }
        this.patrimonyConflictDialog.setVisible(true);
    }

    /**
     * Answers three questions from conflictMap. With remoteAct null: does localAct have a
     * non-empty list? With localAct null: does any local action collide with remoteAct? Otherwise:
     * is the pair listed? Example {U: [U, AR]}: (U, null) true, (U, AR) true, (UG, null) false; a
     * null or empty map gives false.
     */
    private boolean checkConflict(String localAct, String remoteAct) {
        if (!A3DUtils.mapNotNullOrEmpty(this.conflictMap)) {
            return false;
        }
        if (remoteAct == null) {
            return this.conflictMap.containsKey(localAct) ? A3DUtils.listNotNullOrEmpty(this.conflictMap.get(localAct)) : false;
        }
        else if (localAct == null) {
            for (Collection<String> remotes : this.conflictMap.values()) {
                if (remotes.contains(remoteAct)) {
                    return true;
                }
            }
        }
        return this.conflictMap.containsKey(localAct) && this.conflictMap.get(localAct).contains(remoteAct);
    }

    /**
     * True only when the map holds exactly one local action whose list is exactly that one remote
     * action: {U: [U]} gives true, {U: [U, AR]} or {U: [U], UG: [UG]} give false.
     */
    private boolean checkIfOnlyConflict(String localAct, String remoteAct) {
        if (!A3DUtils.mapNotNullOrEmpty(this.conflictMap)) {
            return false;
        }
        return this.conflictMap.containsKey(localAct) && this.conflictMap.size() == 1 && this.conflictMap.get(localAct).contains(remoteAct) && this.conflictMap.get(localAct).size() == 1;
    }

    private boolean haveRightToArchive(XMLElement xmlElement) {
        return haveRightTo(xmlElement, 3);
    }

    private boolean haveRightToActivate(XMLElement xmlElement) {
        return haveRightTo(xmlElement, 4);
    }

    /**
     * Gets the current workspace id from DeskTopFrame and asks RightManager about action act with
     * the panel's view map; any refusal makes the result false.
     */
    private boolean haveRightTo(XMLElement xmlElement, int act) {
        String wkId = DeskTopFrame.getCurrentWorkspace().getId();

        // droit vérifié sur le type de l'objet en conflit dans l'espace de travail courant
        if (!RightManager.getInstance().getObjectRightAction(wkId, getObjType().getId(), null, act, viewMap, false)) {
            return false;
        }

        return true;
    }

    /**
     * Returns the code stored by the last button click, 0 before any click; see the choice field
     * for the codes.
     */
    public int getChoice() {
        return this.choice;
    }

    /**
     * Builds the bar once, right-aligned behind glue, from the rights flags. When both primary
     * flags are null, no archiving conflict was checked and plain Synchroniser is shown. Otherwise
     * the object's own flags win when set, else the patrimony flags decide. Example: U/AR with the
     * activate right but no archive right shows Synchroniser (Activer) then Ne pas synchroniser;
     * without the activate right only Ne pas synchroniser is left.
     */
    private JPanel getValidationBar() {
        if (validationBar == null) {
            validationBar = new JPanel(new GridBagLayout());

            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = new Insets(5, 5, 5, 5);
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.weightx = 1;
            constraints.weighty = 0;
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.anchor = GridBagConstraints.EAST;

            validationBar.add(Box.createHorizontalGlue(), constraints);
            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0;
            constraints.gridx++;

            if (this.canSynchAndAct == null && this.canSynchAndActPatrimony == null) {
                validationBar.add(getSynchBt(), constraints);
                constraints.gridx++;
            }
            else {

                // In this branch canSynchAndActPatrimony is non-null whenever canSynchAndAct is
                // null, so the fallback comes down to the patrimony flag.
                if ((this.canSynchAndAct != null) ? this.canSynchAndAct : (this.canSynchAndActPatrimony == null || this.canSynchAndActPatrimony)) {
                    validationBar.add(getSynchAndActivateBt(), constraints);
                    constraints.gridx++;
                }
                // canSynchAndActThenArchPatrimony is assigned together with
                // canSynchAndActPatrimony, so it is set whenever it is read here.
                if ((this.canSynchAndActThenArch != null) ? this.canSynchAndActThenArch : (this.canSynchAndActPatrimony == null || this.canSynchAndActThenArchPatrimony)) {
                    validationBar.add(getSynchAndLetArchivedBt(), constraints);
                    constraints.gridx++;
                }
            }

            // The refuse button is always present and always last.
            validationBar.add(getDontSynchBt(), constraints);
        }

        return validationBar;
    }

    /**
     * Created on first request; a click goes to manageSynch.
     */
    private AbstractButton getSynchBt() {
        if (synchBt == null) {
            synchBt = new JideButton(BT_TXT_SYNC);
            synchBt.setToolTipText(BT_TTP_SYNC);
            ((JideButton) synchBt).setButtonStyle(JideButton.TOOLBOX_STYLE);
            synchBt.setIcon(ImgResources.getImageIcon(ImgResources.F_VALIDATE));
            synchBt.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    manageSynch();
                }
            });
        }
        return synchBt;
    }

    /**
     * Created on first request; a click goes to manageSynchAndAcvitate.
     */
    private AbstractButton getSynchAndActivateBt() {
        if (synchAndActivateBt == null) {
            synchAndActivateBt = new JideButton(BT_TXT_SYNC_ACT);
            synchAndActivateBt.setToolTipText(BT_TTP_SYNC_ACT);
            ((JideButton) synchAndActivateBt).setButtonStyle(JideButton.TOOLBOX_STYLE);
            synchAndActivateBt.setIcon(ImgResources.getImageIcon(ImgResources.F_ARCHIVE));
            synchAndActivateBt.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    manageSynchAndAcvitate();
                }
            });
        }
        return synchAndActivateBt;
    }

    /**
     * Created on first request; a click goes to manageSynchAndLetArchived.
     */
    private AbstractButton getSynchAndLetArchivedBt() {
        if (synchAndLetArchivedBt == null) {
            synchAndLetArchivedBt = new JideButton(BT_TXT_SYNC_ARCH);
            synchAndLetArchivedBt.setToolTipText(BT_TTP_SYNC_ARCH);
            ((JideButton) synchAndLetArchivedBt).setButtonStyle(JideButton.TOOLBOX_STYLE);
            synchAndLetArchivedBt.setIcon(ImgResources.getImageIcon(ImgResources.F_ACTIVATE));
            synchAndLetArchivedBt.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    manageSynchAndLetArchived();
                }
            });
        }
        return synchAndLetArchivedBt;
    }

    /**
     * Created on first request; a click goes to manageDontSynch.
     */
    private AbstractButton getDontSynchBt() {
        if (dontSynchBt == null) {
            dontSynchBt = new JideButton(BT_TXT_DONT_SYNC);
            dontSynchBt.setToolTipText(BT_TTP_DONT_SYNC);
            ((JideButton) dontSynchBt).setButtonStyle(JideButton.TOOLBOX_STYLE);
            dontSynchBt.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
            dontSynchBt.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    manageDontSynch();
                }
            });
        }
        return dontSynchBt;
    }

    /**
     * Switches text and tooltip of the existing buttons between the synchronise wording (BT_SYNC)
     * and the validate wording (BT_VAL); buttons never created are skipped and any other mode does
     * nothing.
     */
    public void changeButtonText(int mode) {
        switch (mode) {
        case BT_SYNC:
            // boutons d'accord
            if (synchBt != null) {
                synchBt.setText(BT_TXT_SYNC);
                synchBt.setToolTipText(BT_TTP_SYNC);
            }
            if (synchAndActivateBt != null) {
                synchAndActivateBt.setText(BT_TXT_SYNC_ACT);
                synchAndActivateBt.setToolTipText(BT_TTP_SYNC_ACT);
            }
            if (synchAndLetArchivedBt != null) {
                synchAndLetArchivedBt.setText(BT_TXT_SYNC_ARCH);
                synchAndLetArchivedBt.setToolTipText(BT_TTP_SYNC_ARCH);
            }
            // boutons de refus
            if (dontSynchBt != null) {
                dontSynchBt.setText(BT_TXT_DONT_SYNC);
                dontSynchBt.setToolTipText(BT_TTP_DONT_SYNC);
            }
            break;
        case BT_VAL:
            // boutons d'accord
            if (synchBt != null) {
                synchBt.setText(BT_TXT_VAL);
                synchBt.setToolTipText(BT_TTP_VAL);
            }
            if (synchAndActivateBt != null) {
                synchAndActivateBt.setText(BT_TXT_VAL_ACT);
                synchAndActivateBt.setToolTipText(BT_TTP_VAL_ACT);
            }
            if (synchAndLetArchivedBt != null) {
                synchAndLetArchivedBt.setText(BT_TXT_VAL_ARCH);
                synchAndLetArchivedBt.setToolTipText(BT_TTP_VAL_ARCH);
            }
            // boutons de refus
            if (dontSynchBt != null) {
                dontSynchBt.setText(BT_TXT_DONT_VAL);
                dontSynchBt.setToolTipText(BT_TTP_DONT_VAL);
            }
            break;
        default:
            break;
        }

    }

    // gestion des évenements
    private void manageSynch() {
        // choice is set before observers are notified, so an observer calling getChoice already
        // sees 1.
        choice = 1;

        if (observers != null) {
            for (IConflictResolverObserver obs : observers) {
                obs.onSynchronise();
            }
        }
    }

    private void manageSynchAndAcvitate() {
        // Code 3 marks synchronise and activate; observers get onSynchroniseAndActivate.
        choice = 3;

        if (observers != null) {
            for (IConflictResolverObserver obs : observers) {
                obs.onSynchroniseAndActivate();
            }
        }
    }

    private void manageSynchAndLetArchived() {
        // Code 2 marks synchronise leaving archived; observers get onSynchroniseAndLetArchived.
        choice = 2;

        if (observers != null) {
            for (IConflictResolverObserver obs : observers) {
                obs.onSynchroniseAndLetArchived();
            }
        }
    }

    /**
     * Public, so it can be called from outside the button as well; it puts choice back to 0 and
     * notifies every observer with onNotSynchronise.
     */
    public void manageDontSynch() {
        choice = 0;

        if (observers != null) {
            for (IConflictResolverObserver obs : observers) {
                obs.onNotSynchronise();
            }
        }
    }
}
