package net.torlatix.component.a3dfield.textfield;

import com.jidesoft.swing.OverlayTextField;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.border.LineBorder;

import net.torlatix.component.a3dfield.interfaces.ICellField;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DFieldContentDeletionEvent;

/**
 * Base text field whose validity combines a "necessary" non-blank rule with an optional
 * VerificateurSaisie; validity is shown by background colour and reported to an optional listener.
 */
public abstract class A3DTextField extends OverlayTextField implements ICellField, Comparable<Object>
{
	private static final long serialVersionUID = 9122448960021759444L;
	protected static final Color borderColor = new Color(16, 46, 121);
	public static final Color COLOR_INVALID = Color.ORANGE;	
	
	protected Color invalidColor;
	protected boolean colorWhenInvalid;
	protected boolean necessary;	
	protected Integer minSize;
	protected Integer maxSize;
	
	protected VerificateurSaisie verif;
	protected boolean isValid;
	
	protected boolean attributeEditionAllowed;
	
	protected EventA3DTextFieldValidity event = null;
	
	private IA3DFieldContentDeletionEvent fieldContentDeletionEvt;
	
	private int initialRow;	

		
	
	/**
	 * Every constructor runs initTextField before setText, so verif is still null here and setText
	 * validates only the "necessary" rule.
	 */
	public A3DTextField()
	{
		super();
		initTextField();
	}
	
	public A3DTextField(String defaultValue)
	{
		super();
		initTextField();
		setText(defaultValue);		
	}		
	
	public A3DTextField(String defaultValue, Integer minSize, Integer maxSize)
	{
		super();	
		initTextField();
		setText(defaultValue);
		// A minSize of null or below 1 is ignored and stays null.
		if (minSize != null && minSize > 0) this.minSize = minSize;
		// A maxSize of null or 1 and below is ignored, so the smallest maximum kept here is 2.
		if (maxSize != null && maxSize > 1) this.maxSize = maxSize;
	}			
	
	/**
	 * Listeners are attached once per instance; the field defaults mark it optional, invalid until
	 * checked, and not yet tied to a row (-1).
	 */
	private void initTextField()
	{	
		addFocusListener();
		addKeyListener();		
		
		invalidColor = COLOR_INVALID;
		colorWhenInvalid = true;
		necessary = false;
		minSize = null;
		maxSize = null;
		verif = null;
		isValid = false;	
		attributeEditionAllowed = true;	
		initialRow = -1;
	}
	
	public Color getInvalidColor(){ return invalidColor; }
	public boolean isColorWhenInvalid(){ return colorWhenInvalid; }
	public boolean isNecessary(){ return necessary; }
	public Integer getMinSize(){ return minSize; }
	public Integer getMaxSize(){ return maxSize; }
	public boolean isFieldValid(){ return isValid; }
	public VerificateurSaisie getVerif(){ return verif; }

	public void setInvalidColor(Color invalidColor){ this.invalidColor = invalidColor; }
	public void setColorWhenInvalid(boolean colorWhenInvalid){ this.colorWhenInvalid = colorWhenInvalid; }
	/**
	 * verif must be set before calling this, since it is dereferenced without a null check.
	 */
	public void setNecessary(boolean necessary)
	{
		this.necessary = necessary;
		if (verif.isEnable()) checkFieldValidity();
	}
	@Override
	public void setText(String t)
	{
		boolean wasEnabled = verif != null && verif.isEnable();
		if (verif != null) verif.disable();
		super.setText(t);
		if (wasEnabled) verif.enable();
		checkFieldValidity();
	}	
	/**
	 * Updates the verifier first so the recheck uses the new bound; verif must be non-null.
	 */
	public void setMinSize(Integer minSize)
	{ 
		verif.setMinSize(minSize);
		this.minSize = minSize; 
		if (verif.isEnable()) checkFieldValidity();
	}		
	public void setMaxSize(Integer maxSize)
	{ 
		verif.setMaxSize(maxSize);		
		this.maxSize = maxSize; 
		if (verif.isEnable()) checkFieldValidity();
	}	
	
	public void setPanelBorder()
	{
		setBorder(new LineBorder(borderColor, 1, true));
	}

	public void addEventA3DFieldValidity(EventA3DTextFieldValidity event)
	{
		this.event = event;
	}

	/**
	 * Turning checking off also clears any invalid colouring.
	 */
	public void disableVerif()
	{
		if (verif != null) { verif.disable(); setBackground(Color.WHITE); }
	}
	public void enableVerif()
	{
		if (verif != null) { verif.enable(); checkFieldValidity(); }
	}
		
	private void addFocusListener()
	{
		addFocusListener(
			new FocusAdapter() 
			{
				public void focusLost(FocusEvent event) 
				{
					fieldFocusLost(event);
				}
			});
	}
	
	protected void fieldFocusLost(FocusEvent event)
	{
		checkFieldValidity();
	}
	
	private void addKeyListener()
	{
		 addKeyListener( 
			new KeyAdapter()
				 {
		        	 public void keyReleased(KeyEvent event) 
		        	 {
		        		 fieldKeyReleased(event);
		        	 }
		        	 
		        	 public void keyPressed(KeyEvent event) 
		        	 {
		        		 fieldKeyPressed(event);
		        	 }
		         }
		 	);
	}	
	
	/**
	 * Validity is recomputed on every key release, and the listener gets exactly one of the two
	 * callbacks each time.
	 */
	protected void fieldKeyReleased(KeyEvent event)
	{
		checkFieldValidity();
		if (this.event != null)
		{
			if (this.isValid) this.event.onFieldIsValid();
			else this.event.onFieldIsInvalid();
		}
	}
	protected void fieldKeyPressed(KeyEvent event){}	
	
	/**
	 * Toggling enabled makes Swing take focus away from the field without moving it to a chosen
	 * component.
	 */
	public void looseFocus()
	{
		setEnabled(false);
		setEnabled(true);
	}
	
	/**
	 * Blank or whitespace-only text fails only when necessary is set; otherwise the verifier
	 * decides. The background is reset to white first so a field that becomes valid loses its
	 * colour.
	 */
	public boolean checkFieldValidity()
	{
		boolean res = true;
		String txt = getText(); 	
		if (necessary &&  (txt == null || txt.trim().equals("")  )) res = false;
		
		if (res && verif != null) res = verif.checkValue();	
			
		setBackground(Color.WHITE);
		// Reached only when res is false; with verif null res can fail only through "necessary",
		// and verif is then dereferenced here.
		if (!res && colorWhenInvalid && verif.isEnable()) setBackground(invalidColor);
		isValid = res;
		return res;
	}	
	
	public static A3DStringTextField createA3DStringTextField()
	{	
		return new A3DStringTextField();
	}
	
	public static A3DStringTextField createA3DStringTextField(String defaultValue)
	{	
		return new A3DStringTextField(defaultValue);
	}	
	
	public static A3DStringTextField createA3DStringTextField(String defaultValue, Integer minSize, Integer maxSize)
	{	
		return new A3DStringTextField(defaultValue, minSize, maxSize);
	}		
	
	public static A3DIntegerTextField createA3DIntegerTextField()
	{	
		return new A3DIntegerTextField();
	}	
	
	public static A3DIntegerTextField createA3DIntegerTextField(String defaultValue)
	{	
		return new A3DIntegerTextField(defaultValue);
	}	
	
	public static A3DIntegerTextField createA3DIntegerTextField(String defaultValue, Integer borneMin, Integer borneMax, Integer nbMinDigit, Integer nbMaxDigit)
	{	
		A3DIntegerTextField field = new A3DIntegerTextField(defaultValue, borneMin, borneMax, nbMinDigit, nbMaxDigit);	
		
		return field;		
	}	
	
	public static A3DRealTextField createA3DRealTextField()
	{	
		return new A3DRealTextField();
	}	
	
	public static A3DRealTextField createA3DRealTextField(String defaultValue)
	{	
		return new A3DRealTextField(defaultValue);
	}	
	
	public static A3DRealTextField createA3DRealTextField(String defaultValue, Double borneMin, Double borneMax, Integer minSize, Integer maxSize, Integer precision)
	{	
		A3DRealTextField field = new A3DRealTextField(defaultValue, borneMin, borneMax, minSize, maxSize, precision);	
		
		return field;		
	}			
	
	public static A3DDateTextField createA3DDateTextField()
	{	
		return new A3DDateTextField();
	}	
	
	public static A3DDateTextField createA3DDateTextField(String defaultValue)
	{	
		return new A3DDateTextField(defaultValue);
	}	
	
	public static A3DDateTextField createA3DDateTextField(String defaultValue, String borneMin, String borneMax)
	{	
		return new A3DDateTextField(defaultValue, borneMin, borneMax);
	}		
	
	public static A3DMailTextField createA3DMailTextField()
	{	
		return new A3DMailTextField();
	}	
	
	public static A3DMailTextField createA3DMailTextField(String defaultValue)
	{	
		return new A3DMailTextField(defaultValue);
	}	
	
	public static A3DMailTextField createA3DMailTextField(String defaultValue, Integer minSize, Integer maxSize)
	{	
		return new A3DMailTextField(defaultValue, minSize, maxSize);
	}	

	public void setRowFieldDeletionEvent(IA3DFieldContentDeletionEvent fieldDelEvt)
	{
		this.fieldContentDeletionEvt = fieldDelEvt;
		
	}

	public IA3DFieldContentDeletionEvent getRowFieldDeletionEvent()
	{
		return this.fieldContentDeletionEvt;
	}
	
	/**
	 * Stores the row number given by the caller; -1 means none was set.
	 */
	public void setInitialRowNum(int rownNum)
	{
		this.initialRow = rownNum;
	}
	
	public int getInitialRow()
	{
		return this.initialRow;
	}

}
