/*
 * Declares an empty utility class with no members.
 */
package com.telnerel.star.util;

public class FeedBackUtils {
}
