package com.tool;

/**
 * Same log as com.privano.util.Log.
 */
public class Log extends com.privano.util.Log {
}
