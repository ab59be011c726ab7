package net.torlatix.component.a3dfield.textfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that filters typed insertions against a maximum length and checks the whole text
 * against min and max length on demand.
 */
public class VerificateurSaisie extends PlainDocument
{
	private static final long serialVersionUID = -4024913012983685948L;
	protected Integer maxSize;
	protected Integer minSize;
	protected boolean checkValue;
	protected boolean hasFocus;
	
	/**
	 * Stores both minSize and maxSize as given.
	 */
	public VerificateurSaisie(Integer minSize, Integer maxSize)
	{
		this.minSize = minSize;
		this.maxSize = maxSize;		
		checkValue = true;
		hasFocus = false;
	}
	
	public VerificateurSaisie(Integer maxSize)
	{
		this.maxSize = maxSize;		
		checkValue = true;	
		hasFocus = false;
	}	

	public int getMaxSize(){ return maxSize; }
	/**
	 * Both getters unbox and throw on null.
	 */
	public int getMinSize(){ return minSize; }		
	protected boolean isCheckValue(){ return checkValue; }
	
	public void setMaxSize(Integer maxSize)
	{ 
		this.maxSize = maxSize; 
		// A maximum below 1 means no maximum.
		if (this.maxSize != null  && this.maxSize < 1) this.maxSize = null;
	}
	
	public void setMinSize(Integer minSize)
	{ 
		this.minSize = minSize; 
		// A negative minimum means no minimum; zero is kept.
		if (this.minSize != null  && this.minSize < 0) this.minSize = null;
	}	
	
	protected void setCheckValue(boolean checkValue){ this.checkValue = checkValue; }
	
	public void enable(){ setCheckValue(true); }
	
	public void disable(){ setCheckValue(false); }
	
	public boolean isEnable(){ return isCheckValue(); }
	
	/**
	 * A rejected insertion is swapped for an empty string rather than dropped, so the document
	 * still receives the call.
	 */
	public void insertString(int off, String s, AttributeSet a) throws BadLocationException
	{
		if (checkValue) if (!checkValueToInsert(s, off))
		{
			s = "";
		}
		super.insertString(off, s, a);		
	}
	
	protected boolean checkValueToInsert(String s)
	{
		boolean res = true;
		if (s != null && maxSize != null)
		{
			// Example: 8 characters present plus a 3-character paste gives 11, refused when
			// maxSize is 10.
			int lg = s.length()+getLength();
			if (lg > maxSize) res = false;
		}
		return res;
	}
	
	protected boolean checkValueToInsert(String s, int start)
	{
		return checkValueToInsert(s);
	}
	
	public boolean checkValue()
	{
		boolean res = true;
		if (minSize != null)res = getLength() >= minSize;
		if (res && maxSize != null) res = getLength() <= maxSize;
		return res;
	}
	
	public void setFocus(boolean f){ hasFocus = f; }
}
