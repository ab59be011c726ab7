/*
 * Swing editor panel for a table constraint. The left half shows the max-line label and a tree of
 * available attribute types; the right half holds the max-line field, the ordered list of columns
 * and the up, down, delete and delete-all buttons. Columns enter the list by drag-and-drop from
 * the tree or by tree and list observer callbacks. Each addition is first checked with the edited
 * attribute type's isArrayColumnSavable and then mirrored into the constraint's column list at the
 * same index. Removals go through removeColumn, which records each removed column in
 * mapNbInstanceFromCol; isValidForSave later summarises and clears that map in a global
 * confirmation dialog.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel.table;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DOptionPaneYesNo;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.AbstractConstraintPanel;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.dialog.ColumnDeletionConfirmationDlg;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.dialog.ColumnNotDeletableReasonDlg;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.dialog.ColumnNotSavableReasonDlg;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.interfaces.IAbstractConstraintPanelObserver;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.table.interfaces.IAttributeTypeListTableObserver;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.table.interfaces.IAttributeTypeTreeTableObserver;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPAttributeTypeNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Element;

/**
 * Observes both the attribute type tree and the column list, and listens to the column list's
 * drag-and-drop events, so initEvent and getColumnList register this instance with them.
 */
public class TableConstraintPanel extends AbstractConstraintPanel
		implements IAttributeTypeTreeTableObserver, IAttributeTypeListTableObserver, A3DDragAnDropEvent {

	private static final long serialVersionUID = -6081228204327431280L;
		
	/**
	 * User-facing label, placeholder and dialog texts, in French like the rest of the panel.
	 */
	private final String MSG_EMPTY_LIST = "Veuillez ajouter une colonne";
	private final String LABEL_LIST = "Liste des colonnes";
	private final String LABEL_TREE = "Attributs types disponibles";
	private final String LABEL_NB_MAX_SIZE = "Nombre maximum de lignes";
	private final String DLG_TITLE_DELETE_ALL = "Suppression des colonnes du tableau";
	private final String DLG_MSG_DELETE_ALL = "Êtes-vous sûr de vouloir supprimer toutes les colonnes du tableau ?";
	
	/**
	 * Bottom insets in pixels: 2 under each action button, and 15 under the max-line label and
	 * field so both halves keep their rows aligned.
	 */
	private final int BUTTON_MARGE_BOTTOM = 2;
	private final int MAX_SIZE_LINE_BOTTOM = 15;
	
	/**
	 * Components are created lazily by their getters and stay null until first access, so code
	 * should go through the getters rather than read the fields.
	 */
	protected JPanel leftPanel;
	protected JPanel rightPanel;
	
	protected JLabel maxLineLabel;
	protected A3DTextField maxLineField;
	
	protected JPanel buttonPanel;
	protected JButton upButton;
	protected JButton downButton;
	protected JButton deleteButton;
	protected JButton deleteAllButton;
	
	protected JLabel attributeTypeTreeLabel;
	protected AttributeTypeTreeTable attributeTypeTree;
	
	
	protected JLabel columnListLabel;	
	protected JScrollPane columnListScroll;
	protected AttributeTypeListTable columnList;
	
	/**
	 * Columns removed since the last save check, mapped to the instance count reported when they
	 * were removed, or 0 if none was reported. removeColumn fills it and validColumnToDelete reads
	 * and clears it. Because it is keyed by attribute type, removing the same column twice keeps
	 * only the latest count.
	 */
	protected Map<IGTPAttributeType, Integer> mapNbInstanceFromCol; 
	
	@Override
	protected void initGUI() {
		super.initGUI();
		
		mapNbInstanceFromCol = new HashMap<IGTPAttributeType, Integer>();
		
		// One row of two equal cells: the left panel is added first, the right panel second.
		setLayout(new GridLayout(1, 2));
		
		add(getLeftPanel());
		add(getRightPanel());
	}

	/**
	 * Wires the panel to the tree, the list, the max-line field and the four buttons; the buttons
	 * only delegate to the manage* methods below.
	 */
	@Override
	protected void initEvent() {
		
		getAttributeTypeTree().addObserver(this);
		getColumnList().addObserver(this);
		
		getMaxLineField().addKeyListener(new KeyAdapter() {
			
			@Override
			public void keyReleased(KeyEvent e) {
				// Only keys accepted by isNumericKey push the field's text to the constraint, so
				// navigation keys and other keys trigger no update.
				if (isNumericKey(e)) {
					manageChangeMaxLine();
				}
			}
			
		});
		
		getDeleteAllButton().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				manageDeleteAllColumns();
			}
			
		});
		
		getDeleteButton().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				manageDeleteColumn();
			}
			
		});
		
		getUpButton().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				manageUpDownEvent(true);
			}
			
		});
		
		getDownButton().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				manageUpDownEvent(false);
			}
			
		});
	}
	
	/**
	 * Three-row grid: the max-line label sits right-aligned at row 0, then the tree label, then
	 * the tree, which takes all spare height (weighty 1.0).
	 */
	protected JPanel getLeftPanel() {
		
		if (leftPanel == null) {
			
			leftPanel = new JPanel(new GridBagLayout());
			
			leftPanel.add(getMaxLineLabel(), A3DUtils.createGridBagConstraint(0, 0, 
					5, 10, MAX_SIZE_LINE_BOTTOM, 10, GridBagConstraints.NONE, GridBagConstraints.EAST, 0.5, 0.0));
			
			leftPanel.add(getAttributeTypeTreeLabel(), A3DUtils.createGridBagConstraint(0, 1, 
					5, 5, 5, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.5, 0.0));
			
			leftPanel.add(getAttributeTypeTree(), A3DUtils.createGridBagConstraint(0, 2,
					0, 5, 5, 5, GridBagConstraints.BOTH, 0.5, 1.0));
		}
		
		return leftPanel;
	}
	
	/**
	 * Mirrors the left panel's rows so the max-line field faces its label. The column list fills
	 * row 2, and the button column sits beside it at grid x 1 without stretching.
	 */
	protected JPanel getRightPanel() {
		
		if (rightPanel == null) {
			
			rightPanel = new JPanel(new GridBagLayout());
			
			rightPanel.add(getMaxLineField(), A3DUtils.createGridBagConstraint(0, 0,
					0, 10, MAX_SIZE_LINE_BOTTOM, 10,
					GridBagConstraints.HORIZONTAL, 0.5, 0.0));
			
			rightPanel.add(getColumnListLabel(), A3DUtils.createGridBagConstraint(0, 1,
					5, 5, 5, 5,
					GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 0.5, 0.0));
			
			rightPanel.add(getColumnListScroll(), A3DUtils.createGridBagConstraint(0, 2,
					0, 5, 5, 5,
					GridBagConstraints.BOTH, 0.5, 1.0));
			
			rightPanel.add(getButtonPanel(), A3DUtils.createGridBagConstraint(1, 2, 
					0, 0, 0, 0, 
					GridBagConstraints.NONE, 0.0, 0.0));		
		}
		
		return rightPanel;
	}
	
	/**
	 * Stacks the up, down, delete and delete-all buttons vertically with 2 pixels between them.
	 */
	protected JPanel getButtonPanel() {
		
		if (buttonPanel == null) {
			
			buttonPanel = new JPanel(new GridBagLayout());
			
			buttonPanel.add(getUpButton(), A3DUtils.createGridBagConstraint(0, 0, 
					0, 0, BUTTON_MARGE_BOTTOM, 0));
			
			buttonPanel.add(getDownButton(), A3DUtils.createGridBagConstraint(0, 1, 
					0, 0, BUTTON_MARGE_BOTTOM, 0));
			
			buttonPanel.add(getDeleteButton(), A3DUtils.createGridBagConstraint(0, 2, 
					0, 0, BUTTON_MARGE_BOTTOM, 0));
			
			buttonPanel.add(getDeleteAllButton(), A3DUtils.createGridBagConstraint(0, 3, 
					0, 0, BUTTON_MARGE_BOTTOM, 0));
		}
		
		return buttonPanel;
	}
	
	protected JLabel getColumnListLabel() {
		
		if (columnListLabel == null) {
			columnListLabel = new JLabel(LABEL_LIST);
		}
		
		return columnListLabel;
	}
	
	protected JLabel getAttributeTypeTreeLabel() {
		
		if (attributeTypeTreeLabel == null) {
			attributeTypeTreeLabel = new JLabel(LABEL_TREE);
		}
		
		return attributeTypeTreeLabel;
	}
	
	protected JButton getUpButton() {
		
		if (upButton == null) {
			upButton = createButton("Monter",ImgResources.F_UP);
		}
		
		return upButton;
	}
	
	protected JButton getDownButton() {
		
		if (downButton == null) {
			downButton = createButton("Descendre",ImgResources.F_DOWN);
		}
		
		return downButton;
	}
	
	protected JButton getDeleteButton() {
		
		if (deleteButton == null) {
			deleteButton = createButton("Supprimer",ImgResources.F_DELETE);
		}
		
		return deleteButton;
	}
	
	protected JButton getDeleteAllButton() {
		
		if (deleteAllButton == null) {
			deleteAllButton = createButton("Tout supprimer",ImgResources.F_DELETE_TABLE_22x22);
		}
		
		return deleteAllButton;
	}
	
	protected JLabel getMaxLineLabel() {
		
		if (maxLineLabel == null) {
			maxLineLabel = new JLabel(LABEL_NB_MAX_SIZE);
		}
		
		return maxLineLabel;
	}
	
	/**
	 * Integer field with a lower bound of 1, so checkFieldValidity in manageChangeMaxLine rejects
	 * zero or negative maxima. The cast depends on createA3DIntegerTextField returning an
	 * A3DIntegerTextField.
	 */
	protected A3DTextField getMaxLineField() {
		
		if (maxLineField == null) {
			maxLineField = A3DTextField.createA3DIntegerTextField();
			((A3DIntegerTextField) maxLineField).setBorneMin(1);
		}
		
		return maxLineField;
	}
	
	protected AttributeTypeTreeTable getAttributeTypeTree() {
		
		if (attributeTypeTree == null) {
			attributeTypeTree = new AttributeTypeTreeTable(DeskTopFrame.getCurrentWorkspace());
			// Reads the columnList field directly rather than calling getColumnList, whose
			// creation calls back into this getter.
			attributeTypeTree.addComponentSrcTarget(columnList);
		}
		
		return attributeTypeTree;
	}
	
	protected JScrollPane getColumnListScroll() {
		
		if (columnListScroll == null) {
			columnListScroll = new JScrollPane();
			columnListScroll.setViewportView(getColumnList());
		}
		
		return columnListScroll;
	}
	
	/**
	 * Builds the list with a move-only transfer handler whose allowed sources include the tree's
	 * XML tree. Insert drop mode makes drops land between rows, and this panel receives each drop
	 * through onObjectDropped.
	 */
	protected AttributeTypeListTable getColumnList() {
		
		if (columnList == null) {
			
			columnList = new AttributeTypeListTable(MSG_EMPTY_LIST);
			ListTransferHandler transferHandler = new ListTransferHandler(DnDConstants.ACTION_MOVE);
			
			transferHandler.getAllowedSrcLocation().add(getAttributeTypeTree().getJXMLTree());
			columnList.setListTransferHandler(transferHandler);			
			columnList.setDropMode(DropMode.INSERT);		
			columnList.addMyA3DDragAnDropEvent(this);
		}
		
		return columnList;
	}
	
	/**
	 * Swaps the selected column with its neighbour. Nothing happens with no selection, with fewer
	 * than two columns, or when moving the first row up or the last row down. Example: with
	 * selection 2 in a list of 4, down swaps rows 2 and 3.
	 */
	protected void manageUpDownEvent(boolean up) {
		
		int index = getColumnList().getSelectedIndex();
		int listSize = getColumnList().getDefaultListModel().getSize();
		
		if (index != -1 && listSize > 1) {
			
			if (up) {
				
				if (index > 0) {
					echangeValue(index, index -1);
				}
			} else {
				
				if (index < listSize - 1) {
					echangeValue(index, index +1);
				}
			}
		}
	}
	
	/**
	 * Deletes the selected column and cascades to filtered enumerations that depend on it. Each
	 * pass removes the current column, drops its row, then scans the remaining rows for one of its
	 * filtered sons; a son found there becomes the next target. The loop ends when the target has
	 * no filtered sons or none of them is in the list. Nothing happens without a selection or an
	 * edited attribute type.
	 */
	protected void manageDeleteColumn() {
		
		int index = getColumnList().getSelectedIndex();
		
		if (index != -1 && attributeType != null) {			
			List<IGTPAttributeType> lstSonsOfEnums = null;
			Map<String, Collection<String>> mapReason = null;
			
			A3DXMLTreeNode node = (A3DXMLTreeNode) getColumnList().getDefaultListModel().getElementAt(index);
			IGTPAttributeType columnToDelete = getAttributeType(node);
			IGTPAttributeType nextColumn = null;
			boolean sonPresent = true;
			
			if (columnToDelete != null) {
				
				// Suppression en cascade des énumérations filtrées filles présentes dans la liste
				while (A3DUtils.listNotNullOrEmpty(lstSonsOfEnums = columnToDelete.getFilteredSonsAttributeType()) && sonPresent) {
					
					// Reset on each pass, so only a son found in the scan keeps the cascade going;
					// a refused removal ends the loop.
					sonPresent = false;
					
					if (!A3DUtils.mapNotNullOrEmpty(mapReason = removeColumn(columnToDelete))) {
						
						removeColumnIndex(index);
						
						for (int i = 0; i < getColumnList().getDefaultListModel().getSize(); i++) {
							node = (A3DXMLTreeNode) getColumnList().getDefaultListModel().getElementAt(i);
							nextColumn = getAttributeType(node);
							
							// If several sons are in the list, the last one scanned becomes the
							// target, and index is its row after the removal above.
							if (lstSonsOfEnums.contains(nextColumn)) {
								
								columnToDelete = nextColumn;
								index = i;							
								sonPresent = true;
							}
						}
						
					} else {
						ColumnNotDeletableReasonDlg.showColumnNotDeletableRaisonDialog(OCUtils.getJFrame(this), mapReason, columnToDelete);
					}
				}
				
				// Reached when the starting column had no filtered sons or when the cascade
				// stopped at a column with none; that final column is removed here.
				if (sonPresent) {
					
					if (!A3DUtils.mapNotNullOrEmpty(mapReason = removeColumn(columnToDelete))) {
						removeColumnIndex(index);
					}
				}
			}
		}
	}
	
	/**
	 * Moves the selection before removing the row so it still points at an existing row: to the
	 * row above, or kept at 0, which after the removal shows the former second row. Example:
	 * removing row 3 selects row 2 first.
	 */
	private void removeColumnIndex(int index) {
		
		if (index > 0) {
			getColumnList().setSelectedIndex(index - 1);
			
		} else if (index == 0 && getColumnList().getDefaultListModel().getSize() > 0) {
			getColumnList().setSelectedIndex(index);
		}
		getColumnList().getDefaultListModel().remove(index);
	}
	
	/**
	 * After confirmation, calls removeColumn on each row. A successful removal deletes the row and
	 * decrements both i and columnSize, so the row that slides into position i is visited next.
	 * Rows without an attribute type are skipped and kept. Refused columns are collected by name,
	 * and their count is reported against columnSize, which by then holds the number of rows left
	 * after those decrements.
	 */
	protected void manageDeleteAllColumns() {
		
		int columnSize = getColumnList().getDefaultListModel().getSize();
		
		if (columnSize > 0) {
			
			JFrame jFrame = OCUtils.getJFrame(this);
			
			if (A3DOptionPane.showConfirmDialog(jFrame, DLG_TITLE_DELETE_ALL, DLG_MSG_DELETE_ALL)) {
				
				Map<String, Collection<String>> res;
				Map<String, Map<String, Collection<String>>> mapOfMapReasons = null;
				
				for (int i = 0; i < columnSize; i++) {
				
					A3DXMLTreeNode node = (A3DXMLTreeNode) getColumnList().getDefaultListModel().getElementAt(i);
					IGTPAttributeType attributeType = getAttributeType(node);
					
					if (attributeType != null) {
						
						res = removeColumn(attributeType);
						if (A3DUtils.mapNotNullOrEmpty(res)) {
							
							if (mapOfMapReasons == null) {
								mapOfMapReasons = new HashMap<String, Map<String, Collection<String>>>();
							}
							
							mapOfMapReasons.put(attributeType.getName(), res);
							
						} else {
							columnSize -= 1;
							getColumnList().getDefaultListModel().remove(i);
							i -= 1;
						}
					}
				}
				
				if (A3DUtils.mapNotNullOrEmpty(mapOfMapReasons)) {
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), 
							"Attention, " + mapOfMapReasons.size() + " sur " + columnSize + " colonnes n'ont pu être supprimées.");
				}
			}
		}
	}
	
	/**
	 * The text is read before validation. For a valid value, a null or empty text becomes a new
	 * empty string, so the constraint and observers get a non-null value. Without a constraint,
	 * nothing is stored and no observer is called.
	 */
	protected void manageChangeMaxLine() {
		
		String maxLine = getMaxLineField().getText();
		
		if (getMaxLineField().checkFieldValidity()) {
			
			if (!A3DStringUtils.stringNotNullOrEmpty(maxLine)) {
				maxLine = new String();
			}
			
			if (constraint != null) {
				
				constraint.setNbMaxLine(maxLine);
				
				if (lstObserver != null) {
					
					for (IAbstractConstraintPanelObserver obs: lstObserver) {
						obs.onNbMaxLineChange(maxLine);
					}
				}
			}
		}
	}
	
	/**
	 * Swaps two rows in the list model and the same two positions in the constraint's column list,
	 * so both keep the same order; the moved column is then selected at idxDst. Each row is
	 * re-inserted as the element from getRootNode on the list's document. Replacing idxDst first
	 * leaves idxSrc pointing at the same row, so the second replacement hits the right one.
	 */
	protected void echangeValue(int idxSrc, int idxDst) {
		
		IGTPAttributeTypeNode nodeSrc = getAttributeTypeNode((A3DXMLTreeNode) getColumnList().getDefaultListModel().get(idxSrc));
		Element elemSrc = nodeSrc.getRootNode(getColumnList().getDocument());		
		
		IGTPAttributeTypeNode nodeDst = getAttributeTypeNode((A3DXMLTreeNode) getColumnList().getDefaultListModel().get(idxDst));
		Element elemDst = nodeDst.getRootNode(getColumnList().getDocument());		
		
		getColumnList().getDefaultListModel().remove(idxDst);
		getColumnList().getDefaultListModel().insertElementAt(elemSrc, idxDst);
		
		getColumnList().getDefaultListModel().remove(idxSrc);
		getColumnList().getDefaultListModel().insertElementAt(elemDst, idxSrc);
		
		getColumnList().setSelectedIndex(idxDst);
		
		IGTPAttributeType tmp = getConstraint().getLstColumn().get(idxDst);
		getConstraint().getLstColumn().set(idxDst, getConstraint().getLstColumn().get(idxSrc));
		getConstraint().getLstColumn().set(idxSrc, tmp);
		
		if (lstObserver != null) {
			
			for (IAbstractConstraintPanelObserver obs: lstObserver) {
				obs.onModifyOrderColumn();
			}
		}
	}
	
	/**
	 * Fixed 20x20 icon button with 2-pixel margins and the text as its tooltip. Minimum, maximum
	 * and preferred sizes are all set so GridBagLayout keeps it at that size.
	 */
	protected JButton createButton(String tooltip, String icon) {
		
		JButton res = new JButton();
		res.setToolTipText(tooltip);
		res.setIcon(new ImageIcon(getClass().getResource(icon)));
		res.setMargin(new Insets(2, 2, 2, 2));
		
		Dimension d = new Dimension(20,20);
		res.setMaximumSize(d);
		res.setMinimumSize(d);
		res.setPreferredSize(d);
		
		return res;
	}
	
	/**
	 * Follows node user data, then matched object, then the IGTPAttributeTypeNode content. It
	 * returns null at any missing step or when the matched object is another kind of node, such as
	 * a category, and callers treat that as no column.
	 */
	protected IGTPAttributeType getAttributeType(A3DXMLTreeNode node) {
		
		IGTPAttributeType attributType = null;
		
		if (node != null && node.getUserData() != null) {
			ObjGenericItemObsCont object = node.getUserData();
			if (object.getMatchedObject() != null) {
				Object obj = object.getMatchedObject();
				if (obj instanceof IGTPAttributeTypeNode) {
					if (((IGTPAttributeTypeNode) obj).getContenu() != null) {
						attributType = (IGTPAttributeType) ((IGTPAttributeTypeNode) obj).getContenu();
					}
				}
			}
		}
		
		return attributType;
	}
	
	/**
	 * Same chain as getAttributeType, but returns the attribute type node itself without reading
	 * its content.
	 */
	protected IGTPAttributeTypeNode getAttributeTypeNode(A3DXMLTreeNode node) {
		
		IGTPAttributeTypeNode res = null;
		
		if (node != null && node.getUserData() != null) {
			ObjGenericItemObsCont object = node.getUserData();
			if (object.getMatchedObject() != null) {
				Object obj = object.getMatchedObject();
				if (obj instanceof IGTPAttributeTypeNode) {
					res = ((IGTPAttributeTypeNode) obj);
				}
			}
		}
		
		return res;
	}
	
	/**
	 * Returns the refusal reasons from isArrayColumnDeletable; a null or empty result means the
	 * column was removed. It returns null without acting unless an attribute type is edited and
	 * the column is in the list. Only a lone -5 reason can be overridden by the user. On removal,
	 * the constraint drops the column, observers get the new column list, and the column is
	 * recorded with its count. The list row is left to the caller.
	 */
	protected Map<String, Collection<String>> removeColumn(IGTPAttributeType column) {
		
		AttributeTypeListTable list = getColumnList();
		DefaultListModel defaultListModel = list.getDefaultListModel();
		Map<String, Collection<String>> res = null;
		
		if ((attributeType != null && column != null) && (defaultListModel != null 
				&& list.containsColumn(column))) {
			
			res = attributeType.isArrayColumnDeletable(column);
			
			boolean isUserConfirm = false;
			String nbInstanceColumn = null;
			String columnName = null;
			String textValueConfirmReason = null;
			
			// -5 : code de raison indiquant que la colonne possède des instances
			if (A3DUtils.mapNotNullOrEmpty(res) && res.size() == 1
					&& res.keySet().iterator().next().equals(String.valueOf(-5))) {

				// The first value of that single entry is shown as the instance count and later
				// parsed with Integer.valueOf, so a non-numeric value would throw there.
				nbInstanceColumn = res.values().iterator().next().iterator().next();
				
				columnName = column.getName();
				textValueConfirmReason = "<html><br>Il y a des instances pour la colonne \"<b>" 
					+ columnName + "</b>\"<br> - " + nbInstanceColumn + "</html>";
				
				isUserConfirm = ColumnDeletionConfirmationDlg.
						showColumnDeletionColumnConfirmationDlg(OCUtils.getJFrame(this), textValueConfirmReason);
			
			} else if (A3DUtils.mapNotNullOrEmpty(res)) {
				
				// Any other non-empty reason map is shown to the user and returned unchanged, so
				// callers keep the row.
				ColumnNotDeletableReasonDlg.
				showColumnNotDeletableRaisonDialog(OCUtils.getJFrame(this), res, column);
			}
			
			if (!A3DUtils.mapNotNullOrEmpty(res) || isUserConfirm) {
				
				if (constraint != null) {
					
					constraint.removeColumn(column);
					
					if (lstObserver != null) {
						
						for (IAbstractConstraintPanelObserver obs: lstObserver) {
							obs.onColumnsChange(constraint.getLstColumn());
						}
					}
				}
				// Emptied so callers testing mapNotNullOrEmpty treat a confirmed deletion as a
				// success.
				if (isUserConfirm) {
					res.clear();
				}
				
				// The count is 0 when no -5 confirmation took place; haveInstanceToDelete later
				// tests these values for any positive count.
				if (A3DStringUtils.stringNotNullOrEmpty(nbInstanceColumn)) {
					mapNbInstanceFromCol.put(column, Integer.valueOf(nbInstanceColumn));
				
				} else {
					mapNbInstanceFromCol.put(column, 0);
				}
			}
		}
		
		return res;
	}
	
	/**
	 * A table with no columns is never valid; otherwise validColumnToDelete decides, and it may
	 * open dialogs.
	 */
	@Override
	public boolean isValidForSave() {

		boolean isValid = A3DUtils.listNotNullOrEmpty(constraint.getLstColumn());
		
		if (isValid) {
			isValid = validColumnToDelete();
		}
		
		return isValid;
	}
	
	/**
	 * Builds an HTML summary naming every column in mapNbInstanceFromCol. It asks
	 * isArrayColumnDeletable again for each one and appends the recorded instance count when the
	 * answer is only code -5, then asks for global confirmation. With nothing pending, an existing
	 * attribute type still needs confirmation that loaded objects will be refreshed, while a new
	 * one is accepted directly.
	 */
	private boolean validColumnToDelete() {

		final String textValueConfirmReason = "<html> <u>Il y a " + mapNbInstanceFromCol.size() 
				+ " colonne(s) à supprimer : </u>";
		String textValueConfirmReasonSumarry =  textValueConfirmReason;
		IGTPAttributeType attToColToDelete;
		
		for (Iterator iterator = mapNbInstanceFromCol.keySet().iterator(); iterator.hasNext();) {
			
			attToColToDelete = (IGTPAttributeType) iterator.next();
			
			textValueConfirmReasonSumarry += "<br><b> - " + attToColToDelete.getName() + "</b>";
		}
		
		textValueConfirmReasonSumarry += "<br><br>";
		
		Integer onDeleteNbInstanceFromColumn = 0;
		
		Map<String, Collection<String>> res;
				
		for (Iterator iterator = mapNbInstanceFromCol.keySet().iterator(); iterator.hasNext();) {
			
			attToColToDelete = (IGTPAttributeType) iterator.next();
			onDeleteNbInstanceFromColumn = mapNbInstanceFromCol.get(attToColToDelete);

			res = attributeType.isArrayColumnDeletable(attToColToDelete);
			
			if (A3DUtils.mapNotNullOrEmpty(res)) {
				
				if (res.size() == 1 && res.keySet().iterator().next().equals(String.valueOf(-5))) {

					textValueConfirmReasonSumarry += "Il y a des instances pour la colonne \"<b>" 
							+ attToColToDelete.getName() + "</b>\"<br> - " + onDeleteNbInstanceFromColumn + "<br><br>";
				}
				
				if (res.size() > 1) {
					
					int i = 0;
				}
			}
		}
		
		boolean isValid;
		
		if (mapNbInstanceFromCol.size() > 0) {
			
			boolean haveInstance = haveInstanceToDelete();
			
			isValid = ColumnDeletionConfirmationDlg.showColumnDeletionConfirmationGlobalDlg(
					OCUtils.getJFrame(this), textValueConfirmReasonSumarry, haveInstance);

			// The map is cleared whatever the answer, so a later save check starts with no pending
			// deletions.
			mapNbInstanceFromCol.clear();
			
		} else if (!attributeType.isNew()) {
			
			isValid = A3DOptionPaneYesNo.showConfirmDialog(OCUtils.getJFrame(this), 400, 150, "Avertissement",
					"Tous les objets actuellement chargés en cours de modification seront rafraîchis. \n" +
					"Les modifications en cours sur ces objets seront perdues. \n\n" + "Confirmer le changement ? \n\n");
			
		} else {
			
			isValid = true;
		}
		
		return isValid;
	}

	/**
	 * True when at least one recorded column had a positive instance count; the global dialog
	 * receives it as haveInstance.
	 */
	private boolean haveInstanceToDelete() {
		
		boolean haveInstance = false;
		
		for (Integer nbInstance : mapNbInstanceFromCol.values()) {	
			
			if (nbInstance > 0) {
				haveInstance = true;
			}
		}
		return haveInstance;
	}

	/**
	 * Sets the inherited type code to TAB; isTableConstraint below likewise identifies this panel
	 * as the table variant.
	 */
	@Override
	protected void defineType() {
		type = "TAB";

	}

	@Override
	public boolean isTableConstraint() {

		return true;
	}

	/**
	 * Makes the panel read-only by disabling each label, field, tree, list and button this class
	 * builds; the containers stay enabled.
	 */
	@Override
	public void setA3DAttributeType() {
		getMaxLineLabel().setEnabled(false);
		getAttributeTypeTreeLabel().setEnabled(false);
		getColumnListLabel().setEnabled(false);
		getAttributeTypeTree().setEnabled(false);
		getColumnList().setEnabled(false);
		getMaxLineField().setEnabled(false);
		getDeleteAllButton().setEnabled(false);
		getDeleteButton().setEnabled(false);
		getDownButton().setEnabled(false);
		getUpButton().setEnabled(false);

	}

	/**
	 * Only stores the edited attribute type. Without it, manageDeleteColumn, removeColumn and
	 * addAttributeTypeNewVersion do nothing.
	 */
	@Override
	public void setAttributeType(IGTPAttributeType attributeType) {
		this.attributeType = attributeType;
	}

	/**
	 * Needs a non-null constraint, because the field and the list are filled from it right after
	 * super stores it. Columns are loaded through the list's own addAttributeTypeList rather than
	 * addAttributeTypeNewVersion, so no savability check or observer call is made here.
	 */
	@Override
	public void setConstraint(IGTPConstraint constraint) {
		super.setConstraint(constraint);

		getMaxLineField().setText(this.constraint.getNbMaxLine());
		getColumnList().addAttributeTypeList(this.constraint.getLstColumn());
	}

	/**
	 * Observer callback that deletes the selected column with the same cascade as the delete
	 * button.
	 */
	@Override
	public void removeAttributeType() {

		manageDeleteColumn();
	}

	@Override
	public void addAttributeTypeCategoryNode(IGTPCategoryNode catNode) {
		// ajout en fin de liste des colonnes
		int index = getColumnList().getDefaultListModel().size();
		// Appends at the end, since the index equals the current row count.
		addCategoryNode(catNode, index);
	}

	@Override
	public void addAttributeTypeNode(IGTPAttributeTypeNode attTypeNode) {
		// ajout en fin de liste des colonnes
		int index = getColumnList().getDefaultListModel().size();
		addAttributeTypeNode(attTypeNode, index);
	}

	/**
	 * Nothing is done when a drag starts; false is returned.
	 */
	@Override
	public boolean onObjectDragged(Object draggedObject) {

		// Ne fait rien.
		return false;
	}

	/**
	 * Inserts at the list's drop location, or at row 0 when the location reports -1. Only
	 * A3DXMLTreeNode payloads whose matched object is a category or attribute type node are
	 * handled, and false is always returned.
	 */
	@Override
	public boolean onObjectDropped(Object sourceComponent, String category, Object draggedObject, Object dropTarget) {
		// sans emplacement de dépôt, insertion en début de liste.
		int index = 0;

		if (getColumnList().getDropLocation().getIndex() != -1) {
			index = getColumnList().getDropLocation().getIndex();
		}

		if (draggedObject != null && draggedObject instanceof A3DXMLTreeNode) {
			ObjGenericItemObsCont object = ((A3DXMLTreeNode) draggedObject).getUserData();
			if (object != null && object.getMatchedObject() != null) {
				Object obj = object.getMatchedObject();

				// Ajout d'une catégorie.
				if (obj instanceof IGTPCategoryNode) {
					addCategoryNode((IGTPCategoryNode) obj, index);
				}

				// Ajout d'un attribut type.
				if (obj instanceof IGTPAttributeTypeNode) {
					
					addAttributeTypeNode((IGTPAttributeTypeNode) obj, index);
				}
			}
		}

		return false;
	}
	
	/**
	 * For a filtered enumeration, adds the column and then, if the user agrees, each ancestor from
	 * getParentAttributeType, all at the same index so every parent lands before its child.
	 * Example: adding E, then its parent P, then the grandparent G at index 2 gives rows G, P, E
	 * from row 2. The result reflects only the last addition attempted.
	 */
	protected boolean addAttributeTypeNode(IGTPAttributeTypeNode attributeTypeNode, int index) {
		
		boolean res;
		IGTPAttributeType column = (IGTPAttributeType) attributeTypeNode.getContenu();
		
		if (column.isFilteredEnumeration() ) {
			
			res = addAttributeTypeNewVersion(column, index);
			
			boolean response = A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
					"Enumération(s) mère(s)", 
					"Voulez-vous ajouter toutes les énumérations mères de l'énumération filtrée ?", true);
			
			if (response) {				
				
				while ((column = column.getConstraint().getParentAttributeType()) != null) {
					res = addAttributeTypeNewVersion(column, index);
				}
			
			}
		} else {			
			res = addAttributeTypeNewVersion(column, index);
		}
		
		return res;
	}

	/**
	 * Adds the category's sons in order starting at index. The index advances only after a
	 * successful addition, so the added columns stay contiguous and in category order. Each son is
	 * cast to IGTPAttributeTypeNode.
	 */
	protected void addCategoryNode(IGTPCategoryNode categoryNode, int index) {

		if (categoryNode != null && categoryNode.getLstObjSon() != null) {

			for (IGTPObjGTPCoreNode son : categoryNode.getLstObjSon()) {

				if (addAttributeTypeNode((IGTPAttributeTypeNode)son, index)) {
					index++;
				}
			}
		}
	}

	/**
	 * Refuses a column already in the list. When isArrayColumnSavable reports reasons for this
	 * position, passed as text, it shows them and returns false. Otherwise it inserts the column's
	 * element in the list at order and adds the column to the constraint at the same index,
	 * keeping both aligned.
	 */
	public boolean addAttributeTypeNewVersion(IGTPAttributeType column, int order) {
		boolean res = false;
		
		if (constraint != null && attributeType != null && column != null
				&& !getColumnList().containsColumn(column)) {
			
			Map<String, Collection<String>> mapReason = null;
			
			if (A3DUtils.mapNotNullOrEmpty(mapReason = attributeType.isArrayColumnSavable(column, order+""))) {
			
				ColumnNotSavableReasonDlg.
				showColumnNotSavableRaisonDialog(OCUtils.getJFrame(this), mapReason, column);
			
			} else {
				GTPAttributeTypeNode attributeTypeNode =  new GTPAttributeTypeNode();
				
				attributeTypeNode.setContenu((ObjGTPCore)column);
				// Called first with the document's first child as parent; the one-argument call
				// that follows returns the element inserted into the list.
				attributeTypeNode.getRootNode(getColumnList().getDocument(), getColumnList().getDocument().getFirstChild());
				
				Element elem = attributeTypeNode.getRootNode(getColumnList().getDocument());				
				getColumnList().getDefaultListModel().insertElementAt(elem, order);
				constraint.addColumn(column, order);
				
				if (lstObserver != null) {
					
					for (IAbstractConstraintPanelObserver obs: lstObserver) {
						obs.onColumnsChange(constraint.getLstColumn());
					}
				}
				res = true;
			} 
		}
		return res;
	}
	
	/**
	 * Loads the columns straight into the list, as setConstraint does, with no call on the
	 * constraint or the observers here.
	 */
	public void addAttributeTypeList(List<IGTPAttributeType> lstColumn) {
		
		getColumnList().addAttributeTypeList(lstColumn);
	}

}
