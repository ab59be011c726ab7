/*
 * Shows each root PT as a tree table row, with children taken from its getAnnualValuePTMap entries
 * whose ids are not keys of its getAnnualValueInEnv map. loadData rebuilds everything in a fixed
 * order. initData first empties the model and the id-keyed caches. Then wrappers are created,
 * graphic nodes are loaded by type id ("464" for PT rows, "529" for annual-value rows), columns
 * are initialised from those nodes, and rows are added to the model. The constructor calls
 * loadData once, and a parent panel may call it again to refresh. Rows can be dragged through a
 * TreeTableTransferHandler.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.panel;

import com.jidesoft.grid.TableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.dialog.AbstractDetailedDialog;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.object.ObjectWrapperTreeTable;
import net.torlatix.shared.graphics.treetable.panel.AbstractTreeTablePanel;
import net.torlatix.shared.graphics.treetable.renderer.ObjTmpIconTreeTableCellRenderer;
import net.torlatix.shared.graphics.treetable.transfer.TreeTableTransferHandler;
import net.torlatix.tp.graphics.annualvalue.pt.AnnualPTValueDetailPanel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.model.ManualPlanPTTreeTableModel;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.wrapper.ManualPlanAnnualPTValueWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.dialog.progmanual.wrapper.ManualPlanWorkProgramWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.detail.ReceivedWorkProgramDetailedPanel;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.PT;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Contient les programmes de travaux et leurs valeurs annuelles non encore affectées à une enveloppe.
 */
public class ManualPlanPTtoVAPanel extends AbstractTreeTablePanel<ITreeTableObjectWrapper> {

    private static final long serialVersionUID = 1282961151560482611L;
    
    /**
     * Configuration des travaux programmés
     */
    private GMAOObject tpConfig;
    
    /**
     * The caller's list reference is kept as given, so each loadData call rebuilds from whatever
     * the list holds at that moment.
     */
    private final List<GMAOObject> rootPtLst;
    
    /**
     * Liste des PT et valeurs annuelles chargés dans l'arbre
     */
    private Map<String,ObjectWrapper> loadedPT;
    /**
     * Annual-value wrappers grouped per PT. The outer key is the PT object id and the inner key is
     * the annual value's object id. Every loaded PT gets an entry, which is empty when all its
     * annual values are already in an envelope.
     */
    private HashMap<String,Map<String,ObjectWrapper>> loadedAnnualValuePT;
    
    /**
     * TreeTableModel de l'objet
     */
    private ManualPlanPTTreeTableModel model;


     /**
      * Constructeur
     * @param ptLst 
     */
    public ManualPlanPTtoVAPanel(List<GMAOObject> ptLst) {
        // rootPtLst must be set before loadData, which iterates it. A null list would throw a
        // NullPointerException there.
        this.rootPtLst = ptLst;
        loadData();
        getTreeTable().setDragEnabled(true);
        TreeTableTransferHandler transferHandler = new TreeTableTransferHandler();
        getTreeTable().setTransferHandler(transferHandler);
        
    }

    /**
     * The dialog is modal and centred on the desktop frame, so this call blocks until the dialog
     * closes. Nothing happens for a null object or when getDetailedDialog returns null.
     */
    @Override
    protected void openDetailDialog(IObjectWrapper object, boolean objInCreation) {
        if (object != null) {
            AbstractDetailedDialog detailDlg = getDetailedDialog(object, objInCreation);
            if (detailDlg != null) {
                detailDlg.setLocationRelativeTo(DeskTopFrame.getInstance());
                detailDlg.setModal(true);
                detailDlg.setVisible(true);
            }
        }
    }

    /**
     * Clears the model and every cache that loadData fills, so a reload never keeps rows,
     * wrappers, dialogs or graphic nodes from the previous load.
     */
    @Override
    protected void initData() {
        getTreeTableModel().clean();
        getLoadedPT().clear();
        getLoadedAnnualValuePT().clear();
        getDetailedDialogMap().clear();
        getLoadedGraphicNodeMap().clear();
    }

    @Override
    protected void initRenderer() {
        super.initRenderer();
        // JTable.getColumn looks the column up by its header identifier, so this text must match
        // the model's column name exactly.
        getTreeTable().getColumn("Libellé").setCellRenderer(new ObjTmpIconTreeTableCellRenderer());
        getTreeTable().setVariousRowHeights(true);
        getTreeTable().setRowAutoResizes(true);

    }

    /**
     * A selected annual value is replaced by a WorkProgramsWrapper built on its getPTParent, so
     * locating it points at its PT. Any other selection is passed through unchanged.
     */
    @Override
    protected Set<IObjectWrapper> getWrapperToLocate() {
        Set<IObjectWrapper> wrapToLocate = new HashSet<IObjectWrapper>();
        for (IObjectWrapper selectedWrap : getSelectedWrapper()) {
            if (selectedWrap.getGMAOObject().isAnnualValuePT()){
                wrapToLocate.add(new WorkProgramsWrapper(((AnnualValuePT) selectedWrap.getGMAOObject()).getPTParent()));
            }else{
                wrapToLocate.add(selectedWrap);
            }
        }
        return wrapToLocate;
    }
    /**
     * Charge dans l'arbre les PT et, sous chacun d'eux, leurs valeurs annuelles
     * qui ne sont pas déjà dans une enveloppe.
     */
     public void loadData (){
        // The reset must come first. Without it, rows from the previous load would be added again
        // beside the new ones.
        initData();

       for(GMAOObject pt:rootPtLst){
               // Precondition: every element of rootPtLst must be a PT, since it is cast here.
               getLoadedPT().put(pt.getObjectId(), new ManualPlanWorkProgramWrapper((PT)pt));
               Map<String,GMAOObject> annValInEnv=((PT)pt).getAnnualValueInEnv();
               getLoadedAnnualValuePT().put(pt.getObjectId(), new HashMap<String, ObjectWrapper>());
               if (A3DUtils.mapNotNullOrEmpty(((PT)pt).getAnnualValuePTMap())){
                   for (GMAOObject valAnnualPT:((PT)pt).getAnnualValuePTMap().values()){
                       // An annual value whose id is a key of getAnnualValueInEnv is skipped.
                       // Example: for annual values a1, a2 and a3 with a2 in that map, only a1 and
                       // a3 are kept under the PT.
                       if (!annValInEnv.containsKey(valAnnualPT.getObjectId())){
                           getLoadedAnnualValuePT().get(pt.getObjectId()).put(valAnnualPT.getObjectId(),new ManualPlanAnnualPTValueWrapper(valAnnualPT));
                       }
                   }
               }

       }

       // Load graphic nodes
       loadGraphicNode("464",getLoadedPT().keySet());
       // The PT nodes are requested just above under "464". Annual-value nodes are then requested
       // one PT at a time, each call receiving only the ids kept for that PT.
       for (String idParent :getLoadedPT().keySet()){
           loadGraphicNode("529",getLoadedAnnualValuePT().get(idParent).keySet());
       }
       //Init wrapper

       for (ObjectWrapper cWrapper : getLoadedPT().values()){
           // Columns are filled only after both loadGraphicNode passes, because each wrapper reads
           // its node from getLoadedGraphicNodeMap by its own object id.
           cWrapper.initColumns(getLoadedGraphicNodeMap().get(cWrapper.getObjectId()));
       }
       for (Map<String,ObjectWrapper> cWrapper :getLoadedAnnualValuePT().values()){
           for (ObjectWrapper cChildWrapper:cWrapper.values()){
               cChildWrapper.initColumns(getLoadedGraphicNodeMap().get(cChildWrapper.getObjectId()));
           }
       }

       //Conversion en TreeTableObjectWrapper
       List<ITreeTableObjectWrapper> ptWrap = new ArrayList<ITreeTableObjectWrapper>();
       // Child lists are keyed by PT id. A PT whose inner map is empty gets no entry here, and the
       // null check below relies on that.
       Map<String,List<ITreeTableObjectWrapper>> annualValuePTWrap = new HashMap<String, List<ITreeTableObjectWrapper>>();

       // Rows follow HashMap iteration order, which need not match the order of rootPtLst.
       for(ObjectWrapper curWrap : getLoadedPT().values()){
           ptWrap.add(new ObjectWrapperTreeTable(curWrap, getTreeTableModel()));
           if (A3DUtils.mapNotNullOrEmpty(getLoadedAnnualValuePT().get(curWrap.getObjectId()))){
               annualValuePTWrap.put(curWrap.getObjectId(), new ArrayList<ITreeTableObjectWrapper>());
               for (ObjectWrapper valAnnualPTWrap:getLoadedAnnualValuePT().get(curWrap.getObjectId()).values()){
                   annualValuePTWrap.get(curWrap.getObjectId()).add(new ObjectWrapperTreeTable(valAnnualPTWrap, getTreeTableModel()));
               }
           }
       }
       for (ITreeTableObjectWrapper row : ptWrap){
           row.setWasExpanded(true);
           // Un PT sans valeur annuelle hors enveloppe n'a pas d'enfants
           List<ITreeTableObjectWrapper> children = annualValuePTWrap.get(row.getObjectWrapped().getObjectId());
           if (children != null){
               for (ITreeTableObjectWrapper rowValAnnPT : children){
                   rowValAnnPT.setWasExpanded(true);
                   row.addChild(rowValAnnPT);
               }
           }
           row.setExpanded(true);
           // Only PT rows are added to the model directly. Annual values enter as their children
           // through addChild.
           getTreeTableModel().addRow(row);
       }

       // Column widths are recomputed only after all rows are in, so they fit the new content.
       TableUtils.autoResizeAllColumns(getTreeTable(),true);
       getTreeTable().setDragEnabled(true);


    }

    /**
     * Valeurs annuelles chargées, regroupées par identifiant de PT.
     */
    private HashMap<String,Map<String,ObjectWrapper>> getLoadedAnnualValuePT() {
        // Created lazily so the map already exists when initData clears it during the first
        // loadData, which runs inside the constructor.
        if (loadedAnnualValuePT ==null){
            loadedAnnualValuePT = new HashMap<String,Map<String,ObjectWrapper>>();
        }
        return loadedAnnualValuePT;
    }

    private Map<String, ObjectWrapper> getLoadedPT() {
        if (loadedPT ==null){
            loadedPT = new HashMap<String,ObjectWrapper>();
        }
        return loadedPT;
    }

    @Override
    protected ManualPlanPTTreeTableModel getTreeTableModel() {
        // Built on first use. initData reaches it before any row exists, and the root node name is
        // set only here.
        if (model == null) {
            model = new ManualPlanPTTreeTableModel();
            model.setRootNodeName("Programme de travaux");
        }
        return model;
    }



    @Override
    protected GenericTableToolbar getNorthToolBar() {
        // Built once and then returned from the cache. All four actions report to the same generic
        // action adapter.
        if (northToolBar == null) {
            List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
            lstObservers.add(getGenericActionAdapter());

            northToolBar = new GenericTableToolbar(getTreeTable());
            openButton = northToolBar.setAction(GenericActionFactory.createOpenAction(lstObservers,
                    "Ouvre la fiche détaillée de l'objet sélectionné.".intern(), "Ouverture".intern()), false, false, true);
            northToolBar.addSeparator();
            hideShowArchivesButton = northToolBar.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers,
                    GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED, GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED_TITLE),
                    true, false);
            expandOrCollapseAllButton = northToolBar.setAction(GenericActionFactory.createExpandOrCollapseAllAction(lstObservers,
                    "Déplie ou replie entièrement l'arborescence.", "Dépliement / Repliement"), false, false);
            northToolBar.addSeparator();
            locateButton = northToolBar.setAction(GenericActionFactory.createLocateAction(lstObservers,
                    "Localise les objets sélectionnés.", "Localisation"), false, false, true);

        }
        return northToolBar;
    }

    @Override
    protected NodeList getAttributesList(String a3dIdObj, List<String> idList) {
        // "464" and "529" are the two type ids loadData loads graphic nodes for. Any other id
        // returns null.
        if (a3dIdObj.equals("464")) {
            return getAttributesList(a3dIdObj, idList, getPTAttributesListForProgram());
        }
        if (a3dIdObj.equals("529")) {
            return getAttributesList(a3dIdObj, idList, getAnnualValuePTAttributesListForProgram());
        }
        return null;
    }

    protected String[][] getPTAttributesListForProgram() {
        String[] tabCat = { A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "20" };
        String[] tabAtt = { "4", "481" };
        return new String[][] { tabCat, tabAtt };
    }

    protected String[][] getAnnualValuePTAttributesListForProgram() {
        String[] tabCat = { "20", "20" };
        String[] tabAtt = { "632", "481"};
        return new String[][] { tabCat, tabAtt };
    }
   
    @Override
    protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper obj, boolean objInCreation) {
        // A "464" object must be a WorkProgramsWrapper for the cast to work. A "529" object gets
        // an annual-value panel that is disabled after construction. An empty or unknown type id
        // yields null.
        String a3did = null;
        if (A3DStringUtils.stringNotNullOrEmpty(a3did = obj.getObjectTypeA3dId())) {
            if (a3did.equals("464")) {
                return new ReceivedWorkProgramDetailedPanel((WorkProgramsWrapper) obj);
            } 
            if (a3did.equals("529")) {
                AnnualPTValueDetailPanel val=new AnnualPTValueDetailPanel(obj, false, true);
                val.setEnabled(false);
                return val;
            } 
        }
        return null;
    }

    @Override
    protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
       return null;
    }

    @Override
    protected GMAOObject getConfiguration() {
        // Fetched for the workspace that is current on first call, then cached for the life of
        // this panel.
        if (tpConfig == null) {
            tpConfig = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        }
        return tpConfig;
    }

    @Override
    protected List<String> getOTA3dIdLst() {
        // The same two type ids that loadData and createDetailedPanel handle.
        List<String> toCheck=new ArrayList<String>();
        toCheck.add("529");
        toCheck.add("464");
        return toCheck;
    }
}
