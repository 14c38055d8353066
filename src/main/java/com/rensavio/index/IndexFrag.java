package com.rensavio.index;

/**
 * Home screen constants.
 */
public class IndexFrag {
    /** Request code of the post-meal timer's alarm (IndexClockMrg); cancelled at logout. */
    public static final int PENDING_CODE = 3001;
}
