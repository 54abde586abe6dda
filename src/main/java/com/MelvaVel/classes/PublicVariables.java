/*
 * Holds mutable static fields that any code in the process can read and overwrite, such as
 * language, file paths, coordinates and image selection.
 */
package com.MelvaVel.classes;

import java.io.File;
import java.util.ArrayList;

public class PublicVariables {

	public static String lang = null;
	public static File destination;
	public static String i_destination;
	public static String _imagePath = null;
	public static File upPhotosDestiation = null;
	
	public static String comp_Latitude;
	public static String comp_Longitude;
	
	/**
	 * Starts as an empty list, so callers can add paths without a null check.
	 */
	public static ArrayList<String> SelectedImages = new ArrayList<>();
	
	public static Integer SelectedImageId = -1;
	
	public static String FullControlOrReadOnly = "";
}
