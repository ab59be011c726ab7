/*
 * Shows one intervention request as a single condensed row: a status strip, the request title in
 * bold, its status and entry date, and a delete button. loadDemande fills the labels and builds an
 * HTML tooltip from the request's details, escaping each value first. A click on the panel calls
 * onDemandeClicked on every registered observer, and the delete button calls
 * onDeleteDemandeClicked, both with the last request loaded. Until loadDemande has run, observers
 * receive null. setEven picks the striped background, hovering swaps it for a highlight that
 * mouseExited undoes, and a left-button press sinks the border until release.
 */
package net.torlatix.client.gestionintervention.ihm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.torlatix.client.gestionintervention.ihm.observers.IDemandesSummaryObserver;
import net.torlatix.client.gestionintervention.objets.DemandeIntervention;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * Itemlist représentant une demande d'intervention de façon condensée. Objet graphique. 
 *
 */
public class DemandesMiniSummaryPanel extends JPanel implements ActionListener,MouseListener{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Set only by setEven, and read again by mouseExited so that the row returns to its stripe
	 * colour after a hover highlight.
	 */
	private boolean even = false;
	
	/**
	 * Static, so every row shares the same grey for odd rows and white for even rows.
	 */
	private static Color oddColor = new Color(200,200,200);
	private static Color evenColor = Color.white;
	
	
	private JTextField colorStatus;
	private JLabel titleLabel;
	private JLabel statutDateLabel;
	private JButton deleteDemandeButton;
	
	/**
	 * Package-private and null until loadDemande runs; both notification loops pass it to
	 * observers as it is.
	 */
	DemandeIntervention currentDemande;	
	
	// Observers :
	private ArrayList<IDemandesSummaryObserver> lstObservers;
	
	/** Constructeur */
	public DemandesMiniSummaryPanel() {
		super();
		initComponents();
	
		// Both limits fix the height at 30 px, and the width can range from 350 to 1024 px in
		// layouts that respect these bounds.
		setMaximumSize(new Dimension(1024,30));
		setMinimumSize(new Dimension(350,30));
		this.deleteDemandeButton.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
		this.deleteDemandeButton.setMargin(new Insets(0,0,0,0));
		this.deleteDemandeButton.setContentAreaFilled(false);
		// Button clicks go to actionPerformed (delete), while clicks on the panel itself go
		// through the mouse listener registered just below.
		this.deleteDemandeButton.addActionListener(this);
		this.addMouseListener(this);
		
		// Created after initComponents; addObserver still guards against null on its own.
		this.lstObservers = new ArrayList<IDemandesSummaryObserver>();
	}

	private void initComponents() {
		// Chargement des ressources de langue (français)
		ResourceBundle bundle = ResourceBundle.getBundle("net.torlatix.client.gestionintervention.ressources.Lang_fr_FR");
		titleLabel = new JLabel();
		colorStatus = new JTextField();
		statutDateLabel = new JLabel();
		// Stops Swing from rendering label text that starts with an html tag as HTML, so titles
		// and statuses are shown literally.
		titleLabel.putClientProperty("html.disable", Boolean.TRUE);
		statutDateLabel.putClientProperty("html.disable", Boolean.TRUE);
		deleteDemandeButton = new JButton();
		setBorder(new EtchedBorder());
		setBackground(UIManager.getColor("InternalFrame.activeTitleGradient"));
		// Four columns: a 210 px status strip, a title column that takes all extra width (weight
		// 1.0), the status/date label, and the delete button.
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWidths = new int[] {210, 0, 0, 0};
		((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
		((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

		//---- colorStatus ----
		colorStatus.setBorder(new EmptyBorder(0, 0, 0, 0));
		colorStatus.setEditable(false);
		colorStatus.setBackground(Color.RED);
		add(colorStatus, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		//---- titleLabel ----
		titleLabel.setText(bundle.getString("DemandesMiniSummaryPanel.titleLabel.text"));
		titleLabel.setFont(titleLabel.getFont().deriveFont(titleLabel.getFont().getStyle() | Font.BOLD));
		add(titleLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		//---- statutDateLabel ----
		statutDateLabel.setText(bundle.getString("DemandesMiniSummaryPanel.dateLabel.text"));
		statutDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		statutDateLabel.setFont(statutDateLabel.getFont().deriveFont(statutDateLabel.getFont().getStyle() | Font.BOLD));
		add(statutDateLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		//---- deleteDemandeButton ----
		add(deleteDemandeButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}
	

	//*********************************
	//* Observabilité
	//*********************************
	public void mouseClicked(MouseEvent e) {
		// Fires for any mouse button and notifies observers in registration order.
		for(IDemandesSummaryObserver current : this.lstObservers){
			current.onDemandeClicked(this.currentDemande);
		}		
	}

	public void mouseEntered(MouseEvent e) {
		this.setBackground(SystemColor.activeCaption);
	}

	public void mouseExited(MouseEvent e) {
		this.setBackground(this.even == true ? evenColor : oddColor);
	}

	public void mousePressed(MouseEvent e) {
		// Only the left button sinks the border, but mouseReleased restores the etched border for
		// any button.
		if(e.getButton() == MouseEvent.BUTTON1){
			this.setBorder(new BevelBorder(BevelBorder.LOWERED));
		}
	}
	

	public void mouseReleased(MouseEvent e) {
		this.setBorder(new EtchedBorder());
	}
	
	public void addObserver(IDemandesSummaryObserver obs){
		if (this.lstObservers == null) this.lstObservers = new ArrayList<IDemandesSummaryObserver>();
		// Duplicates are ignored according to equals, so an observer is notified at most once per
		// event.
		if (!this.lstObservers.contains(obs)) this.lstObservers.add(obs);
	}
	
	public void removeObserver(IDemandesSummaryObserver obs){
		// Removing an observer that is not registered has no effect.
		if (this.lstObservers != null) this.lstObservers.remove(obs);
	}
	
	//*********************************
	//* Accesseurs
	//*********************************
	/** Charge le contenu d'une demande d'intervention dans ce MiniSummaryPanel. */
	public void loadDemande(DemandeIntervention demande){
		this.currentDemande = demande;
		// Every getMyXxx call in this method must return non-null, or a NullPointerException is
		// thrown before the tooltip is set.
		System.out.println("Statut : "+this.currentDemande.getMyStatutDemande().getLibelle());
		System.out.println("Couleur : "+this.currentDemande.getMyStatutDemande().getCouleur());
		this.titleLabel.setText(this.currentDemande.getLibelle());
		// Produces text such as "Statut : <libellé> - Saisie le : <date>".
		this.statutDateLabel.setText("Statut : "+this.currentDemande.getMyStatutDemande().getLibelle()+" - Saisie le : "+this.currentDemande.getDateDemandeIntervention());
		
		// Données de la demande :
		String htmlText = "<table><tr><td><b>Lieu de la demande</b></td><td>"+
			escapeHtml(this.currentDemande.getMyLieuIntervention().toString())+
			"</td></tr>";
			// Each detail row escapes its value; a null comment shows as the word null because
			// escapeHtml goes through String.valueOf.
			htmlText += "<tr><td><b>Dangerosité</b></td><td>"+
				escapeHtml(this.currentDemande.getMyDangerosite().getLibelle())+
				"</td></tr>";
			htmlText += "<tr><td><b>Niveau de blocage</b></td><td>"+
				escapeHtml(this.currentDemande.getMyNiveauBlocage().getLibelle())+
				"</td></tr>";
			htmlText += "<tr><td><b>Urgence</b></td><td>"+
				escapeHtml(this.currentDemande.getMyUrgence().getLibelle())+
				"</td></tr>";
			htmlText += "<tr><td><b>Commentaires</b></td><td>"+
				escapeHtml(this.currentDemande.getCommentaire())+
			"</td></tr></table>";
		// getResource must find the icon, otherwise the toString call throws and no tooltip is
		// set.
		String tooltip = HtmlToolTipGenerator.getHtmlToolTip(htmlText,Resources.getString("Caractéristiques de la demande"), this.getClass().getResource(ImgResources.F_CALCUL_CONSTRAINT).toString());
		this.setToolTipText(tooltip);
	}
	
	/**
	 * Replaces &, <, > and " one character at a time and leaves single quotes alone, e.g. a<b &
	 * "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml(Object value){
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for(char c : text.toCharArray()){
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public void setEven(boolean b){
		this.even = b;
		// Applies the colour immediately rather than waiting for the next mouseExited.
		this.setBackground(this.even == true ? evenColor : oddColor);
	}

	//*********************************
	//* Listeners boutons et labels
	//*********************************
	public void actionPerformed(ActionEvent e) {
		// Same order and payload as mouseClicked, but signals a delete request.
		for(IDemandesSummaryObserver current : this.lstObservers){
			current.onDeleteDemandeClicked(this.currentDemande);
		}
	}	
}
