/*
 * Holds the paging counts (total rows, page size and total pages) for messages read from the local
 * database; totalPages has a setter but no getter.
 */
package com.rensavio.doctor;

/**
 * Paging of the messages stored on the device.
 */
public class LocPageMsg {
    private int totalRows;
    private int pageSize;
    private int totalPages;

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
