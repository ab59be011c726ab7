/*
 * A modal dialog hosts a lazily built A3DExecutorPanel and registers itself as that panel's
 * observer, so the panel's stop() can dispose it. Closing the window goes through the panel's
 * stop(), and the packed size is capped to the desktop frame.
 */
package net.torlatix.component.a3dexecutor.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import net.torlatix.component.a3dexecutor.interfaces.IA3DExecutorDialogObserver;
import net.torlatix.component.a3dexecutor.panel.A3DExecutorPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

/**
 * A3DExecutorDialog est un Dialog contennant un log de traitement.
 *
 */
public class A3DExecutorDialog extends JDialog implements IA3DExecutorDialogObserver {

    private static final long serialVersionUID = -9058771623804188849L;

    protected A3DExecutorPanel executorPanel;

    /**
     * Read only when the panel is first built; the no-argument constructor leaves it false, so
     * that panel gets the bounded progress bar.
     */
    protected boolean infinite;

    public A3DExecutorDialog() {
        super();
        initUI();
    }

    public A3DExecutorDialog(Frame owner) {
        super(owner);
        infinite = true;
        initUI();
    }

    public A3DExecutorDialog(Frame owner, boolean infinite) {
        super(owner);
        this.infinite = infinite;
        initUI();
    }

    /**
     * Permet d'obtenir l'objet contenant le log et les buttons.
     *
     * @return {@link A3DExecutorPanel}
     */
    public A3DExecutorPanel getA3DExecutorPanel() {
        // Built once, so the dialog is registered as observer a single time.
        if (executorPanel == null) {
            executorPanel = new A3DExecutorPanel(infinite);
            executorPanel.addObserver(this);
        }
        return executorPanel;
    }

    /**
     * Initialise la composition du composent.
     */
    private void initUI() {
        setLayout(new BorderLayout());
        setTitle("Traitement");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLayout(new BorderLayout());
        setLocationRelativeTo(DeskTopFrame.getInstance());
        setModal(true);
        // This later call replaces DISPOSE_ON_CLOSE, so closing only hides the window and the
        // listener below decides on disposal.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // stop() returns false when a running task's cancel confirmation is declined,
                // keeping the dialog open.
                if (getA3DExecutorPanel().stop()) {
                    dispose();
                }
            }
        });
        add(getA3DExecutorPanel(), BorderLayout.CENTER);
        pack();
        // Le dialog ne doit pas dépasser la taille de la fenêtre principale
        int height = DeskTopFrame.getInstance().getHeight();
        int width = DeskTopFrame.getInstance().getWidth();
        // With a frame of 800x600 and a packed size of 900x500, only the width is too large, so
        // the result is 790x600: the height takes the frame height, not the packed one.
        if ((getSize().width > width) || (getSize().height > height)) {
            int margin = 10;
            Dimension dim = new Dimension((getSize().width > width) ? width - margin : width, (getSize().height > height) ? height - margin : height);
            setPreferredSize(dim);
            setSize(dim);
        }
    }
}
