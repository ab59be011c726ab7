/*
 * Lays out the rows of a JTable as boxed contact entries and prints them through the
 * java.awt.print Pageable interface. setPageFormat must be called before setup, which reads the
 * format to size the columns and the title, measures each row's wrapped text and packs Society
 * boxes into SocietiesPage objects by height. The printer then gets the same format and printable
 * for every page, and print draws the numbered title and the boxes of the requested page.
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
 * This class represents a Page used to print a Society
 */
public class ContactPage implements 
	Pageable 
{
	/**
	 * Draws one page: the title with a zero-padded page counter, then each box that setup placed
	 * on pages[index]. For index 0 of 3 pages the counter reads 01/03.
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
			
			// The title wraps at titleCarsPerLine and is drawn one character height below the top
			// of the imageable area.
			drawString(g,
					(float)pf.getImageableX(),
					(float)pf.getImageableY() +carHeight,
					theTitle,
					titleCarsPerLine,
					carHeight);
			
			g.setFont(font);
			g.setColor(Color.black);
			
			SocietiesPage p = pages.get(index);
			
			Vector<Society> s = p.getSocieties();
			
			for (int i=0;i<s.size();i++)
			{
				Society soc = s.get(i);
				drawSociety(g, pf, soc);
			}
			// Returns 0, Printable.PAGE_EXISTS, for every index it is given.
			return 0;
		}
	}
	private static ResourceBundle bundle =
        Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");
	/**
	 * Looks up a label under this class's key prefix plus the given suffix;
	 * ResourceBundle.getString throws MissingResourceException when the key is absent.
	 */
	private static String getResource(String resource)
    {
        return bundle.getString("net.torlatix.client.ged.VisualProjet.print."
							+"ContactPage."+resource);
    }

	JTable table;
	PageFormat format;
	MyPrintable printable;
	/**
	 * Stays 1 until setup runs; setup sets it to the page count, or to 0 when the table has no
	 * rows.
	 */
	int numberOfPages = 1;
	Vector<SocietiesPage> pages = new Vector<SocietiesPage>();
	int titleHeight = 0;
	String title = null;

	Font font = new Font("Monospaced", Font.PLAIN, 10);
	Font bigfont = new Font("Monospaced", Font.BOLD, 11);

	/**
	 * Character cell size in points for the monospaced fonts, used to turn the imageable width
	 * into characters per line and line counts into heights.
	 */
	int carWidth = 6;
	int carHeight = 10;
	int titleCarHeight = 18;
	int lineWidth = 100;
	/**
	 * setup overwrites this from the page width, and both nol and drawSociety read it, so measured
	 * and drawn wrapping agree.
	 */
	int carsPerLine = 20;
	int titleCarsPerLine = 30;

	public ContactPage(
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
	 * Empties each page's society list and then the page list; any exception is caught and
	 * ignored.
	 */
	public void clear()
	{
		try 
		{
			for (int i=0;i<pages.size();i++)
				pages.get(i).clear();
			pages.clear();
		}
		catch (Exception err){}
	}
	
	/**
	 * Draws two side-by-side rectangles, each half the imageable width, at the box's y offset. The
	 * name and addresses go in the left one and the four labelled contact lines in the right one.
	 * Each drawString call returns the y below what it wrote, so fields stack, and null fields
	 * take no space.
	 */
	private void drawSociety(
			Graphics2D g,
			PageFormat pf,
			Society soc)
	{

		g.setColor(new Color(50,50,150));
		g.drawRect((int)pf.getImageableX(),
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
			x= (float)(pf.getImageableX() + Society.getMarginX());
		float
			y = (float) (pf.getImageableY() + soc.getY() + carHeight);

		g.setColor(new Color(50,50,200));
		y = drawString(g, x, y, getCompleteName(ti), carsPerLine, carHeight);	
			
		g.setColor(Color.black);
		y = drawString(g, x, y, getAddress1(ti), carsPerLine, carHeight);	
		y = drawString(g, x, y, getAddress2(ti), carsPerLine, carHeight);	

		// The right column restarts at the top of the box, shifted half a width plus the margin.
		x = (float)(pf.getImageableWidth()*0.5 + Society.getMarginX()+pf
				.getImageableX());
		y = (float) (pf.getImageableY() + soc.getY() + carHeight);

		y = drawString(g, x, y, getTelephone(ti), carsPerLine, carHeight);	
		y = drawString(g, x, y, getPortable(ti), carsPerLine, carHeight);	
		y = drawString(g, x, y, getFax(ti), carsPerLine, carHeight);	
		y = drawString(g, x, y, getMail(ti), carsPerLine, carHeight);	
	}

	/**
	 * Splits s into chunks of maxLength characters and draws each chunk on its own line, returning
	 * the y after the last one. For "abcdefghij" with maxLength 4 it draws abcd, efgh and ij and
	 * returns y + 3 * caracterHeight. A null or empty s returns y unchanged, and maxLength must be
	 * positive for the loop to advance.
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

	private String getAddress1(int row)
	{
		String s = tval(row,5); return s==null ? null : s;
	}

	/**
	 * Joins columns 6 and 7 with a space. When both are empty it returns an empty string rather
	 * than null, which nol counts as zero lines and drawString skips.
	 */
	private String getAddress2(int row)
	{
		String line="";
		String s = null;

		if ( (s = tval(row,6))!=null)
			line = s+" ";

		if ( (s = tval(row,7))!=null)
			line += s;

		return line;
	}

	/**
	 * Joins columns 2, 3 and 4, putting a space after each of the first two that is present.
	 */
	private String getCompleteName(int row)
	{
		String line="";
		String s = null;

		if ( (s = tval(row,2))!=null)
			line = s+" ";

		if ( (s = tval(row,3))!=null)
		{
			line += s;
			line += " ";
		}

		if ((s = tval(row,4))!=null)
			line += s;

		return line;
	}

	/**
	 * Returns null for an empty cell, so the field neither adds to the box height nor is drawn.
	 */
	private String getFax(int row)
	{
		String s = tval(row,10); 
		return s==null ? null : getResource("getFax")+"  : "+s;
	}

	private String getMail(int row)
	{
		String s = tval(row,11); 
		return s==null ? null : getResource("getMail")+"  : "+s;
	}

	public int getNumberOfPages()
	{
		return numberOfPages;
	}

	public PageFormat getPageFormat(int pageIndex)
			throws IndexOutOfBoundsException
	{
		return format;
	}

	private String getPortable(int row)
	{
		String s = tval(row,9); 
		return s==null ? null : getResource("getPortable")+" : "+s;
	}

	public Printable getPrintable(int pageIndex)
			throws IndexOutOfBoundsException
	{
		return printable;
	}

	private String getSociety(int row)
	{
		String s = tval(row,1); 
		return s==null ? null : s;
	}


	private String getTelephone(int row)
	{
		String s = tval(row,8); 
		return s==null ? null : getResource("getTelephone")+"  : "+s;
	}
	
	/**
	 * Counts the lines s wraps to at carsPerLine characters, rounding up. 45 characters at 20 per
	 * line gives 45/20 = 2, and since 40 < 45 the result is 3.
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
	 * Must run after setPageFormat and before printing, since it reads format and rebuilds pages;
	 * it also sets the static page height shared by every SocietiesPage.
	 */
	public void setup()
	{
		int y = 0;
		int numberOfLines = 0;
		int numberOfLines2 = 0;
		
		
		SocietiesPage.setPageHeight((int)format.getImageableHeight());
		
		
		// Each column gets half the width minus a margin on each side. A 468-point width with
		// margin 4 gives (234 - 8) / 6 = 37 characters.
		carsPerLine = (int)((format.getImageableWidth()*0.5-2*Society
				.getMarginX())/carWidth);
		titleCarsPerLine = (int)(format.getImageableWidth()/carWidth);

		// The title takes titleCarHeight per wrapped line of its length plus 13. A 70-character
		// title at 78 per line gives 83 / 78 = 1, which rounds up to 2, so 36 points.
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
		
		SocietiesPage page = new SocietiesPage();
		this.pages.clear();
		pages.add(page);
		
		for (int i=0;i<table.getRowCount();i++)
		{
			numberOfLines = 0;
			numberOfLines2 = 0;
			
			numberOfLines  += nol(getSociety(i));
			numberOfLines  += nol(getCompleteName(i));
			numberOfLines  += nol(getAddress1(i));
			numberOfLines  += nol(getAddress2(i));
			numberOfLines2 += nol(getTelephone(i));
			numberOfLines2 += nol(getPortable(i));
			numberOfLines2 += nol(getFax(i));
			numberOfLines2 += nol(getMail(i));
			
			// Each box is as tall as its taller column.
			numberOfLines = Math.max(numberOfLines, numberOfLines2);
			
			Society society = new Society(y,numberOfLines*carHeight,i);
			
			// When the box would reach the page height, a new page is opened and the box is placed
			// at titleHeight with no second check, so a box taller than a page still goes alone on
			// the new page.
			if (page.canAdd(y, society.getHeight()))
				page.addSociety(society);
			else
			{
				// new page
				page = new SocietiesPage();
				pages.add(page);
				
				society.setY(titleHeight);
				page.addSociety(society);
				
				y = this.titleHeight;
			}
			
			y += society.getHeight();
		}
		
		// An empty table still leaves one empty page in pages, but the page count reported is 0.
		numberOfPages = table.getRowCount()==0 ? 0 : pages.size();
	}

	/**
	 * Reads a model cell as text and maps null or empty to null, so callers test only one case.
	 */
	private String tval(int row, int col)
	{
		Object o = table.getModel().getValueAt(row,col);
		String s = o==null ? null : o.toString();

		return s==null || s.length()==0 ? null : s;
	}
}
