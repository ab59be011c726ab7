package net.torlatix.bc.graphics.envelope.treetable.action;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.shared.ImgResources;

/**
 * BC - Classe qui stocke les actions pour l'ï¿½cran de gestion des Budget
 * 
 */
public class BudgetActionFactory extends GenericActionFactory {

    /**
     * Crï¿½ï¿½ une action "Validation" pour l'ï¿½cran d'enveloppe.
     * 
     * @param lstObservers
     *            la liste des observers de l'action
     * @param tooltip
     *            tooltip de ce bouton
     * @param title
     *            Lï¿½tiquette utilisï¿½ pour la crï¿½ation de ce bouton et
     *            remplissant la barre doutils de la fenï¿½tre gï¿½nï¿½rique
     * 
     * @return l'abstract action
     */
    @SuppressWarnings("serial")
    public static AbstractAction createBudgetValidation(
            final List<IBudgetAction> lstObservers,
            final String tooltip, final String title) {
        // The list is captured, not copied, so observers added to it after creation are still
        // notified when the button is pressed.
        final AbstractAction action = new AbstractAction(title,
                ImgResources
                        .getImageIcon(ImgResources.I_GREEN_STATUS_FLAG)) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(final ActionEvent e) {
                // Observers are notified in list order, on the thread that fires the action; an
                // empty list makes the button a no-op, and a list changed during the loop makes
                // the iteration fail.
                for (final IBudgetAction obs : lstObservers) {
                    obs.onValidateEnvelope();
                }
            }
        };
        // The tooltip icon is resolved against GenericActionFactory's class loader; if the
        // resource is not found, getResource returns null and toString throws, so the action is
        // never built.
        action.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator
                .getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(
                        ImgResources.I_GREEN_STATUS_FLAG).toString()));
        // The shortcut tag must stay unique per action, since it identifies this button apart from
        // the "ongoing" one.
        action.putValue(CST_SHORTCUT_TAG, "VALIDATEENVELOPE");

        return action;
    }

    /**
     * Crï¿½ï¿½e une action "ï¿½ valider" pour l'ï¿½cran d'enveloppe.
     * 
     * @param lstObservers
     *            la liste des observers de l'action
     * @param tooltip
     *            tooltip de ce bouton
     * @param title
     *            Lï¿½tiquette utilisï¿½ pour la crï¿½ation de ce bouton et
     *            remplissant la barre doutils de la fenï¿½tre gï¿½nï¿½rique
     * 
     * @return l'abstract action
     */
    @SuppressWarnings("serial")
    public static AbstractAction createBudgetOngoing(
            final List<IBudgetAction> lstObservers,
            final String tooltip, final String title) {
        final AbstractAction action = new AbstractAction(title,
                ImgResources
                        .getImageIcon(ImgResources.I_ORANGE_STATUS_FLAG)) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(final ActionEvent e) {
                // Same rules as validation: observers run in list order, and an empty list means
                // nothing happens.
                for (final IBudgetAction obs : lstObservers) {
                    obs.onOngoingEnvelope();
                }
            }
        };
        action.putValue(AbstractAction.SHORT_DESCRIPTION, HtmlToolTipGenerator
                .getHtmlToolTip(tooltip, title, GenericActionFactory.class.getResource(
                        ImgResources.I_ORANGE_STATUS_FLAG).toString()));
        // Keep this tag distinct from "VALIDATEENVELOPE" so the two envelope actions don't
        // collide.
        action.putValue(CST_SHORTCUT_TAG, "ONGOINGENVELOPE");

        return action;
    }

}
