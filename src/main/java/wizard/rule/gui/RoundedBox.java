/*
 * Draws and fills a rounded rectangle on an AWT Graphics, one pixel at a time. Each straight edge
 * stops 6 pixels short of the corners. Each corner is plotted from the UPPER_LEFT offset table,
 * mirrored against width and height for the other three corners. A second ring one pixel further
 * in, built from UPPER_LEFT_INNER and the inner edge methods, thickens the outline. The public
 * methods combine these pieces into full outlines, outlines rounded on one side only, and fills of
 * the whole box, one side, or its upper or lower part, all in the Graphics' current color.
 */
package wizard.rule.gui;

import java.awt.Graphics;

class RoundedBox
{			
	/**
	 * Offsets from the origin of the six pixels that round the upper-left corner, bridging the
	 * left edge (which starts at y offset 6) and the top edge (which starts at x offset 6); the
	 * other corners reuse them by subtracting x from width or y from height.
	 */
	private static final PixelPoint[] UPPER_LEFT = new PixelPoint[] 
	{
		new PixelPoint(1, 5),
		new PixelPoint(1, 4),
		new PixelPoint(2, 3),
		new PixelPoint(3, 2),
		new PixelPoint(4, 1),
		new PixelPoint(5, 1)
	};
	
	/**
	 * Offsets of the inner corner ring, one pixel further into the box than the outer arc, used
	 * only by the thick and inner drawing paths.
	 */
	private static final PixelPoint[] UPPER_LEFT_INNER = new PixelPoint[] 
	{
		new PixelPoint(2, 6),
		new PixelPoint(2, 5),
		new PixelPoint(2, 4),
		new PixelPoint(3, 4),
		new PixelPoint(3, 3),
		new PixelPoint(4, 3),
		new PixelPoint(4, 2),
		new PixelPoint(5, 2),
		new PixelPoint(6, 2)
	};

	/**
	 * Set only by the constructor; the right edge lies at originX + width and the bottom at
	 * originY + height, so the outline spans width + 1 by height + 1 pixels.
	 */
	private int originX, originY, height, width;
			
	RoundedBox(int ox, int oy, int w, int h)
	{
	    originX = ox;
	    originY = oy;
	    width = w;
	    height = h;
	}
	
	private void drawUpperLeft(Graphics g)
	{
		for (int i = 0; i < UPPER_LEFT.length; i++)
		{
			int x = originX + UPPER_LEFT[i].x;
			int y = originY + UPPER_LEFT[i].y;
			
			// A zero-length line plots exactly one pixel.
			g.drawLine(x, y, x, y);
		}	
	}
	
	private void drawUpperRight(Graphics g)
	{
		for (int i = 0; i < UPPER_LEFT.length; i++)
		{
			// Mirrored horizontally: with width 40 the offset (1, 5) lands at originX + 39,
			// originY + 5.
			int x = originX + width - UPPER_LEFT[i].x;
			int y = originY + UPPER_LEFT[i].y;
			
			g.drawLine(x, y, x, y);
		}	
	}
	
	private void drawLowerLeft(Graphics g)
	{
		for (int i = 0; i < UPPER_LEFT.length; i++)
		{
			int x = originX + UPPER_LEFT[i].x;
			int y = originY + height - UPPER_LEFT[i].y;
			
			g.drawLine(x, y, x, y);
		}	
	}
	
	private void drawLowerRight(Graphics g)
	{
		for (int i = 0; i < UPPER_LEFT.length; i++)
		{
			int x = originX + width - UPPER_LEFT[i].x;
			int y = originY + height - UPPER_LEFT[i].y;
			
			g.drawLine(x, y, x, y);
		}	
	}
	
	private void drawTop(Graphics g)
	{
		// Starts and ends 6 pixels in from each side, right after the corner arcs, whose x offsets
		// reach 5.
		int x1 = originX + 6;
		int y = originY;
		int x2 = originX + width - 6;
		
		g.drawLine(x1, y, x2, y);	
	}
	
	private void drawBottom(Graphics g)
	{
		int x1 = originX + 6;
		int y = originY + height;
		int x2 = originX + width - 6;
		
		g.drawLine(x1, y, x2, y);	
	}
	
	private void drawRight(Graphics g)
	{
		int x = originX + width;
		int y1 = originY + 6;
		int y2 = originY + height - 6;
		
		g.drawLine(x, y1, x, y2);	
	}
	
	private void drawLeft(Graphics g)
	{
		int x = originX;
		int y1 = originY + 6;
		int y2 = originY + height - 6;
		
		g.drawLine(x, y1, x, y2);	
	}
	
	private void drawUpperLeftInner(Graphics g)
	{
		for (int i = 0; i < UPPER_LEFT_INNER.length; i++)
		{
			int x = originX + UPPER_LEFT_INNER[i].x;
			int y = originY + UPPER_LEFT_INNER[i].y;
			
			g.drawLine(x, y, x, y);
		}	
	}
	
	private void drawUpperRightInner(Graphics g)
	{
		for (int i = 0; i < UPPER_LEFT_INNER.length; i++)
		{
			int x = originX + width - UPPER_LEFT_INNER[i].x;
			int y = originY + UPPER_LEFT_INNER[i].y;
			
			g.drawLine(x, y, x, y);
		}	
	}
	
	private void drawLowerLeftInner(Graphics g)
	{
		for (int i = 0; i < UPPER_LEFT_INNER.length; i++)
		{
			int x = originX + UPPER_LEFT_INNER[i].x;
			int y = originY + height - UPPER_LEFT_INNER[i].y;
			
			g.drawLine(x, y, x, y);
		}	
	}
	
	private void drawLowerRightInner(Graphics g)
	{
		for (int i = 0; i < UPPER_LEFT_INNER.length; i++)
		{
			int x = originX + width - UPPER_LEFT_INNER[i].x;
			int y = originY + height - UPPER_LEFT_INNER[i].y;
			
			g.drawLine(x, y, x, y);
		}	
	}
	
	private void drawTopInner(Graphics g)
	{
		// One row below the outer top edge, starting at x offset 5 so it meets the outer arc pixel
		// at (5, 1).
		int x1 = originX + 5;
		int y = originY + 1;
		int x2 = originX + width - 5;
		
		g.drawLine(x1, y, x2, y);	
	}
	
	private void drawBottomInner(Graphics g)
	{
		int x1 = originX + 5;
		int y = originY + height - 1;
		int x2 = originX + width - 5;
		
		g.drawLine(x1, y, x2, y);	
	}
	
	private void drawRightInner(Graphics g)
	{
		int x = originX + width - 1;
		int y1 = originY + 5;
		int y2 = originY + height - 5;
		
		g.drawLine(x, y1, x, y2);	
	}
	
	private void drawLeftInner(Graphics g)
	{
		int x = originX + 1;
		int y1 = originY + 5;
		int y2 = originY + height - 5;
		
		g.drawLine(x, y1, x, y2);	
	}
	
	private void drawInner(Graphics g)
	{
		drawUpperLeftInner(g);
		drawUpperRightInner(g);
		drawLowerLeftInner(g);
		drawLowerRightInner(g);
		
		drawTopInner(g);
		drawLeftInner(g);
		drawRightInner(g);
		drawBottomInner(g);	
	}

    public void draw(Graphics g)
    {
		drawUpperLeft(g);
		drawUpperRight(g);
		drawLowerLeft(g);
		drawLowerRight(g);
		
		drawTop(g);
		drawLeft(g);
		drawRight(g);
		drawBottom(g);
    }
    
    public void drawThick(Graphics g)
    {
        // Outline first, then the ring one pixel inside it, which gives a two-pixel border.
        draw(g);
        drawInner(g);
    }
    
    public void fill(Graphics g)
    {
		drawTop(g);
		
		// Each arc offset gives one horizontal span between the mirrored left and right arc
		// pixels, filling the rounded rows at the top and, mirrored by height, at the bottom; y
		// offset 1 occurs twice, and the span from x 4 covers the one from x 5.
		for (int i = 0; i < UPPER_LEFT.length; i++)
		{
			int x1 = originX + UPPER_LEFT[i].x;
			int x2 = originX + width - UPPER_LEFT[i].x;
            int y1 = originY + UPPER_LEFT[i].y;
			
            // draw upper relative to y1
            g.drawLine(x1, y1, x2, y1);
            
            // draw lower relative to y-coord
            int y2 = originY + height - UPPER_LEFT[i].y;
			g.drawLine(x1, y2, x2, y2);
		}
		
        int x1 = originX;
        int x2 = originX + width - 1;
        
		// Rows from originY + 6 through originY + height - 6 fill the straight middle between the
		// corner rows.
		for (int i = originY + 6; i < originY + height - 5; i++)
		{
            g.drawLine(x1, i, x2, i);
        }
    }
    
    public void drawRightRounded(Graphics g)
    {
    	int x1 = originX;
    	// Top edge runs from the square left corner to width - 6, where the upper-right arc takes
    	// over.
    	int x2 = x1 + width - 6;
    	int y = originY;
        g.drawLine(x1, y, x2, y);
        drawUpperRight(g);
        
        drawRight(g);
        
        drawLowerRight(g);
        
        y += height;
        g.drawLine(x1, y, x2, y);
        
        // draw line on left from bottom to top
        g.drawLine(x1, originY, x1, y);
    }
    
    public void drawLeftRounded(Graphics g)
    {
    	// Mirror of drawRightRounded: the top and bottom lines start at x offset 6 after the left
    	// arcs and run to the square right edge at originX + width.
    	int x1 = originX + 6;
    	int x2 = originX + width;
    	int y = originY;
        g.drawLine(x1, y, x2, y);
        drawUpperLeft(g);
        
        drawLeft(g);
        
        drawLowerLeft(g);
        
        y += height;
        g.drawLine(x1, y, x2, y);
        
        // draw line on right from bottom to top
        g.drawLine(x2, originY, x2, y);
    }
    
    public void drawThickRightRounded(Graphics g)
    {
        drawRightRounded(g);
        
    	// Inner ring: top and bottom lines one pixel in, ending at x offset width - 6, joined by
    	// the right inner arcs and edge and by a left line one pixel in.
    	int x1 = originX + 1;
    	int x2 = x1 + width - 7;
    	int y = originY + 1;
        g.drawLine(x1, y, x2, y);
        drawUpperRightInner(g);
        
        drawRightInner(g);
        
        drawLowerRightInner(g);
        y = originY + height - 1;
        
        g.drawLine(x1, y, x2, y);
        
        // draw line on left from bottom to top
        g.drawLine(x1, originY + 1, x1, y);
    }
    
    public void drawThickLeftRounded(Graphics g)
    {
        drawLeftRounded(g);
    	// Inner lines sit one pixel in from the top, bottom and right edges, starting at x offset
    	// 6 next to the left inner arcs.
    	int x1 = originX + 6;
    	int x2 = originX + width - 1;
    	int y = originY + 1;
        g.drawLine(x1, y, x2, y);
        drawUpperLeftInner(g);
        
        drawLeftInner(g);
        
        drawLowerLeftInner(g);
        y = originY + height - 1;
        
        g.drawLine(x1, y, x2, y);
        
        // draw line on right from bottom to top
        g.drawLine(x2, originY + 1, x2, y);
    }
    
    public void fillRightRounded(Graphics g)
    {
    	int y1 = originY;
    	int y2 = originY + height - 1;
        
		// Columns from originX to originX + width - 6 cover the square part; with width 40 these
		// are x offsets 0 to 34, and the arc columns then fill offsets 35 to 39.
		for (int i = originX; i < originX + width - 5; i++)
		{
            g.drawLine(i, y1, i, y2);
        }
		
		for (int i = 0; i < UPPER_LEFT.length; i++)
		{
			int x = originX + width - UPPER_LEFT[i].x;
			y1 = originY + UPPER_LEFT[i].y;
            y2 = originY + height - UPPER_LEFT[i].y;
			
            g.drawLine(x, y1, x, y2);
		}	
		
        drawRight(g);
    }
    
    public void fillLeftRounded(Graphics g)
    {
        drawLeft(g);
                
		// Arc columns at x offsets 1 to 5, each spanning from an upper arc pixel down to its
		// mirror in the lower arc.
		for (int i = 0; i < UPPER_LEFT.length; i++)
		{
			int x = originX + UPPER_LEFT[i].x;
            int y1 = originY + UPPER_LEFT[i].y;
			int y2 = originY + height - UPPER_LEFT[i].y;
			
            g.drawLine(x, y1, x, y2);
		}
		
        int y1 = originY;
        int y2 = originY + height;
        
		// Columns from offset 6 to width - 1 run the full height, including the bottom row at
		// originY + height.
		for (int i = originX + 6; i < originX + width; i++)
		{
            g.drawLine(i, y1, i, y2);
        }
    }
    
    /**
     * Fills the rounded top of the box down to the given distance below its origin.
     *
     * @param g graphics to draw with
     * @param distance y-offset from the origin where filling stops
     */
    public void fillUpperPortion(Graphics g, int distance)
    {
        drawTop(g);
        
        for (int i = 0; i < UPPER_LEFT.length; i++)
        {
            int x1 = originX + UPPER_LEFT[i].x;
            int x2 = originX + width - UPPER_LEFT[i].x;
            int y1 = originY + UPPER_LEFT[i].y;
            
            g.drawLine(x1, y1, x2, y1);
        }

        int x1 = originX;
        int x2 = originX + width - 1;

        // Rows stop before originY + distance; a distance of 6 or less leaves only the top edge
        // and arc rows.
        for (int i = originY + 6; i < originY + distance; i++)
        {
            g.drawLine(x1, i, x2, i);
        }
    }
    
    public void fillUpperHalf(Graphics g)
    {
        drawTop(g);
        
        for (int i = 0; i < UPPER_LEFT.length; i++)
        {
            int x1 = originX + UPPER_LEFT[i].x;
            int x2 = originX + width - UPPER_LEFT[i].x;
            int y1 = originY + UPPER_LEFT[i].y;
            
            g.drawLine(x1, y1, x2, y1);
        }

        int x1 = originX;
        int x2 = originX + width - 1;

        // Integer half: with height 25 the last row filled is originY + 11, and fillLowerHalf
        // starts at originY + 12, so the two halves meet with no gap or overlap.
        for (int i = originY + 6; i < originY + height / 2; i++)
        {
            g.drawLine(x1, i, x2, i);
        }
    }
    
    public void fillLowerHalf(Graphics g)
    {
        int x1 = originX;
        int x2 = originX + width - 1;

        // Rows from the half-height row down to originY + height - 6, then the mirrored bottom arc
        // rows below them.
        for (int i = originY + height / 2; i < originY + height - 5; i++)
        {
            g.drawLine(x1, i, x2, i);
        }

        for (int i = 0; i < UPPER_LEFT.length; i++)
        {
            x1 = originX + UPPER_LEFT[i].x;
            x2 = originX + width - UPPER_LEFT[i].x;
            int y2 = originY + height - UPPER_LEFT[i].y;

            g.drawLine(x1, y2, x2, y2);
        }
    }
}
