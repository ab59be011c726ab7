package net.torlatix.supervision.mapping.excel.components;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import net.torlatix.component.a3dfield.textfield.VerificateurSaisie;
import net.torlatix.supervision.mapping.excel.MappingExcelUtils;

/** 
 * Verificateur pour les champs de mapping de STRING 
 * Autorise uniquement la saisie de lettres de colonnes (AB, AC, etc) 
 */
public class VerificateurMappingString extends VerificateurSaisie {

	private static final long serialVersionUID = 5739216343095549805L;
	
	public VerificateurMappingString(Integer minSize, Integer maxSize) {
		super(minSize, maxSize);
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.component.a3dfield.textfield.VerificateurSaisie#checkValueToInsert(java.lang.String, int)
	 */
	@Override
	protected boolean checkValueToInsert(String s, int offset) {
		try {
			// The whole text after insertion is checked, not only the inserted part, so a string
			// that is valid letter by letter can still be refused.
			StringBuffer sb = new StringBuffer(getText(0, getLength()));
			sb.insert(offset, s);
			
			// On vérifie que les caractères sont dans l'alphabet
			char[] chars = s.toCharArray();
			for(char c : chars) {
				if (c < 'A' || c > 'Z')
					return false;
			}
			
			// -1 from getColIndexFromLetter means the letters do not form a valid column.
			if (MappingExcelUtils.getColIndexFromLetter(sb.toString()) == -1)
				return false;
			
			return super.checkValueToInsert(s, offset);
		} 
		catch (BadLocationException e) {}
		
		// A bad offset refuses the insert.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.component.a3dfield.textfield.VerificateurSaisie#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	@Override
	public void insertString(int off, String s, AttributeSet a) throws BadLocationException {
		// Input is upper-cased before the A–Z check, so lower-case typing is accepted.
		s = s.toUpperCase();
		
		// A refused insert is replaced by an empty string instead of being dropped, so the super
		// call still runs.
		if (checkValue && !checkValueToInsert(s, off))
			s = "";
		
		super.insertString(off, s, a);
	}
}
