/*
 * Builds a hierarchical table listing map files grouped by type, read from the current workspace's
 * configuration. initData turns each row of the configuration's map-files setup array into a
 * DocumentMapFileContainer. It buckets these by type and adds one MappingDataWrapper per type to
 * the lazily created A3DTypeMappingFilesModel. When a row is expanded, manageCreateChildComponent
 * shows that type's files in a checkbox list. The list is cached per wrapper in the loaded nested
 * components map, which initData clears, and the table listens to each list's selection.
 */
package net.torlatix.mn.graphics.configuration.hierarchicaltable;

import com.jidesoft.grid.RowStripeTableStyleProvider;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAOMNDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.model.A3DTypeMappingFilesModel;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.MappingDataWrapper;
import net.torlatix.mn.graphics.shared.a3dcheckboxlist.A3DMappingDataCheckBoxList;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.FitScrollPane;
import net.torlatix.shared.graphics.table.renderers.gtp2.CustomHierarchicalColumnCellRenderer;

public class A3DTypeMappingFilesHierarchTable extends A3DHierarchTableWithChckBoxList<MappingDataWrapper, DocumentMapFileContainer> {

   private static final long            serialVersionUID = 2614925411138656067L;
   /**
    * Created lazily by getDataModel, so read it through that method rather than directly.
    */
   private A3DTypeMappingFilesModel     mappingFilesModel;

   public A3DTypeMappingFilesHierarchTable() {
      super();
      // Rows alternate between the two orange shades; coordinatorTable is inherited, so super()
      // must have built it before these calls.
      coordinatorTable.setTableStyleProvider(new RowStripeTableStyleProvider(new Color[] { new Color(238, 177, 64), new Color(244, 206, 136) }));
      coordinatorTable.setFillsViewportHeight(false);
      // Allows several type rows to stay expanded at once instead of collapsing the previously
      // opened one.
      coordinatorTable.setSingleExpansion(false);
   }

   @Override
   protected ReferentielPatrimoineConfiguration getConfiguration() {
      // Fetched once for the workspace current at that moment and cached in the inherited field;
      // later calls return it without checking the workspace again.
      if (configuration == null) {
         configuration = GMAOMNDataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
      }
      return (ReferentielPatrimoineConfiguration) configuration;
   }

   @Override
   public void initData() {
      // Dropping the cached checkbox lists first makes a reload rebuild each child list from the
      // new data instead of reusing stale ones.
      getLoadedNestedComponents().clear();
      getDataModel().clean();
      IGTPAttributeValue setupArray = getConfiguration().getMapFilesSetupArray();
      if (setupArray != null && setupArray.isTableAttributeValue()) {
         // map files grouped by their type
         Map<String, List<DocumentMapFileContainer>> lstCtnr = new HashMap<>();
         // HashMap accepts a null key, so rows without a type column are grouped under null; entry
         // order, and thus table row order, does not follow the setup array.
         for (int i = 0; i < setupArray.getRowCount(); i++) {
            List<IGTPAttribute> lstAtt = setupArray.getRow(i);
            if (A3DUtils.collectionNotNullOrEmpty(lstAtt)) {
               List<DocumentMapFileContainer> lstfileCtnr = null;
               String nType = null;
               String nName = null;
               String nFileAttributeValue = null;
               String nDate = null;
               String nComment = null;
               // Every column is tested against each known id; if two columns share an id the
               // later one wins, and a missing column leaves its value null.
               for (int j = 0; j < setupArray.getColumnCount(); j++) {
                  IGTPAttribute colAtt = lstAtt.get(j);
                  if (colAtt != null && colAtt.getAttributeType().isA3DObject()) {
                     String a3dId = colAtt.getAttributeType().getA3DId();
                     if (a3dId.equals(A3DFixedConstants.A3D_ATT_MAPPING_TYPE_A3D_ID)) {
                        nType = colAtt.getValue().getVisibleAttributeValue();
                     }
                     if (a3dId.equals(A3DFixedConstants.A3D_ATT_MAPPING_UPLOAD_DATE_A3D_ID)) {
                        nDate = colAtt.getValue().getVisibleAttributeValue();
                     }
                     if (a3dId.equals(A3DFixedConstants.A3D_ATT_MAPPING_UPLOAD_FILE_A3D_ID)) {
                        nName = colAtt.getValue().getVisibleAttributeValue();
                        // Keeps the attribute's id next to its displayed file name.
                        nFileAttributeValue = colAtt.getId();
                     }
                     if (a3dId.equals("140")) {
                        nComment = colAtt.getValue().getVisibleAttributeValue();
                     }
                  }
               }
               // Example: rows typed A, A, B give two map entries, A holding two containers and B
               // one, each built with nature GTP.
               lstfileCtnr = lstCtnr.get(nType);
               DocumentMapFileContainer fileCtnr = new DocumentMapFileContainer(DocumentMapFileContainer.MapFileNature.GTP, nName, nFileAttributeValue, nDate, nComment);
               if (lstfileCtnr == null) {
                  lstfileCtnr = new ArrayList<>();
                  lstfileCtnr.add(fileCtnr);
                  lstCtnr.put(nType, lstfileCtnr);
               } else {
                  lstfileCtnr.add(fileCtnr);
               }
            }
         }
         for (Map.Entry<String, List<DocumentMapFileContainer>> cEntry : lstCtnr.entrySet()) {
            getDataModel().add(new MappingDataWrapper(cEntry.getKey(), cEntry.getValue()));
         }
      }
      // Runs even when there is no setup array, so the table then refreshes to empty.
      getDataModel().invalidateAllCache();
   }

   @Override
   protected A3DTypeMappingFilesModel getDataModel() {
      if (mappingFilesModel == null) {
         mappingFilesModel = new A3DTypeMappingFilesModel();
      }
      return mappingFilesModel;
   }

   @Override
   protected void initRenderers() {
      super.initRenderers();
      // Overrides whatever renderer super assigned, on every column.
      for (int i = 0; i < getTable().getColumnModel().getColumnCount(); i++) {
         getTable().getColumnModel().getColumn(i).setCellRenderer(new CustomHierarchicalColumnCellRenderer<MappingDataWrapper>());
      }
   }

   @Override
   protected Component manageCreateChildComponent(Object value) {
      if (value != null) {
         // Keyed by the row's wrapper, so re-expanding a row reuses its list and keeps its check
         // state until initData clears the map.
         @SuppressWarnings("unchecked") A3DMappingDataCheckBoxList<DocumentMapFileContainer> dataChckbxLst = getLoadedNestedComponents().get(value);
         if (dataChckbxLst == null) {
            dataChckbxLst = new A3DMappingDataCheckBoxList<>(2);
            // Registered only when the list is first created, so repeated expansions add no
            // duplicate listeners.
            dataChckbxLst.getCheckBoxListSelectionModel().addListSelectionListener(this);
            dataChckbxLst.insertData(((MappingDataWrapper) value).getEngineData());
            getLoadedNestedComponents().put(value, dataChckbxLst);
         }
         // Re-synced on every expansion because a cached list may have been built while the table
         // had another enabled state.
         dataChckbxLst.setEnabled(this.isEnabled());
         manageCheckBoxListSelection(false);
         revalidate();
         // A fresh scroll pane wraps the cached list each time; a null value gets no child
         // component.
         return new FitScrollPane(dataChckbxLst);
      }
      return null;
   }
}
