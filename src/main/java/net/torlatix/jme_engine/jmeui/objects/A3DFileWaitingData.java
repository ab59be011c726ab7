package net.torlatix.jme_engine.jmeui.objects;

import java.io.File;

import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.interfaces.communication.IEngineGenerationEvent;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector;
import net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnectorFactory;
import net.torlatix.shared.constants.A3DConstants.EngineUnits;

/**
 * Holds one model waiting for display: either a file connector or an IFC memory model, plus its
 * unit and its generation callback.
 */
public class A3DFileWaitingData {

  // ////////////////////
  // ATTRIBUTES
  // ////////////////////
  private A3DDynamicDisplayConnector dataConnector; // File model loaded (Can be null is IFC data loaded)
  private MemoryModel nIfc; // Data loaded from an Ifc File (NULL if it is a native file model=dataConnector)
  private EngineUnits planUnit;
  private IEngineGenerationEvent<Object> generationEvent;
  private boolean generationRequired; // If true the engine object has to be generated

  // ////////////////////
  // CONSTRUCTOR
  // ////////////////////
  public A3DFileWaitingData(final File nFile, final EngineUnits planUnit, final IEngineGenerationEvent<Object> genEvent) {
    // Only a model built from a file needs generation, so only this constructor sets the flag to
    // true.
    this.dataConnector = A3DDynamicDisplayConnectorFactory.createDisplayConnector(nFile);
    this.planUnit = planUnit;
    this.generationEvent = genEvent;
    this.generationRequired = true;
  }

  public A3DFileWaitingData(final A3DDynamicDisplayConnector nDataConnector, final EngineUnits planUnit,
    final IEngineGenerationEvent<Object> genEvent) {
    this.dataConnector = nDataConnector;
    this.planUnit = planUnit;
    this.generationEvent = genEvent;
    this.generationRequired = false;
  }

  public A3DFileWaitingData(final MemoryModel ifcMdl, final EngineUnits planUnit, final IEngineGenerationEvent<Object> genEvent) {
    this.nIfc = ifcMdl;
    this.planUnit = planUnit;
    this.generationEvent = genEvent;
    this.generationRequired = false;
  }

  // ////////////////////
  // METHODS
  // ////////////////////
  /**
   * Clear all attributes stored: 3D file loaded and generation event
   */
  public void clear() {
    // The generationRequired flag is not reset by clear.
    this.dataConnector = null;
    this.nIfc = null;
    this.planUnit = null;
    this.generationEvent = null;
  }

  public IEngineGenerationEvent<Object> getGenerationEvent() {
    return generationEvent;
  }

  public A3DDynamicDisplayConnector getDataConnector() {
    return dataConnector;
  }

  public MemoryModel getIfcMemoryModel() {
    return this.nIfc;
  }

  public EngineUnits getPlanUnit() {
    // A null unit falls back to meters, including after clear.
    return planUnit != null ? planUnit : EngineUnits.M;
  }

  public boolean isGenerationRequired() {
    return generationRequired;
  }

  /**
   * Indicate if the data to generate comes from a Ifc file
   * @return
   */
  public boolean isIfcModel() {
    return this.nIfc != null;
  }
}
