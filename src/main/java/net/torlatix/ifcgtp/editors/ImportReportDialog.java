/*
 * Collects the outcome of an IFC import and shows it as a read-only text report in a modal dialog
 * that the user can save as a text file. The import code feeds it through setIfcFileName,
 * setMappingInfo, setDeleteAction, setRemovedObjects and the add/remove methods, which file
 * objects by type name and attributes by owning object while keeping running counters.
 * buildReportText then drops invalid objects from the created and modified lists, writes every
 * section into one shared buffer and puts it in the text pane. The save button writes that same
 * buffer, and clear resets everything for the next import.
 */
package net.torlatix.ifcgtp.editors;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.filechooser.FileFilter;

import net.torlatix.gtp.model.Attribut;
import net.torlatix.gtp.model.Objet;
import net.torlatix.ifcgtp.MappingFile;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DConstants;

/**
 * Modal report dialog; its data is kept after the Ok button hides it, so clear must be called
 * before it is reused for another import.
 */
public class ImportReportDialog extends JDialog {


	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	
	/**
	 * Running counters printed in the summary; they are kept apart from the map sizes and can drop
	 * below zero, so buildReportText prints negative values as 0.
	 */
	private int cptCreatedObj;
	private int cptModifiedObj;
	private int cptRemovedObj;
	private int cptInvalidObj;
	private int cptRefusedAtt;
	private int cptModifiedAtt;
	
	/**
	 * Created and modified objects grouped by type name; the lists only ever receive Objet
	 * instances, which buildReportText casts back.
	 */
	private Map<String, List<Object>> mapCreatedObj;
	private Map<String, List<Object>> mapModifiedObj;
	/**
	 * Refused and modified attributes grouped by the object they belong to, so the report lists
	 * them per object name.
	 */
	private Map<Objet, List<Attribut>> mapRefusedAtt;
	private Map<Objet, List<Attribut>> mapModifiedAtt;
	
	/**
	 * Objects in error grouped by the same type name key as the created and modified maps, which
	 * lets recomposeImportReport find them there.
	 */
	private Map<String, List<Objet>> invalidObject;
	private String ifcFile;
	private MappingFile mapFile;
	/**
	 * Removed objects by type; each array holds the identifier at index 0 and the name at index 1,
	 * as buildReportText prints them.
	 */
	private Map<String, List<String[]>> removedObjects;
	private boolean deleteActionPerformed = false;
	
	/**
	 * Report text shared by buildReportText, which only appends to it, and saveReport, which
	 * writes it out; only clear empties it.
	 */
	private StringBuffer reportText;
	private JScrollPane jScrollPane = null;
	private JPanel validationPanel = null;
	private JButton saveButton = null;
	private JButton okButton = null;
	private JTextPane textPane = null;
	private JFileChooser fileChooser = null;

	
	/**
	 * initialize runs before the maps and buffer exist, which works because building the widgets
	 * does not touch the report data.
	 */
	public ImportReportDialog(Frame owner) {
		super(owner);
		initialize();
		
		cptCreatedObj = 0;
		cptModifiedObj = 0;
		cptModifiedObj = 0;
		cptInvalidObj = 0;
		cptRefusedAtt = 0;
		cptModifiedAtt = 0;
		
		mapCreatedObj = new HashMap<>();
		mapModifiedObj = new HashMap<>();
		mapRefusedAtt = new HashMap<>();
		mapModifiedAtt = new HashMap<>();
		invalidObject = new HashMap<>();
		ifcFile = null;
		mapFile = null;
		
		reportText = new StringBuffer(1000);
	}
	
	/**
	 * Sizes the dialog to 400x400 and centres it, e.g. on a 1920x1080 screen x = 960 - 200 = 760
	 * and y = 540 - 200 = 340.
	 */
	private void initialize() {
    int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
    int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
    int x;
    int y;

		this.setSize(400, 400);
		this.setTitle("Rapport de l'importation du fichier IFC");
		this.setModal(true);

	  x = (screenWidth / 2) - (this.getSize().width / 2);
	  y = (screenHeight / 2) - (this.getSize().height / 2);
	  this.setLocation(new Point (x, y));
	  this.setContentPane(getJContentPane());
	  
	  // The file chooser is created here so its filter and title are ready before the first save.
	  getJFileChooser();
	}

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJScrollPane(), BorderLayout.CENTER);
			jContentPane.add(getValidationPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * Sert à mémoriser le nom du fichier IFC traité.
	 * Sera utilisé dans la boîte de dialogue pour indiquer quel fichier IFC a été importé.
	 * @param ifcFile
	 */
	public void setIfcFileName(String ifcFile) {
		this.ifcFile = ifcFile;
	}
	
	/**
	 * Sert à mémoriser les informations du fichier de correspondance.
	 * Sera utilisé dans la boîte de dialogue pour caractérisé le fichier de correspondance utilisé.
	 * @param mapFile
	 */
	public void setMappingInfo(MappingFile mapFile) {
		this.mapFile = mapFile;
	}
	
	/**
	 * Sert à mémoriser le type d'action réalisé par le plugin pour les objets supprimés.
	 * Pour savoir si pour les objets non recréés, l'action réalisée a été la suppression ou l'archivage.
	 * Sera utilisé pour insérer dans le rapport le verbe suppression ou archivage.
	 * @param deleteAction
	 */
	public void setDeleteAction(boolean deleteAction) {
		this.deleteActionPerformed = deleteAction;
	}
	
	/**
	 * Sert à mémoriser les objets supprimées par le plugin.
	 * @param removedMap : Map<Type d'objet, liste de {Identifiant d'objet, nom de l'objet}>
	 * @param cptRemoved : compteur servant à obtenir le nombre d'objets supprimés.
	 */
	public void setRemovedObjects(Map<String, List<String[]>> removedMap, int cptRemoved) {
		this.removedObjects = removedMap;
		this.cptRemovedObj = cptRemoved;
	}
	
	/*
	 * Permet de comptabiliser le nombre d'objets créés
	 */
	private void incCreatedObj() {
		cptCreatedObj++;
	}
	
	/*
	 * Permet de comptabiliser le nombre d'objets invalides
	 */
	private void incInvalidObj() {
		cptInvalidObj++;
	}
	
	/**
	 * Used by removeInvalid; the counter may go negative, which the summary prints as 0.
	 */
	private void decInvalidObj() {
		cptInvalidObj--;
	}
	
	/*
	 * Permet de comptabiliser le nombre d'attributs refusés pour les objets importés.
	 */
	private void incRefusedAtt() {
		cptRefusedAtt++;
	}
	
	/*
	 * Permet de comptabiliser le nombre d'attributs modifiés pour les objets importés.
	 */
	private void incModifiedAtt() {
		cptModifiedAtt++;
	}
	
	/*
	 * Permet de comptabiliser le nombre d'objets modifiés
	 */
	private void incModifiedObj() {
		cptModifiedObj++;
	}
	
	/**
	 * For every object in error, removes it from the created and modified lists under its type
	 * name, so an object is reported only as an error and the counts are adjusted to match.
	 * buildReportText calls this first.
	 */
	public void recomposeImportReport() {
	  Iterator<Entry<String,List<Objet>>> it;
	  Map.Entry<String, List<Objet>> entry;
	  List<Objet> l;
	  Objet o;

    it = invalidObject.entrySet().iterator();      
    while (it.hasNext()) {

      entry = it.next();
      l = entry.getValue();
      for (Objet obj:  l) {
        o = obj;
        this.removeCreated(o, entry.getKey());
        this.removeModified(o, entry.getKey());
      }
    }
	}
	
	private void decCreatedObj() {
		cptCreatedObj--;
	}
	
  private void decModifiedObj() {
    cptModifiedObj--;
  }

	/**
	 * Removes one occurrence of o from the created list for type and decrements the counter only
	 * if it was found; a type whose list becomes empty is dropped so its section heading is not
	 * printed. A null object or unknown type does nothing.
	 */
	public void removeCreated(Objet o, String type) {
		
		if (o == null)
			return;
		
		List<Object> l = mapCreatedObj.get(type);
		if (l == null)
			return;
		
		if (l.contains(o)) {
			l.remove(o);
			if (l.size() == 0)
				mapCreatedObj.remove(type);
			decCreatedObj();
		}
	}
	
	/**
	 * Same rule as removeCreated, applied to the modified objects and their counter.
	 */
	public void removeModified(Objet o, String type) {
		
		if (o == null)
			return;
		
		List<Object> l = mapModifiedObj.get(type);
		if (l == null)
			return;
		
		if (l.contains(o)) {
			l.remove(o);
			if (l.size() == 0)
				mapModifiedObj.remove(type);
			decModifiedObj();
		}
	}
	
	/**
	 * Files o under its type name, creating the list on first use; adding the same object twice
	 * lists it twice and counts it twice.
	 */
	public void addInvalid(Objet o) {
		
		if (o == null)
			return;
		
		String type = o.getObjetType().getName();
		List<Objet> l = invalidObject.get(type);
		if (l == null) {
			l = new ArrayList<>();
			invalidObject.put(type, l);
		}
		
		l.add(o);
		incInvalidObj();

	}
	
  /**
   * The counter is decremented even when o was not in the list, and an emptied list stays in the
   * map, so buildReportText still prints that type with a count of 0.
   */
  public void removeInvalid(Objet o) {
    if (o == null)
      return;
    
    String type = o.getObjetType().getName();
    List<Objet> l = invalidObject.get(type);
    if (l != null)
      l.remove(o);
    decInvalidObj();
  }
	
	public void addCreated(Objet o) {
		
		if (o == null)
			return;
		
		String type = o.getObjetType().getName();
		List<Object> l = mapCreatedObj.get(type);
		if (l == null) {
			l = new ArrayList<>();
			mapCreatedObj.put(type, l);
		}
		
		l.add(o);
		incCreatedObj();
		
	}
	
	/**
	 * Files a refused attribute under its object; a null attribute is ignored, and each call adds
	 * one entry and one to the counter.
	 */
	public void addAttributRefusedForIFC(Attribut att, Objet obj) {
		
		if (att == null)
			return;
		
		List<Attribut> l = mapRefusedAtt.get(obj);
		if (l == null) {
			l = new ArrayList<>();
			mapRefusedAtt.put(obj, l);
		}
		
		l.add(att);
		incRefusedAtt();
	}
	
	/**
	 * Same as addAttributRefusedForIFC but for modified attributes and their counter.
	 */
	public void addAttributMofifiedForIFC(Attribut att, Objet obj) {
		
		if (att == null)
			return;
		
		List<Attribut> l = mapModifiedAtt.get(obj);
		if (l == null) {
			l = new ArrayList<>();
			mapModifiedAtt.put(obj, l);
		}
		
		l.add(att);
		incModifiedAtt();
	}
	
	/**
	 * Unlike addCreated and addInvalid, an object without a type is ignored here rather than
	 * dereferenced.
	 */
	public void addModified(Objet o) {
		
		if (o == null)
			return;
		
		if (o.getObjetType() == null)
			return;
		
		String type = o.getObjetType().getName();
		List<Object> l = mapModifiedObj.get(type);
		if (l == null) {
			l = new ArrayList<>();
			mapModifiedObj.put(type, l);
		}
		
		l.add(o);
		incModifiedObj();

	}
	
	/*
	 *  Construire le rapport d'import à partir des éléments récoltés :
	 *  - Identification du fichier IFC et du fichier de correspondance.
	 *  - Résumé quantitatif des objets et attributs traités
	 *  - la liste des objets créés, modifiés, en erreur et supprimés ou archivés, listés par type
	 *  - la liste des attributs refusés et modifiés, listés par objet
	 */
	public void buildReportText() {

    // Must run before the counters are printed so the created and modified figures exclude objects
    // in error; mapFile must have been set, as its version is read below.
    recomposeImportReport();
		reportText.append("------------------------------------ Fichier IFC -----------------------------------");
		reportText.append("\nNom = " + this.ifcFile);
		reportText.append("\n\n");
		reportText.append("------------------------- Fichier de correspondance ---------------------------");
		reportText.append("\nVersion du fichier de correspondance = " + this.mapFile.getVersion());
		reportText.append("\nIdentifiant de l'Espace de travail = " + this.mapFile.getIdGtpModel());
		reportText.append("\n\n");
		reportText.append("-------------------------------------------------------------------------------------");
		reportText.append("\n");
		reportText.append("----------------------------- Donnees importées -------------------------------");
		reportText.append("\n");
		reportText.append("-------------------------------------------------------------------------------------");
		// Each counter is clamped at 0, e.g. a counter at -1 after an unmatched removeInvalid
		// prints as 0.
		reportText.append("\nNombre d'objets créés = " + (this.cptCreatedObj<0 ? 0: this.cptCreatedObj) );
		reportText.append("\nNombre d'objets modifiés = " + (this.cptModifiedObj<0 ? 0: this.cptModifiedObj));
		reportText.append("\nNombre d'objets en erreur = " + (this.cptInvalidObj<0 ? 0: this.cptInvalidObj));
		reportText.append("\nNombre d'objets " + (this.deleteActionPerformed? "supprimés" : "archivés") + " = " + (this.cptRemovedObj<0 ? 0: this.cptRemovedObj));
		reportText.append("\nNombre d'attributs refusés = " + (this.cptRefusedAtt<0 ? 0: this.cptRefusedAtt));
		reportText.append("\nNombre d'attributs modifiés = " + (this.cptModifiedAtt<0 ? 0: this.cptModifiedAtt));
		
		/* Objets créés */
		if (this.mapCreatedObj.size() > 0) {
			
			reportText.append("\n\n");
			reportText.append("-------------------------------- Objets crées -----------------------------------");
		
			Iterator<Entry<String,List<Object>>> it;
			Map.Entry<String, List<Object>> entry;
			List<?> l;
			Objet o;
			it = this.mapCreatedObj.entrySet().iterator();
		
			while (it.hasNext()) {
			
				entry = it.next();
				reportText.append("\n-> " + entry.getKey());
				l = entry.getValue();
				// The count after the type name is the list size, which can differ from the
				// summary counter.
				reportText.append("(" + l.size() +")");
				for (int i = 0; i < l.size(); i++) {
					o = (Objet)l.get(i); 
					reportText.append("\n  - NOM: " + o.getName() + " (ID: " + o.getGid() + ")");
				}
			}
			
		}
		
		/* Objets modifiés */
		if (this.mapModifiedObj.size() > 0) {

			reportText.append("\n\n");
			reportText.append("------------------------------- Objets modifiés --------------------------------");
		
			Iterator<Entry<String,List<Object>>> it;
			Map.Entry<String, List<Object>> entry;
			List<?> l;
			Objet o;
			it = this.mapModifiedObj.entrySet().iterator();
		
			while (it.hasNext()) {
				
				entry = it.next();
				reportText.append("\n-> " + entry.getKey());
				l = entry.getValue();
				reportText.append("(" + l.size() +")");
				for (int i = 0; i < l.size(); i++) {
					o = (Objet)l.get(i); 
					reportText.append("\n  - NOM: " + o.getName() + " (ID: " + o.getGid() + ")");
				}
			}
			
		}
		
		/* Objets en erreur */
		if (this.invalidObject.size() > 0) {

			reportText.append("\n\n");
			reportText.append("------------------------------- Objets en erreur --------------------------------");
		
			Iterator<Entry<String,List<Objet>>> it;
			Entry<String, List<Objet>> entry;
			List<?> l;
			Objet o;
			it = this.invalidObject.entrySet().iterator();
		
			while (it.hasNext()) {
				
				entry = it.next();
				reportText.append("\n-> " + entry.getKey());
				l = entry.getValue();
				reportText.append("(" + l.size() +")");
				for (int i = 0; i < l.size(); i++) {
					o = (Objet)l.get(i); 
					// Objects in error are listed by their old name; each error key is turned into
					// a label, and the generic "Attribut(s) invalide(s)" label is used when no
					// non-empty label is returned.
					reportText.append("\n  - NOM: " + o.getOldName() + " (ID: " + o.getGid() + ")");
					for(Entry<String, Collection<String>> entryErrors: o.getObjectErrors().entrySet()) {
					  String errorReason = A3DConstants.getErrorLibelleBis(entryErrors.getKey(), 0);
					  if (!A3DStringUtils.stringNotNullOrEmpty(errorReason))
					    errorReason = "Attribut(s) invalide(s)";
					  reportText.append("\n       " + errorReason + ":");
					  for(String attribute:  entryErrors.getValue())
					    reportText.append("\n          "+ attribute);
					}
				}
			}
			
		}

		/* Objets supprimés */
		if (this.removedObjects != null && this.removedObjects.size() > 0) {

			reportText.append("\n\n");
			if (this.deleteActionPerformed)
				reportText.append("------------------------------ Objets supprimés -------------------------------");
			else
				reportText.append("------------------------------ Objets archivés --------------------------------");
		
			Iterator<Entry<String, List<String[]>>> it;
			Entry<String, List<String[]>> entry;
			List<?> l;
			String[] oRem;
			it = this.removedObjects.entrySet().iterator();
		
			while (it.hasNext()) {
				
				entry = it.next();
				reportText.append("\n-> " + entry.getKey());
				l = entry.getValue();
				reportText.append("(" + l.size() +")");
				for (int i = 0; i < l.size(); i++) {
					oRem = (String[])l.get(i);
					// Prints index 1 as the name and index 0 as the identifier.
					reportText.append("\n  - NOM: " + oRem[1] + " (ID: " + oRem[0] + ")");
				}
			}
			
		}

		/* Liste des attributs refusés */
		if (this.mapRefusedAtt.size() > 0) {

			reportText.append("\n\n");
			reportText.append("------------------------------- Attributs refusés -------------------------------");
		
			Iterator<Entry<Objet,List<Attribut>>> itAtt;
			Entry<Objet, List<Attribut>> entryAtt;
			List<?> l;
			Attribut att;
			itAtt = this.mapRefusedAtt.entrySet().iterator();
		
			while (itAtt.hasNext()) {
				
				entryAtt = itAtt.next();
				// Objects that have errors are left out of this section, though their attributes
				// are still counted in the summary and the heading is still printed.
				if (!entryAtt.getKey().hasError()) {
					reportText.append("\n-> " + entryAtt.getKey().getName());
					l = entryAtt.getValue();
					reportText.append("(" + l.size() +")");
					for (int i = 0; i < l.size(); i++) {
						att =  (Attribut) l.get(i); 
						reportText.append("\n  - " + att.getAttributeType().getName() + ": " + att.getValue());
					}
				}
			}
		}
		
		/* Liste des attributs Modifiés */
		if (this.mapModifiedAtt.size() > 0) {

			reportText.append("\n\n");
			reportText.append("------------------------------- Attributs modifiés -------------------------------");
		
			Iterator<Entry<Objet,List<Attribut>>> itAtt;
			Entry<Objet, List<Attribut>> entryAtt;
			List<?> l;
			Attribut att;
			itAtt = this.mapModifiedAtt.entrySet().iterator();
		
			while (itAtt.hasNext()) {
				
				entryAtt = itAtt.next();
				// Same filtering as for refused attributes: attributes of objects with errors are
				// counted but not listed.
				if (!entryAtt.getKey().hasError()) {
					reportText.append("\n-> " + entryAtt.getKey().getName());
					l = entryAtt.getValue();
					reportText.append("(" + l.size() +")");
					for (int i = 0; i < l.size(); i++) {
						att =  (Attribut) l.get(i); 
						reportText.append("\n  - " + att.getAttributeType().getName() + ": " + att.getValue());
					}
				}
			}
		}		
		
		// The pane shows the whole buffer, so calling this twice without clear shows the report
		// twice.
		this.getTextPane().setText(reportText.toString());
	}
	
	
	/**
	 * Always appends ".txt" to the chosen path, e.g. choosing "rapport.txt" writes
	 * "rapport.txt.txt". On failure the error is printed and shown in a dialog, and nothing is
	 * thrown to the caller.
	 */
	private void saveReport(File f) {
		
    String filePath = f.getAbsolutePath();
    FileWriter fw;
    IOException ioe;
    
    filePath += ".txt";
    f = new File(filePath);
    try {
	    fw = new FileWriter(f);
	    // Writes the current buffer, which is empty unless buildReportText has run since the last
	    // clear.
	    fw.write(reportText.toString());
	    fw.close();
    } catch (IOException e) {
       ioe = e;
       ioe.printStackTrace();
       JOptionPane.showMessageDialog(this, "Impossible d'enregistrer le rapport : " + ioe.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
    } 
 
	}
	
	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getTextPane());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes validationPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getValidationPanel() {
		if (validationPanel == null) {
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.insets = new Insets(5, 5, 5, 5);
      gridBagConstraints.gridy = 0;
			validationPanel = new JPanel();
			validationPanel.setLayout(new GridBagLayout());
			validationPanel.add(getSaveButton(), new GridBagConstraints());
			validationPanel.add(getOkButton(), gridBagConstraints);
		}
		return validationPanel;
	}

	/**
	 * This method initializes saveButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSaveButton() {
		if (saveButton == null) {
			saveButton = new JButton();
			saveButton.setText("Enregistrer");
			saveButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					saveButtonActionPerformed();
				}
			});
		}
		return saveButton;
	}

	/**
	 * This method initializes okButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setText("Ok");
			okButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; the collected data and the text stay until clear is
					// called.
					setVisible(false);
				}
			});
		}
		return okButton;
	}

	/**
	 * This method initializes textPane	
	 * 	
	 * @return javax.swing.JTextPane	
	 */
	private JTextPane getTextPane() {
		if (textPane == null) {
			textPane = new JTextPane();
			textPane.setEditable(false);
		}
		return textPane;
	}

	/**
	 * This method initializes fileChooser	
	 * 	
	 * @return javax.swing.JFileChooser	
	 */
	private JFileChooser getJFileChooser() {
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setDialogTitle("Enregistremment du rapport d'import.");
			fileChooser.setFileFilter(new FileFilter() {

				public boolean accept(File f) {
					String name = f.getName();
					// A name without a dot gives lastIndexOf -1, so the whole name is compared
					// with "txt"; directories are always accepted so they can be browsed.
					String ext = name.substring(name.lastIndexOf('.') + 1, name.length());
					return f.isDirectory() || ext.equals("txt");
				}

				public String getDescription() {
					return "Fichier texte (*.txt)";
				}

			});
		}
		return fileChooser;
	}

	/**
	 * Opens the chooser with the chooser itself as parent; only an approved choice saves, and
	 * cancelling does nothing.
	 */
	private void saveButtonActionPerformed() {
		int returnVal;
		File f;

	    returnVal = getJFileChooser().showDialog(getJFileChooser(), "Enregistrer");
	    if(returnVal == JFileChooser.APPROVE_OPTION) {
	    	f = getJFileChooser().getSelectedFile();
	        saveReport(f);
	    }
	}
	
	/*
	 * Permet de réinitialiser les informations du rapport d'import.
	 */
	public void clear() {

		this.cptCreatedObj = 0;
		this.cptModifiedObj = 0;
		this.cptRemovedObj = 0;
		this.cptInvalidObj = 0;
		this.cptRefusedAtt = 0;
		this.cptModifiedAtt = 0;
		
		this.mapCreatedObj.clear();
		this.mapModifiedObj.clear();
		this.mapRefusedAtt.clear();
		this.mapModifiedAtt.clear();
		this.invalidObject.clear();
		
		this.ifcFile = null;
		this.mapFile = null;
		// removedObjects stays null when setRemovedObjects was never called, so it is checked
		// before clearing.
		if (this.removedObjects != null)
			this.removedObjects.clear();
		
		reportText.delete(0, reportText.length());
	}
	
}
