package net.torlatix.inout.common.logs.objects.importdata;

import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;

/**
 * Log entry of what was done on one node (created, updated, deactivated), with its status.
 * @param <T> Type de données en entrée.
 */
public class InfoIntegration<T> extends LogIntegration<T> {

    private String status;

    public InfoIntegration(INodeDataImport<T> node, String status) {
        super(node);
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Nothing is printed for a node without printable detail line.
     */
    public String makeStringLog(int space, int numError) {
        String res = super.makeStringLog(space);
        // An empty detail stays empty, so the entry vanishes. A null status leaves the detail
        // unnumbered.
        if (!res.equals("") && status != null) {
            res = getSpace(space) + numError + " - " + status + res;
        }
        return res;
    }

    @Override
    public void clean() {
        super.clean();
        // This runs after super.clean(), so all fields end up null.
        status = null;
    }
}
