/*
 * Declares RecordSearchAdapter, an empty class with no members.
 */
package com.mobile.view.supervision;

public class RecordSearchAdapter {
}
