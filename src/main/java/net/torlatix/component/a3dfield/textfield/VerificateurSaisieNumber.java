package net.torlatix.component.a3dfield.textfield;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataTransformer;

/**
 * Base for numeric checkers: handles sign and space insertion and loads the workspace's thousands
 * and decimal separators.
 */
public abstract class VerificateurSaisieNumber extends VerificateurSaisie
{	
	private static final long serialVersionUID = -4024913012983685948L;

	protected char thousandsSeparator;
	
	protected char decimalSeparator;
	
	protected boolean allowNegative;
	protected boolean allowBeginWithZero;
	
	
	public VerificateurSaisieNumber(Integer minSize, Integer maxSize, boolean allowNegative, boolean allowBeginWithZero)
	{
		super(minSize, maxSize);	
		this.allowBeginWithZero = allowBeginWithZero;
		this.allowNegative = allowNegative;
		initSeparators();
	}
	
	private void initSeparators()
	{
		// Requires a current workspace to exist when the checker is created.
		String workspaceId = DeskTopFrame.getCurrentWorkspace().getId();
		thousandsSeparator = GTPDataTransformer.getThousandsSeparator(workspaceId);
		decimalSeparator = GTPDataTransformer.getDecimalSeparator(workspaceId);
	}
	
	public boolean isAllowNegative(){ return allowNegative; }
	public boolean isAllowBeginWithZero(){ return allowBeginWithZero; }
	public void setAllowNegative(boolean allowNegative){ this.allowNegative = allowNegative; }
	public void setAllowBeginWithZero(boolean allowBeginWithZero){ this.allowBeginWithZero = allowBeginWithZero; }
	
	
	protected boolean checkZeroPosition(String text, int start)
	{
		return true;
	}
	
	@Override
	protected boolean checkValueToInsert(String s, int start)
	{	
		boolean res = true;
		try
		{
			String text = getText(0, getLength());
			if (s.equals("-"))
			{
				if (allowNegative)
				{
					// A minus is accepted only at position 0 and only if none is present yet.
					if (start != 0 || (text.indexOf("-") != -1)) res = false;
				}
				else res = false;						
			}
			else
			{
				if (s.equals(" ")) res = false;
			}						
		} catch (Exception e)
		{
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Replaces the length check, so subclasses calling super.checkValue ignore minSize and
	 * maxSize.
	 */
	public boolean checkValue()
	{
		return true;
	}
	
	@Override
	public void setFocus(boolean f)
	{
		super.setFocus(f);
		// Separators are reloaded on focus loss so later formatting uses the workspace's current
		// settings.
		if (!f) initSeparators();
	}
	
}
