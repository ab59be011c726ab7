/*
 * Lazily builds and caches two view maps grouped by view type, read from the user-view and
 * spatial-view attributes of one configuration category. The category and attribute ids come from
 * overridable methods, so a subclass can read other attributes. Init clears both caches, and the
 * parent reruns it after an object update, so the next getter call rebuilds them.
 */
package net.torlatix.objects.setting;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

public abstract class GMAOCommonConfiguration extends GMAOConfiguration
{
    protected Map<IGTPViewType, List<IGTPView>> userViewMap;

    protected Map<IGTPViewType, List<IGTPView>> spatialViewMap;

    public GMAOCommonConfiguration ()
    {
        init();
    }

    @Override
    protected void init ()
    {
        super.init();
        userViewMap = null;
        spatialViewMap = null;
    }

    public Map<IGTPViewType, List<IGTPView>> getUserViewMap ()
    {
        // A null lookup result is not cached, so a missing attribute is looked up again on every
        // call.
        if (userViewMap == null)
        {
            userViewMap = getViewMapFromAttribute(getConfigurationCategoryA3DId(), getUserViewAttributeA3DId());
        }

        return userViewMap;
    }

    public Map<IGTPViewType, List<IGTPView>> getSpatialViewMap ()
    {
        if (spatialViewMap == null)
        {
            spatialViewMap = getViewMapFromAttribute(getConfigurationCategoryA3DId(), getSpatialViewAttributeA3DId());
        }

        return spatialViewMap;
    }

    /**
     * Unlike the two maps above, this id map is rebuilt on each call.
     */
    public Map<String, Collection<String>> getSpatialViewIdMap ()
    {
        return getViewIdMapFromAttribute(getConfigurationCategoryA3DId(), getSpatialViewAttributeA3DId());
    }

    protected String getConfigurationCategoryA3DId ()
    {
        return "5";
    }

    protected String getUserViewAttributeA3DId ()
    {
        return "70";
    }

    protected String getSpatialViewAttributeA3DId ()
    {
        return "71";
    }
}
