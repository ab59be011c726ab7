package net.torlatix.component.a3dfield.textfield;

import net.torlatix.shared.A3DNumberUtils;

/**
 * Integer checker adding parse, min/max bound and leading-zero rules on top of the number rules.
 */
public class VerificateurSaisieEntier extends VerificateurSaisieNumber
{	
	private static final long serialVersionUID = -4024913012983685948L;
	protected Integer borneMin;
	protected Integer borneMax;
	
	public VerificateurSaisieEntier(Integer minSize, Integer maxSize, boolean allowNegative, boolean allowBeginWithZero, Integer borneMin, Integer borneMax)
	{
		super(minSize, maxSize, allowNegative, allowBeginWithZero);
		this.borneMin = borneMin;
		this.borneMax = borneMax;
	}
	
	public void setBorneMin(Integer borneMin){ this.borneMin = borneMin; }
	public void setBorneMax(Integer borneMax){ this.borneMax = borneMax; }

	
	@Override
	protected boolean checkZeroPosition(String text, int start)
	{
		boolean res = true;
		if (text.length() > 0)
		{
			text = text.substring(0, start);
			// Parses the text before the insertion point; a non-numeric prefix throws to the
			// caller.
			if (Integer.parseInt(text) == 0) res = false;
		}
		return res;
	}

	@Override
	protected boolean checkValueToInsert(String s, int start)
	{	
		boolean res = super.checkValueToInsert(s, start);
		if (res)
		{
			try
			{
				// A lone "-" is accepted here even though it would not parse yet; the sign
				// placement is already checked by the superclass.
				if (!s.equals("-"))
				{
					String text = getText(0, getLength());
					// Validates the text as it would look after insertion; an overflowing value
					// such as 3000000000 fails to parse and is refused.
					text = text.substring(0,start)+s+text.substring(start);
					Integer.parseInt(text);					
				}				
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
				if (getLength() > 0)
				{
					String text = getText(0, getLength());
					// Without focus the text may be shown formatted, so separators are stripped
					// before parsing.
					if (!hasFocus) text = A3DNumberUtils.formatWithoutSeparator(text, thousandsSeparator, decimalSeparator);
					int nb = Integer.parseInt(text);
					if (borneMin != null && nb < borneMin) res = false;
					if (res && borneMax != null && nb > borneMax) res = false;	
					if (!allowNegative && nb < 0) res = false;
					else			
					{
						if (!allowBeginWithZero)
						{
							// Rejects "07" but allows a single "0".
							if (text.substring(0, 1).equals("0")) if (nb != 0 || (nb == 0 && getLength() > 1)) res = false;
						}
						if (getLength() > 1)
						{							
							// "-0" and "-05" are rejected.
							if (text.substring(0, 2).equals("-0")) res = false;						
						}
					}
				}	
			} catch (Exception e)
			{
				res = false;
			}
		}	
		return res;
	}
}
