/*
 * Draws a spreadsheet grid whose first row and first column stay fixed as labels while the body
 * scrolls from offset x, y, and places the AWT components held in cells over those cells. Each
 * paint first synchronises those components, then draws dividers, labels and body text. The flags
 * drawingHilitedCell and drawingLabelCell are set just around each cell's drawing or colouring so
 * that getBackground returns the highlighted or darker label colour, and they are reset afterwards
 * so later calls get the plain background. Drag and drop is switched off by returning no listener.
 */
package jalriRel.gui.ss;

import Spreadsheet.IWCell;
import Spreadsheet.IWSpreadsheetStorage;
import Spreadsheet.SpreadsheetCanvas;
import Spreadsheet.dragListener;

import jalriRel.gui.jalriRelGUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Enumeration;
import java.util.Vector;

public class UpdatedCanvas extends SpreadsheetCanvas
{
	transient jalriRelGUI gui;
	protected boolean drawingHilitedCell=false,drawingLabelCell=false;

    public UpdatedCanvas(IWSpreadsheetStorage inStorage,jalriRelGUI inGui)
    {
		super(inStorage);
		gui=inGui;
		// Both label strips stay anchored, so row 0 and column 0 are drawn even when the body is
		// scrolled.
		anchoredColLabels=true;
		anchoredRowLabels=true;
	}

	protected dragListener getDDListener()
	{
		return null;
	}

	protected void resetDragListener(Component comp)
	{
		return;
	}

	public final void forceRefresh()
	{
		updateComponents();
		repaint();
	}

	public Color getBackground()
	{
		Color background=super.getBackground();

		if (drawingHilitedCell) return new Color(200,150,150);
		// Subtracting 0x202020 darkens each RGB channel by 32, so a 192-grey background gives
		// 160-grey labels.
		if (drawingLabelCell) return new Color(background.getRGB()-0x202020);
		return background;
	}

	/**
	 * Places every component held in a visible cell and removes child components that no visible
	 * cell shows any more; validate runs only when a component was added or removed.
	 */
	public void updateComponents()
	{
		try
		{
			addedComp=false;

			//clear out the old components to make sure the ones we don't use
			//go away
			Component[] subComponents=getComponents();
			int numComponents=subComponents.length;
			Vector oldComponents=new Vector(numComponents);
			for(int i=0;i<numComponents;i++)
				oldComponents.addElement(subComponents[i]);

			//now run through spreadsheet to update the components
			Dimension size=getVisibleSizeInCells();
			int screen_x=0,screen_y=0;

			// After column 0 the index jumps to the scroll offset, so with x=5 the columns visited
			// are 0, 5, 6 and so on, and screen_x advances by the width of the column just
			// visited; rows step the same way.
			for(int c=anchoredRowLabels?0:x;c<x+size.width;screen_x+=getColWidth(c),c=(c==0&&x!=0?x:c+1))
			{
				screen_y=0;
				for(int r=anchoredColLabels?0:y;r<y+size.height;screen_y+=getRowHeight(r),r=(r==0&&y!=0?y:r+1))
				{
					IWCell cell=ss.getCell(r,c);
					if (cell==null) continue;
					Object celldata=cell.getData();

					if (celldata instanceof Component)
					{
						Rectangle bounds=new Rectangle(screen_x,screen_y,getColWidth(c),getRowHeight(r));
						updateOneComponent(cell,(Component)celldata,r,c,bounds);
						oldComponents.removeElement(celldata);
					}
				}
			}

			if (oldComponents.size()!=0) 
			{
				Enumeration elements=oldComponents.elements();
				while(elements.hasMoreElements())
				{
					Component oldcomp=(Component)elements.nextElement();
					this.remove(oldcomp);
					addedComp=true;
				}
			}
		}
		catch(Exception e)
		{
			System.err.println("Caught exception in updateComponents(): "+e);
			e.printStackTrace();
		}
		finally
		{
			// Runs even after an exception, so a partly changed layout is still laid out.
			if (addedComp) validate();
			addedComp=false;
		}
	}

	protected void updateOneComponent(IWCell cell,Component component,int row,int col,Rectangle bounds)
	{
		Rectangle rect=component.getBounds();
		// Components sit one pixel inside the cell so the divider lines at its top and left stay
		// visible; the bounds are set only when they differ from these.
		if (rect==null||rect.x!=bounds.x+1||rect.y!=bounds.y+1||rect.width!=bounds.width-1||rect.height!=bounds.height-1)
			component.setBounds(bounds.x+1,bounds.y+1,bounds.width-1,bounds.height-1);

		Container parent=component.getParent();
		// A component held by another container is detached first, since an AWT component has only
		// one parent.
		if (parent!=this)
		{
			if (parent!=null) parent.remove(component);
			add(component);
			addedComp=true;
		}

		// A cell counts as selected if the cell itself, its row or its column is selected.
		boolean selected=selectedCells.containsKey(cell)||selectedRows.containsKey(new Integer(row))||selectedCols.containsKey(new Integer(col));
		drawingHilitedCell=selected;
		drawingLabelCell=(row==0||col==0);
		updateComponentBackground(component);
		drawingHilitedCell=false;
		drawingLabelCell=false;
	}

	protected void updateComponentBackground(Component component)
	{
		Color previousBackground=component.getBackground();
		Color thisBackground=getBackground();
		component.setBackground(getBackground());
		// Repaints only when the colour actually changed, then recolours nested children the same
		// way.
		if (!thisBackground.equals(previousBackground)) component.repaint();

		if (component instanceof Container)
		{
			Container container=(Container)component;
			Component[] components=container.getComponents();
			for(int i=0;i<components.length;i++) updateComponentBackground(components[i]);
		}
	}

    public void paint(Graphics g)
    {
		updateComponents();
		Shape oldClip=g.getClip();
		paintCorner(g);
		paintVerticalDividers(g);
		paintHorizontalDividers(g);
		paintRowLabels(g);
		paintColLabels(g);
		paintBodyContent(g);
		g.setClip(oldClip);
	}

    /**
     * Calls paint directly, skipping the background clear done by the default AWT update.
     */
    public void update(Graphics g)
    { 
		paint(g);    
	}

	protected void paintCorner(Graphics g)
	{
		if ((!anchoredColLabels&&y!=0)||(!anchoredRowLabels&&x!=0)) return;

		IWCell cell=ss.getCell(0,0);
		Rectangle bounds=new Rectangle(0,0,ss.getColWidth(0),ss.getRowHeight(0));

		drawingHilitedCell=false;
		drawingLabelCell=true;

		paintCellContent(g,cell,bounds);

		drawingLabelCell=false;
		drawingHilitedCell=false;
	}

	protected void paintColLabels(Graphics g)
	{
		if (!anchoredColLabels&&y!=0) return;//above the data body

		int screen_x,c=x,r=0;
		g.setColor(getForeground());

		// Starts right of the row-label column and walks columns from x until the canvas width is
		// filled.
		for(screen_x=getFirstColWidth();screen_x<getSize().width;screen_x+=getColWidth(c++))
		{
			IWCell cell=ss.getCell(r,c);
			Rectangle bounds=new Rectangle(screen_x,0,getColWidth(c),getRowHeight(0));

			drawingHilitedCell=(selectedCols.containsKey(new Integer(c)));
			drawingLabelCell=true;

			paintCellContent(g,cell,bounds);

			drawingLabelCell=false;
			drawingHilitedCell=false;
		}
	}

	protected void paintRowLabels(Graphics g)
	{
		if (x!=0&&!anchoredRowLabels) return;//beside the data body

		int screen_y,c=0,r=y;
		g.setColor(Color.black);

		for(screen_y=getFirstRowHeight();screen_y<getSize().height;screen_y+=getRowHeight(r++))
		{
			IWCell cell=ss.getCell(r,c);
			Rectangle bounds=new Rectangle(0,screen_y,getColWidth(0),getRowHeight(r));

			drawingHilitedCell=(selectedRows.containsKey(new Integer(r)));
			drawingLabelCell=true;

			paintCellContent(g,cell,bounds);

			drawingLabelCell=false;
			drawingHilitedCell=false;
		}
	}

	protected void paintVerticalDividers(Graphics g)
	{
		//don't increase 'c' here, we start one before when looking for selected cols
		if (x==0||anchoredRowLabels)
		{
			g.setColor(Color.black);
			g.drawLine(getColWidth(0),0,getColWidth(0),getSize().height);
			g.setColor(Color.white);
			g.drawLine(getColWidth(0)+1,0,getColWidth(0)+1,getSize().height);
		}

		// c starts one before x and is incremented at the top of the loop, so the step after each
		// pass adds the width of the column just drawn.
		int c=x-1;
        for(int screen_x=getFirstColWidth();screen_x<getSize().width;screen_x+=getColWidth(c))
		{
			c++;
            if (selectedCols.get(new Integer(c))!=null)
            {
                g.setColor(Color.red);
                // Selected columns are filled red below the header row before their dividers are
                // drawn.
                g.fillRect(screen_x,getRowHeight(0),getColWidth(c),getSize().height);
          	}
			g.setColor(Color.black);
			g.drawLine(screen_x,	0,screen_x,getSize().height);
			g.setColor(Color.white);
			g.drawLine(screen_x+1,0,screen_x+1,getSize().height);
		}
	}

	protected void paintHorizontalDividers(Graphics g)
	{
		if (anchoredColLabels||y==0)
		{
			g.setColor(Color.black);
			g.drawLine(0,getRowHeight(0),getSize().width,getRowHeight(0));
			g.setColor(Color.white);
			g.drawLine(0,getRowHeight(0)+1,getSize().width,getRowHeight(0)+1);
		}

		int r=y-1;
		for(int screen_y=getFirstRowHeight();screen_y<getSize().height;screen_y+=getRowHeight(r))
		{
			r++;
			g.setColor(Color.black);
			g.drawLine(0,screen_y,getSize().width,screen_y);
			g.setColor(Color.white);
			g.drawLine(0,screen_y+1,getSize().width,screen_y+1);
		}
	}

	protected void paintCellContent(Graphics g,IWCell cell,Rectangle bounds)
	{
		Shape oldClip=g.getClip();

		// Clips to the cell so long text cannot spill into neighbours; the old clip is restored in
		// finally, including on the early return for a null cell.
		g.clipRect(bounds.x,bounds.y,bounds.width,bounds.height);

		g.setColor(getBackground());
		g.fillRect(bounds.x+1,bounds.y+1,bounds.width-1,bounds.height-1);

		g.setColor(getForeground());
		try
		{
			if (cell==null) return;
			//component cells (type 4) are not drawn here
			if (cell.getType()!=IWCell.ComponentCell&&cell.hasString()) 
			{
				String data=cell.StringValue();
				g.setFont(gui.userFont);
				// Text is right-aligned 4 pixels from the right edge, with its baseline 5 pixels
				// above the bottom.
				g.drawString(data,bounds.x+bounds.width-g.getFontMetrics().stringWidth(data)-4,bounds.y+bounds.height-5);

			}
		}
		finally
		{
			g.setClip(oldClip);
		}
	}

	public void setXY(int newX,int newY)
	{
		try
		{

			if (newX==x&&newY==y) return;

			int oldX=x,oldY=y;
			// Offsets never go below 1, keeping row 0 and column 0 as labels only; setXY(0,3)
			// gives x=1, y=3.
			x=Math.max(newX,1);
			y=Math.max(newY,1);

			updateComponents();
			repaint();
		}
		catch(Exception e){e.printStackTrace();}
	}

	public Dimension getVisibleSizeInCells()
	{
		Dimension pixelSize=getSize();
		int visibleCols=0,widthSum=0,visibleRows=0,heightSum=0;
		// Counts columns from x until their widths cover the canvas, so a partly shown last column
		// counts: width 250 with 100-pixel columns gives 3, and a zero width gives 0.
		for(int i=0;widthSum<pixelSize.width;i++){visibleCols++;widthSum+=ss.getColWidth(x+i);}
		for(int i=0;heightSum<pixelSize.height;i++){visibleRows++;heightSum+=ss.getRowHeight(y+i);}

		return new Dimension(visibleCols,visibleRows);
	}

	public boolean isCellVisible(int r,int c)
	{
		if (r==0&&c==0&&anchoredColLabels&&anchoredRowLabels) return true;
		// Anchored labels are mapped to the first visible body row or column so they pass the
		// range tests below.
		if (r==0&&anchoredColLabels) r=y;
		if (c==0&&anchoredRowLabels) c=x;

		if (r<y||c<x) return false;

		Dimension size=getVisibleSizeInCells();
		if (r>=y+size.height||c>=x+size.width) return false;

		return true;
	}
}
