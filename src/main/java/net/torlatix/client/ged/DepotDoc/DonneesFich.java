/*
 * Holds what is entered for one deposited file: its name, origin file, destination path, type,
 * author, title, diffusion mode, recipient and co-author lists (each with a group-profile
 * variant), comment and update flag. When the mode equals DataStatic.MODE_DIFFUSION2, setModeDiff,
 * setCoauteurs and setCoauteursGroupProfil make each recipient list the same Vector object as the
 * matching co-author list, so a later change to one shows in the other. setDestination empties all
 * four people lists, so it has to be called before the people are filled in.
 */
package net.torlatix.client.ged.DepotDoc;

import java.io.File;
import java.util.Vector;

import net.torlatix.client.gtp.utils.objectsUtils.Intervenant;

import org.apache.log4j.Logger;

public class DonneesFich {
	private static final Logger logger = Logger.getLogger(DonneesFich.class);
	// Nom complet du fichier
	 String nomFich;
	 
	 // Fichier d'origine
	 File fOrigin;
	 
	 // Chemin de destination du fichier
	 Vector<Object> destination;
	 
	 // Type du fichier
	 String type;
	 
	 // Auteur du document
	 Intervenant auteur;
	 
	 // Titre du fichier
	 String titre;
	 
	 // Mode de diffusion
	 String modeDiff;
	 
	 // Destinataires du document
	 Vector<Object> destinataires;
	 
	 // Destinataires de profil du document
	 Vector<Object> destinatairesGroupProfil;
	 
	 // Co-auteurs
	 Vector<Object> coauteurs;
	 
	 /**
	  * Group-profile counterpart of coauteurs; under MODE_DIFFUSION2 it is shared with
	  * destinatairesGroupProfil.
	  */
	 Vector<Object> coauteursGroupProfil;
	 
	 // Commentaire
	 String comment;
	 
	 // Indique si le document doit etre mis a jour
	 boolean  maj;

	 // Constructeur de la classe
	 public DonneesFich(String n){
	   // Every field except the origin file and author gets a non-null empty value, so comparisons
	   // with modeDiff and contains calls on the lists work before any setter runs.
	   nomFich = n;
	   fOrigin = null;
	   destination = new Vector<Object>();
	   type = "";
	   auteur = null;
	   titre = "";
	   modeDiff = "";
	   destinataires = new Vector<Object>();
	   destinatairesGroupProfil = new Vector<Object>();
	   coauteurs = new Vector<Object>();
	   coauteursGroupProfil = new Vector<Object>();
	   comment = "";
	   maj = false;
	 }

	 /**
	  * Writes every field at debug level, one list element per line.
	  */
	 public void AffDonnFich(){
        logger.debug("**** "+getNomFich()+" ****");
        logger.debug("Maj : "+isMaj());
        logger.debug("Destination : ");
        for (int i = 0;i<destination.size();i++)
          logger.debug(destination.elementAt(i)+" ");
          // Runs once after the loop, not once per element, because the loop has no braces.
          logger.debug("");
        logger.debug("Type : "+getType());
        logger.debug("Auteur : "+getAuteur());
        logger.debug("Titre : "+getTitre());
        logger.debug("ModeDiff : "+getModeDiff());
        logger.debug("Destinataires : ");
        for (int i = 0;i<destinataires.size();i++)
          logger.debug(destinataires.elementAt(i)+" ");
          logger.debug("");
        logger.debug("DestinatairesGP : ");
        for (int i = 0;i<destinatairesGroupProfil.size();i++)
          logger.debug(destinatairesGroupProfil.elementAt(i)+" ");
          logger.debug("");
        logger.debug("Co-auteurs : ");
        for (int i = 0;i<coauteurs.size();i++)
          logger.debug(coauteurs.elementAt(i)+" ");
          logger.debug("");
        logger.debug("Co-auteursGP : ");
        for (int i = 0;i<coauteursGroupProfil.size();i++)
          logger.debug(coauteursGroupProfil.elementAt(i)+" ");
          logger.debug("");
        logger.debug("Commentaire : "+getComment());
	 }

	 // Fonction pour enlever les doublons dans un vecteur
	 public Vector<Object> enleveDoublon(Vector<Object> vec){
	   // Keeps the first occurrence of each element, compared with equals, in input order: [a, b,
	   // a, c] gives [a, b, c]. A null input gives an empty Vector, and the result is always a new
	   // Vector, so the caller's vector is left unchanged.
	   Vector<Object> vecRet = new Vector<Object>();
	   
	   if (vec != null){
	     for(int i = 0; i < vec.size(); i++){
	       Object o = vec.elementAt(i);
	       if (!vecRet.contains(o))
	         vecRet.addElement(o);
	       o = null;
	     }
	   }
	   vec = null;
	   return(vecRet);
	 }
      
	 //****************************************************************************************
	 /**
	  * <p>Description: Accesseurs</p>
	  */
	  //***************************************************************************************	 
	 
	 public Intervenant getAuteur(){
	   // The getters return the fields themselves, so a caller that changes a returned Vector
	   // changes this object's state.
	   return(auteur);
	 }
	 
	 public Vector<Object> getCoauteurs(){
	   return(coauteurs);
	 }
	 
   public Vector<Object> getCoauteursGroupProfil(){
     return(coauteursGroupProfil);
   }
	 
	 public String getComment(){
	   return(comment);
	 }
	 
	 public Vector<Object> getDestinataires(){
	   return(destinataires);
	 }
	 
   public Vector<Object> getDestinatairesGroupProfil(){
     return(destinatairesGroupProfil);
   }
	 
	 public Vector<Object> getDestination(){
	   return(destination);
	 }
	 
	 public File getFOrigin(){
	   return(fOrigin);
	 }
	 
	 public String getModeDiff(){
	   return(modeDiff);
	 }
	 
	 public String getNomFich(){
	   return(nomFich);
	 }
	 
	 public String getTitre(){
	   return(titre);
	 }
	 
	 public String getType(){
	   return(type);
	 }
	 
	 public boolean isMaj(){
	   return(maj);
	 }
	 
	 //****************************************************************************************
	 /**
	  * <p>Description: Mutateurs</p>
	  * 
	  */
	  //***************************************************************************************	 
	 public void setAuteur(Intervenant a){
	   auteur = a;
	 }
	 
	 public void setCoauteurs(Vector<Object> c){
	   // Under MODE_DIFFUSION2 the recipients are replaced by the co-author vector itself: with c
	   // = [x, x, y], both fields become the same [x, y].
	   coauteurs = enleveDoublon(c);
	   if ((modeDiff.equals(DataStatic.MODE_DIFFUSION2)))
	     destinataires = coauteurs;
	 }
	 
	 public void addToCoauteurs(Vector<Object> c){
	   if (coauteurs == null)
	     coauteurs = new Vector<Object>();
	   if (c != null){
	     for (int i = 0;i<c.size();i++){
	       Object o = c.elementAt(i);
	       if (!coauteurs.contains(o))
	       coauteurs.addElement(o);
	       // When both lists are one shared object, o was just added above, so this contains check
	       // stops a second copy from being added.
	       if ((modeDiff.equals(DataStatic.MODE_DIFFUSION2)) && (!destinataires.contains(o)))
	         destinataires.addElement(o);
	       o = null;
	     }	     
	   }
	 }

   /**
    * No add counterpart exists for group profiles; only this full replacement links them under
    * MODE_DIFFUSION2.
    */
   public void setCoauteursGroupProfil(Vector<Object> c){
     coauteursGroupProfil = enleveDoublon(c);
     if ((modeDiff.equals(DataStatic.MODE_DIFFUSION2)))
       destinatairesGroupProfil = coauteursGroupProfil;
   }
	 
	 public void setComment(String c){
	   comment = c;
	 }
	 
	 public void setDestinataires(Vector<Object> d){
	   // Assigns a new deduplicated Vector, which ends any sharing with coauteurs set up under
	   // MODE_DIFFUSION2.
	   destinataires = enleveDoublon(d);	   
	 }
	 
	 public void addToDestinataires(Vector<Object> d){
	   if (destinataires == null)
	     destinataires = new Vector<Object>();
	   if (d != null){
	     for (int i = 0;i<d.size();i++){
	       Object o = d.elementAt(i);
	       // If the recipients share their Vector with coauteurs, this also adds to the
	       // co-authors.
	       if (!destinataires.contains(o))
	       destinataires.addElement(o);
	       o = null;
	     }	     
	   }	   
	 }
	 
   public void setDestinatairesGroupProfil(Vector<Object> d){
     destinatairesGroupProfil = enleveDoublon(d);     
   }
   
	 public void setDestination(Vector<Object> d){
	   // Replaces the whole path and empties all four people lists with separate new Vectors. Any
	   // sharing with the co-author lists is undone even if the mode stays MODE_DIFFUSION2, until
	   // setModeDiff or one of the co-author setters runs again.
	   destination = d;
	   destinataires = new Vector<Object>();
	   destinatairesGroupProfil = new Vector<Object>();
	   coauteurs = new Vector<Object>();
     coauteursGroupProfil = new Vector<Object>();
	 }
	 
	 public void setFOrigin(File f){
	   fOrigin = f;
	 }
	 
	 public void setMaj(boolean b){
	   maj = b;
	 }
	 
	 public void setModeDiff(String md){
	   modeDiff = md;
	   // Other modes leave the lists as they are, so any sharing set up earlier stays in place.
	   if (modeDiff.equals(DataStatic.MODE_DIFFUSION2)){
	     destinataires = coauteurs;
       destinatairesGroupProfil = coauteursGroupProfil;
	   }
	 }
	 
	 public void setNomFich(String n){
	   nomFich = n;
	 }
	 
	 public void setTitre(String t){
	   titre = t;
	 }
	 
	 public void setType(String t){
	   type = t;	   
	 }
	 
	 public String toString(){
	   // Returns the name passed to the constructor or setNomFich, not the name of the origin
	   // file.
	   return(getNomFich());
	 }
	 
	 public String getFileName(){
	   // Returns null until setFOrigin has been given a file.
	   if(fOrigin != null)
	     return(fOrigin.getName());
	   return(null);
	 }
}
