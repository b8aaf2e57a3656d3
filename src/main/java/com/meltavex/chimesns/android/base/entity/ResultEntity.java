/*
 * Adds the result field to the shared error_code and error_msg that Gson fills.
 */
package com.meltavex.chimesns.android.base.entity;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

/** An API answer that carries only "result" (1 for success). */
public class ResultEntity extends BaseGsonEntity {

    public int result;

    public int getResult() {
        return result;
    }
}
