/*
 * Builds the SQL text for the JPN_PRICE_SETTING grid from per-column display, filter and sort
 * settings, and wraps DAO calls for dropdowns, saved column variants, screen locks, activity and
 * audit logs and environment values. createQuerry assembles the SELECT list, the WHERE clause, an
 * optional global search and an ORDER BY. It calls getFilterString for each filtered column, which
 * turns the operation key into a label through the dropdown table and numbers into literals
 * through toNumericLiteral, and getSortString for each sorted column. Most public methods return a
 * ResponseDto that reports status true with code 200, or false with code 500 and the exception
 * message when a call throws. The only state the methods share is the injected DAOs and the user
 * profile facade; getEntityLocker can write while it reads, and createVariant clears earlier
 * defaults before it saves.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.utilities.dao.ActivityLogDao;
import com.ixbenor.pricing.utilities.dao.AuditLogDao;
import com.ixbenor.pricing.utilities.dao.DropdownTableDao;
import com.ixbenor.pricing.utilities.dao.EntityLockerDao;
import com.ixbenor.pricing.utilities.dao.EnvironmentalVariablesDao;
import com.ixbenor.pricing.utilities.dao.UserVariantDao;
import com.ixbenor.pricing.utilities.dao.VariantOperationsDao;
import com.ixbenor.pricing.utilities.dto.ActivityLogDto;
import com.ixbenor.pricing.utilities.dto.AuditLogDto;
import com.ixbenor.pricing.utilities.dto.CreateVariantUiDto;
import com.ixbenor.pricing.utilities.dto.DropdownTableDto;
import com.ixbenor.pricing.utilities.dto.EntityLockerDto;
import com.ixbenor.pricing.utilities.dto.EntityLockerUiDto;
import com.ixbenor.pricing.utilities.dto.LookUpDto;
import com.ixbenor.pricing.utilities.dto.UILookUpDto;
import com.ixbenor.pricing.utilities.dto.UserVariantDto;
import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;
import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class UtilitiesFacade implements UtilitiesFacadeLocal {

	private final Logger MYLOGGER = LoggerFactory.getLogger(getClass());

	@Autowired
	private VariantOperationsDao variantOperationsDao;

	@Autowired
	private UserVariantDao userVariantDao;

	@Autowired
	private DropdownTableDao dropdownTableDao;

	@Autowired
	private EntityLockerDao entityLockerDao;

	@Autowired
	private ActivityLogDao activityLogDao;

	@Autowired
	private AuditLogDao auditLogDao;

	/**
	 * Turns user ids into display names for the lock owner in getEntityLocker and for the
	 * changedBy and owner fields of the audit and activity logs.
	 */
	@Autowired
	private UserProfileFacadeLocal userProfileFacadeLocal;

	@Autowired
	private EnvironmentalVariablesDao eniveromentalVariablesDao;

	/**
	 * Returns a map with exactly one entry: the key is the SQL text and the value is the ids of
	 * the displayed columns, in list order. The workbookId argument is only logged; the caller
	 * must bind the :workbookId parameter itself. The caller's list is reordered in place by the
	 * sort step.
	 */
	@Override
	public Map<String, List<String>> createQuerry(List<VariantOperationsDto> variantOperationsDtoList, String workbookId, String globalSearch, String calColumnRequest) {
		MYLOGGER.info("Pricing | UtilitiesFacade | createQuerry | Execution start : Input : variantOperationsDtoList =  " + variantOperationsDtoList + " and workbookId = " + workbookId + " and globalSearch = " + globalSearch);
		Map<String, List<String>> map = new HashMap<>();
		List<String> displayColumn = new ArrayList<>();
		List<String> notBoolean = new ArrayList<>();
		StringBuffer builder = new StringBuffer();
		StringBuffer globalSearchColumn = new StringBuffer();
		Boolean flag = true;
		String hql = "";
		builder.append("SELECT ");
		// With no calculated-column request, the select list is built from the display flags. A
		// null isDisplay counts as not displayed.
		if (ServicesUtil.isEmpty(calColumnRequest)) {

			for (VariantOperationsDto dto : variantOperationsDtoList) {
				// ROW_COUNT is kept out of the select list here, and out of the filter and sort
				// loops below as well.
				if (!ServicesUtil.isEmpty(dto.getIsDisplay()) && !dto.getColumnId().equals("ROW_COUNT") && dto.getIsDisplay()) {
					displayColumn.add(dto.getColumnId());
					// Only non-boolean displayed columns become targets of the global search.
					if (!dto.getDataType().equals("BOOLEAN")) {
						notBoolean.add(dto.getColumnId());
					}
					builder.append(" " + dto.getColumnId());
					builder.append(" ,");
				}
			}
			// Each column adds " X ," so the last comma is cut. For columns A and B the text
			// becomes "SELECT  A , B " before " from" is appended.
			builder.deleteCharAt(builder.length() - 1);

		} else {
			// The caller's select text is used as given. In this case displayColumn and notBoolean
			// stay empty, so the map value is an empty list and the global search below is
			// skipped.
			builder.append(calColumnRequest);
		}
		builder.append(" from JPN_PRICE_SETTING ");
		builder.append("where WORKBOOK_ID =:workbookId ");

		// Filters apply to every flagged column, whether or not it is displayed. Each fragment
		// starts with a space and adds at most one AND clause.
		for (VariantOperationsDto dto : variantOperationsDtoList) {
			if (!ServicesUtil.isEmpty(dto.getIsFilter()) && dto.getIsFilter() && !dto.getColumnId().equals("ROW_COUNT")) {
				builder.append(getFilterString(dto.getColumnId(), dto.getDataType(), dto.getFilterOperation(), dto.getFilterValue(), dto.getIsDropDown()));
			}
		}
		// For non-boolean columns A and C and the search text ab, this appends " AND  CONTAINS(( A
		// , C ),'%ab%', EXACT) ".
		if (!ServicesUtil.isEmpty(globalSearch) && !notBoolean.isEmpty()) {
			for (String columnId : notBoolean) {
				globalSearchColumn.append(" " + columnId);
				globalSearchColumn.append(" ,");
			}

			globalSearchColumn.deleteCharAt(globalSearchColumn.length() - 1);
			builder.append(" AND ");
			// quotes are doubled so the search text stays inside the string literal
			builder.append(" CONTAINS((" + globalSearchColumn.toString() + "),'%" + globalSearch.replace("'", "''") + "%', EXACT) ");
		}
		// The settings are ordered by sortSequence, with nulls first, so the ORDER BY columns
		// follow that sequence rather than the order in which they were received.
		Collections.sort(variantOperationsDtoList, new Comparator<VariantOperationsDto>() {
			public int compare(VariantOperationsDto dto1, VariantOperationsDto dto2) {
				return Comparator.nullsFirst(Integer::compareTo).compare(dto1.getSortSequence(), dto2.getSortSequence());
			}
		});
		for (VariantOperationsDto dto : variantOperationsDtoList) {
			if (!ServicesUtil.isEmpty(dto.getIsSort()) && dto.getIsSort() && !dto.getColumnId().equals("ROW_COUNT")) {
				// The flag makes sure ORDER BY is written once, before the first sorted column
				// only.
				if (flag) {
					builder.append(" ORDER BY ");
				}
				builder.append(getSortString(dto.getColumnId(), dto.getSortType()));
				flag = false;
			}
		}

		// When there are sort columns, this cuts the separator " ," that the last getSortString
		// call left. When there are none, it cuts the trailing space that each earlier fragment
		// ends with.
		builder.deleteCharAt(builder.length() - 1);
		hql = builder.toString();
		System.err.println("Created Query : " + hql);
		map.put(hql, displayColumn);
		MYLOGGER.info("Pricing | UtilitiesFacade | createQuerry | Execution end : Output : " + map.toString());
		return map;
	}

	/**
	 * filterOperation holds a dropdown key as decimal text. A non-numeric key makes
	 * Integer.parseInt throw, and the exception leaves createQuerry uncaught. The method returns a
	 * single space when no clause applies.
	 */
	private String getFilterString(String columnId, String dataType, String filterOperation, String filterValue, Boolean isDropDown) {
		MYLOGGER.info("Pricing | UtilitiesFacade | getFilterString | Execution start : Input ");
		StringBuffer builder = new StringBuffer();
		builder.append(" ");
		String[] values;
		// filter values containing a quote are ignored
		if (!filterValue.contains("'")) {
			// The key becomes its dropdown label, upper-cased, and each switch below compares
			// against these labels.
			filterOperation = dropdownTableDao.getDropDownValueByKey(Integer.parseInt(filterOperation)).toUpperCase();
			// Both sides are upper-cased, so text matching ignores case. Dropdown columns are
			// matched as text whatever their data type.
			if (dataType.equalsIgnoreCase("NVARCHAR") || (isDropDown != null && isDropDown)) {
				switch (filterOperation) {
				case "CONTAINS":
					builder.append(" AND ");
					builder.append("UPPER(" + columnId + ") LIKE '%" + filterValue.toUpperCase() + "%' ");
					break;

				case "EQUALS":
					builder.append(" AND ");
					builder.append("UPPER(" + columnId + ") = '" + filterValue.toUpperCase() + "' ");
					break;

				case "NOT EQUALS":
					builder.append(" AND ");
					builder.append("UPPER(" + columnId + ") <> '" + filterValue.toUpperCase() + "' ");
					break;

				// The value "a|b" gives "UPPER(col) IN ( 'A' , 'B' ) ". A value without a pipe
				// gives a one-element list of the same shape.
				case "IN":

					if (filterValue.contains("|")) {
						builder.append(" AND ");
						values = filterValue.split("\\|");
						builder.append("UPPER(" + columnId + ") IN (");
						for (String value : values) {
							builder.append(" '" + value.toUpperCase() + "' ,");
						}
					} else {
						builder.append(" AND ");
						builder.append("UPPER(" + columnId + ") IN (");
						builder.append(" '" + filterValue.toUpperCase() + "' ,");
					}
					builder.deleteCharAt(builder.length() - 1);
					builder.append(") ");
					break;

				// Builds the same list as IN, negated. For "a|b" the result is "UPPER(col) NOT IN
				// ( 'A' , 'B' ) ".
				case "NOT IN":
					if (filterValue.contains("|")) {
						builder.append(" AND ");
						values = filterValue.split("\\|");
						builder.append("UPPER(" + columnId + ") NOT IN (");
						for (String value : values) {
							builder.append(" '" + value.toUpperCase() + "' ,");
						}
					} else {
						builder.append(" AND ");
						builder.append("UPPER(" + columnId + ") NOT IN (");
						builder.append(" '" + filterValue.toUpperCase() + "' ,");
					}
					builder.deleteCharAt(builder.length() - 1);
					builder.append(") ");
					break;
				}
			}

			// For booleans the label carries the truth value, so filterValue itself is only used
			// for the quote check above.
			if (dataType.equalsIgnoreCase("BOOLEAN")) {
				switch (filterOperation) {
				case "EQUALS TRUE":
					builder.append(" AND ");
					builder.append(columnId + " = true ");
					break;

				case "EQUALS FALSE":
					builder.append(" AND ");
					builder.append(columnId + " = false ");
					break;

				}
			}

			if (dataType.equalsIgnoreCase("INTEGER") || dataType.equalsIgnoreCase("DECIMAL")) {
				// An unparseable value leaves number null, and then no clause is added. BETWEEN
				// parses its own two parts instead.
				String number = toNumericLiteral(filterValue);
				switch (filterOperation) {
				// The value "10|20" gives "col BETWEEN 10 AND 20 ". The value "10|" splits to a
				// single element, because split drops trailing empties, so upper is null and
				// nothing is added.
				case "BETWEEN":
					if (filterValue.contains("|")) {
						values = filterValue.split("\\|");
						String lower = toNumericLiteral(values[0]);
						String upper = values.length > 1 ? toNumericLiteral(values[1]) : null;
						if (lower != null && upper != null) {
							builder.append(" AND ");
							builder.append(columnId + " BETWEEN " + lower + " AND " + upper + " ");
						}
					}
					break;

				case "EQUALS":
					if (number != null) {
						builder.append(" AND ");
						builder.append(columnId + " = " + number + " ");
					}
					break;

				case "NOT EQUALS":
					if (number != null) {
						builder.append(" AND ");
						builder.append(columnId + " != " + number + " ");
					}
					break;

				case "LESS THAN":
					if (number != null) {
						builder.append(" AND ");
						builder.append(columnId + " < " + number + " ");
					}
					break;

				case "GREATER THAN":
					if (number != null) {
						builder.append(" AND ");
						builder.append(columnId + " > " + number + " ");
					}
					break;

				case "LESS THAN OR EQUAL TO":
					if (number != null) {
						builder.append(" AND ");
						builder.append(columnId + " <= " + number + " ");
					}
					break;

				// This label has two spaces between GREATER and THAN, so it only matches a
				// dropdown value spelled the same way.
				case "GREATER  THAN OR EQUAL TO":
					if (number != null) {
						builder.append(" AND ");
						builder.append(columnId + " >= " + number + " ");
					}
					break;
				}
			}

			if (dataType.equalsIgnoreCase("DATE")) {
				// The UI sends dates as MM/dd/yyyy and the column is compared against yyyy-MM-dd
				// text. Both formatters are created on each call, so no instance is shared between
				// threads.
				SimpleDateFormat simpleDateFormatUi = new SimpleDateFormat("MM/dd/yyyy");
				SimpleDateFormat simpleDateFormatDb = new SimpleDateFormat("yyyy-MM-dd");
				Date d1 = new Date();
				Boolean flag;
				switch (filterOperation) {
				case "EQUALS":
					try {
						// If parsing fails, the stack trace is printed and no clause is added, so
						// the filter is dropped silently.
						d1 = simpleDateFormatUi.parse(filterValue);
						builder.append(" AND ");
						builder.append(columnId + " = '" + simpleDateFormatDb.format(d1) + "' ");
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;

				case "BETWEEN":
					flag = false;
					// The value needs two pipe-separated parts; a single date gives no clause.
					if (filterValue.contains("|") && filterValue.split("\\|").length > 1) {
						values = filterValue.split("\\|");
						try {
							d1 = simpleDateFormatUi.parse(values[0]);
							values[0] = simpleDateFormatDb.format(d1);
							d1 = simpleDateFormatUi.parse(values[1]);
							values[1] = simpleDateFormatDb.format(d1);
							flag = true;
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The clause is added only when both dates parsed, because flag is set
						// after the second conversion.
						if (flag) {
							builder.append(" AND ");
							builder.append(columnId + " BETWEEN '" + values[0] + "' AND '" + values[1] + "' ");
						}
					}
					break;
				}
			}

		}
		MYLOGGER.info("Pricing | UtilitiesFacade | getFilterString | Execution end : Output : filter string" + builder.toString());
		return builder.toString();
	}

	/**
	 * Normalises numeric input through BigDecimal. For example " 1e3 " becomes "1000" and "12.50"
	 * stays "12.50". Unparseable text gives null, which callers treat as no filter.
	 */
	private String toNumericLiteral(String value) {
		try {
			return new BigDecimal(value.trim()).toPlainString();
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Only ASCE and DESC, compared after upper-casing, produce a column clause. The " ," separator
	 * is appended in every case, and createQuerry strips the last one.
	 */
	private String getSortString(String columnId, String sortType) {
		MYLOGGER.info("Pricing | UtilitiesFacade | getSortString | Execution Start : ");
		StringBuilder builder = new StringBuilder();
		sortType = sortType.toUpperCase();
		switch (sortType) {

		case "ASCE":
			builder.append(columnId + " ASC ");
			break;

		case "DESC":
			builder.append(columnId + " DESC ");
			break;
		}
		builder.append(" ,");
		MYLOGGER.info("Pricing | UtilitiesFacade | getSortString | Execution end : Output : Sort string" + builder.toString());
		return builder.toString();
	}

	/**
	 * The status is set before the DAO call, so a DAO exception overwrites it with false and 500
	 * and the exception message.
	 */
	@Override
	public ResponseDto getDefaultVariant(String userId) {
		MYLOGGER.info("Pricing | UtilitiesFacade | getDefaultVariant | Execution start : Input : userId =  " + userId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);

			responseDto.setData(userVariantDao.getDefaultVariant(userId));

		} catch (Exception e) {
			MYLOGGER.error("Pricing | UtilitiesFacade | getDefaultVariant | Message : " + responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UtilitiesFacade | getDefaultVariant | Execution end : Output : " + responseDto.toString());
		return responseDto;
	}

	@Override
	public UserVariantDto getUserVariantByVariantId(String variantId) {
		return userVariantDao.getUserVariantByVariantId(variantId);
	}

	@Override
	public List<VariantOperationsDto> getAllVariantsByVariantId(String variantId) {
		return variantOperationsDao.getAllVariantsByVariantId(variantId);
	}

	@Override
	public List<VariantOperationsDto> getAllColumnsVariant() {
		return variantOperationsDao.getAllColumnsVariant();
	}

	/**
	 * This is the same key-to-label lookup that getFilterString uses to read filter operations.
	 */
	@Override
	public String getDropDownValueByKey(int key) {
		return dropdownTableDao.getDropDownValueByKey(key);
	}

	/**
	 * Maps each row's key to its value; if two rows share a key, the later one wins.
	 */
	@Override
	public Map<Integer, String> getDropDownById(String dropDownName) {
		MYLOGGER.info("Pricing | UtilitiesFacade | getDropDownById | Execution start : Input : dropDownName : " + dropDownName);
		List<DropdownTableDto> list = null;
		Map<Integer, String> map = new HashMap<Integer, String>();
		list = dropdownTableDao.getDropDownById(dropDownName);
		for (DropdownTableDto dropdownTableDto : list) {
			map.put(dropdownTableDto.getKey(), dropdownTableDto.getValue());
		}
		MYLOGGER.info("Pricing | UtilitiesFacade | getDropDownById | Execution end : Output : dropdownmap :" + map);
		return map;
	}

	/**
	 * The success text is set only after the persist call returns, so a thrown exception leaves
	 * the data unset.
	 */
	@Override
	public ResponseDto persistActivityLog(ActivityLogDto activityLogDto) {
		MYLOGGER.info("Pricing | UtilitiesFacade | persistActivityLog | Execution start : Input : activityLogDto =  " + activityLogDto);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			activityLogDao.persistActivityLog(activityLogDto);
			responseDto.setData("Data added sucessfuly !");
		} catch (Exception e) {
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UtilitiesFacade | persistActivityLog | Execution end : Output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * An empty or null list skips the DAO but is still reported as success.
	 */
	@Override
	public ResponseDto saveListOfChangedLogs(List<AuditLogDto> auditLogDtoList) {
		MYLOGGER.info("Pricing | UtilitiesFacade | saveListOfChangedLogs | Execution start : Input : auditLogDtoList =  ");
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);

			if (!ServicesUtil.isEmpty(auditLogDtoList)) {
				auditLogDao.saveAuditLogByJdbc(auditLogDtoList);
			}
			responseDto.setData("Data added successfully");
		} catch (Exception e) {
			MYLOGGER.error("Pricing | UtilitiesFacade | saveListOfChangedLogs | Exception " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UtilitiesFacade | saveListOfChangedLogs | Execution end : Output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Updates the existing lock record if there is one; otherwise it creates a new one, which
	 * requires lockedAt.
	 */
	@Override
	public ResponseDto saveEntityLocker(EntityLockerDto entityLockerDto) {
		MYLOGGER.info("Pricing | UtilitiesFacade | saveEntityLocker | Execution start : Input : entityLockerDto =  " + entityLockerDto);
		ResponseDto responseDto = new ResponseDto();
		String currentLockId;
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			try {
				currentLockId = entityLockerDao.getLockDetailsByLockableId(entityLockerDto.getLockableId(), entityLockerDto.getLockableType());
			} catch (NoResultException e) {
				currentLockId = null;
			}
			// An existing lock is updated whatever the DTO's lockedAt is, and the reply echoes the
			// DTO's status.
			if (currentLockId != null) {
				entityLockerDao.updateEntityLocker(entityLockerDto);
				responseDto.setData("Screen is " + entityLockerDto.getStatus());
			} else {
				// A new lock without lockedAt fails with status false and code 500, even though
				// nothing threw.
				if (entityLockerDto.getLockedAt() != null) {
					entityLockerDao.saveEntityLocker(entityLockerDto);
					responseDto.setData("Screen is locked");
				} else {
					responseDto.setStatus(Boolean.FALSE);
					responseDto.setStatusCode(500);
					responseDto.setMessage("LockedAt date is mandatory");
				}

			}

		} catch (Exception e) {
			MYLOGGER.error("Pricing | UtilitiesFacade | saveEntityLocker | Exception " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UtilitiesFacade | saveEntityLocker | Execution end : Output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Reads the lock for the lockable, releases it if it is stale, adds the owner's name and
	 * returns a UI DTO.
	 */
	@Override
	public ResponseDto getEntityLocker(String lockableId, String lockableType) {
		MYLOGGER.info("Pricing | UtilitiesFacade | getEntityLocker | Execution start : Input : lockableId =  " + lockableId + " lockableType = " + lockableType);
		ResponseDto responseDto = new ResponseDto();
		EntityLockerDto entityLockerDto = null;
		EntityLockerUiDto uiDto = new EntityLockerUiDto();

		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			try {
				entityLockerDto = entityLockerDao.getEntityLocker(lockableId, lockableType);
			} catch (NoResultException e) {
				MYLOGGER.error("UtilitiesFacade | getEntityLocker | Error : " + e.getMessage());
			}
			if (entityLockerDto != null) {
				if (entityLockerDto.getLockedAt() != null) {
					// locks older than six hours are released by the system
					LocalDateTime locakedAt = ServicesUtil.convertDateToLocalDateTime(entityLockerDto.getLockedAt());
					// HOURS.between truncates and the sign is dropped, so a lockedAt in the future
					// also ages. Six hours and fifty-nine minutes counts as 6 and the lock is
					// kept; seven hours counts as 7 and the lock is released.
					Long hours = ChronoUnit.HOURS.between(LocalDateTime.now(), locakedAt);
					hours = (hours < 0) ? -hours : hours;
					int flag = hours.compareTo(new Long("6"));
					if (flag > 0) {
						// The stored record and the returned DTO both show the release, because
						// the same DTO is updated and then copied.
						entityLockerDto.setReleasedAt(new Date());
						entityLockerDto.setStatus("released");
						entityLockerDto.setReleaseReason("system");
						entityLockerDao.updateEntityLocker(entityLockerDto);
					}
				}
				if (entityLockerDto.getLockedBy() != null) {
					// The array is read as first name at index 0 and last name at index 1, and
					// nulls become empty strings.
					Object[] objectArray = userProfileFacadeLocal.getNameByUserId(entityLockerDto.getLockedBy());
					if (objectArray != null) {
						uiDto.setFirstName(objectArray[0] != null ? (String) objectArray[0] : "");
						uiDto.setLastName(objectArray[1] != null ? (String) objectArray[1] : "");
					}

				}
				uiDto.setId(entityLockerDto.getId());
				uiDto.setLockableType(entityLockerDto.getLockableType());
				uiDto.setLockedAt(entityLockerDto.getLockedAt());
				uiDto.setLockedBy(entityLockerDto.getLockedBy());
				uiDto.setReleasedAt(entityLockerDto.getReleasedAt());
				uiDto.setReleaseReason(entityLockerDto.getReleaseReason());
				uiDto.setStatus(entityLockerDto.getStatus());
			}
			// lockableId is set even when no record exists, so the caller gets a DTO whose other
			// fields are empty.
			uiDto.setLockableId(lockableId);
			responseDto.setData(uiDto);

		} catch (Exception e) {
			MYLOGGER.error("Pricing | UtilitiesFacade | getEntityLocker | Exception " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UtilitiesFacade | getEntityLocker | Execution end : Output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Groups the module's dropdown rows by dropdownName into lists of LookUpDto. Within each
	 * group, rows keep the order the DAO returned them in.
	 */
	@Override
	public ResponseDto getDropDownsByModuleName(String screenName) {
		MYLOGGER.info("Pricing | UtilitiesFacade | getDropDownsByModuleName | Execution start : Input : screenName =  " + screenName);
		ResponseDto responseDto = new ResponseDto();
		UILookUpDto uiLookUpDto = new UILookUpDto();
		HashMap<String, List<LookUpDto>> map = new HashMap<String, List<LookUpDto>>();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			List<DropdownTableDto> list = dropdownTableDao.getDropDownsByModuleName(screenName);
			for (int i = 0; i < list.size(); i++) {
				// Both branches build the same LookUpDto; the difference is only whether the
				// group's list already exists.
				if (map.containsKey(list.get(i).getDropdownName())) {
					List<LookUpDto> lookUpList = map.get(list.get(i).getDropdownName());
					LookUpDto lookUpDto = new LookUpDto();
					lookUpDto.setKey(list.get(i).getKey());
					lookUpDto.setValue(list.get(i).getValue());
					lookUpDto.setIsDefaut(list.get(i).getIsDefault());
					lookUpDto.setType(list.get(i).getDropdownName());
					lookUpList.add(lookUpDto);
					map.put(list.get(i).getDropdownName(), lookUpList);

				} else {
					List<LookUpDto> lookUpList = new ArrayList<LookUpDto>();
					LookUpDto lookUpDto = new LookUpDto();
					lookUpDto.setKey(list.get(i).getKey());
					lookUpDto.setValue(list.get(i).getValue());
					lookUpDto.setIsDefaut(list.get(i).getIsDefault());
					lookUpDto.setType(list.get(i).getDropdownName());
					lookUpList.add(lookUpDto);
					map.put(list.get(i).getDropdownName(), lookUpList);
				}
			}
			uiLookUpDto.setLookUps(map);
			responseDto.setData(uiLookUpDto);

		} catch (Exception e) {
			MYLOGGER.error("Pricing | UtilitiesFacade | getDropDownsByModuleName | Exception " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UtilitiesFacade | getDropDownsByModuleName | Execution end : Output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Maps each dropdown name to its default key; if a name has several rows, the last one wins.
	 */
	@Override
	public Map<String, Integer> getDropDownDefaulltValue(String screenName) {
		MYLOGGER.info("Pricing | UtilitiesFacade | getDropDownDefaulltValue | Execution start : Input : screenName =  " + screenName);
		List<DropdownTableDto> list = null;
		Map<String, Integer> map = new HashMap<String, Integer>();
		list = dropdownTableDao.getDropDownDefaulltValue(screenName);
		for (DropdownTableDto dropdownTableDto : list) {
			map.put(dropdownTableDto.getDropdownName(), dropdownTableDto.getKey());
		}
		MYLOGGER.info("Pricing | UtilitiesFacade | getDropDownDefaulltValue | Execution end : Output :dropdown map = " + map);
		return map;
	}

	/**
	 * Returns the user's variants sorted by name, ignoring case, with only the user's default
	 * variant flagged. An empty result from the DAO is returned as it is.
	 */
	@Override
	public ResponseDto getUserVariantByUserId(String userId) {
		MYLOGGER.info("Pricing | UtilitiesFacade | getUserVariantByUserId | Execution start : Input : userId =  " + userId);
		ResponseDto responseDto = new ResponseDto();
		Map<String, UserVariantDto> map = new HashMap<String, UserVariantDto>();
		UserVariantDto userVariantDto = new UserVariantDto();
		String variantId = "";
		try {
			List<UserVariantDto> userVariantDtoList = userVariantDao.getUserVariantByUserId(userId);
			if (!ServicesUtil.isEmpty(userVariantDtoList)) {

				// Every flag is cleared first, so at most one variant ends up defaulted. Rows with
				// the same variantId collapse to the last one.
				userVariantDtoList.forEach(dto -> {
					dto.setIsDefaulted(Boolean.FALSE);
					map.put(dto.getVariantId(), dto);
				});

				// The flag is set only if the default id is among the user's variants.
				variantId = userVariantDao.getDefaultVariant(userId);
				if (map.containsKey(variantId)) {
					userVariantDto = map.get(variantId);
					userVariantDto.setIsDefaulted(Boolean.TRUE);
					map.put(userVariantDto.getVariantId(), userVariantDto);
				}

				// The list is rebuilt from the HashMap, which has no order, so the sort that
				// follows decides the final order.
				userVariantDtoList = new ArrayList<>(map.values());
				Collections.sort(userVariantDtoList, new Comparator<UserVariantDto>() {
					public int compare(UserVariantDto o1, UserVariantDto o2) {
						return Comparator.nullsFirst(String::compareTo).compare(o1.getVariantName().toUpperCase(), o2.getVariantName().toUpperCase());
					}
				});
			}

			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(userVariantDtoList);
		} catch (Exception e) {
			MYLOGGER.error("Pricing | UtilitiesFacade | getUserVariantByUserId | Message : " + responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UtilitiesFacade | getUserVariantByUserId | Execution end : Output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Creates or updates a variant and its column settings. The operation is refused when
	 * checkVariantNameExistence reports that the name is already taken.
	 */
	@Override
	public ResponseDto createVariant(CreateVariantUiDto createVariantUiDto) {
		MYLOGGER.info("Pricing | UtilitiesFacade | createVariant | Execution start : Input : CreateVariantUiDto =  " + createVariantUiDto);
		ResponseDto responseDto = new ResponseDto();
		Boolean createvariantflag = false;
		String id = null;
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			if (!ServicesUtil.isEmpty(createVariantUiDto)) {
				UserVariantDto userVariantDto = createVariantUiDto.getUserVariantDto();
				if (!ServicesUtil.isEmpty(userVariantDto)) {
					Boolean variantExistenceFlag = userVariantDao.checkVariantNameExistence(userVariantDto.getVariantName(), userVariantDto.getVariantId());
					id = userVariantDto.getVariantId();

					// Both branches come down to the name not being taken; the variant id does not
					// change the outcome.
					if (ServicesUtil.isEmpty(id) && !variantExistenceFlag) {
						createvariantflag = true;
					} else if (!ServicesUtil.isEmpty(id) && !variantExistenceFlag) {
						createvariantflag = true;
					}

					if (createvariantflag) {
						// Here id holds the id returned by getAllColumnsVariantId, and it is used
						// only for the comparison below.
						id = userVariantDao.getAllColumnsVariantId();

						// A private default first clears the user's existing defaults.
						if (userVariantDto.getIsDefaulted() && userVariantDto.getVariantType().equals("Private")) {
							userVariantDao.updateIsDefaultedValue(userVariantDto.getUserId());
						}

						// A global default clears the user's defaults and the current global
						// default, and is then stored as the global default instead of a personal
						// one.
						if (userVariantDto.getIsDefaulted() && userVariantDto.getVariantType().equals("Global")) {
							userVariantDao.updateIsDefaultedValue(userVariantDto.getUserId());
							userVariantDao.updateIsDefaultedForGlobalVariant();
							userVariantDto.setIsDefaulted(Boolean.FALSE);
							userVariantDto.setIsGlobalDefault(Boolean.TRUE);
						}

						// If the DTO's variant matches the all-columns variant id, its id is
						// cleared, so it is saved as a new variant and that variant is left
						// unchanged.
						if (!ServicesUtil.isEmpty(id) && !ServicesUtil.isEmpty(userVariantDto.getVariantId()) && id.equals(userVariantDto.getVariantId())) {
							userVariantDto.setVariantId(null);
						}
						id = userVariantDto.getVariantId();
						userVariantDto.setUpdatedOn(new Date());
						// An empty id means insert, and the id generated by the save is used for
						// the operations below.
						if (ServicesUtil.isEmpty(id)) {

							userVariantDto.setCreatedOn(new Date());
							id = userVariantDao.saveUserVariantDo(userVariantDto);
							responseDto.setMessage("Variant " + createVariantUiDto.getUserVariantDto().getVariantName() + " created");
						} else {
							userVariantDao.saveorupdateUserVariantDo(userVariantDto);
							// The update deletes the variant's old column settings before the new
							// ones are saved, so the settings are replaced rather than merged.
							variantOperationsDao.deleteVariantsByVariantIds(id);
							responseDto.setMessage("Variant " + createVariantUiDto.getUserVariantDto().getVariantName() + " updated");
						}

						if (!ServicesUtil.isEmpty(createVariantUiDto.getVariantOperationDtoList())) {
							for (VariantOperationsDto variantOperationsDto : createVariantUiDto.getVariantOperationDtoList()) {
								// Only displayed columns are stored, each tagged with the saved
								// variant id.
								if (variantOperationsDto.getIsDisplay()) {
									variantOperationsDto.setVariantId(id);
									variantOperationsDao.saveVariantOperations(variantOperationsDto);
								}
							}
						}
					} else {
						// A duplicate name sets status false but leaves the code at 200.
						responseDto.setStatus(false);
						responseDto.setMessage("Variant name '" + createVariantUiDto.getUserVariantDto().getVariantName() + "' already exists!");
					}
				} else {
					responseDto.setMessage("Payload Empty !");
				}
			} else {
				responseDto.setMessage("No Data");
			}
		} catch (Exception e) {
			MYLOGGER.error("Pricing | UtilitiesFacade | createVariant | Message : " + responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UtilitiesFacade | createVariant | Execution end : Output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Returns the audit entries for the JPN, plant and workbook, with changedBy turned from user
	 * id into user name where a name is known.
	 */
	@Override
	public ResponseDto getAuditLogDtoByJpnPlantAndWorkbookId(String jpn, String plant, String workbookId) {
		MYLOGGER.info("Pricing | UtilitiesFacade | getAuditLogDtoByJpnPlantAndWorkbookId | Execution start : Input : jpn =  " + jpn + " plant = " + plant + " workbookId = " + workbookId);
		ResponseDto responseDto = new ResponseDto();
		List<String> userIdList = new ArrayList<>();
		String name = null;
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			List<AuditLogDto> auditLogDtoList = auditLogDao.getAuditLogDtoByJpnPlantAndWorkbookId(jpn, plant, workbookId);
			if (auditLogDtoList != null && auditLogDtoList.size() > 0) {
				for (AuditLogDto dto : auditLogDtoList) {
					// The distinct ids are collected first, so the user lookup is made once for
					// the whole list.
					if (!userIdList.contains(dto.getChangedBy())) {
						userIdList.add(dto.getChangedBy());
					}
				}
				if (userIdList != null && userIdList.size() > 0) {
					Map<String, String> userDetailsMap = userProfileFacadeLocal.getUserNameByUserId(userIdList);
					if (userDetailsMap != null && userDetailsMap.size() > 0) {
						for (AuditLogDto dto : auditLogDtoList) {
							// Ids that have no name entry stay as raw ids.
							if (userDetailsMap.containsKey(dto.getChangedBy())) {
								name = userDetailsMap.get(dto.getChangedBy());
								dto.setChangedBy(name);
							}
						}
					}
				}
			}
			// An empty result is still a success (status true, code 200), with a "No Data" message
			// and no data.
			if (ServicesUtil.isEmpty(auditLogDtoList)) {
				responseDto.setMessage("No Data");
			} else {

				responseDto.setData(auditLogDtoList);
			}
		} catch (Exception e) {
			MYLOGGER.error("Pricing | UtilitiesFacade | getAuditLogDtoByJpnPlantAndWorkbookId | Exception " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UtilitiesFacade | getAuditLogDtoByJpnPlantAndWorkbookId | Execution End : Input : jpn =  " + jpn + " plant = " + plant + " workbookId = " + workbookId);
		return responseDto;
	}

	/**
	 * Same as the audit lookup, but it turns the owner field into names and answers 200 in both
	 * the empty and the non-empty case.
	 */
	@Override
	public ResponseDto getActivityLogByModuleNameAndVersionId(String moduleName, String versionId) {
		MYLOGGER.info("Pricing | UtilitiesFacade | getActivityLogByModuleNameAndVersionId | Execution start : Input : moduleName =  " + moduleName + " versionId = " + versionId);
		ResponseDto responseDto = new ResponseDto();
		List<String> userIdList = new ArrayList<>();
		String name = null;
		try {
			responseDto.setStatus(Boolean.TRUE);
			List<ActivityLogDto> activityLogList = activityLogDao.getActivityLogByModuleNameAndVersionId(moduleName, versionId);
			if (activityLogList != null && activityLogList.size() > 0) {
				for (ActivityLogDto dto : activityLogList) {
					if (!userIdList.contains(dto.getOwner())) {
						userIdList.add(dto.getOwner());
					}
				}
				if (userIdList != null && userIdList.size() > 0) {
					Map<String, String> userDetailsMap = userProfileFacadeLocal.getUserNameByUserId(userIdList);
					if (userDetailsMap != null && userDetailsMap.size() > 0) {
						for (ActivityLogDto dto : activityLogList) {
							if (userDetailsMap.containsKey(dto.getOwner())) {
								name = userDetailsMap.get(dto.getOwner());
								dto.setOwner(name);
							}
						}
					}
				}
			}
			if (ServicesUtil.isEmpty(activityLogList)) {
				responseDto.setStatusCode(200);
				responseDto.setMessage("No data for this combination of module name and versionId");
				responseDto.setData(null);
			} else {
				responseDto.setStatusCode(200);
				responseDto.setData(activityLogList);
			}
		} catch (Exception e) {
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UtilitiesFacade | getActivityLogByModuleNameAndVersionId | Execution end : Input : responseDto =  " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Returns the value that the environment variables DAO holds for the given id.
	 */
	@Override
	public String getEnvironmentVariableById(String ruleServiceId) {
		return eniveromentalVariablesDao.getEnivValue(ruleServiceId);
	}
}
