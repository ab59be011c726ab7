/*
 * Prints a JTable of documents as boxed entries, one box per row, through the Pageable interface.
 * setPageFormat must come before setup, which sizes the columns from the format, measures the
 * wrapped text of each row and packs PrDocument boxes into DocumentsPage objects. print then draws
 * the page title with its counter and the boxes that setup assigned to that page.
 */
package net.torlatix.client.ged.VisualProjet.print;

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

/**
 * This class represents a Page used to print documents
 */
public class DocPage implements 
	Pageable 
{
	/**
	 * Draws the title with a page counter padded to two digits, so index 9 of 12 gives 10/12, then
	 * each box on pages[index].
	 */
	class MyPrintable implements
		Printable
	{
		public int print(
				Graphics graphics,
				PageFormat pf,
				int index) 
		throws PrinterException
		{
		    Graphics2D g = (Graphics2D)graphics;
			g.setColor(new Color(50,50,200));
			
			g.setFont(bigfont);
			
			String theTitle = title+ " - " + getResource("titlePage") +" ";
			theTitle += index+1<10 ? "0"+(index+1): ""+ (index + 1);
			theTitle += "/";
			theTitle += numberOfPages<10 ? "0"+numberOfPages:""+numberOfPages;
			
			drawString(g,
					(float)pf.getImageableX(),
					(float)pf.getImageableY() +carHeight,
					theTitle,
					titleCarsPerLine,
					carHeight);
			
			g.setFont(font);
			g.setColor(Color.black);
			
			DocumentsPage p = pages.get(index);
			
			Vector<PrDocument> s = p.getDocuments();
			
			for (int i=0;i<s.size();i++)
			{
				PrDocument doc = s.get(i);
				drawDocument(g, pf, doc);
			}
			// Returns 0, Printable.PAGE_EXISTS, for any index.
			return 0;
		}
	}
	private static ResourceBundle bundle =
        Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");
	
	/**
	 * Builds the key from this class's prefix plus the suffix; a missing key makes getString throw
	 * MissingResourceException.
	 */
	private static String getResource(String resource)
    {
        return bundle.getString("net.torlatix.client.ged.VisualProjet.print."
							+"DocPage."+resource);
    }
	
	JTable table;
	PageFormat format;
	MyPrintable printable;
	/**
	 * Stays 1 until setup sets the real count.
	 */
	int numberOfPages = 1;
	Vector<DocumentsPage> pages = new Vector<DocumentsPage>();
	int titleHeight = 0;
	String title = null;

	Font font = new Font("Monospaced", Font.PLAIN, 10);
	Font bigfont = new Font("Monospaced", Font.BOLD, 11);

	int carWidth = 6;
	int carHeight = 10;
	int titleCarHeight = 18;
	int lineWidth = 100;
	int carsPerLine = 20;
	int titleCarsPerLine = 30;

	public DocPage(
			JTable table,
			String title)
	{
		this.table = table;
		this.title = title;
		this.printable = new MyPrintable();

		numberOfPages = 1;
		
		titleHeight = titleCarHeight;
	}

	/**
	 * Empties the page list; any exception is caught and ignored.
	 */
	public void clear()
	{
		try 
		{
			for (int i=0;i<pages.size();i++) {}
			pages.clear();
		}
		catch (Exception err){}
	}
	
	/**
	 * Draws a left and a right rectangle, each half the imageable width, at the box's y. The
	 * getTitre, getFich and getDateDepot lines go on the left and the getAuteur, getDeposant and
	 * getVersion lines on the right. Each drawString returns the next y, so null fields leave no
	 * gap.
	 */
	private void drawDocument(
			Graphics2D g,
			PageFormat pf,
			PrDocument soc)
	{

		g.setColor(new Color(50,50,150));
		g.drawRect((int)pf.getImageableX()+1,
				(int) pf.getImageableY() + soc.getY(),
				(int)(pf.getImageableWidth()*0.5),
				soc.getHeight());
		g.drawRect((int)(pf.getImageableX()+pf.getImageableWidth()*0.5),
				(int) pf.getImageableY() + soc.getY(),
				(int)(pf.getImageableWidth()*0.5),
				soc.getHeight());

		g.setColor(Color.black);
		
		int ti = soc.getTableRow();
		
		float
			x= (float)(pf.getImageableX() + PrDocument.getMarginX());
		float
			y = (float) (pf.getImageableY() + soc.getY() + carHeight);

		g.setColor(new Color(50,50,200));
		y = drawString(g, x, y, getTitre(ti), carsPerLine, carHeight);	
			
		g.setColor(Color.black);
		y = drawString(g, x, y, getFich(ti), carsPerLine, carHeight);	
		y = drawString(g, x, y, getDateDepot(ti), carsPerLine, carHeight);	

		// The right column restarts at the box top; its x offset uses Society's margin, which is
		// set separately from PrDocument's.
		x = (float)(pf.getImageableWidth()*0.5 + Society.getMarginX()+pf
				.getImageableX());
		y = (float) (pf.getImageableY() + soc.getY() + carHeight);

		y = drawString(g, x, y, getAuteur(ti), carsPerLine, carHeight);	
		y = drawString(g, x, y, getDeposant(ti), carsPerLine, carHeight);	
		y = drawString(g, x, y, getVersion(ti), carsPerLine, carHeight);	
	}

	/**
	 * Draws s in chunks of maxLength characters, one per line, and returns the y below them. With
	 * 25 characters and maxLength 10 it draws three lines. Null or empty s returns y unchanged,
	 * and maxLength must be positive for the loop to end.
	 */
	private float drawString(Graphics2D g,
							   float   x,
							   float   y,
							   String  s,
							   int     maxLength,
							   int     caracterHeight)
	{
		if (s==null) 
			return y;
		
		int l=0;
		int total = s.length();
		float yPos = y;
		
		for (l=0;
			 l<total;
			 l+=maxLength)
		{
			int lastIndex = l+maxLength>=total ? total:l+maxLength;
			
			g.drawString(s.substring(l,lastIndex), (int)x, (int)yPos);
			yPos += caracterHeight;
		}
		return yPos;
	}

	private String getAuteur(int row)
	{
		String s = tval(row,8); 
		// Adds the label and separator only when the cell has text; otherwise it returns null so
		// the field is neither measured nor drawn.
		return s==null ? null : getResource("getAuteur")+" : "+s;
	}

	private String getDateDepot(int row)
	{
		String s = tval(row,12); 
		return s==null ? null : getResource("getDateDepot")+" : "+s;
	}

	private String getDeposant(int row)
	{
		String s = tval(row,9); 
		return s==null ? null : getResource("getDeposant")+" : "+s;
	}

	private String getFich(int row)
	{
		String s = tval(row,6); 
		return s==null ? null : getResource("getFich")+" : "+s;
	}

	public int getNumberOfPages()
	{
		return numberOfPages;
	}

	/**
	 * The same format is returned for every page index.
	 */
	public PageFormat getPageFormat(int pageIndex)
			throws IndexOutOfBoundsException
	{
		return format;
	}

	public Printable getPrintable(int pageIndex)
			throws IndexOutOfBoundsException
	{
		return printable;
	}

	private String getTitre(int row)
	{
		String s = tval(row,5); 
		return s==null ? null : getResource("getTitre")+" : "+s;
	}

	private String getVersion(int row)
	{
		String s = tval(row,10); 
		return s==null ? null : getResource("getVersion")+" : "+s;
	}
	
	/**
	 * Rounds up the wrapped line count: 30 characters at 20 per line gives 1, raised to 2 because
	 * 20 < 30.
	 */
	private int nol(String s)
	{
		if (s==null) return 0;

		int nol = (int)(s.length()/(double)carsPerLine);

		if ( (carsPerLine*nol) < s.length() ) nol++;

		return nol;
	}

	public void setPageFormat(PageFormat pf)
	{
		this.format = pf;		
	}

	/**
	 * Requires format, so setPageFormat must be called first. It sets the static DocumentsPage
	 * height, then the column and title widths, then rebuilds pages.
	 */
	public void setup()
	{
		int y = 0;
		int numberOfLines = 0;
		int numberOfLines2 = 0;
		
		
		DocumentsPage.setPageHeight((int)format.getImageableHeight());
		
		
		// Column width is half the imageable width less two margins, divided by carWidth: 500
		// points with margin 4 gives (250 - 8) / 6 = 40.
		carsPerLine = (int)((format.getImageableWidth()*0.5-2* PrDocument
				.getMarginX())/carWidth);
		titleCarsPerLine = (int)(format.getImageableWidth()/carWidth);

		// Title height is titleCarHeight times the wrapped line count of the title length plus 13.
		// At 83 per line, a 100-character title needs 2 lines, so 36 points.
		if ((title.length()+13)<titleCarsPerLine)
			titleHeight = titleCarHeight;
		else
		{
			int nbLine = (title.length()+13)/titleCarsPerLine;
			
			if (nbLine*titleCarsPerLine < (title.length()+13))
				nbLine ++;
			
			titleHeight = titleCarHeight*nbLine;
		}
		
		y = titleHeight;
		
		DocumentsPage page = new DocumentsPage();
		this.pages.clear();
		pages.add(page);
		
		for (int i=0;i<table.getRowCount();i++)
		{
			numberOfLines = 0;
			numberOfLines2 = 0;
			
			numberOfLines  += nol(getTitre(i));
			numberOfLines  += nol(getFich(i));
			numberOfLines  += nol(getDateDepot(i));
			numberOfLines2 += nol(getAuteur(i));
			numberOfLines2 += nol(getDeposant(i));
			numberOfLines2 += nol(getVersion(i));
			
			// The box height follows the column with more lines.
			numberOfLines = Math.max(numberOfLines, numberOfLines2);
			
			PrDocument document_print = new PrDocument(y,numberOfLines*carHeight,i);
			
			// If the box would reach the page height, it goes on a fresh page at titleHeight
			// without being tested again, and y restarts from there.
			if (page.canAdd(y, document_print.getHeight()))
				page.addDocument(document_print);
			else
			{
				// new page
				page = new DocumentsPage();
				pages.add(page);
				
				document_print.setY(titleHeight);
				page.addDocument(document_print);
				
				y = this.titleHeight;
			}
			
			y += document_print.getHeight();
		}
		
		// With no rows, 0 pages are reported even though one empty page object exists.
		numberOfPages = table.getRowCount()==0 ? 0 : pages.size();
	}

	/**
	 * Reads the model cell as text and turns null or empty into null.
	 */
	private String tval(int row, int col)
	{
		Object o = table.getModel().getValueAt(row,col);
		String s = o==null ? null : o.toString();

		return s==null || s.length()==0 ? null : s;
	}
}
