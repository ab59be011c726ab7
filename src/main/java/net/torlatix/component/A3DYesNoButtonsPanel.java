/*
 * The same OK and Cancel panel with yes and no labels from the resource bundle. Both overrides are
 * called from the base constructor while the buttons are built, and they read no instance state.
 */
package net.torlatix.component;

import net.torlatix.shared.lang.Resources;

public class A3DYesNoButtonsPanel extends A3DValidationButtonsPanel {

    private static final long serialVersionUID = 3852379354721691283L;


    public A3DYesNoButtonsPanel() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.component.A3DValidationButtonsPanel#getOkButtonString()
     */
    @Override
    protected String getOkButtonString() {
        return Resources.getString("net.torlatix.component.A3DYesNoButtonsPanel.yes");
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.component.A3DValidationButtonsPanel#getCancelButtonString()
     */
    @Override
    protected String getCancelButtonString() {
        return Resources.getString("net.torlatix.component.A3DYesNoButtonsPanel.no");
    }

}
