/*
 * Converts raw parsed objects into a tree of typed values. wrap chooses the subclass from the
 * runtime type and returns null for any type it does not handle. Arrays and dictionaries call wrap
 * for each entry, so nested raw containers become nested typed values. Each subclass copies the
 * raw object into its own typed field and builds toString from that field, while value keeps the
 * raw object.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class PdfValue {

	/**
	 * The raw object as passed in; only the base toString reads it.
	 */
	Object value;

	PdfValue(final Object o) {
		value = o;
	}

	@Override
	public String toString() {
		return value.toString();
	}

	static public PdfValue wrap(final Object o) {
		PdfValue v = null;
		if (o instanceof Boolean) {
			v = new PdfBoolean(o);
		} else if (o instanceof Integer || o instanceof Long) {
			v = new PdfInteger(o);
		} else if (o instanceof Float || o instanceof Double) {
			v = new PdfReal(o);
		} else if (o instanceof String || o instanceof PdfNameSource) {
			// Only a raw String that begins with "/" becomes a PdfName: "/Font" gives a PdfName
			// with text "Font", while a name source always gives a PdfString, even if it starts
			// with a slash.
			final String string = (o instanceof PdfNameSource) ? ((PdfNameSource) o).getString() : (String) o;
			v = (o instanceof String && string.startsWith("/")) //
					? new PdfName(string) : new PdfString(string);
		} else if ((o instanceof unnamed.PdfArray) || (o instanceof unnamed.PdfDictionary)) {
			v = PdfContainer.wrap(o);
		} else if (o instanceof ByteSource2) {
			ByteSource2 s = (ByteSource2) o;
			// FlateStream is tested first, so it gets BufferedStream even if it is also a
			// ByteSource; other ByteSources get DelegatingStream.
			if (s instanceof FlateStream) {
				s = new BufferedStream((FlateStream) s);
			} else if (s instanceof ByteSource) {
				s = new DelegatingStream((ByteSource) s);
			}
			v = new PdfStream(s);
		} else if (o instanceof PdfIntPairSource) {
			v = new PdfIntPair(o);
		}
		return v;
	}

	public abstract static class PdfContainer extends PdfValue implements Iterable<PdfValue> {
		PdfContainer(final Object o) {
			super(o);
		}

		public static PdfValue wrap(final Object o) {
			return (o instanceof unnamed.PdfArray) ? new PdfArray(o) : //
					((o instanceof unnamed.PdfDictionary) ? new PdfDictionary(o) : null);
		}

		/**
		 * Dictionaries key the entry by the name, while arrays ignore the name and append the
		 * value.
		 */
		abstract void addEntry(final PdfValue.PdfName n, final PdfValue v);
	}

	public final static class PdfIntPair extends PdfValue {
		int first;
		int second;

		PdfIntPair(final Object o) {
			super(o);
			if (o instanceof PdfIntPairSource) {
				first = ((PdfIntPairSource) o).getFirst();
				second = ((PdfIntPairSource) o).getSecond();
			}
		}
	}

	public final static class PdfStream extends PdfValue {
		long streamLength = 0;
		PdfDictionary dictionary;
		byte[] data;

		PdfStream(final Object o) {
			super(o);
			if (o == null) {
				dictionary = new PdfDictionary(null);
			} else if (o instanceof ByteSource2) {
				final ByteSource2 source = (ByteSource2) o;
				dictionary = new PdfDictionary(source.getDictionary());
				int length = 0;
				// Bytes are read only when /Length is an Integer above zero; otherwise, or when
				// the read throws, data stays null.
				final Object lo = source.getDictionary().lookup("/Length");
				if (lo instanceof Integer) {
					length = (int) lo;
				}
				if (length > 0) {
					data = new byte[length];
					try {
						source.read(data, 0, length);
					} catch (final IOException e) {
						data = null;
					}
				}
			}
		}

		final byte[] getData() {
			return data;
		}

		@Override
		public final String toString() {
			// Returns null when there are no bytes; otherwise the bytes are decoded as UTF-8.
			String s = null;
			if (data != null && data.length > 0) {
				try {
					s = new String(data, "UTF-8").toString();
				} catch (final Exception e) {
				}
			}
			return s;
		}
	}

	public final static class PdfDictionary extends PdfContainer {
		Map<String, PdfValue> map;

		PdfDictionary(final Object o) {
			super(o);
			map = new HashMap<String, PdfValue>();
			// A null source leaves the map empty. Each key is wrapped as a PdfName, which strips a
			// leading slash, and each value goes through wrap, which can yield null.
			if (o instanceof unnamed.PdfDictionary) {
				final unnamed.PdfDictionary d = (unnamed.PdfDictionary) o;
				final Set<String> keys = d.keySet();
				for (final String v : keys) {
					addEntry(new PdfValue.PdfName(v), PdfValue.wrap(d.get(v)));
				}
			}
		}

		@Override
		public final String toString() {
			final StringBuffer sb = new StringBuffer("{");
			final TextUtil2.Separator s = new TextUtil2.Separator(", ");
			final Set<String> keys = map.keySet();
			for (final String v : keys) {
				sb.append(s).append(v).append(":").append(map.get(v).toString());
			}
			return sb.append("}").toString();
		}

		@Override
		final void addEntry(final PdfName n, final PdfValue v) {
			// The key is the name text without its slash, so a repeated key replaces the earlier
			// value.
			map.put(n.text, v);
		}

		@Override
		public final Iterator<PdfValue> iterator() {
			// Iterates in HashMap order, not in insertion order.
			return map.values().iterator();
		}
	}

	public final static class PdfArray extends PdfContainer {
		List<PdfValue> items;

		PdfArray(final Object o) {
			super(o);
			items = new ArrayList<PdfValue>();
			if (o instanceof unnamed.PdfArray) {
				final unnamed.PdfArray a = ((unnamed.PdfArray) o);
				// Indices 0 to getLength()-1 are taken in order, so item positions match the
				// source array.
				for (int i = 0; i < a.getLength(); i++) {
					addEntry(null, PdfValue.wrap(a.get(i)));
				}
			}
		}

		@Override
		public final String toString() {
			return TextUtil2.Separator.join("[", "]", items, ", ");
		}

		@Override
		final void addEntry(final PdfName n, final PdfValue v) {
			items.add(v);
		}

		@Override
		public final Iterator<PdfValue> iterator() {
			return items.iterator();
		}
	}

	public static class PdfString extends PdfValue {
		String text;

		PdfString(final Object o) {
			super(o);
			if (o instanceof String) {
				text = (String) o;
			} else if (o instanceof PdfNameSource) {
				text = ((PdfNameSource) o).getString();
			}
		}

		public final String getString() {
			return text;
		}

		@Override
		public String toString() {
			return text;
		}

		@Override
		public boolean equals(final Object o) {
			// Matches only a plain String with the same text.
			return (o instanceof String) ? text.equals(o) : false;
		}
	}

	public final static class PdfName extends PdfString {
		PdfName(final Object o) {
			super(o);
			// Needs non-empty text. The slash is stripped here and added back by toString: "/F1"
			// is stored as "F1" and printed as "/F1".
			if (text.charAt(0) == '/') {
				text = text.substring(1);
			}
		}

		private String getName() {
			return "/" + getString();
		}

		@Override
		public final String toString() {
			return getName();
		}

		@Override
		public final int hashCode() {
			// The hash comes from the slash-free text, the same string used as the dictionary key.
			return text.hashCode();
		}
	}

	public final static class PdfReal extends PdfValue {
		/**
		 * This field hides the inherited value field; a Float is widened to double.
		 */
		double value;

		PdfReal(final Object o) {
			super(o);
			if (o instanceof Float) {
				value = (float) o;
			} else if (o instanceof Double) {
				value = (double) o;
			}
		}

		@Override
		public final String toString() {
			return Double.toString(value);
		}
	}

	public final static class PdfInteger extends PdfValue {
		/**
		 * This field hides the inherited value field; an Integer is widened to long.
		 */
		long value;

		PdfInteger(final Object o) {
			super(o);
			if (o instanceof Integer) {
				value = (int) o;
			} else if (o instanceof Long) {
				value = (long) o;
			}
		}

		@Override
		public final String toString() {
			return Long.toString(value);
		}
	}

	public final static class PdfBoolean extends PdfValue {
		boolean flag;

		PdfBoolean(final Object o) {
			super(o);
			if (o instanceof Boolean) {
				flag = (boolean) o;
			}
		}

		@Override
		public final String toString() {
			return flag ? "true" : "false";
		}
	}
}
