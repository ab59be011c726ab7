package net.torlatix.ifc.dqe;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.torlatix.ifc.client.Context;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.dqe.batch.BCarcassWork;
import net.torlatix.ifc.dqe.batch.BJoinery;
import net.torlatix.ifc.dqe.batch.BPartition;
import net.torlatix.ifc.dqe.batch.BatchGroup;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;

/** Create a quantitative and estimative report
 * from a memory model.
 * */
public class DQEReport {
	MemoryModel mm;
	BuildingElementsGrouper grouper = new BuildingElementsGrouper();

	/** Logger */
	private final static Logger logger = Logger.getLogger(DQEReport.class);
	
	public DQEReport(MemoryModel model) {
		init(model);
	}

	/** Create a DQE report in html.
	 * 
	 * Returns the new file or null if an error happened */
	public File createHTML() {
		try {
			// The report goes to a temporary file that is deleted when the JVM exits. Callers must
			// use it before then.
			File f = File.createTempFile("dqereport.", ".htm");
			f.deleteOnExit();
			BufferedWriter writer = new BufferedWriter(new FileWriter(f));

			new BCarcassWork();
			
			// The lots are written in the order they are added here.
			BatchGroup group = new BatchGroup();
			group.add(new BCarcassWork());
			group.add(new BPartition());
			group.add(new BJoinery());
			
			writer.write("<HTML>");
			// --- Header
			writer.write("<HEAD>");
			writer.write("<TITLE>");
			writer.write("Active3D - Rapport DQE");
			writer.write("</TITLE>");
			// --- Styles
			CSS.writeStyle(writer);
			writer.write("</HEAD>");
			// --- Content
			writer.write("<BODY bgcolor=#CCCCCC>");
			// ---- Center to handle the table
			writer.write("<CENTER>");
			// ----- Write the report table -----------------------------------------------								
			writer.write("<BR><TABLE class=\"table_page\" width=\"740\"><TR><TD align=\"center\" bgcolor=#FFFFFF><BR>");
			// --- Header
			CSS.writeElt(writer, "TABLE width=\""+CSS.PAGE_WIDTH+"\"", CSS.STYLE_TABLE_REPORT_HEADER);
			
			// --- Header > Active3D Logo
			try {
				// The logo is copied to its own temporary file and referenced by an absolute file
				// URL. If this fails, the error is logged and the report is written without the
				// logo line.
				File logoFile = File.createTempFile("report.", ".gif");				
				A3DFileUtils.copy(this.getClass().getResourceAsStream(ImgResources.I_A3D), new FileOutputStream(logoFile),1024);			
				// --- Write logo line
				writer.write("<TR>");
				writer.write("<TD bgcolor=\"#000077\" align=\"center\">");
				writer.write("<IMG src=\"file:///"+logoFile.getAbsolutePath()+"\">");
				writer.write("</TD>");
				writer.write("</TR>");
				logoFile.deleteOnExit();
				logoFile = null;
			}
			catch (Exception e) {
				logger.error(e);
			}
			
			
			// --- Header > Title
			writer.write("<TR>");
			writer.write("<TD align=\"center\">");
			writer.write("<FONT face=\"Arial\" size=\"4\" color=#000077>");
			writer.write("<B>"); writer.write("Devis Estimatif"); writer.write("</B>");
			writer.write("</FONT>");
			writer.write("</TD>");
			writer.write("</TR>");
			// --- Header > Project name
			writer.write("<TR>");
			writer.write("<TD align=\"center\">");
			writer.write("<FONT face=\"Arial\" size=\"3\" color=#000000>");
			writer.write("Projet "); 
			String projectName = getProjectName();
			// The project name comes from the model, so it is escaped before being placed in the
			// HTML.
			writer.write("<B>"); writer.write("<FONT color=#000077>"); writer.write((projectName == null) ? "" : escapeHtml(projectName)); writer.write("</FONT>"); writer.write("</B>");
			writer.write("</FONT>");
			writer.write("</TD>");
			writer.write("</TR>");			
			// --- Header > Date
			Date d = new Date(System.currentTimeMillis());
			// The report date uses the day/month/year format.
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			writer.write("<TR>");
			writer.write("<TD align=\"center\">");			
			writer.write("<FONT face=\"Arial\" size=\"2\" color=#000077>");
			writer.write(df.format(d));
			writer.write("</FONT>");
			writer.write("</TD>");
			writer.write("</TR>");
			// --- End of header
			writer.write("</TABLE>");
			writer.write("<BR>");
			// --- Prepare the grouping of elements
			grouper.set(mm);
			group.writeReport(mm, grouper, writer);
			writer.write("<BR></TD></TR></TABLE><BR>");
			// ---- End of the HTML page
			writer.write("</CENTER>");
			writer.write("</BODY>");
			writer.write("</HTML>");
			writer.close();
			// The writer is closed only on success. After an IOException the method returns null.
			return f;
		}
		catch (FileNotFoundException e) { logger.error(e); }
		catch (IOException e) { logger.error(e); }
		return null;
	}

	/** Returns the viewable page rectangle position (on the virtual page) */
	public Rectangle getPageViewableRectangle() {		
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		int xMargin, yMargin, width, height;	
		// For example, on a 1280 px wide screen: xMargin = (1280 - 820) / 2 = 230.
		width = 820; // --- default width
		// --- Center and set a default max width
		xMargin = (int) ((screenDim.width - width) * 0.5);		
		// --- Screen is narrower than 820 px: set margin to 20px
		if (xMargin < 0) {
			xMargin = 20; width = screenDim.width - 40;
		}
		yMargin = 20; height = screenDim.height - 40;
		// --- Create rectangle
		return new Rectangle(xMargin, yMargin, width, height);
	}

	/** Returns the project name or null if no name is set */
	public String getProjectName() {
		String projectName = null;
		GenericNode gnProject;		
		// The project node is reached as the context of the "Contains" relation. Null is returned
		// if that relation or its node is missing.
		Context ctx = mm.searchContext("Contains");
		if (ctx != null) {
			gnProject = ctx.getContext(); // project node 
			if (gnProject != null) {
				projectName = gnProject.searchAttributeValue("Name");		
			}
		}
		// --- Clean local variables
		ctx = null; gnProject = null;
		return projectName;
	}	
	
	/** Initialise the generator */
	public void init(MemoryModel model) {
		this.mm = model;
	}

	/** Encode a plain text value for inclusion in HTML */
	private static String escapeHtml(String s) {
		// Replaces the five characters that are special in HTML with entities. Every other
		// character is copied as it is. This method expects a non-null string.
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
