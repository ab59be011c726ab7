/*
 * A parameter panel that loads database properties from the EF facade into an EFParamTable and
 * writes edited values back. initData clears the table and deserializes the first node's text into
 * a list of AenProperty, adding each one as a row. save builds AenProperty objects from the
 * table's key/value map and reports success only when the facade's result code is 0.
 */
package net.torlatix.supervision.nightlytasks.ef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.facade.EFFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DENXmlSerializerUtils;
import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;
import net.torlatix.supervision.nightlytasks.common.GenericParamPanel;
import net.torlatix.supervision.nightlytasks.common.GenericParamTable;
import net.torlatix.supervision.nightlytasks.ef.graphics.EFParamTable;
import net.brarevik.core.data.properties.AenProperty;

import org.w3c.dom.NodeList;

public class EFParamPanel extends GenericParamPanel
{
    private static final long serialVersionUID = -4457227235684674668L;

    /**
     * Default Constructor
     */
    public EFParamPanel()
    {
    }

    /**
     * Init data of the table
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void initData()
    {
        // Clearing first means a reload replaces the rows instead of adding to them.
        getParamPanel().clear();
        EFFacade efFacade = Factory.getFacadeFactory().getEFFacade();
        NodeList rowsetNodeList = efFacade.getDatabaseProperties();
        // An empty node list leaves the table empty.
        if(rowsetNodeList.getLength() > 0)
        {
            // Only the first node is used; its text content is deserialized from XML and cast,
            // unchecked, to a list of properties.
            List<AenProperty> properties = (List<AenProperty>) A3DENXmlSerializerUtils.xmlToObject(rowsetNodeList.item(0).getTextContent());
            for(AenProperty property : properties)
            {
                getParamPanel().getTableModel().addRow(property);
            }
        }
    }

    /**
     * Get the param panel
     * 
     * @return the param panel
     */
    @Override
    protected GenericParamTable getParamPanel()
    {
        if(paramPanel == null)
        {
            paramPanel = new EFParamTable();
        }
        return paramPanel;
    }

    /**
     * Save params to the database
     */
    @Override
    protected boolean save()
    {
        List<AenProperty> properties = new ArrayList<AenProperty>();
        // One property per map entry, in the map's own iteration order.
        for(Map.Entry<String, String> entry : getParamPanel().getParamMap().entrySet())
        {
            properties.add(new AenProperty(entry.getKey(), entry.getValue()));
        }

        // Returns true only for result code 0; any other code returns false.
        return (NightlyTasksUtils.getIntFromResultNode(Factory.getFacadeFactory().getEFFacade().setDatabaseProperties(properties)) == 0);
    }

}
