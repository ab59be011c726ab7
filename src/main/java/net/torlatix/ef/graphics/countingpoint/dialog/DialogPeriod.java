/*
 * Modal dialog that lets the user pick a start and an end date for a Period and reports whether
 * the choice was accepted. Callers use it only through static methods on one shared instance. init
 * builds it once, setPeriod hands it the Period to edit, and showDialog copies that period's
 * calendars into the two date combos and blocks until the dialog hides; isOk and getPeriod then
 * give the result. Each date picked in a combo is written straight into the period's start or end
 * calendar, so the Period object is edited in place. OK hides the dialog only when the start is
 * before the end, while Cancel and the window close button hide it with isOk false.
 */
package net.torlatix.ef.graphics.countingpoint.dialog;

import com.jidesoft.combobox.DateExComboBox;
import com.jidesoft.plaf.basic.ExComboBoxRenderer;
import com.jidesoft.swing.JideLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.ef.graphics.countingpoint.chart.Period;
import net.torlatix.shared.ImgResources;

public class DialogPeriod extends JDialog
{

    private static final long serialVersionUID = -208507152997012243L;

    
    private static final String DIALOG_TITLE = "Sélection de la période";
    
    
    /** Formatteur date **/
    private static final DateFormat DATE_FORMATTER = new SimpleDateFormat(
            "EEEE dd MMMM yyyy");
    /** Instance interne **/
    private static DialogPeriod instance;
    
    
    private JPanel formPanel;
    private DateExComboBox comboDateChooserStart;
    private DateExComboBox comboDateChooserEnd;
    
    private JPanel validationPanelContainer;
    private A3DValidationButtonsPanel validationPanel;
    private A3DValidationPanelEvent validationEvent;
    
    /**
     * Edited in place by the combo listeners; stays null until setPeriod is called.
     */
    private Period period;
    /**
     * Becomes true only after OK with a valid range, and cancel or closing sets it false; it is
     * not reset when the dialog is shown again.
     */
    private boolean isOk=false;
    
    
    private DialogPeriod(JFrame owner)
    {
        super(owner);
        
        // initGUI builds the components before initEvent adds the close listener.
        initGUI();
        initEvent();
    }
    
    /**
     * Construire l'IHM de la fenêtre
     */
    protected void initGUI()
    {
        // Header
        setLayout(new BorderLayout());
        setTitle(DIALOG_TITLE);
        setModal(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setSize(new Dimension(300, 150));
        setIconImage(ImgResources.getImageIcon(
                ImgResources.F_ADD_SCHEDULE_22x22).getImage());
        setResizable(false);

        // Content
        add(getFormPanel(), BorderLayout.CENTER);
        add(getValidationPanelContainer(), BorderLayout.PAGE_END);
        
        setLocationRelativeTo(getOwner());
    }
    
    protected void initEvent()
    {
        // Routes the window close button to manageCancel, so closing counts as a refusal and isOk
        // becomes false.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                manageCancel();
            }
        });
    }
    
    //--------------------------------------------------------------------------
    // Méthodes de classes
    //--------------------------------------------------------------------------
    /**
     * Initialiser l'IHM
     * @param owner
     */
    public static void init(JFrame owner)
    {
        if (instance == null)
        {
            // The owner given on the first call is kept; later calls with another owner change
            // nothing.
            instance = new DialogPeriod(owner);
        }
    }


    /**
     * Afficher la fenêtre de sélection de la période
     */
    public static void showDialog()
    {
        // Without a period, the combos keep whatever dates they showed last.
        if (getPeriod() != null)
        {
            instance.getComboDateSelectionStart().setCalendar(
                    getPeriod().getCalStart());
            instance.getComboDateSelectionEnd().setCalendar(
                    getPeriod().getCalEnd());
        }
        // The dialog is modal, so this returns only after manageValidation or manageCancel hides
        // it.
        instance.setVisible(true);
    }
    
    /**
     * Définir la période avec laquelle les composants IHM sont mis à jour
     * 
     * @param period
     *            Période à utiliser
     */
    public static void setPeriod(Period period)
    {
        // Must follow init; the caller later reads this same object back through getPeriod, after
        // the combos have edited it.
        instance.period = period;
    }
    
    /**
     * Retourner la période modifiée
     * 
     * @return Période modifiée
     */
    public static Period getPeriod()
    {
        return instance.period;
    }
    
    /**
     * Retourner vrai si la période a ete acceptée par l'utilisateur
     * 
     * @return Vrai si la période a été acceptée, faux sinon
     */
    public static boolean isOk()
    {
        return instance.isOk;
    }
    
    //--------------------------------------------------------------------------
    // Méthodes d'instances
    //--------------------------------------------------------------------------
    
    /**
     * Récupérer le conteneur d'éléments graphiques
     * 
     * @return Conteneur d'éléments graphiques
     */
    protected JPanel getFormPanel()
    {
        if (formPanel == null)
        {
            formPanel = new JPanel(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = new Insets(5, 5, 5, 5);
            
            // Both rows fill horizontally, with labels at weight 0 and combos at weight 1, so any
            // extra width goes only to the combos.
            constraints.fill = GridBagConstraints.HORIZONTAL;
            
            constraints.weightx = 0.0;
            constraints.weighty = 0.0;
            constraints.gridx = 0;
            constraints.gridy = 0;
            formPanel.add(new JideLabel("Du"), constraints);

            constraints.gridx = 1;
            constraints.weightx = 1.0;
            formPanel.add(getComboDateSelectionStart(), constraints);
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.weightx = 0.0;
            formPanel.add(new JideLabel("Au"), constraints);
            
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.weightx = 1.0;
            formPanel.add(getComboDateSelectionEnd(), constraints);
            
        }
        return formPanel;
    }
    
    /**
     * Récupérer le combo de date
     * 
     * @return Combo de date
     */
    protected DateExComboBox getComboDateSelectionStart()
    {
        if (comboDateChooserStart == null)
        {
            comboDateChooserStart = createDateCombo();
            // The listener is added once, when the combo is first built, because later calls
            // return the cached combo.
            comboDateChooserStart.addItemListener(new ItemListener()
            {

                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    manageDateSelectionStart(e);
                }
            });
        }

        return comboDateChooserStart;
    }
    
    /**
     * Récupérer le combo de date
     * 
     * @return Combo de date
     */
    protected DateExComboBox getComboDateSelectionEnd()
    {
        if (comboDateChooserEnd == null)
        {
            comboDateChooserEnd = createDateCombo();
            comboDateChooserEnd.addItemListener(new ItemListener()
            {
                
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    manageDateSelectionEnd(e);
                }
            });
        }
        
        return comboDateChooserEnd;
    }
    

    
    /**
     * Récupérer le conteneur du panel de validation
     * 
     * @return Conteneur du panel de validation
     */
    protected JPanel getValidationPanelContainer()
    {
        if (validationPanelContainer == null)
        {
            validationPanelContainer = new JPanel();
            validationPanelContainer.setLayout(new BorderLayout());
            // Placing the panel at EAST keeps the buttons at the right edge of the bottom strip.
            validationPanelContainer.add(getValidationPanel(), BorderLayout.EAST);
        }
        return validationPanelContainer;
    }
    
    /**
     * Récupérer le panel de validation
     * 
     * @return Panel de validation
     */
    protected A3DValidationButtonsPanel getValidationPanel()
    {
        if (validationPanel == null)
        {
            validationPanel = new A3DValidationButtonsPanel();
            validationPanel.addMyA3DValidationPanelEvent(getValidationEvent());
            validationPanel.setOKButtonEnabled(true);
            validationPanel.setCancelButtonEnabled(true);
        }
        return validationPanel;
    }
    
    /**
     * Récupérer la sollicitation de validation du formulaire.
     * 
     * @return A3DValidationPanelEvent Sollicitation de validation du formulaire
     */
    protected A3DValidationPanelEvent getValidationEvent()
    {
        if (validationEvent == null)
        {
            // Built once and cached, so the panel holds a single listener that routes OK to
            // manageValidation and Cancel to manageCancel.
            validationEvent = new A3DValidationPanelEvent()
            {
                public void onOkButtonEvent()
                {
                    manageValidation();
                }

                public void onCancelButtonEvent()
                {
                    manageCancel();
                }
            };
        }
        
        return validationEvent;
    }
    
    //--------------------------------------------------------------------------
    // Méthodes de gestion d'événements
    //--------------------------------------------------------------------------

    protected void manageValidation()
    {
        // Compares the dates shown in the combos, not the period, and requires start strictly
        // before end. Picking the same day for both shows the warning, keeps the dialog open and
        // leaves isOk as it was.
        if (getComboDateSelectionStart().getDate()
                .before(getComboDateSelectionEnd().getDate()))
        {
            isOk=true;
            setVisible(false);
        }
        else
        {
            A3DOptionPane.showMessageDialog(
                    OCUtils.getJFrame(this),
                    "Attention",
                    "\nLa date de début de la période ne doit pas être supérieure à la date de fin",
                    425,
                    125);
        }
    }
    
    protected void manageCancel()
    {
        isOk=false;
        setVisible(false);
    }
    
    /**
     * Reacts only to SELECTED events, since a change also fires DESELECTED for the old item.
     * Ignores the pick while no period is set.
     */
    private void manageDateSelectionStart(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            Object date = e.getItem();
            if (date instanceof Calendar && period != null)
            {
                period.getCalStart().setTime(((Calendar) date).getTime());
            }
        }
        
    }

    /**
     * Same handling as manageDateSelectionStart, applied to the end calendar.
     */
    private void manageDateSelectionEnd(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            Object date = e.getItem();
            if (date instanceof Calendar && period != null)
            {
                // setTime copies the picked instant into the period's existing end calendar rather
                // than replacing that object, so anyone holding the calendar sees the change.
                period.getCalEnd().setTime(((Calendar) date).getTime());
            }
        }
        
    }
    
    //--------------------------------------------------------------------------
    // Utilitaires
    //--------------------------------------------------------------------------
    /**
     * Créer un nouveau combo de sélection de date
     * 
     * @return Nouveau combo de sélection de date
     */
    private DateExComboBox createDateCombo()
    {
        DateExComboBox dateCombo = new DateExComboBox();
        dateCombo.setFormat(DATE_FORMATTER);
        dateCombo.setShowOKButton(false);
        dateCombo.setShowNoneButton(false);
        dateCombo.setShowWeekNumbers(true);
        // Wraps the combo's existing renderer and only changes the alignment of the label it
        // returns, so dates appear centered in the combo.
        ExComboBoxRenderer renderer = new ExComboBoxRenderer(dateCombo.getRenderer(), dateCombo)
        {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
                JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                label.setHorizontalAlignment(JLabel.CENTER);
                return label;
            }
        };
        dateCombo.setRenderer(renderer);
        
        return dateCombo;
    }
    
}
