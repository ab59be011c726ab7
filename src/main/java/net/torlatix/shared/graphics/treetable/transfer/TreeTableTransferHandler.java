/*
 * Drag-and-drop handler that moves wrapped objects out of a hierarchical table or tree table and
 * lets a tree table accept them. createTransferable packs the selected rows, mapped to actual
 * model rows, into one of two transferable types, chosen by the kind of source table. canImport
 * checks the flavor and that the action is a move drop, then asks the dragged objects and the
 * target object whether the move is allowed. importData passes the drop to the registered
 * observers. exportDone then removes the moved rows from the source model after a move, or
 * notifies observers when the action was NONE.
 */
package net.torlatix.shared.graphics.treetable.transfer;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTable;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.AbstractObjectWrapperTreeTableModel;
import net.torlatix.shared.graphics.treetable.transfer.interfaces.IObjectWrapperTransferable;
import net.torlatix.shared.graphics.treetable.transfer.interfaces.ITreeTableTransferHandlerObserver;
import net.torlatix.shared.graphics.treetable.transfer.object.ObjectWrapperTransferable;
import net.torlatix.shared.graphics.treetable.transfer.object.TreeTableWrapperTransferable;

public class TreeTableTransferHandler extends TransferHandler {
	private static final long serialVersionUID = 782232536379799089L;

	/**
	 * Holds the observers that approve and perform drops and are told after moves. It stays null
	 * until the first addObserver call, and while it is null or empty importRows returns false.
	 */
	protected Set<ITreeTableTransferHandlerObserver> lstObserver;

	@Override
	public int getSourceActions(JComponent component) {
		// Only a sortable table that has a model can start a drag, and only as a move; any other
		// component gets NONE.
		if (component instanceof SortableTable) {
			SortableTable treeTable = (SortableTable) component;
			if (treeTable.getModel() != null) {
				return MOVE;
			}
		}
		return NONE;
	}

	@Override
	protected Transferable createTransferable(JComponent component) {
		// Hierarchical tables export the wrapped objects of an object-generic model and tree
		// tables export tree-table row objects. Any other component produces no transferable, so
		// no drag starts.
		if (HierarchicalTable.class.isInstance(component)) {
			SortableTable table = (SortableTable) component;
			AbstractObjectGenericTableModel<IObjectWrapper> model = A3DUtils.uncheckedCast(TableModelWrapperUtils.getActualTableModel(table.getModel()));;
			int[] realIndexRow = new int[table.getSelectedRows().length];
			int curRow = -1;
			for (int i = 0; i < table.getSelectedRows().length; i++) {
				// Each selected view row is translated to its actual model row; for example, with
				// five rows sorted in reverse, selected view rows {0, 2} become model rows {4, 2}.
				if ((curRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.getSelectedRows()[i])) != -1) {
					realIndexRow[i] = curRow;
				}
			}

			return new ObjectWrapperTransferable(model.getList(realIndexRow));
		} else if (TreeTable.class.isInstance(component)) {
			SortableTable table = (SortableTable) component;
			AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> model = A3DUtils.uncheckedCast(TableModelWrapperUtils.getActualTableModel(table.getModel()));;
			int[] realIndexRow = new int[table.getSelectedRows().length];
			int curRow = -1;
			for (int i = 0; i < table.getSelectedRows().length; i++) {
				if ((curRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.getSelectedRows()[i])) != -1) {
					realIndexRow[i] = curRow;
				}
			}

			return new TreeTableWrapperTransferable(model.getList(realIndexRow));
		} else {
			return null;
		}
	}

	public boolean canImport(TransferSupport support) {
		Component component = support.getComponent();
		// The flavor check in the other overload runs first; after it, the drop must be a real
		// drop and a move.
		if (!(component instanceof TreeTable) || !canImport((JComponent) component, support.getDataFlavors())) {
			return false;
		}

		if (!support.isDrop()) {
			return false;
		}

		if (support.getDropAction() != MOVE) {
			return false;
		}

		JTable.DropLocation location = (JTable.DropLocation) support.getDropLocation();
		int rowIndex = location.getRow();

		List<IObjectWrapper> rows = getWrapperListFromTransferable(support.getTransferable());
		if (A3DUtils.listNotNullOrEmpty(rows)) {
			// Any dragged object that refuses to be dragged vetoes the whole drop; dragged objects
			// that do not implement the transferable interface are not consulted.
			for (IObjectWrapper row : rows) {
				if (row instanceof IObjectWrapperTransferable && !((IObjectWrapperTransferable) row).canDrag()) {
					return false;
				}
			}
		}

		Row row = null;
		// The target row is read from the tree table's own model at the view index of the drop
		// location.
		SortableTreeTableModel<Row> model = A3DUtils.uncheckedCast(((TreeTable) component).getModel());
		if ((row = model.getRowAt(rowIndex)) == null) {
			return false;
		}

		// Only a target row that wraps an object implementing the transferable interface can
		// accept the drop. That object's canDrop receives the full dragged list and decides; every
		// other target refuses.
		if (row instanceof ITreeTableObjectWrapper) {
			ITreeTableObjectWrapper obj = (ITreeTableObjectWrapper) row;
			if (obj.getObjectWrapped() instanceof IObjectWrapperTransferable) {
				return ((IObjectWrapperTransferable) obj.getObjectWrapped()).canDrop(rows);
			}
		}

		return false;
	}

	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		// The flavors are accepted when at least one offered flavor is either of the two wrapper
		// flavors, and the component must also be a tree table.
		boolean tasty = false;
		for (DataFlavor flavor : transferFlavors) {
			if (ObjectWrapperTransferable.FLAVOR.equals(flavor) || TreeTableWrapperTransferable.FLAVOR.equals(flavor)) {
				tasty = true;
				break;
			}
		}
		return tasty && comp instanceof TreeTable;
	}

	public boolean importData(TransferSupport support) {
		// Every import rule is checked again here before any data is moved.
		if (!canImport(support)) {
			return false;
		}
		Component component = support.getComponent();

		if (support.getDropAction() == MOVE && component instanceof TreeTable) {
			JTable.DropLocation location = (JTable.DropLocation) support.getDropLocation();
			int rowIndex = location.getRow();
			boolean insert = location.isInsertRow();
			return importRows((TreeTable) component, support.getTransferable(), rowIndex, insert);
		}

		return false;
	}

	private boolean importRows(TreeTable treeTable, Transferable transferable, int rowIndex, boolean insert) {
		List<IObjectWrapper> transferedObj = getWrapperListFromTransferable(transferable);
		// Every observer must approve through canDrop before any observer performs the drop; a
		// single refusal returns false.
		if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
			for (ITreeTableTransferHandlerObserver obs : lstObserver) {
				if (!obs.canDrop(rowIndex, transferedObj)) {
					return false;
				}
			}

			// The loop returns on its first pass, so only the first observer the set yields
			// performs the drop, and its onDroping result becomes the import result.
			for (ITreeTableTransferHandlerObserver obs : lstObserver) {
				return obs.onDroping(transferedObj, rowIndex);
			}
		}
		return false;
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		// Remove
		if (action == MOVE) {
			// After a completed move, the dragged objects are taken out of the source model so
			// that they appear only at the destination.
			List<IObjectWrapper> movedObjLst = getWrapperListFromTransferable(data);
			if (A3DUtils.listNotNullOrEmpty(movedObjLst)) {
				if (HierarchicalTable.class.isInstance(source)) {
					SortableTable table = (SortableTable) source;
					AbstractObjectGenericTableModel<IObjectWrapper> model = A3DUtils.uncheckedCast(TableModelWrapperUtils.getActualTableModel(table.getModel()));
					model.remove(movedObjLst);
				} else if (TreeTable.class.isInstance(source)) {
					SortableTable table = (SortableTable) source;
					AbstractObjectWrapperTreeTableModel<ITreeTableObjectWrapper> model = A3DUtils.uncheckedCast(TableModelWrapperUtils.getActualTableModel(table.getModel()));
					// The tree-table model is given back the original row objects carried in the
					// transfer, with one removeRow call for each.
					if (data.isDataFlavorSupported(TreeTableWrapperTransferable.FLAVOR)) {
						try {
							List<ITreeTableObjectWrapper> rows = A3DUtils.uncheckedCast(data.getTransferData(TreeTableWrapperTransferable.FLAVOR));

							for (ITreeTableObjectWrapper row : rows) {
								model.removeRow(row);
							}
						} catch (UnsupportedFlavorException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else if (action == NONE) {
			// Notification qu'un/des objets a afterMoved
			List<IObjectWrapper> movedObjLst = getWrapperListFromTransferable(data);
			// Every observer receives the dragged objects; if reading them failed, each observer
			// receives null.
			if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
				for (ITreeTableTransferHandlerObserver obs : lstObserver) {
					obs.afterMoving(movedObjLst);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private List<IObjectWrapper> getWrapperListFromTransferable(Transferable transferable) {
		// The result starts empty, so a transferable that offers neither flavor yields an empty
		// list. When both flavors are offered, the plain-wrapper flavor is used. Tree-table rows
		// are unwrapped to the objects they wrap.
		List<IObjectWrapper> res = new ArrayList<IObjectWrapper>();
		try {
			if (transferable.isDataFlavorSupported(ObjectWrapperTransferable.FLAVOR)) {
				res = (List<IObjectWrapper>) transferable.getTransferData(ObjectWrapperTransferable.FLAVOR);
			} else if (transferable.isDataFlavorSupported(TreeTableWrapperTransferable.FLAVOR)) {
				List<ITreeTableObjectWrapper> ttRows = (List<ITreeTableObjectWrapper>) transferable.getTransferData(TreeTableWrapperTransferable.FLAVOR);
				if (ttRows != null) {
					for (ITreeTableObjectWrapper ttr : ttRows) {
						res.add(ttr.getObjectWrapped());
					}
				}
			}
			return res;
		} catch (UnsupportedFlavorException e) {
			// On a read or I/O failure the caller gets null rather than an empty list.
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void addObserver(ITreeTableTransferHandlerObserver obs) {
		// Null observers are ignored, and the set keeps each observer only once.
		if (obs != null) {
			if (lstObserver == null) {
				lstObserver = new HashSet<ITreeTableTransferHandlerObserver>();
			}
			if (!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}

	public void removeObserver(ITreeTableTransferHandlerObserver obs) {
		// Removing an observer that is absent, or removing one before any was added, does nothing.
		if (lstObserver != null && lstObserver.contains(obs)) {
			lstObserver.remove(obs);
		}
	}
}
