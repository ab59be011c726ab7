/*
 * Modal dialog that deletes the stored consumptions of one counting point over a date range, for
 * the storage intervals the user checks. One shared instance is built on the first showDialog call
 * and reused. Each later call refreshes its counting point and border title, then blocks until the
 * dialog hides and returns whether a deletion succeeded. Checking entries in the interval list
 * runs manageIntervalsSelectionEvent, which keeps the first entry working as a select-all toggle,
 * rewrites the chooser text and sets both date spinners to the pattern of the finest checked
 * interval. OK validates the inputs, calls the consumption facade, reports either the errors or
 * the deleted count, and hides the dialog only on success; Cancel hides it and resets the fields.
 */
package net.torlatix.ef.graphics.countingpoint.dialog;

import com.jidesoft.spinner.DateSpinner;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.CheckBoxListSelectionModel;
import com.jidesoft.swing.JideLabel;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.factory.Factory;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.ObjectCheckboxListChooserPanel;
import net.brarevik.core.commons.StorageInterval;

public class DeleteConsumptionDialog extends JDialog {
	private static final long serialVersionUID = -2592417692733957753L;

    /**
     * Order matters: index 0 is the select-all entry, and indices 1 to 5 run from finest to
     * coarsest, which updateDateSpinnerFormat relies on when it scans from index 1 upward.
     */
    private static final String[] INTERVALS = new String[] { "tous", "10 minutes", "heure", "jour", "mois", "année" };
    /**
     * Spinner date patterns keyed by interval label, with no entry for index 0; coarser intervals
     * drop fields, e.g. the month entry shows only MM/yyyy.
     */
    protected static final Map<String, String> PATTERN_PERIOD = new LinkedHashMap<String, String>();
    
    static {
    	PATTERN_PERIOD.put(INTERVALS[1], "dd/MM/yyyy HH:mm");
    	PATTERN_PERIOD.put(INTERVALS[2], "dd/MM/yyyy HH:mm");
    	PATTERN_PERIOD.put(INTERVALS[3], "dd/MM/yyyy");
    	PATTERN_PERIOD.put(INTERVALS[4], "MM/yyyy");
    	PATTERN_PERIOD.put(INTERVALS[5], "yyyy");
    }
    
    
    /**
     * Shared instance returned by getInstance; it stays null until the first showDialog call.
     */
    protected static DeleteConsumptionDialog deleteConsumptionDialog;
    
    /**
     * Outcome of the current session: cleared before each display and set true only after a
     * deletion that returned no errors.
     */
    protected static boolean consumptionDeleted;
	
	
	protected JPanel formPanel;
    
    private ObjectCheckboxListChooserPanel intervalsCheckBox;
    /**
     * Set while the handler changes the checkbox selection itself, so the listener ignores the
     * events those changes fire instead of re-entering the handler.
     */
    private boolean disableListener;

    
    private DateSpinner beginDateSpinner;
    private DateSpinner endDateSpinner;

    private A3DValidationButtonsPanel validationPanel;
    
    /**
     * Supplies the name shown in the border title and the object id passed to the deletion facade.
     */
    protected GMAOObject countingPoint;
    
    protected Border border;
    
    public static DeleteConsumptionDialog getInstance() {
    	return deleteConsumptionDialog;
    }
    
    protected String INTERVAL_TEXT    = "Sélectionner les intervalles à supprimer";
    protected String TITLE            = "Suppression de consommations";
    
    protected DeleteConsumptionDialog(JFrame owner, GMAOObject countingPoint) {
		super(owner);
		// Must be assigned before initGUI runs, because getFormPanel reads its name to build the
		// border.
		this.countingPoint = countingPoint;
		initGUI();
	}
    
    /**
     * Because the dialog is modal, setVisible(true) blocks until it is hidden, so the returned
     * flag reflects this session's outcome. Closing with the window button does not reset the
     * fields.
     */
    public static boolean showDialog(JFrame owner, GMAOObject countingPoint) {
	    // The owner is used only when the instance is first built; later calls keep that first
	    // owner.
	    if (deleteConsumptionDialog == null) {
	    	deleteConsumptionDialog = new DeleteConsumptionDialog(owner, countingPoint);
    	}

	    deleteConsumptionDialog.setBorderTitle(countingPoint.getName());
	    deleteConsumptionDialog.setCountingPoint(countingPoint);
    	// Reset here so that a session closed with the window button, which never touches the
    	// flag, reports false.
    	consumptionDeleted = false;
    	deleteConsumptionDialog.setVisible(true);
        return consumptionDeleted;
    }
    
    protected void setBorderTitle(String countingPointName) {
    	// Same border construction as in getFormPanel, rebuilt with the new counting point name;
    	// validate then lays the dialog out again.
    	border = BorderFactory.createCompoundBorder(
    			new JideTitledBorder(new PartialEtchedBorder(1, 1), "Compteur : " + countingPointName,
							4, 1),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)
		);
	    
		deleteConsumptionDialog.getFormPanel().setBorder(border);
		deleteConsumptionDialog.validate();
    }
    
    protected void setCountingPoint(GMAOObject countingPoint) {
    	this.countingPoint = countingPoint;
    }
    
    protected void initGUI() {
        setTitle(TITLE);
		setLayout(new BorderLayout());
		
		add(getFormPanel(), BorderLayout.CENTER);
		add(getValidationPanel(), BorderLayout.SOUTH);

		setSize(400, 210);
		setModal(true);
		setResizable(false);
		setLocationRelativeTo(getOwner());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // initFields must run after getFormPanel above, because it dereferences the interval
        // chooser that getFormPanel creates.
        initFields();
    }
    
    protected JPanel getFormPanel() {
		if (formPanel == null) {
			formPanel = new JPanel(new BorderLayout(5, 0));
			border = BorderFactory.createCompoundBorder(
	    			new JideTitledBorder(new PartialEtchedBorder(1, 1), "Compteur : " + countingPoint.getName(),
								4, 1),
					BorderFactory.createEmptyBorder(5, 5, 5, 5)
			);
			formPanel.setBorder(border);

			
			// Labels and fields sit in two one-column grids with the same gaps, so each label
			// lines up with the field in the same row.
			JPanel labelsPanel = new JPanel(new GridLayout(0, 1, 5, 5));
			labelsPanel.add(new JideLabel("Intervalle(s) de consommation"));
			labelsPanel.add(new JideLabel("Date de début de la période"));
			labelsPanel.add(new JideLabel("Date de fin de la période"));
			
			JPanel fieldsPanel = new JPanel(new GridLayout(0, 1, 5, 5));
			fieldsPanel.add(getIntervalsCheckComboBox(fieldsPanel));			
			fieldsPanel.add(getBeginDateSpinner());			
			fieldsPanel.add(getEndDateSpinner());			
			
			formPanel.add(labelsPanel, BorderLayout.WEST);
			formPanel.add(fieldsPanel, BorderLayout.CENTER);
		}
		return formPanel;
	}
    
    protected void initFields() {
    	((CheckBoxList)intervalsCheckBox.getListPanel()).clearCheckBoxListSelection();
		Calendar date = Calendar.getInstance();
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.HOUR_OF_DAY, 0);
		// Begin and end get the same instant (today at 00:00, seconds left as they are), so
		// checkValidity rejects the form until at least one date is changed.
		getBeginDateSpinner().setValue(date.getTime());
		getEndDateSpinner().setValue(date.getTime());
	}
    
    protected DateSpinner getBeginDateSpinner() {
    	if (beginDateSpinner == null) {
    		// Both spinners start with the 10-minute pattern; updateDateSpinnerFormat changes it
    		// later.
    		beginDateSpinner = new DateSpinner(getDefaultFormatDateSpinner());
    	}
    	return beginDateSpinner;
    }
    
    protected DateSpinner getEndDateSpinner() {
    	if (endDateSpinner == null) {
    		endDateSpinner = new DateSpinner(getDefaultFormatDateSpinner());
    	}
    	return endDateSpinner;
    }
    
    protected JPanel getIntervalsCheckComboBox(JPanel containerPane) {
		if (intervalsCheckBox == null) {
			intervalsCheckBox = new ObjectCheckboxListChooserPanel();
			intervalsCheckBox.setFocusable(false);
			CheckBoxList intervalList = (CheckBoxList)intervalsCheckBox.getListPanel();
			DefaultListModel model = new DefaultListModel();
			model.addElement(INTERVALS[0]);
			model.addElement(INTERVALS[1]);
			model.addElement(INTERVALS[2]);
			model.addElement(INTERVALS[3]);
			model.addElement(INTERVALS[4]);
			model.addElement(INTERVALS[5]);
			intervalList.setModel(model);
			intervalList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			intervalsCheckBox.setText(INTERVAL_TEXT);
			intervalsCheckBox.setContainerPanel(containerPane);
			CheckBoxList cbList = (CheckBoxList)intervalsCheckBox.getListPanel();
			disableListener = false;
			// The listener is attached to the checkbox selection model, not to the list's ordinary
			// selection model, so only checking and unchecking drive the handler.
			cbList.getCheckBoxListSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (!disableListener) {
						manageIntervalsSelectionEvent();
					}
				}
			});
		}
		return intervalsCheckBox;
	}
    
    private void manageIntervalsSelectionEvent() {
    	CheckBoxList cbList = (CheckBoxList)intervalsCheckBox.getListPanel();
    	CheckBoxListSelectionModel cbListSelectionModel = cbList.getCheckBoxListSelectionModel();
    	
    	// The anchor is the index toggled last, which tells whether the click was on the
    	// select-all entry (0) or on a specific interval.
    	int selectedIndex = cbListSelectionModel.getAnchorSelectionIndex();
    	// Checking entry 0 checks every entry, including entry 0 itself.
    	if (selectedIndex == 0 &&  cbListSelectionModel.isSelectedIndex(0)) {
    		disableListener = true;
    		cbList.setSelectedObjects(INTERVALS);
    		disableListener = false;
    	}

    	// Unchecking entry 0 clears every entry.
    	if (selectedIndex == 0 &&  !cbListSelectionModel.isSelectedIndex(0)) {
    		disableListener = true;
    		cbList.clearCheckBoxListSelection();
    		disableListener = false;
    	}
    	// Toggling another entry while entry 0 is checked unticks entry 0. Example: with all
    	// checked, unchecking "heure" gives anchor 2 with index 0 still selected, so only index 0
    	// is removed and the other intervals stay checked.
    	if (selectedIndex != 0 &&  cbListSelectionModel.isSelectedIndex(0)) {
    		disableListener = true;
    		cbListSelectionModel.removeSelectionInterval(0, 0);
    		disableListener = false;
    	}
    	
    	// The chooser shows the checked intervals joined with ';' and leaves out entry 0; checking
    	// "jour" and "mois" gives "jour;mois;".
    	StringBuilder sb = new StringBuilder();
    	Object[] selectedIntervals = cbList.getCheckBoxListSelectedValues();
    	if (selectedIntervals.length == 0) {
    		intervalsCheckBox.setText(INTERVAL_TEXT);
    	} else {
    		for (int i = 0; i < selectedIntervals.length; i++) {
    			if (!INTERVALS[0].equals(selectedIntervals[i])) {
    				sb.append(selectedIntervals[i]);
    				sb.append(";");
    			}
    		}
    		intervalsCheckBox.setText(sb.toString());
    	}

    	// Receives the values read after the adjustments above, so the format matches the final
    	// selection.
    	updateDateSpinnerFormat(selectedIntervals);
		
	}
	

	private A3DValidationButtonsPanel getValidationPanel() {
		if (validationPanel == null) {
			validationPanel = new A3DValidationButtonsPanel();
			validationPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
				
				@Override
				public void onOkButtonEvent() {
					manageValidationEvent();
				}
				
				@Override
				public void onCancelButtonEvent() {
					manageCancelEvent();
				}
			});
		}
		return validationPanel;
	}
	
	protected void manageValidationEvent() {
	    if (checkValidity()) {
    		// Labels are converted to StorageInterval values; any label whose conversion yields
    		// null is dropped.
    		List<StorageInterval> selectedValues = getSelectedIntervals();
    		Date beginDate = (Date)getBeginDateSpinner().getValue();
    		Date endDate = (Date)getEndDateSpinner().getValue();
    		List<Object> res = Factory.getFacadeFactory().getAenCoreConsumptionFacade().deleteConsumptionsForCountingPoint(
    		        countingPoint.getObjectId(), selectedValues, beginDate, endDate);
    		// The facade answers with a two-element list: element 0 holds the errors and element 1
    		// the deleted count.
    		List<Error> errorList = (List<Error>)res.get(0);
    		Integer deletedConsumptionCount = (Integer)res.get(1);
    		// On any error the dialog stays open and consumptionDeleted stays false, so the user
    		// can change the inputs and retry.
    		if (A3DUtils.listNotNullOrEmpty(errorList)) {
    			StringBuilder sb = new StringBuilder();
    			sb.append("Erreur à l'enregistrement de la consommation");
    			for (Error er : errorList) {
    				sb.append("\n-" + er.getMessage());
    			}
    			A3DOptionPane.showMessageDialogAdaptSize(
    					OCUtils.getJFrame(this),
    					sb.toString());
    		} else { 
    			StringBuilder sb = new StringBuilder();
    			// A null count is shown as 0.
    			if (deletedConsumptionCount == null) {
    				deletedConsumptionCount = 0;
    			}
    			sb.append(deletedConsumptionCount);
    			sb.append(" consommation(s) supprimée(s)");
    			A3DOptionPane.showMessageDialogAdaptSize(
    					OCUtils.getJFrame(this),
    					sb.toString());
    			// The flag must be set before hiding, because hiding releases the modal setVisible
    			// call in showDialog, which then returns this flag.
    			consumptionDeleted = true;
    			setVisible(false);
    		}
    	}
	}
	
	protected boolean checkValidity() {
		// Counts converted intervals, so checked labels that convert to null do not satisfy the
		// one-interval requirement.
		if (getSelectedIntervals().size() == 0) {
			A3DOptionPane.showMessageDialogAdaptSize(
					OCUtils.getJFrame(this),
					"Erreur de saisie",
					"Veuillez sélectionner au moins un intervalle.");
			return false;
		}
		// Begin must be strictly before end, so equal dates are rejected too.
		if (!((Date)getBeginDateSpinner().getValue()).before((Date)getEndDateSpinner().getValue())) {
			A3DOptionPane.showMessageDialogAdaptSize(
					OCUtils.getJFrame(this),
					"Erreur de saisie",
					"Veuillez saisir une date de début inférieure à la date de fin.");
			return false;
		}
		
		return true;
	}
	
	protected void manageCancelEvent() {
		consumptionDeleted = false;
		closeDeleteConsumptionDialog();
	}
	
	private void closeDeleteConsumptionDialog() {
		// Fields are reset only on this path; after a successful deletion the dialog hides with
		// its entries kept.
		setVisible(false);
		initFields();
	}

	
	protected List<StorageInterval> getSelectedIntervals() {
		Object[] selectedValues = ((CheckBoxList)intervalsCheckBox.getListPanel()).getCheckBoxListSelectedValues();
		// Each checked label goes through StorageInterval.getValueFromString, and a null result is
		// skipped, so the list can be shorter than the number of checked entries.
		List<StorageInterval> selectedValueList = new ArrayList<StorageInterval>(selectedValues.length);
		for (Object interval : selectedValues) {
			StorageInterval storageInterval = StorageInterval.getValueFromString((String)interval);
			if (storageInterval != null) {
				selectedValueList.add(storageInterval);
			}
		}
		return selectedValueList;
	}

    /* Adapte le format des dates au plus petit intervalle sélectionné */
    private void updateDateSpinnerFormat(Object[] selectedIntervals) {
        // Scans INTERVALS from index 1 in order and stops at the first one present in the
        // selection, which is the finest checked. Example: with "jour" and "mois" checked, the
        // scan reaches index 3 first, so both spinners use dd/MM/yyyy.
        String minInterval = null;
        for (int i = 1; i < INTERVALS.length; i++) {
            String interval = INTERVALS[i];
            for (Object selectedInterval: selectedIntervals) {
                if (interval.equals(selectedInterval)) {
                    minInterval = interval;
                    break;
                }
            }
            if (minInterval != null) {
                break;
            }
        }
        String dateSpinnerFormat = null;
        if (minInterval != null) {
            dateSpinnerFormat = PATTERN_PERIOD.get(minInterval);
        } else {
            // When no interval from index 1 upward is checked, the 10-minute pattern is restored.
            dateSpinnerFormat = getDefaultFormatDateSpinner();
        }
        getBeginDateSpinner().setFormat(dateSpinnerFormat);
        getEndDateSpinner().setFormat(dateSpinnerFormat);
    }
    
    private String getDefaultFormatDateSpinner() {
        return PATTERN_PERIOD.get(INTERVALS[1]); // 01/04/2008 11:07
    }
    
}
