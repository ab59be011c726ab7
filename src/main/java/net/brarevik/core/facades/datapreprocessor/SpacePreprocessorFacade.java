/*
 * Adds nothing to PreprocessorFacade, so callers use its inherited init, start and stop.
 */
package net.brarevik.core.facades.datapreprocessor;

public interface SpacePreprocessorFacade extends PreprocessorFacade {

}
