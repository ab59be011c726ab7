/*
 * Exports a counting point's consumption values over a chosen period to a CSV or XML file, reusing
 * the parent dialog's interval checklist and date spinners. showDialog lazily creates one shared
 * instance, retitles it for the given counting point and shows it. On validation the whole export
 * text is built in memory: a header, then one facade call per selected interval, then a closing
 * tag for XML. A file chooser then asks where to write it. The static consumptionExported flag,
 * set by a successful save and cleared by a failed save or a cancel, is what showDialog returns.
 */
package net.torlatix.ef.graphics.countingpoint.dialog;

import com.jidesoft.swing.JideLabel;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.countingpoint.exportdata.ExporterConsumptionData;
import net.torlatix.factory.Factory;
import net.torlatix.objects.GMAOObject;
import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.countingpoint.CountingPoint;

import org.apache.log4j.Logger;

/**
 * Boite de dialogue pour exporter les consommations sur une période donnée
 * 
 */
public class ExportConsumptionDialog extends DeleteConsumptionDialog 
{
	private static final long serialVersionUID = 5955259162202838656L;
	
	private static Logger logger = Logger.getLogger(ExportConsumptionDialog.class);
	/**
	 * Holds the export type strings; the selected one also picks the header, the file extension
	 * and the encoding.
	 */
	private JComboBox comboTypeExportBox;
	/**
	 * Static, so its value outlives each showing of the dialog and is read by showDialog.
	 */
	private static boolean consumptionExported;
	/**
	 * Created on the first showDialog call; getInstance returns null before that.
	 */
	protected static ExportConsumptionDialog exportConsumptionDialog;

	/**
	 * @param owner la fenetre parent
	 */
	public ExportConsumptionDialog(JFrame owner, GMAOObject countingPoint)
	{
		super(owner, countingPoint);
	}
	
	public static ExportConsumptionDialog getInstance()
	{
		return exportConsumptionDialog;
	}

	/**
	 * Methode de creation des differents composants de cette fenetre
	 */
	protected void initGUI()
	{
		// Assigned before the parent's initGUI runs, so any use of them during that call sees the
		// export texts.
		this.INTERVAL_TEXT = "Sélectionner le(s) type(s) de consommation";
    	this.TITLE = "Export des consommations";
		super.initGUI();
		setSize(400, 225);
	}
	
	/**
	 * Lazily create the formPanel <code>JPanel</code>.
	 * 
	 * @return Un <code>JPanel</code> contenant les champs de saisie.
	 */
	protected JPanel getFormPanel()
	{
		// Built once; later counting point changes only swap the border through setBorderTitle.
		// Labels and fields sit in two one-column grids, so the nth label lines up with the nth
		// field, and a new row needs an entry in both.
		if (formPanel == null)
		{
			formPanel = new JPanel(new BorderLayout(5, 0));
			border = BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1),
					  "Compteur : " + countingPoint.getName(), 4, 1),
					  BorderFactory.createEmptyBorder(5, 5, 5, 5));
			formPanel.setBorder(border);
			JPanel labelsPanel = new JPanel(new GridLayout(0, 1, 5, 5));
			labelsPanel.add(new JideLabel("Type(s) de consommation"));
			labelsPanel.add(new JideLabel("Date de début de la période"));
			labelsPanel.add(new JideLabel("Date de fin de la période"));
			labelsPanel.add(new JideLabel("Format d'export"));
			JPanel fieldsPanel = new JPanel(new GridLayout(0, 1, 7, 7));
			fieldsPanel.add(getIntervalsCheckComboBox(fieldsPanel));
			fieldsPanel.add(getBeginDateSpinner());
			fieldsPanel.add(getEndDateSpinner());
			fieldsPanel.add(getChoiceExport());
			formPanel.add(labelsPanel, BorderLayout.WEST);
			formPanel.add(fieldsPanel, BorderLayout.CENTER);
		}
		return formPanel;
	}
	
	private JComboBox getChoiceExport()
	{
		if (comboTypeExportBox == null)
		{
			comboTypeExportBox = new JComboBox();
			comboTypeExportBox.addItem(ExporterConsumptionData.TYPE_CSV);
			comboTypeExportBox.addItem(ExporterConsumptionData.TYPE_XML);
		}
		return comboTypeExportBox;
	}
	
	/**
	 * Returns null until getChoiceExport has run; manageValidationEvent calls equals on the
	 * result, so it depends on the form panel being built.
	 */
	private String getSelectedExportType()
	{
		if (comboTypeExportBox != null)
			return (String) comboTypeExportBox.getSelectedItem();
		return null;
	}
	
	/**
	 * Permet de gérer l'evenement de validation
	 */
	protected void manageValidationEvent()
	{
		if (checkValidity())
		{
			List<StorageInterval> selectedValues = getSelectedIntervals();
			Date beginDate = (Date) getBeginDateSpinner().getValue();
			Date endDate = (Date) getEndDateSpinner().getValue();

			StringBuilder res = new StringBuilder();
			// The CSV header has no trailing line break, so line breaks between rows must come
			// from the fragments the facade returns.
			if (getSelectedExportType().equals(ExporterConsumptionData.TYPE_CSV))
				res.append("id_cp;bd;p;val;eq_kwh;eq_eu");
			if (getSelectedExportType().equals(ExporterConsumptionData.TYPE_XML))
				res.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<LIST_CONSOMMATION>");
			
			for (StorageInterval selectedInterval : selectedValues) 
			{
				// One facade call per selected interval, in list order; with no interval selected
				// the file holds only the header, plus the closing tag for XML.
				res.append(Factory.getFacadeFactory().getEFFacade().a3dExportConsumption(countingPoint.getObjectId(), beginDate, endDate, selectedInterval.getValue(), getSelectedExportType()));
			}
			
			if (getSelectedExportType().equals(ExporterConsumptionData.TYPE_XML))
				res.append("\n</LIST_CONSOMMATION>");
			
			showSaveDialog(res.toString());
		}
		
	}

	/**
	 * @param res donnees a enregistrer
	 */
	private void showSaveDialog(String res) 
	{
		try
		{
			JFileChooser fc = new JFileChooser();
			// positionne le dossier courant comme fichier selectionné au dossier saisi lors de la derniere sauvegarde
			if (DeskTopFrame.getLastChoosenDirPath() != null)
				fc.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
			fc.setFileFilter(new FileFilter() {
				public String getDescription() {
					return (String)comboTypeExportBox.getSelectedItem();
				}

				public boolean accept(File file) {
					return true;
				}
			});
			// Preselects the current directory itself as the file, so the name field starts filled
			// with that path.
			fc.setSelectedFile(new File(fc.getCurrentDirectory().toString()));
			// l'utilisateur a-t-il valide sa saisie?
			int returnVal = fc.showSaveDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				// The extension is always appended, so typing "conso" with CSV selected writes
				// "conso.csv", and typing "conso.csv" writes "conso.csv.csv".
				File changeFile = new File(fc.getSelectedFile().getAbsolutePath() + "." + (String)comboTypeExportBox.getSelectedItem());
				boolean isFileSaved = saveFile(changeFile, res);
				// Remembers the written file's full path, which the next export passes to
				// setCurrentDirectory.
				DeskTopFrame.setLastChoosenDirPath(changeFile.getAbsolutePath());
				// The dialog is hidden after approval whether or not the save worked; only success
				// shows a confirmation.
				setVisible(false);
				if (isFileSaved)
				{
					A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), "L'export s'est déroulé correctement.");
				}
				else
				{
					consumptionExported = false;
				}
			}
		}
		catch (Exception  e) {
			logger.error("Erreur de sauvegarde", e);
		}
	}

	/**
	 * Fonction de sauvegarde de la liste des exports
	 * @param selectedFile le fichier a sauvegarder
	 * @return boolean à vrai si le fichier a bien été sauvé.
	 */
	private boolean saveFile(File selectedFile, String res) 
	{
		BufferedWriter bufferedWriter = null;
		boolean isFileSaved = false;
		try 
		{
			// XML is written as UTF-8 to match its declaration; CSV goes through FileWriter and
			// thus the platform default charset.
			if (ExporterConsumptionData.TYPE_XML.equals(getSelectedExportType()))
				bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(selectedFile), "UTF-8"));
			else
				bufferedWriter = new BufferedWriter(new FileWriter(selectedFile));
			bufferedWriter.write(res);
			// Set only after write returns; a failure while flushing or closing in the finally
			// block is logged but the method still returns true.
			isFileSaved = true;
			consumptionExported = true;
		}
		catch (FileNotFoundException notFound)
		{
			// Only a missing or unwritable file is reported to the user; other exceptions are
			// logged and the method returns false.
			A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), "Le fichier n'a pas pu être sauvegardé." + notFound.getLocalizedMessage());
		}
		catch (Exception e) 
		{
			logger.error("[Création de notification] Erreur lors de la création du fichier htm.", e);
			e.printStackTrace();
		}
		finally 
		{
			try
			{
				if (bufferedWriter != null)
				{
					bufferedWriter.flush();
					bufferedWriter.close();
				}
			}
			catch (IOException e)
			{
				logger.error("[Création de notification] Erreur lors de la création du fichier htm.", e);
				e.printStackTrace();
			}
		}
		return isFileSaved;
	}
	
	protected void setBorderTitle(String countingPointName)
	{
		// Applies the border to the shared instance rather than to this; showDialog calls it on
		// that instance, so both are the same there.
		border = BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1),
    			  "Compteur : " + countingPointName, 4, 1),
    			  BorderFactory.createEmptyBorder(5, 5, 5, 5));
    	exportConsumptionDialog.getFormPanel().setBorder(border);
    	exportConsumptionDialog.validate();
	}
	

	
	private Map<String,String> createMapCountingPointIdToCode(List<CountingPoint> countingPointList)
	{
		// Maps each counting point id to its code; a repeated id keeps the code of the last point
		// in the list.
		Map<String,String> mapCountingIdToCode = new HashMap<String,String>();
		for (CountingPoint countingPoint : countingPointList) 
		{
			mapCountingIdToCode.put(countingPoint.getCountingPointId(), countingPoint.getCountingPointCode());
		}
		return mapCountingIdToCode;
	}
	
	private List<String> createCountingPointIdList(List<ConsumptionValue> res)
	{
		// Keeps one id per consumption value, in order, duplicates included.
		List<String> listCountingPointId = new ArrayList<String>();
		for (ConsumptionValue consumptionValue : res) 
		{
			listCountingPointId.add(consumptionValue.getCountingPointId());
		}
		return listCountingPointId;
	}
	
	protected void manageCancelEvent()
	{
		super.manageCancelEvent();
		// Clearing the flag makes showDialog return false after a cancel.
		consumptionExported = false;
	}

	public static boolean showDialog(JFrame owner, GMAOObject countingPoint) 
	{
		// Owner and counting point are used for construction only on the first call; later calls
		// reuse the instance and its original owner, updating only the title and counting point.
		if (exportConsumptionDialog == null)
		    exportConsumptionDialog = new ExportConsumptionDialog(owner, countingPoint);
	    exportConsumptionDialog.setBorderTitle(countingPoint.getName());
	    exportConsumptionDialog.setCountingPoint(countingPoint);
	    exportConsumptionDialog.setVisible(true);
	    return consumptionExported;
	}
}
