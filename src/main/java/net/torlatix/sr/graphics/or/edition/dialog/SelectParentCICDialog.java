/*
 * Lays out a parent selection panel above OK and Cancel buttons, and lets the buttons' listener
 * decide what the result map holds before it disposes the window. The result starts as an empty
 * HashMap, so a caller reading it after Cancel or after closing the window without OK gets an
 * empty map, not null. OK replaces it with whatever the panel reports as selected at that moment.
 */
package net.torlatix.sr.graphics.or.edition.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.sr.graphics.or.edition.SelectCICTargetParentPanel;

/**
 * Dialogue de choix des parents des CIC cibles. Après OK, getListSelectedParent donne les parents
 * cochés par CIC ; après Annuler, une table vide.
 */
public class SelectParentCICDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private static final int DIALOG_WIDTH = 400;
    private static final int DIALOG_HEIGHT = 500;

    private final SelectCICTargetParentPanel parentPanel;
    private final A3DValidationButtonsPanel validationPanel;
    private Map<IGTPObjectType, List<IGTPObjectType>> listSelectedParent;

    public SelectParentCICDialog(final JFrame owner, final String title, final boolean modal,
            final Map<IGTPViewType, List<IGTPView>> viewMap, final List<IGTPObjectType> listCIC) {
        // The modal flag decides whether setVisible(true) blocks the caller until the dialog is
        // disposed.
        super(owner, title, modal);
        listSelectedParent = new HashMap<IGTPObjectType, List<IGTPObjectType>>();
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        parentPanel = new SelectCICTargetParentPanel(viewMap, listCIC);
        validationPanel = new A3DValidationButtonsPanel();
        add(parentPanel, BorderLayout.CENTER);
        add(validationPanel, BorderLayout.SOUTH);
        // pack sizes the window to the preferred size set above, 400 by 500 pixels.
        pack();
        validationPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
            @Override
            public void onOkButtonEvent() {
                // The panel's selection is read only here, when OK is pressed.
                listSelectedParent = parentPanel.getSelectedParents();
                dispose();
            }

            @Override
            public void onCancelButtonEvent() {
                // Cancel leaves the initial empty map in place.
                dispose();
            }
        });
    }

    /**
     * @return les parents choisis par CIC, vide si le dialogue a été annulé
     */
    public Map<IGTPObjectType, List<IGTPObjectType>> getListSelectedParent() {
        // For a modal dialog this is meaningful once setVisible(true) has returned; each call
        // returns the same map reference.
        return listSelectedParent;
    }
}
