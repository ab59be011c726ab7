package net.torlatix.component.a3dchecklist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.component.a3dchecklist.event.A3DCheckListEvent;

/**
 *  A3DCheckListManager gère les clics de l'utilisateur. Cette classe gère les clics et modifie la selection en fonction.
 *
 */
public class A3DCheckListManager extends MouseAdapter implements ListSelectionListener, ActionListener {

    /** Gestionnaire de selection de la liste. */
    private A3DCheckListSelectionModel selectionModel;

    /** La liste gérée par la classe. */
    private JList list;

    /** Hotspot représente la zone de la case à cocher. */
    private int hotspot = new JCheckBox().getPreferredSize().width;

    /** Evenement pour notifier que la valeur du CheckBox à change. */
    private A3DCheckListEvent a3dCheckListEvent;

	/**
     * Constructeur de la classe.
     *
     * @param list la liste gérée par cette classe.
     */
    public A3DCheckListManager(JList list) {
        this.list = list;
        selectionModel = new A3DCheckListSelectionModel();
        this.list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The list's current renderer is wrapped, so this must run after any custom renderer has
        // been installed on the list.
        this.list.setCellRenderer(new A3DCheckListCellRenderer(list.getCellRenderer(), selectionModel));
        // Space toggles the list's lead selected item, using the JList selection rather than the
        // check model.
        this.list.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);
        this.list.addMouseListener(this);
        // Registered for notification, but valueChanged does nothing.
        selectionModel.addListSelectionListener(this);
    }

    /**
     * Constructeur de la classe.
     *
     * @param list la liste gérée par cette classe.
     * @param patterToRemove le texte à retirer du libellé affiché.
     * @param iconToShow l'icône à afficher.
     */
    public A3DCheckListManager(JList list, String patterToRemove, String iconToShow) {
        this.list = list;
        selectionModel = new A3DCheckListSelectionModel();
        this.list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.list.setCellRenderer(new A3DCheckListCellRenderer(list.getCellRenderer(), selectionModel, patterToRemove, iconToShow));
        this.list.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);
        this.list.addMouseListener(this);
        selectionModel.addListSelectionListener(this);
    }

    @Override
    protected void finalize() throws Throwable {
        a3dCheckListEvent = null;
        list = null;
        selectionModel = null;
        super.finalize();
    }

    /**
     * Inverser le CheckBox.
     *
     * @param index l'index à selectionner.
     */
    private void toggleSelection(int index) {
        // A negative index is ignored; getSelectedIndex returns -1 when nothing is selected.
        if (index < 0) {
            return;
        }

        // The state before the toggle is captured so the listener receives the old value, not the
        // new one.
        boolean sel = selectionModel.isSelectedIndex(index);

        if (sel) {
            selectionModel.removeSelectionInterval(index, index);
        } else {
            selectionModel.addSelectionInterval(index, index);
        }

        if (getA3dCheckListEvent() != null) {
            // Called for every toggle; callers check isEditableSelection before toggling.
            getA3dCheckListEvent().onCheckBoxStateChanged(index, sel);
        }
    }

    private A3DCheckListEvent getA3dCheckListEvent() {
        return a3dCheckListEvent;
    }

    public void setA3dCheckListEvent(A3DCheckListEvent a3dCheckListEvent) {
        this.a3dCheckListEvent = a3dCheckListEvent;
    }

    /**
     * Getter de la selection Model.
     *
     * @return le {@link A3DCheckListSelectionModel}
     */
    public A3DCheckListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    // MouseListener
    @Override
    public void mouseClicked(MouseEvent me) {
        if (list.isEnabled()) {
            // locationToIndex returns the nearest cell, so clicks below the last row map to the
            // last index.
            int index = list.locationToIndex(me.getPoint());
            if (index < 0) return;
            // Only clicks within the check box width from the cell's left edge toggle; clicks on
            // the label are ignored. For example, with a 21 px box and a cell at x=0, a click at
            // x=30 does nothing.
            if (me.getX() > list.getCellBounds(index, index).x + hotspot) return;

            if (selectionModel.isEditableSelection(index)) {
                toggleSelection(index);
            }
        }
    }

    // ListSelectionListener
    @Override
    public void valueChanged(ListSelectionEvent e) {
    }

    // ActionListener
    @Override
    public void actionPerformed(ActionEvent e) {
        // Acts on the first selected JList row, which may differ from the row holding the focus.
        int index = list.getSelectedIndex();
        if (index >= 0 && selectionModel.isEditableSelection(index)) {
            toggleSelection(index);
        }
    }
}
