/*
 * Non-modal Swing dialog for editing several objects at once, keeping the collection of object ids
 * it was opened with. Each way of closing goes through dispose, which first unregisters the dialog
 * from the shared properties dialog cache and then releases the window. Focus requests are
 * forwarded to the owner window, and minimize and maximize do nothing.
 */
package net.torlatix.gtp2.graphics.objects.multiedition;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Collection;

import javax.swing.JDialog;

import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialogCache;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectDialogProperties;
import net.torlatix.shared.ImgResources;

public class A3DMultiObjectsDialog extends JDialog implements IA3DObjectDialogProperties {
	private static final long serialVersionUID = -8702829025270451720L;
	private final Collection<String> objIdLst;

	/**
	 * Constructor
	 * 
	 * @param aFrame
	 *            <I>Frame</I> Parent frame
	 * @param objIdLst
	 *            <I>Collection&lt;String&gt;</i> Collection of object id to load
	 */
	public A3DMultiObjectsDialog(Frame aFrame, Collection<String> objIdLst) {
		// The false argument makes the dialog non-modal, so the owner frame stays usable while it
		// is open.
		super(aFrame, "Edition multiple d'instances", false);
		this.objIdLst = objIdLst;
		initUi();
	}

	/**
	 * Set the icon, dimension an so ...
	 * 
	 * 
	 */
	protected void initUi() {
		// Set defaults
		setPreferredSize(new Dimension(800, 600));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Set the icon (16*16)
		setIconImage(ImgResources.getImageIcon(ImgResources.DESK_A3D_16x16).getImage());
		// pack is called after the preferred size is set, so the dialog opens at 800 by 600.
		pack();
	}

	/**
	 * cleaning before dispose
	 * 
	 * @see javax.swing.JDialog#dispose()
	 */
	@Override
	public void dispose() {
		// Both fireObjectDialogClose and the window close button (DISPOSE_ON_CLOSE) reach this
		// method, so the cache is always updated before the window is released.
		A3DObjectPropertiesDialogCache.getInstance().unregisterDialog(this);
		super.dispose();
	}

	@Override
	public boolean fireObjectDialogClose() {
		dispose();
		return true;
	}

	@Override
	public void fireObjectDialogMaximize() {
	}

	@Override
	public void fireObjectDialogMinimize() {
	}

	@Override
	public void fireObjectDialogTransfertFocus(IA3DObjectDialogFocusMode front) {
		// Every mode acts on the owner window, not on the dialog itself; FRONT requests focus for
		// the owner rather than bringing the dialog forward.
		switch (front) {
		case BACKWARD:
			getOwner().transferFocusBackward();
			break;
		case FORWARD:
			getOwner().transferFocus();
			break;
		case FRONT:
			getOwner().requestFocus();
			break;
		}
	}

	@Override
	public void fireObjectDialogVisible(boolean b) {
		setVisible(b);
	}

	@Override
	public Collection<String> getObjIdLst() {
		return objIdLst;
	}
}
