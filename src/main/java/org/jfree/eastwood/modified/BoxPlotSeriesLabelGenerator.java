package org.jfree.eastwood.modified;

import java.awt.Color;
import java.util.List;

import org.jfree.chart.labels.CategorySeriesLabelGenerator;
import org.jfree.data.category.CategoryDataset;

/**
 * Gives the box plot legend its entries: label i and colour i for legend
 * entry i, whatever the dataset's series are called.
 */
public class BoxPlotSeriesLabelGenerator implements CategorySeriesLabelGenerator {

	private final List<String> labels;

	private final List<Color> colors;

	/**
	 * @param labels
	 *            the legend labels, in legend order
	 * @param colors
	 *            the legend colours, in legend order
	 */
	public BoxPlotSeriesLabelGenerator(List<String> labels, List<Color> colors) {
		this.labels = labels;
		this.colors = colors;
	}

	public String generateLabel(CategoryDataset dataset, int series) {
		return labels.get(series);
	}

	/**
	 * Returns the colour of legend entry <code>series</code>, or null when
	 * fewer colours than that were given.
	 */
	public Color getColor(int series) {
		return series < colors.size() ? colors.get(series) : null;
	}
}
