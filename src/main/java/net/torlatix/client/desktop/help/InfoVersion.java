package net.torlatix.client.desktop.help;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.ImgResources;

/**
 * Ce panneau s'affiche lorsque la version du client n'est pas compatible avec les données locales (mode nomade)
 * ou avec la version du serveur. 
 */
public class InfoVersion extends JPanel implements ActionListener{
	/**
	 * Ce paramètre indique la version de la plateforme ACTIVe3D n'est pas compatible avec le serveur. 
	 */
	public static int INFO_VERSION_SERVER = 1;
	/**
	 * Ce paramètre indique que la version de la plateforme ACTIVe3D n'est pas compatible avec le mode nomade. 
	 */
	public static int INFO_VERSION_NOMADE = 2;
	
	private static final long serialVersionUID = 1L;
	private String titre, versions;
	private int infoVersionType;
	private JPanel jPanel0, jPanel1, jPanel2, jPanel3, jPanel5, pnHaut;
	private JLabel lbHaut, lbQuestion;
	private JButton btClose;

	/**
	 * Constructeur. This panel displays the information if the versions are not compatible.
	 * 
	 * @param titre title on the panel
	 * @param versions the list of versions compatibles with the server or the local directory
	 * @param typeInfoVersion INFO_VERSION_SERVER or INFO_VERSION_NOMADE
	 */
	public InfoVersion(String titre, String versions, int typeInfoVersion) {
		// Fields are stored before initComponent because getMsgInfoVersion reads versions and
		// infoVersionType.
		super();
		this.titre = titre;
		this.versions = versions;
		this.infoVersionType = typeInfoVersion;

		initComponent();
	}

	/**
	 * Initialisation des composants du panneau pour afficher les informations des versions lorsqu'elles sont incompatibles.
	 */
	private void initComponent(){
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
		lbHaut.setBounds(2, 2, 378, 20);
		pnHaut.add(lbHaut);
		add(pnHaut);
		// bouton de fermeture popup
		btClose = new JButton();
		btClose.setIcon(new ImageIcon(this.getClass().getResource(ImgResources.F_CANCEL)));
		btClose.setBounds(380, 4, 18, 18);
		btClose.setToolTipText("fermer");
		btClose.addActionListener(this);
		// The close button is disabled, so the panel cannot be dismissed from here while the
		// versions are incompatible.
		btClose.setEnabled(false);
		pnHaut.add(btClose);
		// libellé de la question
		lbQuestion = new JLabel();
		lbQuestion.setFont(new java.awt.Font("Dialog", 0, 12));
		// The message depends on infoVersionType, so it must already be set when this runs.
		lbQuestion.setText(getMsgInfoVersion());
		lbQuestion.setBounds(10, 5, 380, 150);
		jPanel0.add(lbQuestion);
	}
	
	/**
	 * On détecte si nous sommes en mode serveur ou nomade afin de générer le bon message en fonction du type d'erreurs
	 * 
	 * @return le messsage correspond au type d'erreurs
	 */
	private String getMsgInfoVersion() {
		// The type constants are public and not final; comparison uses their values at call time.
		if(infoVersionType == INFO_VERSION_SERVER) {
			return geMsgInfoVersionServer();
			
		} else if(infoVersionType == INFO_VERSION_NOMADE) {
			return geMsgInfoVersionNomade();
		}
		
		// Any type other than server or nomade gets this fallback text instead of an error.
		return "Type de panneau d'affichage de version inconnu.";
	}
	
	/**
	 * @return le message debug en html à afficher lorsque le client n'est pas compatible avec le serveur
	 */
	private String geMsgInfoVersionServer() {
		StringBuilder htmlMsgSb = new StringBuilder();

		htmlMsgSb.append("<html><body>" +
		"> La version de la plateforme ACTIVe3D que vous utilisez n'est pas compatible avec le serveur s&eacute;lectionn&eacute;.");
		// (char)224 is the character "à", written as a char code and not as an HTML entity.
		htmlMsgSb.append("<br>> Pour continuer " + (char)224 + " utiliser ce logiciel, veuillez le mettre " + (char)224 + " jour ou s&eacute;lectionner un autre serveur.");
		htmlMsgSb.append("<br>" +
		"<br>> <em>Veuillez contacter votre administrateur afin d'obtenir une version " + (char)224 + " jour de la plateforme.</em>");
		htmlMsgSb.append("<small>" +
		"<br><br>> Les versions compatibles avec ce serveur sont les suivantes : ");
		// versions is appended raw into HTML; a null value appears as "null".
		htmlMsgSb.append(versions);
		htmlMsgSb.append("</small>" +		
		"</body></html>");

		return htmlMsgSb.toString();
	}

	/**
	 * @return le message debug en html à afficher lorsque la version du client nomade n'est pas compatible
	 */
	private String geMsgInfoVersionNomade() {
		StringBuilder htmlMsgSb = new StringBuilder();

		htmlMsgSb.append("<html><body> La version de la plateforme ACTIVe3D que vous utilisez n'est pas compatible avec les donn&eacute;es locales.");
		htmlMsgSb.append("<br><br>"
			+ "<small>Version(s) de la plateforme ACTIVe3D compatible(s) = <b>");

		// Each compatible version is followed by a space, so the list ends with a trailing space
		// inside the bold tag.
		for(String clientNomadeVersion : A3DEnvVariables.COMPATIBLE_NOMADE_CLIENT_VERSIONS) {
			htmlMsgSb.append(clientNomadeVersion);
			htmlMsgSb.append(" ");
		}

		htmlMsgSb.append("</b></small>"
			+ "<br><small>Version des donn&eacute;es locales = <b>");
		// Here versions holds the version of the local data, not a list of compatible versions.
		htmlMsgSb.append(versions);
		htmlMsgSb.append("</b></small>"
			+ "</body></html>");

		return htmlMsgSb.toString();
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		Object src = arg0.getSource();
		if (src == btClose)
			setVisible(false);
	}
	
	/**
	 * Replaces the version message with a certificate status message; message is inserted into
	 * HTML as given.
	 */
	public void setText(String message){
		lbQuestion.setText(
				"<html><body>&nbsp;Le <b><font color=#AA0000>certificat</font></b> est "+message+"."
		+"</body></html>");
	}
}
