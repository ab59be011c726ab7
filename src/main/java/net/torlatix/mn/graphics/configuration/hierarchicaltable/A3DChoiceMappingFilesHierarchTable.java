/*
 * Shows, for each object type, the map files recorded in the workspace configuration's XML mapping
 * as parent rows with a nested check-box list of files, and reports each check or uncheck to an
 * IMappingMapEvent listener. initData walks the found nodes set through setLstFoundNodes or
 * setFoundNode and fills the per-type cache dataModelPerObjType. filterDataModel and
 * loadAllDataModel then copy wrappers from that cache into the displayed data model, narrowed by
 * file extension through the configuration's map-file setup array. The order of calls matters: set
 * the found nodes, call initData, then call a filter or load method, or the cache stays empty.
 * Nested lists are built lazily by manageCreateChildComponent and kept per wrapper in
 * getLoadedNestedComponents, which is where the filter methods find the list to preselect.
 */
package net.torlatix.mn.graphics.configuration.hierarchicaltable;

import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.swing.CheckBoxListSelectionModel;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

import net.torlatix.core.GMAOMNDataManager;
import net.torlatix.core.GMAORPDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.interfaces.IMappingMapEvent;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.model.A3DIGTPObjectTypeMapFileModel;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.IGTPObjectTypeMapFileDataWrapper;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.renderers.A3DIGTPObjectTypeMapFileHierarchRenderer;
import net.torlatix.mn.graphics.shared.a3dcheckboxlist.A3DMappingDataCheckBoxList;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects.EngineQuickSearchMapping;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.FitScrollPane;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class A3DChoiceMappingFilesHierarchTable extends A3DHierarchTableWithChckBoxList<IGTPObjectTypeMapFileDataWrapper, DocumentMapFileContainer> {

    private static final long serialVersionUID = 2793644405338790313L;
    
    
    /**
     * Rows currently displayed; created on first use by getDataModel and emptied by each reload or
     * filter.
     */
    private A3DIGTPObjectTypeMapFileModel objectTypeDataModel;


    /**
     * Nodes whose object types initData reads from the XML; when null, initData clears everything
     * and loads nothing, without showing a dialog.
     */
    private Collection<EngineQuickSearchMapping> lstFoundNodes;
    

    /**
     * Cache filled by initData; a type gets an entry only when at least one of its map files was
     * read.
     */
    private Map<IGTPObjectType, IGTPObjectTypeMapFileDataWrapper> dataModelPerObjType;



    /**
     * May be null, in which case valueChanged only runs the inherited handling.
     */
    private IMappingMapEvent mappingMapEvent;


    public A3DChoiceMappingFilesHierarchTable(IMappingMapEvent mappingMapEvent) {
        super();
        // The two colours alternate from row to row.
        coordinatorTable.setTableStyleProvider(new RowStripeTableStyleProvider(
                new Color[] { new Color(103, 157, 218), new Color(171, 202, 235) }));
        coordinatorTable.setFillsViewportHeight(false);
        coordinatorTable.setOpaque(false);
        setMappingMapEvent(mappingMapEvent);
    }

    @Override
    protected void initRenderers() {
        super.initRenderers();
        // The column count is read at the time of the call, so columns added afterwards keep their
        // default renderer.
        for (int i = 0; i < getTable().getColumnModel().getColumnCount(); i++) {
            getTable().getColumnModel().getColumn(i).setCellRenderer(new A3DIGTPObjectTypeMapFileHierarchRenderer());
        }
    }
    
    @Override
    protected ReferentielPatrimoineConfiguration getConfiguration() {
        // The workspace id is read only while the inherited field is null; after that the same
        // configuration object is returned on every call.
        if(configuration==null)
            configuration = GMAORPDataManager.getRPDataManager().getReferentielPatrimoineConfiguration(
                    DeskTopFrame.getCurrentWorkspace().getId());
        return (ReferentielPatrimoineConfiguration)configuration;
    }

    
    @Override
    public void initData() {
        // All three stores are cleared first because initData builds new wrappers, and nested
        // lists keyed by the old wrappers would otherwise stay behind.
        getLoadedNestedComponents().clear();
        getDataModel().clean();
        getDataModelPerObjType().clear();
        // The mapping is checked per user; when it is invalid or absent, an error dialog is shown
        // and no rows are loaded.
        if (getConfiguration() != null && getConfiguration().isXmlMappingValid(DeskTopFrame.getDeskTopManager().getUserId())) {
            Document xml = getConfiguration().getXmlMappingSetup(DeskTopFrame.getDeskTopManager().getUserId());
            if (getLstFoundNodes() != null) {
                IGTPObjectType obj = null;
                Map<IGTPObjectType, Set<String>> loadedValue = new HashMap<IGTPObjectType, Set<String>>();

                IGTPObjectTypeMapFileDataWrapper cTypeWrapper = null;
                NodeList objTypeNodes = null;
                NodeList filesNodes;
                String fName = null;
                String fAttId = null;
                String fUpDate = null;
                String fSrcType = null;
                DocumentMapFileContainer fileContainer = null;
                Element fileItemNode = null;
                for (EngineQuickSearchMapping cQuickFoundNode : getLstFoundNodes()) {
                    obj = cQuickFoundNode.getObjectType();
                    // Exactly one GTP_OBJ_TEMPLATE element must carry this type's id; when there
                    // are zero or several matches, the type is skipped without notice.
                    objTypeNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(xml, "OBJ_TEMPLATE_NUM_ID", obj.getId(),
                            "GTP_OBJ_TEMPLATE");
                    if (objTypeNodes != null && objTypeNodes.getLength() == 1) {
                        filesNodes = ((Element) objTypeNodes.item(0)).getElementsByTagName("MAP_FILE");
                        if (filesNodes != null) {
                            // A type that appears in several found nodes reuses its cached
                            // wrapper, so its files accumulate on one row.
                            cTypeWrapper = getDataModelPerObjType().get(obj);
                            if (cTypeWrapper == null) {
                                cTypeWrapper = new IGTPObjectTypeMapFileDataWrapper(obj, null);
                            }
                            for (int i = 0; i < filesNodes.getLength(); i++) {
                                fileItemNode = ((Element) filesNodes.item(i));
                                fName = fileItemNode.getAttribute("MAP_FILE_NAME");
                                fAttId = fileItemNode.getAttribute("MAP_FILE_ATT_ID");
                                fUpDate = fileItemNode.getAttribute("MAP_FILE_UPLOADDATE");
                                fSrcType = fileItemNode.getAttribute("MAP_FILE_TYPE");
                                // on n'ajoute qu'une seule fois...
                                Set<String> allAttsIds = loadedValue.get(obj);
                                if (allAttsIds == null) {
                                    allAttsIds = new HashSet<String>();
                                }
                                if (!allAttsIds.contains(fAttId)) {
                                    // The file's nature is derived from the MAP_FILE_TYPE
                                    // attribute text.
                                    fileContainer = new DocumentMapFileContainer(
                                            DocumentMapFileContainer.MapFileNature.getSrcNature(fSrcType), fName, fAttId, fUpDate, null);

                                    cTypeWrapper.addEngineData(fileContainer);
                                    allAttsIds.add(fAttId);
                                    loadedValue.put(obj, allAttsIds);
    
                                }
                            }
                            // Wrappers without any file are left out of the cache, so
                            // filterDataModel later finds null for that type.
                            if (cTypeWrapper.getEngineData().size() > 0) {
                                getDataModelPerObjType().put(obj, cTypeWrapper);
                            }
                        }
                    }
                }
            }
        } else {// si non mappé - ni template ni source de données...et pas de fichiers associés. 
            JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
                    Resources.getString("net.torlatix.mn.graphics.configuration.parametragerp.absent"),
                    Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.absent.title"),
                    JOptionPane.ERROR_MESSAGE);
        }
        // This runs on the error path as well, so the table redraws from the emptied model.
        getDataModel().invalidateAllCache();
    }



    @Override
    protected A3DIGTPObjectTypeMapFileModel getDataModel() {
        if (objectTypeDataModel == null) {
            objectTypeDataModel = new A3DIGTPObjectTypeMapFileModel();
        }
        return objectTypeDataModel;
    }


    @Override
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        if (getMappingMapEvent() != null) {
            // Only the final event of a selection gesture is forwarded, not the intermediate ones.
            if (!e.getValueIsAdjusting()) {
                // The first index of the changed range is taken as the row that was toggled.
                int fPos = e.getFirstIndex();
                
                CheckBoxListSelectionModel chkCmp = (CheckBoxListSelectionModel) e.getSource();

                if (fPos > -1) {
                    // The container is read from the current check-box list, the one last set by
                    // manageCreateChildComponent, rather than from the event source.
                    DocumentMapFileContainer ctn = (DocumentMapFileContainer)getCurrentCheckBoxList().getModel().getElementAt(fPos);
                    // A checked row passes its container; an unchecked row passes null, so the
                    // listener only learns that the choice was cleared.
                    if (chkCmp.isSelectedIndex(fPos)) {
                        getMappingMapEvent().fireMapChecked(ctn);
                    } else {
                        getMappingMapEvent().fireMapChecked(null);
                    }
                }
            }
        }
    }

    public Map<IGTPObjectType, IGTPObjectTypeMapFileDataWrapper> getDataModelPerObjType() {
        if (dataModelPerObjType == null) {
            dataModelPerObjType = new HashMap<IGTPObjectType, IGTPObjectTypeMapFileDataWrapper>();
        }
        return dataModelPerObjType;
    }


    /**
     * Returns a new wrapper for cObjType holding the containers of wrapper whose file id matches a
     * setup-array row whose mapping type is in extensions. The result is never null; when nothing
     * matches, it has no engine data.
     */
    protected IGTPObjectTypeMapFileDataWrapper filterWrapperWithExtension(IGTPObjectType cObjType, IGTPAttributeValue setupArray,IGTPObjectTypeMapFileDataWrapper wrapper,
            Collection<String> extensions) {
            IGTPObjectTypeMapFileDataWrapper res = new IGTPObjectTypeMapFileDataWrapper(cObjType, null);
            // A set, so that a container matched by several rows is added once.
            Collection<DocumentMapFileContainer> fltDocCtn = new HashSet<DocumentMapFileContainer>();
            if (setupArray != null && setupArray.isTableAttributeValue()) {
                List<IGTPAttribute> lstAtt;
                String a3dId;
                String nType;
                String nId;
                Collection<DocumentMapFileContainer> lstDocCtn;

                IGTPAttribute colAtt;
                for (int i = 0; i < setupArray.getRowCount(); i++) {
                    lstAtt = setupArray.getRow(i);
                    if (A3DUtils.collectionNotNullOrEmpty(lstAtt)) {
                        // Reset for each row so that a type or id from the previous row cannot
                        // match.
                        nType = null;
                        nId = null;
                        for (int j = 0; j < setupArray.getColumnCount(); j++) {
                            colAtt = lstAtt.get(j);
                            // Only columns whose attribute type is an A3D object are looked at.
                            if (colAtt != null && colAtt.getAttributeType().isA3DObject()) {
                                a3dId = colAtt.getAttributeType().getA3DId();
                                if (a3dId.equals(A3DFixedConstants.A3D_ATT_MAPPING_TYPE_A3D_ID)) {
                                    nType = colAtt.getValue().getVisibleAttributeValue();
                                }
                                if (a3dId.equals(A3DFixedConstants.A3D_ATT_MAPPING_UPLOAD_FILE_A3D_ID)) {
                                    nId = colAtt.getId();
                                }
                                // The test runs after every column, so a match needs the type
                                // column to come before or at the file-id column. For example,
                                // with a row [type "XLS", file id "42"]: at j=0 nId is still null
                                // and nothing matches; at j=1 the type XLS is in extensions, so
                                // containers with file id "42" are kept. nType is compared as is
                                // with the upper-cased extensions.
                                if (wrapper != null && extensions.contains(nType)) {
                                    lstDocCtn = wrapper.getEngineData();
                                    for (DocumentMapFileContainer cCtn : lstDocCtn) {
                                        if (cCtn.getAttValueFileId().equals(nId)) {
                                            fltDocCtn.add(cCtn);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Empty results leave res with no data rather than adding an empty collection.
            if (A3DUtils.collectionNotNullOrEmpty(fltDocCtn)) {
                res.addEngineData(fltDocCtn);
            }
        return res;
    }


    /**
     * Replaces the displayed rows with the cached wrapper of cObjType only, filtered by the
     * extensions of sourceNames. The configuration is fetched here again, not through
     * getConfiguration.
     */
    public void filterDataModel(IGTPObjectType cObjType, Collection<String> sourceNames) {
        ReferentielPatrimoineConfiguration mnDataConf = GMAOMNDataManager.getRPDataManager()
                .getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        if (mnDataConf != null) {
            IGTPAttributeValue mapArray = mnDataConf.getMapFilesSetupArray();
            if (mapArray != null) {
                IGTPObjectTypeMapFileDataWrapper wrapper = getDataModelPerObjType().get(cObjType);
                Collection<String> lstExt = new HashSet<String>();
                String[] splitPoint;

                String extFile;
                for (String sourceName : sourceNames) {
                    // The extension is the text after the last dot, upper-cased: "plan.v2.xls"
                    // gives "XLS". A name without a dot gives the whole name, for example "readme"
                    // gives "README".
                    splitPoint = sourceName.split("\\.");
                    extFile = splitPoint[splitPoint.length - 1];
                    extFile = extFile.toUpperCase();
                    lstExt.add(extFile);
                }
                // The rows are collapsed and the model emptied so that only the wrapper added
                // below is shown.
                getTable().collapseAllRows();
                getDataModel().clean();

                // on filtre les documents en fonctions des modèles sources.
                if (A3DUtils.collectionNotNullOrEmpty(lstExt)) {
                    wrapper = filterWrapperWithExtension(cObjType, mapArray, wrapper, lstExt);

                }
                // wrapper is null only when the type has no cache entry and no filtering took
                // place.
                if (wrapper != null) {
                    getDataModel().add(wrapper);
                }
                // The rows are expanded before the lookup below, since a nested list is put in
                // getLoadedNestedComponents only by manageCreateChildComponent.
                getTable().expandAllRows();
                // A lone file is checked automatically: the selection is cleared, then all items
                // are selected. The change reaches valueChanged through the listener added in
                // manageCreateChildComponent, and from there the mapping listener.
                if (wrapper != null && wrapper.getEngineData().size()==1) {
                    ((A3DMappingDataCheckBoxList) getLoadedNestedComponents().get(wrapper))
                            .clearCheckBoxListSelection();
                    ((A3DMappingDataCheckBoxList) getLoadedNestedComponents().get(wrapper))
                            .selectAll();
                }
            }
        }
        revalidate();
    }


    public void loadAllDataModel(Collection<String> sourceNames) {
        // Ensures a wrapper is processed once even if it is stored under several types.
        Set<IGTPObjectTypeMapFileDataWrapper> analysWrapper = new HashSet<IGTPObjectTypeMapFileDataWrapper>();
        ReferentielPatrimoineConfiguration rpDataConf = GMAOMNDataManager.getRPDataManager()
                .getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        
        // When no configuration is found, the displayed rows are left unchanged.
        if(rpDataConf!=null){
            getTable().collapseAllRows();
            getDataModel().clean();
            IGTPAttributeValue mapArray = rpDataConf.getMapFilesSetupArray();
            if (mapArray != null) {
                IGTPObjectTypeMapFileDataWrapper wrapper;
                

                Collection<String> lstExt;
                String[] splitPoint;
                String extFile;
                // HashMap iteration order is not defined, so the order of the rows may vary
                // between calls.
                for (Map.Entry<IGTPObjectType, IGTPObjectTypeMapFileDataWrapper> cModelPerType : getDataModelPerObjType().entrySet()) {
                    wrapper = cModelPerType.getValue();
                    if (!analysWrapper.contains(wrapper)) {
                        analysWrapper.add(wrapper);
                        lstExt = new HashSet<String>();

                        for (String sourceName : sourceNames) {
                            splitPoint = sourceName.split("\\.");
                            extFile = splitPoint[splitPoint.length - 1];
                            extFile = extFile.toUpperCase();
                            lstExt.add(extFile);
                        }

                        // on filtre les documents en fonctions des modèles sources.
                        if (A3DUtils.collectionNotNullOrEmpty(lstExt)) {
                            // Each cached wrapper is narrowed by the same extension set; the cache
                            // itself is not modified, since a new wrapper is returned.
                            wrapper = filterWrapperWithExtension(cModelPerType.getKey(), mapArray, wrapper, lstExt);

                        }
                        if (wrapper != null) {
                            getDataModel().add(wrapper);
                        }
                        // The rows are expanded after each add so that this wrapper's nested list
                        // exists before the single-file check.
                        getTable().expandAllRows();
                        if (wrapper != null && wrapper.getEngineData().size()==1) {
                            ((A3DMappingDataCheckBoxList) getLoadedNestedComponents().get(wrapper))
                                        .clearCheckBoxListSelection();
                            ((A3DMappingDataCheckBoxList) getLoadedNestedComponents().get(wrapper))
                                        .selectAll();
                        }
                    }
                }
            }
        }
        revalidate();
    }

    protected Collection<EngineQuickSearchMapping> getLstFoundNodes() {
        return lstFoundNodes;
    }

    /**
     * The collection is stored as given, without a copy, and is read on the next initData.
     */
    public void setLstFoundNodes(Collection<EngineQuickSearchMapping> lstSelectedNodes) {
        this.lstFoundNodes = lstSelectedNodes;
    }

    /**
     * Replaces any previous list with a one-element list; null clears it, so the next initData
     * loads nothing.
     */
    public void setFoundNode(EngineQuickSearchMapping selectedNode) {
        if (selectedNode != null) {
            this.lstFoundNodes = new ArrayList<EngineQuickSearchMapping>();
            this.lstFoundNodes.add(selectedNode);
        } else {
            this.lstFoundNodes = null;
        }
    }
    
    
    private IMappingMapEvent getMappingMapEvent(){
        return mappingMapEvent;
    }
    
    public void setMappingMapEvent(IMappingMapEvent mappingMapEvent){
        this.mappingMapEvent = mappingMapEvent;
    }

    /**
     * Reuses the cached list for a wrapper so that its check state survives collapse and expand.
     * The selection listener is added only when the list is created, so events are never delivered
     * twice. The list is marked as current, which is the list valueChanged reads from, and its
     * enabled state follows the table's.
     */
    @Override
    protected Component manageCreateChildComponent(Object value) {
        if (value != null) {
            A3DMappingDataCheckBoxList<DocumentMapFileContainer> dataChckbxLst = (A3DMappingDataCheckBoxList) getLoadedNestedComponents()
                    .get(value);
            if (dataChckbxLst == null) {
                dataChckbxLst = new A3DMappingDataCheckBoxList<DocumentMapFileContainer>(0);
                dataChckbxLst.getCheckBoxListSelectionModel().addListSelectionListener(this);
                dataChckbxLst.insertData(((IGTPObjectTypeMapFileDataWrapper) value).getEngineData());
                getLoadedNestedComponents().put(value, dataChckbxLst);
            }
            dataChckbxLst.setEnabled(isEnabled());
            setCurrentCheckBoxList(dataChckbxLst);
            manageCheckBoxListSelection(false);// pas de sélection par défaut
            revalidate();
            // A new panel is created on every call, but it wraps the same cached list.
            return new TreeLikeHierarchicalPanel(new FitScrollPane(dataChckbxLst));
        }
        // A null row value gets no nested component.
        return null;
        
    }
}
