package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.torlatix.gtp.editors.editorrequete.dataType.RequestGroup;
import net.torlatix.gtp.editors.editorrequete.dataType.UtilsRequeteur;
import net.torlatix.gtp.editors.editorrequete.event.EventChangeGroupName;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

/**
 * Modal dialog that renames a request group. The Rename button is enabled only for a new,
 * non-empty name under 256 characters that no other group in the workspace already uses.
 */
public class RenameGroupDialog extends JDialog {
    
    private static final long serialVersionUID = 83871631877234889L;
    
    /*****************
     * INITIALISATION
     *****************/
    
    // GROUP DATA
    protected JTextField textField;
    protected JButton   renameButton;
    protected RequestGroup data;
    protected EventChangeGroupName changeName;
    
    protected List<String> groupList;
    
    /**
     * Create a dialog to rename or validate a group of request
     * 
     * @param parentFrame
     *            : the parent frame of this dialog
     * @param iconList
     * @param _data
     *            : a RequestGroup witch is the current selected group at the time of click for rename
     * @param _changeName
     *            : a Event of class EventChangeGroupName
     */
    public RenameGroupDialog(Frame parentFrame, JImageIconList iconList, RequestGroup _data, EventChangeGroupName _changeName, Integer workspaceId) {
        
        super(parentFrame, "Renommer un groupe de requête", true);
        
        // The group list is loaded before any field exists, so enableOk always has a list to check
        // against.
        parseForWorkspace(workspaceId);
        
        data = _data;
        changeName = _changeName;
        
        setTitle("Renommer un groupe de requête");
        
        setLayout(new BorderLayout());
        
        // Y a les choses à ajouter dans le header
        JLabel labelName = new JLabel("Nouveau nom de groupe :");
        textField = new JTextField(data.getName());
        textField.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
        textField.setBackground(Color.ORANGE);
        
        // On les met dans un panel
        JPanel pannelTextField = new JPanel();
        pannelTextField.setLayout(new BorderLayout());
        pannelTextField.add(labelName, BorderLayout.WEST);
        pannelTextField.add(textField, BorderLayout.CENTER);
        pannelTextField.setBorder(new EmptyBorder(5, 5, 5, 5));
        
        // Confirmation panels
        JPanel panelConfirmation = new JPanel();
        renameButton = new JButton("Renommer", iconList.getImageIcon(ImgResources.F_VALIDATE));
        JButton cancelButton = new JButton("Annuler", iconList.getImageIcon(ImgResources.F_CANCEL));
        
        // Nope par défaut
        renameButton.setEnabled(false);
        panelConfirmation.add(renameButton);
        panelConfirmation.add(cancelButton);
        
        // Clic sur Renommer
        renameButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Changement de nom
                changeName.changeName(data.getId(), textField.getText());
                // On s'enlève
                setVisible(false);
            }
        });
        
        // Clic sur Annuler
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        
        // On veut une taille précise
        setPreferredSize(new Dimension(450, 105));
        setSize(new Dimension(450, 105));
        
        // Ajouts des listener nécessaire pour activer le bouton Renommer
        textField.addKeyListener(new KeyListener() {
            // enableOk runs on every key event. Text changed without keys, such as a mouse paste,
            // does not update the button until the next key.
            public void keyTyped(KeyEvent e) {
                enableOk();
            }
            
            public void keyPressed(KeyEvent e) {
                enableOk();
            }
            
            public void keyReleased(KeyEvent e) {
                enableOk();
            }
        });
        
        // Ajout du header en haut
        add(pannelTextField, BorderLayout.NORTH);
        
        // Le menu et le boutton en Bas
        add(panelConfirmation, BorderLayout.SOUTH);
        
        // On centre sur la fenêtre principal
        setLocationRelativeTo(parentFrame);
    }
    
    /**
     * Parse requestList for the group
     */
    public void parseForWorkspace(int workspaceId) {
        // If this returned null, enableOk would throw on contains.
        groupList = UtilsRequeteur.getGroupRequestWorkspaceList(workspaceId);
    }
    
    /***************************
     * Editeur de formulaire
     ***************************/
    
    protected void enableOk() {
        // Une seul condition est valide
        if (!textField.getText().equals(data.getName()) && textField.getText().length() > 0
                && textField.getText().length() < 256 && !groupList.contains(textField.getText())) {
            textField.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));
            textField.setBackground(Color.WHITE);
            
            // On peut cliquer sur Ok
            renameButton.setEnabled(true);
        } else {
            // Un moyen de voir les champs vides
            textField.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
            textField.setBackground(Color.ORANGE);
            
            // On ne peut pas cliquer sur Ok
            renameButton.setEnabled(false);
        }
    }
}
