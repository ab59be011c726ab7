package net.torlatix.ifc.dqe.batch;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.dqe.BuildingElementsGrouper;

import org.apache.log4j.Logger;

/**
 * This class groups several batches
 */
public class BatchGroup {
  ArrayList<Batch> batches;
  private static final Logger logger = Logger.getLogger(BatchGroup.class);

  public void add(Batch b) { 
    if (batches == null) batches = new ArrayList<Batch>();
    batches.add(b);
  }
  
  public void writeReport(MemoryModel mm, BuildingElementsGrouper grouper, BufferedWriter writer) throws IOException {
    if (batches == null) return;
    double totalPrice = 0;
    for (int i = 0; i < batches.size(); i++) {
      // A failing batch is logged and stops the report, so no total is written without its price.
      try {
        totalPrice += batches.get(i).writeReport(mm, grouper, writer);
      } catch (Exception e) {
        logger.error(e);
        throw new IOException(e);
      }
    }
    Batch.writeHeader(writer, "MONTANT TOTAL DEVIS");
    
    // A price of zero or less per metre means there was no slab area, and the line is then not
    // written.
    double pricePerMeter = Batch.computePricePerMeter(grouper, totalPrice);
      
    Batch.writeTotal(writer, "Montant total T.T.C. du devis : ", totalPrice);

    // Write the price per meter (or hide it if the price is negative)
     if (pricePerMeter > 0) {
       writer.write("<BR>");
       Batch.writePerMeterPrice(writer, pricePerMeter);
     }
   }
}
