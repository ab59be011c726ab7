/*
 * Receives context DOM nodes, singly or as a NodeList, then an end call; errors arrive through the
 * inherited IA3DCoreThread callback.
 */
package net.torlatix.bdc.interfaces.core;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface IA3DCoreContextsThread extends IA3DCoreThread {

    public void onDatabaseContextsTransferred(NodeList nListContext);

    public void onDatabaseContextsTransferred(Node nContext);

    public void onDatabaseContextsFinished();

}
