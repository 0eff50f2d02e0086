/*
 * Manages commodity margin versions held in two row stores: sector rows keyed by sector and
 * sourcing owner, and customer rows keyed by customer and sourcing owner. Each row carries a
 * version id and a status of Draft, Active or Expired. Reads return stored rows; when none are
 * stored, they build a node tree from attribute relation rows, fill inherited margins from broader
 * combinations, and nest the rows into per-combination UI trees. Saves flatten those trees again
 * with a preorder walk and write them through the DAOs. Submitting expires the Active version and
 * promotes the Draft, and deleting an Active version reactivates the Expired one.
 */
package com.ixbenor.pricing.margin.services;

import com.ixbenor.pricing.margin.dao.BodsCommodityMarginDao;
import com.ixbenor.pricing.margin.dao.CommodityCustomerMarginDao;
import com.ixbenor.pricing.margin.dao.CommoditySectorMarginMaintenanceDao;
import com.ixbenor.pricing.margin.dto.BodsCommodityMarginDto;
import com.ixbenor.pricing.margin.dto.CommodityCustomerMarginDto;
import com.ixbenor.pricing.margin.dto.CommoditySectorMarginMaintenanceDto;
import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginDetailsDto;
import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginNodeDto;
import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginPerCustomerDto;
import com.ixbenor.pricing.margin.helpers.CommodityDetailsUiDto;
import com.ixbenor.pricing.margin.helpers.CommoditySaveSubmitUiDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginDetailsDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginNodeDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginPerSectorAndOwnerDto;
import com.ixbenor.pricing.margin.helpers.CommodityTilesDto;
import com.ixbenor.pricing.margin.helpers.CommodityVersionDto;
import com.ixbenor.pricing.margin.helpers.CustomerIdAndNameDto;
import com.ixbenor.pricing.margin.helpers.SectorIdAndNameDto;
import com.ixbenor.pricing.margin.helpers.SourcingOwnerNameDto;
import com.ixbenor.pricing.margin.utils.Utils;
import com.ixbenor.pricing.margin.utils.Validator;
import com.ixbenor.pricing.master.dto.SectorDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean. The class-level javax.transaction.Transactional makes each public
 * method called through the Spring proxy run inside a transaction. The private helpers are called
 * from those methods, so the several DAO writes of one save, submit, create or delete call share
 * that call's transaction.
 */
@Service
@Transactional
public class CommodityMarginService<T> implements CommodityMarginServiceLocal {

	/**
	 * Every method builds its log prefix from frame 0 of a new Throwable's stack trace. Frame 0 is
	 * the method that constructs the Throwable, so each message names the method it is written in
	 * without a hard-coded string.
	 */
	Logger logger = LoggerFactory.getLogger(CommodityMarginService.class);

	/**
	 * Customer-level margin rows: reads and writes by customer and sourcing owner, the
	 * status-to-version lookup, date and status updates, the import checks (including the one the
	 * sector import uses) and the first two suggested-margin lookups.
	 */
	@Autowired
	private CommodityCustomerMarginDao commodityCustomerMarginDao;

	/**
	 * Attribute relation rows and the customer, sector and sourcing owner lists. During version
	 * creation it also stores relation rows under the new version id, and it returns stored
	 * relation rows by version id when a tree is built.
	 */
	@Autowired
	private BodsCommodityMarginDao bodsCommodityMarginDao;

	/**
	 * Sector-level margin rows, plus the status-to-version lookups, the start, end and updated
	 * dates behind the version list and the tiles, and the last four suggested-margin lookups.
	 */
	@Autowired
	private CommoditySectorMarginMaintenanceDao commoditySectorMarginMaintenanceDao;

	/***
	 * Service to get customers for commodityId and versionId
	 * 
	 */
	@Override
	public List<CustomerIdAndNameDto> getCustomers(String commodityId, String versionId, List<String> customerIdList) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start  ");

		// The DAO takes versionId before commodityId, the reverse of this method's parameter
		// order, and the call keeps that order.
		List<CustomerIdAndNameDto> customerIdNameDtoList = bodsCommodityMarginDao.getCustomers(versionId, commodityId,
				customerIdList);

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");

		return customerIdNameDtoList;
	}

	/***
	 * Service to get Sector for commodityId and versionId
	 * 
	 */
	@Override
	public List<SectorIdAndNameDto> getSectors(String commodityId, String versionId, List<String> sectorIdList) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start  ");

		// Same argument order as in getCustomers: versionId goes to the DAO first.
		List<SectorIdAndNameDto> sectorIdAndNameDtoList = bodsCommodityMarginDao.getSectors(versionId, commodityId,
				sectorIdList);

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");

		return sectorIdAndNameDtoList;
	}

	/***
	 * Service to get all sourcingOwner for commodityId and versionId
	 * 
	 */
	@Override
	public List<SourcingOwnerNameDto> getSourcingOwners(String commodityId, String versionId) {
		// Also passes versionId first. Unlike the two lookups above, it writes no entry or exit
		// log.
		return bodsCommodityMarginDao.getSourcingOwners(versionId, commodityId);
	}

	/**
	 * Turns commodity rows into tile DTOs. Each row holds commodityId at index 0 and the name at
	 * 1. When divisionId is given, the row continues with division id, division name and part
	 * count (a Long) at indexes 2 to 4; otherwise the part count sits at index 2. A non-empty map
	 * supplies the owner by commodityId. A null row list gives status true, code 200, a message
	 * and no data. Any exception gives status false, code 500 and the exception message.
	 */
	@Override
	public ResponseDto getCommodityTiles(List<Object[]> objectArray, Map<String, String> map, String divisionId) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start ");

		ResponseDto responseDto = new ResponseDto();

		try {
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);

			List<String> commodityIdList = new ArrayList<>();

			// Every commodityId is collected first, so the updated dates for all tiles come from
			// one DAO call rather than one call per row.
			if (objectArray != null) {
				for (Object[] obj : objectArray) {
					commodityIdList.add((String) obj[0]);
				}
			}

			// The returned map is keyed by commodity name joined with the division id, matching
			// the lookup in the loop. For name Steel and division D1 the key is SteelD1. With a
			// null division, Java string joining gives Steelnull.
			Map<String, Date> dateMap = commoditySectorMarginMaintenanceDao
					.getUpdatedDateForCommodityVersions(commodityIdList, divisionId);

			List<CommodityTilesDto> commodityTilesUiDtoList = new ArrayList<>();

			if (objectArray != null) {
				objectArray.forEach(obj1 -> {

					CommodityTilesDto dto = new CommodityTilesDto();

					dto.setCommodityId((String) obj1[0]);
					dto.setCommodityName((String) obj1[1]);

					// A tile whose key is missing from dateMap gets a null updatedAt, not an
					// error.
					dto.setUpdatedAt(dateMap.get(dto.getCommodityName() + divisionId));

					if (map != null && !map.isEmpty()) {
						dto.setCommodityOwner(map.get(obj1[0]));
					}

					// The divisionId argument, not the row length, selects the column layout. A
					// five-column row read without a division takes the division id at index 2 as
					// the part count; the Long cast then fails and the catch reports a 500.
					if (divisionId != null) {

						dto.setDivisionId((String) obj1[2]);
						dto.setDivisionName((String) obj1[3]);
						dto.setPartCount((Long) obj1[4]);
					} else {
						dto.setDivisionId(null);
						dto.setDivisionName(null);
						dto.setPartCount((Long) obj1[2]);
					}

					// Tiles keep the order of the input rows; nothing is sorted here.
					commodityTilesUiDtoList.add(dto);

				});
				responseDto.setData(commodityTilesUiDtoList);
			} else {

				// Only a null list reaches this branch. An empty list takes the branch above and
				// returns status true with an empty data list and no message.
				responseDto.setMessage("No commodity assigned for this user");
			}

		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
					+ new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End : Output : " + responseDto);
		return responseDto;

	}

	/**
	 * Builds tiles for the rows of one commodity split by division. Every row uses the five-column
	 * layout: commodityId, name, division id, division name, part count. The updated dates are
	 * fetched once, through the single-argument DAO overload, with the first row's commodityId, so
	 * all rows are read as belonging to that commodity. An empty list makes get(0) throw, and the
	 * catch turns that into status false, code 500.
	 */
	@Override
	public ResponseDto getTilesForSingleCommodity(List<Object[]> objectArray, Map<String, String> map) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start ");

		ResponseDto responseDto = new ResponseDto();

		try {
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);

			List<String> commodityIdList = new ArrayList<>();

			if (objectArray != null) {
				commodityIdList.add((String) objectArray.get(0)[0]);
			}

			// dateMap is null only when the list is null, and in that case the loop that reads it
			// is skipped.
			Map<String, Date> dateMap = objectArray != null ? commoditySectorMarginMaintenanceDao
					.getUpdatedDateForCommodityVersions(commodityIdList.get(0)) : null;

			List<CommodityTilesDto> commodityTilesUiDtoList = new ArrayList<>();

			if (objectArray != null) {
				objectArray.forEach(obj -> {

					CommodityTilesDto dto = new CommodityTilesDto();

					dto.setCommodityId((String) obj[0]);
					dto.setCommodityName((String) obj[1]);

					// The key is the commodity name joined with this row's own division id, so one
					// commodity can have a different updated date per division, e.g. SteelD1 and
					// SteelD2.
					dto.setUpdatedAt(dateMap.get(dto.getCommodityName() + (String) obj[2]));

					if (map != null && !map.isEmpty()) {
						// The owner is looked up by commodityId, the same key the multi-commodity
						// tile method uses through obj1[0].
						dto.setCommodityOwner(map.get(dto.getCommodityId()));
					}

					dto.setDivisionId((String) obj[2]);
					dto.setDivisionName((String) obj[3]);
					dto.setPartCount((Long) obj[4]);

					commodityTilesUiDtoList.add(dto);
				});

				responseDto.setData(commodityTilesUiDtoList);
			} else {

				responseDto.setMessage("No commodity assigned for this user");
			}

		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
					+ new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End : Output : " + responseDto);

		return responseDto;
	}

	/***
	 * Service to get versions created for given commodityId using pagination
	 * 
	 */
	@Override
	public ResponseDto getCommodityMarginVersions(String commodityId, Integer startIndex, Integer batchSize,
			String divisionId) {
		// Lists a commodity's versions one page at a time. The sector DAO supplies the version
		// rows and their creation data. Two maps keyed by version id, one from the sector store
		// and one from the customer store, supply the last updater and update time, and the later
		// of the two wins. The list is then sorted for display. A page with no rows gives status
		// true, a message and no data.
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input : commodityId="
				+ commodityId + " ,startIndex=" + startIndex + "  batchSize=" + batchSize);

		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);

			List<CommodityVersionDto> commodityVersionDtoList = new ArrayList<>();
			// Each row is read by position: version id, status, created by, created on, start
			// date, end date, division id. A null start or end date is left unset on the DTO.
			List<Object[]> versionList = commoditySectorMarginMaintenanceDao
					.getCommodityVersionsWithCreatedOn(commodityId, startIndex, batchSize, divisionId);

			// Both update maps hold rows whose index 2 is the updater and index 3 the update date.
			// Both DAO calls get the same paging arguments as the version query, so they cover the
			// same page.
			Map<String, Object[]> map = commoditySectorMarginMaintenanceDao
					.getCommodityVersionsWithUpdatedOn(commodityId, startIndex, batchSize, divisionId);

			Map<String, Object[]> map2 = commodityCustomerMarginDao.getCommodityVersionsWithUpdatedOn(commodityId,
					startIndex, batchSize, divisionId);

			if (!ServicesUtil.isEmpty(versionList)) {

				versionList.forEach(obj -> {

					CommodityVersionDto dto = new CommodityVersionDto();

					dto.setCommodityId(commodityId);
					dto.setVersionId((String) obj[0]);
					dto.setStatus((String) obj[1]);
					dto.setCreatedBy((String) obj[2]);
					dto.setCreatedOn((Date) obj[3]);
					// The displayed commodity name is the commodityId itself; no name lookup
					// happens here.
					dto.setCommodityName(commodityId);

					if (obj[4] != null) {
						// Dates reach the UI as the Date's toString text, not in a fixed format
						// chosen here.
						dto.setStartDate(((Date) obj[4]).toString());
					}

					if (obj[5] != null) {
						dto.setEndDate(((Date) obj[5]).toString());
					}

					dto.setDivisionId((String) obj[6]);

					commodityVersionDtoList.add(dto);
				});

				if (!ServicesUtil.isEmpty(commodityVersionDtoList)) {

					commodityVersionDtoList.forEach(obj -> {

						// The sector store's updater is applied first and without condition. The
						// customer store's value replaces it only when the sector map gave no date
						// or the customer date is later. With the sector updated on day 1 and the
						// customer on day 5, the customer's updater and date are kept.
						if (!map.isEmpty()) {
							Object[] version = map.get(obj.getVersionId());
							if (version != null) {

								obj.setUpdatedBy((String) version[2]);
								obj.setUpdatedOn((Date) version[3]);
							}

						}

						if (!map2.isEmpty()) {

							Object[] customerVersion = map2.get(obj.getVersionId());

							logger.debug(new Throwable().getStackTrace()[0].getClassName() + " | "
									+ new Throwable().getStackTrace()[0].getMethodName()
									+ " | version Details from CommodityCustomerMarginDo " + customerVersion);

							// A customer entry with a null date at index 3 is ignored even when
							// the sector map gave nothing.
							if (customerVersion != null && customerVersion[3] != null && (obj.getUpdatedOn() == null
									|| obj.getUpdatedOn().compareTo((Date) customerVersion[3]) < 0)) {
								obj.setUpdatedBy((String) customerVersion[2]);
								obj.setUpdatedOn((Date) customerVersion[3]);
							}
						}
					});
				}

				// Sorts by status text ascending, which puts Active before Draft before Expired,
				// then by update time newest first within one status. If a version got no update
				// date from either map, compareTo throws and the catch returns status false, code
				// 500.
				Collections.sort(commodityVersionDtoList, new Comparator<CommodityVersionDto>() {
					@Override
					public int compare(CommodityVersionDto o1, CommodityVersionDto o2) {
						Integer count = o1.getStatus().compareTo(o2.getStatus());

						if (count != 0) {
							return count;
						}
						return o2.getUpdatedOn().compareTo(o1.getUpdatedOn());
					}
				});

				responseDto.setData(commodityVersionDtoList);

			} else {
				// An empty page still returns status true and code 200; only the message tells the
				// caller that nothing was found.
				logger.debug(new Throwable().getStackTrace()[0].getClassName() + " | "
						+ new Throwable().getStackTrace()[0].getMethodName() + " |  For Commodity=" + commodityId
						+ "no versions are there ");
				responseDto.setMessage("no versions are there ");
			}

		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
					+ new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End :Output : resopnseDto="
				+ responseDto);
		return responseDto;
	}

	/***
	 * Service to get startDate for commodityId
	 * 
	 */
	@Override
	public ResponseDto getStartDate(String commodity, String divisionId) {
		// Returns a DTO whose startDate is the text form of the latest start date among Active
		// rows of the commodity in the division. When the DAO finds none, the DTO comes back with
		// startDate unset and status true.
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start :Output : commodity="
				+ commodity);

		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);

			CommodityDetailsUiDto dto = new CommodityDetailsUiDto();

			// Status Active is fixed here, so a Draft or Expired version's start date is never
			// returned by this method.
			Date date = commoditySectorMarginMaintenanceDao.getLatestStartDate(commodity, "Active", divisionId);
			if (date != null) {
				dto.setStartDate(date.toString());
			}

			logger.debug(new Throwable().getStackTrace()[0].getClassName() + "::"
					+ new Throwable().getStackTrace()[0].getMethodName() + "::start date is =" + date);
			responseDto.setData(dto);

		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
					+ new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End :Output : responseDto="
				+ responseDto);

		return responseDto;
	}

	/***
	 * Service to get default customerId for given commodityId
	 * 
	 */

	@Override
	public ResponseDto getDefaultCustomerForCommodity(String commodity, String versionId, String divisionId) {

		// Delegates entirely to the customer DAO. On success the response carries the DTO with no
		// message and, unlike most methods here, no exit log.
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start :Input : commodity="
				+ commodity + " ,versionId" + versionId);

		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);

			CommodityDetailsUiDto dto = commodityCustomerMarginDao.getDefaultCustomerId(commodity, versionId,
					divisionId);

			responseDto.setData(dto);

		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
					+ new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}

		return responseDto;
	}

	/***
	 * main service to get Sector margins for given combination
	 * 
	 */
	@Override
	public ResponseDto getCommoditySectorMarginDetails(CommodityDetailsUiDto dto) {

		// Returns the sector margin tree for one commodity, version, sector and optional sourcing
		// owner. The sector must be non-empty. The owner may be null, which the tree builder
		// treats as all owners merged, but not an empty string. A status other than Active, Draft
		// or Expired falls through with status true, no data and no message.
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start :Input  : CommodityDetailsUiDto="
				+ dto);
		ResponseDto responseDto = new ResponseDto();

		try {
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);

			List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList;

			if (!ServicesUtil.isEmpty(dto.getSectorId()) && !dto.getSectorId().equals("")
					&& (dto.getSourcingOwnerId() == null || !dto.getSourcingOwnerId().equals(""))) {

				if ("Active".equals(dto.getStatus()) || "Draft".equals(dto.getStatus())
						|| "Expired".equals(dto.getStatus())) {

					// getCommSectorMarginDetails returns stored rows or, for a combination never
					// saved, a freshly built and filled tree. This list is therefore empty only
					// when neither stored rows nor relation rows exist for the version.
					commoditySectorMarginMaintenanceDtoList = getCommSectorMarginDetails(dto);

					if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoList)) {

						// The tree builder reads dates from the first row of this list and returns
						// one entry per sector-owner group found.
						CommoditySectorMarginDetailsDto commoditySectorMarginDetailsDto = getUiTreeForCommoditySectorMargin(
								commoditySectorMarginMaintenanceDtoList, dto);

						responseDto.setData(commoditySectorMarginDetailsDto);

					} else {
						responseDto.setMessage(" no data available for sector");
					}
				}

			} else {
				// A bad sector or an empty-string owner gives status true with only this message,
				// not an error status.
				responseDto.setMessage("Give proper sectorId or sourcingOwner");
			}

		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
					+ new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End :Output  : responseDto"
				+ responseDto.toString());

		return responseDto;
	}

	/***
	 * Service to get create version for given combination
	 * 
	 */
	@Override
	public ResponseDto createNewCommodityMarginVersion(CommodityDetailsUiDto commodityDetailsUiDto) {

		// Creates a new Draft version for the commodity. The Draft check reads only the sector
		// store, through its status-to-version map. A request with a status other than New, or a
		// New request that produced no rows in either store, gets the no-data message.
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start :Input  : CommodityDetailsUiDto="
				+ commodityDetailsUiDto);
		ResponseDto responseDto = new ResponseDto();

		try {
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);

			// The map goes from status text to version id, so containsKey of Draft is true
			// whenever the sector store holds a Draft for this commodity and division.
			LinkedHashMap<String, String> map = commoditySectorMarginMaintenanceDao
					.getVersionIdByStatus(commodityDetailsUiDto.getCommodityId(), commodityDetailsUiDto.getDivisionId());

			Boolean flag = false;
			// TODO : If Draft Version is there , no new version can be created
			// TODO : If there is no draft version , only we can create new
			// version
			if (!map.containsKey("Draft")) {

				// TODO : Only a request with status New creates a version
				if (commodityDetailsUiDto.getStatus().equals("New")) {
					// createNewMarginVersion overwrites sector, owner, customer, version id and
					// status on this request DTO while it works, so the caller's object changes.
					flag = createNewMarginVersion(commodityDetailsUiDto);
				}

				if (flag) {
					responseDto.setMessage(" DRAFT VERSION CREATED SUCCESSFULLY ");
				} else {
					responseDto.setMessage("NO DATA AVAILABLE FOR THESE COMMODITY");
				}
			} else {
				responseDto.setMessage("DRAFT VERSION IS ALREADY THERE");
			}

		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
					+ new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End :Output  : responseDto="
				+ responseDto.toString());
		return responseDto;
	}

	/***
	 * Main service to get Customer margins for given Commodity-customer
	 * combination
	 * 
	 */
	@Override
	public ResponseDto getCommodityCustomerMarginDetails(CommodityDetailsUiDto dto, SectorDto sectorDto) {
		// Returns the customer margin tree for one commodity, version, customer and optional
		// sourcing owner. Validation mirrors the sector variant, but every path except an
		// exception returns a details object with at least an empty per-customer list, so the UI
		// always receives an array. When given, sectorDto picks which sector margins seed a
		// customer tree that has never been saved.
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start :Input  : CommodityDetailsUiDto=" + dto + ", sectorDto " + sectorDto);

		ResponseDto responseDto = new ResponseDto();

		try {
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);

			if (!ServicesUtil.isEmpty(dto.getCustomerId()) && !dto.getCustomerId().equals("")
					&& (dto.getSourcingOwnerId() == null || !dto.getSourcingOwnerId().equals(""))) {

				List<CommodityCustomerMarginDto> commodityCustomerMarginDtoList = new ArrayList<>();

				// A status other than Active, Draft or Expired leaves the list empty, which leads
				// to the empty-array response below.
				if (("Active".equals(dto.getStatus()) || "Draft".equals(dto.getStatus())
						|| "Expired".equals(dto.getStatus())) && dto.getCustomerId() != null) {

					commodityCustomerMarginDtoList = getCommCustomerMarginDetails(dto, sectorDto);
				}

				if (!ServicesUtil.isEmpty(commodityCustomerMarginDtoList)) {

					responseDto.setData(getUiTreeForCommodityCustomerMargin(commodityCustomerMarginDtoList, dto));

				} else {

					// The empty list is set explicitly so the UI gets an array even when no row
					// exists.
					CommodityCustomerMarginDetailsDto commodityCustomerMarginDetailsDtoForEmptyArrayForUI = new CommodityCustomerMarginDetailsDto();
					commodityCustomerMarginDetailsDtoForEmptyArrayForUI
							.setCommodityCustomerMarginPerCustomerDtoList(new ArrayList<>());

					responseDto.setMessage("No data available for these customer and sourcing Owner");
					responseDto.setData(commodityCustomerMarginDetailsDtoForEmptyArrayForUI);
				}

			} else {
				CommodityCustomerMarginDetailsDto commodityCustomerMarginDetailsDto = new CommodityCustomerMarginDetailsDto();
				List<CommodityCustomerMarginPerCustomerDto> commodityCustomerMarginPerCustomerDtoList = new ArrayList<>();
				commodityCustomerMarginDetailsDto
						.setCommodityCustomerMarginPerCustomerDtoList(commodityCustomerMarginPerCustomerDtoList);

				responseDto.setData(commodityCustomerMarginDetailsDto);
				responseDto.setMessage(" get proper customerId or Sourcing owner");
			}

		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
					+ new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :output :ResponseDto :"
				+ responseDto);
		return responseDto;
	}

	/***
	 * Main service to Save/Submit Margins
	 * 
	 */
	@Override
	public ResponseDto saveOrSubmitCommodityMarginVersion(CommoditySaveSubmitUiDto commoditySaveSubmitUiDto) {
		// Saves edits to the Draft version and, in SUBMIT mode, makes it Active. Both stores are
		// asked for their Draft and Active version ids. The request must carry status Draft and a
		// version id equal to the Draft id in either store, or only a message comes back. Sector
		// edits, customer edits and the start date are written first, then the statuses change.
		// The elapsed time is logged at the end of the try block.
		Long start = System.currentTimeMillis();
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start ");
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			if (!ServicesUtil.isEmpty(commoditySaveSubmitUiDto)) {

				// The two stores are asked separately because a version can be Draft in one store
				// without a row in the other; the check below accepts a match in either.
				LinkedHashMap<String, String> sectorMap = commoditySectorMarginMaintenanceDao.getVersionIdByStatus(
						commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getCommodityId(),
						commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getDivisionId());

				LinkedHashMap<String, String> customerMap = commodityCustomerMarginDao.getVersionIdByStatus(
						commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getCommodityId(),
						commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getDivisionId());

				String sectorVersionIdForDraft = sectorMap.get("Draft");
				String customerVersionIdForDraft = customerMap.get("Draft");

				String sectorVersionIdForActive = sectorMap.get("Active");
				String customerVersionIdForActive = customerMap.get("Active");

				logger.debug(new Throwable().getStackTrace()[0].getClassName() + " | "
						+ new Throwable().getStackTrace()[0].getMethodName()
						+ " |  version_id in sector specific table  for draft= " + sectorVersionIdForDraft
						+ " | version_id in customer specific table  for draft=" + customerVersionIdForDraft
						+ " |  version_id in sector specific table  for active= " + sectorVersionIdForActive
						+ " | version_id in customer specific table  for active=" + customerVersionIdForActive);

				// Example: sector Draft V2, customer Draft null, request Draft V2 passes. The same
				// request with status Active, or with version V1, gets the only-draft message.
				if ("Draft".equals(commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getStatus())
						&& ((sectorVersionIdForDraft != null && sectorVersionIdForDraft
								.equals(commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getVersionId()))
								|| (customerVersionIdForDraft != null && customerVersionIdForDraft
										.equals(commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getVersionId())))) {

					// TODO : Only if sector DTO is there , we will get into
					// this block

					if (!ServicesUtil.isEmpty(commoditySaveSubmitUiDto.getCommoditySectorMarginDetailsDto())) {
						// Each tree is saved only when it is present, so one call may update
						// sector margins, customer margins or both.
						saveCommSectorMargins(commoditySaveSubmitUiDto);
					}

					// TODO : Only if customer DTO is there , we will get into
					// this block

					if (!ServicesUtil.isEmpty(commoditySaveSubmitUiDto.getCommodityCustomerMarginDetailsDto())) {
						saveCommCustomerMargins(commoditySaveSubmitUiDto);
					}

					if (commoditySaveSubmitUiDto.getStartDate() != null) {
						Map<String, Date> dateMap = getStartDateEndDate(commoditySaveSubmitUiDto.getStartDate());
						// With a start date, the same parsed start is written to both stores for
						// the version. Input that fails to parse falls back to the current time
						// inside getStartDateEndDate.
						commoditySectorMarginMaintenanceDao.updateStartDate(
								commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getCommodityId(),
								commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getVersionId(),
								dateMap.get("startDate"),
								commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getDivisionId());

						commodityCustomerMarginDao.updateStartDate(
								commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getCommodityId(),
								commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getVersionId(),
								dateMap.get("startDate"),
								commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getDivisionId());
					}

					// Mode is compared without regard to case through toUpperCase. The old Active
					// version is expired before the Draft is promoted, so two versions are never
					// marked Active between the calls. The expired version's end date becomes the
					// day before the new start.
					if ("SUBMIT".equals(commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getMode().toUpperCase())) {

						// TODO : On submit the existing Active version expires
						// and the Draft version becomes Active

						updateStatus(commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getCommodityId(),
								commoditySaveSubmitUiDto.getUpdatedBy(), commoditySaveSubmitUiDto.getUpdatedOn(),
								commoditySaveSubmitUiDto.getStartDate(), "Active",
								"Expired", sectorVersionIdForActive, customerVersionIdForActive,
								commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getDivisionId());

						updateStatus(commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getCommodityId(),
								commoditySaveSubmitUiDto.getUpdatedBy(), commoditySaveSubmitUiDto.getUpdatedOn(),
								commoditySaveSubmitUiDto.getStartDate(), "Draft",
								"Active", sectorVersionIdForDraft, customerVersionIdForDraft,
								commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getDivisionId());
					}

					// Reached after a save and after a submit alike; the message does not tell the
					// two apart.
					responseDto.setMessage("saved successfully");

				} else {
					responseDto.setMessage("only draft version can be editable");
				}
			} else {
				responseDto.setMessage(" Please Send Proper Data To save ");
			}

			Long end = System.currentTimeMillis();
			// The elapsed milliseconds are logged at error level, prefixed by the commodity id.
			logger.error(commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getCommodityId()
					+ "    SERVICE_SAVE_SUBMIT " + (end.longValue() - start.longValue()) + " ms  "
					+ new Throwable().getStackTrace()[0].getMethodName());

		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
					+ new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :output :ResponseDto :"
				+ responseDto);
		return responseDto;
	}

	/***
	 * Main service Delete Version for Sector-sourcingOwner or
	 * Customer-sourcingOwner
	 * 
	 */
	@Override
	public ResponseDto deleteCommodityMarginVersion(CommodityDetailsUiDto dto) {
		// Deletes one version of a commodity from both stores. Only a version that is currently
		// Active or Draft in either store may be deleted; any other id gets a message. A null
		// commodity or version id skips everything and returns status true with no message.
		// Deleting the Active version reactivates the Expired version with an open end date.
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start :Input  : CommodityDetailsUiDto =" + dto);

		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);

			if (dto.getCommodityId() != null && dto.getVersionId() != null) {

				LinkedHashMap<String, String> sectorStatusMap = commoditySectorMarginMaintenanceDao
						.getVersionIdByStatus(dto.getCommodityId(), dto.getDivisionId());

				LinkedHashMap<String, String> customerrStatusMap = commodityCustomerMarginDao
						.getVersionIdByStatus(dto.getCommodityId(), dto.getDivisionId());

				logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
						+ new Throwable().getStackTrace()[0].getMethodName()
						+ " |  Execution start :Input  : CommodityDetailsUiDto =" + dto);

				String sectorVersionIdForActive = sectorStatusMap.get("Active");
				String sectorVersionIdForDraft = sectorStatusMap.get("Draft");

				String customerVersionIdForActive = customerrStatusMap.get("Active");
				String customerVersionIdForDraft = customerrStatusMap.get("Draft");

				logger.debug(new Throwable().getStackTrace()[0].getClassName() + " | "
						+ new Throwable().getStackTrace()[0].getMethodName() + " |  VersionID_Active_Sector="
						+ sectorVersionIdForActive + ",VersionID_Draft_Sector=" + sectorVersionIdForDraft
						+ "VersionID_Active_Customer=" + customerVersionIdForActive + " VersionID_Draft_Sector="
						+ customerVersionIdForDraft);

				// String equals against a possibly null map value is just false, so a store
				// without an Active or Draft version simply fails to match.
				if (!((dto.getVersionId().equals(sectorVersionIdForActive))
						|| (dto.getVersionId().equals(sectorVersionIdForDraft))
						|| (dto.getVersionId().equals(customerVersionIdForActive))
						|| (dto.getVersionId().equals(customerVersionIdForDraft)))) {

					responseDto.setMessage("only draft  OR  active can be delete ");

				} else {

					// Both stores are cleared for the version with a null third argument and scope
					// ALL, even when the version id matched only one of them.
					commoditySectorMarginMaintenanceDao.deleteCommoditySectorMarginMaintenance(dto.getCommodityId(),
							dto.getVersionId(), null, "ALL", dto.getDivisionId());

					commodityCustomerMarginDao.deleteCommodityCustomerMargins(dto.getCommodityId(), dto.getVersionId(),
							null, "ALL", dto.getDivisionId());

					// TODO : When the active version is deleted, the expired
					// version becomes active again

					if (dto.getVersionId().equals(sectorVersionIdForActive)
							|| dto.getVersionId().equals(customerVersionIdForActive)) {

						// The Expired ids were read before the delete, so they still name the
						// version to bring back. updateStatus gets a null start date;
						// getStartDateEndDate then falls back to now, and only the far-future end
						// date is written.
						String customerVersionIdForExpired = customerrStatusMap.get("Expired");
						String sectorVersionIdForExpired = sectorStatusMap.get("Expired");

						updateStatus(dto.getCommodityId(), dto.getUpdatedBy(), dto.getUpdatedOn(), null,
								"Expired", "Active", sectorVersionIdForExpired,
								customerVersionIdForExpired, dto.getDivisionId());
					}

					responseDto.setMessage("deleted successfully");
				}
			}

		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
					+ new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :output :ResponseDto :"
				+ responseDto);

		return responseDto;
	}

	/***
	 * Flattens the sector node tree for export, with the global node first
	 * 
	 */
	@Override
	public CommoditySectorMarginPerSectorAndOwnerDto exportCommodityDetailsForSector(
			CommoditySectorMarginPerSectorAndOwnerDto commoditySectorMarginPerSectorAndOwnerDto) {
		// Flattens one sector-owner tree into rows for export. The global node is recognised by a
		// null id or an id equal to globalNode ignoring case. Every other top-level node is walked
		// in preorder, and every row is stamped with the group's sector and owner. The global
		// node, which is not stamped, is inserted at index 0, so a tree without one exports a null
		// first element. On an exception the rows collected so far are still set on the DTO.
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start  ");
		List<CommoditySectorMarginNodeDto> commoditySectorMarginNodeDtoList = new ArrayList<>();

		try {

			CommoditySectorMarginNodeDto globalNode = null;
			List<CommoditySectorMarginNodeDto> inputList = new ArrayList<>();
			for (CommoditySectorMarginNodeDto dto : commoditySectorMarginPerSectorAndOwnerDto
					.getCommoditySectorMarginNodeDtoList()) {
				// If several top-level nodes qualify, the last one wins and the earlier ones are
				// left out of the export.
				if (dto.getNodeId() == null || dto.getNodeId().equalsIgnoreCase("globalNode")) {
					globalNode = dto;
				} else {
					inputList.add(dto);
				}
			}

			inputList.forEach(dto -> commoditySectorMarginNodeDtoList.addAll(preorder(dto)));

			commoditySectorMarginNodeDtoList.forEach(obj -> {
				obj.setSectorId(commoditySectorMarginPerSectorAndOwnerDto.getSectorId());
				obj.setSourcingOwner(commoditySectorMarginPerSectorAndOwnerDto.getSourcingOwnerId());
			});
			// Insertion at index 0 shifts every collected row one place, keeping the global node
			// first.
			commoditySectorMarginNodeDtoList.add(0, globalNode);
		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
					+ new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
		}
		commoditySectorMarginPerSectorAndOwnerDto.setCommoditySectorMarginNodeDtoList(commoditySectorMarginNodeDtoList);
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
		return commoditySectorMarginPerSectorAndOwnerDto;

	}

	/***
	 * Flattens the customer node tree for export, with the global node first
	 * 
	 */
	@Override
	public CommodityCustomerMarginPerCustomerDto exportCommodityDetailsForCustomer(
			CommodityCustomerMarginPerCustomerDto commodityCustomerMarginPerCustomerDto, String versionId) {
		// Flattens one customer-owner tree for export. A top-level node counts as the global node
		// only when its sub-commodity and attribute 1, 2 and 4 names are all * and its node name
		// is globalNode. Every other top-level node is walked in preorder. On an exception the
		// DTO's node list is not replaced, though nodes stamped before the failure keep their
		// changes.
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start :Input  : CommoditySectorMarginPerSectorAndOwnerDto,versionId= " + versionId);

		try {
			CommodityCustomerMarginNodeDto globalNode = null;

			List<CommodityCustomerMarginNodeDto> commodityCustomerMarginNodeDtoList = new ArrayList<>();

			for (CommodityCustomerMarginNodeDto dto : commodityCustomerMarginPerCustomerDto
					.getCommodityCustomerMarginNodeDtoList()) {
				if (dto.getSubCommodityName().equals("*") && dto.getAttribute1Name().equals("*")
						&& dto.getAttribute2Name().equals("*") && dto.getAttribute4Name().equals("*")
						&& dto.getNodeName().equals("globalNode")) {
					globalNode = dto;
				} else {
					commodityCustomerMarginNodeDtoList.addAll(preorder(dto));
				}

			}

			commodityCustomerMarginNodeDtoList.forEach(object -> {
				object.setSourcingOwner(commodityCustomerMarginPerCustomerDto.getSourcingOwnerId());
				object.setCustomerId(commodityCustomerMarginPerCustomerDto.getCustomerId());
				// Child lists are set to null after preorder has already collected every
				// descendant, so no row is lost and the exported rows are flat.
				object.setCommodityCustomerMarginNodeDtoList(null);
				object.setVersionId(versionId);
			});

			// The global node goes first without the owner, customer and version stamping applied
			// to the other rows.
			commodityCustomerMarginNodeDtoList.add(0, globalNode);
			commodityCustomerMarginPerCustomerDto
					.setCommodityCustomerMarginNodeDtoList(commodityCustomerMarginNodeDtoList);
		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
					+ new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
		return commodityCustomerMarginPerCustomerDto;
	}

	/***
	 * saveCommSectorMargins will be called only if commoditySectorMarginDetailsDto
	 * is present
	 * 
	 */

	private void saveCommSectorMargins(CommoditySaveSubmitUiDto commoditySaveSubmitUiDto) {

		// Only the first group decides the save path for the whole request: a null sourcing owner
		// goes to saveSectorsDataWithSoAsAll, and any other group set is written as a direct
		// update.
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start  ");

		// Every group's tree is turned into flat rows stamped with the group's sector and owner,
		// the request dates, and Draft or Active status from the mode.
		List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoListForomUi = convertUiTreeToCommoditySectorDtoList(
				commoditySaveSubmitUiDto);

		// TODO : if first object has Sector Id as ALL SECTORS

		if (commoditySaveSubmitUiDto.getCommoditySectorMarginDetailsDto()
				.getCommoditySectorMarginPerSectorAndOwnerDtoList().get(0).getSectorId()
				.equals("ALL SECTORS")) {
			saveAllSectorsData(commoditySaveSubmitUiDto, commoditySectorMarginMaintenanceDtoListForomUi);
		}

		else if (commoditySaveSubmitUiDto.getCommoditySectorMarginDetailsDto()
				.getCommoditySectorMarginPerSectorAndOwnerDtoList().get(0).getSourcingOwnerId() == null) {

			// TODO : Sets for ALL Sourcingowners for some Sector will be updated

			saveSectorsDataWithSoAsAll(commoditySaveSubmitUiDto, commoditySectorMarginMaintenanceDtoListForomUi);

			// TODO : Sets for same sourcingowners and sectors are updated directly
		} else {

			// The direct update runs only when conversion produced rows.
			if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoListForomUi)) {
				commoditySectorMarginMaintenanceDao
						.updateCommoditySectorMarginMaintenanceToDbWithJdbc(commoditySectorMarginMaintenanceDtoListForomUi);
			}

		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");

	}

	/***
	 * saveCommCustomerMargins will be called only if
	 * commodityCustomerMarginDetailsDto is present
	 * 
	 */
	private void saveCommCustomerMargins(CommoditySaveSubmitUiDto commoditySaveSubmitUiDto) {

		// As in the sector save, the first group's owner chooses the path for all groups: a null
		// owner merges through saveCustomerDataWithSoAsAll, otherwise the rows are updated
		// directly. Nothing is written when conversion yields no rows.
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start :Input   ");

		List<CommodityCustomerMarginDto> commodityCustomerMarginDtoListFromUi = convertUiTreeToCommodityCustomerDtoList(
				commoditySaveSubmitUiDto);

		if (!ServicesUtil.isEmpty(commodityCustomerMarginDtoListFromUi)) {

			// TODO : A null sourcing owner stands for all sourcing owners

			if (commoditySaveSubmitUiDto.getCommodityCustomerMarginDetailsDto()
					.getCommodityCustomerMarginPerCustomerDtoList().get(0).getSourcingOwnerId() == null) {

				saveCustomerDataWithSoAsAll(commoditySaveSubmitUiDto, commodityCustomerMarginDtoListFromUi);

			} else {
				commodityCustomerMarginDao
						.updateCommodityCustomerMarginsToDbWithJdbcTemplate(commodityCustomerMarginDtoListFromUi);
			}
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
	}

	/**
	 * Returns stored sector rows for the combination. When none are stored, it builds a fresh tree
	 * from the version's relation rows and layers values onto it: the Active version's rows (Draft
	 * only), then the same sector with a null owner, then ALL SECTORS with the owner or, failing
	 * that, ALL SECTORS with a null owner. Later layers can overwrite values still marked -2. The
	 * built rows are returned unsaved.
	 */
	private List<CommoditySectorMarginMaintenanceDto> getCommSectorMarginDetails(CommodityDetailsUiDto dto) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start :Input  : CommodityDetailsUiDto " + dto);

		List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList = new ArrayList<>();

		commoditySectorMarginMaintenanceDtoList = commoditySectorMarginMaintenanceDao
				.getCommoditySectorMarginDetailsByVersionId(dto.getCommodityId(), dto.getVersionId(), dto.getSectorId(),
						dto.getSourcingOwnerId(), dto.getDivisionId());

		if (("Draft".equals(dto.getStatus()) || "Active".equals(dto.getStatus())
				|| "Expired".equals(dto.getStatus()))
				&& ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoList)) {

			// With fromBods false, the relation rows already stored for this version are read and
			// stamped with the requested sector and owner, so every node of the built tree belongs
			// to this combination.
			commoditySectorMarginMaintenanceDtoList = getCommoditySectorDataFromBods(dto.getCommodityId(),
					dto.getSectorId(), dto.getSourcingOwnerId(), false, dto.getVersionId());

			if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoList)) {

				if (dto.getCreatedOn() == null) {
					// The creation time set here is copied onto every built row below as both
					// created and updated time.
					dto.setCreatedOn(new Date());
				}

				// The start and end dates come from the commodity's Draft version in the division
				// whatever status was requested. A null or empty map leaves the rows' dates unset.
				Map<String, Date> dateMap = commoditySectorMarginMaintenanceDao.getStartDateEndDate(
						dto.getCommodityId(), dto.getVersionId(), "Draft", dto.getDivisionId());

				// The global node is added before the layers so that it too can take inherited
				// values from parents that hold a globalNode row.
				commoditySectorMarginMaintenanceDtoList
						.add(getGlobalNodeForCommSectorMargin(dto.getCommodityId(), dto.getSectorId(),
								dto.getSourcingOwnerId(), dto.getVersionId(), dto.getDivisionId()));

				List<CommoditySectorMarginMaintenanceDto> parentList = new ArrayList<>();
				// flag stays false for every layer here, so parents supply margin values while the
				// child's inherit levels and CF flags are kept, apart from the -3 marking.
				Boolean flag = false;

				// TODO : 1. In case of draft if there is an active version , it
				// should be the Parent MU

				List<CommoditySectorMarginMaintenanceDto> activeCommoditySectorMarginMaintenanceDtoList = null;

				if ("Draft".equals(dto.getStatus())) {
					activeCommoditySectorMarginMaintenanceDtoList = commoditySectorMarginMaintenanceDao
							.getActiveCommoditySectorMarginMaintenanceDto(dto.getCommodityId(), dto.getSectorId(),
									dto.getSourcingOwnerId(), dto.getDivisionId());
				}

				// TODO : 2.The second combination will be (Sector+null)

				List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoListForSectorWithNull = commoditySectorMarginMaintenanceDao
						.getCommoditySectorMarginDetailsByVersionId(dto.getCommodityId(), dto.getVersionId(),
								dto.getSectorId(), null, dto.getDivisionId());

				// TODO : update the draft data first with Active version , if
				// any

				if (!ServicesUtil.isEmpty(activeCommoditySectorMarginMaintenanceDtoList)) {

					// The Active version's rows are handed to the Utils helper before any parent
					// layer, so the parent layers act on the result of that helper.
					commoditySectorMarginMaintenanceDtoList = Utils.getUpdatedListForSectorData(
							commoditySectorMarginMaintenanceDtoList, activeCommoditySectorMarginMaintenanceDtoList);
				}

				// The sector-with-null-owner layer runs before the ALL SECTORS layer. A node that
				// gets its value from a parent whose own level is not -2 is marked -3, and the ALL
				// SECTORS layer, which only touches -2 nodes, then leaves it alone.
				if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoListForSectorWithNull)) {
					parentList = commoditySectorMarginMaintenanceDtoListForSectorWithNull;

					commoditySectorMarginMaintenanceDtoList = copyDataFromParentToChild(parentList,
							commoditySectorMarginMaintenanceDtoList, flag);
				}

				// TODO : 3.The third combination will also be (All Sectors + SO
				// )

				List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoListForAllSector = commoditySectorMarginMaintenanceDao
						.getCommoditySectorMarginDetailsByVersionId(dto.getCommodityId(), dto.getVersionId(),
								"ALL SECTORS", dto.getSourcingOwnerId(), dto.getDivisionId());

				if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoListForAllSector)) {
					// ALL SECTORS with a null owner is read only when ALL SECTORS with the owner
					// gave nothing, so at most one ALL SECTORS layer is applied.
					parentList = commoditySectorMarginMaintenanceDtoListForAllSector;
					commoditySectorMarginMaintenanceDtoList = copyDataFromParentToChild(parentList,
							commoditySectorMarginMaintenanceDtoList, flag);
				} else {
					// TODO : 4.The fourth combination will also be (All Sectors
					// + null)

					List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoListForAllSectorWithNull = commoditySectorMarginMaintenanceDao
							.getCommoditySectorMarginDetailsByVersionId(dto.getCommodityId(), dto.getVersionId(),
									"ALL SECTORS", null, dto.getDivisionId());
					if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoListForAllSectorWithNull)) {
						parentList = commoditySectorMarginMaintenanceDtoListForAllSectorWithNull;
						commoditySectorMarginMaintenanceDtoList = copyDataFromParentToChild(parentList,
								commoditySectorMarginMaintenanceDtoList, flag);
					}
				}

				// Every row, global node included, is stamped with the request's identity and
				// creation fields, and updatedOn and updatedBy copy the creation values.
				commoditySectorMarginMaintenanceDtoList.forEach(other -> {
					other.setVersionId(dto.getVersionId());
					other.setCommodityId(dto.getCommodityId());
					other.setSectorId(dto.getSectorId());
					other.setSourcingOwner(dto.getSourcingOwnerId());
					other.setCreatedBy(dto.getCreatedBy());
					other.setCreatedOn(dto.getCreatedOn());
					other.setUpdatedOn(dto.getCreatedOn());
					other.setUpdatedBy(dto.getCreatedBy());
					other.setDivisionId(dto.getDivisionId());

					// Dates are applied only when the Draft lookup found some; otherwise whatever
					// the layers left stays.
					if (dateMap != null && !dateMap.isEmpty()) {
						other.setEndDate(dateMap.get("endDate"));
						other.setStartDate(dateMap.get("startDate"));
					}

					// Status is forced to Draft whatever status was requested.
					other.setStatus("Draft");
				});

			}
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");

		return commoditySectorMarginMaintenanceDtoList;

	}

	/**
	 * Copies margins from parent rows to child rows with the same nodeId, separately for the
	 * revenue class A, B and C margins and the base margin, and only where the child's inherit
	 * level is -2. With flag set, it also copies the inherit level and, for A to C, the CF flag.
	 * The child list is changed in place and returned; an empty parent list returns it untouched.
	 */
	private List<CommoditySectorMarginMaintenanceDto> copyDataFromParentToChild(
			List<CommoditySectorMarginMaintenanceDto> parentList,
			List<CommoditySectorMarginMaintenanceDto> childList, Boolean flag) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start ");

		// TODO : If flag is true , it will update revClass Inherit level and CF
		// values also and then update margins and inherit level for margins as
		// well

		if (!ServicesUtil.isEmpty(parentList)) {
			childList.forEach(childNode -> {

				// Every parent row is checked against every child, so the cost grows with the
				// product of the two list sizes.
				for (CommoditySectorMarginMaintenanceDto obj : parentList) {
					if (obj.getNodeId().equals(childNode.getNodeId())) {

						// Example: child node X has class A level -2; parent X from sector S with
						// a null owner has A margin 12 at level 0. The child gets 12 and level -3,
						// so a later ALL SECTORS parent with A margin 9 no longer passes the -2
						// test and 12 stays.
						if (childNode.getRevClassAMarginInheritLevel() != null
								&& childNode.getRevClassAMarginInheritLevel().equals(-2)) {

							childNode.setRevClassAMargin(obj.getRevClassAMargin());

							if (flag) {
								childNode.setRevClassAMarginInheritLevel(obj.getRevClassAMarginInheritLevel());
								childNode.setRevClassAMarginCF(obj.getRevClassAMarginCF());
							}

							// The -3 mark needs a parent that is not ALL SECTORS, has the child's
							// sector and no owner, and has a level other than -2. ALL SECTORS
							// parents fill values but leave the child at -2.
							if (!"ALL SECTORS".equals(obj.getSectorId()) && obj.getSectorId().equals(childNode.getSectorId())
									&& obj.getSourcingOwner() == null && obj.getRevClassAMarginInheritLevel() != null
									&& !obj.getRevClassAMarginInheritLevel().equals(-2)) {

								childNode.setRevClassAMarginInheritLevel(-3);
							}

						}
						if (childNode.getRevClassBMarginInheritLevel() != null
								&& childNode.getRevClassBMarginInheritLevel().equals(-2)) {

							childNode.setRevClassBMargin(obj.getRevClassBMargin());
							if (flag) {
								childNode.setRevClassBMarginInheritLevel(obj.getRevClassBMarginInheritLevel());
								childNode.setRevClassBMarginCF(obj.getRevClassBMarginCF());
							}

							if (!"ALL SECTORS".equals(obj.getSectorId()) && obj.getSectorId().equals(childNode.getSectorId())
									&& obj.getSourcingOwner() == null && obj.getRevClassBMarginInheritLevel() != null
									&& !obj.getRevClassBMarginInheritLevel().equals(-2)) {

								childNode.setRevClassBMarginInheritLevel(-3);
							}

						}

						if (childNode.getRevClassCMarginInheritLevel() != null
								&& childNode.getRevClassCMarginInheritLevel().equals(-2)) {

							childNode.setRevClassCMargin(obj.getRevClassCMargin());

							if (flag) {
								childNode.setRevClassCMarginInheritLevel(obj.getRevClassCMarginInheritLevel());
								childNode.setRevClassCMarginCF(obj.getRevClassCMarginCF());
							}

							if (!"ALL SECTORS".equals(obj.getSectorId()) && obj.getSectorId().equals(childNode.getSectorId())
									&& obj.getSourcingOwner() == null && obj.getRevClassCMarginInheritLevel() != null
									&& !obj.getRevClassCMarginInheritLevel().equals(-2)) {

								childNode.setRevClassCMarginInheritLevel(-3);
							}
						}
						// The base margin has no CF flag, so flag copies only its inherit level.
						if (childNode.getMarginInheritLevel() != null
								&& childNode.getMarginInheritLevel().equals(-2)) {

							childNode.setMargin(obj.getMargin());

							if (flag) {
								childNode.setMarginInheritLevel(obj.getMarginInheritLevel());
							}

							if (!"ALL SECTORS".equals(obj.getSectorId()) && obj.getSectorId().equals(childNode.getSectorId())
									&& obj.getSourcingOwner() == null && obj.getMarginInheritLevel() != null
									&& !obj.getMarginInheritLevel().equals(-2)) {

								childNode.setMarginInheritLevel(-3);
							}

						}
					}
				}
			});
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");

		return childList;
	}

	/**
	 * Customer counterpart of the sector copy. A child row takes the parent's customer margin only
	 * when nodeId and level both match and its own inherit level is -1, and the level stays -1
	 * afterwards.
	 */
	private List<CommodityCustomerMarginDto> copyDataFromParentToChildForCustomer(
			List<CommodityCustomerMarginDto> parentList, List<CommodityCustomerMarginDto> childList) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start ");

		childList.forEach(childNode -> {
			if (!ServicesUtil.isEmpty(parentList)) {
				parentList.forEach(parent -> {
					if (childNode.getNodeId().equals(parent.getNodeId())
							&& childNode.getLevel().equals(parent.getLevel())) {

						if (childNode.getCustomerMarginInheritLevel().intValue() == -1) {
							childNode.setCustomerMargin(parent.getCustomerMargin());
						}
					}
				});
			}
		});
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");

		return childList;
	}

	/**
	 * Seeds customer margins from sector rows. For each child and sector row with matching nodeId
	 * and level, a child still at -1 takes the sector's class A, B or C margin as named by
	 * sectorDto. A null sectorDto or a null revenue class falls back to class A; any other class
	 * letter copies nothing. Example: revenue class B with sector B margin 7 gives customer margin
	 * 7.
	 */
	private List<CommodityCustomerMarginDto> copyDataFromSectorToCustomer(
			List<CommoditySectorMarginMaintenanceDto> parentList, List<CommodityCustomerMarginDto> childList,
			SectorDto sectorDto) {
		logger.info(
				new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start :Input  ");
		childList.forEach(childNode -> {
			parentList.forEach(sector -> {

				if (childNode.getNodeId().equals(sector.getNodeId()) && childNode.getLevel().equals(sector.getLevel())) {

					if (childNode.getCustomerMarginInheritLevel().intValue() == -1) {

						if (sectorDto != null && sectorDto.getRevClass() != null) {

							if ("A".equals(sectorDto.getRevClass())) {
								childNode.setCustomerMargin(sector.getRevClassAMargin());
							} else if ("B".equals(sectorDto.getRevClass())) {
								childNode.setCustomerMargin(sector.getRevClassBMargin());
							} else if ("C".equals(sectorDto.getRevClass())) {
								childNode.setCustomerMargin(sector.getRevClassCMargin());
							}

						} else {
							childNode.setCustomerMargin(sector.getRevClassAMargin());
						}

					}
				}
			});
		});
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		
		return childList;
	}

	/**
	 * Builds and saves a complete Draft version under a new random UUID. A sector template comes
	 * from the relation source, and that call also stores the relation rows under the new id. The
	 * template is copied once per sector-owner pair of the Active version, or once as ALL SECTORS
	 * with no owner when there is none. Customer rows are built only for the customer-owner pairs
	 * of the Active version. Each group gets a global node, both lists pass through the Utils
	 * helpers with the Active rows, and both are saved.
	 */
	private Boolean createNewMarginVersion(CommodityDetailsUiDto dto) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start :Input  :  CommodityDetailsUiDto "
				+ dto);
		Boolean flag = false;

		List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList = new ArrayList<>();
		List<CommodityCustomerMarginDto> commodityCustomerMarginDtoList = new ArrayList<>();

		// The Active rows of both stores are read before anything is written, with a null sector
		// or customer and owner scope ALL. At the end they go to the Utils update helpers together
		// with the new rows.
		List<CommoditySectorMarginMaintenanceDto> activeCommoditySectorMarginMaintenanceDtoList = commoditySectorMarginMaintenanceDao
				.getActiveCommoditySectorMarginMaintenanceDto(dto.getCommodityId(), null, "ALL", dto.getDivisionId());

		List<CommodityCustomerMarginDto> activeCommodityCustomerMarginDtoList = commodityCustomerMarginDao
				.getActiveCommodityCustomerMarginDto(dto.getCommodityId(), null, "ALL", dto.getDivisionId());

		// A random UUID gives the new version an id that does not depend on any existing version.
		String versionId = UUID.randomUUID().toString();

		if (dto.getCreatedOn() == null) {
			dto.setCreatedOn(new Date());
		}

		// TODO : In order to save in one go , we need to set all values from bods
		// for Sector.

		List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoListForSector = getCommoditySectorDataFromBods(
				dto.getCommodityId(), "ALL SECTORS", "ALL", true, versionId);

		// TODO : This Map will contain all the sector and their respective
		// sourcingowners for any commodityId for Version with status ACTIVE

		Map<String, List<String>> sectorAndSoForActive = commoditySectorMarginMaintenanceDao
				.getSectorListFromActiveVersion(dto.getCommodityId(), dto.getDivisionId());

		// Each pass overwrites sectorId, sourcingOwnerId and versionId on the shared request DTO
		// before the template is copied, so the copies from that pass carry that pair.
		if (!sectorAndSoForActive.isEmpty()) {

			for (String sector : sectorAndSoForActive.keySet()) {
				List<String> soList = sectorAndSoForActive.get(sector);
				for (String so : soList) {
					dto.setSectorId(sector);
					dto.setSourcingOwnerId(so);
					dto.setVersionId(versionId);
					commoditySectorMarginMaintenanceDtoList.addAll(setValuesForNewVerion(commoditySectorMarginMaintenanceDtoListForSector, dto));
				}
			}

		} else {

			// With no Active sector pairs, the version starts with one ALL SECTORS set whose owner
			// is null.
			dto.setSectorId("ALL SECTORS");
			dto.setSourcingOwnerId(null);
			dto.setVersionId(versionId);

			commoditySectorMarginMaintenanceDtoList
					.addAll(setValuesForNewVerion(commoditySectorMarginMaintenanceDtoListForSector, dto));

		}

		// Status is set to Draft here because setGlobaNodesForAllSectors copies the request DTO's
		// status onto every global node.
		dto.setVersionId(versionId);
		dto.setStatus("Draft");

		commoditySectorMarginMaintenanceDtoList = setGlobaNodesForAllSectors(commoditySectorMarginMaintenanceDtoList,
				dto);

		// TODO : This Map will contain all the customer and their respective
		// sourcingowners for any commodityId for Version with status ACTIVE

		Map<String, List<String>> customerAndSoForActive = commodityCustomerMarginDao
				.getCustomerListForActive(dto.getCommodityId(), dto.getDivisionId());

		if (!customerAndSoForActive.isEmpty()) {

			// The customer template reads relation rows for the new version id with a null
			// customer, so each node keeps its row's own customer id. The only relation rows this
			// method stores under that id are the ones saved by the sector template step above.
			List<CommodityCustomerMarginDto> commodityCustomerMarginDtoForCustomer = getCommodityCustomerMarginsFromBods(
					dto.getCommodityId(), null, "ALL", versionId, false);

			for (String customer : customerAndSoForActive.keySet()) {
				List<String> soList = customerAndSoForActive.get(customer);
				for (String so : soList) {
					dto.setCustomerId(customer);
					dto.setSourcingOwnerId(so);
					dto.setVersionId(versionId);
					commodityCustomerMarginDtoList
							.addAll(setValuesForNew(commodityCustomerMarginDtoForCustomer, dto));
				}
			}
		}

		// Version and status are set again before the customer global nodes copy them from the
		// DTO.
		dto.setVersionId(versionId);
		dto.setStatus("Draft");

		// With no Active customer pairs the list is empty and grouping adds no global node, so no
		// customer rows are saved.
		commodityCustomerMarginDtoList = setGlobaNodesForAllCustomers(commodityCustomerMarginDtoList, dto);

		// The sector list goes to the Utils helper only when an Active sector version exists; a
		// first version keeps its default inherited values.
		if (!ServicesUtil.isEmpty(activeCommoditySectorMarginMaintenanceDtoList)) {
			commoditySectorMarginMaintenanceDtoList = Utils.getUpdatedListForSectorData(
					commoditySectorMarginMaintenanceDtoList, activeCommoditySectorMarginMaintenanceDtoList);
		}

		if (!ServicesUtil.isEmpty(activeCommodityCustomerMarginDtoList)) {
			commodityCustomerMarginDtoList = Utils.getUpdatedListForCustomerData(commodityCustomerMarginDtoList,
					activeCommodityCustomerMarginDtoList);
		}

		// TODO : Saving Sector Records

		commoditySectorMarginMaintenanceDao
				.saveCommoditySectorMarginMaintenanceToDbWithJdbc(commoditySectorMarginMaintenanceDtoList);

		// TODO : Saving Customer Records

		commodityCustomerMarginDao
				.saveCommodityCustomerMarginsToDbWithJdbcTemplate(commodityCustomerMarginDtoList);

		// True when either list holds rows, even if the other is empty; both saves above have
		// already run in either case.
		if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoList)
				|| !ServicesUtil.isEmpty(commodityCustomerMarginDtoList)) {
			flag = true;
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End :flag=" + flag);
		return flag;

	}

	/**
	 * Copies each template row with BeanUtils into a new DTO, so every sector-owner pair gets its
	 * own objects. Each copy gets the pair, the creator fields (also used as updater), the version
	 * id, Draft status and the dates from the request's start date text. An empty template gives
	 * an empty list.
	 */
	private List<CommoditySectorMarginMaintenanceDto> setValuesForNewVerion(
			List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList,
			CommodityDetailsUiDto commodityDetailsUiDto) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start :Input  :  List<CommoditySectorMarginMaintenanceDto>,CommodityDetailsUiDto="
				+ commodityDetailsUiDto);

		List<CommoditySectorMarginMaintenanceDto> newList = new ArrayList<>();

		// A missing or unparsable start date gives the current time, and the end date is always
		// the far-future constant.
		Map<String, Date> dateMap = getStartDateEndDate(commodityDetailsUiDto.getStartDate());

		if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoList)) {
			commoditySectorMarginMaintenanceDtoList.forEach(obj -> {
				// A fresh DTO per row keeps the template unchanged between passes; stamping the
				// template itself would leave every pair pointing at the last pass's values.
				CommoditySectorMarginMaintenanceDto dto = new CommoditySectorMarginMaintenanceDto();
				BeanUtils.copyProperties(obj, dto);
				dto.setSectorId(commodityDetailsUiDto.getSectorId());
				dto.setSourcingOwner(commodityDetailsUiDto.getSourcingOwnerId());
				dto.setCreatedBy(commodityDetailsUiDto.getCreatedBy());
				dto.setCreatedOn(commodityDetailsUiDto.getCreatedOn());
				dto.setDivisionId(commodityDetailsUiDto.getDivisionId());
				dto.setUpdatedBy(commodityDetailsUiDto.getCreatedBy());
				dto.setUpdatedOn(commodityDetailsUiDto.getCreatedOn());
				dto.setVersionId(commodityDetailsUiDto.getVersionId());
				dto.setStartDate(dateMap.get("startDate"));
				dto.setEndDate(dateMap.get("endDate"));
				dto.setStatus("Draft");
				newList.add(dto);
			});
		}
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		
		return newList;

	}

	/**
	 * Customer counterpart of setValuesForNewVerion. Each template row is copied into a new DTO
	 * and stamped with the request's customer, owner, creator, version, dates and Draft status.
	 */
	private List<CommodityCustomerMarginDto> setValuesForNew(
			List<CommodityCustomerMarginDto> commodityCustomerMargineDtoList,
			CommodityDetailsUiDto commodityDetailsUiDto) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start :Input  :  List<CommodityCustomerMarginDto> ,CommodityDetailsUiDto ="
				+ commodityDetailsUiDto);

		List<CommodityCustomerMarginDto> newList = new ArrayList<>();

		Map<String, Date> dateMap = getStartDateEndDate(commodityDetailsUiDto.getStartDate());

		if (!ServicesUtil.isEmpty(commodityCustomerMargineDtoList)) {
			commodityCustomerMargineDtoList.forEach(obj -> {
				CommodityCustomerMarginDto dto = new CommodityCustomerMarginDto();
				BeanUtils.copyProperties(obj, dto);
				dto.setCustomerId(commodityDetailsUiDto.getCustomerId());
				dto.setSourcingOwner(commodityDetailsUiDto.getSourcingOwnerId());
				dto.setCreatedBy(commodityDetailsUiDto.getCreatedBy());
				dto.setCreatedOn(commodityDetailsUiDto.getCreatedOn());
				dto.setDivisionId(commodityDetailsUiDto.getDivisionId());
				dto.setUpdatedBy(commodityDetailsUiDto.getCreatedBy());
				dto.setUpdatedOn(commodityDetailsUiDto.getCreatedOn());
				dto.setVersionId(commodityDetailsUiDto.getVersionId());
				dto.setStartDate(dateMap.get("startDate"));
				dto.setEndDate(dateMap.get("endDate"));
				dto.setStatus("Draft");
				newList.add(dto);
			});
		}
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		
		return newList;
	}

	/**
	 * Appends one global node per customer-owner group of the list. Groups are keyed by customer
	 * id joined with owner, so a null owner becomes the text null: customer C1 with no owner
	 * groups under C1null, and with owner SO1 under C1SO1. Each node takes commodity, customer and
	 * owner from the group's first row, and creation, version, dates and status from the request
	 * DTO.
	 */
	private List<CommodityCustomerMarginDto> setGlobaNodesForAllCustomers(
			List<CommodityCustomerMarginDto> commodityCustomerMarginDtoList,
			CommodityDetailsUiDto commodityDetailsUiDto) {

		String startDate = commodityDetailsUiDto.getStartDate();
		Map<String, Date> dateMap = getStartDateEndDate(startDate);

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start :Input  :  List<CommodityCustomerMarginDto>,versionId=");

		List<CommodityCustomerMarginDto> globalNodeList = new ArrayList<>();

		Map<String, List<CommodityCustomerMarginDto>> list = commodityCustomerMarginDtoList.stream()
				.collect(Collectors.groupingBy(w -> w.getCustomerId() + "" + w.getSourcingOwner()));
		list.keySet().forEach(obj -> {
			CommodityCustomerMarginDto globalNode = getGlobalNodeForCommCustomerMargin(
					list.get(obj).get(0).getCommodityId(), list.get(obj).get(0).getCustomerId(),
					list.get(obj).get(0).getSourcingOwner(), commodityDetailsUiDto.getVersionId(),
					commodityDetailsUiDto.getDivisionId());
			globalNode.setCommodityId(list.get(obj).get(0).getCommodityId());
			globalNode.setCreatedBy(commodityDetailsUiDto.getCreatedBy());
			globalNode.setCreatedOn(commodityDetailsUiDto.getCreatedOn());
			globalNode.setUpdatedBy(commodityDetailsUiDto.getCreatedBy());
			globalNode.setUpdatedOn(commodityDetailsUiDto.getCreatedOn());
			globalNode.setVersionId(commodityDetailsUiDto.getVersionId());
			globalNode.setStartDate(dateMap.get("startDate"));
			globalNode.setEndDate(dateMap.get("endDate"));
			// The status comes from the request DTO, which createNewMarginVersion sets to Draft
			// before calling.
			globalNode.setStatus(commodityDetailsUiDto.getStatus());
			globalNodeList.add(globalNode);
		});
		// Global nodes are appended after all group rows; the list is changed in place and also
		// returned.
		commodityCustomerMarginDtoList.addAll(globalNodeList);
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		
		return commodityCustomerMarginDtoList;
	}

	/**
	 * Sector counterpart of setGlobaNodesForAllCustomers. Groups are keyed by sector id joined
	 * with owner, e.g. ALL SECTORSnull, and each group gets one level 0 globalNode row stamped
	 * from the request DTO.
	 */
	private List<CommoditySectorMarginMaintenanceDto> setGlobaNodesForAllSectors(
			List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList,
			CommodityDetailsUiDto commodityDetailsUiDto) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start :Input  :  List<CommoditySectorMarginMaintenanceDto>,versionId=");
		
		String startDate = commodityDetailsUiDto.getStartDate();
		Map<String, Date> dateMap = getStartDateEndDate(startDate);

		List<CommoditySectorMarginMaintenanceDto> globalNodeList = new ArrayList<>();

		Map<String, List<CommoditySectorMarginMaintenanceDto>> list = commoditySectorMarginMaintenanceDtoList.stream()
				.collect(Collectors.groupingBy(w -> w.getSectorId() + "" + w.getSourcingOwner()));
		list.keySet().forEach(obj -> {
			CommoditySectorMarginMaintenanceDto globalNode = getGlobalNodeForCommSectorMargin(
					list.get(obj).get(0).getCommodityId(), list.get(obj).get(0).getSectorId(),
					list.get(obj).get(0).getSourcingOwner(), commodityDetailsUiDto.getVersionId(),
					commodityDetailsUiDto.getDivisionId());
			globalNode.setCommodityId(list.get(obj).get(0).getCommodityId());
			globalNode.setCreatedBy(commodityDetailsUiDto.getCreatedBy());
			globalNode.setCreatedOn(commodityDetailsUiDto.getCreatedOn());
			globalNode.setUpdatedBy(commodityDetailsUiDto.getCreatedBy());
			globalNode.setUpdatedOn(commodityDetailsUiDto.getCreatedOn());
			globalNode.setVersionId(commodityDetailsUiDto.getVersionId());
			globalNode.setStartDate(dateMap.get("startDate"));
			globalNode.setEndDate(dateMap.get("endDate"));
			globalNode.setStatus(commodityDetailsUiDto.getStatus());
			globalNodeList.add(globalNode);
		});
		commoditySectorMarginMaintenanceDtoList.addAll(globalNodeList);
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		
		return commoditySectorMarginMaintenanceDtoList;
	}

	/**
	 * Returns stored customer rows. When none are stored, it builds a tree from relation rows,
	 * adds a global node, applies the Utils helper with the Active rows (Draft only), then fills
	 * nodes still at -1 from one parent source: the same customer with a null owner if present,
	 * otherwise the first non-empty sector combination. Rows are stamped with the request's
	 * identity and its own status, whereas the sector path forces Draft.
	 */
	private List<CommodityCustomerMarginDto> getCommCustomerMarginDetails(CommodityDetailsUiDto dto,
			SectorDto sectorDto) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start :Input  : CommodityDetailsUiDto=" + dto + ",SectorDto " + sectorDto);

		List<CommodityCustomerMarginDto> commodityCustomerMarginDtoList = new ArrayList<>();

		commodityCustomerMarginDtoList = commodityCustomerMarginDao.getCommodityCustomerMarginDetailsByVersionIdForCust(
				dto.getCommodityId(), dto.getVersionId(), dto.getCustomerId(), dto.getSourcingOwnerId(),
				dto.getDivisionId());

		if (ServicesUtil.isEmpty(commodityCustomerMarginDtoList)
				&& ("Draft".equals(dto.getStatus()) || "Active".equals(dto.getStatus())
						|| "Expired".equals(dto.getStatus()))) {

			commodityCustomerMarginDtoList = getCommodityCustomerMarginsFromBods(dto.getCommodityId(),
					dto.getCustomerId(), dto.getSourcingOwnerId(), dto.getVersionId(), false);

			if (!ServicesUtil.isEmpty(commodityCustomerMarginDtoList)) {
				// The global node is appended before the parent copy, so it can take a value from
				// a parent or sector globalNode row with level 0.
				commodityCustomerMarginDtoList.add(getGlobalNodeForCommCustomerMargin(dto.getCommodityId(),
						dto.getCustomerId(), dto.getSourcingOwnerId(), dto.getVersionId(), dto.getDivisionId()));

				if (dto.getCreatedOn() == null) {
					dto.setCreatedOn(new Date());
				}

				// The dates come from the Draft version in the sector store, as in the sector
				// path.
				Map<String, Date> dateMap = commoditySectorMarginMaintenanceDao.getStartDateEndDate(dto.getCommodityId(),
						dto.getVersionId(), "Draft", dto.getDivisionId());

				List<CommodityCustomerMarginDto> commodityCustomerMarginDtoListForCustomerWithNull = commodityCustomerMarginDao
						.getCommodityCustomerMarginDetailsByVersionIdForCust(dto.getCommodityId(), dto.getVersionId(),
								dto.getCustomerId(), null, dto.getDivisionId());

				List<CommodityCustomerMarginDto> activeCommodityCustomerMarginDtoList = null;
				if ("Draft".equals(dto.getStatus())) {
					activeCommodityCustomerMarginDtoList = commodityCustomerMarginDao
							.getActiveCommodityCustomerMarginDto(dto.getCommodityId(), dto.getCustomerId(),
									dto.getSourcingOwnerId(), dto.getDivisionId());
				}

				// TODO : Updating with Data from Active Version

				if (!ServicesUtil.isEmpty(activeCommodityCustomerMarginDtoList)) {
					commodityCustomerMarginDtoList = Utils.getUpdatedListForCustomerData(commodityCustomerMarginDtoList,
							activeCommodityCustomerMarginDtoList);
				}

				// Only one parent source is used: a customer set with a null owner, when present,
				// replaces the sector lookup entirely.
				if (!ServicesUtil.isEmpty(commodityCustomerMarginDtoListForCustomerWithNull)) {
					commodityCustomerMarginDtoList = copyDataFromParentToChildForCustomer(
							commodityCustomerMarginDtoListForCustomerWithNull, commodityCustomerMarginDtoList);
				} else {

					// TODO : otherwise copy from the sector margins

					List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoListForSo = null;

					// With a sector, the search tries sector plus owner, sector with a null owner,
					// ALL SECTORS plus owner, then ALL SECTORS with a null owner, and stops at the
					// first non-empty result. Without a sector only the two ALL SECTORS steps run.
					if (sectorDto != null) {

						// TODO : 1. Sector and SourcingOwner

						commoditySectorMarginMaintenanceDtoListForSo = commoditySectorMarginMaintenanceDao
								.getCommoditySectorMarginDetailsByVersionId(dto.getCommodityId(), dto.getVersionId(),
										sectorDto.getSectorId(), dto.getSourcingOwnerId(), dto.getDivisionId());

						// TODO : 2. Sector and Null

						if (ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoListForSo)) {

							commoditySectorMarginMaintenanceDtoListForSo = commoditySectorMarginMaintenanceDao
									.getCommoditySectorMarginDetailsByVersionId(dto.getCommodityId(), dto.getVersionId(),
											sectorDto.getSectorId(), null, dto.getDivisionId());

						}
						// TODO : 3. All Sectors and SO
						if (ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoListForSo)) {

							commoditySectorMarginMaintenanceDtoListForSo = commoditySectorMarginMaintenanceDao
									.getCommoditySectorMarginDetailsByVersionId(dto.getCommodityId(), dto.getVersionId(),
											"ALL SECTORS", dto.getSourcingOwnerId(), dto.getDivisionId());
						}

						// TODO : 4. All Sectors and null

						if (ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoListForSo)) {

							commoditySectorMarginMaintenanceDtoListForSo = commoditySectorMarginMaintenanceDao
									.getCommoditySectorMarginDetailsByVersionId(dto.getCommodityId(), dto.getVersionId(),
											"ALL SECTORS", null, dto.getDivisionId());
						}

					}
					else {

						// TODO : 3. All Sectors and SO

						if (ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoListForSo)) {

							commoditySectorMarginMaintenanceDtoListForSo = commoditySectorMarginMaintenanceDao
									.getCommoditySectorMarginDetailsByVersionId(dto.getCommodityId(), dto.getVersionId(),
											"ALL SECTORS", dto.getSourcingOwnerId(), dto.getDivisionId());
						}

						// TODO : 4. All Sectors and null

						if (ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoListForSo)) {

							commoditySectorMarginMaintenanceDtoListForSo = commoditySectorMarginMaintenanceDao
									.getCommoditySectorMarginDetailsByVersionId(dto.getCommodityId(), dto.getVersionId(),
											"ALL SECTORS", null, dto.getDivisionId());
						}
					}

					// Which class margin is copied depends on sectorDto's revenue class; a null
					// sectorDto copies class A.
					commodityCustomerMarginDtoList = copyDataFromSectorToCustomer(
							commoditySectorMarginMaintenanceDtoListForSo, commodityCustomerMarginDtoList, sectorDto);
				}

				commodityCustomerMarginDtoList.forEach(customer -> {
					customer.setCommodityId(dto.getCommodityId());
					customer.setCustomerId(dto.getCustomerId());
					customer.setVersionId(dto.getVersionId());
					customer.setSourcingOwner(dto.getSourcingOwnerId());

					if (dateMap != null && !dateMap.isEmpty()) {
						customer.setStartDate(dateMap.get("startDate"));
						customer.setEndDate(dateMap.get("endDate"));
					}
					customer.setDivisionId(dto.getDivisionId());
					customer.setCreatedBy(dto.getCreatedBy());
					customer.setCreatedOn(dto.getCreatedOn());
					customer.setUpdatedBy(dto.getCreatedBy());
					customer.setUpdatedOn(dto.getCreatedOn());
					// The stamped status is the requested one, so a tree built for an Active or
					// Expired view keeps that status.
					customer.setStatus(dto.getStatus());
				});

			}
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		
		return commodityCustomerMarginDtoList;
	}

	/**
	 * Returns three dates keyed startDate, endDate and expiredEndDate. The start is the yyyy-MM-dd
	 * input parsed at midnight in the default time zone, and SimpleDateFormat is lenient by
	 * default. A null or unparsable input falls back to the current instant, time of day included.
	 */
	private Map<String, Date> getStartDateEndDate(String startDatetoSet) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start :Input  : startDatetoSet=" + startDatetoSet);
		
		// Being local, this SimpleDateFormat is never shared between threads, which matters
		// because the class is not thread-safe.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		LinkedHashMap<String, Date> dateMap = new LinkedHashMap<>();
		Long milliseconds = 0L;

		// TODO : Start date falls back to today; end date is 9999-12-31.

		String sDate1 = "9999-12-31";
		Date endDate = null;
		Date startDate = null;
		try {
			endDate = formatter.parse(sDate1);
			dateMap.put("endDate", endDate);
		} catch (ParseException e) {

		}

		try {
			startDate = formatter.parse(startDatetoSet);
		} catch (ParseException | NullPointerException ex) {
			startDate = new Date();
		}

		milliseconds = startDate.getTime();
		// 24 × 60 × 60 × 1000 = 86,400,000 ms, so a start at midnight of day D gives an
		// expiredEndDate at midnight of day D-1. Across a daylight saving change the result lands
		// an hour away from midnight.
		Long millisPerDay = 24 * 60 * 60 * 1000L;
		Long millisToSet = milliseconds - millisPerDay;
		Date datetoSet = new Date(millisToSet);
		dateMap.put("startDate", startDate);
		dateMap.put("expiredEndDate", datetoSet);
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		
		return dateMap;

	}

	/**
	 * Applies one status change to both stores for the given version ids. Draft to Active writes
	 * the parsed start and the far-future end. Active to Expired writes no start and ends the
	 * version on expiredEndDate, the day before the new start. Expired to Active writes no start
	 * and reopens the end. Any other pair of statuses writes nothing.
	 */
	private void updateStatus(String commodityId, String updatedBy, Date updatedOn, String startDateFromUi,
			String oldStatus, String newStatus, String sectorVersionId, String customerVersionId, String divisionId) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start :Input  : commodityId=" + commodityId + ",updatedBy=" + updatedBy
				+ " ,updatedOn" + updatedOn + ", startDateFromUi" + startDateFromUi + ",oldStatus=" + oldStatus
				+ ",newStatus" + newStatus + "sectorVersionId=" + sectorVersionId + ",customerVersionId"
				+ customerVersionId);

		Map<String, Date> dateMap = null;
		// The dates are computed for every call, including pairs that write nothing.
		dateMap = getStartDateEndDate(startDateFromUi);

		if ("Draft".equals(oldStatus) && "Active".equals(newStatus)) {

			commoditySectorMarginMaintenanceDao.updateStatus(commodityId, oldStatus, newStatus, updatedOn, updatedBy,
					dateMap.get("startDate"), dateMap.get("endDate"), sectorVersionId, divisionId);

			commodityCustomerMarginDao.updateStatus(commodityId, oldStatus, newStatus, updatedOn, updatedBy,
					dateMap.get("startDate"), dateMap.get("endDate"), customerVersionId, divisionId);

		}

		// Example: submitting with start day D ends the old Active version on day D-1 and starts
		// the promoted Draft on day D.
		if ("Active".equals(oldStatus) && "Expired".equals(newStatus)) {

			commoditySectorMarginMaintenanceDao.updateStatus(commodityId, oldStatus, newStatus, updatedOn, updatedBy,
					null, dateMap.get("expiredEndDate"), sectorVersionId, divisionId);

			commodityCustomerMarginDao.updateStatus(commodityId, oldStatus, newStatus, updatedOn, updatedBy, null,
					dateMap.get("expiredEndDate"), customerVersionId, divisionId);

		}

		if ("Expired".equals(oldStatus) && "Active".equals(newStatus)) {

			commoditySectorMarginMaintenanceDao.updateStatus(commodityId, oldStatus, newStatus, updatedOn, updatedBy,
					null, dateMap.get("endDate"), sectorVersionId, divisionId);

			commodityCustomerMarginDao.updateStatus(commodityId, oldStatus, newStatus, updatedOn, updatedBy, null,
					dateMap.get("endDate"), customerVersionId, divisionId);
		}
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		
	}

	/**
	 * Merges UI rows for one sector into the stored rows of that sector; the owner lookup value is
	 * ALL when the UI owner is null. A stored row with the same node and the exact sector-owner
	 * pair is overwritten from the UI row. Other stored rows of that node that are at -2 or -3
	 * take each margin the UI sets explicitly, and when the UI owner is null an owner-specific row
	 * is marked -3. If no stored row matched the exact pair, the UI rows are appended. Everything
	 * goes out in one update.
	 */
	private void saveSectorsDataWithSoAsAll(CommoditySaveSubmitUiDto commoditySaveSubmitUiDto,
			List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoListForomUi) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start :");
		
		// Only the first UI row's owner and sector are read, so all UI rows passed in are expected
		// to share them.
		String sourcingOwnerFromUi = commoditySectorMarginMaintenanceDtoListForomUi.get(0).getSourcingOwner();

		String sourcingOwnerToCheck = sourcingOwnerFromUi;

		if (commoditySectorMarginMaintenanceDtoListForomUi.get(0).getSourcingOwner() == null) {
			sourcingOwnerToCheck = "ALL";
		}

		Map<String, Date> dateMap = getStartDateEndDate(commoditySaveSubmitUiDto.getStartDate());

		// A stateless-session read, so the rows changed below are written only by the explicit
		// update call at the end.
		List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList = commoditySectorMarginMaintenanceDao
				.getCommoditySectorMarginDetailsByVersionIdWithStateLessSession(
						commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getCommodityId(),
						commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getVersionId(),
						commoditySectorMarginMaintenanceDtoListForomUi.get(0).getSectorId(), sourcingOwnerToCheck,
						commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getDivisionId());

		if (!(ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoList))) {

			// TODO : Check if there is any same combination of sector from ui and Same Sector in db

			Boolean isSameCombinationPresent = false;

			// TODO : If there is some data then the save will be update operation

			for (CommoditySectorMarginMaintenanceDto obj : commoditySectorMarginMaintenanceDtoListForomUi) {

				for (CommoditySectorMarginMaintenanceDto other : commoditySectorMarginMaintenanceDtoList) {

					// Example: the UI sets sector S, owner null, node N, class A margin 10 at
					// level 0. Stored S/null N is overwritten; stored S/SO1 N at class A level -2
					// gets 10 and level -3; stored S/SO2 N at level 1 keeps its own value.
					if (obj.getNodeId().equals(other.getNodeId())) {

						// TODO : First Case : when all details are same , for update

						if (other.getSectorId().equals(commoditySectorMarginMaintenanceDtoListForomUi.get(0).getSectorId())
								&& ((sourcingOwnerFromUi == null && other.getSourcingOwner() == null)
										|| (sourcingOwnerFromUi != null
										&& sourcingOwnerFromUi.equals(other.getSourcingOwner())))) {

							isSameCombinationPresent = true;
							// The whole UI row is copied onto the stored row, inherit levels
							// included, so the stored row takes exactly the UI state.
							BeanUtils.copyProperties(obj, other);
						}

						// -2 and -3 are both treated as inherited here, so a value pushed down
						// earlier can be replaced by a later change to the null-owner set.
						if (other.getRevClassAMarginInheritLevel() != null
								&& (other.getRevClassAMarginInheritLevel().equals(-2)
										|| other.getRevClassAMarginInheritLevel().equals(-3))
										&& !obj.getRevClassAMarginInheritLevel().equals(-2)) {

							other.setRevClassAMargin(obj.getRevClassAMargin());

							if (sourcingOwnerFromUi == null && other.getSourcingOwner() != null
									&& obj.getRevClassAMarginInheritLevel() != null && !obj
									.getRevClassAMarginInheritLevel().equals(-2)) {

								other.setRevClassAMarginInheritLevel(-3);
							}

						}

						if (other.getRevClassBMarginInheritLevel() != null
								&& (other.getRevClassBMarginInheritLevel().equals(-2)
										|| other.getRevClassBMarginInheritLevel().equals(-3))
										&& !obj.getRevClassBMarginInheritLevel().equals(-2)) {

							other.setRevClassBMargin(obj.getRevClassBMargin());

							if (sourcingOwnerFromUi == null && other.getSourcingOwner() != null
									&& obj.getRevClassBMarginInheritLevel() != null && !obj
									.getRevClassBMarginInheritLevel().equals(-2)) {

								other.setRevClassBMarginInheritLevel(-3);
							}

						}

						if (other.getRevClassCMarginInheritLevel() != null
								&& (other.getRevClassCMarginInheritLevel().equals(-2)
										|| other.getRevClassCMarginInheritLevel().equals(-3))
										&& !obj.getRevClassCMarginInheritLevel().equals(-2)) {

							other.setRevClassCMargin(obj.getRevClassCMargin());

							if (sourcingOwnerFromUi == null && other.getSourcingOwner() != null
									&& obj.getRevClassCMarginInheritLevel() != null && !obj
									.getRevClassCMarginInheritLevel().equals(-2)) {

								other.setRevClassCMarginInheritLevel(-3);
							}

						}

						if (other.getMarginInheritLevel() != null
								&& (other.getMarginInheritLevel().equals(-2)
										|| other.getMarginInheritLevel().equals(-3))
										&& !obj.getMarginInheritLevel().equals(-2)) {

							other.setMargin(obj.getMargin());

							if (sourcingOwnerFromUi == null && other.getSourcingOwner() != null
									&& obj.getMarginInheritLevel() != null
									&& !obj.getMarginInheritLevel().equals(-2)) {

								other.setMarginInheritLevel(-3);
							}
						}

					}

					// These stamps run for every stored row on every pass over the UI rows,
					// matched or not, so every stored row of the sector is rewritten with the new
					// updater, update time and start date.
					other.setUpdatedBy(commoditySaveSubmitUiDto.getUpdatedBy());
					other.setUpdatedOn(commoditySaveSubmitUiDto.getUpdatedOn());
					other.setStartDate(dateMap.get("startDate"));

				}
			}

			// A UI pair not yet stored is appended to the stored rows and written through the same
			// update call.
			if (!isSameCombinationPresent) {
				commoditySectorMarginMaintenanceDtoList.addAll(commoditySectorMarginMaintenanceDtoListForomUi);
			}

			commoditySectorMarginMaintenanceDao
					.updateCommoditySectorMarginMaintenanceToDbWithJdbc(commoditySectorMarginMaintenanceDtoList);
		} else {
			// With nothing stored for the sector, the UI rows go to the same update call
			// unchanged.
			commoditySectorMarginMaintenanceDao
					.updateCommoditySectorMarginMaintenanceToDbWithJdbc(commoditySectorMarginMaintenanceDtoListForomUi);
		}
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");

	}

	/**
	 * Customer counterpart of the sector merge, with -1 as the customer store's inherit marker.
	 * Stored rows of the node at -1 or -3 take the UI customer margin when the UI row is not at
	 * -1, and owner-specific rows are marked -3 when the UI owner is null.
	 */
	private void saveCustomerDataWithSoAsAll(CommoditySaveSubmitUiDto commoditySaveSubmitUiDto,
			List<CommodityCustomerMarginDto> commodityCustomerMarginDtoListForomUi) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start :");
		
		String sourcingOwnerFromUi = commodityCustomerMarginDtoListForomUi.get(0).getSourcingOwner();

		String sourcingOwnerToCheck = sourcingOwnerFromUi;

		if (commodityCustomerMarginDtoListForomUi.get(0).getSourcingOwner() == null) {
			sourcingOwnerToCheck = "ALL";
		}

		Map<String, Date> dateMap = getStartDateEndDate(commoditySaveSubmitUiDto.getStartDate());

		// Commodity, version and customer come from the first UI row rather than from the
		// request's details DTO; only the division comes from the request.
		List<CommodityCustomerMarginDto> commodityCustomerMarginDtoList = commodityCustomerMarginDao
				.getCommodityCustomerMarginDetailsByVersionIdForCustWithStateLessSession(
						commodityCustomerMarginDtoListForomUi.get(0).getCommodityId(),
						commodityCustomerMarginDtoListForomUi.get(0).getVersionId(),
						commodityCustomerMarginDtoListForomUi.get(0).getCustomerId(), sourcingOwnerToCheck,
						commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getDivisionId());

		if (!(ServicesUtil.isEmpty(commodityCustomerMarginDtoList))) {

			// TODO : If there is some data then the save will be update operation

			Boolean isSameCombinationPresent = false;

			for (CommodityCustomerMarginDto obj : commodityCustomerMarginDtoListForomUi) {
				for (CommodityCustomerMarginDto other : commodityCustomerMarginDtoList) {

					if (obj.getNodeId().equals(other.getNodeId())) {

						// TODO : First Case : when all details are same , for update

						if (other.getCustomerId()
								.equals(commodityCustomerMarginDtoListForomUi.get(0).getCustomerId())
								&& ((sourcingOwnerFromUi == null && other.getSourcingOwner() == null)
										|| (sourcingOwnerFromUi != null
										&& sourcingOwnerFromUi.equals(other.getSourcingOwner())))) {

							isSameCombinationPresent = true;
							BeanUtils.copyProperties(obj, other);
						}

						if (other.getCustomerMarginInheritLevel() != null
								&& (other.getCustomerMarginInheritLevel().equals(-1)
										|| other.getCustomerMarginInheritLevel().equals(-3))
								&& !Integer.valueOf(-1).equals(obj.getCustomerMarginInheritLevel())) {

							other.setCustomerMargin(obj.getCustomerMargin());
							if (sourcingOwnerFromUi == null && other.getSourcingOwner() != null) {
								other.setCustomerMarginInheritLevel(-3);
							}
						}

					}

					// As in the sector merge, every stored row gets the updater, update time and
					// start date on every pass.
					other.setUpdatedBy(commoditySaveSubmitUiDto.getUpdatedBy());
					other.setUpdatedOn(commoditySaveSubmitUiDto.getUpdatedOn());
					other.setStartDate(dateMap.get("startDate"));
				}
			}

			if (!isSameCombinationPresent) {
				commodityCustomerMarginDtoList.addAll(commodityCustomerMarginDtoListForomUi);
			}

			commodityCustomerMarginDao.updateCommodityCustomerMarginsToDbWithJdbcTemplate(commodityCustomerMarginDtoList);
		} else {
			commodityCustomerMarginDao
					.updateCommodityCustomerMarginsToDbWithJdbcTemplate(commodityCustomerMarginDtoListForomUi);
		}
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");

	}

	/**
	 * Merges ALL SECTORS rows from the UI into the stored rows of every sector of the version that
	 * match the owner lookup (ALL for a null owner). The exact ALL SECTORS pair is overwritten
	 * from the UI row. Any other stored row of that node takes the UI value for each margin still
	 * at -2, without the -3 marking of the per-sector merge. Stored rows get the updater, update
	 * time and start date.
	 */
	private void saveAllSectorsData(CommoditySaveSubmitUiDto commoditySaveSubmitUiDto,
			List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoListFromUi) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start :");

		String sourcingOwnerFromUi = commoditySectorMarginMaintenanceDtoListFromUi.get(0).getSourcingOwner();

		String sourcingOwnerToCheck = sourcingOwnerFromUi;

		String commodityId = commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getCommodityId();

		String versionId = commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getVersionId();

		String divisionId = commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getDivisionId();

		Boolean isSameCombinationsPresent = false;

		if (commoditySectorMarginMaintenanceDtoListFromUi.get(0).getSourcingOwner() == null) {
			sourcingOwnerToCheck = "ALL";
		}

		Map<String, Date> dateMap = getStartDateEndDate(commoditySaveSubmitUiDto.getStartDate());

		// The read has no sector argument, so rows of all sectors for the owner come back and an
		// ALL SECTORS change reaches each of them.
		List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList = commoditySectorMarginMaintenanceDao
				.getCommSecMarginDetailsByVersionIdWithStateLessSession(commodityId, versionId, sourcingOwnerToCheck,
						divisionId);

		if (!(ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoList))) {

			for (CommoditySectorMarginMaintenanceDto obj : commoditySectorMarginMaintenanceDtoListFromUi) {

				for (CommoditySectorMarginMaintenanceDto other : commoditySectorMarginMaintenanceDtoList) {

					if (obj.getNodeId().equals(other.getNodeId())) {

						if (other.getSectorId().equals("ALL SECTORS")
								&& ((sourcingOwnerFromUi == null && other.getSourcingOwner() == null)
										|| (sourcingOwnerFromUi != null
										&& sourcingOwnerFromUi.equals(other.getSourcingOwner())))) {

							isSameCombinationsPresent = true;
							BeanUtils.copyProperties(obj, other);
						}

						// Unlike the per-sector merge, the UI row's own inherit level is not
						// checked before a value is copied down, and -3 rows are left alone.
						if (other.getRevClassAMarginInheritLevel() != null
								&& other.getRevClassAMarginInheritLevel().equals(-2)) {

							other.setRevClassAMargin(obj.getRevClassAMargin());
						}

						if (other.getRevClassBMarginInheritLevel() != null
								&& other.getRevClassBMarginInheritLevel().equals(-2)) {
							other.setRevClassBMargin(obj.getRevClassBMargin());

						}

						if (other.getRevClassCMarginInheritLevel() != null
								&& other.getRevClassCMarginInheritLevel().equals(-2)) {
							other.setRevClassCMargin(obj.getRevClassCMargin());
						}

						if (other.getMarginInheritLevel() != null
								&& other.getMarginInheritLevel().equals(-2)) {
							other.setMargin(obj.getMargin());
						}
					}

					other.setUpdatedBy(commoditySaveSubmitUiDto.getUpdatedBy());
					other.setUpdatedOn(commoditySaveSubmitUiDto.getUpdatedOn());
					other.setStartDate(dateMap.get("startDate"));

				}
			}
		}

		// The append happens even when nothing was stored, so on a first save the UI rows are the
		// whole update.
		if (!isSameCombinationsPresent) {
			commoditySectorMarginMaintenanceDtoList.addAll(commoditySectorMarginMaintenanceDtoListFromUi);
		}

		commoditySectorMarginMaintenanceDao
				.updateCommoditySectorMarginMaintenanceToDbWithJdbc(commoditySectorMarginMaintenanceDtoList);
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		
	}

	/**
	 * Nests flat customer rows into trees. Rows are sorted by level, so a parent is registered
	 * before its children. Each node is keyed by node id, customer id and owner joined as text,
	 * and a row above level 1 is attached under its parent's key.
	 * Validator.getValidDataForCustomer then processes the map with the commodity name. Level 0
	 * and 1 nodes are grouped by customer and owner into per-customer DTOs sorted by level then
	 * name, and the dates come from the first input row.
	 */
	private CommodityCustomerMarginDetailsDto getUiTreeForCommodityCustomerMargin(
			List<CommodityCustomerMarginDto> commodityCustomerMarginDtoListMain,
			CommodityDetailsUiDto commodityDetailsUiDto) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start : Input :CommodityDetailsUiDto=" + commodityDetailsUiDto);

		List<CommodityCustomerMarginPerCustomerDto> commodityCustomerMarginPerCustomerDtoList = new ArrayList<>();
		CommodityCustomerMarginDetailsDto commodityCustomerMarginDetailsDto = new CommodityCustomerMarginDetailsDto();

		List<CommodityCustomerMarginDto> commoditySectorMarginMaintenanceSortedDtoList = commodityCustomerMarginDtoListMain
				.stream().sorted(Comparator.comparingInt(CommodityCustomerMarginDto::getLevel))
				.collect(Collectors.toList());

		HashMap<String, CommodityCustomerMarginNodeDto> mapAtLevel1 = new HashMap<>();

		commoditySectorMarginMaintenanceSortedDtoList.forEach(obj -> {

			// TODO : It is possible that from ui we wont get sourcing owner and we 
			// would have all values in db

			if (commodityDetailsUiDto.getSourcingOwnerId() == null) {
				// With no owner in the request, every row's owner is cleared, so rows of all
				// owners collapse into one tree per customer and the first row seen for each key
				// wins. This changes the input rows.
				obj.setSourcingOwner(null);
			}

			// Key example: node A1S1, customer C1, owner null gives A1S1C1null; its child B2A1S1
			// finds its parent under A1S1 with the same suffix.
			if (!mapAtLevel1.containsKey(obj.getNodeId() + obj.getCustomerId() + obj.getSourcingOwner())) {
				CommodityCustomerMarginNodeDto nodeDto = new CommodityCustomerMarginNodeDto();
				BeanUtils.copyProperties(obj, nodeDto);
				nodeDto.setParent(obj.getParent());
				nodeDto.setCustomerId(obj.getCustomerId());
				nodeDto.setSourcingOwner(obj.getSourcingOwner());
				nodeDto.setCommodityCustomerMarginNodeDtoList(new ArrayList<>());
				mapAtLevel1.put(obj.getNodeId() + obj.getCustomerId() + obj.getSourcingOwner(), nodeDto);

				// Level 1 rows are not attached anywhere; they become the roots collected by the
				// grouping below.
				if (obj.getLevel() > 1) {
					mapAtLevel1.get(obj.getParent() + obj.getCustomerId() + obj.getSourcingOwner())
					.getCommodityCustomerMarginNodeDtoList().add(nodeDto);
				}
			}
		});

		HashMap<String, CommodityCustomerMarginNodeDto> mapWithFilledData = Validator.getValidDataForCustomer(mapAtLevel1,
				commodityDetailsUiDto.getCommodityName());

		// Only levels 0 and 1 are taken, since deeper nodes are already reachable through their
		// parents' child lists.
		Map<Object, List<CommodityCustomerMarginNodeDto>> map1 = mapWithFilledData.values().stream()
				.filter(obj -> obj.getLevel().equals(1) || obj.getLevel().equals(0))
				.collect(Collectors.groupingBy(w -> w.getCustomerId() + "" + w.getSourcingOwner()));

		map1.entrySet().forEach(obj -> {
			List<CommodityCustomerMarginNodeDto> commodityCustomerMarginNodeDtoList = obj.getValue();

			CommodityCustomerMarginPerCustomerDto dto = new CommodityCustomerMarginPerCustomerDto();

			dto.setSourcingOwnerId(commodityCustomerMarginNodeDtoList.get(0).getSourcingOwner());

			dto.setCustomerId(commodityCustomerMarginNodeDtoList.get(0).getCustomerId());

			dto.setCommodityId(commodityCustomerMarginNodeDtoList.get(0).getCommodityId());

			dto.setCommodityCustomerMarginNodeDtoList(new ArrayList<CommodityCustomerMarginNodeDto>());

			// Sorting by level first puts the level 0 global node ahead of the level 1
			// sub-commodities, which then follow by name.
			Collections.sort(commodityCustomerMarginNodeDtoList, new Comparator<CommodityCustomerMarginNodeDto>() {
				@Override
				public int compare(CommodityCustomerMarginNodeDto o1, CommodityCustomerMarginNodeDto o2) {
					int levelCount = o1.getLevel().compareTo(o2.getLevel());

					if (levelCount != 0)
						return levelCount;

					return o1.getNodeName().compareTo(o2.getNodeName());
				}
			});

			dto.getCommodityCustomerMarginNodeDtoList().addAll(commodityCustomerMarginNodeDtoList);
			commodityCustomerMarginPerCustomerDtoList.add(dto);
		});

		commodityCustomerMarginDetailsDto.setCommodityCustomerMarginPerCustomerDtoList(commodityCustomerMarginPerCustomerDtoList);

		// The dates come from the first row of the unsorted input list, so all rows are expected
		// to carry the version's dates.
		if (commodityCustomerMarginDtoListMain.get(0).getStartDate() != null) {
			commodityCustomerMarginDetailsDto.setStartDate(commodityCustomerMarginDtoListMain.get(0).getStartDate().toString());
		}

		if (commodityCustomerMarginDtoListMain.get(0).getEndDate() != null) {
			commodityCustomerMarginDetailsDto.setEndDate(commodityCustomerMarginDtoListMain.get(0).getEndDate().toString());
		}
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		
		return commodityCustomerMarginDetailsDto;
	}

	/**
	 * Sector counterpart of the customer tree builder, keyed by node id, sector id and owner, with
	 * Validator.getValidData as the processing step.
	 */
	private CommoditySectorMarginDetailsDto getUiTreeForCommoditySectorMargin(
			List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoListMain,
			CommodityDetailsUiDto commodityDetailsUiDto) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start : Input :CommodityDetailsUiDto=" + commodityDetailsUiDto);
		
		CommoditySectorMarginDetailsDto commoditySectorMarginDetailsDto = new CommoditySectorMarginDetailsDto();
		List<CommoditySectorMarginPerSectorAndOwnerDto> commoditySectorMarginPerSectorAndOwnerDtoList = new ArrayList<>();

		// TODO : sorted by level so that parents are added before their children

		List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceSortedDtoList = commoditySectorMarginMaintenanceDtoListMain
				.stream().sorted(Comparator.comparingInt(CommoditySectorMarginMaintenanceDto::getLevel))
				.collect(Collectors.toList());

		HashMap<String, CommoditySectorMarginNodeDto> mapAtLevel1 = new HashMap<>();
		commoditySectorMarginMaintenanceSortedDtoList.forEach(obj -> {

			// TODO : It is possible that from ui we wont get sourcing owner and we 
			// would have all values in db

			if (commodityDetailsUiDto.getSourcingOwnerId() == null) {
				// As in the customer builder, a null request owner merges all owners' rows for a
				// sector, and the first row per key wins.
				obj.setSourcingOwner(null);
			}

			if (!mapAtLevel1.containsKey(obj.getNodeId() + obj.getSectorId() + obj.getSourcingOwner())) {
				CommoditySectorMarginNodeDto nodeDto = new CommoditySectorMarginNodeDto();
				BeanUtils.copyProperties(obj, nodeDto);
				nodeDto.setParent(obj.getParent());
				nodeDto.setSourcingOwner(obj.getSourcingOwner());
				nodeDto.setSectorId(obj.getSectorId());
				nodeDto.setCommoditySectorMarginNodeDtoList(new ArrayList<CommoditySectorMarginNodeDto>());
				mapAtLevel1.put(obj.getNodeId() + obj.getSectorId() + obj.getSourcingOwner(), nodeDto);

				if (obj.getLevel() > 1) {
					CommoditySectorMarginNodeDto parent = mapAtLevel1
							.get(obj.getParent() + obj.getSectorId() + obj.getSourcingOwner());

					// A child whose parent key is missing stays in the map but is attached to no
					// parent, so it does not appear under any root.
					if (parent != null) {
						parent.getCommoditySectorMarginNodeDtoList().add(nodeDto);
					}

				}

			}
		});

		HashMap<String, CommoditySectorMarginNodeDto> mapWithFilledData = Validator.getValidData(mapAtLevel1,
				commodityDetailsUiDto.getCommodityName());

		// Groups are keyed by sector id joined with owner, so a request with a null owner returns
		// one group per sector.
		Map<Object, List<CommoditySectorMarginNodeDto>> map1 = mapWithFilledData.values().stream()
				.filter(obj -> obj.getLevel().equals(0) || obj.getLevel().equals(1))
				.collect(Collectors.groupingBy(w -> w.getSectorId() + "" + w.getSourcingOwner()));
		map1.entrySet().forEach(obj -> {
			List<CommoditySectorMarginNodeDto> commoditySectorMarginNodeDtoList = obj.getValue();

			CommoditySectorMarginPerSectorAndOwnerDto dto = new CommoditySectorMarginPerSectorAndOwnerDto();
			dto.setSourcingOwnerId(commoditySectorMarginNodeDtoList.get(0).getSourcingOwner());
			dto.setSectorId(commoditySectorMarginNodeDtoList.get(0).getSectorId());
			dto.setCommodityId(commoditySectorMarginNodeDtoList.get(0).getCommodityId());
			dto.setCommoditySectorMarginNodeDtoList(new ArrayList<CommoditySectorMarginNodeDto>());

			Collections.sort(commoditySectorMarginNodeDtoList, new Comparator<CommoditySectorMarginNodeDto>() {
				@Override
				public int compare(CommoditySectorMarginNodeDto o1, CommoditySectorMarginNodeDto o2) {
					int levelCount = o1.getLevel().compareTo(o2.getLevel());

					if (levelCount != 0)
						return levelCount;

					return o1.getNodeName().compareTo(o2.getNodeName());
				}
			});

			dto.getCommoditySectorMarginNodeDtoList().addAll(commoditySectorMarginNodeDtoList);
			commoditySectorMarginPerSectorAndOwnerDtoList.add(dto);
		});

		commoditySectorMarginDetailsDto.setCommoditySectorMarginPerSectorAndOwnerDtoList(commoditySectorMarginPerSectorAndOwnerDtoList);

		// The start and end come from the first row of the unsorted input list.
		if (commoditySectorMarginMaintenanceDtoListMain.get(0).getStartDate() != null) {
			commoditySectorMarginDetailsDto.setStartDate(commoditySectorMarginMaintenanceDtoListMain.get(0).getStartDate().toString());
		}

		if (commoditySectorMarginMaintenanceDtoListMain.get(0).getEndDate() != null) {
			commoditySectorMarginDetailsDto.setEndDate(commoditySectorMarginMaintenanceDtoListMain.get(0).getEndDate().toString());
		}
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		
		return commoditySectorMarginDetailsDto;

	}

	/**
	 * Creates the level 0 root of a sector tree. Its id and name are both globalNode, which the
	 * export and import code match on, and its margins start inherited (-2) through the defaults.
	 */
	private CommoditySectorMarginMaintenanceDto getGlobalNodeForCommSectorMargin(String commodityId,
			String sectorId, String so, String versionId, String divisionId) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start : Input :commodityId=" + commodityId + ",sectorId " + sectorId
				+ " ,sourcingOwner " + so + " ,versionId " + versionId);
		
		CommoditySectorMarginMaintenanceDto globalCommodityNode = new CommoditySectorMarginMaintenanceDto();

		globalCommodityNode.setNodeName("globalNode");
		globalCommodityNode.setNodeId("globalNode");
		globalCommodityNode.setLevel(0);
		globalCommodityNode.setSectorId(sectorId);
		globalCommodityNode.setSourcingOwner(so);
		globalCommodityNode.setCommodityId(commodityId);
		globalCommodityNode.setVersionId(versionId);
		globalCommodityNode.setDivisionId(divisionId);

		globalCommodityNode = setDefaultForCommSectorMargin(globalCommodityNode);
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		
		return globalCommodityNode;
	}

	/**
	 * Creates the level 0 root of a customer tree with id and name globalNode; its margin starts
	 * at the customer inherit marker -1 through the defaults.
	 */
	private CommodityCustomerMarginDto getGlobalNodeForCommCustomerMargin(String commodityId,
			String customerId, String so, String versionId, String divisionId) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start : Input :commodityId=" + commodityId + ",customerId " + customerId
				+ " ,sourcingOwner " + so + " ,versionId " + versionId);
		
		CommodityCustomerMarginDto globalCommodityNode = new CommodityCustomerMarginDto();

		globalCommodityNode.setNodeName("globalNode");
		globalCommodityNode.setNodeId("globalNode");
		globalCommodityNode.setLevel(0);
		globalCommodityNode.setCustomerId(customerId);
		globalCommodityNode.setSourcingOwner(so);
		globalCommodityNode.setCommodityId(commodityId);
		globalCommodityNode.setVersionId(versionId);
		globalCommodityNode.setDivisionId(divisionId);

		globalCommodityNode = setDefaultForCommCustomerMargin(globalCommodityNode);
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		
		return globalCommodityNode;
	}

	/**
	 * Marks every margin of a new sector node as inherited: all CF flags false, margin level 0,
	 * and inherit level -2 for classes A, B, C and the base margin. The DTO is changed in place
	 * and returned.
	 */
	private CommoditySectorMarginMaintenanceDto setDefaultForCommSectorMargin(
			CommoditySectorMarginMaintenanceDto dto) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start :Input :CommoditySectorMarginMaintenanceDto= " + dto);
		
		dto.setRevClassAMarginCF(false);
		dto.setRevClassBMarginCF(false);
		dto.setRevClassCMarginCF(false);
		dto.setRevClassASectorCF(false);
		dto.setRevClassBSectorCF(false);
		dto.setRevClassCSectorCF(false);

		dto.setMarginLevel(0);
		dto.setRevClassAMarginInheritLevel(-2);
		dto.setRevClassBMarginInheritLevel(-2);
		dto.setRevClassCMarginInheritLevel(-2);
		dto.setMarginInheritLevel(-2);
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution End: output :CommoditySectorMarginMaintenanceDto=" + dto);
		
		return dto;
	}

	/**
	 * New customer nodes start with changeFlag false and inherit level -1, the customer store's
	 * marker where the sector store uses -2.
	 */
	private CommodityCustomerMarginDto setDefaultForCommCustomerMargin(CommodityCustomerMarginDto dto) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start  :Input :CommodityCustomerMarginDto=" + dto);

		dto.setChangeFlag(false);
		dto.setCustomerMarginInheritLevel(-1);

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution End: output :CommodityCustomerMarginDto=" + dto);
		
		return dto;
	}

	/**
	 * Flattens every sector-owner group's tree in preorder into storable rows. Sector and owner
	 * come from the group, not the node. Updater, update time, commodity and the start and end
	 * dates come from the request. Creator, creation time and version id come from the request
	 * only where the node has none. Status is Active in SUBMIT mode, otherwise Draft.
	 */
	private List<CommoditySectorMarginMaintenanceDto> convertUiTreeToCommoditySectorDtoList(
			CommoditySaveSubmitUiDto commoditySaveSubmitUiDto) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start ");
		
		Map<String, Date> dateMap = getStartDateEndDate(commoditySaveSubmitUiDto.getStartDate());

		CommoditySectorMarginDetailsDto commoditySectorMarginDetailsDto = commoditySaveSubmitUiDto
				.getCommoditySectorMarginDetailsDto();

		List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList = new ArrayList<>();

		List<CommoditySectorMarginPerSectorAndOwnerDto> commoditySectorMarginPerSectorAndOwnerDtoList = commoditySectorMarginDetailsDto
				.getCommoditySectorMarginPerSectorAndOwnerDtoList();

		commoditySectorMarginPerSectorAndOwnerDtoList.forEach(obj -> {
			List<CommoditySectorMarginNodeDto> commoditySectorMarginNodeDtoList = new ArrayList<>();
			// Preorder keeps parents before children, and the per-group list is rebuilt for each
			// group so groups do not mix.
			obj.getCommoditySectorMarginNodeDtoList()
					.forEach(dto -> commoditySectorMarginNodeDtoList.addAll(preorder(dto)));
			commoditySectorMarginNodeDtoList.forEach(dto -> {

				CommoditySectorMarginMaintenanceDto commoditySectorMarginMaintenanceDto = new CommoditySectorMarginMaintenanceDto();
				BeanUtils.copyProperties(dto, commoditySectorMarginMaintenanceDto);
				commoditySectorMarginMaintenanceDto.setSectorId(obj.getSectorId());
				commoditySectorMarginMaintenanceDto.setSourcingOwner(obj.getSourcingOwnerId());
				commoditySectorMarginMaintenanceDto
						.setUpdatedBy(commoditySaveSubmitUiDto.getUpdatedBy());
				commoditySectorMarginMaintenanceDto
						.setUpdatedOn(commoditySaveSubmitUiDto.getUpdatedOn());
				commoditySectorMarginMaintenanceDto.setStartDate(dateMap.get("startDate"));
				commoditySectorMarginMaintenanceDto.setEndDate(dateMap.get("endDate"));

				commoditySectorMarginMaintenanceDto
				.setCommodityId(commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getCommodityId());

				if (dto.getCreatedBy() == null) {
					commoditySectorMarginMaintenanceDto
					.setCreatedBy(commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getCreatedBy());
				}

				if (dto.getCreatedOn() == null) {
					commoditySectorMarginMaintenanceDto
					.setCreatedOn(commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getCreatedOn());
				}

				if (dto.getVersionId() == null) {
					commoditySectorMarginMaintenanceDto
					.setVersionId(commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getVersionId());
				}

				// toUpperCase makes the mode check case-insensitive.
				if (commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getMode().toUpperCase()
						.equals("SUBMIT")) {
					commoditySectorMarginMaintenanceDto.setStatus("Active");
				} else {
					commoditySectorMarginMaintenanceDto.setStatus("Draft");
				}
				commoditySectorMarginMaintenanceDtoList.add(commoditySectorMarginMaintenanceDto);

			});
		});
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End ");
		
		return commoditySectorMarginMaintenanceDtoList;
	}

	/**
	 * Customer counterpart of the sector conversion. The customer id comes from the group, but the
	 * sourcing owner is whatever the node carries, and the creator fields are not filled from the
	 * request. The version id is filled only when the node has none.
	 */
	private List<CommodityCustomerMarginDto> convertUiTreeToCommodityCustomerDtoList(
			CommoditySaveSubmitUiDto commoditySaveSubmitUiDto) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start ");
		
		Map<String, Date> dateMap = getStartDateEndDate(commoditySaveSubmitUiDto.getStartDate());

		CommodityCustomerMarginDetailsDto commodityCustomerMarginDetailsDto = commoditySaveSubmitUiDto
				.getCommodityCustomerMarginDetailsDto();
		List<CommodityCustomerMarginDto> commodityCustomerMarginDtoList = new ArrayList<>();

		List<CommodityCustomerMarginPerCustomerDto> commodityCustomerMarginPerCustomerDtoList = commodityCustomerMarginDetailsDto
				.getCommodityCustomerMarginPerCustomerDtoList();

		commodityCustomerMarginPerCustomerDtoList.forEach(obj -> {
			List<CommodityCustomerMarginNodeDto> commodityCustomerMarginNodeDtoList = new ArrayList<>();
			obj.getCommodityCustomerMarginNodeDtoList()
					.forEach(dto -> commodityCustomerMarginNodeDtoList.addAll(preorder(dto)));
			commodityCustomerMarginNodeDtoList.forEach(dto -> {

				CommodityCustomerMarginDto commodityCustomerMarginDto = new CommodityCustomerMarginDto();
				BeanUtils.copyProperties(dto, commodityCustomerMarginDto);
				commodityCustomerMarginDto.setCustomerId(obj.getCustomerId());
				commodityCustomerMarginDto.setUpdatedBy(commoditySaveSubmitUiDto.getUpdatedBy());
				commodityCustomerMarginDto.setUpdatedOn(commoditySaveSubmitUiDto.getUpdatedOn());
				commodityCustomerMarginDto.setStartDate(dateMap.get("startDate"));
				commodityCustomerMarginDto.setEndDate(dateMap.get("endDate"));

				if (dto.getVersionId() == null) {
					commodityCustomerMarginDto
					.setVersionId(commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getVersionId());
				}
				commodityCustomerMarginDto
				.setCommodityId(commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getCommodityId());

				if (commoditySaveSubmitUiDto.getCommodityDetailsUiDto().getMode().toUpperCase()
						.equals("SUBMIT")) {
					commodityCustomerMarginDto.setStatus("Active");
				} else {
					commodityCustomerMarginDto.setStatus("Draft");
				}
				commodityCustomerMarginDtoList.add(commodityCustomerMarginDto);
			});
		});

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End ");
		
		return commodityCustomerMarginDtoList;
	}

	/**
	 * Builds sector margin rows for one combination from attribute relation rows. With fromBods
	 * true, the rows come from the sector DAO and are stored under versionId. Otherwise the
	 * relation rows stored for the version are read and stamped with the requested sector,
	 * version, timestamps and, unless so is ALL, the owner. Each relation row is a path from
	 * sub-commodity through attributes 1 to 4, and rows with a common prefix share nodes. The
	 * result comes from HashMap values, in no set order.
	 */
	private List<CommoditySectorMarginMaintenanceDto> getCommoditySectorDataFromBods(String commodityId,
			String sectorId, String so, Boolean fromBods, String versionId) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start :Input : commodityId="
				+ commodityId + ",sectorId=" + sectorId + ",sourcingOwner=" + so + ",versionId=" + versionId);

		List<BodsCommodityMarginDto> bodsCommodityDtoList = new ArrayList<>();

		if (fromBods.equals(true)) {

			bodsCommodityDtoList = commoditySectorMarginMaintenanceDao.getCommodityAttributeRelations(commodityId,
					sectorId, so);

			// The relation rows are stored under the new version id here, so later reads with
			// fromBods false can fetch them by that id.
			bodsCommodityMarginDao.saveData(bodsCommodityDtoList, versionId);
		} else {
			bodsCommodityDtoList = bodsCommodityMarginDao.getCommodityAttributeRelations(commodityId, sectorId, so,
					versionId);
		}

		// The number of declared fields only sets how many passes run per row. Each pass adds at
		// most one node, the first missing level of the row's path, so five passes build
		// SUBCOMMODITY through ATTRIBUTE4 and any further passes add nothing.
		Field[] fields = BodsCommodityMarginDto.class.getDeclaredFields();

		HashMap<String, CommoditySectorMarginMaintenanceDto> map = new HashMap<>();

		bodsCommodityDtoList.forEach(obj -> {

			if (fromBods.equals(false)) {
				// With so equal to ALL, each relation row keeps its own owner, so the built tree
				// can hold nodes for several owners.
				if (!"ALL".equals(so)) {
					obj.setSourcingOwnerId(so);
				}

				obj.setSectorId(sectorId);
				obj.setVersionId(versionId);
				obj.setCreatedOn(new Date());
				obj.setUpdatedOn(new Date());
			}

			for (int i = 0; i < fields.length; i++) {

				// Ids join the path upward: sub-commodity S1 gives node S1, attribute 1 A1 gives
				// A1S1 with parent S1, and attribute 2 B2 gives B2A1S1 with parent A1S1. Map keys
				// append the sector and owner, e.g. A1S1SECnull, so the same node in another
				// combination stays separate.
				if (map.containsKey(obj.getSubCommodityId() + obj.getSectorId() + obj.getSourcingOwnerId())) {

					if (map.containsKey(obj.getAttribute1Id() + obj.getSubCommodityId() + obj.getSectorId()
							+ obj.getSourcingOwnerId())) {
						if (map.containsKey(obj.getAttribute2Id() + obj.getAttribute1Id() + obj.getSubCommodityId()
								+ obj.getSectorId() + obj.getSourcingOwnerId())) {

							if (map.containsKey(obj.getAttribute3Id() + obj.getAttribute2Id() + obj.getAttribute1Id()
									+ obj.getSubCommodityId() + obj.getSectorId() + obj.getSourcingOwnerId())) {
								if (!map.containsKey(obj.getAttribute4Id() + obj.getAttribute3Id()
										+ obj.getAttribute2Id() + obj.getAttribute1Id() + obj.getSubCommodityId()
										+ obj.getSectorId() + obj.getSourcingOwnerId())) {
									CommoditySectorMarginMaintenanceDto dto = new CommoditySectorMarginMaintenanceDto();
									dto.setNodeId(obj.getAttribute4Id() + obj.getAttribute3Id() + obj.getAttribute2Id()
									+ obj.getAttribute1Id() + obj.getSubCommodityId());
									dto.setNodeName(obj.getAttribute4Name());
									// A null name falls back to the id, so every node has a name
									// for the tree's name sort.
									if (obj.getAttribute4Name() == null) {
										dto.setNodeName(obj.getAttribute4Id());
									}
									dto.setSectorId(obj.getSectorId());
									dto.setSourcingOwner(obj.getSourcingOwnerId());
									dto.setLevel(5);
									dto.setType("ATTRIBUTE4");
									dto.setCommodityId(obj.getCommodityId());
									dto = setDefaultForCommSectorMargin(dto);
									dto.setParent(obj.getAttribute3Id() + obj.getAttribute2Id() + obj.getAttribute1Id()
									+ obj.getSubCommodityId());
									map.put(obj.getAttribute4Id() + obj.getAttribute3Id() + obj.getAttribute2Id()
									+ obj.getAttribute1Id() + obj.getSubCommodityId() + obj.getSectorId()
									+ obj.getSourcingOwnerId(), dto);
								}
							} else {
								CommoditySectorMarginMaintenanceDto dto = new CommoditySectorMarginMaintenanceDto();
								dto.setNodeId(obj.getAttribute3Id() + obj.getAttribute2Id() + obj.getAttribute1Id()
								+ obj.getSubCommodityId());
								dto.setNodeName(obj.getAttribute3Name());
								if (obj.getAttribute3Name() == null) {
									dto.setNodeName(obj.getAttribute3Id());
								}
								dto.setLevel(4);
								dto.setType("ATTRIBUTE3");
								dto.setSectorId(obj.getSectorId());
								dto.setSourcingOwner(obj.getSourcingOwnerId());
								dto.setCommodityId(obj.getCommodityId());
								dto = setDefaultForCommSectorMargin(dto);
								dto.setParent(
										obj.getAttribute2Id() + obj.getAttribute1Id() + obj.getSubCommodityId());
								map.put(obj.getAttribute3Id() + obj.getAttribute2Id() + obj.getAttribute1Id()
								+ obj.getSubCommodityId() + obj.getSectorId() + obj.getSourcingOwnerId(), dto);
							}
						} else {
							CommoditySectorMarginMaintenanceDto dto = new CommoditySectorMarginMaintenanceDto();

							dto.setNodeId(obj.getAttribute2Id() + obj.getAttribute1Id() + obj.getSubCommodityId());
							dto.setNodeName(obj.getAttribute2Name());
							if (obj.getAttribute2Name() == null) {
								dto.setNodeName(obj.getAttribute2Id());
							}
							dto.setLevel(3);
							dto.setType("ATTRIBUTE2");
							dto.setSectorId(obj.getSectorId());
							dto.setSourcingOwner(obj.getSourcingOwnerId());
							dto.setCommodityId(obj.getCommodityId());
							dto = setDefaultForCommSectorMargin(dto);
							dto.setParent(obj.getAttribute1Id() + obj.getSubCommodityId());
							map.put(obj.getAttribute2Id() + obj.getAttribute1Id() + obj.getSubCommodityId()
							+ obj.getSectorId() + obj.getSourcingOwnerId(), dto);
						}
					} else {
						CommoditySectorMarginMaintenanceDto dto = new CommoditySectorMarginMaintenanceDto();
						dto.setNodeId(obj.getAttribute1Id() + obj.getSubCommodityId());
						dto.setNodeName(obj.getAttribute1Name());
						if (obj.getAttribute1Name() == null) {
							dto.setNodeName(obj.getAttribute1Id());
						}
						dto.setLevel(2);
						dto.setType("ATTRIBUTE1");
						dto.setSectorId(obj.getSectorId());
						dto.setSourcingOwner(obj.getSourcingOwnerId());
						dto.setCommodityId(obj.getCommodityId());
						dto = setDefaultForCommSectorMargin(dto);
						dto.setParent(obj.getSubCommodityId());
						map.put(obj.getAttribute1Id() + obj.getSubCommodityId() + obj.getSectorId()
						+ obj.getSourcingOwnerId(), dto);
					}

				} else {

					CommoditySectorMarginMaintenanceDto dto = new CommoditySectorMarginMaintenanceDto();
					dto.setNodeId(obj.getSubCommodityId());
					dto.setNodeName(obj.getSubCommodityName());
					if (obj.getSubCommodityName() == null) {
						dto.setNodeName(obj.getSubCommodityId());
					}
					dto.setLevel(1);
					dto.setType("SUBCOMMODITY");
					dto.setSectorId(obj.getSectorId());
					dto.setSourcingOwner(obj.getSourcingOwnerId());
					dto.setCommodityId(obj.getCommodityId());
					dto = setDefaultForCommSectorMargin(dto);
					// Level 1 nodes name the commodity id as parent. The tree builder attaches
					// only levels above 1, so this parent is never looked up there.
					dto.setParent(obj.getCommodityId());
					map.put(obj.getSubCommodityId() + obj.getSectorId() + obj.getSourcingOwnerId(), dto);

				}

			}
		});

		Collection<CommoditySectorMarginMaintenanceDto> col = map.values();

		List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList = new ArrayList<>(col);
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End ");
		
		return commoditySectorMarginMaintenanceDtoList;
	}

	/**
	 * Customer counterpart of the sector builder. With fromBods true, the rows come from the
	 * customer DAO and nothing is stored. Otherwise the version's stored relation rows are read.
	 * The customer id is stamped only when one is given, so a null keeps each row's own customer;
	 * the owner is stamped unless so is ALL. Version and timestamps are also stamped, and every
	 * node also gets the version id.
	 */
	private List<CommodityCustomerMarginDto> getCommodityCustomerMarginsFromBods(String commodityId,
			String customerId, String so, String versionId, Boolean fromBods) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start :Input : commodityId="
				+ commodityId + ",customerId=" + customerId + ",sourcingOwner=" + so + ",versionId=" + versionId);
		
		List<BodsCommodityMarginDto> bodsCommodityDtoList = new ArrayList<>();

		if (fromBods.equals(true)) {
			bodsCommodityDtoList = commodityCustomerMarginDao.getCommodityAttributeRelations(commodityId, customerId,
					so);
		} else {
			bodsCommodityDtoList = bodsCommodityMarginDao.getCommodityAttributeRelationsForCustomer(commodityId,
					customerId, so, versionId);
		}
		Field[] fields = BodsCommodityMarginDto.class.getDeclaredFields();

		HashMap<String, CommodityCustomerMarginDto> map = new HashMap<>();

		bodsCommodityDtoList.forEach(obj -> {

			if (fromBods.equals(false)) {
				if (customerId != null) {
					obj.setCustomerId(customerId);
				}

				if (!"ALL".equals(so)) {
					obj.setSourcingOwnerId(so);
				}
				obj.setVersionId(versionId);
				obj.setCreatedOn(new Date());
				obj.setUpdatedOn(new Date());
			}

			for (int i = 0; i < fields.length; i++) {

				if (map.containsKey(obj.getSubCommodityId() + obj.getCustomerId() + obj.getSourcingOwnerId())) {

					if (map.containsKey(obj.getAttribute1Id() + obj.getSubCommodityId() + obj.getCustomerId()
							+ obj.getSourcingOwnerId())) {
						if (map.containsKey(obj.getAttribute2Id() + obj.getAttribute1Id() + obj.getSubCommodityId()
								+ obj.getCustomerId() + obj.getSourcingOwnerId())) {

							if (map.containsKey(obj.getAttribute3Id() + obj.getAttribute2Id() + obj.getAttribute1Id()
									+ obj.getSubCommodityId() + obj.getCustomerId() + obj.getSourcingOwnerId())) {
								if (!map.containsKey(obj.getAttribute4Id() + obj.getAttribute3Id()
										+ obj.getAttribute2Id() + obj.getAttribute1Id() + obj.getSubCommodityId()
										+ obj.getCustomerId() + obj.getSourcingOwnerId())) {
									CommodityCustomerMarginDto dto = new CommodityCustomerMarginDto();

									dto.setNodeId(obj.getAttribute4Id() + obj.getAttribute3Id() + obj.getAttribute2Id()
									+ obj.getAttribute1Id() + obj.getSubCommodityId());
									dto.setNodeName(obj.getAttribute4Name());
									if (obj.getAttribute4Name() == null) {
										dto.setNodeName(obj.getAttribute4Id());
									}
									dto.setSourcingOwner(obj.getSourcingOwnerId());
									dto.setCustomerId(obj.getCustomerId());
									dto.setLevel(5);
									dto.setType("ATTRIBUTE4");
									dto.setCommodityId(obj.getCommodityId());

									dto = setDefaultForCommCustomerMargin(dto);
									// The version id is set after the defaults, so it is not
									// overwritten by them.
									dto.setVersionId(versionId);

									dto.setParent(obj.getAttribute3Id() + obj.getAttribute2Id() + obj.getAttribute1Id()
									+ obj.getSubCommodityId());
									map.put(obj.getAttribute4Id() + obj.getAttribute3Id() + obj.getAttribute2Id()
									+ obj.getAttribute1Id() + obj.getSubCommodityId() + obj.getCustomerId()
									+ obj.getSourcingOwnerId(), dto);
								}
							} else {
								CommodityCustomerMarginDto dto = new CommodityCustomerMarginDto();

								dto.setNodeId(obj.getAttribute3Id() + obj.getAttribute2Id() + obj.getAttribute1Id()
								+ obj.getSubCommodityId());
								dto.setNodeName(obj.getAttribute3Name());
								if (obj.getAttribute3Name() == null) {
									dto.setNodeName(obj.getAttribute3Id());
								}
								dto.setLevel(4);
								dto.setType("ATTRIBUTE3");
								dto.setSourcingOwner(obj.getSourcingOwnerId());
								dto.setCustomerId(obj.getCustomerId());
								dto.setCommodityId(obj.getCommodityId());

								dto = setDefaultForCommCustomerMargin(dto);
								dto.setVersionId(versionId);
								dto.setParent(
										obj.getAttribute2Id() + obj.getAttribute1Id() + obj.getSubCommodityId());
								map.put(obj.getAttribute3Id() + obj.getAttribute2Id() + obj.getAttribute1Id()
								+ obj.getSubCommodityId() + obj.getCustomerId() + obj.getSourcingOwnerId(), dto);
							}
						} else {
							CommodityCustomerMarginDto dto = new CommodityCustomerMarginDto();

							dto.setNodeId(obj.getAttribute2Id() + obj.getAttribute1Id() + obj.getSubCommodityId());
							dto.setNodeName(obj.getAttribute2Name());
							if (obj.getAttribute2Name() == null) {
								dto.setNodeName(obj.getAttribute2Id());
							}
							dto.setLevel(3);
							dto.setType("ATTRIBUTE2");
							dto.setSourcingOwner(obj.getSourcingOwnerId());
							dto.setCustomerId(obj.getCustomerId());
							dto.setCommodityId(obj.getCommodityId());

							dto = setDefaultForCommCustomerMargin(dto);
							dto.setVersionId(versionId);

							dto.setParent(obj.getAttribute1Id() + obj.getSubCommodityId());
							map.put(obj.getAttribute2Id() + obj.getAttribute1Id() + obj.getSubCommodityId()
							+ obj.getCustomerId() + obj.getSourcingOwnerId(), dto);
						}
					} else {
						CommodityCustomerMarginDto dto = new CommodityCustomerMarginDto();
						dto.setNodeId(obj.getAttribute1Id() + obj.getSubCommodityId());
						dto.setNodeName(obj.getAttribute1Name());
						if (obj.getAttribute1Name() == null) {
							dto.setNodeName(obj.getAttribute1Id());
						}
						dto.setLevel(2);
						dto.setType("ATTRIBUTE1");
						dto.setSourcingOwner(obj.getSourcingOwnerId());
						dto.setCustomerId(obj.getCustomerId());
						dto.setCommodityId(obj.getCommodityId());
						dto.setParent(obj.getSubCommodityId());
						dto = setDefaultForCommCustomerMargin(dto);
						dto.setVersionId(versionId);

						map.put(obj.getAttribute1Id() + obj.getSubCommodityId() + obj.getCustomerId()
						+ obj.getSourcingOwnerId(), dto);
					}

				} else {
					CommodityCustomerMarginDto dto = new CommodityCustomerMarginDto();
					dto.setNodeId(obj.getSubCommodityId());
					dto.setNodeName(obj.getSubCommodityName());
					if (obj.getSubCommodityName() == null) {
						dto.setNodeName(obj.getSubCommodityId());
					}
					dto.setLevel(1);
					dto.setType("SUBCOMMODITY");
					dto.setCommodityId(obj.getCommodityId());
					dto.setSourcingOwner(obj.getSourcingOwnerId());
					dto.setCustomerId(obj.getCustomerId());
					dto.setParent(obj.getCommodityId());
					dto = setDefaultForCommCustomerMargin(dto);
					dto.setVersionId(versionId);

					map.put(obj.getSubCommodityId() + obj.getCustomerId() + obj.getSourcingOwnerId(), dto);
				}

			}
		});

		Collection<CommodityCustomerMarginDto> col = map.values();

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End ");
		
		return new ArrayList<>(col);

	}

	/**
	 * Returns the node and all its descendants in preorder, each node before its children: R with
	 * children C1 (which has child G) and C2 gives R, C1, G, C2.
	 */
	private List<CommoditySectorMarginNodeDto> preorder(CommoditySectorMarginNodeDto commoditySectorMarginNodeDto) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start ");
		
		List<CommoditySectorMarginNodeDto> commoditySectorMarginNodeDtoList = new ArrayList<>();
		treeTravesal(commoditySectorMarginNodeDto, commoditySectorMarginNodeDtoList);
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End ");
		return commoditySectorMarginNodeDtoList;
	}

	/**
	 * Customer overload of preorder, with the same order.
	 */
	private List<CommodityCustomerMarginNodeDto> preorder(
			CommodityCustomerMarginNodeDto commodityCustomerMarginNodeDto) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start ");
		
		List<CommodityCustomerMarginNodeDto> commodityCustomerMarginNodeDtoList = new ArrayList<>();
		treeTravesal(commodityCustomerMarginNodeDto, commodityCustomerMarginNodeDtoList);
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End ");
		
		return commodityCustomerMarginNodeDtoList;
	}

	/**
	 * Recursive walk that appends into the caller's list; a null node adds nothing. The recursion
	 * depth equals the tree depth, at most five levels for trees built from relation rows.
	 */
	private List<CommoditySectorMarginNodeDto> treeTravesal(
			CommoditySectorMarginNodeDto commoditySectorMarginNodeDto,
			List<CommoditySectorMarginNodeDto> commoditySectorMarginNodeDtoList) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start :");
		
		if (commoditySectorMarginNodeDto == null) {
			return commoditySectorMarginNodeDtoList;
		}
		commoditySectorMarginNodeDtoList.add(commoditySectorMarginNodeDto);

		if (!ServicesUtil.isEmpty(commoditySectorMarginNodeDto.getCommoditySectorMarginNodeDtoList())) {
			commoditySectorMarginNodeDto.getCommoditySectorMarginNodeDtoList()
			.forEach(node -> treeTravesal(node, commoditySectorMarginNodeDtoList));
		}
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End ");

		return commoditySectorMarginNodeDtoList;
	}

	/**
	 * Same walk for customer nodes, appending into the shared list passed down through every call.
	 */
	private List<CommodityCustomerMarginNodeDto> treeTravesal(
			CommodityCustomerMarginNodeDto commodityCustomerMarginNodeDto,
			List<CommodityCustomerMarginNodeDto> commodityCustomerMarginNodeDtoList) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start ");
		
		if (commodityCustomerMarginNodeDto == null) {
			return commodityCustomerMarginNodeDtoList;
		}
		commodityCustomerMarginNodeDtoList.add(commodityCustomerMarginNodeDto);

		if (!ServicesUtil.isEmpty(commodityCustomerMarginNodeDto.getCommodityCustomerMarginNodeDtoList())) {

			commodityCustomerMarginNodeDto.getCommodityCustomerMarginNodeDtoList()
			.forEach(node -> treeTravesal(node, commodityCustomerMarginNodeDtoList));
		}
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End ");

		return commodityCustomerMarginNodeDtoList;
	}

	/**
	 * Imports a flat list of sector rows. The first row supplies commodity, version, sector, owner
	 * and division, so an empty list fails on get(0), and this method has no catch. When the
	 * customer DAO validates the combination, stored rows take the four margin values of matching
	 * nodes, are saved by the same path rules as a UI save, and come back as a tree. Otherwise
	 * rows of the current Draft version are inserted as given. Anything else gets status false,
	 * code 500.
	 */
	@Override
	public ResponseDto importForSector(List<CommoditySectorMarginNodeDto> commoditySectorMarginNodeDtoList) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start ");
		
		ResponseDto responseDto = new ResponseDto();

		String so = commoditySectorMarginNodeDtoList.get(0).getSourcingOwner();
		String sectorId = commoditySectorMarginNodeDtoList.get(0).getSectorId();
		String commodityId = commoditySectorMarginNodeDtoList.get(0).getCommodityId();
		String versionId = commoditySectorMarginNodeDtoList.get(0).getVersionId();
		String divisionId = commoditySectorMarginNodeDtoList.get(0).getDivisionId();

		LinkedHashMap<String, String> sectorMap = commoditySectorMarginMaintenanceDao
				.getVersionIdByStatus(commodityId, divisionId);

		String sectorVersionIdForDraft = sectorMap.get("Draft");

		logger.debug(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  version_id in sector specific table  for draft= " + sectorVersionIdForDraft);

		CommodityDetailsUiDto commodityDetailsUiDto = new CommodityDetailsUiDto();

		commodityDetailsUiDto.setCommodityId(commodityId);
		// The commodity name is set to the commodity id, and the tree processing step receives it.
		commodityDetailsUiDto.setCommodityName(commodityId);
		commodityDetailsUiDto.setVersionId(versionId);
		commodityDetailsUiDto.setSectorId(sectorId);
		commodityDetailsUiDto.setSourcingOwnerId(so);

		boolean status = commodityCustomerMarginDao.valiDateDataForImportSector(commodityId, versionId, sectorId, so,
				divisionId);

		List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList = new ArrayList<>();

		commoditySectorMarginNodeDtoList.forEach(obj -> {
			CommoditySectorMarginMaintenanceDto commoditySectorMarginMaintenanceDto = new CommoditySectorMarginMaintenanceDto();
			BeanUtils.copyProperties(obj, commoditySectorMarginMaintenanceDto);
			commoditySectorMarginMaintenanceDtoList.add(commoditySectorMarginMaintenanceDto);
		});

		if (status) {

			List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoListFromDb = commoditySectorMarginMaintenanceDao
					.getCommoditySectorMarginDetailsByVersionIdWithStateLessSession(commodityId, versionId, sectorId, so,
							divisionId);

			if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoListFromDb)) {
				commoditySectorMarginMaintenanceDtoListFromDb.forEach(dbObject -> {

					commoditySectorMarginNodeDtoList.forEach(obj -> {
						// Only the margin values move over from the import; inherit levels, CF
						// flags and every other field of the stored row are kept.
						if (dbObject.getNodeId() != null && dbObject.getNodeId().equals(obj.getNodeId())) {
							dbObject.setRevClassAMargin(obj.getRevClassAMargin());
							dbObject.setRevClassBMargin(obj.getRevClassBMargin());
							dbObject.setRevClassCMargin(obj.getRevClassCMargin());
							dbObject.setMargin(obj.getMargin());
						}
					});
				});
			}

			// The branch choice follows saveCommSectorMargins: ALL SECTORS, then a null owner,
			// then a direct update.
			if ("ALL SECTORS".equals(commodityDetailsUiDto.getSectorId())) {

				CommoditySaveSubmitUiDto commoditySaveSubmitUiDto = new CommoditySaveSubmitUiDto();
				commoditySaveSubmitUiDto.setCommodityDetailsUiDto(commodityDetailsUiDto);

				if (commoditySectorMarginMaintenanceDtoListFromDb.get(0).getStartDate() != null) {
					commoditySaveSubmitUiDto.setStartDate(commoditySectorMarginMaintenanceDtoListFromDb.get(0)
							.getStartDate().toString());
				}
				commoditySaveSubmitUiDto.setUpdatedBy(commoditySectorMarginNodeDtoList.get(0).getUpdatedBy());
				commoditySaveSubmitUiDto.setUpdatedOn(commoditySectorMarginNodeDtoList.get(0).getUpdatedOn());

				commodityDetailsUiDto.setMode("SAVE");
				saveAllSectorsData(commoditySaveSubmitUiDto, commoditySectorMarginMaintenanceDtoListFromDb);
			} else {
				if (commodityDetailsUiDto.getSourcingOwnerId() == null) {
					CommoditySaveSubmitUiDto commoditySaveSubmitUiDto = new CommoditySaveSubmitUiDto();
					commoditySaveSubmitUiDto.setCommodityDetailsUiDto(commodityDetailsUiDto);

					if (commoditySectorMarginMaintenanceDtoListFromDb.get(0).getStartDate() != null) {
						commoditySaveSubmitUiDto.setStartDate(commoditySectorMarginMaintenanceDtoListFromDb.get(0)
								.getStartDate().toString());
					}
					commoditySaveSubmitUiDto.setUpdatedBy(commoditySectorMarginNodeDtoList.get(0).getUpdatedBy());
					commoditySaveSubmitUiDto.setUpdatedOn(commoditySectorMarginNodeDtoList.get(0).getUpdatedOn());
					commodityDetailsUiDto.setMode("SAVE");
					saveSectorsDataWithSoAsAll(commoditySaveSubmitUiDto, commoditySectorMarginMaintenanceDtoListFromDb);

				} else {
					// A specific owner updates the stored rows directly, without merging into
					// other owners.
					commoditySectorMarginMaintenanceDao.updateCommoditySectorMarginMaintenance(
							commoditySectorMarginMaintenanceDtoListFromDb);
				}
			}

			// The response tree is built from the in-memory rows just saved, not from a fresh
			// read.
			responseDto.setData(getUiTreeForCommoditySectorMargin(commoditySectorMarginMaintenanceDtoListFromDb,
					commodityDetailsUiDto));
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);

			return responseDto;
		}

		// This Draft check applies only when validation fails. It compares the sector Draft id
		// with the version id of the first imported row.
		if ((sectorVersionIdForDraft != null
				&& sectorVersionIdForDraft.equals(commoditySectorMarginMaintenanceDtoList.get(0).getVersionId()))) {

			commoditySectorMarginMaintenanceDao
					.saveCommoditySectorMarginMaintenanceToDb(commoditySectorMarginMaintenanceDtoList);

			// Unlike the validated path, this path reads the rows back from the database after
			// inserting them.
			List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoListDb = commoditySectorMarginMaintenanceDao
					.getCommoditySectorMarginDetailsByVersionId(commodityId, versionId, sectorId, so, divisionId);

			if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoListDb)) {

				responseDto.setData(getUiTreeForCommoditySectorMargin(commoditySectorMarginMaintenanceDtoListDb,
						commodityDetailsUiDto));
			}
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);

			return responseDto;
		}
		logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Error =  import can be available only for draft version or data is not there for this combination");
		responseDto.setStatus(false);
		responseDto.setStatusCode(500);
		responseDto.setMessage(" import can be available only for draft version or data is not there for this combination");
		
		return responseDto;
	}

	/**
	 * Customer counterpart of the sector import. In a validated combination, the stored rows take
	 * the imported customer margins by node id, merged across owners when the owner is null and
	 * updated directly otherwise, and the response carries no data. Without validation, the rows
	 * are inserted when their version is the Draft id of either store.
	 */
	@Override
	public ResponseDto importForCustomer(List<CommodityCustomerMarginNodeDto> commodityCustomerMarginNodeDtoList) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution start ");
		
		ResponseDto responseDto = new ResponseDto();

		List<CommodityCustomerMarginDto> commodityCustomerMarginDtoList = new ArrayList<>();

		String so = commodityCustomerMarginNodeDtoList.get(0).getSourcingOwner();

		String customerId = commodityCustomerMarginNodeDtoList.get(0).getCustomerId();
		String commodityId = commodityCustomerMarginNodeDtoList.get(0).getCommodityId();
		String versionId = commodityCustomerMarginNodeDtoList.get(0).getVersionId();
		String divisionId = commodityCustomerMarginNodeDtoList.get(0).getDivisionId();

		LinkedHashMap<String, String> customerMap = commodityCustomerMarginDao
				.getVersionIdByStatus(commodityId, divisionId);

		String customerVersionIdForDraft = customerMap.get("Draft");
		LinkedHashMap<String, String> sectorMap = commoditySectorMarginMaintenanceDao
				.getVersionIdByStatus(commodityId, divisionId);

		String sectorVersionIdForDraft = sectorMap.get("Draft");

		logger.debug(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  version_id in sector specific table  for draft= " + sectorVersionIdForDraft
				+ " | version_id in customer specific table  for draft=" + customerVersionIdForDraft);

		// The validation runs before the Draft check, so a validated combination is updated
		// without any version status check.
		boolean status = commodityCustomerMarginDao.valiDateDataForImport(commodityId, versionId, customerId, so,
				divisionId);

		commodityCustomerMarginNodeDtoList.forEach(obj -> {
			CommodityCustomerMarginDto commodityCustomerMarginDto = new CommodityCustomerMarginDto();
			BeanUtils.copyProperties(obj, commodityCustomerMarginDto);
			commodityCustomerMarginDtoList.add(commodityCustomerMarginDto);
		});

		if (status) {
			CommodityDetailsUiDto commodityDetailsUiDto = new CommodityDetailsUiDto();

			commodityDetailsUiDto.setCommodityId(commodityId);
			commodityDetailsUiDto.setVersionId(versionId);
			commodityDetailsUiDto.setCustomerId(customerId);
			commodityDetailsUiDto.setSourcingOwnerId(so);

			List<CommodityCustomerMarginDto> commodityCustomerMarginDtoListFromDb = commodityCustomerMarginDao
					.getCommodityCustomerMarginDetailsByVersionIdForCustWithStateLessSession(commodityId, versionId,
							customerId, so, divisionId);

			if (!ServicesUtil.isEmpty(commodityCustomerMarginDtoListFromDb)) {
				commodityCustomerMarginDtoListFromDb.forEach(dbObject -> {

					commodityCustomerMarginNodeDtoList.forEach(obj -> {
						// Only the customer margin is taken from the import; every other stored
						// field is kept.
						if (dbObject.getNodeId() != null && dbObject.getNodeId().equals(obj.getNodeId())) {
							dbObject.setCustomerMargin(obj.getCustomerMargin());
						}
					});
				});
			}

			if (so == null) {
				CommoditySaveSubmitUiDto commoditySaveSubmitUiDto = new CommoditySaveSubmitUiDto();
				commoditySaveSubmitUiDto.setCommodityDetailsUiDto(commodityDetailsUiDto);
				if (commodityCustomerMarginDtoListFromDb.get(0).getStartDate() != null) {
					commoditySaveSubmitUiDto.setStartDate(
							commodityCustomerMarginDtoListFromDb.get(0).getStartDate().toString());
				}
				commoditySaveSubmitUiDto.setUpdatedBy(commodityCustomerMarginNodeDtoList.get(0).getUpdatedBy());
				commoditySaveSubmitUiDto.setUpdatedOn(commodityCustomerMarginNodeDtoList.get(0).getUpdatedOn());
				commodityDetailsUiDto.setMode("SAVE");
				saveCustomerDataWithSoAsAll(commoditySaveSubmitUiDto, commodityCustomerMarginDtoListFromDb);

			} else {
				commodityCustomerMarginDao.updateCommodityCustomerMargins(commodityCustomerMarginDtoListFromDb);
			}
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);

			return responseDto;
		}

		// Accepting the Draft id of either store lets customer rows be imported into a version
		// that so far exists only in the sector store.
		if ((customerVersionIdForDraft != null
				&& customerVersionIdForDraft.equals(commodityCustomerMarginDtoList.get(0).getVersionId()))
				|| (sectorVersionIdForDraft != null
				&& sectorVersionIdForDraft.equals(commodityCustomerMarginDtoList.get(0).getVersionId()))) {

			commodityCustomerMarginDao.saveCommodityCustomerMarginsToDb(commodityCustomerMarginDtoList);

			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			return responseDto;
		}
		logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Error =  import can be available only for draft version or data is not there for this combination");
		responseDto.setStatus(false);
		responseDto.setStatusCode(500);
		responseDto.setMessage(" import can be available only for draft version or data is not there for this combination");
		
		return responseDto;
	}

	/**
	 * Resolves a margin for one node by trying six sources, from most to least specific, and stops
	 * at the first non-empty value: customer with owner, customer alone, sector with owner, sector
	 * alone, all sectors with owner, all sectors. The sector lookups also take the revenue
	 * classification. Returns null when no source has a value.
	 */
	@Override
	public BigDecimal getCmSuggPriceFromMarginMaintainance(String customerId, String commodityId, String subCommodity,
			String sectorId, String sourcingOwner, String revenueClassification, String nodeId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution start  :Input :commodityId=" + commodityId + ",customerId=" + customerId
				+ ",sourcingOwner " + sourcingOwner + " ,revenueClassification" + revenueClassification + ",nodeId "
				+ nodeId);
		
		BigDecimal cmSuggPrice = null;
		cmSuggPrice = commodityCustomerMarginDao.getMaginByCommodityCustomerSo(customerId, commodityId, sourcingOwner,
				nodeId);
		if (ServicesUtil.isEmpty(cmSuggPrice)) {
			cmSuggPrice = commodityCustomerMarginDao.getMaginByCommodityCustomer(customerId, commodityId, nodeId);
		}

		if (ServicesUtil.isEmpty(cmSuggPrice)) {
			// The customer lookups take no revenue classification; it matters only from the sector
			// lookups on.
			cmSuggPrice = commoditySectorMarginMaintenanceDao.getMarginBySectorSourcingOwner(sectorId, sourcingOwner,
					commodityId, revenueClassification, nodeId);
		}

		if (ServicesUtil.isEmpty(cmSuggPrice)) {
			cmSuggPrice = commoditySectorMarginMaintenanceDao.getMarginBySectorCommodity(sectorId, commodityId,
					revenueClassification, nodeId);
		}

		if (ServicesUtil.isEmpty(cmSuggPrice)) {
			// The ALL SECTORS lookups still receive sectorId along with commodity, owner,
			// classification and node.
			cmSuggPrice = commoditySectorMarginMaintenanceDao.getMarginByAllSectorSO(sectorId, commodityId,
					sourcingOwner, revenueClassification, nodeId);
		}

		if (ServicesUtil.isEmpty(cmSuggPrice)) {
			cmSuggPrice = commoditySectorMarginMaintenanceDao.getMarginByAllSector(sectorId, commodityId,
					revenueClassification, nodeId);
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution End : output :cmSuggPrice= " + cmSuggPrice);
		
		return cmSuggPrice;
	}


}
