/*
 * Fills in the plain and Excel name columns of margin-tree nodes held in a HashMap, choosing the
 * values by each node's level, and also builds a fixed sample list of commodity attribute DTOs. In
 * the plain columns a node gets its own name at its level, null above it and "*" below it. In the
 * Excel columns it instead gets the commodityName argument, then its ancestors' names, then its
 * own name, then "*". The ancestors are found by walking parent keys through the same map. The
 * maps are changed in place and the same instance is returned.
 */
package com.ixbenor.pricing.margin.utils;

import com.ixbenor.pricing.margin.dto.CommodityAttributeRelCvDto;
import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginNodeDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginNodeDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All methods are static and share only the logger, so calls need no instance and leave no state
 * behind between calls.
 */
public class Validator {
	
	/**
	 * Shared by the tree methods: getValidDataOld and getValidData log start and end at info
	 * level, while getValidDataForCustomer logs a single timing line at error level.
	 */
	static Logger logger = LoggerFactory.getLogger(Validator.class);
	
	public Validator() {
		
	}
	
	/**
	 * Handles levels 1 to 5 with an if/else chain. A level-0 node, or any other level, keeps its
	 * fields but is still put back. Because getLevel() is called with equals, a node with a null
	 * level throws NullPointerException at the first test. Returns the map it was given, or null
	 * when given null.
	 */
	public static HashMap<String, CommoditySectorMarginNodeDto> getValidDataOld(HashMap<String, CommoditySectorMarginNodeDto> marginMap, String commodityName) {
		// Index 0 of a fresh stack trace is this method, so the line reads
		// "com.ixbenor.pricing.margin.utils.Validator | getValidDataOld |  Execution Start".
		logger.info(new Throwable().getStackTrace()[0].getClassName()+" | "+new Throwable().getStackTrace()[0].getMethodName()+" |  Execution Start");
		
		// With a null map nothing is touched and null is returned after the end log line; an empty
		// map passes straight through unchanged.
		if(marginMap != null  && marginMap.entrySet() != null)
		{
			// parent nodes are looked up by parent + sectorId + sourcingOwner
			marginMap.entrySet().forEach( obj->{
				// The DTO is mutated in place, so the new values are visible through the map even
				// before the put at the end of the lambda.
				CommoditySectorMarginNodeDto commoditySectorMarginNodeDto = obj.getValue();
				
				// Level 1 needs no map lookup, because its own node name is the sub-commodity in
				// both column sets and every attribute below it is "*".
				if(commoditySectorMarginNodeDto.getLevel().equals(1)) // sub-commodity level
				{
					// The plain columns keep only the node's own level. Commodity and every level
					// above are nulled, unlike the Excel columns set below, which carry the full
					// path.
					commoditySectorMarginNodeDto.setCommodityName(null);
					commoditySectorMarginNodeDto.setSubCommodityName(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute1Name("*");
					commoditySectorMarginNodeDto.setAttribute2Name("*");
					commoditySectorMarginNodeDto.setAttribute3Name("*");
					commoditySectorMarginNodeDto.setAttribute4Name("*");
					
					// The Excel path always starts from the commodityName argument, never from a
					// field of the node, so every node in one call gets the same commodity.
					commoditySectorMarginNodeDto.setCommodityNameExcel(commodityName);
					commoditySectorMarginNodeDto.setSubCommodityNameExcel(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute1NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute2NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute3NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute4NameExcel("*");
					
				}else if(commoditySectorMarginNodeDto.getLevel().equals(2)) { // attribute 1 level
					
					// From level 2 on, SubCommodityName is nulled too; the plain columns name only
					// this node, while the Excel ones rebuild its ancestry.
					commoditySectorMarginNodeDto.setCommodityName(null);
					commoditySectorMarginNodeDto.setSubCommodityName(null);
					commoditySectorMarginNodeDto.setAttribute1Name(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute2Name("*");
					commoditySectorMarginNodeDto.setAttribute3Name("*");
					commoditySectorMarginNodeDto.setAttribute4Name("*");
					
					commoditySectorMarginNodeDto.setCommodityNameExcel(commodityName);
					// One hop up. The key is this node's parent joined with its own sectorId and
					// sourcingOwner, and it must be present in the map. Otherwise get returns
					// null, getNodeName() throws NullPointerException, and the whole forEach stops
					// partway, with some nodes already changed.
					commoditySectorMarginNodeDto.setSubCommodityNameExcel(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute1NameExcel(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute2NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute3NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute4NameExcel("*");
					
					
				}else if(commoditySectorMarginNodeDto.getLevel().equals(3)) { // attribute 2 level
					
					commoditySectorMarginNodeDto.setCommodityName(null);
					commoditySectorMarginNodeDto.setSubCommodityName(null);
					commoditySectorMarginNodeDto.setAttribute1Name(null);
					commoditySectorMarginNodeDto.setAttribute2Name(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute3Name("*");
					commoditySectorMarginNodeDto.setAttribute4Name("*");
					
					commoditySectorMarginNodeDto.setCommodityNameExcel(commodityName);
					// Two hops reach the sub-commodity. The inner get finds the level-2 parent,
					// and that parent's getParent() is joined with this node's sectorId and
					// sourcingOwner, not the parent's own. So every ancestor must be stored under
					// the same sector and owner as the child.
					commoditySectorMarginNodeDto.setSubCommodityNameExcel(marginMap.get(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					// One hop gives the direct parent, whose node name is attribute 1 for a
					// level-3 node.
					commoditySectorMarginNodeDto.setAttribute1NameExcel(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute2NameExcel(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute3NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute4NameExcel("*");
					
				}else if(commoditySectorMarginNodeDto.getLevel().equals(4)) { // attribute 3 level
					
					commoditySectorMarginNodeDto.setCommodityName(null);
					commoditySectorMarginNodeDto.setSubCommodityName(null);
					commoditySectorMarginNodeDto.setAttribute1Name(null);
					commoditySectorMarginNodeDto.setAttribute2Name(null);
					commoditySectorMarginNodeDto.setAttribute3Name(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute4Name("*");
					
					commoditySectorMarginNodeDto.setCommodityNameExcel(commodityName);
					// Three hops (level 4 to 3 to 2 to 1) reach the sub-commodity. Each column
					// rebuilds its chain from this node, so the same parents are looked up several
					// times per node.
					commoditySectorMarginNodeDto.setSubCommodityNameExcel(marginMap.get(marginMap.get(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					// Two hops give the grandparent as attribute 1, and one hop gives the parent
					// as attribute 2.
					commoditySectorMarginNodeDto.setAttribute1NameExcel(marginMap.get(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute2NameExcel(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute3NameExcel(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute4NameExcel("*");
					
					
				}else if(commoditySectorMarginNodeDto.getLevel().equals(5)) { // attribute 4 level
					// At level 5 every plain column above attribute 4 is nulled and no "*"
					// remains, since there is no deeper level.
					commoditySectorMarginNodeDto.setCommodityName(null);
					commoditySectorMarginNodeDto.setSubCommodityName(null);
					commoditySectorMarginNodeDto.setAttribute1Name(null);
					commoditySectorMarginNodeDto.setAttribute2Name(null);
					commoditySectorMarginNodeDto.setAttribute3Name(null);
					commoditySectorMarginNodeDto.setAttribute4Name(commoditySectorMarginNodeDto.getNodeName());
					
					commoditySectorMarginNodeDto.setCommodityNameExcel(commodityName);
					// Example for string keys, with sector "idsc" and owner "own". Node E has
					// parent D, D has parent C, C has parent B, and B has parent A, a level-1 node
					// named "Amp". The gets use "Didscown", "Cidscown", "Bidscown" and "Aidscown"
					// in turn, so SubCommodityNameExcel becomes "Amp".
					commoditySectorMarginNodeDto.setSubCommodityNameExcel(marginMap.get(marginMap.get(marginMap.get(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					// Attribute 1 to 3 take three, two and one hops, so the Excel path reads
					// sub-commodity, then the three nearer ancestors, then this node.
					commoditySectorMarginNodeDto.setAttribute1NameExcel(marginMap.get(marginMap.get(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute2NameExcel(marginMap.get(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute3NameExcel(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute4NameExcel(commoditySectorMarginNodeDto.getNodeName());
					
				}
				
				// The same object goes back under its existing key. Replacing a value for a
				// present key is not a structural change to a HashMap, so iterating entrySet does
				// not throw ConcurrentModificationException.
				marginMap.put(obj.getKey(), commoditySectorMarginNodeDto);
			});
			
		}	
		
		// Written even when the map was null, so every start line has a matching end line unless a
		// lookup threw.
		logger.info(new Throwable().getStackTrace()[0].getClassName()+" | "+new Throwable().getStackTrace()[0].getMethodName()+" |  Execution End  ");
		
		return marginMap;
	}
	
	
	
/**
 * Does the same filling as getValidDataOld but selects by switch, and it also covers level 0. A
 * level-0 node gets "*" for the sub-commodity and every attribute, and only CommodityNameExcel
 * carries a real name. The switch unboxes getLevel(), so a null level throws NullPointerException.
 * Levels outside 0 to 5 match no case and are neither changed nor put back.
 */
public static HashMap<String, CommoditySectorMarginNodeDto> getValidData(HashMap<String, CommoditySectorMarginNodeDto> marginMap, String commodityName) {
		
		logger.info(new Throwable().getStackTrace()[0].getClassName()+" | "+new Throwable().getStackTrace()[0].getMethodName()+" |  Execution Start");
		
		if(marginMap != null  && marginMap.entrySet() != null)
		{
			marginMap.entrySet().forEach( obj->{
				CommoditySectorMarginNodeDto commoditySectorMarginNodeDto = obj.getValue();
				
				// Each case ends with its own put and break. Without the break, control would fall
				// into the next case, overwrite the columns with the deeper level's values, and
				// run lookups the node has no ancestors for.
				switch(commoditySectorMarginNodeDto.getLevel()) {
				
				// Level 0 is the commodity root. No map lookup is made, so a root needs no parent
				// entry. The result also does not depend on iteration order, because only nodeName
				// is read from other nodes and it is never written here.
				case 0: {
					commoditySectorMarginNodeDto.setCommodityName(null);
					commoditySectorMarginNodeDto.setSubCommodityName("*");
					commoditySectorMarginNodeDto.setAttribute1Name("*");
					commoditySectorMarginNodeDto.setAttribute2Name("*");
					commoditySectorMarginNodeDto.setAttribute3Name("*");
					commoditySectorMarginNodeDto.setAttribute4Name("*");
					
					commoditySectorMarginNodeDto.setCommodityNameExcel(commodityName);
					commoditySectorMarginNodeDto.setSubCommodityNameExcel("*");
					commoditySectorMarginNodeDto.setAttribute1NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute2NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute3NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute4NameExcel("*");

					// The key already exists, so the map's size stays the same throughout the loop
					// and iteration continues.
					marginMap.put(obj.getKey(), commoditySectorMarginNodeDto);
				
				break;
				}
				
				case 1: {
					commoditySectorMarginNodeDto.setCommodityName(null);
					commoditySectorMarginNodeDto.setSubCommodityName(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute1Name("*");
					commoditySectorMarginNodeDto.setAttribute2Name("*");
					commoditySectorMarginNodeDto.setAttribute3Name("*");
					commoditySectorMarginNodeDto.setAttribute4Name("*");
					
					commoditySectorMarginNodeDto.setCommodityNameExcel(commodityName);
					commoditySectorMarginNodeDto.setSubCommodityNameExcel(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute1NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute2NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute3NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute4NameExcel("*");
					
					
					marginMap.put(obj.getKey(), commoditySectorMarginNodeDto);
				
				break;
				}
				
				case 2: {
					
					commoditySectorMarginNodeDto.setCommodityName(null);
					commoditySectorMarginNodeDto.setSubCommodityName(null);
					commoditySectorMarginNodeDto.setAttribute1Name(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute2Name("*");
					commoditySectorMarginNodeDto.setAttribute3Name("*");
					commoditySectorMarginNodeDto.setAttribute4Name("*");
					
					commoditySectorMarginNodeDto.setCommodityNameExcel(commodityName);
					// Same lookup chains as getValidDataOld: each hop joins an ancestor's parent
					// with this node's sectorId and sourcingOwner. A missing entry ends the loop
					// with NullPointerException.
					commoditySectorMarginNodeDto.setSubCommodityNameExcel(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute1NameExcel(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute2NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute3NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute4NameExcel("*");
					
					marginMap.put(obj.getKey(), commoditySectorMarginNodeDto);
				
				break;
				}
				
				case 3: {
					
					commoditySectorMarginNodeDto.setCommodityName(null);
					commoditySectorMarginNodeDto.setSubCommodityName(null);
					commoditySectorMarginNodeDto.setAttribute1Name(null);
					commoditySectorMarginNodeDto.setAttribute2Name(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute3Name("*");
					commoditySectorMarginNodeDto.setAttribute4Name("*");
					
					commoditySectorMarginNodeDto.setCommodityNameExcel(commodityName);
					// Example for string keys: node "X" has parent "P2", the P2 node is named
					// "Color" with parent "P1", and the P1 node is named "Amp". The sector is
					// "idsc" and the owner "own". The gets use "P2idscown" then "P1idscown",
					// giving sub-commodity "Amp", attribute 1 "Color" and attribute 2 "X".
					commoditySectorMarginNodeDto.setSubCommodityNameExcel(marginMap.get(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute1NameExcel(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute2NameExcel(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute3NameExcel("*");
					commoditySectorMarginNodeDto.setAttribute4NameExcel("*");
					
					marginMap.put(obj.getKey(), commoditySectorMarginNodeDto);
				
				break;
				}
				
				case 4: {
					
					commoditySectorMarginNodeDto.setCommodityName(null);
					commoditySectorMarginNodeDto.setSubCommodityName(null);
					commoditySectorMarginNodeDto.setAttribute1Name(null);
					commoditySectorMarginNodeDto.setAttribute2Name(null);
					commoditySectorMarginNodeDto.setAttribute3Name(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute4Name("*");
					
					commoditySectorMarginNodeDto.setCommodityNameExcel(commodityName);
					// Three hops for the sub-commodity, then two for attribute 1 and one for
					// attribute 2.
					commoditySectorMarginNodeDto.setSubCommodityNameExcel(marginMap.get(marginMap.get(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute1NameExcel(marginMap.get(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute2NameExcel(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute3NameExcel(commoditySectorMarginNodeDto.getNodeName());
					commoditySectorMarginNodeDto.setAttribute4NameExcel("*");
					
					marginMap.put(obj.getKey(), commoditySectorMarginNodeDto);
				
				break;
				}
				
				case 5: {
					
					commoditySectorMarginNodeDto.setCommodityName(null);
					commoditySectorMarginNodeDto.setSubCommodityName(null);
					commoditySectorMarginNodeDto.setAttribute1Name(null);
					commoditySectorMarginNodeDto.setAttribute2Name(null);
					commoditySectorMarginNodeDto.setAttribute3Name(null);
					commoditySectorMarginNodeDto.setAttribute4Name(commoditySectorMarginNodeDto.getNodeName());
					
					commoditySectorMarginNodeDto.setCommodityNameExcel(commodityName);
					// The number of hops in each chain equals the node's level minus the level of
					// the column it fills. For a level-5 node that is four for the sub-commodity,
					// three for attribute 1, two for attribute 2 and one for attribute 3.
					commoditySectorMarginNodeDto.setSubCommodityNameExcel(marginMap.get(marginMap.get(marginMap.get(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute1NameExcel(marginMap.get(marginMap.get(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute2NameExcel(marginMap.get(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute3NameExcel(marginMap.get(commoditySectorMarginNodeDto.getParent()+commoditySectorMarginNodeDto.getSectorId()+commoditySectorMarginNodeDto.getSourcingOwner()).getNodeName());
					commoditySectorMarginNodeDto.setAttribute4NameExcel(commoditySectorMarginNodeDto.getNodeName());
					
					marginMap.put(obj.getKey(), commoditySectorMarginNodeDto);
				
				break;
				}
				
				}
				

			});
			
		}	
		
		logger.info(new Throwable().getStackTrace()[0].getClassName()+" | "+new Throwable().getStackTrace()[0].getMethodName()+" |  Execution End  ");
		
		return marginMap;
		
	}
	
	
	
	/**
	 * Mirrors getValidData for customer margin trees, with the same six level cases. Ancestor keys
	 * join parent with customerId and sourcingOwner instead of sectorId. Instead of start and end
	 * lines, it times the run and logs the elapsed milliseconds once, even when the map is null.
	 */
	public static HashMap<String, CommodityCustomerMarginNodeDto> getValidDataForCustomer(HashMap<String, CommodityCustomerMarginNodeDto> marginMap, String commodityName) {
		
		// Start of the timed span, which covers the whole loop including every ancestor lookup.
		Long start = System.currentTimeMillis();
		
		if(marginMap != null  && marginMap.entrySet() != null)
		{
			// parent nodes are looked up by parent + customerId + sourcingOwner
			marginMap.entrySet().forEach( obj->{
				CommodityCustomerMarginNodeDto commodityCustomerMarginNodeDto = obj.getValue();
				  
				// Levels without a case are left as they are and are not put back into the map.
				switch(commodityCustomerMarginNodeDto.getLevel()) {
				
				case 0: {
					// Root node: no parent lookup is made, so it is filled even when no entry
					// exists under its parent key.
					commodityCustomerMarginNodeDto.setCommodityName(null);
					
					//  defaultL0 node
					commodityCustomerMarginNodeDto.setSubCommodityName("*");
					commodityCustomerMarginNodeDto.setAttribute1Name("*");
					commodityCustomerMarginNodeDto.setAttribute2Name("*");
					commodityCustomerMarginNodeDto.setAttribute3Name("*");
					commodityCustomerMarginNodeDto.setAttribute4Name("*");
					
					commodityCustomerMarginNodeDto.setCommodityNameExcel(commodityName);
					commodityCustomerMarginNodeDto.setSubCommodityNameExcel("*");
					commodityCustomerMarginNodeDto.setAttribute1NameExcel("*");
					commodityCustomerMarginNodeDto.setAttribute2NameExcel("*");
					commodityCustomerMarginNodeDto.setAttribute3NameExcel("*");
					commodityCustomerMarginNodeDto.setAttribute4NameExcel("*");

					marginMap.put(obj.getKey(), commodityCustomerMarginNodeDto);
					
				break;
				}
				
				case 1: {
					commodityCustomerMarginNodeDto.setCommodityName(null);
					commodityCustomerMarginNodeDto.setSubCommodityName(commodityCustomerMarginNodeDto.getNodeName());
					commodityCustomerMarginNodeDto.setAttribute1Name("*");
					commodityCustomerMarginNodeDto.setAttribute2Name("*");
					commodityCustomerMarginNodeDto.setAttribute3Name("*");
					commodityCustomerMarginNodeDto.setAttribute4Name("*");
					
					commodityCustomerMarginNodeDto.setCommodityNameExcel(commodityName);
					commodityCustomerMarginNodeDto.setSubCommodityNameExcel(commodityCustomerMarginNodeDto.getNodeName());
					commodityCustomerMarginNodeDto.setAttribute1NameExcel("*");
					commodityCustomerMarginNodeDto.setAttribute2NameExcel("*");
					commodityCustomerMarginNodeDto.setAttribute3NameExcel("*");
					commodityCustomerMarginNodeDto.setAttribute4NameExcel("*");
					
					
					marginMap.put(obj.getKey(), commodityCustomerMarginNodeDto);
				
				break;
				}
				
				case 2: {
					
					commodityCustomerMarginNodeDto.setCommodityName(null);
					commodityCustomerMarginNodeDto.setSubCommodityName(null);
					commodityCustomerMarginNodeDto.setAttribute1Name(commodityCustomerMarginNodeDto.getNodeName());
					commodityCustomerMarginNodeDto.setAttribute2Name("*");
					commodityCustomerMarginNodeDto.setAttribute3Name("*");
					commodityCustomerMarginNodeDto.setAttribute4Name("*");
					
					commodityCustomerMarginNodeDto.setCommodityNameExcel(commodityName);
					// One hop. This node's parent joined with its customerId and sourcingOwner
					// must be a key of the map, or getNodeName() on the null result throws and
					// stops the loop.
					commodityCustomerMarginNodeDto.setSubCommodityNameExcel(marginMap.get(commodityCustomerMarginNodeDto.getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getNodeName());
					commodityCustomerMarginNodeDto.setAttribute1NameExcel(commodityCustomerMarginNodeDto.getNodeName());
					commodityCustomerMarginNodeDto.setAttribute2NameExcel("*");
					commodityCustomerMarginNodeDto.setAttribute3NameExcel("*");
					commodityCustomerMarginNodeDto.setAttribute4NameExcel("*");
					
					marginMap.put(obj.getKey(), commodityCustomerMarginNodeDto);
				
				break;
				}
				
				case 3: {
					
					commodityCustomerMarginNodeDto.setCommodityName(null);
					commodityCustomerMarginNodeDto.setSubCommodityName(null);
					commodityCustomerMarginNodeDto.setAttribute1Name(null);
					commodityCustomerMarginNodeDto.setAttribute2Name(commodityCustomerMarginNodeDto.getNodeName());
					commodityCustomerMarginNodeDto.setAttribute3Name("*");
					commodityCustomerMarginNodeDto.setAttribute4Name("*");
					
					commodityCustomerMarginNodeDto.setCommodityNameExcel(commodityName);
					// Two hops, both using the child's customerId and sourcingOwner, so a parent
					// stored under another customer is not found. For example, customer "C7",
					// owner "own" and parent "P2" first look up "P2C7own".
					commodityCustomerMarginNodeDto.setSubCommodityNameExcel(marginMap.get(marginMap.get(commodityCustomerMarginNodeDto.getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getNodeName());
					commodityCustomerMarginNodeDto.setAttribute1NameExcel(marginMap.get(commodityCustomerMarginNodeDto.getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getNodeName());
					commodityCustomerMarginNodeDto.setAttribute2NameExcel(commodityCustomerMarginNodeDto.getNodeName());
					commodityCustomerMarginNodeDto.setAttribute3NameExcel("*");
					commodityCustomerMarginNodeDto.setAttribute4NameExcel("*");
					
					marginMap.put(obj.getKey(), commodityCustomerMarginNodeDto);
				
				break;
				}
				
				case 4: {
					
					commodityCustomerMarginNodeDto.setCommodityName(null);
					commodityCustomerMarginNodeDto.setSubCommodityName(null);
					commodityCustomerMarginNodeDto.setAttribute1Name(null);
					commodityCustomerMarginNodeDto.setAttribute2Name(null);
					commodityCustomerMarginNodeDto.setAttribute3Name(commodityCustomerMarginNodeDto.getNodeName());
					commodityCustomerMarginNodeDto.setAttribute4Name("*");
					
					commodityCustomerMarginNodeDto.setCommodityNameExcel(commodityName);
					// Three hops for the sub-commodity, two for attribute 1 and one for attribute
					// 2, as in the sector version.
					commodityCustomerMarginNodeDto.setSubCommodityNameExcel(marginMap.get(marginMap.get(marginMap.get(commodityCustomerMarginNodeDto.getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getNodeName());
					commodityCustomerMarginNodeDto.setAttribute1NameExcel(marginMap.get(marginMap.get(commodityCustomerMarginNodeDto.getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getNodeName());
					commodityCustomerMarginNodeDto.setAttribute2NameExcel(marginMap.get(commodityCustomerMarginNodeDto.getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getNodeName());
					commodityCustomerMarginNodeDto.setAttribute3NameExcel(commodityCustomerMarginNodeDto.getNodeName());
					commodityCustomerMarginNodeDto.setAttribute4NameExcel("*");
					
					marginMap.put(obj.getKey(), commodityCustomerMarginNodeDto);
				
				break;
				}
				
				case 5: {
					
					commodityCustomerMarginNodeDto.setCommodityName(null);
					commodityCustomerMarginNodeDto.setSubCommodityName(null);
					commodityCustomerMarginNodeDto.setAttribute1Name(null);
					commodityCustomerMarginNodeDto.setAttribute2Name(null);
					commodityCustomerMarginNodeDto.setAttribute3Name(null);
					commodityCustomerMarginNodeDto.setAttribute4Name(commodityCustomerMarginNodeDto.getNodeName());
					
					commodityCustomerMarginNodeDto.setCommodityNameExcel(commodityName);
					// Four hops for the sub-commodity; the Excel path then reads three, two and
					// one hops up, then this node's own name.
					commodityCustomerMarginNodeDto.setSubCommodityNameExcel(marginMap.get(marginMap.get(marginMap.get(marginMap.get(commodityCustomerMarginNodeDto.getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getNodeName());
					commodityCustomerMarginNodeDto.setAttribute1NameExcel(marginMap.get(marginMap.get(marginMap.get(commodityCustomerMarginNodeDto.getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getNodeName());
					commodityCustomerMarginNodeDto.setAttribute2NameExcel(marginMap.get(marginMap.get(commodityCustomerMarginNodeDto.getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getNodeName());
					commodityCustomerMarginNodeDto.setAttribute3NameExcel(marginMap.get(commodityCustomerMarginNodeDto.getParent()+commodityCustomerMarginNodeDto.getCustomerId()+commodityCustomerMarginNodeDto.getSourcingOwner()).getNodeName());
					commodityCustomerMarginNodeDto.setAttribute4NameExcel(commodityCustomerMarginNodeDto.getNodeName());
					
					// Replaces the value under its existing key only, so iterating entrySet is not
					// disturbed.
					marginMap.put(obj.getKey(), commodityCustomerMarginNodeDto);
				
				break;
				}
				
				}
				

			});
			
		}	
		
		// Wall-clock milliseconds, so a run shorter than one millisecond can log 0 ms.
		Long end = System.currentTimeMillis();
		
		// Index 0 of a fresh stack trace is this method, so the line ends with
		// "getValidDataForCustomer".
		logger.error("UTILS_VALID_CUSTOMER : "+(end-start)+" ms  "+new Throwable().getStackTrace()[0].getMethodName());
		
		return marginMap;
		
	}
	
	/**
	 * Builds a new list of five fixed rows on each call, all under commodity "Logic". No input is
	 * read and no map is touched.
	 */
	public static List<CommodityAttributeRelCvDto> getData(){
		List<CommodityAttributeRelCvDto> commodityAttributeSectorCustDtoList = new ArrayList<>();
		CommodityAttributeRelCvDto dto1 = new CommodityAttributeRelCvDto();
		CommodityAttributeRelCvDto dto2 = new CommodityAttributeRelCvDto();
		CommodityAttributeRelCvDto dto3 = new CommodityAttributeRelCvDto();
		CommodityAttributeRelCvDto dto4 = new CommodityAttributeRelCvDto();
		CommodityAttributeRelCvDto dto5 = new CommodityAttributeRelCvDto();
		// dto1 to dto3 share the sub-commodity and attributes 1 to 3 and differ in attribute 4
		// ("4", "5", "6"). dto1 and dto2 are in sector "idsc", dto3 in "network".
		dto1.setCommodityId("Logic");
		dto1.setSubCommodityId("AMPLIFIER");
		dto1.setAttribute1Id("1");
		dto1.setAttribute2Id("2");
		dto1.setAttribute3Id("3");
		dto1.setAttribute4Id("4");
		dto1.setSectorId("idsc");
		
		dto2.setCommodityId("Logic");
		dto2.setSubCommodityId("AMPLIFIER");
		dto2.setAttribute1Id("1");
		dto2.setAttribute2Id("2");
		dto2.setAttribute3Id("3");
		dto2.setAttribute4Id("5");
		dto2.setSectorId("idsc");
		
		
		dto3.setCommodityId("Logic");
		dto3.setSubCommodityId("AMPLIFIER");
		dto3.setAttribute1Id("1");
		dto3.setAttribute2Id("2");
		dto3.setAttribute3Id("3");
		dto3.setAttribute4Id("6");
		dto3.setSectorId("network");
		
		// dto4 shares only the commodity and sub-commodity with dto1 to dto3; all four of its
		// attribute ids ("7" to "10") are distinct.
		dto4.setCommodityId("Logic");
		dto4.setSubCommodityId("AMPLIFIER");
		dto4.setAttribute1Id("7");
		dto4.setAttribute2Id("8");
		dto4.setAttribute3Id("9");
		dto4.setAttribute4Id("10");
		dto4.setSectorId("network");
		
		// dto5 matches dto1 in every attribute and in sector, differing only in its sub-commodity.
		dto5.setCommodityId("Logic");
		dto5.setSubCommodityId("tansistor");
		dto5.setAttribute1Id("1");
		dto5.setAttribute2Id("2");
		dto5.setAttribute3Id("3");
		dto5.setAttribute4Id("4");
		dto5.setSectorId("idsc");
		// Rows are added in reverse order of creation, so the list reads dto5, dto4, dto3, dto2,
		// dto1, and index 0 is the "tansistor" row.
		commodityAttributeSectorCustDtoList.add(dto5);
		commodityAttributeSectorCustDtoList.add(dto4);
		commodityAttributeSectorCustDtoList.add(dto3);
		commodityAttributeSectorCustDtoList.add(dto2);
		commodityAttributeSectorCustDtoList.add(dto1);
		return commodityAttributeSectorCustDtoList;
		
		
	}

}
