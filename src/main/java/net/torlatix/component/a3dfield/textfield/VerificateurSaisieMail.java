package net.torlatix.component.a3dfield.textfield;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

/**
 * E-mail checker: positions of '@' and '.' are checked while typing, and the full text is checked
 * with a regex.
 */
public class VerificateurSaisieMail extends VerificateurSaisie
{	
	private static final long serialVersionUID = -4024913012983685948L;
	
	public VerificateurSaisieMail(Integer minSize, Integer maxSize)
	{
		super(minSize, maxSize);
	}
	
	/**
	 * Every dot must be preceded by at least two characters since the previous dot or the start,
	 * e.g. "ab.cd" passes, "a.cd" fails.
	 */
	protected boolean checkPointAfterArobas(String text)
	{
		boolean res = true;
		boolean arret = false;		
		
		while (!arret)
		{			
			int point = text.indexOf(".");
			if (point == -1) arret = true;
			else
			{
				if (point >= 2)
					text = text.substring(point+1);
				else 
				{
					res = false;
					arret = true;
				}
			}
		}
		
		return res;
	}
	
	protected boolean checkArobasPosition(String text, int start)
	{
		boolean res = false;
		// Only one '@' is allowed and it may not follow a dot; start 0 makes charAt(-1) throw,
		// which the caller treats as rejection.
		if (text.indexOf("@") == -1 && text.charAt(start-1) != '.')
		{		
			text = text.substring(start, text.length());
			res = checkPointAfterArobas(text);
		}
			
		return res;
	}
	
	protected boolean checkPointPosition(String text, int start)
	{
		boolean res = true;
		
		int arobas = text.indexOf("@");
		if (arobas != -1 && start > arobas)
		{
			// Builds the text with the dot inserted, then checks only the domain part after '@'.
			if (start < text.length())
				text = text.substring(0,start)+"."+text.substring(start);
			else
				text += ".";
			text = text.substring(arobas+1, text.length());
			res = checkPointAfterArobas(text);

		}		

		return res;
	}
	
	
	@Override
	protected boolean checkValueToInsert(String s, int start)
	{	
		boolean res = super.checkValueToInsert(s, start);
		if (res && s != null)
		{
			try
			{
				String text = getText(0, getLength());
				if (s.equals("@")) res = checkArobasPosition(text, start);
				if (s.equals(".")) res = checkPointPosition(text, start);
				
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
				String text = getText(0, getLength());
				if (A3DStringUtils.stringNotNullOrEmpty(text)) res = A3DUtils.checkMailByRegex(text);	
			} catch (Exception e)
			{
				res = false;
			}
		}	
		return res;
	}
}
