/*
 * Status dialog that observes loading steps and shows a text line above a progress bar running
 * from 0 to 100. update accepts either a bare Integer percent or an Object[] message whose first
 * element is a code. Code "0" carries a text and a percent, and code "2" swaps the content for the
 * upload panel given through setPanelDownload. A "0" message with 0 percent calls init, which puts
 * the label and bar back after such a swap.
 */
package net.torlatix.ifcgtp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class StatusDialog extends JDialog implements Observer {
    private static final long serialVersionUID = 8985291611170411301L;

    private PanelDownloadVisual progressUpload;
    private JLabel infoLabel;
    private JProgressBar progressBar;

    public StatusDialog(Frame parent, boolean modal) {
        super(parent, modal);
        // The bounds set in initComponents replace this position. For example, on a 1920x1080
        // screen the dialog is 368x99 at (776, 490).
        setLocationRelativeTo(parent);
        initComponents();
        progressBar.setMinimum(0);
        progressBar.setMaximum(100);
    }

    public void init(){
        infoLabel.setVisible(false);
        progressBar.setVisible(false);
        getContentPane().removeAll();
        getContentPane().add(infoLabel, BorderLayout.NORTH);
        getContentPane().add(progressBar, BorderLayout.CENTER);
        infoLabel.setVisible(true);
        progressBar.setVisible(true);
    }

    private void initComponents() {
        infoLabel = new JLabel();
        progressBar = new JProgressBar();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Statut");
        setAlwaysOnTop(true);
        infoLabel.setHorizontalAlignment(SwingConstants.LEFT);
        infoLabel.setPreferredSize(new Dimension(200, 40));
        getContentPane().add(infoLabel, BorderLayout.NORTH);

        progressBar.setPreferredSize(new Dimension(200, 18));
        progressBar.setStringPainted(true);
        getContentPane().add(progressBar, BorderLayout.CENTER);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-368)/2, (screenSize.height-99)/2, 368, 99);

    }

    public void setPanelDownload(PanelDownloadVisual p){
        progressUpload = p;
    }

    @Override
    public void update(Observable o, Object obj) {

        if(obj instanceof Integer){
            progressBar.setValue(((Integer)obj).intValue());
            progressBar.setString(((Integer)obj).intValue()+" %");
        }
        else{

            // Any payload other than an Integer must be an Object[], or the cast throws
            // ClassCastException. Codes other than "0" and "2" change nothing.
            Object[] info = (Object[]) obj;

            if( "0".equals(info[0]) ){

                int value = ((Integer)info[2]).intValue();

                if( value == 0 )
                    init();

                progressBar.setValue( value );
                progressBar.setString( value + " %");
                infoLabel.setText("   "+ (String)info[1]);
            }else if( "2".equals(info[0]) ){
                // progressUpload must have been set first, since adding a null component throws
                // NullPointerException.
                getContentPane().removeAll();
                getContentPane().add(progressUpload, BorderLayout.CENTER);
            }

        }

    }

}
