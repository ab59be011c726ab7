/*
 * Builds and drives a rate-simulation screen: a requester panel on the left reports date and
 * delivery-point choices to this object, and four managers on the right show point details, rate
 * choices, the optimizer and the results. init must run before getPanel,
 * setDeliveryPointDescriptor or any listener callback, because it creates the managers and the
 * main panel. The requester listener stores the survey dates and, for a new delivery point, looks
 * up the current rate, derives whether a best-power search is offered and a default power, and
 * pushes both to the managers. Client actions from the managers choose a facade method and a
 * result-text method by reflection. processRateSimulation then validates the inputs, runs the
 * facade call later on the Swing event thread, and hands the text and details to the result
 * manager.
 */
package net.brarevik.rate.panel;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import net.brarevik.core.facades.countingpoint.CoreCountingPointFacade;
import net.brarevik.core.facades.deliverypoint.CoreDeliveryPointFacade;
import net.brarevik.core.panel.AenPanel;
import net.brarevik.core.panel.requester.RequesterParamsSelectionPanel;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;
import net.brarevik.rate.data.simulator.RateSimulatorResult;
import net.brarevik.rate.data.simulator.RateSimulatorResultStatus;
import net.brarevik.rate.facades.RateSimulatorFacade;
import net.brarevik.rate.panel.managers.DeliveryPointInfosManager;
import net.brarevik.rate.panel.managers.RateInfosSimulatorManager;
import net.brarevik.rate.panel.managers.RateOptimizerManager;
import net.brarevik.rate.panel.managers.SimulationResultInfosManager;
import net.brarevik.rate.panels.DeliveryPointDescriptor;
import net.brarevik.rate.resultbuilder.RateComparisonDataStructure;
import net.brarevik.rate.resultbuilder.RateCompraisonResultBuilder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RateSimulatorPanel implements AenPanel {
   private final Log log = LogFactory.getLog(RateSimulatorPanel.class);

   /**
    * Every simulation goes through this facade: init loads the rate map from it, and each client
    * action names one of its methods to invoke reflectively.
    */
   protected final RateSimulatorFacade rateSimulatorFacade;
   private final CoreCountingPointFacade countingPointFacade;
   protected JPanel mainPanel;
   protected DeliveryPointInfosManager deliveryPointInfosManager;
   protected RateInfosSimulatorManager rateInfosSimulatorManager;
   protected SimulationResultInfosManager simulationResultInfosManager;
   protected RateOptimizerManager rateOptimizerManager;
   /**
    * Stays null until a point with a contract id and energy is selected; validation, error
    * messages and result building all read it.
    */
   private DeliveryPointDescriptor deliveryPointDescriptor;
   /**
    * Set only by the requester listener, so it stays null until a date is picked; validation
    * rejects a null value.
    */
   private Date surveyPeriodEnd;
   private Date surveyPeriodBegin;
   private RequesterParamsSelectionPanel requester;
   /**
    * Loaded once in init. The whole map goes to the rate manager, its keys go to the optimizer,
    * and newDeliveryPoint searches it for the current rate's prop rates.
    */
   protected Map<FlatRate, List<PropRate>> propRatesByRate;
   private JPanel rateSimulationPanel;
   private final CoreDeliveryPointFacade deliveryPointFacade;

   public RateSimulatorPanel(final RateSimulatorFacade rateSimulatorFacade, final CoreCountingPointFacade countingPointFacade, final CoreDeliveryPointFacade deliveryPointFacade) throws HeadlessException {
      super();
      this.rateSimulatorFacade = rateSimulatorFacade;
      this.countingPointFacade = countingPointFacade;
      this.deliveryPointFacade = deliveryPointFacade;
   }

   @Override
   public void init() {

      this.deliveryPointInfosManager = new DeliveryPointInfosManager();

      // An empty map is only logged; the managers and panel are still built, just with no rates.
      this.propRatesByRate = this.rateSimulatorFacade.retrieveAvailablePropRatesByRate();
      if (this.propRatesByRate.keySet().isEmpty()) {
         this.log.info("No Rates available to initialyze panel");
      }
      this.rateInfosSimulatorManager = new RateInfosSimulatorManager(this.propRatesByRate);
      this.simulationResultInfosManager = new SimulationResultInfosManager();

      this.rateOptimizerManager = new RateOptimizerManager(this.propRatesByRate.keySet());

      // The action listener is created first because buildMainPanel hands it to the managers;
      // buildMainPanel also builds the requester.
      this.mainPanel = buildMainPanel(provideRateSimulatorClientActionListener());
   }

   @Override
   public JPanel getPanel() {
      // Any call before init fails here instead of returning null.
      if (this.mainPanel != null) {
         return this.mainPanel;
      }
      throw new IllegalStateException("Rate simulator panel is null, forget to initialyze it ?");
   }

   public void setRequesterPanel(final RequesterParamsSelectionPanel requesterParamsSelectionPanel) {
      this.requester = requesterParamsSelectionPanel;
   }

   /**
    * Stores the descriptor, then forwards it to three managers. The managers are created in init,
    * so this must not run before init.
    */
   public void setDeliveryPointDescriptor(final DeliveryPointDescriptor deliveryPointDescriptor, final boolean canChooseSearchBestPower, final float defaultSelectedPower) {
      this.deliveryPointDescriptor = deliveryPointDescriptor;
      this.deliveryPointInfosManager.handleNewDeliveryPointDescriptor(deliveryPointDescriptor, defaultSelectedPower);
      this.rateOptimizerManager.handleNewDeliveryPointDescriptor(deliveryPointDescriptor, canChooseSearchBestPower);
      this.rateInfosSimulatorManager.handleNewPointDescriptor(deliveryPointDescriptor, canChooseSearchBestPower, defaultSelectedPower);
   }

   protected void setSurveyPeriodBeginDate(final Date beginDate) {
      this.surveyPeriodBegin = beginDate;
   }

   protected void setSurveyPeriodEndDate(final Date endDate) {
      this.surveyPeriodEnd = endDate;
   }

   protected void initRequester() {
      // The requester lists every delivery point and counting point, and its callbacks come back
      // to this panel through the listener built below.
      this.requester = RequesterBuilder.buildRequester(this.deliveryPointFacade.retrieveAllDeliveryPoint(), this.countingPointFacade.retrieveAllCountingPoint(), createRequesterListener());
      this.requester.getDateSelectionPanel().reinitDates();
   }

   protected RequesterListener createRequesterListener() {
      return new RequesterListener() {

         public void newBeginDate(final Date beginDate) {
            setSurveyPeriodBeginDate(beginDate);
         }

         public void newDeliveryPoint(final DeliveryPointDescriptor deliveryPointDesc) {
            FlatRate rate = null;
            // Both a contract id and an energy are required; otherwise the simulation panels are
            // disabled and only an error dialog is shown.
            if (deliveryPointDesc.getContractId() != null && deliveryPointDesc.getEnergy() != null) {
               enableRateSimulationPanels();
               try {
                  // Any failure from here on, for example a null rate leading to a null
                  // dereference, is logged, shown in a dialog with the exception message in the
                  // title, then rethrown as a RuntimeException to whoever fired the event.
                  rate = RateSimulatorPanel.this.rateSimulatorFacade.retrieveCurrentRate(deliveryPointDesc.getDeliveryPointId());
                  deliveryPointDesc.setContractLabel(rate.getRateLabel());
                  // The current rate comes apart from the rate map, so its prop rates are those of the
                  // map's rate with the same id; a rate not in the map has none. They decide whether
                  // the optimizer may offer a best-power search.
                  List<PropRate> propRates = null;
                  // The loop keeps the last entry whose rate id matches, so with duplicate ids the
                  // later one wins.
                  for (final Map.Entry<FlatRate, List<PropRate>> entry : RateSimulatorPanel.this.propRatesByRate.entrySet()) {
                     if (entry.getKey().getRateId().equals(rate.getRateId())) {
                        propRates = entry.getValue();
                     }
                  }
                  final boolean consoInExceedAccepted = propRates != null && rateMayHaveConsumptionsInExceedOrReduct(propRates);
                  Float defaultPower;
                  // A stored power other than null or 0 wins; otherwise the rate's max power is
                  // used. For example, power 0 and max power 36 give 36f, and power 0 with no max
                  // power gives 0.
                  if (deliveryPointDesc.getAvailablePower() != null && deliveryPointDesc.getAvailablePower() != 0) {
                     defaultPower = deliveryPointDesc.getAvailablePower();
                  } else {
                     defaultPower = rate.getMaxPower() == null ? 0 : rate.getMaxPower().floatValue();
                  }
                  setDeliveryPointDescriptor(deliveryPointDesc, consoInExceedAccepted, defaultPower);
               } catch (final Exception e) {
                  log.error(e);
                  JOptionPane.showMessageDialog(getPanel(), "Le point de livraison sélectionné n'est pas configuré correctement, il ne comporte pas de contrat", "Erreur : " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
                  throw new RuntimeException(e);
               }
            } else {
               disableRateSimulationPanels();
               JOptionPane.showMessageDialog(getPanel(), "Le point de livraison sélectionné n'est pas configuré correctement, il ne comporte pas de contrat", "Erreur", JOptionPane.ERROR_MESSAGE);
            }
         }

         public void newEndDate(final Date endDate) {
            setSurveyPeriodEndDate(endDate);
         }

      };
   }

   /**
    * Returns true as soon as one prop rate has both amounts set and at least one of them above
    * zero. For example, sup 0 and reduct 2 give true, while sup 5 with a null reduct is skipped.
    * An empty list gives false.
    */
   private static boolean rateMayHaveConsumptionsInExceedOrReduct(final List<PropRate> rateDesc) {
      for (final PropRate pr : rateDesc) {
         if (pr.getSupAmount() != null && pr.getReductAmount() != null) {
            if (pr.getSupAmount() > 0 || pr.getReductAmount() > 0) {
               return true;
            }
         }
      }
      return false;
   }

   @Override
   public void start() {
      this.log.debug("start rate simulator panel");
   }

   @Override
   public void stop() {
      this.log.debug("stop rate simulator panel");
   }

   @Override
   public void destroy() {
   }

   /**
    * The requester must exist before the split pane is built, because it becomes the split's left
    * side.
    */
   protected JPanel buildMainPanel(final RateSimulatorClientActionListener rateSimulatorListener) {
      initRequester();

      this.rateSimulationPanel = RateSimulatorPanelBuilder.buildPanel(this.deliveryPointInfosManager, this.rateInfosSimulatorManager,
                  this.rateOptimizerManager, this.simulationResultInfosManager, rateSimulatorListener);

      final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.requester, this.rateSimulationPanel);

      split.setOneTouchExpandable(true);
      split.setContinuousLayout(true);
      // The divider starts 250 pixels from the left, giving that width to the requester.
      split.setDividerLocation(250);

      final JPanel pane = new JPanel();
      pane.setLayout(new GridBagLayout());
      // The split row has weights 1, so it takes all the extra space, while the title row above it
      // has weights 0 and keeps its preferred height.
      pane.add(split, createConstraint(0, 1, 1, 1, 1, 1));

      final JLabel mainTitle = new JLabel("Simulation tarifaire");
      mainTitle.setFont(mainTitle.getFont().deriveFont(Font.BOLD, 24));
      mainTitle.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      pane.add(mainTitle, createConstraint(0, 0, 1, 1, 0, 0));

      return pane;
   }

   protected RateSimulatorClientActionListener provideRateSimulatorClientActionListener() {
      return new RateSimulatorClientActionListener() {

         public void clientActionCompareActualRateAndThisOne(final FlatRate rate, final float selectedPower) {
            try {
               // getMethod looks the method up on the facade's runtime class with these exact
               // parameter types; float.class matches a primitive float parameter. If the lookup
               // fails, the error is only logged and the user sees nothing.
               final java.lang.reflect.Method comparisonMethodToCall = RateSimulatorPanel.this.rateSimulatorFacade.getClass().getMethod("compareActualRateAndThisOne", FlatRate.class, Date.class, Date.class, String.class, float.class);
               // Class.getMethod finds only public methods, so buildComparisonResultText and
               // buildFindBestResultText must stay public for these lookups to work.
               final java.lang.reflect.Method comparisonResultMethodToCall = RateSimulatorPanel.class.getMethod("buildComparisonResultText", RateSimulatorResult.class);
               final Object[] parameters = { rate, RateSimulatorPanel.this.surveyPeriodBegin, RateSimulatorPanel.this.surveyPeriodEnd, currentDeliveryPointId(), selectedPower };
               processRateSimulation(selectedPower, comparisonMethodToCall, parameters, comparisonResultMethodToCall);
            } catch (final Exception ex) {
               RateSimulatorPanel.this.log.error("Error with reflection", ex);
            }
         }

         public void clientActionFindBestApplicablePower() {
            try {
               final java.lang.reflect.Method comparisonMethodToCall = RateSimulatorPanel.this.rateSimulatorFacade.getClass().getMethod("findBestApplicableRate", Date.class, Date.class, String.class);
               final java.lang.reflect.Method comparisonResultMethodToCall = RateSimulatorPanel.class.getMethod("buildFindBestResultText", RateSimulatorResult.class);
               final Object[] parameters = { RateSimulatorPanel.this.surveyPeriodBegin, RateSimulatorPanel.this.surveyPeriodEnd, currentDeliveryPointId() };
               // These searches take no user power, so a fixed 1 is passed to get past the power >
               // 0 check in validation.
               processRateSimulation(1, comparisonMethodToCall, parameters, comparisonResultMethodToCall);
            } catch (final Exception ex) {
               RateSimulatorPanel.this.log.error("Error with reflection", ex);
            }
         }

         public void clientActionFindBestApplicableRateAndPower(final List<FlatRate> rates) {
            try {
               // List.class matches the declared parameter type, whatever the list's element type.
               final java.lang.reflect.Method comparisonMethodToCall = RateSimulatorPanel.this.rateSimulatorFacade.getClass().getMethod("findBestApplicableRateAndPower", Date.class, Date.class, String.class, List.class);
               final java.lang.reflect.Method comparisonResultMethodToCall = RateSimulatorPanel.class.getMethod("buildFindBestResultText", RateSimulatorResult.class);
               final Object[] parameters = { RateSimulatorPanel.this.surveyPeriodBegin, RateSimulatorPanel.this.surveyPeriodEnd,
                           currentDeliveryPointId(), rates };
               processRateSimulation(1, comparisonMethodToCall, parameters, comparisonResultMethodToCall);
            } catch (final Exception ex) {
               RateSimulatorPanel.this.log.error("Error with reflection", ex);
            }
         }

      };
   }

   // null when no delivery point is selected yet, so the input validation can report it
   private String currentDeliveryPointId() {
      return this.deliveryPointDescriptor == null ? null : this.deliveryPointDescriptor.getDeliveryPointId();
   }

   /**
    * Validates first and shows the error dialog when inputs fail. Otherwise it hides the previous
    * result and queues the work: invoke the facade method with the parameter array, then, on
    * success, invoke the text method on this panel and pass the text and details to the result
    * manager.
    */
   private void processRateSimulation(final float selectedPower, final java.lang.reflect.Method comparisonMethodToCall, final Object[] parameters, final java.lang.reflect.Method comparisonResultMethodToCall) {
      if (datesAndDeliveryPointInputsAreValid(selectedPower)) {
         this.simulationResultInfosManager.hideResult();
         // The call is queued on the event thread instead of running within the current event
         // handler, so the hideResult change is handled before it.
         SwingUtilities.invokeLater(new Runnable() {

            public void run() {

               getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

               try {
                  // The array elements are spread over the method's parameters in order, so their
                  // order must match the parameter types used in the lookup.
                  final RateSimulatorResult result = (RateSimulatorResult) comparisonMethodToCall.invoke(RateSimulatorPanel.this.rateSimulatorFacade, parameters);
                  if (result != null) {
                     // A status other than the two tested leaves the result hidden and only resets
                     // the cursor.
                     if (RateSimulatorResultStatus.SUCCESS.equals(result.getStatus())) {
                        final String resultText = (String) comparisonResultMethodToCall.invoke(RateSimulatorPanel.this, result);
                        processResultAndAlertSimulationResultInfosManager(result, resultText);
                     } else if (RateSimulatorResultStatus.COMPARISON_UNAVAILABLE_CONSUMPTION_EXCESS.equals(result.getStatus())) {
                        displayComparisonUnavailableConsumptionExcess();
                     }
                     getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                  } else {
                     // A null result from the facade is reported as no rate selected.
                     JOptionPane.showMessageDialog(getPanel(), "Veuillez sélectionner un ou plusieurs tarifs pour effectuer la recherche", "Erreur", JOptionPane.ERROR_MESSAGE);
                     getPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                  }
               } catch (final Exception ex) {
                  RateSimulatorPanel.this.log.error("Error with reflection", ex);
               }
            }

         });
      } else {
         showInvalidParametersDialog(selectedPower);
      }
   }

   private void processResultAndAlertSimulationResultInfosManager(final RateSimulatorResult result, final String resultText) {
      final List<RateComparisonDataStructure> details = buildDetailsDataStructure(result);
      // The measure unit comes from the descriptor, which validation has already checked is not
      // null.
      this.simulationResultInfosManager.handleComparisonResult(resultText, details, this.deliveryPointDescriptor.getMeasureUnitName());
   }

   public void displayComparisonUnavailableConsumptionExcess() {
      JOptionPane.showMessageDialog(getPanel(),
            "La comparaison n'a put etre effectuée, certaines consommations dépassent la puissance maximale du (de plusieurs) tarifs sélectionnés", "Erreur",
            JOptionPane.ERROR_MESSAGE);
   }

   public void showInvalidParametersDialog(final float power) {
      JOptionPane.showMessageDialog(getPanel(), "Les paramètres saisis sont incorrects : \n\n" + buildInputErrorsMessage(power), "Erreur", JOptionPane.ERROR_MESSAGE);
   }

   /**
    * Adds one line for each failing check. For example, with no point selected, both dates set in
    * order and power 0, the message has two lines.
    */
   protected String buildInputErrorsMessage(final float selectedPower) {
      final StringBuilder message = new StringBuilder();
      if (this.deliveryPointDescriptor == null) {
         message.append("    - le point de livraison doit etre sélectionné\n");
      }
      if (this.surveyPeriodBegin == null || this.surveyPeriodEnd == null) {
         message.append("    - les dates doivent etre sélectionnées\n");
      } else if (this.surveyPeriodBegin.after(this.surveyPeriodEnd)) {
         message.append("    - la date de fin doit etre postérieure à la date de début\n");
      }
      if (selectedPower <= 0) {
         message.append("    - la puissance souscrite doit etre supérieure a 0\n");
      }
      return message.toString();
   }

   /**
    * All five conditions must hold, and begin must be strictly before end, so equal dates are
    * rejected.
    */
   protected boolean datesAndDeliveryPointInputsAreValid(final float selectedPower) {
      // Dates, point and a positive power are tested here.
      return selectedPower > 0 && this.deliveryPointDescriptor != null && this.surveyPeriodBegin != null && this.surveyPeriodEnd != null && this.surveyPeriodBegin.before(this.surveyPeriodEnd);
   }

   /**
    * Reached only reflectively, from the compare action; it combines the survey period and point
    * with the current and selected rate results.
    */
   public String buildComparisonResultText(final RateSimulatorResult result) {
      return RateCompraisonResultBuilder.buildTextToDisplayForSelectedAndActualRateComparison(this.surveyPeriodBegin, this.surveyPeriodEnd, this.deliveryPointDescriptor,
                  result.getCalculatorResultCurrentRate(), result.getCalculatorResultRateSelectedOrBestOne());
   }

   public String buildFindBestResultText(final RateSimulatorResult result) {
      return RateCompraisonResultBuilder.buildTextToDisplayForbestRateSearch(this.surveyPeriodBegin, this.surveyPeriodEnd, this.deliveryPointDescriptor,
                  result.getCalculatorResultCurrentRate(), result.getCalculatorResultRateSelectedOrBestOne());
   }

   /**
    * Unlike the text builders, the details also include the other tested rates and the point's
    * measure unit.
    */
   protected List<RateComparisonDataStructure> buildDetailsDataStructure(final RateSimulatorResult result) {
      return RateCompraisonResultBuilder.buildRateComparisonDataStructure(result.getCalculatorResultCurrentRate(), result.getCalculatorResultRateSelectedOrBestOne(),
                  result.getOtherTestedRates(), this.deliveryPointDescriptor.getMeasureUnitName());
   }

   /**
    * Used when a point without a contract is chosen; the enable counterpart runs at the start of
    * the contract branch in newDeliveryPoint.
    */
   protected void disableRateSimulationPanels() {
      this.deliveryPointInfosManager.getPanel().disableAll();
      this.rateInfosSimulatorManager.getPanel().disableAll();
      this.rateOptimizerManager.getPanel().disableAll();
      this.simulationResultInfosManager.getPanel().disableAll();
   }

   private void enableRateSimulationPanels() {
      this.deliveryPointInfosManager.getPanel().enableAll();
      this.rateInfosSimulatorManager.getPanel().enableAll();
      this.rateOptimizerManager.getPanel().enableAll();
      this.simulationResultInfosManager.getPanel().enableAll();
   }


   /**
    * Always fills both directions with zero insets; only the grid cell, span and weights vary.
    */
   private static GridBagConstraints createConstraint(final int gridx, final int gridy, final int gridWidth, final int gridHeight, final double weightx, final double weighty) {
      final GridBagConstraints constraint = new GridBagConstraints();
      constraint.gridx = gridx;
      constraint.gridy = gridy;
      constraint.gridwidth = gridWidth;
      constraint.gridheight = gridHeight;
      constraint.fill = GridBagConstraints.BOTH;
      constraint.insets = new Insets(0, 0, 0, 0);
      constraint.weightx = weightx;
      constraint.weighty = weighty;
      return constraint;
   }

}
