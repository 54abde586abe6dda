/*
 * Declares an empty class with no fields or methods.
 */
package com.MelvaVel.classes;

public class GPSAndMaps {
}
