package net.brarevik.core.panel.reporting;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;

/**
 * The purpose of this helper class is to clean a temporary directory of old files
 * with a given extension, through the {@link #clean(File, String)} method.
 */
public class TempDirCleaner {

	private final Log logger;

	/**
	 * @param logger logger used to report cleaning errors
	 */
	public TempDirCleaner(Log logger) 
	{
		this.logger = logger;
	}
	
	/**
	 * Clean a given temporary directory from its files older than one day. Takes 2 arguments :
	 * -The directory to clean
	 * -The file extension to delete
	 * 
	 * @param tempDir
	 * @param extension 
	 */
	public void clean(File tempDir, String extension) 
	{
		// A null directory throws here. A directory that cannot be listed gives null files and is
		// skipped silently.
		if(tempDir.isDirectory())
		{	
			File[] files = tempDir.listFiles();
			if(files != null && files.length>0)
				for(File file : files)
				{
					// The extension is matched as a plain name suffix, so "pdf" also matches
					// "xpdf". Failed deletes are ignored by deleteQuietly.
					if(file.getName().endsWith(extension) && isOlderThanAday(file.lastModified()))
						FileUtils.deleteQuietly(file);
				}	
		}
		else
		{
			logger.error("Unable to clean Temporary directory, given one isn't a directory");
		}
	}
	
	/**
	 * Determine if a day has passed since the given file last modification date
	 * 
	 * @param lastModified
	 * @return <code>boolean</code> indicates if the file is older than one day
	 */
	private boolean isOlderThanAday(long lastModified) 
	{		
		Calendar fileDateCal = new GregorianCalendar();
		fileDateCal.setTimeInMillis(lastModified);
		// Compares against now minus one calendar day in the default time zone, so a file changed
		// exactly 24 hours ago is not yet old.
		Calendar aDayBeforeCurrentDateCal = Calendar.getInstance();
		aDayBeforeCurrentDateCal.add(Calendar.DAY_OF_MONTH, -1); 
		
		if (fileDateCal.before(aDayBeforeCurrentDateCal)) {
			return true;
		} else {
			return false;
		}
	}
	
}
