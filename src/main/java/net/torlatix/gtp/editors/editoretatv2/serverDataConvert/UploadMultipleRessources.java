/*
 * Uploads a list of local files one after another through the generic upload thread and reports
 * each step to an optional EventUploadRessources listener. Set the file list and the listener
 * before calling startUpload, which resets the results, hands over the first file and registers an
 * observer on the thread. That observer drives the rest: each response starting with <ok> records
 * the returned id, advances currentResource and sends the next file through addRessources until
 * the list is exhausted.
 */
package net.torlatix.gtp.editors.editoretatv2.serverDataConvert;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GtpDataManager;
import net.torlatix.factory.Factory;
import net.torlatix.gtp.editors.editoretatv2.event.EventUploadRessources;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.thread.QueuedRequestThreadEvent;
import net.torlatix.shared.communication.thread.UploadThread;

public class UploadMultipleRessources
{

	public void setRessourceList(
		List<String> listeResource)
	{
		this.listeResource = listeResource;
	}

	protected List<String> listeResource;
	/**
	 * Ids returned by the server, appended in the order the files succeed, so entry n belongs to
	 * file n.
	 */
	protected List<Integer> listResRessource;
	protected int currentResource;

	protected EventUploadRessources eventUploadRessources = null;

	String currentFileName;

	long currentFileSize;

	long currentUpload;

	public void startUpload()
	{
		// onStart fires even when the list is null or empty.
		if( eventUploadRessources != null )
			eventUploadRessources.onStart(listeResource);
		listResRessource = new ArrayList<Integer>();
		currentResource = 0;
		if( listeResource != null && listeResource.size() > 0 )
		{
			// The first file is handed over before the observer below is registered.
			addRessources();
		}
		final UploadThread threadU = Factory.getFacadeFactory()
											.getTransferFileFacade()
											.getGenericUploadThread();
		// The observer stays registered until the last file has been accepted or an error response
		// arrives, and the chain then stops.
		threadU.addObserver(new Observer()
		{
			@Override
			public void update(
				Observable o,
				Object debug)
			{

				// Every notification is assumed to carry a QueuedRequestThreadEvent, and any other
				// argument throws ClassCastException.
				QueuedRequestThreadEvent evt = (QueuedRequestThreadEvent) debug;
				if( evt.getObject() != null )
				{

					/* Progression du téléversement du fichier courant */
					if( evt.getType() == 2 )
					{
						// For type 2 the payload is a Long count of bytes sent, reported against
						// the size taken from File.length.
						currentUpload = (Long) evt.getObject();
						if( eventUploadRessources != null )
							eventUploadRessources.onFileProgress(currentFileName,
																 currentUpload,
																 currentFileSize);
					}
					if( evt.getType() == 0 )
					{
					}
					if( evt.getType() == 1 )
					{
					}
					// Type 5 reports the ids gathered so far but leaves the observer registered.
					if( evt.getType() == 5 )
					{
						if( eventUploadRessources != null )
							eventUploadRessources.onEnd(listeResource, listResRessource);
					}

					if( evt.getObject() instanceof QueuedTransaction )
					{
						QueuedTransaction queuedTransaction = (QueuedTransaction) evt.getObject();
						if( queuedTransaction.getResponse() != null )
						{
							// The content of the response's xml element is the new id, so a reply
							// serializing as <ok>42</ok> yields id 42.
							XMLElement elem = queuedTransaction.getResponse()
															   .getElement("xml")
															   .getXMLElementValue();
							String resultStr = queuedTransaction.getResponse()
																.getElement("xml")
																.getXMLElementValue()
																.toString();

							if( resultStr.startsWith("<ok>") )
							{
								if( eventUploadRessources != null )
									eventUploadRessources.onFileProgress(currentFileName,
																		 currentFileSize,
																		 currentFileSize);
								if( eventUploadRessources != null )
									eventUploadRessources.onEndUpload(listeResource.get(currentResource),
																	  Integer.valueOf(elem.getContent()));
								listResRessource.add(Integer.valueOf(elem.getContent()));
								currentResource++;

								// With three files, the third success makes currentResource 3,
								// equal to the size, so the chain stops instead of sending another
								// file.
								if( currentResource != listeResource.size() )
									addRessources();
								else

								{
									threadU.deleteObserver(this);
									if( eventUploadRessources != null )
										eventUploadRessources.onEnd(listeResource, listResRessource);
								}
							}
							else
							{
								// Any other response removes the observer without calling onEnd,
								// and the remaining files are never sent.
								threadU.deleteObserver(this);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Requires currentResource to be below the list size, and resets the per-file counters before
	 * queuing the file.
	 */
	protected void addRessources()
	{
		if( eventUploadRessources != null )
			eventUploadRessources.onLaunchUpload(listeResource.get(currentResource));
		currentFileName = listeResource.get(currentResource);
		File file = new File(currentFileName);
		currentUpload = 0;
		// File.length gives 0 for a missing file, and progress is then reported against zero.
		currentFileSize = file.length();
		GtpDataManager.addEtatRessource(currentFileName,
										Factory.getFacadeFactory()
											   .getTransferFileFacade()
											   .getGenericUploadThread());
	}

	public List<Integer> getListObjectCreated()
	{
		return listResRessource;
	}

	public void setEventUploadRessources(
		EventUploadRessources eventUploadRessources)
	{
		this.eventUploadRessources = eventUploadRessources;
	}

}
