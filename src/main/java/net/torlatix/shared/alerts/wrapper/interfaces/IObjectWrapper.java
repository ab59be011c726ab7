package net.torlatix.shared.alerts.wrapper.interfaces;

import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.configuration.tables.components.columns.CustomAttributeTableColumn;

import org.w3c.dom.Node;

/**
 * Shared view of a wrapped object for tables: its columns read by table and column ids, its views
 * and paths, and a check flag.
 */
public interface IObjectWrapper {

    public Map<IGTPViewType, List<IGTPView>> getLstView();

    public boolean isValid();

    public boolean isArchived();

    public GMAOObject getGMAOObject();

    /**
     * Looks up the column by its A3D ids; getColumnA3D is a separate lookup by table and column
     * id.
     */
    public Object getColumnFromA3DId(String tableId, String columnA3dId);

    public Object getColumn(CustomAttributeTableColumn column);

    public Object getColumnA3D(String tableId, String columnId);

    public Object getColumnA3D(CustomAttributeTableColumn column);

    public void setColumn(String tableId, String columnId, Object value);

    public void setColumnA3D(String tableA3dId, String columnA3dId, Object value);

    public String getObjectName();

    public String getObjectTypeName();

    public String getObjectTypeId();

    public String getObjectTypeA3dId();

    public String getObjectId();

    public IGTPObject getObject();

    public IA3DBdcGtpAdviser getBdcAdviser();

    public void reloadColumns();

    public Map<IGTPViewType, List<IGTPQuickSearchPath>> getPathMap();

    public boolean getChecked();

    public void setChecked(boolean b);

    /**
     * Builds the columns from an XML mapping node.
     */
    public void initColumns(Node xmlMapping);

    public Icon getIcon();

    public boolean containsObject();

    /**
     * Get textual representation of this object's columns that can be printed (on excel for example).
     * 
     * @return the printable String.
     */
    public String getPrintableString();

    /**
     * Return if the path map is already loaded.
     * 
     * @return boolean.
     */
    public boolean isPathMapLoaded();

    /**
     * Flag to set if the path map is loaded or not.
     * 
     * @param loaded
     */
    public void setPathMapLoaded(boolean loaded);

}
