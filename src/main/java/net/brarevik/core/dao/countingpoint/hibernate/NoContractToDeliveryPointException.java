package net.brarevik.core.dao.countingpoint.hibernate;

/**
 * 
 * to be used with {@link DeliveryPointDao} methods.
 */
public class NoContractToDeliveryPointException extends RuntimeException {

    /** for serialisable purpose. */
    private static final long serialVersionUID = -6246066767794297051L;

    /**
     * The delivery point id becomes the exception message.
     */
    public NoContractToDeliveryPointException(String deliveryPointId) {
        super(deliveryPointId);
    }

}
