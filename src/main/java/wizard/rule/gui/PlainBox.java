/*
 * Sizes and paints a labelled box for a BasicPropertyUI. setDimensions wraps the value text into
 * lines, measures them with the graphics font and stores the resulting width and height on the ui.
 * paint reads that size back, draws the box shape with an optional title band and outline, then
 * draws the title and lines. paint relies on the lines and maxStringWidth left by the last
 * setDimensions call, so sizing has to happen first, with the same font.
 */
package wizard.rule.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import wizard.WizardConstants;

public class PlainBox {
	
	/**
	 * Wrap points for a single value; the tokenizer returns these delimiters as tokens, so they
	 * stay in the text.
	 */
	private static final String NL_TOKENS = " |,=.+-*/)\"";
	protected static final String none = WizardConstants.get("none");
	
	protected static final int LINE_SPACING			 	= 0;
	protected static final int TOP_BORDER_SPACING 		= 1;
	protected static final int BOTTOM_BORDER_SPACING 	= 2;
	/**
	 * Equals 4; it is used for the horizontal padding, so a box is 2 + 2*4 = 10 pixels wider than
	 * its widest text.
	 */
	protected static final int VERTICAL_BORDER_SPACING 	= (2 * TOP_BORDER_SPACING) + BOTTOM_BORDER_SPACING;

    public static final int NORMAL 		  = 0;
    public static final int ROUNDED       = 1;
    public static final int RIGHT_ROUNDED = 2;
    public static final int LEFT_ROUNDED  = 3;

	protected BasicPropertyUI ui;
	
	protected static final int MAX_LINE_PIXEL = 250;
	protected boolean centerText;
	protected Vector<String> lines;
	protected int  maxStringWidth;


	PlainBox(BasicPropertyUI ui) {
		this.ui = ui;
		centerText = true;
		lines = new Vector<String>();
	}
	
	public void setDimensions(Graphics graphics) {
		String s = ui.toString();
		setDimensions(graphics, ui.getRelationshipText(), s);
	}

	public void setDimensions(Graphics graphics, String[] values) {
		if (values == null || values.length == 0) {
			values = new String[1];
			values[0] = none;
		}
		setDimensions(graphics, ui.getRelationshipText(), values);
	}
	
	public void setDimensions(Graphics g, String top, String below) {
		String[] values = new String[1];
		values[0] = below;
		setDimensions(g, top, values);
	}
	
	/**
	 * Height is 5 plus one font line per text line; a non-empty title adds one more font line plus
	 * 4. With ascent 10, descent 3 and two lines this gives 5 + 26 = 31, or 48 with a title.
	 */
	void setDimensions(Graphics g, String top, String[] values) {
		int h = 2; 		// top and bottom
		int w = 2;  	// left and right
		h += TOP_BORDER_SPACING + BOTTOM_BORDER_SPACING;
		w += 2  * VERTICAL_BORDER_SPACING;
		
		determineLines(g, values);
		
		maxStringWidth = 0;
		FontMetrics fm = g.getFontMetrics();
		Enumeration<String> e = lines.elements();
		while (e.hasMoreElements()) {
			String s = e.nextElement();
			maxStringWidth = Math.max(maxStringWidth, fm.stringWidth(s));
		}

		int numberOfLines = lines.size();
		h += (fm.getMaxAscent() + fm.getMaxDescent()) * numberOfLines;
		h += LINE_SPACING * (numberOfLines - 1);
		
		if (top != null && !top.equals("")) {
			h += fm.getMaxAscent() + fm.getMaxDescent();
			maxStringWidth = Math.max(maxStringWidth, fm.stringWidth(top));
			h += TOP_BORDER_SPACING + BOTTOM_BORDER_SPACING;
			h++;	// title text
		}
		
		w += maxStringWidth;
		
		ui.setWidth(w);
		ui.setHeight(h);
	}
	
	public void paint(Graphics g, int x, int y) {
		paint(g, x, y, ROUNDED);
	}
	
	/**
	 * type selects the shape: NORMAL, ROUNDED, RIGHT_ROUNDED or LEFT_ROUNDED. Any other value
	 * fills and outlines nothing but still draws the text.
	 */
	public void paint(Graphics g, int x, int y, int type) {
		int w = ui.getWidth();
		int h = ui.getHeight();

		drawBox(g, x, y, w, h, ui.getRelationshipText(), type);
	
		// When setDimensions has not run, this puts the placeholder into lines so the box still
		// shows text.
		if (lines.isEmpty()) {
			lines.addElement(none);
		}
		
		drawTextInBox(g, x, y, w, ui.getRelationshipText());
	}

	protected void drawBox(Graphics g, int x, int y, int w, int h, String above) {
		drawBox(g, x, y, w, h, above, ROUNDED);
	}

	protected void drawBox(Graphics g, int x, int y, int w, int h, String above, int type) {
		Color oldColor = g.getColor();
		
		g.setColor(ui.getBodyColor());
		RoundedBox rb = new RoundedBox(x,y,w-1,h);
		switch (type) {
			case ROUNDED: rb.fill(g);
						  break;
			case RIGHT_ROUNDED: rb.fillRightRounded(g);
					break;
			case LEFT_ROUNDED: rb.fillLeftRounded(g);
					break;
			case NORMAL: g.fillRect (x, y, w-1, h-1);
					break;
		}

		if (above != null && !above.equals("")) {
			FontMetrics fm = g.getFontMetrics();
			int ascent = fm.getMaxAscent();
			int descent = fm.getMaxDescent();
			// The title band spans one font line plus 4 pixels; the gray separator under it is
			// drawn only for a valid, enabled ui.
			int cumulativeVert = 1 + ascent + 1 + descent + 2;
			
			g.setColor(ui.getTitleColor());
			rb.fillUpperPortion(g,cumulativeVert);
			if (ui.isValid() && ui.isEnabled()){
				g.setColor(java.awt.Color.gray);
				g.drawLine(x, y + cumulativeVert, x + w - 1, y + cumulativeVert);
			}
		}

		g.setColor(ui.getOutlineColor());
		switch(type) {
			// A selected, invalid or disabled ui gets the thick outline in every shape.
			case LEFT_ROUNDED: if (ui.isSelected() || !ui.isValid() || !ui.isEnabled()) {
				rb.drawThickLeftRounded(g);
			} else {
				rb.drawLeftRounded(g);
			}
				break;
			case RIGHT_ROUNDED: if (ui.isSelected() || !ui.isValid() || !ui.isEnabled()) {
				rb.drawThickRightRounded(g);
			} else {
				rb.drawRightRounded(g);
			}
				break;
			case ROUNDED: if (ui.isSelected() || !ui.isValid() || !ui.isEnabled()) {
					rb.drawThick(g);
				} else {
					rb.draw(g);
				}
				break;
			case NORMAL:
				g.drawRect(x, y, w-1, h-1);
				if(ui.isSelected() || !ui.isValid() || !ui.isEnabled()) {
					g.drawRect(x+1, y+1, w-3, h-3);
				}
				break;
		}
		
		g.setColor(oldColor);
	}

	/**
	 * Several values become one line each, unwrapped. A single value, or the placeholder when it
	 * is null, is wrapped instead.
	 */
	protected void determineLines(Graphics g, String[] values) {
		FontMetrics fm = g.getFontMetrics();
		centerText = true;

		lines.removeAllElements();
		
		if (values.length > 1) {
			for (int i=0; i<values.length; ++i) {
				lines.addElement(values[i]);
			}
			return;
		}
		
		StringTokenizer st;
		String line = none;
		if (values.length == 1 && values[0] != null) {
			line = values[0];
		}
		
		int min_token_length = 3;
		
		st = new StringTokenizer(line, NL_TOKENS, true);
		
		// The wrap limit grows to the widest single token, so a token wider than 250 pixels still
		// fits on a line by itself.
		int maxLineLimit = MAX_LINE_PIXEL;

		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			
			int w = fm.stringWidth(token);
			if (w > maxLineLimit) { maxLineLimit = w; }
		}
		
		st = new StringTokenizer(line, NL_TOKENS, true);
		StringBuffer buf = new StringBuffer();
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
				
			// A line breaks only before a token of at least 3 characters, and only once the buffer
			// holds at least 3 characters, so single delimiters always stay attached to the text
			// before them.
			if (buf.length() >= min_token_length &&
					fm.stringWidth(buf.toString()) + fm.stringWidth(token) >= maxLineLimit &&
					token.length() >= min_token_length) {
				lines.addElement(buf.toString());
				buf = new StringBuffer();
			}
			
			buf.append(token);
		}
		
		if (buf.length() > 0) {
			lines.addElement(buf.toString());
		}
		
		// Wrapped text is drawn left-aligned as a block centred on maxStringWidth instead of
		// centring each line.
		if (lines.size() > 1) {
			centerText = false;
		}
	}
	
	protected void drawTextInBox(Graphics g, int x, int y, int w, String above) {
		Color oldColor = g.getColor();
		FontMetrics fm = g.getFontMetrics();
		g.setColor(ui.getTextColor());
		int cx = x + w/2;
		int textX = 0;
		
		int ascent = fm.getMaxAscent();
		int descent = fm.getMaxDescent();
		// The first baseline sits 2 pixels below the top edge plus the ascent; a title moves later
		// lines down by one font line plus 4.
		int textY = y + 1 + TOP_BORDER_SPACING + ascent;
		
		if (above != null && !above.equals("")) {
			textX = cx - fm.stringWidth(above) / 2;
			g.drawString(above, textX, textY);
			textY += descent + TOP_BORDER_SPACING + 1 + BOTTOM_BORDER_SPACING + ascent;
		}
		
		Enumeration<String> e = lines.elements();
		while (e.hasMoreElements()) {
			String s = e.nextElement();

			if (centerText) {
				textX = cx - fm.stringWidth(s) / 2;
			} else {
				textX = cx - maxStringWidth / 2;
			}
			
			g.drawString(s, textX, textY);
			textY += descent;
			if (lines.size() > 1) {
				textY += LINE_SPACING;
			}
			textY += ascent;
		}
		
		g.setColor(oldColor);
	}
	
	
	/**
	 * Height of the title band: 1 + 1 + ascent + descent + 2, for example 18 with ascent 10 and
	 * descent 3.
	 */
	public static int getTopHeight(Graphics g) {
		int top = TOP_BORDER_SPACING + 1;		// title text		

		top += g.getFontMetrics().getMaxAscent(); top += g.getFontMetrics().getMaxDescent();
		top += BOTTOM_BORDER_SPACING;
		
		return top;
	}
		
	/** getter methods **/
	
	public int getLeftVertOffset(Graphics g) {
		// Returns the title height only when the relationship text is exactly empty; null or
		// non-empty text gives half the box height.
		String ab = ui.getRelationshipText();
		
		if (ab != null && ab.equals("")) {
			return getTopHeight(g);
		}
		
		return ui.getHeight() / 2;
	}
}
