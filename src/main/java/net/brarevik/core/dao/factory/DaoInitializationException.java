package net.brarevik.core.dao.factory;

/**
 * {@link Exception} levée par l'initialisation des DAO du noyau Active Energy.
 * 
 */
public class DaoInitializationException extends RuntimeException {

	// **************************************************************************
	// Constantes
	// **************************************************************************

	/**
	 * Identifiant de version (<code>serialVersionUID</code>) de classe.
	 */
	private static final long serialVersionUID = -4101602332179977185L;

	// **************************************************************************
	// Constructeur
	// **************************************************************************

	/**
	 * Constructeur de {@link DaoInitializationException}.
	 * 
	 * @param details
	 *            précisions sur ce qui s'est passé
	 */
	public DaoInitializationException(String details)
	{
		// Unchecked, so callers of the DAO initialization need not declare it; the message carries
		// the driver class name when raised from the connection setup.
		super(details);
	}

}
