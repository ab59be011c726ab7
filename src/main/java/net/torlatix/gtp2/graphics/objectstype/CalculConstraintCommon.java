package net.torlatix.gtp2.graphics.objectstype;

import com.jidesoft.utils.SwingWorker;

import java.util.Collection;
import java.util.Map;

import net.torlatix.component.a3dexecutor.panel.A3DExecutorPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.GTPRequestCompleter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller.GTPConstraintController;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller.GTPConstraintResult;
import net.torlatix.no.graphics.syncmanager.logger.SyncChunks;
import net.torlatix.shared.A3DUtils;

/**
 * Classe utilitaire pour la gestion des traitements de calcul de contrainte
 */
public class CalculConstraintCommon {

    /**
     * Shared across calls: two calculations running at once would mix their timing averages.
     */
    private static double moyenneTime;
    private static double currentTimeTotal;
    
    /**
     * Gère l'exécution des traitements du calcul de contraintes
     * @param a3dExecutorPanel composant executor panel
     * @param swingWorker composant swing worker
     * @param calculateArchivate définit si l'on calcule les objets archivés
     * @param sendNotif définit si l'on doit envoyer une notification
     * @param objTypeId identifiant de l'objet type
     * @param attTypeCatId identifiant de la catégorie d'attribut type
     * @param attTypeId identifiant de l'attribut type
     */
    public static void manageExecuteCalcul(A3DExecutorPanel a3dExecutorPanel, SwingWorker<Void, SyncChunks> swingWorker, boolean calculateArchivate, boolean sendNotif, String objTypeId, String attTypeCatId, String attTypeId) {
    	a3dExecutorPanel.addMessage("Initialisation des calculs ...");
        boolean end;
        
		  //On recupère le nombre d'élement au total
        int nbElement = GTPDataFactory.getGTPDataFactory().getDataManager().getNbObjectsFromObjectType(objTypeId , calculateArchivate ? 0 : 1);
        a3dExecutorPanel.addMessage("Nombre d'objet \u00e0 traiter : " + nbElement);
			
        //Récupération objet type
        IGTPObjectType objectType =  GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objTypeId);
        //Récupération catégorie d'attribut type
        IGTPAttributeTypeCategory attributeTypeCategory =  GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(attTypeCatId);
        //Récupération attribut type
        IGTPAttributeType attributeType =  GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(attTypeId);    
        // Percentage of the bar worth one object; with 250 objects each counts 0.4.
        double progress = calculProgress(nbElement);
        
        //pour le découpage de la recupération des éelemnt on se base sur 100 élements à la fois
        int maxElementIndex = 100 ;
        // Indexes passed to the data manager start at 1 and the upper bound is inclusive, so the
        // first batch is 1..100.
        int minIndex = 1;
        int maxIndex = maxElementIndex;
        double currentProgress = progress;
        a3dExecutorPanel.addMessage("Ex\u00e9cution des contraintes ...");
        a3dExecutorPanel.getProgressBar().setValue(0);     
        end = false;
        int compteur = 0;
        // Captured before the loop so each time estimate replaces the previous one instead of
        // piling up under it.
        String headerMessage = a3dExecutorPanel.getMessage();
        // Reset here because these statics keep values from any previous run.
        moyenneTime = 0;
        currentTimeTotal = 0;
        do{ //pour chaque lot de 100 éléments
        
            try {
                long timeCurrent = System.currentTimeMillis();
                if (!swingWorker.isCancelled()) {
                	// récupération des objets à appliquer le calcul de contraintes
	                Map<String, IGTPObject> listObjectsToCalculate = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectsFromObjectTypeByIndex(objTypeId, minIndex, maxIndex, "ASC", calculateArchivate ? 0 : 1);
	                
                    if (!swingWorker.isCancelled()) {                    
	                    //Pour chaque objet, on calcul la contrainte et on sauvegarde l'objet si besoin.
	                    for(IGTPObject object:listObjectsToCalculate.values()){
	                        if (!swingWorker.isCancelled()) {
		                        // Looked up per object because the type, category and attribute
		                        // type are reloaded after each cleanCore.
		                        try {
		                        IGTPCalculConstraint constraint = objectType.getCalculConstraint(attributeTypeCategory,attributeType);
		                        if (constraint != null) {
		                        	GTPConstraintController controller = GTPConstraintController.getController().getConstraintController(constraint);
		                            GTPConstraintResult cstrResult = controller.executeCalculConstraint(constraint, object, GTPRequestCompleter.getRequestCompleter());
		                            if (cstrResult.isError()) {
		                            	a3dExecutorPanel.addMessage(cstrResult.getMessage() + "\n");
		                            	headerMessage += cstrResult.getMessage() + "\n";
		                            } else {
		                            	// The attribute is only updated if the object already
		                            	// holds one; a missing attribute is never created here.
		                            	IGTPAttribute currentAtt = object.getAttribute(attTypeCatId, attTypeId);
		                            	String currentValue = null;
		                            	if(currentAtt != null){
		                            		if (currentAtt.getValue() != null) {
		                            			currentValue = currentAtt.getValue().getValue();
		                            		}
			                            	currentAtt.setValue(attributeType.getValidValue(cstrResult.getResult()));
			                            	
			                            	String calculateValue;
			                            	if (currentAtt.getValue() != null) {
			                            		calculateValue = currentAtt.getValue().getValue();
			                            	} else {
			                            		calculateValue = null;
			                            	}
			                            	// Saves only when the value changed, null to non-null
			                            	// included, so unchanged objects cost no save or
			                            	// notification.
			                            	if ((currentValue == null && calculateValue != null) || (currentValue != null && !currentValue.equals(calculateValue))) {
			                                    //Sauvegarde de l'objet que si on a une nouvelle valeur
			                                    Map<String, Collection<String>> res = object.save(DeskTopFrame.getDeskTopManager().getUserId(), false, sendNotif, false);
			                                    //Affichage des erreurs de sauvegarde éventuelles
			                                    if(A3DUtils.mapNotNullOrEmpty(res)){
			                                        a3dExecutorPanel.addMessage("Erreur \u00e0 la sauvegarde d'un objet : " + A3DUtils.buildErrorMessage(res));
			                                        headerMessage += "Erreur \u00e0 la sauvegarde d'un objet : " + A3DUtils.buildErrorMessage(res) + "\n";
			                                    }
		                                    }
		                            	}
		                            }
		                        }
		                        } catch (Exception e) {
		                            e.printStackTrace();
		                        }
                        
		                        // Fractions are accumulated until they pass one whole percent,
		                        // because the bar only takes integers; the integer part is added
		                        // and the fraction dropped.
		                        if(currentProgress > 1){
		                            double progressFinal = currentProgress;
		                            a3dExecutorPanel.getProgressBar().setValue(a3dExecutorPanel.getProgressBar().getValue()+(int)progressFinal);  
		                            // With 100 objects or fewer the accumulator is never reset, so
		                            // each later object adds the whole accumulated value again.
		                            if(nbElement > 100){
		                            	currentProgress = 0;
		                            }
		                        } else {
		                            currentProgress += progress;
		                        }
	                    	}
	                    }
                    }
                }
                // Stops only when the upper bound lands exactly on the total; the clamp below
                // ensures that happens on the next pass, e.g. 250 gives 1..100, 101..200,
                // 201..250.
                if(maxIndex == nbElement){
                    end = true;
                } else {
                    minIndex = minIndex+maxElementIndex;
                    maxIndex = maxIndex+maxElementIndex;
                } 
                // If nbElement is zero, maxIndex is clamped to 0 here and the next pass ends the
                // loop.
                if(maxIndex > nbElement){
                    maxIndex = nbElement;
                }
                //on nettoie le core pour ne pas avoir de pb de sychronisation des objets 
                GTPDataFactory.getGTPDataFactory().getDataManager().cleanCore();
                
                compteur++;
                // Estimates are shown only when more than one batch exists and the run is not
                // cancelled.
                if(nbElement > maxElementIndex && !swingWorker.isCancelled()){
                    calculTime(nbElement, compteur, timeCurrent, maxElementIndex, a3dExecutorPanel, headerMessage);
                }
                // il faut récupérer tous les composant car il sont détruits lors du nettoyage du core
                objectType = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objTypeId);
                attributeTypeCategory = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(attTypeCatId);
                attributeType = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(attTypeId);
            } catch (Exception e) {
                // An exception outside the per-object work (caught above) skips the index advance
                // for that pass, so the same batch is retried; a persistent failure loops forever.
                e.printStackTrace();
            }
        } while (!end); 
        
        // Cancelling leaves the bar and the form as they are.
        if(!swingWorker.isCancelled()){
            a3dExecutorPanel.getProgressBar().setValue(100);
        }
        if(!swingWorker.isCancelled()){
            DeskTopFrame.exitAfterConstraintForm();
        }
	}
		
	/**
	 * Méthode permettant de calculer la barre de progression en fonction du nombre d'élément total à traiter
	 * @param nbElement nombre d'élement au total
	 * @return la progression correspondant a un objet
	 */
    private static double calculProgress(int nbElement) {
		// A zero total gives Infinity, not an exception, since this is floating-point division.
		return 100.0 / nbElement ;
	}
    
    /**
     * Méthode permettant de calculer le temps et l'affichage dans le composant d'exécution
	 * @param nbElement nombre d'objet total à récupérer
	 * @param compteur numero de la passe courrante
	 * @param timeCurrent heure de début de la passe en millisecondes
	 * @param tailleRecup taille de la passe à ce moment
	 * @param a3dExecutorPanel composant d'éxécution
	 * @param headerMessage message de base à préciser en ajoutant le calcul du temps
	 */
	private static void calculTime(int nbElement, int compteur, long timeCurrent, 
			                       int tailleRecup, A3DExecutorPanel a3dExecutorPanel, String headerMessage){
		// The parameter is reused to hold the pass duration in milliseconds.
		timeCurrent = System.currentTimeMillis() - timeCurrent;

		currentTimeTotal += timeCurrent;
		// Average time of one batch in milliseconds, over every pass so far.
		moyenneTime = currentTimeTotal / compteur;
		// Integer division drops the last partial batch: 250 objects with 100 per batch count as 2
		// batches.
		double tempsDureeMax = (nbElement / tailleRecup) * (moyenneTime / 1000);
		// May go negative on the final pass because of that truncation, hence the clamp to zero
		// below.
		double tempsRestant = (tempsDureeMax) - ((moyenneTime / 1000) * compteur);
		String unitDureeMax = calculUnit(tempsDureeMax);
		String unitDureeRestant = calculUnit(tempsRestant);

		// Unit and value are chosen together, so 150 s shows as 2 minutes after the int cast.
		int arrondi = (int) calculArrondi(tempsRestant, unitDureeRestant);
		if (arrondi < 0) {
			arrondi = 0;
		}

		// Appended to the header captured at the start, not to the current text, so only the
		// latest estimate is shown.
		headerMessage += "Temps approximatif de dur\u00e9e de traitement : " + (int)calculArrondi(tempsDureeMax, unitDureeMax) + " " + unitDureeMax + "\n";
		headerMessage += "Temps approximatif restant : " + arrondi + " " + unitDureeRestant + "\n";
		a3dExecutorPanel.clearMessage();
		a3dExecutorPanel.addMessage(headerMessage);
	}
	
	/**
	 * Calcul l'arrondi pour l'affichage
	 * @param temps temps reçu en secondes
	 * @param unit unité dans laquelle on transforme le temps
	 * @return le temps arrondi dans l'unité reçue
	 */
	private static double calculArrondi(double temps, String unit) {
		String uniteM = "minutes", uniteH = "heures";
		// The unit strings must match those returned by calculUnit exactly or the value stays in
		// seconds.
		if(unit.equals(uniteM)){
			return temps / 60;
		}
		else{
			if(unit.equals(uniteH)){
				return (temps / 60) / 60;
			}
			else {
				return temps;
			}
		}
	}
	
	/**
	 * Calcul la bonne unité pour l'affichage
	 * @param time temps reçu en secondes
	 * @return l'unité adaptée (secondes, minutes ou heures)
	 */
	private static String calculUnit(double time) {
		String uniteM = "minutes", uniteH = "heures", unite = "secondes";
		// Only the unit name is returned; the divisions on time are local and do not reach the
		// caller.
		if (time > 60) {
			time /=60;
			if (time > 60) {
				time /= 60;
				unite = uniteH;
			}
			else {
				unite = uniteM;
			}
		}
		return unite;
	}
	
}
