import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/*
	A label of several lines (split at '\n'), drawn inside a margin
	on each side and sized to its text in its font.
*/
public class MultiLineLabel extends Canvas {

	protected String[] lines;
	protected int      margin_width, margin_height;

	public MultiLineLabel(String label, int margin_width, int margin_height) {
		// split drops trailing empty strings, so a final '\n' adds no line. An empty label still
		// gives one empty line.
		lines = label.split("\n");
		this.margin_width = margin_width;
		this.margin_height = margin_height;
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		int width = 0;
		for (int i = 0; i < lines.length; i++)
			width = Math.max(width, fm.stringWidth(lines[i]));
		// For example, 3 lines of height 15 with margin_height 20 give 3*15 + 40 = 85 pixels.
		return new Dimension(width + 2 * margin_width,
			lines.length * fm.getHeight() + 2 * margin_height);
	}

	public void paint(Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		// drawString takes the baseline, so the first line sits one ascent below the top margin.
		int y = margin_height + fm.getAscent();
		for (int i = 0; i < lines.length; i++, y += fm.getHeight())
			g.drawString(lines[i], margin_width, y);
	}
}
