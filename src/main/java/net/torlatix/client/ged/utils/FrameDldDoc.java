/*
 * Small non-modal dialog showing a download title above a progress panel that observes the
 * application's generic download thread. The constructor builds the content panel first, adds it,
 * then sizes the dialog and places it relative to its owner.
 */
package net.torlatix.client.ged.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import net.torlatix.factory.Factory;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.communication.graphics.QueuedGlobalPanel;
import net.torlatix.shared.lang.Utf8ResourceBundle;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FrameDldDoc extends JDialog {

	private static final long serialVersionUID = -6018094253384493420L;

	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");
    private JPanel jpDownload2;
    private JLabel jlTitreDownload2;

    private static String getResource(String resource) {
        return bundle.getString("net.torlatix.client.ged.utils.FrameDldDoc." + resource);
    }

    /**
     * Passing false makes the dialog non-modal, so the owner stays usable while the download runs.
     */
    public FrameDldDoc(JFrame frame) {
        super(frame, false);
        // This call must run before the add below, because jpDownload2 is only created inside
        // initComponents2.
        this.initComponents2();
        getContentPane().add(jpDownload2, BorderLayout.CENTER);

        this.setSize(new Dimension(130, 100));
        // The dialog is placed 250 by 150 pixels from the owner's top-left corner, or at 300,300
        // on screen when there is no owner.
        if (frame != null)
            this.setLocation(frame.getX() + 250, frame.getY() + 150);
        else
            this.setLocation(300, 300);
    }

    private void initComponents2() {
        jpDownload2 = new JPanel();
        jlTitreDownload2 = new JLabel();

        jpDownload2.setLayout(new AbsoluteLayout());

        jpDownload2.setBackground(new Color(0xf6, 0xdc, 0xac));
        jpDownload2.setBorder(new LineBorder(
                new Color(0x99, 0x99, 0x99)));
        jlTitreDownload2.setBackground(new Color(0xe9, 0x92, 0x4c));
        jlTitreDownload2.setForeground(new Color(0xff, 0xff, 0xff));
        jlTitreDownload2.setHorizontalAlignment(SwingConstants.RIGHT);
        jlTitreDownload2.setIcon(ImgResources
                .getImageIcon(ImgResources.F_DOWNLOAD));
        jlTitreDownload2.setText(getResource("jlTitreDownload2"));
        jlTitreDownload2.setVerticalAlignment(SwingConstants.BOTTOM);
        jlTitreDownload2.setHorizontalTextPosition(SwingConstants.LEADING);
        jlTitreDownload2.setOpaque(true);
        // With absolute layout, the 120x20 title strip sits at the top and the progress panel
        // starts just below it at y 20.
        jpDownload2.add(jlTitreDownload2, new AbsoluteConstraints(0, 0, 120, 20));

        QueuedGlobalPanel progress2 = new QueuedGlobalPanel();
        // Registering as an observer lets the progress panel receive updates from the shared
        // download thread. The height of -1 below lets it take its preferred height.
        Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().addObserver(progress2);
        progress2.setOpaque(false);
        jpDownload2.add(progress2, new AbsoluteConstraints(0, 20, 120, -1));
    }

}
