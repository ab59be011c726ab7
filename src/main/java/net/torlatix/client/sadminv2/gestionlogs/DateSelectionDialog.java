package net.torlatix.client.sadminv2.gestionlogs;

import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dfield.textfield.A3DDateTextField;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

/**
 * Cette classe cree une boite de dialogue permettant de specifier les dates du filtrage
 * des logs journaliers.
 */
public class DateSelectionDialog extends JDialog implements A3DValidationPanelEvent
{
  private static final long serialVersionUID = -7002310023771257428L;
  /**
   * @uml.property name="centerPanel"
   * @uml.associationEnd
   */
  protected JPanel centerPanel;
  /**
   * @uml.property name="initDateLabel"
   * @uml.associationEnd
   */
  protected JLabel initDateLabel;
  /**
   * @uml.property name="finishDateLabel"
   * @uml.associationEnd
   */
  protected JLabel finishDateLabel;
  
  /**
   * @uml.property name="initDateField"
   * @uml.associationEnd
   */
  protected A3DDateTextField initDateField;
  /**
   * @uml.property name="finishDateField"
   * @uml.associationEnd
   */
  protected A3DDateTextField finishDateField;
  
  /**
   * @uml.property name="a3dValidationButtonsPanel"
   * @uml.associationEnd
   */
  protected A3DValidationButtonsPanel a3dValidationButtonsPanel;
  
  /**
   * @uml.property name="initDate"
   */
  protected String initDate;
  /**
   * @uml.property name="finishDate"
   */
  protected String finishDate;
  
  /**
   * @uml.property name="validateButton"
   * @uml.associationEnd
   */
  protected JButton validateButton;
  /**
   * Constructor
   *
   *
   * @param owner JFrame Le parent du dialogue
   */
  public DateSelectionDialog(JFrame owner)
  {
    // The UI must be built before initEvent, which attaches listeners to the fields it creates.
    super(owner);
    initUI();
    initEvent();
  }

  /**
   * Initialisation et apparence de l'interface graphique
   *
   * @return void
   */
  protected void initUI()
  {
    // Modal so that setVisible(true) blocks the caller until OK succeeds or Cancel is pressed.
    setModal(true);
    setResizable(true);
    setPreferredSize(new Dimension(300, 200));
    setTitle(Resources.getString("net.torlatix.client.sadminv2.gestionlogs.dateSelectionDialog.title"));
    setLayout(new GridBagLayout());
    add(getCenterPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 1, 1.0, 1.0));
    add(getA3dValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 2, 1.0, 0.0));
    pack();
    // Packing before positioning so the centring uses the final size.
    setLocationRelativeTo(getOwner());
  }

  /**
   * On cree les KeyListener de verification de la validite des dates saisies.
   * Le bouton de validation devient actif si les dates saisies ne sont pas vides et
   * valides sur le plan syntaxique.<br>
   *
   *
   * @return void
   */
  protected void initEvent()
  {
    KeyAdapter keyAdapter = new KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        // The OK button is enabled only when both fields are non-empty and pass the field's own
        // syntax check; an empty field counts as invalid even if the check accepts it.
        if ((getInitDateField().checkFieldValidity()) && (A3DStringUtils.stringNotNullOrEmpty(getInitDateField().getText())) &&
            (getFinishDateField().checkFieldValidity()) && (A3DStringUtils.stringNotNullOrEmpty(getFinishDateField().getText())))
        {
          //S'il y a une saisie sur les instants de debut et de fin et si les champs valides, on autorise la validation
          getA3dValidationButtonsPanel().setOKButtonEnabled(true);
        } else
        {
          getA3dValidationButtonsPanel().setOKButtonEnabled(false);
        }
      }

    };

    // The same listener is shared by both fields, so editing either one re-evaluates both.
    getInitDateField().addKeyListener(keyAdapter);
    getFinishDateField().addKeyListener(keyAdapter);
  }

  /**
   * Verifie si la date de fin est posterieure a la date de debut par rapport au champ d'input
   * et au format de date previsionnel par BDD.
   *
   *@return boolean Verifie la coherence des dates en fonction des chaines de texte du champs
   */

  protected boolean checkDates()
  {
    // Compares the two fields directly; a negative or zero result means the start is not after the
    // end.
    int dateComparaison = getInitDateField().compareTo(getFinishDateField());
    return ((dateComparaison < 0) || (dateComparaison == 0));
  }

  /**
   * Verifie que la difference entre la date de debut et la date de fin ne depasse pas un an.
   *
   * @param firstDate String
   * @param secondDate String
   * @return boolean
   */
  protected boolean checkDuration(String firstDate, String secondDate)
  {
    String duration = A3DDateUtils.substractDates(firstDate, secondDate);
    //On laisse comme marge une periode maximum de 1 an (366 jours)
    if (Math.abs(A3DDateUtils.convertTimeValueToDayInt(duration)) > 366)
    {
      return false;
    }
    return true;
  }
  /**
   * Cree le panel central de la boite de dialogue
   *
   * @return JPanel
   */
  public JPanel getCenterPanel()
  {
    if (centerPanel == null)
    {
      centerPanel = new JPanel(new GridBagLayout());
      centerPanel.add(getInitDateLabel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 2, 10, 0.0, 0.0));
      centerPanel.add(getInitDateField(), A3DUtils.createGridBagConstraint(1, 0, 0, 10, 0, 0, 2, 10,
                                                                           0.0, 0.0));
      centerPanel.add(getFinishDateLabel(), A3DUtils.createGridBagConstraint(0, 1, 10, 0, 0, 0, 2, 10, 0.0, 0.0));
      centerPanel.add(getFinishDateField(), A3DUtils.createGridBagConstraint(1, 1, 10, 10, 0, 0, 2, 10,
                                                                             0.0, 0.0));
      centerPanel.setBorder(BorderFactory.createCompoundBorder(
          new JideTitledBorder(new PartialEtchedBorder(1, 1),
                               Resources.getString("net.torlatix.client.sadminv2.gestionlogs.dateSelectionDialog.info"), 4,
                               1),
          BorderFactory.createEmptyBorder(0, 0, 0, 0)));
    }
    return centerPanel;
  }

  /**
   * Cree le label de saisie de l'instant de debut pour le filtrage des logs
   *
   * @return JLabel
   */
  public JLabel getInitDateLabel()
  {
    if (initDateLabel == null)
    {
      initDateLabel = new JLabel(Resources.getString("net.torlatix.client.sadminv2.gestionlogs.beginDateLabel"));
    }
    return initDateLabel;
  }

  /**
   * Cree le label de saisie de l'instant de fin pour le filtrage des logs
   *
   * @return JLabel
   */
  public JLabel getFinishDateLabel()
  {
    if (finishDateLabel == null)
    {
      finishDateLabel = new JLabel(Resources.getString("net.torlatix.client.sadminv2.gestionlogs.endDateLabel"));
    }
    return finishDateLabel;
  }
  /**
   * Cree le champ de saisie de la date de debut pour le filtrage des logs
   *
   * @return A3DDateTextField
   */
  public A3DDateTextField getInitDateField()
  {
    if (initDateField == null)
    {
      initDateField = new A3DDateTextField();
      initDateField.setPreferredSize(new Dimension(70, 25));

    }
    return initDateField;
  }

  /**
   * Cree le champ de saisie de la date de fin pour le filtrage des logs
   *
   * @return A3DDateTextField
   */
  public A3DDateTextField getFinishDateField()
  {
    if (finishDateField == null)
    {
      finishDateField = new A3DDateTextField();
      finishDateField.setPreferredSize(new Dimension(70, 25));
    }
    return finishDateField;
  }

  /**
   * Panneau visuel des boutons de validation ou d'annulation
   *
   * @return A3DValidationButtonsPanel
   */
  protected A3DValidationButtonsPanel getA3dValidationButtonsPanel()
  {
    if (a3dValidationButtonsPanel == null)
    {
      a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
      // OK starts disabled so nothing can be validated until the key listener has seen two valid
      // dates.
      a3dValidationButtonsPanel.setOKButtonEnabled(false);
      // The dialog receives the OK and Cancel callbacks through this registration.
      a3dValidationButtonsPanel.addMyA3DValidationPanelEvent(this);
    }
    return a3dValidationButtonsPanel;
  }
  /**
   * @return String
   * @uml.property name="initDate"
   */
  public String getInitDate()
  {
    return initDate;
  }

  /**
   * @param date String
   * @uml.property name="initDate"
   */
  public void setInitDate(String date)
  {
    this.initDate = date;
  }

  /**
   * @return String
   * @uml.property name="finishDate"
   */
  public String getFinishDate()
  {
    return finishDate;
  }

  /**
   * @param date String
   * @uml.property name="finishDate"
   */
  public void setFinishDate(String date)
  {
    this.finishDate = date;
  }
  /**
   * Implementation de l'interface A3DValidationPanelEvent
   */
  public void onOkButtonEvent()
  {
    String debut = A3DDateUtils.formatDateToBDD(getInitDateField().getText());
    String fin = A3DDateUtils.formatDateToBDD(getFinishDateField().getText());
    //Pour pouvoir justifier le fait qu'on peut filtrer sur une journee
    //-> ajout d'un jour temporel a date de fin afin de pouvoir filtrer de debut jusqu'a
    //   la fin de journee precise
    GregorianCalendar calendar = A3DDateUtils.createCalendarFromBDDDate(fin);
    // The end date is pushed one day forward so that a single-day range (start equals end) still
    // covers that whole day, e.g. 12/03 to 12/03 is sent as 12/03 to 13/03; the stored finish date
    // is therefore exclusive.
    calendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
    fin = A3DDateUtils.formatDateToBDD(calendar.getTime());
    // The order check runs on the text fields, not on the shifted end date, so equal start and end
    // dates are accepted here.
    if (!checkDates())
    {
      JOptionPane.showMessageDialog(this, "Veuillez saisir une date de fin postérieure à la date de début.", "Dates invalides",
                                    JOptionPane.WARNING_MESSAGE);
    }
    //On laisse comme marge une periode maximum de 1 an (366 jours)
    else if (!checkDuration(debut, fin))
    {
      JOptionPane.showMessageDialog(this, "La plage de temps saisie ne peut excéder 1 an.", "Dates invalides",
                                    JOptionPane.WARNING_MESSAGE);
    } else
    {
      // The dates are stored only on success; if the dialog is closed any other way they stay
      // null, which the caller reads as a cancel.
      setInitDate(debut);
      setFinishDate(fin);
      // Hiding rather than disposing lets the caller read the dates after the modal call returns;
      // the caller disposes it.
      setVisible(false);
    }
  }
  /**
   * Implementation de l'interface A3DValidationPanelEvent
   */
  public void onCancelButtonEvent()
  {
    // Cancel leaves the date properties unset, so the caller skips the export.
    setVisible(false);
    dispose();
  }
}
