package net.torlatix.gtp2.interfaces.objects.attributetype;

/**
 * Domaine
 * 
 */
public interface IGTPDomain
{
	/**
	 * Type de domaine
	 * @return String
	 */
	public String getType();

	/**
	 * Nom de domaine
	 * @return String
	 */
	public String getName();
}
