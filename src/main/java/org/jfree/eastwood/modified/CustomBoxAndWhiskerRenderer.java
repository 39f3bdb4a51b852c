package org.jfree.eastwood.modified;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.labels.CategorySeriesLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BoxAndWhiskerRenderer;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.jfree.ui.RectangleEdge;

/**
 * A box-and-whisker renderer that draws the lower whisker, the upper whisker
 * and the outliers each in its own colour. The box outline keeps the series
 * outline paint and the median the artifact paint.
 * 
 * Its legend has one entry for each series marked visible in the legend, even
 * past the dataset's series, with the label and colour that a
 * {@link BoxPlotSeriesLabelGenerator} gives.
 */
public class CustomBoxAndWhiskerRenderer extends BoxAndWhiskerRenderer {

	/** The radius of an outlier mark. */
	private static final double OUTLIER_RADIUS = 3.0;

	private final Color outliersColor;

	private final Color topLineColor;

	private final Color bottomLineColor;

	/**
	 * @param outliersColor
	 *            the colour of the outlier marks
	 * @param topLineColor
	 *            the colour of the upper whisker
	 * @param bottomLineColor
	 *            the colour of the lower whisker
	 */
	public CustomBoxAndWhiskerRenderer(Color outliersColor, Color topLineColor,
			Color bottomLineColor) {
		this.outliersColor = outliersColor;
		this.topLineColor = topLineColor;
		this.bottomLineColor = bottomLineColor;
	}

	/**
	 * Returns an entry for each series from 0 on that has its own legend
	 * visibility set, and shows it.
	 */
	public LegendItemCollection getLegendItems() {
		LegendItemCollection result = new LegendItemCollection();
		CategoryPlot plot = getPlot();
		if (plot == null) {
			return result;
		}
		int index = plot.getIndexOf(this);
		for (int i = 0; getSeriesVisibleInLegend(i) != null; i++) {
			if (isSeriesVisibleInLegend(i)) {
				result.add(getLegendItem(index, i));
			}
		}
		return result;
	}

	/**
	 * Returns the legend entry for <code>series</code>, which need not be one
	 * of the dataset's series.
	 */
	public LegendItem getLegendItem(int datasetIndex, int series) {
		CategoryDataset dataset = getPlot().getDataset(datasetIndex);
		CategorySeriesLabelGenerator generator = getLegendItemLabelGenerator();
		Paint paint = null;
		if (generator instanceof BoxPlotSeriesLabelGenerator) {
			paint = ((BoxPlotSeriesLabelGenerator) generator).getColor(series);
		}
		if (paint == null) {
			paint = lookupSeriesPaint(series);
		}
		LegendItem item = new LegendItem(generator.generateLabel(dataset,
				series), paint);
		item.setDataset(dataset);
		item.setDatasetIndex(datasetIndex);
		item.setSeriesIndex(series);
		return item;
	}

	/**
	 * Draws one box: the outline, the median, the lower and upper whiskers with
	 * their caps, and the outliers.
	 */
	public void drawVerticalItem(Graphics2D g2, CategoryItemRendererState state,
			Rectangle2D dataArea, CategoryPlot plot, CategoryAxis domainAxis,
			ValueAxis rangeAxis, CategoryDataset dataset, int row, int column) {
		BoxAndWhiskerCategoryDataset data = (BoxAndWhiskerCategoryDataset) dataset;
		RectangleEdge xEdge = plot.getDomainAxisEdge();
		RectangleEdge yEdge = plot.getRangeAxisEdge();

		// The series of a category stand side by side, centred in it.
		double categoryStart = domainAxis.getCategoryStart(column,
				getColumnCount(), dataArea, xEdge);
		double categoryWidth = domainAxis.getCategoryEnd(column,
				getColumnCount(), dataArea, xEdge) - categoryStart;
		double barWidth = state.getBarWidth();
		double x = categoryStart + (categoryWidth - getRowCount() * barWidth)
				/ 2 + row * barWidth;
		double xMiddle = x + barWidth / 2;

		double yQ1 = rangeAxis.valueToJava2D(data.getQ1Value(row, column)
				.doubleValue(), dataArea, yEdge);
		double yQ3 = rangeAxis.valueToJava2D(data.getQ3Value(row, column)
				.doubleValue(), dataArea, yEdge);
		double yMin = rangeAxis.valueToJava2D(data.getMinRegularValue(row,
				column).doubleValue(), dataArea, yEdge);
		double yMax = rangeAxis.valueToJava2D(data.getMaxRegularValue(row,
				column).doubleValue(), dataArea, yEdge);
		double capHalf = barWidth * getWhiskerWidth() / 2;

		g2.setStroke(getItemStroke(row, column));
		g2.setPaint(bottomLineColor);
		g2.draw(new Line2D.Double(xMiddle, yQ1, xMiddle, yMin));
		g2.draw(new Line2D.Double(xMiddle - capHalf, yMin, xMiddle + capHalf,
				yMin));
		g2.setPaint(topLineColor);
		g2.draw(new Line2D.Double(xMiddle, yQ3, xMiddle, yMax));
		g2.draw(new Line2D.Double(xMiddle - capHalf, yMax, xMiddle + capHalf,
				yMax));

		Rectangle2D box = new Rectangle2D.Double(x, Math.min(yQ1, yQ3),
				barWidth, Math.abs(yQ1 - yQ3));
		if (getFillBox()) {
			g2.setPaint(getItemPaint(row, column));
			g2.fill(box);
		}
		g2.setStroke(getItemOutlineStroke(row, column));
		g2.setPaint(getItemOutlinePaint(row, column));
		g2.draw(box);

		if (isMedianVisible()) {
			double yMedian = rangeAxis.valueToJava2D(data.getMedianValue(row,
					column).doubleValue(), dataArea, yEdge);
			g2.setPaint(getArtifactPaint());
			g2.draw(new Line2D.Double(x, yMedian, x + barWidth, yMedian));
		}

		g2.setPaint(outliersColor);
		List outliers = data.getOutliers(row, column);
		if (outliers != null) {
			for (Object outlier : outliers) {
				double y = rangeAxis.valueToJava2D(((Number) outlier)
						.doubleValue(), dataArea, yEdge);
				g2.draw(new Ellipse2D.Double(xMiddle - OUTLIER_RADIUS, y
						- OUTLIER_RADIUS, 2 * OUTLIER_RADIUS, 2 * OUTLIER_RADIUS));
			}
		}

		EntityCollection entities = state.getEntityCollection();
		if (entities != null) {
			addItemEntity(entities, dataset, row, column, box);
		}
	}
}
