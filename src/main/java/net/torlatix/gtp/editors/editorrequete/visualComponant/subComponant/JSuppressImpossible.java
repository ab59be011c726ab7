/*
 * Builds a modal dialog listing everything that still uses a given request and so blocks its
 * deletion. The constructor stores requestId and then runs four checks in a fixed order:
 * calculation constraints, states, dynamic views and query-type attributes. Each check asks
 * GtpDataManager for an XML NodeList keyed by the id as a string. When the list is not empty, the
 * check adds a bold heading and one label per element to a vertical panel. That panel sits in a
 * scroll pane between a fixed header label and an Ok button that only hides the dialog.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

import org.jdesktop.swingx.VerticalLayout;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** 
 * 
 * Classe de la boite de dialoque d'erreu
 *
 */
public class JSuppressImpossible extends JDialog {

    private static final long serialVersionUID = -1781129381969242228L;
    /**
     * Each check builds its lookup key with "" + requestId, so a null id becomes the text "null".
     */
    private Integer requestId;

    /**
     * Constructeur
     * @param Frame parentFrame
     * @param JImageIconList iconList
     * @param Integer requestId
     */
    public JSuppressImpossible(Frame parentFrame, JImageIconList iconList, Integer requestId) {
        // The true argument makes the dialog modal, so setVisible(true) blocks the caller until Ok
        // hides it.
        super(parentFrame, "Suppression impossible", true);
        setLayout(new BorderLayout());
        JLabel labelError = new JLabel("<html>Impossible de supprimer votre requête.<br>Cette requête est utilisée par :</html>");
        JPanel errorPanel = new JPanel();
        errorPanel.setLayout(new VerticalLayout());
        // Must be assigned before the verify calls below, which all read this field.
        this.requestId = requestId;

        //fait les verification des differrents cas ou la requete
        //ne peut pas etre supprimer
        verifyCalculConstraints(errorPanel);
        // Sections appear in the order of these calls; if all four lists are empty, the scroll
        // area stays blank under the header.
        verifyStates(errorPanel);
        verifyDynamicViews(errorPanel);
        verifyQueryattributes(errorPanel);

        //Ajout du bouton ok
        JPanel confirmationPanel = new JPanel();
        JButton buttonOk = new JButton("Ok", iconList.getImageIcon(ImgResources.F_VALIDATE));
        confirmationPanel.add(buttonOk);
        buttonOk.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Only hides the dialog; it is not disposed here, so the caller keeps a usable
                // instance.
                setVisible(false);
            }
        });

        JScrollPane scrollPane = new JScrollPane(errorPanel);
        scrollPane.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));
        JPanel placementPane = new JPanel();
        placementPane.setLayout(new BorderLayout());
        placementPane.add(scrollPane, BorderLayout.CENTER);
        labelError.setBorder(new EmptyBorder(5, 5, 5, 5));
        placementPane.setBorder(new EmptyBorder(0, 5, 0, 5));
        confirmationPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        add(labelError, BorderLayout.NORTH);
        add(placementPane, BorderLayout.CENTER);
        add(confirmationPanel, BorderLayout.SOUTH);
        // setSize fixes the shown size at 400x320; setLocationRelativeTo comes after it so the
        // centring on parentFrame uses that final size.
        setSize(new Dimension(400, 320));
        setPreferredSize(new Dimension(320, 400));
        setLocationRelativeTo(parentFrame);

    }

    /**
     * methode qui verifie si la requete est utilise par des contraintes de calcul
     * @return void
     */
    public void verifyCalculConstraints(JPanel errorPanel) {
        // Each returned element must contain ATT_TEMPLATE_NAME, ATT_TEMPLATE_CATEGORY_NAME and
        // OBJ_TEMPLATE_NAME children, and item(0) takes the first match of each tag.
        NodeList contraintesCalcul = GtpDataManager.verifyContrainteCalcul("" + requestId);
        if (contraintesCalcul.getLength() > 0) {
            errorPanel.add(new JLabel("<html><b>- Les contraintes de calcul sur les attributs : </b></html>"));

            // The loop walks indices 0 to getLength()-1, so two constraints add the heading plus
            // two labels.
            for (int iResult = 0; iResult != contraintesCalcul.getLength(); iResult++) {
                Element currentElement = (Element) contraintesCalcul.item(iResult);
                String attName = currentElement.getElementsByTagName("ATT_TEMPLATE_NAME").item(0).getTextContent();
                String catName = currentElement.getElementsByTagName("ATT_TEMPLATE_CATEGORY_NAME").item(0).getTextContent();
                String objName = currentElement.getElementsByTagName("OBJ_TEMPLATE_NAME").item(0).getTextContent();
                // The <br> splits the label so the object name sits on a second line under the
                // attribute and catalogue.
                String labelStr = "<html>   Contrainte sur l'attribut : <b>" + attName + "</b> du catalogue : <b>" + catName + "</b><br> dans la composition de l'objet : <b>" + objName + "</b></html>";
                JLabel labelItemErr = new JLabel(labelStr);
                errorPanel.add(labelItemErr);
            }
        }
    }
    /**
     * methode qui verifie si la requete est utilisee par un etat
     * @return void
     */
    public void verifyStates(JPanel errorPanel) {
        // Same pattern as the calculation check, reading ETAT_NAME and TABLE_NAME from each
        // element.
        NodeList useInEtat = GtpDataManager.verifyEtat(("" + requestId));
        if (useInEtat.getLength() > 0) {
            errorPanel.add(new JLabel("<html><b>- Les états : </b></html>"));

            for (int iResult = 0; iResult != useInEtat.getLength(); iResult++) {
                Element currentElement = (Element) useInEtat.item(iResult);
                String etatName = currentElement.getElementsByTagName("ETAT_NAME").item(0).getTextContent();
                String tableName = currentElement.getElementsByTagName("TABLE_NAME").item(0).getTextContent();
                String labelStr = "<html>   Etat <b>" + etatName + "</b> dans la table <b>" + tableName + "</b></html>";
                JLabel labelItemErr = new JLabel(labelStr);
                errorPanel.add(labelItemErr);
            }
        }
    }

    /**
     * Methode qui verifie si la requete est utilise par des vues types
     * @return void
     */
    public void verifyDynamicViews(JPanel errorPanel) {
        // Same pattern, reading OBJ_TYPE_NAME and VIEW_NAME; the label names the view first and
        // its object type in parentheses.
        NodeList vueDynamique = GtpDataManager.verifyVueDynamique(("" + requestId));
        if (vueDynamique.getLength() > 0) {
            errorPanel.add(new JLabel("<html><b>- Les vues types : </b></html>"));

            for (int iResult = 0; iResult != vueDynamique.getLength(); iResult++) {
                Element currentElement = (Element) vueDynamique.item(iResult);
                String objTypeName = currentElement.getElementsByTagName("OBJ_TYPE_NAME").item(0).getTextContent();
                String viewName = currentElement.getElementsByTagName("VIEW_NAME").item(0).getTextContent();
                String labelStr = "<html>   La vue dynamique <b>" + viewName + "</b> ( objet type <b>" + objTypeName + "</b>)</html>";
                JLabel labelItemErr = new JLabel(labelStr);
                errorPanel.add(labelItemErr);
            }
        }
    }

    /**
     * methode qui verifie si la requete est utilise par des attributs de type requete
     * @return void
     */
    public void verifyQueryattributes(JPanel errorPanel) {
        // Reads the same three tags as the calculation check but lists them under the query-type
        // attribute heading, with different label wording.
        NodeList attributRequete = GtpDataManager.verifyAttributRequete(("" + requestId));
        if (attributRequete.getLength() > 0) {
            errorPanel.add(new JLabel("<html><b>- Les attributs de type requête: </b></html>"));

            for (int iResult = 0; iResult != attributRequete.getLength(); iResult++) {
                Element currentElement = (Element) attributRequete.item(iResult);
                String attName = currentElement.getElementsByTagName("ATT_TEMPLATE_NAME").item(0).getTextContent();
                String catName = currentElement.getElementsByTagName("ATT_TEMPLATE_CATEGORY_NAME").item(0).getTextContent();
                String objName = currentElement.getElementsByTagName("OBJ_TEMPLATE_NAME").item(0).getTextContent();
                String labelStr = "<html>   L'attribut type : <b>" + attName + "</b> du catalogue : <b>" + catName + "</b><br> dans la composition de l'objet : <b>" + objName + "</b></html>";
                JLabel labelItemErr = new JLabel(labelStr);
                errorPanel.add(labelItemErr);
            }
        }
    }
}
