/*
 * Fixed help panel that fills the right side of the request editor's split pane when nothing is
 * selected in the tree. It is a white panel with vertical layout holding a single HTML label that
 * explains how to build and restrict the search tree.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.torlatix.shared.ImgResources;

import org.jdesktop.swingx.VerticalLayout;

public class JRequeteurPresentationPanel extends JPanel {
	private static final long serialVersionUID = -7611438310704905216L;
	JImageIconList iconList;
	protected JLabel label;
    
    public JRequeteurPresentationPanel(JImageIconList iconList) {
        this.iconList = iconList;

        // Html presentation Label
        JLabel labelPresentation = new JLabel();
        // The icon returned by getImageIcon is concatenated into the img src attribute through its
        // string form.
        labelPresentation.setText(
        		"<html>" +
        		"Pour créer une arborescence, utilisez le clic droit sur <b>« <img src=\"" + iconList.getImageIcon(ImgResources.I_REQUEST_ROOT)+"\"> Mon espace de recherche »</b>" +
        		" pour faire apparaitre le menu.<br><br>" +
        		"Construisez votre espace de recherche à partir de l’espace par un clic gauche sur les éléments du menu.<br><br>" +
        		"Votre espace de recherche sera constitué d’objets structurés dans une hiérarchie.<br><br>" +
        		"Vous pourrez restreindre votre interrogation pour chaque objet en cliquant gauche sur l’objet.</html>"
        );
        // Adds a 10-pixel margin on every side of the text.
        labelPresentation.setBorder(new EmptyBorder(10,10,10,10));
        this.setLayout(new VerticalLayout());
        this.setBackground(Color.WHITE);
        this.add(labelPresentation);
    }
}
