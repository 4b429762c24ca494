/*
 * Carries one spreadsheet event's row, column and cell to event listeners, along with resize and
 * forwarding flags, and defines the event-type codes. Because the class is Serializable,
 * serializing an instance also serializes the referenced cell, and that fails if the cell's
 * runtime class is not serializable.
 */
package Spreadsheet;

import java.io.Serializable;

public class SpreadsheetArg implements Serializable {

    public int row, column;
    public IWCell cell = null;
    /**
     * Only the five-argument constructor sets the resize flags; the other constructors leave both
     * false.
     */
    boolean resizeRow = false;
    boolean resizeCol = false;
    /**
     * Only the four-argument constructor sets this flag.
     */
    boolean forwarded = false;

    // constants for passing data to event listeners
    public static final int BASE = 60000;
    /**
     * The codes run consecutively from BASE, so SET is 60001 and MOUSE_EXIT_RESIZE is 60009.
     */
    public static final int SET = BASE + 1;
    public static final int MOUSE_UP_CELL = BASE + 2;
    public static final int MOUSE_UP_RESIZE = BASE + 3;
    public static final int MOUSE_DOWN_RESIZE = BASE + 4;
    public static final int MOUSE_ENTER_RESIZE = BASE + 5;
    public static final int MOUSE_ENTER_CELL = BASE + 6;
    public static final int MOUSE_EXIT_CELL = BASE + 7;
    public static final int DRAG_AND_DROP = BASE + 8;
    public static final int MOUSE_EXIT_RESIZE = BASE + 9;

    public SpreadsheetArg( int r, int c, IWCell in_cell ) {
        row = r;
        column = c;
        cell = in_cell;
    }

    public SpreadsheetArg( int r, int c, IWCell in_cell,
        boolean forwarded ) {
        row = r;
        column = c;
        cell = in_cell;
        this.forwarded = forwarded;
    }

    public SpreadsheetArg(int r, int c, IWCell in_cell, boolean resizeR, boolean resizeC) {
        row = r;
        column = c;
        cell = in_cell;
        resizeRow = resizeR;
        resizeCol = resizeC;
    }
}
