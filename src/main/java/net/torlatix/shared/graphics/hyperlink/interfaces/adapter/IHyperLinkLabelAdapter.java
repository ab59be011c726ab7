/*
 * Empty implementation of the click observer, usable as a do-nothing observer or as a base class
 * to override.
 */
package net.torlatix.shared.graphics.hyperlink.interfaces.adapter;

import net.torlatix.shared.graphics.hyperlink.interfaces.IHyperLinkLabelObserver;

public class IHyperLinkLabelAdapter implements IHyperLinkLabelObserver {

	@Override
	public void manageMouseClicked() {
	}

}
