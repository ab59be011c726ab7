/*
 * Button bar for the calculation constraint dialog that extends ValidationPanel with a help button
 * and a recalculate button. It replaces the inherited initGUI to lay out the help, recalculate,
 * Validate, Cancel and Delete buttons aligned to the trailing edge. It extends initEvent so that a
 * click on recalculate calls onCalculConstraint on each observer. The constructor disables
 * recalculation when the object type has a specific action, and sets a tooltip that says why.
 */
package net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.constraintexecutionpanels;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.IConstraintValidationPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.calculconstraintdialog.interfaces.IValidationPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.componentpanel.ValidationPanel;
import net.torlatix.shared.ImgResources;
import net.torlatix.utils.A3DProperties;

public class ConstraintValidationPanel extends ValidationPanel
{

    private static final long serialVersionUID = 1L;

    public JButton calculateButton;

    public ConstraintValidationPanel(boolean haveSpecificAction)
    {
        super();
        
        // calculateButton is created only in initGUI, so it has to exist once super() returns for
        // this line to work.
        calculateButton.setEnabled(!haveSpecificAction);
        if (haveSpecificAction)
        {
        	calculateButton.setToolTipText("Une action spécifique est paramétrée sur l'objet type. Le recalcul en masse de la contrainte de calcul n'est pas disponible.");	
		}
    }
    
    protected void initGUI()
    {
    	//we let FlowLayout as layout
        setLayout(new FlowLayout(FlowLayout.TRAILING));

        //créé le bouton d'aide contextuelle et l'ajoute au panel
        JButton buttonContextualHelp = Active3DRoboHelp.createButton("modules/referentiel_patrimoine/parametrage_patrimoine/objets_types/les_contraintes_de_calcul/les_contraintes_de_calcul.htm");
        buttonContextualHelp.setContentAreaFilled(false);
        add(buttonContextualHelp);

        //crée le bouton de recalcul de la contrainte
        calculateButton = new JButton();
        calculateButton.setIcon(ImgResources.getImageIcon(ImgResources.F_CALCUL_ALL_CONSTRAINTS_64x64));
        calculateButton.setFocusPainted(false);
        calculateButton.setPreferredSize(new Dimension(32, 32));
        calculateButton.setToolTipText("Recalculer la contrainte sur les instances concernées");
        calculateButton.setMargin(null);
        calculateButton.setBorder(new EmptyBorder(2, 2, 2, 2));
        calculateButton.setContentAreaFilled(false);
        //ce bouton n'est accessible que pour certains clients
        if (A3DProperties.getClientName().equals("mdp") || A3DProperties.getClientName().equals("rivp") || A3DProperties.getClientName().equals("cnrs"))
        {
            add(calculateButton);
        }

        // validateButton, cancelButton and deleteButton are inherited fields, so they are assigned
        // here rather than declared locally.
        validateButton = new JButton("Valider", ImgResources.getImageIcon(ImgResources.F_VALIDATE));
        add(validateButton);

        cancelButton = new JButton("Annuler", ImgResources.getImageIcon(ImgResources.F_CANCEL));
        add(cancelButton);

        deleteButton = new JButton("Supprimer", ImgResources.getImageIcon(ImgResources.F_DELETE));
        add(deleteButton);
    }

    protected boolean isQueryRequestPanel()
    {
        return false;
    }

    protected void initEvent()
    {
        // The inherited event setup runs first, so the inherited buttons keep their behaviour
        // before the recalculate listener is added.
        super.initEvent();

        //évennement sur le bouton de recalcul : prévient les observateurs
        calculateButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                manageCalculateButtonClicked();
            }
        });
    }

    private void manageCalculateButtonClicked()
    {
        // Every registered observer is cast to IConstraintValidationPanelObserver, so any observer
        // added to this panel must implement it or a ClassCastException is thrown; with no
        // observers nothing happens.
        if (lstObservers != null)
        {
            for (IValidationPanelObserver current : lstObservers)
            {
                ((IConstraintValidationPanelObserver)current).onCalculConstraint();
            }
        }
    }

}
