/*
 * Wraps a result with a LOADING, SUCCESS or ERROR status. The private constructor leaves only the
 * three factories, and only error sets a code and message; the other two use code 0 and a null
 * message.
 */
package com.meltavex.chimesns.android.service;

public class Resource<T> {
	public final ResourceStatus status;

	public final T data;

	public int code;

	public final String message;

	private Resource(final ResourceStatus status, final T data, int code, final String message) {
		this.status = status;
		this.data = data;
		this.code = code;
		this.message = message;
	}

	public static <T> Resource<T> loading() {
		return new Resource<T>(ResourceStatus.LOADING, null, 0, null);
	}

	public static <T> Resource<T> error(int code, final String msg, T data) {
		return new Resource<T>(ResourceStatus.ERROR, data, code, msg);
	}

	public static <T> Resource<T> success(final T data) {
		return new Resource<T>(ResourceStatus.SUCCESS, data, 0, null);
	}
}
