/*
 * Wraps one IfcTreeNode as an expandable row. Children are built on the first getChildren call by
 * wrapping each child node in a new row, then cached in rowChildren; setChildren makes this row
 * the parent of each Row it receives.
 */
package net.torlatix.ifc.guiclient.component.row;

import com.jidesoft.grid.AbstractExpandableRow;
import com.jidesoft.grid.Row;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.guiclient.IfcTreeNode;
import net.torlatix.ifc.guiclient.LinkNode;

/**
 * <p>Properties Row.</p>
 *
 */
public class IFCPropertiesRow extends AbstractExpandableRow {

	private IfcTreeNode ifcNode = null;
	private List<?> rowChildren = null;

	/**
	 * <p>Constructeur par défault.</p>
	 *
	 * @param node object
	 */
	public IFCPropertiesRow(IfcTreeNode node) {

		setIfcNode(node);

	}

	/**
	 * <p>Get Node.</p>
	 *
	 * @return node
	 */
	public IfcTreeNode getIfcNode() {

		return ifcNode;

	}

	/**
	 * <p>Set node.</p>
	 *
	 * @param ifcNode node
	 */
	public void setIfcNode(IfcTreeNode ifcNode) {

		this.ifcNode = ifcNode;

	}

	/** {@inheritDoc} */
	@Override
	public List<?> getChildren() {

		// Once built, the same list is returned; after setChildren(null) the next call rebuilds
		// it.
		if (rowChildren != null)
			return rowChildren;

		try {

			List<IFCPropertiesRow> children = new ArrayList<IFCPropertiesRow>();

			if (getIfcNode().getChildren() != null) {
				for(Object cChild: getIfcNode().getChildren()) {
					// Each child must be an IfcTreeNode, or the cast throws ClassCastException.
					children.add(new IFCPropertiesRow((IfcTreeNode) cChild));
				}
			}

			setChildren(children);

		} catch (SecurityException se) {

		}

		// If a SecurityException escapes before setChildren, this returns null and the next call
		// tries again.
		return rowChildren;

	}

	/** {@inheritDoc} */
	@Override
	public void setChildren(List<?> children) {

		rowChildren = children;

		if (rowChildren != null) {
			for (Object row : rowChildren) {
				// Entries that are not Row objects get no parent.
				if (row instanceof Row)
					((Row)row).setParent(this);
			}
		}

	}

	/** {@inheritDoc} */
	@Override
	public Object getValueAt(int columnIndex) {

		switch (columnIndex) {
		case 0: return this;
		// Any other object falls through to the default case and yields null, so the value cell
		// stays empty.
		case 1: {

			Object obj = getIfcNode().getObject();

			if (obj instanceof Attribute || obj instanceof LinkNode)
				return obj;

		}
		default: return null;
		}

	}

	/** {@inheritDoc} */
	@Override
	public String toString() {

		return getIfcNode().toString();

	}

}
