package net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.components;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Classe de création de menu déroulant depuis un ensemble de boutons. La
 * classe se sert d'un objet {@link A3DDropDownMenu} afin de créer le menu.
 * L'idée est la suivante : Le premier bouton fournit sera utilisé pour créer
 * le bouton initial, les autres seront utilisé pour créer les items du menu.
 * 
 */
public class A3DDropDownMenuFactory {
    
    /**
     * Création d'une action pour un menu d'action. On donne en paramètre le
     * bouton à ajouter en tant qu'item au menu.
     * 
     * @param currentButton Bouton à ajouter en tant qu'item du menu
     * @return Action à ajouter au menu.
     */
    private static Action createAction(final AbstractButton currentButton) {
        // Creation de l'action
        Action menuAction = new AbstractAction(currentButton.getName(), currentButton.getIcon()) {
            /**
             * SérialID
             */
            private static final long serialVersionUID = -4345966321567656747L;
            // Holds the original toolbar button so the menu item behaves exactly as a click on it.
            private AbstractButton button = currentButton;
            
            /*
             * (non-Javadoc)
             * 
             * @see
             * java.awt.event.ActionListener#actionPerformed(java.awt.event
             * .ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick fires the button's own action, including toggle state change, so the
                // menu item and the button never diverge.
                button.doClick();
            }
        };
        
        // Retour de l'action
        return menuAction;
    }
    
    
    /**
     * Méthode permettant de faire le lien entre un ensemble de boutons, la
     * barre à laquelle ils appartiennent et le nouveau menu à ajouter. Ce
     * menu remplacera les boutons ajoutés. (Le premier bouton sera utilisé
     * comme bouton du menu proprement dit).
     * 
     * @param currentToolBar Barre où ajouter le menu
     * @param lstButtons Liste des boutons à inclure dans le menu.
     * @return Le menu créé.
     */
    @SuppressWarnings("synthetic-access")
    public static A3DDropDownMenu createDropDownMenu(JToolBar currentToolBar, final List<AbstractButton> lstButtons) {
        // Bouton de base pour le menu
        final AbstractButton fistButton = lstButtons.iterator().next();
        
        // Creation d'un nouveau menu tel qu'on doit surcharger la méthode permettant de récupéré le menu
        A3DDropDownMenu dropDownMenu = new A3DDropDownMenu() {
            /**
             * SérialID
             */
            private static final long serialVersionUID = 1L;

            /*
             * (non-Javadoc)
             * 
             * @see
             * net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel
             * .components.A3DDropDownMenu#getPopupMenu()
             */
            @Override
            @SuppressWarnings("synthetic-access")
            protected JPopupMenu getPopupMenu() {
                // Built anew on each call, so items always reflect the list's current content.
                JPopupMenu popup = new JPopupMenu();
                
                // Copie de la liste
                List<AbstractButton> subLstButtons = new ArrayList<AbstractButton>(lstButtons);
                // Suppression du premier bouton qui sert à la création du menu proprement dit
                subLstButtons.remove(fistButton);
                
                // Ajout des elements à la liste
                for (AbstractButton currentButton : subLstButtons) {
                    popup.add(A3DDropDownMenuFactory.createAction(currentButton));
                }
                
                // Retour du menu de sélection.
                return popup;
            }
            
        };
        
        // On paramètre le retour. (Par defaut, le texte est caché et l'icône affichée)
        dropDownMenu.putClientProperty("hideActionText", Boolean.TRUE);
        
        // Ajout de l'action de base sur le bouton initiale
        dropDownMenu.setAction(createAction(fistButton));
        
        // Ajout de l'infobulle.
        dropDownMenu.setToolTipText(fistButton.getToolTipText());
        
        // Ajout du menu à la toolBar.
        dropDownMenu.addToToolBar(currentToolBar);
        
        // Rotour du menu.
        return dropDownMenu;
    }
    
}
