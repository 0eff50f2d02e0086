/*
 * Declares shared utility operations: saved column variants for screens, drop-down lookups,
 * activity and audit log persistence, entity locks, and environment-variable lookup. Most
 * operations answer with a ResponseDto. The rest return maps, lists or strings directly.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.utilities.dto.ActivityLogDto;
import com.ixbenor.pricing.utilities.dto.AuditLogDto;
import com.ixbenor.pricing.utilities.dto.CreateVariantUiDto;
import com.ixbenor.pricing.utilities.dto.EntityLockerDto;
import com.ixbenor.pricing.utilities.dto.UserVariantDto;
import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;

import java.util.List;
import java.util.Map;

public interface UtilitiesFacadeLocal {

    /**
     * Builds from the list of variant operations, the module, the column dependency and the
     * screen, and returns a map from String keys to lists of Strings.
     */
    Map<String, List<String>> createQuerry(List<VariantOperationsDto> variantOperationsDtoList, String moduleId, String columnDependency, String Screen);

    ResponseDto getDefaultVariant(String moduleId);

    UserVariantDto getUserVariantByVariantId(String variantId);

    List<VariantOperationsDto> getAllVariantsByVariantId(String variantId);

    List<VariantOperationsDto> getAllColumnsVariant();

    /**
     * Looks up by a primitive int key; getDropDownById returns the reverse shape, Integer keys
     * mapped to String values.
     */
    String getDropDownValueByKey(int key);

    Map<Integer, String> getDropDownById(String id);

    ResponseDto persistActivityLog(ActivityLogDto activityLogDto);

    ResponseDto saveListOfChangedLogs(List<AuditLogDto> changedValueList);

    /**
     * Saving and reading a lock go through one DTO and a pair of keys, an entity id and a screen.
     */
    ResponseDto saveEntityLocker(EntityLockerDto entityLockerDto);

    ResponseDto getEntityLocker(String entityId, String screen);

    ResponseDto getDropDownsByModuleName(String moduleName);

    Map<String, Integer> getDropDownDefaulltValue(String moduleName);

    ResponseDto getUserVariantByUserId(String userId);

    ResponseDto createVariant(CreateVariantUiDto createVariantUiDto);

    ResponseDto getAuditLogDtoByJpnPlantAndWorkbookId(String pricingCycle, String taskId, String jpnPlant);

    ResponseDto getActivityLogByModuleNameAndVersionId(String versionId, String moduleName);

    String getEnvironmentVariableById(String buildVersion);
}
