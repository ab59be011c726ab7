/*
 * A "please wait" dialog showing a message, a loader image taken from ImgResources and a cancel
 * button. It stops no work itself: the cancel button and the window's close button both fire a
 * "CANCEL" property change. The owner must therefore listen for that property name and end the
 * task and the dialog. setCancelButtonVisible can hide the button, for example when the work
 * cannot be interrupted.
 */
package net.torlatix.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.torlatix.shared.ImgResources;

public class WaitDlg extends JDialog {

    private static final long serialVersionUID = -9155695420220391762L;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JLabel jLabel2;
    private JButton jButton1;
    private JPanel jPanel2;

    /** Creates new form WaitDlg */
    public WaitDlg(Frame parent, boolean modal) {
        super(parent, modal);
        // The components are built and packed before setLocationRelativeTo, so the dialog already
        // has its final size when it is centred on the parent.
        initComponents();

        setLocationRelativeTo(parent);
    }

    private void initComponents() {

        setResizable(false);
        getContentPane().setLayout(new BorderLayout());

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1 = new JPanel();
        FlowLayout jPanel1Layout = new FlowLayout();
        jPanel1Layout.setVgap(2);
        jPanel1.setLayout(jPanel1Layout);
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jLabel1 = new JLabel();
        jPanel1.add(jLabel1);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Veuillez patienter");

        jLabel2 = new JLabel();
        jPanel1.add(jLabel2);
        // The image is looked up relative to this class on the classpath; if the resource is
        // missing, the null URL makes construction fail here.
        jLabel2.setIcon(new ImageIcon(getClass().getResource(ImgResources.I_LOADER_BAR)));
        jPanel2 = new JPanel();
        FlowLayout jPanel2Layout = new FlowLayout();
        jPanel2Layout.setHgap(2);
        jPanel2Layout.setVgap(2);
        jPanel2.setLayout(jPanel2Layout);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jButton1 = new JButton();
        jPanel2.add(jButton1);
        jButton1.setText("Annuler");
        jButton1.setAutoscrolls(true);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The old and new values differ because firePropertyChange delivers nothing when
                // they are equal. Passing true then false makes every click reach the listeners.
                firePropertyChange("CANCEL", true, false);
            }
        });

        // The dialog is not resizable, so pack fixes its size once from the preferred sizes of the
        // label, image and button.
        pack();
    }

    private void closeDialog(WindowEvent evt) {
        // This sends the same event as the cancel button, so one listener handles both. JDialog's
        // default close operation still hides the window afterwards.
        firePropertyChange("CANCEL", true, false);

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The dialog is modal, so setVisible blocks until it is hidden.
        WaitDlg dlg = new WaitDlg(new JFrame(), true);
        dlg.setVisible(true);
    }

    /**
     * Methode qui permet de rendre visible ou non le bouton annuler
     * @param v
     */
    public void setCancelButtonVisible(boolean v) {
        jButton1.setVisible(v);
    }
}
