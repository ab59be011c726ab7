/*
 * A modal dialog for editing a request's name and comment. The dialog starts from the request's
 * current values and loads the names already used in the workspace. The Rename button is enabled
 * only when enableOk accepts the current text, and enableOk runs on every key event in either
 * field. Rename passes the request id and both texts to the EventChangeName callback and hides the
 * dialog; Cancel just hides it.
 */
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.torlatix.gtp.editors.editorrequete.dataType.RequestData;
import net.torlatix.gtp.editors.editorrequete.dataType.UtilsRequeteur;
import net.torlatix.gtp.editors.editorrequete.event.EventChangeName;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

public class RenameRequestDialog extends JDialog {

    private static final long serialVersionUID = 5283674074930874338L;

    // Request data
    protected JTextField textField;
    protected JTextArea  textArea;
    protected Integer    idRequest;
    protected JButton    renameButton;
    protected RequestData data;
    protected List<String> requestList;

    protected EventChangeName eventChangeName = null;

    /**
     * Create a dialog to rename or validate request
     * 
     * @param parentDialog: the parent frame of this dialog
     * @param _data: a RequestData witch is the current selected request at the time of click
     * @param iconList An icon list used for default icon of this dialog
     * @param _eventChangeName: a Event of class EventChangeName
     * @param workspaceId 
     */
    public RenameRequestDialog(Frame parentDialog, RequestData _data, JImageIconList iconList,
            EventChangeName _eventChangeName, Integer workspaceId) {
        // Modal, so setVisible(true) blocks the caller until one of the buttons hides the dialog.
        super(parentDialog, "Renommer une requête", true);

        // Must run before enableOk at the end of the constructor, since enableOk reads
        // requestList. The Integer workspaceId is unboxed here, so a null id throws
        // NullPointerException.
        parseForWorkspace(workspaceId);
        
        setLayout(new BorderLayout());

        eventChangeName = _eventChangeName;

        data = _data;
        // The id is captured at construction and is the one sent on Rename.
        idRequest = data.getId();
        JLabel labelName = new JLabel("Nouveau nom de requête");
        textField = new JTextField(data.getName());
        JLabel labelComment = new JLabel("Nouveau commentaire");
        textArea = new JTextArea(data.getComment());

        // Both labels get the same width so the name field and the comment area line up.
        labelName.setPreferredSize(new Dimension(155, 22));
        labelComment.setPreferredSize(new Dimension(155, 22));

        // On les met dans un panel text field
        JPanel pannelTextField = new JPanel();
        pannelTextField.setLayout(new BorderLayout());
        pannelTextField.add(labelName, BorderLayout.WEST);
        pannelTextField.add(textField, BorderLayout.CENTER);
        pannelTextField.setBorder(new EmptyBorder(5, 5, 5, 5));

        // On les met dans un pannel text area
        JPanel pannelAreaField = new JPanel();
        pannelAreaField.setLayout(new BorderLayout());
        pannelAreaField.add(labelComment, BorderLayout.WEST);
        pannelAreaField.add(new JScrollPane(textArea), BorderLayout.CENTER);
        pannelAreaField.setBorder(new EmptyBorder(0, 5, 5, 5));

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
            // Sends the captured id with the current texts, then hides the dialog without
            // disposing it.
            public void actionPerformed(ActionEvent e) {
                // Changement de nom
                eventChangeName.changeTitle(idRequest, textField.getText(), textArea.getText());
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

        textField.addKeyListener(new KeyListener() {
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

        // The comment area has its own listener, so editing only the comment can enable Rename.
        textArea.addKeyListener(new KeyListener() {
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

        setPreferredSize(new Dimension(450, 240));
        setSize(new Dimension(450, 240));

        add(pannelTextField, BorderLayout.NORTH);
        add(pannelAreaField, BorderLayout.CENTER);
        add(panelConfirmation, BorderLayout.SOUTH);

        // The area is given the same border that enableOk uses for a valid name field.
        textArea.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));

        // Sets the initial colours. With both values unchanged the button stays disabled and the
        // name field shows orange.
        enableOk();

        // On centre sur la fenêtre principal
        setLocationRelativeTo(parentDialog);
    }
    
    /**
     * Parse requestList for the workspace
     */
    public void parseForWorkspace(int workspaceId) {
        requestList = UtilsRequeteur.getRequestWorkspaceList(workspaceId);
    }

    /************************
     * automatisme pour la saisie
     ************************/
    protected void enableOk() {
        // Rename is enabled when the name or the comment differs from the stored value, the name
        // is 1 to 255 characters, and the name is either unchanged or not in requestList. Example:
        // with the name unchanged and the comment edited, the button is enabled even though the
        // name is in the list. Changing the name to another request's name disables it, and so
        // does an empty name.
        if ((!textField.getText().equals(data.getName()) || !textArea.getText().equals(data.getComment()))
                && textField.getText().length() > 0
                && textField.getText().length() < 256
                && (textField.getText().equals(data.getName()) || !requestList.contains(textField.getText()))) {
            // A white field with a light border marks valid input.
            textField.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));
            textField.setBackground(Color.WHITE);
            // On peut cliquer sur Ok
            renameButton.setEnabled(true);
        } else {
            // An orange field marks input that cannot be submitted.
            textField.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
            textField.setBackground(Color.ORANGE);
            // On ne peut pas cliquer sur Ok
            renameButton.setEnabled(false);
        }
    }
}
