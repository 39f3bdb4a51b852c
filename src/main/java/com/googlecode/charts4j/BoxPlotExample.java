package com.googlecode.charts4j;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.eastwood.modified.BoxAndWhiskerChartBuilder;

/**
 * Joins the two parts of the program: numbers become a {@link BoxPlotChart}
 * URL, and such a URL becomes a PNG through
 * {@link BoxAndWhiskerChartBuilder#build(Map, Font)}. The second use stands in
 * for the chart server that called <code>build</code> with a request's
 * parameters.
 * 
 * <pre>
 * BoxPlotExample CATEGORIES ROW ROW ROW ROW ROW [OUTLIER_ROW...]  prints the URL
 * BoxPlotExample URL FILE.png                                    writes the PNG
 * </pre>
 */
public class BoxPlotExample {

	/** The legends of BoxAndWhiskerChartBuilder.createDemoPanel. */
	private static final String[] LEGENDS = { "Unterer Whisker",
			"Box mit unterem/oberen Quartil", "Oberer Whisker", "Median",
			"Milde Ausreisser", "Extreme Ausreisser" };

	/** The colours of BoxAndWhiskerChartBuilder.createDemoPanel. */
	private static final String[] COLORS = { "0CBF0B", "FF9900", "0000FF",
			"000000", "FF0000", "990000" };

	public static void main(String[] args) throws IOException {
		if (args.length == 2 && args[0].startsWith("http")) {
			writePNG(args[0], new File(args[1]));
		} else if (args.length >= 6) {
			System.out.println(toURL(args[0],
					Arrays.copyOfRange(args, 1, args.length)));
		} else {
			System.err.println("usage: BoxPlotExample CATEGORIES BOTTOM_WHISKERS"
					+ " BOX_BOTTOMS BOX_TOPS TOP_WHISKERS MEDIANS [OUTLIERS...]\n"
					+ "       BoxPlotExample URL FILE.png\n"
					+ "each row holds one percentage of 0 to 6 per category, -1 for none");
			System.exit(1);
		}
	}

	/**
	 * Returns the box plot URL of comma-separated <code>categories</code> and
	 * <code>rows</code>, in the order bottom whisker, box bottom, box top, top
	 * whisker, median, outliers.
	 */
	static String toURL(String categories, String... rows) {
		List<Plot> plots = new ArrayList<Plot>();
		for (int i = 0; i < rows.length; i++) {
			String[] values = rows[i].split(",");
			double[] data = new double[values.length];
			for (int j = 0; j < values.length; j++) {
				data[j] = Double.parseDouble(values[j].trim());
			}
			if (i < LEGENDS.length) {
				plots.add(Plots.newBarChartPlot(Data.newData(data),
						Color.newColor(COLORS[i]), LEGENDS[i]));
			} else {
				plots.add(Plots.newBarChartPlot(Data.newData(data)));
			}
		}
		BoxPlotChart chart = new BoxPlotChart(Plots.copyOf(plots));
		chart.addYAxisLabels(AxisLabelsFactory.newNumericRangeAxisLabels(0, 6));
		chart.addXAxisLabels(AxisLabelsFactory.newAxisLabels(categories
				.split(",")));
		chart.setSize(800, 350);
		return chart.toURLString();
	}

	/**
	 * Does the chart server's part: builds the chart of <code>url</code> and
	 * writes it to <code>file</code> as a PNG of the chs size.
	 */
	static void writePNG(String url, File file) throws IOException {
		Map<String, String[]> params = parseQuery(url);
		JFreeChart chart = new BoxAndWhiskerChartBuilder().build(params,
				new Font("SansSerif", Font.PLAIN, 12));
		String[] size = params.get("chs")[0].split("x");
		ChartUtilities.saveChartAsPNG(file, chart, Integer.parseInt(size[0]),
				Integer.parseInt(size[1]));
	}

	/**
	 * Returns the query of <code>url</code> as a servlet's getParameterMap
	 * gives it: URL-decoded, with every value of a repeated key.
	 */
	static Map<String, String[]> parseQuery(String url) {
		Map<String, String[]> params = new HashMap<String, String[]>();
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			String[] keyValue = pair.split("=", 2);
			String key = URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8);
			String value = keyValue.length > 1 ? URLDecoder.decode(keyValue[1],
					StandardCharsets.UTF_8) : "";
			String[] values = params.get(key);
			values = values == null ? new String[1] : Arrays.copyOf(values,
					values.length + 1);
			values[values.length - 1] = value;
			params.put(key, values);
		}
		return params;
	}
}
