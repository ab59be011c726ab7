package net.brarevik.core.panel.requester;

import java.util.List;

import net.brarevik.core.data.perimeters.Perimeter;

/**
 * Top panel of a requester: lets the user pick the perimeters a report is about.
 */
public abstract class AbstractPerimeterSelectionPanel extends RequesterParamPanel {

	/**
	 * A fixed serialization id keeps serialized panels readable after a change.
	 */
	private static final long serialVersionUID = -2186372059416387614L;

	/**
	 * @return the selected perimeters
	 */
	public abstract List<Perimeter> getSelectedPerimeters();
}
