/*
 * Progress panel variant for uploads: the transferring, ending and writing message getters read
 * the resource bundle under upload keys, and the preparing message shares its key with the
 * download variant. The label builders override the base ones but produce the same HTML, so both
 * variants lay out the file name and transfer details identically.
 */
package net.torlatix.gtp2.graphics.shared.progressbar;

import net.torlatix.shared.lang.Resources;

/**
 * Upload panel specifications
 * 
 * 
 */
public class A3DUploadProgressBarPanel extends A3DProgressBarPanel
{
    private static final long serialVersionUID = 11144778855229966L;

    /**
     * Goes through setFileNameLabelText, which calls getFileNameLabelText, so every update gets
     * the HTML wrapping and the length cut.
     */
    public void updateFileNameLabelText( String text )
    {
        setFileNameLabelText( text );
    }

    public void setFileNameLabelText( String text )
    {
        getFileNameLabel().setText( getFileNameLabelText( text ) );
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel#getMoreInfoLabelText(java.lang.String,
     * java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String getMoreInfoLabelText( String remainingTime, String totalTransferd, String fileSize, String speed )
    {
        // The row gets one cell for each piece present: the remaining time if non-null, "x sur y"
        // only when both the transferred amount and the size are non-null, and the speed in
        // parentheses followed by ko/s. For example, ("2 s", "10 ko", null, "5") yields only the
        // time and speed cells, because the size is null. All-null arguments leave an empty row.
        String res = "<html><body bgcolor=\"#fee78b\"><table>";
        res += "<tr>";
        res += ( remainingTime != null ? "<td><b> Temps restant: " + remainingTime + "</b></td>" : "" );
        res += ( ( totalTransferd != null ) && ( fileSize != null ) ? "<td><b>" + totalTransferd + " sur " + fileSize + "</b></td>"
                : "" );
        res += ( speed != null ? "<td><b>(" + speed + " ko/s)</b></td>" : "" );
        res += "</tr></table></body></html>";

        return res;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel#getFileNameLabelText(java.lang.String)
     */
    @Override
    public String getFileNameLabelText( String text )
    {
        // For example, a 120-character name becomes its first 76 characters plus "...", 79 in all,
        // while a name of exactly 100 characters is kept whole. A null text is not cut and is
        // printed as "null".
        if( text != null && text.length() > 100 )
            text = text.substring( 0, 76 ) + "...";

        String res = "<html><body bgcolor=\"#fee78b\"><table>";
        res += "<tr>";
        res += "<td><b>" + text + "</b></td>";
        res += "</tr></table></body></html>";

        return res;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel#getPreparingMsg()
     */
    @Override
    public String getPreparingMsg()
    {
        return Resources.getString( "net.torlatix.gtp2.graphics.shared.progressbar.PreparingMsg" );
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel#getTranferingMsg()
     */
    @Override
    public String getTranferingMsg()
    {
        return Resources.getString( "net.torlatix.gtp2.graphics.shared.progressbar.upload.TranferingMsg" );
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel#getEndingMsg()
     */
    @Override
    public String getEndingMsg()
    {
        return Resources.getString( "net.torlatix.gtp2.graphics.shared.progressbar.upload.EndingMsg" );
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel#getWritingMsg()
     */
    @Override
    public String getWritingMsg()
    {
        return Resources.getString( "net.torlatix.gtp2.graphics.shared.progressbar.upload.WritingMsg" );
    }
}
