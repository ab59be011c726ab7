package net.torlatix.component.combochoicepane;

import com.jidesoft.swing.DefaultOverlayable;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Panel that opens a popup on the down arrow key and closes it on focus loss, removal from the
 * hierarchy or hiding, and keeps it positioned when it or an ancestor moves or resizes.
 */
public abstract class A3DAutoClosePanel extends JPanel implements HierarchyListener, ComponentListener,
		AncestorListener, FocusListener, KeyListener, IA3DAutoClosePanel{

	private static final long serialVersionUID = 1L;
	/**
	 * Color to use as border, to emphasize that focus is on the panel.
	 */
	public static final Color FOCUS_GAINED_BORDER = Color.LIGHT_GRAY;
	/**
	 * Listener listening for click outside the checkBox field,otherwise the
	 * popup won't be hidden, since it isn't focus owner.
	 */
	private AWTEventListener popupMl;
	/**
	 * JideOverlayable panel.
	 */
	protected DefaultOverlayable labelOverlayContainer;
	/**
	 * Default focus component for parent.
	 */
	protected Component parentDefaultFocus;
	private boolean focusListenerEnabled;
	
	/**
	 * Default constructor.
	 */
	public A3DAutoClosePanel() {
		super();
		// needed to set focus
		setFocusable(true);
		// Registers a toolkit-wide mouse listener, so clicks anywhere in the application reach it;
		// it is removed in removeNotify and registered again in addNotify.
		addListenerToClosePaneField();
		addHierarchyListener(this);
		addComponentListener(this);
		addAncestorListener(this);
		addFocusListener(this);
		addKeyListener(this);
	}
	

	/**
	 * Default method to readjust panel dimensions and position.
	 */
	protected abstract void adjustPanelSizeAndPosition();
	
	/**
	 * Restores the border shown when the panel has no focus.
	 */
	protected abstract void restoreDefaultBorder();
	
	public abstract DefaultOverlayable getLabelOverlayContainer();
	
	public void removeOverlayComponents() {
		// Removes components while looping over the collection returned by getOverlayComponents;
		// if that is a live collection rather than a copy the loop may misbehave.
		for (JComponent cComp : getLabelOverlayContainer().getOverlayComponents()) {
			getLabelOverlayContainer().removeOverlayComponent(cComp);
		}
	}

	public void toggleOverlayComponents(boolean active) {
		getLabelOverlayContainer().setOverlayVisible(active);
	}

	/**
	 * Method to call from each constructor.
	 */
	protected void addListenerToClosePaneField() {
		Toolkit.getDefaultToolkit().addAWTEventListener(getMouseListener(),
				AWTEvent.MOUSE_EVENT_MASK);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		addListenerToClosePaneField();
	}

	@Override
	public void removeNotify() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(getMouseListener());
		super.removeNotify();
	}

	/**
	 * Returns a listener to close popup if the checkBox field is not clicked.
	 * 
	 * @return AWTEventListener
	 */
	protected AWTEventListener getMouseListener() {
		// Created once so the same listener instance is reused on each registration.
		if (popupMl == null) {
			popupMl = new ListenerToClosePaneField(this);
		}
		return popupMl;
	}
	
	public void setParentDefaultFocus(Component parentDefaultFocus) {
		this.parentDefaultFocus = parentDefaultFocus;
	}
	
	protected Component getParentDefaultFocus() {
		return parentDefaultFocus;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Only reacts while this panel owns focus.
		if (isFocusOwner()) {
			if (e.getKeyCode() == KeyEvent.VK_DOWN) {
				// Disables the focus-lost close before opening, so focus moving into the popup
				// does not close it at once.
				setFocusListenerEnabled(false);
				openPopup();
			} 
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		
	}

	@Override
	public void keyTyped(KeyEvent e) {
		
	}

	@Override
	public void focusGained(FocusEvent e) {
		setBorder(BorderFactory.createEtchedBorder(FOCUS_GAINED_BORDER,
				Color.DARK_GRAY));
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Closes only when enabled, and then disables itself, so a second focus loss does not
		// close again until re-enabled.
		if (isFocusListenerEnabled()) {
			closePopup(e);
			focusListenerEnabled = false;
		}
		// The border is restored on every focus loss, whether or not the popup closed.
		restoreDefaultBorder();
	}

	@Override
	public void ancestorAdded(AncestorEvent e) {
		
	}

	@Override
	public void ancestorMoved(AncestorEvent e) {
		adjustPanelSizeAndPosition();
		
	}

	@Override
	public void ancestorRemoved(AncestorEvent e) {
		// Passes no focus event because the close is not focus-driven.
		closePopup(null);
		
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		closePopup(null);
		
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		adjustPanelSizeAndPosition();
		
	}

	@Override
	public void componentResized(ComponentEvent e) {
		adjustPanelSizeAndPosition();
		
	}

	@Override
	public void componentShown(ComponentEvent e) {
		
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		adjustPanelSizeAndPosition();
	}

	@Override
	public boolean isSingleClickCloseMode() {
		return true;
	}

	@Override
	public void closePopup(FocusEvent e) {
		
	}
	
	@Override
	public void manageParentFocus(){
		// Throws NullPointerException if setParentDefaultFocus was never called with a component.
		getParentDefaultFocus().requestFocus();
	}


	public boolean isFocusListenerEnabled() {
		return focusListenerEnabled;
	}


	public void setFocusListenerEnabled(boolean focusListenerEnabled) {
		this.focusListenerEnabled = focusListenerEnabled;
	}


}
