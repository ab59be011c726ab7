/*
 * Shows a titled "Usages" column of checkboxes: a leading "Tous" box, then one box per usage
 * label, all wired to the single listener given to initPanel. initPanel sorts the caller's usage
 * list in place with UsageComparator before building the boxes, so the box order and the list
 * later returned both follow that sort. The selection is read back by matching each box's text to
 * a usage label, and a checked "Tous" stands for the whole list. Before initPanel runs no boxes
 * exist, so getSelectedUsages returns an empty list and the setters do nothing.
 */
package net.brarevik.core.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.data.utils.UsageComparator;
import net.brarevik.core.panel.requester.RequesterParamPanel;

import org.jdesktop.swingx.JXPanel;

/**
 * Composant Swing de sélection des usages
 * 
 */
public class UsageSelectionPanel extends RequesterParamPanel {

    /*
     * Variables pour la gestion de la vue
     */
    private static final long serialVersionUID = 3399024033382846382L;
    private final JXPanel panel;
    /**
     * Held by reference and sorted in place by initPanel, so the caller's list is reordered too.
     */
    private final List<Usage> usages;
    /**
     * Holds "Tous" at index 0, then one box per usage in sorted order; a second initPanel call
     * appends duplicates.
     */
    private final List<JCheckBox> checkBoxes;

    /**
     * Constructeur
     * 
     * @param usageList
     *            Liste des usages disponibles
     */
    public UsageSelectionPanel(List<Usage> usageList) {
        super();
        usages = usageList;
        checkBoxes = new ArrayList<>();
        panel = new JXPanel();
    }

    /**
     * Initialisation et affichage du panneau
     * 
     * @param usageSelectionActionListerner
     *            Objet de type ActionListener qui gère l'evenement sur les
     *            cases à cocher
     */
    public void initPanel(ActionListener usageSelectionActionListerner) {
        // Sets the titled border directly rather than calling super.initPanel.
        setBorder(BorderFactory.createTitledBorder("Usages"));
        panel.setLayout(new GridBagLayout());

        // Other methods recognise this box only by its text "Tous", so a usage with that label
        // would be confused with it.
        JCheckBox allEnergiesCheckbox = new JCheckBox("Tous");
        allEnergiesCheckbox.addActionListener(usageSelectionActionListerner);
        checkBoxes.add(allEnergiesCheckbox);
        panel.add(allEnergiesCheckbox, new GridBagConstraints(0, 0, 1, 1, 1, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Row 0 belongs to "Tous", so the first sorted usage goes on row 1.
        int i = 1;
        // Sorting happens before the boxes are created, so each box's row matches its position in
        // the sorted list.
        Collections.sort(usages, new UsageComparator());
        for (Usage usage : usages) {
            JCheckBox checkBox = new JCheckBox(usage.getUsageLabel());
            checkBox.addActionListener(usageSelectionActionListerner);
            checkBoxes.add(checkBox);
            panel.add(checkBox, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        setLayout(new GridBagLayout());
        // A gridwidth and gridheight of 0 mean REMAINDER, so the inner panel fills the whole grid
        // in both directions.
        add(panel, new GridBagConstraints(0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        setMinimumSize(new Dimension(0, 100));
    }

    /**
     * @return the selectedUsages
     */
    public List<Usage> getSelectedUsages() {
        List<Usage> selectedUsages = new ArrayList<>();

        for (JCheckBox checkBox : checkBoxes) {
            if (checkBox.isSelected()) {
                if (checkBox.getText().equals("Tous")) {
                    // Returns the field itself rather than a copy, already in sorted order.
                    return usages;
                }
                // Labels are compared by text, so when two usages share a label the first one in
                // sorted order is returned.
                selectedUsages.add(retrieveUsage(checkBox));
            }
        }
        return selectedUsages;
    }

    /**
     * Applies selected and enable to every box except "Tous"; for example, (true, true) checks and
     * enables each individual usage.
     */
    public void setUsagesCheckBoxesEnable(boolean enable, boolean selected) {
        for (JCheckBox checkBox : checkBoxes) {
            if (!checkBox.getText().equals("Tous")) {
                checkBox.setSelected(selected);
                checkBox.setEnabled(enable);
            }
        }
    }

    /**
     * Only the "Tous" box changes, and Swing's setSelected does not fire the attached
     * ActionListener.
     */
    public void setAllUsagesCheckBoxSelected(boolean selected) {
        for (JCheckBox checkBox : checkBoxes) {
            if (checkBox.getText().equals("Tous")) {
                checkBox.setSelected(selected);
            }
        }
    }

    /**
     * Linear scan over usages; returns null when no label matches the box text.
     */
    private Usage retrieveUsage(JCheckBox checkBox) {
        for (Usage usage : usages) {
            if (checkBox.getText().equals(usage.getUsageLabel())) {
                return usage;
            }
        }
        return null;
    }
}
