/*
 * Base for fatal mapping-load errors, which carry a code but no location. Rendering puts a
 * numbered heading and a fixed fatal-error line before the text LogError produces.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.fatal;

import net.torlatix.inout.common.logs.objects.LogError;

public abstract class FatalErrorLoadMapping extends LogError
{
	private final static String texte1 = "Erreur  n° ";
	private final static String texte2 = "Erreur fatale durant le chargement du fichier de correspondacne";
	
	
	/*
	 * Constructor
	 */
	
	public FatalErrorLoadMapping(int code)
	{
		super(code);
	}
	
	/*
	 * Methods
	 */
	
	public String makeStringLog(int space, int numError)
	{
		// For numError 3 the text begins "Erreur  n° 3", then a newline and texte2, then
		// LogError's output for the same space and numError.
		String res = texte1 + numError;
		res += "\n" + texte2;
		res += super.makeStringLog(space, numError);
		return res;
	}

}
