/*
 * Checks the text typed into a field that holds a real number. Insertion turns a comma into a
 * point and drops a typed "D" or "F" before handing the text to the parent class. Each keystroke
 * is then tested by checkValueToInsert on the text as it would become. checkValue tests the whole
 * content against the bounds, the sign, the leading-zero rule and the number of decimals.
 */
package net.torlatix.component.a3dfield.textfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import net.torlatix.shared.A3DNumberUtils;

public class VerificateurSaisieReel extends VerificateurSaisieNumber{

	private static final long serialVersionUID = -4024913012983685948L;
	// ATTRIBUTS
	protected Double   	    borneMin    	= null;
	protected Double   	    borneMax    	= null;
	/**
	 * Maximum number of digits after the point; null means no limit.
	 */
	protected Integer    	precision		= null;

	// CONSTRUCTEUR
	public VerificateurSaisieReel(Integer min, Integer max, boolean negatif, boolean DecZero, Double bornemin, Double bornemax, Integer pre) {
		super(min, max, negatif, DecZero);
		borneMin = bornemin;
		borneMax = bornemax;
		precision = pre;
	}

	// ACCESSEURS
	public Double getBorneMin() {return borneMin;}
	public Double getBorneMax() {return borneMax;}
	public Integer getPrecision() {return precision;}

	public void setBorneMin(Double borneMin) {this.borneMin = borneMin;}
	public void setBorneMax(Double borneMax) {this.borneMax = borneMax;}

	public void setPrecision(Integer precision) 
	{
		this.precision = precision;
		// A negative precision is stored as null, so it removes the limit rather than rejecting
		// every decimal.
		if (this.precision!=null && this.precision < 0) {this.precision = null;}
	}

	// METHODES
	@Override
	public void insertString(int off, String s, AttributeSet a) throws BadLocationException {
		// A comma becomes the point, so "3,5" is stored as "3.5". A typed "D" or "F" becomes
		// empty, so a Java-style suffix such as "2.5d" never reaches the text.
		if (s!=null && s.equals(",")) {s = ".";
		} else if (s.toUpperCase().equals("D") || s.toUpperCase().equals("F")) {s = "";}
		super.insertString(off, s, a);
	}

	@Override
	protected boolean checkZeroPosition(String chaine, int off)
	{
		boolean res = true;
		if (chaine.length() > 0 && !chaine.equals("-")) {
			chaine = chaine.substring(0, off);
			if (chaine.indexOf(".") == chaine.length() - 1) {chaine = chaine.substring(0, chaine.length() - 1);}
		}
		return res;
	}

	@Override
	protected boolean checkValueToInsert(String s, int off)
	{
		boolean res = super.checkValueToInsert(s, off);
		if (res)
			try {
				String str = getText(0, getLength());
				if (s.equals("-")) 
				{
					// A minus placed at the point's own index would sit between the integer digits
					// and the point, so it is refused.
					if (str.indexOf(".") == off) {res = false;}
				} 
				else if (s.equals(".") || s.equals(",")) 
				{
					s = ".";
					if (str.indexOf(".") != -1) 	{res = false;} 
					else 
					{
						// The point needs at least one digit before it, plus one more place when a
						// minus is present. For example, in "-5" a point at off 1 is refused,
						// while a point at off 2 gives "-5.".
						int nb = (str.indexOf("-") != -1) ? 2 : 1;
						if (off <= nb - 1) {res = false;}
					}
				} 
				else 
				{
					// Builds the candidate text. If Double.parseDouble throws, the catch turns the
					// insertion into a refusal.
					str = str.substring(0, off) + s + str.substring(off);
					Double.parseDouble(str);
					// On vérifie la précision
					int i = str.indexOf(".");
					if (precision != null && i != -1) 
					{
						// For example, "3.141" with a precision of 2 has 3 decimals and is
						// refused.
						int lg = str.substring(i + 1, str.length()).length();
						if (lg > precision) {res = false;}
					}
				}
			} catch (Exception e) {res = false;}
		return res;
	}

	@Override
	public boolean checkValue()
	{
		boolean res = super.checkValue();
		if (res)
			try {
				String str = getText(0, getLength());
				// Without focus the field shows formatted text, so the separators are removed
				// before parsing.
				if (!hasFocus) {str = A3DNumberUtils.formatWithoutSeparator(str, thousandsSeparator, decimalSeparator);}
				if (getLength() > 0) 
				{
					double tmp = Double.parseDouble(str);
					// On vérifie les valeurs mini et maxi
					if (borneMin != null && tmp < borneMin) {res = false;}
					if (borneMax != null && tmp > borneMax) {res = false;}
					// On vérifie le signe nombre négatif ou positif
					if (!allowNegative && tmp < 0) {res = false;}
					// Si on interdit les zéros en début de nombre
					else
					{
						int first = (str.startsWith("-")) ? 1 : 0;
						// A leading zero is refused unless the point follows it. For example,
						// "012" and "-05" fail, while "0.5" and "-0.5" pass.
						if (!allowBeginWithZero && str.indexOf("0") == first && str.length() > 1 && str.indexOf(".") != first + 1) {res = false;}
					}

					// on vérifie la précision
					int ind = str.indexOf(".");
					// A point in first place, as in ".5", is refused.
					if (ind == 0) {res = false;}
					if (res && ind != -1) 
					{
						int lg = str.substring(ind + 1, str.length()).length();
						// A trailing point, as in "5.", is refused even though the parse succeeds.
						if (lg == 0) {res = false;} 
						else if (precision != null && lg > precision) {res = false;}
					}
				}
			} catch (Exception e) {res = false;}
		return res;
	}
}
