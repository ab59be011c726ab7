/*
 * A dialog for composing a mail to one recipient address. It has a subject field, a body editor
 * and a send button. On a click, the subject must be at most 200 characters and the body at most
 * 1000. postmail then wraps the body with the current user's name and address from
 * DeskTopFrame.deskTopManager, adds resource-bundle texts, and sends it through
 * GedDataManager.envoiMail before the dialog is disposed. Labels and texts come from one shared
 * bundle, with keys prefixed by this class's name.
 */
package net.torlatix.client.ged.VisualProjet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.lang.Utf8ResourceBundle;

public class MailPersonne extends JDialog {
	
	private static final long serialVersionUID = -3570528019115461506L;
	
	/**
	 * The bundle is loaded once for the class; ResourceBundle.getString throws
	 * MissingResourceException for an absent key.
	 */
	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");
	
	private static String getResource(String resource) {
		return bundle.getString("net.torlatix.client.ged.VisualProjet.MailPersonne."+resource);
	}

	private JTextField jTextFieldSujet;

	private JLabel jLabelSujet;
	private JEditorPane jEditorPaneCorpsMail;
	private JButton jButtonEnvoyer;
	private JScrollPane jScrollPaneCorpsMail;
	
	/** Adresse mail du destinataire */
	private String leMail;

	public MailPersonne(JFrame c, boolean modal, String mail) {
		super(c, modal);
		initComponents();
		setTitle(getResource("title"));
		// The address is stored after the components are built, which is enough because it is read
		// only when the send button is clicked.
		leMail=mail;
		// Centring comes last because it needs the 579x468 size set in initComponents.
		this.centerWindow();
	}
	 
	public final void centerWindow() {
		Dimension s_size = this.getToolkit().getScreenSize();
		Dimension w_size = this.getSize();
	
		// On a 1280x1024 screen this gives x=(1280-579)/2=350 and y=(1024-468)/2=278.
		int x = (s_size.width-w_size.width)/2;
		int y = (s_size.height-w_size.height)/2;
		
		positionWindow(this, x, y);	
	}
	
	/**
	 * Empty hook, called at the very start of initComponents.
	 */
	public void preInitGUI() {
		
	}

	public void initComponents() {
		// Any exception while building the components is swallowed, so construction still
		// finishes.
		try {
			preInitGUI();
				
			{
				jLabelSujet = new JLabel();
				jTextFieldSujet = new JTextField();
				jScrollPaneCorpsMail=new JScrollPane();
				jEditorPaneCorpsMail=new JEditorPane();
				jButtonEnvoyer = new JButton();
				BorderLayout thisLayout = new BorderLayout();
				getContentPane().setLayout(thisLayout);
				thisLayout.setHgap(0);
				thisLayout.setVgap(0);
				this.setSize(new java.awt.Dimension(579, 468));
				{
					jLabelSujet.setText(getResource("jLabelSujet"));
					jLabelSujet.setPreferredSize(new java.awt.Dimension(555, 32));
					getContentPane().add(jLabelSujet, BorderLayout.NORTH);
					{
						jTextFieldSujet.setPreferredSize(new java.awt.Dimension(407, 29));
						// The subject field sits inside the label and is placed by explicit
						// bounds; x=149 puts it to the right of the label text.
						jTextFieldSujet.setBounds(new java.awt.Rectangle(149, -1, 407, 29));
						jLabelSujet.add(jTextFieldSujet);
					}
				}
				{
					jScrollPaneCorpsMail.setPreferredSize(new java.awt.Dimension(555, 358));
					getContentPane().add(jScrollPaneCorpsMail, BorderLayout.CENTER);
					{
						jEditorPaneCorpsMail.setPreferredSize(new java.awt.Dimension(552, 363));
						jScrollPaneCorpsMail.add(jEditorPaneCorpsMail);
						// setViewportView is what shows the editor inside the scroll pane.
						jScrollPaneCorpsMail.setViewportView(jEditorPaneCorpsMail);
					}
				}
				{
					jButtonEnvoyer.setText(getResource("jButtonEnvoyer"));
					jButtonEnvoyer.setPreferredSize(new java.awt.Dimension(555, 35));
					getContentPane().add(jButtonEnvoyer, BorderLayout.SOUTH);
					jButtonEnvoyer.addActionListener(new ActionListener() {
						
						/**
						 * Envoie le mail si l'objet et le corps ne dépassent pas
						 * la longueur autorisée, sinon affiche un message d'erreur
						 * 
						 * @param e
						 *            ActionEvent
						 */
						@Override
						public void actionPerformed(ActionEvent e) {
							// Both limits are inclusive, so a 200-character subject is accepted
							// and a 201-character one is refused.
							if ((jTextFieldSujet.getText()!=null) && (jTextFieldSujet.getText().length()<=200)) {
								if ((jEditorPaneCorpsMail.getText()!=null) && (jEditorPaneCorpsMail.getText().length()<=1000)){
									postmail(leMail,jTextFieldSujet.getText(),jEditorPaneCorpsMail.getText());
									// The dialog closes only after postmail returns; a refused
									// message leaves the dialog open for editing.
									dispose();
								}
								else {
									JOptionPane.showMessageDialog(null,
											"<HTML>Le corps du message est trop long (plus de 1000 caract\u00e8res).<BR> Vous ne pouvez donc pas envoyer ce mail.</HTML>",
											"Erreur lors de la composition du mail",
											JOptionPane.INFORMATION_MESSAGE);
								}	
							}
							else {
								JOptionPane
								.showMessageDialog(
										null,
										"<HTML>L'objet du message est trop long (plus de 200 caract\u00e8res).<BR> Vous ne pouvez donc pas envoyer ce mail.</HTML>",
										"Erreur lors de la composition du mail",
										JOptionPane.INFORMATION_MESSAGE);
							}
						}
					});
				}
			}
			postInitGUI();
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Shifts the window left or up by the amount it would overflow the screen. On a 1280-wide
	 * screen, x=900 with width 579 gives xe=199 and x=701. Negative positions are left as they
	 * are.
	 */
	private final void positionWindow(Window w, int x, int y) {
		Dimension s_size = w.getToolkit().getScreenSize();
		Dimension w_size = w.getSize();
		
		int xe = (x+w_size.width) - s_size.width;
		int ye = (y+w_size.height) - s_size.height;
		
		if (xe>0)
			x-=xe;
		
		if (ye>0) 
			y-=ye;
		
		w.setLocation(x, y);
	}
	
	/**
	 * Empty hook, called once all components are built.
	 */
	public void postInitGUI() {

	}

	public void postmail(String currentMail, String sujet, String corps) {
		String phrase = "";
		// An empty address sends nothing and shows no message.
		if (!currentMail.equalsIgnoreCase("")) {
			
            
			// The body is preceded by the sender's name, first name and mail, placed between the
			// str1 and str2 texts.
			phrase = getResource("str1") +
					" " +DeskTopFrame.deskTopManager.getUserName()+" "+DeskTopFrame.deskTopManager.getUserFirstname() +
					
					" (" +DeskTopFrame.deskTopManager.getUserMail() +") " +
					getResource("str2")+
					" : \n ";

			phrase = phrase + corps;
			// The str3 text is added after a newline at the end of the body.
			GedDataManager.envoiMail(currentMail, sujet,
					phrase + "\n" + getResource("str3"));
		}
	}
	
}
