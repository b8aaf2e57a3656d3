/*
 * Plain fields named after the JSON keys, since Gson fills fields by name; subclasses add the
 * fields of their own answer.
 */
package com.meltavex.chimesns.android.base;

/**
 * The common part of every API answer that Gson reads into an entity: error_code is 0 on success.
 */
public class BaseGsonEntity {

    public int error_code;

    public String error_msg;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
