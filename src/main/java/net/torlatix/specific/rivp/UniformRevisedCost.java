/*
 * Mutable pair of BigDecimal values, a revised cost and an ecart, set together by the
 * package-private constructor and changed later through the setters.
 */
package net.torlatix.specific.rivp;

import java.math.BigDecimal;

class UniformRevisedCost {
  private BigDecimal revisedCost;
  private BigDecimal ecart;
  
  UniformRevisedCost(BigDecimal resultCost, BigDecimal ecart) {
    this.revisedCost = resultCost;
    this.ecart = ecart;
  }
  
  public BigDecimal getRevisedCost() {
    return revisedCost;
  }
  
  public void setRevisedCost(BigDecimal revisedCost) {
    this.revisedCost = revisedCost;
  }
  
  public BigDecimal getEcart() {
    return ecart;
  }
  
  public void setEcart(BigDecimal ecart) {
    this.ecart = ecart;
  }
  
}
