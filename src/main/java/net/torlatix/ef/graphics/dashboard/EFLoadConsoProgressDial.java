/*
 * Dialog with a 0–100 progress bar that launches a background task and shows its progress. setTask
 * must be called before start, which executes the task, and done marks the work as finished.
 */
package net.torlatix.ef.graphics.dashboard;

import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

public class EFLoadConsoProgressDial extends JDialog {

    private static final long serialVersionUID = -3076294752279028348L;
    private JProgressBar progressBar;
    private SwingWorker<?, ?> task;
    private boolean running;
    private boolean done;

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * The modal flag decides whether setVisible(true) blocks its caller until the dialog is
     * hidden.
     */
    public EFLoadConsoProgressDial(Frame owner, boolean modal) {
        super(owner, modal);
        initUI();
        running = false;
        done = false;
    }

    private void initUI() {
        super.setLayout(new BorderLayout());
        this.progressBar = new JProgressBar();
        this.progressBar.setStringPainted(true);
        this.progressBar.setValue(0);
        this.progressBar.setMinimum(0);
        this.progressBar.setMaximum(100);
        this.add(progressBar);
        this.setSize(400, 60);
        this.setTitle("Chargement des consommations");
        setLocationRelativeTo(DeskTopFrame.getInstance());
    }

    public void setTask(SwingWorker<?, ?> task) {
        this.task = task;
    }

    public void done() {
        if (running) {
            running = false;
        }
        done = true;
    }

    public void start() {
        // The running flag stops a second start from executing the task again until done() clears
        // it.
        if (!running) {
            getProgressBar().setValue(0);
            running = true;
            task.execute();
        }
    }
}
