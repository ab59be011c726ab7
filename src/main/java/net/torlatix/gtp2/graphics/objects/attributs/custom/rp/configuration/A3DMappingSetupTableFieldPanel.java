/*
 * Shows a table of mapping rows, with the mapping type in column 0 and the mapping-file attribute
 * in column 2. It mirrors row deletions and file-name edits into the workspace's
 * ReferentielPatrimoineConfiguration, which getRpDataConf fetches lazily. Two row sources are
 * combined: the saved value from getAttribute().getValue() supplies file attribute ids, and
 * workingValue holds the edited cells. Before a delete, manageDelete asks for confirmation with a
 * recap from getRecapMappingPanel, which has getRecapMappingSetup walk the configuration's XML and
 * pair each MAP_FILE node with a table row through getMappingFileContainer. After a cell edit,
 * manageTableChanged passes the row and shifted column to manageMappingFileUpdated, which pushes a
 * renamed file into the configuration.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.rp.configuration;

import com.jidesoft.grid.IFilterableTableModel;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;

import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.A3DTableFieldPanel;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.utils.A3DTableFieldUtils;
import net.torlatix.core.GMAORPDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.attributs.custom.rp.summary.A3DRPMappingSetupSummaryPanel;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class A3DMappingSetupTableFieldPanel extends A3DTableFieldPanel{
	
	private static final long serialVersionUID = 4377168223002742276L;	
	
	/**
	 * Position of the mapping-file attribute in a row. It is read from both the saved value and
	 * workingValue.
	 */
	private static final int COL_MAP_FILE = 2;
	
	/**
	 * Position of the mapping-type attribute. It is read only from workingValue rows.
	 */
	private static final int COL_MAP_TYPE = 0;
	
	/**
	 * Header texts that getTitles hands, in object, file, type order, to the recap summary panel.
	 */
	private static final String CST_COL_OBJ = "Objet type";
	
	private static final String CST_COL_MAP_FILE = "Fichier de mappage";
	
	private static final String CST_COL_MAP_TYPE = "Type de mappage";

	/**
	 * Filled on the first getRpDataConf call and reused for the panel's lifetime, even if the
	 * current workspace changes later.
	 */
	private ReferentielPatrimoineConfiguration rpDataConf;
	
	public A3DMappingSetupTableFieldPanel(IGTPAttributeType attributeType,
			IGTPAttribute attribute, boolean editable) {
		super(attributeType, attribute, editable);
	}	
	
	@Override
	protected GenericTableToolbar getNorthToolBar() {
		// The toolbar is built once, and only when at least one group of actions is available.
		// When neither is, this returns the field unchanged.
		if ((isEditable() || isExportFileBtVisible()) && northToolBar == null) {
			List<IGenericAction> lstObservers = new ArrayList<>();
			lstObservers.add(getGenericActionAdapter());

			northToolBar = new GenericTableToolbar();
			if (isEditable()) {
				// Add and delete exist only in editable mode. Every action reports to the same
				// generic action adapter.
				addButton = northToolBar.setAction(GenericActionFactory.createAddAction(lstObservers, "Cr\u00e9e une nouvelle ligne", "Cr\u00e9ation"), false, false);
				deleteButton = northToolBar.setAction(GenericActionFactory.createDeleteAction(lstObservers, "Supprime la(es) ligne(s) s\u00e9lectionn\u00e9e(s)", "Suppression"), false, false);
			}
			
			if (isExportFileBtVisible()) {
				// The separator is added only when the add and delete buttons precede the export
				// button.
				if (isEditable()) {
					northToolBar.addSeparator();
				}
				exportFileButton = northToolBar.setAction(GenericActionFactory.createExportFileAction(lstObservers, "R\u00e9cup\u00e9ration multiple de documents.", "R\u00e9cup\u00e9ration"), false, false);
			}
			
		}
		return northToolBar;
	}	
	
	@Override
	protected void manageDelete() {
		// model is the displayed, possibly filtered, model. Its last column is read below as a row
		// number.
		IFilterableTableModel model = getFilterField().getDisplayTableModel();
		List<Integer> indexes = new ArrayList<>();
		// Checked rows are keyed by number and read below as 1-based through r-1.
		Map<Integer, Collection<IGTPAttribute>> rows = A3DTableFieldUtils.getCheckedRows(getFilterField().getDisplayTableModel());
		if(A3DUtils.mapNotNullOrEmpty(rows)){
			Collection<String> filteredMappingFileId = new ArrayList<>();
			Integer[] idx = rows.keySet().toArray(new Integer[rows.size()]);			
			// Numbers are processed in descending order. For checked rows 2 and 5, the loops visit
			// 5 and then 2.
			Arrays.sort(idx, Collections.reverseOrder());
			for (Integer r : idx) {
				// Numbers past the saved rows are skipped. With 3 saved rows, a checked r of 4
				// contributes no file id.
				if(getAttribute().getValue().getRowCount() >= r){
					IGTPAttribute mappingFile = getAttribute().getValue().getRow(r-1).get(A3DMappingSetupTableFieldPanel.COL_MAP_FILE);
					if(mappingFile!=null)
						filteredMappingFileId.add(mappingFile.getId());				
				}
			}
			String message = null; 
			// When none of the checked rows holds a saved mapping file, a fixed question is used.
			// Otherwise the resource text is shown above a recap of those files.
			if(!A3DUtils.collectionNotNullOrEmpty(filteredMappingFileId))
				message = "Etes-vous s\u00fbr de vouloir supprimer un ou plusieurs fichiers de mappage ?";
			else 
				message = Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.custom.rp.configuration.mappingSetupTable.remove.txt");
			int returnVal = JOptionPane.showConfirmDialog(this, getRecapMappingPanel(message, filteredMappingFileId), Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.custom.rp.configuration.mappingSetupTable.remove.title"), JOptionPane.OK_CANCEL_OPTION);
			// Any answer other than OK, including closing the dialog, leaves both the table and
			// the configuration untouched.
			if(returnVal!=JOptionPane.OK_OPTION)
				return;
				
			// Takes a snapshot of each displayed row's number before deletion. It is compared
			// later to detect rows that moved up.
			for (int i = 0; i < model.getRowCount(); i++) {
				indexes.add((Integer)model.getValueAt(i, model.getColumnCount()-1));
			}			
			
			// The parent removes the rows first. Configuration entries are then removed by the
			// same row numbers, reading getAttribute().getValue().
			super.manageDelete();
			
			for (Integer r : idx) {
				if(getAttribute().getValue().getRowCount() >= r){
					IGTPAttribute mappingFile = getAttribute().getValue().getRow(r-1).get(A3DMappingSetupTableFieldPanel.COL_MAP_FILE);
					if(mappingFile!=null)
						getRpDataConf().removeFileFromMappingSetup(DeskTopFrame.getCurrentWorkspace().getId(), mappingFile.getId());
				}
				indexes.remove(r);				
			}
			
			// A remaining row at position i whose recorded number is above i+1 has moved. For
			// example, after deleting row 2, old row 3 sits at i=1 and current=3 exceeds 2. Its
			// configuration entry is then re-keyed: the MAP_FILE_ATT_ID of the file at current-1
			// is set to the id of the attribute now at i.
			Integer current = null;
			for(int i=0; i<model.getRowCount(); i++){
				current = indexes.get(i);
				if((i+1)<current && getAttribute().getValue().getRowCount()>=current){
					IGTPAttribute oldMappingFile = getAttribute().getValue().getRow(i).get(A3DMappingSetupTableFieldPanel.COL_MAP_FILE);
					IGTPAttribute mappingFileToUpdate = getAttribute().getValue().getRow(current-1).get(A3DMappingSetupTableFieldPanel.COL_MAP_FILE);
					if(oldMappingFile!=null && mappingFileToUpdate!=null){
						getRpDataConf().updateFileAttributeFromMappingSetup(DeskTopFrame.getCurrentWorkspace().getId(), mappingFileToUpdate.getId(), oldMappingFile.getId(), "MAP_FILE_ATT_ID");
					}
				}				
			}
		}
	}
	
	@Override
	protected void manageTableChanged(TableModelEvent e) {
		// The parent handles the change first. The event column is then lowered by one, so event
		// column 3 is tested as COL_MAP_FILE 2.
		super.manageTableChanged(e);
		manageMappingFileUpdated(e.getFirstRow(), e.getColumn()-1);	
	}

	private void manageMappingFileUpdated(int row, int col){
		// Only edits in the file column on rows that already exist in the saved value are
		// considered, so rows added and not yet saved are ignored.
		if(col==COL_MAP_FILE && getAttribute().getValue().getRowCount()>row){
			IGTPAttribute oldMappingFile = getAttribute().getValue().getRow(row).get(COL_MAP_FILE);
			IGTPAttribute editedMappingFile = getWorkingValue().getRow(row).get(COL_MAP_FILE);
			if(oldMappingFile!=null && editedMappingFile!=null){
				String editedFileName = editedMappingFile.getValue().getVisibleAttributeValue();
				// Nothing is reported when the visible name is unchanged or when the configuration
				// refuses the update by returning false.
				if(!editedFileName.equals(oldMappingFile.getValue().getVisibleAttributeValue()) && getRpDataConf().updateFileAttributeFromMappingSetup(DeskTopFrame.getCurrentWorkspace().getId(), oldMappingFile.getId(), editedFileName, "MAP_FILE_NAME")){
					Collection<String> filteredMappingFile = new ArrayList<>();
					// The confirmation recap is restricted to the single file that was renamed.
					filteredMappingFile.add(oldMappingFile.getId());
					JOptionPane.showMessageDialog(this, getRecapMappingPanel(Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.custom.rp.configuration.mappingSetupTable.update.txt"), filteredMappingFile), Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.custom.rp.configuration.mappingSetupTable.update.title"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}		
	}
	
	/**
	 * Groups mapping files by object type, reading the XML mapping setup for the given workspace
	 * id. A null filter keeps every file, while a filter keeps only the listed MAP_FILE_ATT_ID
	 * values. A null document yields an empty map.
	 */
	private Map<IGTPObjectType, Collection<A3DMappingFileContainer>> getRecapMappingSetup(String userId, Collection<String> filteredFileId){
		Map<IGTPObjectType, Collection<A3DMappingFileContainer>> recapMap = new HashMap<>();
		Document xmlMappingSetup = getRpDataConf().getClonedXmlMappingSetup(userId);
		if(xmlMappingSetup!=null){
			IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
			NodeList objTypeNodeList = xmlMappingSetup.getElementsByTagName("GTP_OBJ_TEMPLATE");
			if(objTypeNodeList!=null){
				Node objTypeNode = null;
				String objTypeId = null;
				IGTPObjectType objType = null;
				for(int i=0; i<objTypeNodeList.getLength(); i++){
					objTypeNode = objTypeNodeList.item(i);
					if(objTypeNode!=null){
						// Each GTP_OBJ_TEMPLATE element is resolved to an object type through its
						// OBJ_TEMPLATE_NUM_ID attribute, using the GTP data manager.
						objTypeId  = A3DXMLUtils.getAttributeValueFromNode(objTypeNode, "OBJ_TEMPLATE_NUM_ID");
						if(A3DStringUtils.stringNotNullOrEmpty(objTypeId)){
							objType = dataManager.getObjectType(objTypeId);
						}
						if(objType!=null){	
							recapMap.put(objType, new ArrayList<A3DMappingFileContainer>());
							List<Node> mapFileNodeList = A3DXMLUtils.getNodeList(objTypeNode, "MAP_FILE");
							if(mapFileNodeList!=null && A3DUtils.listNotNullOrEmpty(mapFileNodeList)){
								for(Node mapFileNode : mapFileNodeList){
									if(mapFileNode!=null){
										String xmlFileName  = A3DXMLUtils.getAttributeValueFromNode(mapFileNode, "MAP_FILE_NAME");	
										String xmlFileAttId = A3DXMLUtils.getAttributeValueFromNode(mapFileNode, "MAP_FILE_ATT_ID");
										// A MAP_FILE node counts only if it has both a name and an
										// attribute id and passes the filter. It also needs a
										// matching table row, otherwise getMappingFileContainer
										// returns null and the node is skipped.
										if(
												 A3DStringUtils.stringNotNullOrEmpty(xmlFileName)   && 
												 A3DStringUtils.stringNotNullOrEmpty(xmlFileAttId)  &&
												 (filteredFileId==null || filteredFileId.contains(xmlFileAttId))
										   ){
											A3DMappingFileContainer mappingFileCtn = getMappingFileContainer(xmlFileAttId, xmlFileName);
											if(mappingFileCtn!=null){
												recapMap.get(objType).add(mappingFileCtn);
											}
										}
									}	
								}							
							}
							// Object types left with no matching files are dropped, so the summary
							// lists only types that contribute at least one row.
							if(recapMap.get(objType).size()==0)
								recapMap.remove(objType);
						}
					}
				}
			}
		}
		return recapMap;
	}
	
	/**
	 * Finds the row whose saved file attribute id equals fileAttId and wraps the name, the id and
	 * that row's type enum value. It returns null on blank input, a null workingValue or no match.
	 */
	private A3DMappingFileContainer getMappingFileContainer(String fileAttId, String fileName){
		A3DMappingFileContainer mappingFileContainer = null;
		if((getWorkingValue()!=null && A3DStringUtils.stringNotNullOrEmpty(fileAttId) && A3DStringUtils.stringNotNullOrEmpty(fileName))){
			for(int i=0; i<getWorkingValue().getRowCount(); i++){
				// Rows must exist in both values. The id comes from the saved row and the type
				// from the working row, so an unsaved type change already shows in the recap.
				if(i<getAttribute().getValue().getRowCount()){
					IGTPAttribute fileAtt = getAttribute().getValue().getRow(i).get(COL_MAP_FILE);
					IGTPAttribute	typeAtt = getWorkingValue().getRow(i).get(COL_MAP_TYPE);
					// Scanning stops at the first matching row.
					if(fileAtt!=null && typeAtt!=null && fileAtt.getId().equals(fileAttId)){
						mappingFileContainer = new A3DMappingFileContainer(fileName, fileAttId, typeAtt.getValue().getEnumValue());
						break;
					}
				}
			}
		}
		return mappingFileContainer;
	}
	
	/**
	 * Places the message label on grid row 0 spanning two columns. The summary table goes on grid
	 * row 1, and only when the recap map is non-empty.
	 */
	private JPanel getRecapMappingPanel(String message, Collection<String> filteredMappingFiles){
		JPanel contentPanel = new JPanel(new GridBagLayout());
		Map<IGTPObjectType, Collection<A3DMappingFileContainer>> contentMap = getRecapMappingSetup(DeskTopFrame.getCurrentWorkspace().getId(), filteredMappingFiles);
		if(A3DUtils.mapNotNullOrEmpty(contentMap)){
			A3DRPMappingSetupSummaryPanel mappingSetupRecapPanel = new A3DRPMappingSetupSummaryPanel(getTitles());
			mappingSetupRecapPanel.setContentMap(contentMap);				
			// Preferred height is 75 when the map holds one object type and 100 otherwise.
			mappingSetupRecapPanel.setPreferredSize(new Dimension(350, contentMap.values().size()==1?75:100));
			contentPanel.add(mappingSetupRecapPanel, A3DUtils.createGridBagConstraint(0, 1, 25, 0, 0, 0, 1, 10, 1.0, 1.0));
		}
		contentPanel.add(new JLabel(message), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 2, 10, 0.0, 0.0));
		return contentPanel;
	}	
	
	/**
	 * Returns a new list on each call, in the order object type, mapping file, mapping type.
	 */
	protected Collection<String> getTitles() {
		Collection<String> titles = new ArrayList<>();
		titles.add(A3DMappingSetupTableFieldPanel.CST_COL_OBJ);
		titles.add(A3DMappingSetupTableFieldPanel.CST_COL_MAP_FILE);
		titles.add(A3DMappingSetupTableFieldPanel.CST_COL_MAP_TYPE);
		return titles;
	}
	
	/**
	 * Exposes the inherited edited value that getMappingFileContainer and manageMappingFileUpdated
	 * read from.
	 */
	protected IGTPAttributeValue getWorkingValue(){
		return workingValue;
	}
	
	/**
	 * Lazily fetched for the workspace current at the first call. The frame reads it as well, to
	 * set the synchronized flag.
	 */
	protected ReferentielPatrimoineConfiguration getRpDataConf(){
		if(rpDataConf==null)
			rpDataConf = GMAORPDataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		return rpDataConf;
	}
}
