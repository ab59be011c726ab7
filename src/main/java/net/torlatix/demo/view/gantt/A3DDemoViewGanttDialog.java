/*
 * Shows an A3DDemoViewGanttPanel for a view, or for one operation of it, inside a scroll pane,
 * with a single close button below. Pressing that button first saves every modified object the
 * panel collected and reports any save errors, then hides the dialog.
 */
package net.torlatix.demo.view.gantt;

import com.jidesoft.swing.CornerScroller;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.demo.view.gantt.panel.A3DDemoViewGanttPanel;
import net.torlatix.demo.view.gantt.table.model.A3DDemoViewGanttWrapper;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class A3DDemoViewGanttDialog extends JDialog {

    /**
     * Generated Serial Version.
     */
    private static final long serialVersionUID = 8603061903024079296L;
    /**
     * Passed to the Gantt panel in init, so both fields must be set before init runs.
     */
    private final IGTPView currentView;
    private A3DValidationButtonsPanel validationButtonsPanel;
    /**
     * Kept so that manageClosePanel can reach the objects the panel displays.
     */
    private A3DDemoViewGanttPanel ganttPanel;
    private final IGTPViewNode selectedOperation;

    /**
     * Instantiates a new Gantt dialog for a view.
     * 
     * @param frame
     *            the frame
     * @param modal
     *            the modal
     * @param view
     *            the view
     * @param selectedOperation
     *            the operation node to display, or null to display the whole view
     */
    public A3DDemoViewGanttDialog(JFrame frame, boolean modal, IGTPView view, IGTPViewNode selectedOperation) {
        super(frame, modal);
        currentView = view;
        this.selectedOperation = selectedOperation;
        // Called last, because init builds the Gantt panel from currentView and selectedOperation.
        init();
    }

    /**
     * Initializes the dialog components.
     */
    private void init() {
        setLayout(new BorderLayout());

        ganttPanel = new A3DDemoViewGanttPanel(currentView, selectedOperation);

        JScrollPane chartScroll = new JScrollPane(ganttPanel);
        // The scroll pane's lower-right corner gets a CornerScroller bound to that same scroll
        // pane.
        chartScroll.setCorner(JScrollPane.LOWER_RIGHT_CORNER, new CornerScroller(chartScroll));
        add(chartScroll, BorderLayout.CENTER);

        validationButtonsPanel = new A3DValidationButtonsPanel();
        // Only the cancel button stays visible, renamed below, so it is the dialog's one button.
        validationButtonsPanel.setOKButtonVisible(false);

        validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {

            @Override
            public void onOkButtonEvent() {

            }

            @Override
            public void onCancelButtonEvent() {
                // Saving runs before hiding, so an error message appears over the still-visible
                // dialog.
                manageClosePanel();
                // The dialog is hidden, not disposed.
                setVisible(false);
            }
        });

        validationButtonsPanel.setCancelButtonName("Fermer");
        validationButtonsPanel.setCancelButtonIcon(ImgResources.getImageIcon(ImgResources.F_GMAO_FILE_CLOSE_22x22));
        add(validationButtonsPanel, BorderLayout.SOUTH);
        // Fixed size of 1200 by 600, centered on the desktop frame.
        setSize(1200, 600);
        setLocationRelativeTo(DeskTopFrame.getInstance());
    }

    /**
     * Saves every modified object displayed in the Gantt.
     */
    private void manageClosePanel() {
        // Collects the results of every save, merged by key.
        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
        // The objects come from the panel's map keyed by object id, so each object is saved at
        // most once even if it appears in several rows.
        for (A3DDemoViewGanttWrapper wrapp : ganttPanel.getAllObjects().values()) {
            IGTPObject currentObj = wrapp.getObject();
            if (currentObj.isModified()) {
                // Saves each modified object with its creation user id and merges the returned map
                // into res.
                A3DUtils.completeErrorMap(res, currentObj.save(currentObj.getCreationUserId(), false, false, false));
            }
        }
        // A non-empty merged map is reported in a single error dialog built from all the collected
        // entries.
        if (A3DUtils.mapNotNullOrEmpty(res)) {
            JOptionPane.showMessageDialog(this, A3DUtils.buildErrorMessage(res), "Enregistrement", JOptionPane.ERROR_MESSAGE);
        }
    }
}
