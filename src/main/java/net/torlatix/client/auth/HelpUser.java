/*
 * Two-step help wizard that shows HelpPanel under "1" and HelpPanel2 under "2", starting with the
 * first. actionPerformed hears both buttons but acts only on the "Finish" command. On Finish it
 * unregisters itself, then hides and disposes the enclosing HelpUserFrame.
 */
package net.torlatix.client.auth;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.component.jwizard.JWizard;

public class HelpUser extends JPanel implements ActionListener
{
    private static final long serialVersionUID = -3519652151290323820L;
    JWizard wizard;
    JButton but;
    JButton cancel;   

    public HelpUser(){
        setBounds(100, 100, 479, 357);
        
        wizard = new JWizard();
        wizard.addPanel("1", new HelpPanel());
        wizard.addPanel("2", new HelpPanel2());
        wizard.setFirst();
        
        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, wizard);
        
        but = wizard.getButton();
        but.addActionListener(this);
        cancel = wizard.getCancelButton();
        cancel.addActionListener(this);
    }
    
    //Implémentation de l'interface ActionListener

    public void actionPerformed(ActionEvent event){
        
        // Cancel events reach this method but do nothing, because only the "Finish" command is
        // handled.
        if(event.getActionCommand().equals("Finish")){
            cancel.removeActionListener(this);
            but.removeActionListener(this);
            
            ((HelpUserFrame)getParent().getParent().getParent().getParent()).setVisible(false);
            ((HelpUserFrame)getParent().getParent().getParent().getParent()).dispose();
            
        }
    }
    
    public void flush(){
    }
}
