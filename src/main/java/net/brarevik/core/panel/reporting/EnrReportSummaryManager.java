/*
 * Builds the summary sentence for the renewable-by-usage report and pushes it into the owning
 * panel's summary text. Each change method stores its value and then calls refreshSummaryText, so
 * the text always reflects the latest perimeters and comparison mode. The sentence starts with a
 * fixed lead, adds the perimeter labels when set, and then either a comparison clause or a closing
 * full stop. For the previous-years and average modes, the number of years is read from the panel
 * while the sentence is being built.
 */
package net.brarevik.core.panel.reporting;

import java.util.List;

import net.brarevik.core.commons.reporting.enumeration.ComparisonMode;
import net.brarevik.core.data.perimeters.Perimeter;

/**
 *
 * Classe EnrReportSummaryManager, définition du gestionnaire de résumé
 * du rapport de proportion d'énergies et de fluides renouvelables par usage
 *
 *
 */
public class EnrReportSummaryManager {

    /**
     * Kept as the ReportingPanel type; it provides the summary text component and the number of
     * years.
     */
    private final ReportingPanel reportingMainPanel;

    /**
     * Stays null until the first perimeter change; after that it is never null, even for an empty
     * selection.
     */
    private String selectedPerimeterLabel;

    private ComparisonMode selectedComparisonMode;

    /**
     *
     * @param reportingMainPanel
     */
    public EnrReportSummaryManager(final ReportingPanel reportingMainPanel) {
        this.reportingMainPanel = reportingMainPanel;
    }

    /**
     * Définit le label du périmètre selectionné
     * (Appelé lors d'un changement de périmètre)
     * @param selectedPerimeters
     */
    public void selectedPerimeterChange(final List<Perimeter> selectedPerimeters) {
        final StringBuilder sb = new StringBuilder();
        // Labels are joined with comma and space, e.g. A, B and C give "A, B, C"; an empty list
        // gives an empty string.
        for (int i = 0; i < selectedPerimeters.size(); ++i) {
            final Perimeter perimeter = selectedPerimeters.get(i);
            sb.append(perimeter.getPerimeterLabel());
            if (i != selectedPerimeters.size() - 1) {
                sb.append(", ");
            }
        }
        selectedPerimeterLabel = sb.toString();
        refreshSummaryText();
    }

    /**
     * Définit le label de mode de comparaison
     * @param comparisonMode
     */
    public void selectedComparisonModeChanged(final ComparisonMode comparisonMode) {
        selectedComparisonMode = comparisonMode;
        refreshSummaryText();
    }

    /**
     * Permet de construire le label de résumé selon les valeur sélectionnées GUI/composants
     * @return
     */
    public String buildSummaryText(final boolean isForReport) {
        final StringBuilder builder = new StringBuilder();
        builder.append("Voir la proportion d'énergies et fluides renouvelables par usage");

        // An empty label still passes this check, so the entity clause is added with nothing after
        // it.
        if (selectedPerimeterLabel != null) {
            builder.append(" ");
            builder.append("pour l'(les) entité(s) ");
            builder.append(selectedPerimeterLabel);
            builder.append(" ");
        }

        // A null or NONE mode ends the sentence with a full stop; any other mode adds a comparison
        // clause instead, with no final full stop.
        if (selectedComparisonMode != null
                && selectedComparisonMode != ComparisonMode.NONE) {
            builder.append(" ");
            if (selectedComparisonMode == ComparisonMode.AVERAGE) {
                builder.append("et la comparer avec la moyenne ");
            } else {
                builder.append("et la comparer avec  ");
            }
            builder.append(selectedComparisonMode.getText());
            // Only these two modes append a year count taken from the panel at build time,
            // directly after the mode text.
            if (selectedComparisonMode == ComparisonMode.PREVIOUS_YEARS
                    || selectedComparisonMode == ComparisonMode.AVERAGE) {
                final int numberOfYears = reportingMainPanel.getNumberOfYears();
                builder.append(numberOfYears);
                // Anything above 1 uses the plural wording: 3 gives "3 année(s) précédente(s)",
                // while 1 and 0 give "1 an" and "0 an".
                if (numberOfYears > 1) {
                    builder.append(" année(s) précédente(s)");
                } else {
                    builder.append(" an");
                }
            }
        } else {
            builder.append(".");
        }
        return builder.toString();
    }

    /**
     * Rafraichissement du texte résumé
     */
    private void refreshSummaryText() {
        reportingMainPanel.getSummaryText().setText(buildSummaryText(false));
    }

}
