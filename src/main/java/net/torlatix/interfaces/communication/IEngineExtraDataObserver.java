package net.torlatix.interfaces.communication;

import com.jme.renderer.ColorRGBA;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import net.torlatix.interfaces.scene.ISceneJmeGraphCreator;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.A3DEngineColorHierarchicalTableModel;

import org.w3c.dom.Document;

/**
 * Observer supplying external data to the engine, such as color palettes, coloration styles and
 * help.
 */
public interface IEngineExtraDataObserver {

	void launchHelp();

	void fireLoadingExtraData();

	boolean hasAutomaticColorPalette();

	void fireResetColorationSetup();

	void fireResetTextStylesConditions(Collection<ISceneJmeGraphCreator> graphs);
	
	Document getColorsPalettes();

	Document getColorationStyles();

	A3DEngineColorHierarchicalTableModel extractModelFromXmlStyles(Document colorStyles);

	/**
	 * Colors are computed per UUID for one scene; activatedStyles maps a style priority to the
	 * activated style name, and pictosUUIdSet lists picto UUIDs to color as well.
	 */
	Map<UUID, ColorRGBA> computeColorsFromStyles(ISceneJmeGraphCreator curGraph, Document stylesXml, Map<Integer, String> activatedStyles, Collection<UUID> engineUUIds, Collection<UUID> pictosUUIdSet);
	
}
