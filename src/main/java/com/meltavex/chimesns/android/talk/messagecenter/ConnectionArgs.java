/*
 * Holds per-connection option maps for HTTP and socket connections, each keyed by integer and
 * seeded from a static defaults map when created.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ConnectionArgs {

	public HttpArgs httpArgs = new HttpArgs();
	public SocketArgs socketArgs = new SocketArgs();

	abstract static class AbstractArgs<K, V> {

		public HashMap<K, V> values = new HashMap<K, V>();

		public AbstractArgs() {
			// Copies the defaults into this instance's own map, so later edits to values leave the
			// shared defaults untouched; calling getDefaults here works because each subclass
			// returns a static map already initialised.
			values.putAll(getDefaults());
		}

		protected abstract HashMap<K, V> getDefaults();

		/**
		 * Returns null for a key that has no value.
		 */
		public final V getValue(K key) {
			return values.get(key);
		}
	}

	public static class HttpArgs extends AbstractArgs<Integer, Integer> {

		public static final HashMap<Integer, Integer> defaultValues;
		static {
			defaultValues = new HashMap<Integer, Integer>();
			defaultValues.put(0, 20);
			defaultValues.put(1, -1);
			defaultValues.put(2, 75000);
			defaultValues.put(3, 10000);
		}

		@Override
		protected final HashMap<Integer, Integer> getDefaults() {
			return defaultValues;
		}

	}

	public static class SocketArgs extends AbstractArgs<Integer, Integer> {
		public static final HashMap<Integer, Integer> defaultValues;

		static {
			defaultValues = new HashMap<Integer, Integer>() {
				{
					// 6 minutes is 360000 ms and 5 minutes is 300000 ms, both within int range.
					put(0, (int) TimeUnit.MINUTES.toMillis(6));
					put(1, (int) TimeUnit.MINUTES.toMillis(5));
				}
			};
		}

		@Override
		protected final HashMap<Integer, Integer> getDefaults() {
			return defaultValues;
		}

	}

}
