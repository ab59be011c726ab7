package net.torlatix.ifcgtp;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

import net.torlatix.gtp.model.DataModel;
import net.torlatix.gtp.model.Objet;
import net.torlatix.gtp.model.ObjetType;
import net.torlatix.gtp.model.Patrimoine;
import net.torlatix.gtp.model.Rule;
import net.torlatix.gtp.model.Workspace;
import net.torlatix.gtp.model.view.NodeForView;
import net.torlatix.gtp.model.view.View;
import net.torlatix.gtp.model.view.ViewType;
import net.torlatix.ifc.ErrorConstants;
import net.torlatix.ifc.IfcFileManager;
import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifcgtp.editors.ChoiceDeletingObjetsDialog;
import net.torlatix.ifcgtp.editors.ImportReportDialog;

import org.apache.log4j.Logger;

/**
 * Import IFC (V1): lit le fichier de paramétrage et le fichier IFC, crée sous l'objet GTP de départ
 * les objets des types que le paramétrage associe à des entités IFC, puis propose la suppression des
 * objets absents de l'IFC et affiche le rapport d'import.
 */
public class Mapping {
    private static final Logger logger = Logger.getLogger(Mapping.class);

    /** Code rendu quand le paramétrage ou l'espace de travail qu'il nomme est inutilisable. */
    private static final int ERR_MAPPING = -1;

    private StatusDialog statusDialog;
    private Observable observable;
    private MappingFile mappingFile;
    private MemoryModel mmIfc;
    private File ifcFile;

    private ChoiceDeletingObjetsDialog deletingDialog;
    private ImportReportDialog reportDialog;

    /** Objets GTP créés ou retrouvés par l'import */
    private List<Objet> lImportedObj;
    /** Objets GTP des types importés qui n'existent pas dans l'IFC */
    private List<Objet> lDelObj;

    public Mapping(StatusDialog statDial, Observable obs){
        statusDialog = statDial;
        observable = obs;
        // Le dialogue de statut affiche les messages {"0", texte, pourcentage} et {"2"} de l'import.
        observable.addObserver(statusDialog);
        mappingFile = new MappingFile(observable);
        mmIfc = new MemoryModel();
        lImportedObj = new ArrayList<Objet>();
        lDelObj = new ArrayList<Objet>();
        deletingDialog = new ChoiceDeletingObjetsDialog((Frame)statusDialog.getOwner());
        reportDialog = new ImportReportDialog((Frame)statusDialog.getOwner());
    }

    public MemoryModel getMmIfc(){
        return mmIfc;
    }

    /**
     * Vide les données de l'import précédent (paramétrage, listes, dialogues); le modèle IFC est
     * gardé pour que l'appelant le libère par getMmIfc().flush().
     */
    public void initialize(){
        mappingFile.flush();
        lImportedObj.clear();
        lDelObj.clear();
        deletingDialog.clear();
        reportDialog.clear();
        ifcFile = null;
    }

    /**
     * Lance l'import sous l'objet idObj du noeud idViewTypeNode de la vue idView.
     * @return 0 (ErrorConstants.NO_ERROR) si l'import a abouti, sinon le code d'erreur.
     */
    public int executeFromObjetGtp2(File ifcFile, File mapFile, boolean charger3D, boolean calculerSurface,
                                    String idView, String idViewType, String idObj, String idObjType, String idViewTypeNode){
        initialize();
        this.ifcFile = ifcFile;

        // Etape 1/4: le paramétrage annonce lui-même sa progression.
        notifyStep("Etape 1/4: Lecture du fichier de paramétrage ...", 0);
        mappingFile.read(mapFile);
        Workspace ws = mappingFile.getIdGtpModel() == null ? null : Patrimoine.getWorkspace(mappingFile.getIdGtpModel());
        if( ws == null ){
            logger.error("Espace de travail du paramétrage introuvable: "+mappingFile.getIdGtpModel());
            return ERR_MAPPING;
        }
        DataModel mmGtp = ws.getDataModel();

        // Etape 2/4: modèle mémoire IFC (contextes compris, utilisés par la visualisation 3D).
        notifyStep("Etape 2/4: Lecture du fichier IFC ...", 0);
        IfcFileManager fm = new IfcFileManager();
        fm.ifcFilename = ifcFile.getAbsolutePath();
        int error = fm.importIfc();
        if( fm.getMemoryModel() != null )
            mmIfc = fm.getMemoryModel();
        if( error != ErrorConstants.NO_ERROR )
            return error;
        notifyStep("Etape 2/4: Lecture du fichier IFC ...", 100);

        // Etape 3/4: pour chaque type d'objet placé sous le noeud de départ (noeud règle puis
        // noeud objet type), les entités IFC que le paramétrage associe à ce type.
        notifyStep("Etape 3/4: Création des objets ...", 0);
        ViewType vt = mmGtp.viewType(idViewType);
        NodeForView nfv = vt == null ? null : vt.getNode(idViewTypeNode);
        int nbRules = nfv == null ? 0 : nfv.sizeChildren();
        for( int i = 0; i < nbRules; i++ ){
            NodeForView nfvRule = nfv.getChild(i);
            if( !(nfvRule.getObject() instanceof Rule) )
                continue;
            Rule ru = (Rule)nfvRule.getObject();
            for( int j = 0; j < nfvRule.sizeChildren(); j++ ){
                if( nfvRule.getChild(j).getObject() instanceof ObjetType )
                    importObjets(mmGtp, ru, vt.getSens(ru.getRelType()), (ObjetType)nfvRule.getChild(j).getObject(), idObj, idView);
            }
            notifyStep("Etape 3/4: Création des objets ...", 100 * (i + 1) / nbRules);
        }
        // Non dérivable: le paramétrage ne dit pas comment remplir les attributs des objets à partir
        // des entités IFC, ni ce que portent ses Relations; calculerSurface n'a rien sur quoi agir.

        // Etape 4/4: objet de liaison portant le fichier IFC comme maquette numérique, quand le
        // paramétrage en donne les identifiants.
        View v = mmGtp.views() == null ? null : mmGtp.views().getView(idView);
        if( mappingFile.getlinkObjInfo() != null && v != null ){
            notifyStep("Etape 4/4: Dépôt de la maquette numérique ...", 0);
            LinkGtpIfcObjectFactory linkFactory = new LinkGtpIfcObjectFactory(mappingFile, statusDialog);
            observable.notifyObservers(new Object[]{"2"});
            linkFactory.buildLinkObject(ifcFile, v);
        }

        return ErrorConstants.NO_ERROR;
    }

    /**
     * Crée (avec sa règle, sous l'objet parent) un objet du type pour chaque entité IFC associée
     * dont le Gid n'est pas déjà celui d'un objet GTP; les objets de ce type que l'IFC ne contient
     * pas sont retenus pour la suppression.
     */
    private void importObjets(DataModel mmGtp, Rule ru, String sens, ObjetType ot, String idObjParent, String idView){
        ArrayList<String> lIfc = mappingFile.getObjIfc(ot.getId());
        if( lIfc.isEmpty() )
            return;

        // Charge les objets existants du type, pour les retrouver par leur Gid.
        ArrayList<?> lExisting = mmGtp.objetsByType(ot.getId());
        Set<String> gidsIfc = new HashSet<String>();

        for( String ifcName : lIfc ){
            ArrayList<?> gns = mmIfc.getObjects(ifcName);
            if( gns == null )
                continue;
            for( int i = 0; i < gns.size(); i++ ){
                String gid = ((GenericNode)gns.get(i)).searchAttributeValue("Gid");
                gidsIfc.add(gid);
                Objet o = mmGtp.getObjet(gid);
                if( o == null ){
                    o = mmGtp.createObjetAndRule(ru.getId(), sens, ot.getId(), idObjParent, idView, gid);
                    reportDialog.addCreated(o);
                }
                if( o != null )
                    lImportedObj.add(o);
            }
        }

        if( lExisting == null )
            return;
        for( int i = 0; i < lExisting.size(); i++ ){
            Objet o = (Objet)lExisting.get(i);
            if( !gidsIfc.contains(o.getGid()) )
                lDelObj.add(o);
        }
    }

    private void notifyStep(String text, int value){
        observable.notifyObservers(new Object[]{"0", text, new Integer(value)});
    }

    /**
     * Présente les objets absents de l'IFC; le dialogue modal les supprime ou les archive.
     */
    public void showDeletingObjets(){
        if( lDelObj.isEmpty() )
            return;
        deletingDialog.initTree(lDelObj);
        deletingDialog.setVisible(true);
    }

    /**
     * Reporte les objets supprimés ou archivés et les objets importés en erreur.
     */
    public void manageDeleteInvalidObjects(){
        reportDialog.setDeleteAction(deletingDialog.getActionPerformed());
        reportDialog.setRemovedObjects(deletingDialog.getRemovedObjects(), deletingDialog.countRemovedObjects());
        for( Objet o : lImportedObj ){
            if( o.hasError() )
                reportDialog.addInvalid(o);
        }
    }

    public void showReport(){
        reportDialog.setIfcFileName(ifcFile.getName());
        reportDialog.setMappingInfo(mappingFile);
        reportDialog.buildReportText();
        reportDialog.setVisible(true);
    }

}
