/*
 * Modal dialog explaining that a state cannot be deleted, listing the state-type attributes that
 * use it. The constructor stores the id, then calls verifyStateAttributes, which queries
 * GtpDataManager with that id. It adds one label per returned element to a panel that is shown
 * scrollable between a heading and an Ok button. etatId has to be assigned before that call, since
 * the query reads it.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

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

public class JSuppressImpossible
        extends JDialog
{
    private static final long serialVersionUID = -1781129381969242228L;
    /**
     * Id of the state being checked. verifyStateAttributes converts it to a string for the query.
     */
    private Integer etatId;

    public JSuppressImpossible (Frame parentFrame,
                                final JImageIconList iconList,
                                Integer etatId)
    {
        super(parentFrame, "Suppression impossible", true);

        this.etatId = etatId;

        setLayout(new BorderLayout());

        JLabel labelError = new JLabel("<html>Impossible de supprimer votre état.<br>Cet état est utilisé par :</html>");

        JPanel errorPanel = new JPanel();
        errorPanel.setLayout(new VerticalLayout());

        // The panel is filled before it is wrapped in the scroll pane. If the query returns
        // nothing, the panel stays empty.
        verifyStateAttributes(errorPanel);

        JPanel confirmationPanel = new JPanel();
        JButton buttonOk = new JButton("Ok", iconList.getImageIcon(ImgResources.F_VALIDATE));
        confirmationPanel.add(buttonOk);
        buttonOk.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Ok only hides the dialog; it is not disposed here.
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
        this.setSize(new Dimension(400, 320));
        this.setPreferredSize(new Dimension(320, 400));

        // Centres the dialog over parentFrame using the size set just above, so it must come after
        // setSize.
        this.setLocationRelativeTo(parentFrame);
    }

    /**
     * For each returned element, takes the text of the first ATT_TEMPLATE_NAME,
     * ATT_TEMPLATE_CATEGORY_NAME and OBJ_TEMPLATE_NAME children. It then adds a two-line HTML
     * label naming the attribute, its catalogue and the object whose composition holds it. The
     * bold heading is added only when at least one element comes back.
     */
    public void verifyStateAttributes(JPanel errorPanel)
    {
        NodeList attributEtat = GtpDataManager.verifyAttributEtat(""+etatId);
        if (attributEtat.getLength() > 0)
        {
            errorPanel.add(new JLabel("<html><b>- Les attributs de type état : </b></html>"));

            for (int iResult = 0; iResult != attributEtat.getLength(); iResult++)
            {
                Element currentElement = (Element)attributEtat.item(iResult);

                String attName = currentElement.getElementsByTagName("ATT_TEMPLATE_NAME").item(0).getTextContent();
                String catName = currentElement.getElementsByTagName("ATT_TEMPLATE_CATEGORY_NAME").item(0).getTextContent();
                String objName = currentElement.getElementsByTagName("OBJ_TEMPLATE_NAME").item(0).getTextContent();


                String labelStr = "<html>   L'attribut type : <b>"+attName+"</b> du catalogue : <b>"+catName+"</b>"
                        +"<br> dans la composition de l'objet : <b>"+objName+"</b></html>";

                JLabel labelItemErr = new JLabel(labelStr);
                errorPanel.add(labelItemErr);

            }

        }
    }

}
