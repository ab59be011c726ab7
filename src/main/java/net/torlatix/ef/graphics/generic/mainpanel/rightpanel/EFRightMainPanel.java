/*
 * Wraps one A3DObjectPropertiesObjectsPanel, created on first use and placed in the centre, and
 * relays its events. This panel registers the observable field on the inner panel, and that field
 * forwards each of the four callbacks to a copy of this panel's own observer list. The view map
 * and the modify right are pushed straight to the inner panel, and the right is also kept in a
 * field for subclasses.
 */
package net.torlatix.ef.graphics.generic.mainpanel.rightpanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.torlatix.ef.graphics.generic.A3DObjectPropertiesObjectsPanel;
import net.torlatix.ef.graphics.generic.IA3DObjectPropertiesObjectsPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

/**
 * Right side of the energy main panels: the properties of the object selected in the tree. The
 * events of the properties panel are handed on to the observers of this panel.
 */
public class EFRightMainPanel extends JPanel {

	private static final long serialVersionUID = 6146563574116815447L;

	/**
	 * Null until the getter first runs. Read it through getObjectPropertiesObjectsPanel so that
	 * the panel and its event wiring exist.
	 */
	protected A3DObjectPropertiesObjectsPanel objectPropertiesObjectsPanel;

	protected boolean haveRightModify;

	private final List<IA3DObjectPropertiesObjectsPanelObserver> observers = new ArrayList<IA3DObjectPropertiesObjectsPanelObserver>();

	/** Hands the properties panel's events on to the observers of this panel. */
	protected final IA3DObjectPropertiesObjectsPanelObserver observable = new IA3DObjectPropertiesObjectsPanelObserver() {
		public void onOkButtonEvent(IGTPObject gtpObject, boolean openAfter) {
			// Each callback copies the list first, so an observer added during delivery is not
			// called for this event and the loop cannot fail with ConcurrentModificationException.
			for (IA3DObjectPropertiesObjectsPanelObserver obs : new ArrayList<IA3DObjectPropertiesObjectsPanelObserver>(observers)) {
				obs.onOkButtonEvent(gtpObject, openAfter);
			}
		}

		public void onCancelButtonEvent(IGTPObject gtpObject, boolean openAfter) {
			for (IA3DObjectPropertiesObjectsPanelObserver obs : new ArrayList<IA3DObjectPropertiesObjectsPanelObserver>(observers)) {
				obs.onCancelButtonEvent(gtpObject, openAfter);
			}
		}

		public void onModificationEvent(IGTPObject gtpObject) {
			for (IA3DObjectPropertiesObjectsPanelObserver obs : new ArrayList<IA3DObjectPropertiesObjectsPanelObserver>(observers)) {
				obs.onModificationEvent(gtpObject);
			}
		}

		public void onReinitalisationEvent(IGTPObject gtpObject) {
			for (IA3DObjectPropertiesObjectsPanelObserver obs : new ArrayList<IA3DObjectPropertiesObjectsPanelObserver>(observers)) {
				obs.onReinitalisationEvent(gtpObject);
			}
		}
	};

	public EFRightMainPanel() {
		super();
		// initGui runs from the constructor and calls the getter, so the inner panel is built and
		// wired before the constructor returns. A subclass overriding initGui or the events method
		// runs that code before its own fields are initialised.
		initGui();
	}

	protected void initGui() {
		setLayout(new BorderLayout());
		add(getObjectPropertiesObjectsPanel(), BorderLayout.CENTER);
	}

	public A3DObjectPropertiesObjectsPanel getObjectPropertiesObjectsPanel() {
		if (objectPropertiesObjectsPanel == null) {
			objectPropertiesObjectsPanel = new A3DObjectPropertiesObjectsPanel();
			// Wiring happens only when the panel is created, so the relay is registered once.
			initObjectPropertiesObjectsPanelEvents();
		}
		return objectPropertiesObjectsPanel;
	}

	protected void initObjectPropertiesObjectsPanelEvents() {
		if (objectPropertiesObjectsPanel != null) {
			objectPropertiesObjectsPanel.addObserver(observable);
		}
	}

	public void addObserver(IA3DObjectPropertiesObjectsPanelObserver observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void setCurrentViewMap(Map<IGTPViewType, List<IGTPView>> currentViewMap) {
		getObjectPropertiesObjectsPanel().setCurrentViewMap(currentViewMap);
	}

	public void setHaveRightModify(boolean haveRightModify) {
		this.haveRightModify = haveRightModify;
		getObjectPropertiesObjectsPanel().setHaveRightModify(haveRightModify);
	}
}
