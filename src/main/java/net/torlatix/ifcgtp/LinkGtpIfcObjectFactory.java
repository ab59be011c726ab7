/*
 * Links an IFC file to an object of a GTP data model and uploads the file as that object's
 * document. The constructor takes the link ids from the mapping file and the data model of the
 * workspace it names. It also creates one upload thread, whose progress panel it hands to the
 * status dialog. buildLinkObject finds or creates the root object for the file in a view and
 * writes the file name on it. It then calls depotDoc, which queues the upload, starts the thread
 * and hides the dialog when the thread reports completion.
 */
package net.torlatix.ifcgtp;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.torlatix.IfcViewerFrame;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.gtp.model.Attribut;
import net.torlatix.gtp.model.DataModel;
import net.torlatix.gtp.model.Objet;
import net.torlatix.gtp.model.Patrimoine;
import net.torlatix.gtp.model.attributetype.AttributeType;
import net.torlatix.gtp.model.view.View;
import net.torlatix.shared.A3DEnvVariables;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.thread.QueuedRequestThreadEvent;
import net.torlatix.shared.communication.thread.UploadThread;

public class LinkGtpIfcObjectFactory {

    private LinkObjectInformation lInfo;
    private DataModel mmGtp;
    private UploadThread threadU;
    private StatusDialog statusDialog;
    private PanelDownloadVisual panelDownload;

    public LinkGtpIfcObjectFactory(MappingFile mappingFile,StatusDialog statDial){
        lInfo = mappingFile.getlinkObjInfo();
        mmGtp = Patrimoine.getWorkspace(mappingFile.getIdGtpModel()).getDataModel();
        threadU = new UploadThread(new Sender(),"1");
        statusDialog = statDial;
        panelDownload = new PanelDownloadVisual(threadU);
        statusDialog.setPanelDownload(panelDownload);
    }

    /**
     * Objects are matched on the exact file name, so linking "a.ifc" again into the same view
     * reuses the object found by isPresent instead of creating a second one.
     */
    public void buildLinkObject(File ifcFile,View v){
        Objet o = isPresent(v, ifcFile);
        Attribut aName,aMaquette;

        if( o == null ){
            // A new object has no attributes to fetch yet, so both attributes are built with id
            // "0" and typed from the link ids.
            o = mmGtp.createObjetAndRule("", "RACINE", lInfo.getIdOt(), "", v.getId(), "");
            v.addObjet(o);
            aName = new Attribut("0");
            aName.setAttributeType( mmGtp.attributType(lInfo.getIdAtNameFile()) );
            aMaquette = new Attribut("0");
            aMaquette.setAttributeType( mmGtp.attributType(lInfo.getIdAtMaquetteNumerique()) );
        }else{
            aName = o.getAttribut(lInfo.getIdAtNameFile(), lInfo.getIdCatNameFile());
            aMaquette = o.getAttribut(lInfo.getIdAtMaquetteNumerique(), lInfo.getIdCatMaquetteNumerique());
        }

        mmGtp.majAttributObjet(o, aName, lInfo.getIdCatNameFile(), aName.getAttributeType(), ifcFile.getName());
        o.setName(mmGtp.objetName(o.getId()));

        depotDoc(ifcFile, o, aMaquette, lInfo.getIdCatMaquetteNumerique(), aMaquette.getAttributeType());

    }

    private void depotDoc(File ifcFile,Objet o,Attribut a,String idCat,AttributeType at){
        String extensionDoc = "";
        mmGtp.majAttributObjet(o, a, idCat, at, "");

        // For example, "house.v2.ifc" gives "IFC", taken after the last dot. A name with no dot,
        // or one ending in a dot, gives an empty extension.
        int idx = ifcFile.getName().lastIndexOf(".");
        if( idx != -1 && idx < ifcFile.getName().length() )
            extensionDoc = ifcFile.getName().substring(idx+1).toUpperCase();

        UploadThread upLoadThread = GedDataManager.deposeDocGtp("" + IfcViewerFrame.workspaceId, 
                o.getId(),
                idCat,
                at.getId(),
                a.getId(),
                ""+IfcViewerFrame.userId,
                extensionDoc,
                ifcFile,
                A3DEnvVariables.TEMPDIR);


        // Only the first queued request of the thread returned by deposeDocGtp is used. It is
        // moved onto this factory's own upload thread, the one the progress panel watches, and the
        // returned thread is not started here.
        threadU.enqueueRequest(((QueuedTransaction)upLoadThread.getQueue().get(0)).getRequest(), A3DEnvVariables.TEMPDIR);

        // The observer is registered before start so the end event cannot be missed. On events of
        // type 124 it removes itself, stops the panel and hides the status dialog.
        threadU.addObserver(new Observer() {
            @Override
            public void update(Observable arg0, Object arg1) {
                QueuedRequestThreadEvent evt = (QueuedRequestThreadEvent)arg1;
                if ( 124 == evt.getType() ) {
                    threadU.deleteObserver(this);
                    panelDownload.stopObservation();


                    statusDialog.setVisible(false);
                }
            }
        });
        panelDownload.startObservation();
        threadU.start();

    }

    private Objet isPresent(View v,File ifcFile){
        for( int i = 0; i < v.sizeRootListObjet(); i++ ){
            Objet o = v.getRootObjet(i);

            // Attributes are loaded on demand before the file-name attribute is read. Objects
            // without that attribute are skipped, and the first match wins.
            if( !o.isLoadedAttributes() ) {
                mmGtp.objetWithAttributes(o.getId());
            }

            Attribut a = o.getAttribut(lInfo.getIdAtNameFile(), lInfo.getIdCatNameFile());
            if( a != null ){
                String nameFile = a.getValue();
                if( ifcFile.getName().equals(nameFile) ){
                    return o; 
                }
            }
        }
        return null;
    }

}
