package net.brarevik.invoice.controller.facades.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.invoice.controller.facades.ControllerErrorInvoiceValueFacade;
import net.brarevik.invoice.controller.facades.ControllerInvoiceValueFacade;
import net.brarevik.invoice.data.InvoiceValue;

/**
* Façade for the InvoiceController. This controller controls if every invoiceValue's field is valid and uses 
* the error controller matching the import type.
*/
public class ControllerInvoiceFacadeImpl implements ControllerInvoiceValueFacade
{
	/**
	 * Only "xls_file" creates an error controller; any other value leaves errorController null,
	 * and the first failed check then throws a NullPointerException.
	 */
	private final String typeImport; //Type of the import, selects the error controller (xls_file is handled)
	private List<String> units; //Represents the list of possibilities of the consumption units.
	private Map<String, String> deliveryPoints; //Represents the map containing every deliveryPoint in database (code/id)
	private ControllerErrorInvoiceValueFacade errorController; //Facade for the errorController
		
	public ControllerInvoiceFacadeImpl(String typeImport)
	{
		this.typeImport = typeImport;
		// The units list and deliveryPoints map are filled before the error controller is chosen;
		// none of the three steps depends on another.
		initConsumptionUnitsList();
		initDeliveryPointsMap();
		initErrorsController();
	}
	
	/**
	 * Initialise the error controller matching the import type.
	 */
	private void initErrorsController()
	{
		// Throws a NullPointerException if typeImport is null, as with the no-argument handler
		// constructor.
		if(typeImport.equals("xls_file"))
		{
			errorController = new ControllerErrorXlsInvoiceFacadeImpl();
		}
	}
		
	/**
	 * Initialise the units list with every possibilities required to be an expected value.
	 */
	private void initConsumptionUnitsList()
	{
		if(units==null)
		{
			units = new ArrayList<String>();
		}
		else
		{
			units.clear();
		}
		// Matching is exact and case sensitive, so "kwh" or "m3" are reported as non valid units.
		units.add("T");
		units.add("kWh");
		units.add("m³");
	}
	
	/**
	 * Initialise the deliveryPoints map with code and id of every deliveryPoint existing in database.
	 */
	private void initDeliveryPointsMap()
	{
		if(deliveryPoints==null)
		{
			deliveryPoints = new HashMap<String,String>();
		}
		else
		{
			deliveryPoints.clear();
		}
		// Every deliveryPoint is loaded once per controller, so ids added to the database after
		// construction are reported as non existent.
		List<DeliveryPoint> listAllDeliveryPoint = FacadeDaoFactory.getICoreFacadeDao().getDeliveryPointFacadeDao().retrieveAllDeliveryPoints();

		for(DeliveryPoint deliveryPoint : listAllDeliveryPoint)
		{
			// Keyed by counting point code; a duplicate code keeps the last id read, and a null id
			// makes that code fail the lookup.
			deliveryPoints.put(deliveryPoint.getCountingPointCode(), deliveryPoint.getCountingPointId());
		}
	}
	
	@Override
	public boolean checkInvoice(InvoiceValue invoiceValue)
	{
		//Checks everything. Only if all returns true, all checkings true.
		List<Boolean> listChecking = new ArrayList<Boolean>();
		// Every check runs, even after a failure, so each faulty field of a row records its own
		// error instead of only the first.
		listChecking.add(checkAmount(invoiceValue));
		listChecking.add(checkConsumptionValue(invoiceValue));
		listChecking.add(checkDeliveryPointId(invoiceValue));
		listChecking.add(checkInvoiceValueId(invoiceValue));
		listChecking.add(checkUnit(invoiceValue));
		// The interval check dereferences both dates, so it runs only when both are present; with
		// && a missing begin date skips the end date check and its error.
		if(checkBeginDate(invoiceValue) && checkEndDate(invoiceValue))
		{
			listChecking.add(checkDateInterval(invoiceValue));
		}
		else
		{
			listChecking.add(false);
		}
				
		for(Boolean bool : listChecking)
		{
			if(!bool)
				return false;
		}
		return true;
	}

	@Override
	public boolean checkAmount(InvoiceValue invoiceValue)
	{
		if(invoiceValue.getAmountHT()==null)
		{
			//Not specified error.
			errorController.addNotSpecifiedAmoutError(invoiceValue);
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	public boolean checkUnit(InvoiceValue invoiceValue)
	{
		boolean isUnitOK = false;
		if(invoiceValue.getUnit()==null)
		{
			//Not specified error.
			errorController.addNotSpecifiedUnitError(invoiceValue);
			return false;
		}
		else
		{
			for(String unit : units)
			{
				if(invoiceValue.getUnit().equals(unit))
				{
					isUnitOK = true;
				}
			}
		}
		if(!isUnitOK)
		{
			errorController.addNonValidUnitError(invoiceValue);
		}
		return isUnitOK;
	}

	@Override
	public boolean checkEndDate(InvoiceValue invoiceValue)
	{
		if(invoiceValue.getEndDate()==null)
		{
			//Not specified error.
			errorController.addNotSpecifiedEndDateError(invoiceValue);
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	public boolean checkBeginDate(InvoiceValue invoiceValue)
	{
		if(invoiceValue.getBeginDate()==null)
		{
			//Not specified error.
			errorController.addNotSpecifiedBeginDateError(invoiceValue);
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	public boolean checkConsumptionValue(InvoiceValue invoiceValue)
	{
		if(invoiceValue.getConsumptionValue()==null)
		{
			//Not specified error.
			errorController.addNotSpecifiedConsumptionError(invoiceValue);
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	public boolean checkInvoiceValueId(InvoiceValue invoiceValue)
	{
		if(invoiceValue.getInvoiceValueId()==null)
		{
			//Not specified error.
			errorController.addNotSpecifiedInvoiceIdError(invoiceValue);
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	public boolean checkDeliveryPointId(InvoiceValue invoiceValue)
	{
		if(invoiceValue.getDeliveryPointId()==null)
		{
			//Not specified error.
			errorController.addNotSpecifiedDeliveryPointIdError(invoiceValue);
			return false;
		}
		else
		{
			if(!checkDeliveryPointDataId(invoiceValue.getDeliveryPointId()))
			{
				errorController.addNonExistentDeliveryPointIdError(invoiceValue);
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean checkDeliveryPointDataId(String idDeliveryPoint)
	{
		// Looks up the value as a code key and tests that its mapped id is non null.
		if(deliveryPoints.get(idDeliveryPoint)!=null)
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean checkDateInterval(InvoiceValue invoiceValue)
	{
		//If the beginDate is after the endDate, add error.
		boolean checkDateInterval = invoiceValue.getBeginDate().after(invoiceValue.getEndDate());
		if(checkDateInterval)
		{
			errorController.addIntervalDateNonPositiveError(invoiceValue);
			return false;
		}
		// Evaluated in order with &&, so only the first failing rule among year, month, first day
		// and last day records an error.
		return isYearInterval(invoiceValue)&&isMonthInterval(invoiceValue)&&isBeginDayValid(invoiceValue)&&isEndDayValid(invoiceValue);
	}
	
	/**
	 * Check if beginDate and endDate of the invoiceValue are from same year. If not, add the corresponding error
	 * in the errorController.
	 */
	private boolean isYearInterval(InvoiceValue invoiceValue)
	{
		Calendar beginCalendar = new GregorianCalendar();
		beginCalendar.setLenient(false);
		beginCalendar.setTime(invoiceValue.getBeginDate());
		int beginYear = beginCalendar.get(Calendar.YEAR);
		Calendar endCalendar = new GregorianCalendar();
		endCalendar.setLenient(false);
		endCalendar.setTime(invoiceValue.getEndDate());
		int endYear = endCalendar.get(Calendar.YEAR);
		if(beginYear==endYear)
		{			
			return true;
		}
		else 
		{
			errorController.addYearDateError(invoiceValue);
			return false;
		}
	}
		
	/**
	 * Check if beginDate and endDate of the invoiceValue are from same month. If not, add the corresponding error
	 * in the errorController.
	 */
	private boolean isMonthInterval(InvoiceValue invoiceValue)
	{
		Calendar beginCalendar = new GregorianCalendar();
		beginCalendar.setLenient(false);
		beginCalendar.setTime(invoiceValue.getBeginDate());
		int beginMonth = beginCalendar.get(Calendar.MONTH);
		Calendar endCalendar = new GregorianCalendar();
		endCalendar.setLenient(false);
		endCalendar.setTime(invoiceValue.getEndDate());
		int endMonth = endCalendar.get(Calendar.MONTH);
		// Months are compared without years, but isYearInterval runs first, so reaching here
		// implies the same year.
		if(beginMonth==endMonth)
		{			
			return true;
		}
		else 
		{
			errorController.addMonthDateError(invoiceValue);
			return false;
		}
	}
	
	/**
	 * Check if the beginning day of the invoiceValue is day 1 (the "dd" format gives 01 for the 1st), if not add the corresponding
	 * error to the errorController.
	 */
	private boolean isBeginDayValid(InvoiceValue invoiceValue)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		sdf.setLenient(false);
		// Uses the default time zone, like the calendars; a date stored at midnight in another
		// zone may show a different day.
		if(!sdf.format(invoiceValue.getBeginDate()).equals("01"))
		{
			errorController.addBeginDateError(invoiceValue);
			return false;
		}
		return true;
	}
	
	/**
	 * Check if the ending day of the invoiceValue is last day of month (28 to 31 depending on the month),
	 * if not add the corresponding error to the errorController.
	 */
	private boolean isEndDayValid(InvoiceValue invoiceValue)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		sdf.setLenient(false);
		int endDay = Integer.parseInt(sdf.format(invoiceValue.getEndDate()));
		Calendar calendar = new GregorianCalendar();
		calendar.setLenient(false);
		calendar.setTime(invoiceValue.getEndDate());
		// Gives the real month length, e.g. 29 for February 2024 and 28 for February 2023, so a
		// February invoice must end on that day.
		int endDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if(endDay!=endDayOfMonth)
		{
			errorController.addEndDateError(invoiceValue);
			return false;
		}
		return true;
	}
	
	
}
