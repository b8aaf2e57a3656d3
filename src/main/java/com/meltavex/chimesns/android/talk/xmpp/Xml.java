/*
 * Runtime-retained field annotation naming the XML key a node field binds to; its value defaults
 * to an empty string.
 */
package com.meltavex.chimesns.android.talk.xmpp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Xml {
    public String value() default "";
}
