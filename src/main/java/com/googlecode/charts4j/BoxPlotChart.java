package com.googlecode.charts4j;

import com.googlecode.charts4j.collect.ImmutableList;
import com.googlecode.charts4j.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class BoxPlotChart.
 */
public class BoxPlotChart extends BarChart3D {

	private ImmutableList<Plot> plots;

	/** The x label index. */
	private int xLabelIndex = 1;

	/** The y label index. */
	private int yLabelIndex = 0;

	BoxPlotChart(ImmutableList<? extends Plot> barChartPlots) {
		super(barChartPlots);
		this.plots = Lists.copyOf(barChartPlots);
	}

	@Override
	public String getURLString() {
		this.setDataEncoding(DataEncoding.TEXT);
		this.setScaling(null);
		this.setNewDataStacked(true);
		String returnString = calculateURL();

		// Both accessors force TEXT encoding first because only that encoding yields the "chd=t:"
		// prefix that this rewrite matches.
		returnString = returnString.replace("chd=t:", "chd=t0:");
		returnString += getExtraMarkers(returnString);

		return returnString;
	}

	@Override
	public String toURLString() {
		this.setDataEncoding(DataEncoding.TEXT);
		this.setNewDataStacked(true);
		this.setScaling(null);

		String returnString = super.toURLString();
		returnString = returnString.replace("chd=t:", "chd=t0:");

		returnString += getExtraMarkers(returnString);

		return returnString;
	}

	/**
	 * Gets any additional markers necessary after the other markers.
	 *
	 * @param url
	 *            the url
	 */
	public String getExtraMarkers(String url) {
		String extraMarkers = "";
		// Extra markers are added only to URLs with this exact base that have no "chm=" markers of
		// their own. Otherwise the result is empty.
		if (!url.startsWith("http://chart.apis.google.com/chart")
				|| url.indexOf("chm=") >= 0) {
			return extraMarkers;
		}

		int nbBars = -1;
		List<Color> colors = new ArrayList<Color>();

		int count = 0;
		Color previousColor = null;
		for (Plot plot : this.plots) {
			// Every plot must be a PlotImpl, or this cast throws.
			PlotImpl series = (PlotImpl) plot;
			if (nbBars < 0) {
				// All marker ranges use the first plot's data size.
				nbBars = series.getData().getSize();
			}

			Color color = series.getColor();
			if (color != null) {
				// The second plot's color moves to the front, and slot five repeats the previous
				// plot's color, or keeps its own when the previous plot has none. count still
				// advances for plots without a color.
				if (count == 1) {
					colors.add(0, color);
				} else if (count == 5) {
					colors.add(previousColor != null ? previousColor : color);
				} else {
					colors.add(color);
				}
			}
			previousColor = color;
			count++;
		}

		final String[] seriesTypes = new String[] { "F,", "H,", "H,", "H,",
				"o," };
		final String[] seriesText = new String[] { ",0:" + nbBars
				+ ",30|", ",0:" + nbBars + ",1:20|",
				",0:" + nbBars + ",1:20|",
				",0:" + nbBars + ",1:30|", ",-1,5|" };

		StringBuffer colorString = new StringBuffer();

		if (colors.size() > 0) {
			colorString.append("&chxp=" + yLabelIndex + ",50|" + xLabelIndex
					+ ",50&chm=");
			if (colors.size() > 0) {
				int i;
				for (i = 0; i < colors.size(); i++) {
					// Only six colors get markers. Slot five reuses the last type "o,".
					if (i < 6) {
						Color color = colors.get(i);
						if (i < seriesTypes.length) {
							colorString.append(seriesTypes[i]);
						} else {
							colorString.append(seriesTypes[seriesTypes.length - 1]);
						}
						colorString.append(color.toString()).append(',');

						// Series index mapping: 0 stays 0, 1 maps to 0, and 2 or more maps to i+1
						// (for example, 2 maps to 3).
						if (i == 1) {
							colorString.append(0);
						} else if (i > 1) {
							colorString.append(i + 1);
						} else {
							colorString.append(i);
						}

						if (i < seriesText.length) {
							colorString.append(seriesText[i]);
						} else {
							colorString
									.append(seriesText[seriesText.length - 1]);
						}
					}
				}
				if (colors.size() < 8) {
					colorString.append("o,990000,");
					// now add 4 more plots at zero with negative point so
					// they aren't plotted.
					String[] plus = new String[] { ",-1,5|o,FF0000,",
							",-1,5|o,FF0000,", ",-1,5|o,990000,", ",-1,5|" };

					for (int j = 0; j < plus.length; j++) {
						// i continues past colors.size(). With five colors, these markers are
						// numbered 6 through 9.
						colorString.append(++i);
						colorString.append(plus[j]);
					}
				}
			}
		}

		extraMarkers = colorString.toString();
		// Drop the trailing separator.
		if (extraMarkers.endsWith("|")) {
			extraMarkers = extraMarkers.substring(0, extraMarkers.length() - 1);
		}
		return extraMarkers;
	}

	/**
	 * @param xLabelIndex
	 *            the xLabelIndex to set
	 */
	public void setxLabelIndex(int xLabelIndex) {
		this.xLabelIndex = xLabelIndex;
	}

	/**
	 * @param yLabelIndex
	 *            the yLabelIndex to set
	 */
	public void setyLabelIndex(int yLabelIndex) {
		this.yLabelIndex = yLabelIndex;
	}
}
