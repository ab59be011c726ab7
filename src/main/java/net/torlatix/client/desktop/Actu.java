/*
 * Builds one page of the desktop client as a Swing panel. A north banner greets the user,
 * fixed-position side boxes sit to the west and east, and a central area in the middle is swapped
 * between three views: a plain message, the two transfer queues, and an update panel. The
 * constructor, the title-label click handlers and the last-version text area all feed the same
 * jpCenter, which each view clears and refills. The queue panels and the sidebar progress panels
 * are created once in initComponents and tied to the facade's generic upload and download threads.
 * Construction reads the static desktop manager and the factory facade, so both must be ready
 * before an Actu is created.
 */
package net.torlatix.client.desktop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.communication.graphics.QueuedGlobalPanel;
import net.torlatix.shared.communication.graphics.QueuedPanel;
import net.torlatix.shared.lang.Resources;

/**
 * Uses a BorderLayout: the welcome banner goes NORTH, jpLeft WEST, jpRight EAST, and a wrapper
 * around jpCenter goes CENTER.
 */
public class Actu extends javax.swing.JPanel{
	private static final long serialVersionUID = -6518256963782414259L;
	private javax.swing.JLabel jlActu1;
    private javax.swing.JLabel jlActu2;
    private javax.swing.JLabel jlActu3;
    private javax.swing.JLabel jlCurrentVersion;
    private javax.swing.JLabel jlImgMaquette;
    private javax.swing.JLabel jlMsg1;
    private javax.swing.JLabel jlMsg2;
    private javax.swing.JLabel jlMsg3;
    private javax.swing.JLabel jlNotif1;
    private javax.swing.JLabel jlNotif2;
    private javax.swing.JLabel jlNotif3;
    private javax.swing.JLabel jlOnLine1;
    private javax.swing.JLabel jlOnLine2;
    private javax.swing.JLabel jlOnLine3;
    private javax.swing.JLabel jlTitreActu;
    private javax.swing.JLabel jlTitreAstuce;
    private javax.swing.JLabel jlTitreDownload;
    private javax.swing.JLabel jlTitreDownload2;
    private javax.swing.JLabel jlTitreMaj;
    private javax.swing.JLabel jlTitreMaquette;
    private javax.swing.JLabel jlTitreMshProj;
    private javax.swing.JLabel jlTitreNotif;
    private javax.swing.JLabel jlTitreOnLine;
    private javax.swing.JLabel jlTitreProblem;
    private javax.swing.JPanel jpActualites1;
    private javax.swing.JPanel jpAstuce;
    private javax.swing.JPanel jpDownload;
    private javax.swing.JPanel jpDownload2;
    private javax.swing.JPanel jpLeft;
    private javax.swing.JPanel jpMaj;
    private javax.swing.JPanel jpMaquette;
    private javax.swing.JPanel jpMsgProj;
    private javax.swing.JPanel jpNotification;
    private javax.swing.JPanel jpOnline;
    private javax.swing.JPanel jpProblem;
    private javax.swing.JPanel jpRight;
    private javax.swing.JPanel jpNORTH;
    private javax.swing.JTextArea jtaAstuce;
    private javax.swing.JTextArea jtaLastVersion;
    
    /**
     * Final, so it is assigned only in the constructor, after initComponents returns. Code run
     * from initComponents must not touch it, but the click handlers may, because they run later.
     */
    private final JPanel jpCenter;
    /**
     * Created once and observes the generic upload thread. showTransfert adds this same instance
     * to jpCenter each time, so its queued content survives view switches. A Swing component has
     * only one parent, so adding it again moves it rather than copying it.
     */
    private QueuedPanel upPanel;
    /**
     * Counterpart of upPanel for the generic download thread. It is reused in the lower row of the
     * transfer view.
     */
    private QueuedPanel downPanel;
    
    /**
     * Compact progress view of the upload thread, shown in the jpDownload sidebar box while the
     * transfer view is open.
     */
    private QueuedGlobalPanel progress;
    /**
     * Same as progress, but for the download thread and the jpDownload2 box.
     */
    private QueuedGlobalPanel progress2;
    
    /**
     * Crée une nouvelle instance de la classe Actu
     */
    public Actu() {
        // Must run first: showInfo at the end of the constructor hides jpDownload and jpDownload2,
        // and it would fail on null fields if they did not exist yet.
        initComponents();
        
        jpCenter = new JPanel();
        // Fixes the central area at 530 by 500. The GridLayout set here is replaced at once by
        // showInfo's FlowLayout.
        jpCenter.setPreferredSize(new Dimension(530,500));
        jpCenter.setBackground(Color.WHITE);
        jpCenter.setOpaque(false);
        jpCenter.setLayout(new GridLayout(2,1));
        
        // The FlowLayout wrapper lets jpCenter keep its preferred size. Placed directly in
        // BorderLayout.CENTER, it would be stretched to fill the space.
        JPanel pane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        pane.add(jpCenter);
        pane.setAlignmentY(JPanel.CENTER_ALIGNMENT);
        pane.setAlignmentX(JPanel.CENTER_ALIGNMENT);
        // Relies on the BorderLayout that initComponents installed on this panel.
        add(pane,BorderLayout.CENTER);
        
        // Shows the localized welcome text as the first view. The same call leaves both transfer
        // boxes hidden.
        showInfo(Resources.getString("Actu.Bienvenue"));
        
        
    }
    
    /**
     * Creates every child, wires the queue and progress panels to the transfer threads, and places
     * the boxes on the west, east and north sides. The components are built first and configured
     * afterwards, so the order of the statements in the later blocks does not depend on creation
     * order.
     */
    private void initComponents() {
        jpLeft = new javax.swing.JPanel();
        jpActualites1 = new javax.swing.JPanel();
        jlActu1 = new javax.swing.JLabel();
        jlActu2 = new javax.swing.JLabel();
        jlActu3 = new javax.swing.JLabel();
        jlTitreActu = new javax.swing.JLabel();
        jpMsgProj = new javax.swing.JPanel();
        jlMsg1 = new javax.swing.JLabel();
        jlMsg2 = new javax.swing.JLabel();
        jlMsg3 = new javax.swing.JLabel();
        jlTitreMshProj = new javax.swing.JLabel();
        jpAstuce = new javax.swing.JPanel();
        jlTitreAstuce = new javax.swing.JLabel();
        jtaAstuce = new javax.swing.JTextArea();
        jpProblem = new javax.swing.JPanel();
        jlTitreProblem = new javax.swing.JLabel();
        jpRight = new javax.swing.JPanel();
        jpNotification = new javax.swing.JPanel();
        jlNotif1 = new javax.swing.JLabel();
        jlNotif2 = new javax.swing.JLabel();
        jlNotif3 = new javax.swing.JLabel();
        jlTitreNotif = new javax.swing.JLabel();
        jpOnline = new javax.swing.JPanel();
        jlOnLine1 = new javax.swing.JLabel();
        jlOnLine2 = new javax.swing.JLabel();
        jlOnLine3 = new javax.swing.JLabel();
        jlTitreOnLine = new javax.swing.JLabel();
        jpMaj = new javax.swing.JPanel();
        jlTitreMaj = new javax.swing.JLabel();
        jlCurrentVersion = new javax.swing.JLabel();
        jtaLastVersion = new javax.swing.JTextArea();
        jpDownload = new javax.swing.JPanel();
        jpDownload2 = new javax.swing.JPanel();
        jlTitreDownload = new javax.swing.JLabel();
        jlTitreDownload2 = new javax.swing.JLabel();
        jpMaquette = new javax.swing.JPanel();
        jlTitreMaquette = new javax.swing.JLabel();
        jlImgMaquette = new javax.swing.JLabel();
        
        upPanel = new QueuedPanel();
        // Starts the upload queue view observing the thread that the transfer facade hands out as
        // the generic upload thread.
        upPanel.startObservation(Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread());

        downPanel = new QueuedPanel();
        downPanel.startObservation(Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread());
        
                
        // Has to be set before the first add that uses a BorderLayout constraint (jpLeft, WEST).
        setLayout(new java.awt.BorderLayout());
        
        setBackground(new java.awt.Color(251, 243, 225));
        // AbsoluteLayout places each child using AbsoluteConstraints(x, y, width, height). A width
        // or height of -1 means the child's preferred size.
        jpLeft.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        
        jpActualites1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        
        jpActualites1.setBackground(new java.awt.Color(174, 185, 220));
        jpActualites1.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153)));
        // Font style 1 is Font.BOLD, so every item label here is 10-point bold Arial.
        jlActu1.setFont(new java.awt.Font("Arial", 1, 10));
        jlActu1.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_EDITION)));
        jlActu1.setText("actu1");
        // Item rows sit at y = 30, 50 and 70. They clear the 20-pixel title band above them and
        // are spaced 20 pixels apart.
        jpActualites1.add(jlActu1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 60, -1));
        
        jlActu2.setFont(new java.awt.Font("Arial", 1, 10));
        jlActu2.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_EDITION)));
        jlActu2.setText("encore une actu");
        jpActualites1.add(jlActu2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 50, 10));
        
        jlActu3.setFont(new java.awt.Font("Arial", 1, 10));
        jlActu3.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_EDITION)));
        jlActu3.setText("encore une actu");
        jpActualites1.add(jlActu3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 50, 10));
        
        jlTitreActu.setBackground(new java.awt.Color(101, 122, 185));
        jlTitreActu.setForeground(new java.awt.Color(255, 255, 255));
        jlTitreActu.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlTitreActu.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_EDITION)));
        jlTitreActu.setText("Actualités");
        jlTitreActu.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jlTitreActu.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jlTitreActu.setOpaque(true);
        // Every box repeats this pattern: an opaque title band at (0, 0), 120 by 20, with the text
        // right-aligned and leading its icon.
        jpActualites1.add(jlTitreActu, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 120, 20));
        
        
        jpMsgProj.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        
        jpMsgProj.setBackground(new java.awt.Color(174, 185, 220));
        jpMsgProj.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153)));
        jlMsg1.setFont(new java.awt.Font("Arial", 1, 10));
        jlMsg1.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_EDITION)));
        jlMsg1.setText("actu1");
        // The semicolon on the next line still ends this statement, because Java ignores the line
        // break.
        jpMsgProj.add(jlMsg1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 60, -1))
        ;
        jlMsg2.setFont(new java.awt.Font("Arial", 1, 10));
        jlMsg2.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_EDITION)));
        jlMsg2.setText("encore une actu");
        jpMsgProj.add(jlMsg2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 50, 10));

        jlMsg3.setFont(new java.awt.Font("Arial", 1, 10));
        jlMsg3.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_EDITION)));
        jlMsg3.setText("encore une actu");
        jpMsgProj.add(jlMsg3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 50, 10));

        jlTitreMshProj.setBackground(new java.awt.Color(101, 122, 185));
        jlTitreMshProj.setForeground(new java.awt.Color(255, 255, 255));
        jlTitreMshProj.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlTitreMshProj.setText("Messages Projet");
        jlTitreMshProj.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jlTitreMshProj.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jlTitreMshProj.setOpaque(true);
        jpMsgProj.add(jlTitreMshProj, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 120, 20));

        jpAstuce.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jpAstuce.setBackground(new java.awt.Color(174, 185, 220));
        jpAstuce.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153)));
        jlTitreAstuce.setBackground(new java.awt.Color(101, 122, 185));
        jlTitreAstuce.setForeground(new java.awt.Color(255, 255, 255));
        jlTitreAstuce.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlTitreAstuce.setText("Astuce du jour");
        jlTitreAstuce.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jlTitreAstuce.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jlTitreAstuce.setOpaque(true);
        jpAstuce.add(jlTitreAstuce, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 120, 20));

        jtaAstuce.setEditable(false);
        jtaAstuce.setFont(new java.awt.Font("Arial", 1, 10));
        jtaAstuce.setLineWrap(true);
        jtaAstuce.setText("Savez vous qu'avec la plateforme vous pouvez telecharger des documents !!!");
        // Wrapped, read-only text area, 100 by 60, below the title band.
        jpAstuce.add(jtaAstuce, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 100, 60));

        jpProblem.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jpProblem.setBackground(new java.awt.Color(174, 185, 220));
        jpProblem.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153)));
        jlTitreProblem.setBackground(new java.awt.Color(101, 122, 185));
        jlTitreProblem.setForeground(new java.awt.Color(255, 255, 255));
        jlTitreProblem.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlTitreProblem.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_WARNING)));
        jlTitreProblem.setText("Un problème ?");
        jlTitreProblem.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jlTitreProblem.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jlTitreProblem.setOpaque(true);
        jpProblem.add(jlTitreProblem, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 120, 20));

        // Only jpLeft itself is attached here. The boxes are attached to it only if they are added
        // to it.
        add(jpLeft, java.awt.BorderLayout.WEST);

        jpRight.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jpNotification.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jpNotification.setBackground(new java.awt.Color(174, 185, 220));
        jpNotification.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153)));
        jlNotif1.setFont(new java.awt.Font("Arial", 1, 10));
        jlNotif1.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_EDITION)));
        jlNotif1.setText("3 doc a valider");
        jpNotification.add(jlNotif1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 90, -1));

        jlNotif2.setFont(new java.awt.Font("Arial", 1, 10));
        jlNotif2.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_EDITION)));
        jlNotif2.setText("0 doc lu");
        jpNotification.add(jlNotif2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 90, 10));

        jlNotif3.setFont(new java.awt.Font("Arial", 1, 10));
        jlNotif3.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_EDITION)));
        jlNotif3.setText("12 doc non lus");
        jpNotification.add(jlNotif3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 90, 10));

        jlTitreNotif.setBackground(new java.awt.Color(101, 122, 185));
        jlTitreNotif.setForeground(new java.awt.Color(255, 255, 255));
        jlTitreNotif.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlTitreNotif.setText("Notification");
        jlTitreNotif.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jlTitreNotif.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jlTitreNotif.setOpaque(true);
        jpNotification.add(jlTitreNotif, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 120, 20));

        jpOnline.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jpOnline.setBackground(new java.awt.Color(174, 185, 220));
        jpOnline.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153)));
        jlOnLine1.setFont(new java.awt.Font("Arial", 1, 10));
        jlOnLine1.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_EDITION)));
        jlOnLine1.setText("Intervenants : 87");
        jpOnline.add(jlOnLine1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 100, -1));

        jlOnLine2.setFont(new java.awt.Font("Arial", 1, 10));
        jlOnLine2.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_EDITION)));
        jlOnLine2.setText("Connectés : 15");
        jpOnline.add(jlOnLine2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 100, 10));

        jlOnLine3.setFont(new java.awt.Font("Arial", 1, 10));
        jlOnLine3.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_EDITION)));
        jlOnLine3.setText("plus d'info  ");
        jpOnline.add(jlOnLine3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 50, 10));

        jlTitreOnLine.setBackground(new java.awt.Color(101, 122, 185));
        jlTitreOnLine.setForeground(new java.awt.Color(255, 255, 255));
        jlTitreOnLine.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlTitreOnLine.setIcon(new javax.swing.ImageIcon(getClass().getResource(ImgResources.I_USER_16x16)));
        jlTitreOnLine.setText("En ligne :");
        jlTitreOnLine.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jlTitreOnLine.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jlTitreOnLine.setOpaque(true);
        jpOnline.add(jlTitreOnLine, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 120, 20));

        jpMaj.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jpMaj.setBackground(new java.awt.Color(174, 185, 220));
        jpMaj.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153)));
        jlTitreMaj.setBackground(new java.awt.Color(101, 122, 185));
        jlTitreMaj.setForeground(new java.awt.Color(255, 255, 255));
        jlTitreMaj.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // This title loads its icon through ImgResources.getImageIcon instead of building an
        // ImageIcon from a class resource the way the other titles do.
        jlTitreMaj.setIcon(ImgResources.getImageIcon(ImgResources.F_REFRESH));
        jlTitreMaj.setText("Mise à jour");
        jlTitreMaj.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jlTitreMaj.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jlTitreMaj.setOpaque(true);
        jpMaj.add(jlTitreMaj, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 120, 20));

        jlCurrentVersion.setFont(new java.awt.Font("Arial", 1, 10));
        jlCurrentVersion.setText("Votre version: 0.2Alpha");
        jpMaj.add(jlCurrentVersion, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 100, -1));

        jtaLastVersion.setLineWrap(true);
        jtaLastVersion.setText("Dernière  version 15.2.6 : cliquez ici pour télécharger");
        jtaLastVersion.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // A click on the last-version text swaps the central area to the update panel through
        // jtaLastVersionMouseClicked.
        jtaLastVersion.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jtaLastVersionMouseClicked(evt);
            }
        });

        // Placed at y = 46, just under the current-version label at y = 30.
        jpMaj.add(jtaLastVersion, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 46, 100, 50));

        jpDownload.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jpDownload.setBackground(new java.awt.Color(174, 185, 220));
        jpDownload.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153)));
        jlTitreDownload.setBackground(new java.awt.Color(101, 122, 185));
        jlTitreDownload.setForeground(new java.awt.Color(255, 255, 255));
        jlTitreDownload.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlTitreDownload.setText("Dépot");
        jlTitreDownload.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jlTitreDownload.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jlTitreDownload.setOpaque(true);
        jlTitreDownload.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // A click on the title opens the transfer view. The hand cursor shows that the title can
        // be clicked.
        jlTitreDownload.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent e) {
                showTransfert();
            }
        });
        jpDownload.add(jlTitreDownload, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 120, 20));

        progress = new QueuedGlobalPanel();
        // The progress panel is registered with the upload thread both as an observer and through
        // startObservation. showTransfert calls startObservation again each time it runs.
        Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread().addObserver(progress);
        progress.startObservation(Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread());
        progress.setOpaque(false);
        jpDownload.add(progress, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, 120, -1));

        // The box occupies y = 140 to 220 in jpRight. It starts hidden, and only showTransfert
        // makes it visible.
        jpRight.add(jpDownload, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 140, 120, 80));
        jpDownload.setVisible(false);
        
        jpDownload2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jpDownload2.setBackground(new java.awt.Color(174, 185, 220));
        jpDownload2.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153)));
        jlTitreDownload2.setBackground(new java.awt.Color(101, 122, 185));
        jlTitreDownload2.setForeground(new java.awt.Color(255, 255, 255));
        jlTitreDownload2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlTitreDownload2.setText("Téléchargement");
        jlTitreDownload2.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jlTitreDownload2.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jlTitreDownload2.setOpaque(true);
        jlTitreDownload2.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jlTitreDownload2.addMouseListener(new java.awt.event.MouseAdapter() {
     
            public void mouseClicked(java.awt.event.MouseEvent e) {
                showTransfert();
            }
        });
        jpDownload2.add(jlTitreDownload2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 120, 20));

        progress2 = new QueuedGlobalPanel();
        // Same wiring as progress, but against the generic download thread.
        Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().addObserver(progress2);
        progress2.startObservation(Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread());
        progress2.setOpaque(false);
        jpDownload2.add(progress2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, 120, -1));

        // At y = 240 it starts 20 pixels below jpDownload, which ends at 140 + 80 = 220. It is
        // also hidden until showTransfert runs.
        jpRight.add(jpDownload2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 240, 120, 80));
        jpDownload2.setVisible(false);
        

        jpMaquette.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jpMaquette.setBackground(new java.awt.Color(174, 185, 220));
        jpMaquette.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153)));
        jlTitreMaquette.setBackground(new java.awt.Color(101, 122, 185));
        jlTitreMaquette.setForeground(new java.awt.Color(255, 255, 255));
        jlTitreMaquette.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlTitreMaquette.setText("Maquette");
        jlTitreMaquette.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jlTitreMaquette.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        jlTitreMaquette.setOpaque(true);
        jpMaquette.add(jlTitreMaquette, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 120, 20));

        // Uses the preferred width with a fixed height of 70, offset 20 pixels right and just
        // below the title band.
        jpMaquette.add(jlImgMaquette, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, 70));

        add(jpRight, java.awt.BorderLayout.EAST);


        jpNORTH = new JPanel(new BorderLayout());
        jpNORTH.setBorder(new LineBorder(Color.BLACK));
        // The preferred height of 20 sets the banner's height in the NORTH slot. The width is
        // stretched by BorderLayout.
        jpNORTH.setPreferredSize(new Dimension(300,20));


        // Joins the localized greeting, the user's first name and the user's name with single
        // spaces. It reads the static DeskTopFrame.deskTopManager, which must already be set when
        // Actu is built.
        JLabel user = new JLabel(Resources.getString("Actu.Bienvenue.text")+" "+DeskTopFrame.deskTopManager.getUserFirstname()+" "+DeskTopFrame.deskTopManager.getUserName());
        user.setHorizontalAlignment(JLabel.CENTER);
        user.setFont(new Font("Arial",Font.ITALIC,18));
        jpNORTH.add(user);
        add(jpNORTH, java.awt.BorderLayout.NORTH);


    }

    /**
     * Shows the update view. The central area is emptied, switched to GridBagLayout, and given a
     * new MiseAJour at cell (0, 0). Each click builds a fresh MiseAJour, so no state carries over
     * from an earlier click. The transfer boxes keep whatever visibility they already had.
     */
    private void jtaLastVersionMouseClicked(java.awt.event.MouseEvent evt) {

        jpCenter.removeAll();
        jpCenter.setLayout(new GridBagLayout());
        JPanel maj = new MiseAJour();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth=1;
        // Insets of 100 on top and 50 on the other sides push the update panel down and away from
        // the edges of the 530 by 500 area.
        gbc.insets=new Insets(100,50,50,50);
        jpCenter.add(maj,gbc);
        // Paints this whole panel at once using its current Graphics, so the swapped content
        // appears without waiting for a queued repaint.
        paintAll(getGraphics());
    }
    
    /**
     * Replaces the central content with a single label that holds s, laid out by a FlowLayout. It
     * also hides both transfer boxes, so leaving the transfer view takes the sidebar progress with
     * it. The constructor uses this to show the welcome text.
     */
    public void showInfo(String s){
        jpCenter.removeAll();
        jpCenter.setLayout(new FlowLayout());
        jpCenter.add(new JLabel(s));
        jpCenter.repaint();
        
        // Both boxes are hidden together, matching showTransfert, which shows them together.
        jpDownload.setVisible(false);
        jpDownload2.setVisible(false);
    }
    
    /**
     * Shows the transfer view. The central area becomes two equal rows: the upload queue with its
     * caption on top, and the download queue on the bottom. The queue panels are the instances
     * created in initComponents, so their contents persist. The method then reveals both sidebar
     * boxes and calls startObservation again on both progress panels.
     */
    public void showTransfert(){
        jpCenter.removeAll();
        // GridLayout(2, 1) gives each of the two wrappers half of the 500-pixel height.
        jpCenter.setLayout(new GridLayout(2,1));
        
        // Each queue sits in CENTER of its own wrapper, with its caption label in NORTH above it.
        JPanel tmp = new JPanel(new BorderLayout());
        tmp.add(upPanel,BorderLayout.CENTER);
        tmp.add(new JLabel("Liste des documents à déposer : "),BorderLayout.NORTH);
        jpCenter.add(tmp);
        
        tmp = new JPanel(new BorderLayout());
        tmp.add(downPanel,BorderLayout.CENTER);
        tmp.add(new JLabel("Liste des documents en récupération : "),BorderLayout.NORTH);
        jpCenter.add(tmp);
        // revalidate makes the layout be recomputed after the children change, and repaint then
        // redraws the area.
        jpCenter.revalidate();
        jpCenter.repaint();
        
        paintAll(getGraphics());
        
        // The boxes are shown only after the central area has been rebuilt, so the sidebar
        // progress appears together with the queue lists.
        jpDownload.setVisible(true);
        jpDownload2.setVisible(true);
        
        // Points each progress panel at the facade's current generic upload and download threads
        // again, the same threads used at construction.
        progress.startObservation(Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread());
        progress2.startObservation(Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread());
    }
}
