package com.meltavex.chimesns.android.img.display;

/**
 * Creates decoder instances through the given class's no-argument constructor.
 */
public class CompatDecoderFactory<T> implements DecoderFactory<T> {

    private Class<? extends T> a;

    public CompatDecoderFactory(Class<? extends T> decoderClass) {
        this.a = decoderClass;
    }

    @Override
    public final T a() throws IllegalAccessException, InstantiationException {
        // Class.newInstance needs an accessible no-argument constructor; otherwise it throws the
        // declared exceptions.
        return a.newInstance();
    }

}
