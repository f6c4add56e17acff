/*
 * Captures a generic type at runtime for Gson parsing. Either a subclass fixes T, or a Type is
 * passed in. The type is canonicalized through Gson's internal helpers, and its raw class and hash
 * are stored once. Equality compares the canonical types.
 */
package app.typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/** Represents a generic type {@code T}.  */
public class TypeToken<T> {
	public final Type type;
	public final Class<? super T> rawType;
	public final int hash;

	// Reads the type argument from the generic superclass of an anonymous subclass.
	public TypeToken() {
		Type superclass = getClass().getGenericSuperclass();
		// A plain new TypeToken() has a Class superclass with no type argument, so it fails here.
		// For example, new TypeToken<List<String>>(){} yields List<String> with rawType List.
		if (superclass instanceof Class)
			throw new RuntimeException("Missing type parameter.");
		type = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
		rawType = (Class<? super T>) $Gson$Types.getRawType(type);
		// The type never changes, so its hash is computed once and returned by hashCode.
		hash = type.hashCode();
	}

	@SuppressWarnings("unchecked")
	public TypeToken(Type type) {
		this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
		rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
		hash = this.type.hashCode();
	}

	@Override public final boolean equals(Object o) {
		return o instanceof TypeToken && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
	}

	@Override public final int hashCode() {
		return this.hash;
	}

	@Override public final String toString() {
		return $Gson$Types.typeToString(type);
	}
}
