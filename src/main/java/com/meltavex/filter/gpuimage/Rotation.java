/*
 * Quarter-turn steps, declared in rising order from 0 to 270 degrees.
 */
package com.meltavex.filter.gpuimage;

/**
 * How far an image is turned, clockwise.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
