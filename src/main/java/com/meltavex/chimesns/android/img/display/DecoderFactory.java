package com.meltavex.chimesns.android.img.display;

/**
 * Factory for decoder instances.
 */
public interface DecoderFactory<T> {

    /**
     * Creates a new instance of the decoder.
     */
    T make() throws IllegalAccessException, InstantiationException;

}
