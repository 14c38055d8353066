/*
 * Empty JUnit 3 test case: setUp only calls the superclass, and testLogError asserts nothing.
 */
package com.log;

import junit.framework.TestCase;

public class PrivanoLogTest extends TestCase {

	@Override
	public void setUp() throws Exception {
		super.setUp();
	}

	@Override
	public void tearDown() throws Exception {
	}

	public void testLogError() throws Exception {
	}

}
