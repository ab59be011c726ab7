/*
 * Shows a modal dialog where the user edits the free-text comment of an intervention request,
 * limited to MAX_SIZE characters. The constructor builds the components and then copies the
 * request's existing comment into the text area. A key listener trims the text and refreshes the
 * remaining-character label after every key release. OK writes the text back into the request
 * before closing, while Annuler closes without touching it.
 */
package net.torlatix.client.gestionintervention.ihm;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import net.torlatix.client.gestionintervention.objets.DemandeIntervention;
import net.torlatix.shared.ImgResources;

public class CommentairesDlg
    extends JDialog
{

    private static final long serialVersionUID = -1301196897326090311L;
    private JLabel commentLbl;
    private JScrollPane commentScrollPane;
    private JTextArea commentTxt;
    private JLabel charLeftLbl;
    private JButton okBtn;
    private JButton annulerBtn;
    private JLabel banniereLbl;


    /**
     * This is the request edited by the dialog; it must be non-null because fillFields and the OK
     * action call it directly.
     */
    private DemandeIntervention myDemande=null;

    // Nombre de caractères maximum dans l'objet
    private final int MAX_SIZE = 2500;
    /**
     * Dialog de rentrée de commentaire
     * @param parent - fenêtre parente
     * @param myDemande - la demande associée à ce dialog
     */
    public CommentairesDlg(JFrame parent, DemandeIntervention myDemande)
    {
        super(parent,"Modification du commentaire",true);

        this.myDemande = myDemande;
        // initGUI must run first, because fillFields writes into commentTxt, which only exists
        // once the GUI is built.
        initGUI();
        fillFields();
    }

    /**
     * Construction du GUI
     */
    private void initGUI()
    {
        // Any exception while building, such as a missing image resource, is printed, and the
        // components after the failing step are not created.
        try
        {
            setTitle("Modification du commentaire");
            {
                // With no layout manager, each component is placed by the absolute bounds given to
                // it below, inside the fixed 800 by 520 window.
                this.setLayout(null);
            }
            {
                setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            }
            Dimension sizeWindow = new Dimension(800,520);
            this.setPreferredSize(sizeWindow);
            getContentPane().setBackground(new java.awt.Color(255,255,255));
            setResizable(false);
            {
            	banniereLbl = new JLabel(new ImageIcon(getClass().getResource(ImgResources.commentaireImg)));
                this.add(banniereLbl);
                banniereLbl.setBounds(0,0,800,50);
            }
            {
                commentScrollPane = new JScrollPane();
                this.add(commentScrollPane);
                commentScrollPane.setBounds(120, 110, 600, 282);
                {
                    commentTxt = new JTextArea();
                    commentScrollPane.setViewportView(commentTxt);
                    commentTxt.setBounds(0, 0, 600, 282);
                    commentTxt.setFocusable(true);
                    commentTxt.setBackground(new java.awt.Color(255,255,170));
                    commentTxt.addKeyListener(new KeyAdapter()
                    {
                        public void keyReleased(KeyEvent e)
                        {
                            commentTxt_keyReleased(e);
                        }
                    });
                }
            }
            {
                commentLbl = new JLabel("Vous pouvez entrer un commentaire pour décrire précisément votre demande:",new ImageIcon(getClass().getResource(ImgResources.editImg)),SwingConstants.LEFT);
                this.add(commentLbl);
                commentLbl.setBounds(110,90, 500, 14);
            }
            {
                // The label starts at the full allowance; the count is recalculated only in
                // commentTxt_keyReleased.
                charLeftLbl = new JLabel(""+MAX_SIZE+" caractères restants.");
                this.add(charLeftLbl);
                charLeftLbl.setBounds(117,445,600,14);
            }
            {
                okBtn = new JButton("OK");
                this.add(okBtn);
                okBtn.setIcon(new ImageIcon(getClass().getResource(ImgResources.OkImg)));
                okBtn.setBounds(490,450,110,25);
                okBtn.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        okBtn_actionPerformed(e);
                    }
                });
            }
            {
                annulerBtn = new JButton("Annuler");
                this.add(annulerBtn);
                annulerBtn.setIcon(new ImageIcon(getClass().getResource(ImgResources.CancelImg)));
                annulerBtn.setBounds(610,450,110,25);
                annulerBtn.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        cancelBtn_actionPerformed(e);
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Remplissage des champs en fonction de
     * l'objet de la demande
     */
    private void fillFields()
    {
        // A null comment leaves the text area empty.
        if (myDemande.getCommentaire() != null)
        	commentTxt.setText(myDemande.getCommentaire());
    }

    /**
     * Mise à jour dynamique du label indiquant le nombre de
     * caractères restants autorisés dans le champs
     * @param evt
     */
    private void commentTxt_keyReleased(KeyEvent evt)
    { 
        // The limit is checked after the key is released. Pasting 2600 characters gets cut back to
        // the first 2500 and the label reads 0 caractères restants, while 2400 characters leave
        // 100 caractères restants.
        int len = commentTxt.getText().length();

        if (len > MAX_SIZE)
        {
        	commentTxt.setText(commentTxt.getText().substring(0,MAX_SIZE));
            len = MAX_SIZE;
        }
        
        charLeftLbl.setText(MAX_SIZE - len + " caractères restants.");
    }

    /**
     * Getter sur le commentaire
     * @return le commentaire (textarea)
     */
    public String getCommentaires()
    {
        return commentTxt.getText();
    }
    /**
     * setter sur le commentaire
     * @param comment
     */
    public void setCommentaires(String comment)
    {
    	// This replaces the text without refreshing the remaining-character label.
    	commentTxt.setText(comment);
    }

    /**
     * Retourne le nombre de caractères dans la case
     * @return le nombre de caractères dans la case
     */
    public int getLeng()
    {
        return commentTxt.getText().length();
    }
    
    /*
     * Listeners
     */
    private void okBtn_actionPerformed(ActionEvent evt)
    {
        // Copies the current text into the request before closing; no other method in this dialog
        // changes the request.
        myDemande.setCommentaire(commentTxt.getText());
        dispose();
    }
    private void cancelBtn_actionPerformed(ActionEvent evt)
    {
        // Closes without writing anything back, leaving the request's comment as it was.
        dispose();
    }

}
