package com.google.android.gms.common.util;

import android.util.ArrayMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class zzf {

    /**
     * Arguments alternate key, value. A repeated key keeps the later value, so the map may hold
     * one entry.
     */
    public static Map zza(final Object o, final Object o2, final Object o3, final Object o4) {
        final Map map = zzg(2, false);
        map.put(o, o2);
        map.put(o3, o4);
        return Collections.unmodifiableMap((Map<?, ?>) map);
    }

    /**
     * Six key/value pairs in argument order. Later duplicates overwrite earlier ones.
     */
    public static Map zza(final Object o, final Object o2, final Object o3,
                             final Object o4, final Object o5, final Object o6, final Object o7, final Object o8, final Object o9,
                             final Object o10, final Object o11, final Object o12) {
        final Map map = zzg(6, false);
        map.put(o, o2);
        map.put(o3, o4);
        map.put(o5, o6);
        map.put(o7, o8);
        map.put(o9, o10);
        map.put(o11, o12);
        return Collections.unmodifiableMap((Map<?, ?>) map);
    }

    /**
     * Duplicate arguments collapse, so the result may hold fewer than three elements.
     */
    public static Set zza(final Object o, final Object o2, final Object o3) {
        final Set set = zzf(3, false);
        set.add(o);
        set.add(o2);
        set.add(o3);
        return Collections.unmodifiableSet((Set<?>) set);
    }

    /**
     * Sizes 0 and 1 use the Collections empty and singleton sets. Larger arrays are copied into a
     * set sized by zzf. Duplicates collapse in every case.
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
                final Object o = a[0];
                final Object o2 = a[1];
                final Set set = zzf(2, false);
                set.add(o);
                set.add(o2);
                return (Set) Collections.unmodifiableSet((Set<?>) set);
            }
            case 3: {
                return zza(a[0], a[1], a[2]);
            }
            case 4: {
                final Object o3 = a[0];
                final Object o4 = a[1];
                final Object o5 = a[2];
                final Object o6 = a[3];
                final Set set2 = zzf(4, false);
                set2.add(o3);
                set2.add(o4);
                set2.add(o5);
                set2.add(o6);
                return (Set) Collections.unmodifiableSet((Set<?>) set2);
            }
            default: {
                final Set set3 = zzf(a.length, false);
                Collections.addAll(set3, a);
                return (Set) Collections.unmodifiableSet((Set<?>) set3);
            }
        }
    }

    /**
     * Up to 256 elements use the array-backed zza. Larger sets use a HashSet with load factor 1.0,
     * so n elements fit without a resize. For example, n=300 gives capacity 512.
     */
    private static Set zzf(final int n, final boolean b) {
        return n <= 256 ? new zza(n) : new HashSet(n, 1.0f);
    }

    /**
     * Same 256 cutoff as zzf: an ArrayMap below it, and above it a HashMap that holds n entries
     * without rehashing.
     */
    private static Map zzg(final int n, final boolean b) {
        return n <= 256 ? new ArrayMap(n) : new HashMap(n, 1.0f);
    }
}
