/*
 * First help wizard step. It shows module2.png, loaded from the classpath, and allows moving
 * forward but not back. flush has nothing to release.
 */
package net.torlatix.client.auth;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.component.jwizard.WizardPanel;

public class HelpPanel extends WizardPanel {
    
    private static final long serialVersionUID = 314850831070537711L;

    public HelpPanel() {
        super("","");
        canMoveForward = true;
        canMoveBackward = false;
        
        initComponents();
}
    
    //Construction du panel
    private Component createPanel(){
        JPanel p = new JPanel();
        // getResource returns null when the image is missing, and ImageIcon then throws a
        // NullPointerException while the panel is built.
        JLabel label = new JLabel(new ImageIcon(getClass().getResource(
        "/net/torlatix/client/auth/icons/module2.png")));
        p.add(label, BorderLayout.CENTER);
        
       

        return p;
    }

    public void flush(){
    }

    private void initComponents(){
    
        
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(createPanel());
        
        this.add(BorderLayout.CENTER, p);
    }
    
}
