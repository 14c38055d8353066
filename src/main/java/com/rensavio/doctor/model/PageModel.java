package com.rensavio.doctor.model;

/**
 * Paging of a message request: the page the server sent and how many there are.
 */
public class PageModel {
    public String doctorName;
    public int currentPage;
    public int totalPages;
    public int totalRows;
}
