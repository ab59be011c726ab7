/*
 * Carries the state of a visualization quick launch: the candidate map file containers grouped by
 * visualization page type, the index the user chose and the launch state. The result map starts as
 * null until setMappingChoiceResults is called, and the choice defaults to 0. The class only
 * stores values, so the meaning of the choice depends on the code that reads it.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects;

import java.util.Collection;
import java.util.Map;

import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineDataParsingCenter;

public class EngineQuickLaunchContainer {

    /**
     * Null until set, so readers should check before iterating it.
     */
    private Map<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> mappingChoiceResults = null;
    private int userChoice;
    private IEngineDataParsingCenter.VisualisationQuickLaunchState quickLaunchState;

    public EngineQuickLaunchContainer() {
    }

    public Map<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> getMappingChoiceResults() {

        return mappingChoiceResults;

    }

    public void setMappingChoiceResults(Map<IEngineDataParsingCenter.VisualizationPageType, Collection<DocumentMapFileContainer>> mappingChoiceResults) {

        this.mappingChoiceResults = mappingChoiceResults;

    }

    public int getUserChoice() {

        return userChoice;

    }

    public void setUserChoice(int userChoice) {

        this.userChoice = userChoice;

    }

    public IEngineDataParsingCenter.VisualisationQuickLaunchState getQuickLaunchState() {

        return quickLaunchState;

    }

    public void setQuickLaunchState(IEngineDataParsingCenter.VisualisationQuickLaunchState quickLaunchState) {

        this.quickLaunchState = quickLaunchState;

    }

}
