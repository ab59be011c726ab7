/*
 * A directory node that keeps sons like its parent class but reports itself as an operation, not a
 * directory.
 */
package net.torlatix.ged2.objects.gednode;

public class GEDOperationNode extends GEDDirectoryNode {

	private static final long serialVersionUID = 2369813724930378549L;

	@Override
	protected String getTag() {
		return "GED_OPERATION_NODE";
	}

	@Override
	public boolean isOperationNode() {
		return true;
	}

	@Override
	public boolean isDirectoryNode() {
		return false;
	}
}
