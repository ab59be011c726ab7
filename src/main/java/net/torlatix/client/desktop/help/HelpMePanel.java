/*
 * Builds a Swing help panel for the login screen: a white panel with fixed layout, a grey title
 * bar holding a close button, and a label with HTML help about either the user-name field or the
 * password field. The constructor stores the title and the mode before initComponent builds the
 * children, because initComponent reads both. The close button only hides the panel, and setText
 * can later swap the help text for a certificate status line. Activated hyperlinks are opened in
 * the system browser when the desktop supports browsing.
 */
package net.torlatix.client.desktop.help;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import net.torlatix.shared.ImgResources;

public class HelpMePanel extends JPanel implements ActionListener, HyperlinkListener{
	private static final long serialVersionUID = 1L;
	/**
	 * Title with each "à" turned into its HTML entity, since it is placed inside the title label's
	 * HTML.
	 */
	private final String titre;
	/**
	 * True selects the user-name help text and false the password text; it is read once, in
	 * initComponent.
	 */
	private boolean aideConcerneLogin = false;
	/**
	 * jPanel1, jPanel2, jPanel3 and jPanel5 share jPanel0's bounds and start hidden; only jPanel0
	 * receives content.
	 */
	private JPanel jPanel0, jPanel1, jPanel2, jPanel3, jPanel5, pnHaut;
	private JLabel lbHaut, lbQuestion;
	private JButton btClose;

	public HelpMePanel(String titre, boolean aideConcerneLogin){
		super();
		// replaceAll takes a regex, but "à" has no special meaning there, so each one is replaced
		// literally; "Aide à la connexion" becomes "Aide &agrave; la connexion".
		this.titre = titre.replaceAll("à", "&agrave;");
		this.aideConcerneLogin = aideConcerneLogin;
		initComponent();
	}

	private void initComponent(){
		// With a null layout every child is placed by setBounds: the content area runs to x 420
		// and y 316, inside the 441 by 326 preferred size.
		setLayout(null);
		setBackground(new java.awt.Color(255, 255, 255));
		setPreferredSize(new Dimension(441, 326));
		// tour du jpanel
		jPanel0 = new JPanel();
		jPanel0.setBackground(new Color(248, 248, 248));
		jPanel0.setBounds(20, 30, 400, 286);
		jPanel0.setLayout(null);
		add(jPanel0);
		jPanel1 = new JPanel();
		jPanel1.setBackground(new Color(248, 248, 248));
		jPanel1.setBounds(20, 30, 400, 286);
		jPanel1.setLayout(null);
		jPanel1.setVisible(false);
		add(jPanel1);
		jPanel2 = new JPanel();
		jPanel2.setBackground(new Color(248, 248, 248));
		jPanel2.setBounds(20, 30, 400, 286);
		jPanel2.setLayout(null);
		jPanel2.setVisible(false);
		add(jPanel2);
		jPanel3 = new JPanel();
		jPanel3.setBackground(new Color(248, 248, 248));
		jPanel3.setBounds(20, 30, 400, 286);
		jPanel3.setLayout(null);
		jPanel3.setVisible(false);
		add(jPanel3);
		jPanel5 = new JPanel();
		jPanel5.setBackground(new Color(248, 248, 248));
		jPanel5.setBounds(20, 30, 400, 286);
		jPanel5.setLayout(null);
		jPanel5.setVisible(false);
		add(jPanel5);
		// panel du titre
		pnHaut = new JPanel();
		pnHaut.setLayout(null);
		pnHaut.setBounds(20, 0, 400, 24);
		pnHaut.setBackground(new Color(230, 230, 230));
		// label du titre
		lbHaut = new JLabel();
		lbHaut.setBackground(new Color(230, 230, 230));
		lbHaut.setFont(new java.awt.Font("Dialog",0,12));
		lbHaut.setHorizontalAlignment(SwingConstants.CENTER);
		lbHaut.setText("<html><body><b>"+titre+"</b></body></html>");
		lbHaut.setOpaque(true);
		// A label width of 378 leaves x 380 to 398 of the 400-wide title bar for the 18-pixel
		// close button.
		lbHaut.setBounds(2, 2, 378, 20);
		pnHaut.add(lbHaut);
		add(pnHaut);
		// bouton de fermeture popup
		btClose = new JButton();
		btClose.setIcon(new ImageIcon(this.getClass().getResource(ImgResources.I_INFORMATION_16x16)));
		btClose.setBounds(380, 4, 18, 18);
		btClose.setToolTipText("fermer");
		btClose.addActionListener(this);
		pnHaut.add(btClose);
		// libellé de la question
		lbQuestion = new JLabel();
		lbQuestion.setFont(new java.awt.Font("Dialog", 0, 11));
		// The two texts differ only in which field they explain; both end with the same note on
		// clearing a user's data.
		if(aideConcerneLogin)
			lbQuestion.setText(
					"<html><body>" +
					"> Pour vous connecter vous devez rentrer le nom d'utilisateur qui vous a &eacute;t&eacute; communiqu&eacute; dans le champ <b>Login utilisateur</b>." +
					"<br>" +
					"<br>> Pour que l'utilisateur soit automatiquement rappel&eacute; au prochain lancement de l'application, vous pouvez cocher la case <b>Utilisateur par d&eacute;faut</b>." +
					"<br>" +
					"<br><em>Important : pour effacer compl&egrave;tement les donn&eacute;es d'un utilisateur de cet ordinateur, effectuez une connexion en d&eacute;cochant les deux options <b>Utilisateur par d&eacute;faut</b> et <b>M&eacute;moriser</b>." +
					"</em>" +
					"</body></html>");
		else
			lbQuestion.setText(
					"<html><body>" +
					"> Pour vous connecter vous devez rentrer le mot de passe qui vous a &eacute;t&eacute; communiqu&eacute; dans le champ <b>Mot de passe</b>." +
					"<br>" +
					"<br>> Pour que le mot de passe soit rappel&eacute; lors de la prochaine connexion, cocher la case <b>M&eacute;moriser</b>. "+
					"Si l'utilisateur n'a pas &eacute;galement &eacute;t&eacute; m&eacute;moris&eacute;, il faudra donner son nom complet pour que le mot de passe soit rappel&eacute;." +
					"<br>" +
					"<br><em>Important : pour effacer compl&egrave;tement les donn&eacute;es d'un utilisateur de cet ordinateur, effectuez une connexion en d&eacute;cochant les deux options "+
					" <b>Utilisateur par d&eacute;faut</b> et <b>M&eacute;moriser</b>." +
					"</em>" +
					"</body></html>");
		// The 150-pixel-high label sits at the top of the 286-pixel jPanel0, so longer text is cut
		// off instead of scrolling.
		lbQuestion.setBounds(10, 5, 380, 150);
		jPanel0.add(lbQuestion);
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		Object src = arg0.getSource();
		// The panel is only hidden, not removed from its parent, so it can be shown again.
		if (src == btClose)
			setVisible(false);
	}
	
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only ACTIVATED events, that is clicks, open the link; hover entry and exit are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				URL link = e.getURL();
				Desktop desktop = Desktop.getDesktop(); 
				//If the desktop supports browsing 
				if(Desktop.isDesktopSupported() 
				        && desktop.isSupported(Desktop.Action.BROWSE)){ 
				 desktop.browse(link.toURI()); 
				}
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * Replaces the whole help text with one line; message is put into the HTML as is, so "expiré"
	 * gives "Le certificat est expiré.".
	 */
	public void setText(String message){
		lbQuestion.setText(
				"<html><body>&nbsp;Le <b><font color=#AA0000>certificat</font></b> est "+message+"."
		+"</body></html>");
	}
}
