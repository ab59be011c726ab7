/*
 * Shows and edits the annual values of one PT in a hierarchical table, with a checkbox column for
 * picking rows and a toolbar to add, delete and sort them by fiscal year. The constructor
 * snapshots the PT's annual values, builds the table and loads the rows. Edits, additions and
 * deletions are not written to the PT right away. They are tracked in the added, deleted and
 * saved-attribute maps, keyed by object id. The owner then either calls affectAddedAndDeletedToPT,
 * or undoes the work with the restore, delete-added and onPTCancelModification methods. Row
 * checkboxes feed selectedLines, which drives the delete action and the enabled state of the
 * toolbar buttons.
 */
package net.torlatix.tp.graphics.annualvalue.pt;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IAbstractCoverChoicePanelObserver;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.DoubleWrapper;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.MainTable;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.renderers.gtp2.BooleanCellRenderer;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.annualvalue.dt.table.editor.A3DAnnualValueAmountEditor;
import net.torlatix.tp.graphics.annualvalue.dt.table.editor.A3DFiscalYearEditor;
import net.torlatix.tp.graphics.annualvalue.pt.table.model.AnnualPTValueModel;
import net.torlatix.tp.graphics.annualvalue.pt.table.model.AnnualPTValueWrapper;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.PT;

/**
 * Table panel for the annual values of a single PT; the generic table machinery is inherited and
 * this class supplies the model, editors, toolbar actions and pending-change tracking.
 */
public class AnnualPTValueTableMainPanel extends TableMainPanel<AnnualPTValueWrapper> {

    private static final long serialVersionUID = 2574784847830401698L;

    /**
     * Error messages shown by manageAddAnnualValue when the configuration, its views or the
     * created object is missing.
     */
    public static String    ERR_CONF            = "Le module TRAVAUX PROGRAMMATION n'est pas configuré, veuillez contacter l'administrateur.";
    public static String    ERR_VIEW            = "L'objet de paramètrage ne contient aucune vue, veuillez contacter l'administrateur.";
    public static String    ERR_CREA            = "La création de l'objet VALEUR ANNUELLE PT n'a pas abouti, veuillez contacter l'administrateur.";

    /**
     * Widths passed to fixColumnSize: one for each amount column (2 to 6), one for the fiscal year
     * column (1) and one for the checkbox column (0).
     */
    public static int       COLUMN_COST_VA_SIZE = 146;
    public static int       COLUMN_FISCAL_YEAR_SIZE   = 115;
    public static int       COLUMN_CHECKBOX_SIZE   = 40;

    //Editeur pour la colonne des montants
    A3DAnnualValueAmountEditor  amountEditor;
    /**
     * Both editors are single shared instances built lazily by their getters, so the factories in
     * initRenderers and manageLooseFocus act on the same objects.
     */
    A3DFiscalYearEditor         fiscalEditor;

    //Model de la table
    protected AnnualPTValueModel tableModel;
    //Model de la table

    //Boutons de la barre d'outils
    protected AbstractButton addButton;
    /**
     * The add and delete buttons are enabled or disabled by refreshToolbar; the sort button is not
     * touched there.
     */
    protected AbstractButton deleteButton;
    protected AbstractButton sortButton;
    //Boutons de la barre d'outils

    protected Set<IAbstractCoverChoicePanelObserver> lstObserver;

    //Map permettant de contenir toutes les valeurs annuelles du PT
    private Map<String, GMAOObject>         annualValueMap;
    //Map permettant de contenir toutes les valeurs annuelles du PT

    //Notre PT pour lequel on gère les valeurs annuelles
    protected PT                            pt;
    //Notre PT pour lequel on gère les valeurs annuelles

    //Droit en écriture
    protected boolean                       readOnly;
    /**
     * Object rights read once in the constructor; rightCreatePT gates the add button and
     * rightDeletePT gates the delete button and the checkbox renderer.
     */
    protected boolean                       rightCreatePT;
    protected boolean                       rightDeletePT;
    //Droit en écriture

    //Map contenant les valeurs annuelles initiales
    protected Map<String,GMAOObject>        originalAnnualValue;
    //Map contenant les valeurs annuelles initiales


    protected AnnualPTValueWrapper      newAnnualValue;

    /**
     * Cost figures copied from the PT at construction; in this class they are only read and
     * written through their getters and setters.
     */
    private Double engagement;
    private Double realCost;
    private Double dtCost;
    private Double costAdjustement;
    private Double adjustedCost;

    /**
     * Per object id, the first recorded value of each attribute edited on a value that already
     * existed, used by restoreModifiedAnnualValue to roll back.
     */
    private Map<String, Map<IGTPAttribute, IGTPAttributeValue>>  mapSavedValuesForModifiedAnnualValue;
    /**
     * Values created during this editing session, which the PT map does not hold yet; they are
     * either attached by affectAddedAndDeletedToPT or deleted from storage on cancel.
     */
    private Map<String, AnnualPTValueWrapper>                   mapAddedAnnualValue   ;
    /**
     * Existing values removed from the table but still in the PT map until
     * affectAddedAndDeletedToPT runs; restoreDeletedAnnualValues can put them back.
     */
    private Map<String, AnnualPTValueWrapper>                   mapDeletedAnnualValue ;

    /**
     * Rows whose checkbox is ticked, keyed by object id; maintained by manageRowCheck and emptied
     * by manageUnselectAll and after a delete.
     */
    private Map<String, AnnualPTValueWrapper>                   selectedLines;


    /*****************************************************************
     *
     *
     *
     *                  Constructeur
     *
     *
     *
     *****************************************************************/
    public AnnualPTValueTableMainPanel(GMAOObject ptObj, final boolean readOnly){

        // readOnly is assigned before any init call so that the lazily built model in getDataModel
        // receives the right flag.
        this.readOnly               = readOnly;
        pt                          = (PT) ptObj;

        // Rights are read before initRenderers because the checkbox renderer's enabled state
        // depends on rightDeletePT.
        rightCreatePT               = RightManager.getInstance().getObjectRight("529", 1);
        rightDeletePT               = RightManager.getInstance().getObjectRight("529", 2);

        engagement                  = pt.getEngagementAsDouble();
        realCost                    = pt.getRealCostAsDouble();
        dtCost                      = pt.getCostDTAsDouble();
        costAdjustement             = pt.getCostAdjustmentAsDouble();
        adjustedCost                = pt.getAjustedCostAsDouble();

        mapAddedAnnualValue         = new HashMap<String, AnnualPTValueWrapper>();
        mapDeletedAnnualValue       = new HashMap<String, AnnualPTValueWrapper>();

        // Takes the snapshot of the PT's annual values before any edit, so onPTCancelModification
        // can restore it later.
        this.getOriginalAnnualValue();

        showArchived                = false;

        initComponents();
        initUI();
        initConverters();
        initRenderers();
        initEvents();
        // The working map is filled only after the UI exists, because initData pushes its content
        // into the table model.
        this.getAnnualValueMap().putAll(getPT().getAnnualValuePTMap());
        initData();
    }

    @Override
    protected void initialization() {}


    @Override
    protected void initRenderers() {

        // Column indexes below assume the fixed column order of AnnualPTValueModel: 0 checkbox, 1
        // fiscal year, 2 to 6 amounts.
        super.initRenderers();

        //Tailles fixées dans les colonnes
        this.fixColumnSize(0, COLUMN_CHECKBOX_SIZE);
        this.fixColumnSize(1, COLUMN_FISCAL_YEAR_SIZE);
        this.fixColumnSize(2, COLUMN_COST_VA_SIZE);
        this.fixColumnSize(3, COLUMN_COST_VA_SIZE);
        this.fixColumnSize(4, COLUMN_COST_VA_SIZE);
        this.fixColumnSize(5, COLUMN_COST_VA_SIZE);
        this.fixColumnSize(6, COLUMN_COST_VA_SIZE);

        // Header reordering and table sorting are turned off so that view order matches the order
        // set by manageSortAnnualValuesPerYear, and column 0 stays the checkbox.
        this.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.getTable().getTableHeader().setReorderingAllowed(false);
        this.getTable().setSortingEnabled(false);
        this.getTable().setExpandIconVisible(false);


        BooleanCellRenderer boolCellRend = new BooleanCellRenderer();
        // The checkbox looks active only when the panel is editable and the user may delete, since
        // ticking rows only serves deletion.
        boolCellRend.setEnabled(!readOnly && rightDeletePT);
        this.getTable().getColumnModel().getColumn(0).setCellRenderer(boolCellRend);


        // Returns the shared fiscal year editor rather than a new one, so cancelling it in
        // manageLooseFocus reaches the editor actually in use.
        CellEditorFactory factoryFiscalYear =  new CellEditorFactory() {                /** Factory for crating cell editor for this editor context. */
            @Override
            public CellEditor create() {
                return getA3DFiscalYearEditor();
            }
        };

        CellEditorFactory factoryAmount =  new CellEditorFactory() {                /** Factory for crating cell editor for this editor context. */
            @Override
            public CellEditor create() {
                return getA3DAnnualValueAmountEditor();
            }
        };

        // Unlike the other two factories, a fresh checkbox editor is created on each request.
        CellEditorFactory factoryCheckBox =  new CellEditorFactory() {                /** Factory for crating cell editor for this editor context. */
            @Override
            public CellEditor create() {
                return new BooleanCheckBoxCellEditor();
            }
        };


        // Editors are registered per value class and per editor context, so only cells whose
        // wrapper reports the matching context get these editors; amounts may be String or
        // DoubleWrapper.
        CellEditorManager.registerEditor(String.class, factoryAmount, AnnualPTValueWrapper.avPTAmountEditorContext);
        CellEditorManager.registerEditor(DoubleWrapper.class, factoryAmount, AnnualPTValueWrapper.avPTAmountEditorContext);

        CellEditorManager.registerEditor(String.class, factoryFiscalYear, AnnualPTValueWrapper.avPTFiscalYearEditorContext);

        CellEditorManager.registerEditor(Boolean.class, factoryCheckBox, AnnualPTValueWrapper.avPTCheckBoxEditorContext);
        CellEditorManager.registerEditor(Boolean.TYPE, factoryCheckBox, AnnualPTValueWrapper.avPTCheckBoxEditorContext);

        // When a checkbox edit ends, the ticked state of the row is copied into selectedLines;
        // other editors stopping are ignored.
        this.getTable().addCellEditorListener(new JideCellEditorAdapter() {
            @Override
            public void editingStopped(ChangeEvent arg0) {
                if(arg0.getSource() instanceof BooleanCheckBoxCellEditor) manageRowCheck();
            }
        });

    }

    /**
     * Reads the checkbox of the selected row and adds or removes that row's wrapper in
     * selectedLines, then refreshes the buttons. The view row index is converted to a model row
     * first, since the table may wrap the model; this relies on the click also selecting the row
     * (setSelectRowWhenToggling).
     */
    protected void manageRowCheck(){

        int selIndRow = this.getTable().getSelectedRow();
        selIndRow     = TableModelWrapperUtils.getActualRowAt(this.getTable().getModel(), selIndRow);

        Boolean checked     = (Boolean) getDataModel().getValueAt(selIndRow, 0);
        AnnualPTValueWrapper avptW  = getDataModel().getValue(selIndRow);

        if(checked)    getSelectedLines().put(avptW.getObjectId(), avptW);
        else getSelectedLines().remove(avptW.getObjectId());

        refreshToolbar();

    }

    @Override
    protected HierarchicalTable createHierarchicalTable()
    {
        // Custom main table whose popup menu is disabled by returning null.
        MainTable res = new MainTable() {
            private static final long serialVersionUID = 1L;

            @Override
            public JComponent createPopupMenu(int rowIndex, int columnIndex) {
                return null;// Pas de popup
            }

        };

        // Clicking the checkbox also selects the row, which manageRowCheck needs because it reads
        // getSelectedRow.
        res.setSelectRowWhenToggling(true);
        res.setRowSelectionAllowed(true);

        res.setRealModel(getDataModel());



        return res;
    }

    @Override
    protected AnnualPTValueModel getDataModel() {
        if (tableModel == null) {
            tableModel = new AnnualPTValueModel(readOnly){

                private static final long serialVersionUID = 1L;

                @Override
                public void manageCostChange() {
                    AnnualPTValueTableMainPanel.this.manageCostChange();
                }
            };
        }
        return tableModel;
    }


    @Override
    public void initData(){

        this.getDataModel().clean();

        List<AnnualPTValueWrapper> list    = new ArrayList<AnnualPTValueWrapper>();
        AnnualPTValueWrapper currAVW = null;

        for(Map.Entry<String, GMAOObject> et : this.getAnnualValueMap().entrySet()){

            AnnualValuePT annualValue   = (AnnualValuePT) et.getValue();
            currAVW                     = getAVPTWrapper(annualValue);

            list.add(currAVW);
            this.getAnnualValueMap().put(annualValue.getObjectId(), annualValue);
        }

        // Sorting happens before adding because table sorting is disabled, so insertion order is
        // the display order.
        list = manageSortAnnualValuesPerYear(list);
        for(AnnualPTValueWrapper annualValue : list ){
            getDataModel().add(annualValue);
            getDataModel().invalidateCache(annualValue.getObjectId());
        }

        this.refreshToolbar();
    }

    /**
     * Selection sort by fiscal year, ascending: each pass scans for the smallest year parsed as an
     * integer, moves it to the result and removes it from the input. Years 2024, 2022, 2023 come
     * out as 2022, 2023, 2024. Because the comparison is strictly greater, equal years keep their
     * input order. The list passed in is emptied.
     */
    public List<AnnualPTValueWrapper> manageSortAnnualValuesPerYear(List<AnnualPTValueWrapper> list){

        List<AnnualPTValueWrapper> lstTemp = new ArrayList<AnnualPTValueWrapper>();

        while(list.size()>0){
            AnnualPTValueWrapper aDTVW = list.get(0);

            if(list.size()>1){
                for(int i = 1 ; i < list.size() ; i++){
                    if(A3DStringUtils.toInteger(aDTVW.getFiscalYear()).compareTo(A3DStringUtils.toInteger(list.get(i).getFiscalYear()))>0) aDTVW = list.get(i);
                }
            }

            lstTemp.add(aDTVW);
            list.remove(aDTVW);
        }

        list.clear(); list = null;

        return lstTemp;
    }

    /**
     * Re-sorts the rows already in the model by taking its data, emptying it and adding the rows
     * back in fiscal year order; used by the sort button.
     */
    public void refreshOrder(){

        List<AnnualPTValueWrapper> list = getDataModel().getData();
        getDataModel().clean();

        list = manageSortAnnualValuesPerYear(list);
        for(AnnualPTValueWrapper annualValue : list ){
            getDataModel().add(annualValue);
            getDataModel().invalidateCache(annualValue.getObjectId());
        }

        this.refreshToolbar();
    }



    @Override
    public IGTPWorkspace getCurrentWorkspace() {
        return DeskTopFrame.getCurrentWorkspace();
    }

    @Override
    public JPanel createCustomPanel() {
        return null;
    }

    @Override
    protected GenericActionAdapter getGenericActionAdapter() {
        if (genericActionAdapter == null) {
            genericActionAdapter = new GenericActionAdapter() {

                @Override
                public void onAddObject() {
                    manageAddAnnualValue();
                }

                @Override
                public void onDeleteObject() {
                    manageDeleteAnnualValue();
                }

                @Override
                public void onRefresh() {
                    manageLooseFocus();
                    manageRefreshOrderAnnualValue();
                }
            };
        }
        return genericActionAdapter;
    }

    @Override
    protected JToolBar createToolbar() {

        GenericTableToolbar tb = null;
        List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
        lstObservers.add(getGenericActionAdapter());
        tb = new GenericTableToolbar();

        addButton    = tb.setAction(GenericActionFactory.createAddAction(lstObservers, "Crée une nouvelle valeur annuelle", "Création valeur annuelle"),   false);
        deleteButton = tb.setAction(GenericActionFactory.createDeleteAction(lstObservers, "Supprime la(les) valeur(s) annuelle(s) sélectionnée(s)", "Suppression valeur annuelle"),   false);
        sortButton   = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Trie les valeurs annuelles par années fiscales croissantes", "Tri des valeurs annuelles"),   false);

        // Non-focusable buttons do not take keyboard focus from the table when clicked.
        addButton.setFocusable(false);
        deleteButton.setFocusable(false);

        return tb;
    }

    @Override
    protected TravauxProgrammationConfiguration getConfiguration() {
        if(configuration == null){
            configuration = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(
                    this.getCurrentWorkspace().getId());
        }
        return (TravauxProgrammationConfiguration) configuration;
    }

    @Override
    protected Map<IGTPViewType, List<IGTPView>> getViewMap()  {

        // Returns null when no configuration is found; manageAddAnnualValue treats null or empty
        // as an error.
        return getConfiguration()!=null?this.getConfiguration().getDTViewMap():null;
    }


    /*****************************************************************
     *
     *
     *
     *                  Getters/Setters
     *
     *
     *
     *****************************************************************/
    /**
     *
     * Getter de la map contenant les valeurs annuelles initiales du PT en cours d'édition
     * @return
     *
     */
    public Map<String, GMAOObject> getOriginalAnnualValue(){
        // Copies the PT's map into a new map on the first call; the constructor makes that call,
        // so later changes to the PT's map do not alter this copy, although the value objects
        // themselves are shared.
        if(originalAnnualValue == null){
            originalAnnualValue = new HashMap<String, GMAOObject>();
            originalAnnualValue.putAll(pt.getAnnualValuePTMap());
        }
        return originalAnnualValue;
    }

    /**
     *
     * Getter de l'editeur de la colonne de sélection des montants
     * @return
     *
     */
    protected A3DAnnualValueAmountEditor getA3DAnnualValueAmountEditor(){
        // One editor per panel, created on first use.
        if(amountEditor == null) amountEditor = new A3DAnnualValueAmountEditor();
        return amountEditor;
    }
    /**
     *
     * Getter de l'editeur de la colonne de sélection de l'année fiscale
     * @return
     *
     */
    protected A3DFiscalYearEditor getA3DFiscalYearEditor(){
        if(fiscalEditor == null) fiscalEditor = new A3DFiscalYearEditor();
        return fiscalEditor;
    }
    /**
     *
     * Getter de notre PT
     * @return
     *
     */
    protected PT   getPT()                                                 {     return pt;}
    public Double getRealCost()                                            {return realCost;}
    public void setRealCost(Double realCost)                               {this.realCost = realCost;}
    public Double getEngagement()                                          {return engagement;}
    public void setEngagement(Double engagement)                           {this.engagement = engagement;}
    public Double getDtCost()                                              {return dtCost;}
    public void setDtCost(Double dtCost)                                   {this.dtCost = dtCost;}
    public Double getCostAdjustement()                                     {return costAdjustement;}
    public void setCostAdjustement(Double costAdjustement)                 {this.costAdjustement = costAdjustement;}
    public Double getAdjustedCost()                                        {return adjustedCost;}
    public void setAdjustedCost(Double adjustedCost)                       {this.adjustedCost = adjustedCost;}
    public Map<String, Map<IGTPAttribute, IGTPAttributeValue>> getMapSavedValuesForModifiedAnnualValue() {

        // The tracking maps are created on demand, so callers never get null.
        if(mapSavedValuesForModifiedAnnualValue == null) mapSavedValuesForModifiedAnnualValue = new HashMap<String, Map<IGTPAttribute,IGTPAttributeValue>>();

        return mapSavedValuesForModifiedAnnualValue;
    }
    public Map<String, AnnualPTValueWrapper> getMapAddedAnnualValue() {

        if(mapAddedAnnualValue == null) mapAddedAnnualValue = new HashMap<String, AnnualPTValueWrapper>();

        return mapAddedAnnualValue;
    }
    public Map<String, AnnualPTValueWrapper> getMapDeletedAnnualValue() {
        if(mapDeletedAnnualValue == null) mapDeletedAnnualValue = new HashMap<String, AnnualPTValueWrapper>();
        return mapDeletedAnnualValue;
    }

    public Map<String, AnnualPTValueWrapper> getSelectedLines() {
        if(selectedLines == null) selectedLines = new HashMap<String, AnnualPTValueWrapper>();
        return selectedLines;
    }
    /**
     * Working set of annual values shown by the panel, keyed by object id. It is filled from the
     * PT in the constructor, gains new values on their first save and loses values on deletion.
     */
    public Map<String, GMAOObject> getAnnualValueMap() {

        if(annualValueMap == null) annualValueMap = new HashMap<String, GMAOObject>();

        return annualValueMap;
    }
    /*****************************************************************
     *
     *
     *
     *                  Méthode
     *
     *
     *
     *****************************************************************/
    /**
     *
     * Méthode déclanchée quand le coût des valeurs annuelles a été modifié
     *
     */
    public void manageCostChange(){}
    /**
     *
     * Méthode de déselection des lignes
     *
     */
    public void manageUnselectAll(){

        // Clears the selection map before unticking rows, so the result does not depend on each
        // checkbox change.
        getSelectedLines().clear();

        if(this.getTable().getRowCount()>0)
            for(int i = 0 ; i < this.getTable().getRowCount() ; i++)
                this.getDataModel().setValueAt(false, i, 0);

        refreshToolbar();
    }
    /**
     *
     * Méthode de déselection de la ligne passée en paramètre
     *
     */
    public void manageUnselect(AnnualPTValueWrapper avptW){

        for(int i = 0 ; i < this.getTable().getRowCount() ; i++){

            AnnualPTValueWrapper currentavptW = getDataModel().getValue(i);

            if(avptW.getObjectId().equals(currentavptW.getObjectId())){

                this.getDataModel().setValueAt(false, i, 0);
                break;
            }
        }
    }
    /**
     *
     * Méthode permettant de créer un AnnualValuePTWrapper
     * @param annualValue
     * @return
     *
     */
    protected AnnualPTValueWrapper getAVPTWrapper(AnnualValuePT annualValue){

        // Each wrapper built here reports its saves to manageSaveAnnualValue, which is how edits
        // get tracked; wrappers created another way are not tracked.
        return new AnnualPTValueWrapper(annualValue){

            @Override
            public void saveData(IGTPAttribute att) {
                AnnualPTValueTableMainPanel.this.manageSaveAnnualValue(this,  att);
            }

        };
    }
    /**
     *
     * Méthode pour annuler l'édition en cours des cellules
     *
     */
    protected void manageLooseFocus(){

        // Cancels both shared editors, discarding any uncommitted text, so actions like delete or
        // sort do not work on a half-finished edit.
        getA3DFiscalYearEditor().cancelCellEditing();
        getA3DAnnualValueAmountEditor().cancelCellEditing();
    }
    /**
     *
     * Nettoie les collections
     *
     */
    public void clearLocalMap(){

        // Forgets all pending changes without undoing them; selectedLines and annualValueMap are
        // left as they are.
        this.getMapSavedValuesForModifiedAnnualValue().clear();
        this.getMapAddedAnnualValue().clear();
        this.getMapDeletedAnnualValue().clear();
    }
    /**
     *
     * Méthode pour la sauvegarde d'une valeur annuelle
     *
     */
    private void manageSaveAnnualValue(AnnualPTValueWrapper savedAnnualValue,   IGTPAttribute att){

        String savedAVDTID = savedAnnualValue.getObjectId();

        // A value created by manageAddAnnualValue is not yet in annualValueMap on its first save;
        // the end of this method adds it, so its later saves take the modified-value branch.
        if(!annualValueMap.containsKey(savedAVDTID)){

            if(!this.getMapAddedAnnualValue().containsKey(savedAnnualValue.getObjectId())){
                this.getMapAddedAnnualValue().put(savedAnnualValue.getObjectId(), savedAnnualValue);
            }

        } else {

            // A null attribute means a save with nothing to snapshot; only the naming and refresh
            // below run.
            if(att!=null){

                Map<IGTPAttribute, IGTPAttributeValue> saveAtt = null;

                if(!this.getMapSavedValuesForModifiedAnnualValue().containsKey(savedAnnualValue.getObjectId())){

                    saveAtt = new HashMap<IGTPAttribute, IGTPAttributeValue>();
                    this.getMapSavedValuesForModifiedAnnualValue().put(savedAnnualValue.getObjectId(),  saveAtt);

                } else saveAtt = this.getMapSavedValuesForModifiedAnnualValue().get(savedAnnualValue.getObjectId());

                if(!saveAtt.containsKey(att)){
                    saveAtt.put(att, att.getValue());
                }

            }
        }

        // The object's name is rebuilt from its visible attributes so the row label follows the
        // edit.
        savedAnnualValue.getGMAOObject().setName(savedAnnualValue.getObject().getVisibleAttributeStringValue());
        this.getDataModel().invalidateCache(savedAnnualValue);
        this.getDataModel().fireTableDataChanged();

        if(!this.getAnnualValueMap().containsKey(savedAnnualValue.getObjectId())) {
            this.getAnnualValueMap().put(savedAnnualValue.getObjectId(), savedAnnualValue.getGMAOObject());
        }
    }
    /**
     *
     * Méthode pour restorer les valeurs initiales des valeurs annuelles modifiées
     *
     */
    public void restoreModifiedAnnualValue(){

        // Rows are collapsed before attribute values are written back and columns reloaded.
        getTable().collapseAllRows();

        if(!A3DUtils.mapNotNullOrEmpty(this.getMapSavedValuesForModifiedAnnualValue())) return;
        else {
            AnnualPTValueWrapper rw = null;
            for(Map.Entry<String, Map<IGTPAttribute, IGTPAttributeValue>> e : getMapSavedValuesForModifiedAnnualValue().entrySet()){

                // Values whose row is no longer in the model are skipped, but their snapshots are
                // still discarded by the clear below.
                rw = getDataModel().getObjectFromIdObj(e.getKey());

                if(rw != null && A3DUtils.mapNotNullOrEmpty(e.getValue())){

                    for(Map.Entry<IGTPAttribute, IGTPAttributeValue> entry : e.getValue().entrySet()){

                        // Puts back each attribute's first recorded value, undoing every edit made
                        // since that first save.
                        entry.getKey().setValue(entry.getValue());
                    }

                    rw.getGMAOObject().setName(rw.getObject().getVisibleAttributeStringValue());
                    rw.reloadColumns();

                }
            }
            getMapSavedValuesForModifiedAnnualValue().clear();
        }
    }
    /**
     *
     * Méthode de suppression des valeurs annuelles ajoutées dans la map (en cas d'annulation)
     *
     */
    public void deleteAddedAnnualValues(){

        // Undoes additions on cancel: each added value is removed from the table and deleted from
        // storage under the current user, then the map is emptied.
        if(!A3DUtils.mapNotNullOrEmpty(getMapAddedAnnualValue())) return;
        else {

            for(Map.Entry<String, AnnualPTValueWrapper> e : getMapAddedAnnualValue().entrySet()){

                this.getDataModel().remove(e.getValue());
                e.getValue().getAnnualValuePT().delete(this.getUserId());
            }
            getMapAddedAnnualValue().clear();
        }
    }
    /**
     *
     * Méthode de restoration des valeurs supprimées de l'affichage dans la table
     *
     */
    public void restoreDeletedAnnualValues(){

        // Puts rows removed this session back in the model, skipping any that are already present
        // and logging that case to standard error. They are added in map order, not sorted by
        // year, and are not added back to annualValueMap.
        if(!A3DUtils.mapNotNullOrEmpty(getMapDeletedAnnualValue())) return;
        else {

            for(Map.Entry<String, AnnualPTValueWrapper> e : getMapDeletedAnnualValue().entrySet()){

                if(!this.getDataModel().contains(e.getKey())){
                    this.getDataModel().add(this.getMapDeletedAnnualValue().get(e.getKey()));
                } else System.err.println("Incohérence -> AnnualPTValueTableMainPanel.restoreDeletedAnnualValues() [une valeur annuelle supprimée se trouve dans le model]");
            }
            getMapDeletedAnnualValue().clear();
        }
    }
    /**
     *
     * Méthode permettant de rafraichir les valeurs annuelles de la table
     *
     */
    public void refreshTableModel(){

        // Invalidates every cached row so values are read again from the objects, then updates the
        // buttons.
        this.getDataModel().invalidateAllCache();
        this.refreshToolbar();
    }
    /**
     *
     * Méthode de création d'une nouvelle valeur annuelle PT
     *
     */
    protected void manageAddAnnualValue(){

        // Creates a new annual value after a chain of checks: the relation type must exist and
        // have content, and the configuration and its view map must be present. The first failing
        // check sets the message shown; on success the cost hook and toolbar refresh run.
        String err = null;

        IGTPRelationType relType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(this.getCurrentWorkspace().getId(), "169");

        if(relType != null){

            if(A3DUtils.mapNotNullOrEmpty(relType.getContentMap())){

                if(this.getConfiguration()!=null){

                    if(A3DUtils.mapNotNullOrEmpty(getViewMap())){

                        AnnualValuePT vaPT = (AnnualValuePT) GMAODataFactory.getTPDataFactory().createAnnualValuePT(this.getCurrentWorkspace().getId(), this.getUserId(), pt);

                        if(vaPT!=null){

                            newAnnualValue = getAVPTWrapper(vaPT);
                            // The view map is given to the new wrapper so its row can show the
                            // configured views.
                            newAnnualValue.setLstView(getViewMap());

                            // New values go only into the added map here, not into annualValueMap,
                            // so a cancel can delete them.
                            this.mapAddedAnnualValue.put(vaPT.getObjectId(),    newAnnualValue);
                            this.getDataModel().add(newAnnualValue);
                            // The wrapper is appended at the end of the model, so the last model
                            // row is turned into a view row before being expanded.
                            this.getTable().expandRow(TableModelWrapperUtils.getRowAt(this.getTable().getModel(), this.getTable().getRowCount()-1));

                            this.refreshToolbar();
                            this.getTable().scrollRowToVisible(getTable().getSelectedRow());

                        } else  err = ERR_CREA;

                    } else err = ERR_VIEW;
                } else  err = ERR_CONF;
            } else err = "La relation type "+relType.getName()+" ne possède aucun contenu.";
        } else err = "La relation type Contient (Valeur Annuelle) n'existe pas ou n'est pas accessible.";

        if(A3DStringUtils.stringNotNullOrEmpty(err)) A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), err);
        else {
            this.manageCostChange();
            this.refreshToolbar();
        }
    }
    /**
     *
     * Méthode permettant de savoir si le(les) wrapper(s) sélectionné(s) peut(peuvent) être supprimé(e)
     * @return
     *
     */
    protected Map<AnnualPTValueWrapper, Map<String, Collection<String>>>  areCheckedWrapperDeletable(){

        // Returns, for each selected wrapper whose object reports deletion errors, that error map;
        // an empty result means every selected value can be deleted. Only wrappers that are
        // IObjectWrapper instances are checked.
        Map<AnnualPTValueWrapper, Map<String, Collection<String>>>  res = new HashMap<AnnualPTValueWrapper, Map<String, Collection<String>>>();
        Map<String, Collection<String>> currErr = new HashMap<String, Collection<String>>();

        for(AnnualPTValueWrapper w : getSelectedLines().values()){
            if((w instanceof IObjectWrapper) && A3DUtils.mapNotNullOrEmpty(currErr = w.getGMAOObject().isDeletable())){
                res.put(w, currErr);
            }
        }

        return res;
    }
    /**
     *
     * Méthode permettant de rafraichir l'ordre de la table
     *
     */
    public void manageRefreshOrderAnnualValue(){
        this.refreshOrder();
    }
    /**
     *
     * Méthode de suppression d'une valeur annuelle PT
     *
     */
    protected void manageDeleteAnnualValue(){

        // Open edits are cancelled before anything is removed, so no editor keeps writing to a row
        // that is about to go away.
        manageLooseFocus();

        // Deletion stops entirely if any selected value is linked to an envelope, and nothing else
        // in this method runs in that case.
        boolean hasEnv = false;
        for(AnnualPTValueWrapper avPTw : getSelectedLines().values()){
            if(avPTw.getAnnualValuePT().getEnv() != null){
                hasEnv = true;
                break;
            }
        }

        if(hasEnv){

            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Suppression impossible, une valeur annuelle PT est associée à une enveloppe budgétaire.");
            return;
        }


        Map<AnnualPTValueWrapper, Map<String, Collection<String>>> areDeletable = null;

        if(A3DUtils.mapNotNullOrEmpty(areDeletable = areSelectedWrapperDeletable())){

            showDeletingErrors(areDeletable);

        } else {

            // Rows are removed only after confirmation; the message is plural when more than one
            // row is selected.
            Collection<AnnualPTValueWrapper> annualValueToDelete = getSelectedLines().values();
            if (annualValueToDelete != null && !annualValueToDelete.isEmpty()) {

                if(A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
                        "Confirmation de suppression",
                        annualValueToDelete.size() > 1 ? "Êtes-vous sûr de vouloir supprimer ces valeurs annuelles ?"
                                : "Êtes-vous sûr de vouloir supprimer cette valeur annuelle ?")) {

                    for (AnnualPTValueWrapper annualValueWrapper : annualValueToDelete) {

                        String currentObjectID = annualValueWrapper.getObjectId();

                        this.annualValueMap.remove(currentObjectID);

                        // A line created in this session is dropped from the added map and deleted
                        // from storage at once, since the PT never held it; existing lines are
                        // recorded as deleted so cancel can bring them back.
                        if(this.mapAddedAnnualValue.containsKey(currentObjectID)) {
                            this.mapAddedAnnualValue.remove(currentObjectID);
                            annualValueWrapper.getAnnualValuePT().delete(this.getUserId());
                        } else {
                            this.mapDeletedAnnualValue.put(currentObjectID, annualValueWrapper);
                        }

                        //Decoche la ligne
                        this.manageUnselect(annualValueWrapper);
                        //Decoche la ligne

                        this.getDataModel().remove(annualValueWrapper);
                    }

                    getSelectedLines().clear();
                }
            }
        }

        // Runs after a delete, after a refused confirmation and after deletion errors are shown,
        // so costs and buttons reflect the current selection.
        this.manageCostChange();
        this.refreshToolbar();
    }
    /**
     *
     * Méthode permettant de rattacher tous les ajouts et supressions
     * à l'objet PT
     *
     */
    public void affectAddedAndDeletedToPT(){

        // Applies the pending changes to the PT's own map: added values are put in, deleted ones
        // taken out. The tracking maps are not cleared here.
        for(AnnualPTValueWrapper currAVW : mapAddedAnnualValue.values()){

            pt.getAnnualValuePTMap().put(currAVW.getObjectId(), currAVW.getGMAOObject());
        }

        for(AnnualPTValueWrapper currAVW : mapDeletedAnnualValue.values()){
            pt.getAnnualValuePTMap().remove(currAVW.getObjectId());
        }
    }
    /**
     *
     * Getter des annualvalues rattachées au PT
     * @return
     *
     */
    public Map<String, GMAOObject> getAnnualValuesForPT(){

        // Works out the PT's values as they would be after saving, without changing the PT. A PT
        // holding A and B, with C added and B deleted, gives A and C.
        Map<String, GMAOObject> mapAVForPT = new HashMap<String, GMAOObject>();

        mapAVForPT.putAll(pt.getAnnualValuePTMap());

        for(AnnualPTValueWrapper currAVW : mapAddedAnnualValue.values()){
            mapAVForPT.put(currAVW.getObjectId(), currAVW.getGMAOObject());
        }

        for(AnnualPTValueWrapper currAVW : mapDeletedAnnualValue.values()){
            mapAVForPT.remove(currAVW.getObjectId());
        }

        return mapAVForPT;
    }
    /**
     *
     * Méthode de nettoyage
     *
     */
    public void clearAddedAnnualValue(){
        // Only forgets the added values; unlike deleteAddedAnnualValue, nothing is deleted from
        // storage.
        mapAddedAnnualValue.clear();
    }
    /**
     *
     * Méthode de nettoyage
     *
     */
    public void clearDeletedAnnualValue(){

        mapDeletedAnnualValue.clear();
    }
    /**
     *
     * Méthode de suppression
     *
     */
    public void deleteAddedAnnualValue(){

        // Deletes every added value from storage and removes its row only if it is still in the
        // model; the map is cleared even when it was empty.
        if(A3DUtils.mapNotNullOrEmpty(mapAddedAnnualValue)){
            for(AnnualPTValueWrapper annualValue : mapAddedAnnualValue.values()){
                if(this.getDataModel().contains(annualValue.getObjectId())) this.getDataModel().remove(annualValue);
                annualValue.getAnnualValuePT().delete(this.getUserId());
            }
        }

        mapAddedAnnualValue.clear();
    }
    /**
     *
     * Méthode de rafraichissement de la barre d'outils
     *
     */
    protected void refreshToolbar() {
        // Does nothing until the toolbar has been built.
        if (mainToolbar != null) {
            addButton.setEnabled(isAddBtEnabled());
            deleteButton.setEnabled(isDeleteBtEnabled());
        }
    }
    /**
     *
     * Méthode d'activation du bouton ajout
     * @return
     *
     */
    protected boolean isAddBtEnabled(){

        boolean addPossible = true;

        // No value can be added to a refused or realised PT, whatever the rights.
        if(pt!=null && (pt.isRefused() || pt.isRealised())) addPossible = false;

        return addPossible && !readOnly && rightCreatePT;
    }
    /**
     *
     * Méthode d'activation du bouton suppression
     * @return
     *
     */
    protected boolean isDeleteBtEnabled(){

        // Delete is allowed only when at least one row is ticked, no ticked value has a DT cost
        // filled in, the panel is editable and the user has the delete right.
        boolean isCostDTFilled = false;
        for(AnnualPTValueWrapper avPTw : getSelectedLines().values()){
            if(A3DStringUtils.stringNotNullOrEmpty(avPTw.getAnnualValuePT().getDtCost())){
                isCostDTFilled = true;
                break;
            }
        }

        return !isCostDTFilled && getSelectedLines().size()>0 && getSelectedLines().size()<=this.getTable().getRowCount() && !readOnly && rightDeletePT;
    }
    /**
     *
     * Méthode permettant de vérifier si l'année fiscale d'au moins une des valeurs annuelles
     * est invalide
     * @return
     *
     */
    public boolean checkIfAnnualValueIsInvalid(){

        // Checks the values as they would be after saving, so values added this session count and
        // deleted ones do not; one value with an empty fiscal year makes the whole set invalid.
        for(GMAOObject obj : this.getAnnualValuesForPT().values())
            if(!A3DStringUtils.stringNotNullOrEmpty(((AnnualValuePT)obj).getFiscalYear()))
                return true;

        return false;
    }
    /**
     *
     * Méthode à appeler lors de l'annulation d'une modification de PT
     *
     */
    public boolean onPTCancelModification(){

        Map<String, Collection<String>>  res = null;

        // Puts the PT's map back to the snapshot taken at construction and reinitializes each
        // original value, then asks the PT to delete its old annual values. Errors from that step
        // are shown in a dialog and the method returns false; otherwise it returns true.
        Map<String, GMAOObject> mapAV = pt.getAnnualValuePTMap();
        mapAV.clear();
        mapAV.putAll(getOriginalAnnualValue());

        for(GMAOObject oAV : getOriginalAnnualValue().values()){
            oAV.reinitialize();
        }

        res = pt.deleteOldAnnualValue(DeskTopFrame.getDeskTopManager().getUserId());

        if(A3DUtils.mapNotNullOrEmpty(res)){
            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null, res, "Impossible d'annuler la création de l'objet", "Une des valeurs annuelles modifiées n'a pas pu être mise à jour");
            return false;
        } else return true;
    }
}
