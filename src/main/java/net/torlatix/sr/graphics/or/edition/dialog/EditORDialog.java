package net.torlatix.sr.graphics.or.edition.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.sr.graphics.or.edition.EditORMainPanel;
import net.torlatix.sr.objects.regulation.Regulation;

/**
 * Dialogue pour affichage des détails d'une règlementation
 */
public class EditORDialog extends JDialog {

    /*------------------------------------------------------------------------*\
     *                                   Constantes
    \*------------------------------------------------------------------------*/

    private static final long serialVersionUID = 5302210906836464071L;

    /** La largeur souhaitée du dialogue */
    private static final int DIALOG_WIDTH = 575;
    
    /** La hauteur souhaitée du dialogue */
    private static final int DIALOG_HEIGHT = 600;
    
    /*------------------------------------------------------------------------*\
     *                               Attributs privés
    \*------------------------------------------------------------------------*/

    /** La règlementation éditée */
    private Regulation regulation;
    
    /** Les détails de la règlementation */
    private EditORMainPanel editOr;
    
    /** Le panneau de validation */
    private A3DValidationButtonsPanel validationPanel;
    
    /*------------------------------------------------------------------------*\
     *                                   Constructeurs
    \*------------------------------------------------------------------------*/

    /**
     * Crée la boite de dialogue.
     * 
     * @param owner : le gestionnaire de contenu de la boite de dialogue
     * @param title : le titre de la fenêtre de la boite de dialogue
     * @param modal : définit si la boite de dialogue est modale ou non
     * @param or : la règlementation à afficher
     */
    public EditORDialog(final JFrame owner, final String title, final boolean modal, final Regulation or) {
        // Shows a regulation with OK and Cancel buttons. Both buttons only close the dialog, and
        // the dialog writes nothing back itself.
        super(owner, title, modal);
        this.regulation = or;
        initGUI();
        initEvent();
    }

    /*------------------------------------------------------------------------*\
     *                               Méthodes privées
    \*------------------------------------------------------------------------*/

    /**
     * Initialise l'interface graphique
     */
    private void initGUI() {
        this.setLayout(new BorderLayout());
        // The size is a preferred size, so pack() below uses it as the target dimensions.
        this.setPreferredSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        // Overrides the modality set by the constructor argument, with document-level modality.
        this.setModalityType(ModalityType.DOCUMENT_MODAL);
        
        /* Création des objets */
        editOr = new EditORMainPanel(this.regulation);
        validationPanel = new A3DValidationButtonsPanel();
    
        /* Assemblage */
        this.add(editOr, BorderLayout.CENTER);
        this.add(validationPanel, BorderLayout.SOUTH);
        
        /* Adaptation de la taille */
        this.pack();
    }

    /**
     * Crée les mécanismes de gestion des viseurs sur les composants de la boite de dialogue
     */
    private void initEvent() {
        initValidationEvent();
    }
    
    /**
     * Crée les mécanisme de gestions des évènements associés aux boutons de validations
     */
    private void initValidationEvent() {
        this.validationPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
            @Override
            public void onOkButtonEvent() {
                manageOkButtonEvent();
            }

            @Override
            public void onCancelButtonEvent() {
                manageCancelButtonEvent();
            }
        });
    }
    
    /**
     * Traite l'appuis du bouton ANNULER
     */
    protected void manageCancelButtonEvent() {
        dispose();
    }
 
    /** 
     * Traite l'appuis du bouton OK
     */
    protected void manageOkButtonEvent() {
        // OK does nothing beyond closing. Any changes are whatever the main panel has already
        // applied to the regulation.
        dispose();
    }

}
