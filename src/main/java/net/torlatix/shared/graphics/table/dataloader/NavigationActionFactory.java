package net.torlatix.shared.graphics.table.dataloader;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.table.dataloader.interfaces.INavigationAction;

/**
 * Builds the paging buttons; each action calls its method on every observer in list order.
 */
public class NavigationActionFactory {
	/** Image du bouton FIRST_PAGE */
	public static final String IMG_FIRST_PAGE = ImgResources.F_FIRST_PAGE;

	/** Image du bouton FIRST_PAGE_DISABLED */
	public static final String IMG_FIRST_PAGE_DISABLED = ImgResources.F_FIRST_PAGE_DISABLED;

	/** Image du bouton LAST_PAGE */
	public static final String IMG_LAST_PAGE = ImgResources.F_LAST_PAGE;

	/** Image du bouton LAST_PAGE_DISABLED */
	public static final String IMG_LAST_PAGE_DISABLED = ImgResources.F_LAST_PAGE_DISABLED;

	/** Image du bouton MOVE_LEFT */
	public static final String IMG_MOVE_LEFT = ImgResources.F_MOVE_LEFT;

	/** Image du bouton MOVE_LEFT_DISABLED */
	public static final String IMG_MOVE_LEFT_DISABLED = ImgResources.F_MOVE_LEFT_DISABLED;

	/** Image du bouton MOVE_RIGHT */
	public static final String IMG_MOVE_RIGHT = ImgResources.F_MOVE_RIGHT;

	/** Image du bouton MOVE_RIGHT_DISABLED */
	public static final String IMG_MOVE_RIGHT_DISABLED = ImgResources.F_MOVE_RIGHT_DISABLED;

	/** Image du PAGE icon */
	public static final String IMG_PAGE = ImgResources.I_PAGE;

	/** Image du RECORD icon */
	public static final String IMG_RECORD = ImgResources.I_RECORD;
	
	/** Action key of the icon for disabled status */
	public static final String DISABLED_ICON = "disabledIcon";

	/**
	 * Returns an action willing to go to the first page.
	 * 
	 * @param lstObservers
	 *            the observers notified by the action
	 * @param tooltip
	 *            the tooltip
	 * @param title
	 *            the title (html or not)
	 * @return the action
	 */

	public static AbstractAction createMoveToBeginingAction(final List<INavigationAction> lstObservers, String tooltip, String title) {
		// The name is empty so the button shows only its icon.
		AbstractAction action = new AbstractAction("", ImgResources.getImageIcon(IMG_FIRST_PAGE)) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// The list is read only when the action fires, so observers added later are still
				// notified.
				for(INavigationAction obs : lstObservers)
					obs.moveToBegining();
			}
		};
		// DISABLED_ICON is a custom key, so it only takes effect if the button reads it.
		action.putValue(DISABLED_ICON, ImgResources.getImageIcon(IMG_FIRST_PAGE_DISABLED));
		action.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip,
				title, GenericActionFactory.class.getResource(IMG_FIRST_PAGE).toString()));
		return action;
	}

	/**
	 * Returns an action willing to go to the left.
	 * 
	 * @param lstObservers
	 *            the observers notified by the action
	 * @param tooltip
	 *            the tooltip
	 * @param title
	 *            the title (html or not)
	 * @return the action
	 */

	public static AbstractAction createMoveToLeftAction(final List<INavigationAction> lstObservers, String tooltip, String title) {
		AbstractAction action = new AbstractAction("", ImgResources.getImageIcon(IMG_MOVE_LEFT)) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				for(INavigationAction obs : lstObservers)
					obs.moveToLeft();
			}
		};
		action.putValue(DISABLED_ICON, ImgResources.getImageIcon(IMG_MOVE_LEFT_DISABLED));
		// getResource returns null for a missing image, so building the tooltip throws
		// NullPointerException.
		action.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip,
				title, GenericActionFactory.class.getResource(IMG_MOVE_LEFT).toString()));
		return action;
	}

	/**
	 * Returns an action willing to go to the right.
	 * 
	 * @param lstObservers
	 *            the observers notified by the action
	 * @param tooltip
	 *            the tooltip
	 * @param title
	 *            the title (html or not)
	 * @return the action
	 */

	public static AbstractAction createMoveToRightAction(final List<INavigationAction> lstObservers, String tooltip, String title) {
		AbstractAction action = new AbstractAction("", ImgResources.getImageIcon(IMG_MOVE_RIGHT)) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				for(INavigationAction obs : lstObservers)
					obs.moveToRight();
			}
		};
		action.putValue(DISABLED_ICON, ImgResources.getImageIcon(IMG_MOVE_RIGHT_DISABLED));
		// getResource returns null for a missing image, so building the tooltip throws
		// NullPointerException.
		action.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip,
				title, GenericActionFactory.class.getResource(IMG_MOVE_RIGHT).toString()));
		return action;
	}

	/**
	 * Returns an action willing to go to the end.
	 * 
	 * @param lstObservers
	 *            the observers notified by the action
	 * @param tooltip
	 *            the tooltip
	 * @param title
	 *            the title (html or not)
	 * @return the action
	 */

	public static AbstractAction createMoveToEndAction(final List<INavigationAction> lstObservers, String tooltip, String title) {
		AbstractAction action = new AbstractAction("", ImgResources.getImageIcon(IMG_LAST_PAGE)) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				for(INavigationAction obs : lstObservers)
					obs.moveToEnd();
			}
		};
		action.putValue(DISABLED_ICON, ImgResources.getImageIcon(IMG_LAST_PAGE_DISABLED));
		// getResource returns null for a missing image, so building the tooltip throws
		// NullPointerException.
		action.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip,
				title, GenericActionFactory.class.getResource(IMG_LAST_PAGE).toString()));
		return action;
	}
}
