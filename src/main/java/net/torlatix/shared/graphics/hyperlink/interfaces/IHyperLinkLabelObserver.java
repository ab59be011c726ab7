/*
 * Callback that a link label invokes on each registered observer after a click.
 */
package net.torlatix.shared.graphics.hyperlink.interfaces;

public interface IHyperLinkLabelObserver {

	/**
	 * Manage "mouseClicked" reaction
	 */
	public void manageMouseClicked();
	
}
