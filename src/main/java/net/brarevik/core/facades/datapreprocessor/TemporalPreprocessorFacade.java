/*
 * Empty subtype of PreprocessorFacade whose whole contract is the inherited init, start and stop.
 */
package net.brarevik.core.facades.datapreprocessor;

public interface TemporalPreprocessorFacade extends PreprocessorFacade {

}
