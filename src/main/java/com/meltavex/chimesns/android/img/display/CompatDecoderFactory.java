package com.meltavex.chimesns.android.img.display;

/**
 * Creates decoder instances through the given class's no-argument constructor.
 */
public class CompatDecoderFactory<T> implements DecoderFactory<T> {

    private Class<? extends T> clazz;

    public CompatDecoderFactory(Class<? extends T> decoderClass) {
        this.clazz = decoderClass;
    }

    @Override
    public final T make() throws IllegalAccessException, InstantiationException {
        // Class.newInstance needs an accessible no-argument constructor; otherwise it throws the
        // declared exceptions.
        return clazz.newInstance();
    }

}
