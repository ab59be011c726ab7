/*
 * Shows the attributes of an object type as a two-level tree of categories and attribute types,
 * from which the user picks columns to add. Double-click or Enter on the tree and selection or
 * focus changes go to the handlers inherited from the base panel. manageAddColumn finds a column's
 * node by category id and then attribute type id, notifies the observers, and hides that node
 * under a key made of the two ids; manageRemoveColumn removes that key from the hidden nodes so
 * the node can show again.
 */
package net.torlatix.shared.configuration.tables.panels;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.configuration.tables.components.TableColumnsOTCompositionList;
import net.torlatix.shared.configuration.tables.components.columns.CustomAttributeTableColumn;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;
import net.torlatix.shared.configuration.tables.interfaces.ITableColumnsObserver;

public class TableColumnsOTCompositionPanel extends TableColumnsAvailableColumnsAbstractPanel {

	private static final long serialVersionUID = 8634610375082845798L;
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- Components ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	protected IGTPObjectType objType;
	
	/**
	 * Built lazily by getOTCompoPanel from objType, so objType has to be set first.
	 */
	protected TableColumnsOTCompositionList otCompoList;

	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- Constructor ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	public TableColumnsOTCompositionPanel(IGTPObjectType objType) {
		// Assigned before initGUI, which reads the name for the title and builds the tree from it.
		this.objType = objType;
		
		// initGUI runs first, but both methods go through getOTCompoPanel, so the tree is created
		// by whichever runs first.
		initGUI();
		initEvent();
	}

	
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- UI Management ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	private void initGUI() {
		setTitle(objType.getName());
		
		setLayout(new BorderLayout());
		add(getOTCompoPanel(), BorderLayout.CENTER);
	}

	private void initEvent() {
		
		getOTCompoPanel().addMyA3DXMLTreeEvent(new A3DXMLTreeEventAdapter() {
			
			@Override
			public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
				manageSelectionChanged();
			}
		});
		
		getOTCompoPanel().getJXMLTree().addFocusListener(new FocusAdapter() {
			
			public void focusGained(FocusEvent e) {
				manageFocusGained();
			}
		});
		
		getOTCompoPanel().getJXMLTree().addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				// Only a double click adds; single clicks only change the selection.
				if(e.getClickCount() == 2) {
					manageAddInput();
				}
			}
		});
		
		getOTCompoPanel().getJXMLTree().addKeyListener(new KeyAdapter() {
			
			public void keyTyped(KeyEvent e) {
				// keyTyped reports Enter as the newline character, so this test catches the Enter
				// key.
				if(e.getKeyChar() == '\n') {	// ENTER
					manageAddInput();
				}
			}
		});
	}
	
	///////////////////////////////////////////////////////////////////////////////////////
	//////////////// ---- Logic Management ---- /////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////
	
	private TableColumnsOTCompositionList getOTCompoPanel() {
		if(otCompoList == null) {
			otCompoList = new TableColumnsOTCompositionList(objType);
		}
		
		return otCompoList;
	}
	
	/**
	 * Forwards to the tree list; what the remove flag does there is decided by
	 * TableColumnsOTCompositionList.
	 */
	public List<CustomGenericTableColumn> getSelectedItems(boolean remove) {		// Available attributes
		return getOTCompoPanel().getSelectedItems(remove);
	}
	
	public List<CustomGenericTableColumn> getAllItems(boolean remove) {			// Available attibutes
		return getOTCompoPanel().getAllItems(remove);
	}
	
	public void clearSelection() {
		// Clears the selection of the tree's nodes, which the parent panel uses to keep one
		// section selected at a time.
		getOTCompoPanel().getA3DXMLTree().clearA3dXmlTreeNodeSelection();
	}
	
	public void manageAddColumn(CustomGenericTableColumn col) {
		// Only attribute columns can be cast to CustomAttributeTableColumn below; other kinds are
		// ignored.
		if(!col.isAttributeColumn()) {
			return;
		}
		
		CustomAttributeTableColumn column = (CustomAttributeTableColumn) col;
		
		A3DXMLTreeNode root = getOTCompoPanel().getA3DXMLTreeModel().getA3DRootTreeNode();
		
		// Only two levels are searched: category nodes directly under the root, then attribute
		// type nodes directly under a matching category.
		for(int i = 0; i < root.getChildCount(); i++) {
			A3DXMLTreeNode node = (A3DXMLTreeNode) root.getChildAt(i);
			
			ObjGenericItemObsCont userData = node.getUserData();
			if(userData != null) {
				Object o = userData.getContentObject();
				
				// Categories are matched by id through equals, not by object identity.
				if(o instanceof IGTPAttributeTypeCategory && ((IGTPAttributeTypeCategory) o).getId().equals(column.getAttributeTypeCategory().getId())) {
					
					for(int j = 0; j < node.getChildCount(); j++) {
						A3DXMLTreeNode child = (A3DXMLTreeNode) node.getChildAt(j);
						ObjGenericItemObsCont childUserData = child.getUserData();
						
						if(childUserData != null) {
							Object childO = childUserData.getContentObject();
							
							// When no category and attribute pair matches, the method ends without
							// notifying observers and without hiding anything.
							if(childO instanceof IGTPAttributeType && ((IGTPAttributeType) childO).getId().equals(column.getAttributeType().getId())) {
								
								// Observers are told before the node is hidden, and only once for
								// the first matching node, because of the return below.
								for(ITableColumnsObserver obs : getObservers()) {			// Table column config panel
									obs.manageAddColumn(col);
								}
								
								// The key is the category id, an underscore and the attribute type
								// id; for example category 5 and attribute 12 give "5_12".
								getOTCompoPanel().removeNode(((IGTPAttributeTypeCategory) o).getId() + "_" + ((IGTPAttributeType) childO).getId());
								getOTCompoPanel().updateHiddenNodes();
								
								return;
							}
						}
					}
				}
			}
		}
	}
	
	public void manageRemoveColumn(CustomGenericTableColumn col) {
		if(!col.isAttributeColumn()) {
			return;
		}
		
		CustomAttributeTableColumn column = (CustomAttributeTableColumn) col;
		
		// Builds the key the same way manageAddColumn does, so removing it lets updateHiddenNodes
		// show the node again.
		getOTCompoPanel().getHiddenNodes().remove(column.getAttributeTypeCategory().getId() + "_" + column.getAttributeType().getId());
		getOTCompoPanel().updateHiddenNodes();
	}
}
