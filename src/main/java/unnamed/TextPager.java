/*
 * Pages text with a typewriter reveal: the text is split into lines of columnCount cells, rowCount
 * lines make a page, and each draw reveals one more character of the current page until it is
 * finished. advance either completes the page at once or, once finished, turns to the next.
 * overlaps always returns true, so the renderer never culls it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextPager extends Shape {

	public static final void setCharWidth(int w) {
		charWidth = (byte) w;
	}

	// 固定宽度200
	public TextPager(CharText text, int w, int h) {
		this(text, 200, h, true);
	}

	public TextPager(String strText, int w, int h) {
		this(new CharText(strText), w, h, true);
	}

	private TextPager(CharText text, int w, int h, boolean border) {
		// Both sizes are counted in cells of charWidth pixels: w 200 and h 160 with charWidth 12
		// give 16 columns, 13 rows and 208 characters per page.
		this.columnCount = w / charWidth;
		this.rowCount = h / charWidth;
		this.charsPerPage = this.columnCount * this.rowCount;
		this.lines = text.split(this.columnCount);
		this.computePages();
	}

	// 固定150x160的区域，各段分别分行
	public TextPager(String[] strText, int w, int h) {
		CharText[] text = new CharText[strText.length];
		for (int i = 0; i < strText.length; ++i) {
			text[i] = new CharText(strText[i]);
		}
		this.columnCount = 150 / charWidth;
		this.rowCount = 160 / charWidth;
		this.charsPerPage = this.columnCount * this.rowCount;
		final int blockWidth = this.columnCount;
		final Vector<CharText> res = new Vector();
		for (int i = 0; i < text.length; ++i) {
			final CharText[] parts = text[i].split(blockWidth);
			for (int j = 0; j < parts.length; ++j) {
				res.addElement(parts[j]);
			}
		}
		final CharText lines[] = new CharText[res.size()];
		res.copyInto(lines);
		this.lines = lines;
		this.computePages();
	}

	private void computePages() {
		// Ceiling division: 27 lines over 13 rows give 2 pages plus 1 for the remainder, 3 in all.
		this.pageCount = this.lines.length / this.rowCount;
		if (this.lines.length % this.rowCount != 0) {
			++this.pageCount;
		}
	}

	public final void setOffset(int x, int y) {
		this.offsetX = x;
		this.offsetY = y;
	}

	// 逐字显示当前页，未显示完时每帧多显示一个字
	public final synchronized void draw(final Graphics g, final int viewX, final int viewY) {
		final int left = this.offsetX - viewX;
		final int top = this.offsetY - viewY;
		boolean more = true;
		int y = top;
		int drawn = 0;
		final int firstLine = this.pageIndex * this.rowCount;
		for (int i = 0; i < this.rowCount; ++i) {
			if (!more) {
				break;
			}
			if (firstLine + i >= this.lines.length) {
				// A short final page ends here; the previous line was then drawn in full and set
				// finished, so the skipped increment does not stall the reveal.
				return;
			}
			final CharText str = this.lines[firstLine + i];
			int x = left;
			int j;
			for (j = 0; j < str.length(); ++j) {
				g.setColor(CharText.palette[str.styles[j]]);
				g.drawChar(str.chars[j], x, y, 20);
				x += str.weights[j];
				// The check follows the draw, so even with charsShown 0 one character appears.
				if (++drawn >= this.charsShown) {
					more = false;
					break;
				}
			}
			this.finished = (j == str.length());
			y += charWidth;
		}
		if (!this.finished) {
			++this.charsShown;
		}
	}

	public final boolean hasNextPage() {
		return this.pageIndex + 1 < this.pageCount;
	}

	public final boolean isPageDone() {
		return this.finished;
	}

	public final boolean hasPrevPage() {
		return this.pageIndex > 0;
	}

	public final void nextPage() {
		if (this.hasNextPage()) {
			++this.pageIndex;
			this.charsShown = 0;
			this.finished = false;
		}
	}

	public final void prevPage() {
		if (this.hasPrevPage()) {
			--this.pageIndex;
			this.charsShown = 0;
			this.finished = false;
		}
	}

	public final void advance(final boolean force) {
		if (this.finished) {
			this.nextPage();
		}
		else {
			// Jumps the reveal count to charsPerPage; a further call after a draw has set finished
			// turns the page.
			this.charsShown = this.charsPerPage;
		}
	}

	public final boolean overlaps(int x, int y, int width, int height) {
		return true;
	}

	private CharText[] lines;
	private int pageIndex;
	private int pageCount;
	private int rowCount;
	private int columnCount;
	private int charsShown;
	private int charsPerPage;
	private int offsetX;
	private int offsetY;
	private boolean finished = false;
	/**
	 * Measured once at class load from the renderer's font; setCharWidth affects only pagers built
	 * afterwards, since sizes are fixed in the constructors.
	 */
	public static byte charWidth = (byte) Renderer.getFont().stringWidth("字");
}
