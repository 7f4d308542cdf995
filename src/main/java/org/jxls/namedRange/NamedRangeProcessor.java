/*
 * Rewrites two-corner workbook named ranges so they cover where their template corner cells were
 * written after transformation. A first pass parses each refers-to formula into a NamedRange. A
 * second pass, for each sheet, looks up the CellData at both corners and builds a new absolute
 * area from their first target positions. Any name that fails a lookup keeps its formula
 * unchanged, and diagnostics go to standard output.
 */
package org.jxls.namedRange;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.poi.ss.usermodel.Name;
import org.jxls.common.CellRef;
import org.jxls.common.RowData;
import org.jxls.common.SheetData;
import org.jxls.transform.Transformer;

public class NamedRangeProcessor {

	/**
	 * Fills in a missing sheet from the defined name, changing the given pos, then prints every
	 * target reference the transformer reports; an invalid ref is reported but still looked up.
	 */
	private void printTargetCellRefs(CellRef pos, Name name, Transformer transformer) {
		if(!pos.isValid()){
			System.out.println("Invalid Cell Ref:" + pos.toString());
		}
		if (pos.getSheetName() == null) {
			pos.setSheetName(name.getSheetName());
			pos.setIgnoreSheetNameInFormat(true);
		}
		List<CellRef> targetCellRefs = transformer.getTargetCellRef(pos);
		StringBuilder sb = new StringBuilder();
		for (CellRef cr : targetCellRefs) {
			sb.append(cr.toString() + ",");
		}
		System.out.println("Target Cells for " + pos.toString() + " are:" + sb.toString());

	}

	public void processAreaNamedRanges(NamedRangeTransformer transformer) {

		System.out.println("In processAreaNamedRanges");
		List<Name> ranges = transformer.getNamedRanges();
		List<NamedRange> namedRanges = new ArrayList<NamedRange>();
		for(Name nameRange:ranges) {
			// For example "Sheet1!$A$1:$C$5" splits into "Sheet1!$A$1" and "$C$5". Single-cell
			// names and formulas with more than one colon give other lengths and are skipped.
			String [] range = nameRange.getRefersToFormula().split(":");
			if(range.length != 2) {
				continue;
			}
			NamedRange nr = new NamedRange();
			nr.setRangeName(nameRange);
			CellRef scr = new CellRef(range[0]);
			CellRef ecr = new CellRef(range[1]);
			// The end part has no sheet prefix of its own, so it takes the start's sheet.
			ecr.setSheetName(scr.getSheetName());
			scr.setIgnoreSheetNameInFormat(true);
			ecr.setIgnoreSheetNameInFormat(true);
			nr.setStartCellRef(scr);
			nr.setEndCellRef(ecr);
			namedRanges.add(nr);
		}
		
		for(SheetData sheetData:transformer.getSheetMap().values()) {
			for(NamedRange nr:namedRanges) {
				// Names are matched on the defined name's sheet; Objects.equals also allows either
				// sheet name to be null.
				if(!Objects.equals(nr.getRangeName().getSheetName(), sheetData.getSheetName())) {
					continue;
				}
				// The start cell data is stored before the end row is checked, so a skipped name
				// may keep a start value but no end value.
				RowData rowData = sheetData.getRowData(nr.getStartCellRef().getRow());
				if(rowData == null) {
					System.out.println("Row Data null for start cell" + nr.getRangeName().getNameName());
					continue;
				}
				nr.setStartCellData(rowData.getCellData(nr.getStartCellRef().getCol()));
				rowData = sheetData.getRowData(nr.getEndCellRef().getRow());
				if(rowData == null) {
					System.out.println("Row Data null for end cell" + nr.getRangeName().getNameName());
					continue;
				}
				nr.setEndCellData(rowData.getCellData(nr.getEndCellRef().getCol()));
				if(nr.getStartCellData() == null || nr.getEndCellData() == null) {
					System.out.println("Cell Data null for " + nr.getRangeName().getNameName());
					continue;
				}
				// A corner in an area that wrote nothing, such as an empty loop, has no target either.
				if(nr.getStartCellData().getTargetPos().isEmpty() || nr.getEndCellData().getTargetPos().isEmpty()) {
					System.out.println("No target cells for " + nr.getRangeName().getNameName());
					continue;
				}
				
				// Rewrite the range to the absolute target positions of its start and end cells
				CellRef startCellRef = nr.getStartCellData().getTargetPos().get(0);
				// This marks the CellRef held in the CellData's target list itself as absolute,
				// not a copy.
				startCellRef.setIsColAbs(true);
				startCellRef.setIsRowAbs(true);
				CellRef endCellRef = nr.getEndCellData().getTargetPos().get(0);
				endCellRef.setIsColAbs(true);
				endCellRef.setIsRowAbs(true);
				// The sheet prefix comes from the start cell's target, quoted where needed, and the end
				// reference is written without one.
				StringBuilder sb = new StringBuilder(startCellRef.getFormattedSheetName() + "!");
				sb.append(startCellRef.toString(true));
				sb.append(":");
				sb.append(endCellRef.toString(true));
				String newRangeStr = sb.toString();
				System.out.println("Named Range:" + nr.getRangeName().getRefersToFormula() + " changed to " + newRangeStr);
				nr.getRangeName().setRefersToFormula(newRangeStr);
			}

		}
	}
	
	
}
