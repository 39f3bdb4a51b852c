/*
 * Feeds BoxAndWhiskerChartBuilder parameter maps in the form of a servlet's getParameterMap and
 * checks the plot it builds: the dataset, the range axis bound and label, the extra GCategoryAxis,
 * and a legend from chdl and chco. It also checks how a bad data value, a bad colour and a chxl
 * without an index group are handled. The last test renders the demo panel to check that each part
 * of a box is drawn in its own colour. params returns a new map on each call, so a test may change
 * entries freely.
 */
package org.jfree.eastwood.modified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.junit.Test;

public class BoxAndWhiskerChartBuilderTest {

	private static final Font FONT = new Font("SansSerif", Font.PLAIN, 12);

	private static Map<String, String[]> params() {
		Map<String, String[]> params = new HashMap<String, String[]>();
		// These are the same six rows as in the BoxPlotExample test, but chxr sets the range to 0
		// to 10. Values are therefore expected to scale by a tenth: 50 to 5.0, 77 to 7.7 and 40 to
		// 4.0.
		params.put("chd", new String[] { "t0:50,10,-1|75,20,-1|80,40,-1|100,60,-1|77,30,-1|40,-1,-1" });
		// chxl labels axis 0 with the categories and axis 1 with a second x row. Axis 3 has the
		// single label Note, which is expected as the range axis label.
		params.put("chxt", new String[] { "x,x,y,y" });
		params.put("chxl", new String[] { "0:|A|B|C|1:|L1|L2|L3|3:|Note|" });
		params.put("chxr", new String[] { "2,0,10" });
		params.put("chdl", new String[] { "low|box|high" });
		params.put("chco", new String[] { "0CBF0B|FF9900|0000FF" });
		params.put("chs", new String[] { "500x300" });
		return params;
	}

	private static CategoryPlot build(Map<String, String[]> params) {
		return (CategoryPlot) new BoxAndWhiskerChartBuilder().build(params,
				FONT).getPlot();
	}

	@Test
	public void buildTurnsParametersIntoBoxPlot() {
		Map<String, String[]> params = params();
		CategoryPlot plot = build(params);
		BoxAndWhiskerCategoryDataset dataset = (BoxAndWhiskerCategoryDataset) plot
				.getDataset();
		assertEquals(List.of("A", "B"), dataset.getColumnKeys());
		assertEquals(5.0, dataset.getMinRegularValue(0, 0).doubleValue(), 1e-9);
		assertEquals(7.7, dataset.getMedianValue(0, 0).doubleValue(), 1e-9);
		assertEquals(List.of(4.0), dataset.getOutliers(0, 0));
		assertEquals(10.1, plot.getRangeAxis().getUpperBound(), 1e-9);
		assertEquals("Note", plot.getRangeAxis().getLabel());
		assertTrue(plot.getDomainAxis(1) instanceof GCategoryAxis);

		// Three legend entries are expected, one per chdl label, and the third is filled with
		// chco's third colour.
		LegendItemCollection legend = plot.getLegendItems();
		assertEquals(3, legend.getItemCount());
		assertEquals("high", legend.get(2).getLabel());
		assertEquals(new Color(0x0000FF), legend.get(2).getFillPaint());

		// When ral is given, it is expected to replace the Note label taken from chxl.
		params.put("ral", new String[] { "Grade" });
		assertEquals("Grade", build(params).getRangeAxis().getLabel());
	}

	@Test
	public void buildErrorPaths() {
		Map<String, String[]> params = params();
		// Column B has x in its first row and is expected to be dropped, which leaves only A.
		params.put("chd", new String[] { "t0:50,x|75,20|80,40|100,60|77,30" });
		assertEquals(List.of("A"), build(params).getDataset().getColumnKeys());

		params.put("chco", new String[] { "0CBF0|FF9900" });
		try {
			build(params);
			fail("a five-digit colour was taken");
		} catch (IllegalArgumentException expected) {
		}

		// New parameters are used here so that the bad colour from the step before cannot raise
		// the error this step expects.
		params = params();
		params.put("chxl", new String[] { "A|B" });
		try {
			build(params);
			fail("chxl without an n:| group was taken");
		} catch (RuntimeException expected) {
			assertEquals("No matching pattern!", expected.getMessage());
		}
	}

	@Test
	public void demoPanelDrawsEachPartInItsColour() {
		JFreeChart chart = ((ChartPanel) BoxAndWhiskerChartBuilder
				.createDemoPanel(new BoxAndWhiskerChartBuilder())).getChart();
		// Anti-aliasing is off so that lines keep their exact colours rather than blended pixels.
		// The scan then collects every RGB value in the data area.
		chart.setAntiAlias(false);
		ChartRenderingInfo info = new ChartRenderingInfo();
		BufferedImage image = chart.createBufferedImage(860, 348, info);
		Rectangle2D area = info.getPlotInfo().getDataArea();
		Set<Integer> seen = new HashSet<Integer>();
		for (int x = (int) area.getMinX(); x < area.getMaxX(); x++) {
			for (int y = (int) area.getMinY(); y < area.getMaxY(); y++) {
				seen.add(image.getRGB(x, y) & 0xFFFFFF);
			}
		}
		// Each of the five listed colours must appear somewhere, and the legend is expected to
		// have six entries.
		for (int rgb : new int[] { 0x0CBF0B, 0xFF9900, 0x0000FF, 0x000000, 0xFF0000 }) {
			assertTrue(Integer.toHexString(rgb), seen.contains(rgb));
		}
		assertEquals(6, chart.getPlot().getLegendItems().getItemCount());
	}
}
