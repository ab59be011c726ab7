/*
 * Watches a shared file for a building ID and a time line, and asks the SIGManager to load that
 * building whenever the time line changes. run starts by deleting and recreating the file empty,
 * then loops: read two lines, compare the time with the last one seen, call chargerObjet, sleep.
 */
package net.torlatix.viewer3d.sig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public class ThreadLecture extends Thread {
	
	 File fLecture = null;
	 int intervalle = 5000;
	 Date derniereDateLecture = new Date();
	 SIGManager sigManager = null;
	 
	 public ThreadLecture(SIGManager _sigManager, File _fLecture, int _intervalle) {
		 fLecture = _fLecture;
		 intervalle = _intervalle;
		 this.sigManager=_sigManager;
	 }
	 
	 public void run() {
		 
			//Suppression de l'ancien fichier
			if (fLecture.exists()) fLecture.delete();
		
			//Création du nouveau fichier vide
			try 
			{
				fLecture.createNewFile();
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
			}

		 BufferedReader br = null;
 
		 // An empty file yields a null time and is skipped.
		 String dernierTime = "00/00/00";  //$NON-NLS-1$
		 String time = null;
		 String idBatiment = null;
		 boolean bArret = false;
		 
		 while (!bArret)
		 {
			 try 
			 {
				 br = new BufferedReader (new InputStreamReader(new FileInputStream(fLecture)));
				 idBatiment = br.readLine();
				 time = br.readLine();
				 br.close();
				 
				 // Only a new time triggers loading, so a new ID written with an unchanged time is
				 // ignored.
				 if ((time != null) && (!time.equals(dernierTime)))
				 {				
					 dernierTime = time;
					 this.sigManager.chargerObjet(idBatiment);
				 }
			 } 
			 catch (Exception e)
			 {
				 e.printStackTrace();
			 }
			 
			 try
			 {
				 // intervalle is in milliseconds, as given to the constructor.
				 sleep(intervalle);
			 } 
			 catch (InterruptedException e)
			 {
				 e.printStackTrace();
			 }
		 }
	 }
}
