/*
 * Wizard step that lets the user pick a company from a combo box filled from the company list held
 * by AuthDataManager. setVisible(true) calls initComponents only while the combo box is still
 * null. initComponents fills the box through recupEntreprise, which turns each company XML element
 * into a Company object.
 */
package net.torlatix.client.admin.operation;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nanoxml.XMLElement;

import net.torlatix.client.data.Company;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.jwizard.UnitLayout;
import net.torlatix.component.jwizard.WizardPanel;

public class ChoixEntreprisePanel
extends WizardPanel
implements ItemListener {
	protected JTextField name;
	protected JTextField email;
	protected JTextField phone;
    protected JComboBox entreprise;
    
	private static final long serialVersionUID = 6829467817105049271L;
	
    public ChoixEntreprisePanel() {
        super("Choix Entreprise","S\u00E9lectionner l'entreprise du contact que vous voulez ajouter \u00E0 votre annuaire");
        // Flags inherited from WizardPanel: this step allows going to the next step but not back.
        canMoveForward = true;
        canMoveBackward = false;
    }

    /**
     * Builds the panel contents. It runs on the first setVisible(true) only, so showing the step
     * again keeps the existing components and company list.
     */
    private void initComponents() {
        JLabel l;
        JPanel labels = new JPanel();
        labels.setLayout(new GridLayout(1,1,7,7));
        labels.add(l = new JLabel("Entreprise :   ", JLabel.RIGHT));
        l.setPreferredSize(new Dimension(100,100));
        
        JPanel fields = new JPanel();
		fields.setLayout(new GridLayout(1,1,7,7));
		Vector v = recupEntreprise();
        entreprise = new JComboBox(v);
        entreprise.addItemListener(this);
		fields.add(entreprise);
		entreprise.doLayout();
		entreprise.repaint();
		this.doLayout();
		this.repaint();
		fields.repaint();
		fields.doLayout();
        
        JPanel p = new JPanel();
        // p keeps JPanel's default FlowLayout, so the "West" and "Center" names place nothing;
        // labels and fields sit side by side in the order they are added.
        p.add("West",labels);
        p.add("Center",fields);
        p.repaint();
        p.doLayout();
        
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new UnitLayout());
        centerPanel.add(p);
        
        add("Center",centerPanel);
    }
    
    public void itemStateChanged(ItemEvent e) {
    }
    
    private Vector recupEntreprise(){
		// The list starts with the "..." string, so index 0 is a placeholder and the combo box
		// holds a mix of String and Company items.
		Vector v = new Vector();
		v.add("...");
		for (Enumeration e = AuthDataManager.getCompany().enumerateChildren(); e.hasMoreElements(); ) {
			XMLElement xml = (XMLElement) e.nextElement();
			Enumeration e_c = xml.enumerateChildren();
			Company c = new Company();
			for (; e_c.hasMoreElements(); ) {
				XMLElement xml2 = (XMLElement) e_c.nextElement();
				// Child names are compared case-insensitively and other children are ignored. A
				// company lacking either child keeps Company's default for that field. A
				// non-numeric id makes parseInt throw NumberFormatException, which aborts the
				// whole list.
				if (xml2.getName().equalsIgnoreCase("COMPANY_NUM_ID")) {
					int id = Integer.parseInt(xml2.getContent());
					c.setNumId(id);
				}
				else if (xml2.getName().equalsIgnoreCase("COMPANY_NAME")) {
					String name = xml2.getContent();
					c.setName(name);
				}
			}
			v.add(c);
		}
		return v;
	}
    
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible && entreprise == null) initComponents();
    }

}
