package net.brarevik.core.controller.dju.impl;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.controller.dju.ICheckDjuValue;
import net.brarevik.core.data.dju.DjuValue;
import net.brarevik.core.handler.DjuHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

/**
 * La classe <code>ControllerDjuHandlerFacadeImpl</code> est le controlleur charge du traitement des donnees
 * liees aux valeurs DJU;
 *
 */

public class ControllerDjuHandlerFacadeImpl extends TargetControllerImpl implements DjuHandlerFacade {

    private String typeImport;

    public ControllerDjuHandlerFacadeImpl() {
    }

    public ControllerDjuHandlerFacadeImpl(String typeImport) {
        this.typeImport = typeImport;
    }

    /**
     * Validation reports through the checker into the shared ErrorsManager; targets are called
     * only when that manager holds no errors at all, including errors left from earlier calls.
     */
    @Override
    public List<Error> createDjuValues(List<DjuValue> djuValues) {
        // La responsabilite de cette methode se limite a reporter
        // la gestion des erreurs dues a un probleme lors de la creation de records
    	ICheckDjuValue controllerError = new CheckDjuFacadeImpl(typeImport);
        // Verifier chaque valeur et enregistrer les erreurs rencontrees
        for (DjuValue djuValue : djuValues) {
        	// The boolean result is ignored; only the errors recorded as a side effect decide what
        	// happens next.
        	controllerError.checkDju(djuValue);
        }
        // Si aucune erreur n'a ete enregistree dans le gestionnaire, continuer l'exection, sinon la suspendre
        if (ErrorsManager.getInstance().getErrors().size() == 0) {
            for (TargetHandlerFacade target : this.targetList) {
                // Target errors are added to the same singleton, so the returned list is the
                // manager's whole content, not just this call's errors.
                ErrorsManager.getInstance().addErrors(((DjuHandlerFacade) target).createDjuValues(djuValues));
            }
        }
        return ErrorsManager.getInstance().getErrors();
    }

    public void setTypeImport(String typeImport) {
        this.typeImport = typeImport;
    }

	@Override
	public List<DjuValue> getDjuList() {
		List<DjuValue> result = new ArrayList<DjuValue>();
		for(TargetHandlerFacade target: this.targetList){
			// The first target returning a non-null list wins; later targets are not asked.
			result = ((DjuHandlerFacade) target).getDjuList();
			if (result != null) {
				return result;
			}
		}
		// Null, not an empty list, when there are no targets or all targets return null.
		return null;
	}

	@Override
	public List<DjuValue> getDjuList(String idSiteClim) {
		List<DjuValue> result = new ArrayList<DjuValue>();
		for(TargetHandlerFacade target: this.targetList){
			// Same first-non-null rule as getDjuList(), filtered by the climate site identifier.
			result = ((DjuHandlerFacade) target).getDjuList(idSiteClim);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

}
