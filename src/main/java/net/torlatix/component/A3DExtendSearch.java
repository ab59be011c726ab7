/*
 * Lays out a search panel with a title label in the north, a validation button panel in the south
 * and a borderless scroll pane in the center. The scroll pane wraps a GridBagLayout panel that
 * starts with no components. Each sub-panel is built lazily by its private getter, and initialize
 * calls those getters once from the constructor. Each getter swallows any Throwable, so a failed
 * construction leaves its field null and null is what it returns.
 */
package net.torlatix.component;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DExtendSearch extends JPanel {
    private static final long serialVersionUID = 1L;

    private JLabel jTitreRech = null;

    private A3DValidationButtonsPanel a3DValidationButtonsPanel = null;

    private JScrollPane jSearchOptionsPanel = null;

    private JPanel jSearchParametersPanel = null;

    /**
     * This method initializes a3DValidationButtonsPanel
     *
     * @return net.torlatix.component.A3DValidationButtonsPanel
     */
    private A3DValidationButtonsPanel getA3DValidationButtonsPanel() {
        // Built on the first call only; later calls return the same instance.
        if (a3DValidationButtonsPanel == null) {
            try {
                a3DValidationButtonsPanel = new A3DValidationButtonsPanel();
                a3DValidationButtonsPanel.setOpaque(false);
            } catch (java.lang.Throwable e) {
            }
        }
        return a3DValidationButtonsPanel;
    }

    /**
     * This method initializes jSearchOptionsPanel
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJSearchOptionsPanel() {
        if (jSearchOptionsPanel == null) {
            try {
                jSearchOptionsPanel = new JScrollPane();
                jSearchOptionsPanel.setBorder(null);
                jSearchOptionsPanel.setOpaque(false);
                // Calling getJSearchParametersPanel here builds the parameters panel before the
                // scroll pane wraps it as its viewport view.
                jSearchOptionsPanel.setViewportView(getJSearchParametersPanel());
            } catch (java.lang.Throwable e) {
            }
        }
        return jSearchOptionsPanel;
    }

    /**
     * This method initializes jSearchParametersPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJSearchParametersPanel() {
        if (jSearchParametersPanel == null) {
            try {
                jSearchParametersPanel = new JPanel();
                jSearchParametersPanel.setLayout(new GridBagLayout());
            } catch (java.lang.Throwable e) {
            }
        }
        return jSearchParametersPanel;
    }

    /**
     * Empty entry point; running the class shows nothing.
     */
    public static void main(String[] args) {
    }

    /**
     * This is the default constructor
     */
    public A3DExtendSearch() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        jTitreRech = new JLabel();
        // The title text comes from the Resources bundle by key, and the label is centered with a
        // bold 14-point font.
        jTitreRech.setText(Resources.getString("net.torlatix.component.A3DExtendSearch.titrepanel")); //$NON-NLS-1$
        jTitreRech.setIcon(ImgResources.getImageIcon(ImgResources.F_FIND));
        jTitreRech.setHorizontalAlignment(JLabel.CENTER);
        jTitreRech.setFont(new Font("Tahoma", Font.BOLD, 14));

        // This only sets the initial size; a parent layout manager can resize the panel.
        this.setSize(537, 301);
        this.setLayout(new BorderLayout());
        this.add(jTitreRech, BorderLayout.NORTH);
        this.add(getA3DValidationButtonsPanel(), BorderLayout.SOUTH);
        this.add(getJSearchOptionsPanel(), BorderLayout.CENTER);
    }

}
