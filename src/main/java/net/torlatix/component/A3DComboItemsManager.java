/*
 * Builds a vertical stack of rows, each holding a combo box filled from a caller's list and an
 * add/delete button pair beside it. Callers append rows with addNewComboItemManager and register a
 * single A3DComboItemsEvent listener with addComboItemsEvent. Selection, add and delete events
 * from every row go to that one listener, together with a panel obtained through OCUtils.getJPanel
 * from the event source. All rows write the same currentSelectedObject field: a selection sets it
 * and a deselection clears it.
 */
package net.torlatix.component;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.torlatix.component.event.A3DComboItemsEvent;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;

public class A3DComboItemsManager extends JPanel {

    private static final long serialVersionUID = 888777598309235793L;

    private static final Logger logger = Logger.getLogger(A3DComboItemsManager.class);

    /**
     * Demo entry point showing an empty manager: no row is added, so only the leading strut is
     * laid out.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new A3DComboItemsManager());
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    public A3DComboItemsManager() {
        super();
        initGUI();
    }

    /**
     * Y_AXIS layout stacks each later row below the previous one, and the 10-pixel strut sits
     * above the first row; a failure here is only logged.
     */
    private void initGUI() {
        try {
            BoxLayout thisLayout = new BoxLayout(this, javax.swing.BoxLayout.Y_AXIS);
            this.setLayout(thisLayout);
            this.add(Box.createVerticalStrut(10));
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * Appends one row followed by a 50-pixel gap; dataList must not be null because its iterator
     * is taken directly, and items, duplicates included, are added in list order.
     */
    public void addNewComboItemManager(ArrayList<Object> dataList) {
        JPanel comboPanel = new JPanel();
        BoxLayout comboPanelLayout = new BoxLayout(comboPanel, javax.swing.BoxLayout.X_AXIS);
        comboPanel.setLayout(comboPanelLayout);
        // The 220x40 maximum stops the vertical BoxLayout from stretching the row across the whole
        // width, and CENTER_ALIGNMENT centers it horizontally.
        comboPanel.setMaximumSize(new Dimension(220, 40));
        comboPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        final JComboBox itemsCombo = new JComboBox();
        Iterator<Object> i = dataList.iterator();
        while (i.hasNext()) {
            Object item = i.next();
            itemsCombo.addItem(item);
        }
        // The listener is attached after the items are added, so the first item that JComboBox
        // selects automatically on the first addItem does not reach the callback.
        itemsCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                // On a change, JComboBox fires DESELECTED for the old item and then SELECTED for
                // the new one, so the shared field ends up holding the new item.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    setCurrentSelectedObject(evt.getItem());
                    // The listener gets the panel one level up from the combo, which identifies
                    // which row fired.
                    if (comboItemsEvent != null && getCurrentSelectedObject() != null) comboItemsEvent.onSelectedItem(
                        OCUtils.getJPanel((Component) evt.getSource(), 1),
                        getCurrentSelectedObject());

                } else if (evt.getStateChange() == ItemEvent.DESELECTED) {
                    // The selection is shared by every row, so deselecting in any row clears it.
                    setCurrentSelectedObject(null);
                }
            }
        });

        comboPanel.add(itemsCombo);

        comboPanel.add(Box.createHorizontalStrut(5));

        JPanel actionPan = new JPanel();
        BoxLayout actionPanLayout = new BoxLayout(actionPan, javax.swing.BoxLayout.Y_AXIS);
        actionPan.setLayout(actionPanLayout);
        actionPan.setMaximumSize(new Dimension(15, 40));
        actionPan.setAlignmentY(JComponent.CENTER_ALIGNMENT);

        JButton addItem = new JButton();
        addItem.setName("add");
        addItem.setPreferredSize(new Dimension(25, 20));
        addItem.setMaximumSize(new Dimension(25, 20));
        addItem.setIcon(ImgResources.getImageIcon("/" + ImgResources.F_ADD));
        addItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Same row lookup as the combo; from a button it passes through actionPan.
                if (comboItemsEvent != null) comboItemsEvent.onAddNewItem(OCUtils.getJPanel((Component) e.getSource(), 2));
            }
        });
        actionPan.add(addItem);

        JButton removeItem = new JButton();
        removeItem.setName("del");
        removeItem.setPreferredSize(new Dimension(25, 20));
        removeItem.setMaximumSize(new Dimension(25, 20));
        removeItem.setIcon(ImgResources.getImageIcon("/" + ImgResources.F_DELETE));
        removeItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Uses this combo's own selection, not the shared field, so the deletion refers to
                // this row even when another row was changed last; an empty combo has no selection
                // and forwards nothing.
                if (comboItemsEvent != null && itemsCombo.getSelectedItem() != null) comboItemsEvent.onDelSelectedItem(
                    OCUtils.getJPanel((Component) e.getSource(), 2),
                    itemsCombo.getSelectedItem());
            }
        });
        actionPan.add(removeItem);

        comboPanel.add(actionPan);

        this.add(comboPanel);
        // Each row is followed by its own 50-pixel strut, so N rows add N gaps after the initial
        // 10-pixel one.
        this.add(Box.createVerticalStrut(50));
    }

    /**
     * Holds one listener only; addComboItemsEvent replaces it, and while it is null every row
     * event is dropped.
     */
    private A3DComboItemsEvent comboItemsEvent = null;

    /**
     * Shared by all rows, so it reflects whichever row changed most recently, or null after a
     * deselection.
     */
    private Object currentSelectedObject = null;

    public A3DComboItemsEvent getComboItemsEvent() {
        return comboItemsEvent;
    }

    public void addComboItemsEvent(A3DComboItemsEvent comboItemsEvent) {
        this.comboItemsEvent = comboItemsEvent;
    }

    public Object getCurrentSelectedObject() {
        return currentSelectedObject;
    }

    public void setCurrentSelectedObject(Object currentSelectedObject) {
        this.currentSelectedObject = currentSelectedObject;
    }

}
