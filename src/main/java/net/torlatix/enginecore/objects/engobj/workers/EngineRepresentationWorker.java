/*
 * Builds the physical representations of a source engine object from one representation source and
 * attaches them to it. The worker is set up with either one representation type or a set of target
 * types. launchRepresentationLodConstruction runs createRepresentationData, which prefers the
 * single type. cleanWorker drops every reference afterwards, so it must be the last call.
 */
package net.torlatix.enginecore.objects.engobj.workers;

import java.util.Collection;
import java.util.HashSet;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

public class EngineRepresentationWorker extends EngineObjectWorker
{
	/*________________________________Fields___________________________*/
	private transient IEngineRepresentationType represType;
	private transient IEngineRepresentationSource represSrc;
	/**
	 * Used only when no single type is set. As a HashSet, a type given twice yields one
	 * representation.
	 */
	private transient Collection<IEngineRepresentationType> targetTypes;
	
	public EngineRepresentationWorker(	IEngineObject engObjSource, 
										IEngineRepresentationType represType, 
										IEngineRepresentationSource represSrc)
	{
		super(engObjSource);
		
		setRepresType(represType);
		setRepresSrc(represSrc);
	}
	
	public EngineRepresentationWorker(	IEngineObject engObjSource, 
										Collection<IEngineRepresentationType> represTypes, 
										IEngineRepresentationSource represSrc)
	{
		super(engObjSource);
		
		setRepresSrc(represSrc);
		// represType stays null here, which sends createRepresentationData down the target-type
		// path. An empty collection ends in the error branch instead.
		getTargetTypes().addAll(represTypes);
	}
	
	@Override
	public void cleanWorker(){
		
		// The source is cleaned before the references are dropped, so represSrc must still be set.
		// A second call finds it null and throws NullPointerException.
		getRepresSrc().clean();
		
		super.cleanWorker();
		
		if(targetTypes != null)
		targetTypes.clear();
		
		targetTypes = null;
		represType = null;
		represSrc = null;
	}
	
	public IEngineObject launchRepresentationLodConstruction(boolean generateFilledMesh)
	{
		IEngineRepresentation objReprs = createRepresentationData(generateFilledMesh);
		
		// The source object comes back only when a representation was made. With a single type
		// set, the call returns the object; with no type and no targets, it returns null.
		return objReprs != null ? getEngObjSource() : null;
	}
	/*________________________________Representations creation methods_____________________*/
	/**
	 * Création des représentations physiques. Si l'objet possède un <b>representationtype</b> directement attitré,
	 * une seule représentation est générée. Sinon, une représentation est générée pour chaque type cible,
	 * en passant par un EngineDataSrcTranslator commun construit sur la source.
	 * <br/><br/>
	 * @return la dernière représentation créée, ou null si aucune
	 */
	private IEngineRepresentation createRepresentationData(boolean generateFilledMesh){
		
		IEngineRepresentation objReprs = null;
		
		if(getRepresType() != null){
			
			objReprs = EngineDataUtils.getInstance().createUnregistredRepresentation(getRepresType());
				objReprs.setWeakRefRepresentationType(getRepresType());
				// The disk flag is copied from the source object before the first save, so both
				// saves run with it set.
				objReprs.setShouldBeStoredOnDisk(getEngObjSource().shouldBeStoredOnDisk());
				objReprs.save();
				objReprs.setRepresentationSrc(getRepresSrc());
				
				objReprs.createRepresentationLods(generateFilledMesh);
				
				objReprs.cleanDataSourceReference();
				objReprs.save();
				getEngObjSource().addEngineRepresentation(objReprs);
		}
		else if (!getTargetTypes().isEmpty()){
			/**
			 * L'objet n'ayant aucun type de représentation arrêté, on utilise un traducteur commun
			 * de la source pour générer une représentation par type cible.
			 */
			EngineDataSrcTranslator dataTranslator = new EngineDataSrcTranslator(getRepresSrc());
			
			// HashSet order is unspecified, so which representation ends in objReprs and is
			// returned is not fixed. All of them are added to the object.
			for(IEngineRepresentationType cTargetType : getTargetTypes()){
				
				objReprs = EngineDataUtils.getInstance().createUnregistredRepresentation(cTargetType);
					objReprs.setWeakRefRepresentationType(cTargetType);
					objReprs.setShouldBeStoredOnDisk(getEngObjSource().shouldBeStoredOnDisk());
					objReprs.save();
					objReprs.setRepresentationSrc(getRepresSrc());
					objReprs.setRepresentationTranslator(dataTranslator);
					
					objReprs.createRepresentationLods(generateFilledMesh);
					
					objReprs.cleanDataSourceReference();
					objReprs.save();
					getEngObjSource().addEngineRepresentation(objReprs);
			}
			
			dataTranslator.cleanData();
			dataTranslator = null;
			
			// The targets are consumed here. A second launch with no single type falls into the
			// error branch and returns null.
			getTargetTypes().clear();
		}
		else{
			
			getLogger().error("La représentation type est NULL, impossible de générer les représentations !!");
		}
		
		// Releases the lazily built logger; getLogger rebuilds it on the next use.
		logger = null;
		
		return objReprs;
	}
	/*________________________________Getters/Setters______________________________________*/
	private void setRepresType(IEngineRepresentationType represType) { this.represType = represType; }
	
	private Collection<IEngineRepresentationType> getTargetTypes() {
		
		// The set is created lazily, so the single-type constructor never allocates one.
		if(targetTypes == null)
			targetTypes = new HashSet<IEngineRepresentationType>();
		
		return targetTypes;
	}

	private void setRepresSrc(IEngineRepresentationSource represSrc) { this.represSrc = represSrc; }
	
	public IEngineRepresentationSource getRepresSrc() { return represSrc; }

	private IEngineRepresentationType getRepresType() { return represType; }
}
