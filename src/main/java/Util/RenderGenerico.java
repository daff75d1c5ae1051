package Util;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The grids' default cell renderer.
 */
public class RenderGenerico extends DefaultTableCellRenderer {
}
