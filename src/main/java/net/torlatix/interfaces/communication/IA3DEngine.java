package net.torlatix.interfaces.communication;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecontrollers.A3DEngineControllerScrollPane;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.A3DEngineSceneGraphTreePanel;

/**
 * Contract between a host Swing container and the 3D engine panel, covering layout, lifecycle and
 * access to its side panels.
 */
public interface IA3DEngine {

	/**
	 * Engine can receive a JComponent that will be displayed at north of the
	 * main panel
	 * 
	 * @param component
	 * @return
	 */
	boolean attachComponentInNorth(JComponent component);
	
	/**
	 * Engine can receive a JComponent that will be displayed at south of the
	 * main panel
	 * 
	 * @param component
	 * @return
	 */
	boolean attachComponentInSouth(JComponent component);
	
	/**
	 * Detach the 3D engine from its parent JPanel.
	 */
	void detachFromParentContainer();

	/**
	 * Use it to exchange the main panel component of the engine with an other
	 * component (like monitoring for example)
	 * 
	 * @param componentToRender
	 */
	void switchMainComponent(JComponent componentToRender);

	/**
	 * Should switch to the main engine component
	 */
	void switchBackToEngineComponent();

	/**
	 * Attached the engine panel into the internal frame
	 * 
	 * @param iframe
	 */
	void attachPanelIntoInternalFrame(JInternalFrame iframe);

	/**
	 * This method should remove the extra components that we add to the
	 * engine
	 * 
	 * @param component
	 */
	void removeExtraComponentFromLayout(JComponent component);

	/**
	 * Prepare the layout for a print screen
	 */
	void prepareLayoutForPrintScreen();

	/**
	 * Return the index a the engine. Retourne la valeur de ce JInternalFrame
	 * qui permet d'identifier l'engine au sein de l'invocateur.
	 * 
	 * @return the id
	 */
	String getTitre();

	/**
	 * destroyEngine is called when parent decide to destroy engine
	 */
	void destroyEngine();

	/**
	 * Gets the engine init state.
	 * 
	 * @return the engine init state
	 */
	A3DEnginePanel.EngineSetupState getEngineInitState();

	/**
	 * Gets the engine controllers.
	 * 
	 * @return the engine controllers
	 */
	A3DEngineControllerScrollPane getEngineControllers();

	/**
	 * Gets the a3d scene graph panel.
	 * 
	 * @return the a3d scene graph panel
	 */
	A3DEngineSceneGraphTreePanel getA3dSceneGraphPanel();

}
