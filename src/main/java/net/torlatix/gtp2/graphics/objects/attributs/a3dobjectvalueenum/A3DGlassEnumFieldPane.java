/*
 * Builds the panel that the enum field lays on the glass pane when it expands. Row 0 repeats the
 * field's header, with a full-width info label and a collapse icon on the east side. Row 1 holds a
 * scrolling list that spans both columns and takes all remaining height. Clicks on the panel, its
 * label and its icon go to the field's shared click adapter, which collapses it. Selection changes
 * go straight to the listener passed in.
 */
package net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvalueenum;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.a3dfield.textfield.A3DTextArea;
import net.torlatix.gtp2.graphics.shared.list.A3DListRenderer;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class A3DGlassEnumFieldPane extends JPanel {

    private static final long serialVersionUID = -4530451655200959143L;

    protected static ImageIcon collapseIcon = new ImageIcon(A3DTextArea.class.getResource(ImgResources.F_TEXT_AREA_UP));

    private JScrollPane glassScrollPane = null;
    private JList glassList = null;

    protected JLabel infoLabel;
    protected JLabel expandLabel;

    private int selectionMode;
    private MouseAdapter expandMseAdapter;

    /**
     * The adapter and the selection mode are stored before any getter runs, because the lazy
     * getters read them when the children are first built.
     */
    public A3DGlassEnumFieldPane(MouseAdapter expandMseAdapter, ListSelectionListener listSelectionListener, int selectionMode) {
        this.selectionMode = selectionMode;
        this.expandMseAdapter = expandMseAdapter;
        this.setOpaque(true);
        this.setBorder(javax.swing.BorderFactory.createLineBorder(Color.BLACK));
        setBackground(UIManager.getColor("TextField.background"));
        setPreferredSize(new Dimension(300, 22));

        this.setLayout(new GridBagLayout());
        add(getInfoLabel(), A3DUtils.createGridBagConstraint(0, 0, 0, 5, 0, 5, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0, 1, 1));
        add(getExpandLabel(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 1, 1));
        // Weights of 1 in both directions give the scroll pane all the space the owner's setBounds
        // leaves beyond the header row.
        add(getGlassScrollPane(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, GridBagConstraints.NORTH, 1, 1, 2, 1));

        addMouseListener(expandMseAdapter);
        // The listener is attached directly to the list, so the owner receives every selection
        // change as it happens.
        getGlassList().addListSelectionListener(listSelectionListener);
    }

    protected JLabel getExpandLabel() {
        if (expandLabel == null) {
            // It starts with the collapse icon, since this panel is only visible while the field
            // is expanded.
            expandLabel = new JLabel(collapseIcon);
            expandLabel.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip("Cliquez réduire le champ", "Information", this.getClass().getResource(ImgResources.I_FOLDER_GREEN).toString()));
            expandLabel.addMouseListener(expandMseAdapter);
        }
        return expandLabel;
    }

    public JLabel getInfoLabel() {
        if (infoLabel == null) {
            infoLabel = new JLabel();
            infoLabel.addMouseListener(expandMseAdapter);
        }
        return infoLabel;
    }

    public JScrollPane getGlassScrollPane() {
        if (glassScrollPane == null) {
            glassScrollPane = new JScrollPane();
            glassScrollPane.setViewportView(getGlassList());
            glassScrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder());
            // This 300 by 200 preferred size only guides the layout inside this panel. The panel's
            // own size comes from the setBounds calls in the field.
            glassScrollPane.setPreferredSize(new Dimension(300, 200));
        }
        return glassScrollPane;
    }

    public JList getGlassList() {
        if (glassList == null) {
            // The list starts with an empty DefaultListModel, so callers fill it through
            // getGlassList, and the selection mode is set from the constructor's value.
            glassList = new JList(new DefaultListModel());
            glassList.setCellRenderer(new A3DListRenderer());
            glassList.setSelectionMode(selectionMode);
            glassList.setBorder(javax.swing.BorderFactory.createEmptyBorder());
        }
        return glassList;
    }
}
