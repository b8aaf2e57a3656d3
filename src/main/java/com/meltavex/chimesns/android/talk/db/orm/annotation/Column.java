/*
 * Its value is the column name; notNull and unique add NOT NULL and UNIQUE to that column in the
 * generated CREATE TABLE statement.
 */
package com.meltavex.chimesns.android.talk.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a Model field to a column of its table.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String value();

    boolean notNull() default false;

    boolean unique() default false;
}
