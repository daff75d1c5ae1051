package Util;

import javax.swing.table.DefaultTableModel;

/**
 * A table model whose cells are not editable.
 */
public class TableModel extends DefaultTableModel {

    /**
     * Users cannot edit any cell, but code can still call setValueAt.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
