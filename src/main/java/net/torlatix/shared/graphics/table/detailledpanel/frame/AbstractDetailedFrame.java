/*
 * Shows a detailed panel in a top-level window that uses the desktop frame's icon, and passes the
 * panel's save, cancel, close, change and repaint events on to observers registered on the frame.
 * The constructor lays out the panel and then subscribes to it through an adapter whose callbacks
 * call the manage methods, which walk the lazily created observer list in registration order.
 * Saving or closing hides and disposes the window after the observers have run. Callers can size
 * the window from a parent size, kept to at least 800 by 600.
 */
package net.torlatix.shared.graphics.table.detailledpanel.frame;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.IDetailedPanelObserver;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;

public class AbstractDetailedFrame extends JFrame {

    /**
     * Lower bounds applied by adaptSizeToParent; the 900 by 630 default set in initGUI is above
     * both.
     */
    private final static int MIN_WIDTH = 800, MIN_HEIGHT = 600;

    private static final long serialVersionUID = -4183904078236257413L;
    private final AbstractDetailedPanel detailedPanel;
    protected List<IDetailedPanelObserver> lstObserver;

    public AbstractDetailedFrame(String title, AbstractDetailedPanel detailedPanel) {
        super(title);
        this.detailedPanel = detailedPanel;
        initGUI();
        initEvent();
    }

    public AbstractDetailedPanel getDetailedPanel() {
        return detailedPanel;
    }

    private void initGUI() {
        // The DeskTopFrame singleton is dereferenced here, so getInstance must return a non-null
        // frame when this frame is built.
        this.setIconImage(DeskTopFrame.getInstance().getIconImage());
        this.setLayout(new GridBagLayout());
        // Set size defaut value
        setSize(new Dimension(900, 630));

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // The title-bar close reaches the panel as a cancel; JFrame's default close
                // operation then hides the window without disposing it.
                getDetailedPanel().manageCancel();
            }
        });

        // Detailed panel
        add(getDetailedPanel(), new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Forwards the detailed panel events to this frame's observers.
     */
    private void initEvent() {
        // Only five panel callbacks are passed on; existing-object cancel, fit-tab and mouse-wheel
        // events end in the adapter's empty methods.
        detailedPanel.addObserver(new IDetailedPanelAdapter() {

            @Override
            public void onObjSaved(IObjectWrapper objWrapper) {
                manageObjSaved(objWrapper);
            }

            @Override
            public void onNewObjCanceled(IObjectWrapper objWrapper) {
                manageNewObjCanceled(objWrapper);
            }

            @Override
            public void onCloseForm() {
                manageCloseform();
            }

            @Override
            public void onObjChanged(boolean isChanged) {
                manageObjChanged(isChanged);
            }

            @Override
            public void repaint() {
                manageRepaint();
            }
        });
    }

    protected void manageRepaint() {
        if (lstObserver != null) {
            for (IDetailedPanelObserver obs : lstObserver) {

                obs.repaint();
            }
        }
    }

    protected void manageObjSaved(IObjectWrapper objWrapper) {
        if (lstObserver != null) {
            for (IDetailedPanelObserver obs : lstObserver) {

                obs.onObjSaved(objWrapper);
            }
        }
        setVisible(false);
        // Disposing releases the native window resources; a later setVisible(true) would rebuild
        // them, with the same panel still attached.
        dispose();
    }

    /**
     * Cancelling a new object notifies observers but keeps the frame open.
     */
    protected void manageNewObjCanceled(IObjectWrapper objWrapper) {
        if (lstObserver != null) {
            for (IDetailedPanelObserver obs : lstObserver) {

                obs.onNewObjCanceled(objWrapper);
            }
        }
    }

    protected void manageCloseform() {
        if (lstObserver != null) {
            for (IDetailedPanelObserver obs : lstObserver) {

                obs.onCloseForm();
            }
        }
        setVisible(false);
        dispose();
    }

    protected void manageObjChanged(boolean isChanged) {
        if (lstObserver != null) {
            for (IDetailedPanelObserver obs : lstObserver) {

                obs.onObjChanged(isChanged);
            }
        }
    }

    /**
     * Null and already-present observers (compared with equals) are skipped, so an observer hears
     * each event once.
     */
    public void addObserver(IDetailedPanelObserver obs) {
        if (obs != null) {
            if (lstObserver == null) {
                lstObserver = new ArrayList<IDetailedPanelObserver>();
            }
            if (!lstObserver.contains(obs)) {
                lstObserver.add(obs);
            }
        }
    }

    public void removeObserver(IDetailedPanelObserver obs) {
        if (lstObserver != null && lstObserver.contains(obs)) {
            lstObserver.remove(obs);
        }
    }

    /**
     * Each dimension is raised to its minimum on its own, and the given Dimension is changed in
     * place before it is applied. For example, 1024 by 500 becomes 1024 by 600, and the caller's
     * object then holds 1024 by 600 too.
     */
    public void adaptSizeToParent(Dimension dimensionSize) {
        double w = dimensionSize.getWidth(), h = dimensionSize.getHeight();
        w = (w < MIN_WIDTH ? MIN_WIDTH : w);
        h = (h < MIN_HEIGHT ? MIN_HEIGHT : h);
        dimensionSize.setSize(w, h);
        this.setSize(dimensionSize);
    }

}
