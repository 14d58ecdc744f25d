/*
 * Builds small immutable maps and sets from arguments passed one by one or as an array. The newSet
 * and newMap helpers choose the backing structure by expected size: an ArrayMap-backed one up to
 * 256 entries, and a hash-based one sized to n with load factor 1 above that. Each builder fills a
 * fresh collection and returns it wrapped as unmodifiable, so later put or add calls on the result
 * throw.
 */
package com.google.android.gms.common.util;

import android.util.ArrayMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class zzf {

    /**
     * Pairs arguments as key then value, so o maps to o2 and o3 maps to o4; if o equals o3, the
     * second put wins and the map holds one entry.
     */
    public static Map zza(final Object o, final Object o2, final Object o3, final Object o4) {
        final Map map = newMap(2, false);
        map.put(o, o2);
        map.put(o3, o4);
        return Collections.unmodifiableMap(map);
    }

    /**
     * Six key-value pairs in argument order (o to o2, o3 to o4, and so on); equal keys collapse,
     * with the later value kept.
     */
    public static Map zza(final Object o, final Object o2, final Object o3,
                             final Object o4, final Object o5, final Object o6, final Object o7, final Object o8, final Object o9,
                             final Object o10, final Object o11, final Object o12) {
        final Map map = newMap(6, false);
        map.put(o, o2);
        map.put(o3, o4);
        map.put(o5, o6);
        map.put(o7, o8);
        map.put(o9, o10);
        map.put(o11, o12);
        return Collections.unmodifiableMap(map);
    }

    /**
     * Equal arguments collapse, so the returned set can hold fewer than three elements, for
     * example one if all three are equal.
     */
    public static Set zza(final Object o, final Object o2, final Object o3) {
        final Set set = newSet(3, false);
        set.add(o);
        set.add(o2);
        set.add(o3);
        return Collections.unmodifiableSet(set);
    }

    /**
     * Sizes 0 and 1 use the Collections empty and singleton sets. Larger arrays are copied into a
     * set sized by newSet. Duplicates collapse in every case.
     */
    public static Set zzb(final Object... a) {
        switch (a.length) {
            case 0: {
                return Collections.emptySet();
            }
            case 1: {
                return Collections.singleton(a[0]);
            }
            case 2: {
                final Set set = newSet(2, false);
                set.add(a[0]);
                set.add(a[1]);
                return Collections.unmodifiableSet(set);
            }
            case 3: {
                return zza(a[0], a[1], a[2]);
            }
            case 4: {
                final Set set = newSet(4, false);
                set.add(a[0]);
                set.add(a[1]);
                set.add(a[2]);
                set.add(a[3]);
                return Collections.unmodifiableSet(set);
            }
            default: {
                // For 5 elements this yields a zza of capacity 5; for 300 it yields a HashSet of
                // capacity 300.
                final Set set = newSet(a.length, false);
                Collections.addAll(set, a);
                return Collections.unmodifiableSet(set);
            }
        }
    }

    private static Set newSet(final int n, final boolean b) {
        // The cutoff is inclusive, so exactly 256 elements still get the ArrayMap-backed zza.
        return n <= 256 ? new zza(n) : new HashSet(n, 1.0f);
    }

    /**
     * Same 256 cutoff as newSet: an ArrayMap below it, and above it a HashMap that holds n entries
     * without rehashing.
     */
    private static Map newMap(final int n, final boolean b) {
        return n <= 256 ? new ArrayMap(n) : new HashMap(n, 1.0f);
    }
}
