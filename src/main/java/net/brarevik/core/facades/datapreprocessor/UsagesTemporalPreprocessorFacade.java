/*
 * Declares no methods, so it is driven through PreprocessorFacade's init, start and stop alone.
 */
package net.brarevik.core.facades.datapreprocessor;

public interface UsagesTemporalPreprocessorFacade extends PreprocessorFacade {
}
