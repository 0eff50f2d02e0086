/*
 * Integration tests drive CustomerProfileFacadeLocal against a database that masterDataAndUsers
 * seeds once for the class. The seed holds five customers in two divisions, master customer rows
 * for four of them, revenue class ranges, products, exchange rates, and users linked either to a
 * customer or to a division. The helpers build the facade's version requests: newDraft asks for a
 * New version and wraps the returned form in a save request, open reads a stored version back, and
 * activeProfile submits a draft with one quarterly cycle. Versions made through the facade stay in
 * the database, so each test that builds an Active profile uses its own customer (CP_C2, CP_C3 or
 * CP_C4), while CP_C1 carries the draft, Active and Expired flow.
 */
package com.ixbenor.pricing.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.ixbenor.pricing.PricingTestBase;
import com.ixbenor.pricing.customerprofile.dto.CustManagersUiDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerPricingCycleDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerProfilesDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerValueChainActivitiesDto;
import com.ixbenor.pricing.customerprofile.dto.MiscellaneousDto;
import com.ixbenor.pricing.customerprofile.helpers.CompleteCustomerDataDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerExchangeRateUiDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerIdAndVersionDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerProfileUiDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerTileInformationDto;
import com.ixbenor.pricing.customerprofile.helpers.SectorIdDto;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.DivisionDto;
import com.ixbenor.pricing.master.dto.SectorDto;
import com.ixbenor.pricing.master.utils.CommodityAndPartCountUiDto;
import com.ixbenor.pricing.master.utils.CurrenciesPair;
import com.ixbenor.pricing.master.utils.ProfitCenterUiDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.services.helpers.AdditionalDataWithList;
import com.ixbenor.pricing.services.helpers.CustomerDetailsDto;
import com.ixbenor.pricing.utilities.dto.EntityLockerDto;
import com.ixbenor.pricing.utilities.dto.EntityLockerUiDto;
import com.ixbenor.pricing.utilities.dto.UILookUpDto;

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class CustomerProfileFacadeTest extends PricingTestBase {

    @Autowired
    private CustomerProfileFacadeLocal facade;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Seeds the shared master data; the counts and orders asserted below depend on these ids, so
     * adding a customer to CPDIV or an association for CP_MGR changes the expected results.
     */
    @BeforeAll
    void masterDataAndUsers() {
        // CPDIV holds CP_C1 (CPSEC1, named CP Beta) and CP_C2 (CPSEC2, named CP Alpha); CPDIV2
        // holds CP_C3 to CP_C5, all in CPSEC3. The two CPDIV names sort in the opposite order of
        // their ids, which lets the list tests tell a name order from an id order.
        jdbc.update("INSERT INTO MASTER_CUSTOMER_HIERARCHY (ID, PROFIT_CENTER, DIVISION_ID, DIVISION_NAME, SECTOR_ID, "
                + "SECTOR_NAME, CUSTOMER_ID, CUSTOMER_NAME, DELETION_FLAG, UPDATED_AT) VALUES "
                + "(91501, 'CPPC1', 'CPDIV', 'CP Division', 'CPSEC1', 'CP Sector 1', 'CP_C1', 'CP Beta', 'F', NOW()), "
                + "(91502, 'CPPC2', 'CPDIV', 'CP Division', 'CPSEC2', 'CP Sector 2', 'CP_C2', 'CP Alpha', 'F', NOW()), "
                + "(91503, 'CPPC3', 'CPDIV2', 'CP Division 2', 'CPSEC3', 'CP Sector 3', 'CP_C3', 'CP Gamma', 'F', NOW()), "
                + "(91504, 'CPPC4', 'CPDIV2', 'CP Division 2', 'CPSEC3', 'CP Sector 3', 'CP_C4', 'CP Delta', 'F', NOW()), "
                + "(91505, 'CPPC5', 'CPDIV2', 'CP Division 2', 'CPSEC3', 'CP Sector 3', 'CP_C5', 'CP Epsilon', 'F', NOW())");
        // CP_C5 gets no row here, which the missing-customer test relies on; CP_C1's revenue of
        // 500 feeds the revenue class below.
        jdbc.update("INSERT INTO MASTER_CUSTOMER (CUSTOMER_ID, REVENUE, JB_MFG_LOCS, DELETION_FLAG, UPDATED_AT) VALUES "
                + "('CP_C1', 500, 'Penang', 'F', NOW()), ('CP_C2', 100, 'Austin', 'F', NOW()), "
                + "('CP_C3', 100, 'Austin', 'F', NOW()), ('CP_C4', 100, 'Austin', 'F', NOW())");
        // Only CPSEC1 has ranges: with a minimum of 400 for A and 0 for B, CP_C1's revenue of 500
        // reaches A, which the new draft is expected to show. CPSEC3 has none, so CP_C5 gets no
        // class.
        jdbc.update("INSERT INTO MASTER_REVENUE_CLASS_RANGE (SECTOR_ID, REV_CLASS, MIN_REVENUE) VALUES "
                + "('CPSEC1', 'A', 400), ('CPSEC1', 'B', 0)");
        // All three parts sit under CPPC1, CP_C1's profit center, giving two CP-CAP parts and one
        // CP-RES part for the commodity count check.
        jdbc.update("INSERT INTO MASTER_PRODUCT (JPN, PLANT, PROFIT_CENTER, COMMODITY, DELETION_FLAG) VALUES "
                + "('CPJPN1', 'CP01', 'CPPC1', 'CP-CAP', 'F'), ('CPJPN2', 'CP01', 'CPPC1', 'CP-CAP', 'F'), "
                + "('CPJPN3', 'CP01', 'CPPC1', 'CP-RES', 'F')");
        // Two rates for CPE; customerFactsForOtherModules expects getRateForCurrency to give 1.1,
        // the one with the later effective date.
        jdbc.update("INSERT INTO MASTER_EXCHANGE_RATES (EFFECTIVE_DATE, FROM_CURRENCY, TO_CURRENCY, RATE) VALUES "
                + "(DATE '2024-01-01', 'CPE', 'USD', 1.05), (DATE '2024-06-01', 'CPE', 'USD', 1.1)");
        // MERGE with KEY inserts or updates by GROUP_ID, so it does not fail when a group id
        // already exists, as business_admin does once ExcelServiceTest has seeded.
        jdbc.update("MERGE INTO UP_GROUPS (GROUP_ID, GROUP_NAME) KEY (GROUP_ID) VALUES "
                + "('business_admin', 'Business Admin'), ('division_lead', 'Division Lead'), "
                + "('pricing_manager', 'Pricing Manager')");
        // Each user reaches its associations through ACTIVE_REQUEST_ID; CP_OFF is INACTIVE
        // although it is linked to CP_C1 like CP_MGR, and CP_ADMIN has no associations at all.
        jdbc.update("INSERT INTO UP_USERS (USER_ID, FIRST_NAME, LAST_NAME, STATUS, ACTIVE_REQUEST_ID, GROUP_ID) VALUES "
                + "('CP_ADMIN', 'Ada', 'Admin', 'ACTIVE', 'CP_RQ_A', 'business_admin'), "
                + "('CP_MGR', 'Mia', 'Manager', 'ACTIVE', 'CP_RQ_M', 'pricing_manager'), "
                + "('CP_DIV', 'Dan', 'Lead', 'ACTIVE', 'CP_RQ_D', 'division_lead'), "
                + "('CP_OFF', 'Otto', 'Off', 'INACTIVE', 'CP_RQ_O', 'pricing_manager')");
        // CP_RQ_M links the manager to one customer, CP_RQ_D links the division lead to the whole
        // CPDIV division, and CP_RQ_O gives the inactive user the same customer as the manager.
        jdbc.update("INSERT INTO UP_USER_ASSOCIATIONS (REQUEST_ID, ASSOCIATION_ID, ASSOCIATION_TYPE, DELETION_FLAG) "
                + "VALUES ('CP_RQ_M', 'CP_C1', 'CUST', FALSE), ('CP_RQ_D', 'CPDIV', 'DIV', FALSE), "
                + "('CP_RQ_O', 'CP_C1', 'CUST', FALSE)");
    }

    /**
     * Casts the response payload to a list of whatever element type the caller names; the cast is
     * unchecked, so a wrong type only shows up as a ClassCastException when an element is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> list(ResponseDto response) {
        return (List<T>) response.getData();
    }

    /**
     * Keeps only ids starting with CP_, so customers seeded by other test classes, which an admin
     * also sees, cannot disturb the order assertions; the order of the returned tiles is kept.
     */
    private static List<String> tileIds(ResponseDto response) {
        return CustomerProfileFacadeTest.<CustomerTileInformationDto>list(response).stream()
                .map(CustomerTileInformationDto::getCustId).filter(id -> id.startsWith("CP_"))
                .collect(Collectors.toList());
    }

    /**
     * Arguments are customer id, version id, status and mode, in that order; every user field is
     * CP_MGR and the timestamp is the current time.
     */
    private static CustomerIdAndVersionDto version(String customerId, String version, String status, String mode) {
        return new CustomerIdAndVersionDto(customerId, version, status, mode, "CP_MGR", new Date(), "CP_MGR");
    }

    /** Opens a new Draft for the customer and returns the form together with the request to save it. */
    private CustomerProfileUiDto newDraft(String customerId) {
        // Status New with no version id makes the facade open a fresh draft and return its form
        // with the version id it created; that id goes into the save request so that later saves
        // target the same version.
        ResponseDto opened = facade.getCustomerProfileDetails(version(customerId, null, "New", null));
        CompleteCustomerDataDto form = (CompleteCustomerDataDto) opened.getData();
        assertNotNull(form.getVersionId());
        CustomerProfileUiDto request = new CustomerProfileUiDto();
        // The request starts as a plain save of a Draft; callers turn it into a submission by
        // changing only the mode, and the tests use submit, Submit and SUBMIT, each expected to
        // submit.
        request.setCustomerIdAndVersionDto(version(customerId, form.getVersionId(), "Draft", "SAVE"));
        request.setCompleteCustomerDataDto(form);
        request.setUpdatedBy("CP_MGR");
        request.setUpdatedAt(new Date());
        request.setOwner("CP_MGR");
        request.setCreatedBy("CP_MGR");
        request.setCreatedAt(new Date());
        return request;
    }

    /**
     * A non-200 answer fails the test with the facade's own message, so a missing or unreadable
     * version shows why.
     */
    private CompleteCustomerDataDto open(String customerId, String versionId, String status) {
        ResponseDto response = facade.getCustomerProfileDetails(version(customerId, versionId, status, null));
        assertEquals(200, response.getStatusCode(), response.getMessage());
        return (CompleteCustomerDataDto) response.getData();
    }

    /** Makes an Active version whose only cycle is quarterly and runs from the given dates. */
    private String activeProfile(String customerId, LocalDate begin, LocalDate deadline, int daysBefore) {
        // Goes through the same New-then-save path a user would, so the returned version id is the
        // draft that this submit turns Active.
        CustomerProfileUiDto request = newDraft(customerId);
        CompleteCustomerDataDto form = request.getCompleteCustomerDataDto();
        form.getCustomerPricingCycleDto().setQuoteCycle("2");
        form.getCustomerPricingCycleDto().setJpnToInclude("5");
        form.getCustomerPricingCycleDto().setBeginDate(begin.toString());
        // The end is one day short of three months after the begin: a begin on the first of a
        // month ends on the last day of the third month, matching the three-month step the cycle
        // test expects at rollover.
        form.getCustomerPricingCycleDto().setEndDate(begin.plusMonths(3).minusDays(1).toString());
        form.getCustomerPricingCycleDto().setQuoteDeadLine(deadline.toString());
        form.getCustomerPricingCycleDto().setDaysBeforeDeadLine(daysBefore);
        // The manager name, revenue class and currency set here are what the reminder and facts
        // tests read back from the Active version.
        form.getCustomerGeneralDataDto().setCustomerManager("Mia Manager");
        form.getCustomerGeneralDataDto().setRecoupReason("9");
        form.getCustomerGeneralDataDto().setCustomerRevenueClassification("A");
        form.getAgreementAndExchangeRateDto().setCurrency("CPE");
        request.getCustomerIdAndVersionDto().setMode("submit");
        // The submit must succeed here, or each test built on this version would fail later with a
        // less clear message.
        assertEquals(200, facade.saveOrSubmitCustomerProfile(request).getStatusCode());
        return request.getCustomerIdAndVersionDto().getVersion();
    }

    @Test
    void userCustomersFollowTheRoleAndTheAssociations() {
        // CP_MGR has one CUST association, CP_C1, so the count is 1; the data is read as a Number
        // because its boxed type is not fixed.
        assertEquals(1L, ((Number) facade.getUserAssociatedCustomersCount("CP_MGR", "CUST").getData()).longValue());
        // The division lead's DIV association covers every customer of CPDIV, which are CP_C1 and
        // CP_C2.
        assertEquals(2, facade.getUserAssociatedCustomersCount("CP_DIV", null).getData());
        // The admin has no associations yet still sees customers; the lower bound leaves room for
        // customers seeded by other classes.
        assertTrue(((Number) facade.getUserAssociatedCustomersCount("CP_ADMIN", null).getData()).longValue() >= 4);

        List<CustomerTileInformationDto> tiles = list(facade.getUserAssociatedCustomerList("CP_MGR"));
        assertEquals(1, tiles.size());
        assertEquals("CP Beta", tiles.get(0).getCustomerName());
        // compareTo ignores scale, so a stored 500.0000 still equals 500.
        assertEquals(0, new BigDecimal("500").compareTo(tiles.get(0).getRevenue()));
        // Tiles come back by customer name: CP Alpha (CP_C2) before CP Beta (CP_C1), the reverse
        // of the id order.
        assertEquals(Arrays.asList("CP_C2", "CP_C1"), tileIds(facade.getUserAssociatedCustomerList("CP_DIV")));
        assertTrue(tileIds(facade.getUserAssociatedCustomerList("CP_ADMIN")).containsAll(Arrays.asList("CP_C1", "CP_C2")));

        // For SCDM the same two customers come back in id order, CP_C1 first.
        assertEquals(Collections.singletonList("CP_C1"), tileIds(facade.getCustomerInfoForScdm("CP_MGR")));
        assertEquals(Arrays.asList("CP_C1", "CP_C2"), tileIds(facade.getCustomerInfoForScdm("CP_DIV")));
        assertTrue(tileIds(facade.getCustomerInfoForScdm("CP_ADMIN")).containsAll(Arrays.asList("CP_C1", "CP_C2")));
    }

    @Test
    void inactiveAndUnknownUsersSeeNoCustomers() {
        // CP_OFF is associated with CP_C1, so the refusal comes from its INACTIVE status, not from
        // a lack of customers.
        ResponseDto inactive = facade.getUserAssociatedCustomerList("CP_OFF");
        assertFalse(inactive.isStatus());
        assertNull(inactive.getData());
        assertEquals("Status is INACTIVE or any request is pending for approval", inactive.getMessage());
        // An id with no UP_USERS row gives a count of 0 together with this message.
        ResponseDto unknown = facade.getUserAssociatedCustomersCount("CP_NOBODY", "CUST");
        assertEquals(0, unknown.getData());
        assertEquals("User does not exist in the system", unknown.getMessage());
    }

    @Test
    void browseDivisionSectorCustomerProfitCenter() {
        // Other seeds may add divisions, so only the CPDIV entry is looked for.
        assertTrue(CustomerProfileFacadeTest.<DivisionDto>list(facade.getAllDivisions()).stream()
                .anyMatch(d -> "CPDIV".equals(d.getDivisionId()) && "CP Division".equals(d.getDivisionName())));
        // Sorted before comparing, because the order of sectors is not what is checked.
        assertEquals(Arrays.asList("CPSEC1", "CPSEC2"), CustomerProfileFacadeTest.<SectorDto>list(
                facade.getSectorsByDivisionId("CPDIV")).stream().map(SectorDto::getSectorId).sorted()
                .collect(Collectors.toList()));
        SectorIdDto sectors = new SectorIdDto();
        sectors.setSectorIds(Collections.singletonList("CPSEC1"));
        // This call wraps its customers in an AdditionalDataWithList; only CP_C1 sits in CPSEC1.
        List<?> customers = ((AdditionalDataWithList) facade.getCustomersBySectorIds(sectors).getData()).getList();
        assertEquals(1, customers.size());
        assertEquals("CP_C1", ((CustomerDto) customers.get(0)).getCustomerId());
        // CP_C1 has a single hierarchy row, hence one profit center.
        assertEquals(Collections.singletonList("CPPC1"), facade.getProfitCentersByCustomerId("CP_C1").getData());
        // The map is keyed by profit center, and each entry carries the customer of that hierarchy
        // row.
        @SuppressWarnings("unchecked")
        Map<String, ProfitCenterUiDto> byProfitCenter = (Map<String, ProfitCenterUiDto>) facade
                .getCustomerHierarchiesByProfitCenterList(Collections.singletonList("CPPC1")).getData();
        assertEquals("CP Beta", byProfitCenter.get("CPPC1").getCustomerName());
    }

    @Test
    void formReferenceData() {
        // The Quote cycle lookup has four options and its default is 2, the same code the helpers
        // use for a quarterly cycle.
        UILookUpDto lookUps = (UILookUpDto) facade.getLookUpValuesByModuleName("customer_profile").getData();
        assertEquals(4, lookUps.getLookUps().get("Quote cycle").size());
        assertEquals(2, facade.getDropDownDefaulltValue("customer_profile").get("Quote cycle"));
        assertTrue(CustomerProfileFacadeTest.<CurrenciesPair>list(facade.getCurrencyLookUpValues()).stream()
                .anyMatch(c -> "CPE".equals(c.getValue())));
        // Counts come from the MASTER_PRODUCT rows of CPPC1, one entry per commodity, and the
        // joined text also fixes their order: two CP-CAP, then one CP-RES.
        List<CommodityAndPartCountUiDto> parts = list(facade.getCommodityAndPartCountBycustomerId("CP_C1"));
        assertEquals("CP-CAP=2, CP-RES=1", parts.stream().map(p -> p.getCommodityId() + "=" + p.getPartCount())
                .collect(Collectors.joining(", ")));
        // CP_OFF is associated with CP_C1 too but is INACTIVE, so only the pricing manager is
        // listed, shown by first and last name and marked as the default.
        List<CustManagersUiDto> managers = list(facade.getCustomerManagersByCustomerId("CP_C1"));
        assertEquals(1, managers.size());
        assertEquals("Mia Manager", managers.get(0).getUserName());
        assertTrue(managers.get(0).getIsDefault());
    }

    @Test
    void draftSavedReadBackSubmittedAndTheNextDraftCopiesIt() {
        CustomerProfileUiDto request = newDraft("CP_C1");
        CompleteCustomerDataDto form = request.getCompleteCustomerDataDto();
        // refreshed from master data
        assertEquals("CP Beta", form.getCustomerGeneralDataDto().getCustomerName());
        // Class A follows from revenue 500 against CPSEC1's minimum of 400 for A, and the sector
        // name comes from the hierarchy row.
        assertEquals("A", form.getCustomerGeneralDataDto().getCustomerRevenueClassification());
        assertEquals("CP Sector 1", form.getCustomerGeneralDataDto().getIxbenorSector());
        assertEquals(2, form.getCustomerSupplyChainStrengthDtoList().size());
        // The value chain activities arrive grouped in a map of four groups, one of them
        // Manufacturing.
        assertEquals(4, form.getValueChainActivityDto().size());

        // Each change below lands in a different section, so the read-back can show that every
        // section is stored.
        form.getCustomerGeneralDataDto().setCustomerHqLocation("Singapore");
        form.getCustomerSupplyChainStrengthDtoList().get(0).setStrength("High");
        form.getCustomerPricingCycleDto().setQuoteCycle("2");
        form.getCustomerPricingCycleDto().setBeginDate("2024-01-01");
        form.getCustomerPricingCycleDto().setEndDate("2024-03-31");
        form.getCustomerPricingCycleDto().setQuoteDeadLine("2024-02-15");
        form.getCustomerPricingCycleDto().setDaysBeforeDeadLine(10);
        CustomerValueChainActivitiesDto assembly = form.getValueChainActivityDto().get("Manufacturing").get(0);
        assembly.setValue("Yes");
        // The rate carries its dates as ISO text, and the read-back must return the same text.
        CustomerExchangeRateUiDto rate = new CustomerExchangeRateUiDto();
        rate.setFromCurrency("CPE");
        rate.setFromDate("2024-01-01");
        rate.setToDate("2024-12-31");
        rate.setRate(new BigDecimal("1.2"));
        form.getAgreementAndExchangeRateDto().setCustomerExchangeRateUiDtoList(Collections.singletonList(rate));
        // The agreement currency set here is read back as the general data currency.
        form.getAgreementAndExchangeRateDto().setCurrency("CPE");
        // The mode is still SAVE, so the version stays a Draft.
        ResponseDto saved = facade.saveOrSubmitCustomerProfile(request);
        assertEquals(200, saved.getStatusCode(), saved.getMessage());

        String draftId = request.getCustomerIdAndVersionDto().getVersion();
        // Only the new draft is listed for CP_C1, because no other test creates CP_C1 versions.
        List<CustomerProfilesDto> versions = list(facade.getCustomerProfileWorkbookListByCustomerId("CP_C1", 1));
        assertEquals(Collections.singletonList(draftId), versions.stream().map(CustomerProfilesDto::getVersionId)
                .collect(Collectors.toList()));

        // read back and save again: the dates travel as text and every section keeps one row
        CompleteCustomerDataDto readBack = open("CP_C1", draftId, "Draft");
        assertEquals("Singapore", readBack.getCustomerGeneralDataDto().getCustomerHqLocation());
        assertEquals("CPE", readBack.getCustomerGeneralDataDto().getCurrency());
        assertEquals("2024-02-15", readBack.getCustomerPricingCycleDto().getQuoteDeadLine());
        assertEquals("High", readBack.getCustomerSupplyChainStrengthDtoList().get(0).getStrength());
        assertEquals("Yes", readBack.getValueChainActivityDto().get("Manufacturing").get(0).getValue());
        assertEquals("2024-12-31", readBack.getAgreementAndExchangeRateDto().getCustomerExchangeRateUiDtoList()
                .get(0).getToDate());
        // A saved draft carries ten miscellaneous rows; the first has the key Manufacturer1, which
        // is how the value Acme is found again after the submit.
        assertEquals(10, readBack.getMiscellaneousDtoList().size());
        readBack.getMiscellaneousDtoList().get(0).setValue("Acme");
        // The form that was read back is saved again, so the single-row checks below cover
        // re-saving an already stored version.
        request.setCompleteCustomerDataDto(readBack);
        // Mode Submit turns this Draft into the Active version.
        request.getCustomerIdAndVersionDto().setMode("Submit");
        ResponseDto submitted = facade.saveOrSubmitCustomerProfile(request);
        assertEquals(200, submitted.getStatusCode(), submitted.getMessage());

        // The batch call returns a map keyed by customer id.
        @SuppressWarnings("unchecked")
        Map<String, Object> batch = (Map<String, Object>) facade.getAllCustomerProfileDetails(
                Collections.singletonList(version("CP_C1", draftId, "Active", null))).getData();
        assertEquals("Singapore", ((CompleteCustomerDataDto) batch.get("CP_C1")).getCustomerGeneralDataDto()
                .getCustomerHqLocation());
        // Only the version id is given; the Active status comes from the stored row.
        CustomerProfilesDto active = facade.getCustomerDetailsfromDB(version(null, draftId, null, null));
        assertEquals("Active", active.getStatus());
        // After two saves the lists still hold one rate, one cycle and four value chain rows, as
        // in the form; rows added instead of replaced would double these counts.
        assertEquals(1, active.getCustomerExchangeRateDtoList().size());
        assertEquals(1, active.getCustomerPricingCycleDtoList().size());
        assertEquals(4, active.getCustomerValueChainActivitiesDtoList().size());
        assertEquals("Acme", active.getMiscellaneousDtoList().stream().filter(m -> "Manufacturer1".equals(m.getKey()))
                .map(MiscellaneousDto::getValue).findFirst().orElse(null));
        // Checked in the table itself: the version has exactly one general data row.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM CP_CUSTOMER_GENERAL_DATA WHERE VERSION_ID = ?",
                Integer.class, draftId));

        // a new Draft starts from the Active version; submitting it expires the previous one
        CustomerProfileUiDto next = newDraft("CP_C1");
        // The copy carries both plain fields and the cycle dates.
        assertEquals("Singapore", next.getCompleteCustomerDataDto().getCustomerGeneralDataDto().getCustomerHqLocation());
        assertEquals("2024-01-01", next.getCompleteCustomerDataDto().getCustomerPricingCycleDto().getBeginDate());
        next.getCustomerIdAndVersionDto().setMode("SUBMIT");
        assertEquals(200, facade.saveOrSubmitCustomerProfile(next).getStatusCode());
        // Submitting the second version expires the one that was Active.
        assertEquals("Expired", jdbc.queryForObject("SELECT STATUS FROM CP_CUSTOMER_PROFILES WHERE VERSION_ID = ?",
                String.class, draftId));
        // Both versions stay listed.
        assertEquals(2, list(facade.getCustomerProfileWorkbookListByCustomerId("CP_C1", 1)).size());
        // The exchange rate was copied under the new version id, so the new version has its own
        // row.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM CP_CUSTOMER_EXCHANGE_RATES WHERE VERSION_ID = ?",
                Integer.class, next.getCustomerIdAndVersionDto().getVersion()));
    }

    @Test
    void aCustomerMissingFromTheCustomerMasterStillGetsADraft() {
        // CP_C5 is in the hierarchy but not in MASTER_CUSTOMER: the draft still opens, the name is
        // null although the hierarchy row has one, the sector name comes from the hierarchy, and
        // there is no class since CPSEC3 has no ranges.
        CompleteCustomerDataDto form = newDraft("CP_C5").getCompleteCustomerDataDto();
        assertNull(form.getCustomerGeneralDataDto().getCustomerName());
        assertEquals("CP Sector 3", form.getCustomerGeneralDataDto().getIxbenorSector());
        assertNull(form.getCustomerGeneralDataDto().getCustomerRevenueClassification());
    }

    @Test
    void aCustomerWithTwoMasterRowsGetsAnAnswer() {
        // Two hierarchy rows share customer, profit center and update time and differ only in
        // name, so neither is newer; only a successful answer with the shared sector is required,
        // not which name wins.
        jdbc.update("INSERT INTO MASTER_CUSTOMER_HIERARCHY (ID, PROFIT_CENTER, DIVISION_ID, DIVISION_NAME, SECTOR_ID, "
                + "SECTOR_NAME, CUSTOMER_ID, CUSTOMER_NAME, DELETION_FLAG, UPDATED_AT) VALUES "
                + "(91506, 'CPPC6', 'CPDIV6', 'CP Division 6', 'CPSEC6', 'CP Sector 6', 'CP_C6', 'CP Zeta', 'F', "
                + "TIMESTAMP '2024-01-01 00:00:00'), (91507, 'CPPC6', 'CPDIV6', 'CP Division 6', 'CPSEC6', "
                + "'CP Sector 6', 'CP_C6', 'CP Zeta Two', 'F', TIMESTAMP '2024-01-01 00:00:00')");
        // CP_C6 does have a master row, so the doubled hierarchy is the only unusual part.
        jdbc.update("INSERT INTO MASTER_CUSTOMER (CUSTOMER_ID, REVENUE, JB_MFG_LOCS, DELETION_FLAG, UPDATED_AT) "
                + "VALUES ('CP_C6', 100, 'Austin', 'F', NOW())");
        ResponseDto response = facade.getCustomerProfileDetails(version("CP_C6", null, "New", null));
        assertEquals(200, response.getStatusCode());
        CompleteCustomerDataDto form = (CompleteCustomerDataDto) response.getData();
        assertEquals("CP Sector 6", form.getCustomerGeneralDataDto().getIxbenorSector());
    }

    @Test
    void aDateThatIsNotADateStopsTheSave() {
        CustomerProfileUiDto request = newDraft("CP_C2");
        // A begin date that does not parse makes the save answer 500 with status false; the draft
        // is then removed so CP_C2 keeps no leftover version for the other tests that use it.
        request.getCompleteCustomerDataDto().getCustomerPricingCycleDto().setBeginDate("soon");
        ResponseDto response = facade.saveOrSubmitCustomerProfile(request);
        assertEquals(500, response.getStatusCode());
        assertFalse(response.isStatus());
        facade.removeCustomerProfile(request.getCustomerIdAndVersionDto());
    }

    @Test
    void deleteAnExchangeRateThenTheWholeVersion() {
        // Saves one rate, fails a second save, deletes the stored rate, then removes the whole
        // draft.
        CustomerProfileUiDto request = newDraft("CP_C2");
        String versionId = request.getCustomerIdAndVersionDto().getVersion();
        CustomerExchangeRateUiDto rate = new CustomerExchangeRateUiDto();
        rate.setFromCurrency("CPE");
        rate.setFromDate("2024-01-01");
        rate.setToDate("2024-06-30");
        rate.setRate(BigDecimal.ONE);
        request.getCompleteCustomerDataDto().getAgreementAndExchangeRateDto()
                .setCustomerExchangeRateUiDtoList(Collections.singletonList(rate));
        assertEquals(200, facade.saveOrSubmitCustomerProfile(request).getStatusCode());
        // a second rate whose date is not a date stops the save, and the stored rate stays
        CustomerExchangeRateUiDto undated = new CustomerExchangeRateUiDto();
        undated.setFromDate("soon");
        undated.setToDate("2024-06-30");
        request.getCompleteCustomerDataDto().getAgreementAndExchangeRateDto()
                .setCustomerExchangeRateUiDtoList(Arrays.asList(rate, undated));
        assertEquals(500, facade.saveOrSubmitCustomerProfile(request).getStatusCode());

        // Rate ids are assigned on save, so the id is read back from the stored draft.
        String rateId = open("CP_C2", versionId, "Draft").getAgreementAndExchangeRateDto()
                .getCustomerExchangeRateUiDtoList().get(0).getCustomerExchangeRateId();
        assertEquals(200, facade.deleteExchangeRate(rateId).getStatusCode());
        // Deleting the first rate leaves an empty list, which shows the failed save stored no
        // second rate.
        assertTrue(open("CP_C2", versionId, "Draft").getAgreementAndExchangeRateDto()
                .getCustomerExchangeRateUiDtoList().isEmpty());

        ResponseDto removed = facade.removeCustomerProfile(version("CP_C2", versionId, "Draft", null));
        // The message is compared exactly as the facade spells it.
        assertEquals("deleted succesfully", removed.getMessage());
        // Removing the version clears its rows from each of these tables, not only the profile
        // row.
        for (String table : new String[] { "CP_CUSTOMER_PROFILES", "CP_CUSTOMER_GENERAL_DATA",
                "CP_CUSTOMER_MISCELLANEOUS", "CP_CUSTOMER_VALUE_CHAIN_ACTIVITIES" }) {
            assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE VERSION_ID = ?",
                    Integer.class, versionId), table);
        }
    }

    @Test
    void editLock() {
        // A lock without a lock time is refused with a message; with one it is stored and can be
        // read back.
        EntityLockerDto lock = new EntityLockerDto();
        lock.setLockableId("CP_LOCK_1");
        lock.setLockableType("customer_profile");
        lock.setLockedBy("CP_MGR");
        lock.setStatus("locked");
        ResponseDto missingDate = facade.saveEntityLocker(lock);
        assertEquals("LockedAt date is mandatory", missingDate.getMessage());

        lock.setLockedAt(new Date());
        // The success text arrives in the data, while the refusal above arrives in the message.
        assertEquals("Screen is locked", facade.saveEntityLocker(lock).getData());
        // The lock is looked up by id and type together; the first name comes from the UP_USERS
        // row of the user who locked it.
        EntityLockerUiDto held = (EntityLockerUiDto) facade.getEntityLocker("CP_LOCK_1", "customer_profile").getData();
        assertEquals("CP_MGR", held.getLockedBy());
        assertEquals("Mia", held.getFirstName());
        assertEquals("locked", held.getStatus());
    }

    @Test
    void pricingCycleFeedClosesOneCycleAndOpensTheNext() {
        LocalDate today = LocalDate.now();
        // The quote deadline is 5 days ahead with a 10-day lead, which the test expects to make
        // CP_C2 due for workbook generation before its cycle is rolled over.
        String versionId = activeProfile("CP_C2", today.withDayOfMonth(1), today.plusDays(5), 10);

        // The due entry carries the version, quote cycle, currency and lead days set in
        // activeProfile.
        CustomerDetailsDto due = facade.getValidCustomersForWorkbookGeneration().get("CP_C2");
        assertEquals(versionId, due.getVersionId());
        assertEquals("2", due.getQuoteCycle());
        assertEquals("CPE", due.getCustomerCurrency());
        assertEquals(10, due.getDaysBeforeDeadline());
        assertEquals("2", facade.getQuoteCycleByCustomerId(Collections.singletonList("CP_C2")).get("CP_C2"));

        CustomerPricingCycleDto current = facade.getCustomerCycleForCustomer("CP_C2");
        // The cycle handed out as current is the one that made the customer due.
        assertEquals(due.getPricingCycleId(), current.getCustomerPricingCycleId());
        // Rolling over marks this cycle as having its workbook and opens the next one.
        facade.saveOrUpdateCustomerPricing(current, versionId);

        CustomerPricingCycleDto next = facade.getCustomerCycleForCustomer("CP_C2");
        List<CustomerPricingCycleDto> cycles = facade.getActiveVersionforMultipleCustomer(
                Collections.singletonList("CP_C2")).get(0).getCustomerPricingCycleDtoList();
        // The Active version lists its cycles newest first: the new cycle, then the closed one.
        assertEquals(Arrays.asList(next.getCustomerPricingCycleId(), current.getCustomerPricingCycleId()),
                cycles.stream().map(CustomerPricingCycleDto::getCustomerPricingCycleId).collect(Collectors.toList()));
        assertTrue(cycles.get(1).getWorkbookGeneratedFlag());
        assertFalse(next.getWorkbookGeneratedFlag());
        // The next cycle starts three months after the first: a begin on the first of this month
        // moves to the first of the month three ahead, and the deadline moves by the same three
        // months.
        assertEquals(today.withDayOfMonth(1).plusMonths(3).toString(), next.getBeginDate().toString());
        assertEquals(today.plusDays(5).plusMonths(3).toString(), next.getQuoteDeadLine().toString());
        // Allows for a null map; with the deadline now over three months away, CP_C2 must not be
        // due.
        assertNull(facade.getValidCustomersForWorkbookGeneration() == null ? null
                : facade.getValidCustomersForWorkbookGeneration().get("CP_C2"));

        // Regeneration looks up by version and customer and returns the cycle that was closed, not
        // the open one.
        Map<String, CustomerDetailsDto> regeneration = facade.getCustomerDetailsForRegeneration(versionId, "CP_C2");
        assertEquals(due.getPricingCycleId(), regeneration.get("CP_C2").getPricingCycleId());
        // An unknown version gives null rather than an empty map.
        assertNull(facade.getCustomerDetailsForRegeneration("CP_NO_VERSION", "CP_C2"));

        // closed again and again, often within one millisecond: the open cycle is still the current one
        for (int i = 0; i < 8; i++) {
            // Each pass closes the open cycle and opens the next.
            facade.saveOrUpdateCustomerPricing(facade.getCustomerCycleForCustomer("CP_C2"), versionId);
            CustomerPricingCycleDto open = facade.getCustomerCycleForCustomer("CP_C2");
            // The cycle handed out as open is never one marked as generated, and it is also the
            // first in the version's list.
            assertFalse(open.getWorkbookGeneratedFlag());
            assertEquals(open.getCustomerPricingCycleId(), facade.getActiveVersionforMultipleCustomer(Collections
                    .singletonList("CP_C2")).get(0).getCustomerPricingCycleDtoList().get(0).getCustomerPricingCycleId());
        }
    }

    @Test
    void remindersListActiveCyclesWhoseDeadlineHasPassed() {
        // The cycle began a month ago and its deadline was yesterday, with a 5-day lead, so the
        // deadline has passed.
        String versionId = activeProfile("CP_C3", LocalDate.now().minusMonths(1), LocalDate.now().minusDays(1), 5);
        // The overdue map is keyed by customer id and holds the cycle whose deadline passed.
        CustomerPricingCycleDto overdue = facade.getCustomerIdsByQuoteDeadLine().get("CP_C3");
        assertEquals(LocalDate.now().minusDays(1).toString(), overdue.getQuoteDeadLine().toString());
        // The manager name comes from the general data that activeProfile set.
        assertEquals("Mia Manager", facade.getCustomerManagerByVersionId(versionId));
    }

    @Test
    void customerFactsForOtherModules() {
        // Cycle dates far in the future; the last assertion reads the deadline back unchanged.
        String versionId = activeProfile("CP_C4", LocalDate.of(2030, 1, 1), LocalDate.of(2030, 2, 1), 3);
        // Names are returned per requested id; CP_C4's is its hierarchy name.
        assertEquals("CP Delta", facade.getCustomerNames(Arrays.asList("CP_C4", "CP_C2")).get("CP_C4"));
        assertTrue(facade.getCustomerNames(Collections.emptyList()).isEmpty());
        // CPE has two seeded rates, and the expected one is 1.1, the rate with the later effective
        // date.
        assertEquals(0, new BigDecimal("1.1").compareTo(facade.getRateForCurrency("CPE")));
        assertEquals("Mia Manager", facade.getCustomerManagerByVersionId(versionId));
        // CP_X has no Active version, so only CP_C4's comes back.
        List<CustomerProfilesDto> active = facade.getActiveVersionforMultipleCustomer(Arrays.asList("CP_C4", "CP_X"));
        assertEquals(1, active.size());
        assertEquals(versionId, active.get(0).getVersionId());
        // The business quote section is present on the Active version although activeProfile never
        // filled it.
        assertNotNull(active.get(0).getCustomerBusinessQuoteDto());
        assertEquals("2030-02-01", active.get(0).getCustomerPricingCycleDtoList().get(0).getQuoteDeadLine().toString());
    }
}
