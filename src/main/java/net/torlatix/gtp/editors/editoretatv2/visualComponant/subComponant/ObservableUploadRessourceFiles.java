/*
 * Uploads a list of resource files on the calling thread and passes each upload callback on to
 * java.util.Observable observers as an EventProgressUpload. run creates UploadMultipleRessources,
 * gives it the file list, installs a listener and starts the upload. Observers get events in the
 * order the uploader calls its callbacks.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.util.List;
import java.util.Observable;

import net.torlatix.gtp.editors.editoretatv2.event.EventProgressUpload;
import net.torlatix.gtp.editors.editoretatv2.event.EventUploadRessources;
import net.torlatix.gtp.editors.editoretatv2.serverDataConvert.UploadMultipleRessources;

public class ObservableUploadRessourceFiles extends Observable implements Runnable {

	/**
	 * Passed to the uploader and also put in every event, in place of the list the callbacks
	 * receive.
	 */
	protected List<String> ressourcesFiles;
	
	public ObservableUploadRessourceFiles(List<String> ressourcesFiles){
		this.ressourcesFiles = ressourcesFiles;
	}
	
	@Override
	public void run() {
		
		UploadMultipleRessources multipleRessources = new UploadMultipleRessources();
		multipleRessources.setRessourceList(ressourcesFiles);
		// Codes d'étape : 1 début, 2 début d'un fichier, 3 fin d'un fichier, 4 fin, 5 progression d'un fichier
		multipleRessources.setEventUploadRessources(new EventUploadRessources(){

			@Override
			public void onStart(List<String> ressourcesToUpload) {
				// setChanged comes before each notifyObservers, since Observable only notifies
				// while its changed flag is set.
				setChanged();
				// -1 marks an absent database id or byte count; only the end event sets the done
				// flag and carries the database ids.
				notifyObservers(new EventProgressUpload(ressourcesFiles, "", -1, EventProgressUpload.STATE_BEGIN_TRAITEMENT, false, null, new Long(-1), new Long(-1)));
			}

			@Override
			public void onLaunchUpload(String fileName) {
				setChanged();
				notifyObservers(new EventProgressUpload(ressourcesFiles, fileName, -1, EventProgressUpload.STATE_START_FILE_UPLOAD, false, null, new Long(-1), new Long(-1)));
			}

			@Override
			public void onEndUpload(String fileName, int dbFileId) {
				setChanged();
				notifyObservers(new EventProgressUpload(ressourcesFiles, fileName, dbFileId, EventProgressUpload.STATE_END_FILE_UPLOAD, false, null, new Long(-1), new Long(-1)));
			}

			@Override
			public void onEnd(List<String> ressourcesToUpload, List<Integer> ressourcesIdInDb) {
				setChanged();
				notifyObservers(new EventProgressUpload(ressourcesFiles, "", -1, EventProgressUpload.STATE_END_TRAITEMENT, true, ressourcesIdInDb, new Long(-1), new Long(-1)));
			}

			@Override
			public void onFileProgress(String fileName, long uploaded,
					long totalSize) {
				setChanged();
				notifyObservers(new EventProgressUpload(ressourcesFiles, fileName, -1, EventProgressUpload.STATE_PROCESS_FILE_UPLOAD, false, null, Long.valueOf(uploaded), Long.valueOf(totalSize)));
			}
			
		});

		// The listener is installed before this call so callbacks made during the upload reach the
		// observers.
		multipleRessources.startUpload();
	}

}
