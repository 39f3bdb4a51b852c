/*
 * Checks the charts4j and JFreeChart halves of the box plot program. A BoxPlotChart built from
 * five coloured bar plots is expected to give a stacked, text-encoded URL ending in axis positions
 * and markers. Plots that carry their own markers are expected to get none added. The URL from
 * BoxPlotExample, parsed as query parameters and passed to BoxAndWhiskerChartBuilder, is expected
 * to yield a given dataset and an 800 by 350 PNG.
 */
package com.googlecode.charts4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.jfree.eastwood.modified.BoxAndWhiskerChartBuilder;
import org.junit.Test;

public class BoxPlotChartTest {

	private static final String[] COLORS = { "0CBF0B", "FF9900", "0000FF",
			"000000", "FF0000" };

	/**
	 * Plot i holds 10i+5, 10i+10 and 10i+15, so plot 0 is 5,10,15 and plot 1 is 15,20,25. These
	 * are the first two chd rows the URL test expects.
	 */
	private static BoxPlotChart chart(boolean ownMarker) {
		List<Plot> plots = new ArrayList<Plot>();
		for (int i = 0; i < COLORS.length; i++) {
			BarChartPlot plot = Plots.newBarChartPlot(Data.newData(10 * i + 5,
					10 * i + 10, 10 * i + 15), Color.newColor(COLORS[i]));
			if (ownMarker && i == 0) {
				plot.addShapeMarkers(Shape.CIRCLE, Color.RED, 5);
			}
			plots.add(plot);
		}
		BoxPlotChart chart = new BoxPlotChart(Plots.copyOf(plots));
		chart.addYAxisLabels(AxisLabelsFactory.newNumericRangeAxisLabels(0, 6));
		chart.addXAxisLabels(AxisLabelsFactory.newAxisLabels("a", "b", "c"));
		return chart;
	}

	@Test
	public void urlHasTextDataStackedBarsAndMarkers() {
		BoxPlotChart chart = chart(false);
		String url = chart.toURLString();
		assertTrue(url, url.startsWith("http://chart.apis.google.com/chart?"));
		assertTrue(url, url.contains("cht=bvs"));
		assertTrue(url, url.contains("chd=t0:5.0,10.0,15.0|15.0,20.0,25.0|"));
		// The expected tail holds F and H markers in the first four colours and FF0000 or 990000
		// circles for series 5 to 9, although the chart was given only five plots.
		assertTrue(url, url.endsWith("&chxp=0,50|1,50&chm=F,FF9900,0,0:3,30"
				+ "|H,0CBF0B,0,0:3,1:20|H,0000FF,3,0:3,1:20|H,000000,4,0:3,1:30"
				+ "|o,FF0000,5,-1,5|o,990000,6,-1,5|o,FF0000,7,-1,5"
				+ "|o,FF0000,8,-1,5|o,990000,9,-1,5"));
		assertEquals(url, chart.getURLString());

		// The first chxp entry follows the y label index and the second the x label index, so 2
		// and 3 give 3,50|2,50 in place of 0,50|1,50.
		chart.setxLabelIndex(2);
		chart.setyLabelIndex(3);
		assertTrue(chart.toURLString().contains("&chxp=3,50|2,50&chm="));

		// A sixth plot with a colour after a fifth without one.
		List<Plot> plots = new ArrayList<Plot>();
		for (int i = 0; i < COLORS.length; i++) {
			plots.add(Plots.newBarChartPlot(Data.newData(1, 2, 3), Color.newColor(COLORS[i])));
		}
		// Inserting an uncoloured plot at index 4 makes six plots, yet the same median and outlier
		// markers are still expected.
		plots.add(4, Plots.newBarChartPlot(Data.newData(1, 2, 3)));
		url = new BoxPlotChart(Plots.copyOf(plots)).toURLString();
		assertTrue(url, url.contains("|H,000000,4,0:3,1:30|o,FF0000,5,-1,5|o,990000,6,"));
	}

	@Test
	public void urlWithItsOwnMarkersGetsNoExtraMarkers() {
		String url = chart(true).toURLString();
		assertTrue(url, url.contains("chm="));
		assertFalse(url, url.contains("chxp="));
		assertFalse(url, url.contains("F,FF9900"));
	}

	@Test
	public void exampleTurnsRowsIntoUrlAndUrlIntoChart() throws Exception {
		// Six rows for three categories, where -1 means no value. The third category holds only -1
		// and is expected to be left out of the dataset's columns.
		String url = BoxPlotExample.toURL("Deutsch,Oder 1,Leer", "50,10,-1",
				"75,20,-1", "80,40,-1", "100,60,-1", "77,30,-1", "40,-1,-1");
		JFreeChart chart = new BoxAndWhiskerChartBuilder().build(
				BoxPlotExample.parseQuery(url), new Font("SansSerif", Font.PLAIN, 12));
		BoxAndWhiskerCategoryDataset dataset = (BoxAndWhiskerCategoryDataset)
				((CategoryPlot) chart.getPlot()).getDataset();
		assertEquals(List.of("Deutsch", "Oder 1"), dataset.getColumnKeys());
		// Values come back scaled to the 0 to 6 axis: 50 becomes 3.0, 75 becomes 4.5, 100 becomes
		// 6.0 and the outlier 40 becomes 2.4.
		assertEquals(3.0, dataset.getMinRegularValue(0, 0).doubleValue(), 1e-9);
		assertEquals(4.5, dataset.getQ1Value(0, 0).doubleValue(), 1e-9);
		assertEquals(6.0, dataset.getMaxRegularValue(0, 0).doubleValue(), 1e-9);
		assertEquals(List.of(2.4), dataset.getOutliers(0, 0));

		File png = File.createTempFile("boxplot", ".png");
		png.deleteOnExit();
		// writePNG reads the image size from chs, which toURL set to 800x350.
		BoxPlotExample.writePNG(url, png);
		BufferedImage image = ImageIO.read(png);
		assertEquals(800, image.getWidth());
		assertEquals(350, image.getHeight());
	}
}
