package net.torlatix.component.a3dfield.textfield;

/**
 * Callback fired after each key release with the field's current validity.
 */
public interface EventA3DTextFieldValidity
{
	public void onFieldIsValid();
	
	public void onFieldIsInvalid();	
}
