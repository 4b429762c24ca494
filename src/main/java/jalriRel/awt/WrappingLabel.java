package jalriRel.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Shape;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;

/**
 * A canvas for displaying messages on two or more lines on your
 * GUI.
 *
 */


public class WrappingLabel extends Canvas {
  /** 
   * Constants for alignment 
   */
  public static final int LEFT   = 0; 
  public static final int CENTER = 1;
  public static final int RIGHT  = 2;

  /** 
   * Constants for setExpansion, EXPAND_NONE means "take up exactly
   *  the entire space allocated for this component"
   */
  public static final int EXPAND_VERTICALLY   = 10;
  public static final int EXPAND_HORIZONTALLY = 11;
  public static final int EXPAND_NONE         = 12;

  protected String text;
  protected int    alignment;
  protected int    expansion;
  protected boolean doneParsing  = false;

  private StreamTokenizer tokenizer = null;
  /**
   * Guards the shared tokenizer and doneParsing, which paint and getPreferredSize both drive.
   */
  private Object            WRAPPING_LOCK  = new Object();


  /**
   * @param   inExpansion     how the preferred size is computed from
   *                          the wrapped text and the current size
   */
  public WrappingLabel(String inText, int inAlignment, int inExpansion) {
    text        = inText;
    alignment   = inAlignment;
    expansion   = inExpansion;
  }

  public WrappingLabel() {
    this("", LEFT, EXPAND_NONE);
  }

  public WrappingLabel(String inText) {
    this(inText, LEFT, EXPAND_NONE);
  }

  public WrappingLabel(String inText, int inAlignment) {
    this(inText, inAlignment, EXPAND_NONE);
  }

  public WrappingLabel(int inAlignment) {
    this("", inAlignment, EXPAND_NONE);
  }

  public void setText(String inText) {
    if ( text == null || ! text.equals(inText) ) {
      text = inText;
      repaint();      // maybe new lines are needed
    }
  }

  public final String getText() {
    return text;
  }

  public void setAlignment(int inAlignment) {
    if ( alignment != inAlignment ) {
      alignment = inAlignment;
      repaint();
    }
  }

  public final int getAlignment() {
    return alignment;
  }

  /**
   * @param   inExpansion   how the preferred size is computed from
   *                        the wrapped text and the current size
   */
  public void setExpansion ( int inExpansion ) {
    if ( expansion != inExpansion ) {
      expansion = inExpansion;
      repaint();
    }
  }

  public final int getExpansion() {
    return expansion;
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public Dimension getPreferredSize() {
    Dimension     size       = getSize();
    
    if ( expansion == EXPAND_NONE )
      return size;

    synchronized ( WRAPPING_LOCK ) {
      FontMetrics fm   = getFontMetrics(getFont());
      int height = size.height;
      int width  = size.width;
  
      // adjust the width until the wrapped text fits the height
      while ( true ) {
        doneParsing = false;
        int nlines  = 0;

        while ( ! doneParsing ) {
          fetchNextLine(fm, width);
          // Null lines are counted as well, so a zero width counts as one line.
          nlines++;   // only the number of lines matters here
        }
  
        int currentHeight = fm.getHeight()*nlines;
        if ( expansion == EXPAND_VERTICALLY )
          return new Dimension(width, currentHeight);
  
        // Accepted when the text fills the height with less than one line to spare. Example: a
        // line height of 15 and a height of 100 accept 6 lines (90); 7 lines (105) widen by 10 and
        // try again.
        if ( currentHeight <= height && currentHeight + fm.getHeight() >= height )
          // just right
          return new Dimension(width, height);
  
        // Widens when too tall and narrows when too short, in 10-pixel steps, while that can still
        // change the line count: one line gets no shorter, and no width is left below 10.
        if ( currentHeight > height ? nlines == 1 && width > 0 : width <= 10 )
          return new Dimension(width, currentHeight);
        width += currentHeight > height ? 10 : -10;
      }
    }
  }

  public void update(Graphics g) {
    Dimension size = getSize();
    
    if ( size.width == 0 || size.height == 0 )
      return;
    
    Shape     oldClip = g.getClip();
    
    // Drawing is clipped to the component's own area, and the caller's clip is restored
    // afterwards.
    g.setClip(0, 0, size.width, size.height);
    g.setColor(getBackground());
    g.fillRect(0, 0, size.width, size.height);
    g.setColor(getForeground());
    paint(g);
    g.setClip(oldClip);
  }
   
  public void paint(Graphics g) {
    Dimension size = getSize();
    
    if ( text == null || size.width == 0 || size.height == 0 )
      return;
    
    synchronized ( WRAPPING_LOCK ) {  
      g.setColor(getForeground());
      g.setFont(getFont());
      FontMetrics fm       = g.getFontMetrics();
      int         ypos     = fm.getAscent();
    
      // Must be reset because the previous pass ended with it set to true.
      doneParsing = false;  // do at least one!
      while ( ! doneParsing ) {
        String line = fetchNextLine(fm, size.width);
        int    xpos = 0;
    
        switch ( alignment ) {
        case CENTER :
          // A line wider than the component gets a negative x and is cut off on both sides.
          xpos = (size.width - fm.stringWidth(line))/2;
          break;
    
        case RIGHT :
          xpos = size.width - fm.stringWidth(line);
          break;
      
        // LEFT and anything else: xpos stays 0
        }

        g.drawString(line, xpos, ypos);
        ypos += fm.getHeight();
      }
    }
  }

  // returns the next line, or null if there is no width or font metrics
  protected String fetchNextLine(FontMetrics fm, int width) {
    // No width or missing metrics ends the pass at once.
    if ( width <= 0 || fm == null ) {
      doneParsing = true;
      return null;
    }
      
    // initialize tokenizer if we've just started
    if ( tokenizer == null ) {
      // Created lazily and kept across calls, so each call continues where the last one stopped.
      // It is set back to null at the end of the text, so the next pass starts over from the
      // current text.
      tokenizer = new StreamTokenizer(new StringReader(text));
      tokenizer.resetSyntax();
      // Every character from '!' upward belongs to a word; characters up to and including space
      // separate words, and a newline forces a line break.
      tokenizer.wordChars('!', '\uffff');
      // space and all control characters are whitespace
      tokenizer.whitespaceChars(0, ' ');
      // EOL is significant, so can catch them as 
      // tokenizer.nextToken() == tokenizer.TT_EOL;
      tokenizer.eolIsSignificant(true);
      doneParsing = false;
    }

    StringBuffer  line   = new StringBuffer();
    String        prevLine = "";
    String        temp;   // force init below

    try {
      // Words are added, each with a leading space, until the line reaches the width; prevLine
      // keeps the last version that fit.
      while ( fm.stringWidth(temp = line.toString()) < width ) {
        prevLine = temp;
        int    token = tokenizer.nextToken();
  
        if ( token == tokenizer.TT_WORD ) 
          line.append(" ").append(tokenizer.sval);
        else if ( token == tokenizer.TT_EOL )
          break;
        else if ( token == tokenizer.TT_EOF ) {
          doneParsing = true;
          tokenizer   = null;
          break;
        }
      }
    }
    // just in case any ugly stuff comes through our StreamTokenizer...
    catch ( IOException e ) {
      doneParsing = true;
      tokenizer   = null;
    }

    // keep the line if it fits, or if there is no shorter line
    // to fall back to
    if ( prevLine.length() == 0 ||
         fm.stringWidth(line.toString()) < width )
      return line.toString();
    else {
      // return the previous line since the current one was too big...then
      // push back the last token read too
      tokenizer.pushBack();
      return prevLine; 
    }
  }

}  // end of class WrappingLabel
