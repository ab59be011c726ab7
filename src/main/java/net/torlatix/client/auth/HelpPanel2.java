/*
 * Second help wizard step. It shows module3.png and allows both directions, so the user can return
 * to the first step. flush releases nothing.
 */
package net.torlatix.client.auth;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.component.jwizard.WizardPanel;

public class HelpPanel2 extends WizardPanel {
    
    private static final long serialVersionUID = 7014665799064559134L;

    public HelpPanel2(){
	super("", "");
	canMoveForward = true;
	canMoveBackward = true;

	initComponents();
    }
    
    //Construction du panel
    private Component createPanel(){
	JPanel p = new JPanel();
	JLabel label = new JLabel(
		new ImageIcon(getClass().getResource("/net/torlatix/client/auth/icons/module3.png")));
	p.add(label, BorderLayout.CENTER);

	

	return p;
    }

    public void flush(){}

    private void initComponents(){
	
	JPanel p = new JPanel();
	p.setLayout(new BorderLayout());
	p.add(createPanel());

	this.add(BorderLayout.CENTER, p);
    }
    
}
