package org.jfree.eastwood.modified;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;

/**
 * The plot of the box-and-whisker charts that {@link BoxAndWhiskerChartBuilder}
 * creates. Extra domain axes ({@link GCategoryAxis}) are added to it below the
 * boxes.
 */
public class CustomCategoryPlot extends CategoryPlot {

	/**
	 * Creates a plot.
	 * 
	 * @param dataset
	 *            the dataset (<code>null</code> permitted)
	 * @param domainAxis
	 *            the domain axis
	 * @param rangeAxis
	 *            the range axis
	 * @param renderer
	 *            the item renderer
	 */
	public CustomCategoryPlot(CategoryDataset dataset, CategoryAxis domainAxis,
			ValueAxis rangeAxis, CategoryItemRenderer renderer) {
		super(dataset, domainAxis, rangeAxis, renderer);
	}
}
