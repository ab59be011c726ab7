/*
 * Adds extra columns built from a coordinator object type, whose id each subclass supplies, to the
 * generic column dialog. While the base constructor runs, initSpecialColumns looks that type up in
 * the current workspace and walks every attribute in its composition. Each attribute that the
 * constants table maps becomes a special column, which the base class then offers in its available
 * panel.
 */
package net.torlatix.shared.configuration.tables.dialogs;

import java.awt.Frame;
import java.util.List;
import java.util.Map;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.configuration.tables.TableColumnsConstants;
import net.torlatix.shared.configuration.tables.components.columns.CustomSpecialTableColumn;

public abstract class TableColumnsConfigurationGenericCoordinatorDialog extends TableColumnsConfigurationGenericDialog {

    private static final long	serialVersionUID	= 4259369603938627355L;

    public TableColumnsConfigurationGenericCoordinatorDialog(Frame owner, String xml) {
        super(owner, xml);
    }

    @Override
    public String getObjectTypeA3DId() {
        // Fixed object type id shared by every coordinator dialog; the base class uses it to list
        // attribute columns.
        return "4";
    }

    @Override
    protected void initSpecialColumns() {
        // Runs inside the base constructor, before subclass fields exist, so the id must not
        // depend on instance state; a null or empty id, or an unknown type, adds nothing.
        String objId = getCoordinatorObjectA3DId();
        if(A3DStringUtils.stringNotNullOrEmpty(objId)) {
            IGTPObjectType objType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), objId);
            if(objType != null) {
                for(Map.Entry<String, List<IGTPAttributeType>> entry : objType.getComposition().entrySet()) {
                    for(IGTPAttributeType attType : entry.getValue()) {
                        // An attribute mapped to, say, Phone yields the key Coordinator.Phone with
                        // the attribute's name as label; an attribute listed in two composition
                        // groups is added twice.
                        if(attType.isA3DAttributeType() && TableColumnsConstants.isCoordinatorAttributeMapped(attType.getA3DId()))
                            getSpecialColumns().add(new CustomSpecialTableColumn("Coordinator." + TableColumnsConstants.getCoordinatorAttributeMap().get(attType.getA3DId()), attType.getName()));
                    }
                }
            }
        }
    }

    protected abstract String getCoordinatorObjectA3DId();
}
