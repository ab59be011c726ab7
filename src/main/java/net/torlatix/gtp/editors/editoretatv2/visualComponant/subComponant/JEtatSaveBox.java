/*
 * Provides a form for saving a report under a new name: a name field, a wrapping comment area, a
 * group selection panel and Enregistrer/Annuler buttons. Every key event in the name field re-runs
 * verifyEnable. That method keeps Enregistrer disabled and marks the field orange while the name
 * is empty, longer than 255 characters or already used by a report that the group panel lists.
 * Enregistrer sends the name, the comment and the selected group ids to the save callback and then
 * calls onOk. Both buttons end by hiding this panel. Callbacks are optional and are set after
 * construction.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.torlatix.gtp.editors.editorrequete.event.EventOkCancel;
import net.torlatix.gtp.editors.editorrequete.event.EventRequestSaveBox;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

public class JEtatSaveBox extends JPanel{

    private static final long serialVersionUID = 4615728611566272076L;

    /**
     * JEtatSave reaches into this panel's table directly to mirror group selections between the
     * two tabs.
     */
    protected JPanelSaveGroup saveGroup;
    protected JTextField textField;
    protected JTextArea textArea;
    protected EventRequestSaveBox eventRequestSaveBox = null;
    protected JPanel pannelTabGroup;
    protected JButton saveButton;
    protected EventOkCancel eventOkCancel;
    /**
     * Holds the names of existing reports for the duplicate-name check. The constructor replaces
     * it with the group panel's list.
     */
    protected List<String> listGroup = new ArrayList<String>();

    
    public JEtatSaveBox(Frame parentFrame, int workspaceId, JImageIconList iconList) {

        
        setLayout(new BorderLayout()); 
        JLabel labelName = new JLabel("Nom de l'état"); 
        textField = new JTextField();
        
        JLabel labelComment = new JLabel("Commentaire pour l'état");
        textArea = new JTextArea();
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true); 
        textArea.setAutoscrolls(true);
        
        labelName.setPreferredSize(new Dimension(155, 22));
        labelComment.setPreferredSize(new Dimension(155, 22));
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBorder(new EmptyBorder(0,0,0,0));
        scrollPane.setAutoscrolls(true);
        scrollPane.setViewportView(textArea);
        
        JPanel pannelTextField = new JPanel(); 
        pannelTextField.setLayout(new BorderLayout());     
        pannelTextField.add(labelName,BorderLayout.WEST);
        pannelTextField.add(textField,BorderLayout.CENTER);
        pannelTextField.setBorder(new EmptyBorder(5, 5, 5, 5));
        
        JPanel pannelAreaField = new JPanel(); 
        pannelAreaField.setLayout(new BorderLayout());     
        pannelAreaField.add(labelComment,BorderLayout.WEST);
        pannelAreaField.add(scrollPane,BorderLayout.CENTER);
        pannelAreaField.setBorder(new EmptyBorder(0, 5, 5, 5));
        
        JPanel saveAsInfo = new JPanel();
        saveAsInfo.setLayout(new BorderLayout());
        saveAsInfo.add(pannelTextField, BorderLayout.NORTH);
        saveAsInfo.add(pannelAreaField, BorderLayout.CENTER);
        saveAsInfo.setPreferredSize(new Dimension(450, 200));
        saveAsInfo.setSize(new Dimension(450, 200));
        saveAsInfo.setBorder(new TitledBorder("Votre état"));
        
        saveGroup = new JPanelSaveGroup(workspaceId, iconList);
       
        saveButton = new JButton("Enregistrer", iconList.getImageIcon(ImgResources.F_REPORT_SAVE_AS));
        
        JButton annulerButton = new JButton("Annuler", iconList.getImageIcon(ImgResources.F_CANCEL));
        JPanel ValidatePannel = new JPanel();
        ValidatePannel.add(saveButton);
        ValidatePannel.add(annulerButton);
        
        add(saveAsInfo, BorderLayout.NORTH);
        add(saveGroup, BorderLayout.CENTER);
        add(ValidatePannel, BorderLayout.SOUTH);

        // Because the check runs on pressed, typed and released events, it also runs once the
        // keystroke has actually changed the text.
        textField.addKeyListener(new KeyListener(){
            public void keyTyped(KeyEvent e){ verifyEnable(); };
            public void keyReleased(KeyEvent e){ verifyEnable(); };
            public void keyPressed(KeyEvent e){ verifyEnable(); };
        });

        saveButton.addActionListener(new ActionListener(){
            public void actionPerformed(final ActionEvent arg0){
                // A null callback is skipped, so the panel still closes without one. The group ids
                // arrive comma-joined, for example "2,5" when groups 2 and 5 are selected.
                if (eventRequestSaveBox != null)
                    eventRequestSaveBox.onSave(textField.getText(),textArea.getText(), saveGroup.getSelectedId(","));

                if (eventOkCancel!= null)
                   eventOkCancel.onOk(); 
                
                // This hides only the panel. Inside JEtatSave, the shared onOk handler is what
                // hides the dialog itself.
                JEtatSaveBox.this.setVisible(false);
            }
        });

        annulerButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent arg0){
               if (eventOkCancel!= null)
                   eventOkCancel.onCancel(); 
               JEtatSaveBox.this.setVisible(false);
            }
        });

        // This must be assigned before verifyEnable below, which reads it to detect duplicate
        // names.
        listGroup = saveGroup.getEtatList();

        // Runs once at start, so the empty name field begins with Enregistrer disabled and shows
        // the empty-name tooltip.
        verifyEnable();
        textArea.setBorder(new LineBorder(new Color(204 ,204, 255) , 1, true));

    }
    
    
    public void setEventRequestSaveBox(EventRequestSaveBox eventRequestSaveBox){
        this.eventRequestSaveBox = eventRequestSaveBox;
    }
    
   /**
    * Any one of the three conditions disables saving, and the tooltip is chosen in the order
    * empty, too long, duplicate. A 300-character name gets the length tooltip. "Ventes" counts as
    * a duplicate only if that exact, case-sensitive string is in listGroup.
    */
   protected void verifyEnable() {
        String currentResult = textField.getText();

        if (currentResult.length()==0 || listGroup.contains(currentResult) || currentResult.length()>255) {
            saveButton.setEnabled(false);
             if (currentResult.length()==0) {
                 textField.setToolTipText("<html>Un nom d'état ne peut être vide.<br>Entrez le nom de votre état</html>");
             } else {
                 if (currentResult.length()>255) {
                     textField.setToolTipText("<html>Un nom d'état ne peut pas dépasser 255 caractères.<br>Entrez le nom de votre état</html>");
                 } else {
                     textField.setToolTipText("Un état de votre espace de travail courant porte dèja ce nom");
                 }
             }
            textField.setBorder(BorderFactory.createLineBorder(Color.ORANGE));
            textField.setBackground(Color.ORANGE);
        } else {
            // A valid name restores the white background and the same rounded line border used on
            // the comment area.
            saveButton.setEnabled(true);
            textField.setToolTipText("Entrez le nom de votre état");
            textField.setBackground(Color.WHITE);
            textField.setBorder(new LineBorder(new Color(204 ,204, 255) , 1, true));
        }
    }

public void setEventOkCancel(EventOkCancel eventOkCancel) {
        this.eventOkCancel = eventOkCancel;
    }


}
