/*
 * Describes one merged cell of an Excel header's first row: its caption plus its start and end
 * rows and columns. Values are fixed by the constructor and there are no setters, so an instance
 * cannot change after creation.
 */
package pams.function.xatl.datacollection.bean;

/**
 * Excel 表头第一行的合并单元格：名称与起止行列
 */
public class ExcelFirstRowBean {

    private String name;

    private int startRow;

    /**
     * Columns are short while rows are int, so a column index above 32767 cannot be held.
     */
    private short startCol;

    private int endRow;

    private short endCol;

    public ExcelFirstRowBean(String name, int startRow, short startCol, int endRow, short endCol) {
        this.name = name;
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
    }

    public String getName() {
        return name;
    }

    public int getStartRow() {
        return startRow;
    }

    public short getStartCol() {
        return startCol;
    }

    public int getEndRow() {
        return endRow;
    }

    public short getEndCol() {
        return endCol;
    }
}
