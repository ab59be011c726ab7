/*
 * Date text field whose document is a VerificateurSaisieDate that holds optional minimum and
 * maximum bounds. While digits are typed, slashes are inserted to form dd/MM/yyyy. The verifier is
 * disabled around programmatic writes and enabled again afterwards. Cell-field support turns the
 * text into a date attribute. compareTo orders fields by parsed date, with empty text first.
 */
package net.torlatix.component.a3dfield.textfield;

import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPDateAttributeValue;
import net.torlatix.shared.A3DStringUtils;

public class A3DDateTextField extends A3DTextField{

	private static final long serialVersionUID = -4024913012983685948L;
	/**
	 * The setters store the value the verifier reports back after setting a bound.
	 */
	protected String borneMin ;
	protected String borneMax ;
  private IGTPAttribute attribute = null;
  private IGTPAttributeType attributeType = null;
  
  public A3DDateTextField(){
  	super("",10,10);
  	initDateTextField("",null,null);
  }

  public A3DDateTextField(String def){
  	super(def,10,10);
  	initDateTextField(def,null,null);
  }

  public A3DDateTextField(String def, String borneMin, String borneMax) {
    super(def, 10, 10);
    initDateTextField(def, borneMin, borneMax);
  }
  
  protected void initDateTextField(String def, String borneMin, String borneMax){
  	this.borneMin = borneMin ;
  	this.borneMax = borneMax ;
  	// The verifier must become the document before setText writes the default. It is then
  	// re-enabled for the one validity check.
  	addVerificateur();
  	verif.disable();
  	setText(def);
  	verif.enable();
		checkFieldValidity();
  }

	/**
	 * Change la borne minimum.
	 * Format : jj/mm/aaaa
	 * @param borneMin borne minimum
	 */
	public void setBorneMin(String borneMin) {
		// verif is always a VerificateurSaisieDate here because addVerificateur installed it.
		// Revalidation only runs while the verifier is enabled.
		VerificateurSaisieDate v = (VerificateurSaisieDate) verif;
		v.setBorneMin(borneMin) ;
		this.borneMin = v.getBorneMin();
		if(verif.isEnable()){			
			checkFieldValidity();
		}
	}

	/**
	 * Change la borne maximum.
	 * format : jj/mm/aaaa
	 * @param borneMax borne maximum
	 */
	public void setBorneMax(String borneMax){
		VerificateurSaisieDate v = (VerificateurSaisieDate) verif;
		v.setBorneMax(borneMax) ;
		this.borneMax = v.getBorneMax();
		if(verif.isEnable()){			
			checkFieldValidity();
		}
	}

  @Override
  public IGTPAttributeType getAttributeType() {
    return attributeType;
  }

  @Override
  public void setAttributeType(IGTPAttributeType attributeType) {
    this.attributeType = attributeType;
  }
	
	@Override
	protected void fieldKeyReleased(KeyEvent event){
		super.fieldKeyReleased(event);
	}

	@Override
	protected void fieldKeyPressed(KeyEvent event) {
		int key = event.getKeyCode(); 
		// digit key: insert the "/" separator after the day and the month
		if((key >= 48 && key <= 57)||(key >= 96 && key <= 105))
		{
			int lg = getText().length() ;
			// Key-pressed runs before the typed character is inserted. So after "12", the next
			// digit first turns the text into "12/".
			if(lg == 2 || lg == 5){
				verif.disable();
				setText(getText()+"/");
				verif.enable();
			}
		}
		// Press also runs the key-released handling, so base-class logic sees the text with the
		// slash added.
		fieldKeyReleased(event);
	}

	protected void addVerificateur() {
    verif = new VerificateurSaisieDate(borneMin,borneMax);
    setDocument(verif);
	}

	@Override
	public boolean isAttributeEditionAllowed() {
		return attributeEditionAllowed ;
	}

	@Override
	public void setAttributeEditionAllowed(boolean attributeEditionAllowed) {
		this.attributeEditionAllowed = attributeEditionAllowed ;
	}

	@Override
	public void setNewAttribute() {
		attribute = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
		attribute.setAttributeType(attributeType);
		attribute.setValue(new GTPDateAttributeValue());
	}

	@Override
	public IGTPAttribute getAttribute() {
		// When editing is allowed, this returns attribute.clone(), or a fresh attribute of the
		// current type if none is stored, holding a new date value from the current text.
		// Otherwise it returns the stored attribute, which may be null.
		if(isAttributeEditionAllowed()){
			IGTPAttributeValue attributeValue = new GTPDateAttributeValue() ;
			IGTPAttribute newAttribute ;
			if(attribute != null){
				newAttribute = attribute.clone();
			}else{
				newAttribute = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
				newAttribute.setAttributeType(attributeType);
			}
			attributeValue.setValue(getText());
			newAttribute.setValue(attributeValue);
			return newAttribute ;
		}else{
			return attribute ;
		}
	}

	@Override
	public void setAttribute(IGTPAttribute attribute) {
		this.attribute = attribute ;
		// attribute must not be null. If it has no value, setText receives null. Unlike in the
		// constructor, the verifier stays enabled during this write.
		IGTPAttributeValue attributeValue = this.attribute.getValue() ;
		setText(attributeValue!=null?attributeValue.getVisibleAttributeValue():null);
	}

	@Override
	public int compareTo(Object o) {
	  Date thisDate = null ;
	  Date otherDate = null ;
	  DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy") ;
	  try{
	  	// Empty text sorts first: both empty gives 0, only this one empty gives -1, and only the
	  	// other empty gives 1. o must be an A3DDateTextField, or the cast on the second parse
	  	// throws.
	  	if(!A3DStringUtils.stringNotNullOrEmpty(getText()) && !A3DStringUtils.stringNotNullOrEmpty(((A3DDateTextField)o).getText())) return 0 ;
	  	if(!A3DStringUtils.stringNotNullOrEmpty(getText()) && A3DStringUtils.stringNotNullOrEmpty(((A3DDateTextField)o).getText())) return -1 ;
	  	if(A3DStringUtils.stringNotNullOrEmpty(getText()) && !A3DStringUtils.stringNotNullOrEmpty(((A3DDateTextField)o).getText())) return 1 ;
	    thisDate = dateFormatter.parse(getText()) ;
	  }catch(Exception e){
	  }
	  try{
	    otherDate = dateFormatter.parse(((A3DDateTextField)o).getText()) ;
	  }catch(ParseException e){
	  }
	  // Unparsable text counts as a missing date and sorts first. For example, "abc" against
	  // "01/01/2020" gives -1.
	  if(thisDate == null || otherDate == null) return thisDate == null ? (otherDate == null ? 0 : -1) : 1 ;
		return thisDate.compareTo(otherDate) ;
	}
	
}
