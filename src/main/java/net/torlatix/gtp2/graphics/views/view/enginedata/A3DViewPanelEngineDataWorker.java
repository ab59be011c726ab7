/*
 * Readies a document for display as a Callable task. call() makes sure a local copy of the file in
 * the DocumentMapFileContainer exists, records that copy's path in the container, and returns the
 * same container. Hard-drive sources are returned untouched. A file name that contains "http" is
 * fetched by A3DUrlFetcher into the DIRRECUPDOC folder. Otherwise, when a file id can be resolved,
 * the data manager downloads the file into the same folder while the "D" progress panel is shown.
 * cleanData drops both references, so it only fits after call() has finished.
 */
package net.torlatix.gtp2.graphics.views.view.enginedata;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.Callable;

import net.torlatix.core.GMAOMNDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer.MapFileNature;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.utils.fileutils.http.A3DUrlFetcher;
import net.torlatix.utils.fileutils.objets.A3DFetcherResult;

public class A3DViewPanelEngineDataWorker implements Callable<DocumentMapFileContainer>  
{

	private DocumentMapFileContainer dataContainer;
	private IProgressBarPanelCommunication progressBarEvent;
	
	public A3DViewPanelEngineDataWorker(DocumentMapFileContainer dataContainer, 
			IProgressBarPanelCommunication progressBarEvent)
	{
		super();
		setDataContainer(dataContainer);		
		setProgressBarEvent(progressBarEvent);
	}
	
	public void cleanData()
	{		
		progressBarEvent = null;
		dataContainer = null;
	}
	
	protected DocumentMapFileContainer getDataContainer() {
		return dataContainer;
	}
	protected IProgressBarPanelCommunication getProgressBarEvent() {
		return progressBarEvent;
	}

	
	public void setDataContainer(DocumentMapFileContainer dataContainer) {
		this.dataContainer = dataContainer;
	}

	public void setProgressBarEvent(
			IProgressBarPanelCommunication progressBarEvent) {
		this.progressBarEvent = progressBarEvent;
	}
	
	/**
	 * Resolves the id to download by. A null id or a hard-drive source gives null, and a GED
	 * source gives the id unchanged. Any other nature looks the id up as a setup attribute in the
	 * current workspace's configuration and returns the file id held in that attribute's value, or
	 * null if no attribute matches.
	 */
	private String getFileId(String ctnFileId, MapFileNature srcType)
	{
		
		if(ctnFileId == null)
		{
			return null;
		}
		if(srcType.equals(MapFileNature.HARD_DRIVE))
		{
			return null;
		}
		if(srcType.equals(MapFileNature.GED))
		{
			return ctnFileId;
		}
		String res = null;
		ReferentielPatrimoineConfiguration mnDataConf=GMAOMNDataManager
	              .getRPDataManager().getReferentielPatrimoineConfiguration(
	                      DeskTopFrame.getCurrentWorkspace().getId());
	    IGTPAttribute attribute = mnDataConf
	              .getFileAttributeFromSetupArray(ctnFileId);
	    if(attribute != null)
	    {
	    	res = attribute.getValue().getFileId();
	    
	    }
	    return res;
				
	}
	
	/**
	 * Maps a URL to the local path it will be downloaded to: DIRRECUPDOC plus the file name taken
	 * from the URL. Any other name is returned as given, so call() detects a URL by comparing
	 * input and output. filePath must be non-null.
	 */
	protected String verifyPathAsUrl(String filePath)
	{
		String urlMarker  = "http";
		if( filePath.contains(urlMarker) || filePath.contains("https") )
		{
			File tmp = null;
			try 
			{
				tmp = new File(A3DSystemConstants.DIRRECUPDOC +A3DFileUtils.getFileNameFromUrl(filePath));
			}
			catch (Exception e) {		
			}
			
			return tmp.getAbsolutePath();
		}
		return filePath;
	}

	@Override
	public DocumentMapFileContainer call() throws Exception 
	{	
		
		if(getDataContainer().getDocumentSrcType().equals(MapFileNature.HARD_DRIVE))
		{
			return getDataContainer(); //rien à faire
		}
		
		// The id is resolved up front but is only used when the name turns out not to be a URL.
		String attValueFileID = getFileId(getDataContainer().getAttValueFileId(), getDataContainer().getDocumentSrcType());
		String attValueName  =  getDataContainer().getFileName();
		
		String checkedPath = verifyPathAsUrl(attValueName);
		
		// 1ere priorité à ce qu'il y ait une url à aller lire
		boolean inProgress = false;
		// A changed path means the name is a URL, and this branch takes priority over the file-id
		// download.
		if (!attValueName.equals(checkedPath))
		{
			A3DUrlFetcher urlFetcher = new A3DUrlFetcher(progressBarEvent, attValueName, new File(checkedPath));
			urlFetcher.execute();
			A3DFetcherResult result = urlFetcher.get();
			// A return code of 0 is taken as success, and only then is the local path recorded.
			if (result.getReturnCode() == 0)
			{
				getDataContainer().setDownloadedFilePath(checkedPath);
			}
			// Set whether or not the fetch succeeded, so a failed URL fetch never falls back to
			// the file-id download.
			inProgress = true;
		}
		
		if(!inProgress && A3DStringUtils.stringNotNullOrEmpty(attValueFileID))
		{
			List<Observer> observers = new ArrayList<Observer>();
			// The progress bar for this file name in panel "D" is the observer passed to
			// downloadFile.
			observers.add(getProgressBarEvent().getProgressBarPanel("D").getProgressBar(attValueName));
			getProgressBarEvent().displayProgressBarPanel("D");
			getProgressBarEvent().setIntransfering(true);
					
			String downloadFilePath = GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(DeskTopFrame.getDeskTopManager().getUserId(),
					attValueFileID, attValueName, A3DSystemConstants.DIRRECUPDOC, observers);
			
			getProgressBarEvent().displayCstHelp();
			// Stores whatever path downloadFile returned, as given.
			getDataContainer().setDownloadedFilePath(downloadFilePath);
			
		}
		
		
		return getDataContainer();
	}

}
