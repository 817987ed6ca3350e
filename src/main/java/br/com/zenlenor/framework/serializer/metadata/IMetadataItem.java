/*
 * Describes one property in the metadata model: its name, Java type, converter, pattern, size,
 * decimal size, use type and order. An item can also own a nested IMetadata through getItens, and
 * that set points back to an item as its parent, so items and sets form a tree. Repeated
 * properties carry an item count, a dependency number, an element type for collections and a
 * per-object count.
 */
package br.com.zenlenor.framework.serializer.metadata;

import br.com.zenlenor.framework.cicsannotations.util.CicsConstants;
import br.com.zenlenor.framework.converter.Converter;

public abstract interface IMetadataItem {
    public abstract Converter getConverter();

    public abstract int getDecimalSize();

    public abstract String getPattern();

    public abstract String getPropertyName();

    public abstract Class<?> getPropertyType();

    public abstract int getSize();

    public abstract int getTotalItemSize();

    public abstract CicsConstants.UseType getUse();

    public abstract void setConverter(Converter converter);

    public abstract void setDecimalSize(int decimalSize);

    public abstract void setPattern(String pattern);

    public abstract void setPropertyName(String propertyName);

    public abstract void setPropertyType(Class<?> propertyType);

    public abstract void setSize(int size);

    public abstract void setUse(CicsConstants.UseType use);

    /**
     * Child items of this property. The returned set's parent is an IMetadataItem, which is how
     * nesting is expressed.
     */
    public abstract IMetadata getItens();

    public abstract void setItens(IMetadata itens);

    public abstract int getNumberOfItens();

    public abstract void setNumberOfItens(int numberOfItens);

    public abstract int getNumberOfItensDependsOn();

    public abstract void setNumberOfItensDependsOn(int i);

    public abstract int getOrder();

    public abstract void setOrder(int order);

    public abstract void setCollectionPropertyType(Class<?> collectionPropertyType);

    public abstract Class<?> getCollectionPropertyType();

    /**
     * Unlike getNumberOfItens, this takes a runtime object, so the count can depend on data rather
     * than on static metadata alone.
     */
    public abstract int getRealNumberOfItens(Object paramObject);
}
