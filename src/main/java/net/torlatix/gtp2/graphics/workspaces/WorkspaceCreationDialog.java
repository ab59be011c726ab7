/*
 * A name-input dialog for a workspace. It prefills the name from the given workspace when one is
 * passed, labels the field from resources, and records that OK was accepted so the caller can read
 * isOk after the dialog closes.
 */
package net.torlatix.gtp2.graphics.workspaces;

import java.awt.Frame;

import net.torlatix.gtp2.graphics.shared.GTPNameInputDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.shared.lang.Resources;

public final class WorkspaceCreationDialog extends GTPNameInputDialog {

    /** serialVersionUID */
    private static final long serialVersionUID = -6148650392868468579L;

    private static final String NOMETP = "net.torlatix.gtp2.graphics.workspaces.A3DWorkspaceMainPanel.NomETP";

    /**
     * Starts false and is only ever set to true, so isOk stays true on this instance once OK has
     * been accepted.
     */
    private transient boolean okClicked = false;

    /**
     * Create the dialog.
     */
    public WorkspaceCreationDialog(final Frame owner, final String title, final boolean modality, final IGTPWorkspace workspace) {
        super(owner, title, modality);
        if (workspace!=null){
            setText(workspace.getName());
        }
    }

    protected boolean isOk() {
        return okClicked;
    }

    /**
     * @see net.torlatix.gtp2.graphics.shared.GTPNameInputDialog#getNameLabel()
     */
    @Override
    protected String getNameLabel() {
        return Resources.getString(NOMETP);
    }

    /**
     * @see net.torlatix.gtp2.graphics.shared.GTPNameInputDialog#ownManageOkButtonClic()
     */
    @Override
    protected boolean ownManageOkButtonClic() {
        // Records the click before returning true to the base dialog's OK handling.
        okClicked=true;
        return true;
    }

}
