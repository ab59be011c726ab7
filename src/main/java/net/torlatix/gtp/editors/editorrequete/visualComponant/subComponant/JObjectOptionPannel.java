package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.shared.ImgResources;

/**
 * <b>JObjectOptionPannel est le panel qui apparait dans l'onglet "personnalisation"</b><br>
 */
public class JObjectOptionPannel extends JPanel
{
    private static final long serialVersionUID = -3075160430852610303L;

    // <-------------------------------------------- Variable ---------------------------------------------------------------------------------------------------------------------->/
    protected String helpStr = "Les paramètres avancés de cet onglet permettent :<br><ul>"
            + "<li>De lier les valeurs du résultat à la fiche objet</li>"
            + "<li>D’étendre le domaine d’action de la requête aux objets archivés</li>" + "</ul>";

    // Contains the label
    private final JLabel      labelNom;
    // The checkBox
    private final JCheckBox   boxObjectLink, boxWithArchive, boxWithoutLeftOuterJoin;

    // <-------------------------------------------- Constructeur -----------------------------------------------------------------------------------------------------------------> /

    /**
     * <b>Constructor</b><br>
     * <p>
     */
    public JObjectOptionPannel()
    {
        // Initialise the general layout
        setLayout(new BorderLayout());

        // /////////////////////////////////////////////////////////////////
        // Help panel part (nord part)
        // /////////////////////////////////////////////////////////////////

        JPanel panel1 = new JPanel();
        // super.getWidth() is still 0 while the constructor runs, so this only fixes the height at
        // 64 pixels; the BorderLayout NORTH slot stretches the width anyway.
        panel1.setPreferredSize(new Dimension(super.getWidth(), 64));
        panel1.setMinimumSize(new Dimension(super.getWidth(), 64));
        panel1.setMaximumSize(new Dimension(super.getWidth(), 64));
        panel1.setBackground(Color.WHITE);

        panel1.setLayout(new BorderLayout());
        // The icon is embedded by URL from getResource; if the resource is missing the
        // concatenation yields the text "null" in the src attribute and the label shows no image.
        labelNom = new JLabel("<html><table><tr><td><img src=\"" + getClass().getResource(ImgResources.I_BUILD_DATABASE) + "\"></td><td>" + helpStr
                + "</td></tr></html>");

        panel1.add(labelNom, BorderLayout.CENTER);
        JButton buttonContextualHelp = Active3DRoboHelp
                .createButton("modules/decisionnel_reporting/requeteur/gestion_des_donnees_de_la_requete/onglet_personnalisation.htm");
        buttonContextualHelp.setContentAreaFilled(false);
        panel1.add(buttonContextualHelp, BorderLayout.EAST);

        // /////////////////////////////////////////////////////////////////
        // Option panel part (center part)
        // /////////////////////////////////////////////////////////////////

        JPanel panel2 = new JPanel();
        // boxObjectLink and boxWithArchive share one FlowLayout row, while the left outer join checkbox sits alone in
        // its own row.
        boxObjectLink = new JCheckBox("Afficher le lien vers la fiche objet");
        boxWithArchive = new JCheckBox("Prendre en compte les objets archivés");
        boxWithoutLeftOuterJoin = new JCheckBox("Prendre uniquement les objets ayant des données dans les tableaux requêtés");

        panel2.add(boxObjectLink);
        panel2.add(boxWithArchive);

        JPanel panelLeftOuterJoin = new JPanel();
        panelLeftOuterJoin.add(boxWithoutLeftOuterJoin);

        JPanel options = new JPanel();
        options.setLayout(new BoxLayout(options, BoxLayout.Y_AXIS));
        // This GridLayout replaces the BoxLayout set just above, so the options stack in three
        // equal rows; only two rows are filled, leaving the third empty.
        options.setLayout(new GridLayout(3, 1));
        options.add(panel2);
        options.add(panelLeftOuterJoin);
        JPanel panelFinal = new JPanel();
        panelFinal.add(options);
        // The glue is added after the options panel so that extra space in panelFinal goes to the
        // glue rather than stretching the options.
        panelFinal.add(Box.createGlue());

        add(panel1, BorderLayout.NORTH);
        // The options are wrapped in a scroll pane so that the long checkbox labels stay reachable
        // when the tab is narrower than their preferred width.
        add(new JScrollPane(panelFinal), BorderLayout.CENTER);
    }

    /**
     * <b>Retourne vraie si le lien vers la fiche objet est selectionné</b><br>
     */
    public boolean isObjectLink()
    {
        return boxObjectLink.isSelected();
    }

    /**
     * <b>Retourne vraie si les objets archivés sont selectionnés</b><br>
     */
    public boolean isWithArchive()
    {
        return boxWithArchive.isSelected();
    }

    /**
     * <b>Retourne vraie si seuls les objets ayant des données dans les tableaux requêtés sont pris en compte</b><br>
     */
    public boolean isWithoutLeftOuterJoin()
    {
        // Same result as returning isSelected() directly.
        if (boxWithoutLeftOuterJoin.isSelected())
            return true;
        else
            return false;
    }

    /**
     * <b>Set the object link</b><br>
     * <p>
     *
     * @param isChecked
     */
    public void setObjectLink(boolean isChecked)
    {
        boxObjectLink.setSelected(isChecked);
    }

    /**
     * <b>Set the with archive</b><br>
     * <p>
     *
     * @param isChecked
     */
    public void setWithArchive(boolean isChecked)
    {
        boxWithArchive.setSelected(isChecked);
    }

    /**
     * <b>Set the without LeftOuterJoin</b><br>
     * <p>
     *
     * @param isChecked
     */
    public void setWithoutLeftOuterJoin(boolean isChecked)
    {
        boxWithoutLeftOuterJoin.setSelected(isChecked);
    }

    /**
     * <b>Prise en compte de tout les écouteurs de checkBox</b><br>
     * <p>
     *
     * @param monActionListener
     */
    public void setActionListener(ActionListener monActionListener)
    {
        // Each call adds the listener again without removing any earlier one, so calling this
        // twice makes every click notify the same listener twice.
        boxObjectLink.addActionListener(monActionListener);
        boxWithArchive.addActionListener(monActionListener);
        boxWithoutLeftOuterJoin.addActionListener(monActionListener);
    }

}
