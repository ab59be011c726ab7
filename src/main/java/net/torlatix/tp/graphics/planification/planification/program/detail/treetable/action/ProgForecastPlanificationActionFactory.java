/*
 * Builds Swing actions for the unbudget, re-affect and deprogram commands. Each factory method
 * sets the action's name and icon, an HTML short description using the same icon resource, and a
 * shortcut tag. When triggered, the action calls the matching callback on every observer in the
 * given list, in list order. The action holds the list itself rather than a copy, so observers
 * added to it later are still notified.
 */
package net.torlatix.tp.graphics.planification.planification.program.detail.treetable.action;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.shared.ImgResources;

public class ProgForecastPlanificationActionFactory extends GenericActionFactory
{
	/**
	 * Create Unbudget action linked with the given observer's list.
	 */
	public static AbstractAction createUnbudgetAction(final List<IProgForecastPlanificationAction> lstObservers, final String tooltip, final String title)
	{
		// The tooltip string also serves as the action's name, which Swing uses as button text.
		final AbstractAction action = new AbstractAction(tooltip, ImgResources.getImageIcon(ImgResources.F_UP))
		{
			/**
			 * UID.
			 */
			private static final long	serialVersionUID	= 1L;
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				// A null list fails when the action is triggered, not when it is created. An
				// exception thrown by one observer stops the calls to the observers after it.
				for (final IProgForecastPlanificationAction obs : lstObservers)
				{
					obs.onUnbudget();
				}
			}
		};
		// getResource looks up the icon path through GenericActionFactory's class. If that lookup
		// returns null, toString throws here.
		action.putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(ImgResources.F_UP).toString()));
		// Stores a fixed tag under the shortcut key inherited from GenericActionFactory, which
		// tells this action apart from the other two.
		action.putValue(CST_SHORTCUT_TAG, "UNBUDGET");
		return action;
	}
	
	/**
	 * Create re affect action linked with the given observer's list.
	 */
	public static AbstractAction createReAffectAction(final List<IProgForecastPlanificationAction> lstObservers, final String tooltip, final String title)
	{
		final AbstractAction action = new AbstractAction(tooltip, ImgResources.getImageIcon(ImgResources.F_REAFFECT))
		{
			/**
			 * UID.
			 */
			private static final long	serialVersionUID	= 1L;
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				for (final IProgForecastPlanificationAction obs : lstObservers)
				{
					obs.onReAffect();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(ImgResources.F_REAFFECT).toString()));
		// The tag is unique to the re-affect action.
		action.putValue(CST_SHORTCUT_TAG, "REAFFECT");
		return action;
	}
	
	/**
	 * Create deprogram action linked with the given observer's list.
	 */
	public static AbstractAction createDeprogramAction(final List<IProgForecastPlanificationAction> lstObservers, final String tooltip, final String title)
	{
		final AbstractAction action = new AbstractAction(tooltip, ImgResources.getImageIcon(ImgResources.F_DEPROGRAM))
		{
			/**
			 * UID.
			 */
			private static final long	serialVersionUID	= 1L;
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				for (final IProgForecastPlanificationAction obs : lstObservers)
				{
					// Observers are called in list order, as in the other two actions.
					obs.onDeprogram();
				}
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(ImgResources.F_DEPROGRAM).toString()));
		// The tag is unique to the deprogram action.
		action.putValue(CST_SHORTCUT_TAG, "DEPROGRAM");
		return action;
	}
}
