/*
 * A set that stores each element as both key and value of an ArrayMap, so membership, removal,
 * size and iteration all go through the map's keys. add and remove check containsKey first, so
 * their boolean results report whether the set changed. addAll takes a bulk putAll path when the
 * other collection is also a zza, and otherwise falls back to AbstractSet adding element by
 * element.
 */
package com.google.android.gms.common.util;

import android.util.ArrayMap;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

/**
 * Set backed by an {@link ArrayMap} whose keys are the elements.
 */
@Deprecated
public final class zza<E> extends AbstractSet<E> {
    private final ArrayMap<E, E> map;

    public zza() {
        this.map = new ArrayMap<E, E>();
    }

    public zza(final int size) {
        this.map = new ArrayMap<E, E>(size);
    }

    public final boolean add(final E e) {
        if (this.map.containsKey(e)) {
            return false;
        }
        this.map.put(e, e);
        return true;
    }

    public final boolean addAll(final Collection<? extends E> collection) {
        if (collection instanceof zza) {
            final zza otherSet = (zza) collection;
            final int size = this.size();
            this.map.putAll(otherSet.map);
            // putAll overwrites keys already present, so growth in size is the only sign that a
            // new element arrived: {a, b} plus {b, c} goes from 2 to 3 and returns true, while {a,
            // b} plus {a} stays at 2 and returns false.
            return this.size() > size;
        }
        return super.addAll(collection);
    }

    public final void clear() {
        this.map.clear();
    }

    public final boolean contains(final Object o) {
        return this.map.containsKey(o);
    }

    public final Iterator<E> iterator() {
        return this.map.keySet().iterator();
    }

    public final boolean remove(final Object o) {
        if (!this.map.containsKey(o)) {
            return false;
        }
        this.map.remove(o);
        return true;
    }

    public final int size() {
        return this.map.size();
    }
}
