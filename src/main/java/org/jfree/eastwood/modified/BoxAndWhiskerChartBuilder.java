package org.jfree.eastwood.modified;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnitSource;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.labels.BoxAndWhiskerToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.renderer.category.BoxAndWhiskerRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.title.Title;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.jfree.data.statistics.BoxAndWhiskerItem;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.RefineryUtilities;

/**
 * This class is responsible for building JFreeChart boxAndWhisker chart from
 * parameter String[].
 */
public class BoxAndWhiskerChartBuilder {

	/**
	 * Standard Constructor.
	 */
	public BoxAndWhiskerChartBuilder() {
	}

	/**
	 * Builds a JFreeChart from the String[] in <code>params</code>, use
	 * <code>font</code> as base font for the title.
	 * 
	 * We make some assumption here: <li>We always draw category data on X axis
	 * (0) and all other data on Y axis.</li>
	 * 
	 * We assume <code>chd</code> consists of the rows
	 * <code>bottomLine|bottomBox|topBox|topLine|median</code>, optionally
	 * followed by outlier rows, each row holding one value per category
	 * separated by ','. Labels will be associated as order it appears on
	 * <code>chxl</code>, if an axis has no corresponding Label, no label will
	 * be displayed. <code>chxp</code> is not taken into account, so the labels
	 * are placed from left to right on each axis.
	 * 
	 * The range of values is read from the first element of <code>chxr</code>
	 * formatted like <code>axisIndex,startRange,endRange</code>
	 * 
	 * 
	 * @param params
	 *            a Map containing shortName/value String[] pair
	 * @param font
	 *            a Font representing the base font
	 * 
	 * @see JFreeChart
	 * @see Title
	 * @return the builded JFreeChart
	 */
	public JFreeChart build(Map params, Font font) {

		// chd
		String[] dataStr = (String[]) params.get("chd");
		// Drops the first three characters of chd without checking them, so the value must carry a
		// three-character prefix such as "t0:". A missing chd parameter throws here.
		String data = dataStr[0].substring("t0:".length());

		// chxl, chxt (labels and axis)
		Map<Integer, String[]> labels = getAxisLabels(params);
		String[] chxt = (String[]) params.get("chxt");
		String[] axesOrientation = chxt[0].split(",");
		if (axesOrientation == null || axesOrientation.length == 0) {
			axesOrientation = new String[] { "x", "x", "x", "y", "y" };
		}

		List<String[]> labelX = new ArrayList<String[]>();
		List<String[]> labelY = new ArrayList<String[]>();
		// Axis position i in chxt pairs with chxl group i. A missing group adds null, so list
		// positions stay aligned with the axes in chxt order.
		for (int i = 0; i < axesOrientation.length; i++) {
			String orientation = axesOrientation[i];
			String[] lbls = labels.get(i);
			if ("x".equalsIgnoreCase(orientation)) {
				labelX.add(lbls);
			} else {
				labelY.add(lbls);
			}
		}

		String[] categories = null;
		// Categories come from the first x axis. When chxl is present, chxt must name at least one
		// x axis, or get(0) throws. A null entry makes getDataset fall back to "Category i".
		if (labels.size() > 0) {
			categories = labelX.get(0);
		}

		float lowerBound = 0;
		float upperBound = 6;
		String[] chxr = (String[]) params.get("chxr");
		if (chxr != null && chxr.length > 0) {
			String ranges = chxr[0];
			// Only the first chxr entry is read, in the form axisIndex,start,end, and the axis
			// index is skipped. "1,0,6" gives a range of 0 to 6. Fewer than two commas makes the
			// substring or parse throw.
			int comma1 = ranges.indexOf(',');
			int comma2 = ranges.indexOf(',', comma1 + 1);
			lowerBound = Float.parseFloat(ranges.substring(comma1 + 1, comma2));
			upperBound = Float.parseFloat(ranges.substring(comma2 + 1));
		}

		// The upper bound scales the chd percentages: with an upper bound of 6, a value of 75
		// becomes 4.5. The lower bound only sets the axis range.
		BoxAndWhiskerCategoryDataset dataset = getDataset(upperBound, data,
				categories);
		JFreeChart chart = createBoxAndWhiskerChart(null, // chart title
				null, // domain axis label
				null, // range axis label
				dataset, // data
				true // include legend
				);

		// Seriename, Farbe für Legende
		// chdl
		String[] chdl = (String[]) params.get("chdl");
		String legend = chdl[0];
		// chco
		String[] chco = (String[]) params.get("chco");
		String colors = chco[0];
		// Außenränder
		RectangleInsets insets = new RectangleInsets(0, 0, 0, 0);
		String[] chma = (String[]) params.get("chma");
		String chmas[] = null;
		if (chma != null) {
			// chma's first group is read as left,right,top,bottom, while RectangleInsets takes
			// top,left,bottom,right, hence the reordering. Anything other than exactly four values
			// leaves zero insets.
			chmas = breakString(chma[0], '|');
			if (chmas.length >= 1) {
				String[] margins = breakString(chmas[0], ',');
				if (margins != null && margins.length == 4) {
					double left = Integer.parseInt(margins[0]);
					double right = Integer.parseInt(margins[1]);
					double top = Integer.parseInt(margins[2]);
					double bottom = Integer.parseInt(margins[3]);
					insets = new RectangleInsets(top, left, bottom, right);
				}
			}
		}
		// Balkendicken
		// chs
		String[] sizes = (String[]) params.get("chs");
		String size = sizes[0];
		// chs is "WIDTHxHEIGHT". Only the width is used, as the divisor for the maximum bar width.
		String w = size.substring(0, size.indexOf('x'));
		int chartWidth = Integer.parseInt(w);

		// -1 means "not given"; setupChart keeps the renderer default for either value left at -1.
		double itemMargin = -1d;
		double maxBarWidth = -1d;
		// chbh
		String[] chbh = (String[]) params.get("chbh");
		if (chbh != null) {
			String[] specs = chbh[0].split(",");
			// chbh "a" or "r" keeps the renderer defaults.
			if (!"a".equals(specs[0]) && !"r".equals(specs[0])) {
				double width = Integer.parseInt(specs[0]);
				if (specs.length > 1) {
					double spaceBetweenBarsInGroup = Integer
							.parseInt(specs[1]);
					// The item margin is the gap-to-width ratio capped at 1: "50,30" gives 0.6. A
					// third chbh value is ignored.
					double d = spaceBetweenBarsInGroup / width;
					if (d > 1d) {
						d = 1d;
					}
					itemMargin = d;
				}
				// This is the bar width as a fraction of the chart width: a 50 pixel bar on a 500
				// pixel wide chart gives 0.1.
				maxBarWidth = width / chartWidth;
			}
		}

		setupChart(chart, legend, colors, insets, lowerBound, upperBound,
				itemMargin, maxBarWidth);
		

		// extra axis
		String dLabel = null;
		String[] dal = (String[]) params.get("dal");
		if (dal != null && dal.length > 0) {
			dLabel = dal[0];
		}

		String rLabel = null;
		String[] ral = (String[]) params.get("ral");
		if (ral != null && ral.length > 0) {
			rLabel = ral[0];
		}

		// The cast holds because createBoxAndWhiskerChart always builds a CustomCategoryPlot.
		addExtraAxis((CustomCategoryPlot) chart.getPlot(), labelX, labelY,
				dLabel, rLabel);

		// Titles are added after the legend subtitle. setTitle restyles only TextTitle subtitles,
		// so the LegendTitle keeps its own font and paint.
		setTitle(chart, params, font);

		return chart;
	}
	
	private void setTitle(JFreeChart chart, Map params, Font font){
		String [] titleStr = (String [])params.get("chtt");
		if (titleStr != null){
			String [] s = breakString(titleStr[0], '|');
			for (int i = 0; i < s.length; i++){
				// Each '|'-separated piece of chtt becomes its own title line, with '+' shown as a
				// space.
				TextTitle t = new TextTitle(s[i].replace('+', ' '));
				t.setPaint(Color.gray);
				// The default title size is 14/12 of the base font, so 12pt becomes 14pt. chts
				// below replaces it with an absolute size.
				t.setFont(font.deriveFont(font.getSize2D() * 14f / 12f ));
				chart.addSubtitle(t);
			}
			
			String[] fontStr = (String[]) params.get("chts");
			if (fontStr != null){
				int c1 = fontStr[0].indexOf(',');
				String colorStr = null;
				String fontSizeStr = null;
				if (c1 != -1) {
					colorStr = fontStr[0].substring(0, c1);
					fontSizeStr = fontStr[0].substring(c1 + 1);
				} else {
					colorStr = fontStr[0];
				}
				Color color = parseColor(colorStr);
				int size = 12;
				if (fontSizeStr != null){
					// chts reads "color,size"; without a size the titles use 12pt. The color part
					// must be 6 or 8 hex digits, or parseColor throws.
					size = Integer.parseInt(fontSizeStr);
				}
				
				for (int i = 0; i < chart.getSubtitleCount(); i++){
	              Title t = chart.getSubtitle(i);
	              if (t instanceof TextTitle){
	            	  TextTitle tt = (TextTitle) t;
	            	  tt.setPaint(color);
	            	  tt.setFont(font.deriveFont((float)size));
	              }
				}
			}
		}
	}

	/**
	 * Returns the axis labels parsed from Google Axis parameters as a Map where
	 * key are axis indices.
	 * 
	 * Each axis group starts with 'index:|' and its labels are separated by
	 * '|'
	 * 
	 * @param params
	 *            a Map of parameters
	 * @return the axis labels parsed from Google Axis parameters as a Map where
	 *         key are axis indices.
	 */
	private Map<Integer, String[]> getAxisLabels(Map params) {
		// Parses chxl such as "0:|a|b|1:|c|d" into {0=[a,b], 1=[c,d]}. A repeated axis index keeps
		// the later group.
		Map<Integer, String[]> labelList = new HashMap<Integer, String[]>();
		String[] axisLabelStr = (String[]) params.get("chxl");
		if (axisLabelStr != null) {
			// [0-p]:[\|]
			Pattern p = Pattern.compile("\\d+:\\|");
			Matcher m = p.matcher(axisLabelStr[0]);
			int keyStart, labelStart;

			if (m.find()) {
				keyStart = m.start();
				labelStart = m.end();

				while (m.find(labelStart)) {
					// labelStart - 2 cuts the ":|" off the key. Below, keyStart - 1 cuts the '|'
					// that ends the previous group.
					String keyStr = axisLabelStr[0].substring(keyStart,
							labelStart - 2);
					int axisIndex = Integer.parseInt(keyStr);
					keyStart = m.start();
					String labelStr = axisLabelStr[0].substring(labelStart,
							keyStart - 1);
					String[] labels = breakString(labelStr, '|');
					labelList.put(axisIndex, labels);
					labelStart = m.end();
				}
				String keyStr = axisLabelStr[0].substring(keyStart,
						labelStart - 2);
				int axisIndex = Integer.parseInt(keyStr);
				String labelStr = axisLabelStr[0].substring(labelStart);

				// Only the last group can end in a '|', which is removed so no empty label is
				// added.
				if (labelStr.endsWith("|")) {
					labelStr = labelStr.substring(0, labelStr.length() - 1);
				}

				String[] labels = breakString(labelStr, '|');
				labelList.put(axisIndex, labels);
			} else {
				// A chxl value with no "n:|" group at all is rejected rather than ignored.
				throw new RuntimeException("No matching pattern!");
			}
		}
		return labelList;
	}

	/**
	 * Returns the dataset to be drawn
	 * 
	 * @param maxValue
	 *            the maxValue parsed from axis range
	 * @param s
	 *            the data parameter for dataset creation
	 * @param categories
	 *            the category labels
	 * @return the dataset
	 */
	private BoxAndWhiskerCategoryDataset getDataset(double maxValue, String s,
			String[] categories) {
		DefaultBoxAndWhiskerCategoryDataset result = new DefaultBoxAndWhiskerCategoryDataset();
		String series[] = s.split("\\|");
		// Daten von Google sehen ungefähr so aus:
		// 55,50,15,45,10,50,-1|75,75,30,65,24,75,-1|83,85,45,80,39,85,-1|92,100,63,90,80,100,-1|77,80,40,70,30,80,-1|49,-1,8,95,-1,-1,-1|37,-1,-1,100,5,-1,-1
		// Daten in vertikalr Reichenfolge sind:
		// bottomLine,bottomBox,topBox,topLine,median,outliers (Mehrere
		// möglich)...
		// Kategorien in horizontaler Reichenfolge
		if (series != null && series.length > 4) {
			String bottomLines[] = series[0].split(",");
			String bottomBoxes[] = series[1].split(",");
			String topBoxes[] = series[2].split(",");
			String topLines[] = series[3].split(",");
			String medians[] = series[4].split(",");
			List<String[]> outliers = new ArrayList<String[]>();
			if (series.length > 5) {
				for (int i = 5; i < series.length; i++) {
					outliers.add(series[i].split(","));
				}
			}
			if (bottomLines != null && bottomLines.length > 0) {
				for (int i = 0; i < bottomLines.length; i++) {
					String sBottomLine = bottomLines[i];
					// Rows 1 to 4 need at least as many values as row 0. A shorter row throws
					// ArrayIndexOutOfBoundsException, which is not caught.
					String sBottomBox = bottomBoxes[i];
					String sTopBox = topBoxes[i];
					String sTopLine = topLines[i];
					String sMedian = medians[i];
					GoogleData gd = null;
					// Any unparseable number, outlier values included, drops the whole category
					// rather than failing the chart.
					try {
						gd = new GoogleData(maxValue, sBottomLine, sBottomBox,
								sTopBox, sTopLine, sMedian);

						if (outliers.size() > 0) {
							for (int j = 0; j < outliers.size(); j++) {
								String[] sOutliers = outliers.get(j);
								// Outlier rows may be shorter than the category count; a missing
								// entry just adds no outlier.
								if (sOutliers.length > i) {
									String sOutlier = sOutliers[i];
									gd.addOutlier(sOutlier);
								}
							}
						}
						// A category whose scaled bottom or top whisker is zero or negative is
						// left out. So -1 (or 0) in either row marks a missing category, as in the
						// last column of the sample data.
						if (gd.bottomLine > 0 && gd.topLine > 0){
							BoxAndWhiskerItem item = getItem(gd.getMean(), gd.median,
									gd.bottomBox, gd.topBox, gd.bottomLine, gd.topLine,
									gd.getMinOutlier(), gd.getMaxOutlier(), gd.outliers);
							String categorie = categories != null && categories.length > i ? categories[i] : "Category " + i;
							result.add(item, "Serie", categorie);
						}
					} catch (NumberFormatException e) {
						// ignorieren, weil diese Wert übersprungen werden
					}
				}
				return result;
			}
		}
		return result;
	}

	/**
	 * Returns a BoxAndWhiskerItem calculated from the parameters
	 */
	@SuppressWarnings("unchecked")
	private BoxAndWhiskerItem getItem(double mean, double median, double q1,
			double q3, double minRegularValue, double maxRegularValue,
			double minOutlier, double maxOutlier, List outliers) {
		return new BoxAndWhiskerItem(new Double(mean), new Double(median),
				new Double(q1), new Double(q3), new Double(minRegularValue),
				new Double(maxRegularValue), new Double(minOutlier), new Double(
						maxOutlier), outliers);
	}

	/**
	 * Sets up the plot and its BoxAndWhiskerRenderer
	 * 
	 * Colours are taken from <code>colorString</code> when the corresponding
	 * color has been found there, otherwise this looked up Color is chosen:
	 * 0=Color(12, 191, 11) 1=Color(255, 153, 0) 2=Color(0, 0, 255)
	 * 3=Color.black 4=Color.red
	 * 
	 * @param boxAndWhiskerChart
	 * @param legendString
	 * @param colorString
	 * @return the prepared chart
	 */
	private JFreeChart setupChart(JFreeChart boxAndWhiskerChart,
			String legendString, String colorString, RectangleInsets insets,
			double min, double max, double itemMargin, double maxBarWidth) {
		
		boxAndWhiskerChart.removeLegend();
		CustomCategoryPlot plot = (CustomCategoryPlot) boxAndWhiskerChart.getPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinesVisible(false);
		plot.setRangeGridlinesVisible(true);
		plot.setRangeGridlinePaint(Color.gray);
		plot.setOutlinePaint(null);
		plot.setInsets(insets);
		plot.setRangeMinorGridlinesVisible(false);
		plot.setRangeZeroBaselineVisible(false);
		plot.setRangeMinorGridlinePaint(Color.white);
		
		// Colors may be separated by '|' or ','. ',' is tried only when '|' yields fewer than two
		// pieces. Each piece must be 6 or 8 hex digits.
		String[] sColors = colorString.split("\\|");
		if (sColors.length < 2) {
			sColors = colorString.split(",");
		}
		List<Color> colors = new ArrayList<Color>();
		if (sColors != null && sColors.length > 0) {
			for (int i = 0; i < sColors.length; i++) {
				Color color = parseColor(sColors[i]);
				colors.add(color);
			}
		}
		

		// (1) set colors
		Color bottomLineColor = (colors.size() > 0) ? colors.get(0)
				: new Color(12, 191, 11);
		Color outline = (colors.size() > 1) ? colors.get(1) : new Color(255,
				153, 0);
		Color topLineColor = (colors.size() > 2) ? colors.get(2) : new Color(0,
				0, 255);
		Color medianColor = (colors.size() > 3) ? colors.get(3) : Color.black;
		Color outliersColor = (colors.size() > 4) ? colors.get(4) : new Color(
				255, 0, 0);

		// The color slots in order are bottom whisker, box outline, top whisker, median and
		// outliers. An absent slot uses the default above; further colors reach only the legend
		// generator.
		CustomBoxAndWhiskerRenderer renderer = new CustomBoxAndWhiskerRenderer(
				outliersColor, topLineColor, bottomLineColor);

		plot.setRenderer(renderer);

		renderer.setFillBox(false);
		renderer.setMeanVisible(false);
		renderer.setArtifactPaint(medianColor);
		
		if (itemMargin > -1d){
			renderer.setItemMargin(itemMargin);
		}
		
		if (maxBarWidth > -1d){
			renderer.setMaximumBarWidth(maxBarWidth);
		}
		
		// This overrides the gray gridline paint set above; the later call wins.
		plot.setRangeGridlinePaint(new Color(255, 234, 169));
		renderer.setSeriesPaint(0, outline);
		renderer.setSeriesOutlinePaint(0, outline);
	
		// set legend
		// (2) check for legend
		String[] sLabels = legendString.split("\\|");
		List<String> labels = Arrays.asList(sLabels);

		if (labels.size() > 0) {
			Plot p = boxAndWhiskerChart.getPlot();
			if (p instanceof CategoryPlot) {
				//We provides our own Legend
				renderer.setLegendItemLabelGenerator(new BoxPlotSeriesLabelGenerator(labels, colors));
				// Legend entries are shown only for series indices below the label count; the base
				// flag hides all others.
				renderer.setBaseSeriesVisibleInLegend(false);
				for (int i = 0; i < labels.size(); i++){
					renderer.setSeriesVisibleInLegend(i, Boolean.TRUE);
				}
			}
		}
		// Add the plot's legend to the chart
		LegendTitle legend = new LegendTitle(plot);
		// The built-in legend was removed at the start, so this is the only legend. It sits on the
		// right with a 20 pixel right margin.
		legend.setMargin(new RectangleInsets(0, 0, 0, 20));
		legend.setPosition(RectangleEdge.RIGHT);

		boxAndWhiskerChart.addSubtitle(legend);
	
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		Stroke stroke = rangeAxis.getAxisLineStroke();
		// Gridlines use the axis line stroke so both have the same weight.
		plot.setRangeGridlineStroke(stroke);
		rangeAxis.setLabelAngle(Math.toRadians(90));

		// Fixing the range turns auto-range off. The 0.1 headroom keeps a value equal to max off
		// the plot's top edge.
		rangeAxis.setRange(min, max + 0.1);
		
		//Remove default Ticks Units to impose our own.
		TickUnitSource tus = createStandardTickUnits();
		// Replaces the default tick units, so the axis chooses only among the units built below.
		rangeAxis.setStandardTickUnits(tus);

		return boxAndWhiskerChart;
	}

	/**
	 * Adds extra domain axes below the plot for the second and third x label groups and for
	 * dLabel, numbered in that order from index 1. An index is taken only when its axis is added,
	 * so dLabel alone gets index 1.
	 */
	private void addExtraAxis(CustomCategoryPlot plot, List<String[]> xLabels,
			List<String[]> yLabels, String dLabel, String rLabel) {
		// Add extra label axis
		int xIndex = 0;

		if (xLabels.size() > 1) {
			String secondaryLabels[] = xLabels.get(1);
			GCategoryAxis axis = new GCategoryAxis();
			axis.setAxisLineVisible(false);
			axis.setTickLabels(Arrays.asList(secondaryLabels));
			xIndex++;
			plot.setDomainAxis(xIndex, axis);
			plot.setDomainAxisLocation(xIndex, AxisLocation.BOTTOM_OR_LEFT);
		}

		if (xLabels.size() > 2) {
			String[] additionnalLabels = xLabels.get(2);
			// These tick labels take the main axis label font and paint so the line reads like an
			// axis title. The second x group keeps the axis defaults.
			CategoryAxis mainAxis = plot.getDomainAxis();
			Font f = mainAxis.getLabelFont();
			Paint p = mainAxis.getLabelPaint();
			xIndex++;
			GCategoryAxis axisCategory = new GCategoryAxis();
			axisCategory.setAxisLineVisible(false);
			axisCategory.setTickLabels(Arrays.asList(additionnalLabels));
			axisCategory.setTickLabelFont(f);
			axisCategory.setTickLabelPaint(p);
			plot.setDomainAxis(xIndex, axisCategory);
			plot.setDomainAxisLocation(xIndex, AxisLocation.BOTTOM_OR_LEFT);
		}

		if (dLabel != null) {
			CategoryAxis mainAxis = plot.getDomainAxis();
			Font f = mainAxis.getLabelFont();
			Paint p = mainAxis.getLabelPaint();
			xIndex++;
			GCategoryAxis axisCategory = new GCategoryAxis();
			axisCategory.setAxisLineVisible(false);
			axisCategory.setTickLabels(Arrays.asList(new String[] { dLabel }));
			axisCategory.setTickLabelFont(f);
			axisCategory.setTickLabelPaint(p);
			plot.setDomainAxis(xIndex, axisCategory);
			plot.setDomainAxisLocation(xIndex, AxisLocation.BOTTOM_OR_LEFT);
		}

		if (yLabels.size() > 1) {
			String[] secondaryLabels = yLabels.get(1);
			if (secondaryLabels != null && secondaryLabels.length > 0) {
				// The range axis title comes from the first label of the second y group. rLabel,
				// set afterwards, wins over it.
				plot.getRangeAxis().setLabel(secondaryLabels[0]);
			}
		}

		if (rLabel != null) {
			plot.getRangeAxis().setLabel(rLabel);
		}
	}

	/**
	 * Returns a Color representation of the String which is non null, has a
	 * size of 6 (RRGGBB) or 8(RRGGBBAA)
	 * 
	 * @param text
	 *            the representation of a string in RRGGBB or RRGGBBAA
	 * @return a Color
	 */
	public static Color parseColor(String text) {
		if (text == null) {
			throw new IllegalArgumentException(
					"Null 'text' argument (in parseColor(String)).");
		}

		if (text.length() != 6 && text.length() != 8) {
			throw new IllegalArgumentException(
					"Invalid color representation "
							+ text
							+ ", it should be RRGGBB or RRGGBBAA");
		}
		if (text.length() == 6) {
			// Six digits give an opaque color; eight digits carry alpha last (RRGGBBAA). Non-hex
			// digits throw NumberFormatException.
			return Color.decode("0x" + text);
		}
		int r = Integer.parseInt(text.substring(0, 2), 16);
		int g = Integer.parseInt(text.substring(2, 4), 16);
		int b = Integer.parseInt(text.substring(4, 6), 16);
		int a = Integer.parseInt(text.substring(6, 8), 16);
		return new Color(r, g, b, a);
	}

	/**
	 * Creates a box-and-whisker chart with the specified data.
	 * 
	 * @param title
	 *            the chart title (<code>null</code> permitted).
	 * @param categoryAxisLabel
	 *            the label for the category axis (<code>null</code> permitted).
	 * @param valueAxisLabel
	 *            the label for the value axis (<code>null</code> permitted).
	 * @param dataset
	 *            the dataset (<code>null</code> permitted).
	 * @param legend
	 *            create a legend?
	 * 
	 * @return A new chart.
	 */
	public static JFreeChart createBoxAndWhiskerChart(String title,
			String categoryAxisLabel, String valueAxisLabel,
			BoxAndWhiskerCategoryDataset dataset, boolean legend) {

		CategoryAxis categoryAxis = new CategoryAxis(categoryAxisLabel);
		NumberAxis valueAxis = new NumberAxis(valueAxisLabel);
		// Zero is not forced into the auto range; setupChart later fixes the range anyway.
		valueAxis.setAutoRangeIncludesZero(false);
		BoxAndWhiskerRenderer renderer = new BoxAndWhiskerRenderer();
		renderer.setBaseToolTipGenerator(new BoxAndWhiskerToolTipGenerator());
		// A CustomCategoryPlot is used instead of ChartFactory's plot because build and setupChart
		// cast to it.
		CustomCategoryPlot plot = new CustomCategoryPlot(dataset, categoryAxis, valueAxis,
				renderer);
		JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT,
				plot, legend);
		ChartFactory.getChartTheme().apply(chart);
		return chart;
	}

	/**
	 * Creates a collection of standard tick units. This collection is used by
	 * the {@link NumberAxis} class.
	 * 
	 * @return A collection of tick units.
	 */
	public static TickUnitSource createStandardTickUnits() {

		TickUnits units = new TickUnits();
		DecimalFormat fractionFormat = new DecimalFormat("0.#");
		DecimalFormat integerFormat = new DecimalFormat("0");

		// The units are 0.5, 1, 1.5, 2.5, 5, 10, 25, 50 and 100. Fractional ones use "0.#" so 1.5
		// prints as 1.5; whole ones print without decimals.
		units.add(new NumberTickUnit(1.5, fractionFormat, 2));
		units.add(new NumberTickUnit(1, integerFormat, 2));
		units.add(new NumberTickUnit(10, integerFormat, 2));
		units.add(new NumberTickUnit(100, integerFormat, 2));

		units.add(new NumberTickUnit(2.5, fractionFormat, 5));
		units.add(new NumberTickUnit(25, integerFormat, 5));
		units.add(new NumberTickUnit(0.5, fractionFormat, 5));
		units.add(new NumberTickUnit(5, integerFormat, 5));
		units.add(new NumberTickUnit(50, integerFormat, 5));

		return units;

	}

	/**
	 * Unlike String.split, the separator is literal rather than a regex, and trailing empty pieces
	 * are kept: "a||b|" gives [a, "", b, ""].
	 */
	private static String[] breakString(String text, char separator) {
		if (text == null) {
			throw new IllegalArgumentException("Null 'text' argument.");
		}

		List temp = new ArrayList();
		String current = text;
		int i = current.indexOf(separator);
		while (i != -1) {
			String line = current.substring(0, i);
			temp.add(line);
			current = current.substring(i + 1);
			i = current.indexOf(separator);
		}
		temp.add(current);
		String[] result = new String[temp.size()];
		for (int j = 0; j < temp.size(); j++) {
			result[j] = (String) temp.get(j);
		}
		return result;

	}

	public static void main(String[] args) {
		BoxAndWhiskerChartBuilder builder = new BoxAndWhiskerChartBuilder();
		ApplicationFrame demo = new ApplicationFrame(
				"JFreeChart: BoxAndWhiskerChartDemo1.java");
		JPanel chartPanel	 = createDemoPanel(builder);
		chartPanel.setPreferredSize(new Dimension(860, 348));
		demo.setContentPane(chartPanel);
		demo.pack();
		RefineryUtilities.centerFrameOnScreen(demo);
		demo.setVisible(true);
	}
	
	public static JPanel createDemoPanel(BoxAndWhiskerChartBuilder builder) {
		// Demo data in chd row layout: five box rows followed by two outlier rows, with -1 for
		// missing values.
		String s = "55,50,15,45,10,50,-1|75,75,30,65,24,75,-1|83,85,45,80,39,85,-1|92,100,63,90,80,100,-1|77,80,40,70,30,80,-1|49,-1,8,95,-1,-1,-1|37,-1,-1,100,5,-1,-1";
		String [] categories = {"Deutsch", "Mathematik", "Französisch", "Laetin", "Oder 1", "Oder 2"};
		// The demo skips build, so values are scaled to 0..6 directly.
		JFreeChart chart = createBoxAndWhiskerChart(null, null, null,
				builder.getDataset(6, s, categories), true);
		
		String legendString = "Unterer Whisker|Box mit unterem/oberen Quartil|Oberer Whisker|Median|Milde Ausreisser|Extreme Ausreisser";
		String colorString = "0CBF0B|FF9900|0000FF|000000|FF0000|990000";
		RectangleInsets insets = new RectangleInsets(10,20,10,10);
		
		String[] secondaryLabels = {"LP1", "LP2", "LP3", "LP4", "LP5", "LP6"};
		String[] thirdLabels = {"Facht mit Notendurchschnitt"};
		
		List<String[]> xLabels = new ArrayList<String []>();
		xLabels.add(categories);
		xLabels.add(secondaryLabels);
		xLabels.add(thirdLabels);
		List<String[]> yLabels = new ArrayList<String []>();
		yLabels.add(null);
		yLabels.add(new String [] {"Note"});
		
		String chbh = "50,30,80";
		double itemMargin = -1d;

		String[] specs = chbh.split(",");
		if (!"a".equals(specs[0]) && !"r".equals(specs[0])) {
			double width = Integer.parseInt(specs[0]);
			if (specs.length > 1) {
				double spaceBetweenBarsInGroup = Integer.parseInt(specs[1]);
				double d = spaceBetweenBarsInGroup / width;
				if (d > 1d) {
					d = 1d;
				}
				itemMargin = d;
			}
		}
		
		// The demo applies only the item margin from chbh; -1 leaves the maximum bar width at its
		// default.
		builder.setupChart(chart, legendString, colorString, insets, 0, 6, itemMargin, -1);
		builder.addExtraAxis((CustomCategoryPlot) chart.getPlot(), xLabels, yLabels, null, null);

		ChartPanel panel = new ChartPanel(chart);
		return panel;
	}

	

	/**
	 * Used to associate a GoogleData String representation as Number for
	 * JFreeChart Calculate the real output based on maxValue as all data are Percentage
	 * 
	 * MinValue is not used here.
	 * 
	 */
	private class GoogleData {
		private double maxValue;
		public double bottomLine;
		public double bottomBox;
		public double topBox;
		public double topLine;
		public double median;
		public List outliers = new ArrayList();

		/**
		 * Standard constructor
		 * 
		 * @param maxValue
		 *            the maxValue (from chxr)
		 * @param sBottomLine
		 *            the String value of bottom line
		 * @param sBottomBox
		 *            the String value of bottom box
		 * @param sTopBox
		 *            the String value of top box
		 * @param sTopLine
		 *            the String value of top line
		 * @param sMedian
		 *            the String value of median
		 */
		public GoogleData(double maxValue, String sBottomLine,
				String sBottomBox, String sTopBox, String sTopLine,
				String sMedian) throws NumberFormatException {
			super();
			// First arg. of range given parameter is ignored
			this.maxValue = maxValue;

			// Values are percentages of maxValue: with maxValue 6, "50" gives 3.0. The axis lower
			// bound plays no part, so a nonzero lower bound does not shift values.
			this.bottomLine = maxValue * Double.parseDouble(sBottomLine) / 100;
			this.bottomBox = maxValue * Double.parseDouble(sBottomBox) / 100;
			this.topBox = maxValue * Double.parseDouble(sTopBox) / 100;
			this.topLine = maxValue * Double.parseDouble(sTopLine) / 100;
			this.median = maxValue * Double.parseDouble(sMedian) / 100;
		}

		public void addOutlier(String sOutlier) {
			double out = Double.parseDouble(sOutlier);
			// Negative values, such as the -1 placeholders, mean there is no outlier in this slot.
			if (out > -1) {
				double outlier = maxValue * out / 100;
				outliers.add(outlier);
			}
		}

		public double getMinOutlier() {
			double result = Double.POSITIVE_INFINITY;
			if (outliers != null && outliers.size() > 0) {
				for (int i = 0; i < outliers.size(); i++) {
					double db = ((Double) outliers.get(i)).doubleValue();
					if (db < result) {
						result = db;
					}
				}
			} else {
				// Without outliers, the outlier extremes fall back to the whisker ends. With
				// outliers, the smallest outlier is returned even if it lies above bottomLine.
				return Math.min(result, bottomLine);
			}
			return result;
		}

		public double getMaxOutlier() {
			double result = Double.NEGATIVE_INFINITY;
			if (outliers != null && outliers.size() > 0) {
				for (int i = 0; i < outliers.size(); i++) {
					double db = ((Double) outliers.get(i)).doubleValue();
					if (db > result) {
						result = db;
					}
				}
			} else {
				return Math.max(result, topLine);
			}
			return result;
		}

		public double getMean() {
			// The mean is reported as the median. It is not drawn, because setupChart hides the
			// mean.
			return this.median;
		}
	}
	
}
