/*
 * The same single-check classification field, passing a different view template id to the dialog.
 */
package net.torlatix.component.a3dfield.custom;

public class A3DViewClassificationORField extends A3DViewClassificationField {

	private static final long serialVersionUID = -1124298637051743380L;
	
	@Override 
	protected  String  getViewTemplateA3dId  ()  {  
	    return  "3"; 
	}
	
}
