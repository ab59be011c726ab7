/*
 * IFC connector whose three overrides do nothing. Semantic events are ignored, no subprocess is
 * started and nothing is cleaned, so the inherited process result stays null after a load call.
 */
package net.torlatix.jme_engine.jmeparsers.bridge;

import java.util.List;

public class A3DIFCDynamicDisplay extends A3DDynamicDisplayConnector {

	
	
	/**
	 * @param dataFile
	 */
	public A3DIFCDynamicDisplay(String dataFile) {
		// Only records the file path through the parent constructor.
		super(dataFile);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector#fireSerializedSemanticGenerated(java.lang.String)
	 */
	@Override
	public void fireSerializedSemanticGenerated(String b64Data) {
		
	}

	/* (non-Javadoc)
	 * @see net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector#createEngineModelFromSubProcess(java.util.List, boolean)
	 */
	@Override
	public void createEngineModelFromSubProcess(List<String> paramList, boolean buildGeometries) {
	}

	/* (non-Javadoc)
	 * @see net.torlatix.jme_engine.jmeparsers.bridge.A3DDynamicDisplayConnector#cleanDataSource()
	 */
	@Override
	public void cleanDataSource() {
		
	}

}
