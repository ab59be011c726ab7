/*
 * Renders a DemandeIntervention as a summary page whose sections can be clicked to edit it. An
 * HTML template resource is read once into htmlContent. setupHTMLContent copies that template,
 * fills each {PLACEHOLDER} through HTMLUtil with escaped request data, section colours and image
 * URLs, then loads the result into the editor pane. Links in the page carry keywords such as LIEU
 * or RENDEZ_VOUS in their href. Hovering a link sets a tooltip, and clicking one opens the
 * matching dialog on the same request object, then rebuilds the page from that request while
 * keeping the scroll position.
 */
package net.torlatix.client.gestionintervention.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.torlatix.client.gestionintervention.composants.ErrorDlg;
import net.torlatix.client.gestionintervention.objets.Dangerosite;
import net.torlatix.client.gestionintervention.objets.Delais;
import net.torlatix.client.gestionintervention.objets.DemandeIntervention;
import net.torlatix.client.gestionintervention.objets.Disponibilite;
import net.torlatix.client.gestionintervention.objets.Domaine;
import net.torlatix.client.gestionintervention.objets.LieuIntervention;
import net.torlatix.client.gestionintervention.objets.NatureDemande;
import net.torlatix.client.gestionintervention.objets.NiveauBlocage;
import net.torlatix.client.gestionintervention.objets.PlageHoraire;
import net.torlatix.client.gestionintervention.objets.StatutDemande;
import net.torlatix.client.gestionintervention.objets.Urgence;
import net.torlatix.client.gestionintervention.objets.Utilisateur;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;

/**
 * Visualiseur de page HTML.
 */
public class HTMLPanel extends JPanel {
   
    /** 
	 * ID d'instance de classe.
	 */
	private static final long serialVersionUID = -3273342275479240405L;

	/**
	 * Séparateur de données.
	 */
	public static final String DATA_SEPARATOR = ";";

	// Composants de l'interface.
	private JEditorPane jHTMLContent;
    private JScrollPane jScrollPaneHTML;

    // Style CSS.
    private StyleSheet cssSheet = null;
	
    // Page HTML.
    private final StringBuffer htmlContent = new StringBuffer();
   
	// Composants bonus.
	private JFrame parent = null;
	/**
	 * Built in initGUI with a null layout and left hidden, so its children are placed only by the
	 * fixed bounds given there.
	 */
	private JPanel modifiablePane;
	private JLabel modifiableLbl;
	private JLabel ampouleIcon;
	
	// Demande.
	private final DemandeIntervention myDemande;
	
	// Couleur.
	private final String DATA_NOT_REQUIRED_COLOR = "#000077"; // Bleu (donnée facultative)
	/**
	 * Green marks a section whose data is filled, red one whose required data is missing, blue an
	 * optional section left empty; setupHTMLContent picks one per section for the *_COLOR
	 * placeholders.
	 */
	private final String DATA_COMPLETE_COLOR = "#2FC609"; // Vert (donnée complètée).
	private final String DATA_INCOMPLETE_COLOR = "#FA4025"; // Rouge (donnée complételement absente).

    /**
     * Crée un nouveau panel d'affichage de page HTML.
     * @param parent Fenêtre parente des dialogues.
     * @param myDemande Demande d'intervention affichée.
     */
    public HTMLPanel(JFrame parent, DemandeIntervention myDemande) {
      super();
      this.parent = parent;
      this.myDemande = myDemande;
      // initGUI must run first: setupHTMLContent ends in setText, which uses the editor kit of the
      // jHTMLContent created there.
      initGUI();
      try {
    	// The template is read only here; later rebuilds reuse htmlContent, so calling
    	// readHTMLContent again would append a second copy of the page.
    	readHTMLContent(ImgResources.IndexHtml);
    	setupHTMLContent();
  	  } catch (Exception e) {
  		// Any failure while reading or filling, such as a missing resource or a null field of the
  		// request, ends up in this error dialog, and the editor pane keeps its initial empty
  		// content.
  		e.printStackTrace();
  		final ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "Impossible d'initialiser le contenu du panel.");
  		errorDlg.pack();
  		errorDlg.setVisible(true);
  	  }
    }
   
    /**
     * Initialise l'interface graphique.
     */
    private void initGUI() {
      // Exceptions while building the components are only printed, so the constructor goes on to
      // fill the page even after a partial failure.
      try {
        BorderLayout thisLayout = new BorderLayout();
        setLayout(thisLayout);
        // Scrollpane.
        jScrollPaneHTML = new JScrollPane();
        jScrollPaneHTML.setBorder(BorderFactory.createEmptyBorder());
        add(jScrollPaneHTML, BorderLayout.CENTER);
        // Panel de contenu HTML.
        jHTMLContent = new JEditorPane();
        HTMLEditorKit kit = new HTMLEditorKit();
        // This HTMLEditorKit is the one setText later casts back to, to parse documents and to
        // hold the style sheet.
        jHTMLContent.setEditorKit(kit);
        jHTMLContent.setContentType("text/html");
        jHTMLContent.setDoubleBuffered(true);
        // Read-only so that clicks on anchors raise hyperlink events; an editable JEditorPane does
        // not fire them.
        jHTMLContent.setEditable(false);
        jHTMLContent.setBorder(BorderFactory.createEmptyBorder());
        // Ajout du panel de contenu HTML au scrollpane.
        jScrollPaneHTML.setViewportView(getJHTMLContent());
        // Panneau de signalement d'option modifiable.
        modifiablePane = new JPanel();
        modifiablePane.setVisible(false);
        modifiablePane.setBackground(new Color(242, 245, 130));
        modifiablePane.setBorder(BorderFactory.createEtchedBorder()); // Create a border.
        // With a null layout nothing is sized automatically, hence the explicit setBounds on each
        // child below.
        modifiablePane.setLayout(null);
        // Ampoule modifiable.
        ampouleIcon = new JLabel(new ImageIcon(getClass().getResource(ImgResources.tipImg)));
        modifiablePane.add(ampouleIcon);
        ampouleIcon.setBounds(5, 2, 32, 32);
        // Libellé modifiable.
        modifiableLbl = new JLabel("Ces informations peuvent être modifiées sur un simple clique.");
        modifiablePane.add(modifiableLbl); 
        modifiableLbl.setBounds(40, 10, 350, 20);
        // Listener pour les liens hypertexte.
       	jHTMLContent.addHyperlinkListener(new HyperlinkListener() {
    		public void hyperlinkUpdate(HyperlinkEvent e) {
       	        // Each event type goes to its own handler; the description is the raw href value,
       	        // which the handlers compare to fixed keywords.
       	        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
       	           jHTMLContent_hyperlinkActivated(e);
       	        } 
       	        if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
     	           jHTMLContent_hyperlinkEntered(e);
     	        } 
       	        if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
      	           jHTMLContent_hyperlinkExited(e);
      	        } 
       	    }
       	});
      } catch (Exception e) {
         e.printStackTrace();
      }
    }
   
    /**
     * Lit le contenu de la page HTML.
     * @param filename Nom du fichier HTML à récupérer.
     * @throws IOException 
     */
    private void readHTMLContent(String filename) throws IOException {  
    	// Uses the platform default charset and drops line terminators, so text split over two
    	// template lines is joined without a space; a missing resource makes getResource return
    	// null and the call fail.
    	BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResource(filename).openStream()));
    	String line = null;
    	while ((line = reader.readLine()) != null) {
    		htmlContent.append(line);
    	}
    	reader.close();
    }
    
    /**
     * Initialise la page HTML.
     */
    private void setupHTMLContent() {
    	
    	// Works on a copy because replaceParam edits its StringBuffer in place; filling
    	// htmlContent itself would remove the placeholders that the next rebuild after a dialog
    	// needs.
    	StringBuffer body = new StringBuffer(htmlContent);
    	
    	// Date de la demande d'intervention.
    	final DateFormat formatDate = new SimpleDateFormat("dd-MM-yyyy");
        // The date shown is the time of rendering, not a value of the request, so it changes on
        // every rebuild; it reads as day-month-year, then hour:minute, joined by " à ".
        final String date = formatDate.format(new Date());
        final DateFormat formatHeure = new SimpleDateFormat("HH:mm");
        final String heure = formatHeure.format(new Date());
        final String dateHeure = date + " à " + heure;
        // Only a positive id shows a reference line; zero or a negative id clears the placeholder.
        if (myDemande.getIdDemandeIntervention() > 0) {
        	body = HTMLUtil.replaceParam("{ID}", "Référence de la demande : " + myDemande.getIdDemandeIntervention(), body);
        } else {
        	body = HTMLUtil.replaceParam("{ID}", "", body);
        }
        body = HTMLUtil.replaceParam("{DATE_DEMANDE}", dateHeure, body);
    	
        // Libellé.
        if ((myDemande.getLibelle() != null) && (myDemande.getLibelle().length() > 0)) {
        	// User text goes through escapeHtml so its markup characters and braces can neither
        	// break the page nor form placeholders for later replacements.
        	body = HTMLUtil.replaceParam("{LIBELLE_DEMANDE}", escapeHtml(myDemande.getLibelle()), body);
        	body = HTMLUtil.replaceParam("{LIBELLE_COLOR}", DATA_COMPLETE_COLOR, body);
        } else {
        	body = HTMLUtil.replaceParam("{LIBELLE_DEMANDE}", "Saisissez un libellé pour la demande", body);
        	body = HTMLUtil.replaceParam("{LIBELLE_COLOR}", DATA_INCOMPLETE_COLOR, body);
        }
    	
    	// Demandeur.
    	final Utilisateur demandeur = myDemande.getMyDemandeur();
    	// The requester and its name must be non-null here, otherwise the call throws and the
    	// constructor shows its error dialog.
    	body = HTMLUtil.replaceParam("{CIVILITE_DEMANDEUR}", escapeHtml(demandeur.getCivilite()), body);
    	body = HTMLUtil.replaceParam("{NOM_DEMANDEUR}", escapeHtml(demandeur.getNom().toUpperCase().toUpperCase()), body);
    	body = HTMLUtil.replaceParam("{PRENOM_DEMANDEUR}", escapeHtml(demandeur.getPrenom()), body);

    	// Référents.
    	final StringBuffer referents = new StringBuffer();
    	// Referents with a null name are skipped entirely, yet the section is still coloured
    	// complete as soon as the list is non-empty.
    	if (myDemande.getMyListeReferent().size() > 0) {
	    	for (int i=0; i<myDemande.getMyListeReferent().size(); i++) {
	    		Utilisateur referent = myDemande.getMyListeReferent().get(i);
	    		if (referent.getNom() != null) {
		    		// Only orders 1 to 5 get a number badge, taken from numbersImg with the order
		    		// as index; other orders show the name alone.
		    		if ((referent.getOrdre() >= 1) && (referent.getOrdre() <= 5)) {
		    			referents.append("<img src=\"" + getClass().getResource(ImgResources.numbersImg[referent.getOrdre()]) + 
		    				"\" border=\"0\">&nbsp;");
		    		}
		    		referents.append(escapeHtml(referent.getNom().toUpperCase()) + " " + escapeHtml(referent.getPrenom()));
		    		if ((referent.getTelephone1() != null) && (referent.getTelephone1().length() > 0)) {
		    			referents.append(" (" + escapeHtml(referent.getTelephone1()) + ")");
		    		}
		    		if (referent.sendMail()) {
		    			// {IMG_MAIL} stays a placeholder here and becomes an image only in the
		    			// image step further down, which must therefore keep running after this
		    			// insertion.
		    			referents.append(" {IMG_MAIL}");
		    		}
		    		referents.append("<br>");
	    		}
	    	}
	    	body = HTMLUtil.replaceParam("{REFERENTS_COLOR}", DATA_COMPLETE_COLOR, body);
    	} else {
    		body = HTMLUtil.replaceParam("{REFERENTS_COLOR}", DATA_NOT_REQUIRED_COLOR, body);
    		referents.append("Aucun référent selectionné");
    	}
    	// For example, a referent with order 2, a phone number and the mail flag renders as badge
    	// 2, the upper-cased name, the first name, the phone in brackets, the mail icon and a line
    	// break.
    	body = HTMLUtil.replaceParam("{LISTE_REFERENTS}", referents.toString(), body);
    	
    	// Lieu.
    	final LieuIntervention lieu = myDemande.getMyLieuIntervention();
    	// A missing place is optional and shown in blue, unlike a missing label, which is shown in
    	// red.
    	if (lieu != null) {
    		body = HTMLUtil.replaceParam("{NOM_LIEU}", escapeHtml(lieu.getNameObject()), body);
    		body = HTMLUtil.replaceParam("{LIEU_COLOR}", DATA_COMPLETE_COLOR, body);
    	} else {
    		body = HTMLUtil.replaceParam("{LIEU_COLOR}", DATA_NOT_REQUIRED_COLOR, body);
    		body = HTMLUtil.replaceParam("{NOM_LIEU}", "Aucun lieu sélectionné", body);
    	}
        
        // Nature de la demande d'intervention.
    	final NatureDemande nature = myDemande.getMyNatureDemande();
    	if (nature != null) {
    		body = HTMLUtil.replaceParam("{NATURE_INTERVENTION}", escapeHtml(nature.getLibelle()), body); 
    	} else {
    		body = HTMLUtil.replaceParam("{NATURE_INTERVENTION}", "Aucune nature sélectionnée", body);
    	}
        
        // Domaine de la demande d'intervention.
    	final Domaine domaine = myDemande.getMyDomaine();
    	if (domaine != null) {
    		body = HTMLUtil.replaceParam("{DOMAINE_INTERVENTION}", escapeHtml(domaine.getLibelle()), body);
    	} else {
    		body = HTMLUtil.replaceParam("{DOMAINE_INTERVENTION}", "Aucun domaine sélectionné", body);
    	}
        
        // Activités.
        if (myDemande.myActivites.size() > 0) {
        	final StringBuffer activites = new StringBuffer();
        	for (int i=0; i<myDemande.myActivites.size(); i++) {
        		// {PUCE} is turned into a bullet image only in the image step below.
        		activites.append("{PUCE} ");
        		activites.append(escapeHtml(myDemande.myActivites.get(i).getLibelle()));
        		activites.append("<br>");
        	}
        	body = HTMLUtil.replaceParam("{ACTIVITES_INTERVENTION}", activites.toString(), body);
        } else {
        	body = HTMLUtil.replaceParam("{ACTIVITES_INTERVENTION}", "Aucune activité sélectionnée", body);
        }
        
        // Urgence de la demande d'intervention.
    	final Urgence urgence = myDemande.getMyUrgence();
    	if (urgence != null) {
    		body = HTMLUtil.replaceParam("{URGENCE_INTERVENTION}", escapeHtml(urgence.getLibelle()), body); 
    	} else {
    		body = HTMLUtil.replaceParam("{URGENCE_INTERVENTION}", "", body);
    	}
    	
        // Dangerosité de la demande d'intervention.
    	final Dangerosite dangerosite = myDemande.getMyDangerosite();
    	if (dangerosite != null) {
    		body = HTMLUtil.replaceParam("{DANGER_INTERVENTION}", escapeHtml(dangerosite.getLibelle()), body);
    	} else {
    		body = HTMLUtil.replaceParam("{DANGER_INTERVENTION}", "", body);
    	}
    	
        // Blocage de la demande d'intervention.
    	final NiveauBlocage niveauBlocage = myDemande.getMyNiveauBlocage();
    	if (niveauBlocage != null) {
    		body = HTMLUtil.replaceParam("{BLOCAGE_INTERVENTION}", escapeHtml(niveauBlocage.getLibelle()), body);
    	} else {
    		body = HTMLUtil.replaceParam("{BLOCAGE_INTERVENTION}", "", body);
    	}
    	
    	// Nature, domaine, urgence, dangerosité et blocage.
    	if (nature == null && domaine == null && urgence == null && dangerosite == null && niveauBlocage == null) {
    		body = HTMLUtil.replaceParam("{INTERVENTION_COLOR}", DATA_INCOMPLETE_COLOR, body);
    	} else {
    		body = HTMLUtil.replaceParam("{INTERVENTION_COLOR}", DATA_COMPLETE_COLOR, body);
    	}

    	// Statut.
    	final StatutDemande statut = myDemande.getMyStatutDemande();
    	if (statut != null) {
    		body = HTMLUtil.replaceParam("{STATUT_INTERVENTION}", escapeHtml(statut.getLibelle()), body);
    	} else {
    		body = HTMLUtil.replaceParam("{STATUT_INTERVENTION}", "", body);
    	}

    	// Commentaire.
    	if ((myDemande.getCommentaire() != null) && (myDemande.getCommentaire().length() > 0)) {
    		body = HTMLUtil.replaceParam("{COMMENTAIRE_COLOR}", DATA_COMPLETE_COLOR, body);
    		// Escaping runs before newlines become <br>, so the inserted tags survive while any
    		// tags typed by the user are shown as text.
    		body = HTMLUtil.replaceParam("{COMMENTAIRE}", escapeHtml(myDemande.getCommentaire()).replace("\n", "<br>"), body);
    	} else {
			body = HTMLUtil.replaceParam("{COMMENTAIRE_COLOR}", DATA_NOT_REQUIRED_COLOR, body);
    		body = HTMLUtil.replaceParam("{COMMENTAIRE}", "Aucun commentaire saisi", body);
    	}
    	
    	// Disponibilités & Délais.
    	final Delais delais = myDemande.getMyDelais();
    	final Disponibilite disponibilite = myDemande.getMyDisponibilite();
        // Red only when there is no delay and no time range at all; disponibilite is used without
        // a null check, so the request is expected to hold one.
        if (delais == null && disponibilite.getListePlagesHoraires().size() == 0) {
    		body = HTMLUtil.replaceParam("{RENDEZ_VOUS_COLOR}", DATA_INCOMPLETE_COLOR, body);
        } else {
    		body = HTMLUtil.replaceParam("{RENDEZ_VOUS_COLOR}", DATA_COMPLETE_COLOR, body);
        }
        final StringBuffer dispo = new StringBuffer();
        final Iterator<PlageHoraire> i = disponibilite.getListePlagesHoraires().iterator();
        int lastDay = -1;
        // isDefaut only chooses the heading line; the ranges below are listed the same way in both
        // cases.
        if (disponibilite.isDefaut()) {
        	dispo.append("Par défaut<br>");
        } else {
        	dispo.append("Personnalisées<br>");
        }
        dispo.append("<table>");
        // One table row is opened per day id, and a new row starts whenever the id differs from
        // the previous range's, so only consecutive ranges of one day share a row. For example,
        // ranges for day ids 1, 1, 2 give a first row with two bulleted ranges and a second row
        // with one. lastDay -1 means no row is open yet.
        while (i.hasNext()) {
        	PlageHoraire plage = i.next();
        	if (lastDay != plage.getMyJour().getIdJour()) {
        		if (lastDay != -1) {
        			dispo.append("</td></tr>");
        		}
            	dispo.append("<tr><td valign=\"top\"><a href=\"RENDEZ_VOUS\">");
        		lastDay = plage.getMyJour().getIdJour();
                dispo.append(escapeHtml(plage.getMyJour().getLibelle()));
            	dispo.append("</a></td><td>");
           	}
        	// Every range links to RENDEZ_VOUS, as does each day label, so any click in this table
        	// opens the same dialog.
        	dispo.append("<a href=\"RENDEZ_VOUS\">{PUCE} ");
        	dispo.append(plage.getHeureDebut() + "->" + plage.getHeureFin());
        	dispo.append("<br>");
        }
        // Closes the last row and the table; with no ranges the table holds only this closing
        // markup.
        dispo.append("</a></td></tr></table>");
    	body = HTMLUtil.replaceParam("{DISPONIBILITES}", dispo.toString(), body);
        if (delais != null) {
        	body = HTMLUtil.replaceParam("{DELAIS_INTERVENTION}", escapeHtml(delais.getLibelle()), body);
        } else {
        	body = HTMLUtil.replaceParam("{DELAIS_INTERVENTION}", "", body);
        }
        
        // Images.
        body = HTMLUtil.replaceParam("{IMG_HEADER}", getClass().getResource(ImgResources.headerImg).toString(), body);
        body = HTMLUtil.replaceParam("{IMG_LIBELLE_PETIT}", getClass().getResource(ImgResources.libellePetitImg).toString(), body);
        body = HTMLUtil.replaceParam("{IMG_DEMANDEUR}", getClass().getResource(ImgResources.demandeurImg).toString(), body);
        body = HTMLUtil.replaceParam("{IMG_DEMANDEUR_PETIT}", getClass().getResource(ImgResources.demandeurPetitImg).toString(), body);
        body = HTMLUtil.replaceParam("{IMG_RDV_PETIT}", getClass().getResource(ImgResources.rdvPetitImg).toString(), body);
        body = HTMLUtil.replaceParam("{IMG_REFERENTS}", getClass().getResource(ImgResources.referentsImg).toString(), body);
        body = HTMLUtil.replaceParam("{IMG_REFERENTS_PETIT}", getClass().getResource(ImgResources.referentsPetitImg).toString(), body);
        body = HTMLUtil.replaceParam("{IMG_LIEU}", getClass().getResource(ImgResources.lieuInterventionImg).toString(), body);
        body = HTMLUtil.replaceParam("{IMG_LIEU_PETIT}", getClass().getResource(ImgResources.lieuInterventionPetitImg).toString(), body);
       	body = HTMLUtil.replaceParam("{IMG_SPECIFICATIONS}", getClass().getResource(ImgResources.specificationsImg).toString(), body);
        body = HTMLUtil.replaceParam("{IMG_SPECIFICATIONS_PETIT}", getClass().getResource(ImgResources.specificationsPetitImg).toString(), body);
       	body = HTMLUtil.replaceParam("{IMG_COMMENTAIRE}", getClass().getResource(ImgResources.commentaireImg).toString(), body);
        body = HTMLUtil.replaceParam("{IMG_COMMENTAIRE_PETIT}", getClass().getResource(ImgResources.commentairePetitImg).toString(), body);
        body = HTMLUtil.replaceParam("{IMG_SEPARATEUR}", getClass().getResource(ImgResources.seperatorImg).toString(), body);
        body = HTMLUtil.replaceParam("{IMG_EDIT}", getClass().getResource(ImgResources.editImg).toString(), body);
       	body = HTMLUtil.replaceParam("{IMG_EDIT_LARGE}", getClass().getResource(ImgResources.edit32Img).toString(), body);
      	// Puces.
      	body = HTMLUtil.replaceParam("{PUCE}", "<img src=\"" + getClass().getResource(ImgResources.puceImg).toString() + "\" border=\"0\">", body);
      	// Check.
      	body = HTMLUtil.replaceParam("{IMG_CHECKED}", "<img src=\"" + getClass().getResource(ImgResources.OkImg).toString() + "\">", body);
      	// Send mail.
       	body = HTMLUtil.replaceParam("{IMG_MAIL}", "<img src=\"" + getClass().getResource(ImgResources.F_SEND_MAIL).toString() + 
       			"\" border=\"0\" width=\"15\" height=\"15\">", body);
       		
        // Accent.
        body = HTMLUtil.replaceAccent(body);
        
        // Remplissage HTML.
        this.setText(body.toString());
    }
    
    /**
     * Convertit un texte brut en texte HTML affichable tel quel.
     * @param text Texte brut.
     * @return Texte HTML.
     */
    private static String escapeHtml(String text) {
    	// A null text stays null; replaceParam then substitutes an empty string.
    	if (text == null) {
    		return null;
    	}
    	final StringBuilder sb = new StringBuilder(text.length());
    	for (int k = 0; k < text.length(); k++) {
    		final char c = text.charAt(k);
    		switch (c) {
    			case '&': sb.append("&amp;"); break;
    			case '<': sb.append("&lt;"); break;
    			case '>': sb.append("&gt;"); break;
    			case '"': sb.append("&quot;"); break;
    			case '\'': sb.append("&#39;"); break;
    			// '{' is escaped too, so user text can never start a {PLACEHOLDER} token matched
    			// by later replaceParam calls; for example "a<b & {ID}" becomes "a&lt;b &amp;
    			// &#123;ID}".
    			case '{': sb.append("&#123;"); break;
    			default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }
    
    /**
     * Gives access to the inner editor pane, which also receives this panel's tooltips and
     * editability.
     */
    public JEditorPane getJHTMLContent() {
    	return jHTMLContent;
    }
    
    /**
     * Ajoute des feuilles de style externes.
     * @param cssFile
     */
    public void addCSSStyleSheet(URL cssFile) {
    	// Each call replaces the previous sheet; it takes effect only at the next setText(String),
    	// which installs it on the editor kit before parsing.
    	cssSheet = new StyleSheet();
    	cssSheet.importStyleSheet(cssFile);
    }
    
    public void setToolTipText(String text) {
    	// Tooltips go to the editor pane because it fills the scroll pane and so receives the
    	// mouse; the hyperlink handlers call this override.
    	jHTMLContent.setToolTipText(text);
    }
    
    /** 
     * Remplace le contenu du panneau par le code HTML passé en paramètre.
     * @param text Code HTML.
     */
    public void setText(String text) {
        // Any parse or I/O failure is swallowed, and the previously shown document stays in place.
        try {
        	// ASCII bytes cannot carry accented letters, so the caller must pass them as entities,
        	// as replaceAccent does for the letters in its table.
        	ByteArrayInputStream bais = new ByteArrayInputStream(text.getBytes("ASCII"));
            InputStreamReader reader = new InputStreamReader(bais);
            if (cssSheet != null) {
            	((HTMLEditorKit)jHTMLContent.getEditorKit()).setStyleSheet(cssSheet);
            }
            HTMLDocument htmlDoc = (HTMLDocument)jHTMLContent.getEditorKit().createDefaultDocument();
            // Makes the parser ignore a charset declared in a meta tag instead of stopping to
            // reload with it, since the reader here already decodes the bytes.
            htmlDoc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
            ((HTMLEditorKit)jHTMLContent.getEditorKit()).read(reader , htmlDoc, 0);          
            // A fresh document replaces the old one instead of being read into it, so nothing from
            // the earlier page remains.
            this.getJHTMLContent().setDocument(htmlDoc);
            reader.close();
            bais.close();
        } catch (Exception e) {
        	// Ignoré.
        }
    }
    
    /** 
     * Remplace le contenu du panneau par le code HTML renvoyé par l'adresse passée en paramètre.
     * @param url Adresse pour obtenir du code HTML.
     */
    public void setText(URL url) {
        try {
        	// The editor pane loads the address itself; a failure is ignored and the current page
        	// stays.
        	jHTMLContent.setPage(url);
        } catch (Exception e) {
        	// Ignoré.
        }
    }
    
    /**
     * Définit si le contenu du panneau est éditable par l'utilisateur ou non.
     * @param b
     */
    public void setEditable(boolean b) {
    	// Making the pane editable stops hyperlink events, so clicks would no longer open the
    	// editing dialogs.
    	jHTMLContent.setEditable(b);
	}

    /**
     * Gestion du clique sur un lien du code HTML.
     * @param evt
     */
    private void jHTMLContent_hyperlinkActivated(HyperlinkEvent evt) {
    	JDialog dlg = null;
    	// Descriptions are matched exactly, case included, against the href keywords written in
    	// the template.
    	if (evt.getDescription().equals("COMMENTAIRE")) {
    		dlg = new CommentairesDlg(parent, myDemande);
    	} else if (evt.getDescription().equals("LIEU")) {
    		dlg = new LieuDlg(parent, myDemande);
    	} else if (evt.getDescription().equals("INTERVENTION")) {
    		dlg = new InterventionDlg (parent, myDemande);
    	} else if (evt.getDescription().equals("REFERENTS")) {
    		dlg = new ReferentsDlg(parent, myDemande);
    	} else if (evt.getDescription().equals("LIBELLE_DEMANDE")) {
    		dlg = new LibelleDlg(parent, myDemande);
    	} else if (evt.getDescription().equals("RENDEZ_VOUS")) {
    		dlg = new RendezVousDlg(parent, myDemande);
    	}
		Dimension scrn = getToolkit().getScreenSize();
		dlg.pack();
		// The position comes from the screen size and this panel's width and height: on a
		// 1920x1080 screen with an 800x600 panel, the dialog's top-left corner goes to (560, 240).
		dlg.setBounds((scrn.width-(this.getWidth()))/2, (scrn.height-(this.getHeight()))/2, dlg.getWidth(), dlg.getHeight());
		dlg.setVisible(true);
		// The scroll offset is read after the dialog returns and before the rebuild, because
		// setupHTMLContent installs a whole new document in the pane.
		final int value = jScrollPaneHTML.getVerticalScrollBar().getValue();
		setupHTMLContent();
		Runnable doScroll = new Runnable() {
			public void run() {
				jScrollPaneHTML.getVerticalScrollBar().setValue(value);
			}
		};
		// Deferred to the event queue so the restore runs after the work queued by replacing the
		// document.
		SwingUtilities.invokeLater(doScroll);
    }
        
    /**
     * Gestion du passage de la souris sur un lien du code HTML.
     * @param evt
     */
    private void jHTMLContent_hyperlinkEntered(HyperlinkEvent evt) {
    	String tooltipText = null;
    	if (evt.getDescription().equals("COMMENTAIRE")) {
    		tooltipText = "Cliquez ici pour insérer un commentaire afin de donner d'avantage d'informations " + 
      		"sur l'intervention. (optionnel)";
    	} else if (evt.getDescription().equals("LIEU")) {
    		tooltipText = "Cliquez ici pour modifier les informations relatives au lieu qui nécessite " + 
    			"l'intervention d'un technicien.";
    	} else if (evt.getDescription().equals("INTERVENTION")) {
    		tooltipText = "Cliquez ici pour modifier les informations concernant la nature de l'intervention, " + 
    			"le domaine concerné ainsi que vos disponibilités.";
    	} else if (evt.getDescription().equals("REFERENTS")) {
    		tooltipText = "Cliquez ici pour choisir les référents qui seront contactés en cas d'absence " + 
    			"de votre part.";
    	} else if (evt.getDescription().equals("LIBELLE_DEMANDE")) {
    		tooltipText = "Cliquez ici pour modifier le libellé de la demande d'intervention.";
    	} else if (evt.getDescription().equals("RENDEZ_VOUS")) {
    		tooltipText = "Cliquez ici pour entrer vos disponibilités afin de faciliter la prise de rendez-vous.";
    	}
    	// An unrecognised description leaves tooltipText null, which clears the tooltip just as
    	// leaving a link does.
    	setToolTipText(tooltipText);
    }

    /**
     * Gestion de la sortie du curseur sur un lien hypertexte du code HTML.
     * @param evt
     */
    private void jHTMLContent_hyperlinkExited(HyperlinkEvent evt) {
    	// Clearing the text turns the tooltip off once the mouse leaves the link.
    	setToolTipText(null);
    }
}
