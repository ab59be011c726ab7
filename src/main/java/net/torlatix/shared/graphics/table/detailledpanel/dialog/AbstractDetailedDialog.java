/*
 * Shows a detailed panel in a document-modal dialog and passes the panel's save, cancel, close,
 * change and repaint events on to observers registered on the dialog. The constructor lays out the
 * panel and then subscribes to it through an adapter whose callbacks call the manage methods. Each
 * manage method walks the lazily created observer list in registration order. Saving or closing
 * hides the dialog after the observers have run, which ends the blocking setVisible(true) call of
 * the modal dialog; the dialog is hidden, not disposed.
 */
package net.torlatix.shared.graphics.table.detailledpanel.dialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.IDetailedPanelObserver;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;

public class AbstractDetailedDialog extends JDialog {

    private static final long serialVersionUID = -2767582365394749205L;
    private final AbstractDetailedPanel detailedPanel;
    /**
     * Created on the first addObserver call, so it stays null while nobody listens; every manage
     * method checks for null before iterating.
     */
    protected List<IDetailedPanelObserver> lstObserver;

    public AbstractDetailedDialog(Frame ownerForm, AbstractDetailedPanel detailedPanel) {
        super(ownerForm);
        this.detailedPanel = detailedPanel;
        // The panel must be added by initGUI before initEvent subscribes to it, and a null panel
        // would fail in both steps.
        initGUI();
        initEvent();
    }

    public AbstractDetailedPanel getDetailedPanel() {
        return detailedPanel;
    }

    protected void initGUI() {
        setLayout(new GridBagLayout());

        // Dialog box modal
        setModal(true);
        // setModal(true) selects the default application modality; this call replaces it, so only
        // windows of the same document are blocked.
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);

        // Set size defaut value
        setSize(new Dimension(900, 630));

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // A window-close request reaches the panel as a cancel, and JDialog's default
                // close operation then hides the dialog.
                getDetailedPanel().manageCancel();
            }
        });

        // Detailed panel
        add(getDetailedPanel(), new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Forwards the detailed panel events to this dialog's observers.
     */
    private void initEvent() {
        // Only five callbacks are overridden; existing-object cancel, fit-tab and mouse-wheel
        // events end in the adapter's empty methods and are not passed on.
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
        // Hidden only after every observer has received the saved object.
        setVisible(false);
    }

    /**
     * Unlike saving or closing, cancelling a new object leaves the dialog visible.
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
    }

    protected void manageObjChanged(boolean isChanged) {
        if (lstObserver != null) {
            for (IDetailedPanelObserver obs : lstObserver) {

                obs.onObjChanged(isChanged);
            }
        }
    }

    /**
     * Null observers and ones already registered (compared with equals) are ignored, so each
     * observer is notified once per event.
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

}
