/*
 * Lays out and prints the rows of a JTable as boxed cards, implementing Pageable so a print job
 * can ask for the page count, the format and the printable of each page. setPageFormat must be
 * called before setup, and setup before printing. setup measures each row's text in fixed
 * character cells, stacks the cards into SocietiesPage objects and sets numberOfPages. MyPrintable
 * then draws a numbered title and the cards of the requested page. Each card has a left half with
 * name and address and a right half with phone, mobile, fax and mail.
 */
package net.torlatix.client.admin.share.tablecontact;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTable;

import net.torlatix.shared.lang.Utf8ResourceBundle;

public class ContactPage implements Pageable {
	

	JTable table;// La table d'où provient l'info.
	PageFormat format;
	MyPrintable printable;
	int numberOfPages = 1;
	Vector<SocietiesPage> pages = new Vector<>();
	int titleHeight = 0;

	String title = null;

	Font font = new Font("Monospaced", Font.PLAIN, 10);
	Font bigfont = new Font("Monospaced", Font.BOLD, 11);

	/**
	 * Fixed character cell, in points, used for all wrapping and line heights: 6 wide and 10 high.
	 */
	int carWidth = 6, carHeight = 10;

	int titleCarHeight = 18;
	int lineWidth = 100;
	int carsPerLine = 20;
	int titleCarsPerLine = 30;
	
	private static ResourceBundle bundle =
	        Utf8ResourceBundle.getBundle("net.torlatix.utils.Lang");
	    
	    private static String getResource(String resource)
	    {
	        return bundle.getString("net.torlatix.client.ged.VisualProjet.print.ContactPage."+resource);
	    }


	/**
	 * Only stores its inputs; numberOfPages stays 1 until setup runs.
	 */
	public ContactPage(JTable table, String title) {
		this.table = table;
		this.title = title;
		printable = new MyPrintable();
		numberOfPages = 1;
		titleHeight = titleCarHeight;

	}

	// clear - nettoie toutes les references
	public void clear() {
		// Exceptions are swallowed, so clear never throws.
		try {
			for (int i = 0; i < pages.size(); i++) {
				pages.get(i).clear();
			}
			pages.clear();
		} catch (Exception e) {
		}
	}

	public void setup() {
		int y = 0, numberOfLines = 0, numberOfLines2 = 0;

		// La hauteur max d'une page imprimable
		SocietiesPage.setPageHeight((int) format.getImageableHeight());
		// Le nombre de caractères par lignes, compte tenu de marge à prévoir
		carsPerLine = (int) ((format.getImageableWidth() * 0.5 - 2
				* Society.getMarginX()) / carWidth);
		titleCarsPerLine = (int) ((format.getImageableWidth()) / carWidth);

		// Les élémnt pour le titre de chaque page

		if (title.length() + 13 < titleCarsPerLine) {
			titleHeight = titleCarHeight;
		} else {
			int nbLine = (title.length() + 13) / titleCarsPerLine;
			if (nbLine * titleCarsPerLine < title.length() + 13)
				nbLine++;
			titleHeight = titleCarHeight * nbLine;
		}
		y = titleHeight;

		SocietiesPage page = new SocietiesPage();
		pages.clear();
		pages.add(page);
		// ajout de toutes les lignes de la table

		for (int i = 0; i < table.getRowCount(); i++) {
			numberOfLines = 0;
			numberOfLines2 = 0;
			// compte le nombre de lignes à prévoir dans chaque moitié
			numberOfLines += countLines(getSociety(i));
			numberOfLines += countLines(getCompleteName(i));
			numberOfLines += countLines(getAddress1(i));
			numberOfLines += countLines(getAddress2(i));
			
			numberOfLines2 += countLines(getTelephone(i));
			numberOfLines2 += countLines(getPortable(i));
			numberOfLines2 += countLines(getFax(i));
			numberOfLines2 += countLines(getMail(i));
		
			// A card is as tall as its taller half.
			numberOfLines = Math.max(numberOfLines, numberOfLines2);

			Society society = new Society(y, numberOfLines * carHeight, i);
			// A card that does not fit starts a new page just below the title, and y continues
			// from there.
			if (page.canAdd(y, society.getHeight())) {
				page.addSociety(society);
			} else {
				page = new SocietiesPage();
				pages.add(page);
				society.setY(titleHeight);
				page.addSociety(society);
				y = titleHeight;
			}
			y += society.getHeight();
		}
		// An empty table reports zero pages even though one empty page object exists.
		numberOfPages = (table.getRowCount() == 0) ? 0 : pages.size();
	}

	private int countLines(String s) {
		if (s == null) return 0;
		// Ceiling division: 45 characters at 38 per line give 1, and 38 < 45 raises it to 2; empty
		// or null text counts as zero lines.
		int lines = (int) (s.length() / (double) carsPerLine);
		if (carsPerLine * lines < s.length())
			lines++;
		return lines;
	}

	public void setPageFormat(PageFormat pf) {
		format = pf;
	}

	public int getNumberOfPages() {
		return numberOfPages;
	}

	/**
	 * Every page shares one format and one printable; MyPrintable.print uses the index to pick the
	 * page.
	 */
	public PageFormat getPageFormat(int pageIndex)
			throws IndexOutOfBoundsException {
		return format;
	}

	public Printable getPrintable(int pageIndex)
			throws IndexOutOfBoundsException {
		return printable;
	}

	/**
	 * Valeur de la cellule en texte, ou null si elle est vide.
	 */
	private String tval(int row, int col) {
		// Reads the model by model indices, so columns hidden in the view can still be printed.
		Object o = table.getModel().getValueAt(row, col);
		String s = (o == null) ? null : o.toString();
		return ((s == null) || (s.length() == 0)) ? null : s;
	}
	
	
	
	private String getTelephone(int row){
		String s = tval(row, 9);
		return s == null ? null : getResource("getTelephone") +"  : "+ s;
	}
	
	private String getPortable(int row){
		String s = tval(row, 10);
		return s == null ? null : getResource("getPortable") +" : "+ s;
	}
	
	private String getFax(int row){
		String s = tval(row, 11);
		return s == null ? null :  getResource("getFax") +"  : "+ s;
	}
	private String getMail(int row){
		String s = tval(row, 12);
		return s == null ? null : getResource("getMail") +"  : "+ s;
	}
	
	private String getSociety(int row){
		String s = tval(row, 0);
		return s == null ? null : s;
	}
	
	private String getCompleteName(int row) {
		// Joins cells 1, 2 and 3 with spaces and skips empty ones; when all three are empty it
		// returns "", not null.
		String line = "";
		String s = null;
		 if ((s = tval(row, 1)) != null){
			  line = s +" ";
		 }
		 if ((s = tval(row, 2)) != null){
			 line += s;
			 line += " ";
		 }
		 if ((s = tval(row, 3)) != null){
			 line += s;
		 }
		return line;
	}
	
	private String getAddress1(int row) {
		String s = tval(row, 4);
		return s == null ? null : s ;
	}
	
	private String getAddress2(int row) {
		String line = "";
		 
		return line;
	}
	
	private void drawSociety(Graphics2D g, PageFormat pf, Society soc) {
		g.setColor(new Color(50, 50, 150));
		// Two rectangles outline the card's halves, each half of the imageable width.
		g.drawRect((int) pf.getImageableX(),
				(int) pf.getImageableY() + soc.getY(),
				(int) (pf.getImageableWidth() * 0.5), soc.getHeight());
		g.drawRect((int) (pf.getImageableX() + pf.getImageableWidth() * 0.5),
				(int) pf.getImageableY() + soc.getY(),
				(int) (pf.getImageableWidth() * 0.5), soc.getHeight());
		g.setColor(Color.black);

		int ti = soc.getTableRow();

		float x = (float) (pf.getImageableX() + Society.getMarginX());
		// carHeight is added because drawString takes a baseline y; the right half starts again
		// from the top of the card.
		float y = (float) (pf.getImageableY() + soc.getY() + carHeight);
		
		
		g.setColor(new Color(50, 50, 200));
		y = drawString(g, x, y, getCompleteName(ti), carsPerLine, carHeight);
		g.setColor(Color.black);
		y = drawString(g, x, y, getAddress1(ti), carsPerLine, carHeight);
		y = drawString(g, x, y, getAddress2(ti), carsPerLine, carHeight);
		
		x = (float) (pf.getImageableWidth() * 0.5 + Society.getMarginX() + pf
				.getImageableX());
		y = (float) (pf.getImageableY() + soc.getY() + carHeight);
		y = drawString(g, x, y, getTelephone(ti), carsPerLine, carHeight);
		y = drawString(g, x, y, getPortable(ti), carsPerLine, carHeight);
		y = drawString(g, x, y, getFax(ti),      carsPerLine, carHeight);
		y = drawString(g, x, y, getMail(ti),     carsPerLine, carHeight);

		
	}

	/**
	 * Splits the text into chunks of maxLength characters, one per line: 45 characters at 20 per
	 * line draw 20, 20 and 5. It returns the y below the last line so that successive calls stack,
	 * and returns y unchanged for null.
	 */
	private float drawString(Graphics2D g, float x, float y, String s,
			int maxLength, int caracterHeight) {
		if (s == null)
			return y;
		int l = 0, total = s.length();
		float yPos = y;
		for (l = 0; l < total; l += maxLength) {
			int lastIndex = (l + maxLength >= total) ? total : l + maxLength;
			g.drawString(s.substring(l, lastIndex), (int) x, (int) yPos);
			yPos += caracterHeight;
		}
		return yPos;
	}

	class MyPrintable implements Printable {

		public int print(Graphics graphics, PageFormat pf, int index)
				throws PrinterException {
			Graphics2D g = (Graphics2D) graphics;

			g.setColor(new Color(50, 50, 200));
			g.setFont(bigfont);
			String theTitle = title + " - " + getResource("titlePage") + " " ;
			// Page numbers are padded to two digits: index 2 of 12 pages prints "03/12".
			theTitle += ((index + 1 < 10) ? ("0" + (index + 1)) : (""+(index + 1)));
			theTitle += "/";
			theTitle += ((numberOfPages < 10) ? ("0" + numberOfPages) : ("" +numberOfPages));
			drawString(g, (float) pf.getImageableX(),
					(float) pf.getImageableY() + carHeight, theTitle,
					titleCarsPerLine, carHeight);

			g.setFont(font);
			g.setColor(Color.black);

			// index must be below pages.size(); PAGE_EXISTS is returned every time because the
			// Pageable page count limits which indices are requested.
			SocietiesPage p = pages.get(index);
			Vector<?> s = p.getSocieties();

			
			for (int i = 0; i < s.size(); i++) {
				Society soc = (Society) s.get(i);
				drawSociety(g, pf, soc);
			}

			return (PAGE_EXISTS);
		}

	}// fin de MyPrintable
}
