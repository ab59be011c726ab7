/*
 * Checks the matching enable method before a tree-wide delete, archive or activate on an object
 * view node, and expands the whole subtree before each check. Delete goes through the superclass,
 * while archive and activate pass the ids of all collected sons to the shared state object.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewnode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class GTPViewNodeObjectRight extends GTPViewNodeObject {

    private static final long serialVersionUID = 8826894618948323507L;

    @Override
    public Map<String, Collection<String>> deleteTree(String userId, boolean useTarget) {
	Map<String, Collection<String>> res = null;

	expandAll();
	if (deleteTreeEnable()) {
	    res = super.deleteTree(userId, useTarget);
	} else {
	    res = new HashMap<String, Collection<String>>();
	    // When deletion is not enabled, the result is a map with the single key "-176" mapped to
	    // null, not the superclass result.
	    res.put("-176", null);
	}

	return res;
    }

    @Override
    public boolean archivateTree(String userId, boolean useTarget) {
	boolean res = false;

	expandAll();
	if (archivateTreeEnable()) {
	    StringBuffer sb = getAllLstSonsIds(null);

	    res = state.archivateTree(userId, sb.toString(), getWorkspaceId(), useTarget);
	}

	return res;
    }

    @Override
    public boolean activateTree(String userId, boolean useTarget) {
	boolean res = false;

	expandAll();
	if (activateTreeEnable()) {
	    StringBuffer sb = getAllLstSonsIds(null);

	    res = state.activateTree(userId, sb.toString(), getWorkspaceId(), useTarget);
	}

	return res;
    }

    @Override
    protected GTPViewNode createViewNode() {
	return new GTPViewNodeObjectRight();
    }
}
