package net.torlatix.component.a3dxmltree.renderer.treetable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;

import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeTableEditorAllowedEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeColumnData;

/**
 * This class contains all the parameters used to configure the renderer and the
 * editor.
 * 
 */
public class A3DXMLTreeTableRenderingConfiguration {

    /** list of managed className */
    private List<Class<?>> lstClasses;
    /** list of managed columnNmae */
    private List<String> lstColNames;
    /** Collection des colonnes editables */
    private Collection<Integer> lstColEditables;
    /** Map associant un type d'objet à son renderer */
    private Map<Class<?>, Class<?>> mapObjTypeRender;
    /** Map associant un type d'objet à son editeur */
    private Map<Class<?>, Class<?>> mapObjTypeComponents;
    /** List of xml tree node types to re-draw */
    private Set<String> lstNodeType;
    /** List of balise to add in the renderers */
    private List<String> balisesToToolTip;
    /** column manager instance */
    private IA3DXMLTreeColumnData columnManager;
    /** data Manager instance */
    private A3DXMLTreeGenericDataManager dataManager;
    /** allowed editor manager instance */
    private A3DXMLTreeTableEditorAllowedEvent a3dxmlTreeEditorAllowedEvent;
    /** generic editor instance */
    private AbstractCellEditor a3dxmlTreeGenericEditor;
    /** adapter editor instance */
    private A3DXMLTreeEditorAdapter a3dxmlTreeEditorAdapter;

    /**
     * Inits the configuration with the column manager
     * 
     * @param columnManager
     */
    public A3DXMLTreeTableRenderingConfiguration(final IA3DXMLTreeColumnData columnManager) {
        super();
        this.setColumnManager(columnManager);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        // Drops every reference before the superclass finalizer runs. A getter called afterwards
        // recreates empty collections.
        this.lstClasses = null;
        this.lstColNames = null;
        this.lstColEditables = null;
        this.mapObjTypeRender = null;
        this.mapObjTypeComponents = null;
        this.lstNodeType = null;
        this.balisesToToolTip = null;
        this.columnManager = null;
        this.dataManager = null;
        this.a3dxmlTreeEditorAllowedEvent = null;
        this.a3dxmlTreeGenericEditor = null;
        this.a3dxmlTreeEditorAdapter = null;
        super.finalize();
    }

    /**
     * @return the lstClasses
     */
    public List<Class<?>> getLstClasses() {
        // The list is created on first access, so this getter never returns null and callers can
        // add to the returned list directly.
        if (this.lstClasses == null) {
            this.lstClasses = new ArrayList<Class<?>>();
        }
        return this.lstClasses;
    }

    /**
     * @return the lstColNames
     */
    public List<String> getLstColNames() {
        // Created on first access so that callers always receive a modifiable list, even when no
        // setter has been called.
        if (this.lstColNames == null) {
            this.lstColNames = new ArrayList<String>();
        }
        return this.lstColNames;
    }

    /**
     * @return the lstColEditables
     */
    public Collection<Integer> getLstColEditables() {
        // Backed by a HashSet, so adding the same column index twice keeps a single entry and the
        // iteration order is not the order of insertion.
        if (this.lstColEditables == null) {
            this.lstColEditables = new HashSet<Integer>();
        }
        return this.lstColEditables;
    }

    /**
     * @return the mapObjTypeRender
     */
    public Map<Class<?>, Class<?>> getMapObjTypeRender() {
        // Created on first access; keys and values are both classes, mapping an object type to a
        // renderer class rather than to a renderer instance.
        if (this.mapObjTypeRender == null) {
            this.mapObjTypeRender = new HashMap<Class<?>, Class<?>>();
        }
        return this.mapObjTypeRender;
    }

    /**
     * @return the dataManager
     */
    public A3DXMLTreeGenericDataManager getDataManager() {
        return this.dataManager;
    }

    /**
     * @return the mapObjTypeComponents
     */
    public Map<Class<?>, Class<?>> getMapObjTypeComponents() {
        // Created on first access; like the renderer map, each value is a class, not an editor
        // instance.
        if (this.mapObjTypeComponents == null) {
            this.mapObjTypeComponents = new HashMap<Class<?>, Class<?>>();
        }
        return this.mapObjTypeComponents;
    }

    /**
     * @return ListNodeType
     */
    public Set<String> getLstNodeType() {
        // A set, so a node type that is registered twice is kept only once.
        if (this.lstNodeType == null) {
            this.lstNodeType = new HashSet<String>();
        }
        return this.lstNodeType;
    }

    /**
     * @return the a3dxmlTreeEditorAdapter
     */
    public A3DXMLTreeEditorAdapter getA3dxmlTreeEditorAdapter() {
        return this.a3dxmlTreeEditorAdapter;
    }

    /**
     * @return the a3dxmlTreeEditorAllowedEvent
     */
    public A3DXMLTreeTableEditorAllowedEvent getA3dxmlTreeEditorAllowedEvent() {
        return this.a3dxmlTreeEditorAllowedEvent;
    }

    /**
     * @return the a3dxmlTreeGenericEditor
     */
    public AbstractCellEditor getA3dxmlTreeGenericEditor() {
        return this.a3dxmlTreeGenericEditor;
    }

    /**
     * @return the columnManager
     */
    public IA3DXMLTreeColumnData getColumnManager() {
        return this.columnManager;
    }

    /**
     * @return the balisesToToolTip
     */
    public List<String> getBalisesToToolTip() {
        // Created on first access so that the getter never returns null.
        if (this.balisesToToolTip == null) {
            this.balisesToToolTip = new ArrayList<String>();
        }
        return this.balisesToToolTip;
    }

    /**
     * @param balisesToToolTip
     *            the balisesToToolTip to set
     */
    public void setBalisesToToolTip(final List<String> balisesToToolTip) {
        // A null argument is ignored and keeps the current list. Any other list is copied, so
        // later changes to the caller's list do not reach this configuration.
        if (balisesToToolTip != null) {
            this.balisesToToolTip = new ArrayList<String>(balisesToToolTip);
        }
    }

    /**
     * @param columnManager
     *            the columnManager to set
     */
    public void setColumnManager(final IA3DXMLTreeColumnData columnManager) {
        this.columnManager = columnManager;
    }

    /**
     * @param a3dxmlTreeEditorAdapter
     *            the a3dxmlTreeEditorAdapter to set
     */
    public void setA3dxmlTreeEditorAdapter(final A3DXMLTreeEditorAdapter a3dxmlTreeEditorAdapter) {
        this.a3dxmlTreeEditorAdapter = a3dxmlTreeEditorAdapter;
    }

    /**
     * @param a3dxmlTreeEditorAllowedEvent
     *            the a3dxmlTreeEditorAllowedEvent to set
     */
    public void setA3dxmlTreeEditorAllowedEvent(
            final A3DXMLTreeTableEditorAllowedEvent a3dxmlTreeEditorAllowedEvent) {
        this.a3dxmlTreeEditorAllowedEvent = a3dxmlTreeEditorAllowedEvent;
    }

    /**
     * @param dataManager
     *            the dataManager to set
     */
    public void setDataManager(final A3DXMLTreeGenericDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * @param a3dxmlTreeGenericEditor
     *            the a3dxmlTreeGenericEditor to set
     */
    public void setA3dxmlTreeGenericEditor(final AbstractCellEditor a3dxmlTreeGenericEditor) {
        this.a3dxmlTreeGenericEditor = a3dxmlTreeGenericEditor;
    }

    /**
     * @param lstClasses
     *            the lstClasses to set
     */
    public void setLstClasses(final List<Class<?>> lstClasses) {
        // Unlike setBalisesToToolTip, this stores the caller's list itself, so both sides share
        // later changes. Passing null resets the field, and the next getter call creates a new
        // empty list.
        this.lstClasses = lstClasses;
    }

    /**
     * @param lstColNames
     *            the lstColNames to set
     */
    public void setLstColNames(final List<String> lstColNames) {
        this.lstColNames = lstColNames;
    }

    /**
     * @param lstColEditables
     *            the lstColEditables to set
     */
    public void setLstColEditables(final Collection<Integer> lstColEditables) {
        this.lstColEditables = lstColEditables;
    }

    /**
     * @param mapObjTypeRender
     *            the mapObjTypeRender to set
     */
    public void setMapObjTypeRender(final Map<Class<?>, Class<?>> mapObjTypeRender) {
        this.mapObjTypeRender = mapObjTypeRender;
    }

    /**
     * @param mapObjTypeEditor
     *            the mapObjTypeComponents to set
     */
    public void setMapObjTypeComponents(final Map<Class<?>, Class<?>> mapObjTypeEditor) {
        this.mapObjTypeComponents = mapObjTypeEditor;
    }

    /**
     * @param lstNodeType
     *            the lstNodeType to set
     */
    public void setLstNodeType(final Set<String> lstNodeType) {
        this.lstNodeType = lstNodeType;
    }

}
