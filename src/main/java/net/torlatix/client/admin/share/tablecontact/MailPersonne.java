package net.torlatix.client.admin.share.tablecontact;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.lang.Utf8ResourceBundle;

public class MailPersonne extends JDialog {

    private static final long serialVersionUID = -63730910687559125L;
    private JTextField jTextFieldSujet;
    private JLabel jLabelSujet;
    private JEditorPane jEditorPaneCorpsMail;
    private JButton jButtonEnvoyer;
    private JScrollPane jScrollPaneCorpsMail;
    private String leMail;
    // ResourceBundle
    private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.utils.Lang");

    private static String getResource(String resource) {
        return bundle.getString("net.torlatix.client.ged.VisualProjet.MailPersonne." + resource);
    }

    /**
     * Create a new mail editor window, to post mail
     * @param c the parent frame
     * @param modal if set to true, will be a modal window.
     * @param mail the mail to send mail
     */
    public MailPersonne(JFrame c, boolean modal, String mail) {
        super(c, modal);
        initComponents();
        this.setTitle(getResource("title"));
        // leMail is assigned after initComponents, but it is only read when the send button is
        // clicked, so the listener still sees the value passed in.
        leMail = mail;
        // Centering must follow initComponents, because setSize there fixes the 579x468 size used
        // to compute the position.
        this.centerWindow();
    }

    /**
     * Centre la fenetre sur l'ecran.
     */
    public final void centerWindow() {
        Dimension s_size = getToolkit().getScreenSize();
        Dimension w_size = getSize();

        // Example: on a 1280x1024 screen with a 579x468 dialog, x = 350 and y = 278.
        int x = (s_size.width - w_size.width) / 2;
        int y = (s_size.height - w_size.height) / 2;

        positionWindow(this, x, y);
    }

    /**
     * Positionne une fenetre en prenant en compte la taille de l'ecran. Utilise
     * dans centerWindow();
     * @see #centerWindow()
     * @param w La fenetre a centrer
     * @param x Le x souhaite pour la fenetre w
     * @param y Le y souhaite pour la fenetre w
     */
    private final void positionWindow(Window w, int x, int y) {
        Dimension s_size = w.getToolkit().getScreenSize();
        Dimension w_size = w.getSize();

        // xe is how far the right edge would go past the screen; when it is positive the window is
        // moved left by that amount.
        int xe = x + w_size.width - s_size.width;
        int ye = y + w_size.height - s_size.height;

        // Only overflow past the right and bottom edges is corrected; a negative x or y from a
        // dialog larger than the screen is kept as it is.
        if (xe > 0) {
            x -= xe;
        }
        if (ye > 0) {
            y -= ye;
        }

        w.setLocation(x, y);
    }

    /**
    * Initializes the GUI.
    */
    public void initComponents() {
        // Any exception while building the components is swallowed, so a missing bundle key leaves
        // the dialog partly built and does not signal it.
        try {
            // Builds the GUI elements and adds them...
            preInitGUI();

            jLabelSujet = new JLabel();
            jTextFieldSujet = new JTextField();
            jScrollPaneCorpsMail = new JScrollPane();
            jEditorPaneCorpsMail = new JEditorPane();
            jButtonEnvoyer = new JButton();

            BorderLayout thisLayout = new BorderLayout();
            getContentPane().setLayout(thisLayout);
            thisLayout.setHgap(0);
            thisLayout.setVgap(0);
            setSize(new Dimension(579, 468));

            jLabelSujet.setText(getResource("jLabelSujet"));
            jLabelSujet.setPreferredSize(new Dimension(555, 32));
            getContentPane().add(jLabelSujet, BorderLayout.NORTH);

            jTextFieldSujet.setPreferredSize(new Dimension(407, 29));
            // The text field sits inside the label, which has no layout manager, so these explicit
            // bounds place it to the right of the label text.
            jTextFieldSujet.setBounds(new Rectangle(149, -1, 407, 29));
            jLabelSujet.add(jTextFieldSujet);

            jScrollPaneCorpsMail.setPreferredSize(new Dimension(555, 358));
            getContentPane().add(jScrollPaneCorpsMail, BorderLayout.CENTER);

            jEditorPaneCorpsMail.setPreferredSize(new Dimension(552, 363));
            jScrollPaneCorpsMail.add(jEditorPaneCorpsMail);
            jScrollPaneCorpsMail.setViewportView(jEditorPaneCorpsMail);

            jButtonEnvoyer.setText(getResource("jButtonEnvoyer"));
            jButtonEnvoyer.setPreferredSize(new Dimension(555, 35));
            getContentPane().add(jButtonEnvoyer, BorderLayout.SOUTH);
            jButtonEnvoyer.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The mail is sent with the subject and body typed so far, then the dialog is
                    // closed whatever postmail did.
                    postmail(leMail, jTextFieldSujet.getText(), jEditorPaneCorpsMail.getText());
                    dispose();
                }
            });
            postInitGUI();
        } catch (Exception e) {
        }
    }

    /**
 * Overridable method for adding elements with a specified purpose BEFORE the
 * standard components.. For example, override this method if you want the
 * main menu added before anything else.
 */
    public void preInitGUI() {
    }

    /**
 * Overridable method for adding elements with a specified purpose AFTER the
 * standard components. For example, override this method if you want to add
 * listeners to standard components...
 */
    public void postInitGUI() {
    }

    /**
     * La fonction envoie un mail sous forme de rapport
     */
    public void postmail(String currentMail, String sujet, String corps) {

    String phrase = "";
    // Nothing is sent for an empty address; a null address throws here.
    if(!currentMail.equalsIgnoreCase("")) {
    	// The body is prefixed with the sender's name, first name and mail from the desktop
    	// manager, framed by bundle texts str1 and str2, and str3 is appended at the end.
    	phrase = getResource("str1") + " "+ DeskTopFrame.deskTopManager.getUserName() + " "+ DeskTopFrame.deskTopManager.getUserFirstname() + " (" +  DeskTopFrame.deskTopManager.getUserMail() + ") "+ getResource("str2") + " : \n ";
    	phrase = phrase + corps;
    	
        GedDataManager.envoiMail(currentMail, sujet, phrase + "\n" + getResource("str3"));
    }
    }


}
