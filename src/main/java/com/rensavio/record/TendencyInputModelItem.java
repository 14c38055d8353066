/*
 * A plain holder whose only content is one public code string.
 */
package com.rensavio.record;

/**
 * A slot shown in a trend, by its sugar code (SugarMrg.SUGAR_RANGE_CODE).
 */
public class TendencyInputModelItem {
    public String code;
}
