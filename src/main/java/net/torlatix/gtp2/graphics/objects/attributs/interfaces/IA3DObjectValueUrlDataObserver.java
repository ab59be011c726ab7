/*
 * Callbacks to fetch the data behind a URL and to open a downloaded temporary file in a given
 * mode.
 */
package net.torlatix.gtp2.graphics.objects.attributs.interfaces;

import java.io.File;

import net.torlatix.utils.fileutils.objets.A3DFetcherResult;

public interface IA3DObjectValueUrlDataObserver
{
	public A3DFetcherResult fetchUrlData(String url);
	
	public void openDownloadedFile(int mode, File tmpFile, String srcLink);
}
