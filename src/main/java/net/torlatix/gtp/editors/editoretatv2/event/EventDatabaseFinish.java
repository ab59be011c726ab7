package net.torlatix.gtp.editors.editoretatv2.event;

/**
 * Callback fired once the state editor has finished loading its database.
 */
public interface EventDatabaseFinish
{
	/**
	 * Évènement déclenché une fois que l'initialisation de l'éditeur d'états est terminée, c'est-à-dire que la base de
	 * données est parfaitement récupérée
	 */
	public void onCreateDbFinish();
}
