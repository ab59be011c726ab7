package net.torlatix.ged2.interfaces.core;

/**
 * Interface du connecteur de fabrique de données du coeur de GED
 */
public interface IGEDCoreDataFactory
{
}
