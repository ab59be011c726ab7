/*
 * Shows a borderless, non-modal progress dialog: a read-only HTML text pane with a small spinning
 * JIDE overlay on top, fed by callbacks from a lazily built ICoordinatorObserverAdapter. Each
 * callback calls event, which either rewrites one shared in-progress label or appends a finished
 * line with the validate icon at the end of the document. Instances come only from
 * showGenericLoadingDialog, which builds the UI in the constructor and then makes the dialog
 * visible. The caller keeps the returned dialog and must close it, because the window ignores
 * close requests.
 */
package net.torlatix.mi.graphics.shared.dialog;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.InfiniteProgressPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.observers.adapter.ICoordinatorObserverAdapter;
import net.torlatix.shared.ImgResources;

public class GenericLoadingDialog extends JDialog {

    private static final long serialVersionUID = -8123347443165968976L;

    /**
     * Both icons are loaded once per dialog: iconLoading marks the shared in-progress label and
     * iconValidate marks each finished step.
     */
    private final ImageIcon iconValidate = ImgResources.getImageIcon(ImgResources.F_VALIDATE);

    private final ImageIcon iconLoading = ImgResources.getImageIcon(ImgResources.F_BUILD_REPORT);

    private final String MSG_START_RECUP_FROM_VIEW = "Chargement depuis la vue : ";

    private final String MSG_END_RECUP_FROM_VIEW = "Fin de chargement depuis la vue : ";

    private final String MSG_LAUNCH_RECUP = "Lancement de la récupération des objets";

    private final String MSG_START_SEARCH_PERIMETER = "Début de la recherche sur le périmètre : ";

    private final String MSG_END_SEARCH_PERIMETER = "Fin de la recherche sur le périmètre : ";

    private final String MSG_SEARCH_POTENTIAL_OBJ = "Recherche des potentiels objets coordonnés";

    private final String MSG_VALIDATING_POTENTIAL_OBJ = "Validation des potentiels objets coordonnés";

    /**
     * Built on the first getAdapter call and reused after that; as an anonymous inner class it
     * holds this dialog and calls its event method.
     */
    protected ICoordinatorObserverAdapter adapter;

    private JScrollPane scrollPane;

    private JTextPane textPane;

    /**
     * A single label reused for every in-progress message; it stays null until the first event
     * with loading set to true.
     */
    private JLabel loadingLabel;

    protected Coordinator coordinator;

    // ---------------------------------------------------------------------------------------- Creation de la fenêtre

    private GenericLoadingDialog(String title, Coordinator coordinator) {
        // The coordinator is stored before initUII runs because initUII is protected and an
        // overriding subclass may read it.
        this.setTitle(title);
        this.coordinator = coordinator;
        this.initUII();
        this.initEvent();
    }

    protected void initUII() {

        this.setLayout(new BorderLayout());
        // With no decorations and DO_NOTHING_ON_CLOSE the user cannot close the dialog; it stays
        // until code hides or disposes it.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setPreferredSize(new Dimension(400, 200));
        this.setSize(new Dimension(400, 200));
        this.setResizable(false);
        // setUndecorated throws once the dialog is displayable, so it must run before the
        // setVisible call in showGenericLoadingDialog.
        this.setUndecorated(true);
        this.setModal(false);
        // Centering uses the current size, so this has to come after setSize; with a null parent
        // the dialog is centered on the screen.
        this.setLocationRelativeTo(null);

        // getTextPane creates the textPane field here, and event reads that field directly, so
        // event depends on initUII having run first.
        DefaultOverlayable overlayTextArea = new DefaultOverlayable(new JScrollPane(this.getTextPane()));

        InfiniteProgressPanel progressPanel = new InfiniteProgressPanel() {

            private static final long serialVersionUID = 6916807771355251534L;

            @Override
            public Dimension getPreferredSize() {
                return new Dimension(25, 25);
            }
        };
        overlayTextArea.addOverlayComponent(progressPanel);
        progressPanel.start();
        overlayTextArea.setOverlayVisible(true);

        this.setLayout(new BorderLayout());
        this.add(overlayTextArea);
    }

    // ---------------------------------------------------------------------------------------------------- Evenements

    private void initEvent() {

    }

    // ---------------------------------------------------------------------------------- Gestion de l'Obs de la vue

    protected ICoordinatorObserverAdapter getAdapter() {
        // The start and perimeter-search callbacks pass loading true and replace the in-progress
        // text; the others pass false and append a finished line. For example,
        // onGetAllCoordinateObjectsPerimeterStart(2, 5) shows 'Début de la recherche sur le
        // périmètre : 2 / 5' in the shared label, and the matching End call appends 'Fin de la
        // recherche sur le périmètre : 2 / 5'.
        if (adapter == null) {
            adapter = new ICoordinatorObserverAdapter() {

                // GetAllCoordinateObjects
                @Override
                public void onGetAllCoordinateObjectsStart() {
                    event(MSG_START_RECUP_FROM_VIEW, true);
                }

                @Override
                public void onGetAllCoordinateObjectsSearch() {
                    event(MSG_LAUNCH_RECUP, false);
                }

                @Override
                public void onGetAllCoordinateObjectsEnd() {
                    event(MSG_END_RECUP_FROM_VIEW, false);
                }

                // GetAllCoordinateObjectsPerimeter
                @Override
                public void onGetAllCoordinateObjectsPerimeterStart(int number, int total) {
                    event(MSG_START_SEARCH_PERIMETER + number + " / " + total, true);
                }

                @Override
                public void onGetAllCoordinateObjectsPerimeterEnd(int number, int total) {
                    event(MSG_END_SEARCH_PERIMETER + number + " / " + total, false);
                }

                @Override
                public void onGetAllCoordinateObjectsPerimeterSearch() {
                    event(MSG_SEARCH_POTENTIAL_OBJ, true);
                }

                @Override
                public void onGetAllCoordinateObjectsPerimeterValidate() {
                    event(MSG_VALIDATING_POTENTIAL_OBJ, false);
                }

            };
        }
        return adapter;
    }

    // ----------------------------------------------------------------------------------------------- Getter et Setters

    protected JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
        }
        return scrollPane;
    }

    protected JTextPane getTextPane() {
        if (textPane == null) {
            textPane = new JTextPane();
            // The content is read-only HTML, and lines are added as embedded JLabel components
            // rather than as text.
            textPane.setEditable(false);
            textPane.setContentType("text/html");

        }
        return textPane;
    }

    // ----------------------------------------------------------------------------------- Affichage de la fenêtre

    public static GenericLoadingDialog showGenericLoadingDialog(String title, Coordinator coordinator) {
        // The constructor builds the whole UI, so the dialog is complete before it appears;
        // because it is non-modal, setVisible returns at once and the caller gets the live dialog.
        GenericLoadingDialog dialog = new GenericLoadingDialog(title, coordinator);
        dialog.setVisible(true);
        return dialog;
    }

    // -------------------------------------------------------------------------- Gestion de l'affichage des événements

    protected void event(String txt, boolean loading) {

        // The shared label is inserted at the caret only when it is first created; later loading
        // events change only its text, so only the latest in-progress message is shown.
        if (loading) {
            if (loadingLabel == null) {
                loadingLabel = new JLabel(iconLoading);
                textPane.insertComponent(loadingLabel);
            }
            loadingLabel.setText(txt);

        } else {
            // Moving the caret to the end first makes insertComponent append each finished step
            // after everything already shown.
            textPane.setCaretPosition(textPane.getDocument().getLength());
            textPane.insertComponent(new JLabel(txt, iconValidate, SwingConstants.LEFT));
        }
    }

    public static void main(String[] args) {
        // A standalone entry point unrelated to the dialog: it prints the current time and its
        // week of the year, for example week 7 prints as '07' because 'ww' pads to two digits.
        SimpleDateFormat format = new SimpleDateFormat("ww"); // ww is week in year

        Calendar originalDate = Calendar.getInstance();

        System.out.println("The original date is : " + originalDate.getTime());
        String dateString = format.format(originalDate.getTime());
        System.out.println("This week is " + dateString + "th week of year");
    }

}
