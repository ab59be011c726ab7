/*
 * Progress panel variant for downloads: the transferring, ending and writing message getters read
 * the resource bundle under download keys. The preparing message uses a key shared with the upload
 * variant. It can also hold a file attribute value, given to the constructor or the setter, which
 * is only stored and returned here.
 */
package net.torlatix.gtp2.graphics.shared.progressbar;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.lang.Resources;

/**
 * Download panel specifications
 * 
 * 
 */
public class A3DDownloadProgressBarPanel extends A3DProgressBarPanel
{
    private static final long serialVersionUID = 12233445566778899L;

    private IGTPAttributeValue fileValue;

    public A3DDownloadProgressBarPanel()
    {
        // The no-argument form leaves fileValue null until setFileValue is called.
        super();
    }

    public A3DDownloadProgressBarPanel( IGTPAttributeValue fileValue )
    {
        super();
        this.fileValue = fileValue;
    }

    public IGTPAttributeValue getFileValue()
    {
        return fileValue;
    }

    public void setFileValue( IGTPAttributeValue fileValue )
    {
        this.fileValue = fileValue;
    }

    @Override
    public String getPreparingMsg()
    {
        // This key has no download segment, so uploads and downloads show the same preparing text.
        return Resources.getString( "net.torlatix.gtp2.graphics.shared.progressbar.PreparingMsg" );
    }

    @Override
    public String getTranferingMsg()
    {
        return Resources.getString( "net.torlatix.gtp2.graphics.shared.progressbar.download.TranferingMsg" );
    }

    @Override
    public String getEndingMsg()
    {
        return Resources.getString( "net.torlatix.gtp2.graphics.shared.progressbar.download.EndingMsg" );
    }

    @Override
    public String getWritingMsg()
    {
        return Resources.getString( "net.torlatix.gtp2.graphics.shared.progressbar.download.WritingMsg" );
    }
}
