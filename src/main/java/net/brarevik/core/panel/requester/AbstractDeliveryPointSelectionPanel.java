package net.brarevik.core.panel.requester;

import java.util.List;

import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;

import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.DeliveryPoint;

/**
 * Top panel of a requester: lets the user pick a delivery point.
 */
public abstract class AbstractDeliveryPointSelectionPanel extends RequesterParamPanel {

	/**
	 * A fixed serialization id keeps serialized panels readable after a change, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 4528826146003349287L;

	/**
	 * Builds the panel from the delivery points and the counting points that carry their perimeter.
	 */
	public abstract void initPanel(List<DeliveryPoint> deliveryPoints, List<CountingPoint> countingPoints,
			TreeSelectionListener deliveryPointSelectionListener, TreeCellRenderer treeCellRenderer);
}
