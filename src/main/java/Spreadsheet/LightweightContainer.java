package Spreadsheet;

import java.awt.Container;

/**
 * <p>A basic placeholder container class.</p>
 */
public class LightweightContainer extends Container {
}
