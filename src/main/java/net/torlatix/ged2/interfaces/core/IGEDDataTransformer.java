package net.torlatix.ged2.interfaces.core;

/**
 * Interface de transformation des données de GED
 */
public interface IGEDDataTransformer
{
}
