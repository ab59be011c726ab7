package net.torlatix.ifc.report;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import net.torlatix.ifc.client.Context;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

public class Report {

	/* **********************************************************************
	 * VARIABLES MEMBRES
	 * **********************************************************************
	 */
	/**String date du jour.*/
	private String date = null;
	/**Type des objets (ou familles) à lister.*/
	private String typeObject = null;

	/**Contient le nom du projet actuel.*/
	private String nameProject = null;
	/**
	 * Static, so it is shared by every Report: each constructor that finds a "Contains" context
	 * overwrites it, and it is cleared only when the last Report not yet flushed is flushed.
	 * getUnite reads whichever project was set last.
	 */
	private static GenericNode gnProject = null;
	/**Nombre de Report construits et pas encore vidés par flush().*/
	private static int liveReports = 0;

	/**Contient les données servant de base à la construction.*/
	private MemoryModel mm = null;
	private GenericNode gnBase = null;
	private ArrayList<GroupOfGenericNode> listGroupOfGn = null;
	private ArrayList<GroupInformation> listGroupInfo = null;
	
	private boolean showTitle = true;
	
	private static final Logger logger = Logger.getLogger(Report.class);

	/* **********************************************************************
	 * FIN VARIABLES MEMBRES
	 * **********************************************************************
	 */

	public static String getUnite(String type){
		GenericNode gn = null;
		String typeUnite = null;
		String prefixUnite = null;
		String nameUnite = null;
		Vector<?> unite = null;
		
		// Throws NullPointerException if no Report has been constructed with a "Contains" context
		// yet, or after a flush() has cleared gnProject.
		gn = gnProject.searchChild("Unites");
		if(gn == null){return null;}
		unite = gn.getChilds();
		if(unite == null){return null;}
		int size = unite.size();
		for(int i = 0; i < size; i++){
			gn = (GenericNode)unite.get(i);
			typeUnite = gn.searchAttributeValue("Type");
			// The first unit child with no "Type" attribute ends the search with null, even if a
			// later child would have matched.
			if(typeUnite == null){return null;}
			if(typeUnite.equals(type)){
				prefixUnite = gn.searchAttributeValue("Prefix");
				nameUnite = gn.searchAttributeValue("Name");
				// A "$" prefix means no prefix, so the resource key becomes "Report." followed by
				// the name alone, e.g. Prefix "$" and Name "METRE" give "Report.METRE".
				if("$".equals(prefixUnite)){prefixUnite = "";}
				return Resources.getString("Report."+prefixUnite+nameUnite);
			}
		}
		return null;
	}

	/**
	 * The model must not be null, since searchContext is called on it at once. The date stays null
	 * until buildReport() runs.
	 */
	public Report(MemoryModel memoryModel, GenericNode gnBase, String typeObject){
		mm = memoryModel;
		liveReports++;
		this.gnBase = gnBase;
		this.typeObject = typeObject;
		date = null;
		Context c = mm.searchContext("Contains");
		if(c != null){gnProject = c.getContext();}
		if(gnProject != null){nameProject = gnProject.searchAttributeValue("Name");}
	}

	/**
	 * Permet d'ajouter un GroupInformation à la liste des groupInfo.
	 * @param gi GroupInformation
	 */
	private void addGroupInfo(GroupInformation gi){
		if(listGroupInfo == null){
			listGroupInfo = new ArrayList<GroupInformation>(1);
		}
		listGroupInfo.add(gi);
	}

	public void buildReport(){
		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		date = df.format(d);
		// The date is set before this check, so a report with no base or type still gets a date in
		// its header.
		if(gnBase == null || typeObject == null){return;}
		buildReport1();		
	}

	/**
	 * Recherche tous les types d'objet dans les descendances et les classe par context.
	 */
	private void buildReport1(){
		GroupOfGenericNode gGn = null;
		GroupInformation gInfo = null;
		GenericNode gnFather = null;
		GenericNode gn = null;
		String gidFather = null;
		ArrayList<?> descent = null;

		descent = mm.searchDescentOfObjectWithType(gnBase, typeObject);
		if(descent == null){return;}
		int size = descent.size();
		for(int i = 0; i < size; i++){
			gn = (GenericNode)descent.get(i);
			// Every descendant is assumed to have a "Contains" father context with a "Gid"
			// attribute; a missing father throws NullPointerException here.
			gnFather = gn.getFatherContext("Contains");
			gidFather = gnFather.searchAttributeValue("Gid");
			// Groups are keyed by the father's Gid, so nodes sharing a container land in one
			// group, kept in the order each container was first met.
			int pos = containsGroupGn(gidFather);
			if(pos != -1){
				gGn = listGroupOfGn.get(pos);
				gGn.addChild(gn);	
			}else{
				gGn = new GroupOfGenericNode(gnFather);
				gGn.addChild(gn);
				if(listGroupOfGn == null){
					listGroupOfGn = new ArrayList<GroupOfGenericNode>(1);
				}
				listGroupOfGn.add(gGn);
			}
		}
		// Clearing empties the list returned by the model, so that list must not be needed by the
		// caller afterwards.
		descent.clear(); descent = null;

		if(listGroupOfGn == null){return;}
		size = listGroupOfGn.size();
		for(int i = 0; i < size; i++){
			gGn = listGroupOfGn.get(i);
			// showTitle is copied into each group as it is built; calling setTitleVisible after
			// buildReport has no effect on groups already built.
			gInfo = new GroupInformation(mm, gGn);
			gInfo.setTitleVisible(showTitle);
			gInfo.buildGroupInfo();
			addGroupInfo(gInfo);
		}
	}

	/**
	 * Permet de savoir si il existe déjà un GroupOfGenericNode avec le même GidFather que
	 * celui passé en paramètre.
	 * @param gidFather
	 * @return int la position dans la liste du GroupOfGenericNode correspondant.
	 */
	private int containsGroupGn(String gidFather){
		// Linear scan per descendant, so grouping is quadratic in the number of distinct
		// containers.
		GroupOfGenericNode gGn = null;
		if(listGroupOfGn == null){return -1;}
		int size = listGroupOfGn.size();
		for(int i = 0; i < size; i++){
			gGn = listGroupOfGn.get(i);
			if(gidFather.equals(gGn.getGidFather())){return i;}
		}
		gGn = null;
		return -1;
	}

	/**
	 * Construit l'entête du rapport
	 * @return String entête du rapport
	 */
	private String createHead(){
		String head = null;
		head = "<table width=\"500\" style=\"border-width:1px; border-color: #000077; border-style:solid;\" cellspacing=\"0\">";
		head += "<tr>";
		head += "<td bgcolor=\"#000077\" align=\"center\">";
		try{
			// The logo is copied to a temp file so the HTML can point to it with a file URL. The
			// file is removed only when the JVM exits. Any failure is logged and the header is
			// built without an image.
			File logoFile = File.createTempFile("report.",".gif");
			A3DFileUtils.copy(getClass().getResourceAsStream(ImgResources.I_A3D),new FileOutputStream(logoFile),1024);
			head += "<img src=\"file:///"+logoFile.getAbsolutePath()+"\">";
			logoFile.deleteOnExit();
			logoFile = null;
		}catch(Exception e){logger.error(e);}
		head += "</td>";
		head += "</tr>";
		head += "<tr>";
		head += "<td align=\"center\">";
		head += "<font face=\"Arial\" size=5>Projet ";
		head += "<font color=\"#000055\"><b>";
		head += nameProject;
		head += "</b></font>";
		head += "<br>";
		head += "<font face=\"Arial\" size=4>";
		head += "Consultation des <font color=#000055><b>";
		head += Resources.getString(typeObject);
		head += "s</b></font>";
		head += "</font>";
		head += "</td>";
		head += "</tr>";
		head += "<tr>";
		head += "<td align=\"center\">";
		head += "<font face=\"Arial\" size=2>Généré le ";
		head += "<font color=\"#000055\"><b>";
		head += date;
		head += "</b></font>";
		head += "</font>";
		head += "<br>";
		head += "</td>";
		head += "</tr>";
		head += "</table>";
		head += "<br>";
		return head;
	}

	/**
	 * Permet d'obtenir un fichier html contenant le rapport complet.
	 * @return File fichier html
	 */
	public java.io.File createHTML(){
		// Returns null when buildReport found nothing to list or was never called, and also when
		// writing fails.
		if(listGroupInfo == null){return null;}
		try {
			File f = File.createTempFile("report.",".htm");
			// The report file exists only for the life of the JVM; callers must copy it to keep
			// it.
			f.deleteOnExit();
			BufferedWriter writer = new BufferedWriter(new FileWriter(f));
			writer.write("<HTML>");
			writer.write("<HEAD>");
			writer.write("<TITLE>");
			writer.write("Active3D - Rapport");
			writer.write("</TITLE>");
			writer.write("<STYLE>");
			writer.write(".border1 {border-width:1px; border-color: #000077; border:solid 1px #000077;} ");
			writer.write(".border2 {border-width:2px; border-color: #000077; border:solid 2px #000077;} ");
			writer.write(".title   {font: bold 11px \"Arial\"; text-align:\"right\"} ");
			writer.write(".line    {font: normal 10px \"Arial\"; text-align:\"right\"} ");
			writer.write(".head    {font: bold 14px \"Arial\"; text-align:\"left\"} ");
			writer.write(".bold    {color: #000099;} ");
			writer.write("</STYLE>");
			writer.write("</HEAD>");
			writer.write("<BODY>");
			writer.write("<CENTER>");
			writer.write(createHead());
			GroupInformation gInfo = null;
			int size = listGroupInfo.size();
			for(int i = 0; i < size; i++){
				gInfo = getGroupInfo(i);
				gInfo.writeHTML(writer);
			}
			writer.write("</CENTER>");
			writer.write("</BODY>");
			writer.write("</HTML>");
			// The writer is closed only on success; on an IOException it is left open.
			writer.close();
			return f;
		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		}
		return null;
	}

	public void flush(){
		GroupOfGenericNode gGn = null;
		if(mm != null){liveReports--;}
		date = null;
		typeObject = null;
		nameProject = null;
		mm = null;
		gnBase = null;
		if(liveReports <= 0){gnProject = null;}
		// Each group's own flush runs before the list is dropped. Because gnProject is static,
		// it is cleared only once no other Report still needs it.
		for(int i = 0; i < getSizeListGroupInfo(); i++){getGroupInfo(i).flush();}
		if(listGroupInfo != null){listGroupInfo.clear(); listGroupInfo = null;}
		if(listGroupOfGn == null){return;}
		int size = listGroupOfGn.size();
		for(int i = 0; i < size; i++){
			gGn = listGroupOfGn.get(i);
			gGn.flush();
		}
		listGroupOfGn.clear();
		gGn = null;
	}

	private GroupInformation getGroupInfo(int index){
		if(listGroupInfo == null){return null;}
		return listGroupInfo.get(index);
	}

	private int getSizeListGroupInfo(){
		if(listGroupInfo == null){return 0;}
		return listGroupInfo.size();
	}
	
	public void setTitleVisible(boolean b){
		showTitle = b;
	}
	
	public String toHtml(){
		String sHtml = "";
		GroupInformation gInfo = null;
		// Without groups, the result is just the header wrapped in a row.
		sHtml = "<tr>"+createHead()+"</tr>";
		if(listGroupInfo == null){return sHtml;}
		int size = listGroupInfo.size();
		for(int i = 0; i < size; i++){
			gInfo = getGroupInfo(i);
			sHtml += gInfo.toHtml();
		}
		return sHtml;
	}
}
