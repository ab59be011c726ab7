/*
 * Coordinator column dialog with a fixed French title whose coordinator object id is read from a
 * shared constant. The owner frame and config string are passed to the generic coordinator
 * superclass unchanged.
 */
package net.torlatix.shared.configuration.tables.dialogs.wf;

import java.awt.Frame;

import net.torlatix.shared.configuration.tables.dialogs.TableColumnsConfigurationGenericCoordinatorDialog;
import net.torlatix.shared.constants.A3DFixedConstants;

public class TableColumnsConfigurationWFCoordinatorDialog extends TableColumnsConfigurationGenericCoordinatorDialog {

    private static final long serialVersionUID = 1965016244365108062L;

    /**
     * @param owner
     *            parent
     */
    public TableColumnsConfigurationWFCoordinatorDialog(Frame owner, String config) {
        super(owner, config);
    }

    @Override
    public String getTitle() {
        return "Configuration du tableau des coordinateurs Workflow";
    }

    @Override
    protected String getCoordinatorObjectA3DId() {
        // Unlike the other coordinator dialogs, which return literals, this id comes from
        // A3DFixedConstants, so changing that constant changes this dialog.
        return A3DFixedConstants.A3D_OBJ_WF_COORDINATOR_A3D_ID;
    }

}
