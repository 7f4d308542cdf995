/*
 * Pairs a workbook defined name with the parsed start and end corner references of its area and
 * the template cells found at those corners. NamedRangeProcessor sets the name and references when
 * parsing, then the cell data per sheet, then reads them back to rewrite the name's formula.
 */
package org.jxls.namedRange;

import org.apache.poi.ss.usermodel.Name;
import org.jxls.common.CellData;
import org.jxls.common.CellRef;

public class NamedRange {
	private Name rangeName;
	private CellRef startCellRef;
	private CellRef endCellRef;
	
	/**
	 * Stays null until a row and cell exist at the start corner on the name's sheet.
	 */
	private CellData startCellData;
	private CellData endCellData;
	
	public Name getRangeName() {
		return rangeName;
	}
	public void setRangeName(Name rangeName) {
		this.rangeName = rangeName;
	}
	public CellData getStartCellData() {
		return startCellData;
	}
	public void setStartCellData(CellData startCellData) {
		this.startCellData = startCellData;
	}
	public CellData getEndCellData() {
		return endCellData;
	}
	public void setEndCellData(CellData endCellData) {
		this.endCellData = endCellData;
	}
	public CellRef getStartCellRef() {
		return startCellRef;
	}
	public void setStartCellRef(CellRef startCellRef) {
		this.startCellRef = startCellRef;
	}
	public CellRef getEndCellRef() {
		return endCellRef;
	}
	public void setEndCellRef(CellRef endCellRef) {
		this.endCellRef = endCellRef;
	}
	
}
