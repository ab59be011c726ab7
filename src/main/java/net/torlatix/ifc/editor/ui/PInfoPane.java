/*
 * An empty panel with a BorderLayout; it adds no children of its own.
 */
package net.torlatix.ifc.editor.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class PInfoPane extends JPanel {

    private static final long serialVersionUID = -4089685719240457566L;

    public PInfoPane() {
        initComponents();
    }

    private void initComponents() {
        //======== this ========
        setLayout(new BorderLayout());
    }

}
