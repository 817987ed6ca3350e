/*
 * A set of metadata items that also holds a reference to a parent item, which lets item trees be
 * walked upward from any nested set. The standard Set methods are redeclared abstract, so
 * implementers supply them. It also declares an int-valued count that takes any number of use
 * types, including none.
 */
package br.com.zenlenor.framework.serializer.metadata;

import br.com.zenlenor.framework.cicsannotations.util.CicsConstants;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public interface IMetadata extends Set<IMetadataItem> {
    public IMetadataItem getParent();

    public void setParent(IMetadataItem parent);

    /**
     * Varargs, so callers may pass zero, one or several use types; the meaning of an empty list is
     * left to implementations.
     */
    public int countMetadataLength(CicsConstants.UseType... useTypes);

    public abstract int size();

    public abstract boolean isEmpty();

    public abstract boolean contains(Object o);

    public abstract Iterator<IMetadataItem> iterator();

    public abstract Object[] toArray();

    public abstract <T> T[] toArray(T[] a);

    public abstract boolean add(IMetadataItem e);

    public abstract boolean remove(Object o);

    public abstract boolean containsAll(Collection<?> c);

    public abstract boolean addAll(Collection<? extends IMetadataItem> c);

    public abstract boolean retainAll(Collection<?> c);

    public abstract boolean removeAll(Collection<?> c);

    public abstract void clear();
}
