package net.torlatix.component.a3dfield.textfield;

import java.util.GregorianCalendar;

/**
 * Date checker for "dd/mm/yyyy"-style text: length fixed at 10, digits only per insertion, bounds
 * given as strings in the same layout.
 */
public class VerificateurSaisieDate extends VerificateurSaisie
{	
	private static final long serialVersionUID = -4024913012983685948L;
	protected String borneMin;
	protected String borneMax;
	
	public VerificateurSaisieDate(String borneMin, String borneMax)
	{
		// No minimum length, so an empty date stays valid.
		super(null, new Integer(10));
		setBorneMin(borneMin);
		setBorneMax(borneMax);
	}
	
	public String getBorneMin(){ return borneMin; }
	public String getBorneMax(){ return borneMax; }

	/**
	 * Assumes day at 0-1, month at 3-4, year at 6-9; separators are not read. The month is shifted
	 * by one before being passed to GregorianCalendar, which counts months from 0.
	 */
	protected GregorianCalendar getCalendarFromString(String text)
	{
		int j = Integer.parseInt(text.substring(0, 2));
		int m = Integer.parseInt(text.substring(3, 5));
		int a = Integer.parseInt(text.substring(6, 10));					
		return new GregorianCalendar(a, m - 1, j);
	}
	
	public void setBorneMin(String borneMin)
	{ 		
		this.borneMin = borneMin; 
		// A bound that is not a valid date is discarded, leaving that side unbounded.
		if (this.borneMin != null && !checkDate(this.borneMin)) this.borneMin = null;	
		
	}
	
	public void setBorneMax(String borneMax)
	{ 
		this.borneMax = borneMax;
		if (this.borneMax != null && !checkDate(this.borneMax)) this.borneMax = null;
	}	
	
	public boolean checkDate(String text)
	{
		boolean res = true;		
		try
		{
			int j = Integer.parseInt(text.substring(0, 2));
			int m = Integer.parseInt(text.substring(3, 5));
			int a = Integer.parseInt(text.substring(6, 10));			
			// Any exception, such as short text or non-digits, makes the date invalid through the
			// catch below.
			if (m < 1 || m > 12 || j < 1) res = false;
			if (res)
			{
				int nbJ = 30;
				if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) nbJ = 31;
				if (m == 2)			
				{
					boolean bisextile = false;
					// Gregorian leap rule: 2000 is leap, 1900 is not, 2024 is.
					if (a%4 == 0) 
					{
						bisextile = true;
						if (a%100 == 0 && a%400 != 0) bisextile = false;
					}
					nbJ = 28;
					if (bisextile) nbJ = 29;
				}
				res = j <= nbJ; 
			}
		}
		catch (Exception e)
		{
			res = false;
		}		
		return res;
	}

	@Override
	protected boolean checkValueToInsert(String s)
	{	
		boolean res = super.checkValueToInsert(s);
		if (res)
		{
			try
			{				
				// Each inserted piece must parse as an integer, so separators must come from
				// setText while checking is off.
				Integer.parseInt(s);	
			} catch (Exception e)
			{
				res = false;
			}
		}	
		return res;
	}
	
	@Override
	public boolean checkValue()
	{
		boolean res = super.checkValue();
		if (res)
		{
			try
			{
				// Empty text is left to the length checks; any exception here leaves res
				// unchanged.
				if (getLength() > 0)
				{
					String text = getText(0, getLength());					
					if (checkDate(text))
					{
						GregorianCalendar c = getCalendarFromString(text);
						if (borneMin != null && getCalendarFromString(borneMin).compareTo(c) > 0) res = false;
						if (borneMax != null && getCalendarFromString(borneMax).compareTo(c) < 0) res = false;
					}
					else res = false;					
				}
			} catch (Exception e)
			{
				
			}
		}	
		return res;
	}
}
