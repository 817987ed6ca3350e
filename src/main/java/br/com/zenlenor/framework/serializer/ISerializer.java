/*
 * Contract for writing an object out through a Writer and reading a typed instance back from a
 * Reader, a String or a File.
 */
package br.com.zenlenor.framework.serializer;

import java.io.File;
import java.io.Reader;
import java.io.Writer;

/**
 * <p>Interface de um serializador.</p>
 *
 * @see SerializerFactory
 */
 public interface ISerializer {

     void serialize(final Object pObject, final Writer pWriter);

     <T> T unserialize(final Class<T> pClazz, final Reader pReader);

     <T> T unserialize(final Class<T> pClazz, final String pContent);

     <T> T unserialize(final Class<T> pClazz, final File pFile);
}
