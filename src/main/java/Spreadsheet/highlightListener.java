package Spreadsheet;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/*##############################################*/
/** Mouse listener for cell highlighting;
 * enter and exit events are currently ignored.
 *@see VisibleCell
*/
public class highlightListener 
  extends MouseAdapter
{
  String prefix;

  public highlightListener() {
    prefix = "";
  }
  public highlightListener(String s) {
    prefix = s;
  } 

  //must obey MouseListener!
  public void mouseEntered(MouseEvent e) { 
     
  }

  /**
   * Both handlers are empty, so this listener currently reacts to no mouse event at all.
   */
  public void mouseExited(MouseEvent e) { 

  }  
}//end highlightListener
