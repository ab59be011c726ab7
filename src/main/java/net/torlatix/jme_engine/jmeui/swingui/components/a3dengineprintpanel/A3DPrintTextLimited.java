/*
 * Filters text insertion so that only "." or a fragment that parses as a double or an int is
 * accepted; anything else is dropped without error. Only the inserted fragment is checked, so
 * typing "1", ".", "2", "." one at a time gives "1.2.".
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3dengineprintpanel;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class A3DPrintTextLimited extends PlainDocument
{
	
	private static final long serialVersionUID = 1L;

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException{
	     
	     if(str.equals(".")){
			 super.insertString(offset, str, attr);
	     }
		else{
			try{
				Double.parseDouble(str);
				super.insertString(offset, str, attr);
			}
			catch (Exception e) {
				try {
					Integer.parseInt(str);
					super.insertString(offset, str, attr);
				}
				catch (Exception e1){
					return;
				}
				
			}
		}
	     
	}
}
