/*
 * Serves bill-of-material reads and writes for pricing. It fetches flat BOM node rows through the
 * DAO and links them into parent/child trees keyed by node id, and it can flatten a tree back into
 * a pre-order list. Summary saves and active/inactive assembly counts go to the DAO. Two summary
 * reads exist: one maps the DAO's positional Object[] rows into DTOs inside a status response. The
 * other runs its own named-parameter SQL, which rolls exploded BOM lines up per assembly and
 * sub-assembly into cost totals, deltas and percentages, optionally limited to a part list and
 * filtered by search text. Calls share no state beyond the injected DAO, JDBC template and logger.
 */
package com.ixbenor.pricing.pricesetting.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.BomSummaryDao;
import com.ixbenor.pricing.pricesetting.dto.AssemblyActiveInActiveDto;
import com.ixbenor.pricing.pricesetting.dto.BOMDetailNodeDtoNew;
import com.ixbenor.pricing.pricesetting.dto.BOMDetailsResponseDto;
import com.ixbenor.pricing.pricesetting.dto.BOMRequestDto;
import com.ixbenor.pricing.pricesetting.dto.BOMSUmmaryExcelMapperForAllBOM;
import com.ixbenor.pricing.pricesetting.dto.BOMSummaryExcelDto;
import com.ixbenor.pricing.pricesetting.dto.BOMSummaryRequestDto;
import com.ixbenor.pricing.pricesetting.dto.BomSummaryDto;
import com.ixbenor.pricing.pricesetting.dto.BomSummaryResponseDto;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * The bean is registered as "BillOfMaterialServices". The class-level javax Transactional gives
 * each public method the default REQUIRED type unless the method sets its own, as getBomTree and
 * saveOrUpdateBomSummary do.
 */
@Service("BillOfMaterialServices")
@Transactional
public class BillOfMaterialServices implements BillOfMaterialServicesLocal {
    /**
     * Instance logger, written as "Pricing | BillOfMaterialServices | <method>" begin and end
     * lines; the JDBC summary method also logs its full SQL at debug level.
     */
    Logger logger = LoggerFactory.getLogger(BillOfMaterialServices.class);
    /**
     * Holds BOM detail rows, summary rows, summary saves and active/inactive counts; all database
     * work except the JDBC summary query goes through it.
     */
    @Autowired
    private BomSummaryDao dao;
    
    /**
     * Used only by getBOMSummaryForUIByJDBCTemplate, which binds :customerId, :workbookId,
     * :searchPattern and, outside ALL mode, :jpns by name.
     */
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    /**
     * REQUIRES_NEW runs this read in its own transaction, with any caller transaction suspended
     * until it returns. Header fields in the response are set only when at least one root node is
     * built; otherwise an empty response is returned. getTree streams the DAO result, so that
     * result must not be null.
     */
    @Override
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public BOMDetailsResponseDto getBomTree(BOMRequestDto request) {
        logger.info("Pricing | BillOfMaterialServices | getBomTree | Begins with inputs : " + (request != null ? request.toString() : null));
        BOMDetailsResponseDto responseDto = new BOMDetailsResponseDto();
        List<BOMDetailNodeDtoNew> bomDetailsNodeDtoList = dao.getBomDetailsFromDb(request);
        // Replaces the flat list with the level-0 roots only; every deeper node is now reachable
        // only through some root's children list.
        bomDetailsNodeDtoList = getTree(bomDetailsNodeDtoList);
        // With several level-0 roots, the one at index 0 follows HashMap iteration order, not
        // database order, so the header can come from any root while the details list holds all of
        // them.
        if (bomDetailsNodeDtoList != null && bomDetailsNodeDtoList.size() > 0 && bomDetailsNodeDtoList.get(0) != null) {
            responseDto.setAssyNumber(bomDetailsNodeDtoList.get(0).getAssembly());
            responseDto.setExternalMaterialGroup(bomDetailsNodeDtoList.get(0).getExtMaterialGrp());
            responseDto.setSiteCode(bomDetailsNodeDtoList.get(0).getSiteCode());
            responseDto.setDetailsList(bomDetailsNodeDtoList);
            // The customer name is the only header field taken from the request instead of the
            // root node, so request must be non-null whenever a root is found.
            responseDto.setCustomer(request.getCustomerName());
            responseDto.setAssmDemand(bomDetailsNodeDtoList.get(0).getAssmDemand());
        }
        logger.info("Pricing | BillOfMaterialServices | getBomTree | Successfully Completed");
        return responseDto;
    }

    /**
     * Returns the DAO's flat rows as they come, with no sorting and no children linking, in the
     * class-level default transaction rather than a new one.
     */
    @Override
    public List<BOMDetailNodeDtoNew> getBomDetailsForExcel(BOMRequestDto request) {
        logger.info("Pricing | BillOfMaterialServices | getBomDetailsForExcel | Begins with inputs : " + (request != null ? request.toString() : null));
        List<BOMDetailNodeDtoNew> bomDetailsNodeDtoList = dao.getBomDetailsFromDb(request);
        logger.info("Pricing | BillOfMaterialServices | getBomDetailsForExcel | Successfully Completed");
        return bomDetailsNodeDtoList;
    }

    /**
     * Builds the forest in a single pass over the nodes, mutating the DAO's own objects through
     * setChildren. A node whose parent key is never found stays in the map but is not returned,
     * because only level-0 nodes are collected at the end.
     */
    private List<BOMDetailNodeDtoNew> getTree(List<BOMDetailNodeDtoNew> bomDetailsNodeDtoList) {
        // Logs the whole input list through toString at info level on every tree build.
        logger.info("Pricing | BillOfMaterialServices | getTree | Begins with inputs : " + (bomDetailsNodeDtoList != null ? bomDetailsNodeDtoList.toString() : null));
        // A stable ascending sort by level puts every parent ahead of its children, so a child
        // always finds its parent already in the map; unsorted, a child read before its parent
        // would be left unattached. comparingInt unboxes the level, so a null level throws here.
        List<BOMDetailNodeDtoNew> bomDetailsNodeDtoListSortedDtoList = bomDetailsNodeDtoList.stream()
                .sorted(Comparator.comparingInt(BOMDetailNodeDtoNew::getLevel)).collect(Collectors.toList());
        HashMap<String, BOMDetailNodeDtoNew> mapAtLevel1 = new HashMap<String, BOMDetailNodeDtoNew>();
        bomDetailsNodeDtoListSortedDtoList.forEach((obj) -> {
            // The first node seen for a nodeId wins; later duplicates are skipped entirely, so
            // they get no children list and are linked to no parent.
            if (!mapAtLevel1.containsKey(obj.getNodeId())) {
                // Every kept node gets a fresh list here so later children can be appended; any
                // children the object already carried are discarded.
                obj.setChildren(new ArrayList<BOMDetailNodeDtoNew>());
                mapAtLevel1.put(obj.getNodeId(), obj);
                // Level-0 nodes are roots and skip the parent lookup.
                if (obj.getLevel().intValue() > 0) {
                    // the parent's node id is this node id without the trailing node name
                    int index = obj.getNodeId().lastIndexOf(obj.getNodeName());
                    // Example: nodeId "R1-C5" with nodeName "C5" gives index 3 and parent key
                    // "R1-". lastIndexOf matters when the name repeats: "C5C5" with name "C5"
                    // gives parent "C5", not "". The name must occur in the id, since lastIndexOf
                    // then returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
                    String sbString = obj.getNodeId().substring(0, index);
                    BOMDetailNodeDtoNew node = mapAtLevel1.get(sbString);
                    // A child whose parent key is absent is kept in the map but linked nowhere, so
                    // it disappears from the returned tree.
                    if (node != null) {
                        node.getChildren().add(obj);
                    }
                }
            }
        });
        // Integer equality with 0 picks the roots. Their order comes from HashMap iteration, not
        // from the input order.
        List<BOMDetailNodeDtoNew> list = mapAtLevel1.values().stream()
                .filter((obj) -> obj.getLevel().equals(0)).collect(Collectors.toList());
        logger.info("Pricing | BillOfMaterialServices | getTree | Successfully Completed");
        return list;
    }

    /**
     * Flattens a tree depth-first in pre-order: each node comes before its descendants, and
     * siblings keep their children-list order. Example: root R with children A (whose child is A1)
     * and B gives [R, A, A1, B]. A null node gives an empty list.
     */
    @Override
    public List<BOMDetailNodeDtoNew> getPreOrderListForBomDto(BOMDetailNodeDtoNew node) {
        logger.info("Pricing | BillOfMaterialServices | getPreOrderListForBomDto | Begins with inputs : " + (node != null ? node.toString() : null));
        List<BOMDetailNodeDtoNew> bomDetailNodeDtoNewList = new ArrayList<>();
        // preOrderTraverSal fills and returns the very list it is given, so this assignment keeps
        // the same reference.
        bomDetailNodeDtoNewList = preOrderTraverSal(node, bomDetailNodeDtoNewList);
        logger.info("Pricing | BillOfMaterialServices | getPreOrderListForBomDto | Successfully Completed");
        return bomDetailNodeDtoNewList;
    }

    /**
     * Recursive helper sharing one accumulator across all calls; each call appends its node, then
     * recurses into every child and ignores the returned list because it is that same accumulator.
     * Recursion depth equals tree depth, and one begin and one end log line are written per node
     * visited.
     */
    private List<BOMDetailNodeDtoNew> preOrderTraverSal(BOMDetailNodeDtoNew node,
            List<BOMDetailNodeDtoNew> bomDetailNodeDtoNewList) {
        logger.info("Pricing | BillOfMaterialServices | getPreOrderListForBomDto | Begins");
        // Null nodes, including null entries inside a children list, add nothing and end that
        // branch.
        if (node == null) {
            return bomDetailNodeDtoNewList;
        }
        bomDetailNodeDtoNewList.add(node);
        // A leaf whose children list ServicesUtil.isEmpty reports as empty ends the recursion
        // here.
        if (!ServicesUtil.isEmpty(node.getChildren())) {
            (node.getChildren()).forEach((childNode) -> {
                preOrderTraverSal(childNode, bomDetailNodeDtoNewList);
            });
        }
        logger.info("Pricing | BillOfMaterialServices | preOrderTraverSal | Successfully Completed");
        return bomDetailNodeDtoNewList;
    }

    /**
     * Hands the summary DTO to the DAO in a new transaction, so the write commits or rolls back
     * apart from any caller transaction; failures reach the caller only as exceptions from the
     * DAO.
     */
    @Override
    @Transactional(Transactional.TxType.REQUIRES_NEW)
    public void saveOrUpdateBomSummary(BomSummaryDto node) {
        logger.info("Pricing | BillOfMaterialServices | saveOrUpdateBomSummary | Begins");
        dao.saveOrUpdateBomSummaryDetails(node);
    }

    /**
     * On rows, the result is status true, code 200, "Success" and a BomSummaryResponseDto with the
     * mapped list. On a null or empty DAO result, it is status false, code 500, "No data
     * available" and the same request echo with boms null. requestDto is read on both paths, so it
     * must be non-null.
     */
    @Override
    public ResponseDto getBOMSummaryUI(BOMSummaryRequestDto requestDto) {
        logger.info("Pricing | BillOfMaterialServices | getBOMSummaryUI | Begins with inputs:"+(requestDto!=null?requestDto.toString():null));
        List<Object[]> res = dao.getBOMSummaryFromDB(requestDto);
        List<BOMSummaryExcelDto> bomSummaryExcelDtos= null;
        ResponseDto responseDto= new ResponseDto();
        BomSummaryResponseDto dbResponseDto= new BomSummaryResponseDto();

        if(res!= null && res.size()>0){
            bomSummaryExcelDtos= new ArrayList<BOMSummaryExcelDto>();

            // Each Object[] is read by position, so the DAO query's column order is a contract: 0
            // assembly, 1 sub-assembly, 3 description, 4 level count, 5 unique part count, 6 to 14
            // money columns, 17 comment, 18 to 24 assembly flag, plant, three percents and two
            // comments; index 2 is never read. Casts are exact, so a column arriving as another
            // Java type throws ClassCastException.
            for (Object[] row : res) {
                BOMSummaryExcelDto bomSummaryDto= new BOMSummaryExcelDto();

                bomSummaryDto.setAgreedSPVAmount((BigDecimal)row[14]);
                bomSummaryDto.setAssembly((String)row[0]);
                bomSummaryDto.setAssemblyDesc((String)row[3]);
                bomSummaryDto.setLevelCount((Integer)row[4]);
                bomSummaryDto.setComment((String)row[17]);
                bomSummaryDto.setCurrPP2((BigDecimal)row[7]);
                bomSummaryDto.setCurrSPVAmount((BigDecimal)row[10]);
                bomSummaryDto.setCurrStd((BigDecimal)row[6]);
                bomSummaryDto.setCustomerAgreedPP2((BigDecimal)row[13]);
                bomSummaryDto.setDelta((BigDecimal)row[12]);
                bomSummaryDto.setFinalPP1((BigDecimal)row[8]);
                bomSummaryDto.setFinalPP2((BigDecimal)row[9]);
                bomSummaryDto.setNewSPVAmount((BigDecimal)row[11]);
                // Columns 15 and 16 go through Number, so any numeric type is accepted; intValue
                // drops fractions and wraps values beyond int range.
                bomSummaryDto.setPartsWithFrctCost(((Number)row[15]).intValue());
                bomSummaryDto.setPartsWithPP2Cst(((Number)row[16]).intValue());
                bomSummaryDto.setSubAssembly((String)row[1]);
                // Must arrive as BigInteger exactly; a Long from the driver would fail this cast.
                bomSummaryDto.setUniquePartCount((BigInteger)row[5]);
                bomSummaryDto.setIsAssembly((String)row[18]);
                bomSummaryDto.setPlant((String)row[19]);
                bomSummaryDto.setCurrSPVPercent((BigDecimal)row[20]);
                bomSummaryDto.setNewSPVPercent((BigDecimal)row[21]);
                bomSummaryDto.setAgreedSPVPercent((BigDecimal)row[22]);
                bomSummaryDto.setCommentPP2vsPP1((String)row[23]);
                bomSummaryDto.setCommentCurrPP2vsAgreed((String)row[24]);

                bomSummaryExcelDtos.add(bomSummaryDto);
            }
            dbResponseDto.setBoms(bomSummaryExcelDtos);
            // jpnCount is the length of the requested part array, or null when none was sent; it
            // counts what was asked, not what the rows contain.
            dbResponseDto.setJpnCount(requestDto.getJpnList()!=null?requestDto.getJpnList().length:null);
            dbResponseDto.setCustomerId(requestDto.getCustomerId());
            dbResponseDto.setCustomerName(requestDto.getCustomername());
            dbResponseDto.setWorkbookId(requestDto.getWorkbookId());
            responseDto.setStatus(true);
            responseDto.setStatusCode(200);
            responseDto.setMessage("Success");
            responseDto.setData(dbResponseDto);

            logger.info("Pricing | BillOfMaterialServices | getBOMSummaryUI | data found");

        }else{
            // Reached for a null or empty DAO result; the echoed customer, workbook and part count
            // still identify the request while boms stays null.
            logger.error("Pricing | BillOfMaterialServices | getBOMSummaryUI | Error: No Data available");

            responseDto.setStatus(false);
            responseDto.setStatusCode(500);
            dbResponseDto.setBoms(null);
            dbResponseDto.setJpnCount(requestDto.getJpnList()!=null?requestDto.getJpnList().length:null);
            dbResponseDto.setCustomerId(requestDto.getCustomerId());
            dbResponseDto.setCustomerName(requestDto.getCustomername());
            dbResponseDto.setWorkbookId(requestDto.getWorkbookId());
            responseDto.setData(dbResponseDto);
            responseDto.setMessage("No data available");
        }
        // Logged on both paths, including the no-data one.
        logger.info("Pricing | BillOfMaterialServices | getBOMSummaryUI | Completed successfully");


        return responseDto;
    }

    /**
     * Builds and runs the summary SQL itself and maps rows with BOMSUmmaryExcelMapperForAllBOM.
     * Rows are grouped by type, assembly, sub-assembly, description, plant and comments. Any
     * exception, including from a null request, is logged and turned into a null return, so a
     * caller must tell null (failure) from an empty list (no rows).
     */
    @Override
    public List<BOMSummaryExcelDto> getBOMSummaryForUIByJDBCTemplate(BOMSummaryRequestDto request) {
        logger.info("Pricing | BillOfMaterialServices | getBOMSummaryForUIByJDBCTemplate | Begins with inputs:"+(request!=null?request.toString():null));
        try {

            // Mode "ALL", in any case, summarises every assembly reachable through the customer's
            // profit centers; any other mode, null included, takes the part-list branch. The query
            // nests UNION lines, a grouping layer, a layer deriving differences and percents, and
            // a res wrapper the search clause can follow. Description and profit center come from
            // the assembly's or sub-assembly's product row P; the child's product row is P_C.
            // Current STD and PP2 are multiplied by QPA and the FX rate, workbook values by QPA
            // only, and every sum is rounded to 5 places with ROUND_CEILING.
            if(request.getMode()!=null && request.getMode().equalsIgnoreCase("ALL")){
                // Each exploded BOM line with ISASSEMBLY = 0 enters the inner UNION twice. It
                // appears once under its top assembly. From BOM level 2 on, it also appears under
                // the sub-assembly whose id is the trimmed 20 characters of HIERARCHY from
                // position 22, and the select and the product join must use that same expression.
                // UNION drops identical lines before summing; HIERARCHY keeps the usages of a part
                // under different sub-assemblies apart, so each counts.
                String sql = "select * from (SELECT" +
                        "\t ASSEMBLYJPN ASSEMBLY," +
                        "\t SUBASSEMBLYJPN SUB_ASSEMBLY," +
                        "\t null JPNPLANTS," +
                        "\t DESCRIPTION," +
                        "\t LEVELCOUNT BOMLEVEL," +
                        "\t UNIQUEPARTCOUNT UNIQUE_PART_COUNT," +
                        "\t CURRSTD CURR_STD," +
                        "\t CURRPP2 CURR_PP2," +
                        "\t FINALPP1 FINAL_PP1," +
                        "\t FINALPP2 FINAL_PP2," +
                        "\t (CURRPP2-CURRSTD) CURR_SPV_USD," +
                        "\t (FINALPP2-FINALPP1) NEW_SPV_USD," +
                        "\t (FINALPP2-CURRPP2) DELTA_USD," +
                        "\t CUSTOMERAGREEDPP2 CUST_AGRD_PP2," +
                        "\t (CUSTOMERAGREEDPP2-FINALPP1) AGREED_SPV_USD," +
                        "\t PARTSWITHFSTDCHANGE FCST_STD_CHANGED," +
                        "\t PARTSWITHPP2CHANGE FINAL_PP2_CHANGED ," +
                        "\t BOM_COMMENTS COMMENTS, " +
                        "\t CASE WHEN TYPE='ASSEMBLY' THEN 'T'    ELSE 'F' END IS_ASSEMBLY," +
                        "\t PLANT," +
                        "\t CASE WHEN CURRPP2 > 0 THEN ROUND((CURRPP2-CURRSTD)*100/CURRPP2," +
                        "\t 5," +
                        "\t ROUND_CEILING) ELSE 0 END \"CURRSPV%\"," +
                        "\t CASE WHEN FINALPP2 > 0 THEN ROUND((FINALPP2-FINALPP1)*100/FINALPP2," +
                        "\t 5," +
                        "\t ROUND_CEILING) ELSE 0 END \"NEWSPV%\"," +
                        "\t CASE WHEN CUSTOMERAGREEDPP2 > 0 THEN ROUND((CUSTOMERAGREEDPP2-FINALPP1)*100/CUSTOMERAGREEDPP2," +
                        "\t 5," +
                        "\t ROUND_CEILING) ELSE 0 END \"AGREEDSPV%\"," +
                        "\t CASE WHEN CURRPP2=FINALPP2 THEN 'Flat' WHEN CURRPP2>FINALPP2 THEN 'Proposed Decrease' ELSE 'Proposed Increase' END COMMENT1," +
                        "\t CASE WHEN CURRPP2=CUSTOMERAGREEDPP2 THEN 'Flat' WHEN CURRPP2>CUSTOMERAGREEDPP2 THEN 'Proposed Decrease' ELSE 'Proposed Increase' END COMMENT2 " +
                        "FROM ( SELECT" +
                        "\t BOM.TYPE," +
                        "\t BOM.ASSEMBLYJPN," +
                        "\t BOM.SUBASSEMBLYJPN," +
                        "\t BOM.DESCRIPTION," +
                        "\t BOM.PLANT ," +
                        "\t COUNT(DISTINCT BOM.CHILDJPN) UNIQUEPARTCOUNT," +
                        "\t MAX(BOM.BOMLEVEL) LEVELCOUNT ," +
                        "\t ROUND(SUM(IFNULL(P_C.STD," +
                        "\t 0) * BOM.QPA * FX.EXCHANGE_RATE)," +
                        "\t 5," +
                        "\t ROUND_CEILING) CURRSTD ," +
                        "\t ROUND(SUM(IFNULL(P_C.PP2," +
                        "\t 0) * BOM.QPA * FX.EXCHANGE_RATE)," +
                        "\t 5," +
                        "\t ROUND_CEILING) CURRPP2 ," +
                        "\t ROUND(SUM(IFNULL(WB.FINAL_FCST_COST," +
                        "\t 0) * BOM.QPA)," +
                        "\t 5," +
                        "\t ROUND_CEILING) FINALPP1 ," +
                        "\t ROUND(SUM(IFNULL(WB.FINAL_PRICE_NEW," +
                        "\t 0) * BOM.QPA)," +
                        "\t 5," +
                        "\t ROUND_CEILING) FINALPP2 ," +
                        "\t ROUND(SUM(IFNULL(WB.CUSTOMER_AGREED_PRICE," +
                        "\t 0) * BOM.QPA)," +
                        "\t 5," +
                        "\t ROUND_CEILING) CUSTOMERAGREEDPP2 ," +
                        "\t SUM(CASE WHEN IFNULL(WB.FINAL_FCST_COST," +
                        "\t 0) <> IFNULL(P_C.STD," +
                        "\t 0) " +
                        "\t\tTHEN 1 " +
                        "\t\tELSE 0 " +
                        "\t\tEND) PARTSWITHFSTDCHANGE ," +
                        "\t SUM(CASE WHEN IFNULL(WB.FINAL_PRICE_NEW," +
                        "\t 0) <> IFNULL(P_C.PP2," +
                        "\t 0) " +
                        "\t\tTHEN 1 " +
                        "\t\tELSE 0 " +
                        "\t\tEND) PARTSWITHPP2CHANGE ," +
                        "\t BOM.BOM_COMMENTS " +
                        "\tFROM (  SELECT" +
                        "\t 'ASSEMBLY' TYPE," +
                        "\t B.ASSEMBLYJPN," +
                        "\t '' SUBASSEMBLYJPN," +
                        "\t P.DESCRIPTION," +
                        "\t B.PLANT ," +
                        "\t B.CHILDJPN," +
                        "\t B.BOMLEVEL," +
                        "\t B.QPA," +
                        "\t P.PROFIT_CENTER," +
                        "\t B.HIERARCHY," +
                        "\t IFNULL(P.BOM_COMMENTS," +
                        "\t '') BOM_COMMENTS " +
                        "\t\tFROM \"MASTER_EXPLODED_BOM\" B " +
                        "\t\tINNER JOIN \"MASTER_PRODUCT\" P ON P.JPN = B.ASSEMBLYJPN " +
                        "\t\tAND P.PLANT = B.PLANT " +
                        "\t\tAND P.DELETION_FLAG = 'F' " +
                        "\t\tWHERE B.ISASSEMBLY = 0 " +
                        "\t\tUNION  SELECT" +
                        "\t 'SUBASSEMBLY' TYPE," +
                        "\t B.ASSEMBLYJPN," +
                        "\t TRIM(SUBSTRING(B.HIERARCHY," +
                        "\t 22," +
                        "\t 20)) SUBASSEMBLYJPN," +
                        "\t P.DESCRIPTION," +
                        "\t B.PLANT ," +
                        "\t B.CHILDJPN," +
                        "\t B.BOMLEVEL," +
                        "\t B.QPA," +
                        "\t P.PROFIT_CENTER," +
                        "\t B.HIERARCHY," +
                        "\t IFNULL(P.BOM_COMMENTS," +
                        "\t '') BOM_COMMENTS " +
                        "\t\tFROM \"MASTER_EXPLODED_BOM\" B " +
                        "\t\tINNER JOIN \"MASTER_PRODUCT\" P ON P.JPN = TRIM(SUBSTRING(B.HIERARCHY," +
                        "\t 22," +
                        "\t 20)) " +
                        "\t\tAND P.PLANT = B.PLANT " +
                        "\t\tAND P.DELETION_FLAG = 'F' " +
                        "\t\tWHERE B.ISASSEMBLY = 0 " +
                        "\t\tAND B.BOMLEVEL > 1 ) BOM " +
                        "\tINNER JOIN \"MASTER_CUSTOMER_HIERARCHY\" C ON C.PROFIT_CENTER = BOM.PROFIT_CENTER " +
                        "\tAND C.DELETION_FLAG = 'F' " +
                        "\tAND C.CUSTOMER_ID = :customerId " +
                        "\tINNER JOIN \"MASTER_PRODUCT\" P_C ON P_C.JPN = BOM.CHILDJPN " +
                        "\tAND P_C.PLANT = BOM.PLANT " +
                        "\tAND P_C.DELETION_FLAG = 'F' " +
                        "\tLEFT OUTER JOIN \"JPN_PRICE_SETTING\" WB ON WB.JPN = BOM.CHILDJPN " +
                        "\tAND WB.PLANT = BOM.PLANT " +
                        "\tAND WB.WORKBOOK_ID = :workbookId " +
                        "\tLEFT OUTER JOIN (SELECT" +
                        "\t \"FROM_CURRENCY\"," +
                        "\t SUM(\"EXCHANGE_RATE\") AS \"EXCHANGE_RATE\" " +
                        "\t\tFROM \"_SYS_BIC\".\"p360.app.views/currency_conversion\"('PLACEHOLDER' = ('$$VersionID$$'," +
                        "\t 'abc')) " +
                        "\t\tGROUP BY \"FROM_CURRENCY\") FX ON FX.FROM_CURRENCY = P_C.SAP_CURRENCY " +
                        "\tGROUP BY BOM.TYPE," +
                        "\t BOM.ASSEMBLYJPN," +
                        "\t BOM.SUBASSEMBLYJPN," +
                        "\t BOM.DESCRIPTION," +
                        "\t BOM.PLANT," +
                        "\t BOM.BOM_COMMENTS ) SUMMARY  ORDER BY ASSEMBLY," +
                        "\t PLANT, SUB_ASSEMBLY , " +
                        "\t IS_ASSEMBLY" +
                        "\t ) res ";

                // Stays null unless search text is given.
                String searchPattern = null;
                // A null or empty search param leaves the query unfiltered.
                if(request.getSearchParam()!= null && !request.getSearchParam().equalsIgnoreCase("")) {
                    // the search text is bound as the LIKE pattern parameter
                    searchPattern = "%" + request.getSearchParam() + "%";
                    // The WHERE follows the "res" alias, so it filters finished summary rows by
                    // output column names, keeping a row when any listed column matches. Example:
                    // text "100" becomes "%100%" and matches an assembly "A1005". Any % or _ typed
                    // in the text also acts as a LIKE wildcard.
                    sql = sql+"where ASSEMBLY" +
                            " LIKE :searchPattern or" +
                            "\t SUB_ASSEMBLY LIKE :searchPattern or" +
                            "\t DESCRIPTION LIKE :searchPattern or" +
                            "\t BOMLEVEL LIKE :searchPattern or" +
                            "\t UNIQUE_PART_COUNT LIKE :searchPattern or" +
                            "\t CURR_STD LIKE :searchPattern or" +
                            "\t CURR_PP2 LIKE :searchPattern or" +
                            "\t FINAL_PP1 LIKE :searchPattern or" +
                            "\t FINAL_PP2 LIKE :searchPattern or" +
                            "\t CURR_SPV_USD LIKE :searchPattern or" +
                            "\t NEW_SPV_USD LIKE :searchPattern or" +
                            "\t DELTA_USD LIKE :searchPattern or" +
                            "\t CUST_AGRD_PP2 LIKE :searchPattern or" +
                            "\t AGREED_SPV_USD LIKE :searchPattern or" +
                            "\t FCST_STD_CHANGED LIKE :searchPattern or" +
                            "\t FINAL_PP2_CHANGED LIKE :searchPattern or" +
                            "\t COMMENTS LIKE :searchPattern or " +
                            "  \"CURRSPV%\" LIKE :searchPattern or " +
                            " \"NEWSPV%\" LIKE :searchPattern or " +
                            " \"AGREEDSPV%\" LIKE :searchPattern or " +
                            " COMMENT1 LIKE :searchPattern or " +
                            " COMMENT2 LIKE :searchPattern ";
                }



                // Only named values are bound; the currency view's placeholder argument is a
                // literal inside the SQL. A child whose SAP currency has no row in that view gets
                // a NULL rate, so its STD and PP2 products are NULL and SUM leaves them out of
                // CURR_STD and CURR_PP2.
                MapSqlParameterSource parameters = new MapSqlParameterSource();
                // Selects the JPN_PRICE_SETTING rows that feed FINAL_PP1, FINAL_PP2 and
                // CUST_AGRD_PP2. A part with no row for this workbook adds 0 to those sums and
                // counts as changed whenever its master STD or PP2 is nonzero.
                parameters.addValue("workbookId", request.getWorkbookId());
                // Keeps only lines whose product profit center appears, with DELETION_FLAG 'F', in
                // this customer's hierarchy; being an inner join, a line matching several
                // hierarchy rows is summed once per match.
                parameters.addValue("customerId", request.getCustomerId());
                // Bound as null when there is no search text; no clause then references it.
                parameters.addValue("searchPattern", searchPattern);
                // The logged SQL holds named placeholders, not the bound values.
                logger.debug("Pricing | BillOfMaterialServices | getBOMSummaryForUIByJDBCTemplate | Query  : " + sql);
                // Derived columns: CURR_SPV_USD = CURR_PP2 − CURR_STD, NEW_SPV_USD = FINAL_PP2 −
                // FINAL_PP1, DELTA_USD = FINAL_PP2 − CURR_PP2, AGREED_SPV_USD = CUST_AGRD_PP2 −
                // FINAL_PP1. A percent divides by its PP2 figure only when that figure is above 0,
                // otherwise it is 0. Example: CURR_PP2 200 and CURR_STD 150 give 50 and CURRSPV%
                // 50·100/200 = 25. COMMENT1 with CURR_PP2 10 against FINAL_PP2 12 gives 'Proposed
                // Increase'.
                List<BOMSummaryExcelDto> summaryExcelDtos = namedParameterJdbcTemplate.query(sql, parameters, new BOMSUmmaryExcelMapperForAllBOM());
                // An empty list means the query ran but matched nothing.
                return summaryExcelDtos;
            }else {

                // Stays null for a null or empty part list. Bound to IN (:jpns), a null makes
                // every INCLUDE 0, so HAVING drops all groups and no rows come back.
                List<String> jpns=null;
                if(request.getJpnList()!=null && request.getJpnList().length>0 ){

                    jpns = new ArrayList<String>();
                    // Each element must take the form child JPN, '-', plant, matching
                    // concat(concat(childjpn,'-'),plant) in the SQL. Example: "P100-PL1" matches a
                    // line whose child is P100 at plant PL1.
                    for(String each:request.getJpnList()) {
                        // each value is bound as an element of the IN list parameter
                        jpns.add(String.valueOf(each));
                    }
                }

                // Same layered query as the ALL branch plus an INCLUDE flag on each inner line: 1
                // when its child-plant key is in :jpns. HAVING SUM(INCLUDE) > 0 keeps only groups
                // with at least one listed part, yet a kept group still sums all its lines.
                // Example: assembly A with children P100 and P200 at PL1 and list ["P100-PL1"]
                // keeps A, and its totals include P200 too.
                String sql = "select * from (SELECT" +
                        "\t ASSEMBLYJPN ASSEMBLY," +
                        "\t SUBASSEMBLYJPN SUB_ASSEMBLY," +
                        "\t null JPNPLANTS," +
                        "\t DESCRIPTION," +
                        "\t LEVELCOUNT BOMLEVEL," +
                        "\t UNIQUEPARTCOUNT UNIQUE_PART_COUNT," +
                        "\t CURRSTD CURR_STD," +
                        "\t CURRPP2 CURR_PP2," +
                        "\t FINALPP1 FINAL_PP1," +
                        "\t FINALPP2 FINAL_PP2," +
                        "\t (CURRPP2-CURRSTD) CURR_SPV_USD," +
                        "\t (FINALPP2-FINALPP1) NEW_SPV_USD," +
                        "\t (FINALPP2-CURRPP2) DELTA_USD," +
                        "\t CUSTOMERAGREEDPP2 CUST_AGRD_PP2," +
                        "\t (CUSTOMERAGREEDPP2-FINALPP1) AGREED_SPV_USD," +
                        "\t PARTSWITHFSTDCHANGE FCST_STD_CHANGED," +
                        "\t PARTSWITHPP2CHANGE FINAL_PP2_CHANGED ," +
                        "\t BOM_COMMENTS COMMENTS, " +
                        "\t CASE WHEN TYPE='ASSEMBLY' THEN 'T'    ELSE 'F' END IS_ASSEMBLY," +
                        "\t PLANT," +
                        "\t CASE WHEN CURRPP2 > 0 THEN ROUND((CURRPP2-CURRSTD)*100/CURRPP2," +
                        "\t 5," +
                        "\t ROUND_CEILING) ELSE 0 END \"CURRSPV%\"," +
                        "\t CASE WHEN FINALPP2 > 0 THEN ROUND((FINALPP2-FINALPP1)*100/FINALPP2," +
                        "\t 5," +
                        "\t ROUND_CEILING) ELSE 0 END \"NEWSPV%\"," +
                        "\t CASE WHEN CUSTOMERAGREEDPP2 > 0 THEN ROUND((CUSTOMERAGREEDPP2-FINALPP1)*100/CUSTOMERAGREEDPP2," +
                        "\t 5," +
                        "\t ROUND_CEILING) ELSE 0 END \"AGREEDSPV%\"," +
                        "\t CASE WHEN CURRPP2=FINALPP2 THEN 'Flat' WHEN CURRPP2>FINALPP2 THEN 'Proposed Decrease' ELSE 'Proposed Increase' END COMMENT1," +
                        "\t CASE WHEN CURRPP2=CUSTOMERAGREEDPP2 THEN 'Flat' WHEN CURRPP2>CUSTOMERAGREEDPP2 THEN 'Proposed Decrease' ELSE 'Proposed Increase' END COMMENT2 " +
                        "FROM ( SELECT" +
                        "\t BOM.TYPE," +
                        "\t BOM.ASSEMBLYJPN," +
                        "\t BOM.SUBASSEMBLYJPN," +
                        "\t BOM.DESCRIPTION," +
                        "\t BOM.PLANT ," +
                        "\t COUNT(DISTINCT BOM.CHILDJPN) UNIQUEPARTCOUNT," +
                        "\t MAX(BOM.BOMLEVEL) LEVELCOUNT ," +
                        "\t ROUND(SUM(IFNULL(P_C.STD," +
                        "\t 0) * BOM.QPA * FX.EXCHANGE_RATE)," +
                        "\t 5," +
                        "\t ROUND_CEILING) CURRSTD ," +
                        "\t ROUND(SUM(IFNULL(P_C.PP2," +
                        "\t 0) * BOM.QPA * FX.EXCHANGE_RATE)," +
                        "\t 5," +
                        "\t ROUND_CEILING) CURRPP2 ," +
                        "\t ROUND(SUM(IFNULL(WB.FINAL_FCST_COST," +
                        "\t 0) * BOM.QPA)," +
                        "\t 5," +
                        "\t ROUND_CEILING) FINALPP1 ," +
                        "\t ROUND(SUM(IFNULL(WB.FINAL_PRICE_NEW," +
                        "\t 0) * BOM.QPA)," +
                        "\t 5," +
                        "\t ROUND_CEILING) FINALPP2 ," +
                        "\t ROUND(SUM(IFNULL(WB.CUSTOMER_AGREED_PRICE," +
                        "\t 0) * BOM.QPA)," +
                        "\t 5," +
                        "\t ROUND_CEILING) CUSTOMERAGREEDPP2 ," +
                        "\t SUM(CASE WHEN IFNULL(WB.FINAL_FCST_COST," +
                        "\t 0) <> IFNULL(P_C.STD," +
                        "\t 0) " +
                        "\t\tTHEN 1 " +
                        "\t\tELSE 0 " +
                        "\t\tEND) PARTSWITHFSTDCHANGE ," +
                        "\t SUM(CASE WHEN IFNULL(WB.FINAL_PRICE_NEW," +
                        "\t 0) <> IFNULL(P_C.PP2," +
                        "\t 0) " +
                        "\t\tTHEN 1 " +
                        "\t\tELSE 0 " +
                        "\t\tEND) PARTSWITHPP2CHANGE ," +
                        "\t BOM.BOM_COMMENTS " +
                        "\tFROM (  SELECT" +
                        "\t 'ASSEMBLY' TYPE," +
                        "\t B.ASSEMBLYJPN," +
                        "\t '' SUBASSEMBLYJPN," +
                        "\t P.DESCRIPTION," +
                        "\t B.PLANT ," +
                        "\t B.CHILDJPN," +
                        "\t B.BOMLEVEL," +
                        "\t B.QPA," +
                        "\t P.PROFIT_CENTER," +
                        "\t B.HIERARCHY," +
                        "\t IFNULL(P.BOM_COMMENTS," +
                        "\t '') BOM_COMMENTS ,    case when concat(concat(b.childjpn,'-'),b.plant) in (:jpns" +
                        ") then 1 else 0 end INCLUDE " +
                        "\t\tFROM \"MASTER_EXPLODED_BOM\" B " +
                        "\t\tINNER JOIN \"MASTER_PRODUCT\" P ON P.JPN = B.ASSEMBLYJPN " +
                        "\t\tAND P.PLANT = B.PLANT " +
                        "\t\tAND P.DELETION_FLAG = 'F' " +
                        "\t\tWHERE B.ISASSEMBLY = 0 " +
                        "\t\tUNION  SELECT" +
                        "\t 'SUBASSEMBLY' TYPE," +
                        "\t B.ASSEMBLYJPN," +
                        "\t TRIM(SUBSTRING(B.HIERARCHY," +
                        "\t 22," +
                        "\t 20)) SUBASSEMBLYJPN," +
                        "\t P.DESCRIPTION," +
                        "\t B.PLANT ," +
                        "\t B.CHILDJPN," +
                        "\t B.BOMLEVEL," +
                        "\t B.QPA," +
                        "\t P.PROFIT_CENTER," +
                        "\t B.HIERARCHY," +
                        "\t IFNULL(P.BOM_COMMENTS," +
                        "\t '') BOM_COMMENTS,     case when concat(concat(b.childjpn,'-'),b.plant) in (:jpns" +
                        ") then 1 else 0 end INCLUDE " +
                        "\t\tFROM \"MASTER_EXPLODED_BOM\" B " +
                        "\t\tINNER JOIN \"MASTER_PRODUCT\" P ON P.JPN = TRIM(SUBSTRING(B.HIERARCHY," +
                        "\t 22," +
                        "\t 20)) " +
                        "\t\tAND P.PLANT = B.PLANT " +
                        "\t\tAND P.DELETION_FLAG = 'F' " +
                        "\t\tWHERE B.ISASSEMBLY = 0 " +
                        "\t\tAND B.BOMLEVEL > 1 ) BOM " +
                        "\tINNER JOIN \"MASTER_CUSTOMER_HIERARCHY\" C ON C.PROFIT_CENTER = BOM.PROFIT_CENTER " +
                        "\tAND C.DELETION_FLAG = 'F' " +
                        "\tAND C.CUSTOMER_ID = :customerId " +
                        "\tINNER JOIN \"MASTER_PRODUCT\" P_C ON P_C.JPN = BOM.CHILDJPN " +
                        "\tAND P_C.PLANT = BOM.PLANT " +
                        "\tAND P_C.DELETION_FLAG = 'F' " +
                        "\tLEFT OUTER JOIN \"JPN_PRICE_SETTING\" WB ON WB.JPN = BOM.CHILDJPN " +
                        "\tAND WB.PLANT = BOM.PLANT " +
                        "\tAND WB.WORKBOOK_ID = :workbookId " +
                        "\tLEFT OUTER JOIN (SELECT" +
                        "\t \"FROM_CURRENCY\"," +
                        "\t SUM(\"EXCHANGE_RATE\") AS \"EXCHANGE_RATE\" " +
                        "\t\tFROM \"_SYS_BIC\".\"p360.app.views/currency_conversion\"('PLACEHOLDER' = ('$$VersionID$$'," +
                        "\t 'abc')) " +
                        "\t\tGROUP BY \"FROM_CURRENCY\") FX ON FX.FROM_CURRENCY = P_C.SAP_CURRENCY " +
                        "\tGROUP BY BOM.TYPE," +
                        "\t BOM.ASSEMBLYJPN," +
                        "\t BOM.SUBASSEMBLYJPN," +
                        "\t BOM.DESCRIPTION," +
                        "\t BOM.PLANT," +
                        "\t BOM.BOM_COMMENTS HAVING SUM(INCLUDE) > 0) SUMMARY  ORDER BY ASSEMBLY," +
                        "\t PLANT,SUB_ASSEMBLY," +
                        "\t IS_ASSEMBLY" +
                        "\t ) res ";

                String searchPattern = null;
                // As in the ALL branch, a null or empty search text means no filter.
                if(request.getSearchParam()!= null && !request.getSearchParam().equalsIgnoreCase("")) {
                    // the search text is bound as the LIKE pattern parameter
                    searchPattern = "%" + request.getSearchParam() + "%";
                    // This filter stops at COMMENTS; unlike the ALL branch, the three percent
                    // columns and COMMENT1/COMMENT2 are not searched.
                    sql = sql+"where ASSEMBLY" +
                            " LIKE :searchPattern or" +
                            "\t SUB_ASSEMBLY LIKE :searchPattern or" +
                            "\t DESCRIPTION LIKE :searchPattern or" +
                            "\t BOMLEVEL LIKE :searchPattern or" +
                            "\t UNIQUE_PART_COUNT LIKE :searchPattern or" +
                            "\t CURR_STD LIKE :searchPattern or" +
                            "\t CURR_PP2 LIKE :searchPattern or" +
                            "\t FINAL_PP1 LIKE :searchPattern or" +
                            "\t FINAL_PP2 LIKE :searchPattern or" +
                            "\t CURR_SPV_USD LIKE :searchPattern or" +
                            "\t NEW_SPV_USD LIKE :searchPattern or" +
                            "\t DELTA_USD LIKE :searchPattern or" +
                            "\t CUST_AGRD_PP2 LIKE :searchPattern or" +
                            "\t AGREED_SPV_USD LIKE :searchPattern or" +
                            "\t FCST_STD_CHANGED LIKE :searchPattern or" +
                            "\t FINAL_PP2_CHANGED LIKE :searchPattern or" +
                            "\t COMMENTS LIKE :searchPattern ";
                }



                // Same three bindings as the ALL branch, plus jpns.
                MapSqlParameterSource parameters = new MapSqlParameterSource();
                parameters.addValue("workbookId", request.getWorkbookId());
                parameters.addValue("customerId", request.getCustomerId());
                parameters.addValue("searchPattern", searchPattern);
                // The list is expanded into one placeholder per element at both IN (:jpns) sites.
                parameters.addValue("jpns", jpns);
                logger.debug("Pricing | BillOfMaterialServices | getBOMSummaryForUIByJDBCTemplate | Query  : " + sql);
                // Same mapper as the ALL branch, so both modes return rows of one shape.
                List<BOMSummaryExcelDto> summaryExcelDtos = namedParameterJdbcTemplate.query(sql, parameters, new BOMSUmmaryExcelMapperForAllBOM());
                return summaryExcelDtos;
            }
        }catch (Exception e) {
            // Frame 0 of a Throwable made here is this method itself, so the line reads the class
            // name, "::getBOMSummaryForUIByJDBCTemplate::" and e's message; e's own stack trace is
            // not logged.
            logger.error(new Throwable().getStackTrace()[0].getClassName() + "::" +
                    new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
            // Every failure yields null, so only the log separates an SQL error from a null
            // request.
            return null;
        }
    }

    /**
     * Passes the customer id straight to the DAO with no null or blank check here; only a debug
     * begin line is logged.
     */
    @Override
    public AssemblyActiveInActiveDto getActiveInActiveAssemblyCount(String customer_id) {

        logger.debug("Pricing | BillOfMaterialServices | getActiveInActiveAssemblyCount | Begins ");
        return dao.getActiveInActiveAssemblyCount(customer_id);
    }
}
