package org.jxls.namedRange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Workbook;
import org.jxls.common.SheetData;
import org.jxls.transform.poi.PoiTransformer;

/**
 * A PoiTransformer that hands NamedRangeProcessor the workbook's names and the template cell data
 * by sheet.
 */
public class NamedRangeTransformer extends PoiTransformer {

	public NamedRangeTransformer(Workbook workbook) {
		super(workbook, false);
	}

	public List<Name> getNamedRanges() {
		return new ArrayList<Name>(getWorkbook().getAllNames());
	}

	public Map<String, SheetData> getSheetMap() {
		return sheetMap;
	}
}
