package net.torlatix.ged2.interfaces;

/**
 * Interface externe de sauvegarde des données de GED
 */
public interface IGEDDataSave
{
}
