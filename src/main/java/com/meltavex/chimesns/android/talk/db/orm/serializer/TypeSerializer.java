/*
 * Two-way conversion between a value type D and its serialized form S, with both classes exposed.
 */
package com.meltavex.chimesns.android.talk.db.orm.serializer;

public abstract class TypeSerializer<S, D> {
	public abstract Class<S> getSerializedType();

	public abstract Class<D> getDeserializedType();

	public abstract D deserialize(S value);

	public abstract S serialize(D value);
}
