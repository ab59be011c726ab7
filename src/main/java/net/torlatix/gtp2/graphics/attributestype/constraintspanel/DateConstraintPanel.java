/*
 * Constraint panel for the "DAT" type that shows only a placeholder label and registers no event
 * listeners.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel;

import javax.swing.JLabel;

public class DateConstraintPanel extends AbstractConstraintPanel {

    private static final long serialVersionUID = 1L;

    @Override
    protected void initGUI() {
        super.initGUI();
        add(new JLabel("?"));
    }

    @Override
    protected void initEvent() {
    }

   
    @Override
    protected void defineType() {
        type = "DAT";
    }
   
}
