/*
 * Declares no methods, so implementing it adds only a type.
 */
package com.meltavex.filter.gpuimage.interf;

public interface ISetFaceRect {
}
