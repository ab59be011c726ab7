package net.brarevik.core.panel.reporting;

/**
 *
 * Classe DashBoardSummaryLabelManager, uilisée pour gérer les libellés du résumé du rapport du tableau de bord.
 *
 *
 */
public class DashBoardSummaryLabelManager {

    private String selectedDashBoardType;
    private String selectedPerimeter;
    /**
     * This cast needs the year combo to hold Integer items; any other type throws
     * ClassCastException.
     */
    private Integer selectedYear;
    private String selectedStartDate;
    private String selectedEndDate;

    private final DashBoardReportingPanel dashBoardReportingPanel;

    /**
     *
     * @param currentDashBoardReportingPanel
     */
    public DashBoardSummaryLabelManager(
            final DashBoardReportingPanel currentDashBoardReportingPanel) {
        dashBoardReportingPanel = currentDashBoardReportingPanel;
    }

    /**
     *
     * @param selectedDashBoardTypeChanged
     */
    public void selectedDashBoardTypeChange(
            final String selectedDashBoardTypeChanged) {
        selectedDashBoardType = selectedDashBoardTypeChanged;
        refreshDashBoardSummary();
    }

    /**
     *
     * @param selectedItem
     */
    public void selectedYearChange(final Object selectedItem) {
        selectedYear = (Integer) selectedItem;
        refreshDashBoardSummary();
    }

    /**
     *
     * @param startDate
     */
    public void selectedStartDateChange(final String startDate) {
        selectedStartDate = startDate;
        refreshDashBoardSummary();
    }

    /**
     *
     * @param endDate
     */
    public void selectedEndDateChange(final String endDate) {
        selectedEndDate = endDate;
        refreshDashBoardSummary();
    }

    /**
     * methode de changement du périmetre
     * @param perimeter
     */
    public void selectedPerimeterChange(final String perimeter) {
        selectedPerimeter = perimeter;
        refreshDashBoardSummary();
    }

    /**
     * methode de génération de la chaine de caractère à écrire sur le rapport
     * @return
     */
    public String buildDashBoardSummary() {
        // Each part adds nothing while its field is null. With all fields set the result reads:
        // Tableau de bord "T"  pour P  du 01/01/2012 au 31/12/2012.
        final StringBuilder sb = new StringBuilder();
        sb.append("Tableau de bord");
        sb.append(buildDashBoardType());
        sb.append(buildPerimeter());
        sb.append(buildPeriod());
        return sb.toString();
    }

    /**
     * methode de génération de la chaine dynamique de caractère qui dira ce qui sera écrit sur le rapport
     */
    private void refreshDashBoardSummary() {
        // getSummaryText must be non-null; the first change event coming in before the panel is
        // built would throw.
        dashBoardReportingPanel.getSummaryText().
        setText(buildDashBoardSummary());
    }

    /**
     * methode de contruction du texte de sélection du type de tableau de bord
     * @return
     */
    private String buildDashBoardType() {
        final StringBuilder sb = new StringBuilder();
        if (selectedDashBoardType != null) {
            sb.append(" \"");
            sb.append(selectedDashBoardType);
            sb.append("\" ");
        }
        return sb.toString();
    }

    /**
     * methode de retour de la sélection du texte du périmetre sélectionné
     * @return
     */
    private String buildPerimeter() {
        final StringBuilder sb = new StringBuilder();
        if (selectedPerimeter != null) {
            sb.append(" pour ");
            sb.append(selectedPerimeter);
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * methode de construction du texte pour la période sélectionnée
     * @return
     */
    private String buildPeriod() {
        final StringBuilder sb = new StringBuilder();
        // The period appears only once both dates are known, so there is never a half-open range.
        if (selectedStartDate != null && selectedEndDate != null) {
            sb.append(" du ");
            sb.append(selectedStartDate);
            sb.append(" au ");
            sb.append(selectedEndDate);
        }
        return sb.toString();
    }




}
