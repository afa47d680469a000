/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.valnoza.dayitianxia.util;

public class CameraAlbum {
}
