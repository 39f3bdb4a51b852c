package org.jfree.eastwood.modified;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPosition;
import org.jfree.chart.axis.CategoryTick;
import org.jfree.text.TextBlock;
import org.jfree.ui.RectangleEdge;

/**
 * A category axis that shows its own tick labels in place of category names.
 * Set as an extra domain axis, which no dataset maps to, it shares the axis
 * equally among its labels from left to right and centres each label in its
 * share: as many labels as categories sit one under each category, a single
 * label sits in the middle.
 */
public class GCategoryAxis extends CategoryAxis {

	/** The labels shown, from left to right. */
	private List<String> tickLabels = new ArrayList<String>();

	public void setTickLabels(List<String> tickLabels) {
		this.tickLabels = tickLabels;
		fireChangeEvent();
	}

	/**
	 * Returns one tick for each label, and records the largest label size in
	 * <code>state</code> so that the axis reserves room for it.
	 */
	public List refreshTicks(Graphics2D g2, AxisState state,
			Rectangle2D dataArea, RectangleEdge edge) {
		List<CategoryTick> ticks = new ArrayList<CategoryTick>();
		if (dataArea.getHeight() <= 0.0 || dataArea.getWidth() < 0.0
				|| tickLabels.isEmpty()) {
			return ticks;
		}
		CategoryLabelPosition position = getCategoryLabelPositions()
				.getLabelPosition(edge);
		boolean topOrBottom = RectangleEdge.isTopOrBottom(edge);
		double length = topOrBottom ? dataArea.getWidth() : dataArea.getHeight();
		float shareWidth = (float) (length / tickLabels.size());
		double max = 0.0;
		for (String label : tickLabels) {
			TextBlock block = createLabel(label, shareWidth, edge, g2);
			ticks.add(new CategoryTick(label, block, position.getLabelAnchor(),
					position.getRotationAnchor(), position.getAngle()));
			max = Math.max(max, topOrBottom ? calculateTextBlockHeight(block,
					position, g2) : calculateTextBlockWidth(block, position, g2));
		}
		state.setMax(max);
		return ticks;
	}
}
