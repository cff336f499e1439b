/*
 * Declares an empty class with no fields or methods.
 */
package com.melvedex.data;

public class ModelDb {
}
