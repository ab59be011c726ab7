/*
 * Sends the notification mails for a request's creation, modification or deletion on a background
 * thread, while a modal dialog shows a status text and a percentage bar. The inner MailingThread
 * looks up the domain's coordinator addresses when it is built. Its run mails the coordinators
 * first, then the referents (for creation and modification only), then the requester, publishing
 * String status messages, Double percentages and finally null through Observable. update moves
 * every notification onto the Swing event thread, routes it by type, and on null disposes the
 * dialog and, if requested, opens DemandeEnvoyeePanel. Callers construct the dialog, call
 * startMailSending, and only then call setVisible(true), because the modal dialog blocks until
 * that final null arrives.
 */
package net.torlatix.client.gestionintervention.ihm;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.objets.DemandeIntervention;
import net.torlatix.client.gestionintervention.objets.Utilisateur;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Dialog affichant la progression de l'envoi des mails lors de la création,
 * la modification ou la suppression d'une demande.
 * 
 */
public class EnvoiMailProgressionDlg extends JDialog implements Observer
{
	// Types possibles pour l'envoi du mail
	public static final int MAIL_NOUVELLE_DEMANDE = 1;
	/**
	 * These constants select the subject and body templates in run; referents are mailed only for
	 * 1 and 2.
	 */
	public static final int MAIL_MODIF_DEMANDE = 2;
	public static final int MAIL_SUPPRESSION_DEMANDE = 3;
	
    private static final long serialVersionUID = 6788234910189721111L;
    
    private JLabel statusLbl;
    private JProgressBar progressBar;
    /**
     * Kept so that the confirmation panel opened after completion has the same owner frame.
     */
    private JFrame parent;
    private DemandeIntervention myDemande;
    private MailingThread mailing;
    /**
     * An Observable Runnable rather than a Thread, so its notifications are delivered on whichever
     * thread runs run.
     */
    private class MailingThread extends Observable implements Runnable
    {
        private DemandeIntervention myDemande;
        private ArrayList<String> listeContactsDomaine = new ArrayList<String>();
        private int mailType;

        /**
         * Constructeur.
         * @param myDemande
         *            la demande concernée
         * @param mailType
         *            le type de mail à envoyer
         */
        public MailingThread(DemandeIntervention myDemande, int mailType)
        {
            this.myDemande = myDemande;
            // The coordinator list is fetched right after this, in the constructor, so that lookup
            // runs on the thread building the dialog rather than on the worker.
            this.mailType = mailType;
            // On remplit al liste des coordinateurs du domaine à qui envoyer
            // les mails :
            this.listeContactsDomaine = getListeMailContact(this.myDemande.getIdDemandeIntervention());
        }

        public void run()
        {
            // For a mailType outside 1 to 3, subject and body stay empty and the mails are still
            // sent.
            String subject = new String();
            String body = new String();
            String pdfPath = new String();
            // Valeur total de l'avancée de la progressBar
            int total = 2 + this.myDemande.myListeReferent.size() + this.listeContactsDomaine.size() + 1;
            // total counts one step per referent and per coordinator address plus three more, but
            // progression only advances by those two lists. For example, 3 addresses and 2
            // referents give a total of 8, so the bar reads 38 after the coordinators and 63 after
            // the referents before the null signal closes it.
            int progression = 0;
            // On envoie un mail aux coordinateurs d'abord :
            this.setChanged();
            // Observable only delivers after setChanged and clears the flag once it has notified,
            // which is why every notifyObservers here is preceded by setChanged.
            this.notifyObservers("Envoi de mails aux coordinateurs...");
            // One coordinator subject and body are built once and reused for every address in the
            // list.
            if (mailType == EnvoiMailProgressionDlg.MAIL_NOUVELLE_DEMANDE){
                subject = "[ACTIVe3D] Reception d'une nouvelle demande d'intervention";
                body = formatCoordinateurMailNouvelle(this.myDemande.getMyDemandeur(), this.myDemande.getLibelle(), this.myDemande.getMyDomaine().getLibelle(), this.myDemande
                        .getDateDemandeIntervention(), this.myDemande.getIdDemandeIntervention());
            }
            else if (mailType == EnvoiMailProgressionDlg.MAIL_MODIF_DEMANDE){
                subject = "[ACTIVe3D] Modification d'une demande d'intervention";
                body = formatCoordinateurMailModif(this.myDemande.getMyDemandeur(), this.myDemande.getLibelle(), this.myDemande.getMyDomaine().getLibelle(), this.myDemande
                        .getDateDemandeIntervention(), this.myDemande.getIdDemandeIntervention());
            }
            else if (mailType == EnvoiMailProgressionDlg.MAIL_SUPPRESSION_DEMANDE){
                subject = "[ACTIVe3D] Suppression d'une demande d'intervention";
                body = formatCoordinateurMailSuppression(this.myDemande.getMyDemandeur(), this.myDemande.getLibelle(), this.myDemande.getMyDomaine().getLibelle(), this.myDemande
                        .getDateDemandeIntervention(), this.myDemande.getIdDemandeIntervention());
            }
            for (int i = 0; i < this.listeContactsDomaine.size(); i++)
            {
                String mail = this.listeContactsDomaine.get(i);
                // One send per list entry in order, so an address listed twice receives two mails.
                InterventionsDataManager.envoiMail(mail, subject, body, pdfPath);
                progression++;
                // Sent as an autoboxed Double; update rounds it to an int for the bar.
                double pourcentage = ((double) progression / (double) total) * 100d;
                this.setChanged();
                this.notifyObservers(pourcentage);
            }

            // On envoie les mails au(x) référents
            if (mailType == EnvoiMailProgressionDlg.MAIL_NOUVELLE_DEMANDE || mailType == EnvoiMailProgressionDlg.MAIL_MODIF_DEMANDE)
            {
                // Referents get mails only for creation and modification.
                this.setChanged();
                this.notifyObservers("Envoi de mails aux référents...");
                for (int i = 0; i < this.myDemande.myListeReferent.size(); i++)
                {
                    Utilisateur ref = this.myDemande.myListeReferent.get(i);
                    // A referent with sendMail false is skipped but still counted below, so the
                    // percentages advance the same way.
                    if (ref.sendMail())
                    {
                        // Rebuilt for each referent because the body greets that referent by name.
                        if (mailType == EnvoiMailProgressionDlg.MAIL_NOUVELLE_DEMANDE){
                            subject = "[ACTIVe3D] Vous avez ete designe referent d'une demande d'intervention";
                            body = formatReferentMailNouvelle(ref, this.myDemande.getMyDemandeur(), this.myDemande.getLibelle(), this.myDemande.getMyDomaine().getLibelle(), this.myDemande
                                .getIdDemandeIntervention());
                        }
                        else{
                            subject = "[ACTIVe3D] Une demande d'intervention dont vous etes referent a ete modifiee";
                            body = formatReferentMailModif(ref, this.myDemande.getMyDemandeur(), this.myDemande.getLibelle(), this.myDemande.getMyDomaine().getLibelle(), this.myDemande
                                .getIdDemandeIntervention());
                        }
                        InterventionsDataManager.envoiMail(ref.getMail(), subject, body, pdfPath);
                    }
                    progression++;
                    double pourcentage = ((double) progression / (double) total) * 100d;
                    this.setChanged();
                    this.notifyObservers(pourcentage);
                }
            }
            else
            {
                // For a deletion no referent is mailed, but all their steps are added at once and
                // reported in a single notification.
                progression += this.myDemande.myListeReferent.size();
                double pourcentage = ((double) progression / (double) total) * 100d;
                this.setChanged();
                this.notifyObservers(pourcentage);
            }

            // Puis le demandeur
            this.setChanged();
            // The requester is always mailed last, after coordinators and referents.
            this.notifyObservers("Envoi du mail au demandeur...");
            if (mailType == EnvoiMailProgressionDlg.MAIL_NOUVELLE_DEMANDE){
                subject = "[ACTIVe3D] Confirmation de l'envoi de la demande d'intervention (référence " + this.myDemande.getIdDemandeIntervention() + ")";
                body = formatDemandeurMailNouvelle(this.myDemande.getMyDemandeur(), this.myDemande.getMyDomaine().getLibelle(), this.myDemande.getLibelle(), this.myDemande
                    .getDateDemandeIntervention(), this.myDemande.getIdDemandeIntervention());
            }
            else if (mailType == EnvoiMailProgressionDlg.MAIL_MODIF_DEMANDE){
                subject = "[ACTIVe3D] Confirmation de la modification de la demande d'intervention (référence " + this.myDemande.getIdDemandeIntervention() + ")";
                body = formatDemandeurMailModif(this.myDemande.getMyDemandeur(), this.myDemande.getMyDomaine().getLibelle(), this.myDemande.getLibelle(), this.myDemande
                    .getDateDemandeIntervention(), this.myDemande.getIdDemandeIntervention());
            }
            else if (mailType == EnvoiMailProgressionDlg.MAIL_SUPPRESSION_DEMANDE){
                subject = "[ACTIVe3D] Confirmation de la suppression de la demande d'intervention (référence " + this.myDemande.getIdDemandeIntervention() + ")";
                body = formatDemandeurMailSuppression(this.myDemande.getMyDemandeur(), this.myDemande.getLibelle(), this.myDemande.getMyDomaine().getLibelle(), this.myDemande
                    .getDateDemandeIntervention(), this.myDemande.getIdDemandeIntervention());
            }
            InterventionsDataManager.envoiMail(this.myDemande.getMyDemandeur().getMail(), subject, body, pdfPath);
            this.setChanged();
            // null is the end signal; update disposes the dialog when it receives it.
            this.notifyObservers(null);

        }

        /** Mise en forme des mails */
        // Demandeur
        private String formatDemandeurMailNouvelle(Utilisateur demandeur, String domaine, String libelle, String date, int idDemande)
        {
            // User-supplied text passes through escapeHtml, while the int id is inserted as is;
            // the buffer goes through HTMLUtil.replaceAccent before being returned.
            StringBuffer body = new StringBuffer();
            body.append("Bonjour " + escapeHtml(demandeur.getCivilite()) + " " + escapeHtml(demandeur.getNom()) + ",<br><br>");
            body.append("Nous vous confirmons l'envoi de votre demande d'intervention \"" + escapeHtml(libelle) + "\" portant la référence \"" + idDemande + "\" au domaine \"" + escapeHtml(domaine) + "\" le " + escapeHtml(date)
                    + ".<br>");
            body
                .append("Vous pouvez consulter le suivi de votre demande via le panneau des interventions et vous serez averti par e-mail de son avancement.<br>");
            body
                .append("PS: Veuillez ne pas répondre à ce mail. Celui-ci a été généré automatiquement par la plateforme ACTIVe3D.");
            body = HTMLUtil.replaceAccent(body);
            return body.toString();
        }

        private String formatDemandeurMailModif(Utilisateur demandeur, String domaine, String libelle, String date, int idDemande)
        {
            // Mentions only the requester, the title and the id, without the domain or the date.
            StringBuffer body = new StringBuffer();
            body.append("Bonjour " + escapeHtml(demandeur.getCivilite()) + " " + escapeHtml(demandeur.getNom()) + ",<br><br>");
            body.append("Nous vous confirmons la modification de votre demande d'intervention \"" + escapeHtml(libelle) + "\" portant la référence \"" + idDemande + "\".<br>");
            body
                .append("Vous pouvez consulter le suivi de votre demande via le panneau des interventions et vous serez averti par e-mail de son avancement.<br>");
            body
                .append("PS: Veuillez ne pas répondre à ce mail. Celui-ci a été généré automatiquement par la plateforme ACTIVe3D.");
            body = HTMLUtil.replaceAccent(body);
            return body.toString();
        }

        private String formatDemandeurMailSuppression(Utilisateur demandeur, String domaine, String libelle, String date, int idDemande)
        {
            // Only the requester's civility, name and the request id appear in this body.
            StringBuffer body = new StringBuffer();
            body.append("Bonjour " + escapeHtml(demandeur.getCivilite()) + " " + escapeHtml(demandeur.getNom()) + ",<br><br>");
            body.append("Nous vous confirmons la suppression de votre demande d'intervention portant la référence \"" + idDemande + "\".<br><br>");
            body
                .append("PS: Veuillez ne pas répondre à ce mail. Celui-ci a été généré automatiquement par la plateforme ACTIVe3D.");
            body = HTMLUtil.replaceAccent(body);
            return body.toString();
        }

        // Referent
        private String formatReferentMailNouvelle(Utilisateur referent, Utilisateur demandeur, String libelle, String domaine, int idDemande)
        {
            StringBuffer body = new StringBuffer();
            body.append("Bonjour " + escapeHtml(referent.getCivilite()) + " " + escapeHtml(referent.getNom()) + ",<br><br>");
            body.append("Nous vous informons que " + escapeHtml(demandeur.getCivilite()) + " " + escapeHtml(demandeur.getNom()) + " " + escapeHtml(demandeur.getPrenom())
                    + " vous a choisi comme référent dans sa demande d'intervention \"" + escapeHtml(libelle) + "\" portant la référence \"" + idDemande + "\".<br>");
            body
                .append("Cela signifie qu'en cas d'indisponibilité de sa part, les coordinateurs du domaine concerné (ici le domaine " + escapeHtml(domaine) + ") vous contacteront à sa place.<br>");
            body
                .append("PS: Veuillez ne pas répondre à ce mail. Celui-ci a été généré automatiquement par la plateforme ACTIVe3D.");
            body = HTMLUtil.replaceAccent(body);
            return body.toString();
        }

        private String formatReferentMailModif(Utilisateur referent, Utilisateur demandeur, String libelle, String domaine, int idDemande)
        {
            // Same structure as the creation notice, minus the domain paragraph.
            StringBuffer body = new StringBuffer();
            body.append("Bonjour " + escapeHtml(referent.getCivilite()) + " " + escapeHtml(referent.getNom()) + ",<br><br>");
            body.append("Nous vous informons que " + escapeHtml(demandeur.getCivilite()) + " " + escapeHtml(demandeur.getNom()) + " " + escapeHtml(demandeur.getPrenom())
                    + " a modifié sa demande d'intervention \"" + escapeHtml(libelle) + "\" portant la référence \"" + idDemande + "\".<br>");
            body
                .append("PS: Veuillez ne pas répondre à ce mail. Celui-ci a été généré automatiquement par la plateforme ACTIVe3D.");
            body = HTMLUtil.replaceAccent(body);
            return body.toString();
        }

        // Coordinateurs
        private String formatCoordinateurMailNouvelle(Utilisateur demandeur, String libelle, String domaine, String date, int idDemande)
        {
            // Uses a generic greeting because this single body is sent to every coordinator
            // address.
            StringBuffer body = new StringBuffer();
            body.append("Bonjour,<br><br>");
            body.append("Nous vous informons que " + escapeHtml(demandeur.getCivilite()) + " " + escapeHtml(demandeur.getNom()) + " " + escapeHtml(demandeur.getPrenom())
                    + " vient d'envoyer une nouvelle demande d'intervention ayant pour libellé \"" + escapeHtml(libelle) + "\" et portant la référence \"" + idDemande
                    + "\" à l'intention de votre domaine (" + escapeHtml(domaine) + ") le " + escapeHtml(date) + ".<br>");
            body
                .append("PS: Veuillez ne pas répondre à ce mail. Celui-ci a été généré automatiquement par la plateforme ACTIVe3D.");
            body = HTMLUtil.replaceAccent(body);
            return body.toString();
        }

        private String formatCoordinateurMailModif(Utilisateur demandeur, String libelle, String domaine, String date, int idDemande)
        {
            // Includes the requester, title, id and date, but not the domain.
            StringBuffer body = new StringBuffer();
            body.append("Bonjour,<br><br>");
            body.append("Nous vous informons que " + escapeHtml(demandeur.getCivilite()) + " " + escapeHtml(demandeur.getNom()) + " " + escapeHtml(demandeur.getPrenom())
                    + " vient de modifier sa demande d'intervention \"" + escapeHtml(libelle) + "\" portant la référence \"" + idDemande + "\" le " + escapeHtml(date) + ".<br>");
            body
                .append("PS: Veuillez ne pas répondre à ce mail. Celui-ci a été généré automatiquement par la plateforme ACTIVe3D.");
            body = HTMLUtil.replaceAccent(body);
            return body.toString();
        }

        private String formatCoordinateurMailSuppression(Utilisateur demandeur, String libelle, String domaine, String date, int idDemande)
        {
            // Same fields as the modification notice, with a blank line before the closing note.
            StringBuffer body = new StringBuffer();
            body.append("Bonjour,<br><br>");
            body.append("Nous vous informons que " + escapeHtml(demandeur.getCivilite()) + " " + escapeHtml(demandeur.getNom()) + " " + escapeHtml(demandeur.getPrenom())
                    + " vient de supprimer sa demande d'intervention \"" + escapeHtml(libelle) + "\" portant la référence \"" + idDemande + "\" le " + escapeHtml(date) + ".<br><br>");
            body
                .append("PS: Veuillez ne pas répondre à ce mail. Celui-ci a été généré automatiquement par la plateforme ACTIVe3D.");
            body = HTMLUtil.replaceAccent(body);
            return body.toString();
        }

        /**
         * Récupère les mails des contacts du domaine correspondant à la
         * demande concernée (à travers son ID).
         * 
         * @param idDemande
         * @return ArrayList<String> : ensemble des mails de la liste de
         *         contact.
         */
        private ArrayList<String> getListeMailContact(int idDemande)
        {
            // Reads each node's MAIL value with A3DXMLUtils.tryToGetValue and keeps node order; an
            // empty NodeList gives an empty list, so no coordinator mail is sent.
            ArrayList<String> listeContactsDomaine = new ArrayList<String>();

            NodeList maListe = InterventionsDataManager.getListeMailContact(idDemande);
            for (int i = 0; i < maListe.getLength(); i++)
            {
                Node current = maListe.item(i);
                String mail = A3DXMLUtils.tryToGetValue(current, "MAIL");
                listeContactsDomaine.add(mail);
            }

            return listeContactsDomaine;
        }
    }
    
    /**
     * Defaults to true, and the constructor always overwrites it.
     */
    private boolean openSentDialog = true;

    /**
     * Same escaping as the panel's version: &, <, > and " become entities, e.g. "x" & y becomes
     * &quot;x&quot; &amp; y; it is static so the inner MailingThread can call it.
     */
    private static String escapeHtml(Object value)
    {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray())
        {
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Constructeur
     * @param parent
     * @param myDemande
     * @param mailType
     * @param openSentDialog
     */
    public EnvoiMailProgressionDlg(JFrame parent, DemandeIntervention myDemande, int mailType, boolean openSentDialog)
    {
        // The dialog is modal, so setVisible(true) blocks the calling thread until dispose.
        super(parent, "Transmission des informations en cours...", true);
        initGUI();
        this.parent = parent;
        this.myDemande = myDemande;
        this.openSentDialog = openSentDialog;
        // The worker is prepared and observed here but is not started until startMailSending.
        this.mailing = new MailingThread(myDemande, mailType);
        this.mailing.addObserver(this);
    }
    
    /**
     * Initialisation de l'IHM.
     */
    private void initGUI()
    {
        // A null layout means the bounds set below place the label and the bar directly.
        this.setLayout(null);
        this.setResizable(false);
        this.setPreferredSize(new Dimension(400,150));
        this.setBackground(Color.WHITE);
        
        this.statusLbl = new JLabel();
        this.add(this.statusLbl);
        this.statusLbl.setBounds(15,30,370,14);
        
        this.progressBar = new JProgressBar();
        this.add(this.progressBar);
        this.progressBar.setBounds(15,50,370,25);
        this.progressBar.setStringPainted(true);
        // The maximum of 100 matches the percentages computed in run.
        this.progressBar.setMaximum(100);
    }

    /**
     * When called from the same thread, this must run before setVisible(true); otherwise the
     * blocked modal dialog would wait for a worker that never started.
     */
    public void startMailSending(){
        // On lance le processus dans un autre Thread
        Thread thread = new Thread(this.mailing);
        thread.start();
    }
    
    /* Observer  */
    /** 
     * Observe le Thread d'envoi d'e-mails pour mettre à jour la 
     * progressBar correspondante.
     * @param Observable o
     * @param Object obj
     */
    public void update(final Observable o, final Object obj)
    {
        // Notifications arrive on the worker thread; invokeLater re-enters this method on the
        // event thread, in order, so Swing components are only touched there.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    update(o, obj);
                }
            });
            return;
        }
        // Si l'objet transmis est une chaîne, c'est un humble message indiquant l'état d'exécution, autant le transmettre :
        if(obj != null){
            // A String replaces the status text.
            if(obj instanceof String){
                this.statusLbl.setText((String)obj);
            }
            // sinon, on se retrouve dans un cas où l'objet transmis est une variable réprésentant un double, à appliquer à la progressBar :
            else{
                // Any other non-null value is cast to Double; run only ever sends Strings, Doubles
                // or null.
                this.progressBar.setValue((int)Math.round(((Double) obj).doubleValue()));
            }
        }
        // s'il n'y pas d'objet : on passe à la dernière étape : celle de la fin et la clôture de la boîte de dialogue
        else{            
            // on ferme le Dialog
            this.dispose();
            
            // Shown only when the constructor was given true; it is owned by the original parent
            // frame.
            if(this.openSentDialog == true){
                DemandeEnvoyeePanel dlg = new DemandeEnvoyeePanel(this.parent, this.myDemande);
                // On positionne la fenêtre au milieu de l'écran
                Dimension scrn = this.getToolkit().getScreenSize();
                dlg.pack();
                dlg.setBounds((scrn.width - this.getWidth()) / 2, (scrn.height - this.getHeight()) / 2, dlg.getWidth(), dlg.getHeight());
                // et on l'affiche :
                dlg.setVisible(true);
            }
        }
    }
    
    public void setVisible(boolean v){
        // Every call, including setVisible(false), packs to the 400x150 preferred size and centres
        // the dialog; for example, on a 1920x1080 screen it lands at (760, 465).
        Dimension scrn = this.getToolkit().getScreenSize();
        this.pack();
        this.setBounds((scrn.width - this.getWidth()) / 2, (scrn.height - this.getHeight()) / 2, this.getWidth(), this.getHeight());
        super.setVisible(v);
    }   
}
