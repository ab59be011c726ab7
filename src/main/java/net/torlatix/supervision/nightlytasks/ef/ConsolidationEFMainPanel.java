/*
 * A Swing panel that lets the user tick any of four consolidation kinds (temporal, space, usage,
 * rate), then start them through a modal launch dialog or stop them through the EF facade on a
 * background thread. All four check boxes share one listener. It enables the start and stop
 * buttons only while at least one box is ticked, and both buttons start disabled. Log text goes
 * into a read-only text pane through manageAddLog, which is called both by the stop thread and by
 * the launch dialog, since the dialog is given this panel as its IConsolidationEFLogObserver.
 * Components are built lazily by their getters, and the toolbar getter is the only place the two
 * buttons are assigned.
 */
package net.torlatix.supervision.nightlytasks.ef;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;

import net.torlatix.component.OCUtils;
import net.torlatix.facade.EFFacade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.shared.ImgResources;
import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;
import net.torlatix.supervision.nightlytasks.ef.graphics.ConsolidationEFLaunchDialog;
import net.torlatix.supervision.nightlytasks.ef.interfaces.IConsolidationEFLogObserver;

public class ConsolidationEFMainPanel extends JPanel implements IConsolidationEFLogObserver
{
    private static final long serialVersionUID = 7698066692924125281L;

    // PANELS
    private JScrollPane     logPanel;
    private JTextPane       logTextPane;
    private JToolBar        toolBar;

    // COMPONENTS
    private JCheckBox       temporalCheckBox;
    private JCheckBox       spaceCheckBox;
    private JCheckBox       usageCheckBox;
    private JCheckBox       rateCheckBox;
    /**
     * Both buttons stay null until getToolbar has run, and initUI and manageCheckBoxSelected rely
     * on that having happened.
     */
    private JButton         startButton;
    private JButton         stopButton;

    // ACTION LISTENERS
    private ActionListener  checkBoxActionListener;

    /**
     * Constructor
     */
    public ConsolidationEFMainPanel()
    {
        super();
        initUI();
    }

    /**
     * Initilize the interface
     */
    private void initUI()
    {
        setLayout(new BorderLayout());
        // getToolbar must run before the two setEnabled calls below, because it is what creates
        // startButton and stopButton; reversing the order would throw a NullPointerException.
        add(getToolbar(), BorderLayout.NORTH);
        add(getLogPanel(), BorderLayout.CENTER);

        // No box is ticked at construction, so both buttons start disabled, which matches what
        // manageCheckBoxSelected would compute.
        startButton.setEnabled(false);
        stopButton.setEnabled(false);
    }

    /**
     * Get the log panel : container for {@link ConsolidationEFMainPanel#getLogTextPane()}
     * 
     * @return the scrollview
     */
    private JScrollPane getLogPanel()
    {
        if(logPanel == null)
        {
            logPanel = new JScrollPane(getLogTextPane());
            logPanel.setBorder(BorderFactory.createTitledBorder("Logs"));
        }
        return logPanel;
    }

    /**
     * Get the text pane for logs
     * 
     * @return the text pane
     */
    private JTextPane getLogTextPane()
    {
        if(logTextPane == null)
        {
            logTextPane = new JTextPane();
            // Read-only for the user; text only changes through manageAddLog.
            logTextPane.setEditable(false);
        }
        return logTextPane;
    }

    /**
     * Get the toolbar
     * 
     * @return the toolbar JToolBar
     */
    private JToolBar getToolbar()
    {
        if(toolBar == null)
        {
            toolBar = new JToolBar();
            toolBar.setFloatable(false);
            // Both buttons take their icons from this one list.
            JImageIconList iconList = new JImageIconList();
            startButton = ToolbarButtonInit.initButton("Lancer", iconList, ImgResources.F_SELECT_NEXT, ImgResources.F_SELECT_NEXT,
                "Lancer le moteur de consolidation");
            stopButton = ToolbarButtonInit.initButton("Arrêter", iconList, ImgResources.F_DOWNLOAD_SHUTDOWN, ImgResources.F_DOWNLOAD_SHUTDOWN,
                "Arrêter le moteur de consolidation");
            startButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    manageStart();
                }
            });
            stopButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    manageStop();
                }
            });

            // Each getter called here creates its box and attaches the shared listener, so the
            // boxes appear in the toolbar before the buttons.
            toolBar.add(getTemporalCheckBox());
            toolBar.add(getSpaceCheckBox());
            toolBar.add(getUsageCheckBox());
            toolBar.add(getRateCheckBox());
            toolBar.addSeparator();
            toolBar.add(startButton);
            toolBar.add(stopButton);
        }
        return toolBar;
    }

    /**
     * Manage the "start" button
     */
    protected void manageStart()
    {
        // The dialog receives this panel as an IConsolidationEFLogObserver, along with the
        // enclosing frame found from this component.
        ConsolidationEFLaunchDialog dialog = new ConsolidationEFLaunchDialog(OCUtils.getJFrame(this), "Consolidation EF", this);
        // The dialog is made modal before setVisible, so setVisible(true) blocks this handler
        // until the dialog closes, and launchEngine is called before the dialog is shown.
        dialog.setModal(true);
        // The flags are passed in the order temporal, space, usage, rate, and each is read from
        // its box at the moment of the click.
        dialog.launchEngine(getTemporalCheckBox().isSelected(), getSpaceCheckBox().isSelected(), getUsageCheckBox().isSelected(), getRateCheckBox().isSelected());
        dialog.setVisible(true);
    }

    /**
     * Manage the "stop" button
     */
    protected void manageStop()
    {
        try
        {
            // Running the stop calls on a new thread keeps the Swing event thread free while each
            // facade call completes.
            new Thread()
            {
                @Override
                public void run()
                {
                    // Overwritten by each stop that runs; -1 is never logged, because it is only
                    // written out after a stop call has replaced it.
                    int result = -1;
                    EFFacade effacade = Factory.getFacadeFactory().getEFFacade();
                    // Temporal
                    if(getTemporalCheckBox().isSelected())
                    {
                        manageAddLog("Consolidation temporelle en cours d'arrêt...\n");
                        // The facade result node is turned into an integer return code, and that
                        // code is what gets logged.
                        result = NightlyTasksUtils.getIntFromResultNode(effacade.a3denStopTemporalDataPreprocessor());
                        manageAddLog("Consolidation temporelle arrêté avec le code de retour : " + result + "\n\n");
                    }
                    // Space
                    if(getSpaceCheckBox().isSelected())
                    {
                        manageAddLog("Consolidation spatiale en cours d'arrêt...\n");
                        result = NightlyTasksUtils.getIntFromResultNode(effacade.a3denStopSpaceDataPreprocessor());
                        manageAddLog("Consolidation spatiale arrêté avec le code de retour : " + result + "\n\n");
                    }
                    // Usage
                    if(getUsageCheckBox().isSelected())
                    {
                        manageAddLog("Consolidation par usage en cours d'arrêt...\n");
                        result = NightlyTasksUtils.getIntFromResultNode(effacade.a3denStopUsageDataPreprocessor());
                        manageAddLog("Consolidation par usage arrêté avec le code de retour : " + result + "\n\n");
                    }
                    // Rate
                    if(getRateCheckBox().isSelected())
                    {
                        manageAddLog("Consolidation des tarifs en cours d'arrêt...\n");
                        result = NightlyTasksUtils.getIntFromResultNode(effacade.a3denStopDataPreprocessor());
                        manageAddLog("Consolidation des tarifs arrêté avec le code de retour : " + result + "\n\n");
                    }
                    // Written after the four checks no matter which boxes were ticked.
                    manageAddLog("Traitements terminés.\n\n\n");
                }
            }.start();
        }
        catch(Exception e)
        {
            // Only covers creating and starting the thread; anything thrown inside run is not
            // caught here.
            manageAddLog("Une exception a été rencontrée lors du lancement des consolidations.");
        }
    }

    /**
     * Log data to the {@link ConsolidationEFMainPanel#getLogTextPane()} text pane
     * 
     * @param text to log
     */
    @Override
    public void manageAddLog(String text)
    {
        // Replaces the whole content with the old text followed by the new text. No separator is
        // added, so callers put in their own newlines.
        getLogTextPane().setText(getLogTextPane().getText() + text);
    }

    // =======================================
    // Check boxes
    // =======================================
    /**
     * Return the temporal check box : the JCheckBox component
     * 
     * @return the JCheckBox
     */
    protected JCheckBox getTemporalCheckBox()
    {
        if(temporalCheckBox == null)
        {
            temporalCheckBox = new JCheckBox("Temporelle");
            temporalCheckBox.addActionListener(getCheckBoxActionListener());
        }
        return temporalCheckBox;
    }

    /**
     * Return the space check box : the JCheckBox component
     * 
     * @return the JCheckBox
     */
    protected JCheckBox getSpaceCheckBox()
    {
        if(spaceCheckBox == null)
        {
            spaceCheckBox = new JCheckBox("Spatiale");
            spaceCheckBox.addActionListener(getCheckBoxActionListener());
        }
        return spaceCheckBox;
    }

    /**
     * Return the usage check box : the JCheckBox component
     * 
     * @return the JCheckBox
     */
    protected JCheckBox getUsageCheckBox()
    {
        if(usageCheckBox == null)
        {
            usageCheckBox = new JCheckBox("Usages");
            usageCheckBox.addActionListener(getCheckBoxActionListener());
        }
        return usageCheckBox;
    }

    /**
     * Return the rate check box : the JCheckBox component
     * 
     * @return the JCheckBox
     */
    protected JCheckBox getRateCheckBox()
    {
        if(rateCheckBox == null)
        {
            rateCheckBox = new JCheckBox("Tarifs");
            rateCheckBox.addActionListener(getCheckBoxActionListener());
        }
        return rateCheckBox;
    }

    /**
     * Return the action listener for checkboxes : ActionListener
     * 
     * @return the ActionListener
     */
    private ActionListener getCheckBoxActionListener()
    {
        if(checkBoxActionListener == null)
        {
            // Every box fires the same recomputation, so the result does not depend on which box
            // changed.
            checkBoxActionListener = new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    manageCheckBoxSelected();
                }
            };
        }
        return checkBoxActionListener;
    }

    /**
     * Manage the actions when a checkbox is selected
     */
    protected void manageCheckBoxSelected()
    {
        // Both buttons are enabled exactly when at least one box is ticked; for example, unticking
        // the last box disables both.
        startButton.setEnabled(isOneCheckBoxChecked());
        stopButton.setEnabled(isOneCheckBoxChecked());
    }

    /**
     * Check if at least one checkbox is checked : boolean
     * 
     * @return true if at least one checkbox is checked
     */
    protected boolean isOneCheckBoxChecked()
    {
        // Stops checking at the first ticked box, in the order temporal, space, usage, rate.
        return getTemporalCheckBox().isSelected() || getSpaceCheckBox().isSelected() || getUsageCheckBox().isSelected()
            || getRateCheckBox().isSelected();
    }
}
