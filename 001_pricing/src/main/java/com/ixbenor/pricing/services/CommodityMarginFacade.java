/*
 * Serves the commodity margin screens by first working out which commodities, sectors, customers
 * or sourcing owners a user may see, then passing those lists to the commodity margin service or
 * the commodity details facade and wrapping the outcome in a ResponseDto. The tile and count entry
 * points check the user's status and group through the user profile facade. They then call
 * getListOfCommodityIdFromUserProfile, which turns the group and the profile associations into a
 * single division-to-commodity entry. Failures are mostly caught and reported in the ResponseDto:
 * status false with code 500 for errors, or status true with code 200 and a message for an unknown
 * or inactive user. Many public methods forward their arguments straight to the margin service.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.margin.helpers.CommodityActiveCountDto;
import com.ixbenor.pricing.margin.helpers.CommodityDetailsUiDto;
import com.ixbenor.pricing.margin.helpers.CommoditySaveSubmitUiDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginPerSectorAndOwnerDto;
import com.ixbenor.pricing.margin.helpers.SourcingOwnerNameDto;
import com.ixbenor.pricing.margin.services.CommodityMarginServiceLocal;
import com.ixbenor.pricing.master.dao.JpnMasterDao;
import com.ixbenor.pricing.master.dto.CommodityDto;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.SectorDto;
import com.ixbenor.pricing.master.services.CommodityDetailsFacadeLocal;
import com.ixbenor.pricing.master.services.CustomerDetailsFacadeLocal;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.model.config.PaginationHelperDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.userprofile.dto.GroupDto;
import com.ixbenor.pricing.userprofile.helpers.UserIdDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.NoResultException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class CommodityMarginFacade implements CommodityMarginFacadeLocal {

	/**
	 * Every log line builds a "class | method" prefix from frame 0 of a new Throwable's stack
	 * trace, which is the method that creates it, so the prefix needs no hard-coded names.
	 */
	Logger logger = LoggerFactory.getLogger(CommodityMarginFacade.class);

	/**
	 * Collaborators are field-injected by Spring, so a plain `new CommodityMarginFacade()` has
	 * every field null; callers must obtain the bean from the container.
	 */
	@Autowired
	private CommodityMarginServiceLocal commodityMarginServiceLocal;

	@Autowired
	private CommodityDetailsFacadeLocal commodityDetailsFacadeLocal;

	@Autowired
	private UserProfileFacadeLocal userProfileFacadeLocal;
	
	@Autowired
	private MasterDataFacadeLocal masterDataFacadeLocal;

	@Autowired
	private CustomerDetailsFacadeLocal customerDetailsFacadeLocal;
	
	/**
	 * Used only by getAllSourcingOwners to read the sourcing owner master list.
	 */
	@Autowired
	private JpnMasterDao jpnMasterDao;

	/**
	 * Looks up the IDs associated with the user for whatever association type is currently set on
	 * the dto. Callers reuse one dto and switch the type between calls, so the type must be set
	 * right before each call.
	 */
	private List<String> getAssociationIdFromUserProfile(UserIdDto userIdDto) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : userIddto=" + userIdDto);
		try {
			// The cast is unchecked. A non-list result fails with a ClassCastException, which the
			// catch below turns into a null return.
			return (List<String>) userProfileFacadeLocal.getCustOrCommList(userIdDto).getData();
		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Exception = " + e.getMessage());
			// Any failure yields null rather than an empty list, so every caller has to treat null
			// as "no associations".
			return null;
		}
	}

	/**
	 * Returns a map with at most one entry. Its key is the user's first division ID, or null, and
	 * its value is the commodity IDs visible to the group. An unrecognised or empty groupId leaves
	 * the map empty. Example: a "dcm" user with divisions [D1, D2] and profile commodities [C1,
	 * C2], where the lookup returns only C1, gets {D1: [C1]}.
	 */
	public Map<String, List<String>> getListOfCommodityIdFromUserProfile(String userId, String groupId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : userId=" + userId + ",groupId= " + groupId);
		Map<String, List<String>> map = new LinkedHashMap<>();
		List<String> commodityIdList = new ArrayList<>();
		UserIdDto userIdDto = new UserIdDto();
		userIdDto.setUserId(userId);

		// Business admins see every commodity with no division, so the single entry is stored
		// under a null key, which LinkedHashMap accepts.
		if ("business_admin".equals(groupId)) {
			List<CommodityDto> commodityDtoList = commodityDetailsFacadeLocal.getAllCommodities(null);
			for (CommodityDto CommodityDto1 : commodityDtoList) {
				commodityIdList.add(CommodityDto1.getCommodityId());
			}
			map.put(null, commodityIdList);
		} else if ("dcm_lead".equals(groupId)) {
			List<String> divisionIdList = new ArrayList<>();
			List<String> sectorIdList = new ArrayList<>();
			// The same dto is reused, so the association type is switched to "SEC" before the
			// second lookup. Either list may come back null if its lookup failed.
			userIdDto.setAssociationType("DIV");
			divisionIdList = getAssociationIdFromUserProfile(userIdDto);
			userIdDto.setAssociationType("SEC");
			sectorIdList = getAssociationIdFromUserProfile(userIdDto);
			// The commodity list is filtered by the user's divisions and sectors, with "DCM"
			// passed as the final argument to getCommodity.
			List<CommodityDto> commodityDtoList = commodityDetailsFacadeLocal.getCommodity(divisionIdList, sectorIdList, null,
					"DCM");
			commodityIdList = new ArrayList<>();
			if (!ServicesUtil.isEmpty(commodityDtoList)) {
				for (CommodityDto commodity : commodityDtoList) {
					commodityIdList.add(commodity.getCommodityId());
				}
			}
			// Only the first division becomes the key, so a user linked to several divisions is
			// keyed by whichever division the profile returns first.
			if (!ServicesUtil.isEmpty(divisionIdList))
				map.put(divisionIdList.get(0), commodityIdList);
			else
				map.put(null, commodityIdList);
		} else if ("dcm".equals(groupId) || "gcm".equals(groupId)
				|| "gcm_lead".equals(groupId)) {
			userIdDto.setAssociationType("DIV");
			List<String> divisionIdList = getAssociationIdFromUserProfile(userIdDto);
			// The profile commodity IDs serve only as input to getCommodityListByCommodityId with
			// flag "F". The list is rebuilt below from that call's result, so an ID survives only
			// if the lookup returns it.
			userIdDto.setAssociationType("COMM");
			commodityIdList = getAssociationIdFromUserProfile(userIdDto);
			List<CommodityDto> commodityDtoList = commodityDetailsFacadeLocal.getCommodityListByCommodityId(commodityIdList,
					"F");
			commodityIdList = new ArrayList<>();
			if (!ServicesUtil.isEmpty(commodityDtoList)) {
				for (CommodityDto commodity : commodityDtoList) {
					commodityIdList.add(commodity.getCommodityId());
				}
			}
			// Keyed the same way as the "dcm_lead" branch: first division, or null when the user
			// has no division association.
			if (!ServicesUtil.isEmpty(divisionIdList))
				map.put(divisionIdList.get(0), commodityIdList);
			else
				map.put(null, commodityIdList);
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution End  : ");
		return map;
	}

	/**
	 * Counts the commodities visible to an active user. An unknown user gets status true, code 200
	 * and a message. An error reading the status gets status false and code 500. An inactive user,
	 * or a null status, gets status true, code 200 and a message with no data.
	 */
	@Override
	public ResponseDto getActiveCommodityCount(String userId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : userId=" + userId);
		String status = "";
		ResponseDto responseDto = new ResponseDto();
		try {
			status = userProfileFacadeLocal.getUserstatus(userId);
		} catch (NoResultException ex) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Exception = " + ex.getMessage());
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setMessage("No such user is there please check your user id");
			return responseDto;
		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Exception = " + e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
			return responseDto;
		}

		// Only the exact string "ACTIVE" passes. A null status or any other value falls into the
		// "not active" branch.
		if (status != null && status.equals("ACTIVE")) {
			// If the group lookup throws NoResultFault or NonUniqueRecordFault, groupId stays "".
			// getListOfCommodityIdFromUserProfile then matches no group and the count becomes 0.
			// Other exceptions from getGroupByUserId are not caught here.
			String groupId = "";
			try {
				GroupDto groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
				groupId = groupDto.getGroupId();
			} catch (NoResultFault | NonUniqueRecordFault e) {
				logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
						+ " |  Exception = " + e.getMessage());
			}
			try {
				Map<String, List<String>> commodityIdList = getListOfCommodityIdFromUserProfile(userId, groupId);
				CommodityActiveCountDto commodityActiveCountDto = new CommodityActiveCountDto();
				// The map holds at most one entry, so the loop reads the first key and breaks.
				// Example: {D1: [C1, C2, C3]} gives a count of 3, and {null: []} is a non-empty
				// map that gives a count of 0.
				if (commodityIdList != null && !commodityIdList.isEmpty()) {
					Long count = null;
					Set<String> commodityIdSet = commodityIdList.keySet();
					for (Iterator<String> iterator = commodityIdSet.iterator(); iterator.hasNext();) {
						String key = (String) iterator.next();
						count = (long) commodityIdList.get(key).size();
						commodityActiveCountDto.setCount(count);
						responseDto.setData(commodityActiveCountDto);
						break;
					}
				} else {
					// An empty map, as for an unrecognised group, still returns a dto whose count
					// is 0 rather than no data.
					Long count = (long) 0;
					commodityActiveCountDto.setCount(count);
					responseDto.setData(commodityActiveCountDto);
				}
				responseDto.setStatus(true);
				responseDto.setStatusCode(200);
				logger.debug(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
						+ " |  No Of Commodities For User is = " + commodityActiveCountDto.getCount());
			} catch (Exception e) {
				logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
						+ " |  Exception = " + e.getMessage());
				responseDto.setStatus(false);
				responseDto.setStatusCode(500);
				responseDto.setMessage(e.getMessage());
			}

		} else {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Error  = User is Not active so data cant be displayed ");
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			responseDto.setMessage("User is Not active so data cant be displayed");
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution End  :Output: ResponseDto= " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Builds the commodity tiles for an active user. It uses the same status and group checks as
	 * getActiveCommodityCount, then passes the user's commodity IDs and division to the details
	 * facade for tile data and owners. Both results go to the margin service, whose ResponseDto is
	 * returned as-is.
	 */
	@Override
	public ResponseDto getCommodityTiles(String userId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : userId=" + userId);
		Map<String, List<String>> commodityMap = new LinkedHashMap<>();
		String status = "";
		ResponseDto responseDto = new ResponseDto();
		try {
			status = userProfileFacadeLocal.getUserstatus(userId);
		} catch (NoResultException ex) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Exception = " + ex.getMessage());
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setMessage("No such user is there please check your user id");
			return responseDto;
		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Exception = " + e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
			return responseDto;
		}

		if (status != null && status.equals("ACTIVE")) {
			String groupId = "";
			try {
				GroupDto groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
				groupId = groupDto.getGroupId();
			} catch (NoResultFault | NonUniqueRecordFault e) {
				logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
						+ " |  Exception = " + e.getMessage());
			}

			try {
				commodityMap = getListOfCommodityIdFromUserProfile(userId, groupId);
				String divisionId = null;
				List<String> commodityIdList = new ArrayList<>();
				Set<String> commodityIdSet = commodityMap.keySet();

				// Reads the single entry of the map. divisionId may be null, for business admins
				// or users without a division.
				for (Iterator<String> iterator = commodityIdSet.iterator(); iterator.hasNext();) {
					String obj = (String) iterator.next();
					divisionId = obj;
					commodityIdList = commodityMap.get(obj);
					break;
				}
				// When no group matched, the map is empty. The freshly created ResponseDto is
				// returned with no status, code or data set.
				if (commodityMap == null || commodityMap.values().size() == 0)
					return responseDto;
				// Business admins pass null where other groups pass "F" to both details lookups.
				// The same division ID goes to the tile lookup and to the margin service.
				if ("business_admin".equals(groupId))
					return commodityMarginServiceLocal.getCommodityTiles(
							commodityDetailsFacadeLocal.getCommodityTiles(commodityIdList, null, divisionId),
							commodityDetailsFacadeLocal.getCommodityOwnersByCommodity(commodityIdList, null), divisionId);
				else
					return commodityMarginServiceLocal.getCommodityTiles(commodityDetailsFacadeLocal
							.getCommodityTiles(commodityIdList, "F", divisionId),
							commodityDetailsFacadeLocal.getCommodityOwnersByCommodity(commodityIdList, "F"), divisionId);
			} catch (Exception e) {
				logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
						+ " |  Exception = " + e.getMessage());
				responseDto.setStatus(false);
				responseDto.setStatusCode(500);
				responseDto.setMessage(e.getMessage());
				return responseDto;
			}

		} else {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Error  = User is Not active so data cant be displayed");
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			responseDto.setMessage("User is Not active so data cant be displayed");
			return responseDto;
		}
	}

	/**
	 * Returns the tiles for one given commodity, and only for business admins. Any other group,
	 * including an empty groupId after a failed group lookup, gets status true, code 200 and a
	 * "not a Business Admin" message.
	 */
	@Override
	public ResponseDto getTilesForSingleCommodity(String userId, String commodityId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : userId=" + userId);
		String status = "";
		ResponseDto responseDto = new ResponseDto();
		try {
			status = userProfileFacadeLocal.getUserstatus(userId);
		} catch (NoResultException ex) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Exception = " + ex.getMessage());
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setMessage("No such user is there please check your user id");
			return responseDto;
		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Exception = " + e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
			return responseDto;
		}

		if (status != null && status.equals("ACTIVE")) {
			String groupId = "";
			try {
				GroupDto groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
				groupId = groupDto.getGroupId();
			} catch (NoResultFault | NonUniqueRecordFault e) {
				logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
						+ " |  Exception = " + e.getMessage());
			}
			List<String> commodityIdList = null;
			try {
				if (!"business_admin".equals(groupId)) {
					responseDto.setStatus(true);
					responseDto.setStatusCode(200);
					responseDto.setMessage("User is not a Business Admin ");
					return responseDto;
				} else {
					// The tile lookup takes the single commodity ID directly, while the owner
					// lookup takes a list, so a one-element list is built for it.
					commodityIdList = new ArrayList<>();
					commodityIdList.add(commodityId);
					return commodityMarginServiceLocal.getTilesForSingleCommodity(
							commodityDetailsFacadeLocal.getCommodityTiles(commodityId, null),
							commodityDetailsFacadeLocal.getCommodityOwnersByCommodity(commodityIdList, null));
				}
			} catch (Exception e) {
				logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
						+ " |  Exception = " + e.getMessage());
				responseDto.setStatus(false);
				responseDto.setStatusCode(500);
				responseDto.setMessage(e.getMessage());
				return responseDto;
			}

		} else {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Error  = User is Not active so data cant be displayed");
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			responseDto.setMessage("User is Not active so data cant be displayed");
			return responseDto;
		}
	}

	/**
	 * The page number is converted into a start index and batch size by
	 * ServicesUtil.getIndexByPage. The margin service reads that slice of versions for the
	 * commodity and division.
	 */
	@Override
	public ResponseDto getCommodityMarginVersions(String commodityId, Integer pageNum, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=" + commodityId + ",pageNum=" + pageNum);
		PaginationHelperDto paginationHelperDto = ServicesUtil.getIndexByPage(pageNum);
		return commodityMarginServiceLocal.getCommodityMarginVersions(commodityId, paginationHelperDto.getStartIndex(),
				paginationHelperDto.getBatchSize(), divisionId);
	}

	/**
	 * Save, submit, delete and export requests are forwarded unchanged to the margin service, with
	 * no user status check in this class.
	 */
	@Override
	public ResponseDto saveOrSubmitCommodityMarginVersion(CommoditySaveSubmitUiDto commoditySaveSubmitUiDto) {
		return commodityMarginServiceLocal.saveOrSubmitCommodityMarginVersion(commoditySaveSubmitUiDto);
	}

	@Override
	public ResponseDto deleteDraftVersion(CommodityDetailsUiDto dto) {
		return commodityMarginServiceLocal.deleteCommodityMarginVersion(dto);
	}

	@Override
	public CommoditySectorMarginPerSectorAndOwnerDto exportCommodityDetailsForSector(
			CommoditySectorMarginPerSectorAndOwnerDto commoditySectorMarginPerSectorAndOwnerDto) {
		return commodityMarginServiceLocal.exportCommodityDetailsForSector(commoditySectorMarginPerSectorAndOwnerDto);
	}

	/**
	 * Lists the customers linked to one commodity, filtered with flag "F". versionId and userId
	 * are only logged. On success only the data is set. On failure the status is false, the code
	 * is 500 and the message holds the exception message.
	 */
	@Override
	public ResponseDto getAllCustomers(String commodityId, String versionId, String userId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=" + commodityId + ",versionId=" + versionId + ",userId "
				+ userId);
		ResponseDto responseDto = new ResponseDto();
		try {
			List<String> commodityIdList = new ArrayList<>();
			commodityIdList.add(commodityId);
			responseDto.setData(commodityDetailsFacadeLocal.getCustomers(commodityIdList, null, "F"));
		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Exception = " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution End  :Output: ResponseDto= " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Lists the sectors for one commodity. Users in group "dcm" or "dcm_lead" are limited to the
	 * sector IDs from getSectorsForUser, while other groups get every sector of the commodity. A
	 * failing group lookup is not swallowed here: it reaches the catch and produces code 500.
	 */
	@Override
	public ResponseDto getAllSectors(String commodityId, String versionId, String userId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=" + commodityId + ",versionId=" + versionId + ",userId "
				+ userId);
		String groupId = "";
		List<SectorDto> sectorIdAndNameDtoList = null;
		ResponseDto responseDto = new ResponseDto();
		try {
			GroupDto groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
			groupId = groupDto.getGroupId();
			List<String> sectorIdListFromUp = null;
			List<String> commodityIdList = new ArrayList<>();
			commodityIdList.add(commodityId);
			if (!"dcm".equals(groupId) && !"dcm_lead".equals(groupId)) {
				sectorIdAndNameDtoList = commodityDetailsFacadeLocal.getSectors(commodityIdList, null, "F");
			} else {
				sectorIdListFromUp = getSectorsForUser(userId);
				sectorIdAndNameDtoList = commodityDetailsFacadeLocal.getSectors(commodityIdList, sectorIdListFromUp,
						"F");
			}
			// A pseudo entry whose ID and name are both "ALL SECTORS" is put at index 0. The list
			// returned by getSectors is changed in place, so it must be mutable. Example: [S1, S2]
			// becomes [ALL SECTORS, S1, S2].
			if (sectorIdAndNameDtoList != null) {
				SectorDto allSectorDto = new SectorDto();
				allSectorDto.setSectorId("ALL SECTORS");
				allSectorDto.setSectorName("ALL SECTORS");
				sectorIdAndNameDtoList.add(0, allSectorDto);
			}
			responseDto.setData(sectorIdAndNameDtoList);
		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Exception = " + e.getMessage());

			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution End  :Output: ResponseDto= " + responseDto.toString());
		return responseDto;
	}
	
	/**
	 * Lists every sourcing owner from the master data, regardless of commodity or version. Both
	 * parameters are only logged.
	 */
	@Override
	public ResponseDto getAllSourcingOwners(String commodityId, String versionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=" + commodityId + ",versionId=" + versionId );
		ResponseDto responseDto = new ResponseDto();
		try {
			List<String> sourcingOwnerMasterDtoList = jpnMasterDao.getAllSourcingOwners();
			List<SourcingOwnerNameDto> sourcingOwnerDtoList = new ArrayList<>();

			// The master list holds only names, so each name is used as both the display name and
			// the ID.
			sourcingOwnerMasterDtoList.forEach(masterData -> {
				SourcingOwnerNameDto sourcingOwnerNameDto = new SourcingOwnerNameDto();
				sourcingOwnerNameDto.setSourcingOwnerName(masterData);
				sourcingOwnerNameDto.setSourcingOwnerId(masterData);
				sourcingOwnerDtoList.add(sourcingOwnerNameDto);
			});
			// An "ALL" entry with a null ID is put first. Example: master names [A, B] give
			// [ALL(null), A(A), B(B)].
			SourcingOwnerNameDto allDto = new SourcingOwnerNameDto();
			allDto.setSourcingOwnerName("ALL");
			allDto.setSourcingOwnerId(null);
			sourcingOwnerDtoList.add(0, allDto);
			responseDto.setData(sourcingOwnerDtoList);
		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Exception = " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution End  " );
		return responseDto;

	}

	/**
	 * The commodity name on the caller's dto is overwritten with the commodity ID before the dto
	 * goes to the margin service.
	 */
	@Override
	public ResponseDto getCommodityMarginDetailsforSector(CommodityDetailsUiDto dto) {
		dto.setCommodityName(dto.getCommodityId());
		return commodityMarginServiceLocal.getCommoditySectorMarginDetails(dto);
	}

	@Override
	public ResponseDto createNewDraftVersion(CommodityDetailsUiDto dto) {
		return commodityMarginServiceLocal.createNewCommodityMarginVersion(dto);
	}

	/**
	 * The customer's sector and revenue classification are looked up first and passed with the
	 * dto. The dto's commodity name is again replaced by its ID.
	 */
	@Override
	public ResponseDto getCommodityMarginDetailsForCust(CommodityDetailsUiDto dto) {
		dto.setCommodityName(dto.getCommodityId());
		return commodityMarginServiceLocal.getCommodityCustomerMarginDetails(dto,
				customerDetailsFacadeLocal.getSectorRevClass(dto.getCustomerId()));
	}

	/**
	 * Only the commodity ID and division ID reach the margin service, so setting the name changes
	 * just the caller's dto.
	 */
	@Override
	public ResponseDto getStartDate(CommodityDetailsUiDto dto) {
		dto.setCommodityName(dto.getCommodityId());
		return commodityMarginServiceLocal.getStartDate(dto.getCommodityId(), dto.getDivisionId());
	}

	@Override
	public ResponseDto getDefaultCustomerForCommodity(String commodity, String versionId, String divisionId) {
		return commodityMarginServiceLocal.getDefaultCustomerForCommodity(commodity, versionId, divisionId);
	}

	/**
	 * Returns the sector IDs that getAllSectors uses to limit "dcm" and "dcm_lead" users. An
	 * unknown user, a failed status or group lookup, or an inactive user yields an empty list. An
	 * active user in any other group also gets an empty list, because sectorMap stays empty.
	 */
	private List<String> getSectorsForUser(String userId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : userId=" + userId);
		String status = "";
		String groupId = "";
		Map<String, String> sectorMap = new LinkedHashMap<>();
		List<String> sectorIdList = new ArrayList<>();
		try {
			status = userProfileFacadeLocal.getUserstatus(userId);
		} catch (NoResultException ex) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Exception = " + ex.getMessage());
			return sectorIdList;
		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Exception = " + e.getMessage());
			return sectorIdList;
		}

		if (status != null && status.equals("ACTIVE")) {
			UserIdDto userIdDto = new UserIdDto();
			userIdDto.setUserId(userId);
			try {
				GroupDto groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
				groupId = groupDto.getGroupId();
			} catch (NoResultFault | NonUniqueRecordFault e) {
				logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
						+ " |  Exception = " + e.getMessage());
				return sectorIdList;
			}
			// For "dcm_lead", the "SEC" associations are returned directly. This list is null if
			// the lookup failed, and it is not de-duplicated.
			if ("dcm_lead".equals(groupId)) {
				userIdDto.setAssociationType("SEC");
				sectorIdList = getAssociationIdFromUserProfile(userIdDto);
				return sectorIdList;
			} else if ("dcm".equals(groupId)) {
				List<String> commodityIdList = null;

				// For "dcm", the result is the union of the sectors of the first division and the
				// sectors of the profile commodities, kept in first-seen order.
				userIdDto.setAssociationType("DIV");
				List<String> divisionIdList = getAssociationIdFromUserProfile(userIdDto);
				userIdDto.setAssociationType("COMM");
				commodityIdList = getAssociationIdFromUserProfile(userIdDto);
				// sectorIdList is still empty when it is passed here as the sector filter.
				List<SectorDto> sectorListForCommodities = commodityDetailsFacadeLocal.getSectors(commodityIdList,
						sectorIdList, "F");

				// Only the first division's sectors are fetched. Without any division, this source
				// contributes nothing.
				List<SectorDto> sectorForDivisions = ServicesUtil.isEmpty(divisionIdList) ? null
						: (List<SectorDto>) masterDataFacadeLocal.getSectorsByDivisionId(divisionIdList.get(0)).getData();
				if (!ServicesUtil.isEmpty(sectorForDivisions))
					for (SectorDto obj : sectorForDivisions) {
						sectorIdList.add(obj.getSectorId());
						sectorMap.put(obj.getSectorId(), obj.getSectorId());
					}
				if (!ServicesUtil.isEmpty(sectorListForCommodities))
					for (SectorDto obj : sectorListForCommodities) {
						sectorIdList.add(obj.getSectorId());
						if (!sectorMap.containsKey(obj.getSectorId()))
							sectorMap.put(obj.getSectorId(), obj.getSectorId());
					}
			}
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution End  ");
		// The result comes from the map's values, not from sectorIdList, so duplicates are removed
		// while first-seen order is kept. Example: division sectors [S1, S2] and commodity sectors
		// [S2, S3] give [S1, S2, S3].
		return new ArrayList(sectorMap.values());
	}

	/**
	 * Gathers customer IDs for a user in the same way getSectorsForUser gathers sectors. Lookup
	 * failures and inactive users give an empty list, and the group lookup faults return without
	 * being logged.
	 */
	private List<String> getCustomersForUser(String userId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : userId=" + userId);
		String status = "";
		String groupId = "";
		Map<String, String> customerMap = new LinkedHashMap<>();
		List<String> customerIdList = new ArrayList<>();
		try {
			status = userProfileFacadeLocal.getUserstatus(userId);
			logger.debug(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  status  for " + userId + " is " + status);
		} catch (NoResultException ex) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Exception = " + ex.getMessage());
			return customerIdList;
		} catch (Exception e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Exception = " + e.getMessage());
			return customerIdList;
		}
		if (status != null && status.equals("ACTIVE")) {
			UserIdDto userIdDto = new UserIdDto();
			userIdDto.setUserId(userId);
			try {
				GroupDto groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
				groupId = groupDto.getGroupId();
				logger.debug(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
						+ " |  group   for " + userId + " is " + groupId);
			} catch (NoResultFault | NonUniqueRecordFault e) {
				return customerIdList;

			}
			if ("dcm_lead".equals(groupId)) {
				userIdDto.setAssociationType("CUST");
				customerIdList = getAssociationIdFromUserProfile(userIdDto);
			} else if ("dcm".equals(groupId)) {
				List<String> commodityIdList = null;
				userIdDto.setAssociationType("DIV");
				List<String> divisionIdList = getAssociationIdFromUserProfile(userIdDto);
				// Unlike the sector lookup, customers are fetched for the whole division list
				// rather than only the first division.
				List<CustomerDto> customersForDivisions = masterDataFacadeLocal.getCustomersByDivisionIds(divisionIdList);
				userIdDto.setAssociationType("COMM");
				commodityIdList = getAssociationIdFromUserProfile(userIdDto);
				// customerIdList is still empty when it is passed here as the customer filter,
				// together with flag "F".
				List<CustomerDto> customerListForCommodities = commodityDetailsFacadeLocal.getCustomers(commodityIdList,
						customerIdList, "F");
				if (!ServicesUtil.isEmpty(customersForDivisions))
					for (CustomerDto obj : customersForDivisions) {
						customerIdList.add(obj.getCustomerId());
					}
				if (!ServicesUtil.isEmpty(customersForDivisions))
					for (CustomerDto obj : customersForDivisions) {
						customerIdList.add(obj.getCustomerId());
						customerMap.put(obj.getCustomerId(), obj.getCustomerId());
					}
				// Customers of the profile commodities are added after the division customers. The
				// LinkedHashMap keeps one copy of each ID in first-seen order, so divisions [K1,
				// K2] and commodities [K2, K3] give [K1, K2, K3].
				if (!ServicesUtil.isEmpty(customerListForCommodities))
					for (CustomerDto obj : customerListForCommodities) {
						customerIdList.add(obj.getCustomerId());
						if (!customerMap.containsKey(obj.getCustomerId()))
							customerMap.put(obj.getCustomerId(), obj.getCustomerId());
					}
			}
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | " + new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution End  ");
		return new ArrayList(customerMap.values());
	}

	/**
	 * Forwards all seven keys unchanged to the margin service, which returns the suggested price
	 * as a BigDecimal. This method adds no status check or error handling.
	 */
	@Override
	public BigDecimal getCmSuggPriceFromMarginMaintainance(String customerId, String commodityId, String subCommodity,
			String sectorId, String sourcingOwner, String revenueClassification, String nodeId) {
		return commodityMarginServiceLocal.getCmSuggPriceFromMarginMaintainance(customerId, commodityId, subCommodity,
				sectorId, sourcingOwner, revenueClassification, nodeId);
	}
}
