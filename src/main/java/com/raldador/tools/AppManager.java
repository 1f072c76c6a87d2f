/*
 * Declares an empty public class with no fields or methods.
 */
package com.raldador.tools;

public class AppManager {
}
