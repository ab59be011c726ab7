/*
 * Base for configuration objects that read a view filter from one attribute value. It converts the
 * filter through GMAOUtils either into views grouped by type or into string-keyed id collections.
 * Both readers return null when either id is null or empty or the attribute has no value, and init
 * is rerun after each update.
 */
package net.torlatix.objects.setting;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.utils.GMAOUtils;

public abstract class GMAOConfiguration extends GMAOObject
{
    public GMAOConfiguration ()
    {
        // Init is called from the constructor, so an override runs before any subclass constructor
        // body, and GMAOCommonConfiguration's init runs twice on creation.
        init();
    }

    protected void init ()
    {

    }

    protected Map<IGTPViewType, List<IGTPView>> getViewMapFromAttribute (String catA3dId, String atA3dId)
    {
        if (A3DStringUtils.stringNotNullOrEmpty(catA3dId) && A3DStringUtils.stringNotNullOrEmpty(atA3dId))
        {
            IGTPAttributeValue val = this.getObjectAttributeValue(catA3dId, atA3dId);
            if (val != null)
            {
                return GMAOUtils.convertFilterToMapOfView(this.workspace, val.getValue());
            }
        }

        return null;
    }

    protected Map<String, Collection<String>> getViewIdMapFromAttribute (String catA3dId, String atA3dId)
    {
        if (A3DStringUtils.stringNotNullOrEmpty(catA3dId) && A3DStringUtils.stringNotNullOrEmpty(atA3dId))
        {
            IGTPAttributeValue val = this.getObjectAttributeValue(catA3dId, atA3dId);
            if (val != null)
            {
                return GMAOUtils.convertFilterToMapOfViewId(this.workspace, val.getValue());
            }
        }
        return null;
    }

    @Override
    protected void manageUpdateObject ()
    {
        super.manageUpdateObject();
        // Runs after the parent's update handling so that state cached from attributes is rebuilt
        // on next access.
        init();
    }
}
