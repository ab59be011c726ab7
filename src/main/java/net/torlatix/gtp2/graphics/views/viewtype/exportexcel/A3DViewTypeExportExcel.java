/*
 * Exports a view type's node hierarchy to an .xls workbook chosen by the user. startExport asks
 * for a file with searchDirectory, then exportViewType walks each root of the hierarchy
 * recursively. Each object, relation and link node becomes a semicolon-joined line, stored in
 * lines under the node id, while maxId tracks the largest numeric id. createFile then writes one
 * sheet row per line in ascending id order and saves the workbook with Apache POI. The success
 * message appears only when both steps return true.
 */
package net.torlatix.gtp2.graphics.views.viewtype.exportexcel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNodeLink;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNodeObjectType;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNodeRelationType;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.lang.Resources;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class A3DViewTypeExportExcel {
	protected String directory;
	protected String nomFichier;
	protected IGTPViewType viewType;
	/**
	 * Maps node id text to its semicolon-joined row; a repeated id replaces the earlier line.
	 */
	protected Map<String, String> lines;
	/**
	 * Largest id that parsed as an integer; createFile scans ids 1 up to this value, so a line
	 * whose id is not numeric or is below 1 is never written.
	 */
	protected int maxId;
	
	public A3DViewTypeExportExcel(IGTPViewType viewType) {
		super();
		this.viewType = viewType;
		this.lines = new HashMap<String, String>();
		this.maxId = 0;
	}

	public void setViewType(IGTPViewType viewType) {
		this.viewType = viewType;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public IGTPViewType getViewType() {
		return viewType;
	}

	public String getDirectory() {
		return directory;
	}
	
	public String getFullPath() {
		return this.directory + A3DSystemConstants.SEPARATOR + this.nomFichier;
	}
	
	public void startExport() {
		if (this.searchDirectory()) {
			if (this.exportViewType()) {
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), 
						Resources.getString("L'export Excel s'est réalisé correctement."));
			}

		}
	}

	public boolean searchDirectory() {
		boolean result = false;
		JFileChooser chooser = new JFileChooser();
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Fichiers xls", "xls");
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(chooser);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			this.nomFichier = chooser.getSelectedFile().getName();
			// Both fields get .xls appended when it is missing: picking /out/vue yields nomFichier
			// vue.xls and directory /out/vue.xls, so directory holds the full target path that
			// createFile opens.
			if ((this.nomFichier != null) && (!this.nomFichier.endsWith(".xls"))) {
				this.nomFichier += ".xls";
			}
			this.directory = chooser.getSelectedFile().getPath();
			if ((this.directory != null) && (!this.directory.endsWith(".xls"))) {
				this.directory += ".xls";
			}
			result = true;
		} else {
			// Cancel or a chooser error leaves directory and nomFichier unchanged.
			result = false;
		}
		return result;
	}

	public boolean exportViewType() {
		boolean result = true;
		IGTPViewTypeNode node;
		// Export de la hiérarchie
		for (int i=0;i<this.viewType.getHierarchy().size();i++) {
			// Each root is exported even after an earlier failure, and the file is written
			// regardless; the result is false if any step failed.
			node = this.viewType.getHierarchy().get(i);
			if (!this.exportViewTypeNode(node)) {
				result = false;
			}
		}
		// Création du fichier
		if (!this.createFile()) {
			result = false;
		}
		return result;
	}

	public boolean exportViewTypeNode(IGTPViewTypeNode node) {
		boolean result = true;
		IGTPViewTypeNode son;
		// Création de la ligne
		if (node instanceof GTPViewTypeNodeObjectType) {
			// Dispatch is on the concrete node class; a node of any other class writes no line,
			// but its children are still exported.
			if (!this.exportViewTypeNodeObject(node)) {
				result = false;
			}
		} else if (node instanceof GTPViewTypeNodeRelationType) {
			if (!this.exportViewTypeNodeRelation(node)) {
				result = false;
			}
		} else if (node instanceof GTPViewTypeNodeLink) {
			if (!this.exportViewTypeNodeLink(node)) {
				result = false;
			}
		}
		
		// Export des fils si présents
		if (node.getSonMap() != null) {
			// Children are visited in map key order, which does not matter because createFile
			// orders rows by id.
			Object[] keys = node.getSonMap().keySet().toArray();
			for (int i=0;i<keys.length;i++) {
				son = node.getSonMap().get(keys[i]);
				if (!this.exportViewTypeNode(son)) {
					result = false;
				}
			}
		}
		return result;
	}	
	
	public boolean exportViewTypeNodeObject(IGTPViewTypeNode node) {
		boolean result = true;
		String nomObjet = node.getName();
		String idPere = node.getPereId();
		String position = node.getId();
		IGTPRequest requete = node.getRequest();
		// Row layout: the view type's A3D id (empty if null), an always-empty column, the view
		// type name, the parent id (empty if null), the node id, the kind tag OBJ, the node name,
		// an empty column and the request name when a request is set. A null name is appended as
		// the text null.
		StringBuffer buff = new StringBuffer();
		if (this.viewType.getA3DId() != null) {
			buff.append(this.viewType.getA3DId());
		}
		buff.append(";");
		buff.append(";");
		buff.append(this.viewType.getName());
		buff.append(";");
		if (idPere != null) {
			buff.append(idPere);
		} 
		buff.append(";");
		buff.append(position);
		buff.append(";");
		buff.append("OBJ");
		buff.append(";");
		buff.append(nomObjet);
		buff.append(";");
		buff.append(";");
		if (requete != null) {
			buff.append(requete.getName());
		}
		this.lines.put(position, buff.toString());
		// A non-numeric id counts as 0, which never raises maxId.
		int id = 0;
		try {
			id = Integer.parseInt(position);
		} catch (Exception e) {
			id = 0;
		}
		if (id > this.maxId) {
			this.maxId = id;
		}
		return result;
	}
	
	public boolean exportViewTypeNodeRelation(IGTPViewTypeNode node) {
		boolean result = true;
		String nomRelation = node.getName();
		// Column 7 holds 1 when isDesc() is true and 0 otherwise; column 6 is the relation name,
		// and the line ends with an empty field.
		String sensRelation = "1";
		if (!node.isDesc()) {
			sensRelation = "0";
		}
		String idPere = node.getPereId();
		String position = node.getId();
		StringBuffer buff = new StringBuffer();
		if (this.viewType.getA3DId() != null) {
			buff.append(this.viewType.getA3DId());
		}
		buff.append(";");
		buff.append(";");
		buff.append(this.viewType.getName());
		buff.append(";");
		if (idPere != null) {
			buff.append(idPere);
		} 
		buff.append(";");
		buff.append(position);
		buff.append(";");
		buff.append("REL");
		buff.append(";");
		buff.append(nomRelation);
		buff.append(";");
		buff.append(sensRelation);
		buff.append(";");
		this.lines.put(position, buff.toString());
		int id = 0;
		try {
			id = Integer.parseInt(position);
		} catch (Exception e) {
			id = 0;
		}
		if (id > this.maxId) {
			this.maxId = id;
		}		
		return result;
	}

	public boolean exportViewTypeNodeLink(IGTPViewTypeNode node) {
		boolean result = true;
		// Column 6 holds the link id instead of a name, and columns 7 and 8 stay empty.
		String idLink = node.getLinkId();
		String sensRelation = "1";
		if (!node.isDesc()) {
			sensRelation = "0";
		}
		String idPere = node.getPereId();
		String position = node.getId();
		StringBuffer buff = new StringBuffer();
		if (this.viewType.getA3DId() != null) {
			buff.append(this.viewType.getA3DId());
		}
		buff.append(";");
		buff.append(";");
		buff.append(this.viewType.getName());
		buff.append(";");
		if (idPere != null) {
			buff.append(idPere);
		} 
		buff.append(";");
		buff.append(position);
		buff.append(";");
		buff.append("LINK");
		buff.append(";");
		buff.append(idLink);
		buff.append(";");
		buff.append(";");
		this.lines.put(position, buff.toString());
		int id = 0;
		try {
			id = Integer.parseInt(position);
		} catch (Exception e) {
			id = 0;
		}
		if (id > this.maxId) {
			this.maxId = id;
		}		
		return result;
	}
	
	protected boolean createFile() {
		boolean result = true;
		
		Workbook wb = new HSSFWorkbook();
		Sheet sheet = wb.createSheet("Vue type");

		Row row;
		String[] vals;
		int nbLineCreated = 0;
		for (int i=1;i<=this.maxId;i++) {
			if (this.lines.containsKey(String.valueOf(i))) {
				// Row numbers count written lines from 0, so gaps in the ids leave no empty rows:
				// ids 1, 2 and 5 become rows 0, 1 and 2.
				row = sheet.createRow((short)nbLineCreated);		
				// String.split drops trailing empty fields, so a LINK line, or an OBJ line without
				// a request, yields 7 values and a REL line yields 8. Indexes 0 to 5 always exist
				// because the kind tag at index 5 is never empty, and missing later cells are
				// filled with empty text.
				vals = this.lines.get(String.valueOf(i)).toString().split(";");
				row.createCell(0).setCellValue(vals[0]);
				row.createCell(1).setCellValue(vals[1]);
				row.createCell(2).setCellValue(vals[2]);
				row.createCell(3).setCellValue(vals[3]);
				row.createCell(4).setCellValue(vals[4]);
				row.createCell(5).setCellValue(vals[5]);
				if (vals.length > 6) {
					row.createCell(6).setCellValue(vals[6]);
				} else {
					row.createCell(6).setCellValue("");
				}
				if (vals.length > 7) {
					row.createCell(7).setCellValue(vals[7]);
				} else {
					row.createCell(7).setCellValue("");
				}
				if (vals.length > 8) {
					row.createCell(8).setCellValue(vals[8]);
				} else {
					row.createCell(8).setCellValue("");
				}
				nbLineCreated++;
			}
		}
		
		FileOutputStream fileOut;
		try {
			// The stream is opened on directory, which searchDirectory set to the full chosen path
			// ending in .xls; a locked or unwritable file leads to the FileNotFoundException
			// branch, which prints a message to standard output and makes the export report
			// failure.
			fileOut = new FileOutputStream(this.directory);
			wb.write(fileOut);
			fileOut.close();
		} catch (FileNotFoundException e) {
			System.out.println("Impossible d'écrire dans ce fichier. Vérifiez que le fichier n'est pas utilisé par un autre processus.");
			result = false;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
