package com.ixbenor.pricing.margin.services;

import com.ixbenor.pricing.margin.dao.BodsCustomerMarginDao;
import com.ixbenor.pricing.margin.dao.CustomerMarginDao;
import com.ixbenor.pricing.margin.dao.SupplierDao;
import com.ixbenor.pricing.margin.dto.BodsCustomerMarginDto;
import com.ixbenor.pricing.margin.dto.CustMarginReqUiDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginPerSupplierDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginUiDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginVersionDto;
import com.ixbenor.pricing.master.dao.JpnMasterDao;
import com.ixbenor.pricing.master.utils.CommodityAndPartCountUiDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.persistence.NoResultException;
import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Spring service bean whose public methods run inside the class-level transaction. The ResponseDto
 * methods that catch Exception report failure as status false with code 500 and a business
 * rejection as status false with code 200; submitCustMargin is the only one that also marks the
 * transaction rollback-only in its catch.
 */
@Service("CustomerMarginService")
@Transactional
public class CustomerMarginService implements CustomerMarginServiceLocal {
	private final Logger MYLOGGER = LoggerFactory.getLogger(getClass());
	
	/**
	 * Source of margin rows, version status and validity dates, and of the active, draft and last
	 * expired version ids used by the status workflow.
	 */
	@Autowired
	private CustomerMarginDao customerMarginDao;
	
    /**
     * Used only by getCommodityCount, for part counts per commodity and supplier of a customer.
     */
    @Autowired
    private JpnMasterDao jpnMasterDao;
  
    /**
     * Used only by getAllSuppliers.
     */
    @Autowired
    private SupplierDao supplierDao;
    
    /**
     * Holds the per-version snapshot of commodity relations: saveData writes it under a new
     * version id, deleteTempBodsData removes it with its version, and its reads rebuild supplier
     * trees and sum part counts.
     */
    @Autowired 
    private BodsCustomerMarginDao bodsCustomerMarginDao;

 
	/**
	 * Saves edits to an existing version, but only while its stored status is Draft. The first
	 * supplier entry of the request alone supplies the customer, the version and the path taken:
	 * for "general" the edited rows are also copied into inheriting rows by
	 * copyAllSuppliersDataToSupliers, for any other supplier they are flattened and saved
	 * directly. The version's status, user, start date and update time are then refreshed. An
	 * empty supplier list or a null supplier name throws inside the try and comes back as a 500
	 * response.
	 */
	@Override
	public ResponseDto updateCustomerMargin(CustomerMarginUiDto dto) {
		
		MYLOGGER.info("CustomerMarginService | updateCustomerMargin | Execution start input "+dto);
		
		ResponseDto responseDto = new ResponseDto();
		responseDto.setStatus(Boolean.TRUE);
		responseDto.setStatusCode(200);
      
		try {	
			
			
			CustMarginReqUiDto custMarginReqUiDto = new CustMarginReqUiDto();
			// The request object carries the values stamped on every saved row; status Draft keeps
			// the version editable after this save.
			custMarginReqUiDto.setStatus("Draft");
			custMarginReqUiDto.setLoggedInUser(dto.getLoggedInUser());
			custMarginReqUiDto.setUpdatedOn(new Date());
			// Without a start date the validity start stays null, and that null is what
			// updateMarginStatus receives below.
			if(dto.getStartDate()!=null) {
				custMarginReqUiDto.setValidityStartDate(ServicesUtil.convertStringToDate(dto.getStartDate()));
			}		
			
		List<CustomerMarginPerSupplierDto> customerMarginPerSupplierDtoList = dto.getCustomerMarginPerSupplierDtoList();
		
		// Only element 0 is consulted for customer, version and supplier, so all entries of one
		// request are taken to belong to the same customer and version.
		CustomerMarginPerSupplierDto custMarginPerSupplierDto =  customerMarginPerSupplierDtoList.get(0);
		
		// A null status, when nothing is found, is treated like any non-draft status and rejected.
		String status = customerMarginDao.getMarginStatusByversionId(custMarginPerSupplierDto.getCustomerId(),custMarginPerSupplierDto.getVersionId());
		if(status!=null && status.equals("Draft")) {	
			
			if(custMarginPerSupplierDto.getSupplier().equals("general")) {
					
				// Passing null as the third argument selects the UI mode of
				// copyAllSuppliersDataToSupliers, which flattens this request's general rows and
				// returns them together with the inheriting rows it updated.
				customerMarginDao.saveCustomerMargin(copyAllSuppliersDataToSupliers(dto, custMarginReqUiDto,null));
				
			
			}else {
				
				// Flattens the submitted trees, writing Draft status, user and update time into
				// each row, and saves them.
				customerMarginDao.saveCustomerMargin(covertCustMarginUiDtoToDbStructure(dto, custMarginReqUiDto));
			}
			 // Runs after the rows are saved, so the version record carries the same user and
			 // update time as its rows.
			 customerMarginDao.updateMarginStatus(custMarginPerSupplierDto.getCustomerId(), custMarginPerSupplierDto.getVersionId(), "Draft", custMarginReqUiDto.getLoggedInUser(),custMarginReqUiDto.getValidityStartDate(),custMarginReqUiDto.getUpdatedOn());
		
		}else {

			MYLOGGER.debug("CustomerMarginService | updateCustomerMargin | not draft margin");
			// A business rejection: status false but code 200, keeping 500 for exceptions.
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(200);
			responseDto.setMessage("Draft only updatable");
		}
	
		}catch(Exception e) {
			
			MYLOGGER.error("CustomerMarginService | updateCustomerMargin | Exception "+e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}		
				
		MYLOGGER.info("CustomerMarginService | updateCustomerMargin | Execution end ouput "+responseDto);

		return responseDto;
	}

	/**
	 * Makes a version Active. The order matters: the current active version, if any, is first
	 * expired with an end date one day before the new start date, then the submitted rows are
	 * saved with status Active, then the version record is marked Active. Any exception marks the
	 * transaction rollback-only, so the expiry and the saves are undone together and the caller
	 * receives a 500 response.
	 */
	@Override
	public ResponseDto submitCustMargin(CustomerMarginUiDto dto) {
		
		MYLOGGER.info("CustomerMarginService | submitCustMargin | Execution start input "+dto);
		
		ResponseDto responseDto = new ResponseDto();
		responseDto.setStatus(Boolean.TRUE);
		responseDto.setStatusCode(200);
      
		try {
			
			// Parses the yyyy-MM-dd start date only to compute the previous version's end date;
			// the new version's own start date goes through ServicesUtil.convertStringToDate
			// instead.
			DateFormat dateFormatter =  new SimpleDateFormat("yyyy-MM-dd");
			
				CustMarginReqUiDto custMarginReqUiDto = new CustMarginReqUiDto();
				custMarginReqUiDto.setStatus("Active");
				custMarginReqUiDto.setLoggedInUser(dto.getLoggedInUser());
				custMarginReqUiDto.setUpdatedOn(new Date());
				if(dto.getStartDate()!=null) {
					custMarginReqUiDto.setValidityStartDate(ServicesUtil.convertStringToDate(dto.getStartDate()));
				}
				
					
				List<CustomerMarginPerSupplierDto> customerMarginPerSupplierDtoList = dto.getCustomerMarginPerSupplierDtoList();
				
				CustomerMarginPerSupplierDto custMarginPerSupplierDto =  customerMarginPerSupplierDtoList.get(0);

				
					
					String  activeVersionId = null;
					try {
						// NoResultException means there is no active version; it is logged and the
						// expiry step is skipped.
						activeVersionId = customerMarginDao.getVersionIdByMarginStatus(custMarginPerSupplierDto.getCustomerId(), "Active");
					}catch(NoResultException e){
						
						MYLOGGER.error("CustomerMarginService | submitCustMargin | Fetching active version margin ");
					}
					
					// the current active version expires the day before the new one starts
					if(activeVersionId!=null) {
						
						Date validityEndDate = null;
						
						String validityStartDate = dto.getStartDate();
						
						// Without a start date the previous version ends at this moment minus one
						// day, taken from the default Calendar, so its end is the same time of day
						// on the previous day.
						if(validityStartDate == null) {
							  Calendar calendar = Calendar.getInstance();
							  calendar.add(Calendar.DATE, -1);
							  validityEndDate = calendar.getTime();
							
						}else {
							// Defaults to now, so an unparsable start date also ends the previous
							// version exactly one day ago.
							Long milliseconds = new Date().getTime();
							try {
								milliseconds = dateFormatter.parse(dto.getStartDate()).getTime();
							} catch (ParseException e) {
								MYLOGGER.error("CustomerMarginService | submitCustMargin | Date Error : "+e.getMessage());
							}
							// One day in milliseconds. Example: a start date parsed to local
							// midnight of day D, minus 86400000, gives midnight of day D-1 as the
							// end date when that day has 24 hours.
							Long millisPerDay = 86400000L;
							Long millisToSet = milliseconds - millisPerDay;
							validityEndDate = new Date(millisToSet);
						}
						// Sets the old version's end date and status Expired, stamped with the
						// same user and update time as the new rows.
						customerMarginDao.updateCustMarginStatusAndValidityDate(custMarginPerSupplierDto.getCustomerId(), activeVersionId,validityEndDate, "Expired", custMarginReqUiDto.getLoggedInUser(), custMarginReqUiDto.getUpdatedOn());
					}
				
				// Same save paths as updateCustomerMargin, but the rows carry status Active from
				// the request object above.
				if(custMarginPerSupplierDto.getSupplier().equals("general")) {
					
					customerMarginDao.saveCustomerMargin(copyAllSuppliersDataToSupliers(dto, custMarginReqUiDto,null));
					
						
				}else {
					customerMarginDao.saveCustomerMargin(covertCustMarginUiDtoToDbStructure(dto, custMarginReqUiDto));
				}
				
				// Marks the submitted version Active last, after its rows are written.
				customerMarginDao.updateMarginStatus(custMarginPerSupplierDto.getCustomerId(), custMarginPerSupplierDto.getVersionId(), "Active", custMarginReqUiDto.getLoggedInUser(),custMarginReqUiDto.getValidityStartDate(),custMarginReqUiDto.getUpdatedOn());
				
			
			
			
		}catch(Exception e) {
			
			MYLOGGER.error("CustomerMarginService | submitCustMargin | Exception "+e.getMessage());
			// Needs the transaction opened by the class-level annotation; it makes the catch roll
			// back everything written above instead of committing a half-submitted version.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}		
				
		MYLOGGER.info("CustomerMarginService | submitCustMargin | Execution end output "+responseDto);
		
		return responseDto;
	}

	/**
	 * Creates a new version for a customer unless one already has the requested status. When an
	 * Active version exists, its rows for every supplier are copied under a fresh version id and
	 * merged with current master relations; otherwise general and crp trees are built from master
	 * relations alone, each headed by a global node. A customer with no commodity relations gets a
	 * status-false answer and nothing is saved. The requested status and the logged-in user from
	 * the request are stamped on the created rows.
	 */
	@Override
	public ResponseDto createCustomerMargin(CustMarginReqUiDto custMarginReqUiDto) {
		
		MYLOGGER.info("CustomerMarginService | createCustomerMargin | Execution start input "+custMarginReqUiDto);
		
		ResponseDto responseDto = new ResponseDto();
		String versionId;
		
		try {
			
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setMessage("success");
			try {
				// Looks up a version in the requested status; NoResultException means none exists.
				// The rejection message below says Draft whatever status was requested.
				versionId = customerMarginDao.getVersionIdByMarginStatus(custMarginReqUiDto.getCustomerId(), custMarginReqUiDto.getStatus());
			}catch(NoResultException e) {
				versionId = null;
				MYLOGGER.error("CustomerMarginService | createCustomerMargin | checking draft version there or not ");
			}
			
			if(versionId==null) {
				CustomerMarginUiDto customerMarginUiDto = new CustomerMarginUiDto();
				// The new version id is set before anything is built, because the tree builders,
				// the global node and the relation snapshot all read it from the request.
				custMarginReqUiDto.setGVersionId(UUID.randomUUID().toString());
				try {
				// An Active version, when present, becomes the starting point of the new one
				// instead of bare master data.
				versionId = customerMarginDao.getVersionIdByMarginStatus(custMarginReqUiDto.getCustomerId(), "Active");
				}catch(NoResultException e)
				{
					versionId = null;
					MYLOGGER.error("CustomerMarginService | createCustomerMargin | fetching active version ");
				}
				if(versionId!=null) {
						
						List<CustomerMarginDto> finalMarginVersion = new ArrayList<>();
						// Loads the active version's rows with null isCrp and supplier arguments;
						// they are then re-stamped with the new version id and request values and
						// merged with master relations before being saved as new rows.
						List<CustomerMarginDto> activeMarginVersion = customerMarginDao.getCustMarginDetailsWithStateLessSession(custMarginReqUiDto.getCustomerId(),versionId,null,null);
						 finalMarginVersion = createCustMarginFromMasterDataAndActive(custMarginReqUiDto, activeMarginVersion);
						 customerMarginDao.saveCustomerMargin(finalMarginVersion);
						
						
				}else {
					
						List<CustomerMarginPerSupplierDto> custMarginPerSupplierDtoList = new ArrayList<>();
						CustomerMarginPerSupplierDto custMarginPerSupplierDto = new CustomerMarginPerSupplierDto();
						CustomerMarginPerSupplierDto crpCustMarginPerSupplierDto = new CustomerMarginPerSupplierDto();
						 
						// isNew TRUE reads relations from customerMarginDao, and the "general"
						// supplier makes the builder attach part counts and save the relation
						// snapshot under the new version id.
						List<CustomerMarginDto> customerMarginDtoList = createCustMarginFromMasterData(custMarginReqUiDto,Boolean.TRUE,"general");
						 
						if(!customerMarginDtoList.isEmpty()) {
							// The global node goes to index 0 so it heads the general tree.
							customerMarginDtoList.add(0, getCustomerMarginGlobalNodeForUi(custMarginReqUiDto,Boolean.FALSE,"general"));
							 custMarginPerSupplierDto.setCustomerId(custMarginReqUiDto.getCustomerId());
							 custMarginPerSupplierDto.setIsCrp(Boolean.FALSE);
							 custMarginPerSupplierDto.setVersionId(custMarginReqUiDto.getCustomerId());
							 custMarginPerSupplierDto.setCustMarginMaintenanceDtoList(customerMarginDtoList);
							 custMarginPerSupplierDto.setSupplier("general");
							 
							crpCustMarginPerSupplierDto.setCustomerId(custMarginReqUiDto.getCustomerId());
							crpCustMarginPerSupplierDto.setIsCrp(Boolean.TRUE);
							crpCustMarginPerSupplierDto.setVersionId(custMarginReqUiDto.getGVersionId());
							// The crp tree is a two-level copy of the general one, so setting
							// supplier crp and isCrp TRUE on it leaves the general nodes
							// untouched.
							crpCustMarginPerSupplierDto.setCustMarginMaintenanceDtoList(makeListWithDifferentRef(customerMarginDtoList,Boolean.TRUE,"crp"));
							crpCustMarginPerSupplierDto.setSupplier("crp");
							 
							 custMarginPerSupplierDtoList.add(custMarginPerSupplierDto);
							 custMarginPerSupplierDtoList.add(crpCustMarginPerSupplierDto);
							 customerMarginUiDto.setCustomerMarginPerSupplierDtoList(custMarginPerSupplierDtoList);
							 // Only the node lists of the two supplier entries are read here; each
							 // row keeps the version id the builders stamped on it.
							 customerMarginDao.saveCustomerMargin(covertCustMarginUiDtoToDbStructure(customerMarginUiDto, custMarginReqUiDto));
							
						}else {
							// No relations means nothing was built or saved; the answer is status
							// false with code 200.
							responseDto.setStatus(Boolean.FALSE);
							responseDto.setStatusCode(200);
							responseDto.setMessage("No commodities are assigned for this customer");
						}					 
				}
			}else {
				
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(200);
				responseDto.setMessage("Draft already exists");
			}
			
			
		}catch(Exception e) {
			
			MYLOGGER.error("CustomerMarginService | createCustomerMargin | Exception "+e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		
		MYLOGGER.info("CustomerMarginService | createCustomerMargin | Execution end output "+responseDto);

			return responseDto;	
	}

	/**
	 * Deletes margin rows. A blank supplier deletes the whole version together with its relation
	 * snapshot; any other value deletes only that supplier's rows. When the whole deleted version
	 * was Active, the version returned by getLastExpiredVersion is given status Active again with
	 * a far-future end date, so the customer keeps an active margin.
	 */
	@Override
	public ResponseDto deleteCustomerMargin(String customerId, String versionId, String supplier,String updatedBy) {
		
		MYLOGGER.info("CustomerMarginService | deleteCustomerMargin | Execution start input "+
	
				"customerId :"+customerId+":versionId :"+versionId+":supplier :"+supplier+":updatedBy : "+updatedBy);
		
		ResponseDto responseDto = new ResponseDto();
		responseDto.setStatus(Boolean.TRUE);
		responseDto.setStatusCode(200);	
		try {				
			if(ServicesUtil.isEmpty(supplier)) {
				
				// Read before deleting, since the status is needed afterwards and the rows will be
				// gone.
				String status = customerMarginDao.getMarginStatus(customerId, versionId);
				customerMarginDao.deleteCustomerMargin(customerId, versionId,null);
				bodsCustomerMarginDao.deleteTempBodsData(versionId);
				// deleting the active version reactivates the last expired one
				if(status!=null && status.equals("Active")) {
					
					String expiredVersionId;
					try {
						// NoResultException means there is no expired version to fall back to; the
						// deletion still stands.
						expiredVersionId = customerMarginDao.getLastExpiredVersion(customerId);
					}catch(NoResultException e) {
						expiredVersionId=null;
						MYLOGGER.error("CustomerMarginService | deleteCustomerMargin | last expired margin fetching Exception"+e.getMessage());
					}
					
					if(expiredVersionId!=null) {
						SimpleDateFormat custMarginDateFormatter = new SimpleDateFormat("MM/dd/yyyy");
						// Reuses status, which is Active on this path, and sets the fixed
						// far-future end date parsed with the MM/dd/yyyy formatter created just
						// above.
						customerMarginDao.updateCustMarginStatusAndValidityDate(customerId, expiredVersionId,ServicesUtil.convertStringToDate("12/31/9999",custMarginDateFormatter), status, updatedBy, new Date());
					}
				}
				
			}else {
				customerMarginDao.deleteCustomerMargin(customerId, versionId,supplier);
			}
			
		}catch(Exception e) {
				MYLOGGER.error("CustomerMarginService | deleteCustomerMargin | Exception"+e.getMessage());
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(500);
				responseDto.setMessage(e.getMessage());
			}	
			
			MYLOGGER.info("CustomerMarginService | deleteCustomerMargin | Execution end ouput"+responseDto);
			return responseDto;	
		}

	/**
	 * Lists a customer's margin versions. The first query returns pairs whose first column is a
	 * key and second a version id, and only the first version id seen for each key is kept. The
	 * second query loads those versions, and columns 0 to 7 of each row are mapped by position
	 * onto a version DTO that also gets the given customer name. A customer without versions gets
	 * an empty list as data.
	 */
	@Override
	public ResponseDto getCustomerMarginVersions(String customerId,String customerName) {
		
		MYLOGGER.info("CustomerMarginService | getCustomerMarginVersions | Execution start input "+"customerId:"+customerId+":customerName :"+customerName);
		
		ResponseDto responseDto = new ResponseDto();
		
		try {
			
			List<CustomerMarginVersionDto> custMarginVersionDtoList = new ArrayList<>();
			Map<String,String> versionMap = new HashMap<>();
			List<String> versionIdList = new ArrayList<>();
			
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			List<Object[]> versionList = customerMarginDao.getCustomerMarginVersionsIds(customerId);
			
			if(versionList!=null && !versionList.isEmpty()) {
				
				for(Object[] objArray : versionList) {
					
					// Keeps the first row for each key; later rows with the same key are ignored.
					if(!versionMap.containsKey(objArray[0])) {
						versionMap.put((String) objArray[0],(String) objArray[1]);
					}
				
				}
				// The ids come out in HashMap iteration order, not in the order the query returned
				// them.
				Set<Map.Entry<String, String>> entrySet = versionMap.entrySet();
				for(Map.Entry<String, String> entry : entrySet) {
					versionIdList.add(entry.getValue());
				}					
			}	
				// Guarded so the detail query never receives an empty id list.
				if(versionList!=null && !versionList.isEmpty()) {
					List<Object[]> objList = customerMarginDao.getCustomerMarginVersions(versionIdList);
					for(Object[] objArray : objList) {
						CustomerMarginVersionDto	custMarginVersionDto = new CustomerMarginVersionDto();
						
						custMarginVersionDto.setVersionId((String)objArray[0]);
						custMarginVersionDto.setCustomerId((String)objArray[1]);
						custMarginVersionDto.setCreatedAt((Date)objArray[2]);
						custMarginVersionDto.setCreatedBy((String)objArray[3]);
						custMarginVersionDto.setUpdatedAt((Date)objArray[4]);
						custMarginVersionDto.setStatus((String)objArray[5]);
						// Missing validity dates leave start and end unset; present ones are
						// rendered with the Date's own toString.
						if(objArray[6]!=null)
							custMarginVersionDto.setStartDate(((Date)objArray[6]).toString());
						if(objArray[7]!=null)
							custMarginVersionDto.setEndDate(((Date)objArray[7]).toString());

					
						
						custMarginVersionDto.setCustomerName(customerName);
						custMarginVersionDtoList.add(custMarginVersionDto);
					}
				}
						// Set whether or not a version was found, so an empty result arrives as an
						// empty list.
						responseDto.setData(custMarginVersionDtoList);
			
			}catch(Exception e) {
				
				MYLOGGER.error("CustomerMarginService | getCustomerMarginVersions | Exception "+e.getMessage());
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(500);
				responseDto.setMessage(e.getMessage());
				
			}
			
			MYLOGGER.info("CustomerMarginService | getCustomerMarginVersions | Execution end output"+responseDto);

			return responseDto;	
		}

		

	/**
	 * Returns one supplier's margin tree for a version. A null result from the builder means the
	 * supplier has no commodities and is reported as status false, code 200, with a message naming
	 * the supplier. Reading a supplier that has no rows yet creates and saves them, so this read
	 * can write.
	 */
	@Override
	public ResponseDto getCustomerMarginByVersionId(CustMarginReqUiDto custMarginReqUiDto,Boolean isCrp,String supplier) {
		
		MYLOGGER.info("CustomerMarginService | getCustomerMarginByVersionId | Execution start input "+"custMarginReqUiDto :"+custMarginReqUiDto+":isCrp :"+isCrp+":supplier:"+supplier);
		
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			// The version's stored status is copied onto the request, which the builders read when
			// they stamp new nodes.
			custMarginReqUiDto.setStatus(customerMarginDao.getMarginStatus(custMarginReqUiDto.getCustomerId(), custMarginReqUiDto.getVersionId()));
			CustomerMarginUiDto customerMarginUiDto = getCustMarginDetailsByVersionIdAndSupplier(custMarginReqUiDto, isCrp, supplier);
			if(customerMarginUiDto==null) {
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(200);
				responseDto.setMessage("No commodities associated with "+supplier);
			}else {
				responseDto.setData(customerMarginUiDto);
			}
		} catch (Exception e) {
			MYLOGGER.error("CustomerMarginService | getCustomerMarginByVersionId | Exception"+e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("CustomerMarginService | getCustomerMarginByVersionId | Execution end output : "+responseDto);
		
		return responseDto;	
	}
	
	/**
	 * Builds one commodity tree per commodity from relation rows. isNew chooses the source:
	 * customerMarginDao relations for a brand-new version, otherwise the snapshot stored for this
	 * version, filtered by supplier. Rows repeating a commodity-subcommodity pair are left out of
	 * the trees, so a pair shared by several suppliers appears once. Only for "general" are part
	 * counts attached and the full row list, repeats included, saved as the new version's
	 * snapshot. Commodity order follows HashMap key order; empty input yields an empty list.
	 */
	private List<CustomerMarginDto> createCustMarginFromMasterData(CustMarginReqUiDto custMarginReqUiDto,Boolean isNew, String supplier){
		
		List<CustomerMarginDto> customerMarginDtoList = new ArrayList<>();
		Map<String,List<BodsCustomerMarginDto>> flatMap = new HashMap<>();
		List<String> attributesUniqueComm = new ArrayList<>();
		List<BodsCustomerMarginDto> commAttributeRelCvDtoList = new ArrayList<>();
		
		if(isNew) {
			commAttributeRelCvDtoList = customerMarginDao.getCommoditySubCommodityRelations(custMarginReqUiDto.getCustomerId(), null);
		}else {
			commAttributeRelCvDtoList = bodsCustomerMarginDao.getCommodityAttributeRelationsForCustomer(custMarginReqUiDto.getVersionId(),custMarginReqUiDto.getCustomerId(),supplier);
		}
		
		if(!ServicesUtil.isEmpty(commAttributeRelCvDtoList)) {
			Map<String, Long> partCountMap = new HashMap<>();
			
			if(supplier.equals("general")) {
				partCountMap = getCommodityCount(custMarginReqUiDto.getCustomerId());
			}

			for(BodsCustomerMarginDto commodityAttributeRelCvDto : commAttributeRelCvDtoList) {
				if(supplier.equals("general")) {
					// Counts are keyed commodityName:supplierName. Example: a row for commodity C1
					// and supplier S1 gets the count stored under "C1:S1", or 0 when there is
					// none.
					commodityAttributeRelCvDto.setPartCount(partCountMap.get(commodityAttributeRelCvDto.getCommodityName()+":"+commodityAttributeRelCvDto.getSupplierName())!=null? partCountMap.get(commodityAttributeRelCvDto.getCommodityName()+":"+commodityAttributeRelCvDto.getSupplierName()):new Long("0"));
				}
				// The first occurrence of each commodity-subcommodity pair wins; the list lookup
				// makes this a linear scan for each row.
				if(!attributesUniqueComm.contains(commodityAttributeRelCvDto.getCommodityName()+"-"+commodityAttributeRelCvDto.getSubCommodityName())) {
					
					attributesUniqueComm.add(commodityAttributeRelCvDto.getCommodityName()+"-"+commodityAttributeRelCvDto.getSubCommodityName());
					
					// Rows are grouped by commodity name so each group becomes exactly one tree
					// below.
					if(flatMap.containsKey(commodityAttributeRelCvDto.getCommodityName())) {
						
						List<BodsCustomerMarginDto> commodityAttributeRelCvDtoList = flatMap.get(commodityAttributeRelCvDto.getCommodityName());
						commodityAttributeRelCvDtoList.add(commodityAttributeRelCvDto);
						flatMap.put(commodityAttributeRelCvDto.getCommodityName(), commodityAttributeRelCvDtoList);
						
					}else {
						
						List<BodsCustomerMarginDto> commodityAttributeRelCvDtoList = new ArrayList<>();
						commodityAttributeRelCvDtoList.add(commodityAttributeRelCvDto);
						flatMap.put(commodityAttributeRelCvDto.getCommodityName(), commodityAttributeRelCvDtoList);
					}
				}
			}
			
			if(supplier.equals("general")) {
				// Saved after the loop so the snapshot rows already carry their part counts.
				bodsCustomerMarginDao.saveData(commAttributeRelCvDtoList, custMarginReqUiDto.getGVersionId());
			}
			
			Set<String> ketSet = flatMap.keySet();
			for(String key : ketSet) {
				List<BodsCustomerMarginDto> commodityAttributeRelCvDtoList = flatMap.get(key);
				// Each group holds a single commodity, which createTreeStructFromCommAndSubCommRel
				// requires.
				customerMarginDtoList.add(createTreeStructFromCommAndSubCommRel(commodityAttributeRelCvDtoList, custMarginReqUiDto,Boolean.FALSE,supplier));
			}
		}
		
		return customerMarginDtoList;
	}

	/**
	 * Builds the rows of a new version from the active version and current master relations.
	 * Active rows are re-stamped with the new version id, request user, dates and status, their
	 * ids cleared, and copies grouped by supplier. Relation rows get part counts, are grouped by
	 * commodity across all suppliers with one entry per commodity-subcommodity pair, are also
	 * grouped by supplier id for suppliers present in the active version, and are saved as the new
	 * version's snapshot. Each active supplier's tree is then rebuilt from master data and merged
	 * with its active rows. Empty relations return an empty list.
	 */
	private List<CustomerMarginDto> createCustMarginFromMasterDataAndActive(CustMarginReqUiDto custMarginReqUiDto,List<CustomerMarginDto> activeCustMarginDtoList){
		
		List<CustomerMarginDto> resCustomerMarginDtoList = new ArrayList<>();
		Map<String,List<BodsCustomerMarginDto>> allSuppliersData = new HashMap<>();
		Map<String,List<BodsCustomerMarginDto>> suppliersData = new HashMap<>();
		
		List<BodsCustomerMarginDto> commAttributeRelCvDtoList = customerMarginDao.getCommoditySubCommodityRelations(custMarginReqUiDto.getCustomerId(), null);
		
		if(!ServicesUtil.isEmpty(commAttributeRelCvDtoList)) {
			
			Map<String,List<CustomerMarginDto>> activeVersionMargin = new HashMap<>();
			
			for(CustomerMarginDto margin : activeCustMarginDtoList) {
				
				// Clearing the id makes the rows save as new records of the new version instead of
				// overwriting the active ones.
				margin.setCustomerMarginId(null);
				margin.setCreatedBy(custMarginReqUiDto.getLoggedInUser());
				margin.setCreatedOn(custMarginReqUiDto.getCreatedOn());
				margin.setUpdatedBy(custMarginReqUiDto.getLoggedInUser());
				margin.setUpdatedOn(custMarginReqUiDto.getUpdatedOn());
				margin.setVersionId(custMarginReqUiDto.getGVersionId());
				margin.setStartDate(custMarginReqUiDto.getValidityStartDate());
				margin.setEndDate(custMarginReqUiDto.getValidityEndDate());
				margin.setStatus(custMarginReqUiDto.getStatus());
				// Child lists are cleared because the merge below rebuilds parent-child links
				// itself.
				margin.setCustomerMarginDtoList(null);
				
				
				if(activeVersionMargin.containsKey(margin.getSupplier())) {
				
					
					CustomerMarginDto customerMarginDto   = new CustomerMarginDto();
					// Each grouped entry is a property copy, so later edits to it do not reach the
					// row just re-stamped.
					BeanUtils.copyProperties(margin, customerMarginDto);
					List<CustomerMarginDto> custMarginDtoList = activeVersionMargin.get(margin.getSupplier());
					custMarginDtoList.add(customerMarginDto);
					activeVersionMargin.put(margin.getSupplier(), custMarginDtoList);
					
				}else {
				
				
				List<CustomerMarginDto> custMarginDtoList = new ArrayList<>();

				CustomerMarginDto customerMarginDto   = new CustomerMarginDto();
					BeanUtils.copyProperties(margin, customerMarginDto);
					custMarginDtoList.add(customerMarginDto);
					activeVersionMargin.put(margin.getSupplier(), custMarginDtoList);
				}
			}
			
			Set<String> activeSupplier = activeVersionMargin.keySet();
			
			List<String> attributesUniqueComm = new ArrayList<>();
			
			// Counts come from the customer's master data, not from the active version's snapshot.
			Map<String, Long> partCountMap = getCommodityCount(custMarginReqUiDto.getCustomerId());
			
			for(BodsCustomerMarginDto commodityAttributeRelCvDto : commAttributeRelCvDtoList) {
				commodityAttributeRelCvDto.setPartCount(partCountMap.get(commodityAttributeRelCvDto.getCommodityName()+":"+commodityAttributeRelCvDto.getSupplierName())!=null? partCountMap.get(commodityAttributeRelCvDto.getCommodityName()+":"+commodityAttributeRelCvDto.getSupplierName()):new Long("0"));
				
				if(!attributesUniqueComm.contains(commodityAttributeRelCvDto.getCommodityName()+"-"+commodityAttributeRelCvDto.getSubCommodityName())) {
					
					attributesUniqueComm.add(commodityAttributeRelCvDto.getCommodityName()+"-"+commodityAttributeRelCvDto.getSubCommodityName());
					
					if(allSuppliersData.containsKey(commodityAttributeRelCvDto.getCommodityName())) {
						
						List<BodsCustomerMarginDto> commodityAttributeRelCvDtoList = allSuppliersData.get(commodityAttributeRelCvDto.getCommodityName());
						commodityAttributeRelCvDtoList.add(commodityAttributeRelCvDto);
						allSuppliersData.put(commodityAttributeRelCvDto.getCommodityName(), commodityAttributeRelCvDtoList);
						
					}else {
						
						List<BodsCustomerMarginDto> commodityAttributeRelCvDtoList = new ArrayList<>();
						commodityAttributeRelCvDtoList.add(commodityAttributeRelCvDto);
						allSuppliersData.put(commodityAttributeRelCvDto.getCommodityName(), commodityAttributeRelCvDtoList);
					}
					
				}
				
				// Supplier keys of the active rows are matched against relation supplier ids;
				// these per-supplier groups keep every matching row, without the pair
				// de-duplication used for the all-supplier groups.
				if(activeSupplier.contains(commodityAttributeRelCvDto.getSupplierId())) {
					
					if(suppliersData.containsKey(commodityAttributeRelCvDto.getSupplierId())) {
						
						List<BodsCustomerMarginDto> commodityAttributeRelCvDtoList = suppliersData.get(commodityAttributeRelCvDto.getSupplierId());
						commodityAttributeRelCvDtoList.add(commodityAttributeRelCvDto);
						suppliersData.put(commodityAttributeRelCvDto.getSupplierId(), commodityAttributeRelCvDtoList);
						
					}else {
						
						List<BodsCustomerMarginDto> commodityAttributeRelCvDtoList = new ArrayList<>();
						commodityAttributeRelCvDtoList.add(commodityAttributeRelCvDto);
						suppliersData.put(commodityAttributeRelCvDto.getSupplierId(), commodityAttributeRelCvDtoList);
					}
				}				
			}
			
			// Snapshot of every relation row, with counts, under the new version id; later
			// supplier reads of this version build from it.
			bodsCustomerMarginDao.saveData(commAttributeRelCvDtoList, custMarginReqUiDto.getGVersionId());
			
			// the general and crp trees are built together, only once
			Boolean enterFlag = Boolean.TRUE;
			
			// Key order is HashMap order. A supplier with active rows but no current relations
			// produces nothing and is left out of the new version.
			for(String supplier : activeSupplier) {
				
				if((supplier.equals("general") || supplier.equals("crp")) && enterFlag) {
					
					enterFlag = Boolean.FALSE;
					
					Set<String> ketSet = allSuppliersData.keySet();
					
					List<CustomerMarginDto> treeCustomerMarginDtoList = new ArrayList<>();
					
					for(String key : ketSet) {
						List<BodsCustomerMarginDto> commodityAttributeRelCvDtoList = allSuppliersData.get(key);
						// Built with null isCrp and supplier, which convertTreeDtoList fills in
						// next as general and FALSE.
						treeCustomerMarginDtoList.add(createTreeStructFromCommAndSubCommRel(commodityAttributeRelCvDtoList, custMarginReqUiDto,null,null));
					}
					
					List<CustomerMarginDto> customerMarginDtoList = convertTreeDtoList(treeCustomerMarginDtoList,Boolean.FALSE,"general",Boolean.TRUE);
					
					// Keeps the active general nodes that still exist in master data and adds the
					// new master nodes.
					List<CustomerMarginDto> synGenCustomerMarginDtoList = syncdataWithMastertables(activeVersionMargin.get("general"), customerMarginDtoList);
					
					resCustomerMarginDtoList.addAll(synGenCustomerMarginDtoList);
					
					// The crp list is a one-level copy of the already flattened general list,
					// retagged as crp, then merged with the active crp rows.
					List<CustomerMarginDto> synCrpCustomerMarginDtoList = syncdataWithMastertables(activeVersionMargin.get("crp"), makeListWithDifferentRefForActive(customerMarginDtoList,Boolean.TRUE,"crp"));
					
					resCustomerMarginDtoList.addAll(synCrpCustomerMarginDtoList);

				}else if(!supplier.equals("general") && !supplier.equals("crp")) {
					
					
					Map<String,List<BodsCustomerMarginDto>> supplierCommRelData = new HashMap<>();
					
					List<BodsCustomerMarginDto> supCommAttributeRelCvDtoList = suppliersData.get(supplier);
					
					if(!ServicesUtil.isEmpty(supCommAttributeRelCvDtoList)) {
					
						
						for(BodsCustomerMarginDto commodityAttributeRelCvDto : supCommAttributeRelCvDtoList) {
							
							if(supplierCommRelData.containsKey(commodityAttributeRelCvDto.getCommodityName())) {
								
								List<BodsCustomerMarginDto> commodityAttributeRelCvDtoList = supplierCommRelData.get(commodityAttributeRelCvDto.getCommodityName());
								commodityAttributeRelCvDtoList.add(commodityAttributeRelCvDto);
								supplierCommRelData.put(commodityAttributeRelCvDto.getCommodityName(), commodityAttributeRelCvDtoList);
								
							}else {
								
								List<BodsCustomerMarginDto> commodityAttributeRelCvDtoList = new ArrayList<>();
								commodityAttributeRelCvDtoList.add(commodityAttributeRelCvDto);
								supplierCommRelData.put(commodityAttributeRelCvDto.getCommodityName(), commodityAttributeRelCvDtoList);
							}
								
						}
						
						Set<String> ketSet = supplierCommRelData.keySet();
						
						List<CustomerMarginDto> treeCustomerMarginDtoList = new ArrayList<>();
						
						for(String key : ketSet) {
							
							List<BodsCustomerMarginDto> commodityAttributeRelCvDtoList = supplierCommRelData.get(key);
							treeCustomerMarginDtoList.add(createTreeStructFromCommAndSubCommRel(commodityAttributeRelCvDtoList, custMarginReqUiDto,Boolean.FALSE,supplier));
						}
						
						// The supplier's trees are flattened and tagged with the supplier before
						// being merged with that supplier's active rows.
						List<CustomerMarginDto> synSupCustomerMarginDtoList = syncdataWithMastertables(activeVersionMargin.get(supplier), convertTreeDtoList(treeCustomerMarginDtoList,Boolean.FALSE, supplier,Boolean.TRUE));
					
						resCustomerMarginDtoList.addAll(synSupCustomerMarginDtoList);
						
					}
					
				}
			
			}
			
		}		
		return resCustomerMarginDtoList;
	}

	/**
	 * Turns the relation rows of a single commodity into one level-1 commodity node with one
	 * level-2 child per sub-commodity, each child's parent set to the commodity name. Both kinds
	 * of node start with every inherit level at -2 and margin level 0, and take version, user,
	 * dates and status from the request. Rows of different commodities must not be mixed, because
	 * the one returned node would be overwritten by the later commodity. Empty input returns a
	 * node with no nodeId, which convertTreeDtoList later skips.
	 */
	private CustomerMarginDto createTreeStructFromCommAndSubCommRel(List<BodsCustomerMarginDto> commodityAttributeRelCvDtoList, CustMarginReqUiDto custMarginReqUiDto,Boolean isCrp,String supplier) {
		
		CustomerMarginDto customerMarginDto = new CustomerMarginDto();
		
		Map<String,CustomerMarginDto> commMap = new HashMap<>();
		
		// -2 is the value the copy steps elsewhere test for before taking margins from the general
		// supplier.
		Integer inheritLevel = new Integer(-2);
		
		for(BodsCustomerMarginDto commodityAttributeRelCvDto : commodityAttributeRelCvDtoList) {
			
			
			if(!commMap.containsKey(commodityAttributeRelCvDto.getCommodityName())) {
				
				customerMarginDto.setVersionId(custMarginReqUiDto.getGVersionId());
				customerMarginDto.setIsCrp(isCrp);
				customerMarginDto.setCreatedBy(custMarginReqUiDto.getLoggedInUser());
				customerMarginDto.setUpdatedBy(custMarginReqUiDto.getLoggedInUser());
				customerMarginDto.setCreatedOn(custMarginReqUiDto.getCreatedOn());
				customerMarginDto.setUpdatedOn(custMarginReqUiDto.getUpdatedOn());
				customerMarginDto.setStatus(custMarginReqUiDto.getStatus());
				customerMarginDto.setCustomerId(custMarginReqUiDto.getCustomerId());
				
				customerMarginDto.setCommodityName(commodityAttributeRelCvDto.getCommodityName());
				customerMarginDto.setNodeId(commodityAttributeRelCvDto.getCommodityName());
				// A commodity node uses "*" as its sub-commodity name.
				customerMarginDto.setSubCommodityName("*");
				customerMarginDto.setType("Commodity");
				customerMarginDto.setParent(null);
				customerMarginDto.setLevel(1);
				
				customerMarginDto.setCcgbInheritLevel(inheritLevel);
				customerMarginDto.setCcmInheritLevel(inheritLevel);
				customerMarginDto.setCcSiteInheritLevel(inheritLevel);
				customerMarginDto.setCrInheritLevel(inheritLevel);
				customerMarginDto.setCsInheritLevel(inheritLevel);
				customerMarginDto.setGbInheritLevel(inheritLevel);
				customerMarginDto.setGcmInheritLevel(inheritLevel);
				customerMarginDto.setMsgInheritLevel(inheritLevel);
				customerMarginDto.setSiteInheritLevel(inheritLevel);
				customerMarginDto.setMarginLevel(0);
				customerMarginDto.setMarginInheritLevel(inheritLevel);
				customerMarginDto.setSupplier(supplier);
				customerMarginDto.setStartDate(custMarginReqUiDto.getValidityStartDate());
				customerMarginDto.setEndDate(custMarginReqUiDto.getValidityEndDate());
				
				List<CustomerMarginDto> subCustomerMarginDtoList = new ArrayList<>();
				customerMarginDto.setCustomerMarginDtoList(subCustomerMarginDtoList);
				
				commMap.put(commodityAttributeRelCvDto.getCommodityName(), customerMarginDto);
			} 
			
			// Commodity and sub-commodity names share commMap, so each sub-commodity name is added
			// once, and one named like a commodity already in the map is not added as a child.
			if(!commMap.containsKey(commodityAttributeRelCvDto.getSubCommodityName())) {
				
				CustomerMarginDto subCustomerMarginDto = new CustomerMarginDto();
				
				
				subCustomerMarginDto.setVersionId(custMarginReqUiDto.getGVersionId());
				subCustomerMarginDto.setIsCrp(isCrp);
				subCustomerMarginDto.setCreatedBy(custMarginReqUiDto.getLoggedInUser());
				subCustomerMarginDto.setUpdatedBy(custMarginReqUiDto.getLoggedInUser());
				subCustomerMarginDto.setCreatedOn(custMarginReqUiDto.getCreatedOn());
				subCustomerMarginDto.setUpdatedOn(custMarginReqUiDto.getUpdatedOn());
				subCustomerMarginDto.setStatus(custMarginReqUiDto.getStatus());
				subCustomerMarginDto.setCustomerId(custMarginReqUiDto.getCustomerId());
				
				// Sub-commodity nodes leave the commodity name empty and point to it through
				// parent instead.
				subCustomerMarginDto.setCommodityName("");
				subCustomerMarginDto.setSubCommodityName(commodityAttributeRelCvDto.getSubCommodityName());
				subCustomerMarginDto.setNodeId(commodityAttributeRelCvDto.getSubCommodityName());
				subCustomerMarginDto.setType("SubCommodity");
				subCustomerMarginDto.setLevel(2);
				subCustomerMarginDto.setParent(commodityAttributeRelCvDto.getCommodityName());
				
				subCustomerMarginDto.setCcgbInheritLevel(inheritLevel);
				subCustomerMarginDto.setCcmInheritLevel(inheritLevel);
				subCustomerMarginDto.setCcSiteInheritLevel(inheritLevel);
				subCustomerMarginDto.setCrInheritLevel(inheritLevel);
				subCustomerMarginDto.setCsInheritLevel(inheritLevel);
				subCustomerMarginDto.setGbInheritLevel(inheritLevel);
				subCustomerMarginDto.setGcmInheritLevel(inheritLevel);
				subCustomerMarginDto.setMsgInheritLevel(inheritLevel);
				subCustomerMarginDto.setSiteInheritLevel(inheritLevel);
				subCustomerMarginDto.setMarginLevel(0);
				subCustomerMarginDto.setMarginInheritLevel(inheritLevel);
				subCustomerMarginDto.setSupplier(supplier);
				subCustomerMarginDto.setStartDate(custMarginReqUiDto.getValidityStartDate());
				subCustomerMarginDto.setEndDate(custMarginReqUiDto.getValidityEndDate());
			
				
				// The parent is found by commodity name in the same map, so the child joins the
				// node created above.
				List<CustomerMarginDto> subCustomerMarginDtoList = commMap.get(commodityAttributeRelCvDto.getCommodityName()).getCustomerMarginDtoList();
				subCustomerMarginDtoList.add(subCustomerMarginDto);
				commMap.put(commodityAttributeRelCvDto.getSubCommodityName(), subCustomerMarginDto);
			} 
		
		}
		
			return customerMarginDto;
	
	}

	/**
	 * Flattens the supplier entries' trees into the row list that is saved: each top-level node
	 * followed by its direct children, one level deep. Top-level nodes without a nodeId are
	 * skipped together with their children. Status, updatedBy and updatedOn from the request are
	 * written into the nodes themselves, so the request's trees are changed in place. The
	 * supplier, version and isCrp fields of each entry are not read; rows keep their own.
	 */
	private List<CustomerMarginDto> covertCustMarginUiDtoToDbStructure(CustomerMarginUiDto dto, CustMarginReqUiDto custMarginReqUiDto){
		
		List<CustomerMarginDto> resCustomerMarginDtoList = new ArrayList<>();
		
		List<CustomerMarginPerSupplierDto> customerMarginPerSupplierDtoList = dto.getCustomerMarginPerSupplierDtoList();
		
		for(CustomerMarginPerSupplierDto customerMarginPerSupplierDto : customerMarginPerSupplierDtoList) {
			
				List<CustomerMarginDto> custMarginDtoList = customerMarginPerSupplierDto.getCustMarginMaintenanceDtoList();
					
				if(!ServicesUtil.isEmpty(custMarginDtoList)) {
					
					for(CustomerMarginDto customerMarginDto : custMarginDtoList) {
						if(customerMarginDto.getNodeId()!=null) {
							customerMarginDto.setStatus(custMarginReqUiDto.getStatus());
							customerMarginDto.setUpdatedBy(custMarginReqUiDto.getLoggedInUser());
							customerMarginDto.setUpdatedOn(custMarginReqUiDto.getUpdatedOn());
							resCustomerMarginDtoList.add(customerMarginDto);
							List<CustomerMarginDto> commCustMarginDtoList = customerMarginDto.getCustomerMarginDtoList();
							
							if(commCustMarginDtoList!=null && !commCustMarginDtoList.isEmpty()) {
								
								for(CustomerMarginDto commCustomerMarginDto : commCustMarginDtoList) {
									commCustomerMarginDto.setStatus(custMarginReqUiDto.getStatus());
									commCustomerMarginDto.setUpdatedBy(custMarginReqUiDto.getLoggedInUser());
									commCustomerMarginDto.setUpdatedOn(custMarginReqUiDto.getUpdatedOn());
									resCustomerMarginDtoList.add(commCustomerMarginDto);
								}
							}						
						}
					}
				}
			}
		
		
		return resCustomerMarginDtoList;
	}

	/**
	 * Loads one supplier's rows of a version and returns them as a UI tree, or null when there are
	 * none even after trying to create them; for "general" it also lists the version's suppliers.
	 * When the supplier has no rows yet, they are built from the version's relation snapshot,
	 * merged with the active version's rows for the same supplier when those exist, given
	 * inherited margins from this version's general rows, stamped Draft and saved, then read back.
	 * Part counts come from the snapshot.
	 */
	private CustomerMarginUiDto getCustMarginDetailsByVersionIdAndSupplier(CustMarginReqUiDto custMarginReqUiDto,Boolean isCrp,String supplier) {
		
		CustomerMarginUiDto customerMarginUiDto = new CustomerMarginUiDto();
		List<CustomerMarginPerSupplierDto> custMarginPerSupplierDtoList = new ArrayList<>();
		List<CustomerMarginDto> customerMarginDtoList = customerMarginDao.getCustMarginDetails(custMarginReqUiDto.getCustomerId(),custMarginReqUiDto.getVersionId(),supplier);
		if(supplier.equals("general")) {
			customerMarginUiDto.setSuppliers(customerMarginDao.getSuppliersOfVersion(custMarginReqUiDto.getVersionId()));
		}		
		if(ServicesUtil.isEmpty(customerMarginDtoList)) {
			
			// Stays TRUE unless active rows were merged in; the merge carries over the active
			// global node, so a fresh global node is added only while it is TRUE.
			Boolean isActiveThere = Boolean.TRUE;

			customerMarginDtoList = createCustMarginFromMasterData(custMarginReqUiDto,Boolean.FALSE,supplier);
			if(!ServicesUtil.isEmpty(customerMarginDtoList)) {
				
				// The general rows of this version supply the dates and the inherited margin
				// values used below.
				List<CustomerMarginDto> customerMarginDtoListForAllSupplier = customerMarginDao.getCustMarginDetails(custMarginReqUiDto.getCustomerId(),custMarginReqUiDto.getVersionId(),"general");
				
				
				try {
					// NoResultException means there is no active version, and the new rows are
					// built from the snapshot alone.
					String activeVersionId = customerMarginDao.getVersionIdByMarginStatus(custMarginReqUiDto.getCustomerId(), "Active");
					
					List<CustomerMarginDto> activeVersion = customerMarginDao.getCustMarginDetails(custMarginReqUiDto.getCustomerId(),activeVersionId,supplier);
				
					if(!ServicesUtil.isEmpty(activeVersion)) {
						
						// The new trees are flattened with isCrp FALSE before the merge, which
						// keeps active nodes still present in the snapshot.
						customerMarginDtoList = syncdataWithMastertables(activeVersion, convertTreeDtoList(customerMarginDtoList, Boolean.FALSE, supplier,Boolean.TRUE));
						
						isActiveThere = Boolean.FALSE;
					}
				}catch(NoResultException e){
					 
					MYLOGGER.error("getCustMarginDetailsByVersionIdAndSupplier | getActiveVersion data | customer Id :"+custMarginReqUiDto.getCustomerId()+" | error :"+e.getMessage());
				}
				if(isActiveThere) {
					CustomerMarginDto globalDto = getCustomerMarginGlobalNodeForUi(custMarginReqUiDto, isCrp, supplier);
					customerMarginDtoList.add(0, globalDto);
				}
				// When the general supplier of this version has rows, the dates of its first row
				// are copied to every new node; otherwise the request's validity dates are used.
				Date startDate = customerMarginDtoListForAllSupplier.isEmpty() ? custMarginReqUiDto.getValidityStartDate() : customerMarginDtoListForAllSupplier.get(0).getStartDate();
				Date endDate = customerMarginDtoListForAllSupplier.isEmpty() ? custMarginReqUiDto.getValidityEndDate() : customerMarginDtoListForAllSupplier.get(0).getEndDate();
				// Flattens the trees when nothing was merged; a merged list is already flat, so
				// for it this only resets supplier and isCrp FALSE.
				customerMarginDtoList = convertTreeDtoList(customerMarginDtoList, Boolean.FALSE, supplier,Boolean.TRUE);
				
				// nodes still inheriting (level -2) take their margins from the general supplier
				customerMarginDtoList.forEach(margin->{
					customerMarginDtoListForAllSupplier.forEach(obj->{
						// Rows match on nodeId and parent together: sub-commodity S1 under C1
						// matches only the general row keyed "S1-C1", and a global node without
						// parent has the key "global-null".
						if((margin.getNodeId()+"-"+margin.getParent()).equals(obj.getNodeId()+"-"+obj.getParent())) {
							if(margin.getCcgbInheritLevel()!=null && margin.getCcgbInheritLevel().equals(-2))
								margin.setCcgbMargin(obj.getCcgbMargin());
							
							if(margin.getCcmInheritLevel()!=null && margin.getCcmInheritLevel().equals(-2))
								margin.setCcmMargin(obj.getCcmMargin());
							
							if(margin.getCcSiteInheritLevel()!=null && margin.getCcSiteInheritLevel().equals(-2))
								margin.setCcSiteMargin(obj.getCcSiteMargin());
							
							if(margin.getCrInheritLevel()!=null && margin.getCrInheritLevel().equals(-2))
								margin.setCrMargin(obj.getCrMargin());
							
							if(margin.getCsInheritLevel()!=null && margin.getCsInheritLevel().equals(-2))
								margin.setCsMargin(obj.getCsMargin());
							
							if(margin.getGbInheritLevel()!=null && margin.getGbInheritLevel().equals(-2))
								margin.setGbMargin(obj.getGbMargin());
							
							if(margin.getGcmInheritLevel()!=null && margin.getGcmInheritLevel().equals(-2))
								margin.setGcmMargin(obj.getGcmMargin());
							
							if(margin.getMarginInheritLevel()!=null && margin.getMarginInheritLevel().equals(-2))
								margin.setMargin(obj.getMargin());
							
							if(margin.getMsgInheritLevel()!=null && margin.getMsgInheritLevel().equals(-2))
								margin.setMsgMargin(obj.getMsgMargin());
							
							if(margin.getSiteInheritLevel()!=null && margin.getSiteInheritLevel().equals(-2))
								margin.setSiteMargin(obj.getSiteMargin());
							
							if(margin.getMarginInheritLevel()!=null && margin.getMarginInheritLevel().equals(-2))
								margin.setMargin(obj.getMargin());
						
						}
					});
					// Every row is stamped with the viewed version id, since the builders used the
					// request's separate gVersionId field.
					margin.setVersionId(custMarginReqUiDto.getVersionId());
					margin.setCustomerId(custMarginReqUiDto.getCustomerId());
					margin.setSupplier(supplier);
					margin.setIsCrp(isCrp);
					margin.setCreatedBy(custMarginReqUiDto.getLoggedInUser());
					margin.setCreatedOn(custMarginReqUiDto.getCreatedOn());
					margin.setUpdatedBy(custMarginReqUiDto.getLoggedInUser());
					margin.setUpdatedOn(custMarginReqUiDto.getUpdatedOn());
					margin.setStartDate(startDate);
					margin.setEndDate(endDate);
					margin.setStatus("Draft");
					// Cleared ids make every row save as a new record.
					margin.setCustomerMarginId(null);
				});
				
				customerMarginDao.saveCustomerMargin(customerMarginDtoList);
				// Read back so the tree below is built from what the DAO now holds for this
				// supplier.
				customerMarginDtoList = customerMarginDao.getCustMarginDetails(custMarginReqUiDto.getCustomerId(),custMarginReqUiDto.getVersionId(),supplier);
			}			
		}
				
		if(!ServicesUtil.isEmpty(customerMarginDtoList)){
			
			// A named supplier filters the snapshot counts; general, crp or a null supplier pass
			// null instead.
			Map<String, Long> partCountMap = getCommodityCountBySupplier((supplier!=null)&&(!supplier.equals("general"))&&(!supplier.equals("crp"))?supplier:null,custMarginReqUiDto.getVersionId());

			CustomerMarginPerSupplierDto custMarginPerSupplierDto = new CustomerMarginPerSupplierDto();
			
			custMarginPerSupplierDto.setCustomerId(custMarginReqUiDto.getCustomerId());
			custMarginPerSupplierDto.setCustomerName(custMarginReqUiDto.getCustomerName());
			custMarginPerSupplierDto.setSupplier(supplier);
			custMarginPerSupplierDto.setVersionId(custMarginReqUiDto.getVersionId());
			custMarginPerSupplierDto.setIsCrp(isCrp);
			// convertCustMarginDbStructureToUiTree sorts customerMarginDtoList by level in place,
			// which the index 1 read below depends on.
			custMarginPerSupplierDto.setCustMarginMaintenanceDtoList(convertCustMarginDbStructureToUiTree(customerMarginDtoList, partCountMap));
			
			custMarginPerSupplierDtoList.add(custMarginPerSupplierDto);
			customerMarginUiDto.setCustomerMarginPerSupplierDtoList(custMarginPerSupplierDtoList);
			
			// After that sort index 0 holds the lowest-level row, the global node when present, so
			// index 1 is a commodity row whose dates are taken for the whole version.
			if(customerMarginDtoList.size()>1) {
				customerMarginUiDto.setStartDate(customerMarginDtoList.get(1).getStartDate()!=null?customerMarginDtoList.get(1).getStartDate().toString():null);
				customerMarginUiDto.setEndDate(customerMarginDtoList.get(1).getEndDate()!=null?customerMarginDtoList.get(1).getEndDate().toString():null);
			}
		}else {
			// null tells getCustomerMarginByVersionId that the supplier has no commodities.
			customerMarginUiDto = null;
		}	
	
		return customerMarginUiDto;		
	}	
	
	/**
	 * Rebuilds the UI tree from flat rows: the global row becomes the header, level-1 rows become
	 * commodities with their part count, and level-2 rows are attached to the commodity named by
	 * their parent. The result is the header followed by the commodities in case-insensitive
	 * order, each with its children sorted by nodeId. The input list is sorted and its rows
	 * changed in place. Without a global row a blank node still takes index 0; an empty input
	 * gives an empty list.
	 */
	private List<CustomerMarginDto> convertCustMarginDbStructureToUiTree(List<CustomerMarginDto> customerMarginDtoList, Map<String, Long> partCountMap) 
	{
		List<CustomerMarginDto> custMarginDtoList = new ArrayList<>();
				
		if(customerMarginDtoList!=null && !customerMarginDtoList.isEmpty()) {
			
			Map<String,CustomerMarginDto> commMap = new HashMap<>();
			Map<String,CustomerMarginDto> parentMap = new HashMap<>();
			
			// parents (lower level) must be placed before their children
			Collections.sort(customerMarginDtoList,new Comparator<CustomerMarginDto>() {
				@Override
				public int compare(CustomerMarginDto o1, CustomerMarginDto o2) {
					return o1.getLevel().compareTo(o2.getLevel());
				}
			});


			
			CustomerMarginDto customerMarginHeaderDto = new CustomerMarginDto();
			
			for(CustomerMarginDto customerMarginDto : customerMarginDtoList) {
				
				if(customerMarginDto.getNodeId()!=null) {
					
					if(customerMarginDto.getNodeId().equals("global")) {
						
						// The global row is kept as the header and not added under any commodity.
						customerMarginHeaderDto = customerMarginDto;
						customerMarginHeaderDto.setCommodityName("*");
						customerMarginHeaderDto.setSubCommodityName("*");
						continue;
						
					}
					
					if(customerMarginDto.getLevel() == 1) {
						
						customerMarginDto.setCommodityName(customerMarginDto.getNodeId());
						customerMarginDto.setSubCommodityName("*");
						// Part counts are keyed by commodity id only; a commodity with no entry
						// gets null.
						customerMarginDto.setCommodityPartCount(partCountMap.get(customerMarginDto.getCommodityName()));
						commMap.put(customerMarginDto.getNodeId(), customerMarginDto);
						
						parentMap.put(customerMarginDto.getNodeId(), customerMarginDto);
						
						
					}else if(customerMarginDto.getLevel() == 2){
						
						// The parent is already registered because level-1 rows sort before
						// level-2 rows.
						CustomerMarginDto sunCustomerMarginDto = commMap.get(customerMarginDto.getParent()); 
						List<CustomerMarginDto> sunCustomerMarginDtoList = sunCustomerMarginDto.getCustomerMarginDtoList();
						
						customerMarginDto.setCommodityName("");
						customerMarginDto.setSubCommodityName(customerMarginDto.getNodeId());
						
						if(sunCustomerMarginDtoList==null) {
							
							sunCustomerMarginDtoList = new ArrayList<>();
							
							sunCustomerMarginDtoList.add(customerMarginDto);
						}else {
							
							sunCustomerMarginDtoList.add(customerMarginDto);
						}
						
						sunCustomerMarginDto.setCustomerMarginDtoList(sunCustomerMarginDtoList);
								
										
					}
				}
			}
			
			Set<String> keySet = parentMap.keySet();
			
			List<String> keyList = new ArrayList<>(keySet);
			
			
			if(!ServicesUtil.isEmpty(keyList)) {
					// Commodities sort case-insensitively, while their children are sorted by
					// sortCustomerMarginDto's case-sensitive nodeId order.
					Collections.sort(keyList, String.CASE_INSENSITIVE_ORDER);
			}
			
			// The header goes first even when it is a blank node, so index 0 is always the header
			// slot.
			custMarginDtoList.add(0, customerMarginHeaderDto);
			
			for(String key: keyList) {
				if(parentMap.get(key).getCustomerMarginDtoList()!=null) {
				sortCustomerMarginDto(parentMap.get(key).getCustomerMarginDtoList());
				}
				
				custMarginDtoList.add(parentMap.get(key));
			}
			
		}		
		return custMarginDtoList;
	}

	/**
	 * Merges one supplier's active rows into a tree freshly built from master data. Active rows
	 * have their ids cleared, are copied and indexed: commodities by nodeId, sub-commodities by
	 * nodeId:parent. Walking the master rows in level order, each commodity and sub-commodity
	 * takes the active copy when one exists and the master node otherwise, so active margins
	 * survive while nodes gone from master data are dropped. The active global row, or a blank
	 * node without nodeId, is appended last, and the result is flattened without changing supplier
	 * or isCrp.
	 */
	private List<CustomerMarginDto> syncdataWithMastertables(List<CustomerMarginDto> activeVersion,List<CustomerMarginDto> masterVersion){
		
		List<CustomerMarginDto> custMarginDtoList = new ArrayList<>();
		
		Map<String,CustomerMarginDto> commMap = new HashMap<>();
		Map<String,CustomerMarginDto> parentMap = new HashMap<>();
		Map<String,CustomerMarginDto> aCommMap = new HashMap<>();
		Map<String,CustomerMarginDto> aParentMap = new HashMap<>();
		CustomerMarginDto headerCustMarginDto =  new CustomerMarginDto();
		
		Collections.sort(activeVersion,new Comparator<CustomerMarginDto>() {
			@Override
			public int compare(CustomerMarginDto o1, CustomerMarginDto o2) {
				return o1.getLevel().compareTo(o2.getLevel());
			}
		});
		
		for(CustomerMarginDto customerMarginDto : activeVersion){
			// Clears the id on the caller's active row itself, before the copy, so both save as
			// new records.
			customerMarginDto.setCustomerMarginId(null);
			CustomerMarginDto customerMarginDtoLocal = new CustomerMarginDto();
			BeanUtils.copyProperties(customerMarginDto, customerMarginDtoLocal);
			if(customerMarginDtoLocal.getNodeId().equals("global")) {
				
				// The global row becomes the header; with level 0 it also skips both branches
				// below.
				headerCustMarginDto = customerMarginDtoLocal; 
				
			}if(customerMarginDtoLocal.getLevel()==1) {
				
				customerMarginDtoLocal.setCommodityName(customerMarginDtoLocal.getNodeId());
				customerMarginDtoLocal.setSubCommodityName("*");
				commMap.put(customerMarginDtoLocal.getNodeId(), customerMarginDtoLocal);
				parentMap.put(customerMarginDtoLocal.getNodeId(), customerMarginDtoLocal);
				
				
			}else if(customerMarginDtoLocal.getLevel()==2){
				
				CustomerMarginDto sunCustomerMarginDto = commMap.get(customerMarginDtoLocal.getParent()); 
				List<CustomerMarginDto> sunCustomerMarginDtoList = sunCustomerMarginDto.getCustomerMarginDtoList();
				
				customerMarginDtoLocal.setCommodityName("");
				customerMarginDtoLocal.setSubCommodityName(customerMarginDtoLocal.getNodeId());
				if(sunCustomerMarginDtoList==null) {
					
					sunCustomerMarginDtoList = new ArrayList<>();
					sunCustomerMarginDtoList.add(customerMarginDtoLocal);
				}else {
					sunCustomerMarginDtoList.add(customerMarginDtoLocal);
				}
				// Sub-commodities are keyed with their parent so the same name under two
				// commodities stays apart.
				commMap.put(customerMarginDtoLocal.getNodeId()+":"+customerMarginDtoLocal.getParent(), customerMarginDtoLocal);
				sunCustomerMarginDto.setCustomerMarginDtoList(sunCustomerMarginDtoList);
			}
		}
		
		Collections.sort(masterVersion,new Comparator<CustomerMarginDto>() {
			@Override
			public int compare(CustomerMarginDto o1, CustomerMarginDto o2) {
				return o1.getLevel().compareTo(o2.getLevel());
			}
		});
		
		// keep the active node where master data still has it, otherwise take the master node
		for(CustomerMarginDto customerMarginDto : masterVersion){
			
		if(customerMarginDto.getLevel()==1) {
				
				if(parentMap.containsKey(customerMarginDto.getNodeId())){
					
					CustomerMarginDto custMarginDtoL = parentMap.get(customerMarginDto.getNodeId());
					// Its old children are dropped so only sub-commodities still present in master
					// data are re-attached below.
					custMarginDtoL.setCustomerMarginDtoList(null);
					
					aCommMap.put(custMarginDtoL.getNodeId(), custMarginDtoL);
					aParentMap.put(custMarginDtoL.getNodeId(), custMarginDtoL);				
					
				}else {
					
					customerMarginDto.setCommodityName(customerMarginDto.getNodeId());
					customerMarginDto.setSubCommodityName("*");
					
					aCommMap.put(customerMarginDto.getNodeId(), customerMarginDto);
					aParentMap.put(customerMarginDto.getNodeId(), customerMarginDto);
				}
			}else if(customerMarginDto.getLevel()==2){
				
				// aCommMap holds whichever commodity node was chosen above, so children attach to
				// the node that will be returned.
				CustomerMarginDto sunCustomerMarginDto = aCommMap.get(customerMarginDto.getParent()); 
				List<CustomerMarginDto> sunCustomerMarginDtoList = sunCustomerMarginDto.getCustomerMarginDtoList();
				
				CustomerMarginDto custMarginDtoL = new CustomerMarginDto();
				
				custMarginDtoL = commMap.get(customerMarginDto.getNodeId()+":"+customerMarginDto.getParent());
				if(custMarginDtoL!=null) {
					
					custMarginDtoL.setCommodityName("");
					custMarginDtoL.setSubCommodityName(custMarginDtoL.getNodeId());
				}else {
					// A new sub-commodity keeps the master node as built, with its -2 inherit
					// levels.
					custMarginDtoL = customerMarginDto;
				}
				if(sunCustomerMarginDtoList==null) {
					
					sunCustomerMarginDtoList = new ArrayList<>();
					sunCustomerMarginDtoList.add(custMarginDtoL);
				}else {
					sunCustomerMarginDtoList.add(custMarginDtoL);
				}
				sunCustomerMarginDto.setCustomerMarginDtoList(sunCustomerMarginDtoList);
			}
			
		}
		
		// Commodities come out in HashMap order with the header last; the later conversion to a UI
		// tree sorts them again.
		Set<Map.Entry<String, CustomerMarginDto>> entrySet = aParentMap.entrySet();
		
		for(Map.Entry<String, CustomerMarginDto> entry : entrySet) {
			custMarginDtoList.add(entry.getValue());
		}
		
		custMarginDtoList.add(headerCustMarginDto);	
		
		return convertTreeDtoList(custMarginDtoList, null, null,Boolean.FALSE);
	}
	
	/**
	 * Reshapes one supplier's UI tree into a flat list: the global node first, then each commodity
	 * followed by its sub-commodities, commodities in case-insensitive order. Each sub-commodity's
	 * commodityName is set to its parent and each commodity's subCommodityName to "*". The input
	 * nodes are changed in place and their child lists cleared. Without a global node a blank node
	 * still takes index 0.
	 */
	@Override
	public CustomerMarginPerSupplierDto makeInputForExcel(CustomerMarginPerSupplierDto customerMarginPerSupplierDto) {
		
		MYLOGGER.info("CustomerMarginService | makeInputForExcel | Execution start input  "+customerMarginPerSupplierDto);
		
		CustomerMarginPerSupplierDto responseSupplierDto = new CustomerMarginPerSupplierDto();
		
		Map<String,List<CustomerMarginDto>> commMap = new HashMap<>();
		
		responseSupplierDto.setCustomerId(customerMarginPerSupplierDto.getCustomerId());
		responseSupplierDto.setIsCrp(customerMarginPerSupplierDto.getIsCrp());
		responseSupplierDto.setSupplier(customerMarginPerSupplierDto.getSupplier());
		responseSupplierDto.setVersionId(customerMarginPerSupplierDto.getVersionId());
		responseSupplierDto.setCustomerName(customerMarginPerSupplierDto.getCustomerName());
		
		List<CustomerMarginDto> customerMarginDtoList = new ArrayList<>();
		List<CustomerMarginDto> resCustomerMarginDtoList = new ArrayList<>();
		CustomerMarginDto globalNode = new CustomerMarginDto();
		List<CustomerMarginDto> inputList = new ArrayList<>();
		
		for(CustomerMarginDto customerMarginDto : customerMarginPerSupplierDto.getCustMarginMaintenanceDtoList()) {
			// The global node is set aside so only commodity nodes are flattened.
			if(customerMarginDto.getNodeId().equals("global")) {
				
				globalNode = customerMarginDto;
				
			}else {
				inputList.add(customerMarginDto);
			}
		}
		
		for(CustomerMarginDto customerMarginDto : inputList) {
			if(customerMarginDto.getNodeId()!=null) {
				
				// Each commodity must carry a child list; its children are pulled out and the
				// commodity's list cleared.
				customerMarginDtoList.addAll(customerMarginDto.getCustomerMarginDtoList());
				customerMarginDto.setCustomerMarginDtoList(null);
				customerMarginDtoList.add(customerMarginDto);
			}
		}
		if(customerMarginDtoList!=null && !customerMarginDtoList.isEmpty()) {
			
			// Collections.sort is stable, so the input order is kept within a level, and
			// commodities sort before their children, letting each child find its parent's group.
			Collections.sort(customerMarginDtoList,new Comparator<CustomerMarginDto>() {
				@Override
				public int compare(CustomerMarginDto o1, CustomerMarginDto o2) {
					return o1.getLevel().compareTo(o2.getLevel());
				}
			});
			
			for(CustomerMarginDto customerMarginDto : customerMarginDtoList) {
				
				// Type "Commodity" marks commodity rows; every other type is treated as a
				// sub-commodity.
				if(customerMarginDto.getType().equals("Commodity")) {
					customerMarginDto.setCommodityName(customerMarginDto.getNodeId());
					customerMarginDto.setSubCommodityName("*");
				}else {
					customerMarginDto.setCommodityName("");
					customerMarginDto.setSubCommodityName(customerMarginDto.getNodeId());
				}
				
				if(customerMarginDto.getLevel()==1) {
					
					List<CustomerMarginDto> custMarginDtoList = new ArrayList<>();
					custMarginDtoList.add(customerMarginDto);
					commMap.put(customerMarginDto.getNodeId(),custMarginDtoList);
					
				}else {

					List<CustomerMarginDto> custMarginDtoList = commMap.get(customerMarginDto.getParent());
					custMarginDtoList.add(customerMarginDto);
					// Sub-commodity rows name their parent commodity here, unlike the empty
					// commodityName used in the UI tree.
					customerMarginDto.setCommodityName(customerMarginDto.getParent());
					commMap.put(customerMarginDto.getParent(), custMarginDtoList);
				}
				
			}

			Set<String> keySet = commMap.keySet();
			
			List<String> keyList = new ArrayList<>(keySet);
	
			Collections.sort(keyList, String.CASE_INSENSITIVE_ORDER);
			
			for(String key : keyList) {
				
				resCustomerMarginDtoList.addAll(commMap.get(key));
				
			}
		}	
		resCustomerMarginDtoList.add(0, globalNode);
		responseSupplierDto.setCustMarginMaintenanceDtoList(resCustomerMarginDtoList);
		
		MYLOGGER.info("CustomerMarginService | makeInputForExcel | Execution end ouput  "+responseSupplierDto);

		return responseSupplierDto;
	}
	
	/**
	 * Creates the level-0 header node with nodeId "global" and "*" as both names. All inherit
	 * levels are -2 and, unlike the tree nodes' margin level 0, its margin level is -2 too. The
	 * version comes from gVersionId, the other values from the request.
	 */
	private CustomerMarginDto getCustomerMarginGlobalNodeForUi(CustMarginReqUiDto custMarginReqUiDto,Boolean isCrp,String supplier) {
		
		CustomerMarginDto customerMarginDto = new CustomerMarginDto();
		
		Integer inheritLevel = -2;
		customerMarginDto.setMarginInheritLevel(inheritLevel);
		customerMarginDto.setMarginLevel(inheritLevel);
		customerMarginDto.setCommodityName("*");
		customerMarginDto.setNodeId("global");
		customerMarginDto.setSubCommodityName("*");
		customerMarginDto.setLevel(0);
		customerMarginDto.setCcgbInheritLevel(inheritLevel);
		customerMarginDto.setCcmInheritLevel(inheritLevel);
		customerMarginDto.setCcSiteInheritLevel(inheritLevel);
		customerMarginDto.setCrInheritLevel(inheritLevel);
		customerMarginDto.setCsInheritLevel(inheritLevel);
		customerMarginDto.setGbInheritLevel(inheritLevel);
		customerMarginDto.setGcmInheritLevel(inheritLevel);
		customerMarginDto.setMsgInheritLevel(inheritLevel);
		customerMarginDto.setSiteInheritLevel(inheritLevel);		
		customerMarginDto.setSupplier(supplier);
		customerMarginDto.setVersionId(custMarginReqUiDto.getGVersionId());
		customerMarginDto.setCustomerId(custMarginReqUiDto.getCustomerId());
		customerMarginDto.setIsCrp(isCrp);
		customerMarginDto.setStatus(custMarginReqUiDto.getStatus());
		customerMarginDto.setCreatedBy(custMarginReqUiDto.getLoggedInUser());
		customerMarginDto.setCreatedOn(custMarginReqUiDto.getCreatedOn());
		customerMarginDto.setUpdatedBy(custMarginReqUiDto.getLoggedInUser());
		customerMarginDto.setUpdatedOn(custMarginReqUiDto.getUpdatedOn());
		customerMarginDto.setStartDate(custMarginReqUiDto.getValidityStartDate());
		customerMarginDto.setEndDate(custMarginReqUiDto.getValidityEndDate());
		
		return customerMarginDto;
	}
		
	/**
	 * Returns a two-level copy of the trees retagged with the given supplier and isCrp: each top
	 * node and each child is a new object made by BeanUtils.copyProperties, and a copied node gets
	 * its own child list. Property values inside the nodes, such as margins and dates, are shared
	 * references.
	 */
	private List<CustomerMarginDto> makeListWithDifferentRef(List<CustomerMarginDto> customerMarginDtoList, Boolean isCrp, String supplier){
		
		List<CustomerMarginDto> resCustMarginDtoList = new ArrayList<>();
		
		for(CustomerMarginDto dto : customerMarginDtoList) {
			
			CustomerMarginDto customerMarginDto = new CustomerMarginDto();
			// copyProperties also copies the child list reference; it is replaced below when
			// present, so the copy never shares the original's list.
			BeanUtils.copyProperties(dto, customerMarginDto);
			customerMarginDto.setSupplier(supplier);
			customerMarginDto.setIsCrp(isCrp);
			
			List<CustomerMarginDto> subCommCustMarginDtoList = dto.getCustomerMarginDtoList();
			
			if(subCommCustMarginDtoList!=null) {
				
				List<CustomerMarginDto> resCommCustMarginDtoList = new ArrayList<>();
				
				for(CustomerMarginDto custMarginDto : subCommCustMarginDtoList) {
					
					CustomerMarginDto subCommCustomerMarginDto = new CustomerMarginDto();
					BeanUtils.copyProperties(custMarginDto, subCommCustomerMarginDto);
					subCommCustomerMarginDto.setSupplier(supplier);
					subCommCustomerMarginDto.setIsCrp(isCrp);
					resCommCustMarginDtoList.add(subCommCustomerMarginDto);
				}
				customerMarginDto.setCustomerMarginDtoList(resCommCustMarginDtoList);
			}
			resCustMarginDtoList.add(customerMarginDto);	
		}
			return 	resCustMarginDtoList;
	}
	
	/**
	 * Wraps the customer's supplier list in a response; failures give status false with code 500.
	 */
	@Override
	public ResponseDto getAllSuppliers(String custId) {
		
		MYLOGGER.info("CustomerMarginService | getAllSuppliers | Execution start input custId "+custId);
		
		ResponseDto responseDto = new ResponseDto();
		
		try {
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			responseDto.setData(supplierDao.getAllSuplliers(custId));
			
		} catch (Exception e) {
			MYLOGGER.error("CustomerMarginService | getAllSuppliers | Exception "+e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		
	
		MYLOGGER.info("CustomerMarginService | getAllSuppliers | Execution end output "+responseDto);
		return responseDto;
	}

	@Override
	public Map<String, Date> getCustMarginLastUpdatedDate() {
		return customerMarginDao.getCustMarginLastUpdatedDate();
	}

	@Override
	public Map<String, Long> getCustMarginSupplierCount() {
		return customerMarginDao.getCustMarginSupplierCount();
	}

	/**
	 * Applies margins uploaded from Excel to the customer's Draft rows. The first uploaded row
	 * identifies customer, supplier, crp flag and version, and that version must equal the Draft
	 * version found for them. The ten margin values of each stored row are overwritten from
	 * uploaded rows with the same nodeId, while inherit levels stay as stored. General uploads are
	 * then copied into inheriting rows; other suppliers are saved directly. There is no catch, so
	 * DAO exceptions reach the caller.
	 */
	@Override
	public ResponseDto updateCustomerMarginFromExcel(List<CustomerMarginDto> customerMarginDtoList) {
		
		MYLOGGER.info("CustomerMarginService | updateCustomerMarginFromExcel | Execution start input "+customerMarginDtoList);
		
		ResponseDto responseDto = new ResponseDto();
		responseDto.setStatus(Boolean.TRUE);
		responseDto.setStatusCode(200);
      
		if(customerMarginDtoList!=null && !customerMarginDtoList.isEmpty()) {
			
			CustomerMarginDto customerMarginDto =  customerMarginDtoList.get(0);
			
			String versionId = null;
			try {
				// The first row's customerMarginId is passed as the last lookup argument;
				// NoResultException means no Draft version matches.
				versionId = customerMarginDao.getVersionIdByMarginStatusAndSupplier(customerMarginDto.getCustomerId(), "Draft",customerMarginDto.getSupplier(),customerMarginDto.getCustomerMarginId());
			}catch(NoResultException e) {
				versionId = null;
				MYLOGGER.error("updateCustomerMarginFromExcel | getActiveVersion data | customer Id :"+customerMarginDto.getCustomerId()+" | error :"+e.getMessage());
			}
			
			// only the current draft version may be updated from an upload
			if(versionId!=null && versionId.equalsIgnoreCase(customerMarginDto.getVersionId())) {
				String customerId = customerMarginDtoList.get(0).getCustomerId();
				String supplierId = customerMarginDtoList.get(0).getSupplier();
				Boolean isCrp = customerMarginDtoList.get(0).getIsCrp();
				// Loads the stored rows for this version, crp flag and supplier, into which the
				// uploaded values are written.
				List<CustomerMarginDto> customerMarginDtoListFromDb = customerMarginDao.getCustMarginDetailsWithStateLessSessionForImport(customerId, versionId, isCrp, supplierId);
			
				if(!ServicesUtil.isEmpty(customerMarginDtoListFromDb)) {
					
					customerMarginDtoListFromDb.forEach(dbObject->{
						
						customerMarginDtoList.forEach(obj->{
							
							// Matching is by nodeId alone, so when several uploaded rows share a
							// nodeId the last one in the list wins for every stored row with that
							// nodeId.
							if((dbObject.getNodeId()!=null) && (dbObject.getNodeId().equals(obj.getNodeId()))) {
								
								
								dbObject.setCcgbMargin(obj.getCcgbMargin());
								dbObject.setMargin(obj.getMargin());
								dbObject.setCcmMargin(obj.getCcmMargin());
								dbObject.setCcSiteMargin(obj.getCcSiteMargin());
								dbObject.setCrMargin(obj.getCrMargin());
								dbObject.setCsMargin(obj.getCsMargin());
								dbObject.setGbMargin(obj.getGbMargin());
								dbObject.setGcmMargin(obj.getGcmMargin());
								dbObject.setMsgMargin(obj.getMsgMargin());
								dbObject.setSiteMargin(obj.getSiteMargin());
							}
						});
					});
				}
				
				if(customerMarginDto.getSupplier().equals("general")) {
					
					// Null request arguments select the Excel mode of
					// copyAllSuppliersDataToSupliers, which takes the merged rows as the general
					// data.
					customerMarginDao.saveCustomerMargin(copyAllSuppliersDataToSupliers(null, null,customerMarginDtoListFromDb));
					
						
				}else {
					
					customerMarginDao.saveCustomerMargin(customerMarginDtoListFromDb);
				}
				
			}else {
				
				// Rejected with status false; the status code stays 200.
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setMessage("Invalid Excel Uploaded");	
			}
			
		}else {
			
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setMessage("Data is not parse properly");	
		}
		
		MYLOGGER.info("CustomerMarginService | updateCustomerMarginFromExcel | Execution end output "+responseDto);

		return responseDto;
	}


	/**
	 * Maps master part counts by "commodityId:supplier", and a repeated key keeps the last count.
	 * Callers look up "commodityName:supplierName", so counts are found only where master
	 * commodity ids equal relation commodity names.
	 */
	private Map<String, Long> getCommodityCount(String customerId) {
		
		Map<String, Long> partCountMap = new HashMap<>();
		
	
		List<CommodityAndPartCountUiDto> commodityAndPartCountUiDtoList = jpnMasterDao.getCommodityAndPartCountByCustomerId(customerId);
			
		if(!ServicesUtil.isEmpty(commodityAndPartCountUiDtoList)) {
			
			for(CommodityAndPartCountUiDto commodityAndPartCountUiDto : commodityAndPartCountUiDtoList) {
					
					partCountMap.put(commodityAndPartCountUiDto.getCommodityId()+":"+commodityAndPartCountUiDto.getSupplier(), commodityAndPartCountUiDto.getPartCount());
			}
		}
		
		return partCountMap;

	}
	
	/**
	 * Sums snapshot part counts per commodity id, filtered by supplier when one is given. Example:
	 * rows C1 with 5 and C1 with 7 give C1 mapped to 12.
	 */
	private Map<String, Long> getCommodityCountBySupplier(String supplier,String versionId) {
		
		Map<String, Long> partCountMap = new HashMap<>();
		
	
		List<CommodityAndPartCountUiDto> commodityAndPartCountUiDtoList = bodsCustomerMarginDao.getCommodityPartCount(supplier, versionId);
			
		if(!ServicesUtil.isEmpty(commodityAndPartCountUiDtoList)) {
			
			for(CommodityAndPartCountUiDto commodityAndPartCountUiDto : commodityAndPartCountUiDtoList) {
				
					if(!partCountMap.containsKey(commodityAndPartCountUiDto.getCommodityId())) {
					
						partCountMap.put(commodityAndPartCountUiDto.getCommodityId(), commodityAndPartCountUiDto.getPartCount());
						
					}else {
						Long count = partCountMap.get(commodityAndPartCountUiDto.getCommodityId());
						partCountMap.put(commodityAndPartCountUiDto.getCommodityId(), count+commodityAndPartCountUiDto.getPartCount());
					}
					
			}
		}
		
		return partCountMap;

	}

	/**
	 * Sorts in place by nodeId's natural, case-sensitive order, so "Z" sorts before "b".
	 */
	private void sortCustomerMarginDto(List<CustomerMarginDto> customerMarginDtoList) {
		Collections.sort(customerMarginDtoList, new Comparator<CustomerMarginDto>() {
			@Override
			public int compare(CustomerMarginDto o1, CustomerMarginDto o2) {
				return o1.getNodeId().compareTo(o2.getNodeId());
			}
		});		
	}
	/**
	 * Looks up the suggested margin for the exact supplier first and, when ServicesUtil.isEmpty
	 * reports that result empty, asks the supplier-independent query; the second result is
	 * returned as it is.
	 */
	@Override
	public BigDecimal getScdmSuggMarginBySupplier(String customerId,
			String commodity, String subCommodity, String supplier,String sourcingOwner) {
		
		BigDecimal scdmSuggMargin = null;
		
			scdmSuggMargin = customerMarginDao.getScdmSuggMarginBySupplier(customerId,commodity,subCommodity,supplier,sourcingOwner);
		if(ServicesUtil.isEmpty(scdmSuggMargin)) {
			
			scdmSuggMargin = customerMarginDao.getScdmSuggMarginByWithoutSupplier(customerId,commodity,subCommodity,supplier,sourcingOwner);
		}
		
		return scdmSuggMargin;
	}

	@Override
	public BigDecimal getScdmSuggCRP(String customerId, String commodity, String subCommodity,
			String sourcingOwner) {
		return customerMarginDao.getScdmSuggCRP(customerId,commodity,subCommodity,sourcingOwner);
	}
	
	/**
	 * Merges general margins into the rows that inherit them and returns both sets for one save.
	 * In UI mode, when custMarginFromExcel is empty, the general rows come from flattening dto and
	 * the version from its first supplier entry; in Excel mode the uploaded rows are the general
	 * rows and only a Draft status comes from a new request object. The other rows are loaded with
	 * arguments FALSE and "general"; when both sets are non-empty each gets the request status and
	 * its -2 fields take the matching general values.
	 */
	private List<CustomerMarginDto> copyAllSuppliersDataToSupliers(CustomerMarginUiDto dto, CustMarginReqUiDto custMarginReqUiDto ,List<CustomerMarginDto> custMarginFromExcel){
		
		List<CustomerMarginDto> customerMarginDtoList = new ArrayList<>();
		List<CustomerMarginDto> allSuppliercustomerMarginDtoList = null;
		if(ServicesUtil.isEmpty(custMarginFromExcel)) {
				CustomerMarginPerSupplierDto customerMarginPerSupplierDto = dto.getCustomerMarginPerSupplierDtoList().get(0);
				allSuppliercustomerMarginDtoList = covertCustMarginUiDtoToDbStructure(dto, custMarginReqUiDto);
				customerMarginDtoList = customerMarginDao.getCustMarginDetailsWithStateLessSession
				(customerMarginPerSupplierDto.getCustomerId(),customerMarginPerSupplierDto.getVersionId(),Boolean.FALSE,"general");
			
			}else{
				// The parameter is replaced so the status stamped below is Draft, the only value
				// this mode needs.
				custMarginReqUiDto = new CustMarginReqUiDto();
				custMarginReqUiDto.setStatus("Draft");
				allSuppliercustomerMarginDtoList = custMarginFromExcel;
				
				CustomerMarginDto customerMarginDto = custMarginFromExcel.get(0);
				customerMarginDtoList = customerMarginDao.getCustMarginDetailsWithStateLessSession
				(customerMarginDto.getCustomerId(),customerMarginDto.getVersionId(),Boolean.FALSE,"general");
			}
				// copy general margins into supplier nodes that still inherit (level -2)
				if(!ServicesUtil.isEmpty(customerMarginDtoList) && !ServicesUtil.isEmpty(allSuppliercustomerMarginDtoList)) {
					for(CustomerMarginDto generalMargin : allSuppliercustomerMarginDtoList) {
						for(CustomerMarginDto supplierMargin : customerMarginDtoList) {
							supplierMargin.setStatus(custMarginReqUiDto.getStatus());
							// The key is nodeId-parent, so commodity C1 with a null parent matches
							// only "C1-null", and sub-commodity S1 under C1 matches only "S1-C1".
							if((generalMargin.getNodeId()+"-"+generalMargin.getParent()).equals(supplierMargin.getNodeId()+"-"+supplierMargin.getParent())) {
								if(supplierMargin.getCcgbInheritLevel()!=null && supplierMargin.getCcgbInheritLevel().equals(-2))
									supplierMargin.setCcgbMargin(generalMargin.getCcgbMargin());
								
								if(supplierMargin.getCcmInheritLevel()!=null && supplierMargin.getCcmInheritLevel().equals(-2))
									supplierMargin.setCcmMargin(generalMargin.getCcmMargin());
								
								if(supplierMargin.getCcSiteInheritLevel()!=null && supplierMargin.getCcSiteInheritLevel().equals(-2))
									supplierMargin.setCcSiteMargin(generalMargin.getCcSiteMargin());
								
								if(supplierMargin.getCrInheritLevel()!=null && supplierMargin.getCrInheritLevel().equals(-2))
									supplierMargin.setCrMargin(generalMargin.getCrMargin());
								
								if(supplierMargin.getCsInheritLevel()!=null && supplierMargin.getCsInheritLevel().equals(-2))
									supplierMargin.setCsMargin(generalMargin.getCsMargin());
								
								if(supplierMargin.getGbInheritLevel()!=null && supplierMargin.getGbInheritLevel().equals(-2))
									supplierMargin.setGbMargin(generalMargin.getGbMargin());
								
								if(supplierMargin.getGcmInheritLevel()!=null && supplierMargin.getGcmInheritLevel().equals(-2))
									supplierMargin.setGcmMargin(generalMargin.getGcmMargin());
								
								if(supplierMargin.getMarginInheritLevel()!=null && supplierMargin.getMarginInheritLevel().equals(-2))
									supplierMargin.setMargin(generalMargin.getMargin());
								
								if(supplierMargin.getMsgInheritLevel()!=null && supplierMargin.getMsgInheritLevel().equals(-2))
									supplierMargin.setMsgMargin(generalMargin.getMsgMargin());
								
								if(supplierMargin.getSiteInheritLevel()!=null && supplierMargin.getSiteInheritLevel().equals(-2))
									supplierMargin.setSiteMargin(generalMargin.getSiteMargin());
								
								if(supplierMargin.getMarginInheritLevel()!=null && supplierMargin.getMarginInheritLevel().equals(-2))
									supplierMargin.setMargin(generalMargin.getMargin());
							
							}
						}
					}
					// The loaded rows are appended to the general list itself, which in Excel mode
					// is the caller's list; if either set is empty the general rows are returned
					// alone.
					allSuppliercustomerMarginDtoList.addAll(customerMarginDtoList);
				}
					return allSuppliercustomerMarginDtoList;	
	}

/**
 * Flattens two-level trees into a row list: for each node with a nodeId, its children come first
 * and then the node, whose child list is then cleared. Example: C1 with children S1 and S2 gives
 * S1, S2, C1. Nodes without a nodeId are dropped together with their children. With
 * insertOtherParams TRUE every kept row is stamped with the given supplier and isCrp; with FALSE
 * the rows keep their own.
 */
private List<CustomerMarginDto> convertTreeDtoList(List<CustomerMarginDto> customerMarginDtoList, Boolean isCrp , String supplier,Boolean insertOtherParams){
	
	List<CustomerMarginDto> resCustomerMarginDtoList =  new ArrayList<>();
	
	for(CustomerMarginDto margin: customerMarginDtoList) {
		
		if(margin.getNodeId()!=null) {
			
			if(insertOtherParams) {
				margin.setSupplier(supplier);	
				margin.setIsCrp(isCrp);
			}
			List<CustomerMarginDto> subCommMarginList = margin.getCustomerMarginDtoList();
			if(subCommMarginList!=null) {
				for(CustomerMarginDto subCommMargin : subCommMarginList) {
				if(insertOtherParams) {
					subCommMargin.setSupplier(supplier);
					subCommMargin.setIsCrp(isCrp);
				}
					resCustomerMarginDtoList.add(subCommMargin);
				}
			}
			
			margin.setCustomerMarginDtoList(null);
			resCustomerMarginDtoList.add(margin);
		}		
	}
	return resCustomerMarginDtoList; 
}	
		
/**
 * Copies only the listed nodes, retagged with supplier and isCrp, and child lists are shared; its
 * one caller passes a list flattened by convertTreeDtoList, whose top nodes have null child lists.
 */
private List<CustomerMarginDto> makeListWithDifferentRefForActive(List<CustomerMarginDto> customerMarginDtoList, Boolean isCrp, String supplier){
	
	List<CustomerMarginDto> resCustMarginDtoList = new ArrayList<>();
	
	for(CustomerMarginDto dto : customerMarginDtoList) {
		
		CustomerMarginDto customerMarginDto = new CustomerMarginDto();
		BeanUtils.copyProperties(dto, customerMarginDto);
		customerMarginDto.setIsCrp(isCrp);
		customerMarginDto.setSupplier(supplier);
		
		resCustMarginDtoList.add(customerMarginDto);	
	}
		return 	resCustMarginDtoList;
}

/**
 * Only NoResultException is caught: a customer without an active version gets no data and the
 * exception message, while status stays true with code 200.
 */
@Override
public ResponseDto getActiveMarginStartDate(String customerId) {
	
	MYLOGGER.info("CustomerMarginService | getActiveMarginStartDate | Execution start input customerId: " +customerId);
	ResponseDto responseDto = new ResponseDto();
	responseDto.setStatus(Boolean.TRUE);
	responseDto.setStatusCode(200);

	try {
		responseDto.setData(customerMarginDao.getActiveMarginStartDate(customerId));

	} catch (NoResultException e) {
		MYLOGGER.error("CustomerMarginService | getActiveMarginStartDate | Exception "+e.getMessage());
		responseDto.setMessage(e.getMessage());
	}
	
	MYLOGGER.info("CustomerMarginService | getActiveMarginStartDate | Execution end ouput "+responseDto);
	return responseDto;
}

}
