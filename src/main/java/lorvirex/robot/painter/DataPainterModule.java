/*
 * Draws a data module's state near a fixed origin. onPaint first draws the current data segment as
 * a bar histogram. It then draws one strip of bars per index name, stacked downward in steps of
 * 10. Each strip marks the segments found in the module's current query with the active colour.
 * Nothing is drawn while the module has no data segment.
 */
package lorvirex.robot.painter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ListIterator;

import lorvirex.robot.strategy.AbstractDataModule;

/**
 * Visualization for data model controlled by a data module (lorvirex.robot.strategy.AbstractDataModule)
 */
public class DataPainterModule extends PainterModule {
	private AbstractDataModule dataModule;
	
	private Color histogramColor;
	private Color activeSegmentColor;
	private Color inactiveSegmentColor;
	
	private Point2D origin;
	
	public DataPainterModule(AbstractDataModule dataModule) {
		this.dataModule = dataModule;
		
		// Both segment colours use alpha 192; the histogram shares the active colour until it is
		// set separately.
		inactiveSegmentColor = new Color(Color.GRAY.getRed(), Color.GRAY.getGreen(), Color.GRAY.getBlue(), 192);
		activeSegmentColor = new Color(Color.LIGHT_GRAY.getRed(), Color.LIGHT_GRAY.getGreen(), Color.LIGHT_GRAY.getBlue(), 192);
		
		histogramColor = activeSegmentColor;
		
		origin = new Point2D.Double(20, 60);
	}
	
	public AbstractDataModule getDataModule() {
		return dataModule;
	}
	
	public Color getHistogramColor() {
		return histogramColor;
	}
	
	public void setHistogramColor(Color histogramColor) {
		this.histogramColor = histogramColor;
	}
	
	public Color getActiveSegmentColor() {
		return activeSegmentColor;
	}
	
	public void setActiveSegmentColor(Color activeSegmentColor) {
		this.activeSegmentColor = activeSegmentColor;
	}
	
	public Color getInactiveSegmentColor() {
		return inactiveSegmentColor;
	}
	
	public void setInactiveSegmentColor(Color inactiveSegmentColor) {
		this.inactiveSegmentColor = inactiveSegmentColor;
	}
	
	public Point2D getOrigin() {
		return origin;
	}
	
	public void setOrigin(Point2D origin) {
		this.origin = origin;
	}
	
	public void onPaint(Graphics2D g) {
		if(getDataModule().getDataSegment() == null) {
			return;
		}
		
		// The histogram box is 140 wide and 140 high, anchored at the origin.
		onPaintHistogram(g, getOrigin().getX(), getOrigin().getY(), 140, 140);
		
		ListIterator<String> nameIt = getDataModule().getDataIndex().getIndexNames().listIterator();
		while(nameIt.hasNext()) {
			int i = nameIt.nextIndex(); String name = nameIt.next();
			
			// The last index name is never drawn.
			if(!nameIt.hasNext()) {
				// skip last index
				continue;
			}
			
			// Strip i sits at origin y minus (i + 1) * 10 and is 8 high: with the default origin,
			// the first strip is at y 50 and the second at y 40.
			onPaintIndex(g, name, getOrigin().getX(), getOrigin().getY() - (i + 1) * 10, 140, 8);
		}
	}
	
	protected void onPaintHistogram(Graphics2D g, double x, double y, double width, double height) {
		g.setColor(getHistogramColor());
		
		// Bars split the width evenly, so 7 segments give bars 20 wide; each bar's height is the
		// segment value times the box height.
		double barWidth = width / getDataModule().getDataSegment().getSegments();
		
		for(int i = 0; i < getDataModule().getDataSegment().getSegments(); i++) {
			// Coordinates and sizes are truncated to int, so fractional bar widths can leave small
			// gaps.
			g.fillRect((int)(x + barWidth * i), (int)y, (int)barWidth, (int)(height * getDataModule().getDataSegment().getValueAt(i)));
			g.drawRect((int)(x + barWidth * i), (int)y, (int)barWidth, (int)(height * getDataModule().getDataSegment().getValueAt(i)));
		}
	}
	
	protected void onPaintIndex(Graphics2D g, String segmentName, double x, double y, double width, double height) {
		double barWidth = width / getDataModule().getDataIndex().getSegmentsByName(segmentName);
		for(int i = 0; i < getDataModule().getDataIndex().getSegmentsByName(segmentName); i++) {
			// A segment counts as active when the query segment set contains its name and index
			// joined by a colon, such as "name:2".
			g.setColor(getDataModule().getDataQuery().getQuerySegments().contains(segmentName + ":" + i) ? getActiveSegmentColor() : getInactiveSegmentColor());
			
			g.fillRect((int)(x + barWidth * i), (int)y, (int)barWidth, (int)height);
			g.drawRect((int)(x + barWidth * i), (int)y, (int)barWidth, (int)height);
		}
	}
}
