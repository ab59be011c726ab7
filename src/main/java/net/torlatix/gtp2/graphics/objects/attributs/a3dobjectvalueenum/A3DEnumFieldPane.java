/*
 * Makes a one-line Swing field with a bold summary label and an expand icon. Clicking the field,
 * the label, the overlay or the icon toggles a list panel, which is laid on the root pane's glass
 * pane at the field's own position and keeps the field's width. The component, ancestor, hierarchy
 * and root-pane listeners all feed adjustEnumFieldSizeAndPosition, which moves, crops or collapses
 * that panel when the field moves, resizes or leaves view. The isExpanded flag and the one lazily
 * built glass panel are shared by all these paths. The popup hooks of A3DAutoClosePanel route to
 * the same expand and collapse methods.
 */
package net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvalueenum;

import com.jidesoft.swing.DefaultOverlayable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionListener;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.a3dfield.textfield.A3DTextArea;
import net.torlatix.component.combochoicepane.A3DAutoClosePanel;
import net.torlatix.component.combochoicepane.A3DComboTreeChoicePane;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class A3DEnumFieldPane extends A3DAutoClosePanel {

    private static final long serialVersionUID = -6646016866153907014L;
    /**
     * Static and not final, so a change here alters the list height for every instance on its next
     * expand or adjust.
     */
    protected static int LIST_HEIGHT = 200;

    protected static final Color invalidColor = Color.ORANGE;
    protected static ImageIcon expandIcon = new ImageIcon(A3DTextArea.class.getResource(ImgResources.F_TEXT_AREA_DOWN));
    protected static ImageIcon collapseIcon = new ImageIcon(A3DTextArea.class.getResource(ImgResources.F_TEXT_AREA_UP));

    private JPanel containerPanel; // Panel hosting this field
    protected JLabel expandLabel;
    protected JLabel infoLabel;
    protected A3DGlassEnumFieldPane glassEnumPane;
    /**
     * This is the only record of whether the glass panel is shown, and every toggle or adjust path
     * branches on it.
     */
    boolean isExpanded = false;

    private final ListSelectionListener listSelectionListener;
    /**
     * It is built once by getExpandMseAdapter; use that getter rather than this field, which is
     * null until the first call.
     */
    private MouseAdapter expandMseAdapter;

    private int selectionMode;
    /**
     * The constructor sets it to true, so expansion is allowed unless setExpandedAllowed(false) is
     * called.
     */
    private boolean expandedAllowed;

    /**
     * It is filled lazily on the first call to getOwnMouseEventComponent.
     */
    protected Collection<JComponent> ownCompoEvents;

    /**
     * Set to true by default, when set to false, the pane will not allow the extended field mode.
     */
    public void setExpandedAllowed(boolean expandedAllowed) {
        this.expandedAllowed = expandedAllowed;
    }

    /**
     * The root-pane listeners are only registered if containerPanel already sits in a root pane
     * when this runs, because addRootPaneListener checks this once. The field is built and added
     * before the listeners are registered.
     */
    public A3DEnumFieldPane(JPanel containerPanel, ListSelectionListener listSelectionListener, int selectionMode) {
        this.containerPanel = containerPanel;
        this.listSelectionListener = listSelectionListener;
        this.selectionMode = selectionMode;
        expandedAllowed = true;
        setLayout(new GridBagLayout());
        restoreDefaultBorder();
        this.setBackground(new Color(UIManager.getColor("TextField.background").getRGB()));
        setPreferredSize(new Dimension(300, 22));
        // Column 0 takes all extra width (weightx 1), so the icon in column 1 stays pinned to the
        // east edge.
        add(getLabelOverlayContainer(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0));
        add(getExpandLabel(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0));
        addMouseListener(getExpandMseAdapter());
        addComponentListener();
        addAncestorListener();
        addHierarchyListener();
        addRootPaneListener();
        setParentDefaultFocus(this);
    }

    @Override
    protected void restoreDefaultBorder() {
        this.setBorder(javax.swing.BorderFactory.createLineBorder(Color.BLACK));
    }

    /**
     * A false state shows the expand icon and the select tooltip, and a true state shows the
     * collapse icon and the reduce tooltip.
     */
    private void toggleExpandButton(boolean state) {
        if (!state) {
            getExpandLabel().setIcon(expandIcon);
            getExpandLabel().setToolTipText(HtmlToolTipGenerator.getHtmlToolTip("Cliquez pour sélectionner une énumération", "Information", this.getClass().getResource(ImgResources.I_FOLDER_GREEN).toString()));
        } else {
            getExpandLabel().setIcon(collapseIcon);
            getExpandLabel().setToolTipText(HtmlToolTipGenerator.getHtmlToolTip("Cliquez pour réduire le champ", "Information", this.getClass().getResource(ImgResources.I_FOLDER_GREEN).toString()));
        }
    }

    /**
     * Shows the enum list pane over the field, in the root pane's glass pane
     */
    public void expandGlassPane() {
        if (expandedAllowed) {
            // The cast requires the root pane's glass pane to be a JPanel, otherwise it throws
            // ClassCastException.
            JPanel glass = (JPanel) getContainerPanel().getRootPane().getGlassPane();
            if (!isExpanded) {
                // Setting a null layout lets the setBounds calls below fix the panel's place, and
                // removeAll drops whatever the shared glass pane held before.
                glass.setLayout(null);
                glass.removeAll();
                Dimension glassSize = glass.getSize();
                Rectangle compRect = this.getBounds();
                int boxHeight = LIST_HEIGHT;
                Point compLocation = SwingUtilities.convertPoint(getContainerPanel(), compRect.x, compRect.y, glass);

                // The panel is cropped to the glass bottom. For example, with a glass height of
                // 600 and a field y of 450, 450 + 200 > 600, so the height becomes 150; with a
                // field y of 300 it stays 200.
                if (compLocation.y + boxHeight > glassSize.height) {
                    getGlassEnumPane().setBounds(compLocation.x, compLocation.y, (int) this.getBounds().getWidth(), (glassSize.height - compLocation.y));
                } else {
                    getGlassEnumPane().setBounds(compLocation.x, compLocation.y, (int) this.getBounds().getWidth(), boxHeight);
                }
                glass.add(getGlassEnumPane());
                isExpanded = true;
                glass.setVisible(true);
                // Focus is moved to the list so that the keyboard works at once and focus-based
                // auto-closing can follow it.
                getGlassEnumPane().getGlassList().requestFocus();
            }
            // These two calls run even when the panel was already expanded, which re-syncs the
            // icon and hides the overlays.
            toggleExpandButton(isExpanded);
            toggleOverlayComponents(false);
        }
    }

    public void collapseGlassPane() {
        // If the field is not in a window, getRootPane returns null and nothing happens, so
        // isExpanded stays as it was.
        JRootPane rootPane = getContainerPanel().getRootPane();
        if (rootPane != null) {
            JPanel glass = (JPanel) getContainerPanel().getRootPane().getGlassPane();
            if (isExpanded) {
                // removeAll clears the whole glass pane, not only this field's panel.
                glass.removeAll();
                glass.setVisible(false);
                isExpanded = false;
                revalidate();
                repaint();
            }
            toggleExpandButton(isExpanded);
            toggleOverlayComponents(true);
        }
    }

    /**
     * Runs in three stages: it collapses if the container is no longer showing, it collapses if
     * the field has scrolled above its parent's top, and otherwise it re-fits the panel. Each
     * stage re-reads isExpanded, so after a collapse the later stages are skipped.
     */
    private void adjustEnumFieldSizeAndPosition() {
        if (isExpanded && getContainerPanel() != null && !getContainerPanel().isShowing()) { // Container Hidden
            collapseGlassPane();
        }
        if (isExpanded && getContainerPanel() != null && getContainerPanel().getParent() != null) { // Component scrolled out of its parent
            // The point is taken in the parent's coordinates, so a negative y means the field's
            // top is above the visible area of the parent.
            Point compLocation = SwingUtilities.convertPoint(getContainerPanel(), this.getBounds().x, getBounds().y, getContainerPanel().getParent());
            if (compLocation.y < 0) {   // Container Scrolled
                collapseGlassPane();
            }
        }
        if (isExpanded) {
            JRootPane rootPane = getContainerPanel().getRootPane();
            if (rootPane != null) {
                JPanel glass = (JPanel) rootPane.getGlassPane();
                Dimension glassSize = glass.getSize();
                Rectangle compRect = this.getBounds();
                Point compLocationInGlass = SwingUtilities.convertPoint(getContainerPanel(), compRect.x, compRect.y, glass);
                Point compLocationInContainer;
                Dimension containerSize;
                // Inside a scroll pane, the point is converted to the viewport's parent and
                // measured against the viewport size. Otherwise it is measured against the
                // container's own size.
                if (getContainerPanel().getParent() != null && getContainerPanel().getParent() instanceof JViewport) {
                    compLocationInContainer = SwingUtilities.convertPoint(getContainerPanel(), compRect.x, compRect.y, getContainerPanel().getParent().getParent());
                    containerSize = getContainerPanel().getParent().getSize(); // Get the container viewport size (Scrollable Panel)
                } else {
                    compLocationInContainer = SwingUtilities.convertPoint(getContainerPanel(), compRect.x, compRect.y, getContainerPanel().getParent());
                    containerSize = getContainerPanel().getSize(); // Get the Panel size to adjust the scroll pane size and position
                }
                int boxHeight = LIST_HEIGHT;
                if (compLocationInGlass.y + boxHeight > glassSize.height) { // Parent is too small to fit in, we have to crop the size
                    // The panel is only cropped while the field still lies inside the container
                    // height. For example, with a container height of 400 and a field y of 420,
                    // 400 - 420 < 0, so the panel collapses instead.
                    if (containerSize.height - compLocationInContainer.y > 0) { // Still in parent viewport, we resize the fields accordingly
                        getGlassEnumPane().setBounds(compLocationInGlass.x, compLocationInGlass.y, (int) this.getBounds().getWidth(), (glassSize.height - compLocationInGlass.y));
                    } else {    // Out of parent viewport, we close it
                        collapseGlassPane();
                    }
                } else {    // Fit in
                    getGlassEnumPane().setBounds(compLocationInGlass.x, compLocationInGlass.y, (int) this.getBounds().getWidth(), boxHeight);
                }
            }
            // Revalidate and repaint always run while expanded, even when the root pane is null
            // and the bounds were left unchanged.
            getGlassEnumPane().revalidate();
            getGlassEnumPane().repaint();
        }
    }

    // Hidden / Scrolled / Moved / Resized : Adjust the field height accordingly
    private void addComponentListener() {
        addComponentListener(new ComponentListener() {
            @Override
            public void componentHidden(ComponentEvent e) {
                collapseGlassPane();
            }

            @Override
            public void componentMoved(ComponentEvent e) {
                adjustEnumFieldSizeAndPosition();
            }

            @Override
            public void componentResized(ComponentEvent e) {
                adjustEnumFieldSizeAndPosition();
            }

            @Override
            public void componentShown(ComponentEvent e) {
            }
        });
    }

    /**
     * Moves of any Swing ancestor, such as a scrolling viewport, reach this component only through
     * this listener, since its own bounds inside the parent do not change.
     */
    private void addAncestorListener() {
        addAncestorListener(new AncestorListener() {

            @Override
            public void ancestorMoved(AncestorEvent event) {
                adjustEnumFieldSizeAndPosition();
            }

            @Override
            public void ancestorAdded(AncestorEvent event) {
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
            }
        });
    }

    /**
     * Hierarchy changes, such as re-parenting or a change in showing state, re-run the adjustment,
     * which collapses the panel once the container stops showing.
     */
    private void addHierarchyListener() {
        addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                adjustEnumFieldSizeAndPosition();
            }
        });
    }

    /**
     * The listeners go on the root pane so that a resize, move or hide of the whole window also
     * re-fits or collapses the panel.
     */
    private void addRootPaneListener() {
        if (getContainerPanel() != null && getContainerPanel().getRootPane() != null) {
            getContainerPanel().getRootPane().addComponentListener(new ComponentListener() {
                @Override
                public void componentHidden(ComponentEvent e) {
                    collapseGlassPane();
                }

                @Override
                public void componentMoved(ComponentEvent e) {
                    adjustEnumFieldSizeAndPosition();
                }

                @Override
                public void componentResized(ComponentEvent e) {
                    adjustEnumFieldSizeAndPosition();
                }

                @Override
                public void componentShown(ComponentEvent e) {
                }
            });

            getContainerPanel().getRootPane().addAncestorListener(new AncestorListener() {
                @Override
                public void ancestorMoved(AncestorEvent event) {
                    adjustEnumFieldSizeAndPosition();
                }

                @Override
                public void ancestorAdded(AncestorEvent event) {
                }

                @Override
                public void ancestorRemoved(AncestorEvent event) {
                }
            });
        }
    }

    /**
     * The same text goes to both labels so that the field and its expanded panel show identical
     * headers.
     */
    public void setText(String text) {
        getInfoLabel().setText(text);
        getGlassEnumPane().getInfoLabel().setText(text);
    }

    /**
     * The field shows the shortened text, while the expanded panel, which has more room, shows the
     * full text.
     */
    public void setText(String truncateText, String text) {
        getInfoLabel().setText(truncateText);
        getGlassEnumPane().getInfoLabel().setText(text);
    }

    /**
     * Set field bg color to valid or invalid
     */
    public void setValidityColor(boolean ok) {
        // A valid field is painted white, not with the TextField.background colour that the
        // constructor set.
        if (ok) {
            this.setBackground(Color.WHITE);
            getGlassEnumPane().setBackground(Color.WHITE);
        } else {
            this.setBackground(invalidColor);
            getGlassEnumPane().setBackground(invalidColor);
        }
    }

    /**
     * It is false by default, so checkFieldValidity returns true and leaves the colour untouched
     * until setNecessary(true) is called.
     */
    private boolean necessary = false;

    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
    }

    /**
     * Check if the field has been filled and set the color accordingly
     */
    public boolean checkFieldValidity() {
        if (necessary) {
            boolean ok = false;
            ListSelectionModel lsm = getDataList().getSelectionModel();
            if (lsm.getMinSelectionIndex() > 0) {   // Empty selection seems to be reported with -1 for the first element
                // The loop scans from the lowest to the highest selected index and stops at the
                // first one actually selected, then the colour is updated from the result.
                for (int i = lsm.getMinSelectionIndex(); i <= lsm.getMaxSelectionIndex(); i++) {
                    if (lsm.isSelectedIndex(i)) {
                        ok = true;
                        break;
                    }
                }
            }
            setValidityColor(ok);
            return ok;
        } else {
            return true;
        }
    }

    protected JPanel getContainerPanel() {
        return containerPanel;
    }

    /**
     * One shared adapter instance, so that setComponentEnabled can remove exactly the listener that
     * was added. The same instance is also passed to the glass pane.
     */
    private MouseAdapter getExpandMseAdapter() {
        if (expandMseAdapter == null) {
            expandMseAdapter = new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (!isExpanded) {
                        expandGlassPane();
                    } else {
                        collapseGlassPane();
                    }
                }
            };
        }
        return expandMseAdapter;
    }

    /**
     * It is built once. Its tooltip and icon are later swapped by toggleExpandButton when the
     * panel opens or closes.
     */
    public JLabel getExpandLabel() {
        if (expandLabel == null) {
            expandLabel = new JLabel(expandIcon);
            expandLabel.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip("Cliquez pour sélectionner une énumération", "Information", this.getClass().getResource(ImgResources.I_FOLDER_GREEN).toString()));
            expandLabel.addMouseListener(getExpandMseAdapter());
        }
        return expandLabel;
    }

    @Override
    public DefaultOverlayable getLabelOverlayContainer() {
        // The overlay wraps the info label, and the 5-pixel top and bottom insets place overlay
        // markers inside the 22-pixel field height.
        if (labelOverlayContainer == null) {
            labelOverlayContainer = new DefaultOverlayable(getInfoLabel());
            labelOverlayContainer.setOverlayLocationInsets(new Insets(5, 0, 5, 0));
            labelOverlayContainer.setOpaque(false);
            labelOverlayContainer.addMouseListener(getExpandMseAdapter());
        }
        return labelOverlayContainer;
    }

    @Override
    public Collection<JComponent> getOwnMouseEventComponent() {
        // The set is built only on the first call, so components created or replaced later are not
        // added to it. It includes the glass panel and its label, so clicks there count as this
        // field's own clicks.
        if (ownCompoEvents == null) {
            ownCompoEvents = new HashSet<JComponent>();
            ownCompoEvents.add(getExpandLabel());
            ownCompoEvents.add(getLabelOverlayContainer());
            ownCompoEvents.add(getInfoLabel());
            ownCompoEvents.add(getGlassEnumPane());
            ownCompoEvents.add(getGlassEnumPane().getInfoLabel());
        }
        return ownCompoEvents;
    }

    public JLabel getInfoLabel() {
        if (infoLabel == null) {
            infoLabel = new JLabel();
            infoLabel.setFont(infoLabel.getFont().deriveFont(java.awt.Font.BOLD));
            infoLabel.addMouseListener(getExpandMseAdapter());
            infoLabel.setOpaque(false);
        }
        return infoLabel;
    }

    /**
     * The first call fixes the selection listener and the mode. Later mode changes reach the list
     * only through setSelectionMode.
     */
    protected A3DGlassEnumFieldPane getGlassEnumPane() {
        if (glassEnumPane == null) {
            glassEnumPane = new A3DGlassEnumFieldPane(getExpandMseAdapter(), listSelectionListener, selectionMode);
        }
        return glassEnumPane;
    }

    public JList getDataList() {
        return getGlassEnumPane().getGlassList();
    }

    /**
     * Unlike setComponentEnabled, this keeps the click adapter attached. When disabling, only the
     * first occurrence of the substring "2f5d9d" in the label text is replaced with "808080";
     * enabling never puts it back.
     */
    public void setFieldState(boolean state) {
        this.setEnabled(state);
        getInfoLabel().setEnabled(state);
        if (!state) {       // Remove enable color text
            String existingTxt = getInfoLabel().getText();
            if (existingTxt.indexOf("2f5d9d") != -1) {
                getInfoLabel().setText(existingTxt.replaceFirst("2f5d9d", "808080"));
            }
        }
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        getDataList().setSelectionMode(selectionMode);
    }

    /**
     * Enables the field when the parameter is true. When it is false, the click
     * adapter is also removed from the field, the overlay container, the info label and the expand
     * label. Enabling again does not add it back.
     */
    public void setComponentEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getInfoLabel().setEnabled(enabled);
        getExpandLabel().setEnabled(enabled);
        if (!enabled) {
            getInfoLabel().setForeground(A3DComboTreeChoicePane.disabledColor);
            this.setBorder(javax.swing.BorderFactory.createLineBorder(A3DComboTreeChoicePane.disabledColor));
            removeMouseListener(getExpandMseAdapter());
            getLabelOverlayContainer().removeMouseListener(getExpandMseAdapter());
            getInfoLabel().removeMouseListener(getExpandMseAdapter());
            getExpandLabel().removeMouseListener(getExpandMseAdapter());
        }
    }

    @Override
    public void closePopup(FocusEvent e) {
        collapseGlassPane();
        setFocusListenerEnabled(true);
    }

    @Override
    public void openPopup() {
        expandGlassPane();
    }

    @Override
    public JPanel getPopupPanel() {
        return getGlassEnumPane();
    }

    @Override
    protected void adjustPanelSizeAndPosition() {
        adjustEnumFieldSizeAndPosition();
    }

    @Override
    public Object getDataSourceComponent() {
        return getDataList();
    }

    @Override
    public boolean isSingleClickCloseMode() {
        // Only single-selection mode reports true, so a single click can close the list. Other
        // modes stay open for more picks.
        return selectionMode == ListSelectionModel.SINGLE_SELECTION;
    }
}
