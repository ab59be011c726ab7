/*
 * Builds Swing actions for the programmation tree table, one factory method per callback of the
 * programmation action interface. Each method creates an anonymous action with a label and icon.
 * When triggered, the action calls its callback on every observer in list order and ignores the
 * event. Each action also stores an HTML tooltip built from the tooltip text, title and icon
 * location, plus a shortcut tag inherited from the generic factory. The observer list is held by
 * reference, so changes made to it later are seen when the action fires.
 */
package net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.action;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.shared.ImgResources;

public class ProgrammationActionFactory extends GenericActionFactory {

	/**
	 * Cree la classe d'action du desaffectation
	 * @param lstObservers
	 * @param tooltip
	 * @param title
	 * @return
	 */
	public static AbstractAction createDesaffectAction(final List<IProgrammationAction> lstObservers, String tooltip, String title) {
		// The icon and the tooltip image both come from the same resource constant. The tooltip
		// URL is resolved relative to the generic factory class, so that resource must exist
		// there.
		AbstractAction action = new AbstractAction(title, ImgResources.getImageIcon(ImgResources.F_DELETE_BLUE_22)) {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				// An empty list makes the action do nothing. An exception from one observer stops
				// the remaining ones.
				for (IProgrammationAction obs : lstObservers) {
					obs.onDesaffect();
				}
			}
		};
		action.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(ImgResources.F_DELETE_BLUE_22).toString()));
		// The tag string lets the shared factory machinery identify this action by a fixed name.
		action.putValue(CST_SHORTCUT_TAG, "DESAFFECT");
		return action;
	}	
	
	/**
	 * Cree la classe d'action du deprogrammation
	 * @param lstObservers
	 * @param tooltip
	 * @param title
	 * @return
	 */
	public static AbstractAction createDeprogramAction(final List<IProgrammationAction> lstObservers, String tooltip, String title) {
		// Same pattern as the unassign action, with the delete icon and the deprogram callback.
		AbstractAction action = new AbstractAction(title, ImgResources.getImageIcon(ImgResources.F_DELETE)) {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				for (IProgrammationAction obs : lstObservers) {
					obs.onDeprogram();
				}
			}
		};
		// The tooltip combines the caller's tooltip text, the title and the icon URL into HTML.
		action.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(ImgResources.F_DELETE).toString()));
		action.putValue(CST_SHORTCUT_TAG, "DEPROGRAM");
		return action;
	}

	/**
	 * Cree la classe d'action de l'invalidation des propositions
	 * @param lstObservers
	 * @param tooltip
	 * @param title
	 * @return
	 */
	public static AbstractAction createInvalidatePropositionAction(final List<IProgrammationAction> lstObservers, String tooltip, String title) {
		// Observers are notified through the invalidate-proposition callback, using the red
		// validate icon.
		AbstractAction action = new AbstractAction(title, ImgResources.getImageIcon(ImgResources.F_VALIDATE_RED_22x22)) {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				for (IProgrammationAction obs : lstObservers) {
					obs.onInvalidateProposition();
				}
			}
		};
		action.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(ImgResources.F_VALIDATE_RED_22x22).toString()));
		// The tag is fixed per action and does not depend on the title or tooltip text.
		action.putValue(CST_SHORTCUT_TAG, "INVALIDATE_PROPOSITION");
		return action;
	}	
	
	/**
	 * Cree la classe d'action de l'affectation automatique
	 * @param lstObservers
	 * @param tooltip
	 * @param title
	 * @return
	 */
	public static AbstractAction createAutomaticAssignmentAction(final List<IProgrammationAction> lstObservers, String tooltip, String title) {
		// Firing only notifies the observers; any assignment work is left to their callbacks.
		AbstractAction action = new AbstractAction(title, ImgResources.getImageIcon(ImgResources.F_EXEC_22)) {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				for (IProgrammationAction obs : lstObservers) {
					obs.onAutomaticAssignment();
				}
			}
		};
		// The same constant supplies both the button icon and the tooltip image URL.
		action.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(ImgResources.F_EXEC_22).toString()));
		action.putValue(CST_SHORTCUT_TAG, "AUTOMATIC_ASSIGNMENT");
		return action;
	}		

	/**
	 * Cree la classe d'action de l'affectation manuel
	 * @param lstObservers
	 * @param tooltip
	 * @param title
	 * @return
	 */
	public static AbstractAction createManualAssignmentAction(final List<IProgrammationAction> lstObservers, String tooltip, String title) {
		// Observers receive the manual-assignment callback, in list order.
		AbstractAction action = new AbstractAction(title, ImgResources.getImageIcon(ImgResources.F_MANUAL_EXEC_22)) {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				for (IProgrammationAction obs : lstObservers) {
					obs.onManualAssignment();
				}
			}
		};
		action.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(ImgResources.F_MANUAL_EXEC_22).toString()));
		// A distinct tag keeps manual assignment separate from automatic assignment.
		action.putValue(CST_SHORTCUT_TAG, "MANUAL_ASSIGNMENT");
		return action;
	}
	
	/**
	 * Cree la classe d'action de la reaffectation
	 * @param lstObservers
	 * @param tooltip
	 * @param title
	 * @return
	 */
	public static AbstractAction createReAffectAction(final List<IProgrammationAction> lstObservers, String tooltip, String title) {
		// Unlike the other methods, the action's display name is the tooltip argument. The title
		// is used only inside the HTML tooltip.
		AbstractAction action = new AbstractAction(tooltip, ImgResources.getImageIcon(ImgResources.F_REAFFECT)) {
			private static final long serialVersionUID = 1L;
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each observer is called once per trigger, through the reassign callback.
				for (IProgrammationAction obs : lstObservers) {
					obs.onReAffect();
				}
			}
		};
		// The tooltip still receives both the tooltip text and the title, so the title appears
		// only there.
		action.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator.getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(ImgResources.F_REAFFECT).toString()));
		action.putValue(CST_SHORTCUT_TAG, "REAFFECT");
		return action;
	}
}
