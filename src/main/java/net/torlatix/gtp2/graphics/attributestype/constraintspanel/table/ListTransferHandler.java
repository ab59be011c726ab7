/*
 * Handles drag and drop for the attribute type list. On export it wraps the class name of the
 * selected row in a StringSelection and records in A3DXMLTransferSourceMapper which component the
 * drag came from; exportDone removes that record. On import it accepts only drops whose data reads
 * as a tree node and whose recorded source is an enabled component in the allowed set, then
 * reports the dropped node to the A3DDragAnDropEvent callback. A refused import also removes the
 * mapper record.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel.table;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.transfer.A3DXMLTransferSourceMapper;
import net.torlatix.component.a3dxmltree.transfer.A3DXMLTreeNodeTransferable;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;

@SuppressWarnings("rawtypes")
public class ListTransferHandler extends TransferHandler {
	/** serial ID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Action given to the constructor, such as TransferHandler.MOVE.
	 */
	protected int action;

	/**
	 * Components a drop may come from; while empty, every drop is refused.
	 */
	private Collection<JComponent> allowedDropLocation;

	/**
	 * Maps a drag class to its set of drop classes, filled by addAllowedDropObject.
	 */
	private Map<Class<?>, Collection<Class<?>>> mapAllowedDropObjects;
	
	private A3DDragAnDropEvent a3dDragAnDropEvent;

	public ListTransferHandler(final int action) {
		this.action = action;
	}
	
	protected A3DDragAnDropEvent getA3DDragAnDropEvent() {
		return a3dDragAnDropEvent;
	}

	public void setA3DDragAnDropEvent(final A3DDragAnDropEvent a3dDragAnDropEvent) {
		this.a3dDragAnDropEvent = a3dDragAnDropEvent;
	}

	protected boolean isDropLocationAllowed(final TransferHandler.TransferSupport support) {
		boolean trouve = false;

		// With no allowed sources the transfer data is not read at all.
		if (!getAllowedSrcLocation().isEmpty()) {
			try {
				JComponent cmpt = A3DXMLTransferSourceMapper.getInstance().getSource(
						support.getTransferable().getTransferData(A3DXMLTreeNodeTransferable.a3dxmltreenodeFlavor));
				
				trouve = getAllowedSrcLocation().contains(cmpt);
				// A listed but disabled source still counts as refused.
				trouve = trouve ? cmpt.isEnabled() : trouve;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return trouve;
	}

	/** @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent, java.awt.datatransfer.Transferable, int) */
	@Override
	protected void exportDone(final JComponent source, final Transferable data, final int action) {
		super.exportDone(source, data, action);
		try {
			// Drops the source record for this transfer once the export ends, whatever the action.
			A3DXMLTransferSourceMapper.getInstance().removeLink(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** @see javax.swing.TransferHandler#canImport(javax.swing.TransferHandler.TransferSupport) */
	@Override
	@SuppressWarnings("unchecked")
	public boolean canImport(final TransferHandler.TransferSupport support) {
		// only drops are supported (not clipboard paste)
		
		try {
			// Clipboard paste is refused, so only drag and drop gets through.
			if (!support.isDrop()) {
				return false;
			}
			
			Transferable transferable = support.getTransferable();

			// Reading the data as a tree node throws for other flavors or types, and the catch
			// turns that into false.
			A3DXMLTreeNode transferData = (A3DXMLTreeNode) 
			transferable.getTransferData(A3DXMLTreeNodeTransferable.a3dxmltreenodeFlavor);


			if (!support.isDataFlavorSupported(A3DXMLTreeNodeTransferable.a3dxmltreenodeFlavor)) {
				return false;
			}

			if (isDropLocationAllowed(support)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/** @see javax.swing.TransferHandler#importData(javax.swing.TransferHandler.TransferSupport) */
	@SuppressWarnings("unchecked")
	@Override
	public boolean importData(final TransferHandler.TransferSupport support) {
		if (!canImport(support)) {
			try {
				// A refused drop still clears the source record so the mapper does not keep it.
				A3DXMLTransferSourceMapper.getInstance().removeLink(
						support.getTransferable().getTransferData(A3DXMLTreeNodeTransferable.a3dxmltreenodeFlavor));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

		try {
			Transferable transferable = support.getTransferable();

			A3DXMLTreeNode transferData = (A3DXMLTreeNode) 
			transferable.getTransferData(A3DXMLTreeNodeTransferable.a3dxmltreenodeFlavor);
			
			ObjGenericItemObsCont obj = transferData.getUserData();
			
			if (obj != null) {
				IGTPObjGTPCoreNode selNode = (IGTPObjGTPCoreNode) obj.getMatchedObject();					
				
				if(getA3DDragAnDropEvent() != null) {
					// The callback receives the target component, an empty string, the dragged
					// node and null; without a callback or user data the drop still returns true.
					getA3DDragAnDropEvent().onObjectDropped(support.getComponent(), "", transferData, (Object) null);
				}
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/** @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent) */
	@Override
	@SuppressWarnings("unchecked")
	protected Transferable createTransferable(final JComponent c) {
		// The drag source must be an AttributeTypeListTable with a selected row.
		AttributeTypeListTable list = (AttributeTypeListTable) c;
		Object itemSelected = list.getSelectedValue();

		StringSelection stgSel = new StringSelection(itemSelected.getClass().toString());

		// Linking the transferable to this list is what lets isDropLocationAllowed find the source
		// later.
		A3DXMLTransferSourceMapper.getInstance().insert(stgSel, (JComponent) list);

		return stgSel;
	}

	public Collection<JComponent> getAllowedSrcLocation() {
		if (allowedDropLocation == null) {
			allowedDropLocation = new HashSet<JComponent>();
		}

		return allowedDropLocation;
	}

	private Map<Class<?>, Collection<Class<?>>> getMapAllowedDropObjects() {
		if (mapAllowedDropObjects == null) {
			mapAllowedDropObjects = new HashMap<Class<?>, Collection<Class<?>>>();
		}

		return mapAllowedDropObjects;
	}

	public void addAllowedDropObject(final Class<?> dragClass, final Class<?> dropClass) {
		// The set is created on the first pair for a drag class, and a repeated pair is stored
		// once.
		Collection<Class<?>> lstClss = getMapAllowedDropObjects().get(dragClass);

		if (lstClss == null) {
			lstClss = new HashSet<Class<?>>();

			getMapAllowedDropObjects().put(dragClass, lstClss);
		}

		lstClss.add(dropClass);
	}
}
