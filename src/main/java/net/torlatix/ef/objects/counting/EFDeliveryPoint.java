/*
 * Delivery-point variant of a counting point. It reports itself as a delivery point rather than a
 * plain counting point, and supplies its own id strings for the relation getters it overrides. It
 * also extends deletion to cover linked containers and invoices. isDeletable starts from the
 * superclass result and adds blockers, and delete calls it before opening a transaction. Inside
 * the transaction, delete runs unlinking, drift, invoice, usage and object deletion in order, and
 * a step runs only while every earlier step returned a null or empty map.
 */
package net.torlatix.ef.objects.counting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

/**
 * <b>Point de livraison</b>
 * 
 * @see EFCountingPoint
 */
public class EFDeliveryPoint extends EFCountingPoint
{

	@Override
	public boolean isEFDeliveryPoint()
	{
		return true;
	}

	/**
	 * Returns false so that a test of isEFCountingPoint does not match this subclass, even though
	 * it extends EFCountingPoint.
	 */
	@Override
	public boolean isEFCountingPoint()
	{
		return false;
	}

	@Override
	public String getXMLTag()
	{
		return "EF_DELIVER_POINT";
	}

	/**
	 * Each getA3dIdRT override returns this subclass's id string in place of the inherited one;
	 * EFVirtualCountingPoint returns different strings for the same methods.
	 */
	@Override
	protected String getA3dIdRTContainEnergy()
	{
		return "99";
	}

	@Override
	protected String getA3dIdRTCountPerimeter()
	{
		return "74";
	}

	@Override
	protected String getA3dIdRTLocalisation()
	{
		return "73";
	}

	@Override
	protected String getA3dIdRTEnergyUse()
	{
		return "100";
	}

	@Override
	protected String getA3dIdRTSubCountingPoint()
	{
		return "72";
	}

	@Override
	protected String getA3dIdRTContainsDrift()
	{
		return "107";
	}

	/**
	 * Not an override; only getInvoiceMap in this class calls it.
	 */
	private String getA3dIdRTContainsInvoice()
	{
		return "95";
	}

	/**
	 * Override de la validation de suppression pour gérer les conteneurs liés et les factures
	 */
	@Override
	public Map<String, Collection<String>> isDeletable()
	{
		// The superclass result may be null, and a new map is created only when an entry must be
		// added, so with no blockers a null result stays null.
		Map<String, Collection<String>> res = super.isDeletable();
		// conteneurs liés au point de livraison
		Map<String, GMAOObject> containerMap = coreAccess.getGMAOObjectContainers(this, "81");
		// Any container found through "81" blocks deletion, and all their names go under key
		// "-66".
		if (A3DUtils.mapNotNullOrEmpty(containerMap))
		{
			if (res == null)
			{
				res = new HashMap<String, Collection<String>>();
			}
			Collection<String> col = new ArrayList<String>();
			for (GMAOObject obj : containerMap.values())
			{
				col.add(obj.getName());
			}
			res.put("-66", col);
		}
		// cas de suppression des factures pour le point de livraison
		Map<String, GMAOObject> invoiceMap = this.getInvoiceMap();
		// An invoice blocks deletion only if its own isDeletable returns a non-empty map. For
		// example, with three invoices of which one refuses, only that name goes under "-87"; if
		// none refuse, no key is added.
		if (A3DUtils.mapNotNullOrEmpty(invoiceMap))
		{
			Collection<String> col = new ArrayList<String>();
			for (GMAOObject obj : invoiceMap.values())
			{
				Map<String, Collection<String>> invoiceDeletable = obj.isDeletable();
				if (A3DUtils.mapNotNullOrEmpty(invoiceDeletable))
				{
					col.add(obj.getName());
				}
			}
			if (!col.isEmpty())
			{
				if (res == null)
				{
					res = new HashMap<String, Collection<String>>();
				}
				res.put("-87", col);
			}
		}
		return res;
	}

	/**
	 * Override de la suppression pour gérer la suppression des factures
	 */
	@Override
	public Map<String, Collection<String>> delete(String userId)
	{
		// Blockers are returned unchanged, without opening a transaction.
		Map<String, Collection<String>> res = isDeletable();
		if (A3DUtils.mapNotNullOrEmpty(res))
		{
			return res;
		}

		if (this.startTransaction())
		{
			try
			{
				res = unlinkChildren(userId);
				if (!A3DUtils.mapNotNullOrEmpty(res))
				{
					res = deleteLinkedDrift(userId);
				}
				if (!A3DUtils.mapNotNullOrEmpty(res))
				{
					// Each invoice's delete result is not checked here; only deleteUsageMap's
					// result decides whether deleteObject runs.
					deleteInvoices(userId);
					res = deleteUsageMap(userId);
				}
				if (!A3DUtils.mapNotNullOrEmpty(res))
				{
					res = deleteObject(userId);
				}
			}
			catch (Exception e)
			{
				logger.error("Erreur pendant la suppression du point de comptage : " + getName(), e);
				// Any exception becomes key "0" with a null value, which makes the finally block
				// treat the transaction as invalid.
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
			finally
			{
				// The transaction is validated only when res is empty. If validation still fails
				// with an empty res, buildErrorMap replaces it so the caller does not see success.
				boolean valid = !A3DUtils.mapNotNullOrEmpty(res);
				boolean isCommitted = this.manageTransactionValidation(valid);
				if (!isCommitted && !A3DUtils.mapNotNullOrEmpty(res))
				{
					res = this.buildErrorMap();
				}
			}
		}
		else
		{
			logger.error("Erreur du démarrage de la transaction lors de la suppression du point de comptage : "
					+ this.getName());
			// A failed transaction start gives the same "0" key as an exception.
			res = new HashMap<String, Collection<String>>();
			res.put("0", null);
		}
		return res;
	}

	/**
	 * Supprime les factures associées au point de livraison
	 */
	private void deleteInvoices(String userId)
	{
		Map<String, GMAOObject> invoiceMap = this.getInvoiceMap();
		if (A3DUtils.mapNotNullOrEmpty(invoiceMap))
		{
			for (GMAOObject obj : invoiceMap.values())
			{
				obj.delete(userId);
			}
		}
	}

	/**
	 * Accesseur sur la map des factures associées au point de livraison
	 */
	public Map<String, GMAOObject> getInvoiceMap()
	{
		// Looks up invoices through the EF core access, using the relation id from
		// getA3dIdRTContainsInvoice.
		return this.getEFCoreAccess().getInvoiceMap(this, this.getA3dIdRTContainsInvoice());
	}
}
