/*
 * Declares an empty class with no fields or methods.
 */
package com.welrenix.library.common;

public class Constants
{
}
