/*
 * Operation that exposes its node hierarchy and, for a node name, its documents in a two-level
 * String-keyed map.
 */
package net.torlatix.ged2.interfaces.objects;

import java.util.Map;

/**
 * Interface objet ged
 */
public interface IGEDOperation extends IObjGEDCore
{
	public Map<String,IGEDNode> getHierarchy();
	public Map<String,Map<String,IGEDDocument>> getDocumentMap(String nodeName);
}
