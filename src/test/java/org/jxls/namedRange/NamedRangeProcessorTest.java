/*
 * Tests that workbook names in a filled template end up covering the rows that a jx:each loop
 * moved. Each test builds an in-memory template with template. It then calls fill, which builds
 * the comment areas, applies them, runs NamedRangeProcessor, writes to bytes and reads the names
 * back. Expected results come from the template's three rows and the number of items given.
 */
package org.jxls.namedRange;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jxls.area.Area;
import org.jxls.builder.xls.XlsCommentAreaBuilder;
import org.jxls.common.CellRef;
import org.jxls.common.Context;
import org.junit.Test;

public class NamedRangeProcessorTest {

	/** A template with a header row, a jx:each row and a footer row, and the given names. */
	private static Workbook template(String sheetName, String... names) {
		Workbook wb = new XSSFWorkbook();
		Sheet sheet = wb.createSheet(sheetName);
		// Row index 1 is the loop row, so with four items the footer moves from row 3 to row 6
		// (one header row, four item rows, then the footer).
		String[][] rows = { { "Name", "Value" }, { "${e}", "${e.length()}" }, { "Total", "end" } };
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < 2; c++) {
				row.createCell(c).setCellValue(rows[r][c]);
			}
		}
		// The comment on A1 declares the area A1:B3, and the comment on A2 declares the loop over
		// row 2 alone.
		comment(sheet, 0, "jx:area(lastCell=\"B3\")");
		comment(sheet, 1, "jx:each(items=\"items\" var=\"e\" lastCell=\"B2\")");
		for (int i = 0; i < names.length; i++) {
			Name name = wb.createName();
			name.setNameName("range" + i);
			name.setRefersToFormula(names[i]);
		}
		return wb;
	}

	private static void comment(Sheet sheet, int row, String text) {
		ClientAnchor anchor = sheet.getWorkbook().getCreationHelper().createClientAnchor();
		anchor.setRow1(row);
		Comment comment = sheet.createDrawingPatriarch().createCellComment(anchor);
		comment.setString(sheet.getWorkbook().getCreationHelper().createRichTextString(text));
		sheet.getRow(row).getCell(0).setCellComment(comment);
	}

	/** Fills the template as the README does and reads back the formulas of the written names. */
	private static List<String> fill(Workbook template, String... items) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		NamedRangeTransformer transformer = new NamedRangeTransformer(template);
		transformer.setOutputStream(out);
		Context context = new Context();
		context.putVar("items", Arrays.asList(items));
		for (Area area : new XlsCommentAreaBuilder(transformer).build()) {
			// Each area is applied at its own start cell, so the output begins where the template
			// did.
			area.applyAt(new CellRef(area.getStartCellRef().getCellName()), context);
		}
		// This runs after the areas are filled and before write, so the bytes read back hold the
		// names as the processor left them.
		new NamedRangeProcessor().processAreaNamedRanges(transformer);
		transformer.write();
		List<String> formulas = new ArrayList<String>();
		Workbook written = WorkbookFactory.create(new ByteArrayInputStream(out.toByteArray()));
		// Reading stops at the first missing name, which works because template numbers names from
		// range0 without gaps.
		for (int i = 0; written.getName("range" + i) != null; i++) {
			formulas.add(written.getName("range" + i).getRefersToFormula());
		}
		// With four items the footer sits at index 5; with none it sits at index 1, since the
		// empty loop yields no rows.
		assertEquals("Total", written.getSheetAt(0).getRow(items.length + 1).getCell(0).getStringCellValue());
		return formulas;
	}

	private static final String[] ITEMS = { "a", "bb", "ccc", "dddd" };

	@Test
	public void nameReachesTheMovedFooter() throws Exception {
		// Corner B3 follows the footer to B6.
		assertEquals("Sheet1!$A$1:$B$6", fill(template("Sheet1", "Sheet1!$A$1:$B$3"), ITEMS).get(0));
	}

	@Test
	public void sheetNameThatNeedsQuotesStaysQuoted() throws Exception {
		assertEquals("'My Sheet'!$A$1:$B$6", fill(template("My Sheet", "'My Sheet'!$A$1:$B$3"), ITEMS).get(0));
	}

	@Test
	public void namesWithoutBothCornersInTheTemplateStayAsTheyWere() throws Exception {
		String[] kept = { "Sheet1!$B$3", "Sheet1!$A$1:$B$20", "Sheet1!$A$1:$D$3" };
		assertEquals(Arrays.asList(kept), fill(template("Sheet1", kept), ITEMS));
	}

	@Test
	public void nameWithACornerInAnEmptyLoopStaysAsItWas() throws Exception {
		// No items are given and A2 lies in the loop row, so the name is expected to stay as
		// written.
		assertEquals(Arrays.asList("Sheet1!$A$2:$B$3"), fill(template("Sheet1", "Sheet1!$A$2:$B$3")));
	}
}
