/*
 * Holds option values keyed by Option and serves as a cache key: equality and hash come from the
 * map, and each entry updates the disk cache digest. Unset options read as their defaults.
 */
package com.aw.bumptech.glide.load;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;

/**
 * A set of {@link Option}s and their values, usable as a {@link Key}.
 */
public final class Options implements Key {
  private final ArrayMap<Option<?>, Object> values = new ArrayMap<>();

  /**
   * Updates the set of Options.
   *
   * @param option The option to change
   * @param value The new value
   */
  @SuppressWarnings("unchecked")
  public <T> Options set(Option<T> option, T value) {
    // Replaces any earlier value for the option and returns this for chaining.
    values.put(option, value);
    return this;
  }

  /**
   * Returns the value for the given {@link com.aw.bumptech.glide.load.Option} or its default value if there is
   * no {@link com.aw.bumptech.glide.load.Option} in the set that matches the given option.
   *
   * @param option The option to check for.
   * @param <T> The type of the value referenced in the the given option.
   */
  @SuppressWarnings("unchecked")
  public <T> T get(Option<T> option) {
    // containsKey separates a stored null from an absent key, so after set(opt, null), get returns
    // null rather than the default.
    return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    for (Map.Entry<Option<?>, Object> entry : values.entrySet()) {
      updateDiskCacheKey(entry.getKey(), entry.getValue(), messageDigest);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T> void updateDiskCacheKey(Option<T> option, Object value, MessageDigest md) {
    // The cast holds because set and putAll only store a T under an Option<T>.
    option.update((T) value, md);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  /**
   * Copies the given {@link Options} into this one.
   */
  public void putAll(Options options) {
    // The cast selects the SimpleArrayMap overload, since an ArrayMap argument fits both it and
    // the Map one; incoming values overwrite existing keys.
    this.values.putAll((SimpleArrayMap<Option<?>, Object>) options.values);
  }

  @Override
  public String toString() {
    return "Options{values=" + values + '}';
  }
}
