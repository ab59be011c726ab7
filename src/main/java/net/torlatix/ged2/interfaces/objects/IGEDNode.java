/*
 * Tree node holding its child nodes and its documents in String-keyed maps; three predicates tell
 * whether it is a document, operation or directory node.
 */
package net.torlatix.ged2.interfaces.objects;

import java.util.Map;

/**
 * Interface objet ged
 */
public interface IGEDNode extends IObjGEDCore
{
	public void addSon(IGEDNode node);
	public Map<String,IGEDDocument> getDocumentMap();
	public boolean isDocumentNode();
	public boolean isOperationNode();
	public boolean isDirectoryNode();
	public Map<String, IGEDNode> getSonMap();
	public IGEDNode getDirectorySonWithName(String name);
}
