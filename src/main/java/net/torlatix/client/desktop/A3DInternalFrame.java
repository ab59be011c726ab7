/*
 * Base class for desktop module windows. Each one pairs an internal frame with a taskbar toggle
 * button and a single content panel. Construction first loads data for the current workspace
 * through the GMAO data manager. The titled constructor also wires the button to this frame, so a
 * click goes to actionPerformed and then to setIcon. setIcon hides or shows the frame instead of
 * using Swing's own icon state. setPanel replaces the content panel, either on the event thread at
 * once or by queueing the swap, and then announces the new panel's class name to workspace
 * observers.
 */
package net.torlatix.client.desktop;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;

import net.torlatix.client.menuxp.DefaultMenuXPModel;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.client.menuxp.MenuXPSelectionListener;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.objects.user.UserAccount;

import org.apache.log4j.Logger;



public abstract class A3DInternalFrame extends JInternalFrame implements MenuXPSelectionListener, ActionListener {
	private static final long serialVersionUID = 3785451824387009955L;

	private static final Logger logger = Logger.getLogger(A3DInternalFrame.class);

	/**
	 * Only stored and returned here; nothing in this class reads it back to restore a maximized
	 * state.
	 */
	private boolean wasMax = false;
	protected DefaultMenuXPModel menuXPModel = new DefaultMenuXPModel();
	protected JToggleButton button = new JToggleButton();
	protected JPanel panel;
	/**
	 * Created empty by both constructors; this class never adds to it, so entries come from
	 * callers through the getter.
	 */
	protected HashMap<String, JPanel> loadedPanelsMap;

	public HashMap<String, JPanel> getLoadedPanelsMap() {
		return loadedPanelsMap;
	}

	
	/**
	 * Unlike the titled constructor, this one sets up neither the button nor the close operation,
	 * so the button has no listener.
	 */
	public A3DInternalFrame() {
		initGMAOObjects();
		loadedPanelsMap = new HashMap<String, JPanel>();
	}

	protected GMAODataManager getGMAODataManager() {
		return GMAODataManager.getDataManager();
	}
	/**
	 * Assigned only when a workspace is current; otherwise it stays null for the frame's life.
	 */
	protected GMAODataManager gmaoDataManager;

	/**
	 * Runs from both constructors, before any subclass field initializers, so an override must not
	 * depend on subclass fields. With no current workspace, or no data manager, it loads nothing.
	 * The coordinator map is loaded only if an account exists for this workspace and user.
	 */
	protected void initGMAOObjects() {
		IGTPWorkspace currentWorkspace = DeskTopFrame.getCurrentWorkspace();
		GTPDataFactory.getGTPDataFactory().getDataManager().getLstGTPUser();
		if (currentWorkspace != null) {
			gmaoDataManager = getGMAODataManager();
			if (gmaoDataManager != null) {
				String wkId = currentWorkspace.getId();
				gmaoDataManager.loadModuleUsedObjectTypeComposition(wkId);
				gmaoDataManager.loadModuleUserRelationTypeList(wkId);
				UserAccount userAccount = gmaoDataManager.getUserAccount(wkId, DeskTopFrame.getDeskTopManager().getUserId());
				if (userAccount != null) {
					gmaoDataManager.loadCoordinatorMap(userAccount);
				}
				gmaoDataManager.getConfigurationObject(wkId);
			}
		}
	}

	/**
	 * With HIDE_ON_CLOSE, closing only hides the frame, so the same instance and its button can be
	 * shown again.
	 */
	public A3DInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);

		loadedPanelsMap = new HashMap<String, JPanel>();
		button.setName(title);
		button.setText(title);
		button.setMinimumSize(new Dimension(15, 25));
		button.setFocusPainted(false);
		button.setMargin(new Insets(2, 0, 2, 14));
		button.addActionListener(this);
		setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);

		initGMAOObjects();
	}

	/**
	 * Flips the frame with each click: a visible frame gets setIcon(true) and is hidden, and a
	 * hidden one gets setIcon(false) and is shown again.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(button)) {
			setIcon(isVisible());
		}
	}

	@Override
	public void setVisible(boolean aFlag) {
		// setIcon(true) also passes through here, so iconifying resets the desktop menu image as
		// well.
		super.setVisible(aFlag);
		if (!aFlag) {
			DeskTopFrame.resetMenuImage();
		}
	}

	public void deIconifieMoi() {
		if (logger.isDebugEnabled()) {
			logger.debug("A3DInternalFrame : icônification désactivée");
		}
		setIcon(false);
	}

	public JToggleButton getButton() {
		return button;
	}

	public DefaultMenuXPModel getMenuXPModel() {
		return menuXPModel;
	}

	public JPanel getPanel() {
		return panel;
	}


	public boolean getWasMax() {
		return wasMax;
	}

	public void iconifieMoi() {
		if (logger.isDebugEnabled()) {
			logger.debug("A3DInternalFrame : icônification activée");
		}
		setIcon(true);
	}

	public void removePanel() {
		// Only empties the content pane; it does not revalidate or repaint, and the next setPanel
		// call lays out again.
		this.getContentPane().removeAll();
		panel = null;
	}

	// Iconifying hides the frame; the taskbar toggle button mirrors its visibility
	public void setIcon(boolean icon) {
		// The frame's visibility and the button's selected state are always set together. An
		// ICONIFIED or ACTIVATED event is fired directly so that listeners hear of the change,
		// because Swing's isIcon property is never touched.
		setVisible(!icon);
		button.setSelected(!icon);
		fireInternalFrameEvent(icon ? InternalFrameEvent.INTERNAL_FRAME_ICONIFIED : InternalFrameEvent.INTERNAL_FRAME_ACTIVATED);
		if (icon) {
			try {
				// A veto of the selection is logged and ignored; the frame stays hidden either
				// way.
				setSelected(true);
			}
			catch (PropertyVetoException e) {
				logger.error(e);
			}
		}
	}

	/**
	 * Either path ends with the content pane holding only this panel, laid out and repainted. The
	 * queued Runnable reads the field when it runs, so a later setPanel call before it executes
	 * wins.
	 */
	public void setPanel(JPanel _panel) {
		panel = _panel;
		if (javax.swing.SwingUtilities.isEventDispatchThread()) {
			this.getContentPane().removeAll();
			this.getContentPane().add(panel);
			doLayout();
			this.repaint();
			this.validate();
			DeskTopFrame.obsWsChange.fireObservableEvent(panel.getClass().getName());
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					A3DInternalFrame.this.getContentPane().removeAll();
					A3DInternalFrame.this.getContentPane().add(A3DInternalFrame.this.panel);
					A3DInternalFrame.this.doLayout();
					A3DInternalFrame.this.repaint();
					A3DInternalFrame.this.validate();
				}
			});
			// On the off-thread path the observable event can fire before the
			// queued content swap has run. A null panel throws here.
			DeskTopFrame.obsWsChange.fireObservableEvent(panel.getClass().getName());
		}
	}

	public void setWasMax(boolean max) {
		wasMax = max;
	}

	/**
	 * A menu selection only asks the JVM for a garbage collection.
	 */
	public void valueChanged(MenuXPSelectionEvent menuXPSelectionEvent) {
		System.gc();
	}
}
