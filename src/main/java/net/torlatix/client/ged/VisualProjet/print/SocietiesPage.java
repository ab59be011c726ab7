/*
 * Holds the Society boxes placed on one printed page and tests whether another fits. The page
 * height is static and shared by all instances.
 */
package net.torlatix.client.ged.VisualProjet.print;

import java.util.Vector;

public class SocietiesPage
{
	private static int maxHeight = 100;
	
	public static void setPageHeight(int h)
	{
		maxHeight = h;
	}
	
	private Vector<Society> societies = new Vector<Society>();
	
	public SocietiesPage()
	{}
	
	public void addSociety(Society s)
	{
		societies.add(s);
	}
	
	/**
	 * The fit is strict: y 80 and height 20 against the default 100 returns false.
	 */
	public boolean canAdd(int y, int height)
	{
		return y + height < maxHeight;
	}
	
	public void clear()
	{
		societies.clear();
	}
	
	public Vector<Society> getSocieties()
	{
		return societies;
	}
	
	public String toString()
	{
		return "Page[societies="+societies.toString()+"]";
	}
}
