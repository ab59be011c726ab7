/*
 * Shows a modal dialog where the user picks a storage period and a begin/end date range for a
 * counting point, then loads that point's consumption values over the range. showDialog keeps one
 * dialog per counting point in a static map, and OK or Cancel hides it, which ends the modal
 * setVisible(true) call. On OK the dates are checked and the consumption facade is queried. The
 * resulting list goes into a static field shared by every instance, which callers read after the
 * dialog closes. showDialog clears it when a different dialog is shown.
 */
package net.torlatix.ef.graphics.countingpoint.dialog;

import com.jidesoft.spinner.DateSpinner;
import com.jidesoft.swing.JideLabel;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAOEFDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.ef.objects.counting.EFDrift;
import net.torlatix.factory.Factory;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.commons.utils.DateFormalizer;
import net.brarevik.core.data.consumption.ConsumptionValue;

public class PersonalizeGraphConsumptionDialog extends JDialog {

	private static final long serialVersionUID = -208507152997012243L;

	private final String DIALOG_TITLE = "Affichage des consommations";

	private static boolean consumptionCreated ;
	/**
	 * Last dialog chosen by showDialog; getInstance returns it, and it is null until showDialog is
	 * first called.
	 */
	private static PersonalizeGraphConsumptionDialog intervalConsumptionDialog;
	/**
	 * Keys are the combo box labels, kept in insertion order so the combo lists them from finest
	 * to coarsest; values are the date patterns applied to both spinners. The selected label is
	 * also converted with StorageInterval.getValueFromString in manageValidation and getPeriod.
	 */
	private static final Map<String,String> PATTERN_PERIOD = new LinkedHashMap<String,String>();
	
	static{
		PATTERN_PERIOD.put("10 minutes", "dd/MM/yyyy HH:mm");
		PATTERN_PERIOD.put("heure", "dd/MM/yyyy HH");
		PATTERN_PERIOD.put("jour", "dd/MM/yyyy");
		PATTERN_PERIOD.put("mois", "MM/yyyy");
		PATTERN_PERIOD.put("année", "yyyy");
	}
	
	private GMAOObject counter ;

	// La période choisie
	private JPanel formPanel;
	private DateSpinner beginDateSpinner;
	private DateSpinner endDateSpinner;
	/**
	 * Drives both the display format of the two spinners and the interval used for the consumption
	 * query.
	 */
	private JComboBox beginPeriodComboBox;

	// Les boutons OK/CANCEL
	private JPanel validationPanelContainer;
	private A3DValidationButtonsPanel validationPanel;
	private A3DValidationPanelEvent validationEvent;


	 // Le résultat
	private static List<ConsumptionValue> listConsumptionSelected;

	/**
	 * Constructeur
	 */

	private PersonalizeGraphConsumptionDialog(JFrame owner, GMAOObject counter) {
		super(owner);
		this.counter = counter ;
		// initGUI must build the combo before initEvent attaches its listener to it.
		initGUI();	
		initEvent();
		// Reselecting the first item fires the action listener, so manageChangePeriod applies the
		// "10 minutes" pattern to both spinners before the dialog is first shown.
		getBeginPeriodComboBox().setSelectedIndex(0);
	}

	protected void initGUI(){

		setLayout(new BorderLayout());
		this.setTitle(DIALOG_TITLE);
		// Modal, so the setVisible(true) calls in showDialog and createConsumptionDialog block
		// until manageValidation or manageCancel hides the dialog.
		this.setModal(true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setSize(new Dimension(400,200));
		this.setIconImage(ImgResources.getImageIcon(ImgResources.F_PERSO_GRAPH_16x16).getImage());
		this.setResizable(false);

		add(getFormPanel(), BorderLayout.CENTER);
		add(getValidationPanelContainer(), BorderLayout.PAGE_END);

		// Placed after setSize so the centring uses the final 400x200 size.
		setLocationRelativeTo(this.getOwner());

	}

	protected void initEvent(){
		this.addWindowListener(new WindowAdapter() {

			// Closing through the title bar is treated the same as pressing Cancel.
			public void windowClosing(WindowEvent e) {
				manageCancel();
			}

		});				

		getBeginPeriodComboBox().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				manageChangePeriod();
			}

		});
	}

	protected JPanel getFormPanel() {
		if (formPanel == null) {
			formPanel = new JPanel(new GridBagLayout());
			String title = "";
			
			// With no counter the border title stays empty.
			if (getCounter() != null){
			title = "Compteur : "+ getCounter().getName();
			}
			formPanel.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(
					new PartialEtchedBorder(1, 1), 
					title,
					4, 1), BorderFactory.createEmptyBorder(6, 0, 6, 0)));

			// One constraints object is reused for every cell; GridBagLayout copies the
			// constraints on each add, so later changes do not move earlier components.
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new Insets(2, 5, 2, 5);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 0.0;
			constraints.weighty = 0.0;

			constraints.gridx = 0;
			constraints.gridy = 0;
			formPanel.add(new JideLabel("Période d'application"), constraints);
			constraints.gridx = 1;
			formPanel.add(getBeginPeriodComboBox(), constraints);
			constraints.gridx = 0;
			constraints.gridy = 1;
			formPanel.add(new JideLabel("Date de début"), constraints);
			constraints.gridx = 1;
			constraints.gridy = 1;
			formPanel.add(getBeginDateSpinner(), constraints);

			constraints.gridx = 0;
			constraints.gridy = 2;
			formPanel.add(new JideLabel("Date de fin"), constraints);
			constraints.gridx = 1;
			constraints.gridy = 2;
			formPanel.add(getEndDateSpinner(), constraints);
			
			constraints.fill = GridBagConstraints.BOTH;
			constraints.weightx = 1.0;
			constraints.weighty = 1.0;
			formPanel.add(Box.createGlue(), constraints);
		}

		return formPanel;

	}

	protected DateSpinner getBeginDateSpinner() {
		if (beginDateSpinner == null) {
			beginDateSpinner = new DateSpinner();
			beginDateSpinner.setAllowsInvalid(false);
		}
		return beginDateSpinner;
	}
	
	protected DateSpinner getEndDateSpinner() {
		if (endDateSpinner == null) {
			endDateSpinner = new DateSpinner();
			endDateSpinner.setAllowsInvalid(false);
		}
		return endDateSpinner;
	}

	protected JComboBox getBeginPeriodComboBox() {
		if(beginPeriodComboBox == null){
			// Items are the PATTERN_PERIOD keys, so index 0 is "10 minutes".
			beginPeriodComboBox = new JComboBox(PATTERN_PERIOD.keySet().toArray());
		}
		return beginPeriodComboBox;
	}

	protected JPanel getValidationPanelContainer() {
		if (validationPanelContainer == null) {
			validationPanelContainer = new JPanel();
			validationPanelContainer.setLayout(new BorderLayout());
			validationPanelContainer.add(getValidationPanel(), BorderLayout.EAST);
		}
		return validationPanelContainer;
	}

	protected A3DValidationButtonsPanel getValidationPanel() {
		if(validationPanel == null){
			validationPanel = new A3DValidationButtonsPanel();
			// OK and Cancel reach manageValidation and manageCancel through this listener.
			validationPanel.addMyA3DValidationPanelEvent(getValidationEvent());
			validationPanel.setOKButtonEnabled(true);
			validationPanel.setCancelButtonEnabled(true);
		}
		return validationPanel;
	}

	protected A3DValidationPanelEvent getValidationEvent() {
		if( validationEvent == null ){
			validationEvent = new A3DValidationPanelEvent() {

				public void onOkButtonEvent() {
					manageValidation();
				}

				public void onCancelButtonEvent() {
					manageCancel();
				}

			};
		}

		return validationEvent;

	}

	private GMAOObject getCounter(){
		return counter ;
	}

	/**
	 * Gives the unit name only when the counter is a counting or delivery point that has a unit;
	 * otherwise "N/A".
	 */
	private String getMeasureUnit(){
		String measureUnit ;

		if(getCounter() != null 
				&& ((EFCountingPoint)getCounter()).getMeasureUnit() != null 
				&& (getCounter().isEFCountingPoint() || getCounter().isEFDeliveryPoint()))
		{
			measureUnit = ((EFCountingPoint)getCounter()).getMeasureUnit().getName() ;
		}
		else
		{	
			measureUnit = "N/A" ;
		}

		return measureUnit;
	}
	
	protected void manageChangeField() {
	}

	protected void manageChangePeriod() {
		// Both spinners get the same pattern, so they show the same granularity; choosing "mois"
		// shows dates as MM/yyyy.
		getBeginDateSpinner().setFormat(PATTERN_PERIOD.get(getBeginPeriodComboBox().getSelectedItem()));
		getEndDateSpinner().setFormat(PATTERN_PERIOD.get(getBeginPeriodComboBox().getSelectedItem()));
	}

	protected void manageValidation() {
		// Validation des données
		// Contrôle des dates début < date fin
		StorageInterval selectedInterval = StorageInterval.getValueFromString((String)getBeginPeriodComboBox().getSelectedItem());
		// Spinner values still carry seconds; checkValidity truncates its own copies only, so the
		// query uses the untruncated dates.
		Date beginDate = (Date)getBeginDateSpinner().getValue();
		Date endDate= (Date)getEndDateSpinner().getValue();
		// On failure checkValidity has already shown a message, and the dialog stays open for
		// correction.
		if ( checkValidity(beginDate, endDate, selectedInterval)){
		
			List<ConsumptionValue> res = new ArrayList<ConsumptionValue>();
			if(counter != null){
				boolean isIntervalInDrift = false ;
				// Only a counter with drifts is queried per drift; otherwise only the selected
				// interval is loaded.
				if(A3DUtils.mapNotNullOrEmpty(((EFCountingPoint)counter).getDriftMap()))
				{
					List<String> fetchedIntervals = new ArrayList<String>();
					for (GMAOObject drift : ((EFCountingPoint)counter).getDriftMap().values()) {
						// Records whether some drift already uses the selected interval, so the
						// extra query below is skipped and that interval is not loaded twice. With
						// drifts at "jour" and "mois" and "jour" selected, two queries run and no
						// third.
						if(((EFDrift)drift).getIntervalConsumptionCalcul().getValue().equals(selectedInterval.getValue()))
						{
							isIntervalInDrift = true ;
						}
						// Every drift is queried at its own calculation interval, not at the
						// selected one, and all results go into the same list. Each interval is
						// queried only once.
						if(fetchedIntervals.contains(((EFDrift)drift).getIntervalConsumptionCalcul().getValue()))
						{
							continue;
						}
						fetchedIntervals.add(((EFDrift)drift).getIntervalConsumptionCalcul().getValue());
						res.addAll(Factory.getFacadeFactory().getAenCoreConsumptionFacade().getConsumptionValueForCountingPointAndPeriod(counter.getObjectId(), beginDate, endDate, StorageInterval.getValueFromString(((EFDrift)drift).getIntervalConsumptionCalcul().getValue())));
					}
				}
				 
				 
				// Example: drifts only at "mois" with "heure" selected gives one query at "mois",
				// then one at "heure", all in the same list.
				if(!isIntervalInDrift){
					// On ajoute le résultat
					res.addAll(Factory.getFacadeFactory().getAenCoreConsumptionFacade().getConsumptionValueForCountingPointAndPeriod(counter.getObjectId(), beginDate, endDate, selectedInterval));
				}
			}
			
			// The list is stored before hiding, so it is ready when the blocking setVisible(true)
			// returns to the caller.
			initFutureConso(res);
			
			setCanceled(false);
			setVisible(false);
		}

	}  


	private void initFutureConso(List<ConsumptionValue> res) {
		 listConsumptionSelected = res ;
	}

	protected void manageCancel() {
		setCanceled(true);
		// The shared result is left as it was; only the canceled flag changes.
		setVisible(false);
	}

	/**
	 * Starts true, so a dialog that was never confirmed reads as canceled.
	 */
	private boolean isCanceled = true;

	/**
	 * Loaded lazily by the first successful date check and then kept for all dialogs.
	 */
	private static Integer SEUIL_NB_CONSO = null;
	/**
	 * One dialog per counting point, looked up with the point's equals and hashCode; a later call
	 * for the same point reuses it with its previous field values.
	 */
	private static Map<GMAOObject,PersonalizeGraphConsumptionDialog> intervalConsumptionDialogMap
	= new HashMap<GMAOObject, PersonalizeGraphConsumptionDialog>();

	private boolean checkValidity(Date beginDate, Date endDate, StorageInterval selectedInterval) {
		boolean showWarning = false;

		// VALIDITE DATE
		// On nettoie les secondes et millisecondes pour tester l'égalité
		Calendar c = Calendar.getInstance() ;
		// Seconds and milliseconds are dropped so that 10:15:42 and 10:15:07 both become 10:15:00
		// and count as equal.
		c.setTime(beginDate);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		beginDate = c.getTime();
		
		c.setTime(endDate);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		endDate = c.getTime();
		
		if(beginDate.equals(endDate)){
			A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), "Erreur de saisie", "La date de début est égale à la date de fin. Veuillez saisir une date de début inférieure à la date de fin.");
			return false ;
		}else if(!beginDate.before(endDate)){
			A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), "Erreur de saisie", "Veuillez saisir une date de début inférieure à la date de fin.");
			return false ;
		}
		
		// NB MAX : chargement du seuil depuis la configuration
		if (SEUIL_NB_CONSO == null)
		{
			// The threshold comes from the configuration of the current workspace.
			SEUIL_NB_CONSO = GMAOEFDataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId()).getConsumptionNumberMax();
		}
		return true ;
	}
	
	/**
	 * Returns how many values the range holds for the interval label. Ten-minute steps are hours
	 * times six, so a 3-hour range gives 18; an unmatched label gives -1.
	 */
	private int retrieveNbConsoMaxToReturn(String interval, Date beginDate, Date endDate)
	{
		DateFormalizer df = new DateFormalizer();

		if (interval.equals(StorageInterval.YEAR.getValue()))
		{
			return df.retrieveNbYearBetweenInterval(beginDate, endDate);
		}
		else if (interval.equals(StorageInterval.MONTH.getValue()))
		{
			return df.retrieveNbMonthBetweenInterval(beginDate, endDate);
		}
		else if (interval.equals(StorageInterval.DAY.getValue()))
		{
			return df.retrieveNbDayBetweenInterval(beginDate, endDate);
		}
		else if (interval.equals(StorageInterval.HOUR.getValue()))
		{
			return df.retrieveNbHourBetweenInterval(beginDate, endDate);
		}
		else if (interval.equals(StorageInterval.TEN_MINUTES.getValue()))
		{
			return df.retrieveNbHourBetweenInterval(beginDate, endDate) * 6 ; 
		}
		return -1;
	}



	/**
	 * Builds a new, uncached dialog on each call and blocks until it is hidden; the return value
	 * is the static consumptionCreated flag.
	 */
	public static boolean createConsumptionDialog(JFrame owner, GMAOObject counter){

		PersonalizeGraphConsumptionDialog dlg = new PersonalizeGraphConsumptionDialog(owner, counter);
		dlg.setVisible(true);

		return consumptionCreated;

	}

	

	/**
	 * Returns the static list, so every instance gives the same result.
	 */
	public List<?> getListConsumptionSelected(){
		return listConsumptionSelected ;
	}
	
	/**
	 * Permet de créer ou d'afficher la boite de dialogue
	 * 
	 * @param owner
	 *            Le propriétaire de la boite de dialogue
	 * @param countingPoint
	 *            Le point de comptage cible du dialogue
	 * @return true si des consommations ont été sélectionnées, false sinon
	 */
	public static boolean showDialog(JFrame owner, GMAOObject countingPoint)
	{
		// The dialog shown before is kept so a switch to another dialog can be detected below.
		PersonalizeGraphConsumptionDialog previousDialog = intervalConsumptionDialog;
		if (! intervalConsumptionDialogMap.containsKey(countingPoint))
		{
			intervalConsumptionDialog = new PersonalizeGraphConsumptionDialog(owner,countingPoint);	
			// On a fresh dialog the counter is already this point, so this call does not clear the
			// result.
			intervalConsumptionDialog.setCountingPoint(countingPoint) ;
			intervalConsumptionDialogMap.put(countingPoint,intervalConsumptionDialog);
		}
		intervalConsumptionDialog = intervalConsumptionDialogMap.get(countingPoint);
		// The shared result belongs to the previously shown dialog, so it is cleared when the
		// dialog changes.
		if (intervalConsumptionDialog != previousDialog)
		{
			listConsumptionSelected = null ;
		}
		intervalConsumptionDialog.setVisible(true);
		// True only when the list holds at least one value. A list from an earlier OK on the same
		// dialog survives a later cancel, since manageCancel does not reset it.
		return intervalConsumptionDialog.getListConsumptionSelected() != null && intervalConsumptionDialog.getListConsumptionSelected().size() > 0 ;
	}

	/**
	 * Methode permettant de mettre à jour le compteur associé
	 */
	private void setCountingPoint(GMAOObject countingPoint) {
		// Compared by identity; any other object, even an equal one, clears the shared result.
		if (countingPoint != this.counter)
		{
			listConsumptionSelected = null ;
		}
		this.counter = countingPoint;
		
		
	}

	public static PersonalizeGraphConsumptionDialog getInstance(){
		return intervalConsumptionDialog ;
	}
	
	public Date getBeginDate()
	{
		Date d = (Date) getBeginDateSpinner().getValue();
		// Full spinner value, seconds included.
		return (Date) getBeginDateSpinner().getValue();
	}

	public Date getEndDate()
	{
		Date d = (Date) getEndDateSpinner().getValue();
		return (Date) getEndDateSpinner().getValue();
	}

	public StorageInterval getPeriod()
	{
		// Reconverts the current combo label, so it follows later selection changes, not only the
		// one validated.
		return StorageInterval.getValueFromString((String)getBeginPeriodComboBox().getSelectedItem());
	}

	/**
	 * False only after OK has passed validation; Cancel, closing the window and the initial state
	 * give true.
	 */
	public boolean isCanceled() {
		return isCanceled;
	}
	
	private void setCanceled(boolean isCanceled){
		this.isCanceled = isCanceled ;
	}
}
