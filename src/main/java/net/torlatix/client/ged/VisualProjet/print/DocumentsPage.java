/*
 * Holds the PrDocument boxes placed on one printed page and tests whether another box fits. The
 * page height is static, so it is shared by all instances.
 */
package net.torlatix.client.ged.VisualProjet.print;

import java.util.Vector;

public class DocumentsPage 
{
	private static int maxHeight = 100;
	
	public static void setPageHeight(int h)
	{
		maxHeight = h;
	}
	
	private Vector<PrDocument> documents = new Vector<PrDocument>();
	
	public DocumentsPage()
	{}
	
	public void addDocument(PrDocument s)
	{
		documents.add(s);
	}
	
	/**
	 * Strict test: with maxHeight 700, y 660 and height 40 it returns false.
	 */
	public boolean canAdd(int y, int height)
	{
		return y + height < maxHeight;
	}
	
	public void clear()
	{
		documents.clear();
	}
	
	public Vector<PrDocument> getDocuments()
	{
		return documents;
	}
	
	public String toString()
	{
		return "Page[documents="+documents.toString()+"]";
	}
}
