/*
 * Declares no members of its own, exposing only the init, start and stop inherited from
 * PreprocessorFacade.
 */
package net.brarevik.core.facades.datapreprocessor;

public interface RatePreprocessorFacade extends PreprocessorFacade {

}
