package com.googlecode.charts4j;

import com.googlecode.charts4j.collect.ImmutableList;

/**
 * A stacked bar chart whose URL can be rewritten by subclasses such as
 * {@link BoxPlotChart}. charts4j makes <code>toURLString()</code> final in its
 * own charts, so this class holds a charts4j {@link BarChart} made from the
 * same plots and hands its settings on to it.
 */
public class BarChart3D {

	/** The bar chart that builds the URL. */
	private final BarChart barChart;

	/** The chds scaling, or null for none. */
	private String scaling;

	BarChart3D(ImmutableList<? extends Plot> barChartPlots) {
		this.barChart = new BarChart(barChartPlots);
	}

	public void setDataEncoding(DataEncoding dataEncoding) {
		barChart.setDataEncoding(dataEncoding);
	}

	public void setNewDataStacked(boolean dataStacked) {
		barChart.setDataStacked(dataStacked);
	}

	/**
	 * @param scaling
	 *            the chds value, such as "0,6", or null for none
	 */
	public void setScaling(String scaling) {
		this.scaling = scaling;
	}

	public void setSize(int width, int height) {
		barChart.setSize(width, height);
	}

	public void addXAxisLabels(AxisLabels axisLabels) {
		barChart.addXAxisLabels(axisLabels);
	}

	public void addYAxisLabels(AxisLabels axisLabels) {
		barChart.addYAxisLabels(axisLabels);
	}

	/**
	 * Returns the bar chart's URL, with the chds parameter where a scaling is
	 * set.
	 */
	protected String calculateURL() {
		String url = barChart.toURLString();
		if (scaling != null) {
			url += "&chds=" + scaling;
		}
		return url;
	}

	public String getURLString() {
		return calculateURL();
	}

	public String toURLString() {
		return calculateURL();
	}
}
